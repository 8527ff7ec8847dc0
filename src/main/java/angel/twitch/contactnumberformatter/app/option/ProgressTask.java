package angel.twitch.contactnumberformatter.app.option;

/**
 * Progress task indicator levels
 */
public enum ProgressTask {Progressbar, ReloadContactsFromPhone, PopulateTable, SaveContactsIntoPhone}
