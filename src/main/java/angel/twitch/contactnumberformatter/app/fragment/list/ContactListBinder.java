/*
 * Connects an AbsListView to a ContactAdapter and forwards list content, selection and sort
 * requests to that adapter. setAdapter has to run first, because every other method dereferences
 * the adapter field.
 */
package angel.twitch.contactnumberformatter.app.fragment.list;

import android.widget.AbsListView;

import angel.twitch.contactnumberformatter.app.model.ContactList;
import angel.twitch.contactnumberformatter.app.option.SortOrder;

public class ContactListBinder {
    private final AbsListView listView;
    private ContactAdapter adapter;

    public ContactListBinder(AbsListView listView) {
        this.listView = listView;
    }

    public void setAdapter(ContactAdapter contactAdapter) {
        this.adapter = contactAdapter;
        // One adapter instance is kept here and set on the view, so later calls and the view act
        // on the same data.
        listView.setAdapter(adapter);
    }

    public void setContacts(ContactList contactList) {
        adapter.applyUpdate(contactList);
    }

    public ContactList getContacts() {
        return adapter.getContacts();
    }

    public void deselectAll() {
        adapter.deselectAll();
    }

    public void selectAll() {
        adapter.selectAll();
    }

    public void sortContacts(SortOrder sortOrder) {
        adapter.sortContacts(sortOrder);
    }
}
