package com.huawei.wallet.transportationcard.function.push;

import com.huawei.nfc.carrera.lifecycle.push.data.PushLostMessage;
import com.huawei.nfc.carrera.lifecycle.push.data.PushTempLostMessage;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;

/**
 * Static helpers for transport push messages.
 */
public class TransportPushLogicHandler {
    /**
     * judge the msg if is type 11 or not
     *
     * @param msgType the msgType of push message
     * @return result bool
     */
    public static boolean isTypeEleven(String msgType) {
        // The fallback of -1 never equals 11, so any msgType that falls back to it gives false.
        // Only a value that parses to 11 gives true.
        return 11 == TransportNumberUtil.stringToIntOrDefault(msgType, -1);
    }

    /**
     * Lost messages are not handled here; does nothing.
     *
     * @param pushLostMessage pushLostMessage
     */
    public static void handleLostMessage(PushLostMessage pushLostMessage) {
    }


    /**
     * Temp lost messages are not handled here; does nothing.
     *
     * @param pushTempLostMessage pushTempLostMessage
     */
    public static void handleTempLostMessage(PushTempLostMessage pushTempLostMessage) {
    }

    public static boolean isSupportedCardType(String msgType) {
        return isTypeEleven(msgType);
    }

    public static void handleLost(PushLostMessage pushLostMessage) {
        handleLostMessage(pushLostMessage);
    }

    public static void handleTempLost(PushTempLostMessage pushTempLostMessage) {
        handleTempLostMessage(pushTempLostMessage);
    }
}
