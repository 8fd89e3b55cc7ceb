/*
 * Asks the wallet gateway for the resource data of a card face and passes the resulting item list
 * to an optional callback. run sends the request synchronously, logs the return code and reports
 * it as an analytics event, and only then calls back. The callback receives null when the return
 * code is nonzero or the list is empty, and the server's list otherwise; in both cases it is
 * called once.
 */
package com.huawei.wallet.cardart.sync.model.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.cardart.sync.ICallBackResult;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.server.GateWayQueryCardFaceResTask;
import com.huawei.wallet.cardart.sync.model.server.QueryCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.QueryCardFaceResResponse;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.LinkedHashMap;
import java.util.List;

public class QueryCardFaceResRunnable implements WalletRunnable {
    public static final String LOG_TAG = QueryCardFaceResRunnable.class.getSimpleName();
    public Context context;

    public String cardFaceId;

    public ICallBackResult<List<TrafficCardFaceItem>> callBack;

    public String cardFaceCategory;

    public String cardProvider;

    public QueryCardFaceResRunnable(Context context, String cardFaceId, String cardFaceCategory, String cardProvider, ICallBackResult<List<TrafficCardFaceItem>> callBack) {
        this.context = context;
        this.cardFaceId = cardFaceId;
        this.cardFaceCategory = cardFaceCategory;
        this.cardProvider = cardProvider;
        this.callBack = callBack;
    }

    /**
     * Insertion order keeps the analytics fields in a fixed sequence that ends with the return
     * code as text; for example, a code of 0 is stored as "0".
     */
    private LinkedHashMap<String, String> buildResultMap(int returnCode) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cardFaceId", this.cardFaceId);
        map.put("cardFaceCategory", this.cardFaceCategory);
        map.put("cardProvider", this.cardProvider);
        map.put("queryCardFaceRes result:", String.valueOf(returnCode));
        return map;
    }

    @Override
    public void run() {
        QueryCardFaceResRequest request = new QueryCardFaceResRequest();
        // The single cardFaceId string is sent as the cardFaceIds field.
        request.setCardFaceIds(this.cardFaceId);
        request.setCardFaceCategory(this.cardFaceCategory);
        request.setCardProvider(this.cardProvider);

        String iServerUrl = ServerUtil.buildServerUrl(this.context, "/api/v1/client/queryCardFaceResource", "WalletGateway");

        QueryCardFaceResResponse response = new GateWayQueryCardFaceResTask(this.context, iServerUrl).processTask(request);
        LogC.info(LOG_TAG, "queryCardFaceRes result:" + response.returnCode);

        // The event is reported before the result check, so failures and empty results are
        // recorded as well.
        NfcHianalyticsUtil.reportEvent(this.context, "CALL_QUERY_CARDFACE_RES", buildResultMap(response.returnCode));
        if (response.returnCode != 0 || ListUtils.isEmpty(response.getCardFaceInfoList())) {
            LogC.info(LOG_TAG, "run request fail or is empty");
            // A null callback is allowed; the result is then dropped after logging.
            if (this.callBack != null) {
                this.callBack.onResult(null);
            }
            return;
        }

        if (this.callBack != null) {
            this.callBack.onResult(response.getCardFaceInfoList());
        }
    }
}
