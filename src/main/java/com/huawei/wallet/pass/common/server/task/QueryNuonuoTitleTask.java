/*
 * Builds and parses requests to the search.invoice.name service, which looks up invoice titles by
 * keyword. prepareRequestStr builds a header from the request's transaction id and auth flag.
 * createDataJson wraps that header with the keyword, and the body goes to
 * JSONHelper.createRequestStr together with the merchant id and key index. A successful reply
 * string goes to the inherited resolveResponse, and makeResponseData turns the invoiceNameList
 * array into InvoiceName objects through parseInvoiceName. An error code is stored on the response
 * unchanged.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.model.InvoiceName;
import com.huawei.wallet.pass.common.server.request.NuonuoTitleRequest;
import com.huawei.wallet.pass.common.server.response.NuonuoTitleResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryNuonuoTitleTask extends BaseWalletTask<NuonuoTitleResponse, NuonuoTitleRequest> {
    public static final String SEARCH_INVOICE_NAME_SERVICE = "search.invoice.name";
    public static final String LOG_TAG = "Pass:NuoTitleTask";
    /**
     * Passed as both numeric arguments of the four-argument super constructor; the other tasks
     * here call the two-argument super constructor instead.
     */
    public static final int TIMEOUT_MS = 2000;

    public QueryNuonuoTitleTask(Context context, String str) {
        super(context, str, TIMEOUT_MS, TIMEOUT_MS);
    }

    @Override
    public String prepareRequestStr(NuonuoTitleRequest nuonuoTitleRequest) {
        JSONObject headerObject = JSONHelper.createHeaderObject(nuonuoTitleRequest.getSrcTransactionID(),
            SEARCH_INVOICE_NAME_SERVICE, nuonuoTitleRequest.getIsNeedServiceTokenAuth());

        JSONObject dataObject = createDataJson(headerObject, nuonuoTitleRequest);
        return JSONHelper.createRequestStr(nuonuoTitleRequest.getMerchantID(), nuonuoTitleRequest.getRsaKeyIndex(),
            dataObject, mContext);
    }

    @Override
    public NuonuoTitleResponse readErrorResponse(int i) {
        NuonuoTitleResponse nuonuoTitleResponse = new NuonuoTitleResponse();
        // The code is stored as is, so -3 stays -3 here, unlike the remapping in QueryPassTask and
        // UpdatePassTask.
        nuonuoTitleResponse.setReturnCode(i);
        LogC.info(LOG_TAG, "request error errorCode=" + i, false);
        return nuonuoTitleResponse;
    }

    @Override
    public NuonuoTitleResponse readSuccessResponse(String str) {
        LogC.info(LOG_TAG, "readSuccessResponse", false);
        NuonuoTitleResponse nuonuoTitleResponse = new NuonuoTitleResponse();
        resolveResponse(nuonuoTitleResponse, str);
        return nuonuoTitleResponse;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject)
        throws JSONException {
        NuonuoTitleResponse nuonuoTitleResponse;
        // When handed another response type, a local object is filled instead, and the parsed data
        // is dropped when this call ends.
        if (cardServerBaseResponse instanceof NuonuoTitleResponse) {
            nuonuoTitleResponse = (NuonuoTitleResponse) cardServerBaseResponse;
        } else {
            nuonuoTitleResponse = new NuonuoTitleResponse();
        }
        // invoiceNameList is optional; when it is absent, the response's invoice names are left as
        // they were. getJSONArray and getJSONObject throw JSONException if the value or an element
        // is not of the expected JSON type, which leaves this method before returnDesc is set.
        if (jSONObject.has("invoiceNameList")) {
            JSONArray jsonArray = jSONObject.getJSONArray("invoiceNameList");
            if (jsonArray != null) {
                // Presized to the array length because at most one entry is added per element; an
                // empty array yields an empty list, not an unset field.
                ArrayList<InvoiceName> arrayList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        arrayList.add(parseInvoiceName(jsonObject));
                    }
                }
                nuonuoTitleResponse.setInvoiceNames(arrayList);
            }
        }
        // returnDesc is read whether or not invoiceNameList was present.
        nuonuoTitleResponse.setReturnDesc(JSONHelper.getStringValue(jSONObject, "returnDesc"));
    }

    public final JSONObject createDataJson(JSONObject jSONObject, NuonuoTitleRequest nuonuoTitleRequest) {
        // Without a header no body is built, so null is returned; the same happens when a put
        // throws.
        if (jSONObject == null) {
            return null;
        }
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("header", jSONObject);
            jSONObject2.put("keyword", nuonuoTitleRequest.getKeyword());
            return jSONObject2;
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "createDataStr, params invalid.", false);
            return null;
        }
    }

    /**
     * Copies code, name and name_length in that order, each only if its key exists, all as
     * strings. If a getString throws, the remaining keys are skipped, but the partly filled
     * InvoiceName is still returned, so the caller always gets a non-null object.
     */
    public final InvoiceName parseInvoiceName(JSONObject jsonObject) {
        InvoiceName invoiceName = new InvoiceName();
        try {
            if (jsonObject.has("code")) {
                invoiceName.setCode(jsonObject.getString("code"));

            }

            if (jsonObject.has("name")) {
                invoiceName.setName(jsonObject.getString("name"));

            }
            if (jsonObject.has("name_length")) {
                invoiceName.setNameLength(jsonObject.getString("name_length"));

            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, " QueryNuonuoTitleTask parseJsonToInvoiceName : parsing Json error ", false);
        }
        return invoiceName;
    }
}
