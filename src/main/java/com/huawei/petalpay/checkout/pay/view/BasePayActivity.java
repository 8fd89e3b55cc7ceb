/*
 * Runs the shared logic of the checkout payment screens: it keeps the cache key that links a
 * screen to its cached payment data, and turns errors and dialog clicks into a final PayResult for
 * the caller. prepareBeforePresenter takes the key from the launch intent or makes a fresh nonce,
 * onCreate can restore it from saved state, and onSaveInstanceState writes it back.
 * isOnCreateIllegal then uses that key to stop a second run. showErrorMsgDialog either exits at
 * once or stores mCpReturnCode and mErrorMessage and shows a dialog whose request code later
 * steers onPositiveClick or onBack into exitPay. exitPay reports, sets the result intent, finishes
 * and clears the caches, and activity results are passed to listeners registered per request code.
 */
package com.huawei.petalpay.checkout.pay.view;

import com.huawei.petalpay.ViewUtil2;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.CacheManager;
import com.huawei.petalpay.CommonDialogFactory;
import com.huawei.petalpay.DialogClickListener;
import com.huawei.petalpay.ErrorCodeManageUtil;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.NotchScreenHelper;
import com.huawei.petalpay.PayTypeManager;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.aidl.PayResult;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.base.BaseMvpActivity;
import com.huawei.petalpay.checkout.pay.dialog.common.CommonBaseDialogFragment;
import com.huawei.petalpay.checkout.pay.dialog.loading.HwPayLoadingFragment;
import com.huawei.petalpay.checkout.pay.dialog.order.OrderDetailDialogFragment;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.iap.entity.SelectPayment;
import com.huawei.petalpay.iap.result.InnerPayResult;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 抽象的支付Activity
 *
 */
public abstract class BasePayActivity<V extends IBasePayView, P extends BasePayPresenter<V>> extends BaseMvpActivity<V, P>
    implements IBasePayView, DialogClickListener, IActivityResultView {
    public static final String BANNER_INFO = "payResultBanner";

    public static final String HBM_INFO = "payResultHBM";

    /**
     * return code
     */
    public String mCpReturnCode;

    /**
     * 错误信息描述
     */
    public String mErrorMessage;

    /**
     * Sets the return code and error message handed back when the payment ends (a cancelled
     * verification passes its token and scene).
     */
    public void setErrorMessage(String returnCode, String errorMessage) {
        mCpReturnCode = returnCode;
        mErrorMessage = errorMessage;
    }

    /**
     * 第三方支付类型
     */
    public String thirdPayType;

    /**
     * 华为loading 页面
     */
    private HwPayLoadingFragment mLoadingFragment;

    /**
     * 切割屏辅助类
     */
    public NotchScreenHelper mNotchScreenHelper;

    /**
     * 当前sceneId
     */
    private String mSceneId = "scene_petal_checkout_all_progress";

    /**
     * Key into CacheStore, CacheManager, LatencyUtil and the report helpers for this payment's
     * data; set from the launch intent, a new nonce or saved state, and saved again in
     * onSaveInstanceState.
     */
    public String cacheKey;

    /**
     * 接收到的sourceReturnCode，非空时需要上报
     */
    public String mSourceReturnCode = "";
    /**
     * Listeners keyed by request code. A later add for the same code replaces the earlier one, and
     * ConcurrentHashMap throws on a null listener.
     */
    private final Map<Integer, IActivityResultListener> mResultListenerMap = new ConcurrentHashMap<>();

    @Override
    public BasePayActivity getActivity() {
        return this;
    }

    @Override
    public void prepareBeforePresenter() {
        // An empty or missing key_cache_data extra gets a fresh nonce, so cacheKey is non-empty
        // when this method returns; thirdPayType may stay null.
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        cacheKey = safeIntent.getStringExtra("key_cache_data");
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = CommonUtil2.generateNonce();
        }
        thirdPayType = safeIntent.getStringExtra("thirdPayType");
    }

    @Override
    public void onStart() {
        super.onStart();
        Class<?> notchScreenUtil;
        // The class is loaded by name at runtime, so a device without it falls into the catch and
        // skips notch handling; args is empty because hasNotchInScreen takes no arguments.
        Object[] args = new Object[0];
        try {
            ClassLoader loader = this.getClassLoader();
            notchScreenUtil = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = notchScreenUtil.getMethod("hasNotchInScreen");
            Object obj = get.invoke(notchScreenUtil, args);
            // A false result returns early, so only a true result reaches fitNotchInScreen.
            if (!(Boolean) obj) {
                return;
            }
        } catch (ClassNotFoundException | SecurityException | NoSuchMethodException | IllegalAccessException |
                IllegalArgumentException | InvocationTargetException e) {
            PetalPayLogger.log("Exception in invoke: " + e.getClass().getSimpleName(), false);
            return;
        }
        fitNotchInScreen();
    }

    /**
     * Empty here, so notch handling does nothing unless a subclass overrides this.
     */
    public void fitNotchInScreen() {
    }

    /**
     * Skipped while finishing. dismissAllowingStateLoss avoids the exception a plain dismiss can
     * throw after state is saved, and clearing the field lets showHwLoading build a new fragment
     * next time.
     */
    private void cancelHwLoading() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingFragment != null) {
            mLoadingFragment.dismissAllowingStateLoss();
            mLoadingFragment = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A join point for this call is built from the static part prepared in initJoinPoints and
        // given to ReporterAspectJ before the base onCreate runs.
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ReporterAspectJ.aspectOf().onActivityOnCreate(point);
        super.onCreate(savedInstanceState);

        // Saved state is read only when no key is set yet, under the same key_cache_data name that
        // onSaveInstanceState writes.
        if (TextUtils.isEmpty(cacheKey)) {
            if (savedInstanceState != null) {
                SafeBundle safeBundle = new SafeBundle(savedInstanceState);
                String key = safeBundle.i0("key_cache_data");
                cacheKey = key;
            }
        }
        setScreenOrientation();
    }

    private void setScreenOrientation() {
        // On API 26 exactly the requested orientation is left unchanged; otherwise tablets and
        // foldables may rotate freely and other devices are held in portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }
        int orientation = (ViewUtil2.isPadDevice(this) || ViewUtil2.isFoldable())
            ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(orientation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is saved only when set, so a recreated activity can find it in onCreate.
        if (!TextUtils.isEmpty(cacheKey)) {
            outState.putString("key_cache_data", cacheKey);
        }
    }
    @Override
    public void onDestroy() {
        // The helper's watch is stopped before the base onDestroy, and the field is cleared so
        // onMultiWindowModeChanged skips it afterwards.
        if (mNotchScreenHelper != null) {
            mNotchScreenHelper.stopWatch();
            mNotchScreenHelper = null;
        }
        super.onDestroy();
    }


    @Override
    public void showProgress(int resId) {
        // The HwPayLoadingFragment is closed first so only the plain progress dialog remains.
        cancelHwLoading();
        showProgress(getResources().getString(resId));
    }

    @Override
    public void cancelProgress() {
        // Closes both kinds of progress: the base class's dialog and the loading fragment.
        super.cancelProgress();
        cancelHwLoading();
    }

    /**
     * An empty cacheKey reports a failed launch and finishes right away, so the later empty-key
     * branches can only log. Both exits here report under PetalPay_cp_launch with result failed
     * and a reason text.
     */
    public boolean isOnCreateIllegal() {
        String exitTransId = "PetalPay_cp_launch";
        String exitResult = "failed";
        
        if (TextUtils.isEmpty(cacheKey)) {
            ReportUtil2.reportEventWithParams(exitTransId, exitResult, "exit with empty cacheKey", null);
            finish();
            return true;
        }
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("ServiceManager", "isOnCreateInvoked, but cacheKey is empty", false);
        } else {
            // The flag is kept per cacheKey in CacheStore.onCreateFlagMap. The first call
            // stores TRUE, and any later call with the same key finishes the activity. A true
            // return means finish() was already called, so the caller should stop.
            Boolean onCreateFlag = CacheStore.onCreateFlagMap.get(cacheKey);
            if (onCreateFlag == null) {
                LogUtil3.logError("ServiceManager", "isOnCreateInvoked, but onCreateFlag is null", false);
            } else if (onCreateFlag) {
                ReportUtil2.reportEventWithParams(exitTransId, exitResult, "exit for multiple invocations of onCreate",
                    null);
                finish();
                return true;
            }
        }
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("ServiceManager", "setOnCreateInvoked, but cacheKey is empty", false);
        } else {
            CacheStore.onCreateFlagMap.put(cacheKey, Boolean.TRUE);
        }
        return false;
    }

    /**
     * Reports the network error with empty result fields, then shows a no-network dialog with
     * request code -1, which every click handler here only dismisses.
     */
    public void showNetWorkErrorDialog() {
        int exitPayByLargeFont = R.string.petalpay_no_network;
        String reportResult = "";
        String transId = "PetalPay_network_error";
        ReportUtil2.reportEventWithParams(transId, reportResult, reportResult, null);
        int exitCode = -1;
        DialogFragment dialog = CommonDialogFactory.createDialogWithResId
                (exitCode, exitPayByLargeFont, R.string.petalpay_confirm);
        showDialogFragment(dialog);
    }

    /**
     * Same as above, but the caller picks the request code, so the matching click branch decides
     * what happens next.
     */
    public void showNetWorkErrorDialog(int requestCode) {
        int result = R.string.petalpay_no_network;
        String errCode = "";
        String transId = "PetalPay_network_error";
        ReportUtil2.reportEventWithParams(transId, errCode, errCode, null);
        DialogFragment dialog = CommonDialogFactory.createDialogWithResId(requestCode, result, R.string.petalpay_confirm);
        showDialogFragment(dialog);
    }

    @Override
    public void showDialogFragment(DialogFragment fragment) {
        // Every dialog shown through this class first marks the presenter's top view as not
        // finished.
        super.showDialogFragment(fragment);
        setTopViewFinish(false);
    }

    @Override
    public void exitPay(String failCode, String returnMsg, String sourceReturnCode, String sceneId) {
        // Stores the source code first so the three-argument exitPay can put it in the
        // cancelled-case bundle or use it as the exit report's event group.
        PetalPayLogger.logWithTag(TAG, "exitPay, sourceErrorCode is " + sourceReturnCode, false);
        this.mSourceReturnCode = sourceReturnCode;
        exitPay(failCode, returnMsg, sceneId);
    }

    @Override
    public void exitPay(String failCode, String returnMsg, String sceneId) {
        // When the cached params mark the flow cancelled, no exit report is sent, sourceReturnCode
        // goes into the result bundle and the caches are kept; otherwise the exit is reported and
        // the caches for cacheKey are removed.
        PetalPayLogger.logWithTag(TAG, "come in exitPay", false);
        setTopViewFinish(false);
        PayResult result = new PayResult();
        Bundle bundle = new Bundle();
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        boolean isCancelled;
        if (innerParams != null && innerParams.isCancelled) {
            isCancelled = true;
        } else {
            isCancelled = false;
        }
        if (isCancelled) {
            PetalPayLogger.logWithTag(TAG, "should not exitPay as normal merchant", false);
            bundle.putString("sourceReturnCode", mSourceReturnCode);
        } else {
            reportResult(failCode, returnMsg, sceneId);
        }

        Intent intent = new Intent();
        result.setReturnCode(failCode);
        result.setReturnMsg(returnMsg);
        // In sandbox mode the same code and message are written as an InnerPayResult, and that
        // JSON replaces the PayResult JSON under the same key.
        Gson gson = new GsonBuilder().create();
        String jsonStr = gson.toJson(result);
        InnerParams petalParams = CacheStore.getPetalInnerParams(cacheKey);
        if (petalParams != null && petalParams.isSandbox) {
            PetalPayLogger.logWithTag(TAG, "exitPay, should change result", false);
            InnerPayResult sandboxResult = new InnerPayResult();
            sandboxResult.setReturnCode(result.getReturnCode());
            sandboxResult.setReturnMsg(result.getReturnMsg());
            jsonStr = gson.toJson(sandboxResult);
        }
        bundle.putString("PayResult", jsonStr);
        intent.putExtras(bundle);
        // RESULT_OK is used for failures too; the outcome is carried only by the return code
        // inside the JSON.
        setResult(Activity.RESULT_OK, intent);
        finish();
        // finish() only requests the close, so this cleanup still runs in the same call.
        if (!isCancelled) {
            CacheManager.removeCaches(cacheKey);
        }
    }

    /**
     * 获取IAP收银台的返回信息
     *
     * @return 携带支付结果的Intent
     */
    public Intent getIapReturnIntent(InnerPayResult iapReturnInfo) {
        // The result's own bundle fields are kept, and its full JSON is added under PayResult, the
        // key exitPay also uses.
        Bundle bundle = iapReturnInfo.toBundle();
        Intent returnIntent = new Intent();
        Gson gson = new GsonBuilder().create();
        String innerReturnStr = gson.toJson(iapReturnInfo);
        bundle.putString("PayResult", innerReturnStr);
        returnIntent.putExtras(bundle);
        return returnIntent;
    }

    /**
     * 获取需上报参数
     *
     * @return 上报bi所需的字段，key:字段名称 value:字段值
     */
    @ReportField
    public LinkedHashMap<String, String> getReportInfo() {
        // Filled from the cached params for cacheKey, in insertion order.
        LinkedHashMap<String, String> reportInfoMap = new LinkedHashMap<>();
        ReportUtil2.putCacheParams(reportInfoMap, cacheKey);
        return reportInfoMap;
    }

    @Override
    public void showErrorMsgDialog(String errorCode, String errMsg) {
        // An empty code becomes 60007, and 61001 swaps in the network error text.
        // mSourceReturnCode takes the code only if nothing set it earlier, such as the
        // QueryOrderResponse overload.
        PetalPayLogger.logWithTag(TAG, "showErrorMsgDialog, errorCode = " + errorCode + ", errMsg = " + errMsg, false);
        cancelProgress();
        String mCode = errorCode;
        if (TextUtils.isEmpty(mCode)) {
            mCode = "60007";
        }
        if ("61001".equals(mCode)) {
            errMsg = getResources().getString(R.string.petalpay_network_error);
        }
        if (TextUtils.isEmpty(mSourceReturnCode)) {
            mSourceReturnCode = mCode;
        }
        int dialogType = 3;
        CommonBaseDialogFragment dialog;
        // Example: FAIL sets -1 and a failed message through setReturnCodeForCp and shows type 3,
        // so its confirm click later calls exitPay with -1 and the paying scene; 10101 instead
        // exits at once with 30000.
        switch (mCode) {
            case "TRX_PROCESSING":
            case "FAIL":
            case "PROCESSING":
            case "TRX_FAILED":
                setReturnCodeForCp(mCode);
                dialog = CommonDialogFactory.createDialogWithTexts(dialogType, "", errMsg, R.string.petalpay_sure, 0);
                break;
            // These codes exit without a dialog, so the return skips showDialogFragment.
            case "10101":
            case "10401":
                exitPay("30000", "payment cancelled by user", "scene_petal_checkout_launch");
                return;
            case "10907":
                exitPay("-1", "payment failed by user not support face alive", "scene_petal_checkout_launch");
                return;
            case "10910":
                // Type 19 makes a positive or back click exit with the launch scene; mCpReturnCode
                // and mErrorMessage are not set in this branch, so that exit uses the values they
                // already hold.
                dialog = CommonDialogFactory.createDialogWithTexts(19, "",
                    getString(R.string.aggr_pay_not_support_zone_error), R.string.petalpay_confirm, 0);
                break;
            default:
                // Codes with a launch tip (login, account, HMS Core, network) exit with the launch
                // scene, and all others with the paying scene.
                if (ErrorCodeManageUtil.tipsKeyMap.containsKey(mCode)) {
                    dialogType = 19;
                }
                errMsg = obtainMsg(errMsg, mCode);
                // The return code comes from ErrorCodeManageUtil's mapping, and the message after
                // obtainMsg's fallbacks; both are read back by the click handlers' exitPay.
                mCpReturnCode = ErrorCodeManageUtil.obtainCpReturnCode(mCode);
                mErrorMessage = errMsg;
                // TRX100135 is the only code here whose button uses the confirm text instead of
                // the sure text.
                int buttonText = "TRX100135".equals(mCode) ? R.string.petalpay_confirm : R.string.petalpay_sure;
                dialog = CommonDialogFactory.createDialogWithTexts(dialogType, "", errMsg, buttonText, 0);
                break;
        }
        showDialogFragment(dialog);
    }

    /**
     * TRX_FAILED and FAIL map to -1 with a failed message; any other code, including the two
     * processing codes, maps to 30004 with an unknown-result message.
     */
    private void setReturnCodeForCp(String errCode) {
        String finalTailStr = "The payment result is unknown";
        String finalMidStr = "30004";
        String finalHeaderStr = "The payment result is failed";
        String finalFooterStr = "-1";
        if ("TRX_FAILED".equals(errCode) ||
            "FAIL".equals(errCode)) {
            String finalCode = finalFooterStr;
            mCpReturnCode = finalCode;
            String finalDescription = finalHeaderStr;
            mErrorMessage = finalDescription;
        } else {
            String finalCode = finalMidStr;
            mCpReturnCode = finalCode;
            String finalDescription = finalTailStr;
            mErrorMessage = finalDescription;
        }
    }

    @Override
    public void showUnSelectedOrderDialog(String msg) {
        // Resets the selected payment type's promotion, then shows the order detail dialog with
        // msg as its marketing error text. Nothing is shown when the selected type or the cached
        // params are missing, and isClosed is set on the shared params before the dialog opens.
        PayTypeManager singleton = PayTypeManager.InstanceHolder.instance;
        PaymentType type = singleton.getSelectedPaymentType(cacheKey);
        String errTips = msg;
        singleton.setDefaultPromotion(type, cacheKey);
        String reqCache = cacheKey;
        InnerParams petalInnerParams = CacheStore.getPetalInnerParams(reqCache);
        if (type == null || petalInnerParams == null) {
            LogUtil3.logErrorWithThrowable(TAG, "showUnSelectedOrderDialog, but paymentType or petal"
                + "InnerParams is null", null, false);
            return;
        }
        petalInnerParams.isClosed = true;
        cancelProgress();
        OrderDetailDialogFragment dialog = new OrderDetailDialogFragment();
        // The dialog reads the amount, currency, payment type JSON, error text and cache key from
        // these arguments.
        Bundle initDatas = new Bundle();
        initDatas.putLong("payAmount",
            InnerParamsUtil.getTotalAmount(reqCache));
        initDatas.putString("payCurrency", InnerParamsUtil.getCurrency
            (reqCache));
        initDatas.putString("paymentType",
            PaymentType.toJson(type));
        initDatas.putString("mktInfoErrorMsg", errTips);
        initDatas.putBoolean("isFirstShow", false);
        initDatas.putBoolean("isFullScreen", false);
        initDatas.putString("key_cache_data", reqCache);
        dialog.setArguments(initDatas);
        showDialogFragment(dialog);
    }

    /**
     * Falls back in three steps: the given text if non-empty, then the text mapped for errCode,
     * then the generic service error string. Example: a null msg with an unmapped code yields the
     * service error string.
     */
    public String obtainMsg(String msg, String errCode) {
        int errT2 = R.string.petalpay_sevice_error;
        String message = msg;
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        message = ErrorCodeManageUtil.convertMsgByCode(errCode, this);
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        message = getResources().getString(errT2);
        return message;
    }

    /**
     * 设置当前sceneId
     **/
    public void setSceneId(String sceneId) {
        this.mSceneId = sceneId;
    }

    public void setTopViewFinish(boolean isFinish) {
        // Logs and does nothing while the presenter is not set, so showDialogFragment and exitPay
        // do not fail before it exists.
        if (mPresenter == null) {
            LogUtil3.logError(TAG, "setTopViewFinish: mPresenter is null", false);
            return;
        }
        mPresenter.setTopViewFinish(isFinish);
    }

    /**
     * Sends two reports for a normal exit. A non-empty scene from setSceneId overrides the passed
     * one, and since mSceneId starts non-empty the passed scene is used only after an empty value
     * is set. The event group is mSourceReturnCode, or failCode when that is empty, and
     * sceneResult is 1 for 30000 and 2 otherwise; example: 30000 with no source code gives group
     * 30000 and result 1.
     */
    private void reportResult(String failCode, String returnMsg, String sceneId) {
        String exitEventId = "PetalPay_exit_pay";
        String currentCache = cacheKey;
        String prediction = failCode;
        if (!TextUtils.isEmpty(getSceneId())) {
            sceneId = getSceneId();
        }
        String sceneId2 = sceneId;
        String returnCode = "30000".equals(failCode)
            ? "1" : "2";
        String result = mSourceReturnCode;
        if (TextUtils.isEmpty(mSourceReturnCode)) {
            result = failCode;
        }
        ReportEvent2 exitEvent = new ReportEvent2();
        exitEvent.eventId = exitEventId;
        exitEvent.eventSubType = returnMsg;
        exitEvent.eventGroup = result;
        exitEvent.sceneResult = returnCode;
        ReportEvent2.setSuccess(exitEvent, true);
        exitEvent.sceneId = sceneId2;
        exitEvent.innerParamsString = currentCache;
        exitEvent.result = prediction;
        exitEvent.report();
        // The click report carries the raw failCode, not the source code.
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        String transKey = "returnCode";
        reportMap.put(transKey, prediction);
        reportMap.put("key_operation_inner_params", this.cacheKey);
        String returnHint = "page_cashier";
        ReportUtil2.reportClick(returnHint, "event_cashier_exit_pay",
            reportMap);
    }

    public String getSceneId() {
        return mSceneId;
    }

    private static final String TAG = "BasePayActivity";

    @Override
    public void onNegativeClick(int requestCode) {
        // Code 7 is the dialog built by riskBack, whose negative button leaves with 30000; code 6
        // opens that dialog so the user confirms before leaving.
        String mCode = "30000";
        int retCode = requestCode;
        PetalPayLogger.logWithTag(TAG, "onNegativeClick, what = " + retCode, false);
        dismissCommonDialog();
        if (retCode == 7) {
            exitPay(mCode, "risk exit by user", "scene_petal_checkout_paying");
        } else if (retCode == 6) {
            riskBack();
        }
    }

    public void riskBack() {
        // Shown as type 7, so its negative click reaches the exit branch of onNegativeClick, while
        // its positive click only dismisses.
        int exitRiskPay = R.string.petalpay_check_to_verification_message;
        int goBack2Check = R.string.petalpay_check_to_continue_the_verification;
        int exit2Check = R.string.petalpay_check_to_exit;
        DialogFragment checkDialog = CommonDialogFactory.createDialog(7, exitRiskPay, goBack2Check, exit2Check);
        showDialogFragment(checkDialog);
    }

    /**
     * 确认按钮点击
     */
    @Override
    public void onPositiveClick(int what) {
        // Types 3 and 19 exit with the code and message stored when the error dialog was built;
        // any other type only dismisses.
        String cpErrDesc = this.mErrorMessage;
        PetalPayLogger.logWithTag(TAG, "onPositiveClick, what = " + what, false);
        dismissCommonDialog();
        if (what == 3) {
            String cpRet = this.mCpReturnCode;
            exitPay(cpRet, cpErrDesc, "scene_petal_checkout_paying");
        } else if (what == 19) {
            String cpRet = this.mCpReturnCode;
            exitPay(cpRet, cpErrDesc, "scene_petal_checkout_launch");
        }
    }

    /**
     * Neutral click.
     *
     * @param what the dialog type
     */
    @Override
    public void onNeutralClick(int what) {
        // No type leads to an exit from this button.
        dismissCommonDialog();
        PetalPayLogger.logWithTag(TAG, "onNeutralClick, what = " + what, false);
    }

    /**
     * on Back按键点击,不同于{@link #onNegativeClick(int)} 和 {@link #onPositiveClick(int)}
     *
     * @param what 唯一标识
     */
    @Override
    public void onBack(int what) {
        // Back acts like the positive button for types 3 and 19 and like the negative button for
        // type 6; for type 7 back only dismisses, unlike the negative click.
        PetalPayLogger.logWithTag(TAG, "onBack, what = " + what, false);
        dismissCommonDialog();
        String message = this.mErrorMessage;
        if (what == 3) {
            String cpRet = this.mCpReturnCode;
            exitPay(cpRet, message, "scene_petal_checkout_paying");
        } else if (what == 19) {
            String cpRet = this.mCpReturnCode;
            exitPay(cpRet, message, "scene_petal_checkout_launch");
        } else if (what == 6) {
            riskBack();
        }
    }

    /**
     * 隐藏当前正在显示的dialog
     */
    public void dismissCommonDialog() {
        // Only a CommonBaseDialogFragment under the alertdialog tag is closed, through its dialog
        // field; any other fragment or none is just logged.
        Dialog dialog = null;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("alertdialog");
        if (!(fragment instanceof CommonBaseDialogFragment)) {
            PetalPayLogger.logWithTag(TAG, "dismissDialog but fragment is not instanceof CommonBaseDialogFragment",
                false);
            return;
        }
        dialog = ((CommonBaseDialogFragment) fragment).dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 结合查单查询结果弹窗
     *
     * @param sourceErrCode 接口错误码
     * @param errMsg 错误描述
     * @param payResult 查单结果
     */
    @Override
    public void showErrorMsgDialog(String sourceErrCode, String errMsg, @NonNull QueryOrderResponse payResult) {
        // Picks the source code to report: the order result code, else sourceErrCode when the
        // query's result code is 000000, else that result code. Example: an empty order code with
        // query code E1 gives E1. The dialog still uses sourceErrCode, and the two-argument method
        // keeps the value set here.
        String errCode = payResult.getOrderResultCode();
        mSourceReturnCode = errCode;
        String finalErrCode = errCode;
        if (TextUtils.isEmpty(errCode)) {
            String queryCode = payResult.getResultCode();
            if ("000000".equals(queryCode)) {
                String newErrCode = sourceErrCode;
                finalErrCode = newErrCode;
                mSourceReturnCode = finalErrCode;
            } else {
                String newErrCode = queryCode;
                finalErrCode = newErrCode;
                mSourceReturnCode = finalErrCode;
            }
        }
        PetalPayLogger.logWithTag(TAG, "showErrorMsgDialog, mSourceReturnCode is " + this.mSourceReturnCode, false);
        showErrorMsgDialog(sourceErrCode, errMsg);
    }

    @Override
    public void addRequestResultListener(int requestCode, IActivityResultListener listener) {
        int reqCode = requestCode;
        LogUtil2.logWithIndex("add request result listener, requestCode = ", reqCode, TAG, false);
        this.mResultListenerMap.put(reqCode, listener);
    }

    @Override
    public void removeRequestResultListener(int requestCode) {
        int reqCode = requestCode;
        LogUtil2.logWithIndex("remove request result listener, requestCode = ", reqCode, TAG, false);
        this.mResultListenerMap.remove(reqCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        int mutableReq = requestCode;
        PetalPayLogger.logWithTag(TAG, "onActivityResult requestCode: " + mutableReq + ", resultCode:"
            + resultCode, false);
        IActivityResultListener listener = this.mResultListenerMap.get(mutableReq);
        if (listener != null) {
            listener.onActivityResult(resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Only the flag is updated; after onDestroy the helper is null and this is skipped.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (mNotchScreenHelper != null) {
            mNotchScreenHelper.isMultiWindow = isInMultiWindowMode;
        }
    }

    /**
     * The parameter, not the field, is tested: true only when state was saved and the given key is
     * empty.
     */
    public boolean isCreateOnRestartProcess(Bundle savedInstanceState, String cacheKey) {
        return savedInstanceState != null && TextUtils.isEmpty(cacheKey);
    }

    /**
     * Reports the end of the inner payment; a null result is replaced by an empty one so the
     * report still goes out.
     */
    public void reportIapResult(InnerPayResult innerPayResult) {
        String mRetCode;
        String mErrMsg;
        String resultFlag;
        if (innerPayResult == null) {
            LogUtil3.logError(TAG, "exitInnerPay but innerPayResult is null, create one", false);
            InnerPayResult iapResult = new InnerPayResult();
            innerPayResult = iapResult;
        }
        mRetCode = innerPayResult.getReturnCode();
        mErrMsg = innerPayResult.getReturnMsg();
        SelectPayment selectPayment = innerPayResult.getSelectPayment();
        boolean isTempTokenEmpty = TextUtils.isEmpty(innerPayResult.getTemporaryToken());
        PetalPayLogger.logWithTag(TAG, "exitInnerPay returnCode: " + mRetCode + ", returnMsg: " + mErrMsg
            + ", temporaryToken is empty: " + isTempTokenEmpty, false);

        // The source code prefers the origin code, then mSourceReturnCode, then the return code.
        // sceneResult is 1 when that source is 30000, else 2 unless the return code is 0; example:
        // return 0 with origin 30000 gives 1, return 5 with no origin gives 2.
        String mSourceRetCode = mRetCode;
        if (!TextUtils.isEmpty(innerPayResult.getOriginCode())) {
            mSourceRetCode = innerPayResult.getOriginCode();
        } else if (!TextUtils.isEmpty(this.mSourceReturnCode)) {
            mSourceRetCode = this.mSourceReturnCode;
        }
        if ("30000".equals(mSourceRetCode)) {
            resultFlag = "1";
        } else if (!"0".equals(mRetCode)) {
            resultFlag = "2";
        } else {
            resultFlag = "0";
        }
        LinkedHashMap<String, String> innerReportParams = new LinkedHashMap<>();
        // The session key and typed card number are blanked on the result's own SelectPayment
        // before its JSON goes into the report.
        if (selectPayment != null) {
            selectPayment.setSessionKey("");
            selectPayment.setInputCardNo("");
            String selectStr = SelectPayment.toJson(selectPayment);
            innerReportParams.put("selectPayment", selectStr);
            PetalPayLogger.logWithTag(TAG, "exitInnerPay, return payType is " +
                selectPayment.getCustPayType(), false);
        }
        String desc = innerPayResult.getOriginDesc();
        // A non-empty origin description replaces the return message as the reported result.
        String checkDesc = TextUtils.isEmpty(desc) ? mErrMsg : desc;
        mErrMsg = checkDesc;
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = this.cacheKey;
        stepBuilder.stepName = "petalpay_exit_inner";
        // Elapsed time runs from the last update LatencyUtil recorded for this cacheKey.
        stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(this.cacheKey);
        stepBuilder.sceneDesc = "in exitInnerPay, after getting result";
        LaunchStep lastStep = stepBuilder.build();
        ReportEvent2.Builder subEvent = new ReportEvent2.Builder();
        // The result's own scene is used only when getSceneId is empty.
        subEvent.sceneId = TextUtils.isEmpty(getSceneId()) ? innerPayResult.getScene() : getSceneId();
        subEvent.resultFlag = true;
        subEvent.sceneResult = resultFlag;
        subEvent.eventId = "PetalPay_exit_pay";
        subEvent.eventGroup = mSourceRetCode;
        subEvent.result = mErrMsg;
        subEvent.innerParamsString = this.cacheKey;
        subEvent.params = innerReportParams;
        LatencyUtil.logSubFlow(lastStep, subEvent, false, true);

        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("returnCode", mRetCode);
        reportMap.put("key_operation_inner_params", this.cacheKey);
        ReportUtil2.reportClick("page_cashier",
            "event_cashier_exit_inner_pay", reportMap);
    }

    /**
     * The caller's request code picks the click branch; codes other than 3, 6, 7 and 19 are only
     * dismissed by this class's handlers.
     */
    public void showCancelPayDialog(int requestCode) {
        int mRequestCode = requestCode;
        DialogFragment dialog = CommonDialogFactory.createDialog
                (mRequestCode, R.string.petalpay_check_to_cancel_pay_v2,
                        R.string.petalpay_leave_pay_continue, R.string.petalpay_leave_pay_sure_v2);
        showDialogFragment(dialog);
    }

    @Override
    public void showHwLoading() {
        // Returns when a loading dialog is already showing, to avoid a second one. The base
        // cancelProgress is called directly because this class's override would also clear
        // mLoadingFragment.
        if (mLoadingFragment != null) {
            Dialog loadingDialog = mLoadingFragment.dialog;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }
        }
        super.cancelProgress();
        mLoadingFragment = new HwPayLoadingFragment();
        showDialogFragment(mLoadingFragment);
    }

    /**
     * 新卡支付时显示华为loading，否则显示普通进度框
     *
     * @param paymentType 当前支付方式
     */
    public void showHwLoadingInNewCard(@NonNull PaymentType paymentType) {
        String cardType = paymentType.getCustPayType();
        // Only NewBankCard gets the loading fragment; every other type, null included, gets the
        // plain progress text.
        if (TextUtils.equals("NewBankCard", cardType)) {
            showHwLoading();
        } else {
            int loadingStr = R.string.petalpay_loading;
            showProgress(loadingStr);
        }
    }

    /**
     * 弹窗告知用户未设置密码
     */
    @Override
    public void showPasswordSetDialog() {
        PetalPayLogger.logWithTag(TAG, "showPasswordSetDialog", false);
        // Request code 8 matches no branch in this class's click handlers, which only dismiss it.
        int dialogType = 8;
        String message = getResources().getString(R.string.petalpay_account_not_set_password);
        CommonBaseDialogFragment passwordSetDialog =
                CommonDialogFactory.createDialogWithTexts(dialogType, null, message,
                        R.string.petalpay_set_password_now, R.string.petalpay_cancel);
        showDialogFragment(passwordSetDialog);
    }

    /**
     * Set once by the static block during class initialization, so it exists before any onCreate
     * call reads it.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BasePayActivity.java", BasePayActivity.class);
        // Describes onCreate's declaring class, Bundle parameter and void return for the join
        // point used in onCreate.
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
            "com.huawei.petalpay.checkout.pay.view.BasePayActivity", "android.os.Bundle", "savedInstanceState", "",
            "void"), 160);
    }
}
