/*
 * Carries the outcome of a pass download: an int result code, a text description and, when set,
 * the stored pass row.
 */
package com.huawei.wallet.base.pass.logic.downloadpass;

import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;

public class DownLoadPassResponse {
    /**
     * The codes are 0 to 5 plus 9. Nothing in this class checks that resultCode is one of them.
     */
    public static final int EXIST_DEST_CARD = 3;
    public static final int FAILED = 4;
    public static final int HTTP_RETURN_401 = 5;
    public static final int NOT_P2_SUPPORT = 9;
    public static final int PARAM_ERROR = 1;
    public static final int SPACE_NOT_ENOUGH = 2;
    public static final int SUCCESS = 0;
    /**
     * Filled only through setPassDBInfo, so it stays null unless a caller sets it.
     */
    private PassDBInfo passDBInfo;
    private int resultCode;
    private String resultDesc;

    public DownLoadPassResponse(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    /**
     * Leaves resultCode at the int default 0, which equals SUCCESS, so the response reads as a
     * success until setResultCode is called.
     */
    public DownLoadPassResponse() {
    }

    public PassDBInfo getPassDBInfo() {
        return this.passDBInfo;
    }

    public void setPassDBInfo(PassDBInfo passDBInfo) {
        this.passDBInfo = passDBInfo;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
