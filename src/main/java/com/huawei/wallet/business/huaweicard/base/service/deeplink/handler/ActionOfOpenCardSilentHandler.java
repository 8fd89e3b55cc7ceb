/*
 * Handles the silent open-card action by starting OpenCardSubNaviNewActivity directly, with no
 * status query first. Other actions return false so the next handler can be tried.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardSubNaviNewActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ActionOfOpenCardSilentHandler extends AbsActionHandler {
    @Override
    public boolean handle(
        @NonNull Activity activity,
        @NonNull DeeplinkData data) {
        if (!TextUtils.equals("com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD_SILENT", data.getAction())) {
            return false;
        }

        // handleLegacyData runs before any field is read, so the extras below see the data as that
        // method leaves it.
        handleLegacyData(data);
        SafeIntent safeIntent =
            BasicRouteUtil.createIntentFromParams(data.getBankId(), null);
        safeIntent.setClass(activity, OpenCardSubNaviNewActivity.class);
        // Source, channel and bank fields are copied as extras under fixed keys, and null values
        // are put as null extras.
        safeIntent.putExtra("sourceid", data.getSourceId());
        safeIntent.putExtra("channel", data.getChannel());
        safeIntent.putExtra("extend", data.getExtend());
        safeIntent.putExtra("channel_ext", data.getChannelExt());
        safeIntent.putExtra("subChannel", data.getSubChannel());
        safeIntent.putExtra("bankId", data.getBankId());
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        return true;
    }
}
