/*
 * Fetches a card belonging to another device from the eID server. The class extends
 * EIDNetworkRunnable, passing it the context, the callback and a "QueryEidCard" label.
 * performRequest builds a request from the card id and an access token and sends it through
 * ServerAccessReadOtherDevCardTask to the URL built for "readotherdevcard". The reply is stored in
 * the inherited response field.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.request.ServerAccessReadOtherDevCardRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessReadOtherDevCardResponse;
import com.huawei.wallet.eidcard.server.task.ServerAccessReadOtherDevCardTask;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.util.ServerAddressUtil;

public class ReadOtherDevCardRunnable extends EIDNetworkRunnable {
    public static final String TAG = "IDCard:ReadOtherDevCardRunnable";
    /**
     * Card id sent in the request, set once in the constructor.
     */
    public String otherDevCardId;
    public ReadOtherDevCardRunnable(Context context, String otherDevCardId, EIDNetworkCallback callback) {
        super(context, callback, "QueryEidCard");
        this.otherDevCardId = otherDevCardId;
    }

    @Override
    public void performRequest() {

        // The token is read each time performRequest runs, not in the constructor.
        String token = IdCardServerAccessService.getInstance(context).getToken();
        request = new ServerAccessReadOtherDevCardRequest(otherDevCardId, token);
        NewHttpConnTask<ServerAccessReadOtherDevCardResponse, ServerAccessReadOtherDevCardRequest>
                task = new ServerAccessReadOtherDevCardTask(context, ServerAddressUtil.getInstance().buildUrl("readotherdevcard", "EIDCARD", null, context));
        if (request instanceof ServerAccessReadOtherDevCardRequest) {

            // The request is handed to the task, and the task's reply is kept in the inherited
            // response field.
            response = task.processTask(((ServerAccessReadOtherDevCardRequest) request));
        } else {
            response = task.processTask(null);
            LogC.warn(TAG, "getResponse: mRequest instanceof ServerAccessReadOtherDevCardRequest result is false", false);
        }
    }
}
