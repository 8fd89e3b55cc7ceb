/*
 * Hands a checkout payment to a third-party wallet and reports how it ended. onCreate reads
 * "paymentTool" and "orderInfo" from the launch intent. jumpToThirdPay then starts either the
 * WeChat Pay SDK, with this activity as its callback, or an AliPayTask on the shared executor. A
 * WeChat result arrives in onWXPayComplete, which sends analytics and finishes with RESULT_OK and
 * the SDK error code. If the user comes back to this screen without that callback,
 * onWindowFocusChanged uses the paused flag to detect the return and finishes with
 * RESULT_CANCEL_CODE.
 */
package com.huawei.petalpayomni.checkout.pay.thirdpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.huawei.petalpayomni.AliPayTask;
import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.AppExecutors;
import com.huawei.petalpayomni.CheckoutReportParams;
import com.huawei.petalpayomni.Logger2;
import com.huawei.petalpayomni.PayBaseActivity;
import com.huawei.petalpay.PayLoadingDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.soter.wxpay.WXPayCallback;
import com.tencent.soter.wxpay.WXPayInfo;
import com.tencent.soter.wxpay.WXPayManager;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPayActivity extends PayBaseActivity implements WXPayCallback {

    private static final String TAG = "ThirdPayActivity";

    /**
     * Result used when the user returns from WeChat without a completion callback; the value 0
     * equals Activity.RESULT_CANCELED.
     */
    public static final int RESULT_CANCEL_CODE = 0;

    /**
     * Set in onPause and never cleared, so once another app has covered this screen it stays true
     * for the rest of the activity's life.
     */
    public boolean paused = false;

    public String paymentTool = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.info(TAG, "onActivityResult, requestCode is " + requestCode
                + ", resultCode is " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // Without an intent there is no tool or order to pay with, so the screen closes before any
        // show event is reported.
        if (getIntent() == null) {
            AnalyticsHelper.log(TAG, "onCreate, but getIntent is null", false);
            finish();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        paymentTool = safeIntent.getStringExtra("paymentTool");
        String orderInfo = safeIntent.getStringExtra("orderInfo");
        // Runs before the show events, so a launch that finishes inside jumpToThirdPay still
        // reports "OmniCheckout_third_show".
        jumpToThirdPay(paymentTool, orderInfo);
        AnalyticsHelper.report("OmniCheckout_third_show", "success", "");
        AnalyticsHelper.reportPageEvent("page_third_pay", "OmniCheckout_third_show", null, null);
    }

    @Override
    public void onPause() {
        Logger2.info(TAG, "onPause", false);
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger2.info(TAG, "onResume", false);
        super.onResume();
    }

    /**
     * The cancel, fail and success callbacks only log; only onWXPayComplete sets a result and
     * finishes.
     */
    @Override
    public void onWXPayCancel() {
        Logger2.info(TAG, "onWXPayCancel", false);
    }

    @Override
    public void onWXPayComplete(PayResp payResp) {
        Logger2.info(TAG, "onWXPayComplete", false);
        // With no response there is no code to return, so the activity finishes without calling
        // setResult.
        if (payResp == null) {
            AnalyticsHelper.log(TAG, "onWXPayComplete, but payResp is null", false);
            finish();
            return;
        }
        String errCode = String.valueOf(payResp.errCode);
        Logger2.info(TAG, "onWXPayComplete, payResp errCode : " + errCode
                + ", errStr : " + payResp.errStr, false);
        // LinkedHashMap keeps the order payTool, errCode, errStr, transaction, prepayId in both
        // the report params and the page event.
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("payTool", paymentTool);
        data.put("errCode", errCode);
        data.put("errStr", payResp.errStr);
        data.put("transaction", payResp.transaction);
        data.put("prepayId", payResp.prepayId);
        String type = payResp.errStr;
        // The exit event carries the SDK error code as its result and the error string as its
        // description; for example errCode 0 becomes eventResult "0".
        CheckoutReportParams checkoutReportParams = new CheckoutReportParams();
        checkoutReportParams.sceneName = "scene_omnicheckout_paying";
        checkoutReportParams.resultCode = null;
        checkoutReportParams.isSceneEnd = null;
        checkoutReportParams.subCode = null;
        checkoutReportParams.eventId = "OmniCheckout_third_exit";
        checkoutReportParams.eventResult = errCode;
        checkoutReportParams.eventDesc = type;
        checkoutReportParams.remark = null;
        checkoutReportParams.reserved = null;
        checkoutReportParams.cacheKey = null;
        checkoutReportParams.extras = data;
        checkoutReportParams.send();
        AnalyticsHelper.reportPageEvent("page_third_pay", "OmniCheckout_third_exit", null, data);
        // The caller gets RESULT_OK whenever the SDK completed, whatever its code, so success or
        // failure must be read from "wechat_pay_result_code", which holds the same string as
        // errCode.
        Intent intent = new Intent();
        intent.putExtra("wechat_pay_result_code", String.valueOf(payResp.errCode));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onWXPayFail(int errCode) {
        AnalyticsHelper.log(TAG, "onWXPayFail : " + errCode, false);
    }

    @Override
    public void onWXPaySuccess() {
        Logger2.info(TAG, "onWXPaySuccess", false);
    }

    /**
     * Dispatches on the exact, case-sensitive tool name. An empty or null tool finishes at once. A
     * name other than "WECHATPAY" or "ALIPAY" starts nothing.
     */
    private void jumpToThirdPay(String paymentTool, String orderInfo) {
        Logger2.info(TAG, "jumpToThirdPay, paymentTool is " + paymentTool, false);
        if (TextUtils.isEmpty(paymentTool)) {
            AnalyticsHelper.log(TAG, "jumpToThirdPay, but paymentTool is null", false);
            finish();
            return;
        }
        switch (paymentTool) {
            case "WECHATPAY":
                WXPayInfo info = new WXPayInfo();
                // Missing or malformed orderInfo is only logged; optString gives an empty string
                // for each absent key.
                if (TextUtils.isEmpty(orderInfo)) {
                    AnalyticsHelper.log(TAG, "getWXPayInfo, but orderInfo is null", false);
                } else {
                    try {
                        JSONObject payInfo = new JSONObject(orderInfo);
                        info.setAppId(payInfo.optString("appid"));
                        info.setPartnerId(payInfo.optString("partnerid"));
                        info.setPrepayId(payInfo.optString("prepayid"));
                        info.setPackageValue(payInfo.optString("packageValue"));
                        info.setNonceStr(payInfo.optString("noncestr"));
                        info.setTimeStamp(payInfo.optString("timestamp"));
                        info.setSign(payInfo.optString("sign"));
                    } catch (JSONException e) {
                        AnalyticsHelper.log(TAG, "getWXPayInfo occurs JSONException", false);
                    }
                }
                // The SDK reports back through this activity's WXPayCallback methods. When pay
                // returns false no request was started, so the manager's request flag is cleared
                // before returning.
                boolean isSuccess = WXPayManager.getInstance().pay(info, this);
                Logger2.info(TAG, "callWeChatPaySDK, isSuccess : " + isSuccess, false);
                if (!isSuccess) {
                    WXPayManager.getInstance().setIsRequest(false);
                }
                return;
            case "ALIPAY":
                Logger2.info(TAG, "callAliPaySDK", false);
                if (TextUtils.isEmpty(orderInfo)) {
                    AnalyticsHelper.log(TAG, "callAliPaySDK, but orderInfo is null", false);
                    finish();
                    return;
                }
                // AliPayTask runs on a pool thread rather than the main thread, and this path does
                // not finish the activity.
                AliPayTask aliPayTask = new AliPayTask(this, orderInfo);
                AppExecutors.instance.pool.executor.execute(aliPayTask);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        String lifeState = getLifecycle().getCurrentState().name();
        String logMsg = "mPaymentTool|lifeState|hasFocus|isFinish : " + paymentTool + "|" + lifeState + "|" + hasFocus + "|" + paused;
        AnalyticsHelper.report("OmniCheckout_third_oWindowFocusChanged", "success", logMsg);
        Logger2.info(TAG, "onWindowFocusChanged, " + logMsg, false);
        // A return from WeChat without onWXPayComplete shows up here as the window regaining focus
        // while resumed after an earlier pause, and the payment is then treated as cancelled. For
        // example, tool "WECHATPAY", state RESUMED, hasFocus true and paused true finishes with
        // code 0.
        if ("WECHATPAY".equals(paymentTool) && TextUtils.equals(lifeState, Lifecycle.State.RESUMED.toString())
                && hasFocus && paused) {
            Logger2.info(TAG, "onWindowFocusChanged, WeChatPay|onResume|hasFocus|isFinish", false);
            // The dialog belongs to PayBaseActivity; it is dismissed and dropped only while the
            // activity is not already finishing.
            if (!isFinishing() && loadingDialog != null) {
                ((PayLoadingDialog) loadingDialog).dismiss();
                loadingDialog = null;
            }
            setResult(RESULT_CANCEL_CODE);
            finish();
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
