package angel.twitch.contactnumberformatter.app;

import angel.twitch.contactnumberformatter.app.model.AppParameters;

/**
 * Holds the settings in force; the main activity replaces them whenever the stored settings are
 * loaded, and EntityFragment formats with them.
 */
public class AppState {
    /**
     * Starts with default settings so formatting has values before onCreate loads the stored ones.
     */
    private static AppParameters parameters = new AppParameters();

    public static AppParameters getParameters() {
        return parameters;
    }

    public static void setParameters(AppParameters parameters) {
        AppState.parameters = parameters;
    }
}
