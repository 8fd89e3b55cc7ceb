// Stand-in for the UnionPay TSM service on the device's secure element, which is not available here: every operation answers "not available".
package com.huawei.nfc.carrera.logic.spi.unionpay.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.gettransaction.HandleCupGetTransactionDtlResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.queryrecord.handler.QueryRecordResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.response.TsmNotifyCardStateCallback;
import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;

import java.util.ArrayList;
import java.util.Map;

public class CUPServiceImp implements CUPService {
    /**
     * Result of every operation: the TSM service is not available.
     */
    public static final int RESULT_SERVICE_NOT_AVAILABLE = -1;

    private static final String ERROR_MSG_NOT_AVAILABLE = "CUP TSM service not available";

    private String errorMsg;
    private String standardCode;
    private String processPrefix;
    private String subProcessPrefix;
    private String scenePrefix;
    private boolean enabled;
    private TsmNotifyCardStateCallback cardStateCallback;
    private final Context context;

    public CUPServiceImp(Context context) {
        this.context = context;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String getStandardCode() {
        return standardCode;
    }

    @Override
    public void setProcessPrefix(String pre1, String pre2) {
        processPrefix = pre1;
        subProcessPrefix = pre1 + pre2;
    }

    @Override
    public void resetProcessPrefix() {
        processPrefix = "";
        subProcessPrefix = "";
    }

    @Override
    public void setScenePrefix(String prefixScene) {
        this.scenePrefix = prefixScene;
    }

    @Override
    public int checkTokenStatus(String eventKindString, String tokenType) {
        return notAvailable();
    }

    @Override
    public void registerCardStateCallback(TsmNotifyCardStateCallback callback) {
        this.cardStateCallback = callback;
    }

    @Override
    public void refreshCardState() {
        if (cardStateCallback != null) {
            cardStateCallback.onCardStateNotified(getCardStatus());
        }
    }

    @Override
    public int getCardStatus() {
        return notAvailable();
    }

    @Override
    public String getSeid() {
        notAvailable();
        return null;
    }

    @Override
    public int init() {
        return notAvailable();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void queryRecord(String cardNo, QueryRecordResultHandler queryRecordResultHandler) {
        if (queryRecordResultHandler != null) {
            queryRecordResultHandler.postRecords(false, notAvailable(), RESULT_SERVICE_NOT_AVAILABLE, new ArrayList<>());
        }
    }

    @Override
    public void getTransactionDetail(Map<String, String> taskParams, HandleCupGetTransactionDtlResultTask resultTask) {
        notAvailable();
        if (resultTask != null) {
            resultTask.postSelf();
        }
    }

    @Override
    public void releaseResources() {
        cardStateCallback = null;
    }

    @Override
    public CUPEncryptResponse encryptData(String data) {
        CUPEncryptResponse response = new CUPEncryptResponse();
        response.setResultCode(notAvailable());
        response.setErrorCode(String.valueOf(RESULT_SERVICE_NOT_AVAILABLE));
        return response;
    }

    @Override
    public int preDownloadCap() {
        return notAvailable();
    }

    private int notAvailable() {
        errorMsg = ERROR_MSG_NOT_AVAILABLE;
        standardCode = String.valueOf(RESULT_SERVICE_NOT_AVAILABLE);
        return RESULT_SERVICE_NOT_AVAILABLE;
    }
}
