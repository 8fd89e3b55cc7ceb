/*
 * Handles the lite-card detail action by opening OpenLiteCardNaviActivity. Unlike the other
 * handlers, it ignores any bank id in the deeplink and always uses the fixed value "LITE". It also
 * does not call handleLegacyData.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardNaviActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ActionOfOpenLiteCardHandler extends AbsActionHandler {
    public static final String TAG = ActionOfOpenLiteCardHandler.class.getSimpleName();

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData data) {
        if (!TextUtils.equals("com.huawei.huaweicard.intent.action.OPEN_LITE_CARD_DETAIL_PAGE", data.getAction())) {
            return false;
        }

        LogHuaweiCard.info(TAG, "open lite card detail page...", false);
        // The route params are built from constants rather than from the deeplink. The same "LITE"
        // string is also put under the bankId extra, so both must change together if the value
        // changes.
        SafeIntent safeIntent = BasicRouteUtil.createIntentFromParams("LITE", "3");
        safeIntent.putExtra("bankId", "LITE");
        safeIntent.putExtra("smooth2Second", true);
        safeIntent.putExtra("channel", data.getChannel());
        safeIntent.putExtra("channel_ext", data.getChannelExt());
        safeIntent.putExtra("extend", data.getExtend());
        safeIntent.putExtra("liteChosenService", data.getLiteChosenService());
        safeIntent.setClass(activity, OpenLiteCardNaviActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        return true;
    }
}
