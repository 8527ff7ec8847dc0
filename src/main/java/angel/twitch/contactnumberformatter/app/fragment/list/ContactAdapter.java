/*
 * Adapts a ContactList to a list view, one row per contact built from the contact_row layout.
 * applyUpdate swaps the list in, and selectAll, deselectAll and sortContacts change it in place;
 * each of these calls notifyDataSetInvalidated so rows are rebuilt. Row checkboxes carry their
 * position in a tag and write the selection straight back into the list. Account icons are looked
 * up among the device's authenticator types by label and cached once found. bindText and
 * bindStatus are hooks a subclass can override.
 */
package angel.twitch.contactnumberformatter.app.fragment.list;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import angel.twitch.R;
import angel.twitch.contactnumberformatter.app.model.Contact;
import angel.twitch.contactnumberformatter.app.model.ContactList;
import angel.twitch.contactnumberformatter.app.option.SortOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * List view adapter. Displays selectable list of contacts.
 * Provides access to individual list item view components.
 */
@SuppressWarnings({"SameParameterValue", "WeakerAccess"})
public class ContactAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    // Keyed by account type label; only icons that were found are stored, so a label with no icon
    // is searched again on each bind.
    private final Map<String, Drawable> drawableCache = new HashMap<>();
    // Null until applyUpdate; the count and item lookups treat null as an empty list.
    ContactList contacts = null;
    final Context context;
    private final AuthenticatorDescription[] authenticatorTypes;

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    ContactAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // Authenticator types are read once here, so account types added later are not matched by
        // this adapter.
        this.authenticatorTypes = AccountManager.get(context).getAuthenticatorTypes();
    }

    public void applyUpdate(ContactList contacts) {
        this.contacts = contacts;
        notifyDataSetInvalidated();
    }

    public void deselectAll() {
        if (contacts != null) {
            contacts.deselectAll();
            notifyDataSetInvalidated();
        }
    }

    void selectAll() {
        if (contacts != null) {
            contacts.selectAll();
            notifyDataSetInvalidated();
        }
    }

    void sortContacts(SortOrder sort) {
        if (contacts != null) {
            contacts.sort(sort);
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    public Contact getContact(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id refers to a different contact after sorting.
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // A recycled row is reused as given, so each field below is set again on every bind.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.contact_row, parent, false);
        }

        Contact contact = getContact(position);
        if (contact != null) {
            CheckBox checkBox = rowView.findViewById(R.id.select_contact);
            TextView nameBox = rowView.findViewById(R.id.name);
            TextView noteBox = rowView.findViewById(R.id.notes);
            TextView oldPhoneNumberView = rowView.findViewById(R.id.old_phone_number);
            TextView phoneNumberView = rowView.findViewById(R.id.new_phone_number);
            ImageView accountTypeView = rowView.findViewById(R.id.account_type);
            // Positions go into tags so click handlers can find the contact from the view alone,
            // even on a recycled row.
            phoneNumberView.setTag(position);

            checkBox.setTag(position);
            checkBox.setChecked(contact.isSelected());
            // A click listener fires only on user taps, so the setChecked call above does not
            // write back into the list during binding.
            checkBox.setOnClickListener(v -> onCheckBoxClick(v));

            nameBox.setText(contact.getDisplayName());
            noteBox.setText(contact.getNote());
            oldPhoneNumberView.setText(contact.getOriginalNumber());

            bindText(phoneNumberView, contact.getEditedNumber());

            loadAccountIcon(contact.getTypeLabel(), accountTypeView);

            bindStatus(rowView, contact.isValid(), position);
        }
        return rowView;
    }

    private void onCheckBoxClick(View view) {
        toggleContact((CheckBox) view);
    }

    private void loadAccountIcon(String label, ImageView typeImageView) {
        Drawable d = drawableCache.get(label);
        // Every bind sets the icon, which may be null (no label, no authenticator, no icon) and so
        // clears a recycled icon.
        if (d == null && label != null && label.length() > 0) {
            // The first authenticator whose type equals the label supplies the icon, loaded from
            // that authenticator's package.
            for (AuthenticatorDescription description : authenticatorTypes) {
                if (description.type.equals(label)) {
                    d = context.getPackageManager().getDrawable(description.packageName, description.iconId, null);
                    if (d != null) {
                        drawableCache.put(label, d);
                    }
                    break;
                }
            }
        }
        // Every bind sets the drawable and hides the view when it is null.
        typeImageView.setImageDrawable(d);
        typeImageView.setVisibility(d != null ? View.VISIBLE : View.GONE);
    }

    ContactList getContacts() {
        return contacts;
    }

    private void toggleContact(CheckBox checkBox) {
        // The tag holds the position set in getView, so the toggle goes to the contact this row
        // currently shows.
        int position = (int) checkBox.getTag();
        contacts.setContactSelected(position, checkBox.isChecked());
    }

    void bindText(TextView phoneView, String newPhoneNumber) {
        phoneView.setText(newPhoneNumber);
    }

    // Empty here; EditableContactAdapter overrides it to tag and show the delete button.
    void bindStatus(View rowView, boolean isValid, int position) {
    }

}
