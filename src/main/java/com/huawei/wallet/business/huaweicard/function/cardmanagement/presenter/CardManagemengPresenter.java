/*
 * Runs a card state change (the freeze flow) and then polls for its final result.
 * fetchTokenAndChangeCard builds an encrypted password payload and submits a token fetch to
 * ThreadPoolFactory. A non-empty token leads to requestCardChangeWithToken; a failure or an empty
 * token falls back to requestCardChange with the password payload. Both paths configure the shared
 * CardChangeModel singleton and call changeState, whose response goes to onCardChangeResponse or
 * onCardChangeTokenResponse. A zero return code then starts freezeCard, which waits on the
 * asynchronous outcome through TimeOutUtil and reports it to the view, and each callback returns
 * early once the presenter is detached.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter;

import android.text.TextUtils;

import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.wallet.business.financialcommon.api.token.task.GetFinancialTokenTask;
import com.huawei.wallet.business.financialcommon.api.token.task.callback.GetFinancialTokenCallback;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardConstant;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.model.CardChangeModel;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardManagerChangeResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.CardManagerChange;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class CardManagemengPresenter extends BasePresenter<CardManagerChange.CardManagerChangeView> {

    public static final String tag = CardManagemengPresenter.class.getSimpleName();

    /**
     * 冻结金融卡
     *
     * @param primaryAccountNumber 异步查询使用的交易ID
     */
    public final void freezeCard(String primaryAccountNumber, final String transId) {
        LogHuaweiCard.info(tag, "freeze card async task start!", false);
        // Despite its parameter name, the first argument is the transaction ID taken from the
        // change response and is the key handed to start3, while transId only goes to the
        // TimeOutUtil constructor.
        TimeOutUtil cardFreezeAsync = new TimeOutUtil(getContext(), transId);
        cardFreezeAsync.start3(primaryAccountNumber, new TimeOutCallBack() {
            @Override
            public void onResult(String status, String primaryAccountNumber, String errorCode) {
                // The result arrives asynchronously, so the presenter may already be detached, and
                // in that case there is no view to update.
                if (isDetached()) {
                    return;
                }
                if (TextUtils.isEmpty(status)) {
                    LogHuaweiCard.error(tag, "param is null", false);
                } else if ("SUCCESS".equalsIgnoreCase(status)) {
                    getView().showChangeSuccess();
                } else if ("PROCESS".equalsIgnoreCase(status)) {
                    getView().showChangeFailed(errorCode);
                } else if ("FAIL".equalsIgnoreCase(status)) {
                    getView().showChangeFailed(errorCode);
                } else {
                    // Any other non-empty status is only logged, so the view receives no callback
                    // for it.
                    LogHuaweiCard.info(tag,
                            "REQUEST_CODE_TIME_OUT|default"
                            , false);
                }
            }

            @Override
            public void onQueryCount(int count) {
                LogHuaweiCard.info(tag, "add bind card apply async query count:" + count, false);
            }
        });
    }

    /**
     * 卡写变更
     *
     * @param transId   交易ID
     * @param passInfo  密码加密扩展信息
     * @param passType  密码类型
     * @param clientPass 密码数据
     */
    public final void requestCardChange(final String transId, Map<String, String> passInfo, final String passType, final String clientPass) {
        // The password fields are stored on the shared CardChangeModel instance before changeState
        // is called on that same instance, so these setters must stay ahead of the changeState
        // call.
        CardChangeModel.getInstance().setPassInfo(passInfo);
        CardChangeModel.getInstance().setClientPassType(passType);
        CardChangeModel.getInstance().setClientPass(clientPass);
        CardChangeModel.getInstance().changeState(transId, getContext(), new ResultCall<CardManagerChangeResponse>() {
            @Override
            public void onResult(CardManagerChangeResponse cardManagerChangeResponse) {
                onCardChangeResponse(transId, cardManagerChangeResponse);
            }
        });
    }

    /**
     * 卡写变更
     *
     * @param transId 交易ID
     */
    public void requestCardChangeWithToken(final String transId, String token) {
        CardChangeModel.getInstance().setToken(token);
        // Only the token is set on the singleton here, and the response is routed to
        // onCardChangeTokenResponse instead of onCardChangeResponse.
        CardChangeModel.getInstance().changeState(transId, getContext(), new ResultCall<CardManagerChangeResponse>() {
            @Override
            public void onResult(CardManagerChangeResponse cardManagerChangeResponse) {
                onCardChangeTokenResponse(transId, cardManagerChangeResponse);
            }
        });
    }

    @Override
    public void onAttached() {

    }

    /**
     * @param transId  交易ID
     * @param passType 密码类型
     * @param pass     密码数据
     */
    public void fetchTokenAndChangeCard(final String transId, String pass, int passType) {
        // Records the start time on the shared DevOpsTimeDelayUtil before any key generation or
        // network work begins.
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        String uuid = PhoneDeviceUtil.getDeviceUuid(getContext());
        uuid = uuid.isEmpty() ? "" : uuid;
        // A fresh AES key and IV are generated on every call, and their encrypted form is what the
        // payload carries under "aesKey".
        String aeskey = AES.generateKey();
        String iv = AES.generateIv();
        String rsaEncryptAeskey = HuaweiCardCommonUtil.getInstance().encryptAesKeyParam(aeskey, iv);
        String clientPass = pass;

        // 仅当passType为0时加密密码
        if (passType == 0) {
            clientPass = HuaweiCardCommonUtil.getInstance().encryptAes(pass, aeskey, iv);
        }
        // LinkedHashMap keeps the entries in insertion order: deviceId, huaweirsaIndex, then
        // aesKey.
        final Map<String, String> passInfo = new LinkedHashMap<>();
        passInfo.put("deviceId", uuid);
        passInfo.put("huaweirsaIndex", "0");
        passInfo.put("aesKey", rsaEncryptAeskey);
        // The numeric passType is turned into its name through readOnlyAuthMethodNames for the
        // fallback path, while the token task below still receives the number as a string.
        final String clientPassType = HuaweiCardConstant.readOnlyAuthMethodNames.get(passType);
        // A final copy is needed because clientPass may be reassigned above, and the anonymous
        // callback can only capture effectively final locals.
        final String passTemp = clientPass;
        // The token task receives the raw pass rather than clientPass, whether or not the password
        // was encrypted.
        GetFinancialTokenTask changeGetFinancialTokenTask = new GetFinancialTokenTask(getContext(), pass, String.valueOf(passType),
                new GetFinancialTokenCallback() {
                    @Override
                    public void onFailed(String errorCode) {
                        // On a token failure the errorCode is dropped and the flow falls back to
                        // the password-based change.
                        callChangeCard(CardManagemengPresenter.this, transId, passInfo, clientPassType, passTemp);
                    }

                    @Override
                    public void onSuccess(String token) {
                        if (!TextUtils.isEmpty(token)) {
                            // Before the token-based change starts, the token is encrypted with
                            // CommonAegisAESManager and stored under "authenticate_token".
                            FinancialSpUtil.getInstance(getContext()).putStringValue("authenticate_token", CommonAegisAESManager.getInstance().encrypt(token));
                            requestCardChangeWithToken(transId, token);
                        } else {
                            callChangeCard(CardManagemengPresenter.this, transId, passInfo, clientPassType, passTemp);
                        }
                    }
                });

        // The token task is submitted to ThreadPoolFactory instead of running inline, so its
        // callbacks fire later.
        ThreadPoolFactory.executeByType(10010, tag, "cardChangeStateWithToken", changeGetFinancialTokenTask);
    }

    /**
     * Static bridge that lets the anonymous callbacks call requestCardChange on the presenter
     * passed in.
     */
    public static void callChangeCard(CardManagemengPresenter presenter, String transId, Map<String, String> passInfo, final String clientPassType, final String clientPass) {
        presenter.requestCardChange(transId, passInfo, clientPassType, clientPass);
    }

    public final void onCardChangeResponse(final String transId, CardManagerChangeResponse response) {
        if (isDetached()) {
            return;
        }
        // A zero return code starts the result polling, keyed by the server's transaction ID; any
        // other code shows the response error message, with an empty default.
        if (response.getReturnCode() == 0) {
            freezeCard(response.getTransactionId(), transId);
        } else {
            getView().showChangeFailed(response.getErrorCodeMsg(""));
        }
    }

    public final void onCardChangeTokenResponse(final String transId, CardManagerChangeResponse response) {
        if (isDetached()) {
            return;
        }
        // Same handling as onCardChangeResponse, kept separate for the token path.
        if (response.getReturnCode() == 0) {
            freezeCard(response.getTransactionId(), transId);
        } else {
            getView().showChangeFailed(response.getErrorCodeMsg(""));
        }
    }
}
