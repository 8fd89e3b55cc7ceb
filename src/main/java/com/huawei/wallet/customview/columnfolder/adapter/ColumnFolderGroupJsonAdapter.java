/*
 * Converts service card JSON objects into ColumnFolderGroupBean items. convertViewData copies the
 * style, id and localized values from each object, then walks its common key/value fields. Each
 * pair is routed through setBeanFromJsonInfo, which maps a fixed set of keys to bean setters.
 * Objects whose fields are missing produce no bean.
 */
package com.huawei.wallet.customview.columnfolder.adapter;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.columnfolder.bean.ColumnFolderGroupBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.util.ViewJsonCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务卡栏目管理的分组布局JSON解析
 *
 */
public class ColumnFolderGroupJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "ColumnFolderGroupJsonAdapter";

    /**
     * Keys are matched exactly, including the bracketed index, so "title[0]" sets the group title
     * while "title[1]" sets the group left URL. Unknown keys are only logged. comKey must be
     * non-null; convertViewData filters out empty keys before calling.
     */
    public final void setBeanFromJsonInfo(ColumnFolderGroupBean bean, String comKey, String comValue) {
        if (comKey.equals("title[0]")) {
            bean.setGroupTitle(comValue);
        } else if (comKey.equals("titleLang[0]")) {
            bean.setGroupSubtitle(comValue);
        } else if (comKey.equals("title[1]")) {
            bean.setGroupLeftUrl(comValue);
        } else if (comKey.equals("titleLang[1]")) {
            bean.setGroupRightUrl(comValue);
        } else if (comKey.equals("redirectName[0]")) {
            bean.setRedirectName(comValue);
        } else if (comKey.equals("redirectUrl[1]")) {
            bean.setGroupBadge(comValue);
        } else if (comKey.equals("passGroup[0]")) {
            bean.setButtonText(comValue);
        } else if (comKey.equals("isJumpToThird")) {
            ViewJsonCommonUtil.applyJumpToThird(bean, comValue);
        } else {
            LogC.error(TAG, "setBeanFromJsonInfo other key");
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> cardViews) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        // cardViews must not be null; an empty list yields an empty result.
        for (ServiceCardJsonObject cardViewDataJsonBean : cardViews) {
            ColumnFolderGroupBean columnFolderGroupBean = new ColumnFolderGroupBean();
            columnFolderGroupBean.setServiceCardStyle(cardViewDataJsonBean.getStyleIdentifier());
            columnFolderGroupBean.setServiceCardId(cardViewDataJsonBean.getServiceCardId());
            columnFolderGroupBean.setLocalized(cardViewDataJsonBean.getLocalized());
            Fields fieldBean = cardViewDataJsonBean.getFields();
            // Objects without fields or common fields are dropped entirely rather than added
            // half-filled, so the result can be shorter than the input.
            if (null == fieldBean) {
                LogC.error(TAG, "convertViewData columnGroup fields & continue");
                continue;
            }
            List<CommonFields> commonFieldsList = fieldBean.getCommonFields();
            if (null == commonFieldsList) {
                LogC.error(TAG, "convertViewData columnGroup commonFieldsList & continue");
                continue;
            }
            for (int i = 0; i < commonFieldsList.size(); i++) {
                String comKey = commonFieldsList.get(i).getKey();
                String comValue = commonFieldsList.get(i).getValue();
                // Only the key is checked; a null or empty value still reaches setBeanFromJsonInfo
                // and is passed to the matching setter.
                if (TextUtils.isEmpty(comKey)) {
                    LogC.error(TAG, "convertViewData columnGroup comKey isEmpty & continue");
                    continue;
                }
                // A key repeated in the list is applied again, in list order, so the setter is
                // called once per occurrence.
                setBeanFromJsonInfo(columnFolderGroupBean, comKey, comValue);
            }
            dataList.add(columnFolderGroupBean);
        }
        LogC.info(TAG, "convertViewData columnGroup dataList.size() is " + dataList.size());
        return dataList;
    }
}
