package com.huawei.nfc.carrera.ui.swipe.listener;

public interface SwipeResultListener {

    /**
     * Values for resultCode in onDataResult; only these three codes are defined here.
     */
    public static final int RESULT_CODE_0 = 0;
    public static final int RESULT_CODE_1 = 1;
    public static final int RESULT_CODE_2 = 2;

    /**
     * 刷卡通道已经打开
     */
    void openTransactionChannelSuccess();

    void onCardInfo(byte[] type, String issuerCode, String inLogo, String swipeConsumer);

    void onDataResult(int resultCode, byte[] data1, byte[] data2);

    void onDataReceived(byte[] resultData);

    /** The card waits for the user's verification (transaction result 1). */
    void onSwipeWaitingVerify(byte[] data, int resultCode, String message, String extraInfo);

    /** The swipe timed out (transaction result 2). */
    void onSwipeTimeout(byte[] data);

}
