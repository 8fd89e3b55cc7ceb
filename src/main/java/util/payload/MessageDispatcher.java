package util.payload;

import android.content.Intent;

import com.welrotec.mfs.mwsdk.provisioning.listener.PushServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.model.MessageClassification;
import com.welrotec.mfs.mwsdk.provisioning.model.ProvisioningServiceMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.internal.core.storage.PayloadStorage;
import util.notify.NotificationHolder;

/**
 * Turns a push payload into a message for the card holder and hands it to the push listener on
 * the main thread. A message about one card carries that card's id and is secured: it is only
 * delivered with the id once the card holder can be verified.
 */
public class MessageDispatcher {
    private final PushServiceListener listener;
    private final Intent notification;
    private boolean secured;

    public MessageDispatcher(PushServiceListener listener, Intent notification) {
        this.listener = listener;
        this.notification = notification;
    }

    public void dispatch(String payload) {
        ProvisioningServiceMessage message;
        String cardId;
        try {
            JSONObject json = new JSONObject(payload);
            JSONArray array = json.optJSONArray("messages");
            String[] lines = new String[array == null ? 0 : array.length()];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = array.getString(i);
            }
            String kind = json.optString("classification", MessageClassification.INFO.name());
            MessageClassification classification;
            try {
                classification = MessageClassification.valueOf(kind);
            } catch (IllegalArgumentException e) {
                classification = MessageClassification.INFO;
            }
            message = new ProvisioningServiceMessage(json.optString("msgCode", null),
                    json.optString("title", null), lines, classification);
            cardId = json.has("cardId") ? json.getString("cardId") : null;
        } catch (JSONException | NullPointerException e) {
            if (listener != null) {
                listener.onUnsupportedPushContent(notification == null ? null : notification.getExtras());
            }
            return;
        }
        secured = cardId != null;
        NotificationHolder.getInstance().runOnMainThread(secured
                ? new MessageDispatcher$4(this, cardId, message) : new MessageDispatcher$5(this, message));
    }

    static PushServiceListener getListener(MessageDispatcher dispatcher) {
        return dispatcher.listener;
    }

    static boolean isSecured(MessageDispatcher dispatcher) {
        return dispatcher.secured;
    }

    // The message goes out now: no payload stays kept for a later delivery.
    static void reset() {
        PayloadStorage.instance.storePayload(null);
    }
}
