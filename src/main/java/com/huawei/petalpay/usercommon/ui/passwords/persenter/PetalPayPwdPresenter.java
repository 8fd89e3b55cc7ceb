/*
 * Runs the payment-code password flows: rule checking, transaction key fetching, existence query,
 * setting through two request shapes, reset, modify and theft-unfreeze reset. Each flow calls
 * CommonPwdServiceImp on a pool thread and treats result code "000000" as success; most replace a
 * null response with one carrying "-99", or a system error in checkPassword, so the success branch
 * always has a code to read. Most flows then report to PayTransOpsUtil and call the view from
 * getView(), dropping the outcome when no view is attached, while checkPassword answers through a
 * caller-supplied callback instead. Integer types 10 to 13 chosen by the caller decide which set,
 * reset or modify report is sent.
 */
package com.huawei.petalpay.usercommon.ui.passwords.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.security.model.task.GetSecurityRanCodeTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.AppStolenUnfreezeReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.GenTransKeyReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.ModifyPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PasswordExistenceReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PetalPayPwdSetRequest;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.PwdRuleCheckReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.ResetPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.request.SetPasswordReq;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.AppStolenUnfreezeResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.ModifyPasswordResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PasswordExistenceResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PetalPayPwdSetResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.PwdRuleCheckRsp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.ResetPasswordResp;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SetPasswordResp;
import com.huawei.petalpay.usercommon.ui.passwords.service.CommonPwdServiceImp;
import com.huawei.petalpay.usercommon.ui.passwords.util.PayTransOpsUtil;
import com.huawei.petalpay.usercommon.ui.passwords.view.IPetalPayPwdView;

/** 付款码密码相关
 *
 */
public class PetalPayPwdPresenter extends BasePresenter<IPetalPayPwdView> {
    private static final String TAG = "PetalPayPwdPresenter";

    /**
     * 账户是否开户（逻辑判断）
     * @param context 上下文
     * @return 是否开户,true:已经开户；false：未开户
     */
    public static boolean isAccountOpened(Context context) {
        // Reads only the locally stored flag with no server call; a missing key counts as not
        // opened.
        boolean isAccountOpened = PetalPaySharePreference.getInstance(context).getBoolean("sp_is_open_petal_pay", false);
        LogPetalPay.info(TAG, "isAccountOpened, isOpen=" + isAccountOpened, false);
        return isAccountOpened;
    }

    /**
     * 报送用户在线设置/重置/修改付款码密码操作（不同的密码类型根据不同的动作进行报送）
     */
    public static void reportConfirmPayPassWord(int type, boolean isConfirmPay) {
        LogPetalPay.info(TAG, "reportConfirmPayPassWord type = " + type + ", isCancel = " + isConfirmPay);
        // Types 10 and 13 both send the set report, 11 the reset report and 12 the modify report;
        // any other value only logs an error and reports nothing.
        switch (type) {
            case 10:
            case 13:
                PayTransOpsUtil.reportSetConfirmTrans(isConfirmPay);
                break;
            case 11:
                PayTransOpsUtil.reportResetConfirmTrans(isConfirmPay);
                break;
            case 12:
                PayTransOpsUtil.reportModifySetConfirmTrans(isConfirmPay);
                break;
            default:
                LogPetalPay.error(TAG, "reportConfirmPayPassWord else.", false);
                break;
        }
    }

    /**
     * 上报设置交易公钥（成功或失败）
     * @param responseCode responseCode
     * @param displayMsg displayMsg
     */
    private void reportSetTransPubKey(String responseCode, String displayMsg) {
        // TextUtils.equals treats a null code as unequal to "000000", so a missing code is
        // reported as a failure carrying the raw code and message.
        if (TextUtils.equals(responseCode, "000000")) {
            PayTransOpsUtil.reportSetTransPubKeySuccess();
        } else {
            PayTransOpsUtil.reportSetTransPubKeyFailed(responseCode, displayMsg);
        }
    }

    /**
     * 上报重置交易公钥（成功或失败）
     * @param responseCode responseCode
     * @param displayMsg displayMsg
     */
    private void reportResetTransPubKey(String responseCode, String displayMsg) {
        if (TextUtils.equals(responseCode, "000000")) {
            PayTransOpsUtil.reportResetTransPubKeySuccess();
        } else {
            PayTransOpsUtil.reportResetTransPubKeyFailed(responseCode, displayMsg);
        }
    }

    /**
     * 上报修改交易公钥（成功或失败）
     * @param responseCode responseCode
     * @param displayMsg displayMsg
     */
    private void reportModifyTransPubKey(String responseCode, String displayMsg) {
        if (TextUtils.equals(responseCode, "000000")) {
            PayTransOpsUtil.reportModifyTransPubKeySuccess();
        } else {
            PayTransOpsUtil.reportModifyTransPubKeyFailed(responseCode, displayMsg);
        }
    }

    /**
     * 对密码进行校验，成功时回调000000；其他为错误
     */
    public void checkPassword(String psd,
                              String ctfType,
                              String ctfCode,
                              String mobilePhone,
                              Caller.Two<String,String> callBack) {
        // An empty or null password is rejected on the caller's thread before any network work,
        // answering "empty_data" with an empty message.
        if (TextUtils.isEmpty(psd)) {
            LogPetalPay.error(TAG, "checkPassword: pwd is empty");
            callBack.onCall("empty_data", "");
            return;
        }
        // The remaining steps and every callback below run on a pool thread; each path that
        // completes calls callBack once and then returns.
        ThreadPoolManagerUtils.execute(TAG, "checkPassword", () -> {
            //获取生成交易公钥
            CommonPwdServiceImp commonServiceImp = new CommonPwdServiceImp(mContext);
            GenTransKeyReq genTransKeyReq = new GenTransKeyReq();
            GenTransKeyResp genTransKeyResp = commonServiceImp.genTranskey(genTransKeyReq);
            // Any non-success code from key generation goes straight to the callback with its
            // display message and ends the check.
            if (!TextUtils.equals(genTransKeyResp.getResultCode(), "000000")) {
                callBack.onCall(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
                return;
            }
            String servicePublicKey = genTransKeyResp.getPublicKey();
            // A success code with an empty public key is still treated as unusable and answered
            // with "empty_data".
            if (TextUtils.isEmpty(servicePublicKey)) {
                callBack.onCall("empty_data", "");
                return;
            };
            String sessionKeyForSm4 = SmCryptoUtil.genSessionKeyForSm4();

            GetSecurityRanCodeTask getSecurityRanCodeTask = new GetSecurityRanCodeTask();
            // A fresh SM4 session key is made for each check and split into two derived keys:
            // element 0 encrypts the password, certificate code and phone below, and element 1 is
            // later wrapped with the server's public key, so the code relies on at least two
            // entries.
            String[] xorSessionKeys = getSecurityRanCodeTask.getXorSessionKeys(mContext, sessionKeyForSm4);

            String transPwd = SmCryptoUtil.encryptWithSm4(xorSessionKeys[0], psd);
            String encryptCtfCode = SmCryptoUtil.encryptWithSm4(xorSessionKeys[0], ctfCode);
            String encryptMobilePhone = SmCryptoUtil.encryptWithSm4(xorSessionKeys[0], mobilePhone);

            PwdRuleCheckReq pwdRuleCheckReq = new PwdRuleCheckReq();
            pwdRuleCheckReq.setTransPwd(transPwd);
            pwdRuleCheckReq.setCtfCode(encryptCtfCode);
            pwdRuleCheckReq.setMobilePhone(encryptMobilePhone);
            //获取临时token
            String tmpToken = PetalPayAccountManager.getInstance(mContext).getTempToken();
            // The temporary token is read from the shared account manager when the task runs, not
            // taken from any argument.
            pwdRuleCheckReq.setTempToken(tmpToken);

            // Example: a null or empty ctfType becomes "01", while a non-empty value such as "02"
            // passes through unchanged.
            String resultIdType = TextUtils.isEmpty(ctfType) ? "01" : ctfType;
            //设置请求中的idtype
            pwdRuleCheckReq.setIdType(resultIdType);

            // sessionKey sm2 加密
            String encryptedSessionKey = SmCryptoUtil.encryptWithSm2(servicePublicKey, xorSessionKeys[1]);
            //查询密码付款码校验结果
            CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(mContext);
            // The SM2-wrapped session key, built from element 1 and the server's public key, is
            // passed beside the request, while the three encrypted fields ride inside the request
            // object.
            PwdRuleCheckRsp result = commonPwdServiceImp.checkPwdRule(pwdRuleCheckReq, encryptedSessionKey);
            //返回结果为空时给予systemError
            if (result == null) {
                LogPetalPay.info(TAG, "stolenUnfreezeResetPayPassword failed");
                // A null result is replaced by a system-error response, so the code check below
                // fails and that error reaches the callback instead of a null dereference.
                result = BaseResponse.initWithSystemError(new PwdRuleCheckRsp());
            }
            if (!TextUtils.equals("000000", result.getResultCode())) {
                LogPetalPay.info(TAG, "result code:" + result.getResultCode() + " getDisplayMsg" + result.getDisplayMsg());
                callBack.onCall(result.getResultCode(), result.getDisplayMsg());
                return;
            }
            // Outcome has two levels: a non-"000000" code is a service error, and with "000000"
            // only status "SUCC" passes; any other status, including null, yields "-99" with the
            // server's message. So callers see a service code, "-99" for a rule rejection, or
            // "000000".
            boolean isPwdValid = TextUtils.equals(result.getStatus(), "SUCC");
            String message = result.getDisplayMsg();
            if (!isPwdValid) {
                callBack.onCall("-99", message);
                return;
            }
            callBack.onCall("000000", message);
        }
        );
    }

    /**
     * 获取交易公钥
     */
    public void getGenTransKey(int type) {
        LogPetalPay.info(TAG, "getGenTransKey start.");
        // The key goes to the view through callBackTransKey or callBackTransKeyFailed; type only
        // decides which public-key report is sent.
        ThreadPoolManagerUtils.execute(TAG, "getGenTransKey", () -> {
            GenTransKeyReq genTransKeyReq = new GenTransKeyReq();
            CommonPwdServiceImp commonServiceImp = new CommonPwdServiceImp(getContext());
            // Unlike checkPassword, this uses the genTranskey overload that takes a second
            // argument, passed as true.
            GenTransKeyResp result = commonServiceImp.genTranskey(genTransKeyReq, true);
            IPetalPayPwdView iMsgBoxView = getView();
            // Returning here also skips the public-key report below, so with no view attached
            // nothing is reported.
            if (iMsgBoxView == null) {
                LogPetalPay.error(TAG, "getGenTransKey getView is null.");
                return;
            }
            // Type 10, 11 or 12 picks the set, reset or modify report; for example 13 falls to the
            // default branch and only logs.
            reportTransPubKey(result.getResultCode(), result.getDisplayMsg(), type);
            LogPetalPay.info(TAG, "getGenTransKey end", false);
            if (TextUtils.equals(result.getResultCode(), "000000")) {
                iMsgBoxView.callBackTransKey(result.getPublicKey());
            } else {
                iMsgBoxView.callBackTransKeyFailed(result.getResultCode(), result.getDisplayMsg());
            }
        });
    }

    @Override
    public void init() {
        LogPetalPay.info(TAG, "init");
    }

    /**
     * 修改付款码密码
     */
    public void modifyPayPassword(String temporaryToken, String serviceTransKey, String transKey) {
        LogPetalPay.info(TAG, "modifyPayPassword start.");
        ThreadPoolManagerUtils.execute(TAG, "modifyPayPassword", ()-> {
            LogPetalPay.info(TAG, "modifyPayPassword start", false);
            ModifyPasswordReq modifyPasswordReq = new ModifyPasswordReq();
            // Here serviceTransKey fills the request's password field and transKey goes to the
            // service call; resetPayPassword uses its two key arguments the other way round, so
            // callers must pass each key in the position this method expects.
            modifyPasswordReq.setTransPwd(serviceTransKey);
            modifyPasswordReq.setTemporaryToken(temporaryToken);
            CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(getContext().getApplicationContext());
            BaseResponse result = commonPwdServiceImp.modifyPayPassword(modifyPasswordReq, transKey);
            if (result == null) {
                LogPetalPay.info(TAG, "modifyPayPassword failed", false);
                // A null response becomes a "-99" result with no display message set, so the
                // failure report and the view both receive "-99".
                result = new ModifyPasswordResp();
                result.setResultCode("-99");
            }
            IPetalPayPwdView iMsgBoxView = getView();
            // Checked before reporting, so with no view attached neither the ops report nor a
            // callback happens.
            if (iMsgBoxView == null) {
                LogPetalPay.error(TAG, "modifyPayPassword getView is null.");
                return;
            }
            LogPetalPay.info(TAG, "modifyPayPassword end", false);
            if (TextUtils.equals(result.getResultCode(), "000000")) {
                PayTransOpsUtil.reportModifySetSuccess();
                iMsgBoxView.callBackModifyPwd();
            } else {
                PayTransOpsUtil.reportModifySetFailed(result.getResultCode(), result.getDisplayMsg());
                iMsgBoxView.callBackModifyPwdFailed(result.getResultCode(), result.getDisplayMsg());
            }
        });
    }

    /**
     * 查询付款码密码是否存在
     */
    public void queryPasswordExistence() {
        LogPetalPay.info(TAG, "queryPasswordExistence start.");
        ThreadPoolManagerUtils.execute(TAG, "queryPasswordExistence", ()-> {
            PasswordExistenceReq passwordExistenceReq = new PasswordExistenceReq();
            CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(getContext().getApplicationContext());
            PasswordExistenceResp result = commonPwdServiceImp.queryPasswordExistence(passwordExistenceReq);
            if (result == null) {
                LogPetalPay.info(TAG, "queryPasswordExistence failed", false);
                result = new PasswordExistenceResp();
                result.setResultCode("-99");
            }
            IPetalPayPwdView iMsgBoxView = getView();
            if (iMsgBoxView == null) {
                LogPetalPay.error(TAG, "queryPasswordExistence getView is null.");
                return;
            }
            LogPetalPay.info(TAG, "queryPasswordExistence end", false);
            if (TextUtils.equals(result.getResultCode(), "000000")) {
                // The existence flag is handed to the view as returned; this presenter gives its
                // values no meaning of its own.
                iMsgBoxView.callBackQueryPwdExist(result.getCustExtFlag());
            } else {
                iMsgBoxView.callBackQueryPwdExistFailed(result.getResultCode(), result.getDisplayMsg());
            }
        });
    }

    /**
     * 根据密码操作类型，上报设置/重置/修改交易公钥
     */
    public void reportTransPubKey(String responseCode, String displayMsg, int type) {
        LogPetalPay.info(TAG, "reportTransPubKey responseCode = " + responseCode + "; payPwdType = " + type);
        // Public so getGenTransKey can route by the same type codes; only 10, 11 and 12 produce a
        // report, so 13, which reportConfirmPayPassWord treats as a set, only logs here.
        switch (type) {
            case 10:
                reportSetTransPubKey(responseCode, displayMsg);
                break;
            case 11:
                reportResetTransPubKey(responseCode, displayMsg);
                break;
            case 12:
                reportModifyTransPubKey(responseCode, displayMsg);
                break;
            default:
                LogPetalPay.error(TAG, "reportTransPubKey type = " + type, false);
                break;
        }
    }

    /**
     * 重置付款码密码
     */
    public void resetPayPassword(String temporaryToken, String transType, String transKey, String serviceTransKey) {
        LogPetalPay.info(TAG, "resetPayPassword start.");
        // The request is built on the calling thread before the task is queued, so the
        // child-account check reads account state at call time, not when the task runs.
        ResetPasswordReq resetPasswordReq = new ResetPasswordReq();
        // Here transKey fills the password field and serviceTransKey goes to the service call, the
        // reverse of modifyPayPassword.
        resetPasswordReq.setTransPwd(transKey);
        resetPasswordReq.setTemporaryToken(temporaryToken);
        resetPasswordReq.setTransType(transType);
        // 判断是否为儿童账号
        if (TextUtils.equals(PetalPayAccountManager.getInstance(getContext()).getAgeGroupFlag(), "2")) {
            LogPetalPay.info(TAG, "resetPayPassword: Resetting the payment password for a child account.");
            // 存在儿童标识，补充儿童token
            String guardianToken = PetalPayAccountManager.getInstance(getContext()).getmGuardianToken();
            resetPasswordReq.setGuardianToken(guardianToken);
        }
        ThreadPoolManagerUtils.execute(TAG, "resetPayPassword", ()-> {
            LogPetalPay.info(TAG, "resetPayPassword start", false);
            CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(getContext().getApplicationContext());
            BaseResponse result = commonPwdServiceImp.resetPayPassword(resetPasswordReq, serviceTransKey);
            if (result == null) {
                LogPetalPay.info(TAG, "resetPayPassword failed", false);
                result = new ResetPasswordResp();
                result.setResultCode("-99");
            }
            IPetalPayPwdView iMsgBoxView = getView();
            if (iMsgBoxView == null) {
                LogPetalPay.error(TAG, "resetPayPassword getView is null.");
                return;
            }
            LogPetalPay.info(TAG, "resetPayPassword end", false);
            // Success and failure both report to PayTransOpsUtil before the view callback, but
            // only after the view check has passed.
            if (TextUtils.equals(result.getResultCode(), "000000")) {
                PayTransOpsUtil.reportResetSetSuccess();
                iMsgBoxView.callBackResetPwd();
            } else {
                PayTransOpsUtil.reportResetSetFailed(result.getResultCode(), result.getDisplayMsg());
                iMsgBoxView.callBackResetPwdFailed(result.getResultCode(), result.getDisplayMsg());
            }
        });
    }

    /**
     * 设置付款码密码
     */
    public void setPayPassword(String transKey, SetPasswordReq setPasswordReq) {
        LogPetalPay.info(TAG, "setPayPassword start.");
        ThreadPoolManagerUtils.execute(TAG, "setPayPassword", ()-> {
            CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(getContext().getApplicationContext());
            // The request object comes fully built from the caller; this method adds nothing to
            // it.
            SetPasswordResp result = commonPwdServiceImp.setPayPassword(setPasswordReq, transKey);
            if (result == null) {
                LogPetalPay.info(TAG, "setPayPassword failed", false);
                result = new SetPasswordResp();
                result.setResultCode("-99");
            }
            if (TextUtils.equals(result.getResultCode(), "000000")) {
                // Both WalletInfoUtil updates run on success before the view is checked, so they
                // happen even when no view is attached.
                WalletInfoUtil.sysWalletInfo(null, 0, 0);
                WalletInfoUtil.updatePwdSp(getContext());
            }
            IPetalPayPwdView iMsgBoxView = getView();
            if (iMsgBoxView == null) {
                LogPetalPay.error(TAG, "setPayPassword getView is null.");
                return;
            }
            LogPetalPay.info(TAG, "setPayPassword end", false);
            if (TextUtils.equals(result.getResultCode(), "000000")) {
                PayTransOpsUtil.reportSetTransSuccess();
                // On success the temporary token from the response is passed on to the view.
                iMsgBoxView.callBackSetPwd(result.getTemporaryToken());
            } else {
                PayTransOpsUtil.reportSetTransFailed(result.getResultCode(), result.getDisplayMsg());
                iMsgBoxView.callBackSetPwdFailed(result.getResultCode(), result.getDisplayMsg());
            }
        });
    }

    /**
     * 设置付款码密码V2
     */
    public void setPayPasswordV2(String transKey, PetalPayPwdSetRequest setRequest) {
        LogPetalPay.info(TAG, "setPayPasswordV2 start.");
        ThreadPoolManagerUtils.execute(TAG, "setPayPasswordV2", ()-> {
            CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(getContext().getApplicationContext());
            // Mirrors setPayPassword step for step; only the request and response types and the
            // report methods differ, and both flows end in the same callBackSetPwd and
            // callBackSetPwdFailed callbacks.
            PetalPayPwdSetResponse result = commonPwdServiceImp.setPayPasswordV2(setRequest, transKey);
            if (result == null) {
                LogPetalPay.info(TAG, "setPayPasswordV2 failed");
                result = new PetalPayPwdSetResponse();
                result.setResultCode("-99");
            }
            if (TextUtils.equals(result.getResultCode(), "000000")) {
                // As in setPayPassword, wallet info sync and the password preference update run on
                // success even when no view is attached.
                WalletInfoUtil.sysWalletInfo(null, 0, 0);
                WalletInfoUtil.updatePwdSp(getContext());
            }
            IPetalPayPwdView iMsgBoxView = getView();
            if (iMsgBoxView == null) {
                LogPetalPay.error(TAG, "setPayPasswordV2 getView is null.");
                return;
            }
            LogPetalPay.info(TAG, "setPayPasswordV2 end");
            if (TextUtils.equals(result.getResultCode(), "000000")) {
                PayTransOpsUtil.reportSetV2TransSuccess();
                iMsgBoxView.callBackSetPwd(result.getTemporaryToken());
            } else {
                PayTransOpsUtil.reportSetV2TransFailed(result.getResultCode(), result.getDisplayMsg());
                iMsgBoxView.callBackSetPwdFailed(result.getResultCode(), result.getDisplayMsg());
            }
        });
    }

    /**
     * 盗刷解冻重置付款码密码
     */
    public void stolenUnfreezeResetPayPassword(String transTokenCustomer, String tempToken, String transPwd, String sk) {
        LogPetalPay.info(TAG, "stolenUnfreezeResetPayPassword start.");
        ThreadPoolManagerUtils.execute(TAG, "stolenUnfreezeResetPayPassword", ()-> {
            AppStolenUnfreezeReq req = new AppStolenUnfreezeReq();
            // transTokenCustomer becomes the request's transaction token, and sk goes to the
            // service call beside the request.
            req.setTransPwd(transPwd);
            req.setTransToken(transTokenCustomer);
            req.setTemporaryToken(tempToken);
            CommonPwdServiceImp commonPwdServiceImp = new CommonPwdServiceImp(getContext().getApplicationContext());
            AppStolenUnfreezeResp result =  commonPwdServiceImp.appUnfreezeResetPassword(req, sk);
            if (result == null) {
                LogPetalPay.info(TAG, "stolenUnfreezeResetPayPassword failed");
                result = new AppStolenUnfreezeResp();
                result.setResultCode("-99");
            }
            // Unlike the other flows, the ops report comes before the view check, so it is sent
            // even when no view is attached.
            if (TextUtils.equals(result.getResultCode(), "000000")) {
                // The code passed here is always "000000", since this branch runs only on that
                // code.
                PayTransOpsUtil.reportStolenUnfreezeSuccess(result.getResultCode());
            } else {
                PayTransOpsUtil.reportStolenUnfreezeFailed(result.getResultCode(), result.getDisplayMsg());
            }
            LogPetalPay.info(TAG, "stolenUnfreezeResetPayPassword end");
            IPetalPayPwdView iMsgBoxView = getView();
            if (iMsgBoxView != null) {
                // The whole response object goes to the view, including a substituted "-99"
                // result.
                iMsgBoxView.callBackStolenUnfreeze(result);
            }
            // 通知盗刷任务结束
            NineEssenceManager.getInstance().notifyFinishUnfreezeTask();
        });
    }
}
