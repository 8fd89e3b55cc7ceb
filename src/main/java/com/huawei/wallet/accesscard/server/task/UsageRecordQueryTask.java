package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.server.request.UsageRecordQueryRequest;
import com.huawei.wallet.accesscard.server.response.UsageRecordQueryResponse;
import com.huawei.wallet.accesscard.ui.entity.UsageRecordBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Queries one page of a pass's usage records on this device.
 */
public class UsageRecordQueryTask extends BaseAccessCardTask<UsageRecordQueryResponse, UsageRecordQueryRequest> {
    private static final String TAG = "UsageRecordQueryTask";

    private static final String COMMAND = "/api/v1/client/getpassoperrecord";

    public UsageRecordQueryTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {
        UsageRecordQueryResponse queryResponse = (UsageRecordQueryResponse) response;
        queryResponse.setTotalCount(jsonObject.optInt("totalCount"));
        queryResponse.setPageCount(jsonObject.optInt("pageCount"));
        JSONArray records = jsonObject.optJSONArray("usageRecords");
        if (records == null) {
            return;
        }
        try {
            List<UsageRecordBean> list = new Gson().fromJson(records.toString(),
                    new TypeToken<List<UsageRecordBean>>() { }.getType());
            queryResponse.setUsageRecords(list);
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "makeResponseData, bad usage records", false);
        }
    }

    @Override
    public String prepareRequestStr(UsageRecordQueryRequest request) {
        if (request == null) {
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeader(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.putOpt("passType", request.getPassType());
            data.putOpt("passNumber", request.getPassNumber());
            data.putOpt("deviceId", request.getDeviceId());
            data.putOpt("deviceType", request.getDeviceType());
            data.put("pageNo", request.getPageNo());
            data.put("pageSize", request.getPageSize());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, JSONException", false);
        }
        return data.toString();
    }

    @Override
    public UsageRecordQueryResponse readErrorResponse(int returnCode) {
        UsageRecordQueryResponse response = new UsageRecordQueryResponse();
        response.setReturnCode(returnCode);
        return response;
    }

    @Override
    public UsageRecordQueryResponse readSuccessResponse(String responseStr) {
        UsageRecordQueryResponse response = new UsageRecordQueryResponse();
        resolveResponse(response, responseStr);
        return response;
    }
}
