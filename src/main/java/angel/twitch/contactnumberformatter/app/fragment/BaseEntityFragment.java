/*
 * Base fragment that builds the contact list screen and reports progress to its host activity.
 * onAttach requires the host to implement OnEntityActionListener and keeps it. onCreateView
 * inflates the layout, wires the list view through a ContactListBinder to an
 * EditableContactAdapter, checks the select-all box and sends event 55. notifyAction wraps an int
 * in a ProgressState and delivers it only while a listener is attached, and onDetach drops the
 * listener and closes any open edit dialog.
 */
package angel.twitch.contactnumberformatter.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.Toast;

import angel.twitch.R;
import angel.twitch.contactnumberformatter.app.fragment.list.ContactListBinder;
import angel.twitch.contactnumberformatter.app.fragment.list.EditableContactAdapter;
import angel.twitch.contactnumberformatter.app.model.ProgressState;

@SuppressWarnings("NullableProblems")
public abstract class BaseEntityFragment extends Fragment {
    /**
     * Package-private so EntityFragment in the same package can drive the list and the select-all
     * box; both are assigned only in onCreateView.
     */
    ContactListBinder listController;
    CheckBox selectAllCheckBox;
    private OnEntityActionListener listener;
    private EditableContactAdapter adapter;

    // Required empty public constructor
    public BaseEntityFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entityphone, container, false);

        selectAllCheckBox = view.findViewById(R.id.select_all_contact);
        // Starts checked; EntityFragment checks it again each time a newly populated list is
        // bound.
        selectAllCheckBox.setChecked(true);

        AbsListView listView = view.findViewById(android.R.id.list);
        listController = new ContactListBinder(listView);
        adapter = new EditableContactAdapter(getActivity());
        listController.setAdapter(adapter);

        notifyAction(55);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("App:Entity PFrag", "onAttach fragment");
        try {
            // The host activity must implement the interface; a failed cast is rethrown with a
            // message naming the context.
            listener = (OnEntityActionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnEntityActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Closes any edit dialog the adapter still has open; the adapter is the one created in
        // onCreateView.
        adapter.dismissDialog();
    }

    void showToast(String msg) {
        try {
            Log.i("App:Entity PFrag", msg);
            // The message is logged before the toast, and any exception from showing it is caught
            // and ignored.
            Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    void notifyAction(int event) {
        // Events sent while no listener is attached, before onAttach or after onDetach, are
        // dropped.
        if (listener != null)
            listener.onEntityAction(new ProgressState(event));
    }

    public interface OnEntityActionListener {
        void onEntityAction(ProgressState progress);
    }

}
