package com.huawei.nfc.carrera.logic.lostmanager.report;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.dbmanager.ReportStatusDbOperator;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.CardStatusReportRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Base of the card status report tasks: the local records of the reports (statusDbOperator) and
 * the "nfc.set.card" report to the card server.
 */
public abstract class ReportStatusBaseTask {
    private static final String TAG = "ReportStatusBaseTask";

    public final Context context;
    public final ReportStatusDbOperator statusDbOperator;

    public ReportStatusBaseTask(Context context) {
        this.context = context;
        this.statusDbOperator = new ReportStatusDbOperator(context);
    }

    /** Sends the status to the card server; true when the server answered with return code 0. */
    public final boolean reportStatusToServer(ReportCardStatusInfo info, String userId) {
        CardStatusReportRequest request = new CardStatusReportRequest();
        request.setAid(info.getAid());
        request.setStatus(info.getStatus());
        request.setRequestId(info.getRequestId());
        request.setCardName(info.getCardName());
        request.setMaskedCardNum(info.getMaskedCardNum());
        request.setIssuerId(info.getIssuerId());
        request.setProductId(info.getProductId());
        request.setCardType(info.getCardType());
        request.setDeleteFlag(info.isDeleteFlag());
        request.setReserveInfo(info.getReserveInfo());
        request.setExtInfo(info.getExtInfo());
        request.setCardDesc(info.getCardDesc());
        request.setUserId(userId);
        request.setCplc(ESEInfoManager.getInstance(this.context).queryCplc());
        CardServerBaseResponse response = new CommonCardServer(this.context).reportCardStatus(request);
        if (response == null) {
            LogC.error(TAG, "reportStatusToServer, no response", false);
            return false;
        }
        LogC.info(TAG, "reportStatusToServer, returnCode: " + response.returnCode, false);
        return response.returnCode == 0;
    }

    /** The card's status reached the server: its local records are done with. */
    public final void updateLocalStatus(String aid) {
        this.statusDbOperator.deleteByAid(aid);
    }
}
