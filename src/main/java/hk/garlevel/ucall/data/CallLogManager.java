/*
 * Tracks the call in progress as one reused CallRecord and searches the device contacts.
 * createRecord inserts a row through CallRecordDao and keeps its id, and saveRecord and
 * updateRecord then rewrite that same row, so createRecord must come first for each call. Contact
 * search works on a list cached from ContactStore.loadContacts that reloadRecords and
 * searchAfterReload refresh. Match positions are written onto the shared ContactItem objects
 * themselves. A static counter and a per-instance counter hand out sequence numbers and nonces
 * under synchronization.
 */
package hk.garlevel.ucall.data;

import hk.garlevel.ucall.helper.ContactStore;

import java.util.ArrayList;

public final class CallLogManager {
    public static boolean defaultEnabled = true;
    private static int sequence = 1;

    /**
     * The counter is static and synchronized, so it is shared by all instances and no two callers
     * get the same value. It returns the value and then increments it, so the first call yields 1.
     */
    public static synchronized int nextSequence() {
        return sequence++;
    }

    private CallRecord currentRecord;

    private int callCount;
    private int dialCount;
    private int dialState;

    @SuppressWarnings("unused")
    private int state;

    private String phoneNumber;
    private String name;
    private long lastTime;
    private long lastUpdateTime;

    /**
     * Raw list of ContactItem, loaded lazily on the first search. A blank query returns this very
     * list, so a caller that changes the returned list changes the cache.
     */
    private ArrayList cachedList;
    /**
     * Set after a non-blank search, so that the next blank query knows there are highlight offsets
     * to clear.
     */
    private boolean searching;
    private int nonce;

    CallLogManager() {
        this.callCount = 0;
        this.dialCount = 0;
        this.dialState = 0;
        this.state = 0;
        this.phoneNumber = "";
        this.name = "";
        this.currentRecord = new CallRecord();
        this.cachedList = null;
        this.searching = false;
        this.nonce = 10000;
    }

    /**
     * Returns the name of the first contact, in list order, whose number contains the last 11
     * characters of s (only when s is longer than 11) or the last 8 characters (only when s is
     * longer than 8). Input of 8 characters or fewer never matches. The contacts are reloaded on
     * each call rather than taken from cachedList.
     */
    public static String lookupName(final String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        final ArrayList contacts = ContactStore.loadContacts();
        for (int i = 0; i < contacts.size(); ++i) {
            final ContactItem item = (ContactItem) contacts.get(i);
            final String phoneNumber = item.getPhoneNumber();
            final String name = item.getName();
            // Example: s = "13812345678" has 11 characters, so the 11-character test is skipped
            // and only the tail "12345678" is searched for in each number.
            if (s.length() <= 11 || phoneNumber.indexOf(s.substring(s.length() - 11)) == -1) {
                if (s.length() > 8 && phoneNumber.indexOf(s.substring(s.length() - 8)) != -1) {
                    return name;
                }
            }
            else {
                return name;
            }
        }
        return "";
    }

    /**
     * Overwrites the single currentRecord instead of allocating one, so a record returned earlier
     * changes as well. The id is set to -1 before the insert and stays -1 when
     * CallRecordDao.insert reports failure with -1.
     */
    public final CallRecord createRecord(final String phoneNumber, final String name) {
        this.currentRecord.setId(-1);
        this.currentRecord.setPhoneNumber(phoneNumber);
        this.currentRecord.setName(name);
        this.currentRecord.setStartTime(Long.valueOf(System.currentTimeMillis()));
        this.currentRecord.setLastUpdateTime(Long.valueOf(System.currentTimeMillis()));
        this.currentRecord.setCallCount("0");
        this.currentRecord.setDuration("0");
        this.currentRecord.setState(0);
        final int insert = CallRecordDao.insert(this.currentRecord);
        if (insert != -1) {
            this.currentRecord.setId(insert);
        }
        return this.currentRecord;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Matches s as a plain substring against the phone number, then the name, then the pinyin,
     * then the initials, and the first field that matches decides. Only phone and name matches
     * record highlight offsets, with end = start + s.length(). Example: s = "138" against phone
     * "13812345678" gives a phone match from 0 to 3, and the name is not checked.
     */
    public final ArrayList searchRecords(final String s) {
        final ArrayList<ContactItem> list = new ArrayList<ContactItem>();
        if (this.cachedList == null) {
            this.cachedList = ContactStore.loadContacts();
        }
        // Whitespace-only counts as blank, but a non-blank query is matched untrimmed, so " 13"
        // only matches text that contains the space.
        if (s == null || s.trim().length() == 0) {
            // Highlights are cleared only after a real search, so repeated blank queries skip this
            // loop.
            if (this.searching) {
                for (final ContactItem item : (ArrayList<ContactItem>) this.cachedList) {
                    item.setNameMatchEnd(-1);
                    item.setNameMatchStart(-1);
                    item.setPhoneMatchEnd(-1);
                    item.setPhoneMatchStart(-1);
                }
            }
            this.searching = false;
            return this.cachedList;
        }
        this.searching = true;
        final int length = s.length();
        for (int size = this.cachedList.size(), i = 0; i < size; ++i) {
            final ContactItem item2 = (ContactItem) this.cachedList.get(i);
            // no highlight is left over from an earlier search
            item2.setPhoneMatchStart(-1);
            item2.setNameMatchStart(-1);
            final String phoneNumber = item2.getPhoneNumber();
            if (phoneNumber != null && phoneNumber.length() > 0) {
                final int index = phoneNumber.indexOf(s);
                if (index >= 0) {
                    item2.setPhoneMatchStart(index);
                    item2.setPhoneMatchEnd(index + length);
                    list.add(item2);
                    continue;
                }
            }
            final String name = item2.getName();
            if (name != null && name.length() > 0) {
                final int index2 = name.indexOf(s);
                if (index2 >= 0) {
                    item2.setNameMatchStart(index2);
                    item2.setNameMatchEnd(index2 + length);
                    list.add(item2);
                    continue;
                }
            }
            // Pinyin and initials matches add the item with both highlight starts still -1, so
            // nothing is highlighted for them.
            final String pinyin = item2.getPinyin();
            if (pinyin != null && pinyin.length() > 0 && pinyin.indexOf(s) >= 0) {
                list.add(item2);
            }
            else {
                final String initials = item2.getInitials();
                if (initials == null || initials.length() <= 0 || initials.indexOf(s) < 0) {
                    continue;
                }
                list.add(item2);
            }
        }
        return list;
    }

    /**
     * Use this after the contacts change; searchRecords on its own keeps serving the old cache.
     */
    public final ArrayList searchAfterReload(final String s) {
        this.cachedList = ContactStore.loadContacts();
        return this.searchRecords(s);
    }

    public final void reloadRecords() {
        this.cachedList = ContactStore.loadContacts();
    }

    /**
     * Resets startTime to now, so the elapsed time updateRecord later computes counts from this
     * call and not from createRecord. The write is an update on the id that createRecord obtained.
     */
    public final CallRecord saveRecord() {
        this.currentRecord.setStartTime(Long.valueOf(System.currentTimeMillis()));
        this.currentRecord.setLastUpdateTime(Long.valueOf(System.currentTimeMillis()));
        CallRecordDao.update(this.currentRecord);
        return this.currentRecord;
    }

    public final boolean updateRecord() {
        this.currentRecord.setLastUpdateTime(Long.valueOf(System.currentTimeMillis()));
        // the unit of callCount is second
        final int callCount = (int) ((this.currentRecord.getEndTime() - this.currentRecord.getStartTime()) / 1000L);
        this.currentRecord.setCallCount("" + callCount);
        // 30 per started minute
        this.currentRecord.setDuration("" + (callCount + 59) / 60 * 30);
        return CallRecordDao.update(this.currentRecord);
    }

    /**
     * Steps by one and wraps. Starting from 10000, the first call returns 10001. After 60000 is
     * returned, the next call returns 10000 and then 10001. The method is synchronized on the
     * instance, so concurrent callers get distinct values within a cycle.
     */
    public final synchronized int nextNonce() {
        ++this.nonce;
        if (this.nonce > 60000) {
            this.nonce = 10000;
        }
        return this.nonce;
    }
}
