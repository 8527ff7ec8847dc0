/*
 * Extends ContactAdapter so each row's edited number opens an edit dialog and a delete button
 * clears the number. At most one dialog is held in editDialog: opening another dismisses the old
 * one, and dismissDialog closes it when the fragment detaches. Saving writes the entered text into
 * the list at the row's tagged position and updates that row's text; deleting stores an empty
 * string and rebinds all rows.
 */
package angel.twitch.contactnumberformatter.app.fragment.list;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import angel.twitch.R;
import angel.twitch.contactnumberformatter.app.model.Contact;

/**
 * Contact list adapter whose rows also open the edit dialog and delete a number.
 */
@SuppressWarnings({"SameParameterValue", "WeakerAccess"})
public class EditableContactAdapter extends ContactAdapter {
    private Dialog editDialog;

    public EditableContactAdapter(Context context) {
        super(context);
        editDialog = null;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        View row = super.getView(position, rowView, parent);
        TextView phoneNumberView = row.findViewById(R.id.new_phone_number);
        ImageButton deleteButton = row.findViewById(R.id.btn_delete);

        // Listeners are set on every bind, replacing those left on a recycled row.
        phoneNumberView.setOnClickListener(v -> onNumberClicked(v));
        deleteButton.setOnClickListener(v -> onDeleteClicked(v));

        return row;
    }

    private void onNumberClicked(View view) {
        showEditDialog((TextView) view);
    }

    private void onDeleteClicked(View view) {
        deleteNumber((ImageButton) view);
    }

    private void showEditDialog(final TextView phoneNumberView) {
        Log.d("App:adapter CList 2 ", "onclick");

        // The tag set in ContactAdapter.getView gives the position the row currently shows.
        final int position = (int) phoneNumberView.getTag();
        Contact contact = contacts.get(position);

        // Any earlier dialog is closed first, so only the newest one stays referenced.
        dismissDialog();

        editDialog = new Dialog(context);
        editDialog.setContentView(R.layout.edit);
        // edit input form elements: save and cancel buttons
        Button ok = editDialog.findViewById(R.id.btn_ok);
        Button cancel = editDialog.findViewById(R.id.btn_cancel);
        final EditText newNumberField = editDialog.findViewById(R.id.new_num);
        // Both the input field and the current-number label start from the edited number, not the
        // original.
        newNumberField.append(contact.getEditedNumber());
        final TextView current = editDialog.findViewById(R.id.cur_num);
        current.setText(contact.getEditedNumber());
        editDialog.setTitle(contact.getDisplayName());

        // The position and row view are captured now, so saving writes to the contact that was
        // tapped.
        ok.setOnClickListener(v -> saveNumber(newNumberField, position, phoneNumberView, v));
        cancel.setOnClickListener(v -> onCancelClicked(v));

        editDialog.show();
    }

    private void saveNumber(EditText newNumberField, int position, TextView phoneNumberView, View v) {
        String num = newNumberField.getText().toString();
        contacts.setContactEditedNumber(position, num);
        // Updates only this row's text rather than rebinding the whole list.
        bindText(phoneNumberView, num);
        editDialog.dismiss();
    }

    private void onCancelClicked(View view) {
        editDialog.dismiss();
    }

    private void deleteNumber(ImageButton view) {
        int position = (int) view.getTag();
        // Stores an empty edited number, then rebinds every row so this one shows the change.
        contacts.setContactEditedNumber(position, "");
        notifyDataSetInvalidated();
    }

    @Override
    protected void bindStatus(View rowView, boolean isValid, int position) {
        ImageButton deleteButton = rowView.findViewById(R.id.btn_delete);
        // The tag lets deleteNumber find the contact from the button alone.
        deleteButton.setTag(position);
        // The delete button shows only on rows marked invalid.
        deleteButton.setVisibility(isValid ? View.GONE : View.VISIBLE);
    }

    public void dismissDialog() {
        // Safe to call with no dialog open; the field is cleared so a second call does nothing.
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
    }
}
