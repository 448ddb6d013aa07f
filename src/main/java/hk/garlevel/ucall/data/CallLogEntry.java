/*
 * Holds one call log row as an immutable value; the constructor turns a null number or name into
 * an empty string so screens can show and compare them without null checks, and compareTo orders
 * entries by date alone.
 */
package hk.garlevel.ucall.data;

/**
 * One row of the call log screen, taken either from the app's own calllog table (storage type 0)
 * or from the system call log (storage type 1). The type is a CallLog.Calls type (1 incoming,
 * 2 outgoing, 3 missed) and the duration is in seconds.
 */
public final class CallLogEntry implements Comparable<CallLogEntry> {
    private final int id;
    private final int storageType;
    private final String number;
    private final String name;
    private final long date;
    private final int type;
    private final long duration;

    CallLogEntry(int id, int storageType, String number, String name, long date, int type, long duration) {
        this.id = id;
        this.storageType = storageType;
        this.number = number == null ? "" : number;
        this.name = name == null ? "" : name;
        this.date = date;
        this.type = type;
        this.duration = duration;
    }

    public final int getId() {
        return id;
    }

    public final int getStorageType() {
        return storageType;
    }

    public final String getNumber() {
        return number;
    }

    public final String getName() {
        return name;
    }

    public final long getDate() {
        return date;
    }

    public final int getType() {
        return type;
    }

    public final long getDuration() {
        return duration;
    }

    /** Newest first. */
    @Override
    public final int compareTo(CallLogEntry other) {
        // Compares the two dates instead of subtracting them, so a gap too large for an int cannot
        // overflow; for dates 200 and 100 the entry at 200 gets -1 and sorts first, and equal
        // dates give 0.
        return date < other.date ? 1 : (date > other.date ? -1 : 0);
    }
}
