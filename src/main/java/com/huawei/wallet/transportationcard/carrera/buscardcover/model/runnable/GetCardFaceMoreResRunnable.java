/*
 * Fetches one range of card-face resources from the server for a given query flag and hands the
 * result to the caller, keyed by queryKey. The request carries the flag and the begin and end
 * positions unchanged. The reply items go through the inherited updataItemStatus, and the callback
 * gets a one-element list that pairs queryKey with those items. Nothing is written to the database
 * here.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.util.Pair;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.TrafficCardFaceModelCallBack;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.TrafficCardFaceService;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.request.GetCardFaceResRequest;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.server.response.GetCardFaceResourceResponse;

import java.util.ArrayList;
import java.util.List;

public class GetCardFaceMoreResRunnable extends BaseLoadResModel implements Runnable {
    /**
     * 应用Context
     */
    private final Context context;
    /**
     * 本次查询的主键
     */
    private final String queryKey;

    /**
     * 查询标志位
     */
    private final String queryFlag;
    /**
     * 回调
     */
    private final TrafficCardFaceModelCallBack callBack;

    /**
     * Forwarded unchanged to the request's begin and end positions; no range check is made here.
     */
    private final int beginPos;
    private final int endPos;

    public GetCardFaceMoreResRunnable(Context context,
                                      String queryKey,
                                      String queryFlag,
                                      TrafficCardFaceModelCallBack callBack, int beginPos, int endPos) {
        this.context = context;
        this.queryKey = queryKey;
        this.queryFlag = queryFlag;
        this.callBack = callBack;
        this.beginPos = beginPos;
        this.endPos = endPos;
    }

    @Override
    public void run() {
        GetCardFaceResRequest requestData = new GetCardFaceResRequest();
        requestData.setQueryFlag(queryFlag);
        requestData.setBeginPos(beginPos);
        requestData.setEndPos(endPos);
        requestData.setProductList(null);
        GetCardFaceResourceResponse response =
                TrafficCardFaceService.getInstance(context).getCardFaceResource(requestData);
        //更新后台返回数据的卡面状态
        List<TrafficCoverItem> faceItemBeans = updataItemStatus(context, response.getData());
        // The callback takes a list of key/items pairs; this run always supplies exactly one pair,
        // tagged with queryKey so the receiver can tell which query the items answer.
        Pair<String, List<TrafficCoverItem>> pair = new Pair<>(queryKey, faceItemBeans);
        List<Pair<String, List<TrafficCoverItem>>> cardFaceSrcList = new ArrayList<>();
        cardFaceSrcList.add(pair);
        // When callBack is null the fetched data is discarded.
        if (null != callBack) {
            callBack.loadLocalDbDataCallBack(cardFaceSrcList);
        }
    }
}
