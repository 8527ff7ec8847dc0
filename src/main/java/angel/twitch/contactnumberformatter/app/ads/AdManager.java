/*
 * Initializes the mobile ads SDK with sound muted and loads a banner into the optional AdView.
 * When a listener is given, it also creates an interstitial that reloads itself each time it is
 * closed. isInterstitialLoaded and showInterstitial do nothing useful without that listener, so
 * callers should check the first before calling the second.
 */
package angel.twitch.contactnumberformatter.app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

import angel.twitch.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager
{

	final private AdView adView;
	/**
	 * Stays null when the constructor receives no listener, and each method checks for that.
	 */
	private InterstitialAd interstitialAd = null;

	public interface AdClosedListener
	{
		void onInterstitialClosed();
	}

	@SuppressLint("MissingPermission")
	public AdManager(Context context, @Nullable final AdView adView, final AdClosedListener listener)
	{
		MobileAds.initialize(context);
		MobileAds.setAppVolume(0); // disable the sound of ads
		MobileAds.setAppMuted(true);

		this.adView = adView;

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.build();

		if (this.adView!=null) this.adView.loadAd(adRequest);

		if (listener!=null)
		{
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
			loadInterstitial();
			interstitialAd.setAdListener(new AdListener()
				{
					@Override
					public void onAdClosed()
					{
						// Requests the next ad before notifying, so a later showInterstitial call
						// has a fresh ad to display.
						loadInterstitial();
						listener.onInterstitialClosed();
					}

				});
		}
	}

	public boolean isInterstitialLoaded()
	{
		// Returns false when no listener was given or when the request has not finished loading.
		return interstitialAd!=null && interstitialAd.isLoaded();
	}

	public void showInterstitial()
	{
		if (interstitialAd!=null) interstitialAd.show();
	}

	@SuppressLint("MissingPermission")
	private void loadInterstitial()
	{
		if (interstitialAd!=null)
		{
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.build();
			interstitialAd.loadAd(adRequest);
		}
	}
}
