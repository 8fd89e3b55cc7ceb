/*
 * Builds and parses the "buy.product" command. It sends card, product and order details and reads
 * back a transaction ID, next step, APDU count and APDU list. prepareRequestStr validates the
 * request, stores its order ID in a field, then chains JSONHelper.createHeaderStr, createDataStr
 * and JSONHelper.createRequestStr. readSuccessResponse handles the error info and hands over to
 * parseSuccessResponse, which deletes the stored recharge-failure record for that order ID when
 * the final code is 0. So prepareRequestStr must run on the same instance before a success
 * response is parsed, or the delete receives null.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.BuyProductRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.BuyProductResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessBuyProductTask extends HttpConnTask<BuyProductResponse, BuyProductRequest> {
    public static final String commandName = "buy.product";
    public static final String logTag = ServerAccessBuyProductTask.class.getSimpleName();
    /**
     * Collects parsed values for the single log line written at the end of parseSuccessResponse.
     */
    public StringBuilder dataLog = new StringBuilder();
    /**
     * Set only by prepareRequestStr and read by parseSuccessResponse to clear the matching
     * recharge-failure record.
     */
    public String orderId;

    public ServerAccessBuyProductTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    @Override
    public String prepareRequestStr(BuyProductRequest request) {
        // Seven fields must be non-empty, including the product and order IDs. If any is missing,
        // null is returned before orderId is stored.
        if (request == null || StringUtil.isAnyEmpty(true, request.getIssuerId(), request.getAppletAid(), request.getProductId(), request.getOrderId(), request.getCplc(), request.getDeviceModel(), request.getSeChipManuFacturer())) {
            LogC.error(logTag, "ServerAccessBuyProductTask prepareRequestStr, invalid param");
            return null;
        }
        this.orderId = request.getOrderId();
        JSONObject commandJson = JSONHelper.createHeaderStr(request.getSrcTransactionID(), "buy.product", request.getIsNeedServiceTokenAuth());
        JSONObject reportJson = createDataStr(commandJson, request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), reportJson, this.mContext);
    }

    @Override
    public BuyProductResponse readErrorResponse(int errorCode, String errorMessage) {
        BuyProductResponse response = new BuyProductResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessBuyProductTask readErrorResponse, commander= buy.product errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse("ServerAccessBuyProductTask readErrorResponse, commander= buy.product errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public BuyProductResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {
        BuyProductResponse response = new BuyProductResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        setErrorInfo(dataObject, response);
        getSrcTranId(response, dataObject);
        if (dataObject != null && dataObject.has("errorInfo")) {
            ErrorInfo errorInfo = null;
            try {
                errorInfo = ErrorInfo.fromJson(dataObject.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.error(logTag, "ServerAccessBuyProductTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
            response.setErrorInfo(errorInfo);
            this.dataLog.append(" setErrorInfo=").append(errorInfo);
        }
        // The response passed on may already carry -99 from the errorInfo step, and that blocks
        // the record deletion in parseSuccessResponse.
        return parseSuccessResponse(returnCode, returnDesc, dataObject, response);
    }

    public final BuyProductResponse parseSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject, BuyProductResponse buyPlanResponse) {
        JSONArray apduListJsonArray = null;
        // This checks the server code, not the response field, so fields are still parsed after an
        // errorInfo failure. Only the later deletion check uses the field.
        if (returnCode == 0) {
            try {
                buyPlanResponse.setTransactionId(JSONHelper.getStringValue(dataObject, "transactionid"));
                this.dataLog.append(" transactionid=").append(JSONHelper.getStringValue(dataObject, "transactionid"));
                if (dataObject != null && dataObject.has("apduList")) {
                    apduListJsonArray = dataObject.getJSONArray("apduList");
                }
                if (dataObject != null && dataObject.has("nextStep")) {
                    buyPlanResponse.setNextStep(JSONHelper.getStringValue(dataObject, "nextStep"));
                    this.dataLog.append(" nextStep=").append(JSONHelper.getStringValue(dataObject, "nextStep"));
                }
                // The apduCount value is stored as the server sent it, apart from the length of
                // the parsed list.
                if (dataObject != null && dataObject.has("apduCount")) {
                    buyPlanResponse.setApduCount(JSONHelper.getIntValue(dataObject, "apduCount"));
                }
                if (apduListJsonArray != null) {
                    List<ServerAccessAPDU> apduList = new ArrayList<>();
                    int apduCount = apduListJsonArray.length();
                    for (int i = 0; i < apduCount; i++) {
                        ServerAccessAPDU apdu = ServerAccessAPDU.fromJson(apduListJsonArray.getJSONObject(i));
                        if (apdu != null) {
                            apduList.add(apdu);
                        }
                    }
                    buyPlanResponse.setApduList(apduList);
                }
            } catch (JSONException e2) {
                LogC.error(logTag, "ServerAccessRechargeTask readSuccessResponse, JSONException");
                buyPlanResponse.returnCode = -99;
            }
        }
        // Deletion needs the field to still be 0. For example, a server code of 0 with a malformed
        // apduList entry sets -99 above, and the record is kept.
        if (buyPlanResponse.returnCode == 0) {
            WalletCardInfoDBManager.getInstance(this.mContext).deleteTrafficCardRechargeFail(this.orderId);
        }
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessRechargeTask readSuccessResponse, commander= buy.product returnCode= " + returnCode + " dataObject: " + this.dataLog.toString());
        }
        return buyPlanResponse;
    }

    public final JSONObject createDataStr(JSONObject jsonObject, BuyProductRequest request) {
        if (jsonObject == null) {
            LogC.error(logTag, "ServerAccessBuyProductTask createDataStr, invalid param");
            return null;
        }
        JSONObject dataObject;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", jsonObject);
            dataObject.put("issuerId", request.getIssuerId());
            dataObject.put("cplc", request.getCplc());
            dataObject.put("deviceModel", request.getDeviceModel());
            dataObject.put("appletAid", request.getAppletAid());
            // The product ID is sent under "cardNo" and the product name under "ssdCounter".
            dataObject.put("cardNo", request.getProductId());
            dataObject.put("orderNo", request.getOrderId());
            dataObject.put("ssdCounter", request.getProductName());
        } catch (JSONException e) {
            // A failed put yields null, which prepareRequestStr passes on to createRequestStr
            // unchanged.
            dataObject = null;
            LogC.error(logTag, "ServerAccessBuyProductTask createDataStr, JSONException");
        }
        return dataObject;
    }
}
