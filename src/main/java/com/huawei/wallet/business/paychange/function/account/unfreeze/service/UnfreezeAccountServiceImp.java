/*
 * Sends the account resume request to the server and returns the parsed reply. It resolves the
 * "PayChange" address for the resume command, posts the request through the REST client and
 * returns whatever the client yields; the presenter replaces a null result itself. The two prefix
 * fields are the only state: setProcessPrefix builds the prefix that starts each log line, and
 * resetProcessPrefix clears it.
 */
package com.huawei.wallet.business.paychange.function.account.unfreeze.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.unfreeze.common.UnfreezeAccountCmdConstant;
import com.huawei.wallet.business.paychange.function.account.unfreeze.request.UnfreezeAccountRequest;
import com.huawei.wallet.business.paychange.function.account.unfreeze.response.UnfreezeAccountResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class UnfreezeAccountServiceImp extends CommonCardServer implements UnfreezeAccountService {

    /**
     * TAG
     */
    public static final String TAG = "UnfreezeAccountServiceImp";

    /**
     * 父流程日志前缀
     */
    public String parentPrefix = "";

    /**
     * 自己日志前缀
     */
    public String processPrefix = "";

    public UnfreezeAccountServiceImp(Context context) {
        super(context);
    }

    @Override
    public UnfreezeAccountResponse unfreezeAccount(UnfreezeAccountRequest unfreezeRequste) {
        // Without an earlier setProcessPrefix call the prefix is empty, so log lines start with
        // the bare message.
        LogPayChange.logWarn(TAG, processPrefix + "unfreeze account start",false);

        String serverCmd = UnfreezeAccountCmdConstant.ACCOUNT_RESUME_CMD;
        // The server address is looked up again on every call from the command and the "PayChange"
        // key.
        String path = getServerAddress(serverCmd, "PayChange");
        HttpRestClientRequest resquest = new HttpRestClientRequest(unfreezeRequste, serverCmd, mContext, path);
        // The JSON reply is parsed into UnfreezeAccountResponse and returned without a null check.
        UnfreezeAccountResponse response = resquest.doRestClientRequest(UnfreezeAccountResponse.class);
        LogPayChange.logWarn(TAG, processPrefix + "unfreeze account end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Both prefixes are cleared, so later log lines carry no prefix.
        parentPrefix = "";
        processPrefix = "";
    }

    @Override
    public void setProcessPrefix(String parentProcessPrefix, String parentTransID) {
        this.parentPrefix = parentProcessPrefix;
        // Example: a parent prefix "A|" gives "A|UnfreezeAccountServiceImp|".
        processPrefix = parentPrefix + TAG + "|";
    }
}
