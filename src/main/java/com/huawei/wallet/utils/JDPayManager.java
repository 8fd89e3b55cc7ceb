/*
 * Starts a JD Pay payment for a traffic order and maps the payment result to an integer code.
 * startJDPay reads the order's pay info JSON and either calls the JDPayAuthor SDK or sets
 * mIsPaying and opens the pay URL in the wallet web view under request code 400. The web view
 * calls startCountDownIfMatched as each page starts, and once a URL contains the configured H5
 * return page, a one-second timer finishes the activity. State lives in one lazily created
 * instance: the cached H5 URL and the paying flag.
 */
package com.huawei.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.jdpaysdk.author.JDPayAuthor;

import org.json.JSONException;
import org.json.JSONObject;

public class JDPayManager {

    public static final int REQUEST_CODE = 400;

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FAILURE = -1;

    public static final int RESULT_CANCEL = -2;

    public static final String WEB_URL_KEY = "webUrl";

    public static final String PAY_STATUS_KEY = "payStatus";

    public static final String PAY_SUCCESS = "JDP_PAY_SUCCESS";

    public static final String PAY_CANCEL = "JDP_PAY_CANCEL";

    public static final String PAY_FAIL = "JDP_PAY_FAIL";

    public static final String H5_PATH = "/actions_jan21_busJDreturn/index.html";

    public static final String H5_HOSTING_DIC_KEY = "wallet.url.h5hosting.h5";

    public static final String TAG = "JDPayManager";

    public static final String ANALYTICS_TAG = "JD_PAY";

    public static final byte[] LOCK = new byte[0];

    /**
     * volatile keeps the double-checked locking in getInstance correct; without it another thread
     * could see a reference to an object that is not fully built.
     */
    public static volatile JDPayManager instance;

    public String mH5Url;

    /**
     * Only the H5 branch of startJDPay sets this to true.
     */
    public boolean mIsPaying;

    /**
     * get instance
     *
     * @return instance
     */
    public static JDPayManager getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new JDPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches the web view's page-start listener shape and is passed to it as a method reference.
     * The match is a substring test, so a URL with a query string after the H5 path still matches.
     */
    public static void startCountDownIfMatched(String url, Activity activity) {
        if (activity == null || StringUtil.isEmpty(url, true)) {
            return;
        }
        String h5Url = getInstance().getH5Url(activity);
        if (!StringUtil.isEmpty(h5Url, true) && url.contains(h5Url)) {
            // 1000 ms in total with 200 ms ticks; only onFinish acts, so the activity closes about
            // one second after the return page starts.
            new PayCountDownTimer(1000, 200, activity).start();
        }
    }

    /**
     * JD pay H5 page url
     *
     * @param context context
     * @return url
     */
    public String getH5Url(Context context) {
        // A non-empty URL is cached for the instance's lifetime; an empty configuration item
        // caches nothing, so later calls query it again.
        if (!StringUtil.isEmpty(mH5Url, true)) {
            return mH5Url;
        }
        String h5Host = CfgUrlManager.getInstance(context).queryDicItemFromSp(H5_HOSTING_DIC_KEY);
        if (StringUtil.isEmpty(h5Host, true)) {
            return mH5Url;
        }
        mH5Url = h5Host + H5_PATH;
        return mH5Url;
    }

    /**
     * Start JD pay
     *
     * @param trafficOrder trafficOrder
     * @param activity activity
     */
    public void startJDPay(TrafficOrder trafficOrder, Activity activity) {
        if (activity == null) {
            return;
        }
        JSONObject payInfoJsonObj = PaymentUtil.getPayInfoJson(trafficOrder);
        if (payInfoJsonObj == null) {
            LogC.k(TAG, "handleJDPay payInfoJsonObj is null");
            return;
        }

        // PackageUtil.o is checked against two package names; if either gives true the SDK is
        // used, otherwise the H5 page.
        if (PackageUtil.o(activity, "com.jingdong.app.mall")
            || PackageUtil.o(activity, "com.jd.jrapp")) {
            HianalyticsUtil.reportSegmented(ANALYTICS_TAG,
                "BindBusCardAddActivity applyIssueOrderCallback, JdPay APP start");
            JDPayAuthor jdPayAuthor = new JDPayAuthor();
            jdPayAuthor.author(activity,
                JsonUtil.getString(payInfoJsonObj, "orderId"),
                JsonUtil.getString(payInfoJsonObj, "merchant"),
                JsonUtil.getString(payInfoJsonObj, "appKey"),
                JsonUtil.getString(payInfoJsonObj, "signData"),
                JsonUtil.getString(payInfoJsonObj, "extraInfo"));
        } else {
            HianalyticsUtil.reportSegmented(ANALYTICS_TAG,
                "BindBusCardAddActivity applyIssueOrderCallback, JdPay H5 start");
            // Set before the web view opens, so the flag is already true while the H5 payment page
            // is shown.
            this.setPaying(true);
            String urlJDPay = JsonUtil.getString(payInfoJsonObj, WEB_URL_KEY);
            WalletWebViewIntentData jdPayInfo = new WalletWebViewIntentData();
            jdPayInfo.setUrl(urlJDPay);
            jdPayInfo.setDicName("pay");
            jdPayInfo.setShowHintWhenOpenThirdH5(true);
            jdPayInfo.setWebViewPageStartListener(JDPayManager::startCountDownIfMatched);
            WalletWebViewActivity.Qv(activity, jdPayInfo, REQUEST_CODE);
        }
    }

    /**
     * parse JD pay result
     *
     * @param jdPayResult jdPayResult
     * @return int
     */
    public int handleJDPayResult(String jdPayResult) {
        // Returns 0 for JDP_PAY_SUCCESS, -2 for JDP_PAY_CANCEL and -1 for empty or unparsable
        // input. Otherwise it returns the errorCode field read through JsonUtil.getInt, with -1 as
        // its fallback argument, e.g. {"payStatus":"JDP_PAY_FAIL","errorCode":5} gives 5.
        if (StringUtil.isEmpty(jdPayResult, true)) {
            LogC.k(TAG, "handleJDPayResult jdPayResult empty");
            return RESULT_FAILURE;
        }
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(jdPayResult);
        } catch (JSONException e) {
            LogC.k(TAG, "parse jd pay result json error");
        }
        if (resultJson == null) {
            return RESULT_FAILURE;
        }
        String payStatus = JsonUtil.getString(resultJson, PAY_STATUS_KEY);
        LogC.k(TAG, "jdPay result: " + payStatus);
        if (PAY_SUCCESS.equals(payStatus)) {
            return RESULT_SUCCESS;
        } else if (PAY_CANCEL.equals(payStatus)) {
            return RESULT_CANCEL;
        } else {
            return JsonUtil.getInt(resultJson, "errorCode", RESULT_FAILURE);
        }
    }

    /**
     * The device description JD Pay wants with an order: brand, model and OS version of this phone,
     * as PhoneDeviceUtil describes it.
     */
    public String getDeviceInfo(Context context) {
        return com.huawei.wallet.utils.device.PhoneDeviceUtil.getDeviceInfo(context);
    }

    public boolean isPaying() {
        return mIsPaying;
    }

    public void setPaying(boolean mIsPaying) {
        this.mIsPaying = mIsPaying;
    }

    /**
     * The 200 ms ticks do nothing; the timer exists only to finish the given activity when its
     * time runs out.
     */
    public static class PayCountDownTimer extends CountDownTimer {
        /**
         * Held so onFinish can close the page; the timer keeps this reference until it finishes.
         */
        public Activity activity;

        public PayCountDownTimer(long millisInFuture, long countDownInterval, Activity activity) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // do nothing
        }

        @Override
        public void onFinish() {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
