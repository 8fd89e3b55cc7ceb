/*
 * Shows the new-message count in a TextView and passes the same count on to the wallet badge. The
 * count comes from the hosting activity through IMainAcitivityCallback.
 */
package com.huawei.wallet.usercenter.message;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.IMainAcitivityCallback;

/**
 * message management class
 *
 */
public class HmsMessageManager {

    /**
     * query message number
     *
     * @param activity
     * @param tv
     */
    public void queryMessageNumber(Activity activity, TextView tv) {
        if (null == activity) {
            LogC.d("HmsMessageManager", "null == activity", false);
            return;
        }
        // The activity must implement IMainAcitivityCallback, or this cast throws
        // ClassCastException; tv must also be non-null.
        IMainAcitivityCallback callback = ((IMainAcitivityCallback) activity);
        int newMsgNumber = callback.getNewMsgCount(1);
        if (newMsgNumber > 0) {
            tv.setText(String.valueOf(newMsgNumber));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        // The raw count is passed here even when it is zero or below, after the view has already
        // been hidden.
        MessageTipStatus.setWalletBadgeNumber(activity, newMsgNumber);
    }
}
