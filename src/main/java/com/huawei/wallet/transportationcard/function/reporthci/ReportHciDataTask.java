/*
 * Builds the HTTP body for an HCI report and parses the server reply into a ReportHciDataResponse.
 * prepareRequestStr wraps a JSON header carrying the commander in a body with the card
 * identifiers. putHciData then adds decrypted, deduplicated HCI entries and putTransRecords adds
 * the transaction records. readSuccessResponse copies the return code and error info and, for
 * return code 0, the optional needRecharge, riskControlCode and locks fields. readErrorResponse
 * copies only code and description and also reports them to analytics.
 */
package com.huawei.wallet.transportationcard.function.reporthci;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.base.model.NoPrepayLockBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHciDataTask extends HttpConnTask<ReportHciDataResponse, ReportHciDataRequest> {
    public static final String TAG = "ReportHciDataTask";
    /**
     * Command name placed in each request header and repeated in the request and response logs.
     */
    public final String commander;

    public ReportHciDataTask(Context context, String url, String commander) {
        super(context, url);
        this.commander = commander;
    }

    /**
     * Holds only the source transaction id and feeds the warning log, not the request body.
     */
    private JSONObject buildReportRequestMessage(CardServerBaseRequest cardServerBaseRequest) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("srcTransactionID", cardServerBaseRequest.getSrcTransactionID());
            return jSONObject;
        } catch (JSONException e) {
            LogTransUtil.logError(TAG, "ReportHciDataTask reportRequestMessage, JSONException");
            return null;
        }
    }

    @Override
    public String prepareRequestStr(ReportHciDataRequest reportHciDataRequest) {
        if (reportHciDataRequest == null) {
            return null;
        }
        // createDataJson returns null when the header, the request or any required field is
        // missing, and prepareRequestStr then returns null too.
        JSONObject dataObject = createDataJson(JSONHelper.buildHeaderObject(reportHciDataRequest.getSrcTransactionID(), this.commander, false, reportHciDataRequest.getIsNeedServiceTokenAuth(), 5000L), reportHciDataRequest);
        JSONObject reportRequestMessage = buildReportRequestMessage(reportHciDataRequest);
        // Logged only when isDebugBuild is false.
        if (!HttpConnTask.isDebugBuild()) {
            LogTransUtil.logWarn(TAG, "ReportHciDataRequest prepareRequestStr, commander= " + this.commander + " reportRequestMessageJson= " + reportRequestMessage);
        }
        if (dataObject != null) {
            String jSONObject = dataObject.toString();
            // getSignature is given exactly the string that is returned.
            getSignature(jSONObject);
            return jSONObject;
        }
        return null;
    }

    public final JSONObject createDataJson(JSONObject jSONObject, ReportHciDataRequest reportHciDataRequest) {
        // cardNo, cplc, issuerId and aid must be non-blank. enterStatus and enterTime are
        // optional, and org.json's put drops a key whose value is null.
        if (jSONObject == null || reportHciDataRequest == null || StringUtil.isAnyEmpty(true, reportHciDataRequest.getCardNo(), reportHciDataRequest.getSubmitConsumeCplc(), reportHciDataRequest.getIssuerId(), reportHciDataRequest.getAid())) {
            LogTransUtil.logError(TAG, "ReportHciDataTask createDataStr, invalid param");
            return null;
        }
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("header", jSONObject);
            jSONObject2.put("cplc", reportHciDataRequest.getSubmitConsumeCplc());
            jSONObject2.put("issuerId", reportHciDataRequest.getIssuerId());
            jSONObject2.put("cardNo", reportHciDataRequest.getCardNo());
            jSONObject2.put("appletAid", reportHciDataRequest.getAid());
            jSONObject2.put("enterStatus", reportHciDataRequest.getEnterStatus());
            jSONObject2.put("enterTime", reportHciDataRequest.getEnterTime());
            // realBalanceFen is passed as text so putHciData can compare it with "0" and the
            // Integer.MAX_VALUE string.
            putHciData(jSONObject2, reportHciDataRequest.getHciList(), String.valueOf(reportHciDataRequest.getRealBalanceFen()));
            putTransRecords(jSONObject2, reportHciDataRequest.getTransRecords());
            return jSONObject2;
        } catch (JSONException e) {
            LogTransUtil.logError(TAG, "ReportHciDataTask createDataStr, JSONException");
            return null;
        }
    }

    @Override
    public ReportHciDataResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject object) {
        ReportHciDataResponse reportHciDataResponse = new ReportHciDataResponse();
        reportHciDataResponse.returnCode = returnCode;
        reportHciDataResponse.setResultDesc(returnDesc);
        setErrorInfo(object, reportHciDataResponse);
        getSrcTranId(reportHciDataResponse, object);
        // An errorInfo object that fails to parse sets returnCode to -99 even when the server sent
        // 0. The optional fields below still depend on the original returnCode argument.
        if (object != null && object.has("errorInfo")) {
            try {
                reportHciDataResponse.setErrorInfo(ErrorInfo.parse(object.getJSONObject("errorInfo")));
            } catch (JSONException e) {
                LogTransUtil.logError(TAG, "ReportHciDataTask readSuccessResponse, JSONException");
                reportHciDataResponse.returnCode = -99;
            }
        }
        // Optional fields are read only for return code 0. Absent keys keep the defaults: null
        // strings, riskControlCode 0 and null locks.
        if (returnCode == 0 && object != null) {
            try {
                reportHciDataResponse.setTransactionId(JSONHelper.optString(object, "transactionid"));
                if (object.has("needRecharge")) {
                    reportHciDataResponse.setNeedRecharge(JSONHelper.optString(object, "needRecharge"));
                }
                if (object.has("riskControlCode")) {
                    reportHciDataResponse.setRiskControlCode(JSONHelper.optInt(object, "riskControlCode"));
                }
                if (object.has("locks")) {
                    Gson gson = new Gson();
                    // locks is read back as a JSON string and parsed by Gson into a list of
                    // NoPrePayLock.
                    reportHciDataResponse.setLocks((List) gson.fromJson(JSONHelper.optString(object, "locks"), new TypeToken<List<NoPrepayLockBean.NoPrePayLock>>() {
                    }.getType()));
                }
            } catch (JSONException e2) {
                LogTransUtil.logError(TAG, "ReportHciDataTask readSuccessResponse, JSONException");
                reportHciDataResponse.returnCode = -99;
            }
        }
        if (!HttpConnTask.isDebugBuild()) {
            LogTransUtil.logWarn(TAG, "ReportHciDataTask readSuccessResponse, commander= " + this.commander + " returnCode= " + returnCode + " returnDesc= " + returnDesc);
        }
        return reportHciDataResponse;
    }

    @Override
    public ReportHciDataResponse readErrorResponse(int returnCode, String returnDesc) {
        ReportHciDataResponse reportHciDataResponse = new ReportHciDataResponse();
        reportHciDataResponse.returnCode = returnCode;
        reportHciDataResponse.setResultDesc(returnDesc);
        if (!HttpConnTask.isDebugBuild()) {
            LogTransUtil.logWarn(TAG, "ReportHciDataTask readErrorResponse, commander= " + this.commander + " errorCode= " + returnCode + " errorMessage= " + returnDesc);
        }
        // Unlike the warning log above, the analytics report is made on every build.
        BaseHianalyticsUtil.reportRequestResponse("ReportHciDataTask readErrorResponse, commander= " + this.commander + " errorCode= " + returnCode + " errorMessage= " + returnDesc);
        return reportHciDataResponse;
    }

    /**
     * str is the real balance in fen as text, as passed by createDataJson.
     */
    public final void putHciData(JSONObject jSONObject, List<Map<String, String>> list, String str) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        JSONArray jSONArray = new JSONArray();
        int size = list.size();
        Set hashSet = new HashSet<>(size);
        try {
            for (Map<String, String> map : list) {
                // An entry whose data value is missing or blank is skipped.
                String nextData = map.get("data");
                if (StringUtil.isEmpty(nextData, true)) {
                    continue;
                }
                String decryptedData = CommonAegisAESManager.getInstance().decrypt(nextData);
                // The same text is parsed twice: jSONObject2 is the copy that is sent, and
                // jSONObject3 becomes the dedupe key once its id is removed.
                JSONObject jSONObject2 = new JSONObject(decryptedData);
                JSONObject jSONObject3 = new JSONObject(decryptedData);
                if (jSONObject2.has("hciInfo")) {
                    JSONObject jSONObject4 = jSONObject2.getJSONObject("hciInfo");
                    // A blank transAmount becomes "0" in both copies. An entry with "" and one
                    // with "0" that are otherwise alike then share one key and collapse into one
                    // entry.
                    if (jSONObject4.has("transAmount") && jSONObject4.get("transAmount").toString().isEmpty()) {
                        jSONObject4.put("transAmount", "0");
                        jSONObject3.getJSONObject("hciInfo").put("transAmount", "0");
                    }
                }
                // Entries are deduplicated by their content without the id
                jSONObject3.remove("id");
                // For example, {id:1, hciInfo:{transAmount:"5"}} and {id:2,
                // hciInfo:{transAmount:"5"}} give the same key, so only the first is kept.
                if (!hashSet.contains(jSONObject3.toString())) {
                    jSONArray.put(jSONObject2);
                    hashSet.add(jSONObject3.toString());
                }
                // Once 100 entries are kept, the rest of the list is not read and an analytics
                // event is logged.
                if (jSONArray.length() >= 100) {
                    HianalyticsUtil.reportSegmented(TAG, "hci size over 100");
                    break;
                }
            }
            // For example, str "350" is written as balance into the first kept entry's hciInfo,
            // while "0" or "2147483647" leaves that entry unchanged.
            if (jSONArray.length() > 0 && !TextUtils.equals(str, Integer.toString(Integer.MAX_VALUE)) && !TextUtils.equals(str, "0")) {
                JSONObject firstHci = jSONArray.getJSONObject(0);
                if (firstHci.has("hciInfo")) {
                    firstHci.getJSONObject("hciInfo").put("balance", str);
                }
            }
            // Reached only if no JSONException occurred. A decrypted entry that is not valid JSON
            // leaves the whole hciData key out of the body.
            jSONObject.put("hciData", jSONArray);
            hashSet.clear();
        } catch (JSONException e) {
            LogTransUtil.logVerbose(TAG, "JSONException");
        }
    }

    /**
     * Values are copied as strings with their map keys; a null or empty list leaves transRecord
     * out of the body.
     */
    public final void putTransRecords(JSONObject jSONObject, List<Map<String, String>> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        JSONArray jSONArray = new JSONArray();
        try {
            for (Map<String, String> map : list) {
                JSONObject jSONObject2 = new JSONObject();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    jSONObject2.put(entry.getKey(), entry.getValue());
                }
                jSONArray.put(jSONObject2);
            }
            jSONObject.put("transRecord", jSONArray);
        } catch (JSONException e) {
            LogTransUtil.logVerbose(TAG, "JSONException");
        }
    }
}
