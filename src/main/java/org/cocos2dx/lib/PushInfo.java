/*
 * A plain data holder for one stored local notification. Each accessor reads or writes one field
 * unchanged, with times in milliseconds.
 */
package org.cocos2dx.lib;

/**
 * A local notification as stored in the pushInfo table.
 */
public class PushInfo {
    /**
     * Identifies the record, and stays 0 until it is set.
     */
    private int id;
    private long triggerAtMillis;
    /**
     * An int, so the largest repeat interval it can hold is 2,147,483,647 ms, about 24.8 days,
     * while the trigger time is a long.
     */
    private int intervalMillis;
    private int behavior;
    private String title;
    private String message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTriggerAtMillis() {
        return triggerAtMillis;
    }

    public void setTriggerAtMillis(long triggerAtMillis) {
        this.triggerAtMillis = triggerAtMillis;
    }

    public int getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public int getBehavior() {
        return behavior;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
