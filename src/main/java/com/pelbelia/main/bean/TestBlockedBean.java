/*
 * Holds one blocked-list entry as four strings. The constructor sets them once and only getters
 * read them back, so an entry cannot change after it is built.
 */
package com.pelbelia.main.bean;

/**
 * One entry of the blocked list: date, user ID, reason and penalty.
 */
public class TestBlockedBean {
    private String time;
    private String userId;
    private String reason;
    private String penalty;

    /**
     * Values are stored as given, with no check, so a null argument comes back as null from its
     * getter.
     */
    public TestBlockedBean(String time, String userId, String reason, String penalty) {
        this.time = time;
        this.userId = userId;
        this.reason = reason;
        this.penalty = penalty;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getReason() {
        return reason;
    }

    public String getPenalty() {
        return penalty;
    }
}
