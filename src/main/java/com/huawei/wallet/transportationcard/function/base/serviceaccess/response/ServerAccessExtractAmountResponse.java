/*
 * Parses the server's reply to an extract-amount request into this object. readResponse first
 * reads the header's srcTranID, then an optional errorInfo block. Only while returnCode is still 0
 * does it go on to the transaction id, poll interval, nextStep and APDU list. Any JSONException
 * sets returnCode to -99, which stops the later steps. Each parsed value is also appended to
 * dataBuilder, which readResponse logs at the end. setOrderNo must be called before readResponse,
 * because a successful parse passes orderNo to
 * WalletCardInfoDBManager.deleteTrafficCardRechargeFail.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessExtractAmountResponse extends ServerAccessBaseResponse {
    public static final String TAG = "ExtractAmountResponse";

    /**
     * Log buffer shared by parseHeader, readResponse and parseSuccessResponse. It is never
     * cleared, so calling readResponse twice on one object appends a second copy of every entry.
     */
    public StringBuilder dataBuilder = new StringBuilder();

    /**
     * Holds the count exactly as the server sent it, as a string. Nothing checks it against the
     * number of entries in apduList.
     */
    public String apduCount;

    public String nextStep;

    public String orderNo;

    public String getApduCount() {
        return this.apduCount;
    }

    public final void parseHeader(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.has("header")) {
                JSONObject header = jsonObject.getJSONObject("header");
                if (header != null) {
                    // A missing header is not an error. A header without srcTranID makes getString
                    // throw, which sets returnCode to -99, so readResponse skips the success
                    // parse.
                    String srcTransationId = header.getString("srcTranID");
                    setSrcTranID(srcTransationId);
                    dataBuilder.append("srcTranId=").append(srcTransationId);
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "ServerAccessRechargeTask getSrcTransationId, JSONException");
            returnCode = -99;
        }
    }

    public final void parseSuccessResponse(JSONObject jsonObject) {
        try {
            setTransactionId(JSONHelper.optString(jsonObject, "transactionid"));
            dataBuilder.append(" transactionid=").append(JSONHelper.optString(jsonObject, "transactionid"));
            // Only a positive interval is stored. 0 or a negative value leaves invokeIntervalTime
            // and the log unchanged.
            int invokeIntervalTime = JSONHelper.optInt(jsonObject, "invokeIntervalTime");
            if (invokeIntervalTime > 0) {
                dataBuilder.append(" invokeIntervalTime=").append(invokeIntervalTime);
                setInvokeIntervalTime(invokeIntervalTime);
            }
            JSONArray apduArray = null;
            if (jsonObject != null && jsonObject.has("apduCount")) {
                setApduCount(JSONHelper.optString(jsonObject, "apduCount"));
            }
            // If apduList is present but is not a JSON array, getJSONArray throws. The transaction
            // id and interval set above stay set while returnCode becomes -99.
            if (jsonObject != null && jsonObject.has("apduList")) {
                apduArray = jsonObject.getJSONArray("apduList");
            }
            if (jsonObject != null && jsonObject.has("nextStep")) {
                setNextStep(JSONHelper.optString(jsonObject, "nextStep"));
                dataBuilder.append(" nextStep=").append(JSONHelper.optString(jsonObject, "nextStep"));
            }

            if (apduArray != null) {
                List<ServerAccessAPDU> apdus = new ArrayList<>();
                int apduCountInt = apduArray.length();
                for (int i = 0; i < apduCountInt; i++) {
                    JSONObject apduObject = apduArray.getJSONObject(i);
                    ServerAccessAPDU apdu = ServerAccessAPDU.buildFromJson(apduObject);
                    // Entries that buildFromJson rejects are dropped. For example, three entries
                    // with one rejected give a list of two.
                    if (apdu != null) {
                        apdus.add(apdu);
                    }
                }
                setApduList(apdus);
                dataBuilder.append(" apduList=").append(apdus);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "ServerAccessRechargeTask readSuccessResponse, JSONException");
            returnCode = -99;
        }
    }

    public void readResponse(JSONObject jsonObject) {
        parseHeader(jsonObject);
        if (jsonObject != null && jsonObject.has("errorInfo")) {
            ErrorInfo errorInfo = null;
            try {
                errorInfo = ErrorInfo.buildFromJson(jsonObject.getJSONObject("errorInfo"));
            } catch (JSONException e) {
                LogC.error(TAG, "ServerAccessRechargeTask readSuccessResponse, JSONException");
                returnCode = -99;
            }
            // Runs even when building failed. In that case a null ErrorInfo is stored and
            // returnCode is already -99.
            setErrorInfo(errorInfo);
            dataBuilder.append(" setErrorInfo=").append(errorInfo);
        }
        if (returnCode == 0) {
            parseSuccessResponse(jsonObject);
        }
        // Checked again because parseSuccessResponse may have set returnCode to -99. Only a reply
        // that parsed without a JSONException clears the recharge-failure record for orderNo.
        if (returnCode == 0) {
            WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).deleteTrafficCardRechargeFail(orderNo);
        }
        // The summary line is written only when LogUtil reports a non-debug build.
        if (!LogUtil.isDebugBuild()) {
            LogC.info(TAG, "ServerAccessRechargeTask readSuccessResponse, commander= extract.amount returnCode= "
                    + returnCode + " returnDesc= " + getResultDesc() + " dataObject: " + dataBuilder.toString());
        }
    }

    public void setApduCount(String apduCount) {
        this.apduCount = apduCount;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * How long the server asks the client to wait before calling again, in its own unit.
     */
    private int invokeIntervalTime;

    public void setInvokeIntervalTime(int invokeIntervalTime) {
        this.invokeIntervalTime = invokeIntervalTime;
    }
}
