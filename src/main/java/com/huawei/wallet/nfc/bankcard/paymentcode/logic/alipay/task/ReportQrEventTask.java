/*
 * Reports a set of QR-code events to the wallet server with the "post.events.qr" command and
 * returns a plain CardServerBaseResponse. prepareRequestStr builds a header, and createDataStr
 * puts the header and the events together into one data object. The result is wrapped with the
 * merchant id and RSA key index into the request string. Error codes are mapped by
 * readErrorResponse, and successful replies are parsed only by the shared resolveResponse, since
 * makeResponseData adds nothing.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.request.ReportQrEventsRequest;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportQrEventTask extends BaseWalletTask<CardServerBaseResponse, ReportQrEventsRequest> {
    public ReportQrEventTask(Context ctx, String serviceUrl) {
        super(ctx, serviceUrl);
    }

    @Override
    protected String prepareRequestStr(ReportQrEventsRequest reportRequest) {
        // Only a null request is rejected here; the transaction id and merchant id are passed on
        // without checks.
        if (reportRequest == null) {
            LogC.i("ReportQrEventTask", "prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject headerStr = JSONHelper.createHeaderStr(reportRequest.getSrcTransactionID(), "post.events.qr",
                reportRequest.getIsNeedServiceTokenAuth());
        JSONObject dataStr = createDataStr(headerStr, reportRequest);
        return JSONHelper.createRequestStr(reportRequest.getMerchantID(), reportRequest.getRsaKeyIndex(), dataStr,
                this.mContext);
    }

    private JSONObject createDataStr(JSONObject headerStr, ReportQrEventsRequest reportRequest) {
        if ((headerStr == null) || reportRequest == null) {
            return null;
        }
        LogC.i("ReportQrEventTask", "createDataStr headerStr : ", false);
        JSONObject dataStr = null;
        try {
            Set<Map<String, String>> events = reportRequest.getEvents();
            // A null or empty event set gives a null data object, which is still passed to
            // createRequestStr.
            if ((events == null) || events.isEmpty()) {
                return null;
            }
            dataStr = new JSONObject();
            dataStr.put("header", headerStr);
            // The set is turned into a JSON array, and each string map becomes one JSON object in
            // the order the set iterates.
            dataStr.put("events", new JSONArray(events));
        } catch (JSONException e) {
            LogC.e("ReportQrEventTask", "createDataStr, params invalid.", e, true);
        }
        return dataStr;
    }

    @Override
    protected CardServerBaseResponse readErrorResponse(int netError) {
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = netError;
        if (-1 == netError) {
            response.returnCode = -1;
        } else if (-3 == netError) {
            response.returnCode = 1;
        } else if (-2 == netError) {
            response.returnCode = -2;
        }
        LogC.i("ReportQrEventTask", "report qr event, returnCode = " + response.returnCode, false);
        return response;
    }

    @Override
    protected CardServerBaseResponse readSuccessResponse(String respStr) {
        LogC.i("ReportQrEventTask", "ReportQrEventResponse readSuccessResponse response str : ", true);
        CardServerBaseResponse response = new CardServerBaseResponse();
        resolveResponse(response, respStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject)
            throws JSONException {
    }

    @Override
    public int getErrorLogConstant() {
        return 907125132;
    }

    @Override
    public String getTag() {
        return "ReportQrEventTask ";
    }
}
