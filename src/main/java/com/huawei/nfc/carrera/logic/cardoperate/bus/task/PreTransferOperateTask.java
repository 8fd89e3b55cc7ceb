/*
 * Runs once to collect two values and post both to the handler: the local CPLC read from the eSE,
 * and the card name stored for an issuer in the wallet card database. If context or issuerId is
 * missing, it posts a null pair and queries nothing.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreTransferOperateHandler;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.commonbase.log.LogC;

public class PreTransferOperateTask implements Runnable {
    public Context context;
    public String issuerId;
    public PreTransferOperateHandler handler;

    public PreTransferOperateTask(Context context, String issuerId, PreTransferOperateHandler handler) {
        this.context = context;
        this.issuerId = issuerId;
        this.handler = handler;
    }

    /**
     * The handler is optional; when it is null the values are only written to the debug log, and
     * the CPLC appears there in full.
     */
    public final void reportCardInfo(String cardName, String cplc) {
        LogC.debug("PreTransferOperateTask", "PreTransferOperateTask cardName: " + cardName + "localCplc: " + cplc, true);
        if (this.handler != null) {
            this.handler.postResult(cardName, cplc);
        }
    }

    public void run() {
        // Either missing input skips both the eSE and the database lookups.
        if (this.context == null || this.issuerId == null) {
            reportCardInfo(null, null);
            return;
        }
        String localCplc = ESEApiFactory.createEseApi(this.context).queryCplc();
        String cardName = null;
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).getIssuerInfo(this.issuerId);
        // If the issuer has no stored record, the name stays null but the CPLC is still reported.
        if (issuerInfoItem != null) {
            cardName = issuerInfoItem.getName();
        }
        reportCardInfo(cardName, localCplc);
    }
}
