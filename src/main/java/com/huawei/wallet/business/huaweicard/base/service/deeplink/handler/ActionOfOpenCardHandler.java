/*
 * Handles both the activate-card and open-card-wallet actions by asking the server for the user's
 * card status, then routing on the answer. handle accepts either action, runs handleLegacyData,
 * starts queryCardStatus and returns true at once, before the query finishes. The query's callback
 * goes to onQueryResponse, which drops failed replies and passes good ones to routeByQueryResult
 * on the UI thread.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink.handler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ActionOfOpenCardHandler extends AbsActionHandler
{
    public static final String TAG = ActionOfOpenCardHandler.class.getSimpleName();

    @Override
    public boolean handle(
        @NonNull Activity activity,
        @NonNull DeeplinkData data) {
        if (!TextUtils.equals("com.huawei.huaweicard.intent.action.ACTIVE_HUAWEICARD", data.getAction())
            && !TextUtils.equals("com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD_WALLET", data.getAction())) {
            return false;
        }

        handleLegacyData(data);

        // 查询用户状态
        queryCardStatus(activity, data);
        return true;
    }

    public final void queryCardStatus(
        @NonNull Activity activity,
        @NonNull DeeplinkData data)
    {
        // An empty bank id is turned into null, so the request is built with either a non-empty id
        // or null, never an empty string.
        String bankId = null;
        if (!TextUtils.isEmpty(data.getBankId())) {
            bankId = data.getBankId();
        }
        HCardUserQueryRequest request = new HCardUserQueryRequest(bankId);
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(activity,
            response -> onQueryResponse(activity, data, response), request);
    }

    public static void onQueryResponse(
        Activity activity,
        DeeplinkData data,
        HCardUserQueryResponse response)
    {
        // A null response or any non-zero return code is only logged, so the user stays on the
        // current page and nothing is opened.
        if (response == null || response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "query account status error...", false);
            return;
        }
        // runOnUiThread runs the routing on the UI thread, whichever thread delivered the
        // callback.
        activity.runOnUiThread(() -> routeByQueryResult(response, data, activity));
    }

    public static void routeByQueryResult(
        HCardUserQueryResponse response,
        DeeplinkData data,
        Activity activity)
    {
        // 已开卡跳转卡片详情
        if (response.getHcardBasicDetails() != null && response.getHcardBasicDetails().size() > 0) {
            LogHuaweiCard.info(TAG, "queryCardStatus success enter main", false);
            SafeIntent intent = BasicRouteUtil.createIntentFromParams(data.getBankId(), null);
            intent.setClass(activity, HuaweiCardMainActivity.class);
            intent.putExtra("hcard_detail_infos", new Gson().toJson(response));
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        } else {
            // 未开卡跳转开卡导航页
            LogHuaweiCard.info(TAG, "queryCardStatus success jumpToOpenCardNaviPage", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardNavi(activity, "0");
        }
    }
}
