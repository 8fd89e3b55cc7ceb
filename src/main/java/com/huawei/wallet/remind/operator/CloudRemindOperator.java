/*
 * Sends one CloudRemindRequest to the cloud expiry remind endpoint and hands back the server's
 * response. The URL is resolved through CmdServer from the endpoint path, a service key and a
 * gateway prefix, using the application context. Reached as a lazily created singleton.
 */
package com.huawei.wallet.remind.operator;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.remind.model.CloudRemindRequest;
import com.huawei.wallet.remind.model.CloudRemindResponse;
import com.huawei.wallet.remind.task.CloudRemindTask;

public class CloudRemindOperator {
    public static final String TAG = "CloudRemindOperator";
    public static final byte[] lock = new byte[0];
    public static volatile CloudRemindOperator instance;

    public static CloudRemindOperator getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CloudRemindOperator();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new CloudRemindTask for each call, so tasks share no state, and returns the task's
     * response unchanged to the caller.
     */
    public CloudRemindResponse reportCloudRemind(CloudRemindRequest request) {
        LogC.info(TAG, "cloudRemind request begin");
        String url = CmdServer.getServerUrl(BaseCommonContext.getAppContext(),
                "/api/v1/client/reportExpireRemind", "WALLETPASSTRUST",
                "/app/gateway");
        CloudRemindResponse response = new CloudRemindTask(BaseCommonContext.getAppContext(),
                url).processTask(request);
        LogC.info(TAG, "cloudRemind request end");
        return response;
    }
}
