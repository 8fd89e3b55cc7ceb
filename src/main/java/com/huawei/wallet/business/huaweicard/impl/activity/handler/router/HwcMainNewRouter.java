/*
 * Router that, after the default cleanup, opens HuaweiCardMainActivity for the event's bank. It
 * passes the raw user-query string and the common extras, and reuses an existing instance when one
 * is present.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.router;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 跳转到华卡主页
 *
 */
public class HwcMainNewRouter extends AbsDrainageRouter {
    public static final String NAME = HwcMainNewRouter.class.getSimpleName();

    @Override
    public void jumpToPage(@NonNull Activity activity, @NonNull EntranceEvent event) {
        SafeIntent intent = BasicRouteUtil.createIntentFromParams(event.getBankId(), null);
        intent.setClass(activity, HuaweiCardMainActivity.class);
        intent.putExtra("hcard_detail_infos", event.getHcardUserResponse());
        // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP: an existing
        // HuaweiCardMainActivity in the task is brought to the top, pages above it are closed, and
        // it receives the new intent instead of being recreated.
        intent.addFlags(603979776);

        SafeStartActivityUtil.startActivityPlain(activity, putCommonExtras(intent, activity));
    }

    @Override
    public String getRouterName() {
        return NAME;
    }
}
