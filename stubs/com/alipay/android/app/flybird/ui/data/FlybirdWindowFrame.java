// Stand-in for com.alipay.android.app.flybird.ui.data.FlybirdWindowFrame (the Alipay mobile cashier
// SDK, a payment app that is not rebuilt): one frame (page) of the cashier and the trade result it
// carries; the frames come from the cashier server, which is not here, so a frame carries none.
package com.alipay.android.app.flybird.ui.data;

public class FlybirdWindowFrame {
    private int bizId;

    /** The call-back url that reports a trade status. */
    public static String getCallResult(String scheme, String status, String result) {
        return (scheme == null ? "" : scheme) + "?resultStatus=" + status + "&result=" + (result == null ? "" : result);
    }

    public void setmBizId(int bizId) {
        this.bizId = bizId;
    }

    public boolean isNoBack() {
        return false;
    }

    public String getEndCode() {
        return null;
    }

    public String getMemo() {
        return null;
    }

    public String getResult() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    /** -1: the frame sets no keyboard status. */
    public int getKeyboardStatus() {
        return -1;
    }

    public String getmTpId() {
        return null;
    }

    public String formatResult() {
        return null;
    }
}
