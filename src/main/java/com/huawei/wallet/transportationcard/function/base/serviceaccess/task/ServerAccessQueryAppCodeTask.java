package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.model.ServerAccessLntCityInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerAccessQueryAppCodeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerAccessQueryAppCodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks which Lingnan Tong cities the card's app code serves: the recommended city and the list.
 */
public class ServerAccessQueryAppCodeTask
        extends TransportServerAccessTask<ServerAccessQueryAppCodeResponse, ServerAccessQueryAppCodeRequest> {
    public ServerAccessQueryAppCodeTask(Context context, String url) {
        super(context, url, "query.lingnantong.appcode");
    }

    @Override
    public ServerAccessQueryAppCodeResponse newResponse() {
        return new ServerAccessQueryAppCodeResponse();
    }

    @Override
    public void putData(JSONObject data, ServerAccessQueryAppCodeRequest request) throws JSONException {
        put(data, "appCode", request.getAppCode());
        put(data, "appletVersion", request.getAppletVersion());
    }

    @Override
    public void readData(JSONObject data, ServerAccessQueryAppCodeResponse response) throws JSONException {
        JSONObject respData = data.optJSONObject("resp_data");
        if (respData == null) {
            return;
        }
        if (respData.has("recommended_city")) {
            response.setCityInfo(ServerAccessLntCityInfo.build(respData.getJSONObject("recommended_city")));
        }
        JSONArray cities = respData.optJSONArray("available_city");
        if (cities != null) {
            List<ServerAccessLntCityInfo> list = new ArrayList<>();
            for (int i = 0; i < cities.length(); i++) {
                list.add(ServerAccessLntCityInfo.build(cities.getJSONObject(i)));
            }
            response.setCityInfoList(list);
        }
    }
}
