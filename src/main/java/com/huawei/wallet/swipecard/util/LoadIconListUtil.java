/*
 * Loads the icon and banner entries shown for a swipe card, either from goods recommendations or
 * from the service card component. loadServiceCardIcon and loadServiceCardIconByQuery map a
 * service type and card type to one or more service categories. A matched category goes through
 * queryGoodsInfoAsync, which runs queryGoodsInfo on a pool thread. Any other case asks the service
 * card component directly and turns its JSON strings into CardIconBean lists. queryGoodsInfo
 * serves goods from a preferences cache keyed by the category list and parameter, then refreshes
 * that cache from the server. Results reach the caller only through ILoadIconDataCallBack.
 */
package com.huawei.wallet.swipecard.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.adapter.IconListServiceCardJsonAdapter;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.util.HomeServiceCardUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class LoadIconListUtil {
    public static final String ACCESS_CARD_SERVICE = "WALLET_SWIPE_ACCESSCARDSERVICE";

    public static final String BANK_CARD_SERVICE = "WALLET_SWIPE_BANKCARDSERVICE";

    public static final String BANNER_ACCESS_CARD = "WALLET_SWIPE_BANNER_ACCESSCARD";

    public static final String BANNER_SUPER_CARD = "WALLET_SWIPE_BANNER_SUPERCARD";

    public static final String BIKE_CARD_SERVICE = "WALLET_SWIPE_BIKECARDSERVICE";

    public static final int DEFAULT_FLAG = 0;

    public static final String MEDICARE_SERVICE = "WALLET_SWIPE_MEDICARE_SERVICE";

    public static final String SUPER_CARD_SERVICE = "WALLET_SWIPE_SUPERCARDSERVICE";

    public static final String SWIPE_CARD_ICON_KEY = "swipe_card_icon";

    public static final String SWIPE_CARD_SERVICE_ICON_KEY = "swipe_card_service_icon";

    public static final String TAG = "LoadIconListUtil";

    public static final String TRANS_CARD_SERVICE = "WALLET_SWIPE_TRANSCARDSERVICE";

    public static final String WELINK_CARD_SERVICE = "WALLET_SWIPE_WELINK_CARD_SERVICE";

    /**
     * Static and rebuilt by every queryGoodsInfo call. Cache writes in the async callbacks of
     * queryGoodsInfo use the key built by their own call.
     */
    public static StringBuffer spKeyBuilder;

    /**
     * Stores the server reply as JSON under the call's own key before handing it on, so the next
     * queryGoodsInfo with the same categories and parameter finds it in cache.
     */
    public static void cacheGoodsAndHandle(Context context, Gson gson, ArrayList<String> arrayList, ILoadIconDataCallBack iLoadIconDataCallBack, List<GoodsMatchInfo> dataList, String spKey) {
        WalletBigDataPreferences.getInstance(context).putString(spKey, gson.toJson(dataList));
        handleGoodsInfo(arrayList, dataList, iLoadIconDataCallBack);
    }

    public static void dealIconData(List<String> dataList, ILoadIconDataCallBack loadIconDataCallBack) {
        dealIconServiceCardData(dataList, loadIconDataCallBack);
    }

    /**
     * Keeps only the beans that the JSON adapter parsed as CardIconBean and drops other card
     * kinds. The callback is called even when the filtered list is empty, and a null callback
     * makes this a parse-only pass.
     */
    public static void dealIconServiceCardData(List<String> localStringData, ILoadIconDataCallBack iLoadIconDataCallBack) {
        IconListServiceCardJsonAdapter tempJsonAdapter = new IconListServiceCardJsonAdapter();
        List<BaseServiceCardBean> tempCardBaseCardDataList = tempJsonAdapter.getDataFromJson(localStringData);
        List<CardIconBean> tempCardIconDataList = new ArrayList<>();
        for (BaseServiceCardBean tempCardBase : tempCardBaseCardDataList) {
            if (tempCardBase instanceof CardIconBean) {
                tempCardIconDataList.add((CardIconBean) tempCardBase);
            }
        }
        LogC.logInfo(TAG, "dealIconServiceCardData cardIconBeanList size = " + tempCardIconDataList.size(), false);
        if (iLoadIconDataCallBack != null) {
            iLoadIconDataCallBack.loadIconData(tempCardIconDataList);
        }
    }

    /**
     * Calls back once per category, in list order. Banner categories go to loadBannerData, and the
     * others go to loadIconData after filtering, so one banner and one service category give two
     * calls. An empty category list gives no callback.
     */
    public static void handleGoodsInfo(ArrayList<String> serviceCategoryList, List<GoodsMatchInfo> goodsBeans, ILoadIconDataCallBack loadIconDataCallBack) {
        if (loadIconDataCallBack == null) {
            return;
        }
        for (int i = 0; i < serviceCategoryList.size(); i++) {
            // buildGoodsBeanList picks the goods for this one category, so each category gets its
            // own list from the shared goods reply.
            List<CardIconBean> tempCardIconDataList = RecommendGoodsUtil.buildGoodsBeanList(serviceCategoryList.get(i), goodsBeans, CardIconBean.class);
            LogC.info(TAG, "handleGoodsInfo, listSize = " + tempCardIconDataList.size());
            if (serviceCategoryList.get(i).equals(BANNER_ACCESS_CARD) || serviceCategoryList.get(i).equals(BANNER_SUPER_CARD)) {
                loadIconDataCallBack.loadBannerData(tempCardIconDataList);
                continue;
            }
            List<CardIconBean> tempCardIconDataList1 = new ArrayList<>();
            for (CardIconBean tempCardIconBean : tempCardIconDataList) {
                // a survey link is skipped unless the bean has an nps version and reports clicks
                if ((StringUtil.isEmpty(tempCardIconBean.getNpsVersion()) || !tempCardIconBean.isReportClickEvent()) && !StringUtil.isEmpty(tempCardIconBean.getSubRedirectUrl()) && tempCardIconBean.getSubRedirectUrl().contains("survey.example")) {
                    LogC.error(TAG, "abnormal nps and skip");
                } else {
                    // Parses the bean's language data into localized entries. A non-empty
                    // localized title replaces the icon name; an empty one keeps the name the bean
                    // already has.
                    tempCardIconBean.setLocalized(HomeServiceCardUtil.parseLanguageInfoList(tempCardIconBean.getLanguage()));
                    String tempName = HomeServiceCardUtil.getLocalizedValue("title", tempCardIconBean.getLocalized());
                    if (!StringUtil.isEmpty(tempName)) {
                        tempCardIconBean.setIconName(tempName);
                    }
                    tempCardIconDataList1.add(tempCardIconBean);
                }
            }
            loadIconDataCallBack.loadIconData(tempCardIconDataList1);
        }
    }

    public static IServiceCard getInstance() {
        return getServiceCard();
    }

    public static IServiceCard getServiceCard() {
        // Looks up the component named "ServiceCard" in the component repository on each call;
        // nothing is cached here.
        return ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    /**
     * True only for a "key" service whose card type AccessCardUtil reports as a bike pass;
     * loadServiceCardIcon maps this case to BIKE_CARD_SERVICE.
     */
    public static boolean isAccessCard(String serviceType, String cardType) {
        if (TextUtils.equals(serviceType, "key") && AccessCardUtil.isBikePassType(cardType)) {
            return true;
        }
        return false;
    }

    public static boolean isAccessCardService(String serviceCategory) {
        // These categories make queryGoodsInfo filter goods by pass type ID: access, both banners,
        // bike and welink.
        if (TextUtils.equals(serviceCategory, ACCESS_CARD_SERVICE) || TextUtils.equals(serviceCategory, BANNER_ACCESS_CARD) || TextUtils.equals(serviceCategory, BANNER_SUPER_CARD) || TextUtils.equals(serviceCategory, BIKE_CARD_SERVICE) || TextUtils.equals(serviceCategory, WELINK_CARD_SERVICE)) {
            return true;
        }
        return false;
    }

    /**
     * This check and the two below need the service type "key" and an exact card type match;
     * TextUtils.equals treats two nulls as equal and null against a literal as unequal.
     */
    public static boolean isAccessCardBanner(String serviceType, String cardType) {
        if (TextUtils.equals(serviceType, "key") && (TextUtils.equals(cardType, "hwpass.ac.common") || TextUtils.equals(cardType, "hwpass.ac.blankcard"))) {
            return true;
        }
        return false;
    }

    public static boolean isSuperCard(String serviceType, String cardType) {
        if (TextUtils.equals(serviceType, "key") && TextUtils.equals(cardType, "hwpass.pass.superaccesscard")) {
            return true;
        }
        return false;
    }

    public static boolean isWelinkCard(String serviceType, String cardType) {
        if (TextUtils.equals(serviceType, "key") && TextUtils.equals(cardType, "hwpass.huawei.welink.pass.ecard")) {
            return true;
        }
        return false;
    }

    /**
     * Tries the goods-backed cases in a fixed order and stops at the first match. For example,
     * "key" with "hwpass.ac.common" gives [BANNER_ACCESS_CARD, ACCESS_CARD_SERVICE], so the banner
     * callback comes before the icon callback.
     */
    public static void loadServiceCardIcon(final Context context, IServiceCard iServiceCard, String serviceType, String cardType, final ILoadIconDataCallBack callBack) {
        ArrayList<String> tempServiceCategoryList = new ArrayList<>();
        // Medicare cards skip the card type checks and use the single MEDICARE_SERVICE category,
        // with the card type passed on as the query parameter.
        if (TextUtils.equals(serviceType, "medicareCard")) {
            tempServiceCategoryList.add(MEDICARE_SERVICE);
            queryGoodsInfoAsync(context, tempServiceCategoryList, cardType, callBack);
            return;
        }
        if (isWelinkCard(serviceType, cardType)) {
            tempServiceCategoryList.add(WELINK_CARD_SERVICE);
            queryGoodsInfoAsync(context, tempServiceCategoryList, cardType, callBack);
            return;
        }
        if (isAccessCardBanner(serviceType, cardType)) {
            tempServiceCategoryList.add(BANNER_ACCESS_CARD);
            tempServiceCategoryList.add(ACCESS_CARD_SERVICE);
            queryGoodsInfoAsync(context, tempServiceCategoryList, cardType, callBack);
            return;
        }
        if (isAccessCard(serviceType, cardType)) {
            tempServiceCategoryList.add(BIKE_CARD_SERVICE);
            queryGoodsInfoAsync(context, tempServiceCategoryList, cardType, callBack);
            return;
        }
        if (isSuperCard(serviceType, cardType)) {
            tempServiceCategoryList.add(SUPER_CARD_SERVICE);
            tempServiceCategoryList.add(BANNER_SUPER_CARD);
            queryGoodsInfoAsync(context, tempServiceCategoryList, cardType, callBack);
            return;
        }
        if (TextUtils.equals(serviceType, "transportcard")) {
            tempServiceCategoryList.add(TRANS_CARD_SERVICE);
            queryGoodsInfoAsync(context, tempServiceCategoryList, cardType, callBack);
            return;
        }
        // A service type that matches none of the cases above falls back to the service card
        // component, which is asked for "swipe_card_icon" cards of this service and card type; the
        // reply strings go through dealIconData.
        iServiceCard.requestServiceCardByTime(context, "swipe_card_icon", null, 0L, serviceType, cardType, new IServiceCardCallBack<List<String>>() {
            @Override
            public void onError(String errorMessage) {
                LogC.error(LoadIconListUtil.TAG, "load servicecard icon data fail");
                if (callBack != null) {
                    callBack.loadIconError(errorMessage);
                }
            }

            @Override
            public void onSuccess(List<String> dataList) {
                LogC.logInfo(LoadIconListUtil.TAG, "getServiceCardData callSuccess list size = " + dataList.size(), false);
                LoadIconListUtil.dealIconData(dataList, callBack);
            }
        });
    }

    /**
     * Only bank cards are served from goods data here. Every other type uses a service card query
     * built from queryKey, with card type matching on and a queryTimeout of 0.
     */
    public static void loadServiceCardIconByQuery(final Context context, IServiceCard iServiceCard, String serviceType, String cardType, String queryKey, final ILoadIconDataCallBack callBack) {
        ArrayList<String> tempServiceCategoryList = new ArrayList<>();
        if (TextUtils.equals(serviceType, "bankcard")) {
            tempServiceCategoryList.add(BANK_CARD_SERVICE);
            queryGoodsInfoAsync(context, tempServiceCategoryList, cardType, callBack);
            return;
        }
        IServiceCardCallBack tempCallback = new IServiceCardCallBack<List<String>>() {
            @Override
            public void onError(String errorMessage) {
                LogC.error(LoadIconListUtil.TAG, "load servicecard icon data fail");
                if (callBack != null) {
                    callBack.loadIconError(errorMessage);
                }
            }

            @Override
            public void onSuccess(List<String> dataList) {
                LogC.logInfo(LoadIconListUtil.TAG, "getServiceCardData callSuccess list size = " + dataList.size(), false);
                LoadIconListUtil.dealIconData(dataList, callBack);
            }
        };
        iServiceCard.loadServiceCards(context, (new ServiceCardQueryParams.Builder(queryKey, "")).queryTimeout(0L).matchCardTypeMode(true).serviceAndCardType(serviceType, cardType).build(), tempCallback);
    }

    /** The service card source the card display asks for its icon list. */
    public static IServiceCard getServiceIconType() {
        return getServiceCard();
    }

    /**
     * Passes straight to loadServiceCardIconByQuery, so bank cards take the goods path and all
     * other types the query path.
     */
    public static void loadIconList(final Context context, IServiceCard iServiceCard, String serviceType, String cardType,
        String queryKey, final ILoadIconDataCallBack callBack) {
        loadServiceCardIconByQuery(context, iServiceCard, serviceType, cardType, queryKey, callBack);
    }

    /**
     * Works in three steps: it builds the cache key, sets the goods manager filters, then either
     * fetches from the server when the cache is empty or shows the cache at once and refreshes it
     * in the background. When the extended service is off it returns with no callback. Example:
     * [SUPER_CARD_SERVICE, BANNER_SUPER_CARD] with param "p" gives the key
     * "WALLET_SWIPE_SUPERCARDSERVICE_WALLET_SWIPE_BANNER_SUPERCARD_p".
     */
    public static void queryGoodsInfo(Context context, ArrayList<String> serviceCategoryList, String param, ILoadIconDataCallBack loadIconDataCallBack) {
        String tempSpData = "";
        if (!ExtendServiceUtil.getInstance(context).isExtendServiceEnabled()) {
            LogC.info(TAG, "extendService closed, don't show goods data.");
            return;
        }
        // The lambdas below capture this local builder, so each async write uses its own call's
        // key even after a later call replaces the static field.
        StringBuffer spKeyBuilder = new StringBuffer();
        LoadIconListUtil.spKeyBuilder = spKeyBuilder;
        // A blank param is not appended, so the key then ends with "_"; an empty category list
        // leaves the key empty.
        if (!ListUtils.isEmpty(serviceCategoryList) && !serviceCategoryList.isEmpty()) {
            for (int i = 0; i < serviceCategoryList.size(); i++) {
                spKeyBuilder.append(serviceCategoryList.get(i)).append("_");
            }
            if (!StringUtil.isBlank(param, true)) {
                spKeyBuilder.append(param);
            }
            LogC.info(TAG, "spKey: " + spKeyBuilder.toString());
        }
        final Gson gson = new Gson();
        try {
            // A ClassCastException from a non-string value stored under the key is logged, and the
            // cache is then treated as empty.
            tempSpData = WalletBigDataPreferences.getInstance(context).getString(spKeyBuilder.toString(), "");
        } catch (ClassCastException tempCE) {
            LogC.error(TAG, "queryGoodsInfo, ClassCastException");
        }
        final String goodsDataJson = tempSpData;
        List<GoodsMatchInfo> tempGoodsBean = RecommendGoodsUtil.parseGoodsMatchInfoList(goodsDataJson);
        RecommendGoodsManager tempRecommendGoodsManager = new RecommendGoodsManager(context);
        // Filters are set category by category. When the list holds several kinds, each matching
        // setter gets the same param, and a bank card category also sets the auth status.
        for (int i = 0; i < serviceCategoryList.size(); i++) {
            if (isAccessCardService(serviceCategoryList.get(i))) {
                tempRecommendGoodsManager.setPassTypeId(param);
            }
            if (TextUtils.equals(serviceCategoryList.get(i), TRANS_CARD_SERVICE)) {
                tempRecommendGoodsManager.setIssuerId(param);
            }
            if (TextUtils.equals(serviceCategoryList.get(i), BANK_CARD_SERVICE)) {
                tempRecommendGoodsManager.setCardType(param);
                // Auth status is "1" when no auth type is stored or when the stored type is "1";
                // any other stored type gives "0".
                boolean tempIsHasUserAuth = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).contains("SP_KEY_YSF_AUTH_USER_TYPE");
                LogC.info(TAG, "isHasUserAuth = " + tempIsHasUserAuth);
                if (tempIsHasUserAuth) {
                    String tempUserAuthType = UnionPayQuickPassAuthUtil.getUserAuthType();
                    LogC.info(TAG, "userAuthType = " + tempUserAuthType);
                    if (TextUtils.equals(tempUserAuthType, "1")) {
                        tempRecommendGoodsManager.setYsfAuthStatus("1");
                    } else {
                        tempRecommendGoodsManager.setYsfAuthStatus("0");
                    }
                } else {
                    tempRecommendGoodsManager.setYsfAuthStatus("1");
                }
            }
        }
        // An empty cache list, from a missing entry or from parsing, sends the request to the
        // server, and the callback waits for its reply.
        if (ListUtils.isEmpty(tempGoodsBean)) {
            LogC.info(TAG, "no cache, queryGoodsInfo from server");
            tempRecommendGoodsManager.queryGoodsListAsync(serviceCategoryList, (dataList) -> cacheGoodsAndHandle(context, gson, serviceCategoryList, loadIconDataCallBack, dataList, spKeyBuilder.toString()));
            return;
        }
        LogC.info(TAG, "queryGoodsInfo load data from cache");
        handleGoodsInfo(serviceCategoryList, tempGoodsBean, loadIconDataCallBack);
        // The cached list is shown at once; refreshGoodsCache then replaces it only if the server
        // reply differs.
        tempRecommendGoodsManager.queryGoodsListAsync(serviceCategoryList, (dataList) -> refreshGoodsCache(gson, goodsDataJson, serviceCategoryList, loadIconDataCallBack, context, dataList, spKeyBuilder.toString()));
    }

    public static void queryGoodsInfoAsync(final Context context, final ArrayList<String> serviceCategoryList, final String param, final ILoadIconDataCallBack loadIconDataCallBack) {
        // Hands the query to a pool thread of the given type, so the preferences read and any
        // callback served from cache run off the caller's thread.
        ThreadPoolFactory.executeByType(10030, "LoadIconListUtil", "queryGoodsInfoThread", () -> queryGoodsInfoTask(context, serviceCategoryList, param, loadIconDataCallBack));
    }

    public static void queryGoodsInfoTask(Context context, ArrayList<String> serviceCategoryList, String param, ILoadIconDataCallBack loadIconDataCallBack) {
        queryGoodsInfo(context, serviceCategoryList, param, loadIconDataCallBack);
    }

    public static void refreshGoodsCache(Gson gson, String goodsDataJson, ArrayList<String> serviceCategoryList, ILoadIconDataCallBack loadIconDataCallBack, Context context, List<GoodsMatchInfo> dataList, String spKey) {
        // Compares the reply's JSON with the cached JSON string; an empty or unchanged reply
        // causes neither a callback nor a write, so the same data is not shown twice.
        if (!ListUtils.isEmpty(dataList) && !TextUtils.equals(gson.toJson(dataList), goodsDataJson)) {
            handleGoodsInfo(serviceCategoryList, dataList, loadIconDataCallBack);
            WalletBigDataPreferences.getInstance(context).putString(spKey, gson.toJson(dataList));
        }
    }

    /**
     * Receives results from every loader here; loadBannerData does nothing unless overridden, so
     * an implementer that ignores banners only needs the icon and error methods.
     */
    public static interface ILoadIconDataCallBack {
        default void loadBannerData(List<CardIconBean> cardBannerBeanList) {
        }

        void loadIconData(List<CardIconBean> cardIconBeanList);

        void loadIconError(String str);
    }
}
