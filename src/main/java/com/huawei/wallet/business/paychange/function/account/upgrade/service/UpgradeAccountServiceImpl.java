/*
 * Sends an account-upgrade request to the server and returns the parsed reply. upgradeAccount
 * marks the request as needing access-token auth, looks up the server address for the
 * "coin.account.upgrade" command under "PayChange", passes both to HttpRestClientRequest and
 * parses the reply as UpgradeAccountResponse. Its start and end log lines carry processPrefix,
 * which setProcessPrefix builds and resetProcessPrefix clears to empty, so set the prefix before
 * the call for its logs to be tagged.
 */
package com.huawei.wallet.business.paychange.function.account.upgrade.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.upgrade.request.UpgradeAccountRequest;
import com.huawei.wallet.business.paychange.function.account.upgrade.response.UpgradeAccountResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class UpgradeAccountServiceImpl extends CommonCardServer implements UpgradeAccountService {
    public static final String TAG = "UpgradeAccount";

    /**
     * Stores the caller's first prefix; processPrefix is derived from it and is the one used in
     * log lines.
     */
    public String basePrefix="";

    public String processPrefix="";

    public UpgradeAccountServiceImpl(Context context) {
        super(context);
    }


    @Override
    public UpgradeAccountResponse upgradeAccount(UpgradeAccountRequest request) {
        LogPayChange.logWarn(TAG, processPrefix+"upgrade account start", false);

        // The flag lives on the request object that HttpRestClientRequest receives on the next
        // lines.
        request.setNeedAccessTokenAuth(true);
        String serviceServer = getServerAddress("coin.account.upgrade", "PayChange");

        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, "coin.account.upgrade", mContext, serviceServer);
        UpgradeAccountResponse response = httpRestClientRequest.doRestClientRequest(UpgradeAccountResponse.class);

        LogPayChange.logWarn(TAG, processPrefix+"upgrade account end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        basePrefix="";
        processPrefix="";
    }

    @Override
    public void setProcessPrefix(String prefixOne, String prefixTwo) {
        this.basePrefix=prefixOne;
        // prefixTwo is not used; for example prefixOne "Bind|" gives processPrefix
        // "Bind|UpgradeAccount|".
        this.processPrefix=basePrefix+"UpgradeAccount|";
    }
}
