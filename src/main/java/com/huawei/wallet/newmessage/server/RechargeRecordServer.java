/*
 * Queries recharge order records from the wallet life service, either past a boundary time or as
 * one page keyed by an update time. Both queries take their address from resolveRechargeUrl, which
 * prefers a URL set through setServiceUrl over the address built from serviceBasePath and
 * rechargeOrderPath. Each call builds a new task and request, marks the request as needing service
 * token authentication and returns the task's response.
 */
package com.huawei.wallet.newmessage.server;

import android.content.Context;

import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.newmessage.server.request.QueryRechargeRecordRequest;
import com.huawei.wallet.newmessage.server.response.QueryRechargeRecordResponse;
import com.huawei.wallet.newmessage.server.task.QueryRechargeRecordTask;
import com.huawei.wallet.utils.StringUtil;

public class RechargeRecordServer {
    public static final String TAG = RechargeRecordServer.class.getSimpleName();
    public static final String rechargeOrderPath = "api/v1/client/queryRechargeOrder";
    public static final String serviceBasePath = "/WiseCloudWalletLifeService/";
    /**
     * Override URL; while it is null or empty, the default address is used.
     */
    public String TEST_RECHARGE_SERVER_URL = null;
    public Context mContext;

    public RechargeRecordServer(Context context) {
        this.mContext = context;
    }

    /**
     * Checks the override on every call, so a URL set later takes effect on the next query. The
     * default joins the two path constants into
     * /WiseCloudWalletLifeService/api/v1/client/queryRechargeOrder under the WALLETLIFE service.
     */
    public final String resolveRechargeUrl() {
        LogC.error(TAG, "&&&&&&&&&*************************************************");
        if (!StringUtil.isEmpty(this.TEST_RECHARGE_SERVER_URL, false)) {
            return this.TEST_RECHARGE_SERVER_URL;
        }
        return AddressNameMgr.getInstance().getRestfulAddress(serviceBasePath + rechargeOrderPath, "WALLETLIFE", null, this.mContext);
    }

    public QueryRechargeRecordResponse queryRechargeRecordsSince(String orderType, long boundaryTime) {
        HttpConnTask<QueryRechargeRecordResponse, QueryRechargeRecordRequest> task = new QueryRechargeRecordTask(this.mContext, resolveRechargeUrl());
        QueryRechargeRecordRequest request = new QueryRechargeRecordRequest();
        request.setQueryType(orderType);
        request.setBoundaryTime(boundaryTime);
        request.setIsNeedServiceTokenAuth(true);
        return task.processTask(request);
    }

    /**
     * perPage is sent as the page number and updateTime is passed through unchanged.
     */
    public QueryRechargeRecordResponse queryRechargeRecordsPage(String orderType, int perPage, String updateTime) {
        HttpConnTask<QueryRechargeRecordResponse, QueryRechargeRecordRequest> task = new QueryRechargeRecordTask(this.mContext, resolveRechargeUrl());
        QueryRechargeRecordRequest request = new QueryRechargeRecordRequest();
        request.setQueryType(orderType);
        request.setPageNumber(perPage);
        request.setUpdateTime(updateTime);
        request.setIsNeedServiceTokenAuth(true);
        return task.processTask(request);
    }

    /**
     * Setting null or an empty string makes resolveRechargeUrl fall back to the default address.
     */
    public void setServiceUrl(String url) {
        this.TEST_RECHARGE_SERVER_URL = url;
    }
}
