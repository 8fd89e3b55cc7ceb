/*
 * Loads the card faces of one product group from the server, stores them in the resource table and
 * passes them to the caller. The query uses flag 8 with the given group product id and no product
 * list. When the reply carries no data list, nothing is stored and the callback is not invoked.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.GetCommentCoverCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.TrafficCardFaceService;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.request.GetCardFaceResRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.GetCardFaceResourceResponse;

public class GetCardFaceResRunnable extends BaseLoadResModel implements Runnable {

    private String groupProductId;
    /**
     * 应用Context
     */
    private final Context context;
    /**
     * 返回查询资源结果的回调接口对象
     */
    private final GetCommentCoverCallBack callBack;

    public GetCardFaceResRunnable(Context context, String groupProductId, GetCommentCoverCallBack callBack) {
        this.context = context;
        this.groupProductId = groupProductId;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        GetCardFaceResourceResponse response =
                queryCardFaces(context, String.valueOf(8), groupProductId);
        // The database insert happens before the callback, so a receiver that reads the resource
        // table afterwards sees these items.
        if (response.getData() != null) {
            LogC.i("GetCardFaceResRunnable",
                    "GetCardFaceResRunnable run query item list size = " + response.getData().size());
            TrafficCardFaceDbManager.getInstance(context).insertCardFaceItemsInResDB(response.getData());
            if (callBack != null) {
                callBack.loadLocalDbDataCallBack(response.getData());
            }
        }
    }

    /**
     * Builds the request and returns the service reply directly; the parameters shadow the fields
     * of the same names, so the values passed from run are the ones used.
     */
    private GetCardFaceResourceResponse queryCardFaces(Context context, String queryFlag, String groupProductId) {
        GetCardFaceResRequest requestData = new GetCardFaceResRequest();
        requestData.setQueryFlag(queryFlag);
        requestData.setProductList(null);
        requestData.setGroupProductId(groupProductId);
        GetCardFaceResourceResponse response =
                TrafficCardFaceService.getInstance(context).getCardFaceResource(requestData);
        return response;
    }
}
