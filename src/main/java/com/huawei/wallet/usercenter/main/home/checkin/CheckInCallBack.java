package com.huawei.wallet.usercenter.main.home.checkin;

/**
 * Implemented by the host of the check-in views, so they can change its tab and refresh its
 * service card.
 */
public interface CheckInCallBack {
    /**
     * make tab clickable or not
     *
     * @param clickable whether can click
     */
    void setTabClickable(boolean clickable);

    /**
     * update tab visibility
     *
     * @param visible visible
     */
    void setTabVisible(boolean visible);

    /**
     * refresh service card content
     */
    void refreshServiceCard();
}
