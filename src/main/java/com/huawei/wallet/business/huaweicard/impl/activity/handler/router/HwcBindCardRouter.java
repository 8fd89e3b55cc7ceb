/*
 * Router that, after the default cleanup of BaseMvpActivity pages, opens DrainageBindCardActivity
 * for the event's bank with the common drainage extras.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.router;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.impl.activity.DrainageBindCardActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 办理卡服务跳转行为
 *
 */
public class HwcBindCardRouter extends AbsDrainageRouter {
    public static final String NAME = HwcBindCardRouter.class.getSimpleName();

    @Override
    public void jumpToPage(@NonNull Activity activity, @NonNull EntranceEvent event) {
        // Builds the intent from the event's bank id with a null second argument, then retargets
        // it to DrainageBindCardActivity.
        SafeIntent intent = BasicRouteUtil.createIntentFromParams(event.getBankId(), null);
        intent.setClass(activity, DrainageBindCardActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, putCommonExtras(intent, activity));
        // overridePendingTransition(0, 0) removes the transition animation between the two pages.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public String getRouterName() {
        return NAME;
    }
}
