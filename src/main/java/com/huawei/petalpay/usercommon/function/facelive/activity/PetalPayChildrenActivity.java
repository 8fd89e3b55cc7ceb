/*
 * Runs the guardian check for minor mode and reports the outcome to PetalPayChildrenHelper before
 * the activity finishes. On creation it reads the business type and whether guardian authorisation
 * through the app is allowed, and starts an asynchronous load of the "CUST_CHILD_CREATE" error
 * texts. It then opens the underage authorisation screen or the guardian verify dialog, or it
 * denies the request. Results come back through onActivityResult and end in success, cancel or
 * failure. If an outcome needs the error texts before they have loaded, mNextAction records it and
 * a progress spinner shows. The sync callbacks post a message to LocalHandler, which runs the
 * pending outcome.
 */
package com.huawei.petalpay.usercommon.function.facelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncCommonParamBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayChildrenHelper;
import com.huawei.petalpay.usercommon.function.facelive.util.PetalPayChildrenOpsUtils;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayChildUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 未成年人模式
 */
public class PetalPayChildrenActivity extends PetalPayBaseActivity implements SyncCommonParamBack {
    private static final String TAG = "PetalPayChildrenActivity";

    /**
     * The underage screen returns the guardian token under this key. onActivityResult copies it to
     * "idToken" before passing the result on.
     */
    private static final String GUARDIAN_TOKEN_KEY = "guardianToken";

    // 不支持未成年人模式
    private static final int NOT_SUPPORT_TYPE = 1;
    // 实名认证失败
    private static final int VERIFY_FAIL_TYPE = 2;
    // HWID未成年人拒绝订购
    private static final int HWID_CHILD_DENY_DIALOG = 3;

    /**
     * The only message value that handlerMsg acts on. It is posted after every param sync, whether
     * the sync succeeds or fails.
     */
    private static final int MESSAGE_WHAT_EMPTY = 0;
    /**
     * Dialog type for the deny tip. A positive click or back on this dialog ends through
     * verifyFailHandler, so the deny path reports a failure with mErrorCode, which is still "0"
     * there.
     */
    private static final int WHAT_COMMON_ERROR = 20;
    private static final int REQUEST_CODE_UNDERAGE = 125;

    /**
     * Started by class name with "nonRegisterGuardianAuth" set to true. Its result arrives under
     * REQUEST_CODE_UNDERAGE.
     */
    private static final String PETALPAY_UNDERAGE_ACTIVITY
            = "com.huawei.petalpay.userapp.function.register.ui.PetalPayUnderageActivity";

    private static final int REQUEST_CODE_HMS_VERIFY_PWD = 1000;

    private boolean mCanAuthGuardianByPetal;
    private String mBusinessType;

    /**
     * Filled only by onSyncParamList. While it is empty the error texts are not loaded, so each
     * outcome that needs them is deferred through mNextAction.
     */
    private ArrayList<ParamInfo> childParams = new ArrayList<>();
    /**
     * Created during field initialisation, so its no-argument Handler constructor binds to the
     * looper of the thread that builds the activity.
     */
    private LocalHandler handler = new LocalHandler(this);

    // 为1时需要提示不支持，2提示验证失败，3提示为hwid未成年人
    private int mNextAction = 0;
    // 错误码
    private int mErrorCode = 0;

    /**
     * Holds the activity only weakly, so a sync message that arrives after the activity is gone is
     * logged and dropped.
     */
    public static class LocalHandler extends Handler {
        private WeakReference<PetalPayChildrenActivity> mWeakActivity;

        public LocalHandler(PetalPayChildrenActivity activity) {
            mWeakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PetalPayChildrenActivity activity = mWeakActivity.get();
            if (activity == null) {
                LogPetalPay.error(TAG, "activity is null", false);
                return;
            }
            activity.handlerMsg(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedTransparent = true;
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);

        // Must run before init, because init branches on mCanAuthGuardianByPetal.
        getIntentData();
        init();
    }

    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        mBusinessType = safeIntent.getStringExtra("CHILDREN_BUSINESS_TYPE");
        // 如果跳转时未传是否支持绑定小花APP认证未成年人账号代理人标记，认为支持
        mCanAuthGuardianByPetal = safeIntent.getBooleanExtra(
                "CAN_GURDIAN_BY_PETAL", true);
    }

    /**
     * Dismisses the spinner and runs whichever outcome was deferred. It then resets mNextAction to
     * 0, so a later sync message only cancels the progress. For example, the sync started in init
     * and a second one started by onVerifyFail each post a message, and only the first to arrive
     * acts.
     */
    private void handlerMsg(Message msg) {
        LogPetalPay.info(TAG, "handlerMsg what is " + msg.what);
        switch (msg.what) {
            case MESSAGE_WHAT_EMPTY:
                cancelProgress();
                if (mNextAction == NOT_SUPPORT_TYPE) {
                    notSupportHandler();
                } else if (mNextAction == VERIFY_FAIL_TYPE) {
                    verifyFailHandler();
                } else if (mNextAction == HWID_CHILD_DENY_DIALOG) {
                    showDialogTip(WHAT_COMMON_ERROR, "",
                            getErrorDesc("BUBBLE_WINDOW_MSG"),
                            getResources().getString(R.string.petalpay_common_known));
                }
                mNextAction = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Looks up errorValue in the "CUST_CHILD_CREATE" group of the loaded params. The result is
     * display text, not a code. It falls back to the generic system-error string when the params
     * are empty or the lookup gives an empty value.
     */
    private String getErrorDesc(String errorValue) {
        String errorCode = "";
        if (!childParams.isEmpty()) {
            errorCode = CommonParamUtil.findParamInfo(childParams,
                    "CUST_CHILD_CREATE",
                    errorValue);
        }
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = getResources().getString(R.string.petalpay_error_system_error);
        }
        return errorCode;
    }

    private void init() {
        LogPetalPay.info(TAG, "init.");
        //上报未成年人模式启动
        PetalPayChildrenOpsUtils.reportChildrenStart();

        //提前从业务层拿错误信息
        CommonParamInfoManager.getInstance().sysParamWithType(
                this, "CUST_CHILD_CREATE", true, this);
        // 不能由小花APP认证监护人且不是HWID未成年人账号时，提示拒绝
        if (mCanAuthGuardianByPetal || HwAccountManagerWrapper.isHwIdChildAccount()) {
            // An age-group flag of "2" on an account that is not an HWID child account goes to the
            // underage screen, and init stops there. Every other case inside this branch opens the
            // guardian verify dialog with request code 1000.
            if (TextUtils.equals(PetalPayAccountManager.getInstance(
                            getApplicationContext()).getAgeGroupFlag(),
                    "2")
                    && !HwAccountManagerWrapper.isHwIdChildAccount()) {
                LogPetalPay.info(TAG, "underage: Confirm Authorization");
                SafeIntent intent = new SafeIntent(null);
                intent.putExtra("nonRegisterGuardianAuth", true);
                intent.setClassName(this, PETALPAY_UNDERAGE_ACTIVITY);
                SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_UNDERAGE);
                return;
            }
            PetalPayChildUtil.showChildGuardianVerifyDlg(this, REQUEST_CODE_HMS_VERIFY_PWD);
        } else {
            // Deny path. The list is normally still empty here, because the sync above answers
            // through a callback. So the dialog is deferred until that callback posts the message.
            if (childParams.isEmpty()) {
                mNextAction = HWID_CHILD_DENY_DIALOG;
                showProgress(R.string.petalpay_bill_details_loading);
            } else {
                showDialogTip(WHAT_COMMON_ERROR, "",
                        getErrorDesc("BUBBLE_WINDOW_MSG"),
                        getResources().getString(R.string.petalpay_common_known));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode is " + requestCode
                + "; resultCode is " + resultCode);
        // Both request codes end in handleChildVerify. The underage result first has its token
        // renamed.
        if (requestCode == REQUEST_CODE_HMS_VERIFY_PWD) {
            handleChildVerify(resultCode, data);
        } else if (requestCode == REQUEST_CODE_UNDERAGE) {
            SafeIntent result = new SafeIntent(data);
            // The token is copied only on RESULT_OK with a non-empty token. Otherwise the result
            // passes on unchanged.
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(
                    result.getStringExtra(GUARDIAN_TOKEN_KEY))) {
                result.putExtra("idToken",
                        result.getStringExtra(GUARDIAN_TOKEN_KEY));
            }
            handleChildVerify(resultCode, result);
        }
    }

    /**
     * Only RESULT_CANCELED with no extras counts as a user cancel. A cancel that carries extras is
     * treated as a verify result instead.
     */
    private void handleChildVerify(int resultCode, Intent data) {
        LogPetalPay.info(TAG, "handleChildVerify");
        SafeIntent childData = new SafeIntent(data);
        // 取消且没有返回数据
        if (resultCode == RESULT_CANCELED && childData.getExtras() == null) {
            // If the version check passes, this is a real cancel. If it fails, the same cancel is
            // reported as INVALID_VERSION.
            if (PetalPayChildUtil.isHmsVersionSupport()) {
                LogPetalPay.info(TAG, "hms cancel");
                PetalPayChildrenOpsUtils.reportChildrenCancel();
                PetalPayChildrenHelper.getInstance().childrenCancel();
                finish();
            } else {
                LogPetalPay.warn(TAG, "hms not support", false);
                // Defers the not-supported report and requests the params again, so a fresh
                // callback posts the message that runs it.
                if (childParams.isEmpty()) {
                    mNextAction = NOT_SUPPORT_TYPE;
                    showProgress(R.string.petalpay_bill_details_loading);

                    CommonParamInfoManager.getInstance().sysParamWithType(
                            this, "CUST_CHILD_CREATE", true, this);
                } else {
                    notSupportHandler();
                }
            }
        } else {
            handleGuardianVerifyResult(resultCode, childData);
        }
    }

    /**
     * The listener decides how the activity ends. Success forwards authCode with mBusinessType and
     * finishes. Failure stores the code for verifyFailHandler.
     */
    private void handleGuardianVerifyResult(int resultCode, Intent data) {
        PetalPayChildUtil.handleGuardianVerifyResult(resultCode, data,
                new PetalPayChildUtil.GuardianVerifyResultListener() {
            @Override
            public void onVerifySuccess(String authCode) {
                LogPetalPay.info(TAG, "onVerifySuccess and mBusinessType is: " + mBusinessType);
                PetalPayChildrenOpsUtils.reportChildrenSuccess();
                PetalPayChildrenHelper.getInstance().childrenSuccess(authCode, mBusinessType);
                finish();
            }

            @Override
            public void onVerifyFail(int errorCode) {
                LogPetalPay.warn(TAG, "handleChildVerify code is " + errorCode, false);
                mErrorCode = errorCode;
                // Same deferral as the not-supported path, using VERIFY_FAIL_TYPE.
                if (childParams.isEmpty()) {
                    mNextAction = VERIFY_FAIL_TYPE;
                    showProgress(R.string.petalpay_bill_details_loading);

                    CommonParamInfoManager.getInstance().sysParamWithType(
                            PetalPayChildrenActivity.this,
                            "CUST_CHILD_CREATE", true,
                            PetalPayChildrenActivity.this);
                } else {
                    verifyFailHandler();
                }
            }
        });
    }

    /**
     * 不支持
     */
    private void notSupportHandler() {
        // The fixed code INVALID_VERSION is also the key for its message text.
        String errorCode = "INVALID_VERSION";
        String errorMsg = getErrorDesc(errorCode);

        PetalPayChildrenOpsUtils.reportChildrenFailed(errorCode, errorMsg);
        PetalPayChildrenHelper.getInstance().childrenFailed(errorCode, errorMsg);
        finish();
    }

    /**
     * 实名认证失败
     */
    private void verifyFailHandler() {
        String errorMsg = getErrorDesc("BUBBLE_WINDOW_MSG");
        // The numeric code becomes a string, for example 0 becomes "0".
        PetalPayChildrenOpsUtils.reportChildrenFailed(mErrorCode + "", errorMsg);
        PetalPayChildrenHelper.getInstance().childrenFailed(mErrorCode + "", errorMsg);
        finish();
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info(TAG, "onBackPressed");
        // 取消时上报
        PetalPayChildrenOpsUtils.reportChildrenCancel();
        // The helper is notified before super.onBackPressed finishes the activity.
        PetalPayChildrenHelper.getInstance().childrenCancel();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Screenshots and screen recording are blocked while the activity is in the foreground and
        // allowed again in onPause.
        super.onResume();
        //设置不可截屏录屏
        UIUtil.setHwSecureFlag(getWindow(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        //恢复可截屏录屏
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onDestroy() {
        LogPetalPay.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onAlertDialogKeyBack(int type) {
        super.onAlertDialogKeyBack(type);
        // Back on the deny dialog ends the same way as its positive button.
        endPayWhenVerifyChildFail(type);
    }

    @Override
    public void onAlertDialogPositiveClick(int type) {
        super.onAlertDialogPositiveClick(type);
        endPayWhenVerifyChildFail(type);
    }

    /**
     * Only WHAT_COMMON_ERROR dialogs end the flow here. Other dialog types are left to the base
     * class.
     */
    private void endPayWhenVerifyChildFail(int type) {
        if (type == WHAT_COMMON_ERROR) {
            verifyFailHandler();
        }
    }

    @Override
    public void onSyncParamList(List<ParamInfo> params) {
        LogPetalPay.info(TAG, "onSyncParamList");
        // A null list keeps the previous params, but the message is still posted so the deferred
        // outcome runs.
        if (params != null) {
            childParams.clear();
            childParams.addAll(params);
        }
        PetalPayChildrenOpsUtils.reportChildParamsSuccess();
        // Posting through the handler runs the deferred outcome on the handler's looper, whatever
        // thread delivered this callback.
        handler.sendEmptyMessage(MESSAGE_WHAT_EMPTY);
    }

    @Override
    public void onSyncFailed() {
        LogPetalPay.info(TAG, "onSyncFailed");
        PetalPayChildrenOpsUtils.reportChildParamsFailed("", "");
        // A failed sync still releases the deferred outcome, which then shows the generic
        // system-error text from getErrorDesc.
        handler.sendEmptyMessage(MESSAGE_WHAT_EMPTY);
    }
}
