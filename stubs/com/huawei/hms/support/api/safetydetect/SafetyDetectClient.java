// Stand-in for the mobile-services SDK's safety-detect client. The service is not rebuilt: every
// check fails as not available.
package com.huawei.hms.support.api.safetydetect;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;

public class SafetyDetectClient {
    private static <T> Task<T> unavailable() {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "safety detect not available")));
        return source.getTask();
    }

    public Task<SysIntegrityResp> sysIntegrity(byte[] nonce, String appId) {
        return unavailable();
    }

    public Task<RiskTokenResponse> getRiskToken() {
        return unavailable();
    }

    public Task<Void> initAntiFraud(String appId) {
        return unavailable();
    }

    public Task<Void> releaseAntiFraud() {
        return unavailable();
    }

    /** Answer of getRiskToken (never given here). */
    public static class RiskTokenResponse {
        private String riskToken;

        public String getRiskToken() {
            return riskToken;
        }
    }
}
