/*
 * Starts a checkout from a merchant pre-order string cached under cacheKey, rather than from a
 * prepay id. initData reads that string, exits early on a restart or on an invalid request, and
 * otherwise resets the cached inner parameters and calls preForPay. startProcess hands the null
 * prepay id and the raw pre-order string to the PreOrderPayPresenter built in createPresenter. A
 * woven join point lets ReporterAspectJ observe onCreate before the base class runs.
 */
package com.huawei.petalpay.checkout.pay.view.preorder.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpay.CommonDialogFactory;
import com.huawei.petalpay.ContextHolder2;
import com.huawei.petalpay.EmptyHolder;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.TemporaryPairCache;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.view.PayActivity;
import com.huawei.petalpay.checkout.pay.view.PayPresenter;
import com.huawei.petalpay.checkout.pay.view.PresenterParams;
import com.huawei.petalpay.checkout.pay.view.preorder.presenter.PreOrderPayPresenter;
import com.huawei.petalpay.checkout.pay.view.preorder.util.PreOrderParamValidation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * PreOrderPayActivity is a class extending PayActivity specific for providing preorder related services.
 *
 */
public class PreOrderPayActivity extends PayActivity {
    private static final String TAG = "PreOrderPayActivity";
    /**
     * Set by isPreOrderRequestLegal from the parsed JSON and used only for validation there.
     */
    private EmptyHolder mPreOrderRequest;
    private String mPreOrderStr;
    /**
     * Stays null in this flow; startProcess passes it on as the presenter's prepay id.
     */
    private String mPrepayId;

    /**
     * Presenter to instantiate.
     */
    @Override
    public PayPresenter createPresenter() {
        // The presenter gets the same cacheKey, so both sides read and write the same CacheStore
        // entries.
        return new PreOrderPayPresenter(cacheKey);
    }

    private void initPetalInnerPayParams() {
        // Reuses the cached params if present, overwrites four fields, then writes the object back
        // under the same key so later readers see the pre-order state.
        InnerParams paymentOrderState = CacheStore.getPetalInnerParams(cacheKey);
        if (paymentOrderState == null) {
            paymentOrderState = new InnerParams();
        }
        paymentOrderState.notifyUrl = "";
        paymentOrderState.expireTime = System.currentTimeMillis();
        paymentOrderState.isCancelled = false;
        paymentOrderState.errorCode = "COLLECTION_OF_PREORDER";
        CacheStore.putPetalInnerParams(cacheKey, paymentOrderState);
    }

    /**
     * Parses the pre-order request and validates its parameters.
     *
     * @param preOrderStr mPreOrderStr obtained.
     * @return true if the request is valid, false otherwise
     */
    private boolean isPreOrderRequestLegal(String preOrderStr) {
        // With this policy a JSON key such as "prepay_id" fills a Java field named prepayId.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try {
            // Malformed JSON, or any exception raised by validation, falls into the catch block
            // below.
            mPreOrderRequest = gson.fromJson(preOrderStr, EmptyHolder.class);
            PreOrderParamValidation.PreOrderParamValidateInfo validateInfo =
                new PreOrderParamValidation(mPreOrderRequest).validate();
            // "000000" marks success; any other code and its message become the merchant-facing
            // return values.
            if (!TextUtils.equals(validateInfo.getErrorCode(), "000000")) {
                mCpReturnCode = validateInfo.getErrorCode();
                mErrorMessage = validateInfo.getErrorMsg();
                LogUtil3.logError(TAG, mErrorMessage, false);
                showDialogFragment(CommonDialogFactory.createDialogWithResId(
                    16, R.string.petalpay_request_parameter_error, R.string.petalpay_confirm));
                ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "failed", mErrorMessage, null);
                // The caller then stops initialization, leaving the error dialog on screen.
                return false;
            }
        } catch (Exception e) {
            // A parse failure ends like a validation error, with the parameter error code "30001".
            setErrorMessage("30001", "error parsing preOrderStr to PreOrderRequest");
            LogUtil3.logError(TAG, mErrorMessage, false);
            showDialogFragment(CommonDialogFactory.createDialogWithResId(
                16, R.string.petalpay_request_parameter_error, R.string.petalpay_confirm));
            ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "failed", mErrorMessage, null);
            return false;
        }
        return true;
    }

    /**
     * Initializes and fetches a data source for the view.
     *
     * @param savedInstanceState Bundle object containing Activity's previously frozen state, if any.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before the restart check, so the key is recorded even when the activity finishes at
        // once.
        TemporaryPairCache.lastValue = cacheKey;
        mPreOrderStr = CacheStore.getOrderInfo(cacheKey);
        // When this reports true, the activity reports a cancel and finishes without parsing the
        // request.
        if (isCreateOnRestartProcess(savedInstanceState, mPreOrderStr)) {
            LogUtil3.logError(TAG, "in PreOrderPayActivity, finish on wallet restart process", false);
            ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "cancel",
                    "in PreOrderPayActivity, exit with wallet restart process", null);
            finish();
            return;
        }

        // No dialog is needed here, because isPreOrderRequestLegal has already shown one.
        if (!isPreOrderRequestLegal(mPreOrderStr)) {
            LogUtil3.logError(TAG, "in initData, mPreOrderStr illegal", false);
            return;
        }

        // a pre-order starts without a prepay id
        mPrepayId = null;
        // Runs before preForPay so payment preparation starts from the reset pre-order state.
        initPetalInnerPayParams();
        // remember the current cache key
        TemporaryPairCache.lastValue = cacheKey;
        // init Context
        ContextHolder2.Holder.INSTANCE.context = this.getApplicationContext();
        ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "success", "launch by prorder request", null);

        preForPay();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        PetalPayLogger.logWithTag(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The aspect sees this activity and the saved bundle before the base onCreate runs.
        ReporterAspectJ.aspectOf().onActivityOnCreate(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
    }

    /**
     * Hands the request parameters to the Presenter layer and shows the loading view.
     */
    @Override
    public void startProcess() {
        // The pre-order string goes to the presenter unchanged; parsing here was only for
        // validation.
        PresenterParams presenterParams = new PresenterParams().addPrepayId(mPrepayId)
            .addInnerPrePayStr(mPreOrderStr);
        mPresenter.initData(presenterParams);
        showHwLoading();
    }

    static {
        // Builds the join point at class load, before any onCreate call can use it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PreOrderPayActivity.java", PreOrderPayActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
                "com.huawei.petalpay.checkout.pay.view.preorder.view.PreOrderPayActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 68);
    }

    /**
     * The field has no initializer, so the value assigned during the earlier static block is kept;
     * adding "= null" here would reset it after initJoinPoints runs.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;

}
