/*
 * Turns service card JSON objects into ColumnTextMidPicItemBean entries for a column folder.
 * convertViewData makes one bean per object and copies the object's style, id and localized value
 * into it. It then walks the object's common key/value fields and passes each one to
 * setFieldValue. That method stores rate, product and bank values in their like-named fields and
 * puts the indexed picture, redirect-name and redirect-URL keys in reused base fields. Any other
 * key goes to setJumpToThirdField, which acts only on isJumpToThird, and the beans keep the order
 * of their input objects.
 */
package com.huawei.wallet.customview.columnfolder.adapter;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.columnfolder.bean.ColumnTextMidPicItemBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.util.ViewJsonCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 将服务卡片 JSON 数据转换为文字中图条目
 */
public class ColumnFolderTextMidPicJsonAdapter extends ServiceCardJsonBaseAdapter {
    /**
     * Tag passed to every LogC call in this adapter.
     */
    public static final String logTag = "ColumnFolderTextMidPicJsonAdapter";
    /**
     * An object with null fields or a null common-fields list is dropped rather than added
     * half-filled, so the result can be shorter than dataList: three inputs where one has null
     * fields give two beans. A null dataList throws in the for-each loop, and an empty one returns
     * an empty list.
     */
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> dataList) {
        List<BaseServiceCardBean> listItemData = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject: dataList) {
            ColumnTextMidPicItemBean beanFromJsonInfo = new ColumnTextMidPicItemBean();
            beanFromJsonInfo.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            beanFromJsonInfo.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            beanFromJsonInfo.setLocalized(serviceCardJsonObject.getLocalized());
            Fields fields = serviceCardJsonObject.getFields();
            if (fields == null) {
                LogC.error(logTag, "convertViewData textMidPic fields == null & continue");
                continue;
            }
            List<CommonFields> commonFieldsList = fields.getCommonFields();
            if (commonFieldsList == null) {
                LogC.error(logTag, "convertViewData textMidPic commonFieldsList == null & continue");
                continue;
            }
            for (int j = 0; j < commonFieldsList.size(); j++) {
                CommonFields commonFields = commonFieldsList.get(j);
                String comKey = commonFields.getKey();
                String comValue = commonFields.getValue();
                // A null or empty key is skipped, but a null value still goes through and is
                // stored as null.
                if (TextUtils.isEmpty(comKey)) {
                    LogC.error(logTag, "convertViewData textMidPic comKey isEmpty & continue");
                    continue;
                }
                // Fields are applied in list order, so a key that appears twice leaves its last
                // value in the bean.
                setFieldValue(beanFromJsonInfo, comKey, comValue);
            }
            listItemData.add(beanFromJsonInfo);
        }
        LogC.info(logTag, "convertViewData textMidPic dataList.size() is " + listItemData.size());
        return listItemData;
    }

    /**
     * Matches comKey exactly and case-sensitively, so comKey must be non-null, which
     * convertViewData ensures. The indexed keys fill the same base slots as
     * ColumnMidOrBigPicItemBean's first and second setters, e.g. picUrl[0] into itemTitle,
     * picDarkUrl[1] into itemRedirectUrl and redirectUrl[1] into itemExtra, so those getters
     * return picture and link values rather than what their names say.
     */
    public final void setFieldValue(ColumnTextMidPicItemBean columnTextMidPicItemBean, String comKey, String comValue) {
        if (comKey.equals("rateUrl")) {
            columnTextMidPicItemBean.setRateUrl(comValue);
        } else if (comKey.equals("rateDes")) {
            columnTextMidPicItemBean.setRateDes(comValue);
        } else if (comKey.equals("productId")) {
            columnTextMidPicItemBean.setProductId(comValue);
        } else if (comKey.equals("bankId")) {
            columnTextMidPicItemBean.setBankId(comValue);
        } else if (comKey.equals("rateRefreshTime")) {
            columnTextMidPicItemBean.setRateRefreshTime(comValue);
        } else if (comKey.equals("picUrl[0]")) {
            columnTextMidPicItemBean.setItemTitle(comValue);
        } else if (comKey.equals("picDarkUrl[0]")) {
            columnTextMidPicItemBean.setItemPicUrl(comValue);
        } else if (comKey.equals("picUrl[1]")) {
            columnTextMidPicItemBean.setItemDarkPicUrl(comValue);
        } else if (comKey.equals("picDarkUrl[1]")) {
            columnTextMidPicItemBean.setItemRedirectUrl(comValue);
        } else if (comKey.equals("redirectName[0]")) {
            columnTextMidPicItemBean.setItemRedirectName(comValue);
        } else if (comKey.equals("redirectName[1]")) {
            columnTextMidPicItemBean.setItemSubtitle(comValue);
        } else if (comKey.equals("redirectUrl[0]")) {
            columnTextMidPicItemBean.setItemLabel(comValue);
        } else if (comKey.equals("redirectUrl[1]")) {
            columnTextMidPicItemBean.setItemExtra(comValue);
        } else {
            setJumpToThirdField(columnTextMidPicItemBean, comKey, comValue);
        }
    }

    /**
     * isJumpToThird is handed with its raw value to ViewJsonCommonUtil.applyJumpToThird. Any other
     * key is only logged and leaves the bean unchanged.
     */
    public final void setJumpToThirdField(ColumnTextMidPicItemBean columnTextMidPicItemBean, String comKey, String comValue) {
        if (comKey.equals("isJumpToThird")) {
            ViewJsonCommonUtil.applyJumpToThird(columnTextMidPicItemBean, comValue);
        } else {
            LogC.error(logTag, "setBeanFromJsonInfo convertData other key");
        }
    }
}
