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
	static public void updateIcon(Preference prefx, Object o)
	{
		int arrayId = 0;
		String oValue = o.toString();
		String prefKey = prefx.getKey();
		if (prefKey.equals("country_iso"))
			arrayId = R.array.array_countries_icon;
		else if (prefKey.equals("formatting_int_nat"))
			arrayId = R.array.array_format_int_nat_icon;

		if (arrayId!=0)
		{
			ListPreference listPreference = (ListPreference) prefx;
			int index = listPreference.findIndexOfValue(oValue);
			if (index >= 0)
			{
				TypedArray ta = prefx.getContext().getResources().obtainTypedArray(arrayId);
				prefx.setIcon(ta.getResourceId(index, 0));
				ta.recycle();
			}

		}

	}

	static public boolean updateSummary(Preference prefx, Object o)
	{
		String oValue = o.toString();
		if (prefx instanceof ListPreference)
		{
			// For list preferences, look up the correct display value in
			// the preference's 'entries' list.
			ListPreference listPreference = (ListPreference) prefx;
			int index = listPreference.findIndexOfValue(oValue);
			// Set the summary to reflect the new value.
			prefx.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
		} else
		{
			// For all other preferences, set the summary to the value's
			// simple string representation.
			prefx.setSummary(oValue);
		}
		return true;
	}
}
