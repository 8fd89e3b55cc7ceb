/*
 * Base for wallet server HTTP tasks; it builds signed headers and turns the server reply into a
 * CardServerBaseResponse. resolveResponse accepts a plain JSON reply for URLs that
 * RestFulConverter treats as restful. Otherwise it expects an envelope with merchantID, keyIndex,
 * response and errorCode, whose inner response string is unpacked and checked first. It then reads
 * returnCode, returnDesc and header, and hands the JSON to the subclass's makeResponseData only
 * when returnCode is 0, while the caught parse failures map to returnCode -99. Subclasses supply
 * getTag for logs and reports, and getErrorLogConstant for error logs.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.response.CardServerBaseHeader;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.restclienthttp.BaseRestClient;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.RestFulConverter;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * base Wallet Task
 *
 */
@Deprecated
public abstract class BaseWalletTask<Result, RequestParams> extends HttpConnTask<Result, RequestParams> {
    private static final String TAG = "BaseWalletTask";

    /**
     * BaseWalletTask constructor
     *
     * @param context   context
     * @param serverUrl serverUrl
     */
    public BaseWalletTask(Context context, String serverUrl) {
        super(context, serverUrl);
        // Only this constructor assigns mUrl here; the other constructors rely on the parent
        // constructor alone.
        mUrl = serverUrl;
    }

    /**
     * BaseWalletTask constructor
     *
     * @param context     context
     * @param serverUrl   serverUrl
     * @param requestType requestType
     * @param timeOut     timeOut
     */
    public BaseWalletTask(Context context, String serverUrl, int requestType, int timeOut) {
        super(context, serverUrl, requestType, timeOut);
    }

    /**
     * BaseWalletTask constructor
     *
     * @param context     context
     * @param serverUrl   serverUrl
     * @param requestType requestType
     * @param headMap     headMap
     * @param bodyMap     bodyMap
     */
    public BaseWalletTask(Context context, String serverUrl, int requestType, Map<String, String> headMap,
                          Map<String, String> bodyMap) {
        super(context, serverUrl, requestType, headMap, bodyMap);
    }

    /**
     * Chooses the value sent as the deviceId header. When the device type name is "VUDID" it uses
     * getVudidOrDeviceId; otherwise it uses the UDID, falling back to getDeviceNumberFromApi when
     * the UDID is empty.
     */
    private String getCertDeviceId() {
        String deviceIdx;
        if (TextUtils.equals("VUDID", PhoneDeviceUtil.getDeviceTypeName(mContext))) {
            deviceIdx = PhoneDeviceUtil.getVudidOrDeviceId(mContext);
        } else {
            deviceIdx = PhoneDeviceUtil.getUdidDefault(mContext);
            if (TextUtils.isEmpty(deviceIdx)) {
                LogC.infoWithFlag(TAG, "fail to get UDID, use IMEI instead", false);
                deviceIdx = PhoneDeviceUtil.getDeviceNumberFromApi(mContext);
            }
        }
        return deviceIdx;
    }

    /**
     * Get Signature
     *
     * @param orgText orgText
     */
    public void getSignature(String orgText) {

        // sign stays the empty string when WalletTaManager throws WalletTaSystemErrorException,
        // and that empty value is still put under bussiCertSign.
        String sign = "";
        // LinkedHashMap keeps deviceId ahead of bussiCertSign when the two are merged into
        // headMaps.
        Map<String, String> heads = new LinkedHashMap<>();
        String deviceId = getCertDeviceId();
        heads.put("deviceId", deviceId);

        try {
            WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(mContext);
            sign = walletTaManager.getSignature(orgText);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "getSignature exception");
        }
        LogC.debug(TAG, "checkIsNoAccountTransferOutAfter done, sign:" + sign + ", info:" + orgText);
        heads.put("bussiCertSign", sign);

        setHeadMaps(heads);
    }

     /*
     * Tag
     */

    public abstract String getTag();

    /**
     * [!!IMPORTANT] resolve response string
     *
     * @param respResult
     *                       server responseStr payload data. All fields check has been done, validate fields in case you need
     * @param respRaw
     *                       parsed server response json
     */
    public abstract void makeResponseData(CardServerBaseResponse respResult, JSONObject respRaw) throws
            JSONException;


    /**
     * Set header maps.
     *
     * @param heads headers to add
     */
    public void setHeadMaps(Map<String, String> heads) {
        // An empty header map is first replaced by BaseRestClient's defaults, even when heads is
        // empty. So the first call seeds the defaults and later calls add to them.
        if (headMaps.isEmpty()) {
            headMaps = BaseRestClient.getDefaultMaps();
        }
        if (heads.isEmpty()) {
            return;
        }
        // putAll overwrites any default header that has the same name.
        headMaps.putAll(heads);
    }

    @Override
    public void onReportEvent(String result, String returnCode, String cmdStr, String actionID,
                                 String srcTransactionID, String description) {
        // Falls back to the subclass tag when no command string is given; for example, an empty
        // cmdStr is reported with getTag() as commander.
        String reportCmdStr = TextUtils.isEmpty(cmdStr) ? getTag() : cmdStr;
        StringBuilder errInfo = new StringBuilder("commander:");
        errInfo.append(reportCmdStr).append("; srcTranID:").append(srcTransactionID).append(";  ; result:")
                .append(result).append("; returnCode:").append(returnCode).append("; ");
        LogC.infoWithFlag(getTag(), getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + actionID
                + ", Report data: "
                + errInfo, false);
        // The description is appended after the info log, so it reaches the analytics report but
        // not the log line.
        errInfo.append(" exception:").append(description);
        BaseHianalyticsUtil.reportEventDesc(actionID, errInfo.toString());
    }

    /**
     * resolve Response
     *
     * @param respResult response to fill
     * @param respStr    raw server response
     */
    public void resolveResponse(CardServerBaseResponse respResult, String respStr) {
        String cmd = getTag();
        // An empty reply ends with returnCode -99 and no parsing.
        if (StringUtil.isEmpty(respStr, true)) {
            LogC.errorWithFlagRaw(cmd, "responseStr is null907118056" + LogErrorConstant.buildErrorParams(cmd, null),
                    false);
            respResult.returnCode = -99;
            return;
        }
        try {
            String finalMsg = respStr;
            // For a non-restful URL the reply is an envelope that has to be unwrapped and
            // validated before the common parsing below.
            if (!RestFulConverter.getInstance().isRestfulUrl(mUrl)) {
                JSONObject respJson = new JSONObject(respStr);
                //Read the data of resultobj
                String merchantID = JSONHelper.optString(respJson, "merchantID");
                int keyIndex = JSONHelper.optInt(respJson, "keyIndex");
                String decryptedResponse = JSONHelper.optString(respJson, "response");
                String errorCode = JSONHelper.optString(respJson, "errorCode");
                String errorMsg = JSONHelper.optString(respJson, "errorMsg");
                // A non-null errorCode ends the parse. A numeric code becomes returnCode, while a
                // non-numeric one throws NumberFormatException and ends up as -99.
                if (errorCode != null) {
                    String errDetail = " code:" + errorCode + " msg:" + errorMsg;
                    LogC.logMetadata(TAG, ", " + errDetail, getErrorLogConstant(),
                            LogErrorConstant.buildErrorParams(cmd, errDetail), false);
                    respResult.returnCode = Integer.parseInt(errorCode);
                    return;
                }
                // merchant id must match, response must not be empty and key index must be -1
                if (!(BaseConfigrations.getMerchantId().equals(merchantID) && !StringUtil.isEmpty
                        (decryptedResponse, true)
                        && keyIndex == -1)) {
                    LogC.debugWithFlag(TAG, ", unexpected error from server.", false);
                    respResult.returnCode = -99;
                    return;
                }
                // From here the unwrapped inner string is parsed exactly like a restful reply.
                finalMsg = decryptedResponse;
            }
            LogC.debugWithFlag(TAG, ", decryptedResponse : " + finalMsg, true);
            JSONObject response = new JSONObject(finalMsg);
            String returnCode = JSONHelper.optString(response, "returnCode");
            String returnDesc = JSONHelper.optString(response, "returnDesc");
            String sHeader = JSONHelper.optString(response, "header");
            if (!TextUtils.isEmpty(sHeader)) {
                Gson gson = new Gson();
                // The header is parsed with Gson before returnCode is checked, so it is set even
                // for error replies. A malformed header throws JsonSyntaxException and gives -99.
                respResult.header = gson.fromJson(sHeader, CardServerBaseHeader.class);
            }
            // A missing returnCode gives -99. A present one must be an integer string: "0" parses
            // to 0, while "abc" reaches the NumberFormatException handler.
            if (returnCode == null) {
                LogC.debugWithFlag(TAG, ", returnCode is invalid.", false);
                respResult.returnCode = -99;
                return;
            }
            respResult.returnCode = Integer.parseInt(returnCode);
            // returnDesc is copied only when non-empty, so a value already on respResult survives
            // an empty description.
            if (!TextUtils.isEmpty(returnDesc)) {
                respResult.returnDesc = returnDesc;
            }
            // A nonzero code is only logged, with getErrorLogConstant. makeResponseData runs for
            // code 0 alone, and a JSONException it throws is handled below.
            if (respResult.returnCode != 0) {
                String errDetail = " code:" + respResult.returnCode + " desc:" + returnDesc;
                LogC.logMetadata(TAG, ", returnDesc : " + errDetail,
                        getErrorLogConstant(), LogErrorConstant.buildErrorParams(cmd, errDetail), false);
            } else {
                makeResponseData(respResult, response);
            }
        } catch (NumberFormatException e) {
            // Each caught failure is logged with its own code and sets returnCode -99. This
            // includes NoSuchMethodError, which is an Error rather than an Exception.
            LogC.logFull(TAG, ", NumberFormatException : ", e, 907118102,
                    LogErrorConstant.buildErrorParams(cmd, "NumberFormatException"), false, true);
            respResult.returnCode = -99;
        } catch (JSONException e) {
            LogC.logFull(TAG, ", JSONException : ", e, 907118110,
                    LogErrorConstant.buildErrorParams(cmd, "JSONException"), false, true);
            respResult.returnCode = -99;
        } catch (NoSuchMethodError e) {
            LogC.logFull(TAG, ", NoSuchMethodError : ", e, 907118106,
                    LogErrorConstant.buildErrorParams(cmd, "NoSuchMethodError"), false, true);
            respResult.returnCode = -99;
        } catch (JsonSyntaxException e) {
            LogC.logFull(TAG, ", JsonSyntaxException : ", e, 907118110,
                    LogErrorConstant.buildErrorParams(cmd, "JsonSyntaxException"), false, true);
            respResult.returnCode = -99;
        }
    }

    /**
     * Error code passed to LogC.logMetadata when the server reports an errorCode or a nonzero
     * returnCode.
     */
    public abstract int getErrorLogConstant();
}
