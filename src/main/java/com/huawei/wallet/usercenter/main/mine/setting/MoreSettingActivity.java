/*
 * Builds the More Settings page. onCreate inflates the layout, then initView adds the notification
 * fragment and, unless hidden, the personalized-setting fragment, reports page exposure and wires
 * the kit silent-update switch; initData then reveals that switch when the wear kit is opened. For
 * logged-in users for whom AccountComonUtil.isChina2() is false, the field-pull switch config is
 * queried on a background thread and the row is shown on the UI thread when allowed. When launched
 * with isFromMinimalActivity, both fragments receive that flag, and the switches get a blue style
 * and extra padding.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.kit.load.util.KitUpdateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.main.mine.setting.util.FieldPullSettingUtil;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

/**
 * "更多设置"界面
 */
public class MoreSettingActivity extends BaseWalletActivity {
    public static final String TAG = "MoreSettingActivity";

    public static final String EVENT_EXPOSURE_PAGE_ID = "event_exposure_more_setting_page";

    public boolean isFromMinimalActivity = false;
    public PreferenceView kitSilentUpdateView;
    public PreferenceView fieldPullSettingView;

    /**
     * Static so it can be used as a method reference. It saves the new field-pull switch value,
     * reports a SWIPE_PULL BI event with the view, action and checked state, and then hands the
     * button to the click instrumentation.
     */
    @HAInstrumented
    public static void onFieldPullSwitchChanged(CompoundButton compoundButton, boolean isCheck) {
        SwipePullUtil.setNoCardsPullSwitch(isCheck);
        LinkedHashMap hashMap = new LinkedHashMap();
        hashMap.put("view", TAG + " fieldPullSettingView switch");
        hashMap.put("action", "click");
        hashMap.put("isChecked", "" + isCheck);
        WalletHiAnalytics.reportBiEvent(0, "SWIPE_PULL", hashMap);
        ViewClickInstrumentation.clickOnView(compoundButton);
    }

    private void initData() {
        initKitSilentUpdateSwitch();
    }

    private void initView() {
        showHead(getResources().getString(R.string.hw_more_setting));
        // Read once from the launching intent and reused by the fragment arguments,
        // applyMinimalStyle and showOverseaFieldPullSettingView.
        isFromMinimalActivity = new SafeIntent(getIntent()).getBooleanExtra(
                "isFromMinimalActivity", false);

        // Both child fragments are given this same Bundle.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isFromMinimalActivity", isFromMinimalActivity);
        //初始化通知管理子页面
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // A recreated page gets its fragments back from the saved state, so they are added only once.
        if (fragmentManager.findFragmentByTag("NotificationManagerFragment") == null) {
            Fragment notificationFragment = new NotificationManagerFragment();
            notificationFragment.setArguments(arguments);
            fragmentTransaction.add(R.id.notificationContainer, notificationFragment, "NotificationManagerFragment")
                    .show(notificationFragment)
                    .commitAllowingStateLoss();
        }
        // Runs pending transactions now, so the notification fragment is attached before the
        // personalized fragment is added in a second transaction.
        fragmentManager.executePendingTransactions();

        //初始化个人信息设置子页面
        boolean isGuestLogin = false;
        // isGuestLogin is true on other phones, in elder mode, or for a logged-in account where
        // isChina2 is false; the personalized fragment is then skipped and the exposure event
        // reports false.
        if (PhoneDeviceUtil.isOtherPhone() || ElderModeUtil.isElderModeActive()
                || (AccountManager.getInstance().isAccountLogin(this) && !AccountComonUtil.isChina2())) {
            isGuestLogin = true;//不展示【个人信息设置】
        }
        if (!isGuestLogin && fragmentManager.findFragmentByTag("PersonalizedSettingFragment") == null) {
            FragmentTransaction personalFragmentTransaction = fragmentManager.beginTransaction();
            personalFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

            Fragment personalSettingFragment = new PersonalizedSettingFragment();
            personalSettingFragment.setArguments(arguments);
            personalFragmentTransaction.add(R.id.personalizedContainer, personalSettingFragment, "PersonalizedSettingFragment")
                    .show(personalSettingFragment)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        //页面曝光打点
        reportPageExposure(!isGuestLogin);
        initOverseaFieldPullSettingView();
        kitSilentUpdateView = findViewById(R.id.setting_silent_update_switch_layout);
        kitSilentUpdateView.setDividerLineVisible(false);
        kitSilentUpdateView.setSwitchChecked(KitUpdateUtil.isSilentUpdateSwitchOn());
        // The listener receives the given layout id, which toggleSilentUpdateSwitch takes but does
        // not use.
        kitSilentUpdateView.setPreferenceSwitchClickListener(this::toggleSilentUpdateSwitch,
                R.id.double_click_power_btn_settings_layout);

        // Must run after kitSilentUpdateView is found, since the minimal style restyles that view.
        applyMinimalStyle();
    }

    public final void initKitSilentUpdateSwitch() {
        LogC.info(TAG, "initKitSilentUpdateSwitch");
        boolean isOpenedKit = KitUpdateUtil.isKitOpened("com.huawei.wallet.wear");
        LogC.info(TAG, "initKitSilentUpdateSwitch, isOpenedKit: " + isOpenedKit);
        // The row keeps its layout-defined visibility unless the wear kit is opened; this reads
        // kitSilentUpdateView, so initData has to follow initView.
        if (!isOpenedKit) {
            return;
        }
        kitSilentUpdateView.setVisibility(View.VISIBLE);
    }

    public final void initOverseaFieldPullSettingView() {
        LogC.info(TAG, "initOverseaFieldPullSettingView");
        // Background work starts only when the account is logged in, isChina2 is false and
        // canShowFieldPullSettingView allows it.
        if (AccountManager.getInstance().isAccountLogin(this)
                && !AccountComonUtil.isChina2()) {
            if (!FieldPullSettingUtil.canShowFieldPullSettingView()) {
                LogC.e(TAG, "initOverseaFieldPullSettingView, can not showFieldPullSettingView");
                return;
            }
            // queryShowConfig runs on the thread pool, off the UI thread, and its result is
            // applied back on the UI thread.
            ThreadPoolFactory.executeByType(10010, TAG, "initOverseaFieldPullSettingView", this::checkAndShowOverseaFieldPull);
        } else {
            LogC.e(TAG, "initOverseaFieldPullSettingView, not login or not oversea");
        }
    }

    public final void checkAndShowOverseaFieldPull() {
        // Only a true config reveals the section; otherwise the section keeps its layout-defined
        // visibility.
        if (SwipePullUtil.queryShowConfig(0)) {
            UIUtil.runOnUiThread(this::showOverseaFieldPullSettingView);
        }

    }

    public final void toggleSilentUpdateSwitch(int viewId) {
        // The new state comes from the view itself (checked becomes unchecked and the reverse),
        // and that same value is then saved through KitUpdateUtil.
        boolean isChecked = !kitSilentUpdateView.isSwitchChecked();
        kitSilentUpdateView.setSwitchChecked(isChecked);
        KitUpdateUtil.setSilentUpdateSwitch(isChecked);
    }

    public final void applyMinimalStyle() {
        if (!isFromMinimalActivity) {
            return;
        }
        PreferenceView.setBlueSwitch(mContext, kitSilentUpdateView);

        // 12 dp is converted to pixels for the screen density and applied to both horizontal sides
        // of the field-pull row.
        int padding = UiUtil.dpToPx(this, 12f);
        fieldPullSettingView = findViewById(R.id.oversea_field_pull_setting_view);
        ViewUtil.setHorizontalPadding(fieldPullSettingView, padding, padding);
    }

    public final void showOverseaFieldPullSettingView() {
        LogC.info(TAG, "showOverseaFieldPullSettingView");
        LinearLayout layout = findViewById(R.id.oversea_other_setting_layout);
        layout.setVisibility(View.VISIBLE);
        PreferenceView fieldPullView = findViewById(R.id.oversea_field_pull_setting_view);
        if (isFromMinimalActivity) {
            PreferenceView.setBlueSwitch(this, fieldPullView);
        }

        fieldPullView.setDividerLineVisible(false);
        fieldPullView.setSwitchChecked(SwipePullUtil.getNoCardsPullSwitch());
        fieldPullView.setSwitchOnCheckedChangeListener(
                MoreSettingActivity::onFieldPullSwitchChanged);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dealDXDCloseOrientation();

        // Horizontal insets are reapplied on configuration change only where the
        // IsSupportOrientation resource is true.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            ViewGroup layout = findViewById(R.id.activity_more_setting_rootview);
            UIUtil.applyHorizontalInset(this, layout, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.huawei.pay.ui.util.UiUtil.setThemeByGray(this, false);
        setContentView(R.layout.activity_more_setting);
        // initView must come first, because initData reads kitSilentUpdateView, which initView
        // looks up.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 页面曝光打点
     */
    public final void reportPageExposure(boolean isShowPersonalizedSetting) {
        // The flag is sent as the string "true" or "false", together with this page.
        ReportUtil.create(EVENT_EXPOSURE_PAGE_ID)
                .report()
                .setPage(this) // 传递页面
                .addParam("isShowPersonalizedSetting", isShowPersonalizedSetting ? "true" : "false")
                .commit();
    }
}
