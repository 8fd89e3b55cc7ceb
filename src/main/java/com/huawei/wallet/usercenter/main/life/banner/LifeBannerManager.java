/*
 * Drives the life page's top banner. The constructor styles the CardBanner view and attaches an
 * exposure listener. loadLifeBannerData, or queryTestIdServiceCards for a test id, fetches card
 * JSON through the "ServiceCard" component. showBannerData then converts that JSON on the UI
 * thread, caches the beans and a timestamp in preferences, and hands them to displayBanner, which
 * binds the banner and its click handler. The serviceCard field is replaced on every query and
 * reused by the click handler. preferences is only assigned in loadLifeBannerData, so that method
 * must run before any query result is shown.
 */
package com.huawei.wallet.usercenter.main.life.banner;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.R;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.publiclistener.ServiceExposureListener;

import java.util.List;

/**
 * 生活页banner管理类
 */
public class LifeBannerManager {
    /**
     * Banner data flags: the first data shown (cached or from the server) and a later refresh.
     */
    public static final int CONDITION_SERVICE_CARD = 1;

    public static final int CONDITION_REFRESH = 4;

    private Activity activity;

    private CardBanner banner;

    /**
     * 服务卡管理类
     */
    private IServiceCard serviceCard;

    /**
     * 用户中心的SharedPreferences接口
     */
    private UserCenterPreferences preferences;

    /**
     * 曝光监听
     */
    private ServiceExposureListener exposureListener;

    /**
     * rootView must contain the life_top_banner view; the activity is dereferenced here without a
     * null check.
     */
    public LifeBannerManager(Activity activity, View rootView) {
        this.activity = activity;
        banner = rootView.findViewById(R.id.life_top_banner);
        // A screen status of 1 selects the dim_margin_24 margin and any other value selects
        // common_28dp; onConfigurationChanged repeats the same rule.
        if (1 == UiUtil
                .getScreenStatusByConfig2(activity.getApplicationContext(), null)) {
            banner.setPageMargin(R.dimen.dim_margin_24);
        } else {
            banner.setPageMargin(R.dimen.common_28dp);
        }
        banner.setCornerImgWidthAndHeight(8.0F, 312, 182);
        banner.setTopMargins(8);
        // The listener follows the banner's attach and detach; the beans it reports are set in
        // displayBanner.
        exposureListener = new ServiceExposureListener(this.activity.getApplicationContext(), "LifeBannerManager");
        banner.addOnAttachStateChangeListener(exposureListener);
    }

    /**
     * 功能描述：屏幕旋转的回调
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // The configuration goes to the banner first. Margin is reapplied to match the current
        // status. The data is then reloaded.
        banner.setConfiguration(newConfig);

        // With a null activity the margin keeps its old value, but the data is still reloaded
        // below.
        if (!(activity == null)) {
            if (1 ==
                    UiUtil.getScreenStatusByConfig2(activity.getApplicationContext(), null)) {
                banner.setPageMargin(R.dimen.dim_margin_24);
            } else {
                banner.setPageMargin(R.dimen.common_28dp);
            }
        }
        loadLifeBannerData();
    }

    /**
     * 功能描述：生活页顶部banner数据
     */
    public void loadLifeBannerData() {
        // Created lazily on the first load and kept afterwards; showBannerData writes to it
        // without a null check.
        if (null == preferences) {
            preferences = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext());
        }
        queryServiceCards();
    }

    /**
     * 查询服务卡
     */
    final void queryServiceCards() {
        // The component is looked up again on each query and overwrites the field, so clicks go
        // through the instance from the latest query.
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(
                IServiceCard.class);
        serviceCard.asyncQueryServiceCardList(activity, "LifeServiceBanner", null, new IServiceCardCallBack() {
            @Override
            public void callSuccess(Object obj) {
                // The result is cast to a raw List and treated as JSON strings; a null result is
                // rejected inside showBannerData.
                showBannerData((List) obj);
                LogC.i("LifeBannerManager", "loadLifeBanner callSuccess", false);
            }

            @Override
            public void callError(String errorCode) {
                // Failures are only logged, so the banner keeps whatever it showed before.
                LogC.e("LifeBannerManager", "loadLifeBanner errorCode = " + errorCode, false);
            }
        });
    }

    /**
     * 查询指定testId的服务卡
     */
    final void queryTestIdServiceCards(String testId) {
        // A one-element array lets the anonymous callback change the flag. The first non-empty
        // result is shown and clears the flag; an empty result, or any result after that, falls
        // back to the default query.
        final boolean[] isAliquantRefresh = new boolean[1];
        isAliquantRefresh[0] = true;
        serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(
                IServiceCard.class);
        serviceCard.asyncQueryTestIdProjectIds(activity, "LifeServiceBanner",  testId,null,
                new IServiceCardTestIdCallBack() {
                    @Override
                    public void callSuccess(Object obj, String localServiceId) {
                        if (isAliquantRefresh[0]) {
                            List testList = (List) obj;
                            if (testList.size() > 0) {
                                showBannerData((List) obj);
                                isAliquantRefresh[0] = false;
                            } else {
                                queryServiceCards();
                            }
                            LogC.i("LifeBannerManager", "loadLifeBanner callSuccess", false);
                        } else {
                            queryServiceCards();
                        }

                    }

                    @Override
                    public void callError(String errorCode) {
                        LogC.e("LifeBannerManager", "loadLifeBanner errorCode = " + errorCode, false);
                    }
                });
    }

    /**
     * 更新生活页banner的数据
     *
     * @param serviceCardJsonList serviceCardJsonList
     */
    private void showBannerData(List<String> serviceCardJsonList) {
        LogC.i("LifeBannerManager", "showLifeBanner begin", false);
        // Null input and a missing activity both end here, before anything is cached or shown.
        if (serviceCardJsonList == null) {
            LogC.e("LifeBannerManager", "showLifeBanner callSuccess serviceCardJsonList is null", false);
            return;
        }
        if (activity == null) {
            LogC.e("LifeBannerManager", "showLifeBanner mActivity is null", false);
            return;
        }
        // Caching and binding run on the UI thread because the view is touched in displayBanner.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CardBannerJsonAdapter serviceCardBannerJsonAdapter = new CardBannerJsonAdapter();
                List<BaseServiceCardBean> dataFromJson = serviceCardBannerJsonAdapter
                        .getDataFromJson(serviceCardJsonList);
                // Only a non-null conversion result reaches the banner. The cache is written even
                // when the list is empty, while the banner then keeps its old content.
                preferences.setDataList("life_service_banner_sp", dataFromJson);
                long currentTime = System.currentTimeMillis();
                preferences.setValue("life_service_banner_cache_time_sp", currentTime);
                displayBanner(dataFromJson);
            }
        });
    }

    /**
     * 显示生活页顶部banner的数据
     *
     * @param dataFromJson dataFromJson
     */
    private void displayBanner(final List<BaseServiceCardBean> dataFromJson) {
        if (dataFromJson == null) {
            LogC.e("LifeBannerManager", "showLifeBanner dataFromJson == null", false);
            return;
        }
        LogC.i("LifeBannerManager", "showLifeBanner dataFromJson.size() == " + dataFromJson.size(), false);
        // An empty list returns early, so the previous banner items and exposure objects stay in
        // place.
        if (dataFromJson.size() == 0) {
            return;
        }
        // The exposure listener receives the same list the banner displays, so both report
        // identical items.
        exposureListener.setObjects(dataFromJson);
        banner.initBanner(dataFromJson, 3000, new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String clickBoxId, String posId,String clickedCardId) {
                // A linear search by card id; beans with an empty id and clicks with an empty id
                // are logged and skipped.
                for (int i = 0; i < dataFromJson.size(); i++) {
                    BaseServiceCardBean serviceCardBean = dataFromJson.get(i);
                    if (TextUtils.isEmpty(serviceCardBean.getServiceCardId())) {
                        LogC.e("LifeBannerManager", "showLifeBanner serviceCardBean.getServiceCardId() is null",
                                false);
                    } else if (TextUtils.isEmpty(clickedCardId)) {
                        LogC.e("LifeBannerManager", "showLifeBanner serviceCardId is null", false);
                    } else if (serviceCardBean.getServiceCardId().equals(clickedCardId)) {
                        // When CtidUtil refuses the click, it is logged as a repeat and the loop
                        // goes on without opening anything.
                        if (CtidUtil.whetherResponseClick()) {
                            boolean isDeal = banner.getIndexIsDeal();
                            LogC.i("LifeBannerManager", "showLifeBanner isDeal = " + isDeal, false);
                            // With isDeal set and screen status 1, the previous item is opened
                            // instead, wrapping around. For four items, a match at index 0 opens
                            // index 3 and a match at index 2 opens index 1.
                            if (isDeal && 1 == UiUtil.getScreenStatusNew(activity)) {
                                if (0 == i) {
                                    i = dataFromJson.size() - 1;
                                } else {
                                    i = i - 1;
                                }
                            }
                            // A non-empty box id that does not start with the wallet scheme shows
                            // the third-party notice before the click is handled.
                            if (!TextUtils.isEmpty(clickBoxId)) {
                                if (!clickBoxId.startsWith("#scheme/wallet")) {
                                    ToastManager.show(activity, R.string.hw_life_third_party_tips);
                                }
                            }
                            // Uses the possibly shifted index, then returns so at most one card is
                            // opened per click.
                            serviceCard.setServicecardClick(activity,dataFromJson.get(i));
                            return;
                        } else {
                            LogC.i("LifeBannerManager", "showLifeBanner click twice", false);
                        }
                    }
                }
            }
        });
    }
}
