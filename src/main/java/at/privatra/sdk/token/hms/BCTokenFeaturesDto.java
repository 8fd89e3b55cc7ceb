/*
 * Feature flags of a card, currently only whether bluebuy is enabled, read from and written to a
 * small JSON object under the key "bluebuy".
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.BCTokenJsonUtil.BCJsonEntry;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class BCTokenFeaturesDto extends JsonModel {

    public boolean bluebuyEnabled;

    public BCTokenFeaturesDto(JSONObject jsonObject) throws JSONException {
        fromJson(jsonObject);
    }

    @Override
    public String toJsonString() {
        Map<String, BCJsonEntry> map = new LinkedHashMap<>();
        // The boolean is written as the text "true" or "false".
        map.put("bluebuy", new BCJsonEntry(bluebuyEnabled + ""));
        return BCTokenJsonUtil.toJsonObject(map);
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object or a missing or null "bluebuy" key leaves the flag at its default of
        // false.
        if (jsonObject != null) {
            if (!jsonObject.isNull("bluebuy")) {
                bluebuyEnabled = jsonObject.getBoolean("bluebuy");
            }
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    public boolean isBluebuyEnabled() {
        return bluebuyEnabled;
    }
}
