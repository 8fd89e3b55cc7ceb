/*
 * Router that, after the default cleanup, opens OpenCardNaviActivity carrying only the common
 * extras; the event is not read.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.router;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 开通掌上岛引导页
 *
 */
public class OpenCardNaviRouter extends AbsDrainageRouter {
    public static final String NAME = OpenCardNaviRouter.class.getSimpleName();

    @Override
    public void jumpToPage(@NonNull Activity activity, @NonNull EntranceEvent event) {
        SafeIntent intent = new SafeIntent(new Intent(activity, OpenCardNaviActivity.class));
        // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP, so an existing
        // navigation page is reused and pages above it are closed.
        intent.addFlags(603979776);

        SafeStartActivityUtil.startActivityPlain(activity, putCommonExtras(intent, activity));
    }

    @Override
    public String getRouterName() {
        return NAME;
    }
}
