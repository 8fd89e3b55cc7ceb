/*
 * Sends pass backup requests to the wallet server: fetching a backup key, fetching a factor and
 * loading a factor, plus a card status query keyed on the device's CPLC. Each method first
 * resolves its server address through AddressNameMgr and stores it in the shared serviceUrl field.
 * It then builds the matching HttpConnTask with the context and that address, fills a request and
 * returns the task's reply unchanged. A reply may be null, and the methods only skip logging in
 * that case, so callers must check for it.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.backup;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.impl.CardStatusQueryTask;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.base.utils.RSAUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.GetPassBackUpKeyReponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.GetPassTaFactorReponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.reponse.LoadPassTaFactorReponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.request.GetPassBackUpKeyRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.request.GetPassTaFactorRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.request.LoadPassTaFactorRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.task.GetPassBackUpKeyTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.task.GetPassTaFactorTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.backup.task.LoadPassTaFactorTask;

public class HiCloudTaskServer implements HiCloudTaskServerApi {
    public static final String TAG = "HiCloudTaskServer";
    public Context context;
    /**
     * Overwritten by every request method, so it holds the address used by the most recent call.
     */
    public String serviceUrl;

    public HiCloudTaskServer(Context context) {
        this.context = context;
    }

    @Override
    public GetPassBackUpKeyReponse getPassBackUpKey(RSAUtils.RsaResponse rsaResponse) {
        // The address is looked up again on each call rather than cached. All three pass methods
        // use the same key and group for this lookup.
        this.serviceUrl = AddressNameMgr.getInstance().getAddressWithAccount("get.pass.token", "WalletPass", null, this.context);
        HttpConnTask<GetPassBackUpKeyReponse, GetPassBackUpKeyRequest> getPassBackUpKeyTask = new GetPassBackUpKeyTask(this.context, this.serviceUrl);
        GetPassBackUpKeyRequest serverRequest = new GetPassBackUpKeyRequest();
        // The access id from the RSA response is sent as the nonce, together with that response's
        // public key.
        serverRequest.setNonce(rsaResponse.getAccessId());
        serverRequest.setPublicKey(rsaResponse.getPublicKey());
        serverRequest.setIsNeedServiceTokenAuth(true);
        // The reply is returned as is, even when null. A null reply only suppresses the log line.
        GetPassBackUpKeyReponse response = getPassBackUpKeyTask.processTask(serverRequest);
        if (response != null) {
            LogC.infoWithFlag(TAG, "[pass]getPassToken response is " + response.getReturnCode(), false);
        }
        return response;
    }

    @Override
    public GetPassTaFactorReponse getPassTaFactor(String nonce, int factorType) {
        this.serviceUrl = AddressNameMgr.getInstance().getAddressWithAccount("get.pass.token", "WalletPass", null, this.context);
        HttpConnTask<GetPassTaFactorReponse, GetPassTaFactorRequest> getPassTaFactorTask = new GetPassTaFactorTask(this.context, this.serviceUrl);
        // The nonce and factor type are passed through unchanged. Unlike in getPassBackUpKey, this
        // request is not given setIsNeedServiceTokenAuth(true).
        GetPassTaFactorRequest serverRequest = new GetPassTaFactorRequest();
        serverRequest.setNonce(nonce);
        serverRequest.setFactorType(factorType);
        GetPassTaFactorReponse response = getPassTaFactorTask.processTask(serverRequest);
        if (response != null) {
            LogC.infoWithFlag(TAG, "[pass]getPassToken response is " + response.getReturnCode(), false);
        }
        return response;
    }

    /**
     * Not part of HiCloudTaskServerApi. It reads the CPLC from the eSE before any network work,
     * and when that value is null it returns null without sending a request.
     */
    public CardStatusQueryResponse queryCardStatus() {
        LogC.infoWithFlag(TAG, "[pass]queryCardStatus begin.", false);
        CardStatusQueryRequest request = new CardStatusQueryRequest();
        request.setIsNeedServiceTokenAuth(true);
        String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        if (cplc == null) {
            LogC.infoWithFlag(TAG, "[pass]get local cplc failed", false);
            return null;
        }
        request.setCplc(cplc);
        // Uses a different address key and group from the pass methods, so afterwards serviceUrl
        // points at the card list service.
        this.serviceUrl = AddressNameMgr.getInstance().getAddressWithAccount("nfc.get.list.card", "VirtualCard", null, this.context);
        CardStatusQueryResponse response = new CardStatusQueryTask(this.context, this.serviceUrl).processTask(request);
        LogC.infoWithFlag(TAG, "[pass]queryCardStatus end.", false);
        return response;
    }

    @Override
    public LoadPassTaFactorReponse loadPassTaFactor(String taFactor, int factorType) {
        this.serviceUrl = AddressNameMgr.getInstance().getAddressWithAccount("get.pass.token", "WalletPass", null, this.context);
        HttpConnTask<LoadPassTaFactorReponse, LoadPassTaFactorRequest> loadPassTaFactorTask = new LoadPassTaFactorTask(this.context, this.serviceUrl);
        // Sends the factor string and its type as given, again without
        // setIsNeedServiceTokenAuth(true), and returns the reply even when it is null.
        LoadPassTaFactorRequest serverRequest = new LoadPassTaFactorRequest();
        serverRequest.setTaFactor(taFactor);
        serverRequest.setFactorType(factorType);
        LoadPassTaFactorReponse response = loadPassTaFactorTask.processTask(serverRequest);
        if (response != null) {
            LogC.infoWithFlag(TAG, "[pass]getPassToken response is " + response.getReturnCode(), false);
        }
        return response;
    }
}
