package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.ServerAccessQueryRefundOrders;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.EntrustPrepayRecordLogVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryRefundOrdersResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the card's refundable orders and its no-prepay status records.
 */
public class ServerAccessQueryRefundOrdersTask
        extends TransportServerAccessTask<ServerAccessQueryRefundOrdersResponse, ServerAccessQueryOrderRequest> {
    public ServerAccessQueryRefundOrdersTask(Context context, String url) {
        super(context, url, "query.refundOrders");
    }

    @Override
    public ServerAccessQueryRefundOrdersResponse newResponse() {
        return new ServerAccessQueryRefundOrdersResponse();
    }

    @Override
    public void putData(JSONObject data, ServerAccessQueryOrderRequest request) throws JSONException {
        put(data, "cardId", request.getCardId());
        put(data, "refundFlag", request.getRefundFlag());
        put(data, "orderType", request.getOrderType());
        put(data, "queryType", request.getQueryType());
        put(data, "partnerId", request.getPartnerId());
    }

    @Override
    public void readData(JSONObject data, ServerAccessQueryRefundOrdersResponse response) throws JSONException {
        response.setRefundCount(data.optInt("count"));
        JSONArray orders = data.optJSONArray("refundOrderList");
        if (orders != null) {
            List<ServerAccessQueryRefundOrders> list = new ArrayList<>();
            for (int i = 0; i < orders.length(); i++) {
                list.add(ServerAccessQueryRefundOrders.fromJson(orders.getJSONObject(i)));
            }
            response.setRefundOrders(list);
        }
        JSONArray records = data.optJSONArray("entrustPrepayRecords");
        if (records != null) {
            List<EntrustPrepayRecordLogVo> recordList = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                recordList.add(EntrustPrepayRecordLogVo.fromJson(records.getJSONObject(i)));
            }
            response.setPrepayRecords(recordList);
        }
    }
}
