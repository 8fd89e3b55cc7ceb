package com.huawei.nfc.carrera.lifecycle.lostservice;

import android.content.Context;

import com.huawei.nfc.carrera.logic.lostmanager.CardLostManagerApi;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleServerCardLostMsgCallback;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the server's "device lost" push: the device's CPLC, the lost event and its source go to
 * the card lost manager, which locks or clears the cards of that device.
 */
public final class LostServiceManager {
    private static final String TAG = "LostServiceManager";

    private LostServiceManager() {
    }

    public static void handleDevicesLost(Context context, String cplc, String event, String source) {
        CardLostManagerApi lostManager = Router.getCardLostManager(context);
        if (lostManager == null) {
            LogC.error(TAG, "handleDevicesLost, no card lost manager");
            return;
        }
        LogC.info(TAG, "handleDevicesLost, event: " + event + ", source: " + source);
        Map<String, String> params = new HashMap<>();
        params.put("cplc", cplc);
        params.put("event", event);
        params.put("source", source);
        lostManager.handleServerLostMessage(params, new HandleServerCardLostMsgCallback() {
        });
    }
}
