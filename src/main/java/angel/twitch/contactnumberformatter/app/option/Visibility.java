/*
 * Show or hide choice for local information. AppParameters defaults it to Show.
 */
package angel.twitch.contactnumberformatter.app.option;

public enum Visibility {Show, Hide}
