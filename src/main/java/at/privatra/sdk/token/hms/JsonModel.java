/*
 * Base for models that fill their fields from a JSONObject and write themselves back as JSON text.
 */
package at.privatra.sdk.token.hms;

import org.json.JSONException;
import org.json.JSONObject;

abstract class JsonModel {
    public JsonModel() {
    }

    public abstract void fromJson(JSONObject jSONObject) throws JSONException, TokenParseException;

    public abstract String toJsonString();
}
