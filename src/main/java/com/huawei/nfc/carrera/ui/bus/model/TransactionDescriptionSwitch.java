/*
 * Switch holding a transaction description's title and link. updateValues runs the base parsing,
 * then reads "url" and "title" from the same JSON object.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import org.json.JSONObject;

public class TransactionDescriptionSwitch extends BaseSwitch {
    public static final String TAG = "TransactionDescriptionSwitch";

    public String title;

    public String url;

    public TransactionDescriptionSwitch(JSONObject values) {
        // Uses the application context from BaseCommonContext.
        this(BaseCommonContext.getAppContext(), values);
    }

    public TransactionDescriptionSwitch(Context context, JSONObject values) {
        super(context, values);
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public void updateValues(JSONObject values) {
        super.updateValues(values);
        // Both values are re-read on every update, replacing any earlier ones.
        this.url = JsonUtil.getString(values, "url");
        this.title = JsonUtil.getString(values, "title");
    }
}
