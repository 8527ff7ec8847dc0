/*
 * Checks ContactBatchHandler's static steps: formatting lists built by hand, loading contacts
 * stored through StandInPhone, and writing the selected rows back. process counts the batches for
 * a batch size and then runs processBatch on each index in order, with the app's phone type
 * labels. format and formatted wrap a single contact, so each case reads as an input number and
 * its expected result. Each test starts from a default AppParameters with only the country set and
 * then changes one option at a time.
 */
package angel.twitch.contactnumberformatter.app.fragment.list;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import angel.twitch.contactnumberformatter.app.model.AppParameters;
import angel.twitch.contactnumberformatter.app.model.Contact;
import angel.twitch.contactnumberformatter.app.model.ContactList;
import angel.twitch.contactnumberformatter.app.model.PhoneTypeLabels;
import angel.twitch.contactnumberformatter.app.option.CarrierCodeUsage;
import angel.twitch.contactnumberformatter.app.option.ExtensionsMode;
import angel.twitch.contactnumberformatter.app.option.IntNatFormat;
import angel.twitch.contactnumberformatter.app.option.OtherFormat;
import angel.twitch.contactnumberformatter.app.option.TollPremiumFormat;
import angel.twitch.contactnumberformatter.app.option.TypeOfContactsFormat;
import angel.twitch.contactnumberformatter.app.option.Visibility;
import standin.StandInPhone;

import static android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
import static android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactBatchHandlerTest {

    private static AppParameters params(String country) {
        AppParameters p = new AppParameters();
        p.setCountryCode(country);
        return p;
    }

    /**
     * Batch indexes run from 0 to batches - 1 in order, so every row of the list is covered.
     */
    private static ContactList process(AppParameters p, ContactList list, int batchSize) {
        int batches = ContactBatchHandler.countBatches(list, batchSize);
        PhoneTypeLabels labels = new PhoneTypeLabels(RuntimeEnvironment.getApplication().getResources());
        for (int i = 0; i < batches; i++) ContactBatchHandler.processBatch(p, labels, list, i);
        return list;
    }

    private static Contact format(AppParameters p, String number, int type) {
        ContactList list = new ContactList();
        list.add(new Contact("1", "Ann", number, type, null));
        // With batch size 100, the single contact falls in batch 0.
        return process(p, list, 100).get(0);
    }

    private static String formatted(AppParameters p, String number) {
        return format(p, number, TYPE_HOME).getEditedNumber();
    }

    @Test
    public void localNumbersTakeTheChosenFormatAndOthersStayInternational() {
        AppParameters p = params("FR");
        // The defaults give French numbers the international form. Switching to National changes
        // the local number only; the US number keeps its international form.
        assertEquals("+33 1 42 68 53 00", formatted(p, "01 42 68 53 00"));
        p.setFormatIntNat(IntNatFormat.National);
        assertEquals("01 42 68 53 00", formatted(p, "+33142685300"));
        assertEquals("+1 650-253-0000", formatted(p, "+1 650 253 0000"));
    }

    @Test
    public void tollFreeAndPremiumNumbersAreNationalOnlyWhenAlwaysNational() {
        AppParameters p = params("FR");
        // By default, the 0800 and 0891 numbers stay national. FollowIntNatType makes them follow
        // the int/nat choice, which is international by default.
        assertEquals("0 800 10 20 30", formatted(p, "0800102030"));
        assertEquals("0 891 12 34 56", formatted(p, "0891123456"));
        p.setFormatTollPremium(TollPremiumFormat.FollowIntNatType);
        assertEquals("+33 800 10 20 30", formatted(p, "0800102030"));
    }

    @Test
    public void extensionsBecomeWaitOrPauseOrStayAsTheyAre() {
        AppParameters p = params("FR");
        p.setFormatExtensions(ExtensionsMode.Wait);
        // Under Wait, both x and ext. become ;12. Pause uses a comma and joins the spaced digits.
        // NoChange writes ext. with a space, and a comma already in the input stays a comma.
        assertEquals("+33 1 42 68 53 00 ;12", formatted(p, "0142685300 x12"));
        assertEquals("+33 1 42 68 53 00 ;12", formatted(p, "0142685300 ext.12"));
        p.setFormatExtensions(ExtensionsMode.Pause);
        assertEquals("+33 1 42 68 53 00 ,12", formatted(p, "0142685300 x 1 2"));
        p.setFormatExtensions(ExtensionsMode.NoChange);
        assertEquals("+33 1 42 68 53 00 ext. 12", formatted(p, "0142685300 x12"));
        assertEquals("+33 1 42 68 53 00 ,12", formatted(p, "0142685300,12"));
    }

    @Test
    public void mobileAndHomeTypesAreFixedOnlyWhenAsked() {
        AppParameters p = params("FR");
        // With the defaults, a mobile number stored as TYPE_HOME keeps its type.
        assertFalse(format(p, "0612345678", TYPE_HOME).isTypeChanged());

        p.setFormatTypeOfContacts(TypeOfContactsFormat.UpdateInconsistentTypeOfContacts);
        Contact mobile = format(p, "0612345678", TYPE_HOME);
        assertEquals(TYPE_MOBILE, mobile.getEditedType());
        // The note gives the old and new type, then the country line on the next line. A changed
        // type also selects the row.
        assertEquals("Home > Mobile\nFrance FR", mobile.getNote());
        assertTrue(mobile.isSelected());

        Contact home = format(p, "0142685300", TYPE_MOBILE);
        assertEquals(TYPE_HOME, home.getEditedType());
        assertTrue(home.getNote().startsWith("Mobile > Home\n"));

        assertFalse(format(p, "0612345678", TYPE_MOBILE).isTypeChanged());
        // A mobile number that is already typed mobile, and a landline typed as work, both stay as
        // they are.
        assertFalse(format(p, "0142685300", ContactsContract.CommonDataKinds.Phone.TYPE_WORK).isTypeChanged());
    }

    @Test
    public void otherNumbersAreOutOfCountryOrE164() {
        AppParameters p = params("FR");
        p.setFormatOthers(OtherFormat.UseOutOfCountryFormat);
        // For a French user, the out-of-country form prefixes 00. E164 drops every space, and a
        // Wait extension follows directly with no space.
        assertEquals("00 1 650-253-0000", formatted(p, "+1 650 253 0000"));
        p.setFormatOthers(OtherFormat.UseE164);
        assertEquals("+16502530000", formatted(p, "+1 650 253 0000"));
        p.setFormatExtensions(ExtensionsMode.Wait);
        assertEquals("+33142685300;12", formatted(p, "0142685300 x12"));
    }

    @Test
    public void carrierCodeGoesOnlyIntoLocalNumbers() {
        AppParameters p = params("BR");
        p.setFormatNationalWithCarrierCode(CarrierCodeUsage.Use);
        p.setCarrierCode("15");
        // With the use option on, carrier code 15 goes after the trunk 0. An empty code leaves
        // just the 0, and the +33 number gets no carrier code at all.
        assertEquals("0 15 (11) 98765-4321", formatted(p, "11 98765 4321"));
        p.setCarrierCode("");
        assertEquals("0 (11) 98765-4321", formatted(p, "11 98765 4321"));
        assertEquals("+33 1 42 68 53 00", formatted(p, "+33142685300"));
    }

    @Test
    public void localInformationIsHiddenOnlyForLocalNumbers() {
        AppParameters p = params("FR");
        p.setDisplayLocalInformation(Visibility.Hide);
        // Hide blanks the note of the French number only; the US number still shows its place.
        assertEquals("", format(p, "0142685300", TYPE_HOME).getNote());
        assertEquals("Mountain View, CA US", format(p, "+16502530000", TYPE_HOME).getNote());
    }

    @Test
    public void germanNumbersGetDashesInTheirLastGroup() {
        AppParameters p = params("DE");
        // German numbers get dashes in both the international and the national form.
        assertEquals("+49-30-123-4567", formatted(p, "030 1234567"));
        p.setFormatIntNat(IntNatFormat.National);
        assertEquals("030-123-4567", formatted(p, "+49301234567"));
    }

    @Test
    public void invalidNumbersAreMarkedAndNotSelected() {
        AppParameters p = params("FR");
        // Each invalid number keeps its text and gets the note !, and the row is neither selected
        // nor valid.
        for (String number : Arrays.asList("0123", "07 00 00 00 00", "abc")) {
            Contact c = format(p, number, TYPE_HOME);
            assertEquals(number, "!", c.getNote());
            assertEquals(number, c.getEditedNumber());
            assertFalse(c.isSelected());
            assertFalse(c.isValid());
        }
    }

    @Test
    public void starEmergencyAndShortNumbersAreLeftAlone() {
        AppParameters p = params("FR");
        // Star codes, emergency numbers and short numbers stay as typed with an empty note. They
        // count as valid, but their rows are not selected.
        for (String number : Arrays.asList("*123#", "112", "3646")) {
            Contact c = format(p, number, TYPE_HOME);
            assertEquals(number, c.getEditedNumber());
            assertEquals("", c.getNote());
            assertFalse(c.isSelected());
            assertTrue(c.isValid());
        }
    }

    @Test
    public void onlyChangedRowsAreSelectedAndEveryBatchIsFormatted() {
        ContactList list = new ContactList();
        // Even rows need formatting, while odd rows already have the French international form.
        for (int i = 0; i < 250; i++)
            list.add(new Contact(Integer.toString(i), "C" + i, i % 2 == 0 ? "0142685300" : "+33 1 42 68 53 00", TYPE_HOME, null));
        assertEquals(3, ContactBatchHandler.countBatches(list, 1000));
        // Every row must end in the same form, and only the modified rows are selected: row 248
        // (even) is selected, row 249 (odd) is not.
        process(params("FR"), list, 50);
        for (Contact c : list.getContacts()) {
            assertEquals("+33 1 42 68 53 00", c.getEditedNumber());
            assertEquals(c.isModified(), c.isSelected());
        }
        assertTrue(list.get(248).isSelected());
        assertFalse(list.get(249).isSelected());
    }

    @Test
    public void loadContactsLeavesOutSkypeAndEmptyRowsAndSortsByName() {
        StandInPhone.fillContacts(Arrays.asList("Zoe|0612345678|2|com.google", "Skype|0612345679|2|com.skype.contacts.sync",
                "Empty||2|", "Adam|0142685300|1|"));
        // Rows with the Skype account or an empty number are dropped. The two left come sorted by
        // name, with type 1 read as TYPE_HOME and com.google kept as the type label.
        ContactList list = ContactBatchHandler.loadContacts(RuntimeEnvironment.getApplication().getContentResolver());
        assertEquals(2, list.size());
        assertEquals("Adam", list.get(0).getDisplayName());
        assertEquals(TYPE_HOME, list.get(0).getOriginalType());
        assertEquals("com.google", list.get(1).getTypeLabel());
    }

    @Test
    public void applyBatchWritesNumberTypeOrBothOfSelectedRows() {
        StandInPhone.fillContacts(Arrays.asList("A|0142685300|2|", "B|0612345678|1|", "C|+33 6 12 34 56 78|1|", "D|0142685301|1|"));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContactList list = ContactBatchHandler.loadContacts(resolver);
        AppParameters p = params("FR");
        p.setFormatTypeOfContacts(TypeOfContactsFormat.UpdateInconsistentTypeOfContacts);
        process(p, list, 100);
        // With type fixing on, A and B change both number and type, and C changes only its type. D
        // is deselected, so only A, B and C are written.
        list.setContactSelected(3, false);

        assertEquals(1, ContactBatchHandler.countBatchesFor(list, 100));
        // All the rows to write fit in one batch, and applying batch 0 reports the three rows
        // written.
        assertEquals(3, ContactBatchHandler.applyBatch(resolver, list, 0));

        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"data1", "data2"}, null, null, "display_name");
        // Rows are read back in name order; D keeps its original number and type because it was
        // not selected.
        String[] expected = {"+33 1 42 68 53 00|1", "+33 6 12 34 56 78|2", "+33 6 12 34 56 78|2", "0142685301|1"};
        for (String row : expected) {
            assertTrue(cursor.moveToNext());
            assertEquals(row, cursor.getString(0) + "|" + cursor.getInt(1));
        }
        cursor.close();
    }
}
