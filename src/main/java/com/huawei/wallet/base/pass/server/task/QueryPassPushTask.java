/*
 * Fetches pass push entries for a device from the wallet server and turns them into a
 * QueryPassPushResponse. prepareRequestStr builds a header, then a body holding only the non-empty
 * values of sn, deviceId, deviceType and updateTag, and wraps it through
 * JSONHelper.createRequestStr. On success, an empty response is filled through the inherited
 * resolveResponse. makeResponseData copies the reply's updateTag and builds model PassPushInfo
 * objects before converting them to the type the response stores. logTag is the single tag used
 * for logging and returned by getTag.
 */
package com.huawei.wallet.base.pass.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.model.PassPushInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.pass.server.request.QueryPassPushRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPassPushTask extends BaseWalletTask<QueryPassPushResponse, QueryPassPushRequest>
{

    /**
     * Used by every log call in this class and returned by getTag, so changing it changes both at
     * once.
     */
    private String logTag = "QueryPassPushTask";

    public QueryPassPushTask(Context context, String tag)
    {
        super(context, tag);
    }

    /**
     * Declares no JSONException, so every parse error inside is caught and logged here rather than
     * passed to the caller.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jSONObject)
    {
        if (response instanceof QueryPassPushResponse)
        {
            QueryPassPushResponse queryResponse = (QueryPassPushResponse) response;
            try
            {
                // updateTag is only overwritten when the reply carries a non-empty value.
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(jSONObject, "updateTag"), false))
                {
                    queryResponse.setUpdateTag(JSONHelper.getStringValue(jSONObject, "updateTag"));
                }
                JSONArray jsonArray = null;
                // Without a pushList key, setPushList is never called and only updateTag may have
                // been set.
                if (jSONObject.has("pushList"))
                {
                    jsonArray = jSONObject.getJSONArray("pushList");
                }
                if (jsonArray != null)
                {
                    int pushListCount = jsonArray.length();
                    List<PassPushInfo> pushList = new ArrayList<PassPushInfo>();
                    for (int i = 0; i < pushListCount; i++)
                    {
                        // A non-object element makes getJSONObject throw, so the whole list is
                        // dropped and setPushList is never reached.
                        JSONObject dicOnePush = jsonArray.getJSONObject(i);
                        if (dicOnePush != null)
                        {
                            PassPushInfo passPush = new PassPushInfo();
                            passPush.setType(JSONHelper.getStringValue(dicOnePush, "type"));
                            passPush.setPassTypeIdentifier(JSONHelper.getStringValue(dicOnePush, "passTypeIdentifier"));
                            passPush.setSerialNumber(JSONHelper.getStringValue(dicOnePush, "serialNumber"));
                            passPush.setAuthorizationToken(JSONHelper.getStringValue(dicOnePush, "authorizationToken"));
                            passPush.setWebServiceURL(JSONHelper.getStringValue(dicOnePush, "webServiceURL"));
                            passPush.setPushKey(JSONHelper.getStringValue(dicOnePush, "pushKey"));
                            pushList.add(passPush);
                        }
                    }
                    // The list is built with the model PassPushInfo class and converted through
                    // PassUtil.convertAll into the other PassPushInfo class that
                    // QueryPassPushResponse holds.
                    queryResponse.setPushList(PassUtil.convertAll(pushList, com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo.class));
                }
            }
            catch (JSONException e)
            {
                LogC.e(logTag, " QueryPassPushTask readSuccessResponse, JSONException : JsonException", false);
            }
        }
        else
        {
            LogC.e(logTag, "response instanceof QueryPassPushResponse is false", false);
        }
    }

    @Override
    protected String prepareRequestStr(QueryPassPushRequest requestBean)
    {

        // requestBean must be non-null here, since it is dereferenced at once.
        JSONObject headerObject = JSONHelper.createHeaderStr(requestBean.getSrcTransactionID(),
                "query.pass.push", requestBean.getIsNeedServiceTokenAuth());
        JSONObject reqData = buildPassPushRequestBody(headerObject, requestBean);

        String requestStr = JSONHelper.createRequestStr(requestBean.getMerchantID(),
                requestBean.getRsaKeyIndex(), reqData, mContext);
        return requestStr;

    }

    /**
     * A null header gives null; otherwise header is always present, and each optional field is
     * added only when non-empty, so the server sees, for example, no updateTag key on a first
     * query without one.
     */
    private JSONObject buildPassPushRequestBody(JSONObject headerObject,
                                                QueryPassPushRequest requestBean)
    {
        JSONObject allPushDataObject = null;
        if (headerObject == null)
        {
            LogC.e(logTag, " createDataStr, headerObject is null.", false);
        }
        else
        {
            try
            {
                allPushDataObject = new JSONObject();
                // 先填充 header 对象
                allPushDataObject.put("header", headerObject);
                if (!StringUtil.isEmpty(requestBean.getSn(), true))
                {
                    allPushDataObject.put("sn", requestBean.getSn());
                }
                if (!StringUtil.isEmpty(requestBean.getDeviceId(), true))
                {
                    allPushDataObject.put("deviceId", requestBean.getDeviceId());
                }
                if (!StringUtil.isEmpty(requestBean.getDeviceType(), true))
                {
                    allPushDataObject.put("deviceType", requestBean.getDeviceType());
                }
                if (!StringUtil.isEmpty(requestBean.getUpdateTag(), true))
                {
                    allPushDataObject.put("updateTag", requestBean.getUpdateTag());
                }
            }
            catch (JSONException e)
            {
                // A JSONException here leaves whatever fields were already put, and that partial
                // object is still returned.
                LogC.e(logTag, " createDataStr parse json error:JSONException", true);
            }

        }
        return allPushDataObject;
    }

    @Override
    protected QueryPassPushResponse readSuccessResponse(String responseStr)
    {
        LogC.i(logTag, "readSuccessResponse Success", false);
        QueryPassPushResponse response = new QueryPassPushResponse();

        resolveResponse(response, responseStr);

        return response;
    }

    /**
     * -1 and -2 are kept, -3 becomes 1, and any other code passes through unchanged with a debug
     * log.
     */
    @Override
    protected QueryPassPushResponse readErrorResponse(int code)
    {
        LogC.i(logTag, "readErrorResponse errorCode is " + code, false);
        QueryPassPushResponse response = new QueryPassPushResponse();
        response.returnCode = code;
        if (-1 == code)
        {
            response.returnCode = -1;
        }
        else if (-3 == code)
        {
            response.returnCode = 1;
        }
        else if (-2 == code)
        {
            response.returnCode = -2;
        }
        else
        {
            LogC.d(logTag, "readErrorResponse others", false);
        }
        return response;
    }

    @Override
    public String getTag()
    {
        return logTag;
    }

    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }
}
