/*
 * Drives the card-activation steps for a Mastercard token: fetching the allowed verification
 * methods, requesting a verification code, submitting the code, then checking the stored card
 * status. Each public request builds a server task inside a Runnable handed to ThreadPoolManager
 * and returns nothing directly. Outcomes arrive at the caller-supplied Handler as Messages whose
 * what is one of the HANDLE_MSG constants and whose obj carries the payload or an ErrorInfo. Card
 * data is read and written through WalletCardInfoManagerUtil with the view's context. Every log
 * line and task is tagged with the prefix from setProcessPrefix, which stays null until that
 * method runs.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.AuthenticateMethod;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.impl.MasterCardBankCardServer;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetValidateCodeResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetValidateMethodResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McValidateResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.McGetTokenStatusTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.ReqActivateCodeTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.ReqActivateMethodTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.ReqActivateTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.presenter.inter.IMcCardActivatePresenter;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.inter.IMcCardInfoView;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.business.financialcommon.api.base.mvp.BasePresenter;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.model.callback.CommonServerCallback;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class McCardActivatePresenter extends BasePresenter implements IMcCardActivatePresenter {
    /**
     * Sent from the code-request path when the return code is non-zero; obj holds the ErrorInfo.
     */
    public static final int HANDLE_MSG_REQ_ACTIVATE_CODE_RESP_FAIL = 3;

    /**
     * 开卡验证码获取成功
     */
    public static final int HANDLE_MSG_REQ_ACTIVATE_CODE_RESP_SUCCESS = 2;

    /**
     * Sent when the activation callback reports an error, after the card group has been written as
     * 3,1; obj holds the ErrorInfo.
     */
    public static final int HANDLE_MSG_REQ_ACTIVATE_FAIL = 6;

    /**
     * 支持的开卡验证方式获取失败
     */
    public static final int HANDLE_MSG_REQ_ACTIVATE_LIST_RESP_FAIL = 1;

    /**
     * 支持的开卡验证方式获取成功
     */
    public static final int HANDLE_MSG_REQ_ACTIVATE_LIST_RESP_SUCCESS = 0;

    /**
     * 开卡验证通知
     */
    public static final int HANDLE_MSG_REQ_ACTIVATE_TOKENSTATUS_RESP_SUCCESS = 4;

    /**
     * Receives every result message, so its owner must switch on the what values above to know
     * what type obj holds.
     */
    private Handler handler;

    private String processPrefix;

    /**
     * Log tag built by setProcessPrefix and read by every log call and task here; it is null until
     * setProcessPrefix is first called.
     */
    private String subProcessPrefix;

    /**
     * Source of the Context for all card-store access and for the token status task.
     */
    private IMcCardInfoView view;

    public McCardActivatePresenter(IMcCardInfoView view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void mcReqActivateMethods(Context context, String aid, String tokenUniqueRef) {
        LogMasterCard.info(getSubProcessPrefix(), "mcReqActivateMethod", false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ReqActivateMethodTask task = new ReqActivateMethodTask(BankCommonUtil.getAppContext(),
                    new MasterCardBankCardServer());
                task.setProcessPrefix(getSubProcessPrefix());

                // Blocking request; the context argument of this method is passed here, while the
                // task itself was built with the application context.
                McGetValidateMethodResponse response = task.requestActivateMethods(
                    context, aid, tokenUniqueRef);

                LogMasterCard.info(
                    getSubProcessPrefix(),
                    "mcReqActivateMethods returnCode = " + response
                        .getReturnCode(), false);
                // Return code 0 counts as success, and the message then carries the authentication
                // method list; any other code sends the response's ErrorInfo instead.
                if (response.getReturnCode() == 0) {
                    Message message = new Message();
                    message.what = HANDLE_MSG_REQ_ACTIVATE_LIST_RESP_SUCCESS;
                    message.obj = response.getAuthenticationMethods();
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = HANDLE_MSG_REQ_ACTIVATE_LIST_RESP_FAIL;
                    message.obj = response.getErrorInfo();
                    handler.sendMessage(message);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    @Override
    public void mcReqActivateCode(String tokenUniqueRef, String aid,
                                  AuthenticateMethod authenticationMethod) {
        LogMasterCard.info(getSubProcessPrefix(), "mcRequestActivateCode", false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ReqActivateCodeTask task = new ReqActivateCodeTask(BankCommonUtil.getAppContext(),
                    new MasterCardBankCardServer());
                task.setProcessPrefix(getSubProcessPrefix());
                McGetValidateCodeResponse response = task.requestActivateCode(
                    tokenUniqueRef, aid, authenticationMethod);
                LogMasterCard.info(
                    getSubProcessPrefix(),
                    "mcReqActivateCode returnCode = " + response.getReturnCode(), false);
                // On success no payload is attached, so the receiver only learns that the code
                // request went through.
                if (response.getReturnCode() == 0) {
                    Message message = new Message();
                    message.what = HANDLE_MSG_REQ_ACTIVATE_CODE_RESP_SUCCESS;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = HANDLE_MSG_REQ_ACTIVATE_CODE_RESP_FAIL;
                    message.obj = response.getErrorInfo();
                    handler.sendMessage(message);
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    @Override
    public void mcActivate(String cardId, String aid, final String tokenUniqueRef, String activateCodeId,
                           String activateCode) {
        LogMasterCard.info(getSubProcessPrefix(), "mcActivate start", false);
        // Final copies so the nested Runnable and callback can capture them.
        final String finalCardId = cardId;
        final String finalAid = aid;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Before the server call the card's group is written as 3,2; the success and error
                // callbacks overwrite it with 3,0 and 3,1, so the stored value follows the latest
                // outcome of this attempt.
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(view.getContext())
                        .updateCardGroup(finalCardId, 3, 2);

                ReqActivateTask task = new ReqActivateTask(
                    BankCommonUtil.getAppContext(),
                    new MasterCardBankCardServer(), new CommonServerCallback() {


                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleActivateSuccess((McValidateResponse) response);
                    }

                    /**
                     * handle activate success
                     * @param response
                     */
                    public void handleActivateSuccess(McValidateResponse response) {
                        // The group is updated before the status check, so the token status
                        // message below is sent only after the 3,0 write.
                        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(view.getContext())
                                .updateCardGroup(finalCardId, 3, 0);
                        checkCardStatusAndNotify(finalCardId, finalAid, tokenUniqueRef);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(view.getContext())
                                .updateCardGroup(finalCardId, 3, 1);
                        Message message = new Message();
                        message.what = HANDLE_MSG_REQ_ACTIVATE_FAIL;
                        message.obj = errorInfo;
                        handler.sendMessage(message);
                    }
                });
                task.setProcessPrefix(getSubProcessPrefix());
                // Starts the activation request; results are reported only through the callback
                // above, not through a return value.
                task.reqActivate(finalAid, tokenUniqueRef, activateCodeId, activateCode);
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Reads the stored card's status, and only when it equals 10200 rewrites it to 10002 and runs
     * a token status query. In every case a HANDLE_MSG_REQ_ACTIVATE_TOKENSTATUS_RESP_SUCCESS
     * message with no obj is sent last, so the view is notified even when no query ran.
     */
    private void checkCardStatusAndNotify(String finalCardId, String finalAid, String finalTokenUniqueRef) {
        int status = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(view.getContext())
                .getCard(finalCardId).getCardStatus();
        LogMasterCard.info(getSubProcessPrefix(), "waitMcOpenCardResultNotify status is " + status, false);
        if (status == 10200) {
            try {
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(view.getContext())
                        .updateCardStatus(finalCardId, 10002);
            } catch (WalletException e) {
                LogMasterCard.error("McCardActivatePresenter|", "mcActivate updateCardStatus WalletException ", false);
            }
            McGetTokenStatusTask getTokenStatusTask = new McGetTokenStatusTask(view.getContext(),
                    finalAid, finalTokenUniqueRef);
            // Runs on the current thread; the card is read again from the store afterwards only to
            // log its new status.
            getTokenStatusTask.getTokenStatus();
            LogMasterCard
                    .info("McCardActivatePresenter|",
                            "mcActivate getTokenStatus status is "
                                    + WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(view.getContext())
                                    .getCard(finalCardId).getCardStatus(), false);
        }
        Message message = new Message();
        message.what = HANDLE_MSG_REQ_ACTIVATE_TOKENSTATUS_RESP_SUCCESS;
        handler.sendMessage(message);
    }

    /**
     * set process prefix
     * @param processPrefix
     */
    public void setProcessPrefix(String processPrefix) {
        this.processPrefix = processPrefix;
        // Appends the class tag to the given prefix, for example "Bind|" becomes
        // "Bind|McCardActivatePresenter|".
        this.subProcessPrefix = this.processPrefix + "McCardActivatePresenter|";
    }

    public String getSubProcessPrefix() {
        return subProcessPrefix;
    }

    /**
     * reset process prefix
     */
    public void resetProcessPrefix() {
        // Clears both prefixes so later log lines carry no caller tag until setProcessPrefix is
        // called again.
        this.processPrefix = "";
        this.subProcessPrefix = "";
    }
}
