/*
 * Sends an entrance-control request over the HttpConnTask machinery and turns the JSON reply into
 * a DcepEntranceControlResponse holding a return code and a list of per-issuer flags.
 * prepareRequestStr serialises the request, readErrorResponse builds a result from a bare return
 * code, and readSuccessResponse builds one from a reply body. readSuccessResponse reads returnCode
 * and passes the issuerFlags text to parseIssuerFlags, which decodes it as a JSON array of objects
 * carrying issuerId and flag.
 */
package com.huawei.wallet.dcep.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.model.IssuerControlInfo;
import com.huawei.wallet.dcep.base.request.DcepEntranceControlRequest;
import com.huawei.wallet.dcep.base.response.DcepEntranceControlResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DcepEntranceControlTask extends HttpConnTask<DcepEntranceControlResponse, DcepEntranceControlRequest> {
    public static final String TAG;

    static {
        TAG = "DcepEntranceControlTask";
    }

    public DcepEntranceControlTask(final Context context, final String s, final Map<String, String> map) {
        super(context, s, 2, map, null);
    }

    /**
     * Returns a fresh empty list, never null, when the text is null or empty.
     */
    public final List<IssuerControlInfo> parseIssuerFlags(final String issuerFlags) {
        if (TextUtils.isEmpty(issuerFlags)) {
            LogC.e(DcepEntranceControlTask.TAG, "issuerFlags is empty");
            return new ArrayList<IssuerControlInfo>();
        }
        final ArrayList<IssuerControlInfo> list = new ArrayList<IssuerControlInfo>();
        try {
            final JSONArray jsonArray = new JSONArray(issuerFlags);
            // Entries keep array order; an element that is not an object throws and ends the loop,
            // so the list keeps only the entries parsed before it.
            for (int i = 0; i < jsonArray.length(); ++i) {
                final IssuerControlInfo issuerControlInfo = new IssuerControlInfo();
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    issuerControlInfo.setIssuerId(JSONHelper.getString(jsonObject, "issuerId"));
                    issuerControlInfo.setFlag(JSONHelper.getInt(jsonObject, "flag"));
                    list.add(issuerControlInfo);
                }
            }
        }
        catch (JSONException ex) {
            // The error is logged and swallowed here, so a bad issuerFlags value never changes the
            // response's returnCode; callers just get a shorter or empty list.
            LogC.e(DcepEntranceControlTask.TAG, "parseIssuerFlags, JSONException");
        }
        return list;
    }

    /**
     * Empty override: this task reports no events.
     */
    @Override
    public void onReportEvent(final String s, final String s2, final String s3, final String s4, final String s5, final String s6) {
    }

    @Override
    public String prepareRequestStr(final DcepEntranceControlRequest dcepEntranceControlRequest) {
        return dcepEntranceControlRequest.createRequestStr().toString();
    }

    @Override
    public DcepEntranceControlResponse readErrorResponse(final int returnCode) {
        final DcepEntranceControlResponse dcepEntranceControlResponse = new DcepEntranceControlResponse();
        dcepEntranceControlResponse.setReturnCode(returnCode);
        return dcepEntranceControlResponse;
    }

    @Override
    public DcepEntranceControlResponse readSuccessResponse(final String json) {
        final DcepEntranceControlResponse dcepEntranceControlResponse = new DcepEntranceControlResponse();
        // -1 marks a missing body, distinct from -99 for a body that is not valid JSON.
        if (json == null) {
            dcepEntranceControlResponse.setReturnCode(-1);
            return dcepEntranceControlResponse;
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            dcepEntranceControlResponse.setReturnCode(JSONHelper.getInt(jsonObject, "returnCode"));
            dcepEntranceControlResponse.setIssuerControlInfos(this.parseIssuerFlags(JSONHelper.getString(jsonObject, "issuerFlags")));
        }
        catch (JSONException ex) {
            LogC.e(DcepEntranceControlTask.TAG, "readSuccessResponse, JSONException");
            dcepEntranceControlResponse.setReturnCode(-99);
            dcepEntranceControlResponse.setResultDesc("JSONException");
        }
        return dcepEntranceControlResponse;
    }
}
