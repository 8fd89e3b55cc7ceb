package com.huawei.wallet.oversea.callback;

public interface OverseaCardInfoCallBack {
    void onCardStatusB(int status);

    void onCardStatusC(int status);

    void onCardStatusD(int status);

    void onCardStatusE(int status);

    void onCardStatusF(int status);

    void onCardStatusG(int status);

    void onCardStatusH(int status);

    void onCardStatusI(int status);

    void onCardStatusJ(int status);

    void onCardStatusK(int status);

    void onCardStatusL(int status);

    void onCardStatusM(int status);

    /**
     * OtherPassViewManager calls this with its list size every time it recomputes group
     * visibility.
     */
    void onCardCountChanged(int number);
}
