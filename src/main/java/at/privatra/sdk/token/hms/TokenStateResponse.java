/*
 * Parses the token state from a REST response body as a JwtResponse subclass: offline barcode
 * items, the unread message count, the current shortcode and barcode, and a webview URL. Every key
 * is optional; a missing or JSON null key leaves the strings and the list null and the count at 0.
 * The constructor can throw JSONException for a body that is not JSON, or TokenParseException from
 * BCTokenJsonUtil while mapping the offline array to Barcode items.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.network.BCRestResponse;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenStateResponse extends JwtResponse {

    private LinkedList<Barcode> offlineItems;
    private int unreadMessages;
    private String shortcode;
    private String barcode;
    private String webviewUrl;


    TokenStateResponse(BCRestResponse response) throws JSONException, TokenParseException {
        super(response);

        if (response.getResponseBody() != null) {
            JSONObject jBody = new JSONObject(response.getResponseBody());

            // A null list means the key was absent, while an empty array gives an empty list.
            if (!jBody.isNull("offline")) {
                offlineItems = new LinkedList<>();
                offlineItems.addAll(BCTokenJsonUtil.fromJsonArray(Barcode.class, jBody.getJSONArray("offline").toString()));
            }

            if (!jBody.isNull("unread_messages")) {
                unreadMessages = jBody.getInt("unread_messages");
            }

            // shortcode and barcode come from the nested current object, each optional on its own.
            if (!jBody.isNull("current")) {
                JSONObject current = jBody.getJSONObject("current");
                if (!current.isNull("shortcode")) {
                    shortcode = current.getString("shortcode");
                }

                if (!current.isNull("barcode")) {
                    barcode = current.getString("barcode");
                }
            }
            if (!jBody.isNull("webview_url")) {
                webviewUrl = jBody.getString("webview_url");
            }
        }
    }

    public final String getBarcode() {
        return barcode;
    }

    /**
     * Returns the list itself, so changes made by the caller affect this response.
     */
    public final LinkedList<Barcode> getOfflineItems() {
        return offlineItems;
    }

    public final String getWebviewUrl() {
        return webviewUrl;
    }

    public final String getShortcode() {
        return shortcode;
    }

    public final int getUnreadMessages() {
        return unreadMessages;
    }

}
