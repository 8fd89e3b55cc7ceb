/*
 * Activity that runs a payment started by a third party. onCreate checks that it is entered once
 * and has an intent. initData then loads the cached order info and stores the entry InnerParams
 * under cacheKey. preForPay shows a warning dialog on a rooted device, and otherwise startProcess
 * asks ThirdPayPresenter to initialise with thirdPayType. startToPay records the chosen
 * PaymentType in CacheStore and on the presenter before startPayForOrder. Dialog ids 2, 16 and 22
 * map to continuing or to exitPay, which returns an InnerPayResult when the cached InnerParams is
 * flagged cancelled.
 */
package com.huawei.petalpay.checkout.pay.view;

import com.huawei.petalpay.LogUtil2;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.petalpay.CacheManager;
import com.huawei.petalpay.CommonDialogFactory;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.RiskTokenUtil;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.TemporaryPairCache;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.iap.result.InnerPayResult;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ThirdPayActivity extends BasePayActivity<IThirdPayView, ThirdPayPresenter> implements IThirdPayView {
    private static final String TAG = "ThirdPayActivity";
    /**
     * Static join point for the execution of onCreate. It is built once in the static initialiser,
     * and onCreate passes it to ReporterAspectJ.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ThirdPayActivity.java", ThirdPayActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.checkout.pay.view.ThirdPayActivity", "android.os.Bundle", "savedInstance", "", "void"), 54);
    }

    @Override
    public IThirdPayView getBindView() {
        return this;
    }

    @Override
    public ThirdPayPresenter createPresenter() {
        // The presenter shares this cacheKey, so both read the same CacheStore entries.
        return new ThirdPayPresenter(this.cacheKey);
    }

    @Override
    public boolean isHideOverlayWindows() {
        return false;
    }

    @Override
    public boolean isHarmonyBackground() {
        return false;
    }

    @Override
    public void onNeutralClick(int i) {
        LogUtil2.logWithIndex("onNeutralClick, what is: ", i, TAG, false);
    }

    @Override
    public void onNegativeClick(int i) {
        LogUtil2.logWithIndex("onNegativeClick, what is: ", i, TAG, false);
        // Only id 2 acts here: the user cancels with return code "30000".
        if (i == 2) {
            exitPay("30000", "Device has been rooted, payment cancelled by user", "scene_petal_checkout_launch");
        }
    }

    @Override
    public void onPositiveClick(int i) {
        LogUtil2.logWithIndex("onPositiveClick, what = ", i, TAG, false);
        // The base handler runs first. Id 2 continues into startProcess, id 16 exits with the
        // stored mCpReturnCode and mErrorMessage, and id 22 exits with a network error.
        super.onPositiveClick(i);
        if (i == 2) {
            startProcess();
        } else if (i == 16) {
            exitPay(this.mCpReturnCode, this.mErrorMessage, "scene_petal_checkout_launch");
        } else if (i == 22) {
            exitPay("30000", "client network error", "scene_petal_checkout_launch");
        }
    }

    @Override
    public void onBackPressed() {
        // Without a call to super, the system back key does not finish this activity. Exits happen
        // only through the dialog paths.
        PetalPayLogger.logWithTag(TAG, "onBackPressed", false);
    }

    @Override
    public void onBack(int i) {
        super.onBack(i);
        String str;
        // Same exits as the button handlers, except that id 2 cancels instead of continuing. Any
        // other id returns after super.onBack.
        if (i == 2) {
            str = "Device has been rooted, payment cancelled by user";
        } else if (i == 16) {
            exitPay(this.mCpReturnCode, this.mErrorMessage, "scene_petal_checkout_launch");
            return;
        } else if (i != 22) {
            return;
        } else {
            str = "client network error";
        }
        exitPay("30000", str, "scene_petal_checkout_launch");
    }

    @Override
    public void exitPay(String returnCode, String returnMsg, String scene) {
        InnerParams petalInnerParams = CacheStore.getPetalInnerParams(this.cacheKey);
        // With no cached InnerParams, or one not flagged cancelled, the base exit is used.
        if (petalInnerParams != null && petalInnerParams.isCancelled) {
            exitInnerPay(returnCode, returnMsg, scene);
            return;
        }
        super.exitPay(returnCode, returnMsg, scene);
    }

    public void exitInnerPay(String returnCode, String returnMsg, String scene) {
        InnerPayResult innerPayResult = new InnerPayResult();
        innerPayResult.setReturnCode(returnCode);
        innerPayResult.setReturnMsg(returnMsg);
        // The origin code comes from mSourceReturnCode, not from the returnCode argument.
        innerPayResult.setOriginCode(this.mSourceReturnCode);
        innerPayResult.setScene(scene);
        exitInnerPay(innerPayResult);
    }

    public void exitInnerPay(InnerPayResult innerPayResult) {
        // The result is reported, then set as RESULT_OK with the return intent, the activity
        // finishes, and only then are this key's caches removed. The outcome travels in the
        // InnerPayResult's return code, not in the activity result code.
        reportIapResult(innerPayResult);
        setResult(RESULT_OK, getIapReturnIntent(innerPayResult));
        finish();
        CacheManager.removeCaches(this.cacheKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder sb = new StringBuilder(" requestcode:");
        sb.append(requestCode);
        sb.append(", resultcode:");
        sb.append(resultCode);
        PetalPayLogger.logWithTag(TAG, sb.toString(), false);
        // The presenter handles the result before the base class does.
        onResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onResult(requestCode, resultCode, data);
    }

    private void preForPay() {
        PetalPayLogger.logWithTag(TAG, "preForPay", false);
        // On a rooted device the dialog is shown, the session is marked as user-interrupted, and
        // processing stops. It resumes only through a dialog button that calls startProcess.
        if (RiskTokenUtil.isRootDetected(this)) {
            showDialogFragment(CommonDialogFactory.createDialogWithCancel(R.string.petalpay_safedetect_tips, R.string.petalpay_continue));
            ReportUtil2.markUserInterrupted(this.cacheKey);
            return;
        }
        startProcess();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The onCreate execution is reported to ReporterAspectJ before super.onCreate runs.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, bundle);
        ReporterAspectJ.aspectOf().onActivityOnCreate(joinPoint);
        PetalPayLogger.logWithTag(TAG, "onCreate", false);
        super.onCreate(bundle);
        setTitle("");
        showProgress(R.string.petalpay_paying);
        setSceneId("scene_petal_checkout_launch");
        // A repeated entry is only logged. It neither exits nor reinitialises, so the progress
        // shown above stays up.
        if (isOnCreateIllegal()) {
            LogUtil3.logError(TAG, "onCreate should not be entered multiple times", false);
        } else if (getIntent() == null) {
            LogUtil3.logError(TAG, "onCreate but getIntent is null", false);
            exitPay("30001", "get Intent is null", "scene_petal_checkout_launch");
        } else {
            initData(bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissCommonDialog();
        // Clears every cache, not only those under this cacheKey.
        CacheManager.clearAllCaches();
    }

    @Override
    public void onPause() {
        super.onPause();
        PetalPayLogger.logWithTag(TAG, "onPause -->", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        PetalPayLogger.logWithTag(TAG, "onResume -->", false);
    }

    private void initData(Bundle bundle) {
        // The last cacheKey and the application context are recorded in static holders before any
        // cached data is read.
        TemporaryPairCache.lastValue = this.cacheKey;
        ContextHolder2.Holder.INSTANCE.context = getApplicationContext();
        String orderInfo = CacheStore.getOrderInfo(this.cacheKey);
        // When the activity is recreated after a process restart, it reports a cancel and finishes
        // without calling exitPay.
        if (isCreateOnRestartProcess(bundle, orderInfo)) {
            LogUtil3.logError(TAG, "finish on wallet restart process", false);
            ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "cancel", "exit with wallet restart process", null);
            finish();
            return;
        }
        InnerParams initEntryInnerParams = CacheStore.initEntryInnerParams(this.cacheKey, orderInfo);
        // Storing these params lets exitPay's isCancelled check and the later steps find them
        // under cacheKey.
        CacheStore.putPetalInnerParams(this.cacheKey, initEntryInnerParams);
        ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "success", "launch pay by third pay", null);
        preForPay();
    }

    private void startProcess() {
        mPresenter.initData(this.thirdPayType);
    }

    @Override
    public void startToPay(PaymentType paymentType) {
        if (ContractNavigator.hasAvailablePayType(this.cacheKey, PayTypeManager.unusedPromotionCache) || paymentType == null) {
            LogUtil3.logError(TAG, "no available pay type and exit pay", false);
            // These values are what the id 16 paths in onPositiveClick and onBack pass to exitPay.
            this.mCpReturnCode = "-1";
            this.mErrorMessage = "no available pay type";
            showDialogFragment(CommonDialogFactory.createDialogWithResId(3, R.string.petalpay_sevice_error, R.string.petalpay_confirm));
            ReportUtil2.reportEventWithParams("PetalPay_checkout_launch", "failed", this.mErrorMessage, null);
            return;
        }
        startUnionPayOrderProcess(paymentType);
    }

    private void startUnionPayOrderProcess(PaymentType paymentType) {
        // The choice is written to the cache and to the presenter's mPaymentType before
        // startPayForOrder, so the order flow sees the same payment type.
        CacheStore.updatePetalInnerParams(this.cacheKey, paymentType);
        mPresenter.mPaymentType = paymentType;
        mPresenter.startPayForOrder(paymentType);
    }
}
