/*
 * Presenter contract with a single start-loading call and a two-method result callback.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.presenter;

public interface IPosProviderPresenter {

    public interface CallBack<Response> {
        void onResult(Response response);

        void onSuccess(Response response);
    }

    void loadPosData();
}
