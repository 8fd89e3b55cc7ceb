/*
 * Asks the server for the access-card AIDs of a device and returns them in a
 * GetAccessCardAidResponse. prepareRequestStr checks five request fields, builds the
 * get.accesscard.aid header, lets the request add its own data and passes the result to
 * JSONHelper.createRequestStr. The HttpConnTask base then picks readSuccessResponse or
 * readErrorResponse.
 */
package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.accesscard.server.request.GetAccessCardAidRequest;
import com.huawei.wallet.accesscard.server.response.GetAccessCardAidResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * 查询门禁卡AID接口
 *
 */
public class GetAccessCardAidTask extends HttpConnTask<GetAccessCardAidResponse, GetAccessCardAidRequest>
{
    public static final String TAG = "GetAccessCardAidTask";

    public static final String CARD_AID_API = "get.accesscard.aid";

    public GetAccessCardAidTask(Context inmContext, String inSrcTransactionID)
    {
        super(inmContext, inSrcTransactionID);
    }

    @Override
    public String prepareRequestStr(GetAccessCardAidRequest inRequestParams)
    {
        // A null request, or an empty value among the transaction ID, merchant ID, issuer ID, CPLC
        // and device model, returns null.
        if (inRequestParams == null || StringUtil.isAnyEmpty(true,
            inRequestParams.getSrcTransactionID(), inRequestParams.getMerchantID(), inRequestParams.getIssuerId(),
            inRequestParams.getCplc(), inRequestParams.getDeviceModel()))
        {
            LogC.error(TAG, "ServerAccessPersonalizeAppletTask prepareRequestStr, invalid param");
            return null;
        }
        // The JSONObject(Map) constructor copies the singleton map, so the resulting object can
        // still be changed by createRequestData.
        JSONObject dataJson = new JSONObject(Collections.singletonMap("header", JSONHelper.createHeader(
            inRequestParams.getSrcTransactionID(), CARD_AID_API, inRequestParams.getIsNeedServiceTokenAuth())));
        // Whatever createRequestData returns replaces dataJson and is what gets sent.
        dataJson = inRequestParams.createRequestData(dataJson);
        return JSONHelper.createRequestStr(
            inRequestParams.getMerchantID(), inRequestParams.getRsaKeyIndex(), dataJson, mContext);
    }

    @Override
    public GetAccessCardAidResponse readErrorResponse(int returnCode, String returnDesc)
    {
        GetAccessCardAidResponse response = new GetAccessCardAidResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public GetAccessCardAidResponse readSuccessResponse(int returnCode, String returnDesc,
        JSONObject jsonObject)
    {
        GetAccessCardAidResponse response = new GetAccessCardAidResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        // Code 0 reads the AIDs; any other code hands the body to setErrorInfo instead.
        if (returnCode == 0)
        {
            try
            {
                response.setInstanceAid(JSONHelper.getStringValue(jsonObject, "instanceAid"));
                String smAid = JSONHelper.getStringValue(jsonObject, "smAid");
                // smAid is set only when non-empty, so the response field otherwise stays null,
                // while instanceAid is stored exactly as read.
                if (!StringUtil.isEmpty(smAid, true))
                {
                    response.setSmAid(smAid);
                }
            }
            catch (JSONException ex)
            {
                LogC.error(TAG, "ServerAccessPersonalizeAppletTask readSuccessResponse, JSONException");
                // The description stays set, but the code becomes -99 when either lookup throws.
                response.returnCode = -99;
            }
        }
        else
        {
            setErrorInfo(jsonObject, response);
        }
        return response;
    }
}
