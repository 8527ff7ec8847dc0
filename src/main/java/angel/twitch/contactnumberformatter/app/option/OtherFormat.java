/*
 * Choices for the formatOthers setting, which AppParameters defaults to FollowIntNatType.
 */
package angel.twitch.contactnumberformatter.app.option;

public enum OtherFormat {UseOutOfCountryFormat, UseE164, FollowIntNatType}
