/*
 * Runs the contact-formatting workflow on top of BaseEntityFragment with three AsyncTasks. refresh
 * starts QueryTask, which loads contacts through ContactBatchHandler; a non-empty result goes to
 * PopulateTask, which processes it in batches of 100 and binds it to the list. startUpdate sends
 * the bound list to UpdateTask, which writes it back in batches and then queries again. Each task
 * sends 0 through notifyAction as it starts and batch percentages while running, and -1 ends a
 * query that finds nothing or a finished populate. The task fields track running tasks so a new
 * query cancels older work and onDestroy cancels all three.
 */
package angel.twitch.contactnumberformatter.app.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import angel.twitch.contactnumberformatter.app.AppState;
import angel.twitch.contactnumberformatter.app.fragment.list.ContactBatchHandler;
import angel.twitch.contactnumberformatter.app.model.AppParameters;
import angel.twitch.contactnumberformatter.app.model.ContactList;
import angel.twitch.contactnumberformatter.app.model.PhoneTypeLabels;
import angel.twitch.contactnumberformatter.app.option.SortOrder;

/**
 * Wraps a ContactListBinder instance to look like a fragment.
 *
 * Most the work done here is async tasks to perform the following:
 * 1) Scan ContactsContract
 * 2) Bind ContactsContract records to List
 * 3) Apply formatting to bound records
 * 4) In a batch, update ContactsContract from formatted list
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class EntityFragment extends BaseEntityFragment {
    // Each field holds the running task of its kind, or null; tasks clear their own field when
    // they finish or are cancelled.
    private QueryTask queryTask;
    private PopulateTask populateTask;
    private UpdateTask updateTask;
    // Static, so it is shared by every instance and replaced in each onCreate; populateContacts
    // hands it to each new PopulateTask.
    private static PhoneTypeLabels typeLabels;

    // Required empty public constructor
    public EntityFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Log.i("App:Entity PFragAsync", "initializeListener()");
        setupListeners();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("App:Entity PFragAsync", "onCreate(Async)");
        super.onCreate(savedInstanceState);
        // A new fragment starts with no tasks tracked.
        queryTask = null;
        populateTask = null;
        updateTask = null;
        typeLabels = new PhoneTypeLabels(getResources());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The host is cast without a check, so an activity that does not implement
        // OnListReadyListener makes this throw ClassCastException; a null activity is skipped.
        OnListReadyListener listener = (OnListReadyListener) getActivity();
        if (listener != null)
            listener.onListReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so no task touches the destroyed view afterwards.
        if (queryTask != null)
            queryTask.cancel(true);
        if (populateTask != null)
            populateTask.cancel(true);
        if (updateTask != null)
            updateTask.cancel(true);
    }

    // The container Activity must implement this interface so the frag can deliver messages
    public interface OnListReadyListener {
        /**
         * Called when the fragment is ready and view is available
         */
        void onListReady();
    }

    public void startUpdate() {
        // Writes back whatever ContactList the binder currently holds.
        this.runUpdate(listController.getContacts());
    }

    public void applySortOrder(SortOrder order) {
        listController.sortContacts(order);
    }

    public void refresh() {
        this.queryContacts();
    }

    private ContentResolver getResolver() {
        Activity activity = getActivity();
        // Null when detached; UpdateTask checks for a null resolver and then writes nothing.
        return activity != null ? activity.getContentResolver() : null;
    }

    private void setupListeners() {
        // The select-all box is wired here, after super.onCreateView has assigned it.
        selectAllCheckBox.setOnClickListener(this::onSelectAllClicked);
    }

    // Checked selects every contact, unchecked clears the selection.
    private void onSelectAllClicked(View view) {
        if (((CheckBox) view).isChecked())
            this.listController.selectAll();
        else
            this.listController.deselectAll();
    }

    private void runUpdate(ContactList contacts) {
        // Each save creates a new task because an AsyncTask can execute only once.
        updateTask = new UpdateTask(getResolver());
        updateTask.execute(contacts);
    }

    private void queryContacts() {
        // Cancelling both the query and any populate before starting anew keeps an older run from
        // binding stale results over the new one.
        if (queryTask != null) {
            Log.w("App:Entity PFragAsync", "AsyncTask Cancel (Query ContactsContract)");
            queryTask.cancel(true);
            queryTask = null;
        }
        if (populateTask != null) {
            Log.w("App:Entity PFragAsync", "AsyncTask Cancel (Populate 1)");
            populateTask.cancel(true);
            populateTask = null;
        }
        queryTask = new QueryTask();
        queryTask.execute(getResolver());
    }

    private void populateContacts(ContactList contacts) {
        // The old task is cancelled; its onCancelled later clears populateTask only while it still
        // refers to that old task.
        if (populateTask != null) {
            Log.w("App:Entity PFragAsync", "AsyncTask Cancel (Populate 2)");
            populateTask.cancel(true);
        }

        // Parameters are read from AppState now, so a populate uses the settings in force when it
        // starts.
        populateTask = new PopulateTask(AppState.getParameters(), typeLabels);
        populateTask.execute(contacts);
    }

    private class QueryTask extends AsyncTask<ContentResolver, Void, ContactList> {
        /**
         * Cleared in onCancelled; the UI-thread callbacks check it so a cancelled task leaves the
         * view and the listener alone.
         */
        boolean active = true;

        @Override
        protected ContactList doInBackground(ContentResolver... contentResolvers) {
            return doQuery(contentResolvers);
        }

        protected ContactList doQuery(ContentResolver... contentResolvers) {
            // Only the first resolver passed to execute is used.
            ContactList contacts = ContactBatchHandler.loadContacts(contentResolvers[0]);
            publishProgress();
            return contacts;
        }

        @Override
        protected void onPostExecute(ContactList contacts) {
            finishQuery(contacts);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            active = false;
            // A newer task may already stand here; only this task's own reference is cleared.
            if (queryTask == this)
                queryTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, sending 0 to mark the start.
            if (active)
                notifyAction(0);
        }

        protected void finishQuery(ContactList contacts) {
            if (active) {
                // An empty result ends the run here with a toast and event -1; otherwise
                // PopulateTask takes over and sends -1 itself when it finishes.
                if (contacts.size() > 0)
                    populateContacts(contacts);
                else {
                    showToast("0 Contacts found");
                    notifyAction(-1);
                }
            }
            // Cleared whether or not a populate follows; the populate is tracked separately in
            // populateTask.
            queryTask = null;
        }
    }

    private class PopulateTask extends AsyncTask<ContactList, Integer, ContactList> {
        boolean active = true;
        private final AppParameters parameters;
        private final PhoneTypeLabels typeLabels;

        @Override
        protected ContactList doInBackground(ContactList... contacts) {
            return doPopulate(contacts);
        }

        PopulateTask(AppParameters parameters, PhoneTypeLabels typeLabels) {
            super();
            this.parameters = parameters;
            this.typeLabels = typeLabels;
        }

        protected ContactList doPopulate(ContactList... contacts) {
            int maxBatch = 100;
            // The batch count for the list at 100 contacts per batch comes from
            // ContactBatchHandler.countBatches.
            int qty = ContactBatchHandler.countBatches(contacts[0], maxBatch);
            ContactList current = contacts[0];
            // the first batch is always processed
            int i = 0;
            do {
                ContactBatchHandler.processBatch(parameters, typeLabels, current, i);
                // The float division keeps small fractions from rounding to 0: with qty 3, batch
                // index 0 gives 1/3*100 = 33.3, published as 33, then 66 and 100.
                float percentDone = (float) (i + 1) / qty * 100f;
                publishProgress((int) percentDone);
                // Logs only every tenth batch, e.g. after batches 10, 20 and 30.
                if ((i + 1) % 10 == 0)
                    Log.i("App:Entity PFragAsync", "batch #:" + (i + 1) + ", total:" + qty + "POPULATE percent Complete:" + percentDone);
                // Checked after each batch, so a cancel stops at a batch boundary; the partly
                // processed list is returned but, being cancelled, reaches onCancelled rather than
                // finishPopulate.
                if (isCancelled()) {
                    Log.w("App:Entity PFragAsync", "POPULATE cancelled");
                    break;
                }
                i++;
            } while (i < qty);
            // Returns the same list that was passed in, after processBatch has run over each
            // batch.
            return current;
        }

        @Override
        protected void onPostExecute(ContactList contacts) {
            finishPopulate(contacts);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            active = false;
            // A newer task may already stand here; only this task's own reference is cleared.
            if (populateTask == this)
                populateTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (active)
                notifyAction(0);
        }

        protected void finishPopulate(ContactList contacts) {
            if (active) {
                // Binds the processed list, rechecks select-all to match, then sends -1 to end the
                // progress run.
                listController.setContacts(contacts);
                selectAllCheckBox.setChecked(true);
                notifyAction(-1);
            }
            populateTask = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread for each publishProgress call from doPopulate.
            reportProgress(values);
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is the single percentage published per batch.
            if (active)
                notifyAction(values[0]);
        }
    }

    private class UpdateTask extends AsyncTask<ContactList, Integer, Integer> {
        boolean active = true;
        private final ContentResolver resolver;

        @Override
        protected Integer doInBackground(ContactList... contacts) {
            return doUpdate(contacts);
        }

        UpdateTask(ContentResolver resolver) {
            super();
            this.resolver = resolver;
        }

        protected Integer doUpdate(ContactList... updateContainer) {
            int returnNumUpdated = 0;
            // Without a resolver or a list nothing is written and 0 is returned.
            if (resolver != null && updateContainer.length > 0 && updateContainer[0] != null) {
                int maxBatch = 100;
                ContactList updateList = updateContainer[0];
                // A qty of 0 skips the loop, so 0 updates are reported.
                int qty = ContactBatchHandler.countBatchesFor(updateList, maxBatch);
                for (int i = 0; i < qty; i++) {
                    // Adds each batch's count from applyBatch to the total shown in the toast.
                    returnNumUpdated += ContactBatchHandler.applyBatch(resolver, updateList, i);
                    float percentDone = (float) (i + 1) / qty * 100f;
                    publishProgress((int) percentDone);
                    if ((i + 1) % 10 == 0)
                        Log.i("App:Entity PFragAsync", "batch #:" + (i + 1) + ", total:" + qty + "UPDATE percent Complete:" + percentDone);
                    // Checked after each batch; batches already applied stay written when the task
                    // stops.
                    if (isCancelled()) {
                        Log.w("App:Entity PFragAsync", "UPDATE cancelled");
                        break;
                    }
                }
            }
            return returnNumUpdated;
        }

        @Override
        protected void onPostExecute(Integer numUpdated) {
            finishUpdate(numUpdated);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            active = false;
            updateTask = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (active)
                notifyAction(0);
        }

        protected void finishUpdate(Integer numUpdated) {
            super.onPostExecute(numUpdated);
            if (active) {
                showToast("Contacts updated:" + numUpdated);
                // After a completed update the list is queried again, and that query's tasks then
                // send the progress events, including the closing -1.
                queryContacts();
            }
            // A second save may have started a newer task; only this task's own reference is
            // cleared.
            if (updateTask == this)
                updateTask = null;
        }

        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
            if (active)
                notifyAction(values[0]);
        }
    }
}
