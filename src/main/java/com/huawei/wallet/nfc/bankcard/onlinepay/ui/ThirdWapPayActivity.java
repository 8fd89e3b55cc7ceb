/*
 * Screen that takes a signed payment request from its launching intent, verifies the signature and
 * then starts a payment activity, returning a result code to its caller. onCreate parses the
 * "params" extra and creates the sign-verification presenter. If the network is up, it shows
 * progress and calls cancelPay on a freshly built pay-start presenter. The view callbacks
 * setNextButtonEnabled and onVerifySignResult move the flow on the UI thread: support leads to
 * signature checking, a zero verify code launches payment, and that activity's result code becomes
 * this one's. Every finish in this class goes through finishWithResult.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.onlinepay.business.china.nopay.OnlinePayStartChinaNoPayImpl;
import com.huawei.wallet.bankcard.onlinepay.business.china.pay.OnlinePayStartChinaPayImpl;
import com.huawei.wallet.bankcard.onlinepay.presenter.inter.IPresenterOnlinePayStart;
import com.huawei.wallet.bankcard.onlinepay.ui.inter.IViewOnlinePayStart;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.onlinepay.presenter.IThirdWapPayInterface;
import com.huawei.wallet.nfc.bankcard.onlinepay.presenter.impl.ThirdWapPayPresenterImpl;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdWapPayActivity extends BaseActivity implements IThirdWapPayView, IViewOnlinePayStart {

    public static final int REQUEST_UNION_PAY = 1001;

    public static final String SIGN_DATA_KEY = "SignData";

    public static final String TN_KEY = "TN";

    public static final String LOG_TAG = "ThirdWapPayActivity";
    public static final String UNION_PAY_ACTIVITY_CLASS = "com.huawei.wallet.ui.balance.UnionPayActivity";
    /**
     * 调用银联外部会用到
     */
    public static final String UNIONPAY_ACTION = "com.huawei.pay.intent.action.UNIONPAY";

    public static final String PARAMS_KEY = "params";
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    /**
     * tn is kept as received and is passed through ParamsEncryptUtil.decryptString only when the
     * payment intent is built.
     */
    public String tn;
    public String signData;
    /**
     * Holds the JSON of every request field except SignData, with values as strings; it is handed
     * to verifySign together with signData.
     */
    public String requestParams;
    public Context context;
    public String logPrefix = "";

    /**
     * Set in onCreate only after parsing succeeds, and read only by verifySignature.
     */
    public IThirdWapPayInterface presenter = null;

    /**
     * 初始化数据，检测网络连接
     */
    private void checkNetworkAndStart() {
        // With no network the screen ends at once with result 3, before any presenter call.
        if (!Util.isNetworkAvailable(this.context)) {
            LogC.info(LOG_TAG, logPrefix + "not connect network", false);
            showToast(R.string.huaweipay_network_error);
            finishWithResult(3);
            return;
        }
        showProgress(getString(R.string.nfc_loading));
        // getPresenter builds a new object on every call and this one is not stored, so it is not
        // the object held in presenter.
        getPresenter().cancelPay();
    }

    /**
     * EMUI 主题适配
     */
    private void applyEmuiTheme() {
        // A return of 0 means the theme resource was not found; the default theme and window
        // background then stay.
        int emuiTheme = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (emuiTheme != 0) {
            LogC.info(LOG_TAG, logPrefix + "this is Adroid UI above EMUI3", false);
            setTheme(emuiTheme);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    /**
     * 从intent中解析参数并进行初始化
     * @return true 初始化成功， false，初始化失败
     */
    private boolean parseParams() {
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        Bundle bund = safeIntent.getExtras();
        if (bund == null) {
            LogC.error(LOG_TAG, logPrefix + "bundle empty.", false);
            return false;
        }

        String params = bund.getString(PARAMS_KEY);
        // Only a missing params string fails here; an empty one reaches the JSON parser and fails
        // there with a JSONException.
        if (params == null) {
            LogC.error(LOG_TAG, logPrefix + "params is empty.", false);
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(Uri.decode(params));
            // getString throws JSONException when TN is absent, so such a request fails parsing
            // and onCreate finishes with result 1.
            this.tn = jsonObject.getString(TN_KEY);

            JSONObject tempObject = new JSONObject();
            Iterator<String> it = jsonObject.keys();

            // Example: {"TN":"t1","SignData":"s","amt":5} gives tn "t1", signData "s" and
            // requestParams {"TN":"t1","amt":"5"}; TN stays among the signed fields and numbers
            // become strings. If SignData is absent, signData stays null.
            while (it.hasNext()) {
                String key = it.next();
                if (key.equals(SIGN_DATA_KEY)) {
                    this.signData = jsonObject.getString(SIGN_DATA_KEY);
                } else {
                    tempObject.put(key, jsonObject.getString(key));
                }
            }

            this.requestParams = tempObject.toString();

            LogC.info(LOG_TAG, logPrefix + "initParams successfully", false);
            return true;
        } catch (JSONException e) {
            LogC.error(LOG_TAG, logPrefix + "initParams occurs JSONException", false);
            return false;
        }
    }

    /**
     * 获取presenter实例
     *
     * @return presenter实例
     */
    @Override
    public IPresenterOnlinePayStart getPresenter() {
        // isDeviceUnsupported true selects the pay implementation and false the no-pay one; both
        // get this activity as context and as view.
        if (CommonUtil.isDeviceUnsupported()) {
            return new OnlinePayStartChinaPayImpl(this, this);
        }
        return new OnlinePayStartChinaNoPayImpl(this, this);
    }

    @Override
    public long getRequestId() {
        return 0;
    }

    @Override
    public void setProgressVisible(boolean show) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment activity's result ends the screen, and its resultCode is forwarded
        // unchanged as this activity's result.
        if (requestCode == REQUEST_UNION_PAY) {
            finishWithResult(resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        LogC.info(LOG_TAG, logPrefix + " thirdPayService BackPressed", false);
        // Back and the home arrow both end the screen with result 5.
        finishWithResult(5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, logPrefix + "ThirdWapPayActivity onCreate", false);
        super.onCreate(savedInstanceState);

        this.context = this;
        applyEmuiTheme();

        // A parse failure finishes with result 1 before any presenter exists.
        if (!parseParams()) {
            LogC.info(LOG_TAG, logPrefix + "ThirdWapPayActivity init params failed", false);
            finishWithResult(1);
            return;
        }

        // 初始化
        presenter = new ThirdWapPayPresenterImpl(this, this);

        checkNetworkAndStart();
    }

    @Override
    public void onDestroy() {
        LogC.info(LOG_TAG, logPrefix + " onDestroy ", false);
        super.onDestroy();
        // Progress is cancelled here as well as in finishWithResult, which covers a destroy that
        // did not pass through it.
        cancelProgress();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        LogC.info(LOG_TAG, logPrefix + " thirdPayService HomeRetrun", false);
        finishWithResult(5);
    }

    @Override
    public void onInitOrderResult(int resultCode) {
        // 不实现
    }

    @Override
    public void onPayResult(int resultCode, Intent data) {
        // 不实现
    }

    @Override
    public void onPayError(int errorCode, String error) {
        // 不实现
    }

    @Override
    public void onVerifySignResult(int errcode) {
        LogC.info(LOG_TAG, logPrefix + "onVerifySignResult, errcode=" + errcode, false);
        // The result is posted to the UI thread because the handler dismisses progress and then
        // starts an activity or finishes, whatever thread the callback arrives on.
        runOnUiThread(() -> handleVerifySignResult(errcode));

    }

    // 验签成功后拉起银联支付，否则结束页面
    public final void handleVerifySignResult(int errcode) {
        // Any non-zero errcode becomes the activity result unchanged; 0 dismisses progress and
        // starts payment.
        if (errcode != 0) {
            finishWithResult(errcode);
        } else {
            cancelProgress();
            invokeUnionPay();
        }
    }

    @Override
    public void onResume() {
        LogC.info(LOG_TAG, logPrefix + " onResume ", false);
        super.onResume();
    }

    @Override
    public void setNextButtonEnabled(final boolean isSupport) {
        LogC.info(LOG_TAG, logPrefix + " showSupportResult isSupport = " + isSupport, false);
        runOnUiThread(() -> handleSupportResult(isSupport));
    }

    // 支持时开始验签，不支持时结束页面
    public final void handleSupportResult(boolean isSupport) {
        if (!isSupport) {
            LogC.info(LOG_TAG, logPrefix + " not support ", false);
            // -99 is the result whenever support is reported false.
            finishWithResult(-99);
            return;
        }
        verifySignature();
    }

    // 结束页面并返回给调用者返回值
    public final void finishWithResult(int result) {
        LogC.info(LOG_TAG, logPrefix + "thirdPayService result:" + result, false);
        cancelProgress();
        // Progress is cancelled first, then setResult is called before finish so the caller
        // receives the code.
        setResult(result);
        finish();
    }

    public final void invokeUnionPay() {
        LogC.info(LOG_TAG, "start invokeUnionPay.", false);
        SafeIntent intent = new SafeIntent(new Intent());
        // The target is named by explicit package and class, not resolved from the action alone.
        intent.setClassName(WALLET_PACKAGE, UNION_PAY_ACTIVITY_CLASS);
        intent.setAction(UNIONPAY_ACTION);
        // tn is decrypted here at launch time, not when it is parsed.
        intent.putExtra("tn", ParamsEncryptUtil.decryptString(tn));
        intent.putExtra("keyEntrance", 32);
        // REQUEST_UNION_PAY is the request code onActivityResult matches to map the payment's
        // result back to this screen.
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_UNION_PAY);
    }

    public final void verifySignature() {
        LogC.info(LOG_TAG, logPrefix + "start verify signature", false);
        // verifySign receives the fields without the signature, plus the signature itself; per the
        // view interface, the answer comes back through onVerifySignResult, with 0 meaning
        // success.
        presenter.verifySign(this.requestParams, this.signData);
    }
}
