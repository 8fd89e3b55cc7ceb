/*
 * Router that, after the default cleanup, opens the card tab of the wallet home through
 * HuaweiCardPageJumpUtil. It passes a fixed bank id and the string "PayChange", and it ignores the
 * event.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.router;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;

/**
 * 跳转到卡包首页
 *
 */
public class HwcMainLiteRouter extends AbsDrainageRouter {
    public static final String NAME = HwcMainLiteRouter.class.getSimpleName();

    @Override
    public void jumpToPage(@NonNull Activity activity, @NonNull EntranceEvent event) {
        // The bank id is fixed to "CGB" whatever the event carries. putCommonExtras is not
        // applied, so the channel and other launching extras are not forwarded.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", "CGB");

        HuaweiCardPageJumpUtil.getInstance().jumpToWalletHuaweiCardTab(activity, "PayChange", intent);
    }

    @Override
    public String getRouterName() {
        return NAME;
    }
}
