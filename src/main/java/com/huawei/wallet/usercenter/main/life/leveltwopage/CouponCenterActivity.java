/*
 * Hosts the coupon center screen. It builds seven section managers over the window's decor view,
 * and once a location result brings a city, it passes that city code to six of them so each
 * reloads its section. The code is kept in a field so that a configuration change can repeat the
 * same reload.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.leveltwopage.manager.CouponCenterBannerManager;
import com.huawei.wallet.usercenter.main.life.leveltwopage.manager.CouponCenterLocationManager;
import com.huawei.wallet.usercenter.main.life.leveltwopage.manager.CouponMerchantManager;
import com.huawei.wallet.usercenter.main.life.leveltwopage.manager.CouponSreviceManager;
import com.huawei.wallet.usercenter.main.life.leveltwopage.manager.FeaturedManager;
import com.huawei.wallet.usercenter.main.life.leveltwopage.manager.HwMemberManager;
import com.huawei.wallet.usercenter.main.life.leveltwopage.manager.SuperGiftManager;

public class CouponCenterActivity extends BaseActivity {

    private static final String TAG = "CouponCenterActivity";

    private CouponCenterBannerManager bannerManager;

    private SuperGiftManager superGiftManager;

    private CouponSreviceManager serviceManager;

    private CouponMerchantManager merchantManager;

    private HwMemberManager memberManager;

    private FeaturedManager featuredManager;

    /**
     * City code from the last accepted location result. It is null until a result arrives and is
     * used again on configuration changes.
     */
    private String cityCode;

    private TextView locationView;

    private CouponCenterLocationManager locationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center_view);
        initViews();
    }

    /**
     * Each manager gets this activity and the decor view, so each can look up its own views
     * anywhere in the window hierarchy. The location manager is created here but is not part of
     * refreshData.
     */
    private void initViews() {
        showHead(R.string.wallet_coupon_center_pass_coupon);
        bannerManager = new CouponCenterBannerManager(this, getWindow().getDecorView());
        superGiftManager = new SuperGiftManager(this, getWindow().getDecorView());
        serviceManager = new CouponSreviceManager(this, getWindow().getDecorView());
        merchantManager = new CouponMerchantManager(this, getWindow().getDecorView());
        memberManager = new HwMemberManager(this, getWindow().getDecorView());
        featuredManager = new FeaturedManager(this, getWindow().getDecorView());
        locationManager = new CouponCenterLocationManager(this, getWindow().getDecorView());
        locationView = (TextView) findViewById(R.id.coupon_center_contains_top_location);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK is handled. cityCode is assigned before the checks
        // below, so an incomplete result still overwrites the stored code.
        if (requestCode == 1000
                && resultCode == RESULT_OK) {
            String cityName = new SafeIntent(data).getStringExtra("get_location_city");
            cityCode = new SafeIntent(data).getStringExtra("get_location_city_code");
            // Both the name and the code must be non-empty. The label shows the name after
            // LifeUtils.getAreaName, and the reload uses the code.
            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCode) && locationView != null) {
                locationView.setText(LifeUtils.getAreaName(cityName));
                refreshData(cityCode);
            } else {
                LogC.i(TAG, "mCouponLocationManager is null or cityName is empty", false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!TextUtils.isEmpty(cityCode)) {
            refreshData(cityCode);
        }
    }

    /**
     * Each manager is null-checked, which matters only if this runs before initViews. The banner
     * manager is given null as its first argument along with the city code. An empty code only
     * logs.
     */
    public void refreshData(String cityCode) {
        if (!TextUtils.isEmpty(cityCode)) {
            if (bannerManager != null) {
                bannerManager.loadLifeBannerData(null, cityCode);
            }
            if (serviceManager != null) {
                serviceManager.loadHotCouponServiceData(cityCode);
            }
            if (memberManager != null) {
                memberManager.refreshData(cityCode);
            }
            if (merchantManager != null) {
                merchantManager.refreshData(cityCode);
            }
            if (featuredManager != null) {
                featuredManager.refreshData(cityCode);
            }
            if (superGiftManager != null) {
                superGiftManager.refreshData(cityCode);
            }
        } else {
            LogC.i(TAG, "cityName is empty", false);
        }
    }
}
