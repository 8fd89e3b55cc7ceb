/*
 * Sends the household-card requests of the white-card flow. Each public call builds a full
 * endpoint URL with buildServerUrl from a configured address name and a fixed path. It wraps that
 * URL in the matching task with the stored context and returns whatever processTask returns, so
 * the caller waits for the request to finish.
 */
package com.huawei.wallet.passcommon.business.whitecard.household;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.business.whitecard.household.request.ApplyCardRequest;
import com.huawei.wallet.passcommon.business.whitecard.household.request.CreateAgentClassGetTokenRequest;
import com.huawei.wallet.passcommon.business.whitecard.household.response.ApplyCardResponse;
import com.huawei.wallet.passcommon.business.whitecard.household.response.CreateAgentClassGetTokenResponse;
import com.huawei.wallet.passcommon.business.whitecard.household.task.ApplyCardTask;
import com.huawei.wallet.passcommon.business.whitecard.household.task.CreateAgentClassGetTokenTask;

public class HouseHoldServer {
    public static final String APP_GATEWAY_PATH = "/app/gateway";

    public static final String TAG = "HouseHoldServer";

    public final Context context;

    public HouseHoldServer(Context context) {
        this.context = context;
    }

    /**
     * Turns a configured address into an endpoint. If the address ends with gatewayPath, that text
     * is replaced by path; otherwise path is appended, which is also what an empty address gets.
     * Example: an address ending in /app/gateway with path /api/v1/client/createagentclass comes
     * out ending in /api/v1/client/createagentclass instead. replace swaps every occurrence of
     * gatewayPath, not only the trailing one. The address suffix is always added last.
     */
    public static String buildServerUrl(Context context, String path, String addressName, String gatewayPath) {
        AddressNameMgr.getInstance();
        String address = AddressNameMgr.getAddress(context, addressName);
        if (TextUtils.isEmpty(address) || !address.endsWith(gatewayPath)) {
            address = address + path;
        } else {
            address = address.replace(gatewayPath, path);
        }
        return address + AddressNameMgr.getAddressSuffix();
    }

    public ApplyCardResponse applyCardInstance(ApplyCardRequest applyCardRequest) {
        LogC.info(TAG, "[WhiteCard] applyCardInstance begin.", false);
        // Uses the WALLETPASSSPAGENT address, unlike applyOpenHwHouseHoldCard below, which uses
        // WALLETPASSCOMMON.
        ApplyCardResponse response = new ApplyCardTask(this.context, buildServerUrl(this.context, "/WiseCloudWalletPassSpAgentService/api/v1/client/applycardinstance", "WALLETPASSSPAGENT", APP_GATEWAY_PATH)).processTask(applyCardRequest);
        LogC.info(TAG, "[WhiteCard] applyCardInstance end.", false);
        return response;
    }

    public CreateAgentClassGetTokenResponse applyOpenHwHouseHoldCard(CreateAgentClassGetTokenRequest createAgentClassGetTokenRequest) {
        LogC.info(TAG, "[WhiteCard] applyOpenHwHouseHoldCard begin.", false);
        CreateAgentClassGetTokenResponse response = new CreateAgentClassGetTokenTask(this.context, buildServerUrl(this.context, "/api/v1/client/createagentclass", "WALLETPASSCOMMON", APP_GATEWAY_PATH)).processTask(createAgentClassGetTokenRequest);
        LogC.info(TAG, "[WhiteCard] applyOpenHwHouseHoldCard end.", false);
        return response;
    }
}
