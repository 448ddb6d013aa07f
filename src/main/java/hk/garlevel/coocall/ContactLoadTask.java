package hk.garlevel.coocall;

import android.os.AsyncTask;

import hk.garlevel.ucall.data.ContactItem;

import java.util.ArrayList;

public final class ContactLoadTask extends AsyncTask {

    private ContactActivity activity;

    public ContactLoadTask(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // A copy, so the helper row never goes into the manager's cached list, and the list shown
        // is only replaced in onPostExecute.
        ArrayList<ContactItem> contacts = new ArrayList<ContactItem>(UCallApplication.getEngine()
                .getCallLogManager().searchRecords(
                        activity.searchText.toLowerCase()));
        // Puts contactHelper first unless the top result is already the "免费客服" entry with the
        // service number. An empty result still gets the helper row.
        if (contacts.size() > 0) {
            if (!contacts.get(0).getName().equals("免费客服") || !contacts.get(0).getPhoneNumber().equals(activity.servicePhone)) {
                contacts.add(0, activity.contactHelper);
            }
        } else {
            contacts.add(0, activity.contactHelper);
        }
        return contacts;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.contacts = (ArrayList<ContactItem>) result;
        // The letter index is built from the final list, after the helper row is inserted.
        activity.buildLetterIndex();
        activity.adapter.notifyDataSetChanged();
        activity.emptyView.setText("没有联系人");
    }
}
