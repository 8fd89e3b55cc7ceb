/*
 * Router that opens OpenLiteCardNaviActivity from fixed parameters rather than the event. It adds
 * the common extras plus a smooth2Second flag and a one-item JSON list of chosen services. Its
 * empty prepareBeforeJump keeps the open pages.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler.router;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardNaviActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 开通小额卡引导跳转行为
 *
 */
public class OpenLiteCardNaviRouter extends AbsDrainageRouter {
    public static final String NAME = OpenLiteCardNaviRouter.class.getSimpleName();

    @Override
    public void prepareBeforeJump() {
        // 跳转前不关闭华卡页面
    }

    @Override
    public void jumpToPage(@NonNull Activity activity, @NonNull EntranceEvent event) {
        // Uses the fixed values "LITE" and "3" instead of the event's bank id, and the event is
        // not read anywhere in this method.
        SafeIntent intent = BasicRouteUtil.createIntentFromParams("LITE", "3");
        intent.setClass(activity, OpenLiteCardNaviActivity.class);
        intent.addFlags(603979776);

        SafeIntent smoothIntent = putCommonExtras(intent, activity);
        // Added after putCommonExtras, so these two values are set last. liteChosenService holds a
        // JSON array with one localized string, shaped like ["<title text>"].
        smoothIntent.putExtra("smooth2Second", true);
        String[] serviceArray = new String[]{activity.getString(R.string.huaweicard_lite_open_page_title_coin_desc)};
        smoothIntent.putExtra("liteChosenService", new Gson().toJson(serviceArray));

        SafeStartActivityUtil.startActivityPlain(activity, smoothIntent);
    }

    @Override
    public String getRouterName() {
        return NAME;
    }
}
