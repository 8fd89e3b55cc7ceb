/*
 * Queries the wallet server for marketing configuration through one REST path under the
 * VirtualCard service. Each call builds a new task and request and returns the task's response
 * without caching it.
 */
package com.huawei.wallet.newmessage.server;

import android.content.Context;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.newmessage.server.request.QueryPPSMarketingConfigRequest;
import com.huawei.wallet.newmessage.server.response.QueryPPSMarketingConfigResponse;
import com.huawei.wallet.newmessage.server.task.QueryPPSMarketingConfigTask;

public class PPSMarketingConfigServer {
    public static final String logTag = PPSMarketingConfigServer.class.getSimpleName();
    public static final String queryMarketingConfigPath = "api/v1/client/queryPPSMarketingConfig";
    public Context context;

    public PPSMarketingConfigServer(Context context) {
        this.context = context;
    }

    /**
     * Sends a request with no fields set, unlike queryMarketingConfigByType.
     */
    public QueryPPSMarketingConfigResponse queryMarketingConfig() {
        HttpConnTask<QueryPPSMarketingConfigResponse, QueryPPSMarketingConfigRequest> task = new QueryPPSMarketingConfigTask(this.context, AddressNameMgr.getInstance().getRestfulAddress(queryMarketingConfigPath, "VirtualCard", null, this.context));
        QueryPPSMarketingConfigRequest request = new QueryPPSMarketingConfigRequest();
        return task.processTask(request);
    }

    /**
     * Uses the same endpoint as queryMarketingConfig, but the request carries mainService and
     * cardType as given.
     */
    public QueryPPSMarketingConfigResponse queryMarketingConfigByType(String mainService, String cardType) {
        HttpConnTask<QueryPPSMarketingConfigResponse, QueryPPSMarketingConfigRequest> task = new QueryPPSMarketingConfigTask(this.context, AddressNameMgr.getInstance().getRestfulAddress(queryMarketingConfigPath, "VirtualCard", null, this.context));
        QueryPPSMarketingConfigRequest request = new QueryPPSMarketingConfigRequest();
        request.setMainService(mainService);
        request.setCardType(cardType);
        return task.processTask(request);
    }
}
