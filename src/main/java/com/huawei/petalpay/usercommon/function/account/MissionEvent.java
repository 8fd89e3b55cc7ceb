/*
 * Data holder for a foreground mission's result: the id that routes it to the right listener, a
 * result code, and the result intent.
 */
package com.huawei.petalpay.usercommon.function.account;

import android.content.Intent;

public class MissionEvent {
    private Intent data;
    private String id;
    private int resultCode;

    public Intent getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
