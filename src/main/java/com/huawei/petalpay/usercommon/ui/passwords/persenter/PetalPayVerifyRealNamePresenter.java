/*
 * Checks a user's name and ID number with the server before a payment password reset, then starts
 * face liveness detection. getGenTransKey fetches a transport public key, encrypts the name and
 * ID, and hands off to verifyRealName, which calls the server on a pool thread. On success,
 * verifyRealName either opens the verify screen for DATA_COPY or builds face parameters and posts
 * startForgetFaceLive to the UI thread. The face callback then either finishes with a temporary
 * token or opens the pay password screen. The four setters must run before getGenTransKey, because
 * parameter building and the face callback read their flags. Each asynchronous step rechecks
 * getView(), since the screen may have closed meanwhile.
 */
package com.huawei.petalpay.usercommon.ui.passwords.persenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.service.request.RealNameInfoRequest;
import com.huawei.petalpay.usercommon.function.facelive.service.response.RealNameInfoResponse;
import com.huawei.petalpay.usercommon.function.security.model.SecurityServer;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetRealNameActivity;
import com.huawei.petalpay.usercommon.ui.passwords.helper.CommonPayPwdHelper;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.view.IPetalPayVerifyRealNameView;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;

/**
 * 找回（重置）支付密码时的实名信息检查，校验通过后拉起人脸识别
 *
 */
public class PetalPayVerifyRealNamePresenter extends BasePresenter<IPetalPayVerifyRealNameView> {
    /**
     * Also used as the BI report tag and as the thread pool task name.
     */
    private static final String TAG = "PetalPayVerifyRealNamePresenter";

    /**
     * When true, the face parameters carry the encrypted name and ID and ask to show reset
     * password. A successful face check then finishes with the token instead of opening the pay
     * password screen.
     */
    private boolean mFromMoreVerify;
    /**
     * Action count for the face SDK. It is applied only in the three flagged branches of
     * getPetalPayFaceParameter and stays 2 unless the setter is called.
     */
    private int mMoreVerifyFaceStepTimes = 2;
    /**
     * When true, the face check uses the personal account channel and sets the unfreeze flag to
     * false.
     */
    private boolean mFromCheckMyAccount;

    /**
     * When true, a successful face check returns the temporary token to the caller, like
     * mFromMoreVerify does.
     */
    private boolean mNeedFaceAliveResult;

    /**
     * 根据来源构建人脸识别参数
     *
     * @param transType 交易类型
     * @param realName 姓名
     * @param idCardNum 证件号
     * @param realNameInfoResponse 实名校验结果
     * @return 人脸识别参数
     */
    private PetalPayFaceParameter getPetalPayFaceParameter(
        String transType, String realName, String idCardNum, RealNameInfoResponse realNameInfoResponse) {
        // Base parameters take the type and temporary token from the server response. The branches
        // below run in order, and later ones overwrite earlier ones. For example, with
        // mFromMoreVerify and mFromCheckMyAccount both true, the channel ends as
        // Query_person_account_method_real_name and tranType as PERSONAL_ACCOUNT_MANAGEMENT.
        PetalPayFaceParameter petalPayFaceParameter = new PetalPayFaceParameter.FaceBeanBuilder()
                .setType(realNameInfoResponse.getTransType())
                .setTemporaryToken(realNameInfoResponse.getTemporaryToken())
                .setFaceChannel("Reset_Password")
                .setTranType("RESET_ALIVE")
                .setShowResetPassword(false)
                .setReportData(ReportDataUtil.findTraceReportData(mContext))
                .build();
        if (mFromMoreVerify) {
            // 来源更多认证方式，如果人脸识别成功，需要回到人脸识别支持的界面
            petalPayFaceParameter.setFaceChannel("More_verify_method_real_name");
            petalPayFaceParameter.setTranType(transType);
            // 显示重置密码
            petalPayFaceParameter.setShowResetPassword(true);
            // Name and ID are attached, encrypted with persistent Aegis AES, only in this branch;
            // other sources send no identity fields to the face step.
            petalPayFaceParameter.setEncryptRealName(PetalPayAegisAESUtil.encryptAegisPersistent(realName));
            petalPayFaceParameter.setEncryptIdCardNum(PetalPayAegisAESUtil.encryptAegisPersistent(idCardNum));
            // 人脸识别动作次数
            petalPayFaceParameter.setActionNum(mMoreVerifyFaceStepTimes);
        }
        if (mFromCheckMyAccount) {
            // 来源查询个人账户信息
            petalPayFaceParameter.setFaceChannel("Query_person_account_method_real_name");
            petalPayFaceParameter.setTranType("PERSONAL_ACCOUNT_MANAGEMENT");
            // 人脸识别动作次数
            petalPayFaceParameter.setActionNum(mMoreVerifyFaceStepTimes);
            // 如果是查询个人账户的入口，不需要进行解冻操作
            petalPayFaceParameter.setAllowedUnFreezeFlag(false);
        }
        // Checked last, so it overrides the PERSONAL_ACCOUNT_MANAGEMENT tranType with the caller's
        // transType when both flags are set.
        if (mNeedFaceAliveResult) {
            // 需要返回活体检测结果
            petalPayFaceParameter.setTranType(transType);
            petalPayFaceParameter.setActionNum(mMoreVerifyFaceStepTimes);
        }
        return petalPayFaceParameter;
    }

    @Override
    public void init() {
        LogPetalPay.info(TAG, "init");
    }

    public void setFromCheckMyAccount(boolean fromCheckMyAccount) {
        mFromCheckMyAccount = fromCheckMyAccount;
    }

    public void setFromMoreVerify(boolean fromMoreVerify) {
        mFromMoreVerify = fromMoreVerify;
    }

    public void setMoreVerifyFaceStepTimes(int moreVerifyFaceStepTimes) {
        mMoreVerifyFaceStepTimes = moreVerifyFaceStepTimes;
    }

    public void setNeedFaceAliveResult(boolean needFaceAliveResult) {
        this.mNeedFaceAliveResult = needFaceAliveResult;
    }

    /**
     * 获取传输密钥，加密实名信息后发起实名校验
     *
     * @param realName 姓名
     * @param idCardNum 证件号
     * @param petalToken 校验令牌
     * @param transType 交易类型
     */
    public void getGenTransKey(String realName, String idCardNum, String petalToken, String transType) {
        LogPetalPay.info(TAG, "getGenTransKey start.");
        // The key request is asynchronous and its result arrives in this lambda, so the view is
        // checked first.
        CommonPayPwdHelper.genTranskey(getContext(), oResultDataGenResp -> {
            LogPetalPay.info(TAG, "getGenTransKey end.");
            if (getView() == null) {
                LogPetalPay.error(TAG, "getGenTransKey getView() is null.");
                return;
            }
            String resultCode = oResultDataGenResp.getResultCode();
            // "000000" is the success code here, as in verifyRealName.
            if (TextUtils.equals(resultCode, "000000")) {
                GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
                // A new SM4 session key is made on each call. keyArray[0] encrypts the name and
                // ID, and keyArray[1] is encrypted with the server's SM2 public key and sent as
                // authSessionKey.
                String sm4 = SmCryptoUtil.genSessionKeyForSm4();
                String[] keyArray = getSecurityRanCodeTask.getXorSessionKeys(mContext, sm4);
                String smName = SmCryptoUtil.encryptWithSm4(keyArray[0], realName);
                String smIdNo = SmCryptoUtil.encryptWithSm4(keyArray[0], idCardNum);
                String authSessionKey = SmCryptoUtil.encryptWithSm2(oResultDataGenResp.getPublicKey(), keyArray[1]);
                // Only whether each value is empty is logged, never the values. Any empty result
                // ends the flow with code "-99" and the data-not-exist message.
                if (TextUtils.isEmpty(smName) || TextUtils.isEmpty(smIdNo) || TextUtils.isEmpty(authSessionKey)) {
                    LogPetalPay.error(TAG, "smName" + TextUtils.isEmpty(smName)
                            + "; smIdNo" + TextUtils.isEmpty(smIdNo)
                            + "; authSessionKey" + TextUtils.isEmpty(authSessionKey));
                    getView().hideLoad();
                    getView().callBackTransKey("-99", getContext().getString(R.string.petalpay_common_data_not_exist));
                    return;
                }
                RealNameInfoRequest realNameInfoRequest = new RealNameInfoRequest();
                realNameInfoRequest.setAccountName(smName);
                realNameInfoRequest.setGuardianToken(petalToken);
                realNameInfoRequest.setIdNo(smIdNo);
                // A null or empty transType becomes RESET_ALIVE in the request only. The original
                // value is still passed on to the face parameters and the DATA_COPY check.
                realNameInfoRequest.setTransType(TextUtils.isEmpty(transType)
                        ? "RESET_ALIVE" : transType);
                verifyRealName(realNameInfoRequest, authSessionKey, transType, realName, idCardNum);
            } else {
                getView().hideLoad();
                // Re-login codes go to reLoginVerify instead of showing the server message.
                if (ServerResultCode.isReLoginVerify(oResultDataGenResp.getResultCode())) {
                    getView().reLoginVerify();
                    return;
                }
                getView().callBackTransKey(oResultDataGenResp.getResultCode(),
                        oResultDataGenResp.getDisplayMsg());
            }
        });
    }

    /**
     * 在后台线程校验实名信息
     *
     * @param realNameInfoRequest 实名校验请求
     * @param authSessionKey 加密后的会话密钥
     * @param transType 交易类型
     * @param realName 姓名
     * @param idCardNum 证件号
     */
    public void verifyRealName(
        RealNameInfoRequest realNameInfoRequest, String authSessionKey, String transType, String realName,
        String idCardNum) {
        LogPetalPay.info(TAG, "verifyRealName start.");
        // The server call blocks, so it runs on the pool. Only startForgetFaceLive is explicitly
        // posted to the UI thread; the other view calls here are made from inside this task.
        ThreadPoolManagerUtils.execute(TAG, "verifyRealName", () -> {
            SecurityServer securityServer = new SecurityServer(mContext);
            RealNameInfoResponse realNameInfoResponse =
                    securityServer.verifyRealName(realNameInfoRequest, authSessionKey);
            // Checked after the blocking call because the screen may have been closed while
            // waiting.
            if (getView() == null) {
                LogPetalPay.error(TAG, "verifyRealName getView() is null.");
                return;
            }
            if (TextUtils.equals(realNameInfoResponse.getResultCode(), "000000")) {
                getView().hideLoad();
                BusinessBiUtil.report(mContext, TAG, "action_verify_identity_success");
                // 实名认证完成后，去人脸识别
                PetalPayFaceParameter petalPayFaceParameter = getPetalPayFaceParameter(
                        transType, realName, idCardNum, realNameInfoResponse);
                // 数据迁移场景：校验完实名，转到验证界面做数据一致性校验
                if ("DATA_COPY".equals(transType)) {
                    // The data migration path hands the temporary token to the verify screen and
                    // skips face detection. It casts the view, so this path needs the view to be a
                    // VerifyForgetRealNameActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("temporaryToken", realNameInfoResponse.getTemporaryToken());
                    bundle.putBoolean("flag_pass_first", true);
                    VerifyForgetRealNameActivity activity = (VerifyForgetRealNameActivity) getView();
                    activity.showVerifyActivity(
                            false, true, "DATA_COPY",
                            "action_verify", bundle,
                            "", true);
                } else {
                    // The face SDK screen is started from the UI thread of the view's activity.
                    getView().getViewActivity().runOnUiThread(
                            () -> startForgetFaceLive(petalPayFaceParameter));
                }
            } else {
                getView().hideLoad();
                BusinessBiUtil.report(mContext, TAG, "action_verify_identity_failed");
                // Re-login codes take priority over reporting the failure message.
                if (ServerResultCode.isReLoginVerify(realNameInfoResponse.getResultCode())) {
                    getView().reLoginVerify();
                    return;
                }
                getView().callBackRealName(realNameInfoResponse.getResultCode(),
                        realNameInfoResponse.getDisplayMsg());
            }
        });
    }

    /**
     * 拉取人脸识别SDK界面
     *
     * @param petalPayFaceParameter 人脸识别参数
     */
    private void startForgetFaceLive(PetalPayFaceParameter petalPayFaceParameter) {
        LogPetalPay.info(TAG, "startForgetFaceLive.");
        // The helper reports progress through these callbacks; any of them may arrive after the
        // view is gone.
        PetalPayFaceHelper.startFaceLive(getView().getViewActivity(), new PetalPayFaceCallBack() {
            @Override
            public void callBackFaceUpload(PetalPayFaceModel aliveBean) {
                LogPetalPay.info(TAG, "startForgetFaceLive callBackFaceUpload.");
                if (getView() == null) {
                    LogPetalPay.error(TAG, "callBackFaceUpload getView() is null.");
                    return;
                }
                getView().hideLoad();
                // Status 0 means the face check passed; anything else is handled as an error with
                // errorCode and errorDesc.
                if (aliveBean.getStatus() == 0) {
                    // 来源更多认证方式，如果人脸识别成功，需要回到人脸识别支持的界面
                    if (mFromMoreVerify || mNeedFaceAliveResult) {
                        // Returns the raw temporary token to the caller instead of continuing the
                        // reset here.
                        getView().finishWithTempToken(aliveBean.getTemporaryToken());
                        return;
                    }
                    Activity activity = getView().getViewActivity();
                    // Only a PetalPayBaseActivity can open the pay password screen; otherwise the
                    // flow stops with a log, and the loading state has already been hidden.
                    if (activity instanceof PetalPayBaseActivity) {
                        PetalPayBaseActivity petalPayBaseActivity = (PetalPayBaseActivity) activity;
                        Intent intent = new Intent();
                        // The transaction type comes from the server response, not the caller. The
                        // token is encrypted with persistent Aegis AES before it goes into the
                        // intent.
                        intent.putExtra("transType", petalPayFaceParameter.getType());
                        intent.putExtra("temporaryToken",
                                PetalPayAegisAESUtil.encryptAegisPersistent(aliveBean.getTemporaryToken()));
                        // 拉起支付密码界面
                        petalPayBaseActivity.showPayPasswordActivity(
                            intent, 66, 11);
                    } else {
                        LogPetalPay.error(TAG, "can not find activity");
                    }
                } else {
                    // 异常状态处理
                    // 重新登录
                    if (ServerResultCode.isReLoginVerify(aliveBean.getErrorCode())) {
                        getView().reLoginVerify();
                        return;
                    }

                    // Face failures reach the view through the same callback as server-side name
                    // check failures.
                    getView().callBackRealName(aliveBean.getErrorCode(), aliveBean.getErrorDesc());
                }
            }

            @Override
            public void callBackCancel() {
                // Cancelling only logs; the loading state and view stay unchanged.
                LogPetalPay.info(TAG, "startForgetFaceLive callBackCancel.");
            }

            @Override
            public void callBackFaceDetectFinish() {
                if (getView() == null) {
                    LogPetalPay.error(TAG, "callBackFaceDetectFinish getView() is null.");
                    return;
                }
                // Loading is shown once detection ends and is hidden again in callBackFaceUpload.
                getView().showLoad();
            }

            // Face info is not used in this flow.
            @Override
            public void callBackFaceInfo(GarraDorFaceInfo faceInfo) {

            }
        }, petalPayFaceParameter);
    }
}
