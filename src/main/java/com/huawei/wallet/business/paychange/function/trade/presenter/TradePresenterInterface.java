package com.huawei.wallet.business.paychange.function.trade.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.paychange.function.trade.ui.adapter.TopUpBankChooseAdapter;
import com.huawei.wallet.util.CallBack;

import java.util.List;

/**
 * recharge withdraw presenter interface
 *
 */
public interface TradePresenterInterface<T> {
    /**
     * sendDate
     */
    String SEND_DATE = "sendDate";

    /**
     * cardNo
     */
    String CARD_NO = "cardNo";

    /**
     * msgId
     */
    String MSG_ID = "msgId";

    /**
     * judge button enable
     *
     * @param amountOk
     *            amount ok
     * @param cardOk
     *            card ok
     */
    void setButtonEnabled(boolean amountOk, boolean cardOk);

    /**
     * show tips dialog
     *
     * @param context
     *            context
     * @param str
     *            tips content
     */
    void showErrorDialog(Context context, String str);

    /**
     * query trade result
     *
     * @param ifShowLoading
     *            ifShowLoading
     * @param transactionID
     *            transactionID
     * @param argumentsContent
     *            argumentsContent
     * @param resultCall
     *            resultCall
     */
    void queryTradeResult(boolean ifShowLoading, String transactionID, String argumentsContent,
                          CallBack<T> resultCall);

    /**
     * dismiss loading
     */
    void dismissLoading();

    /**
     * submit trade
     *
     * @param otpType
     *            otpType
     * @param amount
     *            amount
     * @param bindCardInfo
     *            bindCardInfo
     * @param source
     *            source
     */
    void submitTrade(String otpType, int amount, BindCardInfo bindCardInfo, String source);

    /**
     * bind card response data
     *
     * @param bindCards
     *            bindCards
     */
    void showBindCards(@Nullable List<CoinBindCardProtocol>bindCards);

    /**
     * show loading
     */
    void showLoading();

    /**
     * show result message
     *
     * @param resultCode
     *            resultCode
     * @param transId
     *            transId
     * @param source
     *            source
     * @param errorCodes
     *            errorCode
     */
    void showResultMessage(int resultCode, String transId, String source, String errorCodes);

    /**
     * initTradeInfo
     *
     * @param apiVersion
     */
    void showTradeInfo(String apiVersion, String mainCardAid, String mainCardCardNo);

    /**
     * default bindBankAdapter
     *
     * @param adapter
     *            adapter
     */
    default void bindBankAdapter(TopUpBankChooseAdapter adapter) {
    }

    /**
     * show cardNo
     *
     */
    void showCardNo(String cardNo);

    /**
     * Takes the whole bound-card record, where showCardNo takes only the number string.
     * Implementations choose which fields to show and must cope with whatever fields the record
     * leaves unset.
     */
    void showBindCardInfo(BindCardInfo bindCardInfo);
}
