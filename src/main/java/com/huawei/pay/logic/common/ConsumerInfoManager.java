/*
 * Runs the user's payment-security requests through one shared IConsumerInfoFace: no-password
 * payment, password change, set and reset, fingerprint password and three query calls. The five
 * setters follow the same order: drop the call if the Handler is null, and send failWhat with "1"
 * if params is null. They then fill the service token and site id from the account looked up by
 * user id, and call the service. ConsumerInfoCallback turns each reply into a Message on the
 * caller's Handler. setIfPayNoPass and updateFpList subclass it to act on the reply before that
 * dispatch, and the fingerprint path also copies request data into the reply.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.R;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.biometric.utils.BiometricFormatUtil;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoChangePwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoResetPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetNoPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.consumerinfo.IConsumerInfoFace;
import com.huawei.pay.server.payapi.impl.consumerinfo.ConsumerInfoImpl;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public final class ConsumerInfoManager {
    public static final String TAG = "ConsumerInfoManager";

    public static final int MSG_CODE_43 = 43;

    public static final int MSG_CODE_42 = 42;

    public static final int MSG_CODE_44 = 44;

    public static final int MSG_CODE_45 = 45;

    /**
     * Return codes that still count as failures but are left out of the metadata error log in
     * handleFailure. The list comes from Arrays.asList, so it is fixed-size, and it is shared
     * through getIgnoredReturnCodes.
     */
    public static final List<String> IGNORED_RETURN_CODES = Arrays.asList(new String[]{
            "client10005", "900200", "900232", "900230", "900238",
            "900235", "900225"});

    /**
     * Single service instance used by every request; it lives as long as the singleton.
     */
    public IConsumerInfoFace consumerInfoFace = new ConsumerInfoImpl();

    /**
     * Private so that the only instance is the one built in Singletone.
     */
    private ConsumerInfoManager() {
    }

    public static String getTag() {
        return TAG;
    }

    public static List<String> getIgnoredReturnCodes() {
        return IGNORED_RETURN_CODES;
    }

    /**
     * The JVM initialises the holder class on first access, which gives one lazily built instance
     * without locking.
     */
    public static ConsumerInfoManager getInstance() {
        return Singletone.INSTANCE;
    }

    /**
     * The anonymous callback captures params and reads it again when the reply arrives, so params
     * should stay unchanged until then.
     */
    public void setIfPayNoPass(final CInfoSetNoPwd params, final Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.errorWithFlag(TAG, "setIfPayNoPass handler is null", false);
        } else if (params == null) {
            LogC.errorWithFlag(TAG, "setIfPayNoPass paramsBase is null.", false);
            handler.sendMessage(handler.obtainMessage(failWhat, "1"));
        } else {
            final Context context = PayCommonContext.getInstance().getContext();
            // A zero or negative limit is replaced by the default integer resource before sending,
            // so the stored limit below is that default rather than the caller's value.
            if (params.getTimestamp() <= 0) {
                params.setTimestamp(PayCommonContext.getInstance().getContext().getResources().getInteger(R.integer.pay_no_pass_limit_default));
            }
            // With no account found, the request still goes out, without a service token or site
            // id.
            AccountInfo accountInfo = PayAccountManager.queryAccountInfo(params.getUserId());
            if (accountInfo != null) {
                params.setServiceToken(accountInfo.getServiceToken());
                params.setSiteId(accountInfo.getSiteId());
            }
            this.consumerInfoFace.setNoPwd(context, params, new ConsumerInfoCallback(handler, successWhat, failWhat) {
                @Override
                public void onResult(ConsumerInfoResponse resultData) {
                    // Local state changes only on return code "0". Token "1" stores the limit
                    // under no_pass_limit and any other token removes it. The token itself is
                    // always saved as if_nopass and copied into the cached WalletInfo security
                    // object, which is created if absent.
                    if (!(resultData == null || !"0".equals(resultData.getReturnCode()))) {
                        if ("1".equals(params.getToken())) {
                            UserCenterPreferences.getInstance(context).putLong("no_pass_limit", params.getTimestamp());
                        } else {
                            UserCenterPreferences.getInstance(context).remove("no_pass_limit");
                        }
                        UserCenterPreferences.getInstance(context).putString("if_nopass", params.getToken());
                        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(params.getUserId());
                        if (walletInfo != null) {
                            SecurityObj securityObj = walletInfo.securityObj;
                            if (securityObj == null) {
                                securityObj = new SecurityObj();
                            }
                            securityObj.ifNoPass = params.getToken();
                            securityObj.noPassLimitClient = params.getTimestamp();
                            walletInfo.securityObj = securityObj;
                        }
                    }
                    // Dispatch comes after the stores, so the Handler already sees the new
                    // setting; failures reach here with no local change.
                    super.onResult(resultData);
                }
            });
        }
    }

    public void changePasswd(CInfoChangePwd params, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.errorWithFlag(TAG, "changePasswd handler is null", false);
        } else if (params == null) {
            LogC.errorWithFlag(TAG, "changePasswd paramsBase is null.", false);
            handler.sendMessage(handler.obtainMessage(failWhat, "1"));
        } else {
            Context context = PayCommonContext.getInstance().getContext();
            AccountInfo accountInfo = PayAccountManager.queryAccountInfo(params.getUserId());
            if (accountInfo != null) {
                params.setServiceToken(accountInfo.getServiceToken());
                params.setSiteId(accountInfo.getSiteId());
            }
            this.consumerInfoFace.changePwd(context, params, new ConsumerInfoCallback(handler, successWhat, failWhat));
        }
    }

    public void setPasswdOrQuiz(CInfoSetPwdOrQuiz params, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.errorWithFlag(TAG, "setPasswdOrQuiz handler is null", false);
        } else if (params == null) {
            LogC.errorWithFlag(TAG, "setPasswdOrQuiz paramsBase is null.", false);
            handler.sendMessage(handler.obtainMessage(failWhat, "1"));
        } else {
            Context context = PayCommonContext.getInstance().getContext();
            AccountInfo accountInfo = PayAccountManager.queryAccountInfo(params.getUserId());
            if (accountInfo != null) {
                params.setServiceToken(accountInfo.getServiceToken());
                // An empty service token falls back to the account's temporary one.
                if (TextUtils.isEmpty(params.getServiceToken())) {
                    params.setServiceToken(accountInfo.getTempSt());
                }
                params.setSiteId(accountInfo.getSiteId());
                // quizId and authCode are filled from the account's device type and device id.
                params.setQuizId(accountInfo.getDeviceType());
                params.setAuthCode(accountInfo.getDeviceId());
            } else {
                // Without account info the request is still sent, carrying only what the caller
                // set.
                LogC.errorWithFlag(TAG, "accountInfo is null.", false);
            }
            this.consumerInfoFace.setPwdOrQuiz(context, params, new ConsumerInfoCallback(handler, successWhat, failWhat));
        }
    }

    public void resetPasswd(CInfoResetPwd params, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.errorWithFlag(TAG, "resetPasswd handler is null", false);
        } else if (params == null) {
            LogC.errorWithFlag(TAG, "resetPasswd paramsBase is null.", false);
            handler.sendMessage(handler.obtainMessage(failWhat, "1"));
        } else {
            Context context = PayCommonContext.getInstance().getContext();
            // The id number field carries the app's package name.
            params.setIdNumber(context.getPackageName());
            AccountInfo accountInfo = PayAccountManager.queryAccountInfo(params.getUserId());
            if (accountInfo != null) {
                params.setServiceToken(accountInfo.getServiceToken());
                if (TextUtils.isEmpty(params.getServiceToken())) {
                    params.setServiceToken(accountInfo.getTempSt());
                }
                params.setSiteId(accountInfo.getSiteId());
            }
            // A new password equal to the literal "SMS" selects resetPwdWithAuth, and any other
            // value goes to resetPwdWithSms. getNewPassword must not be null at this point.
            if (params.getNewPassword().equals("SMS")) {
                this.consumerInfoFace.resetPwdWithAuth(context, params, new ConsumerInfoCallback(handler, successWhat, failWhat));
            } else {
                this.consumerInfoFace.resetPwdWithSms(context, params, new ConsumerInfoCallback(handler, successWhat, failWhat));
            }
        }
    }

    public void setFingerPrintPasswd(final CInfoSetFPPwd params, final Handler handler, final int successWhat, final int failWhat) {
        if (handler == null) {
            LogC.errorWithFlag(TAG, "setFingerPrintPasswd handler is null", false);
        } else if (params == null) {
            LogC.errorWithFlag(TAG, "setFingerPrintPasswd paramsBase is null.", false);
            handler.sendMessage(handler.obtainMessage(failWhat, "1"));
        } else {
            final Context context = PayCommonContext.getInstance().getContext();
            AccountInfo accountInfo = PayAccountManager.queryAccountInfo(params.getUserId());
            if (accountInfo != null) {
                params.setServiceToken(accountInfo.getServiceToken());
                params.setSiteId(accountInfo.getSiteId());
            }
            // The service call runs on a pooled thread of type 10010 rather than on the caller's
            // thread. The callback is given params so that its reply can carry the nonce and
            // fingerprint data.
            ThreadPoolFactory.executeByType(10010, TAG, "setFingerPrintPasswd", new WalletRunnable() {
                @Override
                public void run() {
                    ConsumerInfoManager.this.consumerInfoFace.setFingerprint(context, params, new ConsumerInfoCallback(handler, successWhat, failWhat, params));
                }
            });
        }
    }

    /**
     * The three query methods skip the setters' null checks and pass the context, transaction
     * code, init params and info codes straight to the service.
     */
    public void updateFpList(Context context, String ptlTransCode, InitParams initParams, int[] infoCodeLst, Handler handler, final int successWhat, int failWhat) {
        LogC.debugWithFlag(TAG, "Begin updateFpList....", false);
        this.consumerInfoFace.queryConsumerInfo(context, ptlTransCode, initParams, infoCodeLst, new ConsumerInfoCallback(handler, successWhat, failWhat) {
            @Override
            public void onResult(ConsumerInfoResponse resultData) {
                // Success here only adds a debug log; the base onResult sends the message in every
                // case.
                if (!(resultData == null || !"0".equals(resultData.getReturnCode()))) {
                    LogC.debugWithFlag(ConsumerInfoManager.TAG, "ConsumerInfoManager updateFpList.... ReturnCodeStatus.SUCCESS.equals(returnCode)", false);
                }
                super.onResult(resultData);
            }
        });
    }

    public void uploadCer(Context context, String ptlTransCode, InitParams initParams, int[] infoCodeLst, Handler handler, int successWhat, int failWhat) {
        LogC.debugWithFlag(TAG, "Begin uploadCer....", false);
        this.consumerInfoFace.querySecurityInfo(context, ptlTransCode, initParams, infoCodeLst, new ConsumerInfoCallback(handler, successWhat, failWhat));
    }

    public void setAllFingers(Context context, String ptlTransCode, InitParams initParams, int[] infoCodeLst, Handler handler, int successWhat, int failWhat) {
        LogC.debugWithFlag(TAG, "Begin setAllFingers....", false);
        this.consumerInfoFace.queryCardInfo(context, ptlTransCode, initParams, infoCodeLst, new ConsumerInfoCallback(handler, successWhat, failWhat));
    }

    /**
     * Turns a service reply into a Message for the Handler. obj is the response on both success
     * and failure, or a RequestResponseBase("-1") when the response is null.
     */
    public static class ConsumerInfoCallback implements IRequestCallback<ConsumerInfoResponse> {
        public int failWhat;

        /**
         * Set only by the four-argument constructor, used from setFingerPrintPasswd; when it is
         * non-null, the reply is enriched before dispatch.
         */
        public CInfoSetFPPwd fingerPwd;

        /**
         * Weak so that a pending request doesn't keep the Handler, and whatever it references,
         * from being collected.
         */
        public WeakReference<Handler> handlerRef;

        public int successWhat;

        public ConsumerInfoCallback(Handler handler, int successWhat, int failWhat, CInfoSetFPPwd params) {
            this.handlerRef = new WeakReference<>(handler);
            this.successWhat = successWhat;
            this.failWhat = failWhat;
            this.fingerPwd = params;
        }

        public ConsumerInfoCallback(Handler handler, int successWhat, int failWhat) {
            this.handlerRef = new WeakReference<>(handler);
            this.successWhat = successWhat;
            this.failWhat = failWhat;
        }

        /**
         * resultData must be non-null because its description is logged, and onResult only calls
         * this after checking that. Codes in the ignored list skip the metadata log but still send
         * msgType.
         */
        public final void handleFailure(String returnCode, ConsumerInfoResponse resultData, Handler handler, int msgType) {
            if (!ConsumerInfoManager.getIgnoredReturnCodes().contains(returnCode)) {
                String resultCode = "code：" + returnCode;
                LogC.logMetadata(ConsumerInfoManager.getTag(), "fail to setConsumerInfo. " + resultCode, 907118140, LogErrorConstant.buildErrorParams("ConsumerInfoManager.onRequestResponse", resultCode + " des: " + resultData.getReturnDesc()), false);
            }
            LogC.debugWithFlag(ConsumerInfoManager.getTag(), "fail to setConsumerInfo.", false);
            handler.sendMessage(handler.obtainMessage(msgType, resultData));
        }

        @Override
        public void onResult(ConsumerInfoResponse resultData) {
            if (this.handlerRef == null) {
                LogC.errorWithFlag(ConsumerInfoManager.getTag(), "mHandlerWeakReference is null", false);
                return;
            }
            Handler handler = this.handlerRef.get();
            if (handler == null) {
                LogC.errorWithFlag(ConsumerInfoManager.getTag(), "onRequestResponse handler is null", false);
            } else if (resultData != null) {
                // Copies the request's nonce and user id onto the reply, along with its
                // fingerprint list and id formatted for signing. When formatting gives an empty
                // string, each falls back to the value taken from the set params.
                if (this.fingerPwd != null) {
                    String nonce = this.fingerPwd.getNonce();
                    resultData.setNonce(nonce);
                    resultData.setClientId(this.fingerPwd.getUserId());
                    String fpList = BiometricFormatUtil.toSignBiometricList(this.fingerPwd.getBiometricList());
                    resultData.setFpList(TextUtils.isEmpty(fpList) ? BiometricSecurityEnhanceManager.getInstance().getFpListFromSetParams(this.fingerPwd.getSetParams()) : fpList);
                    // fpList is reused here to hold the formatted fingerprint id.
                    fpList = BiometricFormatUtil.toSignFpId(this.fingerPwd.getFpId());
                    resultData.setFpId(TextUtils.isEmpty(fpList) ? BiometricSecurityEnhanceManager.getInstance().getFpIdFromSetParams(this.fingerPwd.getSetParams()) : fpList);
                }
                String returnCode = resultData.getReturnCode();
                if ("0".equals(returnCode)) {
                    handler.sendMessage(handler.obtainMessage(this.successWhat, resultData));
                    return;
                }
                handleFailure(returnCode, resultData, handler, this.failWhat);
            } else {
                LogC.errorWithFlagRaw(ConsumerInfoManager.getTag(), "setConsumerInfo callback, but result is error.", false);
                handler.sendMessage(handler.obtainMessage(this.failWhat, new RequestResponseBase("-1")));
            }
        }
    }

    /**
     * Holder for the lazily created singleton.
     */
    public static class Singletone {
        public static final ConsumerInfoManager INSTANCE = new ConsumerInfoManager();
    }
}
