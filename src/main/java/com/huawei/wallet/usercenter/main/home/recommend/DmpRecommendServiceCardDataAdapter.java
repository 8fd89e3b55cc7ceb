/*
 * Maps service-card JSON objects onto DMPRecommendBean instances, one bean per object.
 * convertViewData copies the style, id and pass type, then feeds every common field to
 * applyBasicField, which matches the field's key and sets one bean property. Keys it does not know
 * go on to applyExtraField, and the istourist and dmpId keys get their own conversions. Unknown
 * keys are logged and ignored.
 */
package com.huawei.wallet.usercenter.main.home.recommend;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.usercenter.main.home.recommend.model.DMPRecommendBean;

import java.util.ArrayList;
import java.util.List;

public class DmpRecommendServiceCardDataAdapter extends ServiceCardJsonBaseAdapter {
    /**
     * Handles the second set of keys. "timeDelay" is parsed as an int into status, and a
     * non-numeric value leaves status unchanged.
     */
    public final DMPRecommendBean applyExtraField(DMPRecommendBean recommendBean, CommonFields commonFields) {
        if ("timeDelay".equals(commonFields.getKey())) {
            try {
                recommendBean.setStatus(Integer.parseInt(commonFields.getValue()));
            } catch (NumberFormatException err) {
                LogC.info("DmpRecommendServiceCardDataAdapter", "NumberFormatException");
            }
            return recommendBean;
        } else if ("dmpDescribleEn".equals(commonFields.getKey())) {
            recommendBean.setIconUrl(commonFields.getValue());
        } else if ("dmpButtonEn".equals(commonFields.getKey())) {
            recommendBean.setCaption(commonFields.getValue());
        } else if ("redirectName[1]".equals(commonFields.getKey())) {
            recommendBean.setExtra(commonFields.getValue());
        } else {
            LogC.info("DmpRecommendServiceCardDataAdapter", "other");
        }
        return recommendBean;
    }

    /**
     * The key-to-setter pairs are fixed here; for example, "issue" sets the title and "dmpButton"
     * sets the logo URL. A key matched in neither method changes nothing.
     */
    public final DMPRecommendBean applyBasicField(DMPRecommendBean recommendBean, CommonFields commonFields) {
        if ("redirectUrl[0]".equals(commonFields.getKey())) {
            recommendBean.setRedirectUrl(commonFields.getValue());
            return recommendBean;
        } else if ("redirectName[0]".equals(commonFields.getKey())) {
            recommendBean.setRedirectName(commonFields.getValue());
            return recommendBean;
        } else if ("issue".equals(commonFields.getKey())) {
            recommendBean.setTitle(commonFields.getValue());
            return recommendBean;
        } else if ("passGroup".equals(commonFields.getKey())) {
            recommendBean.setPassGroup(commonFields.getValue());
            return recommendBean;
        } else if ("dmpId".equals(commonFields.getKey())) {
            // These tags are what DMPRecommendUiManager compares with the DMP ids. A missing or
            // empty dmpId leaves the bean without tags, so it is never recommended.
            recommendBean.setTagList(splitDmpIds(commonFields.getValue()));
            return recommendBean;
        } else if ("picUrl[0]".equals(commonFields.getKey())) {
            recommendBean.setPicUrl(commonFields.getValue());
        } else if ("istourist".equals(commonFields.getKey())) {
            applyTouristField(recommendBean, commonFields);
        } else if ("dmpButton".equals(commonFields.getKey())) {
            recommendBean.setLogoUrl(commonFields.getValue());
        } else if ("dmpDescrible".equals(commonFields.getKey())) {
            recommendBean.setDescription(commonFields.getValue());
        } else {
            applyExtraField(recommendBean, commonFields);
        }
        return recommendBean;
    }

    /**
     * Sets priority 1 for "true", 2 for "false" and 0 for anything else. DMPRecommendUiManager
     * applies the tourist-only check for 1, the login-only check for 2 and the pass-group check
     * for 0.
     */
    public final DMPRecommendBean applyTouristField(DMPRecommendBean recommendBean, CommonFields commonFields) {
        if ("true".equals(commonFields.getValue())) {
            recommendBean.setPriority(1);
            return recommendBean;
        } else if ("false".equals(commonFields.getValue())) {
            recommendBean.setPriority(2);
            return recommendBean;
        } else {
            recommendBean.setPriority(0);
            return recommendBean;
        }
    }

    /**
     * Splits on commas without trimming: "12,34" gives ["12","34"], while "12, 34" gives ["12","
     * 34"], whose second tag matches no id. Trailing empty entries are dropped by String.split,
     * and null or empty input returns null.
     */
    public final List<String> splitDmpIds(String StringDMP) {
        List<String> dmpList = new ArrayList<>();
        if (!TextUtils.isEmpty(StringDMP)) {
            String[] idStringList = StringDMP.split(",");
            if (idStringList != null) {
                for (String s : idStringList) {
                    dmpList.add(s);
                }
                return dmpList;
            }
            return null;
        }
        return null;
    }

    /**
     * 解析数据
     *
     * @param list 服务卡片json对象
     * @return 解析dmp数据流程
     */
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        // A bean is created even when fields is null; such a bean has no tags and is skipped
        // during matching.
        List<BaseServiceCardBean> serviceCardList = new ArrayList<>();
        for (ServiceCardJsonObject object : list) {
            DMPRecommendBean bean = new DMPRecommendBean();
            bean.setServiceCardStyle(object.getStyleIdentifier());
            bean.setServiceCardId(object.getServiceCardId());
            bean.setPassTypeIdentifier(object.getPassTypeIdentifier());
            Fields fields = object.getFields();
            if (fields != null) {
                List<CommonFields> commonFieldList = fields.getCommonFields();
                // Fields are applied in list order, so a repeated key keeps its last value.
                for (CommonFields commonFields : commonFieldList) {
                    applyBasicField(bean, commonFields);
                }
            }
            serviceCardList.add(bean);
        }
        return serviceCardList;
    }
}
