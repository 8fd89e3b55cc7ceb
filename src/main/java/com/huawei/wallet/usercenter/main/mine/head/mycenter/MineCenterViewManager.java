/*
 * Fills the header's medal and score numbers and controls the growth section. The expected order
 * is findViews, then setClickListeners and updateGrowthVisibility, then loadData. loadData first
 * posts the medal count cached in preferences to the UI thread. It then signs in through a
 * WalletMineMedalManager, which reports counts and scores through medalCallBack. The manager is
 * created lazily and only once a service country code exists, so loadData can be called again
 * until that succeeds.
 */
package com.huawei.wallet.usercenter.main.mine.head.mycenter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.mymedal.manager.WalletMineMedalManager;
import com.huawei.wallet.mymedal.util.MedalCommonUtils;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

/**
 * Mine center manager.
 *
 */
public class MineCenterViewManager {
    public static final String TAG = "MineCenterViewManager";

    public static final String NO_COUNTRY_CODE_EVENT = "init_my_center_no_country_code";

    public Activity activity;

    public View rootView;

    public RelativeLayout growthLayout;

    public TextView growthNumView;

    public TextView scoreNumView;

    /**
     * Stays null while the account has no service country code; each later loadData call retries
     * creating it.
     */
    public WalletMineMedalManager medalManager;

    public MineCenterViewManager(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void hideGrowthLayout() {
        if (growthLayout != null) {
            growthLayout.setVisibility(View.GONE);
        }
    }

    public void findViews() {
        growthNumView = (TextView) rootView.findViewById(R.id.tv_mine_growth_num);
        scoreNumView = (TextView) rootView.findViewById(R.id.tv_mine_score_num);
        growthLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mine_growth);
    }

    public void loadData() {
        LogC.infoWithFlag(TAG, "loadData", false);
        if (medalManager == null) {
            String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            // Without a country code the manager is not built, an analytics event is logged and
            // signIn is skipped, so only the cached number is shown.
            if (TextUtils.isEmpty(serviceCountryCode)) {
                LogC.infoWithFlag(TAG, "init Medal,getServiceCountryCode is null", false);
                BaseHianalyticsUtil.reportDescriptionWithLog(NO_COUNTRY_CODE_EVENT,
                        2, "WalletMineMedalManager init fail，no country code");
            } else {
                medalManager = new WalletMineMedalManager(activity, medalCallBack, serviceCountryCode);
            }
        }
        // Runs even when no manager exists, so the view gets the cached count or the wait-to-check
        // string before any value arrives through medalCallBack.
        updateMedalNumber();
        if (medalManager != null) {
            medalManager.signIn();
        }
    }

    /**
     * Needs findViews first, because growthNumView is dereferenced without a null check.
     */
    public void showLoading() {
        growthNumView.setVisibility(View.VISIBLE);
        growthNumView.setText("-");
    }

    /**
     * Assigned as a field initializer before the constructor body runs. It reads the view fields
     * only when called, so it sees whatever findViews has set by then.
     */
    public WalletMineMedalManager.MedalInfoCallBack medalCallBack = new WalletMineMedalManager.MedalInfoCallBack() {

        @Override
        public void onMedalCountReceived(int count) {
            LogC.infoWithFlag(TAG, "medalsCallBack", false);
            // Falls back to a lookup in rootView when the count arrives before findViews has run.
            if (growthNumView == null && rootView != null) {
                growthNumView = (TextView) rootView.findViewById(R.id.tv_mine_growth_num);
            }
            if (growthNumView != null) {
                growthNumView.setText(String.valueOf(count));
            }
        }

        @Override
        public void onMedalStatusReceived(int status) {
            LogC.infoWithFlag(TAG, "growthCallBack", false);
        }

        @Override
        public void onMedalTimeReceived(long score) {
            LogC.infoWithFlag(TAG, "scoreCallBack", false);
            if (scoreNumView == null && rootView != null) {
                scoreNumView = (TextView) rootView.findViewById(R.id.tv_mine_score_num);
            }
            if (scoreNumView != null) {
                scoreNumView.setText(String.valueOf(score));
            }
        }
    };

    public final void updateMedalNumber() {
        // Posted to the UI thread so callers on other threads can use it. The default is the
        // wait-to-check string when nothing is stored under key_medal_number.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (growthNumView != null) {
                    growthNumView.setText(PaySettingPreferences.getInstance(activity)
                            .getString("key_medal_number", MedalCommonUtils.
                                    getStringById(R.string.huaweipay_wait_to_check)));
                }
            }
        });
    }

    public void setClickListeners() {
        // Each view gets its own MineCenterClick instance, and both lead to the same medal flow.
        rootView.findViewById(R.id.rl_mine_growth_in).setOnClickListener(new MineCenterClick(activity));
        rootView.findViewById(R.id.my_medal_layout).setOnClickListener(new MineCenterClick(activity));
    }

    public void updateGrowthVisibility() {
        String countryCode = OverSeasPreferences.getInstance(activity).getString("support_business_for_code", "");
        boolean isChina = OverSeasManager.getInstance(activity).isChina(countryCode);
        LogC.infoWithFlag(TAG, "isChina:: " + isChina, false);
        (rootView.findViewById(R.id.rl_mine_growth)).setVisibility(isChina ? View.VISIBLE : View.GONE);
        // Runs after the China check, so on these devices the section is hidden whatever the
        // country. The manufacturer match ignores case, and hideGrowthLayout acts only if
        // findViews has set growthLayout.
        if (PhoneDeviceUtil.isOtherPhone() || Build.MANUFACTURER.equalsIgnoreCase("honor")) {
            hideGrowthLayout();
        }
    }
}
