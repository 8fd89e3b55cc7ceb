/*
 * Builds the recommendation page of the life section. onCreateView inflates the layout, then
 * creates the header, feature, voucher, union-pay and high-quality managers against the same root
 * view; all except the union-pay manager start loading their data immediately. The root is then
 * registered with a WrapViewPager at position 0. Later, refreshData reloads only the union-pay
 * featured services, and configuration changes are forwarded to the header and high-quality
 * managers.
 */
package com.huawei.wallet.view.life;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.WrapViewPager;
import com.huawei.wallet.usercenter.main.coupon.unionpay.UnionPayCouponServiceManager;
import com.huawei.wallet.usercenter.main.life.recommend.LifeRecommendManager;
import com.huawei.wallet.view.manager.LifeFeatureManager;
import com.huawei.wallet.view.manager.LifeHightQualityManager;
import com.huawei.wallet.view.manager.LifeRecommendHeaderManager;
import com.huawei.wallet.view.manager.OvervaluedVoucherManager;

public class LifeRecommendFragment extends Fragment {
    private LifeRecommendHeaderManager headerManager;

    private LifeFeatureManager featureManager;

    private UnionPayCouponServiceManager unionPayManager;

    private LifeHightQualityManager highQualityManager;

    private OvervaluedVoucherManager voucherManager;

    private Activity activity;

    private WrapViewPager viewPager;

    public LifeRecommendFragment() {
    }

    /**
     * Supplying the pager here skips the fallback lookup in onCreateView.
     */
    public LifeRecommendFragment(WrapViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_life_recommend,
                container, false);

        // activity must be set before initManagers, because every manager is built with it.
        activity = getActivity();
        LogC.i("LifeRecommendFragment", "onCreateView,mActivity=" + activity, false);
        initManagers(root);

        if (viewPager == null) {
            LifeRecommendManager recommendManager = new LifeRecommendManager();
            viewPager = recommendManager.getViewpager();
        }
        // Position 0 belongs to this page; the topic page registers itself at 1.
        viewPager.setObjectForPosition(root, 0);
        return root;
    }

    private void initManagers(View view) {
        headerManager = new LifeRecommendHeaderManager(activity, view);
        headerManager.loadRecommendHeader();

        featureManager = new LifeFeatureManager(activity, view);
        voucherManager = new OvervaluedVoucherManager(activity, view);
        unionPayManager = new UnionPayCouponServiceManager(activity, view);
        featureManager.refreshData();
        voucherManager.loadHotCouponServiceData();
        highQualityManager = new LifeHightQualityManager(activity, view);
        highQualityManager.loadHightQualityList();
    }


    /**
     * Only the union-pay manager is reloaded here, and the city argument is not read; before
     * onCreateView has run, the manager is null and the call just logs.
     */
    public void refreshData(String city) {
        if (unionPayManager != null) {
            unionPayManager.loadFeaturedService();
        } else {
            LogC.i("LifeRecommendFragment", "refreshData mUnionPayCouponSreviceManager is empty", false);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i("LifeRecommendFragment", "onConfigurationChanged occur");
        // Null checks cover configuration changes that arrive before onCreateView has created the
        // managers.
        if (highQualityManager != null) {
            highQualityManager.setRecyclerLayout(newConfig);
        }
        if (headerManager != null) {
            headerManager.setRecyclerLayout(newConfig);
        }
    }
}
