/*
 * Switch config that adds a single conflict string to BaseSwitch; it is read in updateValues from
 * the same JSON object, right after the base values are applied.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONObject;

public class CardConflictGroupSwitch extends BaseSwitch {
    public static final String KEY_CARD_CONFLICT_GROUP_EXT = "cardConflictGroupExt";
    public static final String TAG = "CardConflictGroupSwitch";
    public String conflict;

    public CardConflictGroupSwitch(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
    }

    /**
     * This returns the raw config value, with no splitting or checking.
     */
    public String getConflict() {
        return this.conflict;
    }

    @Override
    public void updateValues(JSONObject resp) {
        super.updateValues(resp);
        this.conflict = JsonUtil.getString(resp, "conflict");
    }
}
