package unnamed;

import com.huawei.nfc.carrera.logic.dics.DicItemManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How the card-face dictionary values are read: the search hint is one text, or a JSON array of
 * texts.
 */
public final class DicItemTypes {
    public static final DicItemManager.DicConverter<String> SEARCH_HINT = input -> {
        if (input == null || input.trim().isEmpty()) {
            return Collections.emptyList();
        }
        try {
            JSONArray array = new JSONArray(input);
            List<String> hints = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                hints.add(array.optString(i));
            }
            return hints;
        } catch (JSONException e) {
            return Collections.singletonList(input);
        }
    };

    private DicItemTypes() {
    }
}
