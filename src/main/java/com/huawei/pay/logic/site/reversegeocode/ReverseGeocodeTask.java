/*
 * Runs a reverse geocode call through HttpConnTask: the request is sent as its JSON string, and
 * each outcome is passed to LocationReportUtil with the value 2 and this task's reportId. Unlike
 * the other two site tasks, its constructor also sets reportCommander to a fixed service path.
 */
package com.huawei.pay.logic.site.reversegeocode;

import android.content.Context;

import com.huawei.pay.logic.location.report.LocationReportUtil;
import com.huawei.pay.logic.site.SiteDataParseUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;

public class ReverseGeocodeTask extends HttpConnTask<ReverseGeocodeResponse, ReverseGeocodeRequest> {
    public static final String TAG = "ReverseGeocodeTask";
    public String reportId;

    /**
     * ReverseGeocodeTask construction
     * @param context   context
     * @param commander commander
     * @param reportId  reportId
     */
    public ReverseGeocodeTask(Context context, String commander, String reportId) {
        super(context, commander);
        this.reportId = reportId;
        // Assigned after super(context, commander), so once construction ends this path is the
        // value held, whatever commander was passed.
        this.reportCommander = "mapApi/v1/siteService/reverseGeocode";
    }

    @Override
    public String prepareRequestStr(ReverseGeocodeRequest request) {
        return request.toJson();
    }

    @Override
    public ReverseGeocodeResponse readErrorResponse(int errorCode) {
        LogC.error(TAG, "readErrorResponse readErrorResponse:" + errorCode);
        LocationReportUtil.reportLocationSource(2, reportId, errorCode);
        // Errors produce no response object, so the caller gets null.
        return null;
    }

    @Override
    public ReverseGeocodeResponse readSuccessResponse(String responseStr) {
        LogC.info(TAG, "readSuccessResponse");
        ReverseGeocodeResponse response = SiteDataParseUtil.parseReverseGeocodeResponse(responseStr);
        // A return code of "0" is reported as API success; any other code, null included, is
        // reported with the code itself.
        if ("0".equals(response.getReturnCode())) {
            LocationReportUtil.reportApiSuccess(2, reportId);
        } else {
            LocationReportUtil.reportLocationSourceInfo(2, reportId, response.getReturnCode());
        }
        return response;
    }

    @Override
    public void onReportEvent(String s, String s1, String s2, String s3, String s4, String s5) {

    }
}
