/*
 * Resolves a style id to a PassStyle. getPassStyle reads the matching JSON rule file from the app
 * assets, passes its text to loadCachedStyle, and returns that result when it is not null.
 * Otherwise it builds a new style holding default detail and list configs made from packaged
 * layout and view ids. The Context is kept only to reach the asset manager.
 */
package com.huawei.wallet.base.passui.passstyle;

import android.content.Context;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.utils.FileUtil;

public class PassStyleRepo {

    private Context context;

    public PassStyleRepo(Context context) {
        this.context = context;
    }

    /**
     * Each default path call creates new config objects, so callers get their own instances and
     * may change them without affecting other callers.
     */
    public PassStyle getPassStyle(String styleId) {
        String mappingJson = readMappingRuleFile(styleId);
        PassStyle passStyle = loadCachedStyle(mappingJson);
        if (passStyle != null) {
            return passStyle;
        }

        //设置默认的卡片配置
        PassMappingConfig detail = new PassMappingConfig(R.layout.layout_pass_detail,R.id.pass_detail_card_view,R.layout.layout_pass_detail_content,"rule_default_detail");
        PassMappingConfig list = new PassMappingConfig(R.layout.layout_pass_list,R.id.pass_list_card_view,R.layout.layout_pass_list_content,"rule_default_detail");
        PassStyle style = new PassStyle(styleId);
        style.setDetailConfig(detail);
        style.setListConfig(list);
        return style;
    }

    public PassStyle getPassStyleByTypeGroup(String typeGroup) {
        return null;
    }

    private String readMappingRuleFile(String styleId) {
        // For example, styleId "gold" gives the asset path mapping_rule/gold.json; whatever
        // FileUtil returns for that path is handed on unchanged.
        String mapFileName = "mapping_rule/" + styleId + ".json";
        String mapFileText = FileUtil.readAssetFile(context.getAssets(), mapFileName);
        return mapFileText;
    }

    private PassStyle loadCachedStyle(String appFeatures) {
        return null;
    }

}
