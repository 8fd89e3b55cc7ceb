/*
 * Builds and sends the wallet's pass backup-key, TA-factor fetch and TA-factor load requests, plus
 * a card status query. Each call resolves a server address through AddressNameMgr, fills a request
 * object, and runs it through a matching task's processTask, which returns the parsed response.
 * All three pass calls resolve the "get.pass.token" / "WalletPass" entry. queryCardStatus instead
 * resolves "nfc.get.list.card" / "VirtualCard" and first needs the secure element's CPLC. The
 * address field is shared: every call overwrites it just before creating its task, so it only
 * holds the endpoint of the latest call.
 */
package com.huawei.wallet.base.hicloud.server;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.impl.CardStatusQueryTask;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.wallet.base.hicloud.server.reponse.GetPassBackUpKeyReponse;
import com.huawei.wallet.base.hicloud.server.reponse.GetPassTaFactorReponse;
import com.huawei.wallet.base.hicloud.server.reponse.LoadPassTaFactorReponse;
import com.huawei.wallet.base.hicloud.server.request.GetPassBackUpKeyRequest;
import com.huawei.wallet.base.hicloud.server.request.GetPassTaFactorRequest;
import com.huawei.wallet.base.hicloud.server.request.LoadPassTaFactorRequest;
import com.huawei.wallet.base.hicloud.server.task.GetPassBackUpKeyTask;
import com.huawei.wallet.base.hicloud.server.task.GetPassTaFactorTask;
import com.huawei.wallet.base.hicloud.server.task.LoadPassTaFactorTask;
import com.huawei.wallet.base.utils.RSAUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

public class HiCloudTaskServer implements HiCloudTaskServerApi {
    private static final String TAG = HiCloudTaskServer.class.getSimpleName();
    /**
     * Last resolved endpoint; each request method writes it right before use and reads it only to
     * construct that call's task.
     */
    private String address;
    private Context context;

    /**
     * The context is kept for address lookup, task construction and the CPLC query; it is not
     * null-checked here.
     */
    public HiCloudTaskServer(Context context) {
        this.context = context;
    }

    @Override
    public GetPassBackUpKeyReponse getPassBackUpKeyReponse(RSAUtils.RsaResponse rsaResponse) {
        this.address = AddressNameMgr.getInstance().getAddress("get.pass.token", "WalletPass", null, this.context);
        GetPassBackUpKeyTask getPassBackUpKeyTask = new GetPassBackUpKeyTask(this.context, this.address);
        GetPassBackUpKeyRequest getPassBackUpKeyRequest = new GetPassBackUpKeyRequest();
        getPassBackUpKeyRequest.setNonce(rsaResponse.getTransactionId());
        getPassBackUpKeyRequest.setPublicKey(rsaResponse.getPublicKey());
        getPassBackUpKeyRequest.setIsNeedServiceTokenAuth(true);
        GetPassBackUpKeyReponse response = getPassBackUpKeyTask.processTask(getPassBackUpKeyRequest);
        if (response != null) {
            LogC.i(TAG, "[hicloud]getPassToken response is " + response.getReturnCode(), false);
        }
        return response;
    }

    @Override
    public GetPassTaFactorReponse getPassTaFactorReponse(String nonce, int factorType) {
        this.address = AddressNameMgr.getInstance().getAddress("get.pass.token", "WalletPass", null, this.context);
        GetPassTaFactorTask getPassTokenTask = new GetPassTaFactorTask(this.context, this.address);
        GetPassTaFactorRequest getPassTaFactorRequest = new GetPassTaFactorRequest();
        getPassTaFactorRequest.setNonce(nonce);
        getPassTaFactorRequest.setFactorType(factorType);
        GetPassTaFactorReponse response = getPassTokenTask.processTask(getPassTaFactorRequest);
        if (response != null) {
            LogC.i(TAG, "[hicloud]getPassToken response is " + response.getReturnCode(), false);
        }
        return response;
    }

    @Override
    public LoadPassTaFactorReponse loadPassTaFactorReponse(String taFactor, int factorType) {
        this.address = AddressNameMgr.getInstance().getAddress("get.pass.token", "WalletPass", null, this.context);
        LoadPassTaFactorTask loadPassTaFactorTask = new LoadPassTaFactorTask(this.context, this.address);
        LoadPassTaFactorRequest loadPassTaFactorRequest = new LoadPassTaFactorRequest();
        loadPassTaFactorRequest.setTaFactor(taFactor);
        loadPassTaFactorRequest.setFactorType(factorType);
        LoadPassTaFactorReponse response = loadPassTaFactorTask.processTask(loadPassTaFactorRequest);
        if (response != null) {
            LogC.i(TAG, "[hicloud]getPassToken response is " + response.getReturnCode(), false);
        }
        return response;
    }

    /**
     * Queries card status for this device's secure element, identified by its CPLC. Returns null
     * without contacting the server when the local CPLC cannot be read; the address lookup happens
     * only after that check.
     */
    public CardStatusQueryResponse queryCardStatus() {
        LogC.i(TAG, "[hicloud]queryCardStatus begin.", false);
        CardStatusQueryRequest card = new CardStatusQueryRequest();
        card.setIsNeedServiceTokenAuth(true);
        String  cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        if (cplc == null) {
            LogC.i(TAG, "[hicloud]get local cplc failed", false);
            return null;
        }
        card.setCplc(cplc);
        this.address = AddressNameMgr.getInstance().getAddress("nfc.get.list.card", "VirtualCard", null, this.context);
        CardStatusQueryResponse response = new CardStatusQueryTask(this.context, this.address).processTask(card);
        LogC.i(TAG, "[hicloud]queryCardStatus end.", false);
        return response;
    }
}
