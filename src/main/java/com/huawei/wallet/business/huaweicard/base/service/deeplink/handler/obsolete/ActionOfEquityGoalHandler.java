/*
 * Handles the open-page deeplink for equity detail. handle matches the action and reads the goal
 * and bank id. openEquityWithGoal then copies descriptive query parameters from the URI that
 * launched the current activity into a new intent aimed at EntranceActivity with an equity-detail
 * action. The page content therefore comes from the activity's own launching intent data, not from
 * the DeeplinkData fields.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.obsolete;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.AbsActionHandler;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.handler.DeeplinkData;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ActionOfEquityGoalHandler extends AbsActionHandler {
    public static final String ACTION_OPEN_PAGE = "com.huawei.wallet.huaweicard.openpage";
    public static final String TAG = "ActionOfEquityGoalHandler";

    @Override
    public boolean handle(@NonNull Activity activity, @NonNull DeeplinkData deeplinkData) {
        if (!TextUtils.equals(deeplinkData.getAction(), ACTION_OPEN_PAGE)) {
            return false;
        }
        LogHuaweiCard.info(TAG, "deal action... | action = com.huawei.wallet.huaweicard.openpage", false);
        String goal = deeplinkData.getGoal();
        // Only the goal's length is logged, never its text. An empty or null goal skips this log
        // line but still proceeds to the launch.
        if (!TextUtils.isEmpty(goal)) {
            LogHuaweiCard.info(TAG, "deal equity link with goal... | goal_length = " + goal.length(), false);
        }
        openEquityWithGoal(activity, goal, deeplinkData.getBankId());
        return true;
    }

    public void openEquityWithGoal(Activity activity, String str, String str2) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "openEquityWithGoal activity is null", false);
            return;
        }
        LogHuaweiCard.info(TAG, "openEquityWithGoal", false);
        DeeplinkData deeplinkData = new DeeplinkData();
        deeplinkData.setBankId(str2);
        handleLegacyData(deeplinkData);
        // The activity's current intent is wrapped in SafeIntent and its data URI is queried once
        // per key, so each extra reflects the URI that started this activity.
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        String queryParam = HuaweiCardCommonUtil.getQueryParam(safeIntent.getData(), "name");
        String queryParam2 = HuaweiCardCommonUtil.getQueryParam(safeIntent.getData(), "imgUrl");
        String queryParam3 = HuaweiCardCommonUtil.getQueryParam(safeIntent.getData(), "summary");
        String queryParam4 = HuaweiCardCommonUtil.getQueryParam(safeIntent.getData(), "description");
        String queryParam5 = HuaweiCardCommonUtil.getQueryParam(safeIntent.getData(), "SummaryTwo");
        String queryParam6 = HuaweiCardCommonUtil.getQueryParam(safeIntent.getData(), "DescriptionTwo");
        SafeIntent createIntentFromParams = BasicRouteUtil.createIntentFromParams(deeplinkData.getBankId(), null);
        createIntentFromParams.setClass(activity, EntranceActivity.class);
        createIntentFromParams.setAction("com.huawei.huaweicard.intent.action.EquityDetail_param");
        // Query keys are renamed on the way into extras: imgUrl becomes icon_url, SummaryTwo
        // becomes summary2 and DescriptionTwo becomes description2. The keys name, summary and
        // description keep their names.
        createIntentFromParams.putExtra("icon_url", queryParam2);
        createIntentFromParams.putExtra("name", queryParam);
        createIntentFromParams.putExtra("summary", queryParam3);
        createIntentFromParams.putExtra("description", queryParam4);
        createIntentFromParams.putExtra("summary2", queryParam5);
        createIntentFromParams.putExtra("description2", queryParam6);
        // The bankId extra is the raw bank id argument, not the value read back from the
        // DeeplinkData that went through handleLegacyData.
        createIntentFromParams.putExtra("bankId", str2);
        SafeStartActivityUtil.startActivityPlain(activity, createIntentFromParams);
    }
}
