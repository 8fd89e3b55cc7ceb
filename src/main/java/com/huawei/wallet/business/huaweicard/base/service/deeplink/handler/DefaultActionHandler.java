/*
 * Catch-all handler: unlike the others, it does not check the action, so it takes any deeplink and
 * returns true. It runs handleLegacyData, then forwards the action, the channel fields, the source
 * id and the bank id to EntranceActivity.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class DefaultActionHandler extends AbsActionHandler {
    public static final String TAG = DefaultActionHandler.class.getSimpleName();

    @Override
    public boolean handle(
        @NonNull Activity activity,
        @NonNull DeeplinkData data) {
        LogHuaweiCard.info(TAG, "deal action by default handler... | action = " + data.getAction(), false);
        handleLegacyData(data);

        SafeIntent safeIntent =
            BasicRouteUtil.createIntentFromParams(data.getBankId(), null);
        safeIntent.setClass(activity, EntranceActivity.class);
        // The incoming action string is copied onto the intent unchanged, so EntranceActivity sees
        // the same action that reached this handler, null included.
        safeIntent.setAction(data.getAction());
        safeIntent.putExtra("sourceid", data.getSourceId());
        safeIntent.putExtra("channel", data.getChannel());
        safeIntent.putExtra("channel_ext", data.getChannelExt());
        safeIntent.putExtra("extend", data.getExtend());
        safeIntent.putExtra("subChannel", data.getSubChannel());
        safeIntent.putExtra("bankId", data.getBankId());
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        return true;
    }
}
