/*
 * Never intercepts the bind-card entry: doSupportedBefore returns false for every status, so the
 * flow is left to the caller.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;

import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;

public class BindCardHandler extends DefaultHandler {
    @Override
    public boolean doSupportedBefore(Activity activity, EntranceEvent mEntranceEvent, String status) {
        // 绑卡不拦截
        return false;
    }
}
