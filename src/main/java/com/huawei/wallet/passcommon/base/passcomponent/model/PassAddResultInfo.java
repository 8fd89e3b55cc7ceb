/*
 * Bundles the outcome of adding a pass: an int result code, the PassDBInfo row involved, a success
 * flag for the pass-data update, and two strings for the previously linked device. All values are
 * plain fields set one by one, with no checks.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

public class PassAddResultInfo {
    private String oldLinkDevicePV;
    private String oldLinkDeviceSN;
    private PassDBInfo passDBInfo;
    /**
     * Defaults to 0 until setPassResult is called, so an unset result cannot be told apart from an
     * explicit 0.
     */
    private int passResult;
    /**
     * Starts false, so the update counts as failed unless a caller sets it to true.
     */
    private boolean isUpdatePassDataSuccess;

    public String getOldLinkDevicePV() {
        return this.oldLinkDevicePV;
    }

    public String getOldLinkDeviceSN() {
        return this.oldLinkDeviceSN;
    }

    public PassDBInfo getPassDBInfo() {
        return this.passDBInfo;
    }

    public int getPassResult() {
        return this.passResult;
    }

    public boolean isUpdatePassDataSuccess() {
        return this.isUpdatePassDataSuccess;
    }

    public void setOldLinkDevicePV(String oldLinkDevicePV) {
        this.oldLinkDevicePV = oldLinkDevicePV;
    }

    public void setOldLinkDeviceSN(String oldLinkDeviceSN) {
        this.oldLinkDeviceSN = oldLinkDeviceSN;
    }

    public void setPassDBInfo(PassDBInfo passDBInfo) {
        this.passDBInfo = passDBInfo;
    }

    public void setPassResult(int passResult) {
        this.passResult = passResult;
    }

    public void setUpdatePassDataSuccess(boolean flag) {
        this.isUpdatePassDataSuccess = flag;
    }
}
