/*
 * Sends one marketing-config query: it resolves the endpoint URL for the API path under the
 * "VirtualCard" address group, fills a request with the phone model and no service-token check,
 * and hands it to QueryPPSMarketingConfigTask, returning the task's response directly to the
 * caller.
 */
package com.huawei.wallet.passcommon.business.pps.server;

import android.content.Context;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.business.pps.request.QueryPPSMarketingConfigRequest;
import com.huawei.wallet.passcommon.business.pps.response.QueryPPSMarketingConfigResponse;
import com.huawei.wallet.passcommon.business.pps.task.QueryPPSMarketingConfigTask;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class PPSMarketingConfigServer {
    /**
     * Relative path with no leading slash, used only to look up the full URL; the task keeps its
     * own copy with a leading slash for the JSON header.
     */
    public static final String queryConfigApiPath = "api/v1/client/queryPPSMarketingConfig";

    public Context context = null;

    public PPSMarketingConfigServer(Context context)
    {
        this.context = context;
    }

    public QueryPPSMarketingConfigResponse queryMarketingConfig()
    {
        String serviceUrl = AddressNameMgr.getInstance().getRestfulAddress(queryConfigApiPath, "VirtualCard", null, this.context);

        HttpConnTask<QueryPPSMarketingConfigResponse, QueryPPSMarketingConfigRequest> queryConfigTask = new QueryPPSMarketingConfigTask(
                this.context, serviceUrl);

        QueryPPSMarketingConfigRequest request = new QueryPPSMarketingConfigRequest();
        request.setTerminalType(PhoneDeviceUtil.getDefaultPhoneModel());
        // This flag is also copied into the JSON header that the task's prepareRequestStr builds.
        request.setIsNeedServiceTokenAuth(false);

        return queryConfigTask.processTask(request);
    }
}
