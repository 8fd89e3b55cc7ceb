/*
 * Starts password, quiz-answer and challenge-signature checks against the pay server and reports
 * each outcome as a Message on the caller's Handler. A "0" return code uses successWhat and
 * everything else uses failWhat. Every path builds a VerifyPwdOrQuizParams through
 * createVerifyParams, adds the secret for its kind of check, and hands it to VerifyPwdOrQuizImpl
 * with a VerifyPwdOrQuizCallback carrying the same handler and codes. verifyPasswdWithGateway and
 * verifyQuiz first check their inputs. While MerchantManager reports "com.huawei.wallet" as not
 * registered, they run WalletGatewayUtil.authWithCallback and continue only once the gate passes;
 * a failed gate forwards its return code on failWhat.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.verifypwdorquiz.VerifyPwdOrQuizImpl;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class VerifyPwdOrQuizHelper {
    public static final String TAG = "VerifyPwdOrQuizHelper";
    // Return codes for which no error report is logged
    public static final List<String> IGNORED_CODES = Arrays.asList(new String[]{"client10005", "900230", "900231", "900235", "9000246", "900200"});
    /**
     * Target of every result message; when it is null, verifyPasswdWithGateway and verifyQuiz
     * return after logging and send no message.
     */
    public Handler handler;
    /**
     * Message.what used for a "0" return code; the message object is the VerifyPwdOrQuizResponse
     * itself.
     */
    public int successWhat;
    /**
     * Message.what for every failure: input checks send the String "1", a failed gate sends its
     * return code, and server failures send the response or a RequestResponseBase holding "-1".
     */
    public int failWhat;

    public VerifyPwdOrQuizHelper(Handler handler, int successWhat, int failWhat) {
        this.handler = handler;
        this.successWhat = successWhat;
        this.failWhat = failWhat;
    }

    /**
     * Fills the fields shared by every request from the arguments, the app context and the stored
     * account: account name into the primary param, grantType into the verify code, the app
     * package name into the encrypted-pwd field and callCode into the session id. When
     * PayAccountManager finds the account, its service token, site id and device type fill the
     * timestamp, param index and pin block; otherwise those stay unset.
     */
    public final VerifyPwdOrQuizParams createVerifyParams(String accountName, String userId, String grantType, String callCode) {
        VerifyPwdOrQuizParams verifyParams = new VerifyPwdOrQuizParams();
        Context context = PayCommonContext.getInstance().getContext();
        verifyParams.setPrimaryParam(accountName);
        verifyParams.setUserId(userId);
        verifyParams.setVerifyCode(grantType);
        verifyParams.setEncryptedPwd(context.getPackageName());
        verifyParams.setSessionId(callCode);
        AccountInfo account = PayAccountManager.queryAccountInfo(accountName);
        if (account != null) {
            verifyParams.setTimestamp(account.getServiceToken());
            verifyParams.setParamIndex(account.getSiteId());
            verifyParams.setPinBlock(account.getDeviceType());
        }
        // With no device id set, the default UDID is used, and only when that is empty does it
        // fall back to the IMEI, which is set without further checking.
        if (TextUtils.isEmpty(verifyParams.getDeviceId())) {
            if (!TextUtils.isEmpty(PhoneDeviceUtil.getUdidDefault(context))) {
                LogC.infoWithFlag(TAG, "VerifyPwdOrQuizHelper  createVerifyParams  : deviceId value is udid", false);
                verifyParams.setDeviceId(PhoneDeviceUtil.getUdidDefault(context));
            } else {
                LogC.infoWithFlag(TAG, "VerifyPwdOrQuizHelper  createVerifyParams  : deviceId value is imei", false);
                verifyParams.setDeviceId(PhoneDeviceUtil.getImei(context));
            }
        }
        // An empty pin block here means no account was found or its device type was empty, so the
        // default phone model is sent instead.
        if (TextUtils.isEmpty(verifyParams.getPinBlock())) {
            verifyParams.setPinBlock(PhoneDeviceUtil.getDefaultPhoneModel());
        }
        return verifyParams;
    }

    /**
     * Sends one verification with no input checks and no gateway step. verifyType picks the field
     * and the trailing code of the quiz id: 0 puts validateValue in the quiz answer with code "2";
     * 1 and 2 put it in the validate value with code "1" and skip-security false or true; any
     * other value sets the biometric flag with code "3".
     */
    public void verifyPwdWithType(String accountName, String validateValue, String quizId, String handleCode, int verifyType) {
        String userId = Configurations.getUserId();
        String grantType = Configurations.getGrantType();
        String callCode = "com.huawei.wallet";
        VerifyPwdOrQuizParams params = createVerifyParams(accountName, userId, grantType, callCode);
        String verifyCode;
        if (verifyType == 0) {
            params.setQuizAnswer(validateValue);
            verifyCode = "2";
        } else if (verifyType == 1) {
            params.setValidateValue(validateValue);
            params.setSkipSecurity(false);
            verifyCode = "1";
        } else if (verifyType != 2) {
            params.setValidateValue(validateValue);
            params.setUseBiometric(true);
            verifyCode = "3";
        } else {
            params.setValidateValue(validateValue);
            params.setSkipSecurity(true);
            verifyCode = "1";
        }
        // Example: quizId "q7", handleCode "h1" and verifyType 2 give "q7|h1|1".
        params.setQuizId(quizId + "|" + handleCode + "|" + verifyCode);
        Context context = PayCommonContext.getInstance().getContext();
        VerifyPwdOrQuizImpl verifyPwdOrQuizImpl = new VerifyPwdOrQuizImpl();
        // All result messages come from this callback rather than from this method.
        IRequestCallback<VerifyPwdOrQuizResponse> verifyPwdOrQuizCallBack = new VerifyPwdOrQuizCallback(this.handler, this.successWhat, this.failWhat);
        verifyPwdOrQuizImpl.verifyPwd(context, params, verifyPwdOrQuizCallBack);
    }

    /**
     * Plain password check that never calls applyFlag on the params.
     */
    public void verifyPasswd(String accountName, String pwd) {
        verifyPasswdWithGateway(accountName, pwd, false);
    }

    /**
     * Checks inputs and, when needed, passes the gateway before doVerifyPwd. An empty accountName
     * is replaced by the name AccountManager returns for the app context, and the anonymous gate
     * callback captures that resolved name. An empty name after resolution or an empty pwd sends
     * failWhat with "1" without contacting the server.
     */
    public void verifyPasswdWithGateway(final String accountName, final String pwd, final boolean isPrintNewDevSNC) {
        if (this.handler == null) {
            LogC.errorWithFlag(TAG, "verifyPasswd handler is null", false);
        } else if (TextUtils.isEmpty(accountName)) {
            final String primary = AccountManager.getInstance().getAccountName(PayCommonContext.getInstance().getContext());
            if (TextUtils.isEmpty(primary) || TextUtils.isEmpty(pwd)) {
                LogC.errorWithFlag(TAG, "verifyPasswd params has null.", false);
                this.handler.sendMessage(this.handler.obtainMessage(this.failWhat, "1"));
            } else if (MerchantManager.getInstance().isNotRegistered("com.huawei.wallet")) {
                LogC.infoWithFlag(TAG, "verifyPasswd no hw sdk key", false);
                // The gate runs first while the wallet package is not registered; only
                // onGatePassed continues to the password check.
                WalletGatewayUtil.authWithCallback(new IWalletGateCallback() {
                    @Override
                    public void onGatePassed() {
                        VerifyPwdOrQuizHelper.this.doVerifyPwd(primary, pwd, isPrintNewDevSNC);
                    }

                    @Override
                    public void onGateFailed(String returnCode) {
                        // The handler field is checked again when the gate answers; if it is null
                        // then, the gate failure is dropped after no message.
                        if (VerifyPwdOrQuizHelper.this.handler != null) {
                            VerifyPwdOrQuizHelper.this.handler.sendMessage(VerifyPwdOrQuizHelper.this.handler.obtainMessage(VerifyPwdOrQuizHelper.this.failWhat, returnCode));
                        }
                    }
                });
            } else {
                doVerifyPwd(primary, pwd, isPrintNewDevSNC);
            }
        } else if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(pwd)) {
            LogC.errorWithFlag(TAG, "verifyPasswd params has null.", false);
            this.handler.sendMessage(this.handler.obtainMessage(this.failWhat, "1"));
        } else if (MerchantManager.getInstance().isNotRegistered("com.huawei.wallet")) {
            LogC.infoWithFlag(TAG, "verifyPasswd no hw sdk key", false);
            IWalletGateCallback gateCallback = new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    VerifyPwdOrQuizHelper.this.doVerifyPwd(accountName, pwd, isPrintNewDevSNC);
                }

                @Override
                public void onGateFailed(String returnCode) {
                    if (VerifyPwdOrQuizHelper.this.handler != null) {
                        VerifyPwdOrQuizHelper.this.handler.sendMessage(VerifyPwdOrQuizHelper.this.handler.obtainMessage(VerifyPwdOrQuizHelper.this.failWhat, returnCode));
                    }
                }
            };
            WalletGatewayUtil.authWithCallback(gateCallback);
        } else {
            // Package already registered: the server check starts directly.
            doVerifyPwd(accountName, pwd, isPrintNewDevSNC);
        }
    }

    /**
     * Puts the password in the quiz-answer field; params.applyFlag() is called only when
     * isPrintNewDevSNC is true, which verifyPasswd never passes.
     */
    public final void doVerifyPwd(String accountName, String pwd, boolean isPrintNewDevSNC) {
        VerifyPwdOrQuizParams params = createVerifyParams(accountName, Configurations.getUserId(), Configurations.getGrantType(), "com.huawei.wallet");
        params.setQuizAnswer(pwd);
        if (isPrintNewDevSNC) {
            params.applyFlag();
        }
        Context context = PayCommonContext.getInstance().getContext();
        new VerifyPwdOrQuizImpl().verifyPwd(context, params, new VerifyPwdOrQuizCallback(this.handler, this.successWhat, this.failWhat));
    }

    /**
     * Same order as verifyPasswdWithGateway without the account fallback: a null handler only
     * logs, an empty accountName, challenge or sign sends failWhat with "1", and an unregistered
     * wallet package runs the gate before verifyQuizDirect.
     */
    public void verifyQuiz(final String accountName, final String challenge, final String sign) {
        if (this.handler == null) {
            LogC.errorWithFlag(TAG, "verifyQuiz handler is null", false);
        } else if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(challenge) || TextUtils.isEmpty(challenge) || TextUtils.isEmpty(sign)) {
            LogC.errorWithFlag(TAG, "verifyQuiz params has null.", false);
            this.handler.sendMessage(this.handler.obtainMessage(this.failWhat, "1"));
        } else if (MerchantManager.getInstance().isNotRegistered("com.huawei.wallet")) {
            LogC.infoWithFlag(TAG, "verifyQuiz no hw sdk key", false);
            WalletGatewayUtil.authWithCallback(new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    VerifyPwdOrQuizHelper.this.verifyQuizDirect(accountName, challenge, sign);
                }

                @Override
                public void onGateFailed(String returnCode) {
                    if (VerifyPwdOrQuizHelper.this.handler != null) {
                        VerifyPwdOrQuizHelper.this.handler.sendMessage(VerifyPwdOrQuizHelper.this.handler.obtainMessage(VerifyPwdOrQuizHelper.this.failWhat, returnCode));
                    }
                }
            });
        } else {
            verifyQuizDirect(accountName, challenge, sign);
        }
    }

    /**
     * Sends the challenge and signature instead of a password or answer; it has no input checks or
     * gate, so callers pass already-checked arguments.
     */
    public void verifyQuizDirect(String accountName, String challenge, String sign) {
        VerifyPwdOrQuizParams params = createVerifyParams(accountName, Configurations.getUserId(), Configurations.getGrantType(), "com.huawei.wallet");
        params.setChallenge(challenge);
        params.setSignature(sign);
        Context context = PayCommonContext.getInstance().getContext();
        new VerifyPwdOrQuizImpl().verifyPwd(context, params, new VerifyPwdOrQuizCallback(this.handler, this.successWhat, this.failWhat));
    }

    /**
     * Turns one VerifyPwdOrQuizResponse into one handler message; holding the handler through a
     * WeakReference lets it be collected while a request is pending, in which case the result is
     * only logged.
     */
    public static class VerifyPwdOrQuizCallback implements IRequestCallback<VerifyPwdOrQuizResponse> {
        public WeakReference<Handler> handlerRef;
        public int successWhat;
        public int failWhat;

        public VerifyPwdOrQuizCallback(Handler handler, int successWhat, int failWhat) {
            this.handlerRef = new WeakReference<>(handler);
            this.successWhat = successWhat;
            this.failWhat = failWhat;
        }

        @Override
        public void onResult(VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
            if (this.handlerRef == null) {
                LogC.errorWithFlag(VerifyPwdOrQuizHelper.TAG, "mHandlerWeakReference is null", false);
                return;
            }
            Handler handler = this.handlerRef.get();
            if (handler == null) {
                LogC.errorWithFlag(VerifyPwdOrQuizHelper.TAG, "onRequestResponse handler is null", false);
            } else if (verifyPwdOrQuizResponse != null) {
                String results = verifyPwdOrQuizResponse.getReturnCode();
                // Only the exact return code "0" counts as success; every other code, including
                // null, takes the failure path.
                if ("0".equals(results)) {
                    handler.sendMessage(handler.obtainMessage(this.successWhat, verifyPwdOrQuizResponse));
                    return;
                }
                // Example: return code "900230" is in IGNORED_CODES, so no error report is
                // written, but the Wallet_verify_fail report and the failWhat message below still
                // follow.
                if (!VerifyPwdOrQuizHelper.IGNORED_CODES.contains(results)) {
                    // descBuilder and detailBuilder are the same builder, so the detail is code
                    // and description run together: code "123" with description "Bad" gives
                    // "code：123Bad", while the log text carries only the code part.
                    StringBuilder codeBuilder = new StringBuilder().append("code：").append(results);
                    StringBuilder descBuilder = new StringBuilder().append(codeBuilder.toString());
                    StringBuilder detailBuilder = descBuilder.append(verifyPwdOrQuizResponse.getReturnDesc());
                    LogC.errorWithReport(VerifyPwdOrQuizHelper.TAG, "fail to verify. " + codeBuilder.toString(), null, 907118160, LogErrorConstant.buildErrorParams("VerifyPwdOrQuizHelper.onRequestResponse", detailBuilder.toString()), true, false);
                }
                // This failure report uses the readable message ReturnCodeStatus gives for the
                // response, and is sent for every non-"0" code.
                ReportUtil.newBuilder("Wallet_verify_fail").addParam("errCode = " + results + ", desc = " + ReturnCodeStatus.getReturnMessage(BaseCommonContext.getInstance().getContext(), verifyPwdOrQuizResponse)).report();
                LogC.infoWithFlag(VerifyPwdOrQuizHelper.TAG, "fail to verify.", false);
                handler.sendMessage(handler.obtainMessage(this.failWhat, verifyPwdOrQuizResponse));
            } else {
                LogC.errorWithFlagRaw(VerifyPwdOrQuizHelper.TAG, "verify callback, but result is error.", false);
                // A null response is mapped to a RequestResponseBase with "-1" so receivers of
                // failWhat always get a response object.
                handler.sendMessage(handler.obtainMessage(this.failWhat, new RequestResponseBase("-1")));
            }
        }
    }
}
