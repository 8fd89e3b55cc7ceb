/*
 * Fetches the assets data over the network. It asks the inherited CommonCardServer for the address
 * registered under "get.myAssets" and "BankCard", sends a base request there and maps the reply
 * into a MineAssetsResponse. The constructor only passes the Context on to the superclass, which
 * supplies mContext and getServerAddress.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.usercenter.main.mine.assets.http.respone.MineAssetsResponse;

public class MineAssetsServiceImp extends CommonCardServer implements MineAssetsService {
    public static final String TAG = "MineAssetsServiceImp";

    public MineAssetsServiceImp(Context context) {
        super(context);
    }

    @Override
    public MineAssetsResponse fetchAssets() {
        LogC.infoWithFlag(TAG, "MineAssetsRequest start.", false);
        // The same "get.myAssets" name is used here for the address lookup and below for the
        // request, so the two must change together.
        String serverUrl = getServerAddress("get.myAssets", "BankCard");
        // No fields of the request are set here; anything it carries comes from its own class.
        BaseLibCardServerBaseRequest request = new BaseLibCardServerBaseRequest();
        HttpRestClientRequest restRequest = new HttpRestClientRequest(request, "get.myAssets", mContext, serverUrl);
        // The reply is mapped into MineAssetsResponse and returned as is; this method adds no null
        // or error handling of its own.
        MineAssetsResponse mineAssetsResponse = restRequest.doRestClientRequest(MineAssetsResponse.class);
        LogC.infoWithFlag(TAG, "MineAssetsRequest end.", false);
        return mineAssetsResponse;
    }
}
