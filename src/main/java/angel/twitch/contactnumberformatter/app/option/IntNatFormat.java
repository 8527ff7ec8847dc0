/*
 * International or national choice; AppParameters maps International to libphonenumber
 * INTERNATIONAL.
 */
package angel.twitch.contactnumberformatter.app.option;

public enum IntNatFormat {International, National}
