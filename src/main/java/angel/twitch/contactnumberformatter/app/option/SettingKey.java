/*
 * Eleven setting keys covering country, formatting and display options, plus ratings.
 */
package angel.twitch.contactnumberformatter.app.option;

public enum SettingKey {Country, FormatIntNat, FormatExtension, FormatTollPremium, FormatTypeOfContacts, FormatOthers, FormatMobileDialing, CarrierCode, DisplaySortBy, DisplayLocalInfo, ratings}
