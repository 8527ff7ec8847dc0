/*
 * Spinner adapter whose rows pair an icon with text. The icon comes from a TypedArray of resource
 * IDs, indexed by the same position as the items. Drop-down rows show the item strings, while the
 * closed spinner shows the matching entry of the optional labels array, or the layout's own text
 * when labels is null. Both views go through inflateRow, which inflates a new row on every call
 * and ignores convertView.
 */
package angel.twitch.contactnumberformatter.app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import angel.twitch.R;

public class FlagSpinnerAdapter extends ArrayAdapter<String> {
    //	 Fields
    private final String[] labels; // could be null
    /**
     * The adapter owns this array and recycles it in finalize, so the caller must not recycle it.
     */
    private final TypedArray iconArray;

    public FlagSpinnerAdapter(Context context, String[] items, TypedArray icons, String[] labels) {
        super(context, R.layout.spinner_row, items);
        iconArray = icons;
        this.labels = labels;
    }

    @Override
    protected void finalize() throws Throwable {
        if (iconArray != null) iconArray.recycle();
        super.finalize();
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

        return inflateRow(position, parent, R.layout.spinner_row_drop_down, true);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        return inflateRow( position, parent, R.layout.spinner_row, false);
    }

    private View inflateRow(int position, ViewGroup parent, int layout, boolean useItemText) {
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException here.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

        View row = inflater.inflate(layout, parent, false); // false important !!!

        if (useItemText) {
            TextView label = row.findViewById(R.id.spinner_row_text);
            label.setText(getItem(position));
        } else if (labels != null) {
            TextView label = row.findViewById(R.id.spinner_row_text);
            label.setText(labels[position]);
        }

        ImageView icon = row.findViewById(R.id.spinner_row_icon);
        // A position with no entry in the array gives 0, which leaves the row's image empty.
        icon.setImageResource(iconArray.getResourceId(position, 0));

        return row;
    }
}
