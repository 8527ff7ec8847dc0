/*
 * Drives MainActivity under Robolectric against contacts stored through StandInPhone. The tests
 * check the list text, the row widgets, the dialogs, saving, refreshing, the permission flow,
 * sorting, the country choice and the settings screens. Before each test, setUp stores the six
 * CONTACTS rows and sets France as the SIM country. start builds the activity;
 * startWithPermissions grants contacts access first, so the list loads at once. Most checks
 * compare the text from StandInPhone.screen, a country header followed by one line per row,
 * against SCREEN or one of its lines. click and the explicit idle calls let queued work finish
 * before the assertions run.
 */
package angel.twitch.contactnumberformatter.app;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import angel.twitch.R;
import angel.twitch.contactnumberformatter.app.fragment.EntityFragment;
import angel.twitch.contactnumberformatter.app.model.Contact;
import angel.twitch.contactnumberformatter.app.model.ProgressState;
import angel.twitch.contactnumberformatter.app.settings.CountryLookup;
import angel.twitch.contactnumberformatter.app.settings.SettingsActivity;
import standin.StandInPhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The fields are name, number, phone type and account type. ContactBatchHandlerTest reads type
     * 1 back as TYPE_HOME and the account com.google as the type label; an empty last field gives
     * the row no account.
     */
    private static final List<String> CONTACTS = Arrays.asList(
            "Alice Martin|0612345678|2|com.google",
            "Bernard Petit|01 42 68 53 00|1|",
            "Claire Dubois|+33 4 91 00 00 00|2|com.google",
            "David Smith|+1 650 253 0000|3|",
            "Emergency|112|1|",
            "Wrong number|0123|2|");
    /**
     * Each row shows its checkbox, name, stored number, formatted number and note, and ! marks an
     * invalid number. The three rows whose number changes come first and start checked. Claire
     * Dubois is already in the French international form, so her number is unchanged and her row
     * is unchecked.
     */
    private static final String SCREEN = "Country: France\n"
            + "[x] Alice Martin | 0612345678 -> +33 6 12 34 56 78 | France FR\n"
            + "[x] Bernard Petit | 01 42 68 53 00 -> +33 1 42 68 53 00 | France FR\n"
            + "[x] David Smith | +1 650 253 0000 -> +1 650-253-0000 | Mountain View, CA US\n"
            + "[ ] Wrong number | 0123 -> 0123 | !\n"
            + "[ ] Claire Dubois | +33 4 91 00 00 00 -> +33 4 91 00 00 00 | France FR\n"
            + "[ ] Emergency | 112 -> 112 | \n";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Every test starts from these six rows and a French SIM, unless it stores other contacts
        // itself before starting.
        StandInPhone.fillContacts(CONTACTS);
        StandInPhone.setSimCountry("FR");
    }

    private void start() {
        controller = StandInPhone.start();
        activity = controller.get();
    }

    private void startWithPermissions() {
        StandInPhone.grantContactsPermissions();
        start();
    }

    private String screen() {
        return StandInPhone.screen(activity);
    }

    private String line(int row) {
        // Element 0 of the split is the country header, so row r is element r + 1, and line(-1)
        // returns the header.
        return screen().split("\n")[row + 1];
    }

    private View row(int position) {
        ListView list = activity.findViewById(android.R.id.list);
        // Laying the list out in a 480 by 2000 area creates child views for the rows; the child
        // index is then offset by the first visible position.
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private Contact contact(int position) {
        ListView list = activity.findViewById(android.R.id.list);
        return (Contact) list.getAdapter().getItem(position);
    }

    private void click(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        StandInPhone.idle();
    }

    private List<String> phoneNumbers() {
        List<String> numbers = new ArrayList<>();
        Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{"data1", "data2"}, null, null, "display_name");
        while (cursor.moveToNext()) numbers.add(cursor.getString(0) + "|" + cursor.getInt(1));
        cursor.close();
        return numbers;
    }

    @Test
    public void startShowsTheFormattedContacts() {
        startWithPermissions();
        assertEquals(SCREEN, screen());
        assertTrue(((CheckBox) activity.findViewById(R.id.select_all_contact)).isChecked());
        // Alice Martin (row 0) and Claire Dubois (row 4) have the com.google account and show the
        // account label; Bernard Petit (row 1) has no account, so his row hides it.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.account_type).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.account_type).getVisibility());
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.account_type).getVisibility());

        ProgressBar progress = activity.findViewById(R.id.progress);
        assertEquals(View.GONE, progress.getVisibility());
        // The bar is hidden once loading ends. Reporting progress 42 shows it again and sets its
        // value to 42.
        activity.onEntityAction(new ProgressState(42));
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(42, progress.getProgress());
    }

    @Test
    public void eachRowIsDrawnForItsOwnScreenAndAccount() {
        // Zoe Unknown gets an account type other than com.google. Her row lands at index 3 and
        // must hide the account label, even when it reuses the view of row 0, where the label is
        // visible.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, "Zoe Unknown");
        values.put(Phone.NUMBER, "0612345679");
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "org.without.authenticator");
        values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        startWithPermissions();
        MainActivity first = activity;
        // A second activity is started, and the first one's adapter must still build its views
        // with the first activity as their context.
        start();

        ListView list = first.findViewById(android.R.id.list);
        View recycled = list.getAdapter().getView(0, null, list);
        assertEquals(first, recycled.getContext());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.account_type).getVisibility());
        assertEquals("Zoe Unknown", ((Contact) list.getAdapter().getItem(3)).getDisplayName());
        recycled = list.getAdapter().getView(3, recycled, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.account_type).getVisibility());
    }

    @Test
    public void contactsPermissionsAreAskedForAndTheListFollowsTheAnswer() {
        // Without the permissions, starting only requests both of them, so the screen shows the
        // header and no rows.
        start();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), Arrays.asList(asked));
        assertEquals("Country: France\n", screen());

        int denied = PackageManager.PERMISSION_DENIED;
        // With both permissions denied, the list stays empty. After both are granted, the same
        // callback loads the full list.
        activity.onRequestPermissionsResult(1, asked, new int[]{denied, denied});
        StandInPhone.idle();
        assertEquals("Country: France\n", screen());

        StandInPhone.grantContactsPermissions();
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(1, asked, new int[]{granted, granted});
        StandInPhone.idle();
        assertEquals(SCREEN, screen());
    }

    @Test
    public void aPhoneWithoutContactsSaysSo() {
        // With no contacts, loading ends with a toast reporting zero found, and the progress bar
        // is hidden.
        StandInPhone.fillContacts(new ArrayList<>());
        startWithPermissions();
        assertEquals("0 Contacts found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void checkBoxesSelectRowsAndSelectAllSelectsOrClearsAll() {
        startWithPermissions();
        // Each click flips one row: row 4 starts unchecked and row 0 starts checked. Select all
        // starts checked, so its first click clears all six rows and its second click selects them
        // all.
        row(4).findViewById(R.id.select_contact).performClick();
        assertTrue(contact(4).isSelected());
        row(0).findViewById(R.id.select_contact).performClick();
        assertFalse(contact(0).isSelected());

        CheckBox selectAll = activity.findViewById(R.id.select_all_contact);
        selectAll.performClick();
        for (int i = 0; i < CONTACTS.size(); i++) assertFalse(contact(i).isSelected());
        selectAll.performClick();
        for (int i = 0; i < CONTACTS.size(); i++) assertTrue(contact(i).isSelected());
    }

    @Test
    public void theEditDialogStoresTheNumberOnOkOnly() {
        // The invalid Letters contact is added as a seventh row and lands at row 3, where the edit
        // dialog shows abc12 both as the current number and as the new one.
        List<String> contacts = new ArrayList<>(CONTACTS);
        contacts.add("Letters|abc12|2|");
        StandInPhone.fillContacts(contacts);
        startWithPermissions();
        row(3).findViewById(R.id.new_phone_number).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("abc12", ((TextView) dialog.findViewById(R.id.cur_num)).getText().toString());
        assertEquals("abc12", ((EditText) dialog.findViewById(R.id.new_num)).getText().toString());
        // Cancel closes the dialog and leaves that row as it was.
        dialog.findViewById(R.id.btn_cancel).performClick();

        row(5).findViewById(R.id.new_phone_number).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("+33 4 91 00 00 00", ((TextView) dialog.findViewById(R.id.cur_num)).getText().toString());
        ((EditText) dialog.findViewById(R.id.new_num)).setText("04 91 00 00 01");
        // OK stores the typed text as the new number, closes the dialog and checks the row, as the
        // [x] in line(5) shows.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[x] Claire Dubois | +33 4 91 00 00 00 -> 04 91 00 00 01 | France FR", line(5));
        assertEquals("04 91 00 00 01", ((TextView) row(5).findViewById(R.id.new_phone_number)).getText().toString());

        row(1).findViewById(R.id.new_phone_number).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_num)).setText("1");
        // Cancel after typing throws the edit away, so row 1 still matches Bernard Petit's line in
        // SCREEN.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(SCREEN.split("\n")[2], line(1));
    }

    @Test
    public void deleteEmptiesTheNumberOfAnInvalidRow() {
        startWithPermissions();
        // The delete button shows only on the invalid row, here row 3 (Wrong number). Clicking it
        // empties the new number and checks the row.
        assertEquals(View.GONE, row(0).findViewById(R.id.btn_delete).getVisibility());
        View delete = row(3).findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals("[x] Wrong number | 0123 ->  | !", line(3));
    }

    @Test
    public void saveWritesTheSelectedRowsToThePhoneAndReloads() {
        startWithPermissions();
        // Unchecking Bernard Petit leaves Alice Martin and David Smith checked, hence the count of
        // 2 updated contacts.
        row(1).findViewById(R.id.select_contact).performClick();
        click(R.id.action_save);
        assertEquals("Contacts updated:2", ShadowToast.getTextOfLatestToast());
        // Read back in name order: only Alice's and David's numbers changed, and every type is
        // unchanged.
        assertEquals(Arrays.asList("+33 6 12 34 56 78|2", "01 42 68 53 00|1", "+33 4 91 00 00 00|2", "+1 650-253-0000|3", "112|1", "0123|2"),
                phoneNumbers());
        // After the reload, Bernard, still unsaved and changed, becomes the first row. Alice's
        // stored number now equals its formatted form, so her row is unchecked.
        assertEquals(SCREEN.split("\n")[2], line(0));
        assertEquals("[ ] Alice Martin | +33 6 12 34 56 78 -> +33 6 12 34 56 78 | France FR", line(2));
    }

    @Test
    public void refreshReloadsAndReformatsFromThePhone() {
        startWithPermissions();
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "0491000001");
        // The stored number changes without the activity knowing; only the refresh picks it up and
        // formats the new number.
        activity.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, "display_name = ?", new String[]{"Claire Dubois"});
        click(R.id.action_refresh);
        assertEquals("[x] Claire Dubois | 0491000001 -> +33 4 91 00 00 01 | France FR", line(2));
    }

    @Test
    public void aRefreshCancelsTheQueryThatTheRefreshBeforeItLeftRunning() {
        // After the start has shown its toast, background work is held in a list instead of
        // running. Three refreshes queue three queries; running them all at the end must add
        // exactly one more toast, two in all, so the earlier queries must have been cancelled.
        StandInPhone.fillContacts(new ArrayList<>());
        startWithPermissions();
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        EntityFragment fragment = (EntityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.list_container);
        fragment.refresh();
        fragment.refresh();
        StandInPhone.idle();
        fragment.refresh();
        background.forEach(Runnable::run);
        StandInPhone.idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void sortStoresTheChoiceAndResortsWithoutReformatting() {
        startWithPermissions();
        row(0).findViewById(R.id.select_contact).performClick();
        // Alice is unchecked first. Choosing sort entry 1 stores "1" under sort_order and only
        // re-sorts, so Alice keeps her unchecked state and the row texts are otherwise unchanged.
        click(R.id.action_sort);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        StandInPhone.idle();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("sort_order", null));
        assertEquals("[ ] Wrong number | 0123 -> 0123 | !", line(0));
        assertEquals("[ ] Alice Martin | 0612345678 -> +33 6 12 34 56 78 | France FR", line(1));
        assertEquals("[ ] Emergency | 112 -> 112 | ", line(5));

        // The refresh reformats, so Alice is checked again, and the rows keep sort order 1 from
        // the stored setting.
        click(R.id.action_refresh);
        assertEquals("[ ] Wrong number | 0123 -> 0123 | !", line(0));
        assertEquals(SCREEN.split("\n")[1], line(1));
        assertEquals("[ ] Claire Dubois | +33 4 91 00 00 00 -> +33 4 91 00 00 00 | France FR", line(3));
    }

    @Test
    public void pickingACountryStoresItAndReformats() {
        startWithPermissions();
        Spinner spinner = activity.findViewById(R.id.country);
        // Germany's spinner index comes from CountryLookup and is stored as that index under
        // country_iso. Every row is reformatted: Alice's number gets a German form, and Bernard's
        // number becomes invalid.
        int germany = CountryLookup.getCountryIndex(activity, "DE");
        spinner.setSelection(germany);
        StandInPhone.idle();
        assertEquals(germany, Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(activity).getString("country_iso", null)));
        assertEquals("Country: Germany", line(-1));
        assertEquals("[x] Alice Martin | 0612345678 -> +49-6123-45-678 | Eltville am Rhein DE", line(0));
        assertEquals("[ ] Bernard Petit | 01 42 68 53 00 -> 01 42 68 53 00 | !", line(2));
    }

    @Test
    public void settingsOpenFromTheMenuAndApplyOnReturn() {
        startWithPermissions();
        click(R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        // Pausing before SettingsActivity is built and resuming after the change replays the
        // return from the settings screen, where onResume applies the new setting.
        controller.pause();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Preference country = settings.findPreference("country_iso");
        assertEquals("France", country.getSummary());
        assertEquals(R.drawable.flag_fr, shadowOf(country.getIcon()).getCreatedFromResId());
        ListPreference intNat = (ListPreference) settings.findPreference("formatting_int_nat");
        assertEquals("International", intNat.getSummary());
        // The change listener must accept the value before it is set. After that, the summary and
        // icon follow the new value.
        assertTrue(intNat.getOnPreferenceChangeListener().onPreferenceChange(intNat, "1"));
        intNat.setValue("1");
        assertEquals("National", intNat.getSummary());
        assertEquals(R.drawable.ic_format_national, shadowOf(intNat.getIcon()).getCreatedFromResId());

        controller.resume();
        StandInPhone.idle();
        // National format gives Alice's number in the French national form.
        assertEquals("[x] Alice Martin | 0612345678 -> 06 12 34 56 78 | France FR", line(0));
    }

    @Test
    public void theRatingPreferenceOpensTheStorePage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        // Clicks the preference keyed ratings, which must start a view intent for this package's
        // store page.
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("ratings".equals(((Preference) adapter.getItem(i)).getKey()))
                list.performItemClick(null, i, i);
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=angel.twitch"), intent.getData());
    }

    @Test
    public void theBannerShowsAsABarAtTheBottom() {
        startWithPermissions();
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner must be visible and have a plain colour as its background.
        assertTrue(banner.getBackground() instanceof ColorDrawable);
    }
}
