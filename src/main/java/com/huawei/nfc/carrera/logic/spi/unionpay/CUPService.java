package com.huawei.nfc.carrera.logic.spi.unionpay;

import com.huawei.nfc.carrera.logic.cardoperate.cup.gettransaction.HandleCupGetTransactionDtlResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.queryrecord.handler.QueryRecordResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.response.TsmNotifyCardStateCallback;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.wallet.base.WalletProcessTraceBase;

import java.util.Map;

/**
 * The interface of CUP service
 *
 */
public interface CUPService extends WalletProcessTraceBase {
    /**
     * check token status
     *
     * @param eventKindString event kind
     * @param tokenType token type
     * @return int
     */
    int checkTokenStatus(String eventKindString, String tokenType);

    /**
     * register tsm notify
     *
     * @param registerCardStateCallback tsm notify callback
     */
    void registerCardStateCallback(TsmNotifyCardStateCallback registerCardStateCallback);

    /**
     * refresh card state
     */
    void refreshCardState();

    /**
     * get card state
     *
     * @return int card state
     */
    int getCardStatus();

    /**
     * getSeid
     *
     * @return cup seid
     */
    String getSeid();

    /**
     * init cup service
     *
     * @return result code
     */
    int init();

    /**
     * set cup enabled
     *
     * @param enabled cup enable status
     */
    void setEnabled(boolean enabled);

    /**
     * query record
     *
     * @param cardNo tokenid
     * @param queryRecordResultHandler queryRecordResultHandler
     */
    void queryRecord(String cardNo, QueryRecordResultHandler queryRecordResultHandler);

    /**
     * getTransactionDetail
     *
     * @param taskParams taskParams
     * @param cupGetTransactionDtlResultTask cupGetTransactionDtlResultTask
     */
    void getTransactionDetail(Map<String, String> taskParams,
            HandleCupGetTransactionDtlResultTask cupGetTransactionDtlResultTask);

    /**
     * release resource
     */
    void releaseResources();

    /**
     * set cup scene prefix
     *
     * @param prefixScene scene
     */
    void setScenePrefix(String prefixScene);

    /**
     * 获取标准错误码
     *
     * @return std error code
     */
    String getStandardCode();

    /**
     * encryptData
     *
     * @param data data to encrypt
     * @return CUPEncryptResponse
     */
    CUPEncryptResponse encryptData(String data);

    /**
     * Downloads the CUP applet's cap file ahead of the first card.
     *
     * @return 10000 on success, otherwise a failure code
     */
    int preDownloadCap();
}
