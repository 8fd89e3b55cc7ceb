package com.huawei.pay.ui.mobilecard;

/**
 * The outcome of a card payment started from a pay screen: a result code, or the flow finished or
 * aborted for a request code.
 */
public interface ActivityEventListener {
    void handleResultCode(int resultCode);

    void onPayFinished(int requestCode);

    void onPayAborted(int requestCode);
}
