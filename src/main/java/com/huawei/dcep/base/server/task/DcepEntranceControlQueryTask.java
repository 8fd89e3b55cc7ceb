/*
 * Sends the payment-entrance control query and turns the JSON reply into a
 * DcepEntranceControlQueryResponse. HttpConnTask drives the exchange: prepareRequestStr builds the
 * body, readErrorResponse handles transport failures, and readSuccessResponse parses the reply.
 * Any non-zero return code marks a failure: -1 for a null body, -99 for unparsable JSON, or the
 * server's own code.
 */
package com.huawei.dcep.base.server.task;

import android.content.Context;

import com.huawei.dcep.base.network.HttpConnTask;
import com.huawei.dcep.base.server.bean.IssuerFlag;
import com.huawei.dcep.base.server.request.DcepEntranceControlQueryRequest;
import com.huawei.dcep.base.server.response.DcepEntranceControlQueryResponse;
import com.huawei.dcep.base.util.network.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付入口控制查询Task
 *
 */
public class DcepEntranceControlQueryTask extends HttpConnTask<DcepEntranceControlQueryResponse,
    DcepEntranceControlQueryRequest> {

    private static final String TAG = DcepEntranceControlQueryTask.class.getSimpleName();

    /**
     * 构造函数
     *
     * @param context 应用上下文
     * @param title 页面标题
     * @param headers 请求头
     */
    public DcepEntranceControlQueryTask(Context context, String title, Map<String, String> headers) {
        super(context, title, headers);
    }

    @Override
    protected String prepareRequestStr(DcepEntranceControlQueryRequest request) {
        // The request builds its JSON from mContext; it is serialised here as a plain string.
        return request.createRequestData(mContext).toString();
    }

    @Override
    protected DcepEntranceControlQueryResponse readErrorResponse(int errorCode) {
        // Only the return code is set here; issuerFlags stays null.
        DcepEntranceControlQueryResponse errResponse = new DcepEntranceControlQueryResponse();
        errResponse.setReturnCode(errorCode);
        return errResponse;
    }

    @Override
    protected DcepEntranceControlQueryResponse readSuccessResponse(String responseStr) {
        DcepEntranceControlQueryResponse response = new DcepEntranceControlQueryResponse();
        // A null body is reported as -1 without trying to parse it.
        if (responseStr == null) {
            response.setReturnCode(-1);
            return response;
        }
        try {
            JSONObject jsonObj = new JSONObject(responseStr);
            int returnCode = JSONHelper.getIntValue(jsonObj, "returnCode");
            response.setReturnCode(returnCode);
            // Receives the raw string after the return code is set, so the error details are
            // recorded whatever the code is.
            setErrorInfo(responseStr, response);
            // The flag list is parsed only on success (0); any other code leaves issuerFlags null.
            if (returnCode != 0) {
                LogC.e(TAG, "readResponse, returnCode is: " + returnCode);
            } else {
                // If the key is absent, issuerFlags stays null, whereas an empty array gives an
                // empty list.
                if (jsonObj.has("issuerFlags")) {
                    JSONArray jsonArray = jsonObj.getJSONArray("issuerFlags");
                    List<IssuerFlag> issuerFlags = new ArrayList<>();
                    // Builds one IssuerFlag per array element, keeping the server's order. A
                    // non-object element throws JSONException and drops the whole list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        IssuerFlag issuerFlag = new IssuerFlag();
                        JSONObject object = jsonArray.getJSONObject(i);
                        issuerFlag.setIssuerId(JSONHelper.getStringValue(object, "issuerId"));
                        issuerFlag.setFlag(JSONHelper.getIntValue(object, "flag"));
                        issuerFlags.add(issuerFlag);
                    }
                    response.setIssuerFlags(issuerFlags);
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "readSuccessResponse, JSONException");
            // A parse failure at any step overrides any code already set with -99, so a partly
            // built list is never stored.
            response.setReturnCode(-99);
        }
        return response;
    }
}
