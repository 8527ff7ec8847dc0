/*
 * Whether national formatting includes the carrier code. AppParameters defaults to DoNotUse.
 */
package angel.twitch.contactnumberformatter.app.option;

public enum CarrierCodeUsage {Use, DoNotUse}
