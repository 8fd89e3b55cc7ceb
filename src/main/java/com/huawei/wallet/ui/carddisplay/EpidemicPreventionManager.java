/*
 * Loads the epidemic-prevention service cards and turns their titles into the current language.
 * loadServiceData first reports any card list cached as JSON in preferences, and stores that JSON
 * in a static field. It then hands cacheServiceCardData to the thread pool. That task queries
 * fresh card data, rewrites each card's main title through parseTitleConfig, and saves and reports
 * the list only when its JSON differs from the cached copy. A callback can therefore receive cards
 * twice: the cached list first, then the changed list.
 */
package com.huawei.wallet.ui.carddisplay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionCardBean;
import com.huawei.wallet.customview.epidemic.EpidemicPreventionJsonAdapter;
import com.huawei.wallet.customview.epidemic.ProvinceAndCityBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EpidemicPreventionManager {

    /**
     * Card key passed to IServiceCard.queryCardStatus when fresh epidemic card data is requested.
     */
    public static final String EPIDEMIC_CARD_KEY = "epidemic_prevention_card";

    /**
     * Written by hasCachedServiceCard, and empty when nothing is stored. cacheServiceCardData
     * compares against it, so hasCachedServiceCard must run first for the comparison to see the
     * stored value.
     */
    public static String cachedServiceCardJson;

    public static final String LOG_TAG = "EpidemicPreventionManager";

    /**
     * 获取服务卡信息的接口回调
     */
    public interface EpServiceCardCallback {
        /**
         * 加载服务卡信息完成的回调
         *
         * @param cardBeans 服务卡信息
         */
        void onServiceCardsLoaded(List<EpidemicPreventionCardBean> cardBeans);

        /**
         * 获取省市区县信息的接口回调
         *
         * @param cityBeans 省市区县信息
         */
        void onProvinceCityLoaded(List<ProvinceAndCityBean> cityBeans);
    }

    /**
     * Kept as a public entry point; all the work happens in loadServiceData.
     */
    public static void loadServiceCard(EpServiceCardCallback callback) {
        loadServiceData(callback);
    }

    /**
     * Gives Gson the full generic type List<LanguageInfo>, which a plain class literal would lose
     * to erasure. The private constructor still lets this outer class create instances.
     */
    public static class LanguageInfoTypeToken extends TypeToken<List<LanguageInfo>> {
        private LanguageInfoTypeToken() {
        }
    }

    /**
     * Finds a translation of the field's value in the list. Returns an empty string for a null
     * field, and the field's own value when the list is empty, the key is empty or nothing
     * matches. Entries are checked in list order, and each entry is tested first for an exact
     * locale tag and then for a bare language code. So an earlier entry with language "en" wins
     * over a later exact-tag entry when the default locale language is "en".
     */
    public static String getLocalizedValue(PassDataFieldInfo field, List<LanguageInfo> list) {
        if (field == null) {
            return "";
        }
        if (list == null || list.size() == 0) {
            return field.getValue();
        }

        if (TextUtils.isEmpty(field.getKey())) {
            return field.getValue();
        }

        // currentTag serves the exact, case-insensitive match; language serves the fallback that
        // skips any entry whose language holds a "-".
        String currentTag = LanguageUtil.getLocaleTag();
        String language = Locale.getDefault().getLanguage();
        for (LanguageInfo info : list) {
            //搜索同key值
            if (field.getKey().equalsIgnoreCase(info.getKey())
                    && currentTag.equalsIgnoreCase(info.getLanguage())) {
                return info.getValue();
            }
            //搜索同key值 同语言 不包括电区的
            if (field.getKey().equalsIgnoreCase(info.getKey())
                    && !TextUtils.isEmpty(info.getLanguage())
                    && !info.getLanguage().contains("-")
                    && info.getLanguage().contains(language)) {
                return info.getValue();
            }
        }
        return field.getValue();
    }

    /**
     * Only the first common field keyed exactly "localized" with a non-empty value is parsed.
     * Malformed JSON logs an error and yields an empty list. passDataField itself must not be
     * null.
     */
    public static List<LanguageInfo> parseLocalizedInfos(PassDataField passDataField) {
        List<PassDataFieldInfo> commonFields = passDataField.getCommonFields();
        List<LanguageInfo> localizedInfos = new ArrayList<>();
        if (commonFields == null || commonFields.size() == 0) {
            return localizedInfos;
        }

        for (PassDataFieldInfo passDataFieldInfo : commonFields) {
            if (TextUtils.equals(passDataFieldInfo.getKey(), "localized")
                    && !TextUtils.isEmpty(passDataFieldInfo.getValue())) {
                String jsonStr = passDataFieldInfo.getValue();
                try {
                    Gson gson = new Gson();
                    localizedInfos = gson.fromJson(jsonStr, new LanguageInfoTypeToken().getType());
                } catch (JsonSyntaxException e) {
                    LogC.errorWithFlagRaw(LOG_TAG, "getLocalized JsonSyntaxException", false);
                }
                // The break stops the search after the first "localized" field, even when its
                // parse failed.
                break;
            }
        }
        return localizedInfos;
    }

    /**
     * The repository lookup is repeated on each call; no instance is kept here.
     */
    public static IServiceCard getServiceCard() {
        return ComponentRepository.b()
                .lookup("ServiceCard")
                .b(IServiceCard.class);
    }

    /**
     * Reads the stored card JSON and, if it parses, passes the list to the callback and returns
     * true. An empty stored value or malformed JSON returns false, and the callback is not
     * invoked.
     */
    public static boolean hasCachedServiceCard(EpServiceCardCallback callback) {
        // Side effect: refreshes the static cache field, even when the stored value is empty.
        cachedServiceCardJson = UserCenterCommonBasePreferences.getInstance(
                BaseCommonContext.getInstance().getApplicationContext())
                .getString("key_epidemic_card_servicecard_data_sp", "");
        if (!TextUtils.isEmpty(cachedServiceCardJson)) {
            List<EpidemicPreventionCardBean> epidemicCardBeanList;
            try {
                Gson gson = new Gson();
                epidemicCardBeanList = gson.fromJson(cachedServiceCardJson, new MyServiceCardTypeToken().getType());
                if (callback != null) {
                    callback.onServiceCardsLoaded(epidemicCardBeanList);
                }
                return true;
            } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "isExistServiceCardCacheData cache parse json failed", false);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Type token for Gson to read the cached JSON back as List<EpidemicPreventionCardBean>.
     */
    public static class MyServiceCardTypeToken
            extends TypeToken<List<EpidemicPreventionCardBean>> {
        private MyServiceCardTypeToken() {
        }
    }

    /**
     * Sends both routes through the service card component: the start URL as the sub redirect, the
     * end URL as the first reserve redirect.
     */
    public static void startSwipeActivity(Activity activity, String startRouteUrl, String endRouteUrl) {
        BaseServiceCardBean mBaseServiceCardBean = new BaseServiceCardBean();
        mBaseServiceCardBean.setSubRedirectUrl(startRouteUrl);
        mBaseServiceCardBean.setReserveRedirectUrl1(endRouteUrl);
        getServiceCard().openServiceCard(activity, mBaseServiceCardBean);
        // The swipe screen is finished only after openServiceCard has been called.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
    }

    /**
     * Runs as the background half of loadServiceData. Results that are not
     * EpidemicPreventionCardBean are dropped. If the query yields nothing, the method logs an
     * error and leaves both the cache and the callback untouched.
     */
    public static void cacheServiceCardData(EpServiceCardCallback callback) {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        List<String> cardListString = getServiceCard().queryCardStatus(context, EPIDEMIC_CARD_KEY, "");
        List<BaseServiceCardBean> baseServiceCardList =
                new EpidemicPreventionJsonAdapter().getDataFromJson(cardListString);
        if (baseServiceCardList == null || baseServiceCardList.size() == 0) {
            LogC.errorWithFlagRaw(LOG_TAG, "cacheEpidemicPreventionServiceCard baseServiceCardList is null", false);
            return;
        }
        List<EpidemicPreventionCardBean> listBean = new ArrayList<>();
        for (int k = 0; k < baseServiceCardList.size(); k++) {
            if (baseServiceCardList.get(k) instanceof EpidemicPreventionCardBean) {
                EpidemicPreventionCardBean cardBean = (EpidemicPreventionCardBean) baseServiceCardList.get(k);
                // The English title field holds title JSON. parseTitleConfig localizes it and
                // falls back to the current main title, so a card without that JSON keeps its
                // title.
                String title = parseTitleConfig(cardBean.getEnTitle(), cardBean.getMainTitle());
                cardBean.setMainTitle(title);
                listBean.add(cardBean);
            }
        }
        Gson gson = new Gson();
        String listGson = gson.toJson(listBean);

        // Identical JSON means nothing changed since the cached list was reported, so storing it
        // again and calling back twice are both skipped.
        if (TextUtils.equals(listGson, cachedServiceCardJson)) {
            LogC.info(LOG_TAG, "loadServiceCardData: listGson equals serviceCardCacheStr");
            return;
        }
        // The new JSON is saved before the callback runs. The static cache field is not updated
        // here.
        UserCenterCommonBasePreferences.getInstance(context).putString("key_epidemic_card_servicecard_data_sp",
                listGson);
        if (callback != null) {
            callback.onServiceCardsLoaded(listBean);
        }
        EpHealthCodeUtils.recordEventWithDefaultCode("service_card_data_swipe", "loadServiceData from swipe "
                + listGson);
    }

    /**
     * The cached list is reported synchronously on the calling thread. Fresh data follows from the
     * pooled task, on whatever thread runs it.
     */
    public static void loadServiceData(EpServiceCardCallback callback) {
        if (hasCachedServiceCard(callback)) {
            LogC.error(LOG_TAG, "loadServiceData cacheEpidemicPreventionServiceCard is true");
        }
        // The lambda captures the same callback, so a caller may receive onServiceCardsLoaded a
        // second time later.
        ThreadPoolFactory.executeByType(10010,
                "SwipeResultUtil", "cacheEpidemicPreventionServiceCard", () -> cacheServiceCardData(callback));

    }

    /**
     * Parses the title JSON into a PassDataField and returns the localized value of its first
     * common field keyed exactly "title". originTitle is returned when the JSON is empty, has no
     * common fields, has no title field, or the localized result is empty.
     */
    public static String parseTitleConfig(String titleJson, String originTitle) {
        if (StringUtil.isEmpty(titleJson, false)) {
            LogC.errorWithFlagRaw(LOG_TAG,
                    "parsesTitleConfig - titleJson is null ", false);
            return originTitle;
        }

        LogC.infoWithFlag(LOG_TAG,
                "parsesTitleConfig - titleJson= " + titleJson, false);

        PassDataField passDataField = new PassDataField();
        try {
            Gson gson = new Gson();
            // Malformed JSON or a null parse leaves the empty PassDataField built above in place;
            // its empty common fields then lead to originTitle.
            PassDataField parsedField = gson.fromJson(titleJson, new MyTitleTypeToken().getType());
            if (parsedField != null) {
                passDataField = parsedField;
            }
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "parsesTitleConfig parse json failed", false);
        }

        List<PassDataFieldInfo> commonFields = passDataField.getCommonFields();
        if (ListUtils.isEmpty(commonFields)) {
            LogC.errorWithFlagRaw(LOG_TAG,
                    "parsesTitleConfig commonFields is empty", false);
            return originTitle;
        }

        String returnTitle = null;
        List<LanguageInfo> localizedInfos = parseLocalizedInfos(passDataField);
        // The "title" match here is case-sensitive, while the translation lookup inside
        // getLocalizedValue ignores case.
        for (PassDataFieldInfo field : commonFields) {
            if ("title".equals(field.getKey())) {
                LogC.infoWithFlag(LOG_TAG,
                        "parsesTitleConfig field.getKey = title", false);
                returnTitle = getLocalizedValue(field, localizedInfos);
                break;
            }
        }

        return !TextUtils.isEmpty(returnTitle) ? returnTitle : originTitle;
    }
    public static class MyTitleTypeToken
            extends TypeToken<PassDataField> {
        private MyTitleTypeToken() {
        }
    }
}
