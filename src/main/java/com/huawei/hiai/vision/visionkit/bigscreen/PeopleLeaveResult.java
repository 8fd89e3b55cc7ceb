/*
 * Wraps a single people-leave status int that can be read, set and exported as a Bundle.
 */
package com.huawei.hiai.vision.visionkit.bigscreen;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

public class PeopleLeaveResult {
    @SerializedName("people_leave_status")
    private int peopleLeaveStatus;

    public PeopleLeaveResult() {
    }

    public PeopleLeaveResult(int peopleLeaveStatus) {
        this.peopleLeaveStatus = peopleLeaveStatus;
    }

    public int getStatus() {
        return this.peopleLeaveStatus;
    }

    public void setStatus(int status) {
        this.peopleLeaveStatus = status;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The Bundle key is "people_leave_result", not the "people_leave_status" name used for
        // Gson, so readers of this Bundle must use this key.
        bundle.putInt("people_leave_result", this.peopleLeaveStatus);
        return bundle;
    }
}
