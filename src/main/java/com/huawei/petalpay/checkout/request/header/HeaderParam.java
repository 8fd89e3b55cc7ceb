package com.huawei.petalpay.checkout.request.header;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Adds merchant, token and per-request flags to the common auth header. Both flags default to
 * false.
 */
public class HeaderParam extends PayCommonAuth {
    private String mercNo;
    // This parameter does not need to be carried during WEB payment.
    private String hwAccessToken;
    // This parameter is set to true only in the cashier payment result query scenarios.
    private boolean isLongQuery = false;
    // Set needSign. The default value is false.
    private boolean isNeedSign;

    /**
     * Held weakly so the header does not keep the Context alive. getContext returns null once it
     * is collected, or if setContext was never called.
     */
    private WeakReference<Context> mWeakReference;

    public Context getContext() {
        if (null != mWeakReference) {
            return mWeakReference.get();
        }
        return null;
    }

    public void setContext(Context context) {
        mWeakReference = new WeakReference<>(context);
    }

    public String getHwAccessToken() {
        return hwAccessToken;
    }

    public void setHwAccessToken(String hwAccessToken) {
        this.hwAccessToken = hwAccessToken;
    }

    public boolean isLongQuery() {
        return isLongQuery;
    }

    public void setLongQuery(boolean longQuery) {
        isLongQuery = longQuery;
    }

    public String getMercNo() {
        return mercNo;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }

    public boolean isNeedSign() {
        return isNeedSign;
    }

    public void setNeedSign(boolean needSign) {
        this.isNeedSign = needSign;
    }
}
