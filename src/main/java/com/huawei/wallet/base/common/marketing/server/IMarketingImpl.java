/*
 * Sends the up-info query to the wallet server and returns its parsed reply. queryUpInfo wraps the
 * caller's string in a QueryUpInfoRequest and hands it to a QueryUpInfoTask aimed at the wallet
 * server address; the task then builds, sends and decodes the call.
 */
package com.huawei.wallet.base.common.marketing.server;

import android.content.Context;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.base.common.marketing.server.impl.QueryUpInfoTask;
import com.huawei.wallet.base.common.marketing.server.request.QueryUpInfoRequest;
import com.huawei.wallet.base.common.marketing.server.response.QueryUpInfoResponse;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.overseas.OverSeasManager;

public class IMarketingImpl implements IMarketingManager {
    /**
     * Read from the shared pay context once, when the instance is built, and reused for every
     * query.
     */
    public Context context = PayCommonContext.getInstance().getContext();

    @Override // com.huawei.wallet.base.common.marketing.server.IMarketingManager
    public QueryUpInfoResponse queryUpInfo(String info) {
        // The target URL is the wallet server base address looked up by the overseas manager plus
        // the client-query path from AddressNameMgr.
        HttpConnTask<QueryUpInfoResponse, QueryUpInfoRequest> task = new QueryUpInfoTask(this.context, OverSeasManager.getInstance(this.context).getServerUrl("WALLET") + AddressNameMgr.getClientQuery());
        QueryUpInfoRequest request = new QueryUpInfoRequest();
        request.setQueryInfo(info);
        // Blocks in the task until the reply or an error response comes back.
        return task.processTask(request);
    }
}
