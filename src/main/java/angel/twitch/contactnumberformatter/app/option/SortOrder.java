/*
 * Contact list orders, each mapped by ContactList.sort to its own comparator.
 */
package angel.twitch.contactnumberformatter.app.option;

public enum SortOrder {Name, InvalidThenName, SelectedThenInvalidThenName}
