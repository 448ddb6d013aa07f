/*
 * A mutable holder whose fields are package-private, so CallRecordDao reads them directly when it
 * builds its row; code outside the package reaches them only through the setters and the start and
 * end time getters.
 */
package hk.garlevel.ucall.data;

/**
 * The app's own record of one call-back call, kept in the calllog table by CallRecordDao. Times
 * are in milliseconds; callCount holds the talk time in seconds and duration the charged amount
 * that CallLogManager works out from it.
 */
public final class CallRecord {
    /**
     * Stays -1 until setId stores a row id; CallRecordDao.update finds its row by this value.
     */
    int id = -1;
    String phoneNumber = "";
    String name = "";
    Long startTime;
    Long endTime;
    Long lastUpdateTime;
    /**
     * Strings that start at "0" and go into the callcount and duration columns unchanged.
     */
    String callCount = "0";
    String duration = "0";
    int state;

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Long getStartTime() {
        return startTime;
    }

    public final void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public final Long getEndTime() {
        return endTime;
    }

    /** Set at hang-up, before CallLogManager.updateRecord works out the talk time. */
    public final void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public final void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public final void setCallCount(String callCount) {
        this.callCount = callCount;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
