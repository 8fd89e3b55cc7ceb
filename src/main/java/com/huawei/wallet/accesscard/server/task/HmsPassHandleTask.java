/*
 * Sends an HMS pass handling request to the pass handle service path and returns only its outcome
 * code in a plain CardServerBaseResponse. prepareRequestStr builds the header, and createDataStr
 * adds up to five optional pass fields. The reply then goes through the base resolveResponse,
 * whose makeResponseData hook does nothing here.
 */
package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.server.request.HandleHmsPassRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理hms pass请求
 *
 */
public class HmsPassHandleTask extends BaseAccessCardTask<CardServerBaseResponse, HandleHmsPassRequest>
{
    public static final String TAG = "HmsPassHandleTask";

    public static final String HANDLE_API = "/WiseCloudWalletEntrustPassService/api/v2/client/hms/pass/handle";

    public HmsPassHandleTask(Context context, String transactionId)
    {
        super(context, transactionId);
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    /**
     * Nothing is read from a successful reply beyond its return code.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject)
        throws JSONException
    {

    }

    /**
     * Passed to the metadata log when resolveResponse sees a failing code.
     */
    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }

    public final JSONObject createDataStr(JSONObject headerObject, HandleHmsPassRequest request)
    {
        if (headerObject == null)
        {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }

        JSONObject dataObject = null;

        try
        {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            // Each of requestNo, passType, passNumber, operType and cardName is sent only when
            // non-empty; with none of them set, the body holds only the header.
            if (!StringUtil.isEmpty(request.getRequestNo(), true))
            {
                dataObject.put("requestNo", request.getRequestNo());
            }
            if (!StringUtil.isEmpty(request.getPassType(), true))
            {
                dataObject.put("passType", request.getPassType());
            }
            if (!StringUtil.isEmpty(request.getPassNumber(), true))
            {
                dataObject.put("passNumber", request.getPassNumber());
            }
            if (!StringUtil.isEmpty(request.getOperType(), true))
            {
                dataObject.put("operType", request.getOperType());
            }
            if (!StringUtil.isEmpty(request.getCardName(), true))
            {
                dataObject.put("cardName", request.getCardName());
            }
        }
        catch (JSONException ex)
        {
            // A failing put is logged, and the partial object is still returned and sent.
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(HandleHmsPassRequest request)
    {
        if (request == null)
        {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr: params invalid", false);
            return null;
        }

        // The header carries the transaction ID, the handle path and the service-token flag.
        JSONObject headerObject = JSONHelper.createHeader(request.getSrcTransactionID(),
            HANDLE_API, request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataStr(headerObject, request);

        // Plain JSON text is returned; a null data object, which comes from a null header, becomes
        // an empty string.
        return dataObject == null ? "" : dataObject.toString();
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int returnCode)
    {
        LogC.info(TAG, "readErrorResponse: returnCode= " + returnCode);
        // The error path keeps only the given code.
        CardServerBaseResponse cardServerBaseResponse = new CardServerBaseResponse();
        cardServerBaseResponse.setReturnCode(returnCode);
        return cardServerBaseResponse;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String responseStr)
    {
        LogC.info(TAG, "readSuccessResponse");
        CardServerBaseResponse cardServerBaseResponse = new CardServerBaseResponse();
        // The return code comes from resolveResponse: errorCode first, then returnCode, and -99
        // for empty or unparsable text.
        resolveResponse(cardServerBaseResponse, responseStr);
        return cardServerBaseResponse;
    }
}
