/*
 * Models a notification that is read from JSON and written back with the same keys. It tracks
 * expiry both by an absolute time in seconds and by how many times it has been fetched. The JSON
 * constructor fills optional fields with defaults, and toJson writes every field. incrementFechted
 * and isExpired together enforce the fetch-count limit.
 */
package at.privatra.sdk.token.hms;

import org.json.JSONException;
import org.json.JSONObject;

public class BCLoyaltyNotification {

    /**
     * These keys are shared by the constructor and toJson, so a saved object parses back into the
     * same counters.
     */
    protected static final String KEY_EXP_ENTRIES = "expires_after";
    protected static final String KEY_FETCHED_ENTRIES = "fetched";

    public String url;
    public String target;
    public String message;
    public String backgroundColor;
    public String fontColor;
    public String iconUrl;
    public String iconData;
    public long expiresOnTimestamp;
    public int expiresAfterEntries;
    public int fetchedEntries;

    /**
     * Leaves strings null and all counters 0, so isExpired returns false.
     */
    public BCLoyaltyNotification() {
    }

    public BCLoyaltyNotification(JSONObject json) throws JSONException {
        // optString yields an empty string for a missing key, so these fields are never null after
        // parsing.
        this.url = json.optString("url");
        this.target = json.optString("target");
        this.message = json.optString("message");
        this.backgroundColor = json.optString("bg_color");
        this.fontColor = json.optString("color");

        this.iconUrl = json.optString("icon_url");
        // The icon fields are normalised so that an empty value or the literal text "null" becomes
        // a real null, which callers can test directly.
        if (this.iconUrl.equalsIgnoreCase("null") || this.iconUrl.length() == 0) {
            this.iconUrl = null;
        }

        this.iconData = json.optString("icon_data");
        if (this.iconData.equalsIgnoreCase("null") || this.iconData.length() == 0) {
            this.iconData = null;
        }

        try {
            // A missing or non-numeric expires_on becomes 0, which switches off time-based expiry.
            this.expiresOnTimestamp = json.getLong("expires_on");
        } catch (JSONException ex) { this.expiresOnTimestamp = 0; }
        try {
            this.expiresAfterEntries = json.getInt(KEY_EXP_ENTRIES);
        } catch (JSONException ex) { this.expiresAfterEntries = 0; }

        // Not guarded like the keys above: a missing "fetched" makes the whole constructor throw
        // JSONException.
        this.fetchedEntries = json.getInt(KEY_FETCHED_ENTRIES);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public boolean isTargetBrowser() {
        return "browser".equalsIgnoreCase(this.target);
    }

    public boolean isTargetWebView() {
        // WebView is the default when no target is given. Any value other than browser or webview
        // makes both checks false.
        return this.target == null || this.target.isEmpty() ||
                "webview".equalsIgnoreCase(this.target);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconData() {
        return iconData;
    }

    public void setIconData(String iconData) {
        this.iconData = iconData;
    }

    public boolean isExpired() {
        // expired if the timestamp (in seconds) has passed or the fetch limit is reached
        if (expiresOnTimestamp > 0 && System.currentTimeMillis() > expiresOnTimestamp * 1000) {
            return true;
        }
        // A limit of 0 disables the count check. With a limit of 3, fetches 0-2 are live and the
        // third fetch makes it expired.
        return expiresAfterEntries > 0 && fetchedEntries >= expiresAfterEntries;
    }

    public void incrementFechted() {
        // The count changes only in this object; toJson is what carries it into the stored JSON.
        ++this.fetchedEntries;
    }

    public void setExpiresAfterTimestamp(long expiresOnTimestamp) {
        // Stores the absolute expiry time in seconds, which isExpired multiplies by 1000 and
        // compares with the current time.
        this.expiresOnTimestamp = expiresOnTimestamp;
    }

    public void setExpiresAfterEntries(int expiresAfterEntries) {
        this.expiresAfterEntries = expiresAfterEntries;
    }

    public int getFetchedEntries() {
        return fetchedEntries;
    }

    public void setFetchedEntries(int fetchedEntries) {
        this.fetchedEntries = fetchedEntries;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("target", target);
        jsonObject.put("message", message);
        jsonObject.put("bg_color", backgroundColor);
        jsonObject.put("color", fontColor);
        // org.json drops a key whose value is null, so a null icon is omitted. On re-parsing, the
        // empty string that results turns back into null.
        jsonObject.put("icon_url", iconUrl);
        jsonObject.put("icon_data", iconData);
        jsonObject.put("expires_on", expiresOnTimestamp);
        jsonObject.put(KEY_EXP_ENTRIES, expiresAfterEntries);
        jsonObject.put(KEY_FETCHED_ENTRIES, fetchedEntries);
        return jsonObject;
    }
}
