/*
 * Deletes one card face binding on the wallet gateway, then refreshes that service's bindings if
 * the server returns code 0. run builds the request from the four constructor fields and sends it
 * synchronously through DeleteBindingRelationTask. It then reports the outcome as an analytics
 * event, whether or not the call succeeded, using buildResultMap for the payload.
 */
package com.huawei.wallet.cardart.sync.model.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.sync.model.operator.GetCardFaceBindingResOperator;
import com.huawei.wallet.cardart.sync.model.operator.SyncTask;
import com.huawei.wallet.cardart.sync.model.server.DeleteBindingRelationRequest;
import com.huawei.wallet.cardart.sync.model.server.DeleteBindingRelationTask;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.LinkedHashMap;

public class DeleteBindingRelationRunnable implements WalletRunnable {
    public static final String LOG_TAG =  DeleteBindingRelationRunnable.class.getSimpleName();

    public String cardFaceId;
    public String service;
    public String cardType;
    public String logicCardNo;

    public DeleteBindingRelationRunnable(String cardFaceId, String service, String cardType, String logicCardNo) {
        this.cardFaceId = cardFaceId;
        this.service = service;
        this.cardType = cardType;
        this.logicCardNo = logicCardNo;
    }

    /**
     * Builds the analytics payload in insertion order. logicCardNo is left out, so the event
     * carries the card face, service, card type and the return code as text; for example, 0
     * becomes "0".
     */
    public final LinkedHashMap<String, String> buildResultMap(int returnCode) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cardFaceId", this.cardFaceId);
        map.put("service", this.service);
        map.put("cardType", this.cardType);
        map.put("delete relation result:", String.valueOf(returnCode));
        return map;
    }

    @Override
    public void run() {
        DeleteBindingRelationRequest request = new DeleteBindingRelationRequest();
        request.setFlag(String.valueOf(11));
        request.setCardFaceId(this.cardFaceId);
        request.setService(this.service);
        request.setCardType(this.cardType);
        request.setLogicCardNo(this.logicCardNo);

        // The context comes from BaseCommonContext rather than from the caller, because the
        // constructor takes no context.
        Context context = BaseCommonContext.getInstance().getContext();
        String iDServerUrl = ServerUtil.buildServerUrl(context, "/api/v1/client/deleteBindingRelation", "WalletGateway");

        CardServerBaseResponse response = new DeleteBindingRelationTask(context, iDServerUrl).processTask(request);
        LogC.info(LOG_TAG, "delete binding relation result:" + response.returnCode);

        // The refresh runs on the current thread before the analytics event is reported, so a slow
        // refresh delays the report. Any nonzero code skips the refresh.
        if (response.returnCode == 0) {
            // Refresh the card face bindings after a successful delete.
            new GetCardFaceBindingResOperator(BaseCommonContext.getInstance().getContext(), new SyncTask(this.service, null)).run();
        }
        NfcHianalyticsUtil.reportEvent(context, "CALL_DELETE_BINDING_RELATION", buildResultMap(response.returnCode));
    }
}
