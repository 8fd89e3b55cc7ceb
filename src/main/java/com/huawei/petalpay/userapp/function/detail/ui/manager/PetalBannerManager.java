/*
 * Loads and shows the home page banner carousel, preferring a short-lived cache over a network
 * query. loadBanner hides the banner unless the account's age group flag is "0". Otherwise
 * loadCachedBanner shows a cached list if it is recent, matches the current account-opened state
 * and is non-empty; only when that fails does queryBanner start a BannerQueryTask on the thread
 * pool. A successful response is filtered, shown on the UI thread and written back to the cache.
 * Banner clicks go either to an in-app agreement page or to a wallet deeplink.
 */
package com.huawei.petalpay.userapp.function.detail.ui.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalCommonUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.function.detail.presenter.BannerQueryTask;
import com.huawei.petalpay.userapp.function.detail.presenter.BannerRequest;
import com.huawei.petalpay.userapp.function.detail.presenter.BannerResponse;
import com.huawei.petalpay.usercommon.base.bean.BannerInfo;
import com.huawei.petalpay.usercommon.base.bean.BannerListCache;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.AdPetalpayManger;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.ui.widget.banner.PetalPayCardBanner;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class PetalBannerManager {
    private static final String TAG = "PetalBannerManager";

    private final PetalPayCardBanner banner;

    /**
     * Guards against overlapping queries: it is set in queryBanner and cleared in
     * onBannerResponse, and being volatile lets a write on one thread be seen on another.
     */
    private volatile boolean querying = false;

    private AdPetalpayManger adManager;

    private final Activity activity;

    public PetalBannerManager(@NonNull Activity activity, @NonNull PetalPayCardBanner banner) {
        this.banner = banner;
        this.activity = activity;
    }

    private List<BannerInfo> filterNewBanner(List<BannerInfo> list) {
        List<BannerInfo> newList = new ArrayList<>();
        if (CollectionUtil.isEmpty(list)) {
            LogPetalPay.info(TAG, "filterNewBanner bannerInfo is empty", false);
            return newList;
        }
        for (BannerInfo info : list) {
            // Entries whose getBannerUrlNew value counts as empty under this check are dropped, so
            // three banners with one blank url yield two.
            if (!StringUtil.isEmpty(info.getBannerUrlNew(), true)) {
                newList.add(info);
            }
        }
        return newList;
    }

    private void queryBanner() {
        if (querying) {
            LogPetalPay.info(TAG, "banner is already querying");
            return;
        }
        querying = true;
        BannerRequest request = new BannerRequest();
        request.setBannerType("PetalPayAPPBanner");
        BannerQueryTask queryTask = new BannerQueryTask(activity, request, this::onBannerResponse);
        ThreadPoolManagerUtils.execute(TAG, "getBannerLoad", queryTask);
    }

    private void showBanner(List<BannerInfo> list) {
        // Each show replaces any earlier ad manager, so onConfigurationChanged only reaches the
        // latest one.
        adManager = new AdPetalpayManger(activity, banner, this::onBannerClick, list);
        DevOpsBiUtil.reportSuccess("Wallet_PetalPay_045", "Wallet_PetalPay_045002", true);
        adManager.updateAndShow();
    }

    private void showBannerOnUi(List list) {
        showBanner(list);
    }

    private boolean loadCachedBanner() {
        BannerListCache listCache = StringUtil.fromJson(PetalPaySharePreference.getInstance(activity)
                .getString("petalpay_home_page_banner", ""), BannerListCache.class);
        if (listCache == null) {
            LogPetalPay.info(TAG, "listCache is null", false);
            return false;
        }
        long lastRefresh = System.currentTimeMillis() - listCache.getSaveTime();
        // Age is measured in whole seconds after integer division, so 300999 ms counts as 300 and
        // is still valid, while 301000 ms expires. Math.abs also expires a save time more than 300
        // s in the future.
        if (Math.abs(lastRefresh) / 1000L
                > 300L) {
            PetalPaySharePreference.getInstance(activity).remove("petalpay_home_page_banner");
            return false;
        }

        boolean currentOpen = PetalPayAccountManager.isAccountOpened(activity);

        // A cache saved under a different account-opened state is dropped, so opening an account
        // within the window still forces a fresh query.
        if (listCache.isOpenAccount() != currentOpen) {
            PetalPaySharePreference.getInstance(activity).remove("petalpay_home_page_banner");
            return false;
        }
        // An empty cached list is left in place but still leads to a query.
        if (CollectionUtil.isEmpty(listCache.getBannerList())) {
            return false;
        }
        LogPetalPay.info(TAG, "has valid cache banner info");
        // Unlike the query path, the cached list is shown on the calling thread without posting to
        // the UI thread.
        showBanner(listCache.getBannerList());
        return true;
    }

    public void loadBanner() {
        LogPetalPay.info(TAG, "loadBanner");
        String ageGroup = PetalPayAccountManager.getInstance(activity).getAgeGroupFlag();
        // Only the exact string "0" continues; null or any other value hides the banner.
        if (!TextUtils.equals(ageGroup, "0")) {
            LogPetalPay.info(TAG, "loadBanner -> This account is underage", false);
            banner.setVisibility(View.GONE);
        } else {
            if (!loadCachedBanner()) {
                queryBanner();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (adManager != null) {
            adManager.onConfigurationChanged(newConfig);
        }
    }

    private void onBannerResponse(BannerResponse response) {
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "BannerQueryTask is successful.", false);
            List list = filterNewBanner(response.getBannerList());
            // Showing is posted to the UI thread while the cache write below continues on the
            // current thread, and both use the same filtered list.
            UIUtil.runOnUIThread(() -> this.showBannerOnUi(list));
            // 缓存过滤后的列表，下次使用时不需要再过滤
            BannerListCache listCache = new BannerListCache();
            listCache.setSaveTime(System.currentTimeMillis());
            listCache.setBannerList(list);
            listCache.setOpenAccount(PetalPayAccountManager.isAccountOpened(activity));
            PetalPaySharePreference.getInstance(activity).putString("petalpay_home_page_banner",
                    StringUtil.toJson(listCache));
        } else {
            LogPetalPay.info(TAG, "BannerQueryTask failed and resultCode is:" + response.getResultCode(), false);
        }
        // Cleared after either branch, so a later loadBanner can query again.
        querying = false;
    }

    private void onBannerClick(String url, String activityName) {
        // When UrlUtil.g returns true, the url opens through the agreement page with the activity
        // name; otherwise it is treated as a deeplink.
        if (UrlUtil.g(url)) {
            LogPetalPay.info(TAG, "showProductClick by h5.", false);
            WalletLicenseWrapper.startUnionPayAgreementPage(activity, url, activityName);
        } else {
            PetalCommonUtil.jumpWalletDeeplink(activity, url);
        }
    }

}
