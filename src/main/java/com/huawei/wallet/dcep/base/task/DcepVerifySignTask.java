/*
 * Sends a signature-verification request over the HttpConnTask machinery and keeps only the
 * numeric returnCode of the reply in a DcepSignVerifyResponse. The request body comes from
 * createRequestData with the task's context; readSuccessResponse maps a missing body to -1 and
 * unparseable JSON to -99, and no other field of the reply is read.
 */
package com.huawei.wallet.dcep.base.task;

import android.content.Context;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.request.DcepSignVerifyRequest;
import com.huawei.wallet.dcep.base.response.DcepSignVerifyResponse;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DcepVerifySignTask extends HttpConnTask<DcepSignVerifyResponse, DcepSignVerifyRequest>
{
    public static final String TAG;

    static {
        TAG = "DcepVerifySignTask";
    }

    public DcepVerifySignTask(final Context context, final String s, final Map<String, String> map) {
        super(context, s, 2, map, null);
    }

    @Override
    public void onReportEvent(final String s, final String s2, final String s3, final String s4, final String s5, final String s6) {
    }

    @Override
    public String prepareRequestStr(final DcepSignVerifyRequest dcepSignVerifyRequest) {
        // Unlike the two query tasks, which call createRequestStr, this request needs the task's
        // mContext to build its body.
        return dcepSignVerifyRequest.createRequestData(this.mContext).toString();
    }

    @Override
    public DcepSignVerifyResponse readErrorResponse(final int returnCode) {
        final DcepSignVerifyResponse dcepSignVerifyResponse = new DcepSignVerifyResponse();
        dcepSignVerifyResponse.setReturnCode(returnCode);
        return dcepSignVerifyResponse;
    }

    @Override
    public DcepSignVerifyResponse readSuccessResponse(final String s) {
        final DcepSignVerifyResponse dcepSignVerifyResponse = new DcepSignVerifyResponse();
        if (s == null) {
            dcepSignVerifyResponse.setReturnCode(-1);
            return dcepSignVerifyResponse;
        }
        try {
            // Unlike the query tasks, the JSONException path sets no resultDesc; only the code -99
            // tells it apart.
            dcepSignVerifyResponse.setReturnCode(JSONHelper.getInt(new JSONObject(s), "returnCode"));
            return dcepSignVerifyResponse;
        }
        catch (JSONException ex) {
            LogC.e(DcepVerifySignTask.TAG, "readSuccessResponse, JSONException");
            dcepSignVerifyResponse.setReturnCode(-99);
            return dcepSignVerifyResponse;
        }
    }
}
