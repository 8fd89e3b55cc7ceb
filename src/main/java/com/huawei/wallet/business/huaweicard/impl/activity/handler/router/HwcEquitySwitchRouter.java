/*
 * Router that, after the default cleanup, opens ChangeBenefitActivity. It passes the raw
 * user-query string, the event's bank id and key_from "fromThird". The page starts in a fresh task
 * unless the launching channel is exactly "0".
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.router;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.function.equity.ui.ChangeBenefitActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 服务切换行为
 *
 */
public class HwcEquitySwitchRouter extends AbsDrainageRouter {
    public static final String NAME = HwcEquitySwitchRouter.class.getSimpleName();

    public static final String CHANNEL_DEFAULT = "0";

    @Override
    public void jumpToPage(@NonNull Activity activity, @NonNull EntranceEvent event) {
        SafeIntent intent = BasicRouteUtil.createIntentFromParams(event.getBankId(), null);
        intent.putExtra("bankId", event.getBankId());

        // Builds the intent that is actually started; it targets ChangeBenefitActivity directly.
        SafeIntent newIntent = new SafeIntent(new Intent(activity, ChangeBenefitActivity.class));
        newIntent.putExtra("hcard_detail_infos", event.getHcardUserResponse());
        newIntent.putExtra("bankId", event.getBankId());
        newIntent.putExtra("key_from", "fromThird");

        String originChannel = new SafeIntent(activity.getIntent()).getStringExtra("channel");
        // For any channel other than "0", including a missing one (null), the flags are
        // FLAG_ACTIVITY_CLEAR_TASK | FLAG_ACTIVITY_NEW_TASK, so the page starts in a new task with
        // its old activities cleared.
        if (!TextUtils.equals(originChannel, CHANNEL_DEFAULT)) {
            newIntent.addFlags(32768 | 268435456);
        }

        // putCommonExtras may replace the bankId set above with the launching intent's bankId when
        // that value is non-empty.
        SafeStartActivityUtil.startActivityPlain(activity, putCommonExtras(newIntent, activity));
    }

    @Override
    public String getRouterName() {
        return NAME;
    }
}
