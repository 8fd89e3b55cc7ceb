/*
 * Asks the card server for the status of this device's cards and reports the entry that matches a
 * given card number to a result handler. The constructor builds an AccesscardServer from the
 * context. queryStatus fills a request with the secure element's supported aids, waits on the
 * calling thread for the server's response, and scans the pending items for the card number. It
 * then hands a QueryAccessStatusInfo to notifyResult with code 0, or an empty one with code 1 when
 * the server's return code is not 0.
 */
package com.huawei.wallet.accesscard.logic.task.query;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.wallet.accesscard.logic.model.QueryAccessStatusInfo;
import com.huawei.wallet.accesscard.logic.resulthandler.QueryAccessCardResultHandler;
import com.huawei.wallet.accesscard.server.grsx.AccesscardServer;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Iterator;
import java.util.List;

public class QueryAccessCardStatusOperator {
    public AccesscardServer accesscardServer;

    public Context context;

    public QueryAccessCardResultHandler resultHandler;

    public QueryAccessCardStatusOperator(Context context, QueryAccessCardResultHandler queryAccessCardResultHandler) {
        this.context = context;
        this.resultHandler = queryAccessCardResultHandler;
        this.accesscardServer = new AccesscardServer(this.context);
    }

    /**
     * When no handler was given, the result is dropped without any log.
     */
    public final void notifyResult(int resultCode, QueryAccessStatusInfo queryAccessStatusInfo) {
        QueryAccessCardResultHandler queryAccessCardResultHandler = this.resultHandler;
        if (queryAccessCardResultHandler != null) {
            queryAccessCardResultHandler.postResult(resultCode, queryAccessStatusInfo);
        }
    }

    public void queryStatus(final String cardNumber) {
        CardStatusQueryRequest cardStatusQueryRequest = new CardStatusQueryRequest();
        cardStatusQueryRequest.aidList = ESEInfoManager.getInstance(this.context).getSupportedAids();
        CardStatusQueryResponse queryCardStatus = this.accesscardServer.queryCardStatus(cardStatusQueryRequest);
        // Any non-zero server code leads straight to result code 1 with an empty info.
        if (queryCardStatus.returnCode == 0) {
            List<CardStatusItem> pendingCardStatusItems = queryCardStatus.getPendingCardStatusItems();
            // Defaults kept when no pending item matches: an empty type name and description, and
            // a null create time.
            String cardTypeName = "";
            String cardDescription = cardTypeName;
            String createTime = null;
            if (pendingCardStatusItems != null && pendingCardStatusItems.size() > 0) {
                Iterator<CardStatusItem> it = pendingCardStatusItems.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CardStatusItem next = it.next();
                    // Items without a card number are logged and skipped, never compared.
                    if (next == null || TextUtils.isEmpty(next.getCardNumber())) {
                        LogC.warn("QueryAccessCardStatusOperator", "cardStatusItem or getAid is null");
                    } else if (next.getCardNumber().equals(cardNumber)) {
                        cardTypeName = next.getCardTypeName();
                        cardDescription = next.getCardDescription();
                        createTime = next.getCreateDate();
                        // The first match wins; later items with the same number are ignored.
                        break;
                    }
                }
            }
            QueryAccessStatusInfo queryAccessStatusInfo = new QueryAccessStatusInfo();
            queryAccessStatusInfo.statusText = cardDescription;
            // The card type name is reported as the status code and the description as the status
            // text.
            queryAccessStatusInfo.statusCode = cardTypeName;
            queryAccessStatusInfo.createTime = createTime;
            notifyResult(0, queryAccessStatusInfo);
            return;
        }
        notifyResult(1, new QueryAccessStatusInfo());
    }
}
