/*
 * Loads the card face resources for one group product and service type, stores them in
 * TrafficCardFaceDbManager and hands them to an optional callback. run builds and sends the
 * request through requestCardFaces. That method chooses TrafficCardFaceService for transport cards
 * and a gateway task for every other service.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;

import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.cardart.model.callback.GetCommentCoverCallBack;
import com.huawei.wallet.cardart.model.server.TrafficCardFaceService;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.server.GateWayGetCardFaceTask;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResourceResponse;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class GetCardFaceResRunnable extends BaseLoadResModel implements Runnable {
    public final GetCommentCoverCallBack callBack;
    public final Context context;
    public String cardFaceCategory;
    public String groupProductId;

    public GetCardFaceResRunnable(Context context, String groupId, String serviceType, String cardCategory, GetCommentCoverCallBack cbk) {
        super(serviceType);
        this.context = context;
        this.groupProductId = groupId;
        this.cardFaceCategory = cardCategory;
        this.callBack = cbk;
    }

    @Override
    public void run() {
        // The query flag sent is the string "8", because requestCardFaces puts its totalCount
        // argument into the request's query flag. The response must be non-null, since getData is
        // read straight away.
        GetCardFaceResourceResponse response = requestCardFaces(this.context, String.valueOf(8), this.groupProductId);
        // When the data list is null, nothing is saved and the callback is not called, so the
        // caller gets no signal in that case.
        if (response.getData() != null) {
            LogC.logInfo("GetCardFaceResRunnable", "GetCardFaceResRunnable run query item list size = " + response.getData().size());
            // Faces are saved before the callback runs, so a callback that reads the database sees
            // the new rows.
            TrafficCardFaceDbManager.getInstance(this.context).saveCardFaces(response.getData());
            if (this.callBack != null) {
                this.callBack.onCommentCoverLoaded(response.getData());
            }
        }
    }

    public final GetCardFaceResourceResponse requestCardFaces(Context context, String totalCount, String groupProductId) {
        GetCardFaceResourceResponse response = null;
        GetCardFaceResRequest request = new GetCardFaceResRequest();
        request.setQueryFlag(totalCount);
        request.setProductList(null);
        request.setGroupProductId(groupProductId);
        request.setCardFaceCategory(this.cardFaceCategory);
        request.setMainService(this.mainService);
        // mainService comes from BaseLoadResModel, and the match ignores case, so "TransportCard"
        // also takes this path. Requests built here always carry a null product list.
        if ("transportcard".equalsIgnoreCase(this.mainService)) {
            return TrafficCardFaceService.getInstance(context).getCardFaceResource(request);
        }
        // Every other service goes to the getCardFaceResource gateway endpoint.
        String url = ServerUtil.buildServerUrl(context, "/api/v1/client/getCardFaceResource", "WalletGateway");
        response = new GateWayGetCardFaceTask(context, url).processTask(request);
        return response;
    }
}
