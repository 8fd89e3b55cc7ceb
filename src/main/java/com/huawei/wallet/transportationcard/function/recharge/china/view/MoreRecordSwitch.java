/*
 * Holds a switch config read from JSON: a title, a url and a version cutoff. isInvalidVersion
 * compares that cutoff with the app's version code, and a cutoff of 0 means no cutoff.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.view;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

import org.json.JSONObject;

public class MoreRecordSwitch extends BaseSwitch {
    public static final String TAG = "MoreRecordSwitch";

    public String title;

    public String url;

    public double invalidVersion;

    public MoreRecordSwitch(JSONObject json) {
        super(json);
        title = JsonUtil.getStringValue(json, "title");
        url = JsonUtil.getStringValue(json, "url");
        try {
            // If getDoubleValue throws NumberFormatException, invalidVersion keeps its default of
            // 0, which turns the check off.
            invalidVersion = JsonUtil.getDoubleValue(json, "invalidVersion");
        } catch (NumberFormatException e) {
            LogC.i(TAG, "NumberFormatException");
        }
    }

    public double getInvalidVersion() {
        return invalidVersion;
    }

    public boolean isInvalidVersion(Context context) {
        if (this.invalidVersion == 0) {
            // Ignore if no invalidVersion set
            return false;
        }
        // The switch counts as invalid from the cutoff onward. For example, a cutoff of 120000
        // with version code 120500 returns true, and version code 119999 returns false.
        return PackageUtil.getVersionCode(context) >= this.invalidVersion;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }
}
