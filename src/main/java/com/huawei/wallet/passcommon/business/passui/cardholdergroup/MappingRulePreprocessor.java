/*
 * Prepares mapping rules for card-holder grouping. readMappingRuleFromAssets loads the JSON text
 * for a rule type from the mapping_rule/ asset folder. resolvePassIcons walks that text's
 * "mappingRule" array and replaces each labelValue that starts with "@passicon/" with the value
 * IPassManager returns for the key after the prefix. Malformed JSON, or a missing array, yields an
 * empty string instead of an exception.
 */
package com.huawei.wallet.passcommon.business.passui.cardholdergroup;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MappingRulePreprocessor {
    public static final String LABELVALUE = "labelValue";
    public static final String LOG_TAG = "wb:MappingRulePrep";
    public static final String MAPPINGRULE = "mappingRule";
    public static final String PASSICONPREFIX = "@passicon/";

    public static String readMappingRuleFromAssets(Context context, String mappingRuleType) {
        // For a type "t" this reads the asset mapping_rule/t.json.
        String fileName = "mapping_rule/" + mappingRuleType + ".json";
        return FileUtil.readAssetFile(context.getAssets(), fileName);
    }

    /**
     * Returns null for an absent key instead of throwing; a key that is present still goes through
     * getString, which can throw JSONException.
     */
    public static String getStringOrNull(JSONObject obj, String key) throws JSONException {
        if (obj.has(key)) {
            return obj.getString(key);
        }
        return null;
    }

    /**
     * Requests a single key from buildPassParams and returns the entry for that key; returns null
     * when no manager is given.
     */
    public static String queryLabelValue(IPassManager passManager, Context context, String passTypeId, String passTypeCategory, String passIconValue) {
        if (passManager == null) {
            LogC.infoWithFlag(LOG_TAG, "PassManager had not init", false);
            return null;
        }
        List<String> requestKeys = new ArrayList<>();
        requestKeys.add(passIconValue);
        return passManager.buildPassParams(context, passTypeId, passTypeCategory, requestKeys).get(passIconValue);
    }

    // Replaces "@passicon/" references in the mapping rules with the values resolved by the pass manager
    public static String resolvePassIcons(IPassManager passManager, Context context, String mappingJsonStr, String passTypeId, String passTypeCategory) {
        try {
            JSONObject actualNameObj = new JSONObject(mappingJsonStr);
            JSONArray mappingRules = actualNameObj.getJSONArray("mappingRule");
            for (int i = 0; i < mappingRules.length(); i++) {
                JSONObject mappingRule = mappingRules.getJSONObject(i);
                String labelValue = getStringOrNull(mappingRule, "labelValue");
                if (labelValue != null && labelValue.startsWith("@passicon/")) {
                    // For example, "@passicon/logo" looks up "logo". A null lookup result makes
                    // JSONObject.put remove labelValue from that rule.
                    mappingRule.put("labelValue", queryLabelValue(passManager, context, passTypeId, passTypeCategory, labelValue.substring("@passicon/".length())));
                }
            }
            // Rules are edited in place, so the returned text is the whole input object with its
            // substitutions applied.
            return actualNameObj.toString();
        } catch (JSONException e) {
            LogC.infoWithFlag(LOG_TAG, "Failed to process mapping json  ", false);
            return "";
        }
    }
}
