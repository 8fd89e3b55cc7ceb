/*
 * Holds one offline barcode string and the date until which it stays valid, read from and written
 * to JSON with the expiry in BCDateTimeUtil's short UTC format. TokenCardStore lists, pops and
 * prunes these by validUntil.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.BCDateTimeUtil;

import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class Barcode extends JsonModel {
    public String barcode;
    public Date validUntil;

    public Barcode() {
    }

    @Override
    public final String toJsonString() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("barcode", new BCTokenJsonUtil.BCJsonEntry(this.barcode));
        // fromJson uses the same DATE_FORMAT_SHORT_UTC, so the text written here parses back with
        // the same format.
        linkedHashMap.put("valid_until", new BCTokenJsonUtil.BCJsonEntry(BCDateTimeUtil.dateToString(this.validUntil, BCDateTimeUtil.DATE_FORMAT_SHORT_UTC)));
        return BCTokenJsonUtil.toJsonObject(linkedHashMap);
    }

    @Override
    public final void fromJson(JSONObject jSONObject) throws JSONException {
        // Unlike BankInfo2, this method does not null-check the object, so callers must pass a
        // non-null JSONObject.
        if (!jSONObject.isNull("barcode")) {
            this.barcode = jSONObject.getString("barcode");
        }
        if (!jSONObject.isNull("valid_until")) {
            this.validUntil = BCDateTimeUtil.dateFromString(jSONObject.getString("valid_until"), BCDateTimeUtil.DATE_FORMAT_SHORT_UTC);
        }
    }

    public final String getBarcode() {
        return this.barcode;
    }

    public final Date getValidUntil() {
        return this.validUntil;
    }

    @Override
    public final String toString() {
        return toJsonString();
    }
}
