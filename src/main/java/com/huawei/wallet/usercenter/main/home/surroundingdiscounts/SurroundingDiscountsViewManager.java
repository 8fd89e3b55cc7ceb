/*
 * Shows a discounts card group with at most four visible cards and decides where the data comes
 * from. loadData reads an A/B flag: 0 uses a time-limited preference cache and falls back to a
 * test-ID query, and any other value uses the plain type query in loadOldData. The test-ID path
 * asks for test IDs, then for project data, and falls back to loadOldData on every null, empty or
 * error result. Each successful fetch goes through cacheAndShowCards, which skips unchanged JSON,
 * renders on the UI thread and stores the beans, the JSON and a timestamp. getTestIdData relies on
 * loadData having created preferences.
 */
package com.huawei.wallet.usercenter.main.home.surroundingdiscounts;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.columnscomplex.DoubleColumnsComplexCardJsonAdapter;
import com.huawei.wallet.customview.servicecardgroup.tiangroup.TianGroupView;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.publiclistener.ServiceExposureListener;
import com.huawei.wallet.usercenter.main.home.servicecardclick.ServicecardClickListener;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

public class SurroundingDiscountsViewManager {
    private static final String TAG = "SurroundingDiscountsViewManager";

    private Activity activity;
    private TianGroupView cardGroupView;
    private ServiceExposureListener exposureListener;
    private List<BaseServiceCardBean> cachedCards;
    /**
     * Holds the JSON list that was last cached or shown. It is used for change detection and
     * handed to the item click listener in renderCards, so it must be set before each render.
     */
    private List<String> cachedJsonList;
    private String cardType = "surrounding_discounts";
    /**
     * Created lazily in loadData and in cacheAndShowCards, not in the constructor.
     */
    private UserCenterPreferences preferences;

    public SurroundingDiscountsViewManager(Activity activity, View contentView) {
        this.activity = activity;
        cardGroupView = (TianGroupView) contentView.findViewById(R.id.surrounding_discounts_card);
        cardGroupView.setCardGroupTitleId(R.string.hw_home_page_selection_recommend);
        exposureListener =
                new ServiceExposureListener(this.activity.getApplicationContext(), TAG);
        // The exposure listener follows the view's attach and detach, and renderCards later gives
        // it the cards to report.
        cardGroupView.addOnAttachStateChangeListener(exposureListener);
        // The cached support flag selects "surrounding_discounts" when true and
        // "nonpay_surrounding_discounts" when false.
        if (QuerySupportCondition.getInstance(this.activity).isSupportHuaweiPayCached()) {
            cardType = "surrounding_discounts";
        } else {
            cardType = "nonpay_surrounding_discounts";
        }
    }

    public void loadData() {
        LogC.i(TAG, " SurroundingDiscountsViewManager loadData begin : " + cardType, false);
        if (null == preferences) {
            preferences = UserCenterPreferences.getInstance(BaseCommonContext.getInstance()
                    .getApplicationContext());
        }
        // A missing key yields -1, which takes the loadOldData path; only an exact 0 uses the
        // cache.
        int abFlag = preferences.getValue("is_support_surround_abtest", -1);
        LogC.i(TAG, "abFlag is " + abFlag, false);
        if (0 == abFlag) {
            loadCachedData();
        } else {
            loadOldData();
        }
    }

    private void loadCachedData() {
        // The default of 0 lets the lastTime > 0 check below reject a cache that has no stored
        // timestamp.
        long lastTime =
                preferences
                        .getValue("surrounding_discounts_cache_time_sp", (long) 0);
        boolean timeOutFlag =
                CommonUtil.isTimeIntervalOuter(lastTime, System.currentTimeMillis(),
                        CommonUtil.getServiceCardIntervalTime());
        cachedCards = preferences.getDataList("surrounding_discounts_sp");
        cachedJsonList = preferences.getList("surrounding_discounts_json_sp");
        // The cache is used only when every condition holds. For example, a zero timestamp or an
        // empty JSON list sends control to getTestIdData even if cached cards exist.
        if (lastTime > 0 && !timeOutFlag && null != cachedCards && null != cachedJsonList
                && cachedCards.size() > 0 && cachedJsonList.size() > 0) {
            // Cached cards are rendered on the calling thread, without going through
            // cacheAndShowCards.
            renderCards(cachedCards);
        } else {
            getTestIdData();
        }
    }

    /**
     * 原始获取周边优惠卡获取逻辑
     */
    public void loadOldData() {
        // This is the last fallback: success goes to cacheAndShowCards, and an error is only
        // logged, with no further retry.
        ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class)
                .asyncQueryServiceCardList(activity, cardType, null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object servicecardJsonList) {
                        LogC.i(TAG, "SurroundingDiscountsViewManager loadData call Success",
                                false);
                        cacheAndShowCards((List<String>) servicecardJsonList);
                    }

                    @Override
                    public void callError(String errorCode) {
                        LogC.e(TAG, "SurroundingDiscountsViewManager loadData errorCode = "
                                + errorCode, false);
                    }
                });
    }

    /**
     * 获取周边优化卡更新状态以及testID来区别是否A/B实验部分数据
     */
    public void getTestIdData() {
        // The cached beans and the timestamp are dropped. cachedJsonList is cleared so that
        // isSameAsCachedJson returns false and the next result is always rendered.
        preferences.remove("surrounding_discounts_sp");
        preferences.remove("surrounding_discounts_cache_time_sp");
        cachedJsonList = null;
        LogC.i(TAG, " SurroundingDiscountsViewManager getTestIdData begin : ", false);
        ComponentRepository
                .getRepository()
                .lookup("ServiceCard")
                .create(IServiceCard.class)
                .asyncQueryTestId(activity, "", cardType, null, new IServiceCardCallBack() {

                    @Override
                    public void callSuccess(Object callBackParams) {
                        // A non-null result is treated as the test-ID string and passed on; a null
                        // result or an error falls back to loadOldData.
                        if (null != callBackParams) {
                            String testIds = (String) callBackParams;
                            getTestIdProjectIdsData(testIds);
                            LogC.i(TAG, "callBackParams is " + testIds, false);
                        } else {
                            LogC.i(TAG, "callBackParams is null, and loadOldData()", false);
                            loadOldData();
                        }
                    }

                    @Override
                    public void callError(String errorCode) {
                        LogC.e(TAG,
                                "SurroundingDiscountsViewManager loadData errorCode = " + errorCode,
                                false);
                        loadOldData();
                    }
                });
    }

    public void getTestIdProjectIdsData(String testIds) {
        LogC.i(TAG, "SurroundingDiscountsViewManager getTestIdProjectIdsData begin :", false);
        ComponentRepository
                .getRepository()
                .lookup("ServiceCard")
                .create(IServiceCard.class)
                .asyncQueryTestIdProjectIds(activity, cardType, null, testIds,
                        new IServiceCardTestIdCallBack() {
                            @Override
                            public void callSuccess(Object callBackParams, String projectIds) {
                                if (null != callBackParams) {
                                    List<String> servicecardJsonList =
                                            (List<String>) callBackParams;
                                    // A non-empty list is cached and shown, while an empty or null
                                    // result falls back to loadOldData.
                                    if (servicecardJsonList.size() > 0) {
                                        LogC.i(TAG,
                                                "null != callBackParams, and servicecardJsonList.size() > 0",
                                                false);
                                        cacheAndShowCards(servicecardJsonList);
                                    } else {
                                        LogC.i(TAG, "null != callBackParams, and loadOldData()",
                                                false);
                                        loadOldData();
                                    }
                                } else {
                                    LogC.i(TAG, "null == callBackParams, and loadOldData()", false);
                                    loadOldData();
                                }
                            }

                            @Override
                            public void callError(String errorCode) {
                                LogC.e(TAG,
                                        "SurroundingDiscountsViewManager loadData errorCode = "
                                                + errorCode, false);
                                loadOldData();
                            }
                        });
    }

    /**
     * Compares by size and membership while ignoring order. Cached [a,b] against new [b,a] gives
     * true, and cached [a,b] against [a,a] also gives true, because duplicates are not counted. A
     * null or empty cache always gives false. The caller must pass a non-null list.
     */
    private boolean isSameAsCachedJson(List<String> servicecardJsonList) {
        if (null != cachedJsonList && 0 != cachedJsonList.size()) {
            if (cachedJsonList.size() != servicecardJsonList.size()) {
                return false;
            }
            for (String item : servicecardJsonList) {
                if (!cachedJsonList.contains(item)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void cacheAndShowCards(List<String> servicecardJsonList) {
        if (null != servicecardJsonList) {
            LogC.i(TAG, "surrounding discounts servicecardJsonList size = "
                    + servicecardJsonList.size(), false);
            // An unchanged list returns early: nothing is re-rendered and the cache timestamp is
            // not refreshed, so expiry counts from the last change.
            if (isSameAsCachedJson(servicecardJsonList)) {
                return;
            }
        }
        cachedJsonList = servicecardJsonList;
        // The beans are built on the callback's thread; only the rendering is posted to the UI
        // thread.
        final List<BaseServiceCardBean> cards =
                new DoubleColumnsComplexCardJsonAdapter().getDataFromJson(cachedJsonList);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderCards(cards);
            }
        });
        // Preferences may still be null here, because the public loadOldData can run before
        // loadData.
        if (null == preferences) {
            preferences = UserCenterPreferences.getInstance(BaseCommonContext.getInstance()
                    .getApplicationContext());
        }
        // Beans, JSON and timestamp are all stored together so that loadCachedData can restore
        // both lists and check their age.
        preferences.setDataList("surrounding_discounts_sp", cards);
        preferences.setDataList("surrounding_discounts_json_sp", cachedJsonList);
        long currentTime = System.currentTimeMillis();
        preferences.setValue("surrounding_discounts_cache_time_sp", currentTime);
    }

    private void renderCards(List<BaseServiceCardBean> cards) {
        // New listeners are built on every render, and the item listener captures the current
        // cachedJsonList.
        cardGroupView.setMoreViewListener(new ServicecardClickListener(activity, null, 1));
        cardGroupView.setItemRootViewListener(new ServicecardClickListener(activity,
                cachedJsonList, 2));
        LogC.i(TAG, "refrashSurroundingDiscounts size = " + cards.size(), false);
        // The view shows at most four cards; a list of six shows only the first four.
        cardGroupView.setServiceCardGroupData(cards.size() <= 4 ? cards : cards.subList(0, 4));
        // In the open state every card goes to the exposure listener; otherwise the list is capped
        // at four, so six cards give six or four.
        if (WalletPhoneStateUtil.isOpenState(activity, null)) {
            exposureListener.setObjects(cards);
        } else {
            exposureListener.setObjects(cards.size() > 4 ? cards.subList(0, 4) : cards);
        }
    }

    public void languageChange() {
        LogC.i(TAG, "languageChange", false);
        cardGroupView.updateTitleText();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogC.i(TAG, "SurroundingDiscountsViewManager will be onConfigurationChanged", false);
        // The null check protects this call, and the title is refreshed after the configuration
        // change as well.
        if (null != cardGroupView) {
            cardGroupView.onConfigurationChanged(newConfig);
            cardGroupView.updateTitleText();
        }
    }
}
