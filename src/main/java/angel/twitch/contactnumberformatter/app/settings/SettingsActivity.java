package angel.twitch.contactnumberformatter.app.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import angel.twitch.R;

public class SettingsActivity extends PreferenceActivity {
    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static final Preference.OnPreferenceChangeListener summaryListener = PreferenceUpdater::updateSummary;
    /**
     * A preference value change listener that updates the preference's icon
     * and summary to reflect its new value.
     */
    private static final Preference.OnPreferenceChangeListener changeListener = (preference, o) -> applyPreferenceChange(preference, o);

    /**
     * The icon is updated first, and the return value of updateSummary, always true, decides
     * whether the change is accepted.
     */
    private static boolean applyPreferenceChange(Preference preference, Object o) {
        PreferenceUpdater.updateIcon(preference, o);
        return PreferenceUpdater.updateSummary(preference, o);
    }

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #summaryListener
     */
    static private void bindSummaryPreference(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(summaryListener);

        // Trigger the listener immediately with the preference's
        // current value.
        summaryListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * Binds a preference's icon and summary to its value. More specifically, when the
     * preference's value is changed, its icon and summary (line of text below the
     * preference title) are updated to reflect the value. They are also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #changeListener
     */
    static private void bindFullPreference(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(changeListener);

        // Trigger the listener immediately with the preference's
        // current value.
        changeListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * The screen is built in onPostCreate, after the base activity setup, and is not built again
     * on later lifecycle calls.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Create the activity's UI  using a category to separate preferences into different parts
        buildPreferenceScreen();

    }

    /**
     * The order of the calls below fixes the on-screen order: each category header is added just
     * before the resource whose preferences follow it, so reordering them would put items under
     * the wrong heading.
     */
    private void buildPreferenceScreen() {
        // add the general preferences
        addPreferencesFromResource(R.xml.pref_general);

        // create a category "Formatting"
        PreferenceCategory formattingCategory = new PreferenceCategory(this);
        formattingCategory.setTitle(R.string.pref_category_formatting);
        getPreferenceScreen().addPreference(formattingCategory);
        // add preferences to this category
        addPreferencesFromResource(R.xml.pref_formatting);

        // create a category "Display"
        PreferenceCategory displayCategory = new PreferenceCategory(this);
        displayCategory.setTitle(R.string.pref_category_display);
        getPreferenceScreen().addPreference(displayCategory);
        // add preferences to this category
        addPreferencesFromResource(R.xml.pref_display);

        PreferenceCategory storeCategory = new PreferenceCategory(this);
        storeCategory.setTitle("Google Play Store");
        getPreferenceScreen().addPreference(storeCategory);
        addPreferencesFromResource(R.xml.pref_rating);

        // Binding must come after every resource is added, because findPreference returns null for
        // keys not yet inflated and the bind would then throw a NullPointerException. Only
        // country_iso and formatting_int_nat have icon arrays in PreferenceUpdater, so binding the
        // other "full" keys only updates their summary.
        bindFullPreference(findPreference("country_iso"));
        bindFullPreference(findPreference("formatting_int_nat"));
        bindSummaryPreference(findPreference("formatting_toll_premium"));
        bindSummaryPreference(findPreference("formatting_extension"));
        bindSummaryPreference(findPreference("formatting_type_of_contacts"));
        bindFullPreference(findPreference("formatting_others"));
        bindFullPreference(findPreference("formatting_mobile_dialing"));
        bindSummaryPreference(findPreference("display_local_information"));
        bindSummaryPreference(findPreference("sort_order"));
    }

    /**
     * Only these fragment class names may be started by this activity; a new fragment class must
     * be added here or loading it fails.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName)
                || FormattingPreferenceFragment.class.getName().equals(fragmentName)
                || DisplayPreferenceFragment.class.getName().equals(fragmentName)
                || RatingPreferenceFragment.class.getName().equals(fragmentName)
                ;
    }

    /**
     * This fragment shows general preferences only.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);

            // Every key bound here must exist in pref_general, or findPreference returns null and
            // binding throws.
            bindFullPreference(findPreference("country_iso"));
            bindFullPreference(findPreference("formatting_int_nat"));
        }
    }

    /**
     * This fragment shows formatting preferences only.
     */
    public static class FormattingPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_formatting);

            bindSummaryPreference(findPreference("formatting_toll_premium"));
            bindSummaryPreference(findPreference("formatting_extension"));
            bindSummaryPreference(findPreference("formatting_type_of_contacts"));
            // Unlike the single-screen build, these two keys are bound for summary only, so their
            // icons are not updated in this fragment.
            bindSummaryPreference(findPreference("formatting_others"));
            bindSummaryPreference(findPreference("formatting_mobile_dialing"));
        }
    }

    /**
     * This fragment shows display preferences only.
     */
    public static class DisplayPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_display);

            bindSummaryPreference(findPreference("display_local_information"));
            bindSummaryPreference(findPreference("sort_order"));
        }
    }

    /**
     * This fragment shows rating preferences only.
     */
    public static class RatingPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_rating);
        }
    }
}
