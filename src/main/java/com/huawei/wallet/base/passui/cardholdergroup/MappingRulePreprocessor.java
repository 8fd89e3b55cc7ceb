/*
 * Loads mapping rule JSON from assets and rewrites pass icon references in it. getMappingRule
 * reads mapping_rule/<name>.json. preprocess walks the mappingRule array, and for each entry whose
 * labelValue starts with @passicon/ it puts in the picture URL the pass manager returns for that
 * icon name, organization and pass. The rewritten JSON comes back as a string, or as an empty
 * string when parsing fails.
 */
package com.huawei.wallet.base.passui.cardholdergroup;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 映射规则的预处理
 *
 */
public class MappingRulePreprocessor {
    private static final String TAG = "wb:MappingRulePrep";

    public static String getMappingRule(Context context, String mappingRuleName) {
        String filePath = "mapping_rule/" + mappingRuleName + ".json";
        return FileUtil.readAssetFile(context.getAssets(), filePath);
    }

    /**
     * 根据规则和数据形成mappingRule
     *
     * @param mappingJson 包含筛选规则
     * @param orgNumber organization number of the pass
     * @param passId pass id
     * @return json 可以直接通过
     */
    public static String preprocess(IPassManager iPassManager, Context context, String mappingJson,
            String orgNumber, String passId) {
        try {
            JSONObject json = new JSONObject(mappingJson);
            JSONArray mappingRules = json.getJSONArray("mappingRule");
            for (int i = 0; i < mappingRules.length(); i++) {
                JSONObject obj = mappingRules.getJSONObject(i);
                String labelValue = getStringIfPresent(obj, "labelValue");
                // Example: the labelValue "@passicon/logo" loses its 10-character prefix and
                // becomes "logo" before the lookup.
                if (labelValue != null && labelValue.startsWith("@passicon/")) {
                    labelValue = labelValue.substring(10);
                    // When resolvePassIcon returns null, putting null removes the labelValue key
                    // from that entry, as org.json's put does for a null value.
                    obj.put("labelValue", resolvePassIcon(iPassManager, context, orgNumber, passId, labelValue));
                }
            }
            return json.toString();
        } catch (JSONException e) {
            LogC.i(TAG, "Failed to process mapping json  ", false);
            // A missing mappingRule array, malformed text or a non-object entry all end here with
            // an empty string.
            return "";
        }
    }

    private static String resolvePassIcon(IPassManager iPassManager, Context context, String orgNumber,
                                          String passId, String iconName) {
        if (iPassManager == null) {
            LogC.i(TAG, "PassManager had not init", false);
            return null;
        }
        List<String> resultList = new ArrayList<>();
        resultList.add(iconName);
        // Asks for a one-item list and takes that icon name's entry from the returned map.
        return iPassManager.getPassPicList(context, orgNumber, passId, resultList).get(iconName);
    }

    private static String getStringIfPresent(JSONObject jsonObject, String name) throws JSONException {
        String result = null;
        if (jsonObject.has(name)) {
            result = jsonObject.getString(name);
        }
        return result;
    }
}
