/*
 * Two-stage guide screen, shown by swapping homepageLayout and mineSettingsLayout. Stored
 * dcpb_guide_step 1, the default, shows the home-page stage; any other value marks the step as
 * requested and goes straight to the settings stage. To reach the settings stage, it is drawn at
 * once when the bottom bar is already on the guide tab. Otherwise a RefreshFragmentEvent is posted
 * and the stage waits for an EventIntelligentCard of type 39 in dealEvent. Its Next button opens
 * MineSettingActivity or login, stores step 3 for OpenDCPBGuideActivity, and finishes.
 */
package com.huawei.wallet.usercenter.guide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.agreement.AgreementManager;
import com.huawei.wallet.logic.agreement.UploadLicenseVersionManager;
import com.huawei.wallet.usercenter.bottom.WalletBottomNavigationView;
import com.huawei.wallet.usercenter.main.home.event.RefreshFragmentEvent;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.IntelligentCardGuideUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.view.EventIntelligentCard;
import com.huawei.wallet.walletmain.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenDCPBGuideHomeActivity extends BaseActivity implements View.OnClickListener {
    public static final long CLICK_INTERVAL_MS = 1000;
    public static final String TAG = "OpenDCPBGuideHomeActivity";
    public LinearLayout foldLayout;
    public ImageView hideHuaweiCardView;
    public RelativeLayout homepageLayout;
    public boolean isSupportHuaweiPay;
    public TextView jumpStepLayout;
    public long lastClickTime = 0;
    public RelativeLayout mineSettingsLayout;
    /**
     * True once the settings stage has been requested, by the home Next button or by a stored step
     * other than 1; dealEvent only redraws for event 39 while it is set.
     */
    public boolean nextStepClicked = false;
    public ImageView showHuaweiCardView;
    public LinearLayout unfoldLayout;
    public TextView convinceSettingView;

    /**
     * One-shot: it removes itself first, so each refreshMineSettingsGuide call sizes the views
     * once, after layout when heights are real. The spacer becomes top head height + guide height
     * + status bar, e.g. 400 + 200 + 80 = 680 px; then the head layout is hidden and the spacer
     * made visible.
     */
    public class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private OnTvGlobalLayoutListener() {
        }

        public void onGlobalLayout() {
            OpenDCPBGuideHomeActivity.this.convinceSettingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int statusBarHeight = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(OpenDCPBGuideHomeActivity.this);
            LogC.info(OpenDCPBGuideHomeActivity.TAG, "statusBarHeight: " + statusBarHeight);
            int msgHeight = ((MyItemSingleView) OpenDCPBGuideHomeActivity.this.findViewById(R.id.rl_mine_messages)).getHeight();
            LogC.info(OpenDCPBGuideHomeActivity.TAG, "messageHeight: " + msgHeight);
            LinearLayout topHeadLayout = (LinearLayout) OpenDCPBGuideHomeActivity.this.findViewById(R.id.ll_top_head_layout);
            int layoutHeight = topHeadLayout.getHeight();
            LogC.info(OpenDCPBGuideHomeActivity.TAG, "layoutHeight: " + layoutHeight);
            int guideHeight = IntelligentCardGuideUtil.getGuideHeight(OpenDCPBGuideHomeActivity.this);
            TextView tv = (TextView) OpenDCPBGuideHomeActivity.this.findViewById(R.id.tv_empty);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.height = (layoutHeight + guideHeight) + statusBarHeight;
            tv.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams paramsConvinceSettingView = (RelativeLayout.LayoutParams) OpenDCPBGuideHomeActivity.this.convinceSettingView.getLayoutParams();
            // convinceSettingView takes the measured height of the messages row.
            paramsConvinceSettingView.height = msgHeight;
            OpenDCPBGuideHomeActivity.this.convinceSettingView.setLayoutParams(paramsConvinceSettingView);
            topHeadLayout.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before super.onCreate and setContentView; here requestFeature comes after the
     * window flags but still before content is set. A style name that does not resolve leaves the
     * window untouched.
     */
    private void applyTheme() {
        LogC.debug(TAG, "OpenDCPBGuideHomeActivity setTheme", false);
        int themeId = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (themeId != 0) {
            setTheme(themeId);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().requestFeature(1);
        }
    }

    /**
     * Looks up all views before choosing a stage, since both stage methods and
     * refreshHuaweiCardView use these fields.
     */
    private void initView() {
        this.hideHuaweiCardView = (ImageView) findViewById(R.id.iv_hide_huaweicard);
        this.showHuaweiCardView = (ImageView) findViewById(R.id.iv_show_huaweicard);
        this.foldLayout = (LinearLayout) findViewById(R.id.ll_fold);
        this.unfoldLayout = (LinearLayout) findViewById(R.id.ll_unfold);
        this.jumpStepLayout = (TextView) findViewById(R.id.tv_jump_step_guide);
        this.jumpStepLayout.setOnClickListener(this);
        this.homepageLayout = (RelativeLayout) findViewById(R.id.dcpb_guide_homepage_layout);
        ((HwButton) findViewById(R.id.btn_home_next_step_guide)).setOnClickListener(this);
        this.mineSettingsLayout = (RelativeLayout) findViewById(R.id.dcpb_guide_mine_setting_layout);
        this.convinceSettingView = (TextView) findViewById(R.id.tv_convince_setting);
        ((HwButton) findViewById(R.id.btn_mine_settings_next_step_guide)).setOnClickListener(this);
        int guideStep = UserCenterPreferences.getInstance(this).getInt("dcpb_guide_step", 1);
        LogC.info(TAG, "dcpb_guide_step = " + guideStep);
        // Step 1, the default, shows the home-page stage. Any other stored value, such as 2
        // written by refreshMineSettingsGuide, resumes at the settings stage with nextStepClicked
        // already set so event 39 can draw it.
        if (guideStep == 1) {
            showHomePageGuide();
        } else {
            this.nextStepClicked = true;
            showMineSettingsGuide();
        }
        refreshHuaweiCardView();
        UiUtil.setViewPadding(findViewById(R.id.guide_bg), 0, 0, 0, 0);
    }

    public final void showHomePageGuide() {
        LogC.info(TAG, "showHomePageGuide");
        this.homepageLayout.setVisibility(View.VISIBLE);
        this.mineSettingsLayout.setVisibility(View.GONE);
        TextView textFunctionTip = (TextView) findViewById(R.id.guide_function_tip);
        if (this.isSupportHuaweiPay) {
            textFunctionTip.setText(R.string.hw_guide_dcpb_home_tip);
        } else {
            textFunctionTip.setText(R.string.hw_guide_dcpb_home_tip_nopay);
        }
    }

    /**
     * When the bottom bar's current position already equals the guide tab index, the settings
     * stage is drawn now. Otherwise a RefreshFragmentEvent carrying that index is posted, and in
     * this class the stage is then drawn only by dealEvent on event 39.
     */
    public final void showMineSettingsGuide() {
        LogC.info(TAG, "OpenDCPBGuideHomeActivity showMineSettingsGuide");
        if (getGuideTabIndex() == WalletBottomNavigationView.currentPosition) {
            refreshMineSettingsGuide();
        } else {
            EventBus.getDefault().post(new RefreshFragmentEvent(101, 3, getGuideTabIndex()));
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly; only received between
     * register in onCreate and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(EventIntelligentCard event) {
        // Event 39 redraws only while the home-page layout is still shown and the settings stage
        // was requested, by Next or a stored step. This stops an unrelated 39 from skipping the
        // first stage.
        if (event.getEventType() == 39 && this.homepageLayout.getVisibility() == View.VISIBLE && this.nextStepClicked) {
            refreshMineSettingsGuide();
        } else if (event.getEventType() == 40) {
            refreshHuaweiCardView();
        }
    }

    /**
     * Every path, including the early return for a fast click, passes the view to
     * ViewClickInstrumentation.clickOnView.
     */
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_home_next_step_guide) {
            this.nextStepClicked = true;
            showMineSettingsGuide();
        } else if (id == R.id.tv_jump_step_guide) {
            // Skipping finishes without writing dcpb_guide_step, so the stored step stays as it
            // was.
            finish();
        } else if (id == R.id.btn_mine_settings_next_step_guide) {
            // Clicks for which isFastClick(TAG, 1000) returns true are dropped before any login
            // check or navigation.
            if (WalletDoubleClickUtil.isFastClick(TAG, 1000)) {
                LogC.debug(TAG, "click is too fast", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // When logged in, reports the click, then starts MineSettingActivity in a new task
            // with show_dcpb_guide true and the encrypted init parameters. When logged out, starts
            // the login flow instead.
            if (AccountManager.getInstance().isLogin(this)) {
                WalletMineHiAnalyticsUtil.reportEvent(this, OpenDCPBGuideHomeActivity.class.getName(), 6, "click mine convince setting", 0, "Wallet Mine, click mine convince setting", "wallet_mine_item_click");
                Intent intent = new SafeIntent(new Intent(this, MineSettingActivity.class));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("show_dcpb_guide", true);
                ParamsEncryptUtil.putParams(intent, MineInitParamManager.getInstance(this).getInitParams());
                SafeStartActivityUtil.startActivity(this, intent);
            } else {
                LoginAccountUtil.login(this, "MineConvinceSettingViewClick");
            }
            // Stored in both cases before finishing; step 3 makes OpenDCPBGuideActivity open at
            // its first stage.
            UserCenterPreferences.getInstance(this).putInt("dcpb_guide_step", 3);
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Fold state can differ after a configuration change, so the icons and the fold and unfold
     * layouts are recomputed.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshHuaweiCardView();
    }

    /**
     * Registers with EventBus before initView, so the activity is already subscribed when initView
     * may post a RefreshFragmentEvent.
     */
    public void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "onCreate");
        setContentView(R.layout.activity_guide_dcpb_home_stub);
        WalletActivityManager.addActivity(this);
        EventBus.getDefault().register(this);
        // Read before initView because showHomePageGuide picks its tip text from
        // isSupportHuaweiPay.
        this.isSupportHuaweiPay = new SafeIntent(getIntent()).getBooleanExtra("is_support_huawei_pay", false);
        LogC.info(TAG, "is_support_huawei_pay: " + this.isSupportHuaweiPay);
        initView();
        // Logged-in only: posts RefreshFragmentEvent(102) and starts the agreement sign and
        // license query calls.
        if (AccountManager.getInstance().isLogin(this)) {
            EventBus.getDefault().post(new RefreshFragmentEvent(102));
            UploadLicenseVersionManager.signAgreementToServer(this);
            AgreementManager.queryLicenseByCountryCode(this);
        }
    }

    /**
     * Unregistering ends event delivery, so the bus no longer holds this destroyed activity.
     */
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy");
        WalletActivityManager.removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    public void onResume() {
        super.onResume();
        LogC.info(TAG, "onResume");
    }

    /**
     * With card support, the hide icon is shown and the show icon hidden; otherwise the reverse.
     * The fold layout is refreshed on both paths.
     */
    public final void refreshHuaweiCardView() {
        if (HuaweiCardUtil.isHuaweiCardSupported(this)) {
            this.showHuaweiCardView.setVisibility(View.GONE);
            this.hideHuaweiCardView.setVisibility(View.VISIBLE);
        } else {
            this.showHuaweiCardView.setVisibility(View.VISIBLE);
            this.hideHuaweiCardView.setVisibility(View.GONE);
        }
        refreshFoldUnfoldLayout();
    }

    /**
     * Does nothing until both layouts are looked up. Fold state 1 shows the unfold layout; any
     * other value shows the fold layout.
     */
    public final void refreshFoldUnfoldLayout() {
        if (this.unfoldLayout != null && this.foldLayout != null) {
            if (1 == UiUtil.getFoldState(this)) {
                this.foldLayout.setVisibility(View.GONE);
                this.unfoldLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.foldLayout.setVisibility(View.VISIBLE);
            this.unfoldLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tab index compared with WalletBottomNavigationView.currentPosition and sent in the
     * RefreshFragmentEvent: 4 with card support, 3 without.
     */
    public final int getGuideTabIndex() {
        return HuaweiCardUtil.isHuaweiCardSupported(this) ? 4 : 3;
    }

    /**
     * Adds a fresh one-shot layout listener on each call, swaps the stages, and stores step 2 so a
     * relaunch resumes at the settings stage through initView.
     */
    public final void refreshMineSettingsGuide() {
        LogC.info(TAG, "refreshMineSettingsGuide");
        this.convinceSettingView.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
        this.homepageLayout.setVisibility(View.GONE);
        this.mineSettingsLayout.setVisibility(View.VISIBLE);
        UserCenterPreferences.getInstance(this).putInt("dcpb_guide_step", 2);
    }
}
