/*
 * Shows a rotating banner of service cards and sends a tapped card on to its target page.
 * initBanner first shows the card JSON list cached in shared preferences, if there is one, on the
 * UI thread. It then schedules loadBannerData on a pool thread, which queries a fresh list, caches
 * it and shows it again. onBannerDataLoaded turns the JSON into beans and hands them to
 * showInsuranceBanner, which binds them to the CardBanner with a click callback. A click resolves
 * the card's URL on one pool thread while another thread waits on a latch and then jumps on the UI
 * thread. initBanner must run before anything else, because it sets mServiceCard, which both the
 * load and the click use.
 */
package com.huawei.wallet.business.insurance.manager;

import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.adapter.InsuranceBannerServiceCardJsonAdapter;
import com.huawei.wallet.business.insurance.entity.InsuranceBannerServiceCardBean;
import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;
import com.huawei.wallet.business.insurance.presenter.impl.InsuranceProductDetailPresenterImp;
import com.huawei.wallet.business.insurance.util.InsuranceSharedPreferencesUtil;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class InsuranceBannerManager {

    public static final String TAG = "InsuranceBannerManager";

    public static final int BANNER_MARGIN = 90;

    public static final int BANNER_WIDTH = 312;

    public static final int BANNER_HEIGHT = 328;

    public static final int BANNER_CORNER = 131;

    public static final int BANNER_PADDING = 16;

    public static final int BANNER_INTERVAL_MS = 3000;

    public static final String BANNER_CLICK_KEY = "insurance_banner_Click";

    public Activity mActivity;

    public CardBanner mCardBanner;

    public List<BaseServiceCardBean> mServiceCardBeans;

    public View mBannerView;

    /**
     * Each click replaces this latch in fetchBannerUrlAsync, and the click handler reads it right
     * afterwards so that its wait is tied to that click's URL fetch.
     */
    public CountDownLatch mUrlLatch = new CountDownLatch(1);

    /**
     * Shared-preferences key that caches the last queried JSON list. A change through
     * setBannerSpKey only takes effect if it is made before initBanner.
     */
    public String mBannerSpKey = "insurance_service_banner_sp";

    /**
     * Key sent to the service-card query in loadBannerData.
     */
    public String mBannerKey = "insurance_banner";

    public IServiceCard mServiceCard;

    /**
     * bannerRootView must contain R.id.insurance_banner, and it stays the view whose visibility is
     * toggled when the data is empty or present.
     */
    public InsuranceBannerManager(Activity activity, View bannerRootView, int cornerWidth,
                                  int cornerHeight, int cornerMargin) {
        mActivity = activity;
        mBannerView = bannerRootView;
        mCardBanner = bannerRootView.findViewById(R.id.insurance_banner);
        mCardBanner.setTopMargins(8);
        mCardBanner.setCornerImgWidthAndHeight(cornerWidth, cornerHeight, cornerMargin);
    }

    /**
     * 拉取初始Banner数据
     */
    public void initBanner() {
        // Set here and not in the constructor, so loadBannerData and the click handler fail if
        // initBanner has not run.
        mServiceCard = ModuleUtil.getService("ServiceCard", IServiceCard.class);
        int delay = 0;
        // If a cache exists, it is shown at once and the network load is pushed back by 500 ms so
        // the cached render comes first. With no cache the delay stays 0.
        if (InsuranceSharedPreferencesUtil.containsKey(mBannerSpKey)) {
            List<String> serviceList = InsuranceSharedPreferencesUtil.getStringList(mBannerSpKey);
            // A key that exists but holds an empty list shows nothing now, yet still causes the
            // delay.
            if (!ListUtils.isEmpty(serviceList)) {
                showOnUiThread(serviceList);
            }
            delay = 500;
        }

        ThreadPoolFactory.executeDelayed(delay, 10010, TAG,
                "onRequestPermissionsResult", this::loadBannerData);
    }

    public final void loadBannerData() {
        // Blocking query that runs on the pool thread. The result is stored as the next cache
        // before it is shown, so the next initBanner starts from this list.
        List<String> serviceCardJsonList = mServiceCard.queryServiceCardList(mActivity,
            new ServiceCardQueryParams.Builder(mBannerKey, "").build());
        InsuranceSharedPreferencesUtil.saveStringList(mBannerSpKey,
                serviceCardJsonList);
        showOnUiThread(serviceCardJsonList);
    }

    public final void showOnUiThread(List<String> serviceCardJsonList) {
        // onBannerDataLoaded changes views, so it has to run on the UI thread even when the list
        // comes from the pool thread.
        mActivity.runOnUiThread(() -> onBannerDataLoaded(serviceCardJsonList));
    }

    /**
     * show banner data
     */
    public final void showInsuranceBanner(final List<BaseServiceCardBean> serviceCardBeanList,
                                          String promotionSource) {
        List<BaseServiceCardBean> dataFromJson = serviceCardBeanList;
        //2、显示banner图片
        if (dataFromJson == null) {
            LogInsurance.logWarning(TAG, "showInsuranceBanner dataFromJson == null", false);
            return;
        }
        LogInsurance.logInfo(TAG, "showInsuranceBanner dataFromJson.size() == " + dataFromJson
                .size(), null, false);
        if (0 == dataFromJson.size()) {
            mBannerView.setVisibility(View.GONE);
            return;
        }
        mBannerView.setVisibility(View.VISIBLE);

        mCardBanner.setCardsWithCallBack(dataFromJson, BANNER_INTERVAL_MS,
                new CardBanner.ClickCallBack() {
            @Override
            public void onItemClick(String bannerName, String bannerUrl, String serviceCardId) {
                // The network check comes first because resolving the URL may need a
                // product-detail request.
                if (!NetworkUtil.isNetworkConnected(mActivity)) {
                    BaseLibUtil.showNetworkErrorToast(mActivity);
                    return;
                }
                if (WalletDoubleClickUtil.isDoubleClick(BANNER_CLICK_KEY)) {
                    LogInsurance.logInfo(TAG, "showInsuranceBanner click twice", null, false);
                    return;
                }
                // Finds the bean whose id equals the clicked id. A null element ends the whole
                // click, and beans with an empty id, or an empty clicked id, are skipped.
                for (int i = 0; i < dataFromJson.size(); i++) {
                    BaseServiceCardBean serviceCardBean =
                            (InsuranceBannerServiceCardBean) dataFromJson.get(i);
                    if (serviceCardBean == null) {
                        LogInsurance.logInfo(TAG, "showInsuranceBanner onClickEvent serviceCardBean " +
                                "is null", null, false);
                        return;
                    }
                    if (TextUtils.isEmpty(serviceCardId) || TextUtils.isEmpty(serviceCardBean
                            .getServiceCardId())) {
                        LogInsurance.logWarning(TAG, "showInsuranceBanner serviceCardBean" +
                                ".getServiceCardId() is null" +
                                TextUtils.isEmpty(serviceCardBean.getServiceCardId())
                                + " serviceCardId is null" + TextUtils.isEmpty(
                                serviceCardId), false);
                        continue;
                    }
                    if (serviceCardBean.getServiceCardId().equals(serviceCardId)) {
                        boolean isDeal = mCardBanner.getIndexIsDeal();
                        LogInsurance.logInfo(TAG, "showInsuranceBanner isDeal = " + isDeal, null,
                                false);
                        // When the banner reports getIndexIsDeal in display mode 1 or on a pad,
                        // the jump target moves back one place with wrap-around. With 4 beans, a
                        // match at 0 becomes 3 and a match at 2 becomes 1. The click record below
                        // still uses the matched bean's id.
                        if (isDeal && (UiUtil.getDisplayMode(mActivity) == 1
                                || UiUtil.isPad(mActivity))) {
                            if (i == 0) {
                                i = dataFromJson.size() - 1;
                            } else {
                                --i;
                            }
                        }
                        mServiceCard.saveServiceCardClick(mActivity.getApplicationContext(),
                                "servicecard_click_key", serviceCardBean.getServiceCardId());
                        dataFromJson.get(i).setJumpToThird(true);
                        dataFromJson.get(i).setShowBackArrow(true);
                        // This must run before the latch is read: it swaps in a fresh latch, and
                        // the field is captured afterwards, so the wait uses this click's latch.
                        fetchBannerUrlAsync(dataFromJson.get(i), promotionSource);
                        // Captured only after fetchBannerUrlAsync has swapped the field, so this
                        // click waits on its own latch even if another click follows.
                        final CountDownLatch urlLatch = mUrlLatch;
                        final BaseServiceCardBean jumpBean = dataFromJson.get(i);
                        // The wait happens on a pool thread so the UI thread never blocks. Only
                        // the jump itself goes back to the UI thread.
                        ThreadPoolFactory.execute(10010, TAG, "jumpToServiceCard", () -> {
                            try {
                                urlLatch.await();
                                mActivity.runOnUiThread(
                                        () -> mServiceCard.jumpToServiceCard(mActivity, jumpBean));
                            } catch (InterruptedException e) {
                                LogInsurance.logError(TAG, "dealBannerData, " +
                                        "InterruptedException", null, false);
                            }
                        });
                        // Stops at the first match. It is also needed because i may have been
                        // moved above.
                        break;
                    }
                }
            }
        });
        LogInsurance.logDebug(TAG, "wallet_insurance_banner_end", false);
    }

    public final void onBannerDataLoaded(List<String> serviceCardJsonList) {
        LogInsurance.logInfo(TAG, "showInsuranceBanner begin", null, false);
        if (serviceCardJsonList == null) {
            LogInsurance.logWarning(TAG, "showInsuranceBanner callSuccess serviceCardJsonList is null",
                    false);
            mBannerView.setVisibility(View.GONE);
            return;
        }

        if (mActivity == null) {
            LogInsurance.logWarning(TAG, "showInsuranceBanner mActivity is null", false);
            return;
        }

        Bundle bundle = new SafeIntent(mActivity.getIntent()).getExtras();
        // This stays empty only when there are no extras. If the bundle lacks the key, getString
        // gives null.
        String promotionSource = "";
        if (bundle != null) {
            promotionSource = bundle.getString("promotionSource");
        }
        InsuranceBannerServiceCardJsonAdapter adapter =
                new InsuranceBannerServiceCardJsonAdapter();
        // Replaced on every load, so the cached list is overwritten by the fresh one and the
        // callback works on the list it was bound with.
        mServiceCardBeans =
                adapter.getDataFromJson(serviceCardJsonList);
        showInsuranceBanner(mServiceCardBeans, promotionSource);
    }

    public final void fetchBannerUrlAsync(BaseServiceCardBean serviceCardBean, String promotionSource) {
        // one latch per click, so a later click waits for its own url
        CountDownLatch urlLatch = new CountDownLatch(1);
        // The field is set before the task starts, so the caller can read the new latch right
        // after this method returns.
        mUrlLatch = urlLatch;
        ThreadPoolFactory.execute(10010, TAG, "getBannerUrl", () -> {
            fetchBannerUrl(serviceCardBean, promotionSource);
            // Counted down only after fetchBannerUrl has set subRedirectUrl, so the waiting jump
            // sees the resolved value.
            urlLatch.countDown();
        });
    }

    /**
     * Every return path sets subRedirectUrl, and the caller then counts its click's latch down, so
     * the waiting click continues. An empty string means no URL could be resolved.
     */
    public final void fetchBannerUrl(BaseServiceCardBean serviceCardBean, String promotionSource) {
        if (!(serviceCardBean instanceof InsuranceBannerServiceCardBean)) {
            LogC.error(TAG, "getBannerUrl, serviceCardBean is not instanceof " +
                    "InsuranceBannerServiceCardBean");
            serviceCardBean.setSubRedirectUrl("");
            return;
        }
        InsuranceBannerServiceCardBean insuranceBannerServiceCardBean =
                (InsuranceBannerServiceCardBean) serviceCardBean;
        // A direct redirect URL takes priority, and no product lookup is made.
        if (!TextUtils.isEmpty(insuranceBannerServiceCardBean.getRedirectUrl())) {
            String redirectUrl = insuranceBannerServiceCardBean.getRedirectUrl();
            // A redirect starting with "#scheme/" also clears the redirect name.
            if (redirectUrl.startsWith("#scheme/")) {
                serviceCardBean.setRedirectName("");
            }

            serviceCardBean.setSubRedirectUrl(redirectUrl);
            return;
        }
        String productId = insuranceBannerServiceCardBean.getProductId();
        String channel = insuranceBannerServiceCardBean.getChannel();
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(channel)) {
            LogInsurance.logWarning(TAG, "setBannerJumpUrl, product parameters not complete", false);
            serviceCardBean.setSubRedirectUrl("");
            return;
        }
        // Synchronous product-detail request. It runs on the pool thread started by
        // fetchBannerUrlAsync.
        InsuranceProductDetailPresenterImp mInsuranceProductDetailPresenterImp =
                new InsuranceProductDetailPresenterImp(BaseCommonContext.getContext());
        InsuranceProductEntity insuranceProductEntity =
                mInsuranceProductDetailPresenterImp.getProductDetail(channel, productId, promotionSource);
        String url = "";
        // The success address is appended with no separator: url "A" and address "B" give "AB". An
        // empty product url leaves "" and ignores the address.
        if (!TextUtils.isEmpty(insuranceProductEntity.getUrl())) {
            url = insuranceProductEntity.getUrl();
            if (!TextUtils.isEmpty(insuranceProductEntity.getSuccessAddress())) {
                url = url + insuranceProductEntity.getSuccessAddress();
            }
        } else {
            LogInsurance.logInfo(TAG, "getProductDetailFromServer error, InsuranceProductEntity " +
                    "url is empty", null, false);
        }
        serviceCardBean.setSubRedirectUrl(url);
    }

    public void setBannerSpKey(String bannerSpKey) {
        mBannerSpKey = bannerSpKey;
    }

    public void setBannerKey(String bannerKey) {
        mBannerKey = bannerKey;
    }
}
