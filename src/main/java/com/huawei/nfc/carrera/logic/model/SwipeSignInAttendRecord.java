/*
 * Holds one sign-in activity's record: its code, the ActivitiesItem it belongs to, an int sign-in
 * status and a list of ToBeSubmitRecord counters. The class only stores and returns these values.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class SwipeSignInAttendRecord {
    private ActivitiesItem activitiesItem;
    private String activityCode;
    /**
     * Stays 0 until set. This class defines no status codes and does no checks on the value.
     */
    private int signInStatus;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter hands out that same
     * list, so a change made through either side shows in both. The field is null until set.
     */
    private List<ToBeSubmitRecord> toBeSubmitRecord;

    public ActivitiesItem getActivitiesItem() {
        return this.activitiesItem;
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public int getSignInStatus() {
        return this.signInStatus;
    }

    public List<ToBeSubmitRecord> getToBeSubmitRecord() {
        return this.toBeSubmitRecord;
    }

    public void setActivitiesItem(ActivitiesItem activitiesItem) {
        this.activitiesItem = activitiesItem;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setSignInStatus(int signInStatus) {
        this.signInStatus = signInStatus;
    }

    public void setToBeSubmitRecord(List<ToBeSubmitRecord> toBeSubmitRecord) {
        this.toBeSubmitRecord = toBeSubmitRecord;
    }
}
