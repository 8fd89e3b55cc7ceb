/*
 * Fetches a dynamic pay code and balance for a membership card and hands them back to an
 * activity-side callback. queryGiftBalance parses the card's pass data JSON, turns it into
 * balance-info JSON and moves the query onto a thread pool. There, queryPaymentAndBalance asks
 * PassDynamicUpdateManager for the payCode, balance and msg fields. The inner
 * GiftCardQueryDynamicCallBack parses the reply, stores the pay code in the shared payCode field
 * and reports success on the UI thread; it forwards errors as they arrive.
 */
package com.huawei.nfc.carrera.ui.swipe.membershipcard;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateCallBack;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateManager;
import com.huawei.wallet.ui.qrcode.scankit.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipCardPaymentCodeServer {
    public static final String logTag = "MembershipCardPaymentCodeServer";
    public Activity activity;
    public INonpayPaymentCodeCallback callback;
    public PassDynamicUpdateManager dynamicUpdateManager;
    public String payCode;

    public interface INonpayPaymentCodeCallback {
        void onQuerySuccess(SwipeMarketPaymentCardBean swipeMarketPaymentCardBean, String str, String str2);

        void onQueryFail(SwipeMarketPaymentCardBean swipeMarketPaymentCardBean, String str, String str2);
    }

    public MembershipCardPaymentCodeServer(Activity activity2, INonpayPaymentCodeCallback callback2) {
        this.activity = activity2;
        this.callback = callback2;
        this.dynamicUpdateManager = new PassDynamicUpdateManager();
    }

    /**
     * Returns silently, with no callback, on a null bean, a null PassInfo, empty pass data or
     * unparseable JSON. The analytics event is only reported once the bean is non-null.
     */
    public void queryGiftBalance(final SwipeMarketPaymentCardBean swipeMarketPaymentCardBean) {
        if (swipeMarketPaymentCardBean == null) {
            LogC.e(logTag, "queryCurrGiftBalance giftBean == null");
            return;
        }
        BaseHianalyticsUtil.reportEvent("key_report_membership_info", "queryCurrGiftBalance start");
        // getCardData must hold a PassInfo, otherwise this cast throws ClassCastException.
        PassInfo passInfo = (PassInfo) swipeMarketPaymentCardBean.getCardData();
        if (passInfo == null) {
            LogC.warn(logTag, "queryCurrGiftBalance passInfo == null", false);
            return;
        }
        String psDataInfo = passInfo.getPassDataInfo();
        if (TextUtils.isEmpty(psDataInfo)) {
            LogC.warn(logTag, "queryCurrGiftBalance psDataInfo isEmpty", false);
            return;
        }
        PassDataInfo passDataInfo = null;
        try {
            // A JsonSyntaxException is swallowed here, leaving passDataInfo null so the check
            // below ends the query.
            passDataInfo = new Gson().fromJson(psDataInfo, PassDataInfo.class);
        } catch (JsonSyntaxException e) {
        }
        if (passDataInfo == null) {
            LogC.warn(logTag, "queryCurrGiftBalance passDataInfo == null", false);
            return;
        }
        final String passInfoJson = MembershipPassUtils.buildBalanceInfo(passDataInfo);
        final GiftCardQueryDynamicCallBack callBack = new GiftCardQueryDynamicCallBack(swipeMarketPaymentCardBean);
        // passInfoJson and callBack are final so the lambda can capture them. The network query
        // runs on the pool rather than the caller's thread.
        ThreadPoolFactory.execute(10010, logTag, "queryCurrGiftBalance", () -> queryPaymentAndBalance(passInfoJson, callBack));
    }

    public final void queryPaymentAndBalance(String passInfoJson, GiftCardQueryDynamicCallBack callBack) {
        // Requests three fields, of which onSuccess reads only balance and payCode. The same
        // callBack is passed both when building the request bean and when running the update.
        this.dynamicUpdateManager.dynamicUpdatePass(this.activity, this.dynamicUpdateManager.getPassDynamicBean(this.activity, passInfoJson, "[\"payCode\",\"balance\",\"msg\"]", false, callBack), callBack);
    }

    /**
     * Keeps the card bean from the query so that either result can be reported against the card it
     * belongs to.
     */
    public class GiftCardQueryDynamicCallBack implements PassDynamicUpdateCallBack {
        public SwipeMarketPaymentCardBean giftBean;

        public GiftCardQueryDynamicCallBack(SwipeMarketPaymentCardBean swipeMarketPaymentCardBean) {
            this.giftBean = swipeMarketPaymentCardBean;
        }

        @Override
        public void onSuccess(String resultInfo) {
            LogC.verbose(MembershipCardPaymentCodeServer.logTag, "query payment and balance success", false);
            try {
                JSONObject result = new JSONObject(resultInfo);
                final String balance = JSONHelper.getString(result, "balance");
                // The reply is parsed a second time for payCode. The field is set before the
                // UI-thread post, so it is updated even if the activity callback runs later.
                final String code = JSONHelper.getString(new JSONObject(resultInfo), "payCode");
                MembershipCardPaymentCodeServer.this.payCode = code;
                // Posting to the UI thread lets the activity update views in onQuerySuccess,
                // whatever thread delivered onSuccess.
                MembershipCardPaymentCodeServer.this.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        MembershipCardPaymentCodeServer.this.callback.onQuerySuccess(GiftCardQueryDynamicCallBack.this.giftBean, code, balance);
                    }
                });
            } catch (JSONException e) {
                LogC.warn(MembershipCardPaymentCodeServer.logTag, "queryCurrGiftBalance JSONException", false);
            } catch (Exception e2) {
                LogC.warn(MembershipCardPaymentCodeServer.logTag, "queryCurrGiftBalance Exception", false);
            }
        }

        @Override
        public void onError(String businessType, String errorMsg) {
            LogC.warn(MembershipCardPaymentCodeServer.logTag, "queryCurrGiftBalance callError", false);
            BaseHianalyticsUtil.reportEvent("key_report_membership_info", "queryCurrGiftBalance callError");
            // Unlike success, failure is not posted to the UI thread and runs on whichever thread
            // calls onError.
            MembershipCardPaymentCodeServer.this.callback.onQueryFail(this.giftBean, businessType, errorMsg);
        }
    }
}
