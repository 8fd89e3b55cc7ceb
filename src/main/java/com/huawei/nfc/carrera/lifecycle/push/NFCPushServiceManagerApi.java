package com.huawei.nfc.carrera.lifecycle.push;

/**
 * The push service of the NFC cards: the push token and the push messages it receives.
 */
public interface NFCPushServiceManagerApi {
    boolean uploadPushToken(String pushToken);

    void requestPushToken();

    void receivePushToken(String pushToken);

    void receivePushMessage(String msgContent);

    // Card flows that are about to wait for a push ask for the token under these names.
    default void refresh() { requestPushToken(); }
    default void init() { requestPushToken(); }
    default void start() { requestPushToken(); }
}
