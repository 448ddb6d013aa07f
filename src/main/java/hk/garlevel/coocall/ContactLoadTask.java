package hk.garlevel.coocall;

import android.os.AsyncTask;

public final class ContactLoadTask extends AsyncTask {

    private ContactActivity activity;

    public ContactLoadTask(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        activity.contacts = UCallApplication.getEngine()
                .getCallLogManager().searchRecords(
                        activity.searchText.toLowerCase());
        // Puts contactHelper first unless the top result is already the "免费客服" entry with the
        // user's own number. An empty result still gets the helper row.
        if (activity.contacts.size() > 0) {
            if (!activity.contacts.get(0).getName().equals("免费客服") || !activity.contacts.get(0).getNumber().equals(activity.ownPhoneNumber)) {
                activity.contacts.add(0, activity.contactHelper);
            }
        } else {
            activity.contacts.add(0, activity.contactHelper);
        }
        // The letter index is built from the final list, after the helper row is inserted.
        activity.buildLetterIndex();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Integer) result);
        activity.adapter.notifyDataSetChanged();
        activity.emptyView.setText("没有联系人");
    }
}
