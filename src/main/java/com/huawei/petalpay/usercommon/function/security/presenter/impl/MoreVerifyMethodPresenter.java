/*
 * Decides whether the "more verify methods" entry is offered during payment and runs the chosen
 * check. initPresenter must be called first: it stores the view and transaction type and reads
 * flags from a Bundle. It then turns the entry off for transaction types outside the supported set
 * or for special-cert accounts. requestRiskControl can afterwards switch the click path to face
 * liveness and set the number of liveness actions. clickMoreVerifyMethod then either starts face
 * liveness, whose result goes to the view, or opens the real-name verification activity for a
 * result.
 */
package com.huawei.petalpay.usercommon.function.security.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;
import com.huawei.petalpay.userapi.impl.common.thread.ThreadPoolManager;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.security.ui.inter.IMoreVerifyMethodView;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetRealNameActivity;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.RiskControlStrategyRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.RiskControlStrategyResponse;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashSet;
import java.util.Set;

/**
* 更多支付验证方式处理类
**/
public class MoreVerifyMethodPresenter {

    /**
     * Bundle keys read by initPresenter; createBindCardMoreMethodBundle writes all four.
     */
    public static final String INTENT_MORE_VERIFY_METHOD = "moreVerifyMethod";
    public static final String INTENT_MORE_VERIFY_METHOD_VERIFY_FACE_DIRECT = "moreVerifyMethodVerifyFaceDirect";
    public static final String INTENT_MORE_VERIFY_METHOD_SHOW_RESET_PWD = "moreVerifyMethodShowResetPwd";
    public static final String INTENT_HIDE_VERIFY_CHANGE_ON_PWD = "hideVerifyChangeOnPwd";

    /**
     * Used as the liveness action count until a risk-control response replaces it.
     */
    public static final int DEFAULT_FACE_VERIFY_STEP_TIMES = 2;

    private static final String TAG = "MoreVerifyMethodPresenter";

    private boolean mNeedMoreVerifyMethod;
    private boolean mVerifyFaceDirect;
    private boolean mShowResetPwd;
    private boolean mHideVerifyChangeButton;
    /**
     * Shared by startFaceLive and verifyRealName; requestRiskControl overwrites it on the UI
     * thread.
     */
    private int mActionNum = DEFAULT_FACE_VERIFY_STEP_TIMES;
    private String mTransType;

    private IMoreVerifyMethodView mView;

    /**
     * Because a HashSet accepts a null lookup and returns false, a null transaction type also
     * disables the entry.
     */
    private static final Set<String> SUPPORT_MORE_VERIFY_TRANS_TYPES = new HashSet<String>() {
        {
            add("COLLECTION");
            add("AGMT_WITHHOLD");
        }
    };

    /**
     * 绑卡相关交易跳转扣款时配置使用刷脸二次验证的Bundle
     *
     * @return bundle
     */
    public static Bundle createBindCardMoreMethodBundle() {
        // Passed to initPresenter with a supported type, this bundle gives needMore=true,
        // faceDirect=true, showResetPwd=false and hideChange=true, so requestRiskControl returns
        // early and a click goes straight to face liveness.
        Bundle bundle = new Bundle();
        bundle.putBoolean(MoreVerifyMethodPresenter.INTENT_MORE_VERIFY_METHOD, true);
        bundle.putBoolean(MoreVerifyMethodPresenter.INTENT_MORE_VERIFY_METHOD_VERIFY_FACE_DIRECT, true);
        bundle.putBoolean(MoreVerifyMethodPresenter.INTENT_MORE_VERIFY_METHOD_SHOW_RESET_PWD, false);
        bundle.putBoolean(MoreVerifyMethodPresenter.INTENT_HIDE_VERIFY_CHANGE_ON_PWD, true);
        return bundle;
    }

    private void startFaceLive(Context context) {
        // The builder takes the current field values, so a risk-control response that arrives
        // later does not change a liveness run that has already started.
        PetalPayFaceParameter faceBean = new PetalPayFaceParameter.FaceBeanBuilder()
                .setFaceChannel("More_verify_method_face")
                .setShowResetPassword(mShowResetPwd)
                .setTranType(mTransType)
                .setActionNum(mActionNum)
                .build();
        PetalPayFaceHelper.startFaceLive(context, new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceInfo(GarraDorFaceInfo livenessCode) {
            }

            @Override
            public void callBackFaceDetectFinish() {
                // Detection finished means upload is starting, so the spinner is shown until
                // callBackFaceUpload or callBackCancel hides it.
                showProgress();
            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel petalPayFaceModel) {
                LogPetalPay.info(TAG, "callBackFaceUpload getStatus = " + petalPayFaceModel.getStatus());
                // Status 0 passes the temporary token to the view; any other status passes the
                // model's error code and description.
                if (petalPayFaceModel.getStatus() == 0) {
                    String token = petalPayFaceModel.getTemporaryToken();
                    mView.finishMoreVerifyFaceLive(token);
                } else {
                    LogPetalPay.error(TAG, "callBackFaceUpload errorCode = " + petalPayFaceModel.getErrorCode());
                    mView.moreVerifyFail(petalPayFaceModel.getErrorCode(), petalPayFaceModel.getErrorDesc());
                }
                // Runs after either branch, so the spinner is hidden on both success and error.
                cancelProgress();
            }

            // 退出人脸输入环节
            @Override
            public void callBackCancel() {
                LogPetalPay.error(TAG, "callBackFaceUpload user cancel");
                // A user cancel is reported as a failure with code "-103" and an empty
                // description.
                mView.moreVerifyFail("-103", "");
                cancelProgress();
            }

            private void showProgress() {
                // Only the progress changes are posted to the UI thread; the result callbacks
                // above call the view on whatever thread invokes them.
                UIUtil.runOnUIThread(() -> {
                    mView.showFaceLiveProgress();
                });
            }

            private void cancelProgress() {
                UIUtil.runOnUIThread(() -> {
                    mView.cancelFaceLiveProgress();
                });
            }
        }, faceBean);
    }

    private void verifyRealName(Activity targetActivity) {
        try {
            SafeIntent safeIntent = new SafeIntent(new Intent(targetActivity, VerifyForgetRealNameActivity.class));
            PetalPayAccountInfo payAccountInfo = PetalPayAccountManager.getInstance(targetActivity).getPetalPayAccountInfo();
            // Falls back to id type "01" when no account info is stored.
            safeIntent.putExtra("idType", payAccountInfo != null ? payAccountInfo.getIdType() : "01");
            safeIntent.putExtra("transType", mTransType);
            safeIntent.putExtra("is_from_verfy", true);
            safeIntent.putExtra("face_verify_step_times", mActionNum);
            // 指定由钱包包名处理
            safeIntent.setPackage("com.huawei.wallet");
            // Request code 116 identifies the result in the calling activity's onActivityResult.
            SafeStartActivityUtil.startActivityForResult(targetActivity, safeIntent, 116);
        } catch (IllegalArgumentException e) {
            // On failure the error is only logged; the view is not notified.
            LogPetalPay.error(TAG, "verifyRealName -> IllegalArgumentException", false);
        }
    }

    /**
     * 点击“更多验证方式”
     *
     * @param activity activity
     */
    public void clickMoreVerifyMethod(Activity activity) {
        // Without an activity nothing starts and no event is reported.
        if (activity == null) {
            LogPetalPay.error(TAG, "clickMoreVerifyMethod: activity is null");
            return;
        }
        // mVerifyFaceDirect comes from the bundle and may later be set by the risk-control
        // response.
        if (mVerifyFaceDirect) {
            // 走人脸
            CustomReport.with(activity)
                    .onEvent("PetalPay_click_more_verify_face");
            startFaceLive(activity);
        } else {
            // 走刷脸+实名
            CustomReport.with(activity)
                    .onEvent("PetalPay_click_more_verify_real_name");
            verifyRealName(activity);
        }
    }

    /**
     * 获取"更多验证方式相关参数"，presenter对外功能
     *
     * @param context context
     * @param intent intent
     * @param view view
     * @param transactionType transactionType
     */
    public void initPresenter(Context context, Bundle intent, IMoreVerifyMethodView view, String transactionType) {
        // The view and transaction type are stored before the null checks, so they are set even
        // when initialization stops early.
        mView = view;
        mTransType = transactionType;
        // On an early return every flag keeps its field default, so mNeedMoreVerifyMethod stays
        // false and the entry is hidden.
        if (intent == null) {
            LogPetalPay.error(TAG, "init bundle is null");
            return;
        }
        if (context == null) {
            LogPetalPay.error(TAG, "init context is null");
            return;
        }
        // Missing keys read as false, except the reset-password flag, which defaults to true.
        this.mNeedMoreVerifyMethod = intent.getBoolean(INTENT_MORE_VERIFY_METHOD);
        this.mHideVerifyChangeButton = intent.getBoolean(INTENT_HIDE_VERIFY_CHANGE_ON_PWD);
        this.mVerifyFaceDirect = intent.getBoolean(INTENT_MORE_VERIFY_METHOD_VERIFY_FACE_DIRECT);
        this.mShowResetPwd = intent.getBoolean(INTENT_MORE_VERIFY_METHOD_SHOW_RESET_PWD, true);
        // For example, needMore=true with type "TRANSFER" becomes false here, while "COLLECTION"
        // keeps it on.
        if (mNeedMoreVerifyMethod && !SUPPORT_MORE_VERIFY_TRANS_TYPES.contains(mTransType)) {
            LogPetalPay.error(TAG, "not support transType: " + mTransType, false);
            mNeedMoreVerifyMethod = false;
        }
        // Checked after the type filter, so the account manager is only consulted when the entry
        // is still on.
        if (mNeedMoreVerifyMethod && PetalPayAccountManager.getInstance(context).isSpecialCert()) {
            LogPetalPay.error(TAG, "special cert not support", false);
            mNeedMoreVerifyMethod = false;
        }
    }

    /**
     * 是否需要隐藏"验证方式切换"入口，presenter对外功能
     *
     * @return true - 是；false - 否
     */
    public boolean isHideVerifyChangeButton() {
        return mHideVerifyChangeButton;
    }

    /**
     * 是否需要展示“更多验证方式”入口
     *
     * @return true - 是；false - 否
     */
    public boolean isNeedMoreVerifyMethod() {
        return mNeedMoreVerifyMethod;
    }

    /**
     * 请求风控，上报“是否有屏幕锁”，并根据风控策略决定走默认二次验证方式或刷脸二次验证
     *
     * @param context context
     */
    public void requestRiskControl(Context context) {
        // Risk control only matters when the entry is shown and face liveness is not already
        // chosen.
        if (!isNeedMoreVerifyMethod()) {
            LogPetalPay.info(TAG, "mNeedMoreVerifyMethod is false");
            return;
        }
        if (mVerifyFaceDirect) {
            LogPetalPay.info(TAG, "mVerifyFaceDirect is true");
            return;
        }
        // The request runs on a pool thread and the response is applied on the UI thread. Until it
        // arrives, clicks use the values set by initPresenter.
        ThreadPoolManager.getInstance().execute(() -> {
            RiskControlStrategyRequest request = new RiskControlStrategyRequest();
            // Reports 1 when the system says a lock screen is set, otherwise 0.
            request.setHasScreenLock(SystemBaseUtil.hasSetLockInfo(context) ? 1 : 0);
            // Age-group flag "2", which the log names a child account, also sends the guardian
            // token.
            if (TextUtils.equals(PetalPayAccountManager.getInstance(context).getAgeGroupFlag(), "2")) {
                LogPetalPay.info(TAG, "requestRiskControl: more payment verify for a child account.");
                request.setGuardianToken(PetalPayAccountManager.getInstance(context).getmGuardianToken());
            }
            RiskControlStrategyResponse response = new CommonPwdServiceImp(context).queryRiskControl(request);
            UIUtil.runOnUIThread(() -> {
                // Strategy 1 selects face liveness; any other value keeps the real-name path.
                mVerifyFaceDirect = response.getRiskControlStrategy() == 1;
                // The count is applied as returned and is used by the next liveness run or
                // real-name launch.
                mActionNum = response.getTwoStepVerifyTimes();
            });
        });
    }
}
