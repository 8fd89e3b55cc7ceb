/*
 * Builds and shows the open-card drop-down menu. The menu holds three banner entries that fetch
 * their own content, an agreement link and an entry for opening a lite card. The activity is held
 * weakly, and showing, rebuilding and clicking do nothing further once it has been collected. This
 * one object handles clicks on the text entries, clicks on the banners and banner visibility
 * changes, which show or hide the divider paired with each banner. Each showBankPopWindow call on
 * a closed menu inflates a fresh popup, so setBankInfo must be called first for the lite-card
 * entry to appear.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.banner.util.BannerCategory;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerBaseView;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerTextImgView;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerTextView;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpView;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;

public class MenuPopupWindowManage
        implements View.OnClickListener, BannerBaseView.OnClickViewListener, BaseMvpView.OnChangeListener {
    public static final String TAG = "MenuPopupWindowManage";

    /**
     * Horizontal shift, in dp, applied to the left when the popup drops below its anchor.
     */
    public static final int POPUP_OFFSET_DP = 125;

    /**
     * Weak, so this manager does not keep the activity reachable; it is read through get() each
     * time and that may return null.
     */
    public WeakReference<Activity> activityRef = null;

    /**
     * The popup built most recently; it is replaced on every show of a closed menu and on every
     * rebuild.
     */
    public PopupWindow popupWindow;

    /**
     * With secondLine, visible only when bankInfo is set at the moment the menu is shown.
     */
    public HwTextView liteCardEntry;

    public BannerTextView applyBanner;

    public BannerTextView carInstalmentBanner;

    public BannerTextImgView installmentTrialBanner;

    /**
     * Dividers paired with the three banners; onVisibilityChanged gives each one its banner's
     * visibility.
     */
    public View firstLine;

    public View carInstalmentLine;

    public View installmentTrialLine;

    public View secondLine;

    /**
     * Controls whether the lite-card entry is shown, and is passed to the lite-card screen as the
     * "key_bank_info_lite" extra.
     */
    public BankInfo bankInfo;

    /**
     * Passed to the banners as their bank number and used as the source for the agreement jump and
     * for both analytics reports.
     */
    public final String biSource;

    public MenuPopupWindowManage(Activity activity, String biSource) {
        this.activityRef = new WeakReference<>(activity);
        this.biSource = biSource;
    }

    /**
     * A click on any of the three banners only closes the menu here.
     */
    @Override
    public void onViewClick(View view) {
        dismissPopWindow();
    }

    /**
     * Keeps each divider in step with its banner, so a hidden banner leaves no stray line; any
     * other view id is only logged. The line fields are set by createPopupWindow, the same call
     * that registers this listener.
     */
    @Override
    public void onVisibilityChanged(int visibility, View view) {
        LogHuaweiCard.info(TAG, "onChange", false);
        if (view.getId() == R.id.recommended_apply) {
            this.firstLine.setVisibility(visibility);
        } else if (view.getId() == R.id.recommended_car_instalment) {
            this.carInstalmentLine.setVisibility(visibility);
        } else if (view.getId() == R.id.recommended_installment_trial) {
            this.installmentTrialLine.setVisibility(visibility);
        } else {
            LogHuaweiCard.info(TAG, "change other", false);
        }
    }

    /**
     * Does nothing when no popup exists or it is already closed.
     */
    public final void dismissPopWindow() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Inflates a new menu view and picks the dark or light shadow background from the theme. It
     * then configures each entry, starts each banner's content request and wraps the view in a
     * wrap-content popup (-2 is ViewGroup.LayoutParams.WRAP_CONTENT). The new views are stored in
     * the fields, but the popup is only returned, so callers must assign it.
     */
    public final PopupWindow createPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.open_card_entry_config_pop, null);
        if (ThemeUtil.isDarkTheme(context)) {
            view.setBackgroundResource(R.drawable.shape_common_shadow_dark);
        } else {
            view.setBackgroundResource(R.drawable.shape_common_shadow_white);
        }
        this.applyBanner = (BannerTextView) view.findViewById(R.id.recommended_apply);
        this.applyBanner.setClickViewListener(this);
        this.applyBanner.setOnChangeListener(this);
        this.applyBanner.setReportKey("action_banner_recommended_apply_card_mgm");
        this.applyBanner.setBankNumber(this.biSource);
        this.applyBanner.setCategory(BannerCategory.HOME_RECOMMEND_APPLY_CARD.getValue());
        this.applyBanner.requestBanner();
        this.firstLine = view.findViewById(R.id.first_line);
        this.carInstalmentBanner = (BannerTextView) view.findViewById(R.id.recommended_car_instalment);
        this.carInstalmentLine = view.findViewById(R.id.car_instalment_line);
        this.carInstalmentBanner.setClickViewListener(this);
        this.carInstalmentBanner.setOnChangeListener(this);
        this.carInstalmentBanner.setReportKey("action_banner_recommended_car_installment_mgm");
        this.carInstalmentBanner.setBankNumber(this.biSource);
        this.carInstalmentBanner.setCategory(BannerCategory.HOME_RECOMMEND_CAR_INSTALLMENT.getValue());
        this.carInstalmentBanner.requestBanner();
        this.installmentTrialBanner = (BannerTextImgView) view.findViewById(R.id.recommended_installment_trial);
        this.installmentTrialLine = view.findViewById(R.id.installment_trial_line);
        this.installmentTrialBanner.setClickViewListener(this);
        this.installmentTrialBanner.setOnChangeListener(this);
        this.installmentTrialBanner.setReportKey("action_banner_recommended_car_installment_trial_mgm");
        this.installmentTrialBanner.setBankNumber(this.biSource);
        this.installmentTrialBanner.setCategory(BannerCategory.HOME_RECOMMEND_CAR_INSTALLMENT_TRIAL.getValue());
        this.installmentTrialBanner.requestBanner();
        HwTextView mAgreementLicense = (HwTextView) view.findViewById(R.id.agreement_license);
        mAgreementLicense.setOnClickListener(this);
        this.liteCardEntry = (HwTextView) view.findViewById(R.id.huaweicard_menu_open_lite_card);
        this.liteCardEntry.setOnClickListener(this);
        this.secondLine = view.findViewById(R.id.second_line);
        PopupWindow pop = new PopupWindow(view, -2, -2);
        // Being focusable and outside-touchable with a non-null background lets a touch outside
        // the popup, or the back key, close it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.update();
        return pop;
    }

    /**
     * Replaces the popup with a freshly built one without showing it; nothing happens if the
     * activity is gone.
     */
    public void rebuildEntryMenuPopWindow() {
        Context context = this.activityRef.get();
        if (context == null) {
            LogHuaweiCard.warn(TAG, "rebuildEntryMenuPopWindow|context is null...", false);
            return;
        }
        this.popupWindow = createPopupWindow(context);
    }

    public void setBankInfo(BankInfo info) {
        this.bankInfo = info;
    }

    /**
     * Works as a toggle: an open menu is closed and nothing else happens. Otherwise a new popup is
     * built, the lite-card entry and its line are shown only if bankInfo is set, and the popup
     * drops below the anchor view.
     */
    public void showBankPopWindow(View view) {
        Context context = this.activityRef.get();
        if (context == null) {
            return;
        }
        LogHuaweiCard.info(TAG, "showBankPopWindow", false);
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            LogHuaweiCard.info(TAG, "showBankPopWindow dismiss", false);
            return;
        }
        this.popupWindow = createPopupWindow(context);
        if (this.bankInfo != null) {
            LogHuaweiCard.info(TAG, "show lite card entrance", false);
            this.liteCardEntry.setVisibility(View.VISIBLE);
            this.secondLine.setVisibility(View.VISIBLE);
        } else {
            LogHuaweiCard.info(TAG, "gone lite card entrance", false);
            this.liteCardEntry.setVisibility(View.GONE);
            this.secondLine.setVisibility(View.GONE);
        }
        LogHuaweiCard.info(TAG, "showBankPopWindow showAsDropDown", false);
        // The dp offset is converted to pixels for this context and negated, which moves the popup
        // to the left of the anchor's left edge.
        this.popupWindow.showAsDropDown(view, -UiUtil.convertDpToPx(context, (float) POPUP_OFFSET_DP), 0);
    }

    /**
     * Every branch except the early return closes the menu afterwards, and every path ends with
     * ViewClickInstrumentation.clickOnView(v).
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (this.activityRef.get() == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        } else if (v.getId() == R.id.agreement_license) {
            LogHuaweiCard.info(TAG, "click the menu btn agreement license", false);
            HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardAgreement(this.activityRef.get(), 0,
                    this.biSource);
            BusinessBiUtil.reportBiWithExtras(
                    this.activityRef.get(),
                    "action_applycard_agreementliscen",
                    this.biSource,
                    null);
        } else if (v.getId() == R.id.huaweicard_menu_open_lite_card) {
            LogHuaweiCard.info(TAG, "click the menu btn open lite card", false);
            // Builds the route intent, points it at OpenLiteCardNaviActivity and attaches bankInfo
            // before starting it through SafeStartActivityUtil; the analytics report follows the
            // launch.
            SafeIntent intent = BasicRouteUtil
                    .createIntentFromParams("LITE", "3");
            intent.setClass(this.activityRef.get(), OpenLiteCardNaviActivity.class);
            intent.setFlags(603979776);
            intent.putExtra("key_bank_info_lite", this.bankInfo);
            SafeStartActivityUtil.startActivityPlain(this.activityRef.get(), intent);
            BusinessBiUtil.reportBiWithExtras(
                    this.activityRef.get(),
                    "action_apply_lite_card_menu_click",
                    this.biSource,
                    null);
        } else {
            LogHuaweiCard.info(TAG, "click other", false);
        }
        dismissPopWindow();
        ViewClickInstrumentation.clickOnView(v);
    }
}
