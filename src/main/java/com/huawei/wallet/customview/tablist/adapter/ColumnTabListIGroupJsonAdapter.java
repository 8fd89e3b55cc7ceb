/*
 * Converts service-card JSON objects into tab-group beans, one bean per card that carries a
 * common-field list. For each card, convertViewData copies the style, id and localized data, then
 * hands each non-empty key and its value to bindCommonField, which fills title, titleLang or
 * passGroup. Cards with no fields or no common-field list are logged and left out of the result,
 * so the output can be shorter than the input. The group's item list is not filled here.
 */
package com.huawei.wallet.customview.tablist.adapter;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.tablist.bean.ColumnTabListGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表json数据转化
 *
 */
public class ColumnTabListIGroupJsonAdapter extends ServiceCardJsonBaseAdapter
{

    public static final String TAG = "ColumnTabListIGroupJsonAdapter";

    /**
     * 针对不同key Value 设置给具体的实体参数
     * @param columnTabListGroupBean  Bean实体
     * @param comKey  需要设置的Key
     * @param commonValues  value
     */
    public final void bindCommonField(ColumnTabListGroupBean columnTabListGroupBean, String comKey
        , String commonValues) {
        // Keys are matched exactly, including the "[0]" suffix. comKey must not be null, because
        // calling equals on null throws NullPointerException; convertViewData filters out such
        // keys before calling.
        if (comKey.equals("title[0]")) {
            columnTabListGroupBean.setTitle(commonValues);
        } else if (comKey.equals("titleLang[0]")) {
            columnTabListGroupBean.setTitleLang(commonValues);
        } else if (comKey.equals("passGroup[0]")) {
            columnTabListGroupBean.setPassGroup(commonValues);
        } else {
            // An unknown key only produces a log line and leaves the bean unchanged, so it never
            // stops the conversion.
            LogC.error(TAG, "setBeanFromJsonInfo tabListGroup  other key");
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonData) {
        //把json转成模型参数bean
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // A null jsonData throws when the loop starts; an empty list returns an empty result.
        for (ServiceCardJsonObject groupCard : jsonData) {
            ColumnTabListGroupBean columnTabListGroupBean = new ColumnTabListGroupBean();
            columnTabListGroupBean.setServiceCardStyle(groupCard.getStyleIdentifier());
            columnTabListGroupBean.setServiceCardId(groupCard.getServiceCardId());
            columnTabListGroupBean.setLocalized(groupCard.getLocalized());
            Fields fields = groupCard.getFields();
            // A card without fields is dropped entirely, not added as an empty bean.
            if (fields == null) {
                LogC.error(TAG, "convertViewData tabListGroup fields & continue");
            } else {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList == null) {
                    LogC.error(TAG, "convertViewData tabListGroup commonFieldsList & continue");
                } else {
                    for (int commonFieldIndex = 0; commonFieldIndex < commonFieldsList.size()
                        ; commonFieldIndex++) {
                        CommonFields commonFiled = commonFieldsList.get(commonFieldIndex);
                        String comKey = commonFiled.getKey();
                        String commonValues = commonFiled.getValue();
                        // Null or empty keys are skipped, but the value is passed on as is and may
                        // be null. For example, the fields {"title[0]":"A"}, {"":"x"} and
                        // {"other":"y"} give a bean with title "A", one skip log and one other-key
                        // log.
                        if (TextUtils.isEmpty(comKey)) {
                            LogC.error(TAG, "convertViewData tabListGroup comKey isEmpty & conti"
                                + "nue");
                            continue;
                        }
                        bindCommonField(columnTabListGroupBean, comKey, commonValues);
                    }
                    // The bean is added once its common-field list exists, even if the list was
                    // empty or every key was skipped; it then carries only style, id and localized
                    // data.
                    dataList.add(columnTabListGroupBean);
                }
            }
        }
        LogC.debug(TAG, "convertViewData tabListGroup dataList.size() is " + dataList.size());
        return dataList;
    }

}
