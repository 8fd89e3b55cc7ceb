/*
 * Drives a cash-back withdrawal from request to final status for a WithdrawInterface view.
 * withdraw checks connectivity, packs the credential through buildClientPassInfo and hands it with
 * the amount to CashBackServiceModel. The server reply is processed by handleWithdrawResponse,
 * reached through the static dispatchWithdrawResponse. That method reports the outcome, then shows
 * an error, passes SMS verification to the view, or starts asyncWithdraw. asyncWithdraw polls the
 * transaction through TimeOutUtil and maps its final status onto view calls and a second report.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.presenter;

import android.text.TextUtils;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardConstant;
import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.cashback.common.Utils;
import com.huawei.wallet.business.huaweicard.function.cashback.model.CashBackServiceModel;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackWithdrawRespose;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.inter.WithdrawInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.utils.crypto.AES;

import unnamed.WithdrawResultCallback;

public class WithdrawPresneter extends BasePresenter<WithdrawInterface> {
    public WithdrawPresneter() {
    }

    @Override
    public void onAttached() {
    }

    /**
     * Starts a withdrawal of money, sent as its decimal string. A null money becomes the text
     * "null", because String.valueOf resolves to the Object overload. clientPassType selects the
     * credential type name used by buildClientPassInfo.
     */
    public void withdraw(Long money, String clientPass, int clientPassType) {
        // Without a network connection no request is made: the view only gets showLoading and the
        // method returns.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            getView().showLoading();
            return;
        }
        LogHuaweiCard.info("WithdrawPresneter", "withdraw begin", false);
        ClientPassInfo clientPassInfo = buildClientPassInfo(clientPass, clientPassType);
        // The request runs with a WithdrawResultCallback built on this presenter, and withdraw
        // returns without waiting for the reply.
        CashBackServiceModel.getInstance().getWithdrawCashBack(String.valueOf(money), clientPassInfo, getContext(),
            new WithdrawResultCallback(this));
    }

    private void handleWithdrawResponse(final CashBackWithdrawRespose cashBackWithdrawRespose) {
        // A reply that arrives after the view has detached is dropped before any report or view
        // call.
        if (isDetached()) {
            return;
        }
        String resultCode = "";
        // Return code 0 maps to report result "0"; any other code, such as 5 or -1, maps to "-2".
        if (cashBackWithdrawRespose.getReturnCode() == 0) {
            resultCode = "0";
        } else {
            resultCode = "-2";
        }

        String reportDesc = "The wallet server starts to withdraw, ErrorCodeMsg:" + cashBackWithdrawRespose
            .getErrorCodeMsg("") + " ";
        DevOpsBiUtil.reportDevOpsBi("HuaweiCard_009", "HuaweiCard_009008",
            cashBackWithdrawRespose.getReturnCode() + "", reportDesc, cashBackWithdrawRespose.getErrorCode(),
            resultCode, null);

        if (cashBackWithdrawRespose.getReturnCode() != 0) {
            LogHuaweiCard.error("WithdrawPresneter", "withdraw error, returnCode: " + cashBackWithdrawRespose
                .getReturnCode() + " srcTranID:" + Utils.getSrcTranID(cashBackWithdrawRespose), false);
            getView().showWithdrawError(cashBackWithdrawRespose.getErrorCode(),
                cashBackWithdrawRespose.getErrorCodeMsg(""));
        } else {
            // Only the SMS auth type, in any letter case, reaches the view. Other auth types are
            // just logged, and the view gets no update.
            if (cashBackWithdrawRespose.getNeedAuth()) {
                if ("SMS".equalsIgnoreCase(cashBackWithdrawRespose.getAuthType())) {
                    getView().showWithdrawResult(cashBackWithdrawRespose);
                } else {
                    LogHuaweiCard.info("WithdrawPresneter", "AuthType is: " + cashBackWithdrawRespose.getAuthType(),
                        false);
                }
            } else {
                // When no verification is needed, the transaction id from the reply is polled for
                // its final status.
                asyncWithdraw(cashBackWithdrawRespose.getTransactionId());
            }
        }
    }

    /**
     * Each poll triggers onQueryCount, which only logs; onResult maps the final outcome.
     */
    public void asyncWithdraw(final String transactionId) {
        LogHuaweiCard.info("WithdrawPresneter", "asyncWithdraw task start! transactionId : " + transactionId, false);
        new TimeOutUtil(getContext(), null).startQuery(transactionId, new TimeOutCallBack() {
            @Override
            public void onResult(String result, String errorCode, String errorMessage) {
                // An empty result is logged and dropped, so neither the view nor the report hears
                // about it.
                if (TextUtils.isEmpty(result)) {
                    LogHuaweiCard.error("WithdrawPresneter", "param is null", false);
                    return;
                }
                String resultCode = "";
                String wtd_resultCode = "";
                // SUCCESS reports "0"/"1". Every other value, including PROCESS, FAIL and unknown
                // ones, reports "2"/"2" after its own view action. Matching ignores case.
                if ("SUCCESS".equalsIgnoreCase(result)) {
                    getView().showWithdrawStarted();
                    resultCode = "0";
                    wtd_resultCode = "1";
                } else {
                    if ("PROCESS".equalsIgnoreCase(result)) {
                        getView().hideLoading();
                    } else if ("FAIL".equalsIgnoreCase(result)) {
                        getView().showWithdrawError(errorCode, errorMessage);
                    } else {
                        LogHuaweiCard.info("WithdrawPresneter", "REQUEST_CODE_TIME_OUT|default", false);
                    }
                    resultCode = "2";
                    wtd_resultCode = "2";
                }
                LogHuaweiCard
                        .info("WithdrawPresneter", "asyncWithdraw, errorCode:" + errorCode + ", desc:" + errorMessage,
                                false);

                String reportDesc = "asyncWithdraw transactionId:" + transactionId + "  result: " + result + "desc: " + errorMessage;
                DevOpsBiUtil.reportDevOpsBi("HuaweiCard_009", "HuaweiCard_009006",
                        resultCode, reportDesc, errorCode, wtd_resultCode, null);
            }

            @Override
            public void onQueryCount(int count) {
                LogHuaweiCard
                        .debug("WithdrawPresneter", "withdraw result async query count:" + count, false);
            }
        });
    }

    /**
     * Gets an AES key and IV and wraps the pair through encryptAesKeyParam into the aesKey field.
     * The credential is encrypted with that same key and IV only when its type name is "pass", and
     * is passed as given otherwise.
     */
    private ClientPassInfo buildClientPassInfo(String clientPass, int clientPassType) {
        String aesKey = AES.getaeskey();
        String aesVi = AES.getAesIV();
        String pwdType = HuaweiCardConstant.readOnlyAuthMethodNames.get(clientPassType);
        String encryptKey = HuaweiCardCommonUtil.getInstance().encryptAesKeyParam(aesKey, aesVi);
        String theClientPass = clientPass;
        //目前只有密码需要加密
        if ("pass".equals(pwdType)) {
            theClientPass = HuaweiCardCommonUtil.getInstance().parameterEncryptionMethod(clientPass, aesKey, aesVi);
        }
        ClientPassInfo clientPassInfo = new ClientPassInfo();
        clientPassInfo.setHuaweirsaIndex("0");
        clientPassInfo.setAesKey(encryptKey);
        clientPassInfo.setClientPass(theClientPass);
        clientPassInfo.setClientPassType(pwdType);
        return clientPassInfo;
    }

    // Entry point for the withdraw callback to deliver the server response
    public static void dispatchWithdrawResponse(WithdrawPresneter presneter, CashBackWithdrawRespose respose) {
        // handleWithdrawResponse is private, so this static method is how code outside the class
        // reaches it. A null presneter throws NullPointerException.
        presneter.handleWithdrawResponse(respose);
    }

}
