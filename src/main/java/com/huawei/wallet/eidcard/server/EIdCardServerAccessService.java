package com.huawei.wallet.eidcard.server;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.eidcard.server.request.ServerAccessActiveEidCardRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessActiveResultReportRequest;
import com.huawei.wallet.eidcard.server.request.ServerAccessCancelEidRequest;
import com.huawei.wallet.eidcard.server.response.ActiveEIDCardResponse;
import com.huawei.wallet.eidcard.server.response.ServerAccessActiveEidCardResponse;

/**
 * The eID server calls that the eID steps share, with the server's reply turned into the
 * access-service result form (code, description, error info, transaction id).
 */
public class EIdCardServerAccessService {
    private static volatile EIdCardServerAccessService instance;

    private final Context context;

    private volatile boolean canceled;

    private EIdCardServerAccessService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EIdCardServerAccessService getInstance(Context context) {
        if (instance == null) {
            synchronized (EIdCardServerAccessService.class) {
                if (instance == null) {
                    instance = new EIdCardServerAccessService(context);
                }
            }
        }
        return instance;
    }

    public ActiveEIDCardResponse activeEidCard(ServerAccessActiveEidCardRequest request) {
        ServerAccessActiveEidCardResponse serverRes = new EIdCardServer(context).activeEidCard(request);
        ActiveEIDCardResponse response = new ActiveEIDCardResponse();
        copy(serverRes, response);
        if (serverRes != null && serverRes.isSuccess()) {
            response.setEidInfo(serverRes.getEidInfo());
            response.setEidData(serverRes.getEidData());
        }
        return response;
    }

    public BaseResponse reportActiveResult(ServerAccessActiveResultReportRequest request) {
        BaseResponse response = new BaseResponse();
        copy(new EIdCardServer(context).activeResultReport(request), response);
        return response;
    }

    public BaseResponse cancelEid(ServerAccessCancelEidRequest request) {
        BaseResponse response = new BaseResponse();
        copy(new EIdCardServer(context).cancelEid(request), response);
        return response;
    }

    /** A reply that comes in after cancelAll is reported as cancelled. */
    private void copy(CardServerBaseResponse serverRes, BaseResponse response) {
        if (serverRes == null || canceled) {
            response.setResultCode(-1);
            response.setResultDesc(canceled ? "canceled" : "no server response");
            return;
        }
        response.setResultCode(serverRes.returnCode);
        response.setResultDesc(serverRes.getResultDesc());
        response.setErrorInfo(serverRes.getErrorInfo());
        response.setTransactionId(serverRes.getTransactionId());
    }

    public void cancelAll() {
        canceled = true;
    }

    public void cleanUp() {
        canceled = false;
    }
}
