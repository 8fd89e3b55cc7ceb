/*
 * Handles a scanned payment code from the moment it is opened until the user acts on it. onCreate
 * reads the code string from the intent and decodes it. If the user has accepted the agreement, it
 * shows a loading view and starts wallet authentication. On auth success the code goes to
 * CodeUrlHelper, and the outcome comes back as a Handler message carrying a CodeUrlResponse; on
 * auth failure a local error response is built instead. Either way the response is stored and
 * OrderConfirmFragment is shown; the fragment reads the response back through getCodeUrlResponse
 * and forwards its button tap to onClick here. onClick starts payment or signing on the shared
 * HwPayService instance, whose results return through PayResultCallback and onActivityResult, and
 * onStop disconnects that service.
 */
package com.huawei.wallet.ui.qrcode;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.common.CodeUrlHelper;
import com.huawei.pay.logic.common.HwPayService;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.PayResultCallback;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

public class CodeUrlActivity extends BaseActivity
    implements OrderConfirmFragment.OnListener,PayResultCallback{
    /**
     * Passed with MSG_PROCESS_FAIL to CodeUrlHelper.requestCodeUrlAuth as the message codes, and
     * handlerMsg maps each back to its handler.
     */
    public static final int MSG_PROCESS_SUCCESS = 0;

    public static final int MSG_PROCESS_FAIL = 1;

    /**
     * For this request code, onActivityResult finishes the activity when the result's returnCode
     * is "0" or "-1" and otherwise stays open.
     */
    public static final int REQUEST_CODE_TRADE = 10;

    public static final String FRAGMENT_TAG = "tag_fragment_code_url";

    /**
     * Argument key holding payParams.getReserved(); a non-empty value makes the fragment hide the
     * amount and show the withhold-confirm button text.
     */
    public static final String KEY_TRADE_TYPE = "tradeType";

    /**
     * Intent extra key read into isNotBaseDecode.
     */
    public static final String KEY_BASE_DECODE="base_decode";

    public static final String LOG_TAG = "CodeUrlActivity";

    /**
     * Holds the "qrcode_intent_key" extra, then is replaced in place by its decoded form; if it is
     * empty after decoding, parseIntent fails and the activity finishes.
     */
    public String codeUrl;

    /**
     * Set by handlerMsg or onWalletNewAuthFail and read by the fragment and onClick; stays null
     * until one of them runs.
     */
    public CodeUrlResponse codeUrlResponse = null;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the activity, and auth results are handled on that thread.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    public ViewStub loadingViewStub;

    public OrderConfirmFragment orderFragment;

    /**
     * Built from the response each time the fragment is shown; an empty reserved value selects
     * startPay, otherwise startSign, when payMode is 2.
     */
    public InitParams payParams;

    public boolean isNotBaseDecode = false;

    /**
     * Stays null until the order button starts a payment; onActivityResult and onStop do nothing
     * with it while null.
     */
    public HwPayService payService = null;

    /**
     * Built in parseIntent from startTimestamp, e.g.
     * "WalletProcess|QrCode|1700000000000|CodeUrl|", so the logs of one scan share an identifier.
     */
    public String logPrefix = "";

    public String startTimestamp = "";

    /**
     * Holds the activity only weakly, so a queued result does not keep a closed activity
     * reachable; once the activity is collected, the message is logged and dropped.
     */
    public static class LocalHandler extends Handler {

        public WeakReference<CodeUrlActivity> activityRef;

        public LocalHandler(CodeUrlActivity activity) {
            activityRef = new WeakReference<CodeUrlActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CodeUrlActivity activity = activityRef.get();
            if (activity == null) {
                LogC.error(LOG_TAG, "activity is null", false);
                return;
            }
            dispatchHandlerMessage(activity, msg);
        }
    }

    public static void dispatchHandlerMessage(CodeUrlActivity activity, Message msg) {
        activity.handlerMsg(msg);
    }

    /**
     * Both cases require msg.obj to be a CodeUrlResponse; any other payload logs an error and
     * closes the activity, and unknown what values are ignored.
     */
    private void handlerMsg (Message msg) {
        switch (msg.what) {
            case MSG_PROCESS_SUCCESS:
                if (msg.obj == null || !(msg.obj instanceof CodeUrlResponse)) {
                    LogC.errorWithCode(LOG_TAG,logPrefix + "Code url process succeess msg.obj is null",
                        907118001, LogErrorConstant.buildErrorInfo(LOG_TAG + ".handlerMsg.s", null), false);
                    finish();
                } else {
                    codeUrlResponse = (CodeUrlResponse)msg.obj;
                    onCodeUrlProcessSuccess();
                }
                break;

            case MSG_PROCESS_FAIL:
                if (msg.obj == null || !(msg.obj instanceof CodeUrlResponse)) {
                    LogC.errorWithCode(LOG_TAG,logPrefix + "Code url process succeess msg.obj is null",
                        907118001, LogErrorConstant.buildErrorInfo(LOG_TAG + ".handlerMsg.f", null), false);
                    finish();
                } else {
                    codeUrlResponse =(CodeUrlResponse)msg.obj;
                    onCodeUrlProcessFail();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Authentication is started only after the agreement is accepted; otherwise the activity
     * closes without showing anything.
     */
    private void initView(){
        LogC.info(LOG_TAG,logPrefix + "initView isAcceptAgreement = " +LicenseCommonUtil.isAcceptAgreement(),false);
        if(LicenseCommonUtil.isAcceptAgreement()){
            showLoadingView();
            walletNewAuth();
        }else{
            finish();
        }
    }

    @Override
    public void onWalletNewAuthSuccess(){
        super.onWalletNewAuthSuccess();
        LogC.info(LOG_TAG, logPrefix + "wallet new auth success", false);
        // The outcome is posted to localHandler with one of the two message codes and reaches
        // handlerMsg.
        CodeUrlHelper.requestCodeUrlAuth(codeUrl, localHandler, MSG_PROCESS_SUCCESS, MSG_PROCESS_FAIL);
    }

    @Override
    public void onWalletNewAuthFail(String message){
        super.onWalletNewAuthFail(message);
        LogC.info(LOG_TAG,logPrefix + "wallet new auth fail",false);
        cancelProgress();
        // Builds a response carrying the code "client10005", which the fragment's fail view maps
        // to the request-error and network-error texts.
        codeUrlResponse =new CodeUrlResponse("client10005");
        showOrderFragment();
    }

    /**
     * Called once from initView; the stub is inflated here and later hidden by showOrderFragment.
     */
    private void showLoadingView(){
        loadingViewStub =(ViewStub) findViewById(R.id.common_viewstub);
        loadingViewStub.setLayoutResource(R.layout.huaweipay_loading);
        loadingViewStub.inflate();
        loadingViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only if a non-empty code remains after decoding. A missing timestamp falls back
     * to the current time. If reading the extras throws, the error is logged and codeUrl keeps its
     * previous value, so decoding and the emptiness check still run.
     */
    private  boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            LogC.info(LOG_TAG, "intent is null.", false);
            return false;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        startTimestamp = safeIntent.getStringExtra("wallet_process_start_timestamp");
        if (TextUtils.isEmpty(startTimestamp)) {
            startTimestamp = String.valueOf(System.currentTimeMillis());
        }
        logPrefix = "WalletProcess|QrCode|" + startTimestamp + "|CodeUrl|";
        BaseBundle extras = safeIntent.getExtras();
        if (extras != null) {
            try {
                codeUrl = extras.getString("qrcode_intent_key", "");
                isNotBaseDecode = extras.getBoolean(KEY_BASE_DECODE, false);
                LogC.info(LOG_TAG, logPrefix + "CodeUrlActivity isIntentDataOk isNotBaseDecode: " + isNotBaseDecode, false);
            } catch (RuntimeException e) {
                LogC.error(LOG_TAG, logPrefix + "CodeUrlActivity isIntentDataOk RuntimeException: ", false);
            } catch (Exception e) {
                LogC.error(LOG_TAG, logPrefix + "CodeUrlActivity isIntentDataOk Exception: ", false);
            }
        }
        // Decoding runs before the emptiness check, so the check applies to the decoded value.
        decodeCodeUrl();
        BaseHianalyticsUtil.reportEvent("OpenQrcode","CodeUrlActivity mCodeUrl = "+codeUrl);
        if (!TextUtils.isEmpty(codeUrl)) {
            return true;
        }
        LogC.error(LOG_TAG, logPrefix + "mCodeUrl is null", false);
        return false;
    }

    public final void decodeCodeUrl(){
        codeUrl = CodeUrlHelper.decodeCodeUrl(isNotBaseDecode, codeUrl);
    }

    @Override
    public CodeUrlResponse getCodeUrlResponse() {
        return codeUrlResponse;
    }

    /**
     * The methods from here to onPayResult receive HwPayService results once
     * setResultCallback(this) has been called. Cancel and pay-failed close the activity, while
     * error and result only log and processing shows a toast, so the order screen stays open in
     * those cases.
     */
    @Override
    public void onCancel() {
        LogC.info(LOG_TAG, logPrefix + "paySuccessful", false);
        finish();
    }

    @Override
    public void onPayFailed(int i, String s) {
        LogC.info(LOG_TAG, logPrefix + "paySuccessfulButCheckFailed", false);
        finish();
    }

    @Override
    public void onPayError(int i, String s) {
        LogC.info(LOG_TAG, logPrefix + "payFailed", false);
    }

    @Override
    public void onPayProcessing(int i, String s) {
        LogC.info(LOG_TAG, logPrefix + "startPayFailed", false);
        showToast(R.string.returnCodex411112des);
    }

    @Override
    public void onPayResult(int i, String s) {
        LogC.info(LOG_TAG, logPrefix + "payCanceled", false);
    }

    public final void onCodeUrlProcessSuccess(){
        LogC.info(LOG_TAG,logPrefix + "onCodeUrlProcessSuccess",false);
        showOrderFragment();
	    // Only the success path sets RESULT_OK; the fail path leaves the result unchanged.
	    setResult(RESULT_OK);
    }

    public final void onCodeUrlProcessFail(){
        LogC.info(LOG_TAG,logPrefix + "onCodeUrlProcessFail",false);
        showOrderFragment();
    }

    /**
     * Requires codeUrlResponse to be set, because getInitParams dereferences it. Each call creates
     * a new fragment and passes the start timestamp, so the fragment's logs share this scan's
     * identifier.
     */
    public final void showOrderFragment(){
        if (null != loadingViewStub) {
            loadingViewStub.setVisibility(View.GONE);
        }
        orderFragment = OrderConfirmFragment.newInstance(OrderConfirmFragment.TYPE_DEFAULT);
        payParams = getInitParams();
        Bundle fragmentBundle = new Bundle();
        if (payParams != null) {
            fragmentBundle.putString(KEY_TRADE_TYPE, payParams.getReserved());
        }
        fragmentBundle.putString("wallet_process_start_timestamp", startTimestamp);
        orderFragment.setArguments(fragmentBundle);
        // showFragment does nothing once the activity is finishing.
        CodeUrlActivityUtil.showFragment(isFinishing(), getSupportFragmentManager(), orderFragment, FRAGMENT_TAG);
    }

    public final InitParams getInitParams(){
        return codeUrlResponse.buildInitParams();
    }

    /**
     * Results without data or extras are ignored. Codes 4001 and 4002 are handed to payService
     * with this activity as the callback, and the log prefix is set before and reset after each
     * call. REQUEST_CODE_TRADE closes the activity on returnCode "0" or "-1".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            LogC.info(LOG_TAG, logPrefix + "onActivityResult data is null", false);
            return;
        }

        SafeIntent safeIntent = new SafeIntent(data);
        BaseBundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            LogC.info(LOG_TAG, logPrefix + "onActivityResult bundle is null", false);
            return;
        }
        if((4001 == requestCode)&&(payService!=null)){
            payService.setProcessPrefix(logPrefix,null);
            payService.setResultCallback(this);
            payService.handleActivityResult(requestCode, data, this, null);
            payService.resetProcessPrefix();
        }
        if((4002==requestCode)&&(payService!=null)){
            payService.setProcessPrefix(logPrefix,null);
            payService.setResultCallback(this);
            payService.handleActivityResult(requestCode, data, this, null);
            payService.resetProcessPrefix();
        }
        if (requestCode == REQUEST_CODE_TRADE) {
            if("0".equals(bundle.getString("returnCode"))){
                finish();
            }else if("-1".equals(bundle.getString("returnCode"))){
                finish();
            }else{
                LogC.info(LOG_TAG, logPrefix + "trade fail, nothing to be done.", false);
            }
        }
    }

    /**
     * A null response closes the activity. A repeat tap within 1000 ms, as judged by
     * NoDoubleClickUtils, is ignored. For the order button, return code "0" starts payment or
     * signing, and any other code closes the activity. Every exit path reports the click to
     * ViewClickInstrumentation first.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (codeUrlResponse == null) {
            LogC.errorWithCode(LOG_TAG,logPrefix + "Code url response obj is null",907118001,
                LogErrorConstant.buildErrorInfo(LOG_TAG + ".onclick", null), false);
            finish();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (NoDoubleClickUtils.isDoubleClickWithin(1000L)) {
            LogC.info(LOG_TAG,logPrefix + "onClick-- too fast",false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.order_btn) {
            if (codeUrlResponse.getReturnCode().equals("0")) {
                if (payParams == null) {
                    LogC.info(LOG_TAG,logPrefix + "onClick--order_btn"
                        + " but minitParams is null",false);
                    finish();
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // For payMode 2, an empty reserved value starts a payment with false as the second
                // argument; otherwise a signing flow starts, after a TV user check.
                if (codeUrlResponse.getRequestParams().getPayMode() == 2) {
                    if (TextUtils.isEmpty(payParams.getReserved())) {
                        payService = HwPayService.getInstance();
                        payService.setProcessPrefix(logPrefix,null);
                        payService.setResultCallback(this);
                        payService.startPay(payParams, false);
                        payService.resetProcessPrefix();
                    }else {
                        String tvTerminalId = codeUrlResponse.getRequestParams().getTvUserId();
                        // When the response names a TV user id that differs from the current
                        // account's getUserId2(), a toast is shown and no signing starts.
                        if (!TextUtils.isEmpty(tvTerminalId) && !AccountManager.getInstance().getUserId2().equals(tvTerminalId)) {
                            LogC.info(LOG_TAG, "current account not match tv", false);
                            ToastManager.showToast(this, R.string.hwpay_current_account_not_match_tv);
                            ViewClickInstrumentation.clickOnView(v);
                            return;
                        }
                        payService = HwPayService.getInstance();
                        payService.setProcessPrefix(logPrefix,null);
                        payService.setResultCallback(this);
                        payService.startSign(payParams);
                        payService.resetProcessPrefix();
                    }
                }else {
                    // Every payMode other than 2 starts a payment with true as the second
                    // argument.
                    payService = HwPayService.getInstance();
                    payService.setProcessPrefix(logPrefix,null);
                    payService.setResultCallback(this);
                    payService.resetProcessPrefix();
                    payService.setProcessPrefix(logPrefix,null);
                    payService.startPay(payParams, true);
                    payService.resetProcessPrefix();
                }
            }else {
                // 出错的情况
                finish();
            }
            ViewClickInstrumentation.clickOnView(v);
        }else {
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * The layout and header are set before parseIntent, so the loading stub exists when initView
     * looks it up. Exceptions from the intent handling are caught and logged here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_url_layout);
        showHead(R.string.huaweipay_secure_payment_static);
        try {
            if (parseIntent()) {
                initView();
                // The start source is updated only when ExpandReportUtil reports a device change,
                // using the "start_from_wallet" extra with a default of false.
                if (ExpandReportUtil.getInstance().isDeviceChanged()) {
                    ExpandReportUtil.updateStartSource(this,
                        new SafeIntent(getIntent()).getBooleanExtra("start_from_wallet", false));
                }
                WalletPublicEntranceCommonUtil.handEntry(CodeUrlActivity.class.getName(),
                    "", "App",
                    WalletReportUtil.getActivityExternalPackageName(this));
            } else {
                finish();
            }
        } catch (RuntimeException e) {
            LogC.error(LOG_TAG, logPrefix
                            + "RuntimeException : get extra source from intent failed while hit exception in onCreate",
                false);
        } catch (Exception e) {
            LogC.error(LOG_TAG,
                logPrefix + "Exception : get extra source from intent failed while hit exception in onCreate",
                false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only a service this activity obtained through a tap and that is still
        // connected.
        if(payService!=null&&payService.isConnected()){
            payService.disconnect();
        }
    }
}
