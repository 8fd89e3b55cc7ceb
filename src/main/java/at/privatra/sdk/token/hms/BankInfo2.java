/*
 * Holds a bank's display data (name, country, BIC, BLZ, logo URLs and background colour), read
 * from a JSONObject and written back as JSON text. The constructor delegates to fromJson,
 * toJsonString builds the text with BCTokenJsonUtil, and toString returns that same text.
 */
package at.privatra.sdk.token.hms;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class BankInfo2 extends JsonModel {
    /**
     * These public fields are set directly by fromJson, and each stays null when its key is absent
     * or null in the source JSON.
     */
    public String backgroundColor;
    public String country;
    public String logoHeaderUrl;
    public String logoUrl;
    public String name;
    public String bic;
    public String blz;

    public BankInfo2(JSONObject jSONObject) throws JSONException {
        fromJson(jSONObject);
    }

    @Override
    public final String toJsonString() {
        // A LinkedHashMap keeps keys in the order they are put, so the output order is fixed at
        // country, name, bic, blz, logo_url, logo_header_url, background_color, which differs from
        // the field declaration order.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("country", new BCTokenJsonUtil.BCJsonEntry(this.country));
        linkedHashMap.put("name", new BCTokenJsonUtil.BCJsonEntry(this.name));
        linkedHashMap.put("bic", new BCTokenJsonUtil.BCJsonEntry(this.bic));
        linkedHashMap.put("blz", new BCTokenJsonUtil.BCJsonEntry(this.blz));
        linkedHashMap.put("logo_url", new BCTokenJsonUtil.BCJsonEntry(this.logoUrl));
        linkedHashMap.put("logo_header_url", new BCTokenJsonUtil.BCJsonEntry(this.logoHeaderUrl));
        linkedHashMap.put("background_color", new BCTokenJsonUtil.BCJsonEntry(this.backgroundColor));
        return BCTokenJsonUtil.toJsonObject(linkedHashMap);
    }

    @Override
    public final void fromJson(JSONObject jSONObject) throws JSONException {
        // A null object leaves every field as it was and throws nothing.
        if (jSONObject != null) {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips the assignment and the field keeps its current value.
            if (!jSONObject.isNull("country")) {
                this.country = jSONObject.getString("country");
            }
            if (!jSONObject.isNull("name")) {
                this.name = jSONObject.getString("name");
            }
            if (!jSONObject.isNull("bic")) {
                this.bic = jSONObject.getString("bic");
            }
            if (!jSONObject.isNull("blz")) {
                this.blz = jSONObject.getString("blz");
            }
            if (!jSONObject.isNull("logo_url")) {
                this.logoUrl = jSONObject.getString("logo_url");
            }
            if (!jSONObject.isNull("logo_header_url")) {
                this.logoHeaderUrl = jSONObject.getString("logo_header_url");
            }
            if (!jSONObject.isNull("background_color")) {
                this.backgroundColor = jSONObject.getString("background_color");
            }
        }
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getLogoHeaderUrl() {
        return this.logoHeaderUrl;
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final String toString() {
        return toJsonString();
    }
}
