/*
 * Declares the network operations of the ad kit: fetching app configuration, building and posting
 * ad content requests, reporting events and third-party data, and querying install authorisation,
 * permissions and bidding reports. Results come back in three forms: typed response beans, a
 * Response wrapper around a bean or raw String, or nothing in the case of sendAdPreReq. The
 * AdContentReq returned by buildAdContentReq is the same type the postAdContentReq methods accept.
 * createSourceFetcher is the one member that returns a helper object rather than a server result.
 */
package com.huawei.openalliance.ad.ppskit;

import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.beans.inner.BaseAdReqParam;
import com.huawei.openalliance.ad.ppskit.beans.metadata.AdEvent;
import com.huawei.openalliance.ad.ppskit.beans.metadata.AdTimeStatistics;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentReq;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.AdPreReq;
import com.huawei.openalliance.ad.ppskit.beans.server.AppConfigRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.BiddingReportRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.EventReportRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.InstallAuthReq;
import com.huawei.openalliance.ad.ppskit.beans.server.InstallAuthRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.PermissionRsp;
import com.huawei.openalliance.ad.ppskit.beans.server.ThirdReportRsp;
import com.huawei.openalliance.ad.ppskit.net.http.Response;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceFetcher;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;

import java.util.List;
import java.util.Map;

public interface AdRequestApi {

    /**
     * Returns the config response paired with a String, so callers read the bean from first and
     * the String from second.
     */
    Pair<AppConfigRsp, String> requestAppConfig(String clientId, String version, AdRequestInfo req);

    AdContentReq buildAdContentReq(String channel, int reqType, AdSlotParam slotParam, String imeiTag);

    EventReportRsp reportEvents(String timestamp, List<AdEvent> events);

    InstallAuthRsp requestInstallAuth(InstallAuthReq req);

    PermissionRsp requestPermissions(String param1, String param2, String param3, String param4, String param5, int type, int flag);

    ThirdReportRsp reportThirdParty(String clientId, String userId);

    /**
     * Combines the slot parameters with timing inputs (a start time, a list of times and an
     * AdTimeStatistics), a retry flag and a timeout, and wraps the AdContentRsp in a Response.
     */
    Response<AdContentRsp> requestAdContent(String url, String content, int reqType, AdSlotParam slotParam, List<String> sponsorList, List<String> eventList, List<String> showEventList, String osVersion, long startTime, List<Long> timeList, AdTimeStatistics stats, boolean retry, int timeout, BaseAdReqParam baseParam);

    Response<String> postAdContentReq(String clientId, String token, AdContentReq req);

    Response<String> postAdContentReqWithRetry(String param1, String param2, AdContentReq req, List<String> impressionList, int retryCount);

    Response<String> postAdContentRsp(String param1, String param2, AdContentRsp rsp, List<String> reportList, int retryCount, List<String> timeList);

    SourceFetcher createSourceFetcher(SourceParam sourceParam);

    /**
     * Results are keyed by Integer, so callers look up each AdContentRsp by that key rather than
     * by position in urlList.
     */
    Map<Integer, AdContentRsp> requestAdContents(String param1, String param2, String param3, long timestamp, List<String> urlList);

    /**
     * Returns void, so the caller gets no result or status back from this call.
     */
    void sendAdPreReq(String channel, String configId, AdPreReq req);

    BiddingReportRsp queryBiddingReport(String param1, String param2);

    InstallAuthRsp queryInstallAuth(InstallAuthReq req);
}
