/*
 * Runs a step-by-step guide with four overlay layouts: homepage, mine settings, convenience
 * setting and set default card. The intent's shadow-type extra (1 to 4) picks the first step. The
 * step reached is saved under the preference key intelligent_guide_click_shadow_type, so a later
 * start at step 1 resumes at the mine-settings step when 2 was stored, and the convenience and
 * set-default steps write 1 back. When the bottom tab position differs from getGuideShadowType,
 * the activity posts a RefreshFragmentEvent and shows the mine-settings layout only when dealEvent
 * gets an EventIntelligentCard of type 39. Several steps size their spacer views in one-shot
 * global layout listeners, because view heights are known only after layout.
 */
package com.huawei.wallet.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.agreement.AgreementManager;
import com.huawei.wallet.logic.agreement.UploadLicenseVersionManager;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardPlanUtil;
import com.huawei.wallet.ui.setting.SetDefaultCardActivity;
import com.huawei.wallet.usercenter.bottom.WalletBottomNavigationView;
import com.huawei.wallet.usercenter.main.home.event.RefreshFragmentEvent;
import com.huawei.wallet.usercenter.main.mine.head.MineInitParamManager;
import com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.IntelligentCardGuideUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletMineHiAnalyticsUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntelligentCardGuideActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "IntelligentCardGuideActivity";
    /**
     * Compiled once and reused by stripNewlines; it matches each \n on its own, so a \r before it
     * is kept.
     */
    public static final Pattern NEW_LINE_PATTERN = Pattern.compile("\n");
    /**
     * refreshCardVisibility toggles this image and showHuaweiCardImage as a pair, so exactly one
     * of them is VISIBLE.
     */
    public ImageView hideHuaweiCardImage;
    public ImageView showHuaweiCardImage;
    /**
     * These are alternative containers: updateGuideLayout shows unfoldLayout when getScreenMode
     * returns 1 and foldLayout otherwise, and does nothing while either is still null.
     */
    public LinearLayout foldLayout;
    public LinearLayout unfoldLayout;
    public TextView jumpStepGuideText;
    /**
     * The four step overlays are bound in initView and switched between by the show* methods; each
     * field is null until initView runs.
     */
    public RelativeLayout homepageLayout;
    public RelativeLayout mineSettingLayout;
    public TextView convinceSettingText;
    public LinearLayout convinceSettingLayout;
    public TextView topEmptyText;
    public RelativeLayout intelligentCardLayout;
    public LinearLayout setDefaultCardLayout;
    public TextView topText;
    public TextView intelligentCardText;
    public TextView intelligentCardDescriptionText;
    /**
     * Set by the homepage next button or a stored step 2. dealEvent ignores event 39 until it is
     * true, so that event cannot skip the homepage step on its own.
     */
    public boolean hasClickedHomepageNext = false;

    /**
     * One-shot listener added by showMineSettingsGuideLayout. It removes itself on its first
     * callback, since it would otherwise resize the views again on every later layout pass.
     */
    public class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private OnTvGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            IntelligentCardGuideActivity.this.convinceSettingText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Heights are read inside the layout callback because getHeight returns 0 before a
            // view has been laid out.
            int statusBarHeight = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(IntelligentCardGuideActivity.this);
            LogC.d("IntelligentCardGuideActivity", "statusBarHeight: " + statusBarHeight);
            int convinceTvHeight = ((MyItemSingleView) IntelligentCardGuideActivity.this.findViewById(R.id.rl_mine_messages)).getHeight();
            LogC.d("IntelligentCardGuideActivity", "messageHeight: " + convinceTvHeight);
            LinearLayout layoutTopHead = (LinearLayout) IntelligentCardGuideActivity.this.findViewById(R.id.ll_top_head_layout);
            int layoutTopHeadHeight = layoutTopHead.getHeight();
            LogC.d("IntelligentCardGuideActivity", "layoutHeight: " + layoutTopHeadHeight);
            TextView tvEmpty = (TextView) IntelligentCardGuideActivity.this.findViewById(R.id.tv_empty);
            RelativeLayout.LayoutParams emptyTextParams = (RelativeLayout.LayoutParams) tvEmpty.getLayoutParams();
            // The spacer height is the head height plus the status bar, e.g. 144 + 72 = 216 px;
            // the head is measured here, before it is set GONE at the end.
            emptyTextParams.height = layoutTopHeadHeight + statusBarHeight;
            tvEmpty.setLayoutParams(emptyTextParams);
            RelativeLayout.LayoutParams startTextParams = (RelativeLayout.LayoutParams) IntelligentCardGuideActivity.this.convinceSettingText.getLayoutParams();
            // Gives the convince-setting text the same height as the rl_mine_messages item.
            startTextParams.height = convinceTvHeight;
            IntelligentCardGuideActivity.this.convinceSettingText.setLayoutParams(startTextParams);
            layoutTopHead.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks HuaweiCardUtil.isHuaweiCardSupported once and uses the answer both for the card images
     * and for updateGuideLayout. Called from initView, on event 40 and on configuration change.
     */
    private void refreshCardVisibility() {
        boolean shouldShowHuaweiCard = HuaweiCardUtil.isHuaweiCardSupported(this);
        if (shouldShowHuaweiCard) {
            this.hideHuaweiCardImage.setVisibility(View.VISIBLE);
            this.showHuaweiCardImage.setVisibility(View.GONE);
        } else {
            this.hideHuaweiCardImage.setVisibility(View.GONE);
            this.showHuaweiCardImage.setVisibility(View.VISIBLE);
        }
        updateGuideLayout(shouldShowHuaweiCard);
    }

    // 4 selects the set-default-card guide, 3 the convenience-setting guide
    private int getGuideShadowType() {
        return HuaweiCardUtil.isHuaweiCardSupported(this) ? 4 : 3;
    }

    /**
     * Shows the mine-settings step in place and stores 2, so a later showHomePageGuide skips
     * straight to this step. The layout listener sizes the spacer and text once the newly visible
     * layout has been measured.
     */
    private void showMineSettingsGuideLayout() {
        UserCenterPreferences.getInstance(this).putInt("intelligent_guide_click_shadow_type", 2);
        this.convinceSettingText.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
        this.homepageLayout.setVisibility(View.GONE);
        this.mineSettingLayout.setVisibility(View.VISIBLE);
        this.convinceSettingLayout.setVisibility(View.GONE);
        this.setDefaultCardLayout.setVisibility(View.GONE);
        LogC.i("IntelligentCardGuideActivity", "dealEvent showMineSettingsGuide", false);
    }

    private void applyTheme() {
        LogC.i("IntelligentCardGuideActivity", "setTheme", false);
        // When the lookup yields 0, no theme or window change is made.
        int theme = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (theme != 0) {
            setTheme(theme);
            // Feature 1 is Window.FEATURE_NO_TITLE. requestFeature throws if called after content
            // is set, which is why onCreate calls applyTheme before super.onCreate and
            // setContentView.
            getWindow().requestFeature(1);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Resumes from the stored step. A missing value or 1 shows the homepage overlay. Any other
     * value (e.g. 2 saved by showMineSettingsGuideLayout) marks the homepage next button as
     * pressed, so dealEvent will accept event 39, and then moves on to the mine-settings step.
     */
    private void showHomePageGuide() {
        LogC.d("IntelligentCardGuideActivity", "showHomePageGuide");
        if (1 == UserCenterPreferences.getInstance(this).getInt("intelligent_guide_click_shadow_type", 1)) {
            this.homepageLayout.setVisibility(View.VISIBLE);
            this.mineSettingLayout.setVisibility(View.GONE);
            this.convinceSettingLayout.setVisibility(View.GONE);
            UserCenterPreferences.getInstance(this).putInt("intelligent_guide_click_shadow_type", 1);
            return;
        }
        this.hasClickedHomepageNext = true;
        showMineSettingsGuide();
    }

    /**
     * When the bottom navigation's currentPosition equals getGuideShadowType (4 with card support,
     * else 3), the layout is shown at once. Otherwise RefreshFragmentEvent(101, 3, type) is posted
     * and the layout waits for event 39 in dealEvent. Example: with support and currentPosition 0,
     * the event is posted with type 4.
     */
    private void showMineSettingsGuide() {
        LogC.d("IntelligentCardGuideActivity", "showMineSettingsGuide");
        if (WalletBottomNavigationView.currentPosition == getGuideShadowType()) {
            showMineSettingsGuideLayout();
        } else {
            EventBus.getDefault().post(new RefreshFragmentEvent(101, 3, getGuideShadowType()));
        }
    }

    private void initView() {
        // The shadow-type extra defaults to 1, the homepage step, when absent. Every overlay and
        // child view must be bound before showGuideByShadowType runs, because the show* methods
        // touch all of them.
        int shadowType = new SafeIntent(getIntent()).getIntExtra("intent_shadow_type_flag", 1);
        this.hideHuaweiCardImage = (ImageView) findViewById(R.id.iv_hide_huaweicard);
        this.showHuaweiCardImage = (ImageView) findViewById(R.id.iv_show_huaweicard);
        this.foldLayout = (LinearLayout) findViewById(R.id.ll_fold);
        this.unfoldLayout = (LinearLayout) findViewById(R.id.ll_unfold);
        this.jumpStepGuideText = (TextView) findViewById(R.id.tv_jump_step_guide);
        this.homepageLayout = (RelativeLayout) findViewById(R.id.guide_homepage_layout);
        HwButton homepageNextButton = (HwButton) this.homepageLayout.findViewById(R.id.btn_home_next_step_guide);
        this.mineSettingLayout = (RelativeLayout) findViewById(R.id.guide_mine_setting_layout);
        this.convinceSettingText = (TextView) this.mineSettingLayout.findViewById(R.id.tv_convince_setting);
        HwButton mineSettingNextButton = (HwButton) this.mineSettingLayout.findViewById(R.id.btn_mine_settings_next_step_guide);
        this.convinceSettingLayout = (LinearLayout) findViewById(R.id.guide_convince_setting_layout);
        HwButton convinceSettingNextButton = (HwButton) this.convinceSettingLayout.findViewById(R.id.btn_convince_setting_next_step_guide);
        this.topEmptyText = (TextView) this.convinceSettingLayout.findViewById(R.id.tv_top_empty);
        this.setDefaultCardLayout = (LinearLayout) findViewById(R.id.guide_set_default_card_layout);
        HwButton openIntelligentCardGuideButton = (HwButton) this.setDefaultCardLayout.findViewById(R.id.btn_open_intelligent_card_guide);
        this.topText = (TextView) this.setDefaultCardLayout.findViewById(R.id.tv_top);
        this.intelligentCardLayout = (RelativeLayout) this.setDefaultCardLayout.findViewById(R.id.rl_intelligent_card);
        this.intelligentCardDescriptionText = (TextView) this.setDefaultCardLayout.findViewById(R.id.card_intelligent_description);
        this.intelligentCardText = (TextView) this.setDefaultCardLayout.findViewById(R.id.tv_intelligent_card);
        showGuideByShadowType(shadowType);
        this.jumpStepGuideText.setOnClickListener(this);
        homepageNextButton.setOnClickListener(this);
        mineSettingNextButton.setOnClickListener(this);
        convinceSettingNextButton.setOnClickListener(this);
        openIntelligentCardGuideButton.setOnClickListener(this);
        // Runs after the step is chosen so the card images and tab weights match the current card
        // support and screen mode.
        refreshCardVisibility();
        UiUtil.setPadding(findViewById(R.id.guide_bg), 0, 0, 0, 0);
    }

    /**
     * Returns without change while foldLayout or unfoldLayout is null, that is, before initView
     * binds them. Screen mode 1 uses the unfolded container, the hint with newlines removed, the
     * dxd arrow and the true set of weights. Any other mode keeps the hint as written.
     */
    public final void updateGuideLayout(boolean hasHuaweiCard) {
        if (!(this.unfoldLayout == null || this.foldLayout == null)) {
            String hint = getString(R.string.hw_guide_homepage_text);
            TextView guideFunctionTip = (TextView) findViewById(R.id.guide_function_tip);
            ImageView ivArrowDown = (ImageView) findViewById(R.id.iv_arrow_down);
            if (1 == com.huawei.pay.ui.util.UiUtil.getScreenMode(this)) {
                guideFunctionTip.setText(stripNewlines(hint));
                this.unfoldLayout.setVisibility(View.VISIBLE);
                this.foldLayout.setVisibility(View.GONE);
                updateTabLayoutWeights(hasHuaweiCard, true);
                ivArrowDown.setImageResource(R.drawable.guide_arrow_down_dxd);
                return;
            }
            guideFunctionTip.setText(hint);
            this.unfoldLayout.setVisibility(View.GONE);
            this.foldLayout.setVisibility(View.VISIBLE);
            updateTabLayoutWeights(hasHuaweiCard, false);
            ivArrowDown.setImageResource(R.drawable.guide_arrow_down);
        }
    }

    /**
     * Values outside 1–4 show no step and leave every overlay with the visibility its layout gives
     * it.
     */
    public final void showGuideByShadowType(int shadowType) {
        LogC.d("IntelligentCardGuideActivity", "judgeShowWhichShadow shadowType = " + shadowType);
        if (shadowType == 1) {
            showHomePageGuide();
        } else if (shadowType == 2) {
            showMineSettingsGuide();
        } else if (shadowType == 3) {
            showConvinceSettingGuide();
        } else if (shadowType == 4) {
            showSetDefaultCardGuide();
        }
    }

    /**
     * Each call adds a one-shot listener; it is called by showSetDefaultCardGuide and
     * onConfigurationChanged. After layout, the top spacer becomes the status bar height plus the
     * truncated top offset (e.g. 72 + (int) 40.7 = 112 px). The card label then takes the card
     * row's height and is made visible.
     */
    public final void adjustIntelligentCardHeight() {
        this.intelligentCardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                IntelligentCardGuideActivity.this.intelligentCardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int statusBarHeight = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(IntelligentCardGuideActivity.this);
                LogC.d("IntelligentCardGuideActivity", "statusBarHeight: " + statusBarHeight);
                LinearLayout.LayoutParams topTextParams = (LinearLayout.LayoutParams) IntelligentCardGuideActivity.this.topText.getLayoutParams();
                topTextParams.height = statusBarHeight + ((int) IntelligentCardGuideUtil.getTopOffset(IntelligentCardGuideActivity.this));
                IntelligentCardGuideActivity.this.topText.setLayoutParams(topTextParams);
                int intelligentCardHeight = IntelligentCardGuideActivity.this.intelligentCardLayout.getHeight();
                LogC.d("IntelligentCardGuideActivity", "intelligentCardHeight: " + intelligentCardHeight);
                RelativeLayout.LayoutParams intelligentCardTextParams = (RelativeLayout.LayoutParams) IntelligentCardGuideActivity.this.intelligentCardText.getLayoutParams();
                intelligentCardTextParams.height = intelligentCardHeight;
                IntelligentCardGuideActivity.this.intelligentCardText.setLayoutParams(intelligentCardTextParams);
                IntelligentCardGuideActivity.this.intelligentCardText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * When StringUtil.isEmpty(text, true) reports empty, this returns "" without running the
     * matcher. Newlines are removed with no space put in their place, so "Tap\nhere" becomes
     * "Taphere".
     */
    public final String stripNewlines(String textWithNewlines) {
        if (StringUtil.isEmpty(textWithNewlines, true)) {
            return "";
        }
        return NEW_LINE_PATTERN.matcher(textWithNewlines).replaceAll("");
    }

    /**
     * Both images get width 0 and height WRAP_CONTENT (-2), so their widths come from the weights.
     * With card support the weights are 2.5/2.5 when onlineOnly is true, else 3.8/1.2; without
     * support they are 2.0/2.0, else 2.8/1.2. For example, 3.8 and 1.2 split the width between the
     * two images 76% to 24%.
     */
    public final void updateTabLayoutWeights(boolean hasHuaweiCard, boolean onlineOnly) {
        ImageView ivTab = (ImageView) findViewById(R.id.iv_tab);
        ImageView ivArrowDown = (ImageView) findViewById(R.id.iv_arrow_down);
        LinearLayout.LayoutParams layoutParams;
        if (hasHuaweiCard) {
            if (onlineOnly) {
                layoutParams = new LinearLayout.LayoutParams(0, -2, 2.5f);
                ivTab.setLayoutParams(layoutParams);
                layoutParams = new LinearLayout.LayoutParams(0, -2, 2.5f);
                ivArrowDown.setLayoutParams(layoutParams);
                return;
            }
            layoutParams = new LinearLayout.LayoutParams(0, -2, 3.8f);
            ivTab.setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams(0, -2, 1.2f);
            ivArrowDown.setLayoutParams(layoutParams);
        } else if (onlineOnly) {
            layoutParams = new LinearLayout.LayoutParams(0, -2, 2.0f);
            ivTab.setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams(0, -2, 2.0f);
            ivArrowDown.setLayoutParams(layoutParams);
        } else {
            layoutParams = new LinearLayout.LayoutParams(0, -2, 2.8f);
            ivTab.setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams(0, -2, 1.2f);
            ivArrowDown.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores 1 so the next guide start begins at the homepage step, then shows the convenience
     * overlay. After layout it sizes topEmptyText to the status bar height plus the truncated top
     * offset, as adjustIntelligentCardHeight does for topText.
     */
    public final void showConvinceSettingGuide() {
        UserCenterPreferences.getInstance(this).putInt("intelligent_guide_click_shadow_type", 1);
        this.homepageLayout.setVisibility(View.GONE);
        this.mineSettingLayout.setVisibility(View.GONE);
        this.convinceSettingLayout.setVisibility(View.VISIBLE);
        this.setDefaultCardLayout.setVisibility(View.GONE);
        this.topEmptyText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                IntelligentCardGuideActivity.this.topEmptyText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int statusBarHeight = com.huawei.pay.ui.util.UiUtil.getStatusBarHeight(IntelligentCardGuideActivity.this);
                LogC.d("IntelligentCardGuideActivity", "statusBarHeight: " + statusBarHeight);
                LinearLayout.LayoutParams topEmptyTextParams = (LinearLayout.LayoutParams) IntelligentCardGuideActivity.this.topEmptyText.getLayoutParams();
                topEmptyTextParams.height = statusBarHeight + ((int) IntelligentCardGuideUtil.getTopOffset(IntelligentCardGuideActivity.this));
                IntelligentCardGuideActivity.this.topEmptyText.setLayoutParams(topEmptyTextParams);
            }
        });
    }

    /**
     * Stores 1 like showConvinceSettingGuide. The description fills intelligent_swipe_desc_and
     * with tips2 when the intelligent switch is on (tips4 otherwise) followed by the view-details
     * text. The same string is set as the accessibility description, so spoken feedback matches
     * the screen.
     */
    public final void showSetDefaultCardGuide() {
        UserCenterPreferences.getInstance(this).putInt("intelligent_guide_click_shadow_type", 1);
        this.homepageLayout.setVisibility(View.GONE);
        this.mineSettingLayout.setVisibility(View.GONE);
        this.convinceSettingLayout.setVisibility(View.GONE);
        this.setDefaultCardLayout.setVisibility(View.VISIBLE);
        String cardDescription = getString(R.string.hi_intelligent_card_selection_tips4);
        if (IntelligentSwitchCardPlanUtil.isIntelligentSwitchOn(this)) {
            cardDescription = getString(R.string.hi_intelligent_card_selection_tips2);
        }
        String description = getString(R.string.intelligent_swipe_desc_and, new Object[]{cardDescription, getString(R.string.hi_wallet_view_details)});
        this.intelligentCardDescriptionText.setText(description);
        AccessibilityUtil.setContentDescription(this.intelligentCardDescriptionText, description);
        adjustIntelligentCardHeight();
    }

    /**
     * Runs on the main thread. Event 39 acts only while the homepage step is visible after its
     * next button was pressed or a stored step 2 asked for the mine-settings step; event 40
     * refreshes card images and weights; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(EventIntelligentCard event) {
        if (event.getEventType() == 39 && this.homepageLayout.getVisibility() == View.VISIBLE && this.hasClickedHomepageNext) {
            showMineSettingsGuideLayout();
        } else if (event.getEventType() == 40) {
            refreshCardVisibility();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        Intent intent;
        // Each path reports the click to ViewClickInstrumentation exactly once, either before an
        // early return or at the end. The three later-step buttons drop the click without
        // finishing when Utils.whetherResponseClick returns false.
        int id = view.getId();
        if (id == R.id.btn_home_next_step_guide) {
            this.hasClickedHomepageNext = true;
            showMineSettingsGuide();
        } else if (id == R.id.btn_mine_settings_next_step_guide) {
            if (!Utils.whetherResponseClick()) {
                LogC.i("IntelligentCardGuideActivity", "whetherResponseClick is false", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The flag stays true on this path, unlike the skip, back and open-card exits, which
            // set it false.
            UserCenterPreferences.getInstance(this).putBoolean("is_show_intelligent_card_guide", true);
            if (AccountManager.getInstance().isLogin(this)) {
                WalletMineHiAnalyticsUtil.reportWalletMineItemClickAction(this, IntelligentCardGuideActivity.class.getName(), 6, "click mine convince setting", 0, "Wallet Mine, click mine convince setting", "wallet_mine_item_click");
                intent = new SafeIntent(new Intent(this, MineSettingActivity.class));
                // The mine init params are added to the intent through ParamsEncryptUtil, and
                // NEW_TASK is added before the start.
                ParamsEncryptUtil.encryptParamsToIntent(intent, MineInitParamManager.getInstance(this).getInitParams());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(this, intent);
            } else {
                LoginAccountUtil.login(this, "MineConvinceSettingViewClick");
            }
            // finish runs whether the settings screen was started or the user was sent to login.
            finish();
        } else if (id == R.id.btn_convince_setting_next_step_guide) {
            if (!Utils.whetherResponseClick()) {
                LogC.i("IntelligentCardGuideActivity", "whetherResponseClick is false", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            SafeStartActivityUtil.startActivity(this, new Intent(this, SetDefaultCardActivity.class));
            finish();
        } else if (id == R.id.btn_open_intelligent_card_guide) {
            if (!Utils.whetherResponseClick()) {
                LogC.i("IntelligentCardGuideActivity", "whetherResponseClick is false", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            UserCenterPreferences.getInstance(this).putBoolean("is_show_intelligent_card_guide", false);
            // 10007 equals IntelligentCardGuideConstant.RESULT_CODE_SET_DEFAULT_CARD; the caller
            // receives it if it started this activity for a result.
            setResult(10007);
            finish();
        } else if (id == R.id.tv_jump_step_guide) {
            UserCenterPreferences.getInstance(this).putBoolean("is_show_intelligent_card_guide", false);
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshCardVisibility();
        adjustIntelligentCardHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
        LogC.d("IntelligentCardGuideActivity", "onCreate");
        setContentView(R.layout.activity_intelligent_guide);
        EventBus.getDefault().register(this);
        initView();
        if (AccountManager.getInstance().isLogin(this)) {
            EventBus.getDefault().post(new RefreshFragmentEvent(102));
            UploadLicenseVersionManager.signAgreementToServer(this);
            AgreementManager.queryLicenseByCountryCode(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.d("IntelligentCardGuideActivity", "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (4 == keyCode) {
            UserCenterPreferences.getInstance(this).putBoolean("is_show_intelligent_card_guide", false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.d("IntelligentCardGuideActivity", "onResume");
    }
}
