/*
 * Asks the wallet server for pass information for this device and converts the returned pass list
 * into a QueryPassTrusteeshipResponse. prepareRequestStr rejects a null request and builds a
 * header. It then builds a body with the device serial number read from the phone, the card type
 * and the request's optional identifiers, and wraps it with the merchant ID and RSA key index.
 * Replies go through readSuccessResponse, which fills an empty response via the inherited
 * resolveResponse, and makeResponseData, which copies returnDesc, count and each pass entry;
 * readErrorResponse covers status codes.
 */
package com.huawei.wallet.base.pass.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.pass.server.request.QueryPassTrusteeshipRequest;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryPassTrusteeshipTask
        extends BaseWalletTask<QueryPassTrusteeshipResponse, QueryPassTrusteeshipRequest> {
    public QueryPassTrusteeshipTask(Context context, String tag)
    {
        super(context, tag);
    }

    @Override
    protected String prepareRequestStr(QueryPassTrusteeshipRequest requestBean)
    {
        // A null request returns null before any field is read.
        if (requestBean == null)
        {
            LogC.e("QueryPassTrusteeshipTask", " prepareRequestStr, invalid param", false);
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderStr(requestBean.getSrcTransactionID(),
                "get.sp.pass.info", requestBean.getIsNeedServiceTokenAuth());

        // A null header from createHeaderStr makes this body null, which is then what
        // createRequestStr receives.
        JSONObject reqData = buildPassTrusteeshipRequestBody(headerObject, requestBean);

        String requestStr = JSONHelper.createRequestStr(requestBean.getMerchantID(),
                requestBean.getRsaKeyIndex(), reqData, mContext);
        return requestStr;
    }

    /**
     * sn comes from PhoneDeviceUtil, not from the request, and is read even when the header is
     * null and the body ends up null.
     */
    private JSONObject buildPassTrusteeshipRequestBody(JSONObject headerObject,
            QueryPassTrusteeshipRequest requestBean)
    {
        JSONObject trusteeshipDataObject = null;
        String sn = PhoneDeviceUtil.getSerialNumber();
        if (headerObject == null)
        {
            LogC.e("QueryPassTrusteeshipTask", " createDataStr, headerObject is null.", false);
        }
        else
        {
            try
            {
                trusteeshipDataObject = new JSONObject();
                trusteeshipDataObject.put("header", headerObject);
                if (!StringUtil.isEmpty(requestBean.getPassTypeIdentifier(), true))
                {
                    trusteeshipDataObject.put("passTypeIdentifier", "");
                }
                if (!StringUtil.isEmpty(sn, true))
                {
                    trusteeshipDataObject.put("sn", sn);
                }
                // cardType is put without the emptiness check the fields around it get; with
                // org.json a null value would just leave the key out.
                trusteeshipDataObject.put("cardType", requestBean.getCardType());
                if (!StringUtil.isEmpty(requestBean.getAppType(), true))
                {
                    trusteeshipDataObject.put("appType", requestBean.getAppType());
                }
                if (!StringUtil.isEmpty(requestBean.getDeviceId(), true))
                {
                    trusteeshipDataObject.put("deviceId", requestBean.getDeviceId());
                }
                if (!StringUtil.isEmpty(requestBean.getDeviceType(), true))
                {
                    trusteeshipDataObject.put("deviceType", requestBean.getDeviceType());
                }
            }
            catch (JSONException e)
            {
                // On a JSONException, the fields put so far stay in the object, which is still
                // returned.
                LogC.e("QueryPassTrusteeshipTask",
                        " createDataStr parse json error: JsonException", true);
            }
        }
        return trusteeshipDataObject;
    }

    /**
     * -1 and -2 are kept, -3 becomes 1, and any other code, e.g. 7, passes through unchanged after
     * an info log.
     */
    @Override
    protected QueryPassTrusteeshipResponse readErrorResponse(int code)
    {
        LogC.i("QueryPassTrusteeshipTask", "readErrorResponse errorCode is " + code, false);
        QueryPassTrusteeshipResponse response = new QueryPassTrusteeshipResponse();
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
            LogC.i("QueryPassTrusteeshipTask", "readErrorResponse others", false);
        }
        return response;
    }

    @Override
    protected QueryPassTrusteeshipResponse readSuccessResponse(String responseStr)
    {
        LogC.i("QueryPassTrusteeshipTask", "readSuccessResponse Success", false);
        // The empty response is filled by the inherited resolveResponse from the raw reply text.
        QueryPassTrusteeshipResponse response = new QueryPassTrusteeshipResponse();

        resolveResponse(response, responseStr);

        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jSONObject) throws JSONException
    {
        if (response instanceof QueryPassTrusteeshipResponse)
        {
            QueryPassTrusteeshipResponse queryResponse = (QueryPassTrusteeshipResponse) response;
            try
            {
                // returnDesc and count are set only when their keys exist, and before the list is
                // read, so they are kept even when passList is missing or malformed.
                if (jSONObject.has("returnDesc"))
                {
                    queryResponse.setReturnDesc(JSONHelper.getStringValue(jSONObject, "returnDesc"));
                }
                if (jSONObject.has("count"))
                {
                    queryResponse.setCount(JSONHelper.getIntValue(jSONObject, "count"));
                }
                JSONArray jsonArray = null;
                if (jSONObject.has("passList"))
                {
                    jsonArray = jSONObject.getJSONArray("passList");
                }
                // With no passList, the method returns early and setPassTrusteeshipInfos is never
                // called.
                if (jsonArray == null)
                {
                    LogC.e("QueryPassTrusteeshipTask", "makeResponseData,jsonArray == null ", false);
                    return;
                }
                int passLength = jsonArray.length();
                List<PassTrusteeshipInfo> passList = new ArrayList<PassTrusteeshipInfo>();
                for (int i = 0; i < passLength; i++)
                {
                    // getJSONObject throws on a non-object element, which skips the conversion
                    // below and leaves no list on the response.
                    JSONObject dicOnePass = jsonArray.getJSONObject(i);
                    if (dicOnePass == null)
                    {
                        LogC.e("QueryPassTrusteeshipTask", "makeResponseData,dicObject == null ", false);
                        break;
                    }
                    PassTrusteeshipInfo trusteeshipInfo = new PassTrusteeshipInfo();
                    trusteeshipInfo.setSn(JSONHelper.getStringValue(dicOnePass, "sn"));
                    trusteeshipInfo
                            .setPassTypeIdentifier(JSONHelper.getStringValue(dicOnePass, "passTypeIdentifier"));
                    trusteeshipInfo.setSerialNumber(JSONHelper.getStringValue(dicOnePass, "serialNumber"));
                    trusteeshipInfo
                            .setAuthorizationToken(JSONHelper.getStringValue(dicOnePass, "authorizationToken"));
                    trusteeshipInfo.setWebServiceURL(JSONHelper.getStringValue(dicOnePass, "webServiceURL"));
                    trusteeshipInfo.setExtInfo(JSONHelper.getStringValue(dicOnePass, "extInfo"));
                    trusteeshipInfo.setStatus(JSONHelper.getStringValue(dicOnePass, "status"));
                    // distType is the only per-pass field read as an int; every other field is
                    // read as a string.
                    trusteeshipInfo.setDistType(JSONHelper.getIntValue(dicOnePass, "distType"));
                    trusteeshipInfo.setCardType(JSONHelper.getStringValue(dicOnePass, "cardType"));
                    trusteeshipInfo.setDistCardNo(JSONHelper.getStringValue(dicOnePass, "distCardNo"));
                    trusteeshipInfo.setResumeType(JSONHelper.getStringValue(dicOnePass, "resumeType"));
                    trusteeshipInfo.setHagInfo(JSONHelper.getStringValue(dicOnePass, "hagInfo"));
                    passList.add(trusteeshipInfo);
                }
                // Entries are built as the model PassTrusteeshipInfo and converted through
                // PassUtil.convertAll into the PassTrusteeshipInfo class from the passtrusteeship
                // package that the response stores.
                queryResponse.setPassTrusteeshipInfos(PassUtil.convertAll(passList, com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo.class));
            }
            catch (JSONException e)
            {
                LogC.e("QueryPassTrusteeshipTask",
                        "  readSuccessResponse, JSONException :JSONException ", false);
            }
        }
        else
        {
            LogC.e("QueryPassTrusteeshipTask",
                    "response instanceof QueryPassTrusteeshipResponse is false", false);
        }

    }

    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }

    @Override
    public String getTag()
    {
        return "QueryPassTrusteeshipTask";
    }

}
