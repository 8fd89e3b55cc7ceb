/*
 * Router that opens DrainageActivity for the event's bank with the common extras and no transition
 * animation. It keeps every open page, because prepareBeforeJump is overridden with an empty body.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.router;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.impl.activity.DrainageActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 掌上岛卡证件更新
 *
 */
public class HwcIdentityRouter extends AbsDrainageRouter {
    public static final String NAME = HwcIdentityRouter.class.getSimpleName();

    @Override
    public void prepareBeforeJump() {
        // 跳转前不关闭华卡页面
    }

    @Override
    public void jumpToPage(@NonNull Activity activity, @NonNull EntranceEvent event) {
        SafeIntent intent = BasicRouteUtil.createIntentFromParams(event.getBankId(), null);
        intent.setClass(activity, DrainageActivity.class);
        // Set before putCommonExtras, which overwrites it when the launching intent has a
        // non-empty bankId; for example, event bank A with launching bankId B ends as B.
        intent.putExtra("bankId", event.getBankId());

        SafeStartActivityUtil.startActivityPlain(activity, putCommonExtras(intent, activity));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public String getRouterName() {
        return NAME;
    }
}
