/*
 * Reports swipe-card events to the server by way of CommonCardServer. Each reportSwipeCardEvent
 * call builds a new ReportSwipeCardEventTask from the inherited context and an address looked up
 * with the keys shown, then returns that task's processTask response for the request.
 */
package com.huawei.nfc.carrera.server.card;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.imp.ReportSwipeCardEventTask;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.ReportSwipeEventRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

public class SwipeServer extends CommonCardServer implements SwipeServerApi {

    public static final String TAG = "SwipeServer";

    public SwipeServer(Context context) {
        super(context);
    }

    /**
     * The version goes to the CommonCardServer constructor unchanged.
     */
    public SwipeServer(Context context, String version) {
        super(context, version);
    }

    @Override
    public CardServerBaseResponse reportSwipeCardEvent(ReportSwipeEventRequest request) {
        LogC.info(TAG, "reportSwipeCardEvent begin.");
        return new ReportSwipeCardEventTask(this.mContext, getServerAddress("post.events.cardswing", "VirtualCard")).processTask(request);
    }

}
