package com.huawei.nfc.carrera.lifecycle.push.data;

import com.huawei.nfc.carrera.lifecycle.push.NFCPushServiceManager;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Bank card (CUP) pushes that reach the wallet outside the push channel, such as a push queried
 * back from the server, go through the same parser and dispatcher as a received push.
 */
public class BankCUPPushProcesser {
    /** False when no known message could be parsed from the type and content. */
    public static boolean processPushMsg(String msgType, String content) {
        Object message = new PushMessageParser().routePushMessage(msgType, content);
        if (message == null) {
            return false;
        }
        NFCPushServiceManager.getInstance(BaseCommonContext.getContext()).dispatchServiceMessage(message);
        return true;
    }

    /** The form the bank card service's push hook uses: the action id is the message type, the data its content. */
    public static boolean handlePushMsg(String msgType, String content) {
        return processPushMsg(msgType, content);
    }
}
