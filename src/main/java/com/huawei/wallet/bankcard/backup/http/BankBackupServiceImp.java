/*
 * Sends the backup card list and delete requests to the card server and returns the parsed
 * responses to the caller. Each method resolves the server address from the command name and the
 * BankCard module, builds an HttpRestClientRequest with the request body and this context, and
 * turns the reply into the given response class. The prefix set through setProcessPrefix goes at
 * the front of each start and end log line. Setting it before a request ties those lines to the
 * caller's process, and resetProcessPrefix clears it again.
 */
package com.huawei.wallet.bankcard.backup.http;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.bankcard.backup.http.reponse.DeleteBackupResponse;
import com.huawei.wallet.bankcard.backup.http.reponse.QueryBackupListResponse;
import com.huawei.wallet.bankcard.backup.http.request.DeleteBackupRequest;
import com.huawei.wallet.bankcard.backup.http.request.QueryBackupListRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class BankBackupServiceImp extends CommonCardServer implements BankBackupService {
    public static final String TAG = "BankBackupServiceImp";
    /**
     * Put in front of every log line of the two requests; it stays empty until setProcessPrefix is
     * called.
     */
    public String logPrefix = "";
    public String processPrefix = "";

    public BankBackupServiceImp(Context context) {
        super(context);
    }

    @Override
    public QueryBackupListResponse queryBackupList(QueryBackupListRequest queryBackupListRequest) {
        LogC.infoWithFlag(TAG, this.logPrefix + "queryBackupList start.", false);
        // Has the same value as BankBackupCmd.CMD_GET_EXTRA_CARD_LIST, and serves both as the
        // request command and as the key for the server address.
        String command = "get.extra.card.list";
        String serviceModule = "BankCard";
        QueryBackupListResponse queryBackupListResponse = new HttpRestClientRequest(queryBackupListRequest, command, this.mContext, getServerAddress(command, serviceModule)).doRestClientRequest(QueryBackupListResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "queryBackupList end.", false);
        return queryBackupListResponse;
    }

    @Override
    public DeleteBackupResponse deleteBackupCard(DeleteBackupRequest deleteBackupRequest) {
        LogC.infoWithFlag(TAG, this.logPrefix + "deleteBackupCard start.", false);
        String command = BankBackupCmd.CMD_DELETE_EXTRA_CARD;
        DeleteBackupResponse deleteBackupResponse = new HttpRestClientRequest(deleteBackupRequest, command, this.mContext, getServerAddress(command, "BankCard")).doRestClientRequest(DeleteBackupResponse.class);
        LogC.infoWithFlag(TAG, this.logPrefix + "deleteBackupCard end.", false);
        return deleteBackupResponse;
    }

    @Override
    public void resetProcessPrefix() {
        // Clearing both prefixes returns the log lines to their plain form.
        this.logPrefix = "";
        this.processPrefix = "";
    }

    @Override
    public void setProcessPrefix(String prefix, String subProcessPrefix) {
        this.processPrefix = prefix;
        // The class name follows the caller's prefix: for example, the prefix "Sync:" gives the
        // log prefix "Sync:BankBackupServiceImp:".
        this.logPrefix = prefix + "BankBackupServiceImp:";
    }
}
