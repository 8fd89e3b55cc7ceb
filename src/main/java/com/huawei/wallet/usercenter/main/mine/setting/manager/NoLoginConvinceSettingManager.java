/*
 * Manages a settings group with two rows that work without login: adding a wallet shortcut to the
 * desktop, and the double-click-power switch for tourists. The constructor runs initViews right
 * away, so the root view must already be inflated. Each row decides its own visibility, and
 * adaptViews then sets the dividers and hides the whole group when neither row shows. The shortcut
 * row opens a reused confirm dialog, and a successful add hides the row. The double-click toggle
 * stores its state, syncs or resets related preferences and reports BI events.
 */
package com.huawei.wallet.usercenter.main.mine.setting.manager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.AddDesktopBiReportManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.usercenter.setting.view.PreferenceView;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletmain.R;

import java.util.LinkedHashMap;

public class NoLoginConvinceSettingManager implements View.OnClickListener {

    /**
     * Length of the whole blink animation on the double-click row, covering all five alpha
     * keyframes.
     */
    public static final long ANIMATION_DURATION = 2600L;

    public static final String TAG = "NoLoginConvinceSettingManager";

    public boolean blueSwitchEnabled;

    public Activity activity;

    public View rootView;

    public AddDesktopShortcutManager desktopShortcutManager;

    public LinearLayout layout;

    public PreferenceView addDesktopIconView;

    public PreferenceView touristDoubleClickView;

    public HwDialogInterface confirmDialog;

    /**
     * Read by initTouristDoubleClickView when choosing the highlight background;
     * setHighlightEnabled changes it.
     */
    public boolean highlightEnabled = true;

    public NoLoginConvinceSettingManager(Activity activity, View rootView, boolean enableBlueSwitch) {
        this.activity = activity;
        this.rootView = rootView;
        this.blueSwitchEnabled = enableBlueSwitch;
        initViews();
    }

    /**
     * Visibility 0 is View.VISIBLE. The double-click row's divider shows only when the add-desktop
     * row is also visible. The add-desktop divider is hidden in every case where that row shows.
     * The group is GONE only when neither row is visible.
     */
    public final void adaptViews() {
        LogC.info(TAG, "adaptViews");
        int touristVisibility = touristDoubleClickView.getVisibility();
        int addDesktopIconLayoutVisibility = addDesktopIconView.getVisibility();
        LogC.info(TAG, "adaptViews, touristDoubleClickSettingView visibility: " + touristVisibility + ", addDesktopIconLayout visibility: " + addDesktopIconLayoutVisibility);
        if (touristVisibility == 0 && addDesktopIconLayoutVisibility == 0) {
            touristDoubleClickView.setDividerLineVisible(true);
            addDesktopIconView.setDividerLineVisible(false);
            layout.setVisibility(View.VISIBLE);
            return;
        }
        if (touristVisibility == 0 && addDesktopIconLayoutVisibility != 0) {
            touristDoubleClickView.setDividerLineVisible(false);
            layout.setVisibility(View.VISIBLE);
            return;
        }
        if (touristVisibility != 0 && addDesktopIconLayoutVisibility == 0) {
            addDesktopIconView.setDividerLineVisible(false);
            layout.setVisibility(View.VISIBLE);
            return;
        }
        layout.setVisibility(View.GONE);
    }

    /**
     * The dialog is created once and reused. Its message and buttons are reset on every show, so
     * the handlers always refer to this manager's current state.
     */
    public final void showAddDesktopDialog() {
        if (confirmDialog == null) {
            confirmDialog = WidgetBuilder.createDialog(activity);
        }
        AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconItem_click");
        confirmDialog.setMessage(activity.getString(R.string.add_wallet_shortcuts_to_desktop_dialog_des));
        confirmDialog.setPositiveButton(activity.getString(R.string.swipe_shortcut_setting_add_card), (dialog, which) -> onAddDialogConfirm(dialog, which));
        confirmDialog.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> onAddDialogCancel(dialog, which));
        confirmDialog.show();
    }

    /**
     * Shows the add row only while no desktop shortcut exists.
     */
    public final void updateAddDesktopVisibility() {
        if (addDesktopIconView != null && desktopShortcutManager != null && addDesktopIconView != null) {
            if (desktopShortcutManager.hasDesktopShortcut()) {
                addDesktopIconView.setVisibility(View.GONE);
            } else {
                addDesktopIconView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each early return hides the row before adaptViews reads its visibility. The row appears only
     * when the feature is supported, the ROM is China and double-click power is supported.
     */
    public final void initTouristDoubleClickView() {
        LogC.info(TAG, "initTouristDoubleClickSettingView");
        touristDoubleClickView = (PreferenceView) rootView.findViewById(R.id.tourist_double_click_setting_layout);
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.error(TAG, "initTouristDoubleClickSettingView, not owner");
            touristDoubleClickView.setVisibility(View.GONE);
            return;
        }
        if (!RomUtil.isChina() || !PhoneFeatureUtil.isDoubleClickPowerSupported()) {
            LogC.error(TAG, "initTouristDoubleClickSettingView, not support");
            touristDoubleClickView.setVisibility(View.GONE);
            return;
        }
        if (blueSwitchEnabled) {
            PreferenceView.setBlueSwitch(activity, touristDoubleClickView);
        }
        touristDoubleClickView.setSwitchChecked(PaySettingPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("sp_key_tourist_double_click_switch", false));
        // The switch is not flipped automatically; onTouristDoubleClickToggled inverts it and
        // persists the new value.
        touristDoubleClickView.setPreferenceSwitchClickListener(position -> onTouristDoubleClickToggled(position), R.id.tourist_double_click_setting_layout);
        // When the launching intent asks for a highlight, the row background blinks by animating
        // its alpha 255→0→255→0→255 over 2600 ms, which is two fades out and back.
        if (new SafeIntent(activity.getIntent()).getBooleanExtra("show_double_click_highlight", false)) {
            LogC.info(TAG, "initTouristDoubleClickSettingView, start animation");
            touristDoubleClickView.setBackgroundResource(highlightEnabled ? R.drawable.double_click_btn_background : 0);
            ObjectAnimator animator = ObjectAnimator.ofInt(touristDoubleClickView.getBackground(), "alpha", new int[]{255, 0, 255, 0, 255});
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
    }

    /**
     * Order matters: both rows must set their visibility before adaptViews reads it to set the
     * dividers and the group visibility.
     */
    public final void initViews() {
        layout = (LinearLayout) rootView.findViewById(R.id.nologin_convince_setting_layout);
        addDesktopIconView = (PreferenceView) rootView.findViewById(R.id.nologin_add_desktop_icon_layout);
        addDesktopIconView.setOnClickListener(this);
        desktopShortcutManager = new AddDesktopShortcutManager();
        updateAddDesktopVisibility();
        initTouristDoubleClickView();
        adaptViews();
    }

    @HAInstrumented
    public final void onAddDialogConfirm(DialogInterface dialog, int v) {
        if (desktopShortcutManager != null) {
            AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconItem_dialog_clickAdd");
            boolean isAddSuccess = desktopShortcutManager.createDesktopShortcut(activity);
            if (isAddSuccess) {
                addDesktopIconView.setVisibility(View.GONE);
                adaptViews();
            }
        }
        ViewClickInstrumentation.clickOnDialog(dialog, v);
    }

    @HAInstrumented
    public final void onAddDialogCancel(DialogInterface dialog, int v) {
        AddDesktopBiReportManager.reportAddIconEvent("event_id_uninstall_addIconItem_dialog_clickCancel");
        confirmDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, v);
    }

    /**
     * Inverts the switch and stores the result, so the stored value always equals what is
     * displayed. Turning on syncs the power-button setting. Turning off resets the intro cancel
     * count to 0 and the "no reminder" flag to false.
     */
    public final void onTouristDoubleClickToggled(int v) {
        touristDoubleClickView.setSwitchChecked(!touristDoubleClickView.isSwitchChecked());
        PaySettingPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("sp_key_tourist_double_click_switch", touristDoubleClickView.isSwitchChecked());
        if (touristDoubleClickView.isSwitchChecked()) {
            DoubleClickPowerBtnUtil.setSwitchStatusAndSync(BaseCommonContext.getContext(), true, true, false);
        } else {
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putInt("doubleClickPowerIntroCancelCount", 0);
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("doubleClickPowerNoMinder", false);
        }
        String logText = TAG + " click touristDoubleClickSettingView switch: " + touristDoubleClickView.isSwitchChecked();
        LogC.info(TAG, logText);
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, logText);
        LinkedHashMap<String, String> mappingInfo = new LinkedHashMap<>();
        mappingInfo.put("view", TAG + "touristDoubleClickSettingView switch");
        mappingInfo.put("action", "click");
        mappingInfo.put("isChecked", touristDoubleClickView.isSwitchChecked() + "");
        WalletHiAnalytics.reportBiEvent(0, "SWIPE_PULL", mappingInfo);
    }

    /**
     * Passing true hides the whole group. Passing false re-runs the same steps as initViews,
     * including the highlight check and listener setup on the double-click row.
     */
    public void updateLayoutVisibility(boolean isCheckUserConfig) {
        if (isCheckUserConfig) {
            layout.setVisibility(View.GONE);
        } else {
            updateAddDesktopVisibility();
            initTouristDoubleClickView();
            adaptViews();
        }
    }

    /**
     * Has no effect, including on the flag, until initTouristDoubleClickView has assigned the row.
     */
    public void setHighlightEnabled(boolean enable) {
        if (touristDoubleClickView != null) {
            highlightEnabled = enable;
            touristDoubleClickView.setBackgroundResource(enable ? R.drawable.double_click_btn_background : 0);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int nologinAddDesktopIconId = R.id.nologin_add_desktop_icon_layout;
        // Only the add-desktop row opens the dialog; the click is recorded for analytics on both
        // paths.
        if (nologinAddDesktopIconId == v.getId()) {
            showAddDesktopDialog();
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        ViewClickInstrumentation.clickOnView(v);
    }

}
