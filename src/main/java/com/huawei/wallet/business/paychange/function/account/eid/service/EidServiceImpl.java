/*
 * Sends an eID upload over REST. uploadEid looks up the server address for the command under
 * PayChange, builds an HttpRestClientRequest with the request, command, context and address, and
 * returns the reply parsed as EidUploadResponse. setProcessPrefix sets the prefix on the start and
 * end log lines, so call it before uploadEid if those lines should carry it.
 */
package com.huawei.wallet.business.paychange.function.account.eid.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.account.eid.request.EidUploadRequest;
import com.huawei.wallet.business.paychange.function.account.eid.response.EidUploadResponse;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class EidServiceImpl extends CommonCardServer implements EidService {
    public static final String TAG = "EidServiceImpl";
    public String processPrefix = "";
    /**
     * Empty until setProcessPrefix runs, so until then log lines begin with the bare message.
     */
    public String logPrefix = "";

    public EidServiceImpl(Context context) {
        super(context);
    }

    public EidServiceImpl(Context context, String str) {
        super(context, str);
    }

    @Override // com.huawei.wallet.business.paychange.function.account.eid.service.EidService
    public EidUploadResponse uploadEid(EidUploadRequest eidUploadRequest) {
        LogPayChange.logInfo(TAG, this.logPrefix + "upload eid start", false);
        String serverAddress = getServerAddress("coin.account.eid.upload", "PayChange");
        // The same command string picks the server address and names the REST request.
        EidUploadResponse eidUploadResponse = new HttpRestClientRequest(eidUploadRequest, "coin.account.eid.upload", this.mContext, serverAddress).doRestClientRequest(EidUploadResponse.class);
        LogPayChange.logInfo(TAG, this.logPrefix + "upload eid end", false);
        return eidUploadResponse;
    }

    @Override
    public void resetProcessPrefix() {
    }

    @Override
    public void setProcessPrefix(String str, String str2) {
        this.processPrefix = str;
        // Example: the prefix "P1|" gives the log line "P1|EidServiceImpl|upload eid start".
        this.logPrefix = this.processPrefix + "EidServiceImpl|";
    }
}
