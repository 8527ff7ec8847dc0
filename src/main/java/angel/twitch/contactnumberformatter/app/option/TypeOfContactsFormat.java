/*
 * Choice stored in formatTypeOfContacts, which AppParameters defaults to Unchanged.
 */
package angel.twitch.contactnumberformatter.app.option;

public enum TypeOfContactsFormat {
    UpdateInconsistentTypeOfContacts, Unchanged
}
