/*
 * Always answers that no jump to a splash activity is needed.
 */
package com.huawei.wallet.usercenter.ad.splash;

import android.app.Activity;

public class SlotParamBuilders {
    public boolean isNeedJumpToSpalishActivity(Activity activity, int activityId) {
        return false;
    }
}
