/*
 * Keeps loaded contacts in one ArrayList and offers sorting in three orders, plus bulk and
 * per-position selection changes. The comparators read each contact's display name, selection and
 * validity. setContactEditedNumber ties editing to selection, so a changed number is selected
 * automatically. getContacts returns the live list itself, so changes made through it show up
 * here.
 */
package angel.twitch.contactnumberformatter.app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import angel.twitch.contactnumberformatter.app.option.SortOrder;

/**
 * Contacts collection.
 */

public class ContactList {
    /**
     * One fixed comparator per SortOrder value, reused by sort.
     */
    private static final Comparator<Contact> NAME_COMPARATOR = (c1, c2) -> compareByName(c1, c2);
    private static final Comparator<Contact> INVALID_THEN_NAME_COMPARATOR = (c1, c2) -> compareByInvalidThenName(c1, c2);
    private static final Comparator<Contact> SELECTED_THEN_INVALID_THEN_NAME_COMPARATOR = (c1, c2) -> compareBySelectedThenInvalidThenName(c1, c2);

    private final ArrayList<Contact> contacts;

    public ContactList() {
        contacts = new ArrayList<>();
    }

    /**
     * Case-insensitive order using toUpperCase in the default locale.
     */
    private static int compareByName(final Contact c1, final Contact c2) {
        return c1.displayName.toUpperCase().compareTo(c2.displayName.toUpperCase());
    }

    private static int compareByInvalidThenName(final Contact c1, final Contact c2) {
        // Boolean order puts false first, so invalid contacts sort before valid ones.
        int result = ((Boolean) c1.isValid()).compareTo(c2.isValid());
        if (result == 0) result = c1.displayName.toUpperCase().compareTo(c2.displayName.toUpperCase());
        return result;
    }

    /**
     * Selected contacts come first: the arguments are swapped for the selection test so that true
     * sorts ahead. Then invalid comes before valid, then name. Example: selected valid "Zed",
     * unselected invalid "Alice" and unselected valid "Bob" sort as Zed, Alice, Bob.
     */
    private static int compareBySelectedThenInvalidThenName(Contact c1, Contact c2) {
        int result = ((Boolean) c2.isSelected()).compareTo(c1.isSelected());
        if (result == 0) {
            result = ((Boolean) c1.isValid()).compareTo(c2.isValid());
            if (result == 0) {
                result = c1.displayName.toUpperCase().compareTo(c2.displayName.toUpperCase());
            }
        }
        return result;
    }

    public void sort(SortOrder sortOrder) {
        // Sorts while holding the list's monitor, so other code that synchronizes on the same list
        // waits until the sort finishes.
        synchronized (contacts) {
            // Collections.sort is stable, so contacts that compare equal keep their previous
            // relative order.
            switch (sortOrder) {
                case Name:
                    Collections.sort(contacts, NAME_COMPARATOR);
                    break;
                case InvalidThenName:
                    Collections.sort(contacts, INVALID_THEN_NAME_COMPARATOR);
                    break;
                case SelectedThenInvalidThenName:
                    Collections.sort(contacts, SELECTED_THEN_INVALID_THEN_NAME_COMPARATOR);
                    break;
            }
        }
    }

    public void add(final Contact contact) {
        contacts.add(contact);
    }

    public int size() {
        return contacts.size();
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public Contact get(int position) {
        return contacts.get(position);
    }

    public void deselectAll() {
        for (Contact c : contacts) {
            c.setSelected(false);
        }
    }

    public void selectAll() {
        for (Contact c : contacts) {
            c.setSelected(true);
        }
    }

    /**
     * position must be inside the list or get throws IndexOutOfBoundsException. The null check
     * only guards against a null element.
     */
    public void setContactSelected(final int position, final boolean selected) {
        Contact c = contacts.get(position);
        if (c != null) {
            c.setSelected(selected);
        }
    }

    // set edited number and auto-select the contact if the number actually changed
    public void setContactEditedNumber(final int position, final String number) {
        Contact c = contacts.get(position);
        if (c != null) {
            c.setEditedNumber(number);
            // Only ever selects. Editing back to the original number leaves the selection as it
            // was.
            if (c.isModified()) {
                c.setSelected(true);
            }
        }
    }
}
