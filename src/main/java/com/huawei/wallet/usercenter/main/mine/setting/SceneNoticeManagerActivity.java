/*
 * Lets the user either snooze or switch off one on-site beacon notification, chosen by the sub
 * business and main business passed in the launch intent. onCreate reads both keys, then initView
 * finds the matching cached beacon, fills the header and radio rows, and bindSceneViews wires the
 * listeners. The radio buttons only set optionType; nothing is written until the confirm dialog is
 * accepted. At that point updateApproachCacheData edits the cached bean, notifications are
 * refreshed and the main screen is opened.
 */
package com.huawei.wallet.usercenter.main.mine.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.passcommon.base.beacon.notification.BcCommonNotification;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.main.mine.OtherSettingPopBubbleWindow;
import com.huawei.wallet.usercenter.main.mine.setting.approach.adapter.ApproachSubBusinessAdapter;
import com.huawei.wallet.usercenter.main.mine.setting.approach.bean.OnSiteBeaconBean;
import com.huawei.wallet.usercenter.main.mine.setting.approach.manager.ApproachSubBusinessManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SceneNoticeManagerActivity extends BaseWalletActivity {
    public static final String APPROACH_JUMP_MAIN_BUSINESS_KEY = "approach_jump_main_business";

    public static final String APPROACH_JUMP_SUB_BUSINESS_KEY = "approach_jump_subBusiness";

    /**
     * Length of the snooze in days; getDateAfterDays adds it to today when the ignore option is
     * confirmed.
     */
    public static final int IGNORE_DAYS = 7;

    public static final String TAG = "SceneNoticeManagerActivity";

    public HwAdvancedCardView cardView;

    public HwRadioButton ignoreRadio;

    public HwRadioButton closeRadio;

    public HwImageView closeTipsIcon;

    public RelativeLayout closeNoticeLayout;

    public HwButton confirmButton;

    /**
     * Current radio choice, set only through setOptionType and read at confirm time by
     * updateApproachCacheData; initView starts it as TYPE_IGNORE.
     */
    public OptionTypeEnum optionType;

    /**
     * Filled from the launch intent in onCreate and used as a match key by findBeacon and
     * updateApproachCacheData, together with mainBusiness.
     */
    public String subBusiness = "";

    public String mainBusiness = "";

    /**
     * Builds a timestamp the given number of days from now in the default time zone, keeping the
     * current time of day.
     */
    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Going past the year end works because a default Calendar is lenient: on day 362 of a
        // 365-day year, 362 + 7 = 369, which rolls over to day 4 of the next year.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + days);
        Date calendarTime = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String resultDate = formatter.format(calendarTime);
        LogC.e(TAG, resultDate);
        return resultDate;
    }

    /**
     * Shows the extra description text in a bubble anchored to the close row and its tips icon;
     * the bubble is only built when the inflated root is a LinearLayout.
     */
    private void showSpecTip(String mSpecInvisible) {
        View itemViews = getLayoutInflater().inflate(R.layout.layout_othersetting_item_approach_spec, null);
        TextView specName = (TextView) itemViews.findViewById(R.id.other_item_approach_spec);
        specName.setText(mSpecInvisible);
        if (itemViews instanceof LinearLayout) {
            new OtherSettingPopBubbleWindow(mContext, (LinearLayout) itemViews, cardView).showPopup(closeNoticeLayout, closeTipsIcon);
        }
    }

    /**
     * Scans the manager's latest cache and returns the first bean whose sub business and switch
     * business both match, or null when none does, so callers must handle a missing bean.
     */
    public final OnSiteBeaconBean findBeacon(String subBusiness, String mainBusiness) {
        List<OnSiteBeaconBean> cacheList = ApproachSubBusinessManager.getInstance(mContext).getLatestCacheData();
        for (OnSiteBeaconBean item : cacheList) {
            // Beans with no beacon switch are skipped rather than dereferenced.
            if (item != null && TextUtils.equals(item.getSubBusiness(), subBusiness) && item.getBeaconSwitch() != null && (TextUtils.equals(item.getBeaconSwitch().getBusiness(), mainBusiness))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Must run after setContentView and after the two business keys are read, because it looks up
     * the bean and then binds views from the inflated layout.
     */
    public void initView() {
        OnSiteBeaconBean bean = findBeacon(subBusiness, mainBusiness);
        // With no cached bean the header falls back to the generic notification manager title;
        // otherwise it shows the bean's approach text.
        if (bean == null) {
            showHead(getString(R.string.approach_scene_service_notify_manager));
        } else {
            showHead(ApproachSubBusinessAdapter.getApproachContent(bean, false));
        }
        cardView = (HwAdvancedCardView) findViewById(com.huawei.wallet.customview.R.id.bg_scene_service_card);
        ignoreRadio = (HwRadioButton) findViewById(com.huawei.wallet.customview.R.id.btn_ignore_notice_radio);
        HwTextView tvIgnoreNotice = (HwTextView) findViewById(com.huawei.wallet.customview.R.id.tv_ignore_notice_title);
        tvIgnoreNotice.setText(getString(R.string.approach_scene_ignore_reminders_week));
        View divideLine = findViewById(com.huawei.wallet.customview.R.id.scene_service_divideLine);
        closeNoticeLayout = (RelativeLayout) findViewById(com.huawei.wallet.customview.R.id.rl_close_notice);
        closeRadio = (HwRadioButton) findViewById(com.huawei.wallet.customview.R.id.btn_close_notice_radio);
        closeTipsIcon = (HwImageView) findViewById(com.huawei.wallet.customview.R.id.iv_close_notice_tips);
        HwTextView tvCloseNotice = (HwTextView) findViewById(com.huawei.wallet.customview.R.id.tv_close_notice_title);
        tvCloseNotice.setText(getString(R.string.approach_scene_close_notify));
        confirmButton = (HwButton) findViewById(com.huawei.wallet.customview.R.id.btn_scene_service_confirm);
        confirmButton.setText(getString(R.string.dialog_tip_sure));
        // Ignore is the default, so confirming without touching the radios snoozes rather than
        // closes.
        optionType = OptionTypeEnum.TYPE_IGNORE;
        ignoreRadio.setChecked(true);
        closeRadio.setChecked(false);
        // Dark mode only recolours the titles, divider and button; light mode keeps the layout's
        // own colours.
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            tvIgnoreNotice.setTextColor(getResources().getColor(com.huawei.wallet.bankcard.R.color.CS_white));
            tvCloseNotice.setTextColor(getResources().getColor(com.huawei.wallet.bankcard.R.color.CS_white));
            divideLine.setBackgroundColor(Color.WHITE);
            confirmButton.setBackgroundResource(R.drawable.approach_confirm_corner_dark);
        }
        setOptionType(true);
        // Runs last because the listeners and the tips icon use the fields assigned above.
        bindSceneViews(bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View sceneServiceView = LayoutInflater.from(mContext)
            .inflate(com.huawei.wallet.customview.R.layout.scene_service_notification_manage, null);
        setContentView(sceneServiceView);
        // Both keys are read before initView because findBeacon matches on them.
        subBusiness = new SafeIntent(getIntent()).getStringExtra(APPROACH_JUMP_SUB_BUSINESS_KEY);
        mainBusiness = new SafeIntent(getIntent()).getStringExtra(APPROACH_JUMP_MAIN_BUSINESS_KEY);
        initView();
    }

    /**
     * Opens the main screen by explicit class name with the home action.
     */
    public final void backToMain() {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(mContext, "com.huawei.wallet.view.MainActivity");
        intent.setAction("com.huawei.oto.intent.action.OTO_HOME");
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * The tips icon is tinted white in dark mode and hidden when the bean has no extra
     * description, so a click on it only shows a bubble when there is text.
     */
    public final void bindSceneViews(OnSiteBeaconBean bean) {
        ignoreRadio.setOnClickListener(view -> onIgnoreRadioClick(view));
        closeRadio.setOnClickListener(view -> onCloseRadioClick(view));
        if (BaseActionBarUtil.isDarkMode(this.mContext)) {
            Drawable iconTips = ImageUtil.getTintedDrawable(this.mContext, R.drawable.ic_expand_service_detail,
                mContext.getResources().getColor(R.color.white));
            closeTipsIcon.setImageDrawable(iconTips);
        } else {
            closeTipsIcon.setImageResource(R.drawable.ic_expand_service_detail);
        }
        // Passing true gives the extra description; initView passes false to get the header text.
        String mSpecInvisible = ApproachSubBusinessAdapter.getApproachContent(bean, true);
        if (TextUtils.isEmpty(mSpecInvisible)) {
            closeTipsIcon.setVisibility(View.GONE);
        } else {
            closeTipsIcon.setVisibility(View.VISIBLE);
        }
        closeTipsIcon.setOnClickListener((v -> onTipsClick(mSpecInvisible, v)));
        confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    @HAInstrumented
    public final void onIgnoreRadioClick(View view) {
        // Each radio handler checks its own button and unchecks the other by hand, keeping exactly
        // one selected, then records the choice.
        ignoreRadio.setChecked(true);
        closeRadio.setChecked(false);
        setOptionType(true);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onCloseRadioClick(View view) {
        ignoreRadio.setChecked(false);
        closeRadio.setChecked(true);
        setOptionType(false);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onTipsClick(String mSpecInvisible, View view) {
        showSpecTip(mSpecInvisible);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onConfirmClick(View view) {
        // Confirming only opens the dialog; the cache is not touched until its positive button is
        // pressed.
        showCloseDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onCloseConfirmed(DialogInterface dialogInterface, int i) {
        LogC.info(TAG, "showConfirmKeepDialog, sure");
        updateApproachCacheData();
        BcCommonNotification.getInstance().refreshNotification();
        backToMain();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public static void onKeepDialogCancel(DialogInterface dialogInterface, int i) {
        LogC.info(TAG, "showConfirmKeepDialog, cancel");
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public final void showCloseDialog() {
        HwDialogCustom hwDialogCustom = new HwDialogCustom(this);
        // Not cancelable and not dismissed by an outside touch, so the user must pick one of the
        // two buttons.
        hwDialogCustom.setCancelable(false);
        hwDialogCustom.setCanceledOnTouchOutside(false);
        hwDialogCustom.setMessage(getString(R.string.hw_other_setting_approach_notifications_close_hint));
        hwDialogCustom.setNegativeButton(R.string.hw_other_setting_close_dialog_no_close, (dialogInterface, i) -> onKeepDialogCancel(dialogInterface, i));
        hwDialogCustom.setPositiveButton(R.string.hw_other_setting_close_dialog_still_close, (dialogInterface, i) -> onCloseConfirmed(dialogInterface, i));
        hwDialogCustom.show();
    }

    /**
     * Matches on sub business and main business, like findBeacon, and updates just the first matching item.
     * The whole list is then saved and the method returns. When nothing matches, nothing is saved.
     * An empty list only logs.
     */
    public final void updateApproachCacheData() {
        LogC.info(TAG, "updateApproachCacheData is begin");
        List<OnSiteBeaconBean> cacheList = ApproachSubBusinessManager.getInstance(this).getLatestCacheData();
        if (ListUtils.isEmpty(cacheList)) {
            LogC.warn(TAG, "updateApproachCacheData, cacheList is null", false);
            return;
        }
        for (OnSiteBeaconBean item : cacheList) {
            if (item == null || !TextUtils.equals(item.getSubBusiness(), subBusiness) || item.getBeaconSwitch() == null
                || !TextUtils.equals(item.getBeaconSwitch().getBusiness(), mainBusiness)) {
                continue;
            }
            // Ignore stores a resume timestamp seven days ahead; close clears the bean's open
            // flag. Only one branch applies because optionType holds a single value.
            if (optionType == OptionTypeEnum.TYPE_IGNORE) {
                String date = getDateAfterDays(IGNORE_DAYS);
                item.setIgnoreInvisibleTime(date);
            }
            if (optionType == OptionTypeEnum.TYPE_CLOSE) {
                item.setOpen(false);
            }
            // The whole list is saved, carrying the edited bean inside it.
            ApproachSubBusinessManager.getInstance(mContext).saveCacheData(cacheList);
            return;
        }
    }

    /**
     * true selects TYPE_IGNORE and false selects TYPE_CLOSE; the radio handlers pass these values.
     */
    public final void setOptionType(boolean bool) {
        LogC.info(TAG, "updateOptionType is begin");
        if (bool) {
            optionType = OptionTypeEnum.TYPE_IGNORE;
        } else {
            optionType = OptionTypeEnum.TYPE_CLOSE;
        }
    }

    /**
     * The two actions this screen offers.
     */
    public enum OptionTypeEnum {
        TYPE_IGNORE, TYPE_CLOSE
    }
}
