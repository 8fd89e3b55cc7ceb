package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.AdRequestApi;
import com.huawei.openalliance.ad.ppskit.AdRequestInfo;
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

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The kit's requests to the ad server. No ad server is reachable from this app: every request
 * gets no response (null), so configurations stay as they are, no ad is served, and install
 * authorization is refused.
 */
public final class ConfigRequestHandler implements AdRequestApi {
    private static final String TAG = "ConfigRequestHandler";

    private static ConfigRequestHandler instance;

    private ConfigRequestHandler() {
    }

    public static synchronized ConfigRequestHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigRequestHandler();
        }
        return instance;
    }

    private static <T> T noServer(String request) {
        AdLogger.info(TAG, "%s: ad server not available", request);
        return null;
    }

    @Override
    public Pair<AppConfigRsp, String> requestAppConfig(String clientId, String version, AdRequestInfo req) {
        return noServer("requestAppConfig");
    }

    @Override
    public AdContentReq buildAdContentReq(String channel, int reqType, AdSlotParam slotParam, String imeiTag) {
        return new AdContentReq();
    }

    @Override
    public EventReportRsp reportEvents(String timestamp, List<AdEvent> events) {
        return noServer("reportEvents");
    }

    @Override
    public InstallAuthRsp requestInstallAuth(InstallAuthReq req) {
        return noServer("requestInstallAuth");
    }

    @Override
    public PermissionRsp requestPermissions(String param1, String param2, String param3, String param4, String param5,
            int type, int flag) {
        return noServer("requestPermissions");
    }

    @Override
    public ThirdReportRsp reportThirdParty(String clientId, String userId) {
        return noServer("reportThirdParty");
    }

    @Override
    public Response<AdContentRsp> requestAdContent(String url, String content, int reqType, AdSlotParam slotParam,
            List<String> sponsorList, List<String> eventList, List<String> showEventList, String osVersion,
            long startTime, List<Long> timeList, AdTimeStatistics stats, boolean retry, int timeout,
            BaseAdReqParam baseParam) {
        return noServer("requestAdContent");
    }

    @Override
    public Response<String> postAdContentReq(String clientId, String token, AdContentReq req) {
        return noServer("postAdContentReq");
    }

    @Override
    public Response<String> postAdContentReqWithRetry(String param1, String param2, AdContentReq req,
            List<String> impressionList, int retryCount) {
        return noServer("postAdContentReqWithRetry");
    }

    @Override
    public Response<String> postAdContentRsp(String param1, String param2, AdContentRsp rsp, List<String> reportList,
            int retryCount, List<String> timeList) {
        return noServer("postAdContentRsp");
    }

    @Override
    public SourceFetcher createSourceFetcher(SourceParam sourceParam) {
        return noServer("createSourceFetcher");
    }

    @Override
    public Map<Integer, AdContentRsp> requestAdContents(String param1, String param2, String param3, long timestamp,
            List<String> urlList) {
        AdLogger.info(TAG, "requestAdContents: ad server not available");
        return Collections.emptyMap();
    }

    @Override
    public void sendAdPreReq(String channel, String configId, AdPreReq req) {
        noServer("sendAdPreReq");
    }

    @Override
    public BiddingReportRsp queryBiddingReport(String param1, String param2) {
        return noServer("queryBiddingReport");
    }

    @Override
    public InstallAuthRsp queryInstallAuth(InstallAuthReq req) {
        return noServer("queryInstallAuth");
    }
}
