/*
 * Builds, filters, orders and routes clicks for the recommendation banners on the swipe-card
 * screen. doQueryRecommend runs on a pool thread and checks the entry source, the feature flag and
 * the card count. Banners then come from the JSON cache in WalletBigDataPreferences or from
 * built-in defaults. They are filtered by the image ids mapped from the user's cards and by
 * account and region rules, sorted by numeric action URL, and handed to queryCallBack (list
 * controller) or listCallBack (activity, on the UI thread). queryRecommendCards then fetches fresh
 * data and overwrites the cache. setCardInfoList must run before doQueryRecommend, which reads
 * cardInfoList.size().
 */
package com.huawei.nfc.carrera.ui.swipe.recommend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardRecommendServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardRecommendUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeCardRecommendDataManager {
    public static final String TAG = "SwipeCardRecommendDataManager";

    public static final String SWIPE_CARD_RECOMMEND_KEY = "swipe_card_recommend";

    public static final float WIDE_SCREEN_RATIO = 2.0f;

    public static final String RECOMMEND_LIST_PREF_KEY = "swipe_card_recommend_list";

    public static final int REQUEST_CODE_ACCOUNT = 101;

    public static final int DEFAULT_MAX_RECOMMEND = 3;

    public static final int WIDE_SCREEN_MAX_RECOMMEND = 1;

    public static final String DIC_TYPE_PROMO_CARD_NUM = "dic_type_promo_card_num";

    public static final String DIC_PROMO_CARD_NUM = "dic_promo_card_num";

    public static final String ADD_MORE_CARD_TYPE = "99";

    /**
     * Static, so it is shared by every instance and read by the static clickRecommend; when true,
     * image id "0" banners skip the child-account verification dialog.
     */
    public static boolean skipAccountCheck = false;

    /**
     * Null until setCardInfoList is called; doQueryRecommend dereferences it and onQueryCallBack
     * passes it to filterByCardTypes.
     */
    public List<UniCardInfo> cardInfoList;

    /**
     * Card group code (or promo type) to banner image id, filled once by initCardGroupMap from the
     * constructor.
     */
    public Map<Integer, String> cardGroupTypeMap = new HashMap<>();

    /**
     * Set by convertToBannerList to the last blank banner it parses and read by sortRecommendList;
     * nothing here resets it, so once set, later conversions no longer append the add-more bean.
     */
    public SwipeCardBannerBean defaultBean;

    public SwipeListController listController;

    public Context context;

    public SwipeActivity activity;

    /**
     * Evaluated once in the constructor; both notifyCachedRecommend and doQueryRecommend return
     * early when false.
     */
    public boolean supportRecommendCard = false;

    public SwipeRecommendVideoManager videoManager;

    /**
     * Used by showLocalRecommendCards when the user already has cards: filters against
     * cardInfoList and pushes the result into the list controller.
     */
    public QuerySwipeCardRecommendCallBack queryCallBack = list -> onQueryCallBack(list);

    /**
     * Used by notifyCachedRecommend on the no-card path; it switches to the UI thread because it
     * is called from the pool thread.
     */
    public QuerySwipeCardRecommendCallBack listCallBack = list -> postToUiThread(list);

    public SwipeCardRecommendDataManager(SwipeActivity swipeActivity, SwipeListController swipeListController) {
        activity = swipeActivity;
        // The application context feeds preferences, resources and the video manager, while the
        // activity itself is kept for UI-thread work and view lookups.
        context = activity.getApplicationContext();
        videoManager = new SwipeRecommendVideoManager(context);
        listController = swipeListController;
        supportRecommendCard = PromoCardUtil.isSupportVersionPassGroup(context, "support_swipe_recommed_card");
        initCardGroupMap();
    }

    public interface QuerySwipeCardRecommendCallBack {
        void onRecommendLoaded(List<SwipeCardBannerBean> list);
    }

    /**
     * No-card path: filtering gets a null card list, so only the child-account, country and
     * epidemic-card-flag rules remove banners.
     */
    public void notifyCachedRecommend() {
        // 读取推荐数据
        if (!supportRecommendCard) {
            return;
        }
        List<SwipeCardBannerBean> list = loadCachedRecommend();
        // loadCachedRecommend always returns a list, so the defaults are appended to an empty list
        // here.
        if (ListUtils.isEmpty(list)) {
            list = addDefaultRecommendCards(context, list);
        }
        filterByCardTypes(list, null);
        sortRecommendList(list);
        if (listCallBack != null) {
            listCallBack.onRecommendLoaded(list);
        }
        // The refresh passes a null callback, so fresh server data only replaces the cache for the
        // next screen opening.
        queryRecommendCards(null);
    }

    public void queryRecommendInBackground() {
        // Hands doQueryRecommend to the thread pool so the preference reads and JSON parsing stay
        // off the UI thread.
        ThreadPoolFactory.executeByType(10010, TAG, "querySwipeCardRecommend",
            SwipeCardRecommendDataManager.this::doQueryRecommend);
    }

    /**
     * Fetches banners from the ServiceCard component. Each returned string is parsed as one JSON
     * object, and the objects are reassembled into an array string that is cached and then
     * converted.
     */
    public void queryRecommendCards(final QuerySwipeCardRecommendCallBack callBack) {
        IServiceCard service = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        service.requestServiceCard(context, SWIPE_CARD_RECOMMEND_KEY, null, new IServiceCardCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                LogC.info(TAG, "[swipe_recommend] querySwipeCardRecommendCards list = " + list.size());
                try {
                    JSONArray array = new JSONArray();
                    for (String jsString : list) {
                        array.put(new JSONObject(jsString));
                    }
                    String sp = array.toString();
                    // The cache is written only after every entry parsed; one malformed entry
                    // throws JSONException before this line, leaving the old cache in place.
                    WalletBigDataPreferences.getInstance(context).putString(RECOMMEND_LIST_PREF_KEY, sp);
                    List<SwipeCardBannerBean> bannerList = convertToBannerList(sp);
                    if (callBack != null) {
                        callBack.onRecommendLoaded(bannerList);
                    }
                } catch (JSONException exception) {
                    LogC.error(TAG, "JSONException");
                }
            }

            @Override
            public void onError(String str) {
                LogC.error(TAG, "querySwipeCardRecommendCards error s = " + str);
            }
        });
    }

    /**
     * sortRecommendList: filterByCardTypes should be called before
     *
     * @param dataList List<SwipeCardBannerBean>
     * @return List<SwipeCardBannerBean>
     */
    public List<SwipeCardBannerBean> sortRecommendList(List<SwipeCardBannerBean> dataList) {
        if (ListUtils.isEmpty(dataList)) {
            return dataList;
        }
        Collections.sort(dataList,
                (swipeCardBannerBean, t1) -> compareRecommendOrder(swipeCardBannerBean, t1));
        if (defaultBean != null) {
            // remove uses equals and reports whether the bean was present, so defaultBean is
            // appended only if it was already in this list.
            if (dataList.remove(defaultBean)) {
                dataList.add(defaultBean);
            }
        }
        return dataList;
    }

    /**
     * Returns -1 when card1's number is smaller and 1 otherwise, equal values included. It returns
     * 0 only when either actionUrl fails to parse.
     */
    private static int compareRecommendOrder(SwipeCardBannerBean card1, SwipeCardBannerBean card2) {
        try {
            int o1 = Integer.parseInt(card1.getActionUrl());
            int o2 = Integer.parseInt(card2.getActionUrl());
            if (o2 > o1) {
                return -1;
            }
            return 1;
        } catch (NumberFormatException exception) {
            LogC.error(TAG, "sortList NumberFormatException ");
        }
        return 0;
    }

    /**
     * Builds a list of image ids to exclude and removes matching banners in place; the same list
     * object is returned. Example: an owned card of group 2 maps to "1", so banners with image id
     * "1" disappear.
     */
    public List<SwipeCardBannerBean> filterByCardTypes(List<SwipeCardBannerBean> dataList, List<UniCardInfo> cardInfoList) {
        if (ListUtils.isEmpty(dataList)) {
            return dataList;
        }
        List<String> filterCardTypes = new ArrayList<>();
        if (!ListUtils.isEmpty(cardInfoList)) {
            for (UniCardInfo info : cardInfoList) {
                int cardType = info.getCardGroup();
                if (cardGroupTypeMap.containsKey(cardType)) {
                    // A group-1 card normally excludes "2", but when CardGlUtil's check accepts
                    // the card it excludes "3" instead.
                    if (TextUtils.equals(cardGroupTypeMap.get(cardType), "2") && CardGlUtil.isHuaweiCardInfo(info)) {
                        filterCardTypes.add("3");
                    } else {
                        filterCardTypes.add(cardGroupTypeMap.get(cardType));
                    }
                } else if (info instanceof PromoUniCardInfo) {
                    PromoUniCardInfo promoInfo = (PromoUniCardInfo) info;
                    if (cardGroupTypeMap.containsKey(promoInfo.getType())) {
                        filterCardTypes.add(cardGroupTypeMap.get(promoInfo.getType()));
                    }
                }
            }
        }
        // 儿童账号不推荐华为卡和防疫卡
        if (AccountComonUtil.isChildAccount()) {
            filterCardTypes.add("3");
            filterCardTypes.add("4");
        }
        // 海外rom不推荐华为卡
        if (!"cn".equalsIgnoreCase(FetchCountryCodeHelp.getCountryCodeFromGrs()) && !filterCardTypes.contains("3")) {
            LogC.info(TAG, "oversea rom filter HuaweiCard");
            filterCardTypes.add("3");
        }
        // 不支持防疫卡展示时不推荐防疫卡
        if (!UserCenterCommonBasePreferences.getInstance(context).getBoolean("is_support_epcard_show", false) && !filterCardTypes.contains("4")) {
            filterCardTypes.add("4");
        }
        removeFilteredTypes(filterCardTypes, dataList);
        return dataList;
    }

    /**
     * Removes through the iterator so the list can shrink during the loop without a
     * ConcurrentModificationException.
     */
    public final void removeFilteredTypes(List<String> filterCardTypes, List<SwipeCardBannerBean> dataList) {
        Iterator<SwipeCardBannerBean> iterator = dataList.iterator();

        while (iterator.hasNext()) {
            SwipeCardBannerBean cardBannerBean = iterator.next();
            if (filterCardTypes.contains(cardBannerBean.getImageId())) {
                LogC.info(TAG,
                        "filterCardTypeInRecommend  removed " +
                                cardBannerBean.getImageId());
                iterator.remove();
            }
        }
    }

    /**
     * Values are the banner image ids that clickRecommend switches on: group 1→"2", 4→"0", 2→"1",
     * 40→"4", 9→"5".
     */
    public final void initCardGroupMap() {
        cardGroupTypeMap.put(1, "2");
        cardGroupTypeMap.put(4, "0");
        cardGroupTypeMap.put(2, "1");
        cardGroupTypeMap.put(40, "4");
        cardGroupTypeMap.put(9, "5");
    }

    /**
     * An empty or null input is ignored, so the controller keeps whatever banners it already
     * shows.
     */
    private void onQueryCallBack(List<SwipeCardBannerBean> list) {
        if (!ListUtils.isEmpty(list)) {
            LogC.info(TAG, "[swipe_recommend] onQueryCallBack dataList " + list.size());
            List<SwipeCardBannerBean> filtered = filterByCardTypes(list, cardInfoList);
            List<SwipeCardBannerBean> sorted = sortRecommendList(filtered);
            // If filtering removed every banner, defaults are appended and filtered again; on this
            // path the result is not re-sorted.
            if (ListUtils.isEmpty(sorted)) {
                sorted = addDefaultRecommendCards(context, sorted);
                filtered = filterByCardTypes(sorted, cardInfoList);
            }
            // On the non-empty path, filtered and sorted are the same list object, because both
            // steps work in place.
            listController.updateBannerList(filtered);
        }
    }

    private void postToUiThread(List<SwipeCardBannerBean> dataList) {
        // listCallBack is invoked from the pool thread, and view updates must run on the UI
        // thread.
        activity.runOnUiThread(() -> updateRecommendView(dataList));
    }

    private void updateRecommendView(List<SwipeCardBannerBean> dataList) {
        LogC.info(TAG, "[swipe_recommend] querySwipeCardRecommendListCallBack ");
        // Banners are shown before the card display is refreshed and the configuration info is
        // reloaded.
        activity.showRecommendCards(dataList);
        listController.getCardDisplayManager().refreshDisplay();
        activity.refreshConfigInfo(false);
    }

    /**
     * Gates run in order: entry source, feature flag, then card count. Example: with a maximum of
     * 3 and four cards, no recommendations are shown at all.
     */
    private void doQueryRecommend() {
        if (!isSupportedSource(activity.getSwipeParams().getJumpFromSrc())) {
            return;
        }
        if (!supportRecommendCard) {
            LogC.info(TAG, "isSupportRecommendCard " + supportRecommendCard);
            return;
        }
        int max = getMaxRecommendNum(activity.getApplicationContext());
        if (cardInfoList.size() > max) {
            LogC.info(TAG, "maxRecommend " + max + ", exceed return");
            return;
        }

        // With cards, cached banners go to the list controller; with none, the empty-card view is
        // set on the UI thread and the no-card path runs.
        if (cardInfoList.size() > 0) {
            LogC.info(TAG, "[swipe_recommend] showRecommendCard ");
            showLocalRecommendCards();
        } else {
            LogC.info(TAG, "[swipe_recommend] NoCard showRecommendCard ");
            activity.runOnUiThread(() -> {
                CardLayout cardContainer = activity.findViewById(R.id.nfc_card_swipe_container);
                cardContainer.setEmptyCardView(true);
            });
            notifyCachedRecommend();
        }
    }

    /**
     * Reads a dictionary JSON entry. On a wide screen the default is 1, overridden by
     * maxRecommendForWideScreen; otherwise the default is 3, overridden by maxRecommend. Example:
     * {"maxRecommend":5} gives 5 normally and 1 on a wide screen. An empty dictionary value gives
     * 3 on both, and a JSONException keeps the value assigned so far.
     */
    public static int getMaxRecommendNum(Context context) {
        String result = GetDicUtil.getDicData(DIC_TYPE_PROMO_CARD_NUM, DIC_PROMO_CARD_NUM);
        int maxRecommend = DEFAULT_MAX_RECOMMEND;
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (isWideScreen(context)) {
                    maxRecommend = WIDE_SCREEN_MAX_RECOMMEND;
                    if (jsonObject.has("maxRecommendForWideScreen")) {
                        maxRecommend = jsonObject.getInt("maxRecommendForWideScreen");
                    }
                } else if (jsonObject.has("maxRecommend")) {
                    maxRecommend = jsonObject.getInt("maxRecommend");
                }
            }
        } catch (JSONException exception) {
            LogC.error(TAG, "getRecommendNumDic JSONException ");
        }
        return maxRecommend;
    }

    /**
     * A null or empty source is accepted; other sources must match one of the listed strings
     * exactly, case included.
     */
    public static boolean isSupportedSource(String source) {
        // 无来源或来自以下入口时展示推荐
        if (TextUtils.isEmpty(source)) {
            return true;
        }
        return TextUtils.equals(source, "double_click_power_btn")
                || TextUtils.equals(source, "black_screen_finger_print")
                || TextUtils.equals(source, "hivoice")
                || TextUtils.equals(source, "app_shortcut_swipe")
                || TextUtils.equals(source, "field_on")
                || TextUtils.equals(source, "card_detail")
                || TextUtils.equals(source, "healthCode");
    }

    /**
     * True when the height-by-config divided by the width-by-config is below 2.0, the screen
     * status is not 1 and the device is not a pad. Example: 2000/1200 ≈ 1.67 passes the ratio
     * test.
     */
    public static boolean isWideScreen(Context context) {
        float currentWidth = UiUtil.getScreenHeightByConfig(context, null);
        float currentHeight = UiUtil.getScreenWidthByConfig(context, null);
        return (currentWidth / currentHeight < WIDE_SCREEN_RATIO)
                && (UiUtil.getScreenStatusByConfig2(context, null) != 1 && !UiUtil.isPad(context));
    }

    public final void showLocalRecommendCards() {
        // Runs on the caller's thread (the pool thread when reached from doQueryRecommend); the
        // result is never null, so size() is safe.
        List<SwipeCardBannerBean> dataList = loadCachedRecommend();
        LogC.info(TAG, "[swipe_recommend] querySwipeCardRecommendCards sp " + dataList.size());
        if (ListUtils.isEmpty(dataList)) {
            dataList = addDefaultRecommendCards(context, dataList);
        }
        // 输出默认推荐
        if (queryCallBack != null) {
            queryCallBack.onRecommendLoaded(dataList);
        }
        // 查询配置接口
        queryRecommendCards(null);
    }

    public void setSkipAccountCheck(boolean check) {
        // Writes the static field, so it affects all instances and later static clickRecommend
        // calls.
        skipAccountCheck = check;
    }

    public void setCardInfoList(List<UniCardInfo> list) {
        cardInfoList = list;
    }

    /**
     * An empty preference gives a new empty list. Otherwise the cached JSON is converted and
     * banners meant for the other device kind are dropped.
     */
    public List<SwipeCardBannerBean> loadCachedRecommend() {
        String talkback = WalletBigDataPreferences.getInstance(context).getString(RECOMMEND_LIST_PREF_KEY, "");
        if (TextUtils.isEmpty(talkback)) {
            List<SwipeCardBannerBean> dataList = new ArrayList<>();
            return dataList;
        }
        List<SwipeCardBannerBean> dataList = convertToBannerList(talkback);
        if (!ListUtils.isEmpty(dataList)) {
            filterByDeviceType(dataList);
        }
        return dataList;
    }

    public final void filterByDeviceType(List<SwipeCardBannerBean> dataList) {
        // The flag becomes "true" or "false", the same text createAddMoreBean writes into extra,
        // so the add-more bean survives this filter on either device kind.
        String isTargetDevice = String.valueOf(PhoneDeviceUtil.isHuaweiPayPhone());
        Iterator<SwipeCardBannerBean> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            SwipeCardBannerBean card = iterator.next();
            if (!TextUtils.equals(card.getExtra(), isTargetDevice)) {
                iterator.remove();
            }
        }
    }

    /**
     * Each array element is cast to JSONObject and reserialized for the adapter, which turns the
     * strings into beans. On JSONException the list built so far is returned, which is empty when
     * the array text itself fails to parse.
     */
    public final List<SwipeCardBannerBean> convertToBannerList(String str) {
        List<SwipeCardBannerBean> dataList = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(str);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject cardJson = (JSONObject)json.get(i);
                list.add(cardJson.toString());
            }

            List<BaseServiceCardBean> jsonParseData = new SwipeCardRecommendServiceCardAdapter().getDataFromJson(list);

            for (int size = 0; size < jsonParseData.size(); ++size) {
                SwipeCardBannerBean bannerBean = (SwipeCardBannerBean)jsonParseData.get(size);
                // clickRecommend later follows subRedirectUrl through clickSubRedirectUrl whenever
                // the label is non-empty.
                bannerBean.setSubRedirectUrl(bannerBean.getLabel());
                dataList.add(bannerBean);
                if (SwipeCardRecommendUtil.isBlankBanner(bannerBean)) {
                    defaultBean = bannerBean;
                }
            }
            // Video downloads are checked before the add-more bean is appended, so that bean is
            // not passed to the video manager.
            videoManager.checkVideoDownloads(dataList);
            LogC.info(TAG, "[swipe_recommend] createRecommendBannerView  recommendlist = " + dataList.size());
            if (defaultBean == null) {
                SwipeCardBannerBean bannerBean = createAddMoreBean();
                dataList.add(bannerBean);
            }
        } catch (JSONException exception) {
            LogC.error(TAG, "convertToSwipeCardRecommendData  JSONException ");
        }

        return dataList;
    }

    /**
     * Image id "-1" matches no filter type, and action URL "99" sorts the bean after banners with
     * smaller order numbers.
     */
    public final SwipeCardBannerBean createAddMoreBean() {
        SwipeCardBannerBean bannerBean = new SwipeCardBannerBean();
        bannerBean.setCardId(context.getResources().getString(R.string.swipe_unlock_more_function));
        bannerBean.setImageId("-1");
        bannerBean.setExtra(PhoneDeviceUtil.isHuaweiPayPhone() + "");
        bannerBean.setDesc(context.getResources().getString(R.string.swipe_card_add_more_cards));
        bannerBean.setButton(context.getResources().getString(R.string.hw_card_package_add_global));
        bannerBean.setActionUrl(ADD_MORE_CARD_TYPE);
        return bannerBean;
    }

    /**
     * Appends rather than replaces: a null list becomes a new one, and the built-in banner set is
     * chosen by the PhoneDeviceUtil device check, followed by the add-more bean.
     */
    public List<SwipeCardBannerBean> addDefaultRecommendCards(Context context, List<SwipeCardBannerBean> dataList) {
        LogC.info(TAG, "[swipe_recommend] loadDefaultRecommendList ");
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (PhoneDeviceUtil.isHuaweiPayPhone()) {
            dataList.addAll(SwipeCardRecommendUtil.getBannerList(context));
        } else {
            dataList.addAll(SwipeCardRecommendUtil.getRecommendBanners(context));
        }
        SwipeCardBannerBean bannerBean = createAddMoreBean();
        dataList.add(bannerBean);
        return dataList;
    }

    /**
     * Click handling in order: double-click guard, network check, click report, blank banner to
     * the add-card screen, label link, then dispatch by image id.
     */
    public static void clickRecommend(Activity activity, SwipeCardBannerBean bannerBean) {
        if (WalletDoubleClickUtil.isRepeatStringClick(TAG)) {
            LogC.info(TAG, "click recommend isFastDoubleClick");
            return;
        }
        Context context = activity.getApplicationContext();
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "click recommend no NetworkConnected");
            SecureKeyboardUtil.showToast(activity, R.string.huaweipay_network_error);
            return;
        }
        SwipeRecommendReportUtil.reportCardType(activity, "swipe_recommend_report_card_click",
                bannerBean.getImageId());

        if (SwipeCardRecommendUtil.isBlankBanner(bannerBean)) {
            LogC.info(TAG, "click recommend default ");
            SwipeDialogUtil.startAddCardActivity(activity, "swipe_recommend_card");
            return;
        }

        ServicecardClickManager servicecardClickManager = new ServicecardClickManager(activity);
        if (!TextUtils.isEmpty(bannerBean.getLabel())) {
            LogC.info(TAG, "click recommend use btnlink");
            // A labelled image id "0" banner still requires child-account verification unless
            // skipAccountCheck is set; the dialog uses REQUEST_CODE_ACCOUNT.
            if (TextUtils.equals(bannerBean.getImageId(), "0")
                    && AccountComonUtil.isChildAccount()
                    && !skipAccountCheck) {
                AccountComonUtil.startVerifyChildAuthDialog(activity, null, REQUEST_CODE_ACCOUNT);
                return;
            }
            servicecardClickManager.clickSubRedirectUrl(bannerBean);
            return;
        }
        // Tags the activity's own intent with entrance 21 before dispatch; the image id "2" case
        // reads BI info back from this same intent.
        activity.getIntent().putExtra("key_enterance", 21);
        switch(bannerBean.getImageId()) {
            case "0":
                LogC.info(TAG, "click recommend TYPE_ACCESSCARD ");
                if (AccountComonUtil.isChildAccount() && !skipAccountCheck) {
                    AccountComonUtil.startVerifyChildAuthDialog(activity, null, REQUEST_CODE_ACCOUNT);
                    return;
                }
                // Access and ride banners reuse the service-card click manager with a fixed
                // redirect written into the bean.
                bannerBean.setSubRedirectUrl("#wallet/com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity");
                servicecardClickManager.clickSubRedirectUrl(bannerBean);
                break;
            case "1":
                LogC.info(TAG, "click recommend TYPE_TRANSPORTATIONCARD ");
                Router.getWalletCommonManager(BaseCommonContext.getInstance()).startAddTransportationCard(activity);
                break;
            case "2":
                LogC.info(TAG, "click recommend TYPE_BANKCARD ");
                // The BI info taken from the intent gets the swipe jump source and entrance 21,
                // and is stored back before the bank-card flow starts.
                CardBiInfo bi = CardBiInfo.getCardBiInfo(activity.getIntent());
                bi.setJumpScr(SwipeVariableUtil.getSwipeData());
                bi.setEntranceType(21);
                activity.getIntent().putExtra("key_bi_info", bi);
                ConvergenceManager.getInstance().setPendingGuideChannel(SwipeVariableUtil.getSwipeData());

                Router.getWalletCommonManager(BaseCommonContext.getInstance()).startAddBankCard(activity);
                break;
            case "3":
                LogC.info(TAG, "click recommend TYPE_HUAWEICARD ");
                // The jump source is read from SwipeActivity, so from any other activity this case
                // starts nothing.
                if (activity instanceof SwipeActivity) {
                    SwipeActivity swipe = (SwipeActivity) activity;
                    Router.getWalletCommonManager(BaseCommonContext.getInstance()).startAddHuaweiCard(swipe, swipe.getSwipeParams().getJumpFromSrc());
                }
                break;
            case "4":
                LogC.info(TAG, "click recommend TYPE_EPIDEMICCARD ");
                Router.getWalletCommonManager(BaseCommonContext.getInstance()).openEpidemicCard(activity, "RecommendCard", null);
                break;
            case "5":
                LogC.info(TAG, "click recommend TYPE_RIDE ");
                bannerBean.setSubRedirectUrl("#scheme/wallet://com.huawei.wallet/openwallet?action=com.huawei.wallet.transit.action.RIDE_CODE_CHOOSE");
                servicecardClickManager.clickSubRedirectUrl(bannerBean);
                break;
            default:
                LogC.error(TAG, "click recommend unknown type " + bannerBean.getImageId());

        }
    }

    public static int getMaxRecommendCount(Context context) {
        // Same value as getMaxRecommendNum.
        return getMaxRecommendNum(context);
    }
}
