/*
 * Reports a card-enrollment event to the card server under the command post.event.cardenroll and
 * reads the reply, including any award details. prepareRequestStr builds the header, stores the
 * request's spOrderId in a field, packs the order fields into a common block and calls
 * createDataStr. The payload from createDataStr goes to JSONHelper.prepareRequestStr together with
 * the merchant ID and RSA key index. createDataStr reads the stored spOrderId, so it depends on
 * prepareRequestStr having run first for the same request. On a successful reply,
 * readSuccessResponse fills a CardServerBaseResponse through parseAwardsInfo, and both methods
 * append to the shared logInfo buffer.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportOpenCardEventTask extends HttpConnTask<CardServerBaseResponse, ReportEventBaseRequest> {
    public static final String logTag = "ReportOpenCardEventTask";
    public static final String cardEnrollCommand = "post.event.cardenroll";
    /**
     * Collects srcTranId and award fields from replies. It is appended to and not reset in this
     * class, so text from every reply read by the same instance stays in it.
     */
    public StringBuilder logInfo = new StringBuilder();
    /**
     * Set by prepareRequestStr from the request. createDataStr checks it to decide whether the
     * common block goes in, so a direct call to createDataStr sees whatever the last
     * prepareRequestStr stored, or null.
     */
    public String spOrderId;

    public ReportOpenCardEventTask(Context context, String serverUrl) {

        super(context, serverUrl);

    }

    /**
     * Returns null without building anything when the header or request is missing. Otherwise
     * every request field is written, and org.json's put drops a key whose value is null, so
     * absent fields simply do not appear.
     */
    public final JSONObject createDataStr(JSONObject headerObj, JSONObject commonObj, ReportEventBaseRequest request) {

        if ((headerObj == null) || (request == null)) {

            return null;

        }

        LogC.debugWithFlag(logTag, "createDataStr headerStr : " + headerObj.toString(), true);
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject();
            dataObj.put("header", headerObj);
            dataObj.put("requestid", request.getRequestId());
            dataObj.put("time", request.getTime());
            dataObj.put("uid", request.getUid());
            dataObj.put("issuerid", request.getIssuerId());
            dataObj.put("cardType", request.getCardType());
            dataObj.put("terminal", request.getTerminal());
            dataObj.put("result", request.getResult());
            dataObj.put("errorDesc", request.getErrorDesc());
            dataObj.put("channel", request.getChannel());
            dataObj.put("appPackageName", request.getAppPackageName());
            dataObj.put("clientVersion", request.getClientVersion());
            dataObj.put("cplc", request.getCplc());
            dataObj.put("delay", request.getDelay());
            dataObj.put("clearAppletAidInfo", request.getClearAppletAidInfo());
            dataObj.put("appletAid", request.getAppletAid());
            dataObj.put("deviceCategory", request.getDeviceCategory());
            // cardNumHash is written only when the hash passes the StringUtil.isEmpty test and
            // also has a non-zero length.
            if (!(StringUtil.isEmpty(request.getCardNumHash(), true)
                    || (request.getCardNumHash().length() == 0))) {

                dataObj.put("cardNumHash", request.getCardNumHash());

            }
            // uimode is optional and is added only when it is non-empty.
            if (!StringUtil.isEmpty(request.getUiMode(), true)) {

                dataObj.put("uimode", request.getUiMode());

            }
            // The common block is only sent once a spOrderid has been taken from the request
            if (this.spOrderId != null) {

                dataObj.put("common", commonObj);

            }
            return dataObj;
        } catch (JSONException e) {

            // Any JSONException abandons the whole payload, and the caller then passes null on to
            // JSONHelper.prepareRequestStr.
            LogC.error(logTag, "createDataStr, params invalid .");
            return null;

        }
    }

    /**
     * Copies each award field present in the reply into the matching field of baseResponse and
     * appends it to logInfo. Fields missing from the reply leave the response untouched, except
     * responseType, which gets a default. A JSONException stops parsing at the failing key: fields
     * set before it stay set, and if it comes before responseType, the default is not applied.
     */
    public final void parseAwardsInfo(CardServerBaseResponse baseResponse, JSONObject dataObject) {

        LogC.info(logTag, "ReportOpenCardEventTask parseAwardsInfo dataObject: ");
        try {
            if (dataObject.has("openCardLotteryResult")) {

                baseResponse.openCardLotteryResult = dataObject.getString("openCardLotteryResult");
                this.logInfo.append(" openCardLotteryResult=")
                        .append(dataObject.getString("openCardLotteryResult"));

            }
            if (dataObject.has("triggerOpencardID")) {

                baseResponse.triggerOpencardID = dataObject.getString("triggerOpencardID");
                this.logInfo.append(" triggerOpencardID=")
                        .append(dataObject.getString("triggerOpencardID"));

            }
            if (dataObject.has("promotionId")) {

                baseResponse.promotionId = dataObject.getString("promotionId");
                this.logInfo.append(" promotionId=")
                        .append(dataObject.getString("promotionId"));

            }
            if (dataObject.has("uploadObsPath")) {

                baseResponse.uploadObsPath = dataObject.getString("uploadObsPath");
                this.logInfo.append(" uploadObsPath=")
                        .append(dataObject.getString("uploadObsPath"));

            }
            if (dataObject.has("uploadConfigPath")) {

                baseResponse.uploadConfigPath = dataObject.getString("uploadConfigPath");
                this.logInfo.append(" uploadConfigPath=")
                        .append(dataObject.getString("uploadConfigPath"));

            }
            if (dataObject.has("materialName")) {

                baseResponse.materialName = dataObject.getString("materialName");
                this.logInfo.append(" materialName=")
                        .append(dataObject.getString("materialName"));

            }
            if (dataObject.has("responseType")) {

                baseResponse.responseType = dataObject.getString("responseType");
                this.logInfo.append(" responseType=")
                        .append(dataObject.getString("responseType"));

            } else {

                LogC.debug(logTag, "ReportOpenCardEventTask parseAwardsInfo, no responseType, set to 1_lottery");
                // Example: a reply carrying openCardLotteryResult but no responseType ends with
                // responseType "1_lottery".
                baseResponse.responseType = "1_lottery";

            }
            // The coin info arrives as a string and is parsed into a fresh HuaweiCoinInfo, which
            // replaces any previous hwCoinInfo on the response.
            if (dataObject.has("huaweiCoinInfo")) {

                baseResponse.hwCoinInfo = new HuaweiCoinInfo();
                baseResponse.hwCoinInfo.parseHuaweiCoinInfo(dataObject.getString("huaweiCoinInfo"));
                this.logInfo.append(" huaweiCoinInfo=")
                        .append(dataObject.getString("huaweiCoinInfo"));

            }
        } catch (JSONException e) {

            LogC.info(logTag, "ReportOpenCardEventTask parseAwardsInfo,  Exception occured.");

        }
    }

    @Override
    public String prepareRequestStr(ReportEventBaseRequest request) {
        if (request == null) {
            LogC.debug(logTag, "prepareRequestStr, params invalid.");
            return null;
        }
        // The header carries the source transaction ID, the enrollment command and the
        // service-token flag. The risk token is added only when the request asks for one.
        JSONObject headerObj = JSONHelper.createHeaderObject(request.getSrcTransactionID(),
                cardEnrollCommand, request.getIsNeedServiceTokenAuth());
        if (request.isNeedRiskToken()) {

            setRiskToken(headerObj);

        }
        // Must be stored before createDataStr runs, because that method reads this field rather
        // than the request.
        this.spOrderId = request.getSpOrderId();
        // All seven order fields go into the map whatever their values, and
        // JSONHelper.createCommonParams turns the map into the common block.
        HashMap<String, String> commonMap = new HashMap<>();
        commonMap.put("spOrderid", request.getSpOrderId());
        commonMap.put("hwOrderid", request.getHwOrderId());
        commonMap.put("source", request.getSource());
        commonMap.put("accessTransid", request.getAccessTransId());
        commonMap.put("mcid", request.getMcid());
        commonMap.put("actionTransid", request.getActionTransId());
        commonMap.put("payType", request.getPayType());
        JSONObject dataObj = createDataStr(headerObj, JSONHelper.createCommonParams(commonMap), request);
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObj, this.mContext);
    }

    /**
     * Logs the return code. The detailed line is logged only when isDebugBuild() returns false,
     * but the same text is always reported to analytics, and the returned response holds just the
     * code and description.
     */
    @Override
    public CardServerBaseResponse readErrorResponse(int returnCode, String returnDesc) {

        LogC.info(logTag, "ReportOpenCardEventTask  readErrorResponse: " + returnCode);
        if (!HttpConnTask.isDebugBuild()) {

            LogC.info(logTag, "ReportOpenCardEventTask readErrorResponse, commander= " + cardEnrollCommand + " errorCode= " + returnCode + " errorMessage= " + returnDesc);

        }
        BaseHianalyticsUtil.reportRequestResponse("ReportOpenCardEventTask readErrorResponse, commander= " + cardEnrollCommand + " errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return new CardServerBaseResponse(returnCode, returnDesc);

    }

    /**
     * Builds the response from the code and description, then logs the header's srcTranID and
     * fills award fields when a data object is present. A missing or unreadable header is only
     * logged and does not stop parseAwardsInfo from running. A null data object returns the bare
     * response at once and skips the final log line.
     */
    @Override
    public CardServerBaseResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject) {

        CardServerBaseResponse ret = new CardServerBaseResponse(returnCode, returnDesc);
        String srcTranId;
        if (dataObject != null) {

            try {
                if (dataObject.has("header")) {

                    JSONObject headerObj = dataObject.getJSONObject("header");
                    if (headerObj != null) {

                        srcTranId = headerObj.getString("srcTranID");
                        this.logInfo.append("srcTranId=")
                                .append(srcTranId);

                    }
                }
            } catch (JSONException e) {

                LogC.error(logTag, "ReportOpenCardEventTask readSuccessResponse, JSONException");

            }
            parseAwardsInfo(ret, dataObject);
        } else {

            LogC.info(logTag, "ReportOpenCardEventTask readSuccessResponse dataObject is null");
            return ret;

        }
        if (!HttpConnTask.isDebugBuild()) {

            LogC.info(logTag, "ReportOpenCardEventTask readSuccessResponse, commander= " + cardEnrollCommand + " returnCode= " + returnCode + " returnDesc= " + returnDesc);

        }
        return ret;

    }
}
