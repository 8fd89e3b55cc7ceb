/*
 * Turns a list of service-card JSON objects into HomeBotTabBean instances. It makes one bean per
 * input, in input order, and copies the style identifier and card id. Then it passes every
 * key/value pair in the card's common fields through applyLightField, which always ends by calling
 * applyDarkField. Together the two methods map each recognised key to one bean setter and ignore
 * unknown keys. A card whose fields or common-field list is null is logged but still returned,
 * with only style and id set.
 */
package com.huawei.wallet.usercenter.main.tab;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.usercenter.main.tab.model.HomeBotTabBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBotTabServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    /**
     * Each KEY_ constant is compared with CommonFields.getKey(). The six ending in DARK_URL are
     * matched only by applyDarkField and the other eight only by applyLightField, so no key is
     * claimed by both methods.
     */
    public static final String KEY_BOT_BACKGROUND_DARK_URL = "botBackgroundDarkUrl";

    public static final String KEY_BOT_BACKGROUND_URL = "botBackgroundUrl";

    public static final String KEY_CARD_ICON_DARK_URL = "cardIconDarkUrl";

    public static final String KEY_CARD_ICON_URL = "cardIconUrl";

    public static final String KEY_END_TIME = "endTime";

    public static final String KEY_HOME_ICON_DARK_URL = "homeIconDarkUrl";

    public static final String KEY_HOME_ICON_URL = "homeIconUrl";

    public static final String KEY_HW_CARD_ICON_DARK_URL = "hwCardIconDarkUrl";

    public static final String KEY_HW_CARD_ICON_URL = "hwCardIconUrl";

    public static final String KEY_LIFE_ICON_DARK_URL = "lifeIconDarkUrl";

    public static final String KEY_LIFE_ICON_URL = "lifeIconUrl";

    public static final String KEY_MY_ICON_DARK_URL = "myIconDarkUrl";

    public static final String KEY_MY_ICON_URL = "myIconUrl";

    public static final String KEY_START_TIME = "startTime";

    public static final String TAG = "HomeBotTabServiceCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> params) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : params) {
            HomeBotTabBean homeBotTabBean = new HomeBotTabBean();
            homeBotTabBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            homeBotTabBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            Fields fields = serviceCardJsonObject.getFields();
            // A missing fields object or common-field list does not drop the card. It only logs,
            // and the bean is still added below with style and id alone.
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList != null) {
                    // Fields are applied in list order and setters overwrite, so a repeated key
                    // keeps its last value. For example, startTime entries a then b leave
                    // startTime b.
                    for (CommonFields commonFields : commonFieldsList) {
                        applyLightField(homeBotTabBean, commonFields);
                    }
                } else {
                    LogC.errorWithFlagRaw(TAG, "commonFieldsList is null", false);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "fields is null", false);
            }
            dataList.add(homeBotTabBean);
        }
        LogC.debugWithFlag(TAG, "dataList.size() is " + dataList.size(), false);
        return dataList;
    }

    /**
     * Copies the value for one of the six dark-mode keys into the bean; any other key leaves the
     * bean untouched. Because the constant's equals is called, a null key matches nothing, but
     * commonFields itself must be non-null. The value is stored exactly as given, null included.
     */
    public final void applyDarkField(HomeBotTabBean bean, CommonFields commonFields) {
        if (KEY_BOT_BACKGROUND_DARK_URL.equals(commonFields.getKey())) {
            bean.setBotBackgroundDarkUrl(commonFields.getValue());
        } else if (KEY_HOME_ICON_DARK_URL.equals(commonFields.getKey())) {
            bean.setHomeIconDarkUrl(commonFields.getValue());
        } else if (KEY_LIFE_ICON_DARK_URL.equals(commonFields.getKey())) {
            bean.setLifeIconDarkUrl(commonFields.getValue());
        } else if (KEY_HW_CARD_ICON_DARK_URL.equals(commonFields.getKey())) {
            bean.setHwCardIconDarkUrl(commonFields.getValue());
        } else if (KEY_CARD_ICON_DARK_URL.equals(commonFields.getKey())) {
            bean.setCardIconDarkUrl(commonFields.getValue());
        } else if (KEY_MY_ICON_DARK_URL.equals(commonFields.getKey())) {
            bean.setMyIconDarkUrl(commonFields.getValue());
        }
    }

    /**
     * Checks the key against the eight light-mode and time keys, then always passes the same field
     * to applyDarkField. The two key sets are disjoint, so at most one setter runs per field. For
     * key homeIconDarkUrl every branch here fails and applyDarkField sets homeIconDarkUrl.
     */
    public final void applyLightField(HomeBotTabBean bean, CommonFields commonFields) {
        if (KEY_START_TIME.equals(commonFields.getKey())) {
            bean.setStartTime(commonFields.getValue());
        } else if (KEY_END_TIME.equals(commonFields.getKey())) {
            bean.setEndTime(commonFields.getValue());
        } else if (KEY_BOT_BACKGROUND_URL.equals(commonFields.getKey())) {
            bean.setBotBackgroundUrl(commonFields.getValue());
        } else if (KEY_HOME_ICON_URL.equals(commonFields.getKey())) {
            bean.setHomeIconUrl(commonFields.getValue());
        } else if (KEY_LIFE_ICON_URL.equals(commonFields.getKey())) {
            bean.setLifeIconUrl(commonFields.getValue());
        } else if (KEY_HW_CARD_ICON_URL.equals(commonFields.getKey())) {
            bean.setHwCardIconUrl(commonFields.getValue());
        } else if (KEY_CARD_ICON_URL.equals(commonFields.getKey())) {
            bean.setCardIconUrl(commonFields.getValue());
        } else if (KEY_MY_ICON_URL.equals(commonFields.getKey())) {
            bean.setMyIconUrl(commonFields.getValue());
        }
        // dark-mode keys are checked separately for every field
        applyDarkField(bean, commonFields);
    }
}
