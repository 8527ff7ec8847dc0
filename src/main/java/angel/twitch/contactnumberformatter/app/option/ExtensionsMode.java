/*
 * Extension handling choices, stored in AppParameters and defaulting there to NoChange.
 */
package angel.twitch.contactnumberformatter.app.option;

public enum ExtensionsMode {Wait, Pause, NoChange}
