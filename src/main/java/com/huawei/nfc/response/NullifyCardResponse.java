/*
 * Turns the server reply to a card-deletion request into a response object. parseAndFillData reads
 * the APDU count and list, the next step, the library-data flag, the transaction id and
 * noNeedCommandResp, sets operation to "delete.app", and then calls parseTsmLibData for the applet
 * AID, the TSM library data and the delete results. Keys are read only when present, so absent
 * ones leave fields unchanged. A JSONException or JsonSyntaxException stops parsing and sets
 * returnCode to -99, except that a single malformed delete result is only logged and skipped.
 */
package com.huawei.nfc.response;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.TsmLibDataInfo;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *删除应用响应实体
 *
 */
public class NullifyCardResponse extends ServerAccessBaseResponse {

    public static final int ERROR_CODE_1342 = 1342;

    public static final int ERROR_CODE_1343 = 1343;

    public static final int ERROR_CODE_3343 = 3343;

    public static final int ERROR_CODE_3102 = 3102;

    public static final int ERROR_CODE_900004 = 900004;

    public static final int ERROR_CODE_MINUS10 = -10;

    public static final String LOG_TAG = "NullifyCardResponse";

    /**
     * Starts as an empty list that parseTsmLibData appends to, so parsing twice into one object
     * accumulates entries; setDeleteResults swaps in a different list.
     */
    public List<DeleteResultBean> deleteResults = new ArrayList<>();

    /**
     * APDU的条数
     */
    public int apduCount;

    /**
     * 删除的类型
     */

    public String operation;

    public String nextStep;

    /**
     * Taken from hasLibData as given; parsing does not check it against whether tsmLibData is
     * actually present.
     */
    public boolean hasLibData;

    public TsmLibDataInfo tsmLibDataInfo;

    public String noNeedCommandResp;

    public String tsmLibData;

    public String appletAid;

    public int getApduCount() {
        return apduCount;
    }

    public String getOperation() {
        return operation;
    }

    public List<DeleteResultBean> getDeleteResults() {
        return deleteResults;
    }

    public String getNoNeedCommandResp() {
        return noNeedCommandResp;
    }

    public String getAppletAid() {
        return appletAid;
    }

    public String getNextStep() {
        return nextStep;
    }

    public TsmLibDataInfo getTsmLibDataInfo() {
        return tsmLibDataInfo;
    }

    public String getTsmLibData() {
        return tsmLibData;
    }

    public boolean isHasLibData() {
        return hasLibData;
    }

    /**
     * The applet AID is read first from the top-level lower-case appletaid key and then replaced
     * by tsmLibData.appletaid when that exists, so the nested value wins. The string form of
     * tsmLibData is stored before getJSONObject runs, so if tsmLibData is not a JSON object the
     * string stays set while the JSONException ends parsing.
     */
    public final void parseTsmLibData(JSONObject response) throws JSONException, JsonSyntaxException {
        if (response.has("appletaid")) {
            setAppletAid(JSONHelper.optString(response, "appletaid"));
        }
        if (response.has("tsmLibData")) {
            setTsmLibData(JSONHelper.optString(response, "tsmLibData"));
            JSONObject tsmLibDataJsonObj = response.getJSONObject("tsmLibData");
            if (tsmLibDataJsonObj.has("appletaid")) {
                setAppletAid(JSONHelper.optString(tsmLibDataJsonObj, "appletaid"));
            }
        }
        if (response.has("token2TsmLibData")) {
            String tsmLibData = JSONHelper.optString(response, "token2TsmLibData");
            setTsmLibDataInfo(new Gson().fromJson(tsmLibData, TsmLibDataInfo.class));
        }
        if (response.has("deleteResult")) {
            JSONArray deleteResultsArray = response.optJSONArray("deleteResult");
            // An absent, non-array or empty deleteResult returns early; this is the last block, so
            // nothing else is skipped.
            if (deleteResultsArray == null || deleteResultsArray.length() <= 0) {
                return;
            }
            for (int i = 0; i < deleteResultsArray.length(); i++) {
                try {
                    // Each element is parsed by Gson on its own, so a malformed one is logged and
                    // skipped while the rest are kept; a JSONException from getString is not
                    // caught here and ends the whole parse.
                    deleteResults.add(new Gson().fromJson(deleteResultsArray.getString(i), DeleteResultBean.class));
                } catch (JsonSyntaxException e) {
                    LogC.errorWithFlagRaw(LOG_TAG, "parseAndFillData, Exception", false);
                }
            }
        }
    }

    public void setApduCount(int apduCount) {
        this.apduCount = apduCount;
    }

    /**
     * A null response returns at once and leaves returnCode unchanged.
     */
    @Override
    public void parseAndFillData(JSONObject response, int productCode) {
        if (null == response) {
            return;
        }
        try {
            if (response.has("apduCount")) {
                setApduCount(JSONHelper.optInt(response, "apduCount"));
            }
            JSONArray apduArray = null;
            if (response.has("apduList")) {
                // If apduList is present but not an array, getJSONArray throws and every step
                // below is skipped.
                apduArray = response.getJSONArray("apduList");
            }

            if (response.has("nextStep")) {
                setNextStep(JSONHelper.optString(response, "nextStep"));
            }

            if (response.has("hasLibData")) {
                setHasLibData(JSONHelper.optBoolean(response, "hasLibData"));
            }

            if (null != apduArray) {
                List<ServerAccessAPDU> apduList = new ArrayList<>();

                int length = apduArray.length();
                for (int i = 0; i < length; i++) {
                    ServerAccessAPDU serverAccessApdu = ServerAccessAPDU.fromJson(apduArray.getJSONObject(i));

                    // Entries for which ServerAccessAPDU.fromJson returns null are dropped, so the
                    // stored list can be shorter than the array and need not match apduCount, e.g.
                    // three entries with one null give a list of two.
                    if (null != serverAccessApdu) {
                        apduList.add(serverAccessApdu);
                    }
                }
                // The APDU list is replaced only when apduList is present; otherwise the inherited
                // list is left as it was.
                setApduList(apduList);
            }

            if (response.has("transactionid")) {
                setTransactionId(JSONHelper.optString(response, "transactionid"));
            }
            if (response.has("noNeedCommandResp")) {
                setNoNeedCommandResp(JSONHelper.optString(response, "noNeedCommandResp"));
            }

            // Set unconditionally to "delete.app" once all steps above succeed.
            setOperation("delete.app");
            // Runs last, so a failure inside it still leaves every field above already set.
            parseTsmLibData(response);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "ServerAccessApplyAPDUTask readSuccessResponse, Exception", false);
            returnCode = -99;
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "Token2TsmLibData Exception", false);
            returnCode = -99;
        }
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setDeleteResults(List<DeleteResultBean> deviceDetail) {
        this.deleteResults = deviceDetail;
    }

    public void setHasLibData(boolean hasLibData) {
        this.hasLibData = hasLibData;
    }

    public void setNoNeedCommandResp(String noNeedCommandResp) {
        this.noNeedCommandResp = noNeedCommandResp;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setTsmLibDataInfo(TsmLibDataInfo tsmLibDataInfo) {
        this.tsmLibDataInfo = tsmLibDataInfo;
    }

    public void setTsmLibData(String tsmLibData) {
        this.tsmLibData = tsmLibData;
    }
}
