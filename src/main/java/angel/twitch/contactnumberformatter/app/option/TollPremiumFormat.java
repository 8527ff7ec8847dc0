/*
 * Toll and premium format choice. AppParameters defaults it to AlwaysNational.
 */
package angel.twitch.contactnumberformatter.app.option;

public enum TollPremiumFormat {AlwaysNational, FollowIntNatType}
