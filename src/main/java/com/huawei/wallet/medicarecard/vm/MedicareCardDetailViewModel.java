/*
 * Backs the medicare card detail screen with two LiveData streams: the card view itself and a list
 * of service entries. The card is loaded by a query runnable on the thread pool. Service entries
 * follow a cache-first path: a cached JSON list in preferences is posted at once. The
 * recommended-goods service is queried only when there is no cache or when isNeedRefresh says the
 * cache is stale. Fresh results are converted to beans and given a title localized for the current
 * locale, then written back to the cache with the refresh time and app version, and posted.
 */
package com.huawei.wallet.medicarecard.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.MedicareCardQueryRunnable;
import com.huawei.wallet.medicarecard.bean.MedicareServiceCardBean;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 社保卡详情页面 ViewModel。
 */
public class MedicareCardDetailViewModel extends ViewModel {
    public static final String TAG = MedicareCardDetailViewModel.class.getSimpleName();
    public static final String KEY_TITLE = "title";
    public static final String KEY_LAST_REFRESH_TIME = "sp_medicare_card_service_last_refresh_time";
    public static final String KEY_LAST_REFRESH_VERSION = "sp_medicare_card_service_last_refresh_version";
    /**
     * Ten minutes, 600,000 ms; cached service data younger than this, from the same app version,
     * is not refetched.
     */
    public static final long REFRESH_INTERVAL_MS = 10 * 60 * 1000L;
    public final MutableLiveData<CardViewBean> cardViewData = new MutableLiveData<>();
    public final MutableLiveData<List<MedicareServiceCardBean>> medicareServiceData = new MutableLiveData<>();

    /**
     * Subclass that captures the generic list type so Gson can deserialize into
     * List<MedicareServiceCardBean>; the private constructor is still reachable from the enclosing
     * class.
     */
    public static class MedicareCardTypeToken extends TypeToken<List<MedicareServiceCardBean>> {
        private MedicareCardTypeToken() {
        }
    }

    public static class LanguageInfoTypeToken extends TypeToken<List<LanguageInfo>> {
    }

    public void loadCardData() {
        MedicareCardQueryRunnable queryRunnable = new MedicareCardQueryRunnable(cardViewData::postValue);
        ThreadPoolFactory.executeByType(10010, TAG, "loadCardData",
                queryRunnable);
    }

    public void loadMedicareGoodsInfo(Activity activity) {
        // Cached data is posted first even when a refresh follows, so the screen is filled before
        // the network answers.
        List<MedicareServiceCardBean> medicareServiceCardBeans = getMedicareServiceCache();
        if (!ListUtils.isEmpty(medicareServiceCardBeans)) {
            medicareServiceData.postValue(medicareServiceCardBeans);
            // With no network isNeedRefresh returns false, so the cached list stays as the only
            // data; with an empty cache the query runs regardless of network state.
            if (!isNeedRefresh(activity)) {
                LogC.info(TAG, "loadMedicareGoodsInfo no need refresh data.");
                return;
            }
        }
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(activity);
        ArrayList<String> goodsTypeLists = new ArrayList<>();
        goodsTypeLists.add("WALLET_MEDICARE_SERVICE");
        recommendGoodsManager.queryGoodsListAsync(goodsTypeLists, this::onGoodsInfoLoaded);
    }

    public final void onGoodsInfoLoaded(List<GoodsMatchInfo> list) {
        // An empty reply posts null, which replaces any cached list already posted by
        // loadMedicareGoodsInfo and leaves the cache untouched.
        if (ListUtils.isEmpty(list)) {
            LogC.error(TAG, "loadMedicareGoodsInfo list is empty.");
            medicareServiceData.postValue(null);
            return;
        }
        List<MedicareServiceCardBean> parsedData = parseGoodsData(list);
        // Written before posting, even when parseGoodsData returned null, so the refresh time and
        // version are updated in either case.
        cacheMedicareServiceData(parsedData);
        medicareServiceData.postValue(parsedData);
    }

    public MutableLiveData<CardViewBean> getCardViewData() {
        return cardViewData;
    }

    public MutableLiveData<List<MedicareServiceCardBean>> getMedicareServiceData() {
        return medicareServiceData;
    }

    @Nullable
    public final List<MedicareServiceCardBean> getMedicareServiceCache() {
        String strValue = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext())
                .getString("sp_medicare_card_service_data", "");
        if (TextUtils.isEmpty(strValue)) {
            LogC.info(TAG, "getMedicareServiceCache no cache.");
            return null;
        }

        try {
            Gson gson = new Gson();
            List<MedicareServiceCardBean> medicareServiceCardBeanList = gson.fromJson(strValue, (new MedicareCardTypeToken()).getType());
            // a failed parse is cached as "null"
            if (medicareServiceCardBeanList == null) {
                return null;
            }

            // Titles are recomputed on each read from the current locale, so a language change
            // since caching is reflected without refetching.
            for (MedicareServiceCardBean medicareServiceCardBean : medicareServiceCardBeanList) {
                String localizedValue = getLocalizedValue(medicareServiceCardBean.getLanguage());
                if (!TextUtils.isEmpty(localizedValue)) {
                    medicareServiceCardBean.setLocalTitle(localizedValue);
                } else {
                    medicareServiceCardBean.setLocalTitle(medicareServiceCardBean.getTitle());
                }
            }
            return medicareServiceCardBeanList;
        } catch (JsonSyntaxException exception) {
            LogC.error(TAG, "getMedicareServiceCache parse json failed.");
            return null;
        }
    }

    /**
     * Picks the value of the first entry whose key is title, ignoring case, and whose language
     * matches. A full tag must equal the locale tag, ignoring case; a tag without a hyphen matches
     * when it contains the default language code. With tag zh-CN and language zh, entries zh-CN
     * and zh match, but zh-TW does not. Returns null on empty input, bad JSON or no match, and
     * callers then fall back to the bean's title.
     */
    @Nullable
    public static String getLocalizedValue(String languageInfoStr) {
        if (TextUtils.isEmpty(languageInfoStr)) {
            LogC.error(TAG, "getLocalizedValue failed params error.");
            return null;
        }

        try {
            Gson gson = new Gson();
            List<LanguageInfo> languageInfoList = gson.fromJson(languageInfoStr, (new LanguageInfoTypeToken()).getType());
            String locale = LanguageUtil.getLocaleTag();
            String lang = Locale.getDefault().getLanguage();
            for (LanguageInfo info : languageInfoList) {
                if (info != null && KEY_TITLE.equalsIgnoreCase(info.getKey())) {
                    String strLang = info.getLanguage();
                    if (!TextUtils.isEmpty(strLang) && (locale.equalsIgnoreCase(strLang)
                            || !strLang.contains("-") && strLang.contains(lang))) {
                        return info.getValue();
                    }
                }
            }
        } catch (JsonSyntaxException exception) {
            LogC.error(TAG, "getLocalizedValue JsonSyntaxException.");
        }
        return null;
    }

    public final boolean isNeedRefresh(Context context) {
        if (!NetworkUtil.isConnectedAndAvailable(context)) {
            LogC.error(TAG, "isNeedRefresh network not available.");
            return false;
        }
        // Missing preferences read as 0, so a first run yields a huge interval and a refresh.
        long lastRefreshTime = UserCenterCommonBasePreferences.getInstance(context).getLong(KEY_LAST_REFRESH_TIME, 0L);
        int lastRefreshAppVersion = UserCenterCommonBasePreferences.getInstance(context).getInt(KEY_LAST_REFRESH_VERSION, 0);
        int nowAppVersion = PackageUtil.getVersionCode(BaseCommonContext.getContext());
        long currentTime = System.currentTimeMillis();
        // Math.abs treats a clock set backwards like elapsed time: a last refresh 5 minutes in the
        // future still gives an interval under the limit.
        long interval = Math.abs(currentTime - lastRefreshTime);
        LogC.info(TAG, "lastRefreshAppVersion:" + lastRefreshAppVersion + ", nowAppVersion:" + nowAppVersion);
        LogC.info(TAG, "isNeedRefresh lastRefreshTime:" + lastRefreshTime + ", currentTime:"
                + currentTime + ", interval:" + interval);
        // Both conditions must hold to skip. For example, 300,000 ms elapsed with the same version
        // returns false, while 600,000 ms elapsed or any version change returns true.
        if (interval < REFRESH_INTERVAL_MS && lastRefreshAppVersion == nowAppVersion) {
            return false;
        }
        LogC.info(TAG, "isNeedRefresh need refresh.");
        return true;
    }

    @Nullable
    public final List<MedicareServiceCardBean> parseGoodsData(@NonNull List<GoodsMatchInfo> recommends) {
        // Converts the matched goods of type WALLET_MEDICARE_SERVICE into beans; an empty result
        // makes the method return null instead of an empty list.
        List<MedicareServiceCardBean> mediKitBeanList = RecommendGoodsUtil.buildGoodsBeanList("WALLET_MEDICARE_SERVICE",
                recommends, MedicareServiceCardBean.class);
        if (ListUtils.isEmpty(mediKitBeanList)) {
            LogC.error(TAG, "parseGoodsData failed.");
            return null;
        }

        for (MedicareServiceCardBean medicareServiceCardBean : mediKitBeanList) {
            String localizedValue = getLocalizedValue(medicareServiceCardBean.getLanguage());
            if (!TextUtils.isEmpty(localizedValue)) {
                medicareServiceCardBean.setLocalTitle(localizedValue);
            } else {
                medicareServiceCardBean.setLocalTitle(medicareServiceCardBean.getTitle());
            }
        }
        return mediKitBeanList;
    }

    /**
     * Stores the list as JSON plus the current time and version code, which are the values
     * isNeedRefresh compares against; a null list is stored as the JSON text null.
     */
    public final void cacheMedicareServiceData(List<MedicareServiceCardBean> medicareServices) {
        Gson gson = new Gson();
        LogC.info(TAG, "cacheMedicareServiceData");
        Context context = BaseCommonContext.getContext();
        String strValue = gson.toJson(medicareServices);
        UserCenterCommonBasePreferences.getInstance(context).putString("sp_medicare_card_service_data", strValue);
        UserCenterCommonBasePreferences.getInstance(context).putLong(KEY_LAST_REFRESH_TIME, System.currentTimeMillis());
        UserCenterCommonBasePreferences.getInstance(context).putInt(KEY_LAST_REFRESH_VERSION,
                PackageUtil.getVersionCode(BaseCommonContext.getContext()));
    }
}
