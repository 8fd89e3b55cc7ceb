/*
 * Router that, after the default cleanup, opens SubCardOpenEntranceActivity for the event's bank.
 * The second parameter is fixed at "2", and only FLAG_ACTIVITY_CLEAR_TOP is set. It adds no common
 * extras.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.router;

import android.app.Activity;

import android.content.Intent;
import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.SubCardOpenEntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 掌上岛发子卡
 *
 */
public class OpenSubCardNaviRouter extends AbsDrainageRouter {
    public static final String NAME = OpenSubCardNaviRouter.class.getSimpleName();

    @Override
    public void jumpToPage(@NonNull Activity activity, @NonNull EntranceEvent event) {
        SafeIntent intent = BasicRouteUtil.createIntentFromParams(event.getBankId(), "2");
        intent.setClass(activity, SubCardOpenEntranceActivity.class);
        intent.putExtra("bankId", event.getBankId());
        // setFlags replaces any flags set earlier on this intent, including any set by
        // createIntentFromParams, and leaves only FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // putCommonExtras is not applied, so the channel default and other launching extras are
        // not forwarded.
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    @Override
    public String getRouterName() {
        return NAME;
    }
}
