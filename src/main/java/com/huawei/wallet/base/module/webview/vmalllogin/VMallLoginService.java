/*
 * Posts an AccessTokenLoginRequest to the accessTokenLogin path and returns the
 * AccessTokenLoginResponse parsed from the reply, using the context and server lookup of the
 * CommonCardServer parent.
 */
package com.huawei.wallet.base.module.webview.vmalllogin;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class VMallLoginService extends CommonCardServer {
    public static final String ACCESS_TOKEN_LOGIN_PATH = "api/v1/wallet.mall.account.accessTokenLogin";

    public static final String TAG = "VMallLoginService";

    public VMallLoginService(Context paramContext) {
        super(paramContext);
    }

    /**
     * A null request gives null without any network call. Otherwise the base address comes from
     * getServerAddress under "WalletMall", and the method returns only once doRestClientRequest
     * has finished, so the calling thread waits.
     */
    public AccessTokenLoginResponse requestAccessTokenLogin(AccessTokenLoginRequest paramAccessTokenLoginRequest) {
        if (paramAccessTokenLoginRequest == null)
            return null;
        String str = getServerAddress("api/v1/wallet.mall.account.accessTokenLogin", "WalletMall");
        AccessTokenLoginResponse accessTokenLoginResponse = (new HttpRestClientRequest(paramAccessTokenLoginRequest, "api/v1/wallet.mall.account.accessTokenLogin", this.mContext, str)).doRestClientRequest(AccessTokenLoginResponse.class);
        return accessTokenLoginResponse;
    }
}
