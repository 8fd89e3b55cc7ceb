/*
 * Connects the text search to HttpConnTask: the request is sent as its JSON string, and each
 * outcome is passed to LocationReportUtil with the value 3 and this task's reportId. A return code
 * of "0" is reported as success, and any other code is reported as it is.
 */
package com.huawei.pay.logic.site.searchbytext;

import android.content.Context;

import com.huawei.pay.logic.location.report.LocationReportUtil;
import com.huawei.pay.logic.site.SiteDataParseUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;

public class SearchByTextTask extends HttpConnTask<SearchByTextResponse, SearchByTextRequest> {
    public static final String TAG = "SearchByTextTask";
    public String reportId;

    /**
     * SearchByTextTask construction
     * @param context   context
     * @param commander commander
     * @param reportId  reportId
     */
    public SearchByTextTask(Context context, String commander, String reportId) {
        super(context, commander);
        this.reportId = reportId;
    }

    @Override
    public String prepareRequestStr(SearchByTextRequest request) {
        return request.toJson();
    }

    @Override
    public SearchByTextResponse readErrorResponse(int errorCode) {
        LogC.error(TAG, "readErrorResponse :" + errorCode);
        // A transport error gives a null response after the error code is reported.
        LocationReportUtil.reportLocationSource(3, reportId, errorCode);
        return null;
    }

    @Override
    public SearchByTextResponse readSuccessResponse(String responseStr) {
        LogC.info(TAG, "readSuccessResponse");
        // Parsing happens before the code check, and the parsed response is returned whether or
        // not its code is "0".
        SearchByTextResponse response = SiteDataParseUtil.parseSearchByTextResponse(responseStr);
        if ("0".equals(response.getReturnCode())) {
            LocationReportUtil.reportApiSuccess(3, reportId);
        } else {
            LocationReportUtil.reportLocationSourceInfo(3, reportId, response.getReturnCode());
        }
        return response;
    }

    /**
     * Empty override, so calling it with the six strings has no effect.
     */
    @Override
    public void onReportEvent(String s, String s1, String s2, String s3, String s4, String s5) {

    }
}
