/*
 * Converts service-card JSON objects into list-item beans for the tab list, using the same pass as
 * the group converter. For each card, convertViewData copies the style and id, then walks the
 * common fields, skipping empty keys, and bindCommonField maps each key to the picture URLs, the
 * redirect name or URL, or the jump flag. A card with no fields or no common-field list is logged
 * and dropped, so the output may be shorter than the input. Unlike the group converter, no
 * localized data is copied here.
 */
package com.huawei.wallet.customview.tablist.adapter;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListItemBean;
import com.huawei.wallet.customview.util.ViewJsonCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * json数据转化类
 *
 */
public class ColumnTabListItemJsonAdapter extends ServiceCardJsonBaseAdapter
{

    public static final String TAG = "ColumnTabListItemJsonAdapter";

    /**
     * 针对不同key Value 设置给具体的实体参数
     * @param columnTabListItemBean  Bean实体
     * @param comKey value的key值
     * @param commonValues value的数据
     */
    public final void bindCommonField(ColumnTabListItemBean columnTabListItemBean, String comKey
        , String commonValues) {
        // Most keys need the exact "[0]" suffix; comKey must be non-null, since equals is called
        // on it directly.
        if (comKey.equals("picUrl[0]")) {
            columnTabListItemBean.setPicUrl(commonValues);
        } else if (comKey.equals("picDarkUrl[0]")) {
            columnTabListItemBean.setPicDarkUrl(commonValues);
        } else if (comKey.equals("redirectName[0]")) {
            columnTabListItemBean.setRedirectName(commonValues);
            columnTabListItemBean.setRedirectName(commonValues);
        } else if (comKey.equals("redirectUrl[0]")) {
            columnTabListItemBean.setRedirectUrl(commonValues);
        } else if (comKey.equals("isJumpToThird")) {
            ViewJsonCommonUtil.applyJumpToThird(columnTabListItemBean, commonValues);
        } else {
            // An unmatched key is only logged; the bean keeps whatever earlier keys set.
            LogC.error(TAG, "setBeanFromJsonInfo tabListItem other key");
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonData) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // A null jsonData throws here; an empty list gives an empty result.
        for (ServiceCardJsonObject Card : jsonData) {
            ColumnTabListItemBean columnTabListItemBean = new ColumnTabListItemBean();
            columnTabListItemBean.setServiceCardStyle(Card.getStyleIdentifier());
            columnTabListItemBean.setServiceCardId(Card.getServiceCardId());
            Fields fields = Card.getFields();
            // A card without fields yields no bean at all.
            if (fields == null) {
                LogC.error(TAG, "convertViewData tabListItem fields & continue");
            } else {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList == null) {
                    LogC.error(TAG, "convertViewData tabListItem commonFieldsList & continue");
                } else {
                    for (int commonFieldIndex = 0; commonFieldIndex < commonFieldsList.size()
                        ; commonFieldIndex++) {
                        CommonFields commonFiled = commonFieldsList.get(commonFieldIndex);
                        String comKey = commonFiled.getKey();
                        String commonValues = commonFiled.getValue();
                        // Null or empty keys are skipped; the value may still be null when a key
                        // is present.
                        if (TextUtils.isEmpty(comKey)) {
                            LogC.error(TAG, "convertViewData tabListItem comKey isEmpty & conti"
                                + "nue");
                            continue;
                        }
                        bindCommonField(columnTabListItemBean, comKey, commonValues);
                    }
                    // The bean is added even when every key was skipped, as long as the
                    // common-field list exists.
                    dataList.add(columnTabListItemBean);
                }
            }
        }
        LogC.debug(TAG, "convertViewData tabListItem dataList.size() is " + dataList.size());
        return dataList;
    }
}
