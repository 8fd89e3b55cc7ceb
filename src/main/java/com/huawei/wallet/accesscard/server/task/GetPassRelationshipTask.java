/*
 * Looks up the relationships between passes and an origin pass through the relationship service
 * path. prepareRequestStr sends the header and the optional origin type and ID as plain JSON text.
 * readSuccessResponse does not use the base resolveResponse; it pulls the passRelationshipList
 * text out of the reply and lets Gson map it onto PassRelationshipInfo objects.
 */
package com.huawei.wallet.accesscard.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.accesscard.server.request.GetPassRelationshipRequest;
import com.huawei.wallet.accesscard.server.response.GetPassRelationshipResponse;
import com.huawei.wallet.accesscard.server.response.PassRelationshipInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询关联关系
 *
 */
public class GetPassRelationshipTask extends BaseAccessCardTask<GetPassRelationshipResponse, GetPassRelationshipRequest>
{
    public static final String TAG = "GetPassRelationshipTask";

    public static final String RELATIONSHIP_API = "/WiseCloudWalletEntrustPassService/api/v2/client/pass/relationship/get";

    public GetPassRelationshipTask(Context context, String transactionId)
    {
        super(context, transactionId);
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    /**
     * Never reached through this class's readSuccessResponse, which parses the reply itself
     * without calling resolveResponse.
     */
    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject)
        throws JSONException
    {

    }

    @Override
    public int getErrorLogConstant()
    {
        return 0;
    }

    public final JSONObject createDataStr(JSONObject headerObject, GetPassRelationshipRequest request)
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
            // Each origin field is sent only when non-empty, so a request with neither field sends
            // just the header.
            if (!StringUtil.isEmpty(request.getOriginPassType(), true))
            {
                dataObject.put("originPassType", request.getOriginPassType());
            }
            if (!StringUtil.isEmpty(request.getOriginPassId(), true))
            {
                dataObject.put("originPassId", request.getOriginPassId());
            }
        }
        catch (JSONException ex)
        {
            // On failure, the object built so far is returned rather than null.
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(GetPassRelationshipRequest request)
    {
        if (request == null)
        {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr: params invalid", false);
            return null;
        }

        JSONObject headerObject = JSONHelper.createHeader(request.getSrcTransactionID(),
            RELATIONSHIP_API, request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataStr(headerObject, request);

        // Returned as plain JSON text; a null data object, from a null header, becomes an empty
        // string.
        return dataObject == null ? "" : dataObject.toString();
    }

    @Override
    public GetPassRelationshipResponse readErrorResponse(int returnCode)
    {
        LogC.info(TAG, "readErrorResponse: returnCode= " + returnCode);
        GetPassRelationshipResponse getPassRelationshipResponse = new GetPassRelationshipResponse();
        getPassRelationshipResponse.setReturnCode(returnCode);
        // The error response keeps the empty list set by its constructor.
        return getPassRelationshipResponse;
    }

    @Override
    public GetPassRelationshipResponse readSuccessResponse(String responseStr)
    {
        LogC.info(TAG, "readSuccessResponse");
        GetPassRelationshipResponse getPassRelationshipResponse = new GetPassRelationshipResponse();
        PassRelationshipInfo[] passRelationshipInfoArray;
        // Starts empty, so a reply that cannot be parsed or lacks the key leaves Gson an empty
        // string.
        String passRelationshipListStr = "";
        try
        {
            JSONObject jsonObject = new JSONObject(responseStr);
            // Android's getString turns a JSON array value into its JSON text, which Gson then
            // parses again.
            passRelationshipListStr = jsonObject.getString("passRelationshipList");
        }
        catch (JSONException ex)
        {
            LogC.error(TAG, "Read response has JSONException");
        }

        Gson gson = new Gson();
        // Gson returns null for an empty string, and the next step turns that into an empty list.
        // For example, [{"passType":"x"}] gives one entry with only passType set.
        passRelationshipInfoArray = gson.fromJson(passRelationshipListStr, PassRelationshipInfo[].class);
        // Arrays.asList gives a fixed-size list backed by the array, so callers can replace
        // entries but cannot add or remove them.
        List<PassRelationshipInfo> passRelationshipInfoList =
            passRelationshipInfoArray == null ? new ArrayList<>() : Arrays.asList(passRelationshipInfoArray);
        // Only the list is filled; the reply's return code is not copied into this response.
        getPassRelationshipResponse.setPassRelationshipList(passRelationshipInfoList);

        return getPassRelationshipResponse;
    }
}
