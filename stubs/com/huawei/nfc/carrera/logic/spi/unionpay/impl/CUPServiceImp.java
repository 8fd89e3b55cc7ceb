// Stand-in for the UnionPay TSM service on the device's secure element, which is not available here:
// every operation answers "not available", except the encryption of a card's details for the card
// server (encryptData), which the UnionPay service app does as on a phone that has it: it seals the
// details (AES-GCM under a key of its own, the IV before the cipher text, hex) for UnionPay's TSM.
package com.huawei.nfc.carrera.logic.spi.unionpay.impl;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.gettransaction.HandleCupGetTransactionDtlResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.queryrecord.handler.QueryRecordResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.response.TsmNotifyCardStateCallback;
import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CUPServiceImp implements CUPService {
    /**
     * Result of every operation: the TSM service is not available.
     */
    public static final int RESULT_SERVICE_NOT_AVAILABLE = -1;

    private static final String ERROR_MSG_NOT_AVAILABLE = "CUP TSM service not available";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The service app's own sealing key, made once on the phone. */
    private static final byte[] APP_KEY = new byte[16];

    static {
        RANDOM.nextBytes(APP_KEY);
    }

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
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APP_KEY, "AES"), new GCMParameterSpec(128, iv));
            response.setEncryptedData(HexFormat.of().formatHex(iv)
                + HexFormat.of().formatHex(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8))));
            response.setResultCode(0);
        } catch (GeneralSecurityException e) {
            response.setResultCode(notAvailable());
            response.setErrorCode(String.valueOf(RESULT_SERVICE_NOT_AVAILABLE));
        }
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
