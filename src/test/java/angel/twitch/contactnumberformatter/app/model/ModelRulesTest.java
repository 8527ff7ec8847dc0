/*
 * Unit tests of model rules: which AppParameters changes each change check reports, how
 * ContactList sort orders rank selected and invalid contacts, and when editing a number selects
 * its contact. Each test builds its own objects, so no state is shared between them.
 */
package angel.twitch.contactnumberformatter.app.model;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import angel.twitch.contactnumberformatter.app.option.CarrierCodeUsage;
import angel.twitch.contactnumberformatter.app.option.IntNatFormat;
import angel.twitch.contactnumberformatter.app.option.SortOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModelRulesTest {

    @Test
    public void eachChangeCheckSeesOnlyItsOwnSettings() {
        // Both start from the constructor's defaults. Changing the sort order and the IntNat
        // format is expected to leave differsFrom false, and only isIntNatFormatChanged reports
        // the format change.
        AppParameters before = new AppParameters();
        AppParameters after = new AppParameters();
        after.setDisplaySortBy(SortOrder.Name);
        after.setFormatIntNat(IntNatFormat.National);
        assertFalse(after.differsFrom(before));
        assertFalse(after.isCountryChanged(before));
        assertTrue(after.isIntNatFormatChanged(before));

        // A flag resource id alone is enough for isCountryChanged to report a change.
        after.setCountryFlagResourceId(1);
        assertTrue(after.isCountryChanged(before));
        after.setCarrierCode("15");
        assertTrue(after.differsFrom(before));
        // A null earlier value is expected to count as no difference.
        assertFalse(after.differsFrom(null));

        AppParameters carrier = new AppParameters();
        // Carrier code usage counts for differsFrom even with no carrier code set.
        carrier.setFormatNationalWithCarrierCode(CarrierCodeUsage.Use);
        assertTrue(carrier.differsFrom(before));
    }

    /**
     * Display names in the list's current order, so whole sorted orders can be compared.
     */
    private static List<String> names(ContactList list) {
        List<String> names = new ArrayList<>();
        for (Contact c : list.getContacts()) names.add(c.getDisplayName());
        return names;
    }

    @Test
    public void sortOrdersPutSelectedAndInvalidRowsFirst() {
        ContactList list = new ContactList();
        list.add(new Contact("1", "dora", "1", 1, null));
        list.add(new Contact("2", "Carl", "2", 1, null));
        list.add(new Contact("3", "Bea", "3", 1, null));
        list.add(new Contact("4", "Abe", "4", 1, null));
        // The selected and invalid flags stay with their contacts when later sorts move them, so
        // dora stays selected and Carl stays invalid.
        list.get(0).setSelected(true);
        list.get(1).markInvalid();

        list.sort(SortOrder.Name);
        assertEquals(List.of("Abe", "Bea", "Carl", "dora"), names(list));
        list.sort(SortOrder.InvalidThenName);
        // Carl, the only invalid contact, leads, and the others follow by name.
        assertEquals(List.of("Carl", "Abe", "Bea", "dora"), names(list));
        list.sort(SortOrder.SelectedThenInvalidThenName);
        // Selected dora now comes ahead of invalid Carl.
        assertEquals(List.of("dora", "Carl", "Abe", "Bea"), names(list));
    }

    @Test
    public void editingSelectsOnlyChangedNumbers() {
        ContactList list = new ContactList();
        // The stored number has surrounding spaces. An edit that differs only by those spaces
        // leaves the contact unselected, while any other change selects it.
        list.add(new Contact("1", "Ann", " 0612345678 ", 2, null));
        list.setContactEditedNumber(0, "0612345678");
        assertFalse(list.get(0).isSelected());
        list.setContactEditedNumber(0, "06 12 34 56 78");
        assertTrue(list.get(0).isSelected());
    }
}
