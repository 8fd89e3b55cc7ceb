/*
 * Recognizes the "petalBindCardResultPush" message type and turns its JSON body into a
 * PushPetalBindCardResultMsg, which is posted on the default EventBus so that subscribers to that
 * class receive the bind result.
 */
package com.huawei.nfc.carrera.lifecycle.push.manager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.lifecycle.push.data.PushPetalBindCardResultMsg;
import com.huawei.wallet.commonbase.log.LogC;

import org.greenrobot.eventbus.EventBus;

public class PetalBindCardResultPushManager {
    public static final String TAG = "PetalBindCardResultPushManager";

    public static boolean isPetalBindCardResultPush(String str) {
        return "petalBindCardResultPush".equals(str);
    }

    public static void handleResult(String str) {
        try {
            // Malformed JSON throws JsonSyntaxException, which is caught and only logged, so
            // nothing is posted.
            PushPetalBindCardResultMsg pushPetalBindCardResultMsg = new Gson().fromJson(str, PushPetalBindCardResultMsg.class);
            LogC.info(TAG, "handleResult post msg");
            EventBus.getDefault().post(pushPetalBindCardResultMsg);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "handleResult JsonSyntaxException");
        }
    }
}
