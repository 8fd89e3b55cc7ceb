/*
 * Asynchronous queries for banner, provider item and news data, each delivering its result through
 * a callback.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.model.server;

public interface IPosProviderServer {

    public interface CallBack<Response> {
        void onResult(Response response);
    }

    void queryBanner(CallBack callBack);

    void queryItem(CallBack callBack);

    void queryNews(CallBack callBack);
}
