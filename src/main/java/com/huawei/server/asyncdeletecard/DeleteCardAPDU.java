/*
 * Carries one APDU between device and server. In a server batch, apdu holds the command. In the
 * reply built by convertToDeleteCardApdus, apdu holds response data and sw is set only when the
 * command had a status word.
 */
package com.huawei.server.asyncdeletecard;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeleteCardAPDU {
    private String apdu;
    private int index;
    private String sw;
    private String taskId;

    public String getApdu() {
        return this.apdu;
    }

    public int getIndex() {
        return this.index;
    }

    public String getSw() {
        return this.sw;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setApdu(String apdu) {
        this.apdu = apdu;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
