/*
 * Builds SmsCodeParams for sending and verifying SMS codes from an InitParams, issues the requests
 * through SmsCodeImpl, and turns each response into a Handler message. The builders return null on
 * missing input, and the send and verify entry points then only log and return, so the caller's
 * handler receives nothing. Both callbacks hold their Handler weakly and keep processing when it
 * is gone: failures are still reported, and only the messages are dropped. Non-zero return codes
 * pass through isReportableCode before being reported, and the verify callback also records each
 * response into report entries kept by ServiceManager.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.android.hwpay.service.ServiceManager;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.model.MyPayType;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.model.ShiftCaChannelReport;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.sms.ISmsCodeFace;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeParams;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeResponse;
import com.huawei.pay.server.payapi.impl.sms.SmsCodeImpl;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;

public class RxqSmsCodeUtil {
    public static final String TAG = "RxqSmsCodeUtil";

    public static String getTag() {
        return TAG;
    }

    /**
     * 判断 retCode 是否需要上报: x 打头、client10005、900010 和 10 不上报
     *
     * @param retCode 返回码
     * @return boolean 是否上报
     */
    public static boolean shouldLogReturnCode(String retCode) {
        return RxqSmsCodeUtil.isReportableCode(retCode);
    }


    /**
     * Fills the request from InitParams. When an account is found for the params' primary value,
     * it adds the account's service token as cert type, falling back to its temporary token when
     * that is empty, plus its site id; without an account those fields stay unset. The template is
     * fixed to "RESETPASS", which verifySmsCode uses to choose its request.
     */
    public static SmsCodeParams buildResetPassParams(InitParams initParams, String idNo, String name) {
        if(initParams == null) {
            LogC.info(TAG, "initParams is null", false);
            return null;
        }
        SmsCodeParams smsCodeParams = new SmsCodeParams();
        smsCodeParams.setUserId(initParams.getUserId());
        smsCodeParams.setCertNo(initParams.getCertNo());
        smsCodeParams.setBankCardNo(initParams.getBankType());
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(smsCodeParams.getPrimaryParam());
        if(accountInfo != null) {
            smsCodeParams.setCertType(accountInfo.getServiceToken());
            if(TextUtils.isEmpty(smsCodeParams.getCertType())) {
                smsCodeParams.setCertType(accountInfo.getTempSt());
            }
            smsCodeParams.setSiteId(accountInfo.getSiteId());
        }
        smsCodeParams.setRealName(idNo);
        smsCodeParams.setBizType(name);
        smsCodeParams.setSmsTemplate("RESETPASS");
        smsCodeParams.setScene(initParams.walletPackage);
        return smsCodeParams;

    }

    /**
     * Returns null for null initParams or an empty idNo or name. Identity fields come from one of
     * three sources: the combination pay type for a non-reset combination payment, the report
     * entity or combination info in certain reset cases, and otherwise InitParams itself.
     */
    public static SmsCodeParams buildSmsCodeParams(InitParams initParams, String idNo, String name,
            String smsTemplate, boolean resetPassword) {
        if(initParams == null) {
            LogC.info(TAG, "initParams is null", false);
            return null;
        }
        if (TextUtils.isEmpty(idNo) || TextUtils.isEmpty(name)) {
            LogC.info(TAG, "telephone or smsCode is null", false);
            return null;
        }
        SmsCodeParams smsCodeParams = new SmsCodeParams();
        MyPayType originalPayType = initParams.getPayTypeInfo();
        // Example: a non-reset combination payment with cert number "123" sends "R_123", the pay
        // type's user id and a fixed package-name scene.
        if (!resetPassword && MyPayType.isCombinationPayType(originalPayType)) {
            smsCodeParams.setCertNo("R_" + initParams.getCertNo());
            smsCodeParams.setUserId(originalPayType.getUserId());
            smsCodeParams.setScene("com.huawei.wallet");
        } else {
            smsCodeParams.setCertNo(initParams.getCertNo());
            smsCodeParams.setUserId(initParams.getUserId());
            smsCodeParams.setScene(initParams.walletPackage);
            // Only for resets: a combination new-card pay type takes all three fields from the
            // report entity and the combination info, while pay event codes 1 and 2 replace just
            // the cert number with the report entity's order id.
            if (resetPassword) {
                if (MyPayType.isCombinationNewCardPayType(originalPayType)) {
                    smsCodeParams.setCertNo(initParams.getReportEntity().getCurrency());
                    smsCodeParams.setUserId(originalPayType.getCombinationPayInfo().userId);
                    smsCodeParams.setScene(originalPayType.getCombinationPayInfo().getWalletPackage());
                } else if (initParams.payEvent != null
                        && (initParams.payEvent.getEventCode() == 1
                                || initParams.payEvent.getEventCode() == 2)) {
                    smsCodeParams.setCertNo(initParams.getReportEntity().getOrderId());
                }
            }
        }
        BankPayEntity bankPayEntity = null;
        // This check ignores resetPassword, so a combination payment reads its phone number from
        // the combination info's bank entity even on the reset path. A null bank entity leaves the
        // phone number unset.
        if(MyPayType.isCombinationPayType(initParams.getPayTypeInfo())) {
            bankPayEntity = initParams.getCombinationPayInfo().getBankPayEntity();
        }else {
            bankPayEntity = initParams.getBankEntity();
        }
        if(bankPayEntity != null) {
            smsCodeParams.setPhoneNumber(bankPayEntity.getExtraInfo());
        }
        smsCodeParams.setRealName(idNo);
        smsCodeParams.setBizType(name);
        smsCodeParams.setSmsTemplate(smsTemplate);
        return smsCodeParams;
    }

    /**
     * The check of an SMS code sent for businessType (AUTH, PAY or RCHG). As in
     * RxqSmsCodeHelper.buildSmsCodeParams, the channel goes in the check flag: "1" for the
     * UnionPay channel, "0" otherwise. Returns null for null initParams or an empty code.
     */
    public static SmsCodeParams creatVerifySmsCodeParams(InitParams initParams, String phoneNumber, String smsCode,
            String businessType, boolean isUnionPayChannel) {
        if (initParams == null || TextUtils.isEmpty(smsCode)) {
            LogC.info(TAG, "initParams or smsCode is null", false);
            return null;
        }
        SmsCodeParams smsCodeParams = new SmsCodeParams();
        smsCodeParams.setCertNo(initParams.getCertNo());
        smsCodeParams.setUserId(initParams.getUserId());
        smsCodeParams.setScene(initParams.walletPackage);
        smsCodeParams.setPhoneNumber(phoneNumber);
        smsCodeParams.smsCode = smsCode;
        smsCodeParams.setSmsTemplate(businessType);
        smsCodeParams.setCheckFlag(isUnionPayChannel ? "1" : "0");
        return smsCodeParams;
    }

    /**
     * Example: null or "" gives false, "x01" and "900010" give false, and "900011" gives true.
     */
    public static boolean isReportableCode(String retcode) {
        if (TextUtils.isEmpty(retcode)) {
            return false;
        } else if (retcode.startsWith("x") || "client10005".equals(retcode) || "900010".equals(retcode)
                || "10".equals(retcode)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the code request through requestPaySms. A null params or handler is only logged, so no
     * success or failure message ever reaches the caller.
     */
    public static void sendRxqSmsCode(SmsCodeParams smsCodeParams, Handler handler, int successType, int failType) {
        if (smsCodeParams == null) {
            LogC.info(TAG, "smsCodeParams is null", false);
            return;
        } else if (handler == null) {
            LogC.info(TAG, "rxqSmsCode handler is null", false);
            return;
        } else {
            Context context = PayCommonContext.getInstance().getContext();
            SmsCodeImpl rxqFace = new SmsCodeImpl();
            IRequestCallback callback = new RxqSmsCodeCallBack(handler, successType, failType);
            rxqFace.requestPaySms(context, smsCodeParams, callback);
        }

    }

    public static void verifySmsCode(SmsCodeParams smsCodeParams, Handler handler, int successType, int failType) {
        if (smsCodeParams == null) {
            LogC.info(TAG, "smsCodeParams is null", false);
            return;
        } else if (handler == null) {
            LogC.info(TAG, "rxqSmsCode handler is null", false);
            return;
        } else {
            Context context = PayCommonContext.getInstance().getContext();
            ISmsCodeFace rxqFace = new SmsCodeImpl();
            // getSmsTemplate must not be null here, or equals throws. A template of exactly
            // "RESETPASS" also sets the id number to this app's package name before its request.
            // In both branches the params' scene is handed to the callback as its phoneNumber, the
            // key under which report entries are stored.
            if(smsCodeParams.getSmsTemplate().equals("RESETPASS")) {
                smsCodeParams.setIdNo(context.getPackageName());
                IRequestCallback callback = new VerifySmsCodeCallBack(smsCodeParams.getScene(), handler, successType, failType);
                rxqFace.requestAuthSms(context, smsCodeParams, callback);
            }else{
                IRequestCallback callback = new VerifySmsCodeCallBack(smsCodeParams.getScene(), handler, successType, failType);
                rxqFace.requestResetPassSms(context, smsCodeParams, callback);
            }

        }

    }
    /**
     * Callback for code-request responses. Success posts successType carrying the return code
     * string, a non-zero code posts failType carrying the response, and a null response posts
     * failType with an SmsCodeResponse built from "-1".
     */
    public static class RxqSmsCodeCallBack implements IRequestCallback<SmsCodeResponse> {

        public WeakReference<Handler> handlerRef;

        public int successType;

        public int failType;

        public RxqSmsCodeCallBack(Handler handler, int successType, int failType) {
            this.handlerRef = new WeakReference<Handler>(handler);
            this.successType = successType;
            this.failType = failType;
        }

        @Override
        public void onResult(SmsCodeResponse response) {

            // A collected handler is only logged; the checks below skip posting but still report
            // errors.
            Handler handler = handlerRef.get();
            if (handler == null) {
                LogC.info(getTag(), "RxqSmsCodeCallBack onRequestResponse handler is null", false);
            }
            if (response != null) {
                String retCode = response.getReturnCode();
                if ("0".equals(retCode)) {
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(successType, retCode));
                    }
                } else {
                    // 上报
                    if (shouldLogReturnCode(retCode)) {
                        String errorCode = "code:" + retCode;
                        String errorDesc = errorCode + " des: " + response.getReturnDesc();
                        LogC.reportError(getTag(), "RxqsmsCodeCallBack getsms fail. " + errorCode,
                                907118148, LogErrorConstant.buildErrorInfo("RxqSmsCodeUtil.onRequestResponse", errorDesc), false);
                    }
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(failType, response));
                    }
                }
            } else {
                if (handler != null) {
                    handler.sendMessage(handler
                            .obtainMessage(failType, new SmsCodeResponse("-1")));
                }
                LogC.error(getTag(), "the response is not instanceof rxqBindCard.", false);
            }
        }
    }

    /**
     * Callback for verification responses. Unlike the send callback, success carries the whole
     * response, and every non-null response is first recorded through saveReportEntity whatever
     * its code.
     */
    public static class VerifySmsCodeCallBack implements IRequestCallback<SmsCodeResponse> {

        public WeakReference<Handler> handlerRef;

        public int successType;

        public int failType;

        public String phoneNumber;

        public VerifySmsCodeCallBack(String phoneNumber, Handler handler, int successType, int failType) {
            this.phoneNumber = phoneNumber;
            this.handlerRef = new WeakReference<Handler>(handler);
            this.successType = successType;
            this.failType = failType;
        }

        @Override
        public void onResult(SmsCodeResponse response) {

            Handler handler = handlerRef.get();
            if (handler == null) {
                LogC.info(getTag(), "VerifySmsCodeCallBack onRequestResponse handler is null", false);
            }
            if (response != null) {
                saveReportEntity(response);
                String retCode = response.getReturnCode();
                if ("0".equals(retCode)) {
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(successType, response));
                    }
                } else {
                    // 上报
                    if (shouldLogReturnCode(retCode)) {
                        String errorCode = "code:" + retCode;
                        String errorDesc = errorCode + response.getReturnDesc();
                        // Reported through reportErrorWithCause with no throwable; the description
                        // is appended directly after the code with no separator.
                        LogC.reportErrorWithCause(getTag(), "RxqsmsCodeCallBack verifysmscode fail. " + errorCode,
                                null, 907118149,
                                LogErrorConstant.buildErrorInfo("RxqSmsCodeUtil.onRequestResponse", errorDesc), true, false);
                    }
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(failType, response));
                    }
                }
            } else {
                if (handler != null) {
                    handler.sendMessage(handler
                            .obtainMessage(failType, new SmsCodeResponse("-1")));
                }
                LogC.error(getTag(), "the response is not instanceof rxqBindCard.", false);
            }
        }
        /**
         * Get-or-create updates of two per-key records in ServiceManager, both stored back under
         * phoneNumber. The ReportEntity always gets the SMS token as trade time and the return
         * code as description. The ShiftCaChannelReport changes only when a non-empty token meets
         * a report not marked successful, or a non-"0" code meets one marked successful. Otherwise
         * it is stored back unchanged, or newly created and empty.
         */
        public final void saveReportEntity(SmsCodeResponse response) {
            String time = response.getSmsToken();
            String retCode = response.getReturnCode();
            ReportEntity rptEntity = ServiceManager.getReportEntity(phoneNumber);
            if (rptEntity == null) {
                rptEntity = new ReportEntity();
            }
            rptEntity.setTradeTime(time);
            rptEntity.setDescription(response.getReturnCode());
            ServiceManager.addReportEntity(phoneNumber, rptEntity);
            ShiftCaChannelReport rpt = ServiceManager.getShiftCaChannelInfo(phoneNumber);
            if (rpt == null) {
                rpt = new ShiftCaChannelReport();
            }
            if (!TextUtils.isEmpty(time) && !rpt.isSuccess()) {
                rpt.setStartTime(retCode);
                rpt.setEndTime(response.getReturnDesc());
            }
            if (!"0".equals(retCode) && rpt.isSuccess()) {
                rpt.setErrorCode(retCode);
                rpt.setBankId(response.getReturnDesc());
            }
            ServiceManager.putShiftCaChannelInfo(phoneNumber, rpt);
        }
    }
}
