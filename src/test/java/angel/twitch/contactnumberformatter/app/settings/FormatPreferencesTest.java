/*
 * Robolectric tests of FormatPreferences and CountryLookup over the app's default
 * SharedPreferences. Values written with saveIntPreference are expected to come back through
 * loadFormatSettings as AppParameters enum values. When no country is stored, the SIM country is
 * used and stored, and readIntPreference gives -1 for values it cannot read. CountryLookup maps
 * ISO codes in any case to an index in the country name array, back to a code, and to a flag
 * drawable.
 */
package angel.twitch.contactnumberformatter.app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import angel.twitch.R;
import angel.twitch.contactnumberformatter.app.model.AppParameters;
import angel.twitch.contactnumberformatter.app.option.CarrierCodeUsage;
import angel.twitch.contactnumberformatter.app.option.ExtensionsMode;
import angel.twitch.contactnumberformatter.app.option.IntNatFormat;
import angel.twitch.contactnumberformatter.app.option.OtherFormat;
import angel.twitch.contactnumberformatter.app.option.SettingKey;
import angel.twitch.contactnumberformatter.app.option.SortOrder;
import angel.twitch.contactnumberformatter.app.option.TollPremiumFormat;
import angel.twitch.contactnumberformatter.app.option.TypeOfContactsFormat;
import angel.twitch.contactnumberformatter.app.option.Visibility;
import standin.StandInPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FormatPreferencesTest {
    /**
     * Robolectric gives each test a new application, so these preferences start empty in every
     * test, and the SIM-country tests rely on that.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void storedValuesAreLoadedIntoTheParameters() {
        // The country is stored as its index in the country list, not as its code.
        FormatPreferences.saveIntPreference(prefs, SettingKey.Country, CountryLookup.getCountryIndex(context, "DE"));
        // Stored values are indexes: this test pins index 1 of FormatIntNat to National, index 0
        // of DisplaySortBy to Name, and so on, so any change to that mapping makes it fail.
        FormatPreferences.saveIntPreference(prefs, SettingKey.FormatIntNat, 1);
        FormatPreferences.saveIntPreference(prefs, SettingKey.FormatTollPremium, 1);
        FormatPreferences.saveIntPreference(prefs, SettingKey.FormatExtension, 1);
        FormatPreferences.saveIntPreference(prefs, SettingKey.FormatTypeOfContacts, 0);
        FormatPreferences.saveIntPreference(prefs, SettingKey.FormatOthers, 1);
        FormatPreferences.saveIntPreference(prefs, SettingKey.FormatMobileDialing, 0);
        FormatPreferences.saveIntPreference(prefs, SettingKey.DisplayLocalInfo, 1);
        FormatPreferences.saveIntPreference(prefs, SettingKey.DisplaySortBy, 0);
        // The carrier code is a string written straight under its raw key, and commit finishes the
        // write before loading starts.
        prefs.edit().putString("formatting_carrier_code", "21").commit();

        AppParameters p = FormatPreferences.loadFormatSettings(context);
        assertEquals("DE", p.getCountryCode());
        assertEquals(R.drawable.flag_de, p.getCountryFlagResourceId());
        assertEquals(IntNatFormat.National, p.getFormatIntNat());
        assertEquals(TollPremiumFormat.FollowIntNatType, p.getFormatTollPremium());
        assertEquals(ExtensionsMode.Pause, p.getFormatExtensions());
        assertEquals(TypeOfContactsFormat.UpdateInconsistentTypeOfContacts, p.getFormatTypeOfContacts());
        assertEquals(OtherFormat.UseE164, p.getFormatOthers());
        // Usage is expected as Use although no usage index was saved here.
        assertEquals(CarrierCodeUsage.Use, p.getFormatNationalWithCarrierCode());
        assertEquals("21", p.getCarrierCode());
        assertEquals(Visibility.Hide, p.getDisplayLocalInformation());
        assertEquals(SortOrder.Name, p.getDisplaySortBy());
    }

    @Test
    public void withNoStoredCountryTheSimCountryIsTakenAndStored() {
        // The SIM code is given in lower case, and the test expects it upper-cased, with its flag,
        // and its index written back as the stored country.
        StandInPhone.setSimCountry("fr");
        AppParameters p = FormatPreferences.loadFormatSettings(context);
        assertEquals("FR", p.getCountryCode());
        assertEquals(R.drawable.flag_fr, p.getCountryFlagResourceId());
        assertEquals(CountryLookup.getCountryIndex(context, "FR"), FormatPreferences.readIntPreference(prefs, SettingKey.Country));
        // Settings with nothing stored fall back to the AppParameters defaults.
        assertEquals(new AppParameters().getFormatOthers(), p.getFormatOthers());
    }

    @Test
    public void withNeitherStoredNorKnownSimCountryNothingIsStored() {
        // An empty SIM country gives no country: an empty code and a flag id of 0.
        StandInPhone.setSimCountry("");
        AppParameters p = FormatPreferences.loadFormatSettings(context);
        assertEquals("", p.getCountryCode());
        assertEquals(0, p.getCountryFlagResourceId());
        // Checking the raw key shows that no country value was written at all.
        assertFalse(prefs.contains("country_iso"));
    }

    @Test
    public void unreadableValuesReadAsMinusOne() {
        // A non-numeric string under the sort key reads as -1, and so does FormatOthers, which was
        // never written.
        prefs.edit().putString("sort_order", "name").commit();
        assertEquals(-1, FormatPreferences.readIntPreference(prefs, SettingKey.DisplaySortBy));
        assertEquals(-1, FormatPreferences.readIntPreference(prefs, SettingKey.FormatOthers));
        // CarrierCode reads as -1 even right after saveIntPreference stored 3 under it.
        FormatPreferences.saveIntPreference(prefs, SettingKey.CarrierCode, 3);
        assertEquals(-1, FormatPreferences.readIntPreference(prefs, SettingKey.CarrierCode));
    }

    @Test
    public void countryLookupMatchesCodesInAnyCaseAndGivesTheirFlags() {
        // Lookups ignore case, so "fr" and "Fr" both find France.
        int fr = CountryLookup.getCountryIndex(context, "fr");
        assertEquals("FR", CountryLookup.getCountryCode(context, fr));
        assertEquals("France", context.getResources().getStringArray(R.array.country_names)[fr]);
        assertEquals(R.drawable.flag_fr, CountryLookup.getCountryIconForCode(context, "Fr"));
        // Misses have fixed answers: index -1 for an unknown or null code, flag 0 for an empty
        // code, and code "" for index -1.
        assertEquals(-1, CountryLookup.getCountryIndex(context, "XX"));
        assertEquals(-1, CountryLookup.getCountryIndex(context, null));
        assertEquals(0, CountryLookup.getCountryIconForCode(context, ""));
        assertEquals("", CountryLookup.getCountryCode(context, -1));
        // sorted by English name: Germany comes after France
        assertTrue(CountryLookup.getCountryIndex(context, "DE") > fr);
    }
}
