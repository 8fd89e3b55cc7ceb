/*
 * Builds the request for the "cutover" command, keyed by a flag, and parses the reply into a
 * ServerAccessVirtualCardResponse. The reply can carry an APDU count and list, a transaction id, a
 * card type, an app code and a next step. prepareRequestStr checks the required fields and the
 * flag-specific order id, then createDataStr assembles the body. Reply parsing reads srcTranID
 * first, then error info, then the body fields through the null-safe hasKey. Parse failures set
 * the response code to -99, and parsed values are also appended to mTrace, which grows across
 * calls on the same task.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessVirtualCardRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessVirtualCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessVirtualCardTask extends HttpConnTask<ServerAccessVirtualCardResponse, ServerAccessVirtualCardRequest> {
    public static final String cutoverCommand = "cutover";
    /**
     * String values of the request flag, sent as-is in "flag". The checks in prepareRequestStr use
     * the literals "3" and "4", which equal flagThree and flagFour.
     */
    public static final String flagFive = "5";
    public static final String flagFour = "4";
    public static final String flagOne = "1";
    public static final String flagSix = "6";
    public static final String flagThree = "3";
    public static final String flagTwo = "2";
    public static final String logTag = ServerAccessVirtualCardTask.class.getSimpleName();
    /**
     * Equals the -99 literal that the parsing methods assign on failure.
     */
    public static final int jsonErrorCode = -99;
    /**
     * Text record of parsed reply fields. This class only appends to it, so a reused task keeps
     * entries from earlier replies.
     */
    public StringBuilder mTrace;

    public ServerAccessVirtualCardTask(Context context, String serverUrl) {
        super(context, serverUrl);
        this.mTrace = new StringBuilder();
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public String prepareRequestStr(ServerAccessVirtualCardRequest serverAccessVirtualCardRequest) {
        // The flag is required alongside the CPLC, issuer id, applet AID, chip manufacturer and
        // device model; any empty value yields null.
        if (serverAccessVirtualCardRequest == null || StringUtil.isAnyEmpty(true, serverAccessVirtualCardRequest.getCplc(), serverAccessVirtualCardRequest.getIssuerId(), serverAccessVirtualCardRequest.getAppletAid(), serverAccessVirtualCardRequest.getSeChipManuFacturer(), serverAccessVirtualCardRequest.getDeviceModel(), serverAccessVirtualCardRequest.getFlag())) {
            LogC.warn(logTag, "prepareRequestStr, params invalid.");
            return null;
        } else if (("3".equals(serverAccessVirtualCardRequest.getFlag()) || "4".equals(serverAccessVirtualCardRequest.getFlag())) && StringUtil.isEmpty(serverAccessVirtualCardRequest.getOrderId(), true)) {
            LogC.warn(logTag, "prepareRequestStr, params invalid. flag=" + serverAccessVirtualCardRequest.getFlag() + "orderNo:" + serverAccessVirtualCardRequest.getOrderId());
            return null;
        } else {
            JSONObject dataStr = createDataStr(JSONHelper.createHeader(serverAccessVirtualCardRequest.getSrcTransactionID(), cutoverCommand, serverAccessVirtualCardRequest.getIsNeedServiceTokenAuth()), serverAccessVirtualCardRequest);
            return JSONHelper.createRequestStr(serverAccessVirtualCardRequest.getMerchantID(), serverAccessVirtualCardRequest.getRsaKeyIndex(), dataStr, this.mContext);
        }
    }

    /**
     * Returns null without logging when the header is null. On a JSONException it also returns
     * null, and prepareRequestStr passes that on.
     */
    public final JSONObject createDataStr(JSONObject headerJson, ServerAccessVirtualCardRequest serverAccessVirtualCardRequest) {
        if (headerJson == null) {
            return null;
        }
        // The full header is written at debug level.
        LogC.debug(logTag, "createDataStr headerStr : " + headerJson.toString(), true);
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject();
            dataJson.put("header", headerJson);
            dataJson.put("issuerid", serverAccessVirtualCardRequest.getIssuerId());
            dataJson.put("cplc", serverAccessVirtualCardRequest.getCplc());
            dataJson.put("appletAid", serverAccessVirtualCardRequest.getAppletAid());
            dataJson.put("seChipManuFacturer", serverAccessVirtualCardRequest.getSeChipManuFacturer());
            dataJson.put("deviceModel", serverAccessVirtualCardRequest.getDeviceModel());
            dataJson.put("flag", serverAccessVirtualCardRequest.getFlag());
            // Unlike the required fields, the order id and user id are added only when non-empty.
            // A flag other than "3" or "4" can therefore send a body with no "orderNo".
            if (!StringUtil.isEmpty(serverAccessVirtualCardRequest.getOrderId(), true)) {
                dataJson.put("orderNo", serverAccessVirtualCardRequest.getOrderId());
            }
            if (!StringUtil.isEmpty(serverAccessVirtualCardRequest.getUserId(), true)) {
                dataJson.put("userid", serverAccessVirtualCardRequest.getUserId());
            }
            // Runs only when the request has a non-empty sn. The id type and value come from
            // BaseCommonContext rather than the task's mContext.
            if (!StringUtil.isEmpty(serverAccessVirtualCardRequest.getSn(), true)) {
                String uuidGetType = PhoneDeviceUtil.getUuidType(BaseCommonContext.getContext());
                String uuidOrUdid = PhoneDeviceUtil.getUuidOrUdid(BaseCommonContext.getContext());
                // With a virtual UDID the sn stays empty and the id goes in snVudid
                if (TextUtils.equals("VUDID", uuidGetType)) {
                    dataJson.put("sn", "");
                    dataJson.put("snVudid", uuidOrUdid);
                } else {
                    dataJson.put("sn", serverAccessVirtualCardRequest.getSn());
                }
            }
            if (!StringUtil.isEmpty(serverAccessVirtualCardRequest.getPhoneManufacturer(), true)) {
                dataJson.put("phoneManufacturer", serverAccessVirtualCardRequest.getPhoneManufacturer());
            }
            // Both branches return the same object; reserved is simply omitted when empty.
            if (!StringUtil.isEmpty(serverAccessVirtualCardRequest.getReserved(), true)) {
                dataJson.put("reserved", serverAccessVirtualCardRequest.getReserved());
                return dataJson;
            }
            return dataJson;
        } catch (JSONException e) {
            LogC.e(logTag, "createDataStr, params invalid.");
            return null;
        }
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ServerAccessVirtualCardResponse readErrorResponse(int returnCode, String resultDesc) {
        ServerAccessVirtualCardResponse serverAccessVirtualCardResponse = new ServerAccessVirtualCardResponse();
        serverAccessVirtualCardResponse.returnCode = returnCode;
        serverAccessVirtualCardResponse.setResultDesc(resultDesc);
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessVirtualCardTask readErrorResponse, commander= cutover errorCode= " + returnCode + " errorMessage= " + resultDesc);
        }
        BaseHianalyticsUtil.reportErrorLog("ServerAccessVirtualCardTask readErrorResponse, commander= cutover errorCode= " + returnCode + " errorMessage= " + resultDesc);
        return serverAccessVirtualCardResponse;
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ServerAccessVirtualCardResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject bodyJson) {
        ServerAccessVirtualCardResponse serverAccessVirtualCardResponse = new ServerAccessVirtualCardResponse();
        serverAccessVirtualCardResponse.returnCode = returnCode;
        serverAccessVirtualCardResponse.setResultDesc(resultDesc);
        // Here srcTranID is read before setErrorInfo, the reverse of the unlock-SSD task. A
        // missing srcTranID sets -99 before anything else.
        readSrcTranId(serverAccessVirtualCardResponse, bodyJson);
        setErrorInfo(bodyJson, serverAccessVirtualCardResponse);
        ErrorInfo errorInfo = null;
        // An "errorInfo" value that is not an object leaves errorInfo null, stores that null, and
        // sets -99.
        if (hasKey(bodyJson, "errorInfo")) {
            try {
                errorInfo = ErrorInfo.fromJson(bodyJson.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.e(logTag, "ServerAccessVirtualCardTask readSuccessResponse, JSONException");
                serverAccessVirtualCardResponse.returnCode = -99;
            }
            serverAccessVirtualCardResponse.setErrorInfo(errorInfo);
            this.mTrace.append(" setErrorInfo=").append(errorInfo);
        }
        // Uses the returnCode argument, so a -99 set above does not stop body parsing. A null body
        // is allowed, because hasKey returns false for it, and the response then holds only the
        // code and description.
        if (returnCode == 0) {
            try {
                // getString turns a numeric value into text, so both 12 and "12" give an APDU
                // count of 12. A value like "x" throws NumberFormatException, which sets -99 and
                // skips every field after it in this block.
                if (hasKey(bodyJson, "apduCount")) {
                    serverAccessVirtualCardResponse.setApduCount(Integer.parseInt(bodyJson.getString("apduCount")));
                    this.mTrace.append(" apduCount=").append(Integer.parseInt(bodyJson.getString("apduCount")));
                }
                JSONArray apduArrayJson = null;
                if (hasKey(bodyJson, "apduList")) {
                    apduArrayJson = bodyJson.getJSONArray("apduList");
                }
                if (apduArrayJson != null) {
                    ArrayList<ServerAccessAPDU> arrayList = new ArrayList<>();
                    int length = apduArrayJson.length();
                    // APDUs rejected by fromJson are dropped, and the stored list is not compared
                    // with apduCount.
                    for (int i = 0; i < length; i++) {
                        ServerAccessAPDU apdu = ServerAccessAPDU.fromJson(apduArrayJson.getJSONObject(i));
                        if (apdu != null) {
                            arrayList.add(apdu);
                        }
                    }
                    serverAccessVirtualCardResponse.setApduList(arrayList);
                    this.mTrace.append(" apduList=").append(arrayList);
                }
                if (hasKey(bodyJson, "transactionid")) {
                    serverAccessVirtualCardResponse.setTransactionId(bodyJson.getString("transactionid"));
                    this.mTrace.append(" transactionid=").append(bodyJson.getString("transactionid"));
                }
                // cardType and appCode are each read only when present inside businessResult. A
                // businessResult that is not an object throws, and the code becomes -99.
                if (hasKey(bodyJson, "businessResult")) {
                    JSONObject businessResult = bodyJson.getJSONObject("businessResult");
                    if (hasKey(businessResult, "cardType")) {
                        serverAccessVirtualCardResponse.setCardType(businessResult.getInt("cardType"));
                    }
                    if (hasKey(businessResult, "appCode")) {
                        serverAccessVirtualCardResponse.setAppCode(businessResult.getString("appCode"));
                    }
                }
                if (hasKey(bodyJson, "nextStep")) {
                    serverAccessVirtualCardResponse.setNextStep(bodyJson.getString("nextStep"));
                }
            } catch (JSONException e2) {
                LogC.i(logTag, "readSuccessResponse, JSONException : ", e2, true);
                serverAccessVirtualCardResponse.returnCode = -99;
            } catch (NumberFormatException e3) {
                LogC.i(logTag, "readSuccessResponse, NumberFormatException : ", e3, true);
                serverAccessVirtualCardResponse.returnCode = -99;
            }
        }
        // Logs the server's code argument, not any -99 set during parsing.
        if (!isDebugBuild()) {
            LogC.info(logTag, "ServerAccessVirtualCardTask readSuccessResponse, commander= cutover returnCode= " + returnCode + " returnDesc= " + resultDesc);
        }
        return serverAccessVirtualCardResponse;
    }

    /**
     * Stores header.srcTranID on the response. A header lacking srcTranID throws, and the code
     * becomes -99.
     */
    public final void readSrcTranId(ServerAccessVirtualCardResponse serverAccessVirtualCardResponse, JSONObject bodyJson) {
        try {
            if (bodyJson != null && bodyJson.has("header")) {
                JSONObject headerJson = bodyJson.getJSONObject("header");
                if (headerJson != null) {
                    String string = headerJson.getString("srcTranID");
                    serverAccessVirtualCardResponse.setSrcTranID(string);
                    this.mTrace.append("srcTranId=").append(string);
                }
            }
        } catch (JSONException e) {
            LogC.e(logTag, "ServerAccessVirtualCardTask getSrcTransationId, JSONException");
            serverAccessVirtualCardResponse.returnCode = -99;
        }
    }

    /**
     * Null-safe key test, so callers can pass a missing body or business result without checking
     * for null first.
     */
    public final boolean hasKey(JSONObject json, String key) {
        return json != null && json.has(key);
    }
}
