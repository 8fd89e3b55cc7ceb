/*
 * Queries issuer display data over the HttpConnTask machinery and decodes the reply into a
 * DcepIssuerInfosQueryResponse carrying a return code and a list of DcepIssuerInfo entries.
 * readSuccessResponse parses the body as a JSON object, reads returnCode, and hands the
 * issuerInfos text to parseIssuerInfos, which reads it as a JSON array of objects with issuerId,
 * color and picVersion. readErrorResponse only records a return code, and onReportEvent does
 * nothing.
 */
package com.huawei.wallet.dcep.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.model.DcepIssuerInfo;
import com.huawei.wallet.dcep.base.request.DcepIssuerInfosQueryRequest;
import com.huawei.wallet.dcep.base.response.DcepIssuerInfosQueryResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DcepIssuerInfosQueryTask extends HttpConnTask<DcepIssuerInfosQueryResponse, DcepIssuerInfosQueryRequest>
{
    public static final String TAG;

    static {
        TAG = "DcepIssuerInfosQueryTask";
    }

    public DcepIssuerInfosQueryTask(final Context context, final String s, final Map<String, String> map) {
        super(context, s, 2, map, null);
    }

    /**
     * The list is created before the empty check, so the empty-input path and the exception path
     * both return this same list, empty or partly filled, never null.
     */
    public final List<DcepIssuerInfo> parseIssuerInfos(final String s) {
        final ArrayList<DcepIssuerInfo> list = new ArrayList<DcepIssuerInfo>();
        if (TextUtils.isEmpty(s)) {
            LogC.e(DcepIssuerInfosQueryTask.TAG, "parseIssuerInfos, issuerInfos is empty");
            return list;
        }
        try {
            final JSONArray jsonArray = new JSONArray(s);
            // Order follows the array; a non-object element throws and stops the loop, keeping
            // earlier entries, so an array of an object, a number and another object yields one
            // entry.
            for (int i = 0; i < jsonArray.length(); ++i) {
                final DcepIssuerInfo dcepIssuerInfo = new DcepIssuerInfo();
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {

                    dcepIssuerInfo.setIssuerId(JSONHelper.getString(jsonObject, "issuerId"));
                    dcepIssuerInfo.setColor(JSONHelper.getInt(jsonObject, "color"));
                    dcepIssuerInfo.setPicVersion(JSONHelper.getString(jsonObject, "picVersion"));

                    list.add(dcepIssuerInfo);
                }
            }
        }
        catch (JSONException ex) {
            LogC.e(DcepIssuerInfosQueryTask.TAG, "parseIssuerInfos, JSONException");
        }
        // Logged on every path past the empty check, including after a JSONException, so it shows
        // how many entries survived the parse.
        final StringBuilder sb = new StringBuilder();
        sb.append("parseIssuerInfos, issuerInfoList size: ");
        sb.append(list.size());
        LogC.i(DcepIssuerInfosQueryTask.TAG, sb.toString());
        return list;
    }

    @Override
    public void onReportEvent(final String s, final String s2, final String s3, final String s4, final String s5, final String s6) {
    }

    @Override
    public String prepareRequestStr(final DcepIssuerInfosQueryRequest request) {
        return request.createRequestStr().toString();
    }

    @Override
    public DcepIssuerInfosQueryResponse readErrorResponse(final int returnCode) {
        // Only the code is set; the issuer list is left as the response object's default.
        final DcepIssuerInfosQueryResponse dcepIssuerInfosQueryResponse = new DcepIssuerInfosQueryResponse();
        dcepIssuerInfosQueryResponse.setReturnCode(returnCode);
        return dcepIssuerInfosQueryResponse;
    }

    @Override
    public DcepIssuerInfosQueryResponse readSuccessResponse(final String json) {
        final DcepIssuerInfosQueryResponse dcepIssuerInfosQueryResponse = new DcepIssuerInfosQueryResponse();
        // A null body gives -1 and malformed JSON gives -99 with resultDesc "JSONException"; a bad
        // issuerInfos value alone leaves returnCode as read, because parseIssuerInfos catches its
        // own errors.
        if (json == null) {
            dcepIssuerInfosQueryResponse.setReturnCode(-1);
            return dcepIssuerInfosQueryResponse;
        }
        try {
            final JSONObject jsonObject = new JSONObject(json);
            dcepIssuerInfosQueryResponse.setReturnCode(JSONHelper.getInt(jsonObject, "returnCode"));
            dcepIssuerInfosQueryResponse.setIssuerInfos(this.parseIssuerInfos(JSONHelper.getString(jsonObject, "issuerInfos")));
        }
        catch (JSONException ex) {
            LogC.e(DcepIssuerInfosQueryTask.TAG, "readSuccessResponse, JSONException");
            dcepIssuerInfosQueryResponse.setReturnCode(-99);
            dcepIssuerInfosQueryResponse.setResultDesc("JSONException");
        }
        return dcepIssuerInfosQueryResponse;
    }
}
