/*
 * Gathers what an add-pass operation reports back: an int result, the stored database row for the
 * pass, whether the pass data update succeeded, and a device serial string. Values are set and
 * read through simple accessors with no validation.
 */
package com.huawei.wallet.base.pass.model;

import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;

public class PassAddResultInfo {
    private String amberOldLinkDeviceSN;

    private PassDBInfo passDBInfo;

    /**
     * Starts at 0 until setPassResult is called. This class gives no meaning to particular values.
     */
    private int passResult;
    /**
     * Defaults to false, so an unset object reports the update as not successful.
     */
    private boolean isUpdatePassDataSuccess;

    public PassDBInfo getPassDBInfo() {
        return this.passDBInfo;
    }

    public void setPassDBInfo(PassDBInfo passDBInfo) {
        this.passDBInfo = passDBInfo;
    }

    public int getPassResult() {
        return this.passResult;
    }

    public void setPassResult(int passResult) {
        this.passResult = passResult;
    }

    public boolean isUpdatePassDataSuccess() {
        return this.isUpdatePassDataSuccess;
    }

    public void setUpdatePassDataSuccess(boolean isUpdatePassDataSuccess) {
        this.isUpdatePassDataSuccess = isUpdatePassDataSuccess;
    }

    /**
     * The value is stored as given, and null is kept.
     */
    public void setAmberOldLinkDeviceSN(String amberOldLinkDeviceSN) {
        this.amberOldLinkDeviceSN = amberOldLinkDeviceSN;
    }

    public String getAmberOldLinkDeviceSN() {
        return this.amberOldLinkDeviceSN;
    }
}
