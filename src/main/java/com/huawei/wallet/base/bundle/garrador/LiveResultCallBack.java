package com.huawei.wallet.base.bundle.garrador;

public interface LiveResultCallBack {
    int KIND_ONE = 1;
    int OPTION_ONE = 1;
    int KIND_TWO = 2;
    int KIND_FIVE = 5;

    /**
     * DummyGarraDorManager only ever calls this, with result 1 and errorCode -1.
     */
    void liveResultFailed(int result,int errorCode,String context);
    void liveResultSuccess(int kindSuccess,boolean needBankFlow,byte[] data);
}
