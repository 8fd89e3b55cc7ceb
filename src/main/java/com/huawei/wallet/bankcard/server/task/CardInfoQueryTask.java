/*
 * Runs one "card.info.query" request for a card and reports the result code, combination info and
 * error info to a callback. run first fills in the device identity, then picks the query channel
 * and card reference, and adds the pass info and wallet card id. It then sends the request through
 * BankCardServer, waits for the reply and calls onResult3.
 */
package com.huawei.wallet.bankcard.server.task;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.request.CardInfoQueryRequest;
import com.huawei.nfc.response.CardInfoQueryResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class CardInfoQueryTask implements WalletRunnable {
    public static final String TAG = "CardInfoQueryTask";

    public ClientPassInfo clientPassInfo;

    public String referenceId;

    public String queryChannel;

    public String walletCardId;

    public String sourceBindId;

    public CommonCallBack callback;

    public CardInfoQueryTask(String queryChannel, String sourceBindId, ClientPassInfo clientPassInfo,
            UniCardInfo uniCardInfo, CommonCallBack callback) {
        this.queryChannel = queryChannel;
        this.sourceBindId = sourceBindId;
        this.clientPassInfo = clientPassInfo;
        // Both ids are read once here, so later changes to uniCardInfo do not reach the request.
        this.referenceId = uniCardInfo.getReferenceId();
        this.walletCardId = uniCardInfo.getWalletCardId();
        this.callback = callback;
    }

    @Override
    public void run() {
        CardInfoQueryRequest request = new CardInfoQueryRequest();
        // Unsupported devices send the cplc from the ESE API. Other devices send device id and
        // device type instead; a request never carries both.
        if (CommonUtil.isDeviceUnsupported()) {
            request.setCplc(ESEApiFactory.getEseApi(BaseCommonContext.getContext()).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext()));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(BaseCommonContext.getContext()));
        }
        // The "petal" channel sends only sourceBindId and no card reference id. Any other channel
        // is replaced by "pay" or "nopay", and the request carries the reference id.
        if (TextUtils.equals("petal", queryChannel)) {
            request.setSourceBindId(sourceBindId);
        } else {
            if (CommonUtil.isDeviceUnsupported()) {
                queryChannel = "pay";
            } else {
                // On supported devices, if the stored card found by reference id is a
                // DBBankCardInfo, its getCardNo2 value replaces the reference id. Otherwise the
                // original reference id is sent.
                BaseCardInfo cardInfo = WalletCardInfoManagerUtil
                        .getBankCardInfoOperateInstance(BaseCommonContext.getContext())
                        .getCardInfoByRefId(referenceId);
                if (cardInfo instanceof DBBankCardInfo) {
                    referenceId = ((DBBankCardInfo) cardInfo).getCardNo2();
                }
                // These assignments overwrite the task's own fields, so running the same task
                // again starts from the changed channel and reference id.
                queryChannel = "nopay";
            }
            request.setCardRefid(referenceId);
        }
        request.setClientPassInfo(clientPassInfo);
        request.setWalletCardId(walletCardId);
        // The query flag list holds exactly one entry: the chosen channel.
        List<String> flagList = new ArrayList<>();
        flagList.add(queryChannel);
        request.setQueryFlag(flagList);
        BankCardServer bankCardServer = new BankCardServer(BaseCommonContext.getContext());
        CardInfoQueryResponse response = bankCardServer
                .sendCardRequest("card.info.query", request, CardInfoQueryResponse.class);
        CommonCallBack callback = this.callback;
        // Without a callback the request is still sent, but its result is dropped after logging.
        if (callback == null) {
            LogC.error(TAG, "cardInfoQueryCallback is null");
            return;
        }
        if (response == null) {
            // A null reply is reported as code -99 with no combination info and no error info.
            callback.onResult3(-99, null, null);
        } else {
            callback.onResult3(response.getReturnCode(), response.getCombinationInfo(), response.getErrorInfo());
        }
    }
}
