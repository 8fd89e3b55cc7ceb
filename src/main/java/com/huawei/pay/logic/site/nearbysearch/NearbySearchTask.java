/*
 * Adapts HttpConnTask to the nearby search: the request is sent as its JSON string, and each
 * outcome is passed to LocationReportUtil with the value 4 and this task's reportId. A parsed
 * response whose return code is "0" is reported as success, and any other code is reported as it
 * is.
 */
package com.huawei.pay.logic.site.nearbysearch;

import android.content.Context;

import com.huawei.pay.logic.location.report.LocationReportUtil;
import com.huawei.pay.logic.site.SiteDataParseUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;

public class NearbySearchTask extends HttpConnTask<NearbySearchResponse, NearbySearchRequest> {
    public static final String TAG = "NearbySearchTask";
    public String reportId;

    /**
     * NearbySearchTask construction
     * @param context   context
     * @param commander commander
     * @param reportId  reportId
     */
    public NearbySearchTask(Context context, String commander, String reportId) {
        super(context, commander);
        this.reportId = reportId;
    }

    @Override
    public String prepareRequestStr(NearbySearchRequest request) {
        // Returns an empty string when serialisation failed.
        return request.toJson();
    }

    @Override
    public NearbySearchResponse readErrorResponse(int errorCode) {
        LogC.error(TAG, "readErrorResponse :" + errorCode);
        // On error nothing is parsed; the error code is reported and null is returned.
        LocationReportUtil.reportLocationSource(4, reportId, errorCode);
        return null;
    }

    @Override
    public NearbySearchResponse readSuccessResponse(String responseStr) {
        LogC.info(TAG, "readSuccessResponse");
        NearbySearchResponse response = SiteDataParseUtil.parseNearbySearchResponse(responseStr);
        // The comparison is on strings, so a null return code also takes the else branch.
        if ("0".equals(response.getReturnCode())) {
            LocationReportUtil.reportApiSuccess(4, reportId);
        } else {
            LocationReportUtil.reportLocationSourceInfo(4, reportId, response.getReturnCode());
        }
        return response;
    }

    @Override
    public void onReportEvent(String s, String s1, String s2, String s3, String s4, String s5) {

    }
}
