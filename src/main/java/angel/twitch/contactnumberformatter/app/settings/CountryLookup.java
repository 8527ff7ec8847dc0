package angel.twitch.contactnumberformatter.app.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.Log;

import angel.twitch.R;

import java.util.Locale;

public class CountryLookup
{
	// Returns a resource ID of the flag, if found. If not, 0 is returned.
	public static int getCountryIconForIndex(Context context, int index)
	{
		int resourceId = 0;
		if (index>=0)
		{
			TypedArray ta = context.getResources().obtainTypedArray(R.array.array_countries_icon);
			resourceId = ta.getResourceId(index, 0);
			ta.recycle();
		}
		return resourceId;
 	}

	/**
	 * Returns the position of the code in sarray_country_codes, comparing in upper case, or -1 for
	 * a null, empty or unknown code; for example "fr" matches "FR".
	 */
	public static int getCountryIndex(Context context,@Nullable String countryCode)
	{
		int index = -1;
		if (countryCode!=null && countryCode.length()>0)
		{
			countryCode = countryCode.toUpperCase(Locale.ROOT);

			String[] countryCodes=context.getResources().getStringArray(R.array.sarray_country_codes);
			int i=0;
			for (String code : countryCodes)
			{
				if (code.equals(countryCode))
				{
					index=i;
					break;
				}
				i++;
			}
		}
		return index;
	}

	// Returns a resource ID of the flag, if found. If not, 0 is returned.
	public static int getCountryIconForCode(Context context,@Nullable String countryCode)
	{
		int index = getCountryIndex(context,countryCode);
		return getCountryIconForIndex(context,index);
	}

	// Returns the actual country code (iso code)
	public static String getCountryCode(Context context, int index)
	{
		String code = "";
		if (index>=0)
		{
			// The index must be below the array length or this throws; only a negative index gives
			// the empty code.
			code = context.getResources().getStringArray(R.array.sarray_country_codes)[index];
		} else
			Log.w("angel", "retrieve index  failed:"+index);
		return code;
	}
}
