package angel.twitch.contactnumberformatter.app.settings;

import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.preference.Preference;

import angel.twitch.R;

class PreferenceUpdater
{
	/**
	 * Only country_iso and formatting_int_nat get icons, and both must be ListPreferences or the
	 * cast throws. A value not among the entries leaves the icon unchanged.
	 */
	static public void updateIcon(Preference preference, Object o)
	{
		int arrayId = 0;
		String oValue = o.toString();
		String prefKey = preference.getKey();
		if (prefKey.equals("country_iso"))
			arrayId = R.array.array_countries_icon;
		else if (prefKey.equals("formatting_int_nat"))
			arrayId = R.array.array_format_int_nat_icon;

		if (arrayId!=0)
		{
			ListPreference listPreference = (ListPreference) preference;
			int index = listPreference.findIndexOfValue(oValue);
			if (index >= 0)
			{
				TypedArray ta = preference.getContext().getResources().obtainTypedArray(arrayId);
				preference.setIcon(ta.getResourceId(index, 0));
				ta.recycle();
			}

		}

	}

	static public boolean updateSummary(Preference preference, Object o)
	{
		String oValue = o.toString();
		if (preference instanceof ListPreference)
		{
			// For list preferences, look up the correct display value in
			// the preference's 'entries' list.
			ListPreference listPreference = (ListPreference) preference;
			int index = listPreference.findIndexOfValue(oValue);
			// Set the summary to reflect the new value.
			preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
		} else
		{
			// For all other preferences, set the summary to the value's
			// simple string representation.
			preference.setSummary(oValue);
		}
		return true;
	}
}
