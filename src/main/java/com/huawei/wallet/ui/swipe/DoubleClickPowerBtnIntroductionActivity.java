/*
 * Shows a dialog-style screen, pinned to the bottom of the display, that introduces the
 * double-press power-button shortcut and lets the user turn it on or dismiss it. onCreate inflates
 * the normal or elder layout and reads the launch intent into the jump flags. It then sizes the
 * window and fills the banner, and settles the button row once the layout has been measured.
 * onResume resizes the window again and only then makes the root view visible. The banner shows
 * built-in strings, a cached card list or a server list whose videos are downloaded first. The
 * open and cancel clicks write preferences and switch states, may route to license, login or
 * quick-swipe screens, and finish; onDestroy reports a cancel unless open was clicked.
 */
package com.huawei.wallet.ui.swipe;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.manager.DoubleClickPowerBannerVideoManager;
import com.huawei.nfc.carrera.ui.swipe.middle.QuickSwipeService;
import com.huawei.nfc.carrera.ui.swipe.view.DoublePowerBannerView;
import com.huawei.nfc.carrera.ui.swipe.view.DoubleServiceCardAdapter;
import com.huawei.nfc.carrera.util.DoubleClickGuideReportUtil;
import com.huawei.nfc.carrera.util.JumpActivityUtil;
import com.huawei.nfc.carrera.util.QuickSwipeUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.base.bi.ue.UEReportUtils;
import com.huawei.wallet.ui.setting.about.LicenseUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.spKit.SpUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.DoubleServiceCardBean;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PersonalDialogUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DoubleClickPowerBtnIntroductionActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Banner height in dp used by initContent for the swipe-setting flow in large display mode;
     * UiUtil.dp2px converts it to pixels before it is set on the banner's LinearLayout params.
     */
    public static final int MULTI_CARD_HEIGHT_DP = 360;
    public static final String LOG_TAG = "HiWallet:DoubleClickPowerBtnIntroductionActivity";
    /**
     * Banner height in dp that showServiceCards applies when buildServiceCards returns exactly one
     * card, so a lone card does not sit in the taller multi-card banner.
     */
    public static final int SINGLE_CARD_HEIGHT_DP = 290;
    public LinearLayout bottomLayoutContainer;
    public DoublePowerBannerView bannerView;
    public View rootView;
    /**
     * Raw "jump_src" extra. updateBottomForSetting compares it directly, and it is passed
     * unchanged to JumpActivityUtil.jumpToIntroductionPlain when the flow continues to the
     * introduction page.
     */
    public String jumpSrc;
    /**
     * Taken from the intent and also pushed into QuickSwipeUtil. In the swipe-setting flow a true
     * value hides the open button and leaves a single OK button.
     */
    public boolean statusDoubleClickPowerBtn;
    public HwButton knowBtn;
    public HwButton cancelBtn;
    public HwCheckBox noReminderCheckBox;
    public LinearLayout userAgreementLayout;
    public TextView userAgreementTv;
    public TextView iconNameTv;
    public TextView welcomeBottomText;
    public TextView bottomSpaceView;
    /**
     * Number of earlier cancels, read from "doubleClickPowerIntroCancelCount" in onCreate before
     * initCheckBox runs. Each cancel outside the setting flow stores this value plus one. Once it
     * is above 4, the agreement row is hidden and the next cancel counts as a no-reminder choice.
     */
    public int cancelCount;
    public boolean isFromDoubleClickPowerBtn;
    public boolean isFromSwipeSetting;
    public View dialogBottomLine;
    /**
     * Set only in the non-setting branch of initContent, so it stays false in the swipe-setting
     * flow. It decides whether the open path hands off to DoubleClickAgreeBtnBusiness.
     */
    public boolean isLoggedIn;
    public boolean isJumpToLicense;
    public boolean isJumpToSwipe;
    public boolean isJumpToLogin;
    public boolean isJumpFromMiddleActivity;
    public boolean isJumpFromQuickSwipeService;
    /**
     * Volatile because the server callback can run off the main thread. It starts true and is
     * cleared after the first server result that leads to a video download, so later results are
     * ignored.
     */
    public volatile boolean isBannerPending = true;
    /**
     * Set when the user opens the feature, either directly or after the keyguard is dismissed.
     * reportCancel reads it to skip the cancel report, and the cancel path reads it to keep the
     * ROM switch on.
     */
    public boolean isClickedOpen = false;
    /**
     * Set on a cancel click once cancelCount is above 4. The cancel path then treats that click
     * like a checked no-reminder box.
     */
    public boolean hasClickedNoRemind = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, both under LOG_TAG. A home press
     * closes the dialog, and the close then reaches reportCancel through onDestroy.
     */
    public final HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomePressed() {
            LogC.info(LOG_TAG, "click homePressed, and finish double power dialong");
            finish();
        }

        @Override
        public void onHomeLongPressed() {
            // do nothing
        }
    };
    /**
     * Registered with the same tag as the home listener. Turning the screen off finishes the
     * activity; turning it on only logs.
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOn() {
            LogC.info(LOG_TAG, "onScreenOn");
        }

        @Override
        public void onScreenOff() {
            LogC.info(LOG_TAG, "onScreenOff");
            finish();
        }
    };

    /**
     * Builds a one-element list, index 1 and an empty URL, from two local strings. initContent
     * uses it when the country code is not "CN" or the account is not a China account. Unlike
     * showServiceCards, this path does not shrink the banner height.
     */
    public static List<DoubleServiceCardBean> getDefaultServiceCards(Context context) {
        List<DoubleServiceCardBean> serviceCardDataList = new ArrayList<>();
        String title = context.getString(R.string.double_click_oversea_dialog_desc_subtitle);
        String bankStr = context.getString(com.huawei.wallet.walletmain.R.string.wt_double_click_power_btn);
        serviceCardDataList.add(new DoubleServiceCardBean(bankStr, title, "", 1));
        return serviceCardDataList;
    }

    /**
     * Each flag is true only when its extra equals one exact string. A missing or unknown extra
     * leaves the flag false. Because "jump_to" is a single string, at most one of the license,
     * login and swipe targets can be true, and the same holds for the two "jump_from" sources.
     */
    private void parseIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        statusDoubleClickPowerBtn = safeIntent.getBooleanExtra("status_double_click_power_btn", false);
        // The value stored here lasts only while the activity is in front, because onPause resets
        // it to false.
        QuickSwipeUtil.getInstance().setDoubleClickStatus(statusDoubleClickPowerBtn);
        jumpSrc = safeIntent.getStringExtra("jump_src");
        isFromDoubleClickPowerBtn = "double_click_power_btn".equals(jumpSrc);
        isFromSwipeSetting = "setting_only_wallet_nfc".equals(jumpSrc);
        String jumpTo = safeIntent.getStringExtra("jump_to");
        isJumpToLicense = "jump_to_license".equals(jumpTo);
        isJumpToLogin = "jump_to_login".equals(jumpTo);
        isJumpToSwipe = "jump_to_swipe".equals(jumpTo);
        String jumpFrom = safeIntent.getStringExtra("jump_from");
        isJumpFromMiddleActivity = "jump_from_middle_activity".equals(jumpFrom);
        isJumpFromQuickSwipeService = "jump_from_quick_swipe_service".equals(jumpFrom);
    }

    /**
     * Called only from the keyguard-dismiss callback for the login target. With the agreement
     * already accepted, it turns the switches on and continues to the introduction page. Otherwise
     * it opens the license screen first, with request code 20, and leaves the switches as they
     * are.
     */
    private void jumpToLoginPage() {
        boolean isAcceptAgreement = LicenseCommonUtil.isAcceptAgreement();
        LogC.info(LOG_TAG, "jumpToLoginPage isAcceptAgreement " + isAcceptAgreement);
        if (isAcceptAgreement) {
            // The switch and the support flag are written before the jump, so the next screen
            // already sees the feature turned on.
            PaySettingPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("sp_key_tourist_double_click_switch",
                    true);
            DoubleClickPowerBtnUtil.setSwitchStatus(DoubleClickPowerBtnIntroductionActivity.this,
                    true, true);
            UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                    .putBoolean("support_double_click_power", true);
            JumpActivityUtil.jumpToIntroductionPlain(DoubleClickPowerBtnIntroductionActivity.this, jumpSrc);
            DoubleClickGuideReportUtil.reportGuideResult("Wallet_091001", "jumpToLoginActivity");
            DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091001", "jumpToLoginActivity");
        } else {
            SwipeCardUtils.jumpToLicenseActivity(DoubleClickPowerBtnIntroductionActivity.this, 20, null);
            DoubleClickGuideReportUtil.reportGuideResult("Wallet_091001", "jumpToLicenseActivity");
            DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091001",
                    "jumpToLicenseActivity");
        }
    }

    /**
     * Runs on the thread pool from onCreate, so the three reports do not block the first frame.
     */
    private void reportIntroStep() {
        DoubleClickGuideReportUtil.reportGuideResult("Wallet_091001", "step in double click power introduction page");
        DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091001",
                "step in double click power introduction page");
        UEReportUtils.reportUeEvent(7);
    }

    /**
     * A resource boolean chooses between following the orientation of the activity underneath and
     * locking to portrait. onCreate calls this right after the window feature is requested.
     */
    private void setOrientation() {
        LogC.infoWithFlag(LOG_TAG, " setOrientation ", false);
        if (getResources().getBoolean(com.huawei.wallet.walletmain.R.bool.IsSupportOrientation)) {
            // follow the orientation of the activity behind the dialog
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            // set dialog only support portrait(竖屏)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Changes colors only in dark mode and only when rootView exists. It also needs
     * userAgreementTv and iconNameTv, which initViews looks up before calling this.
     */
    public final void setDarkBackground() {
        if (BaseActionBarUtil.isDarkMode(this) && rootView != null) {
            rootView.setBackground(getResources().getDrawable(R.drawable.double_click_intro_background_dark));
            userAgreementTv.setTextColor(getResources().getColor(R.color.doubleclick_intro_text_dark));
            iconNameTv.setTextColor(getResources().getColor(R.color.doubleclick_intro_text_dark));
        }
    }

    /**
     * Uses the cached server cards when the cache is valid and non-empty, and marks the banner as
     * cache-backed. Otherwise it shows the built-in cards through showServiceCards, which may
     * shrink the banner to the single-card height. It returns true only in the cache case.
     */
    public final boolean loadBannerCache(boolean isDataFromNet) {
        //读本地缓存
        boolean hasCache = false;
        DoubleClickPowerBannerVideoManager manager1 = new DoubleClickPowerBannerVideoManager(DoubleClickPowerBtnIntroductionActivity.this);
        if (manager1.hasValidCache() && !manager1.getCachedCardList().isEmpty()) {
            bannerView.setServiceCardDataList(manager1.getCachedCardList());
            bannerView.setHasCache(true);
            hasCache = true;
        } else {
            showServiceCards(isDataFromNet);
        }
        return hasCache;
    }

    /**
     * Removes the three "_temp" keys. This happens in onCreate, so leftovers from an earlier visit
     * do not carry over, and again on cancel. In onOpenClicked it must run after saveTempValues,
     * or the pending values would be lost before being copied.
     */
    public final void clearTempPrefs() {
        UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                .remove("personalRecommendationSwitch_temp");
        UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                .remove("switch_personal_ad_key_temp");
        UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                .remove("welcome_page_checkbox_status_temp");
    }

    /**
     * Only the power-button and swipe-setting sources are handled; any other source finishes at
     * once. Both handled sources first turn the switch and the support flag on. A logged-in
     * power-button launch then hands off to DoubleClickAgreeBtnBusiness and returns without
     * setting a result or finishing here. Every other case branches on the jump target and
     * finishes at the end.
     */
    public final void handleKnowBtnClick() {
        LogC.info(LOG_TAG, "dealKnowBtnClick");
        if (!isFromDoubleClickPowerBtn && !isFromSwipeSetting) {
            LogC.errorWithFlag(LOG_TAG, "dealKnowBtnClick not support jumpSrc", false);
            finish();
            return;
        }
        DoubleClickPowerBtnUtil.setSwitchStatus(DoubleClickPowerBtnIntroductionActivity.this, true, true);
        UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                .putBoolean("support_double_click_power", true);
        // Example: launched by the power button with an account logged in, control leaves through
        // clickAgreeButton2. The later setResult and finish in this method are skipped.
        if (isFromDoubleClickPowerBtn && isLoggedIn) {
            DoubleClickAgreeBtnBusiness agreeBtnBusiness = new DoubleClickAgreeBtnBusiness();
            agreeBtnBusiness.clickAgreeButton2(DoubleClickPowerBtnIntroductionActivity.this);
            return;
        } else if (isJumpToLogin) {
            LogC.infoWithFlag(LOG_TAG, "dealKnowBtnClick jumpToLoginActivity", false);
            JumpActivityUtil.jumpToIntroductionPlain(DoubleClickPowerBtnIntroductionActivity.this, jumpSrc);
            DoubleClickGuideReportUtil.reportGuideResult("Wallet_091001", "jumpToLoginActivity");
            DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091001", "jumpToLoginActivity");
        } else if (isJumpToSwipe) {
            LogC.infoWithFlag(LOG_TAG, "dealKnowBtnClick isJumpToSwipeActivity", false);
            DoubleClickGuideReportUtil.reportGuideResult("Wallet_091001", "isJumpToSwipeActivity");
            DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091001",
                    "isJumpToSwipeActivity");
            // For the swipe target, a caller from the middle activity receives RESULT_OK, and a
            // launch from the quick-swipe service starts that service again. Any other source only
            // logs.
            if (isJumpFromMiddleActivity) {
                setResult(Activity.RESULT_OK);
            } else if (isJumpFromQuickSwipeService) {
                Intent intent = new SafeIntent(new Intent());
                intent.setClass(getApplicationContext(), QuickSwipeService.class);
                startService(intent);
            } else {
                LogC.errorWithFlag(LOG_TAG, "dealKnowBtnClick not match ", false);
            }
        } else {
            LogC.errorWithFlag(LOG_TAG, "dealKnowBtnClick not support jumpTo type", false);
        }
        // The swipe-setting caller always gets RESULT_OK on the open path, whatever branch ran
        // above.
        if (isFromSwipeSetting) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * With payment support it returns four cards in a fixed order, with indices 1 to 4: an
     * overview card, then the bank, transit and access cards. Without payment support it returns a
     * single overview card with index 1. The agreement and health checks here are only logged and
     * do not change the list.
     */
    public final List<DoubleServiceCardBean> buildServiceCards(Context context, boolean isDataFromNet) {
        List<DoubleServiceCardBean> serviceCardDataList = new ArrayList<>();
        if (CommonUtil.isSupportPay()) {
            boolean isAcceptAgreement = LicenseCommonUtil.isAcceptAgreement();
            boolean isSupportHealth = SupportConditionManage.getInstance().isSupportHealth(context);
            LogC.info(LOG_TAG, "isSupportHealth = " + isSupportHealth + ", isAcceptAgreement = "
                    + isAcceptAgreement);
            // The overview text fills four placeholders with the bank, bus, access and car-key
            // titles in that order. The resource string must keep four slots.
            String content1 = context.getString(R.string.double_click_frist_content_4_placeholder,
                    context.getString(R.string.bank_card),
                    context.getString(R.string.bus_card),
                    context.getString(R.string.base_access_card),
                    context.getString(com.huawei.wallet.accesscard.R.string.ac_wallet_access_title_carkey));
            DoubleServiceCardBean firstServiceCard = new DoubleServiceCardBean(
                    context.getString(R.string.double_click_power_button_title),
                    content1, "", 1);
            // The bank, bus and access titles share one format string and differ only in the
            // resource name looked up through ResourceUtil.
            String bankTitle = context.getString(R.string.double_click_bank_title,
                    ResourceUtil.getResString("bank_card", context));
            DoubleServiceCardBean bankServiceCard = new DoubleServiceCardBean(
                    bankTitle,
                    context.getString(R.string.double_click_bank_card_content_new), "", 2);

            String busTitle = context.getString(R.string.double_click_bank_title,
                    ResourceUtil.getResString("bus_card", context));
            String busContent = context.getString(R.string.double_click_traffic_content,
                    ResourceUtil.getResString("hw_add_card_view_pager_title2_traffic", context));
            DoubleServiceCardBean busServiceCard = new DoubleServiceCardBean(busTitle,
                    busContent, "", 3);

            String baseCardTitle = context.getString(R.string.double_click_bank_title,
                    ResourceUtil.getResString("base_access_card", context));

            DoubleServiceCardBean baseCardServiceCard = new DoubleServiceCardBean(baseCardTitle,
                    context.getString(R.string.double_click_access_content), "", 4);

            serviceCardDataList.add(firstServiceCard);
            serviceCardDataList.add(bankServiceCard);
            serviceCardDataList.add(busServiceCard);
            serviceCardDataList.add(baseCardServiceCard);
        } else {
            // The no-payment text fills three placeholders with the bank card, ride code and
            // membership card titles.
            String content = context.getString(R.string.double_click_nopay_power_content, ResourceUtil.getResString("bank_card",
                    context), ResourceUtil.getResString("transportation_ridecode_title", context), ResourceUtil.getResString("membership_card",
                    context));
            DoubleServiceCardBean nopayServiceCard = new DoubleServiceCardBean(
                    context.getString(R.string.double_click_power_button_title),
                    content, "", 1);
            serviceCardDataList.add(nopayServiceCard);
        }
        return serviceCardDataList;
    }

    /**
     * Example: on a device without payment support, buildServiceCards returns one card, so the
     * banner is set to 290 dp in pixels. A four-card list keeps the height from the layout.
     */
    public final void showServiceCards(boolean isDataFromNet) {
        List<DoubleServiceCardBean> serviceCardDataList = buildServiceCards(this, isDataFromNet);
        bannerView.setServiceCardDataList(serviceCardDataList);
        if (serviceCardDataList.size() == 1) {
            // The cast assumes the banner sits inside a LinearLayout, as it does in both inflated
            // layouts.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
            params.height = UiUtil.dp2px(this, SINGLE_CARD_HEIGHT_DP);
            bannerView.setLayoutParams(params);
        }
    }

    /**
     * The steps run in a set order. The flag is set before handleKnowBtnClick, which may finish,
     * so that reportCancel in onDestroy sees the open. The agreement is accepted and the temp
     * values are copied and then cleared before the switch logic runs. The guide reports at the
     * end still run, because finish only schedules the close.
     */
    public final void onOpenClicked() {
        if (isFromDoubleClickPowerBtn) {
            PaySettingPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("sp_key_tourist_double_click_switch", true);
        }
        UEReportUtils.reportUeEvent(9);
        isClickedOpen = true;
        // In the setting flow a checked no-reminder box is saved here as well as in reportCancel.
        if (isFromSwipeSetting && noReminderCheckBox != null && noReminderCheckBox.isChecked()) {
            NFCPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this).saveBoolean(
                    "noReminder_nfc_to_double", true);
        }
        LicenseCommonUtil.acceptAgreement();
        saveTempValues();
        clearTempPrefs();
        handleKnowBtnClick();
        DoubleClickGuideReportUtil.reportGuideResult("Wallet_091002", "click open btn on double click power introduction page");
        DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091002",
                "click open btn on double click power introduction page");
    }

    /**
     * Uses the real display metrics, including the system bars, and returns the larger side, so
     * the result is the same in portrait and landscape. Example: a 1080 x 2340 screen gives 2340.
     * Callers scale this pixel value by a ratio.
     */
    public final int getDialogHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        LogC.debug(LOG_TAG, "getDialogHeight, height: " + displayMetrics.heightPixels
                + ", width: " + displayMetrics.widthPixels);
        return Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    /**
     * Called from onDestroy, so it covers every exit: cancel, tap outside, the home key and screen
     * off. For both supported sources it sends the cancel report only when open was never clicked.
     * In the setting flow it also saves a checked no-reminder box, whether or not open was
     * clicked.
     */
    public final void reportCancel() {
        LogC.info(LOG_TAG, "handlerCancel " + isFromDoubleClickPowerBtn);
        if (isFromDoubleClickPowerBtn) {
            if (!isClickedOpen) {
                LogC.infoWithFlag(LOG_TAG, "click cancel or other place on guide page", false);
                DoubleClickGuideReportUtil.reportGuideResult("Wallet_091003", "click cancel btn on double click power introduction page");
                DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091003",
                        "click cancel btn on double click power introduction page");
            }
        } else if (isFromSwipeSetting) {
            LogC.info(LOG_TAG, "isFromSwipeSetting " + isFromSwipeSetting);
            if (noReminderCheckBox != null && noReminderCheckBox.isChecked()) {
                NFCPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this).saveBoolean(
                        "noReminder_nfc_to_double", true);
            }
            if (!isClickedOpen) {
                LogC.infoWithFlag(LOG_TAG, "click cancel or other place on guide page", false);
                DoubleClickGuideReportUtil.reportGuideResult("Wallet_091003", "click cancel btn on double click power introduction page");
                DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091003",
                        "click cancel btn on double click power introduction page");
            }
        } else {
            LogC.errorWithFlag(LOG_TAG, "not support jumpSrc", false);
        }
    }

    /**
     * Chooses the banner content. The setting flow gets its fixed setting list. Otherwise, without
     * an accepted agreement, "CN" gets the built-in cards and other countries get the default
     * card. With the agreement accepted, a logged-out "CN" user gets cache then server, and a
     * logged-in China account uses the cache when offline or the cache or built-in cards plus a
     * server request when online. Every other case gets the default card.
     */
    public void initContent() {
        if (isFromSwipeSetting) {
            welcomeBottomText.setVisibility(View.GONE);
            bannerView.setServiceCardDataList(DoubleServiceCardAdapter.getSettingCardList(this));
            if (DisplayUtil.isLargeDisplayMode(this)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
                params.height = UiUtil.dp2px(this, MULTI_CARD_HEIGHT_DP);
                bannerView.setLayoutParams(params);
            }
        } else {
            // Recorded here for the open paths that run later.
            isLoggedIn = AccountManager.getInstance().isLogin(this);
            String countryCode = FetchCountryCodeHelp.getCountryCodeFromGrs();
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                if ("CN".equals(countryCode)) {
                    showServiceCards(false);
                } else {
                    bannerView.setServiceCardDataList(
                            getDefaultServiceCards(DoubleClickPowerBtnIntroductionActivity.this));
                }
                // While the keyguard is locked, the agreement text below the banner is hidden, and
                // initWelcomePage3 is not run.
                if (KeyguardUtil.isKeyguardLocked(getApplicationContext())) {
                    welcomeBottomText.setVisibility(View.GONE);
                } else {
                    initWelcomePage3();
                }
            } else {
                welcomeBottomText.setVisibility(View.GONE);
                if (!isLoggedIn) {
                    if ("CN".equals(countryCode)) {
                        loadBannerCache(true);
                        loadBannerFromServer();
                    } else {
                        bannerView.setServiceCardDataList(getDefaultServiceCards(DoubleClickPowerBtnIntroductionActivity.this));
                    }
                } else {
                    if (!AccountComonUtil.isChinaAccount()) {
                        bannerView.setServiceCardDataList(
                                getDefaultServiceCards(DoubleClickPowerBtnIntroductionActivity.this));
                    } else {
                        // Without a network, only local data is shown and no server request is
                        // made.
                        if (!NetworkUtil.isNetworkAvailable(DoubleClickPowerBtnIntroductionActivity.this)) {
                            loadBannerCache(false);
                        } else {
                            DoubleClickPowerBannerVideoManager manager1 =
                                    new DoubleClickPowerBannerVideoManager(
                                            DoubleClickPowerBtnIntroductionActivity.this);
                            // Unlike loadBannerCache, a valid but empty cache here leads to the
                            // built-in cards without the single-card height change, and the server
                            // is asked in every online case.
                            if (manager1.hasValidCache()) {
                                if (manager1.getCachedCardList().isEmpty()) {
                                    bannerView.setServiceCardDataList(
                                            buildServiceCards(DoubleClickPowerBtnIntroductionActivity.this, false));
                                } else {
                                    bannerView.setServiceCardDataList(manager1.getCachedCardList());
                                    bannerView.setHasCache(true);
                                }
                            } else {
                                bannerView.setServiceCardDataList(
                                        buildServiceCards(DoubleClickPowerBtnIntroductionActivity.this, false));
                            }
                            loadBannerFromServer();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs up to three times from onCreate, through the pre-draw listener and two posts, so it
     * must be repeatable. When either button's text wraps past one line, the container's children
     * are replaced by the multi-line layout. The fields are then rebound to know_btn2 and
     * cancel_btn2, which onClick also accepts.
     */
    public final void initBottomLayout() {
        if (bottomLayoutContainer != null && (knowBtn.getLineCount() > 1
                || cancelBtn.getLineCount() > 1)) {
            // Clearing first keeps a repeated call from stacking a second inflated row inside the
            // container.
            if (bottomLayoutContainer.getChildCount() > 0) {
                bottomLayoutContainer.removeAllViews();
            }
            LayoutInflater.from(this)
                    .inflate(R.layout.double_click_power_bottom_multi_line_layout, bottomLayoutContainer);
            knowBtn = bottomLayoutContainer.findViewById(R.id.know_btn2);
            cancelBtn = bottomLayoutContainer.findViewById(R.id.cancel_btn2);
        }
        updateBottomForSetting();

        // Applies the no-login label for the login target; the label assignments further down also
        // change knowBtn's text.
        if (isJumpToLogin) {
            LogC.infoWithFlag(LOG_TAG, "initBottomLayout isJumpToLoginActivity", false);
            knowBtn.setText(R.string.wt_double_click_power_btn_know_no_login);
        }

        // Example: with 5 stored cancels, the cancel button gets the no-reminder label, unless the
        // flow is swipe setting.
        if (cancelCount > 4 && !isFromSwipeSetting) {
            cancelBtn.setText(getString(R.string.wt_double_click_power_btn_no_reminder));
        }
        // Listeners are attached to whichever buttons the fields hold now, including the rebound
        // multi-line ones.
        knowBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // These labels are applied after the ones above, so on each call the open button reads
        // huaweipay_agree and cancel reads cs_cancel. In the setting flow, the next branch changes
        // cancel to wb_ok.
        cancelBtn.setText(getString(R.string.cs_cancel));
        knowBtn.setText(getString(R.string.huaweipay_agree));
        Drawable bg = ContextCompat.getDrawable(this, R.drawable.double_power_btn_bg);
        knowBtn.setBackground(bg);
        knowBtn.setTextColor(getResources().getColor(R.color.gesture_point_light));

        if (isFromSwipeSetting) {
            cancelBtn.setText(getString(R.string.wb_ok));
        }
    }

    /**
     * The box always starts unchecked. The agreement row is hidden after more than four cancels or
     * in the setting flow. cancelCount must already be read, which onCreate does just before
     * calling this.
     */
    public final void initCheckBox() {
        userAgreementLayout = findViewById(R.id.user_agreement);
        noReminderCheckBox = findViewById(R.id.no_reminder_check_btn);
        noReminderCheckBox.setChecked(false);
        if (cancelCount > 4 || isFromSwipeSetting) {
            userAgreementLayout.setVisibility(View.GONE);
        } else {
            userAgreementLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the license text below the banner according to region. The China service area or ROM
     * gets the license text, quoted when the language is not Chinese. Other regions that pass the
     * isInAalaCountry check get the agreement and privacy text. Line spacing is then adjusted by
     * language, and one operation center gets a smaller font and its own privacy text.
     */
    public void initWelcomePage3() {
        if (LicenseCommonUtil.isChinaServiceArea(this) || PhoneDeviceUtil.isChinaRom()) {
            LogC.info(LOG_TAG, "initWelcomePage(): is domestic scene");
            if (LanguageUtil.isChineseLanguage() || LanguageUtil.isTraditionalChinese()) {
                LicenseUtil.setLicenseText(this, welcomeBottomText,
                        getString(R.string.licese_dialog_agree));
            } else {
                LicenseUtil.setLicenseText(this, welcomeBottomText,
                        "\"" + getString(R.string.licese_dialog_agree) + "\"");

            }
        } else if (LicenseCommonUtil.isInAalaCountry()) {
            LogC.info(LOG_TAG, "initOverseasWelcomePage(): isHongKongOperationCenter is true");

            LicenseCommonUtil.setAgreementAndPrivacyText(this, welcomeBottomText,
                    getString(R.string.licese_dialog_agree),
                    false);
        }
        String currentLanguage = LanguageUtil.getCurrentLanguage();
        LogC.info(LOG_TAG, "initWelcomePage currentLanguage : " + currentLanguage);
        int extraSpacing = getResources().getDimensionPixelSize(R.dimen.margin_s);
        // Any language code containing "bo" gets extra spacing equal to the margin_s dimension.
        // All other languages reset the extra spacing to zero.
        if (!TextUtils.isEmpty(currentLanguage) && currentLanguage.contains("bo")) {
            welcomeBottomText.setLineSpacing(extraSpacing, 1.0f);
        } else {
            welcomeBottomText.setLineSpacing(0, 1.0f);
        }
        boolean isAspigelOperationCenter = LicenseCommonUtil.isAspigelOperationCenter();
        if (isAspigelOperationCenter) {
            // need set the size to 13sp
            LogC.infoWithFlag(LOG_TAG, "onCreateView isAspigelOperationCenter", false);
            welcomeBottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            // need set the top margin to 0dp
            ViewGroup.LayoutParams lp = welcomeBottomText.getLayoutParams();
            // The top margin can only be cleared when the text sits in a LinearLayout; with other
            // parent params only the text size changes.
            if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).topMargin = 0;
                welcomeBottomText.setLayoutParams(lp);
            }
            // This replaces the license text set earlier in this method with the privacy text.
            setRussiaPrivacyText();
        }
    }

    /**
     * Looks up the views that setDarkBackground and initContent need, then sizes the window. A
     * phone in portrait gets 0.9 of the long side in elder mode. It gets 0.8, or 0.85 on a
     * foldable, when the agreement is not accepted and the keyguard is unlocked, and 0.7
     * otherwise. A pad or landscape device gets full height. Example: a long side of 2400 px,
     * agreement pending and unlocked on a non-foldable phone gives 1920 px.
     */
    public final void initViews() {
        dialogBottomLine = findViewById(R.id.dialog_bottom_line);
        userAgreementTv = findViewById(R.id.user_agreement_tv);
        bannerView = findViewById(R.id.power_banner_view);
        iconNameTv = findViewById(R.id.tv_icon_name);
        // set view params
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Despite its name, this holds pixels from getDialogHeight, not dp.
        int heightDp = getDialogHeight();
        boolean isSupportPad = UiUtil.isPad(this);
        boolean isSupportLandscape = UiUtil.isLandscape(this);
        if (!isSupportPad && !isSupportLandscape) {
            if (ElderModeUtil.isElderMode()) {
                params.height = (int) (heightDp * 0.9f);
            } else if (!LicenseCommonUtil.isAcceptAgreement() && (LicenseCommonUtil.isAcceptAgreement() || !KeyguardUtil.isKeyguardLocked(getApplicationContext()))){
                if (!PhoneDeviceUtil.isFoldableDevice()) {
                    params.height = (int) (heightDp * 0.8f);
                } else {
                    params.height = (int) (heightDp * 0.85f);
                }
            } else {
                params.height = (int) (heightDp * 0.7f);
            }
        } else {
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        // Wide screens get half the screen width. Example: a 1920 px height becomes 1440 px.
        if (UiUtil.isWideScreen()) {
            params.width = (int) (UiUtil.getScreenWidth(this) / 2.0f);
            params.height =
                    (int) (params.height * 0.75f);
        }
        getWindow().setAttributes(params);
        // Bottom gravity together with the side and bottom decor padding makes the window float 12
        // dp from the edges and 16 dp above the bottom.
        getWindow().setGravity(Gravity.BOTTOM);

        int paddingLeft = UiUtil.dp2px(this, 12);
        int paddingBottom = UiUtil.dp2px(this, 16);
        getWindow().getDecorView().setPadding(paddingLeft, 0, paddingLeft, paddingBottom);

        // set the background and text color
        setDarkBackground();
        // initContent runs last because it needs bannerView and welcomeBottomText, and the flags
        // from parseIntent.
        initContent();
    }

    /**
     * Copies each of the three "_temp" preferences to its real key, but only if the temp key
     * exists. An absent key leaves the real value untouched. onOpenClicked calls this right before
     * clearTempPrefs removes the temp keys.
     */
    public final void saveTempValues() {
        if (UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                .contains("personalRecommendationSwitch_temp")) {
            boolean value = UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                    .getBoolean("personalRecommendationSwitch_temp", true);
            UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                    .putBoolean("personalRecommendationSwitch", value);
        }
        if (UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                .contains("switch_personal_ad_key_temp")) {
            // The value is captured in a final local because the login call is asynchronous.
            // clearTempPrefs removes the temp key before the callback can run.
            final boolean agreeStatus = UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                    .getBoolean("switch_personal_ad_key_temp", true);
            // Both the success and the error callback write the same flag, so the choice is stored
            // whatever the login result.
            AccountManager.getInstance().loginHWAccountInternal(DoubleClickPowerBtnIntroductionActivity.this,
                    new AccountLoginCallback() {
                        @Override
                        public void onLoginSuccess(AccountInfo accountInfo) {
                            LogC.infoWithFlag(LOG_TAG, "saveTempValueAddedServiceSwitch onLoginSuccess", false);
                            PersonalDialogUtil.setAdKeyFlagInSpWithUid("switch_personal_ad_key",
                                    agreeStatus);
                        }

                        @Override
                        public void onLoginError(int errCode) {
                            LogC.errorWithFlag(LOG_TAG, "saveTempValueAddedServiceSwitch onLoginError", false);
                            PersonalDialogUtil.setAdKeyFlagInSpWithUid("switch_personal_ad_key",
                                    agreeStatus);
                        }
                    },
                    true, false);
        }
        if (UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                .contains("welcome_page_checkbox_status_temp")) {
            boolean status = UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                    .getBoolean("welcome_page_checkbox_status_temp", true);
            UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this)
                    .putBoolean("welcome_page_checkbox_status", status);
            // select_in_added_service_switch of welcome page to true when agree in double click page
            UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this).putBoolean(
                    "select_in_added_service_switch", true);
        }
    }

    /**
     * Called on every onResume. Pad, landscape and elder mode keep the size set in initViews and
     * only show the root view. Otherwise the work is posted to bottomSpaceView so that its height
     * is measured before the window is resized. The root view, invisible since onCreate, is shown
     * only after the new size is applied.
     */
    public final void adjustWindowHeight() {
        boolean isSupportPad = UiUtil.isPad(this);
        boolean isSupportLandscape = UiUtil.isLandscape(this);
        if (isSupportPad || isSupportLandscape || ElderModeUtil.isElderMode()) {
            rootView.setVisibility(View.VISIBLE);
            return;
        }
        bottomSpaceView.post(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                int heightDp = getDialogHeight();
                // A spacer taller than 60 pixels selects the shorter ratios. Example: an 80 px
                // spacer, with the agreement accepted, gives 0.63 of the long side, or 1512 px
                // when that side is 2400 px.
                if (bottomSpaceView.getHeight() > 60) {
                    // The tall 0.8 or 0.79 ratio needs all three: agreement not accepted, no
                    // special phone state and an unlocked keyguard. Any other combination gets
                    // 0.63.
                    if (!LicenseCommonUtil.isAcceptAgreement() && !WalletPhoneStateUtil.isSpecialPhoneState()
                            && !KeyguardUtil.isKeyguardLocked(getApplicationContext())) {
                        if (!PhoneDeviceUtil.isFoldableDevice()) {
                            params.height = (int) (heightDp * 0.8f);
                        } else {
                            params.height = (int) (heightDp * 0.79f);
                        }
                    } else {
                        params.height = (int) (heightDp * 0.63f);
                    }
                } else {
                    // With a short spacer, a special phone state gets 0.63 when the agreement is
                    // accepted or the keyguard is locked, and 0.79 otherwise. A normal state gets
                    // 0.8 or 0.65 under the same test.
                    if (WalletPhoneStateUtil.isSpecialPhoneState()) {
                        if (LicenseCommonUtil.isAcceptAgreement() || KeyguardUtil.isKeyguardLocked(getApplicationContext())) {
                            params.height = (int) (heightDp * 0.63f);
                        } else {
                            params.height = (int) (heightDp * 0.79f);
                        }
                    } else {
                        if (!LicenseCommonUtil.isAcceptAgreement() && !KeyguardUtil.isKeyguardLocked(getApplicationContext())) {
                            if (!PhoneDeviceUtil.isFoldableDevice()) {
                                params.height = (int) (heightDp * 0.8f);
                            } else {
                                params.height = (int) (heightDp * 0.8f);
                            }
                        } else {
                            params.height = (int) (heightDp * 0.65f);
                        }
                    }
                }
                // The width is reset before the wide-screen check, so a repeated onResume
                // recomputes half the width from the screen, not from the previous value.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                if (UiUtil.isWideScreen()) {
                    params.width = (int) (UiUtil.getScreenWidth(DoubleClickPowerBtnIntroductionActivity.this) / 2.0f);
                    params.height =
                            (int) (params.height * 0.75f);
                }
                getWindow().setAttributes(params);
                rootView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds a spannable from two named string resources and applies spans to the clickable part.
     * It then sets the agreement span with the wallet privacy title. LocalLinkMovementMethod is
     * set so taps on the clickable spans reach them.
     */
    public final void setRussiaPrivacyText() {
        String agreementClickTxt =
                ResourceUtil.getStringByName("dialog_hwpay_wallet_license_russia_privacy_click_text");
        String agreementTextStr =
                ResourceUtil.getStringByName("dialog_hwpay_wallet_license_russia_privacy_text");
        SpannableString agreementText = new SpannableString(agreementTextStr);
        SpanUtil.applySpans(agreementText, agreementClickTxt);
        LicenseCommonUtil.setAgreementSpanWithTitle(agreementText, this, 10005,
                agreementClickTxt, getString(R.string.huawei_wallet_and_private_policy_statement));
        welcomeBottomText.setMovementMethod(LocalLinkMovementMethod.getInstance());
        welcomeBottomText.setText(agreementText);
        // A large system font scale would overflow this text, so it is fixed at 10 dp, which
        // ignores the font scale.
        if (ElderModeUtil.isLargeFontScale()) {
            welcomeBottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        }
    }

    /**
     * Applies only to the swipe-setting source, which matches the isFromSwipeSetting test. When
     * the feature is already on, the open button and the divider are hidden and cancel becomes OK.
     * Otherwise the buttons offer open now and not now.
     */
    public final void updateBottomForSetting() {
        if ("setting_only_wallet_nfc".equals(jumpSrc)) {
            userAgreementLayout.setVisibility(View.GONE);
            if (statusDoubleClickPowerBtn) {
                knowBtn.setVisibility(View.GONE);
                if (dialogBottomLine != null) {
                    dialogBottomLine.setVisibility(View.GONE);
                }
                cancelBtn.setText(getString(R.string.wb_ok));
            } else {
                knowBtn.setText(getString(R.string.wb_operation_open_now_global));
                cancelBtn.setText(getString(R.string.swipe_not_now_do));
            }
        }
    }

    /**
     * Clears the stored preferences through SpUtil when the app version differs from the last
     * recorded one. Example: the first run reads the default 0, which differs from any real
     * version, so it cleans. The cloud flag is read before the clean and written back afterwards.
     * The no-reminder flag is written after the clean, so both survive it.
     */
    public final void cleanSpAndSaveVersion() {
        BaseSharedPreferences prefs = UserCenterPreferences.getInstance(this);
        int versionCode = PackageUtil.getVersionCode(this);
        int lastVersion = prefs.getInt("main_entered_version_code", 0);
        SpUtil spUtil = new SpUtil(this);
        boolean isNeedToCloud = UserCenterPreferences.getInstance(this).getBoolean("double_tap_need_set_to_cloud",
                false);
        if (versionCode != lastVersion) {
            LogC.info(LOG_TAG, "clean sp curVer = " + versionCode + " last ver = " + lastVersion);
            spUtil.cleanSp();
        }
        prefs.putInt("main_entered_version_code", versionCode);
        UserCenterPreferences.getInstance(this).putBoolean("doubleClickPowerNoMinder", true);
        // true is set need set toCloud
        if (isNeedToCloud) {
            UserCenterPreferences.getInstance(this).putBoolean("double_tap_need_set_to_cloud", true);
        }
    }

    /**
     * Requests the banner cards through the ServiceCard component. Errors are only logged, and the
     * banner keeps its current cards. A null result, or any result after the first accepted one,
     * is ignored. The rest parses, filters and prunes the list, then downloads each card's video.
     * The download listener swaps the new cards into the banner on the UI thread.
     */
    public void loadBannerFromServer() {
        IServiceCard serviceCard =
                ComponentRepository.b().lookup("ServiceCard").b(
                        IServiceCard.class);
        serviceCard.getServiceCardData(this, "double_power_card_banner", null,
                new IServiceCardCallBack<List<String>>() {
                    @Override
                    public void onError(String errorCode) {
                        LogC.errorWithFlag(LOG_TAG, "getHeaderData call fail errorCode = " + errorCode, false);
                    }

                    @Override
                    public void onSuccess(List<String> resultMap) {
                        LogC.infoWithFlag(LOG_TAG, "getHeaderData call Success", false);
                        if (resultMap == null || !isBannerPending) {
                            return;
                        }
                        DoubleServiceCardAdapter serviceCardAdapter = new DoubleServiceCardAdapter(DoubleClickPowerBtnIntroductionActivity.this);
                        // The double cast goes through List<?> because getDataFromJson returns a
                        // list of a different declared element type. The elements are used as
                        // DoubleServiceCardBean without a check.
                        List<DoubleServiceCardBean> beanList = (List<DoubleServiceCardBean>) (List<?>) serviceCardAdapter.getDataFromJson(DoubleClickPowerBtnIntroductionActivity.this, resultMap);
                        if (beanList.isEmpty()) {
                            return;
                        }
                        LogC.infoWithFlag(LOG_TAG, "beanList:" + beanList.size(), false);
                        final List<DoubleServiceCardBean> serviceCardBeanList = DoubleServiceCardAdapter.filterServiceCards(beanList);
                        LogC.infoWithFlag(LOG_TAG, "serviceCardBeanList:" + serviceCardBeanList.size(), false);
                        if (serviceCardBeanList.isEmpty()) {
                            return;
                        }

                        // Removal goes through the iterator, so the list can shrink while it is
                        // walked without a ConcurrentModificationException. Index 11 is always
                        // dropped, and indices 5 and 10 only when health support is missing.
                        Iterator<DoubleServiceCardBean> iterator = serviceCardBeanList.iterator();
                        while (iterator.hasNext()) {
                            DoubleServiceCardBean single = iterator.next();
                            if (single.getIndex() == 11) {
                                iterator.remove();
                            } else if ((single.getIndex() == 5 || single.getIndex() == 10)
                                    && !SupportConditionManage.getInstance().isSupportHealth(DoubleClickPowerBtnIntroductionActivity.this)) { // 不支持华为健康，移除健康卡和健康码
                                LogC.info(LOG_TAG, "health_code is not support and remove");
                                iterator.remove();
                            }
                        }

                        List<String> serviceCardList = new ArrayList<>();
                        final boolean isDarkBackground = BaseActionBarUtil.isDarkMode(DoubleClickPowerBtnIntroductionActivity.this);
                        // The URL list lines up with serviceCardBeanList position by position,
                        // taking the dark-mode URL when the theme is dark at the moment the result
                        // arrives.
                        for (int index = 0; index < serviceCardBeanList.size(); index++) {
                            DoubleServiceCardBean bean = serviceCardBeanList.get(index);
                            if (!isDarkBackground) {
                                serviceCardList.add(bean.getUrlAddress());
                            } else {
                                serviceCardList.add(bean.getDarkUrlAddress());
                            }
                        }
                        DoubleClickPowerBannerVideoManager manager = new DoubleClickPowerBannerVideoManager(DoubleClickPowerBtnIntroductionActivity.this);
                        manager.downloadVideos(serviceCardList, serviceCardBeanList);
                        manager.setOnDownLoadListener(new DoubleClickPowerBannerVideoManager.OnDownLoadListener() {
                            @Override
                            public void result() {
                                LogC.infoWithFlag(LOG_TAG, "result runOnUIThread", false);
                                // The listener can fire off the main thread, so the banner update
                                // is posted to the UI thread.
                                UIUtil.runOnUiThread(() -> bannerView.setUpdateCard(serviceCardBeanList));
                            }
                        });
                        // Cleared only after the download starts. Empty parse or filter results
                        // return earlier and leave later server results eligible.
                        isBannerPending = false;
                    }
                });
    }

    /**
     * Ignores repeated taps on the same view; the instrumentation call still records the click.
     * The open button either goes straight to onOpenClicked or, for a power-button launch with a
     * jump target while locked, dismisses the keyguard first and continues in
     * SwipeKeyguardDismissCallBack. The cancel button records the choice, clears the temp
     * preferences and finishes.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        LogC.info(LOG_TAG, "onClick, isFromDoubleClickPowerBtn: " + isFromDoubleClickPowerBtn);
        int viewId = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(viewId)) {
            LogC.infoWithFlag(LOG_TAG, "onClick is double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (viewId == R.id.know_btn || viewId == R.id.know_btn2) {
            LogC.infoWithFlag(LOG_TAG, "onClick open now", false);
            if (isFromDoubleClickPowerBtn && (isJumpToLicense || isJumpToSwipe || isJumpToLogin)) {
                if (KeyguardUtil.isKeyguardLocked(this)) {
                    // The current lock state is stored in ScreenUtil before the dismiss request.
                    ScreenUtil.setKeyguardLocked(KeyguardUtil.isKeyguardLocked(getApplicationContext()));
                    ScreenUtil.dismissKeyguard(this, new SwipeKeyguardDismissCallBack());
                } else {
                    onOpenClicked();
                }
            } else {
                onOpenClicked();
            }
        } else if (viewId == R.id.cancel_btn || viewId == R.id.cancel_btn2) {
            LogC.infoWithFlag(LOG_TAG, "onClick cancel", false);
            if (isFromDoubleClickPowerBtn) {
                PaySettingPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("sp_key_tourist_double_click_switch",
                        false);
            }
            UEReportUtils.reportUeEvent(8);
            if (DoubleClickPowerBtnIntroductionActivity.this.isFromSwipeSetting) {
                setResult(Activity.RESULT_OK);
            } else {
                // Example: with 5 earlier cancels, this click sets hasClickedNoRemind and stores
                // 6. The power-button path then turns the feature off as if the box were checked.
                if (cancelCount > 4) {
                    hasClickedNoRemind = true;
                }
                // The incremented count is stored for every non-setting cancel, including launches
                // that did not come from the power button.
                UserCenterPreferences.getInstance(DoubleClickPowerBtnIntroductionActivity.this).putInt(
                        "doubleClickPowerIntroCancelCount", (cancelCount + 1));
                if (isFromDoubleClickPowerBtn) {
                    if (noReminderCheckBox != null && noReminderCheckBox.isChecked()
                            || hasClickedNoRemind) {
                        LogC.infoWithFlag(LOG_TAG, "close double click power rom and ui button function"
                                + ", isClickedOpen " + isClickedOpen, false);
                        // The ROM switch is turned off only if open was not clicked earlier in
                        // this session. The preference cleanup and the report run either way.
                        if (!isClickedOpen) {
                            DoubleClickPowerBtnUtil.setRomDoubleClickSwitch(DoubleClickPowerBtnIntroductionActivity.this,
                                    false);
                        }
                        cleanSpAndSaveVersion();
                        DoubleClickGuideReportUtil.reportGuideResult("Wallet_091004", "choose not minder on double click power introduction page");
                        DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091004",
                                "choose not minder on double click power introduction page");
                    } else {
                        LogC.infoWithFlag(LOG_TAG, "noReminder is null or is not checked", false);

                    }
                }
            }
            clearTempPrefs();
            finish();
        } else {
            LogC.errorWithFlag(LOG_TAG, "onClick else", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The order matters. The root view stays invisible until adjustWindowHeight shows it, and
     * parseIntent must run before initViews because initContent reads the flags. The buttons are
     * looked up after initViews, and cancelCount is read before initCheckBox. Tapping outside
     * finishes the activity, and that still reaches reportCancel through onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOrientation();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (ElderModeUtil.isElderMode()) {
            rootView = inflater.inflate(R.layout.activity_elder_double_click_power_btn_introduction,
                    null);
        } else {
            rootView = inflater.inflate(R.layout.activity_double_click_power_btn_introduction, null);
        }
        setContentView(rootView);
        welcomeBottomText = findViewById(R.id.welcome_bottom_text);
        bottomSpaceView = findViewById(R.id.bottom_space_view);
        rootView.setVisibility(View.INVISIBLE);
        parseIntent();
        initViews();
        setFinishOnTouchOutside(true);
        bottomLayoutContainer = findViewById(R.id.bottom_layout_container);
        knowBtn = findViewById(R.id.know_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        cancelCount = (UserCenterPreferences.getInstance(this)).getInt(
                "doubleClickPowerIntroCancelCount", 0);
        initCheckBox();
        KeyguardUtil.showWhenLocked(this);
        // The pre-draw listener removes itself after the first pass. The two button posts run
        // after layout, when getLineCount reflects the real wrapping, so initBottomLayout sees
        // measured text at least once.
        rootView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        initBottomLayout();
                        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

        knowBtn.post(new Runnable() {
            @Override
            public void run() {
                initBottomLayout();
            }
        });
        cancelBtn.post(new Runnable() {
            @Override
            public void run() {
                initBottomLayout();
            }
        });

        // Temp values left by an earlier visit are dropped before the user can act on this screen.
        clearTempPrefs();
        SystemBroadcastManager.registerHomeListener(LOG_TAG, homePressedListener);
        SystemBroadcastManager.registerScreenListener(LOG_TAG, screenListener);
        // Request code 10010 and the "onCreate_report" tag identify this task in the thread pool.
        ThreadPoolFactory.execute(10010, LOG_TAG, "onCreate_report",
                () -> reportIntroStep());
    }

    /**
     * reportCancel runs before the listeners are unregistered, so every close path is reported
     * once here.
     */
    @Override
    public void onDestroy() {
        LogC.infoWithFlag(LOG_TAG, "onDestroy", false);
        reportCancel();
        SystemBroadcastManager.unregisterHomeListener(LOG_TAG, homePressedListener);
        SystemBroadcastManager.unregisterScreenListener(LOG_TAG, screenListener);
        super.onDestroy();
    }

    /**
     * Sends the exit-window report whenever the window detaches, separately from the cancel report
     * in onDestroy.
     */
    @Override
    public void onDetachedFromWindow() {
        LogC.infoWithFlag(LOG_TAG, "onDestroy", false);
        super.onDetachedFromWindow();
        DoubleClickGuideReportUtil.reportGuideResult("Wallet_091005", "exit window");
        DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091005", "exit window");
    }

    /**
     * Resets the double-click status that parseIntent set and pauses the banner, so no video plays
     * while the screen is not in front.
     */
    @Override
    public void onPause() {
        LogC.info(LOG_TAG, "onPause");
        super.onPause();
        QuickSwipeUtil.getInstance().setDoubleClickStatus(false);
        if (bannerView != null) {
            bannerView.pauseBanner();
        }
    }

    /**
     * Each resume restarts the banner and resizes the window, which also makes the root view
     * visible.
     */
    @Override
    public void onResume() {
        LogC.info(LOG_TAG, "onResume");
        super.onResume();
        if (bannerView != null) {
            bannerView.resumeBanner();
        }
        adjustWindowHeight();
    }

    @Override
    public void onStart() {
        LogC.infoWithFlag(LOG_TAG, "onStart", false);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.infoWithFlag(LOG_TAG, "onStop", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogC.infoWithFlag(LOG_TAG, "onWindowFocusChanged:" + hasFocus, false);
    }

    /**
     * Continues the open path after the keyguard is unlocked. Error and cancel only log and leave
     * the dialog open. Success marks the open and reports it. The license target then opens the
     * license screen with request code 19, and the swipe target turns the switch on. The login
     * target runs jumpToLoginPage. Each case finishes, except a logged-in swipe, which hands off
     * to DoubleClickAgreeBtnBusiness and returns.
     */
    public class SwipeKeyguardDismissCallBack extends KeyguardManager.KeyguardDismissCallback {
        private SwipeKeyguardDismissCallBack() {
        }

        @Override
        public void onDismissError() {
            LogC.info(LOG_TAG, "onDismissError");
        }

        @Override
        public void onDismissSucceeded() {
            LogC.info(LOG_TAG, "onDismissSucceeded.");
            UEReportUtils.reportUeEvent(9);
            isClickedOpen = true;
            DoubleClickGuideReportUtil.reportGuideResult("Wallet_091002", "click open btn on double click power introduction page");
            DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091002",
                    "click open btn on double click power introduction page");

            if (isJumpToLicense) {
                LogC.info(LOG_TAG, "onDismissSucceeded isJumpToLicenseActivity");
                SwipeCardUtils.jumpToLicenseActivity(DoubleClickPowerBtnIntroductionActivity.this, 19, null);
                DoubleClickGuideReportUtil.reportGuideResult("Wallet_091001", "jumpToLicenseActivity");
                DoubleClickGuideReportUtil.reportGuideEvent(DoubleClickPowerBtnIntroductionActivity.this, "Wallet_091001",
                        "jumpToLicenseActivity");

            } else if (isJumpToSwipe) {
                LogC.info(LOG_TAG, "onDismissSucceeded isJumpToSwipeActivity");
                DoubleClickPowerBtnUtil.setSwitchStatus(DoubleClickPowerBtnIntroductionActivity.this, true, true);
                UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("support_double_click_power", true);
                // This path comes from a power-button launch, so initContent ran its non-setting
                // branch and isLoggedIn holds the real login state.
                if (isLoggedIn) {
                    DoubleClickAgreeBtnBusiness agreeBtnBusiness = new DoubleClickAgreeBtnBusiness();
                    agreeBtnBusiness.clickAgreeButton2(DoubleClickPowerBtnIntroductionActivity.this);
                    return;
                } else {
                    LogC.info(LOG_TAG, "isJumpToSwipeActivity not login.");
                }
            } else if (isJumpToLogin) {
                LogC.info(LOG_TAG, "onDismissSucceeded isJumpToLoginActivity, jump to LicenseActivity first.");
                jumpToLoginPage();
            } else {
                LogC.info(LOG_TAG, "onDismissSucceeded, do nothing.");
            }
            finish();
        }

        @Override
        public void onDismissCancelled() {
            LogC.info(LOG_TAG, "onDismissCancelled");
        }
    }
}
