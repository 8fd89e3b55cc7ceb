package com.megvii.lv5;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the SDK's log events: the SDK tag, the event, the business token and the level. */
public class BCTokenLogMessage {
    public static volatile String sdkTag = "";

    public static final class Holder {
        public static final BCTokenLogMessage instance = new BCTokenLogMessage();

        private Holder() {
        }
    }

    public JSONObject create(String event, String bizToken, int level) {
        JSONObject message = new JSONObject();
        try {
            message.put("sdk", sdkTag);
            message.put("event", event);
            message.put("biz_token", bizToken);
            message.put("level", level);
            message.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            // the fields above are plain values
        }
        return message;
    }
}
