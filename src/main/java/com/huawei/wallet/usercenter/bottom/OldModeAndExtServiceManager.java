/*
 * Manages two banners in the main activity: a prompt to turn on elder mode when the font scale is
 * large, and a tip that opens the extend service. The constructor runs initModeViews right away,
 * so the elder-mode prompt and the stored elder-mode flag depend only on the font state at
 * creation. setExtendServiceVisible decides whether the tip appears, inflates it from its ViewStub
 * on first need and, on tablets, positions it by orientation. Each show or hide of the tip also
 * sets the navigation view's add-desktop flag to match.
 */
package com.huawei.wallet.usercenter.bottom;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.ExtendServiceManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

/**
 * 处理老人模式和快速支付开通入口
 */
public class OldModeAndExtServiceManager {

    public static final String TAG = "OldModeAndExtServiceManager";

    /**
     * Bottom margin in dp for the tablet tip, used in landscape and converted to pixels with
     * CardManageUtil.dpToPx before use.
     */
    public static final int BOTTOM_MARGIN_SMALL = 42;

    /**
     * Bottom margin in dp for a portrait tablet layout that follows a landscape one.
     */
    public static final int BOTTOM_MARGIN_LARGE = 84;

    /**
     * Null until inflateExtendServiceTip runs, so most callers check it before use.
     */
    public RelativeLayout extendServiceTipRoot;

    /**
     * Assigned only when initModeViews finds a large font without elder mode. Otherwise it stays
     * null, so code that touches it checks that same condition or checks for null.
     */
    public RelativeLayout elderModeLayout;

    public Activity activity;

    public WalletBottomNavigationView bottomNavigationView;

    /**
     * This class only ever sets it to true, once a landscape tablet layout has been applied. Later
     * portrait layouts therefore keep the larger bottom margin.
     */
    public boolean hasLandscapeMargin;

    /**
     * Constructor
     *
     * @param activity activity
     * @param bottomNavigationView bottomNavigationView
     */
    public OldModeAndExtServiceManager(Activity activity, WalletBottomNavigationView bottomNavigationView) {
        // Both fields must be set before initModeViews, which looks up its views through activity.
        this.activity = activity;
        this.bottomNavigationView = bottomNavigationView;
        // 初始化控件
        initModeViews();
    }

    /**
     * 开通按钮的点击事件，跳转到开通页面
     *
     * @param activity activity
     * @param view     view
     */
    @HAInstrumented
    public static void openExtendServiceFromTip(Activity activity, View view) {
        // When Utils.shouldHandleClick returns false the click is dropped, but it is still passed
        // to ViewClickInstrumentation.
        if (!Utils.shouldHandleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        String title = activity.getResources().getString(R.string.wb_extend_service_open_now);
        new ExtendServiceManager(activity).openExtendService(activity, title, true);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Getting method
     *
     * @return ExtendService Tip Root View
     */
    public RelativeLayout getExtendServiceTipRoot() {
        return extendServiceTipRoot;
    }

    /**
     * 初始化 xml 中的快速支付开通入口
     *
     * @param activity activity
     */
    public final void inflateExtendServiceTip(final Activity activity) {
        LogC.info(TAG, "inflateBottomExtendServiceTip...", false);
        ViewStub viewStub =
                (ViewStub) activity.findViewById(R.id.rl_bottom_extend_service_tip);
        // A ViewStub can be inflated only once, which is why setExtendServiceVisible calls this
        // only while extendServiceTipRoot is null.
        viewStub.inflate();
        extendServiceTipRoot = (RelativeLayout) activity.findViewById(R.id.rl_extend_service_tip_root);

        LinearLayout imgClose = (LinearLayout) activity.findViewById(R.id.linear_close);
        ImageView ivIconClose = (ImageView) activity.findViewById(R.id.iv_icon_close);
        HwButton btnOpen = (HwButton) activity.findViewById(R.id.btn_open);
        // The background and close icon follow the dark theme. The colours are fixed hex values,
        // not theme attributes.
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            extendServiceTipRoot.setBackgroundColor(Color.parseColor("#464646"));
            ivIconClose.setImageResource(R.drawable.eid_realname_close);
        } else {
            extendServiceTipRoot.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ivIconClose.setImageResource(R.drawable.ic_cancel);
        }
        // Both listeners capture the activity parameter, not the field.
        imgClose.setOnClickListener(view -> closeExtendServiceTip(activity, view));
        btnOpen.setOnClickListener(view -> openExtendServiceFromTip(activity, view));
    }

    public final void initModeViews() {
        // There are three cases. A large font without elder mode shows the prompt and stores elder
        // mode as off. Any other large font scale stores it as on and reports an event. A small
        // scale only logs.
        if (ElderModeUtil.isLargeFontWithoutElderMode()) {
            //设置显示
            elderModeLayout = activity.findViewById(R.id.rl_open_elder_mode);
            // Looks for an already inflated layout first, because inflating the same stub a second
            // time would fail.
            if (null == elderModeLayout) {
                ((ViewStub) activity.findViewById(R.id.stub_layout_close_elder_mode)).inflate();
                elderModeLayout = activity.findViewById(R.id.rl_open_elder_mode);
            }

            View openElderModeBtn = activity.findViewById(R.id.bt_open_elder_mode);
            View closeElderTipBtn = activity.findViewById(R.id.iv_close_elder_tips);
            elderModeLayout.setVisibility(View.VISIBLE);

            //设置点击事件
            openElderModeBtn.setOnClickListener(view -> onOpenElderModeClick(view));

            closeElderTipBtn.setOnClickListener(view -> onCloseElderTipClick(view));

            //保存老年模式未开启的状态
            UserCenterPreferences.getInstance(activity).saveBoolean("IS_ELDER_MODE_OPENED", false);

        } else if (ElderModeUtil.isLargeFontScale()) {
            //保存老年模式已开启的状态
            UserCenterPreferences.getInstance(activity).saveBoolean("IS_ELDER_MODE_OPENED", true);

            // In this branch the check has just passed, so the description always reads "is large
            // font scale: true".
            String description = "is large font scale: " + ElderModeUtil.isLargeFontScale();
            BaseHianalyticsUtil.reportDescriptionWithLog("is_large_font_scale_event", 2, description);
            WalletReportUtil.reportBIEvent("is_large_font_scale_event", new LinkedHashMap<>());

        } else {
            LogC.debug(TAG, "is small font scale.");
        }
    }

    @HAInstrumented
    public final void closeExtendServiceTip(final Activity activity, View view) {
        if (!Utils.shouldHandleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (extendServiceTipRoot != null) {
            extendServiceTipRoot.setVisibility(View.GONE);
        }
        // Closing the tip also revokes add-desktop permission. This matches the hidden state that
        // setExtendServiceVisible sets.
        if (bottomNavigationView != null) {
            bottomNavigationView.setAddDesktopAllowed(false);
        }
        ExtendServiceUtil.getInstance(activity).setTipCloseTime(System.currentTimeMillis());
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onOpenElderModeClick(View view) {
        // Uses the activity field, so the constructor's activity must be a MainActivity, as
        // openElderMode casts it.
        openElderMode(activity);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onCloseElderTipClick(View view) {
        // There is no null check here because this listener is attached only in initModeViews,
        // after the layout was found or inflated.
        elderModeLayout.setVisibility(View.GONE);
        ViewClickInstrumentation.clickOnView(view);
    }

    //开启老年模式
    public final void openElderMode(Activity activity) {
        // The cast requires a MainActivity; any other Activity throws ClassCastException.
        Resources resources = ((MainActivity) activity).getResources();
        // The click flag, the elder-mode setting and tab position 0 are all set before
        // recreateActivity, so they are in place when the activity is rebuilt.
        MainActivity.setClickedOpen(true);
        ElderModeUtil.setElderModeEnabled(true);
        WalletBottomNavigationView.setCurrentPosition(0);
        ElderModeUtil.recreateActivity(activity);
        String description = "is elder mode: " + ElderModeUtil.isElderModeActive();
        BaseHianalyticsUtil.reportDescriptionWithLog("open_elder_mode_event", 2, description);
        WalletReportUtil.reportBIEvent("open_elder_mode_event", new LinkedHashMap<>());
    }

    /**
     * 设置快速支付入口页面是可见的
     *
     * @param isDataEmpty  isDataEmpty
     * @param isPayPageNew isPayPageNew
     */
    public void setExtendServiceVisible(boolean isDataEmpty, boolean isPayPageNew) {
        if (activity == null) {
            LogC.errorWithFlagRaw(TAG, "setExtendServiceVisible activity is null", false);
            return;
        }
        // The tip stays hidden if any of these holds: data is not empty, the pay page is new, the
        // tip has not expired, or child mode is on. Only isDataEmpty=true with isPayPageNew=false,
        // an expired tip and child mode off reaches the show path below.
        if (!isDataEmpty || isPayPageNew || !ExtendServiceUtil.getInstance(activity).isTipExpired()
                || AccountPreferences.getInstance(activity).getBoolean("child_mode_on", Boolean.FALSE)) {
            if (extendServiceTipRoot != null) {
                extendServiceTipRoot.setVisibility(View.GONE);

            }
            if (bottomNavigationView != null) {
                bottomNavigationView.setAddDesktopAllowed(false);
            }
            return;
        }
        // Inflates lazily on the first show; later calls reuse the same root.
        if (extendServiceTipRoot == null) {
            inflateExtendServiceTip(activity);
        }
        if (extendServiceTipRoot != null) {
            extendServiceTipRoot.setVisibility(View.VISIBLE);
        }
        if (bottomNavigationView != null) {
            bottomNavigationView.setAddDesktopAllowed(true);
        }
        // On tablets the tip's layout params are rewritten for the orientation. On phones the XML
        // layout is left as it is.
        if (UiUtil.isPad(activity)) {
            // 平板
            int orientation = activity.getResources().getConfiguration().orientation;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) extendServiceTipRoot.getLayoutParams();
            int bottomMargin = CardManageUtil.dpToPx(activity, BOTTOM_MARGIN_SMALL);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏，开通入口控件设置左边距并贴底显示
                int leftMargin = CardManageUtil.dpToPx(activity, 96);
                // For example, a left margin of 96 dp and a bottom margin of 42 dp, both turned
                // into pixels for the current density.
                params.setMargins(leftMargin, 0, 0, bottomMargin);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                extendServiceTipRoot.setLayoutParams(params);
                hasLandscapeMargin = true;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏，导航栏在下部，需要根据上一次是否横屏，而设置不同的 margin 值
                int margin = 0;
                // A portrait layout after a landscape one gets an 84 dp bottom margin. A portrait
                // layout with no earlier landscape one gets 0.
                if (hasLandscapeMargin) {
                    // 如果上一次是横屏，则需要设置 bottomMargin，否则，不设置 bottomMargin = 0
                    margin = CardManageUtil.dpToPx(activity, BOTTOM_MARGIN_LARGE);
                }
                params.setMargins(0, 0, 0, margin);
                params.addRule(RelativeLayout.ABOVE, R.id.layout_bottom_navigation);
                extendServiceTipRoot.setLayoutParams(params);
            }
        }
        // Once the tip is shown the elder-mode prompt is hidden, so the two banners never appear
        // together here.
        if (ElderModeUtil.isLargeFontWithoutElderMode()) {
            elderModeLayout.setVisibility(View.GONE);
        }
        // Elder mode overrides the steps above: the tip is hidden again after it was inflated and
        // laid out.
        if (ElderModeUtil.isElderModeActive()) {
            if (extendServiceTipRoot != null) {
                extendServiceTipRoot.setVisibility(View.GONE);
                if (bottomNavigationView != null) {
                    bottomNavigationView.setAddDesktopAllowed(false);
                }
            }
        }
    }

    public void setElderModeVisible(boolean isFragmentEnable) {
        // Does nothing unless the prompt exists and the font is still large without elder mode.
        // Then true shows the prompt and false hides it.
        if (null != elderModeLayout && ElderModeUtil.isLargeFontWithoutElderMode()) {
            if (isFragmentEnable) {
                elderModeLayout.setVisibility(View.VISIBLE);
            } else {
                elderModeLayout.setVisibility(View.GONE);
            }
        }
    }
}
