/*
 * Overseas main-page banner carousel. loadData runs fetchBanners on a pool thread. fetchBanners
 * waits for the account's service country code, loads ads for that code, and wraps each usable
 * OverseasBannerInfo in an item creator. It then posts showBanners to the UI thread, which makes
 * the view visible and passes the creators to CommnBannerView only when the list is non-empty.
 */
package com.huawei.wallet.usercenter.ad.mainbanner;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.ui.ad.model.AdInfo;
import com.huawei.wallet.ui.ad.model.OverseasBannerInfo;
import com.huawei.wallet.ui.commonbanner.CommnBannerView;
import com.huawei.wallet.ui.commonbanner.IViewCreator;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 境外一级页面的 banner
 */
public class OverSeaMainPageBanner extends CommnBannerView {

    public static final String TAG = "OverSeaMainPageBanner";

    public OverSeaMainPageBanner(Context context) {
        super(context);
    }

    public OverSeaMainPageBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run on the UI thread. An empty list returns without touching visibility, so a hidden
     * banner stays hidden.
     */
    public final void showBanners(List<IViewCreator> viewCreators) {
        if (viewCreators.isEmpty()) {
            return;
        }
        setVisibility(VISIBLE);
        setData(viewCreators);
    }

    /**
     * 查询出符合条件的 banner 数据
     */
    public final void fetchBanners() {
        // 等待服务国家码就绪，最多等待 10 次，每次 1 秒
        for (int i = 0; TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getServiceCountryCode()) && i < 10; i++) {
            // Blocks the calling thread for up to about 10 seconds in total, which is why loadData
            // moves fetchBanners off the caller's thread.
            SystemClock.sleep(1000);
        }
        // Read again after the loop. The code may still be empty after the tenth try and is passed
        // on as is.
        String countryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        List<AdInfo> adInfos = OverseasAdManager.loadAds(countryCode);
        List<IViewCreator> viewCreators = new ArrayList<>();
        for (AdInfo ad : adInfos) {
            // Entries lacking a picture or jump URL are dropped. The instanceof check guards the
            // cast below.
            if (!TextUtils.isEmpty(ad.getAdPicUrl()) && !TextUtils.isEmpty(ad.getJumpUrl())
                && ad instanceof OverseasBannerInfo) {
                viewCreators.add(
                    new OverSeaMainBannerItemViewCreator((OverseasBannerInfo) ad));
            }
        }
        // showBanners changes view state, so it is posted back to the UI thread.
        UIUtil.runOnUIThread(() -> showBanners(viewCreators));
    }

    /**
     * 更新 banner 数据
     */
    public void loadData() {
        // fetchBanners sleeps and makes blocking lookups, so it is handed to ThreadPoolFactory
        // instead of running here.
        ThreadPoolFactory.executeByType(
            10010,
            "OverSeaMainPageBanner",
            "OverSeaMainPageBanner.loadData",
            this::fetchBanners);
    }
}
