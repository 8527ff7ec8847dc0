package angel.twitch.contactnumberformatter.app.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Log;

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

/**
 * Every setting is stored as a string holding an integer index, so the XML list values must be
 * "0", "1" and so on, matching the enum order.
 */
public class FormatPreferences
{

	/**
	 * commit() writes synchronously, so the value is on disk once this returns.
	 */
	@SuppressLint("ApplySharedPref")
	public static void saveIntPreference(SharedPreferences prefs, SettingKey prefId, int value)
	{
		String sVal = Integer.toString(value);
		switch (prefId)
		{
			case Country:
				prefs.edit().putString("country_iso",sVal).commit(); break;
			case FormatIntNat:
				prefs.edit().putString("formatting_int_nat",sVal).commit(); break;
			case FormatExtension:
				prefs.edit().putString("formatting_extension",sVal).commit(); break;
			case FormatTollPremium:
				prefs.edit().putString("formatting_toll_premium",sVal).commit(); break;
			case FormatTypeOfContacts:
				prefs.edit().putString("formatting_type_of_contacts",sVal).commit(); break;
			case FormatOthers:
				prefs.edit().putString("formatting_others",sVal).commit(); break;
			case FormatMobileDialing:
				prefs.edit().putString("formatting_mobile_dialing",sVal).commit(); break;
			case DisplaySortBy:
				prefs.edit().putString("sort_order",sVal).commit(); break;
			case DisplayLocalInfo:
				prefs.edit().putString("display_local_information",sVal).commit(); break;
			default:
				break;
		}
	}

	public static int readIntPreference(SharedPreferences prefs, SettingKey prefId)
	{
		String sVal = readStringPreference(prefs, prefId);
		int value;
		try
		{
			// A missing key yields "-1", so this returns -1; a non-numeric stored value also
			// becomes -1 after a warning.
			value = Integer.parseInt(sVal);
		}
		catch (NumberFormatException exc)
		{
			Log.w("angel", "Preference " + prefId + " not found:" + sVal);
			value = -1;
		}

		return value;
	}
	
	private static String readStringPreference(SharedPreferences prefs, SettingKey prefId)
	{
		String sVal = "-1";
		switch (prefId)
		{
			case Country:
				sVal = prefs.getString("country_iso",sVal); break;
			case FormatIntNat:
				sVal = prefs.getString("formatting_int_nat",sVal); break;
			case FormatExtension:
				sVal = prefs.getString("formatting_extension",sVal); break;
			case FormatTollPremium:
				sVal = prefs.getString("formatting_toll_premium",sVal); break;
			case FormatTypeOfContacts:
				sVal = prefs.getString("formatting_type_of_contacts",sVal); break;
			case FormatOthers:
				sVal = prefs.getString("formatting_others",sVal); break;
			case FormatMobileDialing:
				sVal = prefs.getString("formatting_mobile_dialing",sVal); break;
			case DisplaySortBy:
				sVal = prefs.getString("sort_order",sVal); break;
			case DisplayLocalInfo:
				sVal = prefs.getString("display_local_information",sVal); break;
			default:
				break;
		}
		return sVal;
	}
	
	/**
	 * Retrieve the settings for formatting from the Preferences
	 *
	 * IMPORTANT: if the user has never edited the preferences, we retrieve
	 * an empty structure. Thus, we find the flag associated to the SIM country
	 * and use it for country code.
	 * Problem: this is not associated to a value in the settings, so the
	 * country preference is uninitialized. We have to put the default value.
	 * @param context We need a context, like the main activity, to access the Preferences.
	 * @return a populated AppParameters.
	 */
	public static @NonNull AppParameters loadFormatSettings(Context context)
	{
		SharedPreferences prefs;
		AppParameters fp = new AppParameters();

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int index = FormatPreferences.readIntPreference(prefs, SettingKey.Country);
		int icon = CountryLookup.getCountryIconForIndex(context, index);

		// ........................ Country
		String countryCode;
		// An icon of 0 means no valid stored country, either -1 or an index with no flag, so the
		// SIM country is tried instead.
		if (icon == 0)
		{
			// get the SIM country
			countryCode=null;
			TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm!=null)
				countryCode = tm.getSimCountryIso();
			icon=CountryLookup.getCountryIconForCode(context,countryCode);
			// ... and update the preferences
			if (icon!=0)
			{
				int ix= CountryLookup.getCountryIndex(context,countryCode);
				// the SIM gives the code in lower case; libphonenumber takes the stored upper-case one
				countryCode = CountryLookup.getCountryCode(context,ix);
				// Saving the index makes the SIM country the stored default, so the next load
				// takes the stored branch.
				FormatPreferences.saveIntPreference(prefs, SettingKey.Country, ix);
			}
		} else
			// retrieve the stored country code
			countryCode = CountryLookup.getCountryCode(context,index);
		fp.setCountryFlagResourceId(icon);
		fp.setCountryCode(countryCode);

		// ........................ Format Int-Nat
		index = FormatPreferences.readIntPreference(prefs, SettingKey.FormatIntNat);
		// Each index must be below its enum's value count or this throws; -1 leaves the
		// AppParameters default.
		if (index>=0) fp.setFormatIntNat(IntNatFormat.values()[index]);

		// ........................ Format toll/premium
		index = FormatPreferences.readIntPreference(prefs, SettingKey.FormatTollPremium);
		if (index>=0) fp.setFormatTollPremium(TollPremiumFormat.values()[index]);

		// ........................ Format extensions
		index = FormatPreferences.readIntPreference(prefs, SettingKey.FormatExtension);
		if (index>=0) fp.setFormatExtensions(ExtensionsMode.values()[index]);

		// ........................ Format type of contacts
		index = FormatPreferences.readIntPreference(prefs, SettingKey.FormatTypeOfContacts);
		if (index>=0) fp.setFormatTypeOfContacts(TypeOfContactsFormat.values()[index]);

		// ........................ Format others
		index = FormatPreferences.readIntPreference(prefs, SettingKey.FormatOthers);
		if (index>=0) fp.setFormatOthers(OtherFormat.values()[index]);

		// ........................ Format with national code
		index = FormatPreferences.readIntPreference(prefs, SettingKey.FormatMobileDialing);
		if (index>=0) fp.setFormatNationalWithCarrierCode(CarrierCodeUsage.values()[index]);

		// ........................ Format carrier code
		fp.setCarrierCode(prefs.getString("formatting_carrier_code", ""));

		// ........................ Display local info
		index = FormatPreferences.readIntPreference(prefs, SettingKey.DisplayLocalInfo);
		if (index>=0) fp.setDisplayLocalInformation(Visibility.values()[index]);

		// ........................ Display sort order
		index = FormatPreferences.readIntPreference(prefs, SettingKey.DisplaySortBy);
		if (index>=0) fp.setDisplaySortBy(SortOrder.values()[index]);

		return fp;
	}

	public static int readIntPreferenceFromContext(Context context, SettingKey prefId)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return readIntPreference(prefs, prefId);
	}
}
