package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QuerySupportBusinessRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.QuerySupportBusinessResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuerySupportBusinessTask extends BaseWalletTask<QuerySupportBusinessResponse, QuerySupportBusinessRequest> {
    public static final String SUPPORT_BUSINESS_COMMAND = "nfc.get.support.business";
    public static final String TAG = "QuerySupportBusinessTask";

    public QuerySupportBusinessTask(Context context, String transactionID) {
        super(context, transactionID);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Returns null when the header is missing; a JSONException is logged and the partly built
     * object is returned. location and terminal are added only when StringUtil.isEmpty does not
     * flag them.
     */
    public final JSONObject createDataStr(JSONObject headerInfo, QuerySupportBusinessRequest request) {
        JSONObject messageInfo = null;
        if (headerInfo == null) {
            LogC.warn(TAG, " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            messageInfo = new JSONObject();
            messageInfo.put("header", headerInfo);
            if (!StringUtil.isEmpty(request.getLocation(), true)) {
                messageInfo.put("location", request.getLocation());
            }
            if (!StringUtil.isEmpty(request.getTerminal(), true)) {
                messageInfo.put("terminal", request.getTerminal());
            }
        } catch (JSONException executeJsonException) {
            LogC.warn(TAG, " createDataStr parse json error", false);
        }
        return messageInfo;
    }

    @Override
    public String prepareRequestStr(QuerySupportBusinessRequest request) {
        // Both location and terminal must be non-blank; otherwise the call returns null and the
        // failure is also sent to the analytics log.
        if (request == null || StringUtil.isEmpty(request.getLocation(), true) || StringUtil.isEmpty(request.getTerminal(), true)) {
            LogC.warn(TAG, " prepareRequestStr, params invalid.", false);
            BaseHianalyticsUtil.reportLog(TAG + " prepareRequestStr, commander= " + SUPPORT_BUSINESS_COMMAND + " ,prepareRequestStr, params invalid. ");
            return null;
        }
        JSONObject messageInfo = createDataStr(JSONHelper.createHeaderObject(request.getSrcTransactionID(), SUPPORT_BUSINESS_COMMAND, request.getIsNeedServiceTokenAuth()), request);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), messageInfo, this.mContext);
    }

    @Override
    public QuerySupportBusinessResponse readErrorResponse(int errorCode) {
        QuerySupportBusinessResponse response = new QuerySupportBusinessResponse();
        // The code is copied first, so only -3 changes, becoming 1; for example, errorCode 404
        // stays 404.
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        }
        String str = TAG;
        LogC.info(str, "querySupportBusiness, returnCode = " + response.returnCode, false);
        BaseHianalyticsUtil.reportLog(TAG + " readErrorResponse, commander= " + SUPPORT_BUSINESS_COMMAND + "," + "querySupportBusiness, returnCode = " + response.returnCode);
        return response;
    }

    @Override
    public QuerySupportBusinessResponse readSuccessResponse(String responseStr) {
        LogC.info(TAG, " readSuccessResponse  ", false);
        QuerySupportBusinessResponse response = new QuerySupportBusinessResponse();
        resolveResponse(response, responseStr);
        String str = TAG;
        LogC.info(str, " readSuccessResponse, commander= " + SUPPORT_BUSINESS_COMMAND + ",readSuccessResponse, returnCode = " + response.returnCode + "，serviceList is " + response.getServiceList(), false);
        return response;
    }

    public String processSupportBusinessByIssuer(String supportBusiness) {
        String str = TAG;
        LogC.info(str, "processSupportBusinessByIssuer begin ", false);
        // The dictionary value is read as a JSON object mapping each pass-group name to an array
        // of pass type strings.
        String definedStr = GetDicUtil.getValue("WalletWalletBase", "control_passType_by_passGroup");
        PassCommonRouteApi passCommonRouteApi = WalletRouter.getPassCommonRouteApi(PayCommonContext.getInstance().getContext());
        // Without the route API or a configured value, the input is returned unchanged, including
        // null or empty input.
        if (passCommonRouteApi == null) {
            LogC.info(str, "processSupportBusinessByIssuer, passCommonRouteApi is null", false);
            return supportBusiness;
        } else if (StringUtil.isEmpty(definedStr, true)) {
            return supportBusiness;
        } else {
            try {
                JSONObject passGroupJson = new JSONObject(definedStr);
                Iterator<String> it = passGroupJson.keys();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String passGroup = it.next();
                    // A value that is not an array throws and makes the method return null. An
                    // empty array skips only this group.
                    JSONArray passGroupArray = passGroupJson.getJSONArray(passGroup);
                    // Reset for each group; a non-empty array always overwrites it on the first
                    // lookup.
                    int boolSupported = 0;
                    if (passGroupArray == null || passGroupArray.length() == 0) {
                        continue;
                    }
                    LogC.info(TAG, "passGroupArray = " + passGroupArray, false);
                    int j = 0;
                    while (true) {
                        if (j >= passGroupArray.length()) {
                            break;
                        }
                        // Pass types are checked in array order, and the scan stops at the first 0
                        // or -2. For ["p1","p2"] with p1 giving 1 and p2 giving 0, boolSupported
                        // ends as 0 and the group stays. If both give 1, it ends as 1 and the
                        // group's entries are dropped.
                        boolSupported = passCommonRouteApi.getSupportStatus(passGroupArray.getString(j));
                        String str2 = TAG;
                        LogC.info(str2, "processSupportBusinessByIssuer," + passGroupArray.getString(j) + " isSupport = " + boolSupported, false);
                        if (boolSupported == 0 || -2 == boolSupported) {
                            break;
                        }
                        j++;
                    }
                    // A pass group with any supported pass type keeps its entries
                    if (boolSupported == 0 || -2 == boolSupported) {
                    } else if (!TextUtils.isEmpty(supportBusiness)) {
                        // The group name is used as a regex, and only whole entries are removed:
                        // with group "G", "A:1|G:12|B:3" becomes "A:1|B:3".
                        supportBusiness = supportBusiness.replaceAll("(^|\\|)(?:" + passGroup.trim() + "):(\\d)+(?=\\||$)", "").replaceAll("\\|\\|", "\\|").replaceAll("^\\|", "");
                    }
                }
            } catch (JSONException e) {
                LogC.info(TAG, "parsePassGroupJson JSONException", false);
                // Any JSONException, including a dictionary value that is not a JSON object, makes
                // the result null rather than the unfiltered input.
                return null;
            }
        }
        // A removed first entry has no leading '|' to consume, so the final replaceAll strips the
        // one left behind: with group G, "G:12|B:3" becomes "|B:3" and then "B:3". When
        // supportBusiness is empty, statuses are still queried but nothing is removed.
        return supportBusiness;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject messageInfo) throws JSONException {
        if (response instanceof QuerySupportBusinessResponse) {
            QuerySupportBusinessResponse queryResponse = (QuerySupportBusinessResponse) response;
            try {
                // serviceList is copied only when StringUtil.isEmpty with the false flag does not
                // reject it; otherwise the response keeps its own value.
                if (!StringUtil.isEmpty(JSONHelper.getStringValue(messageInfo, "serviceList"), false)) {
                    queryResponse.setServiceList(JSONHelper.getStringValue(messageInfo, "serviceList"));
                }
            } catch (JSONException e) {
                LogC.warn(TAG, " makeResponseData JSONException", false);
            }
        } else {
            LogC.warn(TAG, " response is not instance of QuerySupportBusinessResponse", false);
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    /**
     * Writes the inherited isForceCheckAgreement field; nothing in this class reads it.
     */
    public void setForceCheckAgreement(boolean isForceCheckAgreement) {
        this.isForceCheckAgreement = isForceCheckAgreement;
    }
}
