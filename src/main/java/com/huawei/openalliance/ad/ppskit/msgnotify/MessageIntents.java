package com.huawei.openalliance.ad.ppskit.msgnotify;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

/**
 * Carries a message's intent between processes as JSON: the intent travels as its intent URI
 * under "intent", next to the names of the message.
 */
public final class MessageIntents {
    private static final String KEY_INTENT = "intent";

    private MessageIntents() {
    }

    private static String json(String key1, String value1, String key2, String value2, Intent intent) {
        try {
            JSONObject object = new JSONObject();
            object.put(key1, value1);
            object.put(key2, value2);
            if (intent != null) {
                object.put(KEY_INTENT, intent.toUri(Intent.URI_INTENT_SCHEME));
            }
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** A message to send: its name, action and intent. */
    public static String toJson(String msgName, String msgAction, Intent intent) {
        return json("msg_name", msgName, "msg_action", msgAction, intent);
    }

    /** A received message for its listener: the listening package, the sending one and the intent. */
    public static String buildResult(String packageName, String msgPkg, Intent intent) {
        return json("pkg_name", packageName, "msg_pkg", msgPkg, intent);
    }

    /** The intent a message's JSON carries; null where there is none or it cannot be read. */
    public static Intent toIntent(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            String uri = new JSONObject(json).optString(KEY_INTENT, null);
            return uri == null ? null : Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (JSONException | URISyntaxException e) {
            return null;
        }
    }

    public static Intent buildIntent(String json) {
        return toIntent(json);
    }
}
