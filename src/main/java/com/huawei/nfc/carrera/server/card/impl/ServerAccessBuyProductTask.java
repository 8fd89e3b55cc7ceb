/*
 * Sends the "buy.product" command and parses its reply into a BuyProductResponse.
 * prepareRequestStr checks seven request fields, stores the order ID on the task, and passes a
 * header-plus-fields body to JSONHelper.createRequestStr. readSuccessResponse handles the source
 * transaction ID and error info, then delegates to parseSuccessData for the transaction ID, next
 * step, APDU count and APDU list. If the final return code is 0, parseSuccessData deletes the
 * stored recharge-failure record for the remembered order ID. prepareRequestStr must therefore run
 * on the same instance before readSuccessResponse, or the deletion receives a null order ID.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.BuyProductRequest;
import com.huawei.nfc.carrera.server.card.response.BuyProductResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessBuyProductTask
      extends HttpConnTask<BuyProductResponse, BuyProductRequest>
{
    public static final String HEAD_COMMANDER = "buy.product";
    private static final String TAG = ServerAccessBuyProductTask.class.getSimpleName();
    /**
     * Log buffer appended by readSuccessResponse and parseSuccessData. Nothing resets it between
     * calls on the same instance.
     */
    private StringBuilder logBuilder = new StringBuilder();
    /**
     * Set by prepareRequestStr and read by parseSuccessData. It stays null if validation fails or
     * prepareRequestStr is never called.
     */
    private String orderId;
    
    public ServerAccessBuyProductTask(Context paramContext, String paramString)
    {
        super(paramContext, paramString);
    }

    /**
     * A null header returns null. Otherwise the body shape is {"header": {...}, "issuerId",
     * "cplc", "deviceModel", "appletAid", "cardNo", "orderNo"}, with the traffic card ID sent
     * under cardNo and the order ID under orderNo.
     */
    private JSONObject buildRequestData(JSONObject paramJSONObject, BuyProductRequest paramBuyProductRequest)
    {
        if (paramJSONObject == null)
        {
            LogC.e(TAG, "ServerAccessBuyProductTask createDataStr, invalid param");
            return null;
        }
        JSONObject localJSONObject = null;
        JSONObject localDataObject = new JSONObject();
        try
        {
            localDataObject.put("header", paramJSONObject);
            localDataObject.put("issuerId", paramBuyProductRequest.getIssuerId());
            localDataObject.put("cplc", paramBuyProductRequest.getCplc());
            localDataObject.put("deviceModel", paramBuyProductRequest.getDeviceModel());
            localDataObject.put("appletAid", paramBuyProductRequest.getAppletAid());
            localDataObject.put("cardNo", paramBuyProductRequest.getTrafficCardId());
            localDataObject.put("orderNo", paramBuyProductRequest.getOrderId());
            return localDataObject;
        }
        catch (JSONException localJSONException)
        {
            LogC.e(TAG, "ServerAccessBuyProductTask createDataStr, JSONException");
        }
        return localJSONObject;
    }

    public String prepareRequestStr(BuyProductRequest paramBuyProductRequest)
    {
        // A null request, or an empty issuer ID, applet AID, traffic card ID, order ID, CPLC,
        // device model or SE chip manufacturer, returns null before orderId is stored.
        if ((paramBuyProductRequest == null) || (StringUtil.isEmpty(paramBuyProductRequest.getIssuerId(), true)) || (StringUtil.isEmpty(paramBuyProductRequest.getAppletAid(), true)) || (StringUtil.isEmpty(paramBuyProductRequest.getTrafficCardId(), true)) || (StringUtil.isEmpty(paramBuyProductRequest.getOrderId(), true)) || (StringUtil.isEmpty(paramBuyProductRequest.getCplc(), true)) || (StringUtil.isEmpty(paramBuyProductRequest.getDeviceModel(), true)) || (StringUtil.isEmpty(paramBuyProductRequest.getSeChipManuFacturer(), true)))
        {
            LogC.e(TAG, "ServerAccessBuyProductTask prepareRequestStr, invalid param");
            return null;
        }
        // Kept on the task because the response handlers receive no request, and parseSuccessData
        // needs it to pick the failure record to delete.
        this.orderId = paramBuyProductRequest.getOrderId();
        JSONObject localJSONObject = JSONHelper.createHeaderStr(paramBuyProductRequest.getSrcTransactionID(), "buy.product", paramBuyProductRequest.getIsNeedServiceTokenAuth());
        localJSONObject = buildRequestData(localJSONObject, paramBuyProductRequest);
        return JSONHelper.createRequestStr(paramBuyProductRequest.getMerchantID(), paramBuyProductRequest.getRsaKeyIndex(), localJSONObject, this.mContext);
    }

    public BuyProductResponse readErrorResponse(int paramInt, String paramString)
    {
        BuyProductResponse localBuyProductResponse = new BuyProductResponse();
        localBuyProductResponse.returnCode = paramInt;
        localBuyProductResponse.setResultDesc(paramString);
        if (!isDebugBuild()) {
            LogC.i(TAG, "ServerAccessBuyProductTask readErrorResponse, commander= buy.product errorCode= " + paramInt + " errorMessage= " + paramString);
        }
        // The error text is reported to analytics whatever the build type, while the LogC line
        // above appears only when isDebugBuild() returns false.
        BaseHianalyticsUtil.reportRequestAndResponseMessage("ServerAccessBuyProductTask readErrorResponse, commander= buy.product errorCode= " + paramInt + " errorMessage= " + paramString);
        return localBuyProductResponse;
    }


    public BuyProductResponse readSuccessResponse(int paramInt, String paramString, JSONObject paramJSONObject)
    {
        BuyProductResponse localResponse = new BuyProductResponse();
        localResponse.returnCode = paramInt;
        localResponse.setResultDesc(paramString);
        setErrorInfo(paramJSONObject, localResponse);
        getSrcTranId(localResponse, paramJSONObject);
        // A present errorInfo is parsed whatever the return code. If parsing fails, null is stored
        // and returnCode becomes -99, which later blocks the record deletion.
        if ((paramJSONObject != null) && (paramJSONObject.has("errorInfo")))
        {
            ErrorInfo localErrorInfo = null;
            try
            {
                localErrorInfo = ErrorInfo.build(paramJSONObject.getJSONObject("errorInfo"));
            }
            catch (JSONException localJSONException)
            {
                LogC.e(TAG, "ServerAccessBuyProductTask readSuccessResponse, JSONException");
                localResponse.returnCode = -99;
            }
            localResponse.setErrorInfo(localErrorInfo);
            this.logBuilder.append(" setErrorInfo=").append(localErrorInfo);
        }
        return parseSuccessData(paramInt, paramString, paramJSONObject, localResponse);
    }

    private BuyProductResponse parseSuccessData(int paramInt, String paramString, JSONObject paramJSONObject, BuyProductResponse paramBuyProductResponse)
    {
        // paramInt, not returnCode, gates this block, so a -99 from errorInfo parsing still lets
        // the body fields be read.
        if (paramInt == 0)
        {
            JSONArray localJSONArray = null;
            try
            {
                paramBuyProductResponse.setTransactionId(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
                this.logBuilder.append(" transactionid=").append(JSONHelper.getStringValue(paramJSONObject, "transactionid"));
                if ((paramJSONObject != null) && (paramJSONObject.has("apduList"))) {
                    localJSONArray = paramJSONObject.getJSONArray("apduList");
                }
                if ((paramJSONObject != null) && (paramJSONObject.has("nextStep")))
                {
                    paramBuyProductResponse.setNextStep(JSONHelper.getStringValue(paramJSONObject, "nextStep"));
                    this.logBuilder.append(" nextStep=").append(JSONHelper.getStringValue(paramJSONObject, "nextStep"));
                }
                if ((paramJSONObject != null) && (paramJSONObject.has("apduCount"))) {
                    // apduCount is taken as the server sends it, independent of how many entries
                    // the APDU list holds.
                    paramBuyProductResponse.setApduCount(JSONHelper.getIntValue(paramJSONObject, "apduCount"));
                }
                if (localJSONArray != null)
                {
                    List<ServerAccessAPDU> localArrayList = new ArrayList<>();
                    int j = localJSONArray.length();
                    int i = 0;
                    while (i < j)
                    {
                        // Null results from buildFromJson are skipped. A non-object element
                        // throws, and setApduList is then never called.
                        ServerAccessAPDU localServerAccessAPDU = ServerAccessAPDU.buildFromJson(localJSONArray.getJSONObject(i));
                        if (localServerAccessAPDU != null) {
                            localArrayList.add(localServerAccessAPDU);
                        }
                        i += 1;
                    }
                    paramBuyProductResponse.setApduList(localArrayList);
                    this.logBuilder.append(" apduList=").append(localArrayList);
                }
            }
            catch (JSONException localJSONException)
            {
                LogC.e(TAG, "ServerAccessRechargeTask readSuccessResponse, JSONException");
                paramBuyProductResponse.returnCode = -99;
            }
        }
        // Deletion depends on the final returnCode. paramInt 0 with clean parsing deletes the
        // record for orderId. paramInt 0 followed by a JSONException (returnCode -99), or any
        // non-zero paramInt, keeps the record.
        if (paramBuyProductResponse.returnCode == 0) {
            WalletCardInfoDBManager.getInstance(this.mContext).deleteTrafficCardRechargeFail(this.orderId);
        }
        if (!isDebugBuild()) {
            LogC.i(TAG, "ServerAccessRechargeTask readSuccessResponse, commander= buy.product returnCode= " + paramInt + " returnDesc= " + paramString + " dataObject: " + this.logBuilder.toString());
        }
        return paramBuyProductResponse;
    }
}
