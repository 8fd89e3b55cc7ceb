/*
 * Turns a list of service-card JSON objects into FourGridServiceBean items. convertViewData copies
 * the style, id and localized flag from each object, then passes every key/value pair with a
 * non-empty key to setBeanFromJsonInfo, which matches exact key strings to bean setters. The local
 * icon name is resolved through getIconId, and the language list is resolved through
 * getMultiLanguage before either is stored. An object with no fields or no common-field list is
 * dropped, so the result can be shorter than the input.
 */
package com.huawei.wallet.customview.fourgridview.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.fourgridview.bean.FourGridServiceBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.ViewJsonCommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FourGrid Json Adapter
 *
 */
public class FourGridJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "FourGridJsonAdapter";

    /**
     * Used only by getIconId to look up drawables in the app's own package.
     */
    public final Context context;

    public FourGridJsonAdapter(Context context) {
        this.context = context;
    }

    /**
     * Resolves a drawable resource name to its id. An empty name, or a name that getIdentifier
     * cannot find (it returns 0), falls back to the help icon, so the result is never 0.
     */
    public final int getIconId(String picLocal) {
        LogC.debug(TAG, "getIconId=" + picLocal);
        if (TextUtils.isEmpty(picLocal)) {
            return R.drawable.ic_normal_help;
        }
        int iconId = context.getResources().getIdentifier(picLocal, "drawable", context.getPackageName());
        if (iconId == 0) {
            iconId = R.drawable.ic_normal_help;
        }
        return iconId;
    }

    /**
     * Picks the text for the device language from comma-separated "key:text" entries. For example,
     * with device key "en", the input "zh:Ni hao,en:Hello" yields "Hello". If no entry matches,
     * the result is the empty string. The value must not be null, because it is split directly.
     */
    public final String getMultiLanguage(String languageLifeData) {
        String deviceLanguage = LanguageUtil.getLanguageKey();
        String lifeLanguage = "";
        String[] multiLanguags = languageLifeData.split(",");
        // The split returns zero elements only for input made entirely of commas; an empty string
        // still gives one element.
        if (multiLanguags.length > 0) {
            for (String language : multiLanguags) {
                // The key before the first colon must equal the device key exactly. When several
                // entries match, the last one wins.
                if (!language.startsWith(deviceLanguage + ":")) {
                    continue;
                }
                // Only the part between the first and second colon is kept, so "en:a:b" gives "a".
                // "en:" splits to a single element because trailing empty strings are dropped, so
                // it takes the error branch and keeps any earlier match.
                String[] json = language.split(":");
                if (json.length > 1) {
                    lifeLanguage = json[1];
                } else {
                    LogC.error(TAG, "getMultiLanguage lifeLanguage is wrong");
                }
            }
        } else {
            LogC.error(TAG, "getMultiLanguage language length is 0");
        }
        return lifeLanguage;
    }

    /**
     * Matching is exact and case-sensitive. picUrl[0], [1] and [2] fill the light icon, the dark
     * icon and the last-frame icon in that order. Unknown keys are logged and ignored.
     */
    public final void setBeanFromJsonInfo(FourGridServiceBean bean, String comKey, String comValue) {
        if (comKey.equals("picUrl[0]")) {
            bean.setIconUrl(comValue);
        } else if (comKey.equals("picUrl[1]")) {
            bean.setIconUrlDark(comValue);
        } else if (comKey.equals("picUrl[2]")) {
            bean.setLastFrameIconUrl(comValue);
        } else if (comKey.equals("picLocal")) {
            bean.setIconID(getIconId(comValue));
        } else if (comKey.equals("redirectName[0]")) {
            bean.setRedirectName(comValue);
        } else if (comKey.equals("title[0]")) {
            // An empty title is ignored, so the bean keeps whatever title it already had.
            if (!TextUtils.isEmpty(comValue)) {
                bean.setTitle(comValue);
            }
        } else if (comKey.equals("redirectUrl[0]")) {
            bean.setRedirectUrl(comValue);
        } else if (comKey.equals("language[0]")) {
            // Stores the text already resolved for the device language, not the raw list.
            bean.setLanguage(getMultiLanguage(comValue));
        } else if (comKey.equals("cornerMark")) {
            bean.setCornerMark(comValue);
        } else if (comKey.equals("tips")) {
            bean.setTips(comValue);
        } else if (comKey.equals("isJumpToThird")) {
            ViewJsonCommonUtil.setJumpToThird(bean, comValue);
        } else if (comKey.equals("animationRules")) {
            bean.setAnimationRules(comValue);
        } else if (comKey.equals("animationNumber")) {
            // A non-numeric or null value makes parseInt throw, which leaves the bean's current
            // number unchanged.
            try {
                bean.setAnimationNumber(Integer.parseInt(comValue));
            } catch (NumberFormatException e) {
                LogC.error(TAG, "animationNumber is not number");
            }
        } else if (comKey.equals("clickRules")) {
            try {
                bean.setClickRules(Integer.parseInt(comValue));
            } catch (NumberFormatException e) {
                LogC.error(TAG, "clickRules is not number");
            }
        } else if (comKey.equals("startTime")) {
            bean.setStartTime(comValue);
        } else if (comKey.equals("endTime")) {
            bean.setEndTime(comValue);
        } else if (comKey.equals("cornerMarkerMode")) {
            bean.setCornerMarkerMode(comValue);
        } else {
            LogC.error(TAG, "setBeanFromJsonInfo other key");
        }
    }

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> respJsonList) {
        List<BaseServiceCardBean> dataList = new ArrayList<BaseServiceCardBean>();
        Iterator<ServiceCardJsonObject> iterator = respJsonList.iterator();
        while (iterator.hasNext()) {
            ServiceCardJsonObject json = iterator.next();
            FourGridServiceBean bean = new FourGridServiceBean();
            // These are set before the null checks; a bean skipped below is simply discarded.
            bean.setServiceCardStyle(json.getStyleIdentifier());
            bean.setServiceCardId(json.getServiceCardId());
            bean.setLocalized(json.getLocalized());
            Fields fields = json.getFields();
            if (fields == null) {
                LogC.error(TAG, "convertViewData fields & continue");
                continue;
            }
            List<CommonFields> commonFieldsList = fields.getCommonFields();
            if (commonFieldsList == null) {
                LogC.error(TAG, "convertViewData commonFieldsList & continue");
                continue;
            }
            for (int j = 0; j < commonFieldsList.size(); j++) {
                CommonFields commonFields = commonFieldsList.get(j);
                String comKey = commonFields.getKey();
                String comValue = commonFields.getValue();
                // Only the key is checked; empty or null values are still passed on, and the
                // setters store them as given.
                if (TextUtils.isEmpty(comKey)) {
                    LogC.error(TAG, "convertViewData comKey isEmpty & continue");
                    continue;
                }
                setBeanFromJsonInfo(bean, comKey, comValue);
            }
            dataList.add(bean);
        }
        LogC.info(TAG, "convertViewData dataList.size() is " + dataList.size());
        return dataList;
    }
}
