// Stand-in phone (a device, not rebuilt): under Robolectric it fills the stand-in contacts
// database, sets the SIM country, grants the contacts permissions as a user who taps Allow,
// starts the app's launcher activity and reads back what its screen shows.
package standin;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import angel.twitch.R;
import angel.twitch.contactnumberformatter.app.MainActivity;

import static org.robolectric.Shadows.shadowOf;

public class StandInPhone {
    /**
     * Registers an empty contacts database and fills it with one contact a line:
     * name|number|phone type|account type (the account type may be left out). Each account type
     * gets an authenticator whose icon is the platform's default app icon.
     */
    public static void fillContacts(List<String> lines) {
        // Queries to the contacts authority now reach the one-table ContactsStandIn instead of the
        // phone's provider.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        PackageInfo accounts = new PackageInfo();
        accounts.packageName = "standin.accounts";
        accounts.applicationInfo = new ApplicationInfo();
        accounts.applicationInfo.packageName = accounts.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(accounts);
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] fields = line.split("\\|", -1);
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.DISPLAY_NAME, fields[0]);
            values.put(Phone.NUMBER, fields[1]);
            values.put(Phone.TYPE, Integer.parseInt(fields[2]));
            String accountType = fields.length > 3 && !fields[3].isEmpty() ? fields[3] : null;
            values.put(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType);
            if (accountType != null)
                shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAuthenticator(new AuthenticatorDescription(
                        accountType, accounts.packageName, 0, android.R.drawable.sym_def_app_icon, 0, 0));
            values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    public static void setSimCountry(String iso) {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso(iso);
    }

    public static void grantContactsPermissions() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /** Starts the launcher activity as the phone does and lets its background tasks finish. */
    public static ActivityController<MainActivity> start() {
        // AsyncTasks run inline on the calling thread here, while a phone runs them on a
        // background pool. idle then runs the results they post to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the screen shows: the country, then a line a row: check box, name, old, new, note. */
    public static String screen(MainActivity activity) {
        Spinner country = activity.findViewById(R.id.country);
        StringBuilder out = new StringBuilder("Country: " + country.getSelectedItem() + "\n");
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(((CheckBox) row.findViewById(R.id.select_contact)).isChecked() ? "[x] " : "[ ] ")
                    .append(text(row, R.id.name)).append(" | ")
                    .append(text(row, R.id.old_phone_number)).append(" -> ")
                    .append(text(row, R.id.new_phone_number)).append(" | ")
                    .append(text(row, R.id.notes).replace("\n", " ")).append("\n");
        }
        return out.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }
}
