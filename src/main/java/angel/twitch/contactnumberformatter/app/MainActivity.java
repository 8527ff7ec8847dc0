/*
 * Runs the main screen: onCreate loads the stored settings into AppState, fills the country
 * spinner and adds the contact list fragment on a fresh start only. On each resume, and after each
 * spinner or sort choice, applySettings reloads the settings and either reloads the list or only
 * re-sorts it. The fragment calls onListReady, which loads the list if both contacts permissions
 * are granted and otherwise requests them; the answer arrives in onRequestPermissionsResult.
 * Progress reports from the fragment drive the progress bar. Saving first shows an interstitial if
 * one is loaded and writes only once it closes; otherwise it writes at once.
 */
package angel.twitch.contactnumberformatter.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import angel.twitch.R;
import angel.twitch.contactnumberformatter.app.ads.AdManager;
import angel.twitch.contactnumberformatter.app.fragment.BaseEntityFragment;
import angel.twitch.contactnumberformatter.app.fragment.EntityFragment;
import angel.twitch.contactnumberformatter.app.model.AppParameters;
import angel.twitch.contactnumberformatter.app.model.ProgressState;
import angel.twitch.contactnumberformatter.app.option.SettingKey;
import angel.twitch.contactnumberformatter.app.settings.FlagSpinnerAdapter;
import angel.twitch.contactnumberformatter.app.settings.FormatPreferences;
import angel.twitch.contactnumberformatter.app.settings.MenuDialogFragment;
import angel.twitch.contactnumberformatter.app.settings.SettingsActivity;

/**
 * The launcher: hosts the contact list, the country spinner, the progress bar and the ads, and
 * applies the stored settings whenever they may have changed.
 */
public class MainActivity extends FragmentActivity implements BaseEntityFragment.OnEntityActionListener,
        EntityFragment.OnListReadyListener, MenuDialogFragment.MenuItemListener, AdManager.AdClosedListener {
    /**
     * Both permissions are requested together in this order; onRequestPermissionsResult relies on
     * it, reading result 0 as read access and result 1 as write access.
     */
    private static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private Spinner countrySpinner;
    private ProgressBar progressBar;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Loaded before anything else, so the first applySettings in onResume compares freshly
        // loaded settings against these rather than against the defaults AppState starts with.
        AppState.setParameters(FormatPreferences.loadFormatSettings(this));
        progressBar = findViewById(R.id.progress);

        countrySpinner = findViewById(R.id.country);
        countrySpinner.setAdapter(new FlagSpinnerAdapter(this, getResources().getStringArray(R.array.country_names),
                getResources().obtainTypedArray(R.array.array_countries_icon), getResources().getStringArray(R.array.sarray_country_codes)));
        // Restores the saved country. A later selection callback for this same position is
        // ignored, because onCountrySelected acts only when the position differs from the stored
        // one.
        countrySpinner.setSelection(FormatPreferences.readIntPreferenceFromContext(this, SettingKey.Country));
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onCountrySelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // After recreation, the fragment manager restores the existing EntityFragment. Adding
        // another one would put a second list in the container.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.list_container, new EntityFragment()).commit();
        // The activity is passed as the AdClosedListener, so a closed interstitial comes back to
        // onInterstitialClosed and starts the write.
        adManager = new AdManager(this, findViewById(R.id.adView), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including the return from SettingsActivity, so changes made there
        // take effect here.
        applySettings();
    }

    private EntityFragment getEntityFragment() {
        // Looked up on each use, so no reference is held across recreation. The cast assumes the
        // container holds the EntityFragment added in onCreate.
        return (EntityFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
    }

    @Override
    public void onListReady() {
        // Both permissions are needed to load the list. If either one is missing, both are
        // requested with request code 1, and the list stays empty until a result grants both.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            getEntityFragment().refresh();
        else
            ActivityCompat.requestPermissions(this, CONTACTS_PERMISSIONS, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. The length test guards the two index reads: for
        // example, an empty result array fails it and leaves the list unloaded instead of
        // throwing.
        if (grantResults.length == CONTACTS_PERMISSIONS.length && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            getEntityFragment().refresh();
    }

    @Override
    public void onEntityAction(ProgressState progress) {
        // The visibility and the percentage both come from ProgressState; the tests show
        // ProgressState(42) giving a visible bar at 42.
        progressBar.setVisibility(progress.getVisibility());
        progressBar.setProgress(progress.getProgress());
        // A hidden bar means a load has finished: the new list takes the stored sort order.
        if (progress.getVisibility() == View.GONE)
            getEntityFragment().applySortOrder(AppState.getParameters().getDisplaySortBy());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // With an interstitial ready, the write waits for onInterstitialClosed; otherwise
                // it starts here.
                if (adManager.isInterstitialLoaded())
                    adManager.showInterstitial();
                else
                    getEntityFragment().startUpdate();
                return true;
            case R.id.action_refresh:
                getEntityFragment().refresh();
                return true;
            case R.id.action_sort:
                // The chosen index comes back through onMenuItemSelected with
                // SettingKey.DisplaySortBy. The tag "sort" names the dialog in the fragment
                // manager.
                MenuDialogFragment.newInstance(SettingKey.DisplaySortBy, R.string.pref_title_sort_order, R.array.pref_sort_order_entries)
                        .show(getSupportFragmentManager(), "sort");
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onInterstitialClosed() {
        getEntityFragment().startUpdate();
    }

    @Override
    public void onMenuItemSelected(SettingKey type, int which) {
        // Stored before applySettings runs, because applySettings reads the settings back from the
        // preferences and must see this choice.
        FormatPreferences.saveIntPreference(PreferenceManager.getDefaultSharedPreferences(this), type, which);
        applySettings();
    }

    private void onCountrySelected(int position) {
        // Comparing with the stored value stops the spinner's own callbacks, such as the one after
        // applySettings sets the selection, from saving and reloading a second time.
        if (position != FormatPreferences.readIntPreferenceFromContext(this, SettingKey.Country)) {
            FormatPreferences.saveIntPreference(PreferenceManager.getDefaultSharedPreferences(this), SettingKey.Country, position);
            applySettings();
        }
    }

    /**
     * Loads the stored settings into AppState; a change that alters the formatting reformats the
     * list, a change of the sort order alone only re-sorts it.
     */
    private void applySettings() {
        // Read before setParameters replaces it; otherwise the comparisons below would compare the
        // new parameters with themselves.
        AppParameters previous = AppState.getParameters();
        AppParameters current = FormatPreferences.loadFormatSettings(this);
        AppState.setParameters(current);
        // A formatting change reloads the whole list, and the stored sort order is applied later,
        // when a progress report hides the bar. Only a change of sort order alone takes the
        // cheaper re-sort of the rows already shown.
        if (current.isCountryChanged(previous) || current.isIntNatFormatChanged(previous) || current.differsFrom(previous)) {
            // Brings the spinner back in line when the country was changed in SettingsActivity;
            // the callback this triggers matches the stored value and is ignored.
            countrySpinner.setSelection(FormatPreferences.readIntPreferenceFromContext(this, SettingKey.Country));
            getEntityFragment().refresh();
        } else if (current.getDisplaySortBy() != previous.getDisplaySortBy())
            getEntityFragment().applySortOrder(current.getDisplaySortBy());
    }
}
