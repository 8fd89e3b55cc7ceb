/*
 * Routes the membership "add" action to the right screen. jumpByType, also reached through
 * jumpToAddCard, first passes a shared click throttle and a network check, then calls
 * MemberShipUtils.queryAddUrl, then dispatches on type. Type 1 queries the service-card dictionary
 * asynchronously and opens the card main screen, passing whether a non-empty service-card list
 * came back. Type 2 either opens the older entry screen or runs a household dictionary query on
 * the thread pool. Its result code then either shows the flow-control error view or opens
 * VipMoreActivity, and both steps are posted to the UI thread. The short wrapper methods just
 * forward to the longer-named ones.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.request.QueryDicsTask;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.common.util.PassAndTicketBIReportUtil;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.scan.control.ScanMembershipCardControl;
import com.huawei.wallet.pass.membership.common.view.MembershipCardMainActivity;
import com.huawei.wallet.pass.membership.common.view.MembershipListActivity;
import com.huawei.wallet.pass.membership.common.view.VipMoreActivity;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipCardAddJumpUtil {

    /**
     * Serves both as the log tag and as the caller name given to ThreadPoolFactory.
     */
    public static final String className = MembershipCardAddJumpUtil.class.getName();
    public static final String clickAction = "action_membership_card_add_click";
    /**
     * One static instance is shared by every jumpByType call, so the click gating applies across
     * all callers rather than per screen.
     */
    public static ClickListenerUtil clickListenerUtil = new ClickListenerUtil();

    public static String getClassName() {
        return className;
    }

    public static boolean hasDicList(String json) {
        return hasListInJson(json);
    }

    public static void openCardMain(Activity activity, boolean isExistServiceCard) {
        jumpToCardMain(activity, isExistServiceCard);
    }

    public static void showFlowOrJump(Activity activity, int returnCode) {
        showFlowOrJumpToDetail(activity, returnCode);
    }

    public static void queryServiceCardAndJump(Activity activity) {
        // Special devices, and devices with shield cards disabled, skip the dictionary query and
        // open the card main screen with coupons hidden.
        if (PhoneDeviceUtil.isSpecialDevice()
                || !ShieldCardManager.getInstance(activity).isShieldCardEnabled()) {
            jumpToCardMain(activity, false);
            return;
        }
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("ServiceCard");
        request.setItemName(MemberShipConstant.CUSTOM_COUPONS_SERVICE_CARD_LIST_KEY);
        PortDicsManager.getInstance(activity).asyncQueryDics(request, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String dicsResult, int returnCode) {
                LogC.infoWithFlag(getClassName(),
                        "getCouponsServiceCardData "
                                + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY
                                + " success", false);
                // Coupons are shown only when the result parses to an object with a non-empty
                // "list" array.
                if (hasDicList(dicsResult)) {
                    openCardMain(activity, true);
                } else {
                    openCardMain(activity, false);
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogC.errorWithFlagRaw(getClassName(), "getCouponsServiceCardData query "
                        + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " failed， errorCode = " + errorCode, false);
                // A failed query is handled like an empty list: the card main screen still opens,
                // with coupons hidden.
                openCardMain(activity, false);
            }
        });
    }

    /**
     * 查询流控并进入相应页面
     */
    public static void queryHouseholdAndJump(Activity activity) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("ServiceCard");
        request.setItemName("key_household");
        // Without a logged-in account, the request is sent without service-token auth, so tourist
        // users can still query.
        boolean isOfflineMode = !AccountManager.getInstance().isLoggedIn(activity);
        if (isOfflineMode) {
            LogC.infoWithFlag(className, "dealingWithFlowControlAndJump mode is tourist", false);
            request.setIsNeedServiceTokenAuth(false);
        }
        final String sortName = "QueryDicsTask";
        // The task type passed to ThreadPoolFactory differs between offline and logged-in mode.
        final int tasksID = isOfflineMode ? 10030 : 10010;
        // Success and failure both go through showFlowOrJump. Success passes the returnCode and
        // failure passes the errorCode, so a code of 503 on either path shows the flow-control
        // view, and any other code opens VipMoreActivity.
        QueryDicsTask queryDicsTask = new QueryDicsTask(request, activity, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object dicsResult, int returnCode) {
                LogC.infoWithFlag(getClassName(), "dealingWithFlowControlAndJump onSuccess", false);
                showFlowOrJump(activity, returnCode);
            }

            @Override
            public void onFail(int errorCode) {
                LogC.errorWithFlagRaw(getClassName(), "dealingWithFlowControlAndJump onFail", false);
                showFlowOrJump(activity, errorCode);
            }
        });
        // Runs off the calling thread, which is why the callbacks post their UI work with
        // runOnUiThread.
        ThreadPoolFactory.executeByType(tasksID, className, sortName, queryDicsTask);
    }


    /**
     * Examples: null or "" gives false; {"list":[]} gives false; {"list":[{}]} gives true; a
     * top-level array such as [1] throws JSONException and gives false.
     */
    public static boolean hasListInJson(String json) {
        if (TextUtils.isEmpty(json)) {
            LogC.info(className, "json is null");
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray == null || jsonArray.length() == 0) {
                LogC.info(className, "json list is null");
                return false;
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(className, "parseDicJson "
                    + MemberShipConstant.CUSTOM_SERVICE_CARD_LIST_KEY + " JSONException ", false);
            return false;
        }
        return true;
    }

    /**
     * 根据类型跳转至相应页面
     *
     * @param activity 管理界面生命周期的activity
     * @param type     跳转类型
     */
    public static void jumpByType(Activity activity, int type) {
        // The throttle check comes first, so a blocked click produces no network check, report or
        // query.
        if (!clickListenerUtil.isAllowedClick()) {
            LogC.infoWithFlag(className, "whetherResponseClick is false", false);
            return;
        }
        LogC.infoWithFlag(className, "add jump button", false);
        // With no network, an analytics event is reported and the method returns before
        // queryAddUrl or any jump.
        if (!MemberShipUtils.checkNetworkAvailable(activity)) {
            LogC.errorWithFlagRaw(className, "click add membersship button no netWork", false);
            reportMembershipEvent("click add membersship button no netWork");
            return;
        }
        // Called for every type, including unknown ones, before the dispatch.
        MemberShipUtils.queryAddUrl(activity);
        switch (type) {
            /* 跳转至已加入页卡 */
            case 0:
                jumpToMembershipList(activity);
                break;
            /* 查询服务卡数据后跳转至卡页签 */
            case 1:
                queryServiceCardAndJump(activity);
                break;
            /* 发现页签点击添加跳转至发现添加页签 */
            case 2:
                handleAddClick(activity);
                break;
            /* 无类型，跳转至已加入页卡 */
            default:
                LogC.info(className, "type is error");
                jumpToMembershipList(activity);
                break;
        }
    }

    public static void jumpToAddCard(Activity activity, int type) {
        jumpByType(activity, type);
    }

    public static void handleAddClick(Activity activity) {
        // The report below is sent for both branches. On the household path it is sent before the
        // asynchronous jump happens.
        if (!MembershipJumpUtils.isOpenNewMembershipView(activity)) {
            MemberShipUtils.openCardEntry(activity);
            LogC.infoWithFlag(className, "click add start to original Activity", false);
        } else {
            queryHouseholdAndJump(activity);
        }
        PassAndTicketBIReportUtil.reportViewEvent(activity, activity.getClass().getName(), clickAction);
    }

    /**
     * 跳转至发现添加页签
     *
     * @param activity 管理界面生命周期的activity
     */
    public static void jumpFeaturedOnUiThread(Activity activity) {
        // Needed because this is reached from the thread-pool callback of the household query.
        activity.runOnUiThread(() -> jumpToVipMore(activity));
    }

    /**
     * 跳转至已加入页卡
     *
     * @param activity 管理界面生命周期的activity
     */
    public static void jumpToMembershipList(Activity activity) {
        // Special devices never see the list screen; they get the card main screen with coupons
        // hidden.
        if (PhoneDeviceUtil.isSpecialDevice()) {
            jumpToCardMain(activity, false);
            return;
        }
        LogC.info(className, "jump to MembershipListActivity");
        Intent intent = new Intent(activity, MembershipListActivity.class);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    /**
     * 跳转至卡页签
     *
     * @param activity 管理界面生命周期的activity
     */
    public static void jumpToCardMain(Activity activity, boolean isExistServiceCard) {
        LogC.info(className, "jump to MembershipCardMainActivity");
        Intent intent = new Intent(activity, MembershipCardMainActivity.class);
        // The card type and card flag extras are fixed; only show_coupons varies with the caller.
        intent.putExtra("cardType", "membership_card");
        intent.putExtra("cardFlag", "buy_gift_card");
        intent.putExtra("show_coupons", isExistServiceCard);
        SafeStartActivityUtil.safeStartActivity(activity, intent);

    }

    /**
     * 跳转至发现添加页签
     *
     * @param activity 管理界面生命周期的activity
     */
    public static void jumpToVipMore(Activity activity) {
        LogC.infoWithFlag(className, "jumpToFeaturedFragment begin", false);
        // The scan-card control check runs before VipMoreActivity is started.
        new ScanMembershipCardControl().checkScanMemberCardControl(activity);
        Intent jumpIntent = new Intent(activity, VipMoreActivity.class);
        SafeIntent intent = new SafeIntent(jumpIntent);
        intent.putExtra("cardType", "membership_card_add");
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    public static void showFlowControlView(Activity activity) {
        LogC.infoWithFlag(className, "showServerFlowControlView showServerResponErrView", false);
        CommonUtil.showServerResponseErrorView(activity);
    }

    public static void reportMembershipEvent(String message) {
        BaseHianalyticsUtil.reportEvent("key_report_membership_mine_and_feature", className + " : " + message);
    }

    /**
     * 判断跳转
     */
    public static void showFlowOrJumpToDetail(final Activity activity, int errorCode) {
        // isShowFlowControl is not a pure check. When it returns true, it has already posted the
        // error view to the UI thread.
        boolean isShowFlowControl = isShowFlowControl(activity, errorCode);
        LogC.infoWithFlag(className, "showFlowOrJumpToDetail  returnCode # isShowFlowControl : " + errorCode + " # " + isShowFlowControl, false);
        if (isShowFlowControl) {
            return;
        }
        jumpFeaturedOnUiThread(activity);
    }

    /**
     * 判定是否显示流控页面
     */
    public static boolean isShowFlowControl(final Activity activity, int errorCode) {
        LogC.infoWithFlag(className, "showServerFlowControlView returnCode = " + errorCode, false);
        // The int code is widened to long for the comparison, so only exactly 503 matches.
        if (errorCode == 503L) {
            activity.runOnUiThread(() -> showFlowControlView(activity));
            return true;
        }
        return false;
    }
}
