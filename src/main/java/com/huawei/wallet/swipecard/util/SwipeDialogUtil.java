/*
 * Static helpers for the card swipe screen. They build its convenience popup menu and bank card
 * menu items, show its dialogs, and run the flow that offers to swap fingerprint quick pay for
 * double-click power quick pay. State is shared through static fields: convenientMenu is created
 * by initConvenientMenu, and the menu methods check it for null until releaseConvenientMenu drops
 * it, while cardDialog and showingDialogType track the single card dialog. The fingerprint flow
 * goes from checkShowResetPowerOnSwipeFPDialog to the tip dialog, then resetPowerOnSwipeFP and
 * closeFingerprintQuickPay, then checkDoubleClickQuickPay and its dialog, with the counter and tip
 * times kept in preferences. Many public methods are thin aliases that delegate to one of these.
 */
package com.huawei.wallet.swipecard.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeQrCodeManager;
import com.huawei.nfc.carrera.util.JumpActivityUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.receivecode.code.presenter.impl.ReceiveCodeClickPresenterImpl;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialGetDicDataUtil;
import com.huawei.wallet.common.servicecard.business.badge.BadgeServiceCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.badge.WalletBadgeBean;
import com.huawei.wallet.customview.badge.WalletBadgeView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.beswept.util.BeSweptUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionRestrictedFeedbackUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.impl.SetSafetyLockPresenterImpl;
import com.huawei.wallet.nfc.bankcard.safetylock.reponse.QrcodeSetSafetyLockResponse;
import com.huawei.wallet.nfc.bankcard.safetylock.view.ISetSafetyLockView;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.SwipeCardCloudRes;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class SwipeDialogUtil {
    /**
     * Click type codes passed to SwipeHianalyticsUtil.reportSettingClick and, for some clicks,
     * echoed in the wallet_swipecard_convenientSetting_click event as "type: N"; the codes
     * declared further down belong to the same set.
     */
    public static final String CLICK_TYPE_ELEVEN = "11";
    public static final String CLICK_TYPE_HOME = "12";
    public static final int NUM_TWO = 2;
    public static final int NUM_THREE = 3;
    /**
     * UserCenterPreferences key holding the epoch-millisecond time the fingerprint quick pay tip
     * was last shown or suppressed; 0 means no interval limit applies, and resetPowerOnSwipeFP
     * writes 0 here.
     */
    public static final String KEY_FP_TIP_LAST_TIME = "swipecard_fingerprint_tip_last_time";
    /**
     * UserCenterPreferences key for the minimum gap between two tips, read in minutes and
     * multiplied by 60000 to compare with elapsed milliseconds.
     */
    public static final String KEY_FP_TIP_CHECK_INTERVAL = "swipecard_fingerprint_tip_check_interval";
    public static final String KEY_PAY_PASS_VERIFY_NEEDED = "is_pay_pass_verify_needed";
    /**
     * Intent extra set to true when jumpToAddCard launches the add card screen.
     */
    public static final String KEY_NEED_QUERY_CONTROL = "isNeedQueryControl";
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public static final String MAIN_ACTIVITY = "com.huawei.wallet.view.MainActivity";
    public static final String SWIPE_HEAD_ADD_ENTRANCE = "swipe_head_add_entrance";
    public static final String SWIPE_RECOMMEND_CARD = "swipe_recommend_card";
    /**
     * True from the moment onMenuViewClick shows the convenience menu until the menu's dismiss
     * listener resets it through setMenuShown(false).
     */
    public static boolean menuShown;
    /**
     * Which verify flow onVerifySwitchClick last started: 1 when turning payment verification on,
     * 2 when turning it off with a system screen lock set.
     */
    public static int savedVerifyType;
    public static final String KEY_SYS_LOCK_ENABLE_LAST_TIME = "is_sys_lock_enable_last_time";
    // Default interval between fingerprint quick pay tips, in minutes (one week)
    public static final int DEFAULT_CHECK_INTERVAL_MINUTES = 10080;
    public static final String TAG = "SwipeDialogUtil";
    /**
     * Set to true by resetPowerOnSwipeFP once the user chooses to close fingerprint quick pay;
     * volatile so a write on one thread is seen by reads on another.
     */
    public static volatile boolean fpQuickPayReset;
    /**
     * The swipe screen's convenience popup menu, shared by every menu method here; null until
     * initConvenientMenu creates it with an available account, and again after
     * releaseConvenientMenu.
     */
    public static PopupMenu convenientMenu;
    public static final String CLICK_TYPE_MENU = "0";
    public static final String CLICK_TYPE_SETTING = "1";
    public static final String CLICK_TYPE_OTHER = "3";
    public static final String CLICK_TYPE_REFRESH = "4";
    public static final String CLICK_TYPE_PAUSE = "5";
    public static final String CLICK_TYPE_VERIFY_SWITCH = "6";
    public static final String CLICK_TYPE_EMV = "7";
    public static final String CLICK_TYPE_ADD_CARD = "8";
    public static final String CLICK_TYPE_FEEDBACK = "10";

    /**
     * Opens the add card screen in the caller's own package with query control requested. When
     * started from an Activity, the BI info read from that activity's intent is tagged with the
     * caller's simple class name and forwarded. The jump source also goes to ConvergenceManager
     * before launch, and the click is reported as add card, type 8.
     */
    public static void jumpToAddCard(Context ctx, String jumpSource) {
        Intent intent = new Intent();
        intent.setClassName(ctx.getPackageName(), "com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity");
        intent.putExtra(KEY_NEED_QUERY_CONTROL, true);
        if (ctx instanceof Activity) {
            CardBiInfo biInfo = CardBiInfo.getCardBiInfo(((Activity) ctx).getIntent(), 21);
            biInfo.setJumpScr(jumpSource);
            biInfo.setJumpScr(ctx.getClass().getSimpleName());
            intent.putExtra("key_bi_info", biInfo);
        }
        intent.putExtra("extra_jump_source", jumpSource);
        ConvergenceManager.getInstance().setJumpSource(jumpSource);
        SafeStartActivityUtil.startActivity(ctx, intent);
        SwipeHianalyticsUtil.reportSettingClick(ctx, CLICK_TYPE_ADD_CARD);
        ReportUtil.event("wallet_swipecard_convenientSetting_click").content("type: 8").report();
    }

    /**
     * Shows the network error message with a single OK button that only dismisses it, and outside
     * touches do not close it. A null or finishing activity gets no dialog, only an error log.
     */
    public static void showNoNetworkDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            HwDialogInterface mDialog = WidgetBuilder.createDialog(activity);
            mDialog.setMessage(ResourceUtil.getStringByName("transportation_toast_request_net_error"));
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setPositiveButton(R.string.wb_ok, (dialog, which) -> onNoNetworkOkClick(dialog, which));
            mDialog.show();
            return;
        }
        LogC.error(TAG, "showNoNetworkDialog and activity is null.", false);
    }

    /**
     * Fills the body of the double-click quick pay dialog. Without a valid license or a supported
     * account it is a plain text message. Otherwise a custom view pairs a guide image, chosen for
     * the dark or light theme and loaded by Glide, with a tip text.
     */
    public static void setDoubleClickGuideContent(HwDialogInterface alertDialog, Activity activity) {
        if (!LicenseCommonUtil.isLicenseValid() || !AccountManager.getInstance().isAccountSupported(activity)) {
            alertDialog.setMessage(R.string.swipecard_doubleclick_quickpay_tip_v2_global);
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_swipe_card_double_click_guide, null);
        ImageView diclickImg = (ImageView) view.findViewById(R.id.double_click_img);
        TextView doubleClickTip = (TextView) view.findViewById(R.id.double_click_text);
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide go on and set the drawable on the target itself.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                // If the image cannot load, the image is hidden and the text gets 24 dp of top
                // padding, so it keeps space above it in place of the image.
                doubleClickTip.setPadding(0, UiUtil.dipToPx(activity, 24.0F), 0, 0);
                doubleClickTip.setGravity(0);
                diclickImg.setVisibility(8);
                LogC.info(TAG, "load double click tip img failed", false);
                // Returning false lets Glide continue with its own failure handling on the target.
                return false;
            }
        };
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            // DiskCacheStrategy.DATA keeps the downloaded source data on disk, so later dialogs
            // reuse it without fetching it again.
            Glide.with(view).load(SwipeCardCloudRes.DOUBLE_CLICK_GUIDE_IMG_DARK).listener(requestListener)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(diclickImg);
        } else {
            Glide.with(view).load(SwipeCardCloudRes.DOUBLE_CLICK_GUIDE_IMG).listener(requestListener)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(diclickImg);
        }
        alertDialog.setCustomContentView(view);
    }

    /**
     * Reuses the no network settings dialog with the introduction text as its body.
     */
    public static void showNoNetworkIntroductionDialog(Activity activity) {
        showNoNetworkSettingsDialog(activity, R.string.swipe_no_network_introduction);
    }

    /**
     * Decides whether to show the tip offering to close fingerprint quick pay, and if so shows it
     * and returns true. It needs a non-null activity, device support for fingerprint quick pay, a
     * call from the black-screen fingerprint path, and an unlock-not-for-pay count of at least
     * checkTimes. For example, checkTimes 3 with a stored count of 2 returns false at once.
     */
    public static boolean checkShowResetPowerOnSwipeFPDialog(Activity activity, int checkTimes,
            boolean isFromBlackScreenFingerPrint, boolean isExit) {
        if (activity == null) {
            return false;
        }
        if (!CommonUtil.isFingerprintQuickPaySupported()) {
            return false;
        }
        int unlockNotPayTimes = getUnlockNotForPayTimes(activity);
        LogC.info(TAG, "showResetPowerOnSwipeFPDialog,isisFromBlackScreenFingerPrint " + isFromBlackScreenFingerPrint + ",unlockNotForPayTimes " + unlockNotPayTimes + ",checkTimes " + checkTimes, false);
        if (!isFromBlackScreenFingerPrint || unlockNotPayTimes < checkTimes) {
            return false;
        }
        // A count of exactly 99 stamps the last tip time as now. With a positive interval, the
        // check below then rejects this call, and the tip stays quiet for a full interval.
        if (unlockNotPayTimes == 99) {
            UserCenterPreferences.getInstance(activity).putLong(KEY_FP_TIP_LAST_TIME, System.currentTimeMillis());
        }
        long lastCheckTime = UserCenterPreferences.getInstance(activity).getLong(KEY_FP_TIP_LAST_TIME, 0L);
        LogC.info(TAG, "lastCheckTime " + lastCheckTime, false);
        // The time elapsed since the last tip must reach the interval. With the default 10080
        // minutes the limit is 10080 * 60000 = 604800000 ms, so a tip shown three days ago
        // (259200000 ms) blocks this one. A stored time of 0 skips the check.
        if (lastCheckTime != 0L && System.currentTimeMillis() - lastCheckTime
                < UserCenterPreferences.getInstance(activity).getInt(KEY_FP_TIP_CHECK_INTERVAL, DEFAULT_CHECK_INTERVAL_MINUTES) * 60000L) {
            return false;
        }
        // The time is stamped before the dialog shows, so another check arriving meanwhile is held
        // back by the interval.
        UserCenterPreferences.getInstance(activity).putLong(KEY_FP_TIP_LAST_TIME, System.currentTimeMillis());
        // Dialogs are built on the UI thread, so a call from any other thread posts the work
        // there; showFingerprintDialog leads to the same dialog.
        if (UIUtil.isMainThread()) {
            showResetPowerOnSwipeFPDialog(activity, isExit);
        } else {
            UIUtil.runOnUiThread(() -> showFingerprintDialog(activity, isExit));
        }
        return true;
    }

    /**
     * A titled no network settings dialog whose body is the given string resource. Its OK button
     * only dismisses it, and outside touches are ignored.
     */
    public static void showNoNetworkSettingsDialog(Activity activity, int dialogContentResId) {
        if (activity == null) {
            LogC.error(TAG, "showNoNetworkIntroductionDialog and activity is null.", false);
            return;
        }
        HwDialogInterface mDialog = WidgetBuilder.createDialog(activity);
        mDialog.setTitle(R.string.oto_common_no_network_settings);
        mDialog.setMessage(dialogContentResId);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setPositiveButton(R.string.wb_ok, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, i);
            }
        });
        mDialog.show();
    }

    /**
     * Follows the closing of fingerprint quick pay. When the device supports double-click power
     * quick pay and it is still off, the offer dialog is shown and the guide is marked done for
     * this account. Otherwise the activity finishes if the caller asked to exit, and nothing else
     * happens.
     */
    public static void checkDoubleClickQuickPay(Activity activity, boolean isExit) {
        if (PhoneFeatureUtil.isDoubleClickPowerSupported() && !DoubleClickPowerBtnUtil.isDoubleClickPowerEnabled(activity)) {
            showDoubleClickQuickPayDialog(activity, isExit);
            // The done flag is stored per account under dcpb_guide_done_ plus the SHA-256 digest
            // of the user id, so the key holds the digest rather than the id itself. With no user
            // id or an empty digest, nothing is stored.
            String userId = AccountManager.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                String userIdSha256 = SHA_256.digest(userId, "SHA-256");
                if (!TextUtils.isEmpty(userIdSha256)) {
                    LogC.info(TAG, "saveIntelligentCardStrToSP intelligentGuideKey = dcpb_guide_done, intelligentGuideValue = 1", false);
                    UserCenterPreferences.getInstance(activity).putString("dcpb_guide_done_" + userIdSha256, "1");
                }
            }
        } else if (isExit) {
            activity.finish();
        } else {
            LogC.info(TAG, "ignore checkDouleClickQuickPay", false);
        }
    }

    /**
     * The tip offering to turn fingerprint quick pay off. The back key and the ignore button both
     * log, report and dismiss, and finish the activity when isExit is set. The close now button
     * hands over to resetPowerOnSwipeFP, which makes its own choice about finishing.
     */
    public static void showResetPowerOnSwipeFPDialog(Activity activity, boolean isExit) {
        if (activity == null) {
            LogC.error(TAG, "showResetPowerOnSwipeFPDialog and activity is null.", false);
            return;
        }
        LogC.info(TAG, "showResetPowerOnSwipeFPDialog,isExit " + isExit, false);
        HwDialogInterface alertDialog = WidgetBuilder.createDialog(activity);
        alertDialog.setMessage(R.string.swipecard_fingerprint_quickpay_tip_v2_global);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release (action 1) of the back key (code 4) is handled, so one press
                // acts once. Every key returns true, so the dialog never closes through default
                // key handling.
                if (keyCode == 4 && 1 == event.getAction()) {
                    LogC.info(TAG, "reset power on swipe fp is cancelled by user.", false);
                    BaseHianalyticsUtil.reportEvent("FP_Quickpay_Tip", "Fingerprint quickpay dialog is canceled by user");
                    dialog.dismiss();
                    if (isExit) {
                        activity.finish();
                    }
                }
                return true;
            }
        });
        alertDialog.setNegativeButton(com.huawei.base.R.string.wb_operation_ignore_global, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int i) {
                LogC.info(TAG, "reset power on swipe fp is cancelled by user with negative button.", false);
                BaseHianalyticsUtil.reportEvent("FP_Quickpay_Tip", "Fingerprint quickpay dialog is canceled by user with negative button");
                dialog.dismiss();
                if (isExit) {
                    activity.finish();
                }
                ViewClickInstrumentation.clickOnDialog(dialog, i);
            }
        });
        alertDialog.setPositiveButton(com.huawei.base.R.string.wb_operation_close_now_global, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int i) {
                // The dialog is dismissed first, and then the reset starts, which may open another
                // dialog or screen.
                dialog.dismiss();
                SwipeDialogUtil.resetPowerOnSwipeFP(activity, isExit);
                ViewClickInstrumentation.clickOnDialog(dialog, i);
            }
        });
        alertDialog.show();
    }

    /**
     * Turns fingerprint quick pay off by writing 0 to the secure setting fp_shortcut_enabled. On
     * success it clears the common config flag isFirstFingerprintSettings and continues with
     * checkDoubleClickQuickPay. When the write returns false, the system fingerprint settings
     * screen opens so the user can turn it off there. A SecurityException, thrown when the app may
     * not write secure settings, is only logged and reported.
     */
    public static void closeFingerprintQuickPay(Activity activity, boolean isExit) {
        try {
            if (Settings.Secure.putInt(activity.getContentResolver(), "fp_shortcut_enabled", 0)) {
                LogC.info(TAG, "close fingerprint quickpay successfully", false);
                BaseHianalyticsUtil.reportEvent("FP_Quickpay_Tip", "Fingerprint quickpay is closed by user successfully");
                WalletCommonCheckAuthManager.getInstance(activity).requestSetCommonConfig(false, "isFirstFingerprintSettings", false);
                checkDoubleClickQuickPay(activity, isExit);
                return;
            }
            LogC.info(TAG, "close fingerprint quickpay failed", false);
            BaseHianalyticsUtil.reportEvent("FP_Quickpay_Tip", "Fingerprint quickpay is closed by user but failed");
            SafeIntent startIntent = new SafeIntent(new Intent());
            startIntent.setPackage("com.android.settings");
            startIntent.setClassName("com.android.settings", "com.android.settings.fingerprint.FingerprintSettingsActivity");
            // The start mode extra is added only where the ROM supports it.
            if (RomVersionUtil.isFpStartModeSupported()) {
                startIntent.putExtra("fp_settings_start_mode_key", 2);
            }
            SafeStartActivityUtil.startActivitySafely(activity, startIntent);
            // On this path and on the exception path, the activity finishes at once when isExit is
            // set; on success, checkDoubleClickQuickPay makes that choice instead.
            if (isExit) {
                activity.finish();
            }
        } catch (SecurityException e) {
            LogC.error(TAG, "close fingerprint quickpay failed with exception.", false);
            BaseHianalyticsUtil.reportEvent("FP_Quickpay_Tip", "Fingerprint quickpay is closed by user but failed with exception");
            if (isExit) {
                activity.finish();
            }
        }
    }

    /**
     * Shows a badge over the scan entry if the badge service has one for wallet_swipe_top_scan.
     * Both the stub and the anchor must use FrameLayout params, because layoutScanBadge casts the
     * inflated layout's params and the anchor's params to that type; otherwise nothing happens.
     */
    public static void showScanBadgeView(Context context, ViewStub viewStub, View anchorView) {
        if (anchorView == null || viewStub == null || !(viewStub.getLayoutParams() instanceof FrameLayout.LayoutParams)
                || !(anchorView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        // The flag and the reference let every callback reuse the one layout inflated from the
        // stub, since a ViewStub can be inflated only once.
        AtomicBoolean inflatedFlag = new AtomicBoolean();
        AtomicReference layout = new AtomicReference<>();
        BadgeServiceCardUtil.getBadgeByPlace("wallet_swipe_top_scan", true,
                beanList -> onScanBadgesLoaded(anchorView, inflatedFlag, layout, viewStub, context, beanList));
    }

    /**
     * Builds the convenience popup menu anchored to menuView, or hides menuView when no account is
     * available. The menu button sits statusHeight plus 6 dp below the top, and in large font mode
     * its height becomes 28 dp. Dismissing the menu clears menuShown and, on the swipe screen,
     * sets the wave view's need-start flag to false.
     */
    public static void initConvenientMenu(Context context, HwImageView menuView, int statusHeight, Intent intent) {
        if (AccountComonUtil.isAccountAvailable()) {
            convenientMenu = new PopupMenu(context, menuView);
            convenientMenu.getMenuInflater().inflate(R.menu.menu_convenient_setting, convenientMenu.getMenu());
            // Where a quick setting title is needed, the settings item takes its title from the
            // mine_huawei_pay_quick_setting resource instead of the menu's own.
            if (CommonUtil.isQuickSettingTitleNeeded()) {
                convenientMenu.getMenu().findItem(R.id.swipe_card_setting).setTitle(ResourceUtil.getResourceString(context, "mine_huawei_pay_quick_setting"));
            }
            convenientMenu.setOnMenuItemClickListener(item -> onConvenientMenuItemClick(context, item));
            ViewGroup.LayoutParams param = menuView.getLayoutParams();
            // Margin and height are adjusted only for FrameLayout params; other parents keep the
            // layout as given.
            if (param instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) param).topMargin = statusHeight + context.getResources().getDimensionPixelOffset(R.dimen.common_margin_6dp);
                if (SystemUtil.isLargeFontMode()) {
                    param.height = com.huawei.wallet.customview.util.UiUtil.dpToPx(context,
                            com.huawei.wallet.customview.util.UiUtil.getDimensionDp(context, R.dimen.common_28dp));
                }
                menuView.setLayoutParams(param);
            }
            convenientMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    SwipeDialogUtil.setMenuShown(false);
                    if (context instanceof SwipeActivity) {
                        ((SwipeActivity) context).getWaveView().setNeedStart(false);
                    }
                }
            });
            menuView.setOnClickListener(v -> onMenuViewClick(context, v));
            return;
        }
        menuView.setVisibility(8);
    }

    /**
     * Sends the new safety lock type and password to the server through
     * SetSafetyLockPresenterImpl. On success, the signed response is stored by saveLockPassword,
     * the lock type is saved, WalletTaManager gets the new lock flag, and the verify switch title
     * and pay-verify flag follow the type. An exception thrown while starting the request is only
     * logged.
     */
    public static void setSafetyLock(Context context, String newPassword, String securityLockType, String mSignData) {
        SetSafetyLockPresenterImpl setSafetyLockPresenterImpl = new SetSafetyLockPresenterImpl(context, new ISetSafetyLockView() {
            @Override
            public void onSuccess(QrcodeSetSafetyLockResponse qrcodeSetSafetyLockResponse) {
                LogC.info(TAG, "onSetSafetyLockSuccess securityLockType = " + securityLockType, false);
                // If the signature cannot be stored, the failure is reported and none of the later
                // state changes.
                if (!SwipeDialogUtil.saveLockPassword(context, securityLockType, qrcodeSetSafetyLockResponse.getSign())) {
                    LogC.error(TAG, "savePassword Error", false);
                    NfcHianalyticsUtil.reportSafeLockResult(context, "safe_lock_setting_fail_key", securityLockType);
                    return;
                }
                PaymentCodePreferences.getInstance(context).putString("securityLockType", securityLockType);
                // Type "1" maps to lock flag 1 and every other type maps to 0; for example "-1"
                // gives 0.
                int lockFlag = "1".equals(securityLockType) ? 1 : 0;
                try {
                    WalletTaManager.getInstance(context.getApplicationContext()).processTransaction(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), 2,
                            BiometricSecurityEnhanceManager.getInstance().getSignData(mSignData),
                            BiometricSecurityEnhanceManager.getInstance().getSignature(mSignData), 0, lockFlag);
                } catch (WalletTaException e) {
                    // A failure here is only logged, and the success report and menu update still
                    // follow.
                    LogC.error(TAG, "uploadLockType WalletTaSystemErrorException ", false);
                }
                NfcHianalyticsUtil.reportSafeLockResult(context, "safe_lock_setting_success_key", securityLockType);
                // Type "-1" means verification is off, so the switch offers to turn it on. Any
                // other type leaves verification on, and the switch offers to turn it off.
                if ("-1".equals(securityLockType)) {
                    if (SwipeDialogUtil.getConvenientMenu() != null) {
                        SwipeDialogUtil.getConvenientMenu().getMenu().findItem(R.id.swipe_bankcard_verify_switch).setTitle(R.string.swipe_bankcard_pay_verify_on);
                    }
                    SwipeCardUtils.setPayVerifyEnabled(context, false);
                } else {
                    if (SwipeDialogUtil.getConvenientMenu() != null) {
                        SwipeDialogUtil.getConvenientMenu().getMenu().findItem(R.id.swipe_bankcard_verify_switch).setTitle(R.string.swipe_bankcard_pay_verify_off);
                    }
                    SwipeCardUtils.setPayVerifyEnabled(context, true);
                }
            }

            @Override
            public void onError(int errorCode) {
                LogC.error(TAG, "onSetSafetyLockError", false);
                // The user sees the network instability toast whatever the error code.
                SecureKeyboardUtil.showToast(context, com.huawei.wallet.bankcard.R.string.network_instability);
                NfcHianalyticsUtil.reportSafeLockResult(context, "safe_lock_setting_fail_key", securityLockType);
            }
        });
        try {
            setSafetyLockPresenterImpl.setSafetyLock(securityLockType, newPassword, "");
        } catch (Exception e) {
            LogC.error(TAG, "onSetSafetyLockError Exception---------", false);
        }
    }

    /**
     * Hides all five bank card items and leaves the other menu items as they are. Nothing happens
     * while the menu or its Menu is missing.
     */
    public static void hideBankCardMenuItems() {
        if (convenientMenu != null && convenientMenu.getMenu() != null) {
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_refresh).setVisible(false);
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_pause).setVisible(false);
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_verify_switch).setVisible(false);
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_emv).setVisible(false);
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_feedback).setVisible(false);
        }
    }

    /**
     * Asks for EMV authorization for the card's AID and switches to the overseas code when it
     * succeeds; a null item is only logged.
     */
    public static void checkEmvAuth(Activity activity, CardListItem item, SwipeListController controller) {
        if (item == null) {
            LogC.info(TAG, "item is null", false);
            return;
        }
        BeSweptUtil.showAuthForEmv(activity, item.getAid(), 21, result -> onEmvAuthResult(controller, item, result));
    }

    /**
     * Runs when the user agrees to close fingerprint quick pay. The counter and the tip time go
     * back to 0, so the next check counts from scratch with no interval limit, and the reset flag
     * is set before closeFingerprintQuickPay runs.
     */
    public static void resetPowerOnSwipeFP(Activity activity, boolean isExit) {
        setUnlockNotForPayTimes(activity, 0);
        UserCenterPreferences.getInstance(activity).putLong(KEY_FP_TIP_LAST_TIME, 0L);
        setFpQuickPayReset(true);
        closeFingerprintQuickPay(activity, isExit);
    }

    /**
     * Turns on double-click power quick pay. If the switch cannot be set, the failure is reported
     * and the wallet's mine settings screen opens, with the current user id passed inside
     * encrypted InitParams.
     */
    public static void enableDoubleClickQuickPay(Activity activity) {
        boolean isOk = DoubleClickPowerBtnUtil.setDoubleClickPowerEnabled(activity, true);
        LogC.info(TAG, "enableDoubleClickQuickPay isOK " + isOk, false);
        if (isOk) {
            BaseHianalyticsUtil.reportEvent("FP_Quickpay_Tip", "Doubleclick quickpay is enabled by user successfully");
            return;
        }
        BaseHianalyticsUtil.reportEvent("FP_Quickpay_Tip", "Doubleclick quickpay is enabled by user but failed");
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName(WALLET_PACKAGE, "com.huawei.wallet.usercenter.main.mine.setting.MineSettingActivity");
        String userId = AccountManager.getInstance().getUserIdByContext(BaseCommonContext.getContext().getApplicationContext());
        InitParams initParams = InitParams.create(BaseCommonContext.getContext().getPackageName());
        initParams.setUserId(userId);
        ParamsEncryptUtil.putEncryptedParams(intent, initParams);
        SafeStartActivityUtil.startActivitySafely(activity, intent);
    }

    /**
     * For limited cards, only the verify, pause and EMV items are hidden; refresh and feedback
     * keep whatever visibility they had.
     */
    public static void hideLimitedCardMenuItems() {
        if (convenientMenu == null) {
            return;
        }
        convenientMenu.getMenu().findItem(R.id.swipe_bankcard_verify_switch).setVisible(false);
        convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_pause).setVisible(false);
        convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_emv).setVisible(false);
    }

    /**
     * The counter lives in the fp_power_on preference file under unlock_not_for_pay and reads 0
     * when it was never written. checkShowResetPowerOnSwipeFPDialog compares it with checkTimes
     * and treats 99 specially.
     */
    public static int getUnlockNotForPayTimes(Context context) {
        return new BaseSharedPreferences("fp_power_on").getInt("unlock_not_for_pay", 0);
    }

    public static int getSavedVerifyType() {
        return savedVerifyType;
    }

    /**
     * Titles the EMV item from the current EMV state and binds its click to onEmvMenuClick for
     * this card. While EMV shows, the title offers the China code; otherwise it offers the
     * overseas code, matching the switch that onEmvMenuClick makes.
     */
    public static void initEmvMenuItem(Activity activity, CardListItem item, SwipeListController controller) {
        int titleId = BeSweptUtil.isShowEmv(activity) ? R.string.bankcard_emv_menu_china_update
                : R.string.bankcard_emv_menu_oversea_update;
        if (convenientMenu == null) {
            return;
        }
        Menu menu = convenientMenu.getMenu();
        int emvItemId = R.id.swipe_bankcard_qrcode_emv;
        menu.findItem(emvItemId).setTitle(titleId);
        convenientMenu.getMenu().findItem(emvItemId)
                .setOnMenuItemClickListener(menuItem -> onEmvMenuClick(activity, item, controller, menuItem));
    }

    /**
     * Prepares the bank card items for the current card: visibility first, then listeners that
     * capture this item, controller and flags, so another card needs this call again to rebind
     * them. The verify item offers to turn verification off when isPayPassVerifyNeeded is true,
     * and to turn it on otherwise.
     */
    public static void initBankCardMenu(Activity activity, CardListItem item, boolean isScan, boolean isVerify,
            SwipeListController controller) {
        updateMenuVisibility(activity, item, isScan, isVerify);
        if (convenientMenu != null) {
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_refresh)
                    .setOnMenuItemClickListener(menuItem -> onRefreshClick(item, controller, activity, menuItem));
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_pause)
                    .setOnMenuItemClickListener(menuItem -> onPauseClick(item, controller, activity, isScan, isVerify, menuItem));
            if (isPayPassVerifyNeeded()) {
                convenientMenu.getMenu().findItem(R.id.swipe_bankcard_verify_switch).setTitle(R.string.swipe_bankcard_pay_verify_off);
            } else {
                convenientMenu.getMenu().findItem(R.id.swipe_bankcard_verify_switch).setTitle(R.string.swipe_bankcard_pay_verify_on);
            }
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_verify_switch)
                    .setOnMenuItemClickListener(menuItem -> onVerifySwitchClick(activity, menuItem));
            initEmvMenuItem(activity, item, controller);
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_receive)
                    .setOnMenuItemClickListener(menuItem -> onReceiveQrCodeClick(activity, menuItem));
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_feedback)
                    .setOnMenuItemClickListener(menuItem -> onFeedbackClick(activity, menuItem));
        }
    }

    /**
     * Combines the stored pay-verify flag with the security lock type. When the paypass preference
     * is true, only the lock type counts, and any type other than "-1" means verification is
     * needed. Otherwise either the flag or a lock type other than "-1" is enough. For example,
     * flag true with type "-1" gives false under paypass and true without it.
     */
    public static boolean isPayPassVerifyNeeded() {
        boolean isPayPassVerifyNeeded = SwipeCardUtils.isPayPassVerifyNeeded(BaseCommonContext.getContext());
        String securityLockType = SwipeCardUtils.getSecurityLockType(BaseCommonContext.getContext());
        if (NFCPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("paypass", false)) {
            return !securityLockType.equals("-1");
        }
        return isPayPassVerifyNeeded || !securityLockType.equals("-1");
    }

    /**
     * Pause shows only when all five conditions hold: the QR code is in use, the swipe activity is
     * alive, the card needs no confirm auth, and QR codes are both enabled and supported.
     */
    public static boolean isPauseMenuVisible(boolean isQrCodeUsed, boolean isSwipeActivityAlive, boolean isConfirmAuthNeedInCard) {
        return isQrCodeUsed && isSwipeActivityAlive && !isConfirmAuthNeedInCard && UsingQrCodeUtil.isQrCodeEnabled()
                && UsingQrCodeUtil.isQrCodeSupported();
    }

    public static boolean isFpQuickPayReset() {
        return fpQuickPayReset;
    }

    public static boolean isConvenientMenuShown() {
        return menuShown;
    }

    /**
     * Starts the wallet main screen on tab "3" when the card package tab applies, or on tab "0"
     * otherwise, marked with swipeHomeFlag. A calling Activity is then finished.
     */
    public static void jumpToHome(Context context) {
        LogC.print(TAG, "jumpMainActivity");
        Intent intent = new Intent();
        intent.setClassName(WALLET_PACKAGE, MAIN_ACTIVITY);
        intent.addFlags(335544320);
        SafeBundle bundle = new SafeBundle();
        String tabId = AccountComonUtil.isCardPackageTab() ? "3" : "0";
        bundle.putString("targetFragmentValue", tabId);
        bundle.putBoolean("swipeHomeFlag", true);
        intent.putExtra("targetFragment", bundle.getBundle());
        SafeStartActivityUtil.startActivity(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Starts the swipe card process screen with the card's issuer id, balance before swipe and
     * getFpanFour value, then finishes the current activity. The card must be non-null, and a null
     * or finishing activity starts nothing.
     */
    public static void jumpToSwipeCardProcess(Activity activity, CardListItem card) {
        if (activity != null && !activity.isFinishing()) {
            SafeIntent intent = new SafeIntent(new Intent());
            SwipeCardProcessUtil.setSwipeClassName(BaseCommonContext.getContext(), intent, 15);
            intent.putExtra("issuerId", card.getIssuerId());
            intent.putExtra("balance", card.getBalanceBeforeSwipe());
            intent.putExtra("cardNo", card.getFpanFour());
            SafeStartActivityUtil.startActivitySafely(activity, intent);
            activity.finish();
        }
    }

    /**
     * Shows the same dialog as showResetPowerOnSwipeFPDialog; the off-thread path of the tip check
     * posts this method.
     */
    public static void showFingerprintDialog(Activity activity, boolean isExit) {
        showResetPowerOnSwipeFPDialog(activity, isExit);
    }

    /**
     * The popup's own listener. It is reached for settings and home, and for any item whose own
     * listener returned false. Every click is reported with its type, the menu is dismissed, the
     * swipe result is refreshed, and true marks the click as handled.
     */
    @HAInstrumented
    public static boolean onConvenientMenuItemClick(Context context, MenuItem item) {
        String type;
        if (item.getItemId() == R.id.swipe_card_setting) {
            JumpActivityUtil.jumpToMineSetting(context);
            type = CLICK_TYPE_SETTING;
        } else if (item.getItemId() == R.id.swipe_card_home) {
            jumpToHome(context);
            type = CLICK_TYPE_HOME;
        } else {
            LogC.print(TAG, "do nothing");
            type = CLICK_TYPE_OTHER;
        }
        SwipeHianalyticsUtil.reportSettingClick(context, type);
        ReportUtil.event("wallet_swipecard_convenientSetting_click").content("type: " + type).report();
        if (convenientMenu != null) {
            convenientMenu.dismiss();
        }
        SwipeResultUtil.refreshSwipeResult(context);
        ViewClickInstrumentation.clickOnMenuItem(item);
        return true;
    }

    /**
     * Shows the popup and raises menuShown; the click is reported as type 0 even when no menu
     * exists.
     */
    @HAInstrumented
    public static void onMenuViewClick(Context context, View v) {
        if (convenientMenu != null) {
            convenientMenu.show();
            menuShown = true;
        }
        SwipeHianalyticsUtil.reportSettingClick(context, CLICK_TYPE_MENU);
        ReportUtil.event("wallet_swipecard_convenientSetting_click").content("type: 0").report();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Mode 1 goes with the logged change to oversea, and the code is reloaded for this card.
     */
    public static void switchToOversea(SwipeListController controller, CardListItem item) {
        SwipeQrCodeManager.setQrCodeMode(1);
        BeSweptUtil.logEmv("SwipeActivity", "menu change to oversea");
        controller.refreshQrCode(item, true);
    }

    /**
     * Only result 0 counts as authorized; any other result leaves the mode unchanged. The switch
     * is posted with UIThread so the QR refresh runs there.
     */
    public static void onEmvAuthResult(SwipeListController controller, CardListItem item, Integer result) {
        LogC.info(TAG, "showAuthForEMV:" + result, false);
        if (result.intValue() != 0) {
            return;
        }
        UIThread.post(() -> switchToOversea(controller, item));
    }

    /**
     * Toggles between the two EMV code modes. While EMV shows, it switches straight to mode 2,
     * logged as china, and reloads the code. Otherwise it needs a network and goes through
     * checkEmvAuth first. Returning false lets the popup's listener run too, which dismisses the
     * menu.
     */
    public static boolean onEmvMenuClick(Activity activity, CardListItem item, SwipeListController controller, MenuItem menuItem) {
        boolean isShowEMV = BeSweptUtil.isShowEmv(activity);
        LogC.info(TAG, "isShowEMV = " + isShowEMV, false);
        if (!isShowEMV && !Util.isNetworkAvailable(activity)) {
            SecureKeyboardUtil.showToast(activity, R.string.no_network);
            return false;
        }
        if (isShowEMV) {
            SwipeQrCodeManager.setQrCodeMode(2);
            BeSweptUtil.logEmv("SwipeActivity", "menu change to china");
            if (item != null) {
                controller.refreshQrCode(item, true);
            }
        } else {
            checkEmvAuth(activity, item, controller);
        }
        SwipeHianalyticsUtil.reportSettingClick(activity, CLICK_TYPE_EMV);
        return false;
    }

    @HAInstrumented
    public static void onVerifyCloseCancelClick(DialogInterface dialog, int which) {
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Opens the system settings app from the screen lock hint dialog.
     */
    @HAInstrumented
    public static void onGoSettingsClick(Activity activity, DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.SETTINGS");
        ActivityUtil.setPackage(intent, "com.android.settings");
        SafeStartActivityUtil.startActivitySafely(activity, intent);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Acts on the current state in three cases. With verification off (flag false and lock type
     * "-1"), the pay password prompt turns it on and the verify type becomes 1. With verification
     * on but no system screen lock, a dialog offers the system settings. With a screen lock on the
     * swipe screen, the prompt turns verification off and the verify type becomes 2. The first and
     * third cases need a network.
     */
    public static boolean onVerifySwitchClick(Activity activity, MenuItem item) {
        boolean isPayPassVerifyNeededCurrent = SwipeCardUtils.isPayPassVerifyNeeded(activity);
        String securityLockTypeCurrent = SwipeCardUtils.getSecurityLockType(activity);
        LogC.info(TAG, "isPayPassVerifyNeededCurrent = " + isPayPassVerifyNeededCurrent + ", securityLockTypeCurrent = " + securityLockTypeCurrent, false);
        if (!isPayPassVerifyNeededCurrent && securityLockTypeCurrent.equals("-1")) {
            if (!Util.isNetworkAvailable(activity)) {
                SecureKeyboardUtil.showToast(activity, R.string.no_network);
                return false;
            }
            // This branch casts without a type check, so it expects to be called from the swipe
            // screen.
            SwipeActivity swipeActivity = (SwipeActivity) activity;
            swipeActivity.setNeedQuickSet(false);
            swipeActivity.showVerifyPayPassMain(AccountManager.getInstance().getUserId(),
                    swipeActivity.getString(R.string.hwpay_check_pay_password), null, false, true, null);
            setSavedVerifyType(1);
        } else if (!SwipeCardUtils.isSystemLockEnabled(activity)) {
            HwDialogInterface hwDialogBuilder = WidgetBuilder.createDialog(activity);
            hwDialogBuilder.setMessage(R.string.swipe_bankcard_pay_verify_close_hint);
            hwDialogBuilder.setNegativeButton(R.string.nfc_cancel, (dialog, which) -> onVerifyCloseCancelClick(dialog, which));
            hwDialogBuilder.setPositiveButton(R.string.go_settings, (dialog, which) -> onGoSettingsClick(activity, dialog, which));
            hwDialogBuilder.show();
        } else if (activity instanceof SwipeActivity) {
            if (!Util.isNetworkAvailable(activity)) {
                SecureKeyboardUtil.showToast(activity, R.string.no_network);
                return false;
            }
            SwipeActivity swipeActivity = (SwipeActivity) activity;
            swipeActivity.setNeedQuickSet(false);
            swipeActivity.showVerifyPayPassMain(AccountManager.getInstance().getUserId(),
                    swipeActivity.getString(R.string.hwpay_check_pay_password), null, false, true, null);
            setSavedVerifyType(2);
        }
        SwipeHianalyticsUtil.reportSettingClick(activity, CLICK_TYPE_VERIFY_SWITCH);
        return false;
    }

    /**
     * WalletDoubleClickUtil filters a quick repeat tap on this item id, so the receive flow starts
     * once.
     */
    public static boolean onReceiveQrCodeClick(Activity activity, MenuItem item) {
        LogC.info(TAG, "receive qrcode click", false);
        if (!WalletDoubleClickUtil.isDoubleClick(R.id.swipe_bankcard_qrcode_receive)) {
            new ReceiveCodeClickPresenterImpl(activity).onReceiveCodeClick(activity);
        }
        return false;
    }

    /**
     * Opens the restricted feedback page and reports it with entrance 10 and, on the swipe screen,
     * that screen's jump source; a quick repeat tap does nothing.
     */
    public static boolean onFeedbackClick(Activity activity, MenuItem item) {
        LogC.info(TAG, "feedback click", false);
        if (!WalletDoubleClickUtil.isDoubleClick(R.id.swipe_bankcard_feedback)) {
            UnionRestrictedFeedbackUtil.startUnionRestrictedPage(activity, TAG);
            HashMap<String, String> map = new HashMap<>();
            if (activity instanceof SwipeActivity) {
                map.put("jump_src", ((SwipeActivity) activity).getSwipeBiInfo().getJumpFromSrc());
            }
            map.put("entrance", CLICK_TYPE_FEEDBACK);
            UnionRestrictedFeedbackUtil.reportFeedback(map);
        }
        return false;
    }

    /**
     * Sets mode -1 before reloading; the refresh here passes false, while the EMV switches pass
     * true.
     */
    public static boolean onRefreshClick(CardListItem item, SwipeListController controller, Activity activity, MenuItem menuItem) {
        SwipeQrCodeManager.setQrCodeMode(-1);
        if (item != null) {
            controller.refreshQrCode(item, false);
        }
        SwipeHianalyticsUtil.reportSettingClick(activity, CLICK_TYPE_REFRESH);
        return false;
    }

    /**
     * Stops the code being used and shown, reloads it, and reapplies updateMenuVisibility with the
     * same flags. Returning true consumes the click, so the popup's listener does not run for
     * pause.
     */
    public static boolean onPauseClick(CardListItem item, SwipeListController controller, Activity activity, boolean isScan,
            boolean isVerify, MenuItem menuItem) {
        UsingQrCodeUtil.setUsingQrCode(false);
        UsingQrCodeUtil.setQrCodeShowing(false);
        if (item != null) {
            controller.refreshQrCode(item, false);
        }
        SwipeHianalyticsUtil.reportSettingClick(activity, CLICK_TYPE_PAUSE);
        updateMenuVisibility(activity, item, isScan, isVerify);
        return true;
    }

    @HAInstrumented
    public static void onLockTipsCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Confirming leaves the screen for the swipe card process and finishes it.
     */
    @HAInstrumented
    public static void onLockTipsConfirmClick(Activity activity, CardListItem item, DialogInterface dialog, int which) {
        jumpToSwipeCardProcess(activity, item);
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * The know and cancel buttons both close the dialog and finish the activity.
     */
    @HAInstrumented
    public static void onIntroductionKnowClick(HwDialogInterface dialog, Activity activity, View view) {
        dialog.dismiss();
        activity.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onIntroductionCancelClick(HwDialogInterface dialog, Activity activity, View view) {
        dialog.dismiss();
        activity.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Open tries to enable double-click power, logs and reports whether it worked, and finishes
     * the activity either way.
     */
    @HAInstrumented
    public static void onIntroductionOpenClick(HwDialogInterface dialog, Activity activity, View view) {
        dialog.dismiss();
        String result = "Open DoubleClickPowerBtn isSuccess " + DoubleClickPowerBtnUtil.setDoubleClickPowerEnabled(activity, true);
        LogC.info(TAG, result, false);
        BaseHianalyticsUtil.reportEvent(TAG, result);
        activity.finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onNoNetworkOkClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Inflates the stub for the first badge only, then sizes the badge to its item and centers it
     * over the anchor. diff is half the width difference: a 96 px badge over a 48 px anchor gives
     * (96 - 48) / 2 = 24, so an anchor right margin of 40 puts the badge at 16 and it sticks out
     * 24 px on each side. Right-to-left layouts shift the left margin instead.
     */
    public static void layoutScanBadge(AtomicBoolean inflatedFlag, AtomicReference layout, ViewStub viewStub, View anchorView,
            WalletBadgeBean bean, Context context) {
        if (!inflatedFlag.get()) {
            layout.set(viewStub.inflate());
            inflatedFlag.set(true);
        }
        // If the layout has no badge view, the layout is hidden and nothing is bound.
        WalletBadgeView badgeView = (WalletBadgeView) ((View) layout.get()).findViewById(R.id.badge_view);
        if (badgeView == null) {
            ((View) layout.get()).setVisibility(8);
            return;
        }
        FrameLayout.LayoutParams viewLayoutParams = (FrameLayout.LayoutParams) ((View) layout.get()).getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) anchorView.getLayoutParams();
        int diff = (badgeView.measureWidth(bean.getBadgeItem()) - anchorView.getWidth()) / 2;
        if (RtlUtil.isRtl()) {
            viewLayoutParams.leftMargin = layoutParams.leftMargin - diff;
        } else {
            viewLayoutParams.rightMargin = layoutParams.rightMargin - diff;
        }
        // The badge sits 8 dp below the status bar.
        viewLayoutParams.topMargin = SwipeCardUtils.getStatusBarHeight(context)
                + context.getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp);
        badgeView.setData(bean.getBadgeItem());
        BadgeUtil.bindBadge(anchorView, (View) layout.get(), bean.getBadgeItem());
    }

    /**
     * Posting to the anchor runs the layout on the anchor's UI thread, where its width is read.
     * With no matching badge, or a badge with no item, nothing happens.
     */
    public static void onScanBadgesLoaded(View anchorView, AtomicBoolean inflatedFlag, AtomicReference layout, ViewStub viewStub,
            Context context, List beanList) {
        WalletBadgeBean bean = BadgeServiceCardUtil.findBadgeBean(beanList, "wallet_swipe_top_scan");
        if (bean != null && bean.getBadgeItem() != null) {
            LogC.print(TAG, "showScanBadgeView begin");
            anchorView.post(() -> layoutScanBadge(inflatedFlag, layout, viewStub, anchorView, bean, context));
        }
    }

    /**
     * Dismisses and drops the popup, so later menu calls see null and do nothing until
     * initConvenientMenu runs again.
     */
    public static void releaseConvenientMenu() {
        if (convenientMenu != null) {
            convenientMenu.dismiss();
        }
        convenientMenu = null;
    }

    /**
     * When the local offline code manager supports seeds, stores the signed lock type through
     * WalletTaManager and succeeds only on result 0. Without seed support it returns true and
     * stores nothing. Base64 that fails to decode raises IllegalArgumentException and yields
     * false, and StringUtil.parseInt turns a non-numeric lock type into 0.
     */
    public static boolean savePassword(Context context, String securityLockType, String signData) {
        LogC.info(TAG, "savePassword----------------", false);
        if (LocalOfflinePayCodeManager.getInstance(context).isSupportSeed()) {
            try {
                String userId = AccountManager.getInstance().getUserIdByContext(context);
                byte[] signBytes = Base64.decode(signData, 2);
                long result = WalletTaManager.getInstance(context).setOffPayCodeAuthInfo(userId, 4,
                        StringUtil.parseInt(securityLockType, 0), "", signBytes);
                LogC.info(TAG, "result ===========" + result, false);
                return result == 0L;
            } catch (IllegalArgumentException e) {
                LogC.info(TAG, "savePassword IllegalArgumentException", false);
                return false;
            }
        }
        return true;
    }

    /**
     * Oversea mode offers the China code and China mode offers the overseas one, the same pairing
     * initEmvMenuItem uses.
     */
    public static void updateEmvMenuTitle(boolean isOversea) {
        int titleId;
        if (isOversea) {
            titleId = R.string.bankcard_emv_menu_china_update;
        } else {
            titleId = R.string.bankcard_emv_menu_oversea_update;
        }
        if (convenientMenu != null) {
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_emv).setTitle(titleId);
        }
    }

    public static void setFpQuickPayReset(boolean isReset) {
        fpQuickPayReset = isReset;
    }

    /**
     * Writes the same fp_power_on counter that getUnlockNotForPayTimes reads.
     */
    public static void setUnlockNotForPayTimes(Context context, int times) {
        new BaseSharedPreferences("fp_power_on").putInt("unlock_not_for_pay", times);
    }

    public static void openDoubleClickQuickPay(Activity activity) {
        enableDoubleClickQuickPay(activity);
    }

    public static void setSavedVerifyType(int verifyType) {
        savedVerifyType = verifyType;
    }

    /**
     * Returns the value it stored, so a caller can use the call as an expression.
     */
    public static boolean setMenuShown(boolean isMenuShown) {
        menuShown = isMenuShown;
        return isMenuShown;
    }

    /**
     * A message dialog saying multi window mode is not supported; its OK button only dismisses it.
     */
    public static void showMultiWindowNotSupportDialog(Activity activity) {
        if (activity == null) {
            LogC.error(TAG, "showNoNetworkIntroductionDialog and activity is null.", false);
            return;
        }
        HwDialogInterface mDialog = WidgetBuilder.createDialog(activity);
        mDialog.setMessage(R.string.multi_window_mode_not_support);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setPositiveButton(R.string.wb_ok, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, i);
            }
        });
        mDialog.show();
    }

    public static boolean saveLockPassword(Context context, String securityLockType, String signData) {
        return savePassword(context, securityLockType, signData);
    }

    /**
     * Shows the lock tip stored in NFC preferences under lockCard_ plus the card id; when no tip
     * is stored, nothing is shown. Confirm goes to the swipe card process for the item, and cancel
     * only closes the dialog.
     */
    public static void showLockCardTipsDialog(Activity activity, String lockCardId, CardListItem item) {
        if (activity == null) {
            LogC.error(TAG, "showResetPowerOnSwipeFPDialog and activity is null.", false);
            return;
        }
        String lockTips = NFCPreferences.getInstance(BaseCommonContext.getContext()).getString("lockCard_" + lockCardId, "");
        if (StringUtil.isEmpty(lockTips)) {
            LogC.print(TAG, "lock tips is empty");
            return;
        }
        HwDialogInterface mDialog = WidgetBuilder.createDialog(activity);
        mDialog.setMessage(lockTips);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setNegativeButton(com.huawei.base.R.string.alert_cancel_button, (dialog, which) -> onLockTipsCancelClick(dialog, which));
        mDialog.setPositiveButton(activity.getString(R.string.nfc_buscard_refund_records_delete),
                (dialog, which) -> onLockTipsConfirmClick(activity, item, dialog, which));
        mDialog.show();
    }

    public static PopupMenu getConvenientMenu() {
        return convenientMenu;
    }

    /**
     * The offer to turn on double-click power quick pay. The back key and ignore dismiss, and
     * finish the activity when isExit is set. Open now enables the feature first and then finishes
     * when isExit is set. As in the fingerprint tip, every key is consumed and outside touches are
     * ignored, so the dialog closes only through these paths.
     */
    public static void showDoubleClickQuickPayDialog(Activity activity, boolean isExit) {
        LogC.info(TAG, "showDoubleClickQuickPayDialog", false);
        HwDialogInterface alertDialog = WidgetBuilder.createDialog(activity);
        setDoubleClickGuideContent(alertDialog, activity);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == 4 && 1 == event.getAction()) {
                    LogC.info(TAG, "enable double click quickpay is canceled by user.", false);
                    BaseHianalyticsUtil.reportEvent("FP_Quickpay_Tip", "Doubleclick quickpay dialog is canceled by user");
                    dialog.dismiss();
                    if (isExit) {
                        activity.finish();
                    }
                }
                return true;
            }
        });
        alertDialog.setNegativeButton(com.huawei.base.R.string.wb_operation_ignore_global, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int i) {
                LogC.info(TAG, "enable double click quickpay is canceled by user with negative button.", false);
                BaseHianalyticsUtil.reportEvent("FP_Quickpay_Tip", "Doubleclick quickpay dialog is canceled by user with negative button");
                dialog.dismiss();
                if (isExit) {
                    activity.finish();
                }
                ViewClickInstrumentation.clickOnDialog(dialog, i);
            }
        });
        alertDialog.setPositiveButton(com.huawei.base.R.string.wb_operation_open_now_global, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                SwipeDialogUtil.openDoubleClickQuickPay(activity);
                if (isExit) {
                    activity.finish();
                }
                ViewClickInstrumentation.clickOnDialog(dialog, i);
            }
        });
        alertDialog.show();
    }

    /**
     * Sets the visibility of each bank card item for the card; a null item changes nothing, and
     * limited cards take the shorter path. Refresh is always hidden here. Pause needs a group 1
     * card with isScan true, and EMV additionally needs the dictionary to allow EMV for a card
     * that is not restricted. Feedback needs a group 1 card and the restricted menu switch.
     */
    public static void updateMenuVisibility(Context context, CardListItem item, boolean isScan, boolean isVerify) {
        if (item == null) {
            return;
        }
        if (BankCardCommonUtil.isLimitedCard(item)) {
            hideLimitedCardMenuItems();
            return;
        }
        boolean isConfirmAuthNeed = UsingQrCodeUtil.isConfirmAuthNeedInCard();
        boolean isCardGroupOne = item.getCardGroup() == 1;
        boolean isPauseVisible = isPauseMenuVisible(isCardGroupOne, isScan, isConfirmAuthNeed);
        // BaseCardInfo is built from the item so that BeSweptUtil can check the restriction by
        // issuer, category and product; a non-numeric category becomes 0.
        BaseCardInfo cardInfo = new BaseCardInfo();
        cardInfo.setIssuerId(item.getIssuerId());
        cardInfo.setCardCategory(StringUtil.toInt(item.getCardCategory(), 0));
        cardInfo.setProductId(item.getProductId());
        boolean isEmvAvailable = FinancialGetDicDataUtil.isShowEmvFromDic() && !BeSweptUtil.isEmvRestricted(cardInfo);
        boolean isFeedbackVisible = isCardGroupOne && UnionRestrictedFeedbackUtil.isShowRestrictedMenu(context);
        if (convenientMenu != null && convenientMenu.getMenu() != null) {
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_refresh).setVisible(false);
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_pause).setVisible(isPauseVisible);
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_verify_switch).setVisible(isVerify);
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_emv).setVisible(isPauseVisible && isEmvAvailable);
            convenientMenu.getMenu().findItem(R.id.swipe_bankcard_feedback).setVisible(isFeedbackVisible);
        }
    }

    /**
     * The introduction to double-click power. With isUseTip, a use tip shows with a single know
     * button; otherwise an open tip shows with cancel and open buttons. The guide image follows
     * the theme, and every button closes the dialog and finishes the activity.
     */
    public static void showDoubleClickPowerIntroductionDialog(Activity activity, boolean isUseTip) {
        HwDialogInterface mDialog = WidgetBuilder.createDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.swipe_double_click_power_btn_introduction, null, false);
        mDialog.setCustomContentView(view);
        HwImageView introImg = (HwImageView) view.findViewById(R.id.intro_double_click_img);
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            WalletImageLoader.load(new WalletImageRequest("SwipeDialogUtil_showDouleClickPowerIntroductionDialog_bootDiagram",
                    activity, introImg).setUrl(SwipeCardCloudRes.DOUBLE_CLICK_POWER_INTRO_IMG_DARK));
        } else {
            WalletImageLoader.load(new WalletImageRequest("SwipeDialogUtil_showDouleClickPowerIntroductionDialog_bootDiagram",
                    activity, introImg).setUrl(SwipeCardCloudRes.DOUBLE_CLICK_POWER_INTRO_IMG));
        }
        TextView tipText = (HwTextView) view.findViewById(R.id.intro_double_click_power_tip);
        View knowButton = (HwButton) view.findViewById(R.id.introduction_know_btn);
        View bottomButtons = (RelativeLayout) view.findViewById(R.id.swipe_bottom_button);
        if (isUseTip) {
            tipText.setText(R.string.wt_double_click_power_introduction_use_tip);
            knowButton.setVisibility(0);
            bottomButtons.setVisibility(8);
        } else {
            tipText.setText(R.string.wt_double_click_power_introduction_open_tip);
            knowButton.setVisibility(8);
            bottomButtons.setVisibility(0);
        }
        knowButton.setOnClickListener(v -> onIntroductionKnowClick(mDialog, activity, v));
        ((HwButton) view.findViewById(R.id.double_cancel_btn))
                .setOnClickListener(v -> onIntroductionCancelClick(mDialog, activity, v));
        ((HwButton) view.findViewById(R.id.double_know_btn))
                .setOnClickListener(v -> onIntroductionOpenClick(mDialog, activity, v));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * The methods from here to setupMenuItems are aliases with no logic of their own.
     */
    public static void startAddCardActivity(Context context, String jumpSource) {
        jumpToAddCard(context, jumpSource);
    }

    public static int getUnlockNotForPayCount(Context context) {
        return getUnlockNotForPayTimes(context);
    }

    public static void setUnlockNotForPayCount(Context context, int times) {
        setUnlockNotForPayTimes(context, times);
    }

    public static void saveUnlockNotForPayTimes(Context context, int times) {
        setUnlockNotForPayTimes(context, times);
    }

    public static void resetFingerprintQuickPay(Activity activity, boolean isExit) {
        resetPowerOnSwipeFP(activity, isExit);
    }

    public static void onPasswordVerified(Context context, String newPassword, String securityLockType, String signData) {
        setSafetyLock(context, newPassword, securityLockType, signData);
    }

    public static void initConvenientSetting(Context context, HwImageView menuView, int statusHeight, Intent intent) {
        initConvenientMenu(context, menuView, statusHeight, intent);
    }

    public static void showScanGuide(Context context, ViewStub viewStub, View anchorView) {
        showScanBadgeView(context, viewStub, anchorView);
    }

    public static void showCardTipDialog(Activity activity, String lockCardId, CardListItem item) {
        showLockCardTipsDialog(activity, lockCardId, item);
    }

    public static void setupMenuItems(Activity activity, CardListItem item, boolean isScan, boolean isVerify,
            SwipeListController controller) {
        initBankCardMenu(activity, item, isScan, isVerify, controller);
    }

    /** The tip offering to turn off fingerprint quick pay, see checkShowResetPowerOnSwipeFPDialog. */
    public static boolean showResetPowerOnTipIfNeeded(Activity activity, int checkTimes, boolean isFromFingerPrint,
            boolean isExit) {
        return checkShowResetPowerOnSwipeFPDialog(activity, checkTimes, isFromFingerPrint, isExit);
    }

    /**
     * Further aliases of the same tip check, with identical arguments.
     */
    public static boolean checkShowUnlockDialog(Activity activity, int checkTimes, boolean isFromFingerPrint,
            boolean isExit) {
        return checkShowResetPowerOnSwipeFPDialog(activity, checkTimes, isFromFingerPrint, isExit);
    }

    public static boolean showFpTipDialog(Activity activity, int checkTimes, boolean isFromFingerPrint, boolean isExit) {
        return checkShowResetPowerOnSwipeFPDialog(activity, checkTimes, isFromFingerPrint, isExit);
    }

    public static boolean showOldFingerprintTipDialog(Activity activity, int checkTimes, boolean isFromFingerPrint,
            boolean isExit) {
        return checkShowResetPowerOnSwipeFPDialog(activity, checkTimes, isFromFingerPrint, isExit);
    }

    /** The verify scene is the saved verify type. */
    public static int getVerifyScene() {
        return getSavedVerifyType();
    }

    public static void setVerifyScene(int verifyScene) {
        setSavedVerifyType(verifyScene);
    }

    /** How often the fingerprint power-on tip was shown: the unlock-not-for-pay count. */
    public static int getFpTipShowTimes(Context context) {
        return getUnlockNotForPayTimes(context);
    }

    /**
     * Whether the user already chose, in this tip flow, to turn off fingerprint quick pay
     * (resetPowerOnSwipeFP); the tip is then not counted or shown again.
     */
    public static boolean hasMentionedClosePowerOn() {
        return isFpQuickPayReset();
    }

    /**
     * Each method from here to setFingerprintTipActive only reads or writes the fpQuickPayReset
     * flag.
     */
    public static boolean isFpTipDisabled() {
        return isFpQuickPayReset();
    }

    public static boolean isDialogShowing() {
        return isFpQuickPayReset();
    }

    public static boolean isUnlockTipDisabled() {
        return isFpQuickPayReset();
    }

    public static void setFpPowerOnFlag(boolean flag) {
        setFpQuickPayReset(flag);
    }

    public static void setDialogShowing(boolean isShowing) {
        setFpQuickPayReset(isShowing);
    }

    public static void setFingerprintTipActive(boolean isActive) {
        setFpQuickPayReset(isActive);
    }

    /** Shows the fingerprint power-on tip and records how often it has been shown. */
    public static void showFpPowerOnTip(Activity activity, int showTimes) {
        // showTimes overwrites the counter that checkShowResetPowerOnSwipeFPDialog compares with
        // checkTimes. The dialog then shows without the interval check and with isExit false, so
        // none of its paths finish the activity.
        if (activity == null) {
            return;
        }
        setUnlockNotForPayTimes(activity, showTimes);
        showResetPowerOnSwipeFPDialog(activity, false);
    }

    /** Whether the convenience menu is up. */
    public static boolean isShowing() {
        return isConvenientMenuShown();
    }

    /** Cards without a QR code lose the refresh, pause and EMV items. */
    public static void hideQrcodeMenuItems() {
        if (convenientMenu == null) {
            return;
        }
        convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_refresh).setVisible(false);
        convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_pause).setVisible(false);
        convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_emv).setVisible(false);
    }

    /**
     * Hides only the verify switch.
     */
    public static void hideVerifyMenuItems() {
        if (convenientMenu == null) {
            return;
        }
        convenientMenu.getMenu().findItem(R.id.swipe_bankcard_verify_switch).setVisible(false);
    }

    /**
     * Sets EMV visibility directly, without the conditions that updateMenuVisibility applies.
     */
    public static void setShowEmv(boolean isShowEmv) {
        if (convenientMenu == null) {
            return;
        }
        convenientMenu.getMenu().findItem(R.id.swipe_bankcard_qrcode_emv).setVisible(isShowEmv);
    }

    /** Types of the swipe screen's card dialog; 0 is none. */
    public static final int DIALOG_TYPE_NONE = 0;
    public static final int DIALOG_TYPE_SWIPE = 1;
    public static final int DIALOG_TYPE_PAY_CODE = 2;
    public static final int DIALOG_TYPE_PETAL_CARD = 3;
    public static final int DIALOG_TYPE_SWITCH_CARD = 4;

    /** The one card dialog of the swipe screen; a new one replaces the one showing. */
    public static HwDialogInterface cardDialog;
    /**
     * The DIALOG_TYPE_ value of cardDialog while it shows, otherwise DIALOG_TYPE_NONE;
     * dismissCardDialog compares against it.
     */
    public static int showingDialogType = DIALOG_TYPE_NONE;

    /**
     * Changes only the recorded type, and dismissCardDialog then matches on the new value.
     */
    public static void setShowingDialogType(int dialogType) {
        showingDialogType = dialogType;
    }

    /**
     * Tells the user to hold the phone to the reader to pay with the card. Not shown when the
     * reader's field or an NFC swipe opened the screen: the phone is at the reader already.
     */
    public static void showSwipeDialog(Context context, CardListItem card, boolean notFromFieldOn, boolean fromNfcSwipe) {
        if (notFromFieldOn && !fromNfcSwipe) {
            showCardDialog(context, card, DIALOG_TYPE_SWIPE, R.string.swipe_dialog_swipe_tip);
        }
    }

    /**
     * Shown while the card's payment code is fetched, on an unlocked phone only. A petal card's
     * dialog goes when its code arrives (dismissPetalCardDialog).
     */
    public static void showPayCodeDialog(Context context, CardListItem card, boolean notFromFieldOn, boolean isUnlocked) {
        if (notFromFieldOn && isUnlocked) {
            // Petal cards get their own type, so dismissPetalCardDialog can close their dialog
            // without touching a plain pay code dialog.
            int dialogType = BankCardCommonUtil.isPetalCard(card) ? DIALOG_TYPE_PETAL_CARD : DIALOG_TYPE_PAY_CODE;
            showCardDialog(context, card, dialogType, R.string.swipe_dialog_pay_code_tip);
        }
    }

    /** Names the card switched to; with fingerprint verification its prompt shows instead. */
    public static void showSwitchCardDialog(Activity activity, CardListItem card, boolean notFromFieldOn,
            boolean isFingerprintEnabled) {
        if (notFromFieldOn && !isFingerprintEnabled) {
            showCardDialog(activity, card, DIALOG_TYPE_SWITCH_CARD, R.string.swipe_dialog_switch_card_tip);
        }
    }

    /**
     * Shared by the card dialogs and only shown for a live Activity and a non-null card. The
     * previous card dialog is closed first, then the new one is recorded with its type. The
     * message resource gets the card name as its format argument.
     */
    public static void showCardDialog(Context context, CardListItem card, int dialogType, int messageResId) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || card == null) {
            LogC.info(TAG, "showCardDialog " + dialogType + " skipped", false);
            return;
        }
        dismissDialogs();
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(context.getString(messageResId, card.getName()));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(R.string.wb_ok, (d, which) -> d.dismiss());
        // The listener clears the shared state only if this dialog is still the current one, so
        // closing an older dialog cannot wipe a newer dialog's state.
        dialog.setOnDismissListener(d -> {
            if (cardDialog == dialog) {
                cardDialog = null;
                showingDialogType = DIALOG_TYPE_NONE;
            }
        });
        cardDialog = dialog;
        showingDialogType = dialogType;
        dialog.show();
    }

    /** Dismisses the card dialog of the given type only. */
    public static void dismissCardDialog(int dialogType) {
        // A type that is not showing leaves the dialog alone; for example, dismissPetalCardDialog
        // does nothing while a switch card dialog is up.
        if (showingDialogType == dialogType) {
            dismissDialogs();
        }
    }

    /** The fingerprint view takes the screen: the card dialog goes, whatever its type. */
    public static void hideSwipeDialog() {
        dismissDialogs();
    }

    public static void dismissSwitchCardDialog() {
        dismissCardDialog(DIALOG_TYPE_SWITCH_CARD);
    }

    public static void dismissPetalCardDialog() {
        dismissCardDialog(DIALOG_TYPE_PETAL_CARD);
    }

    /**
     * The fields are cleared before dismiss, so the dismiss listener finds another value in
     * cardDialog and leaves the state alone. A dialog that is not showing is just dropped.
     */
    public static void dismissDialogs() {
        HwDialogInterface dialog = cardDialog;
        cardDialog = null;
        showingDialogType = DIALOG_TYPE_NONE;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A plain message dialog whose OK button only dismisses it. */
    public static void showMessageDialog(Activity activity, int messageResId) {
        // Unlike the card dialogs, this dialog is not tracked, so dismissDialogs does not close
        // it.
        if (activity == null || activity.isFinishing()) {
            LogC.error(TAG, "showMessageDialog and activity is unavailable.", false);
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setMessage(messageResId);
        dialog.setPositiveButton(R.string.wb_ok, (d, which) -> d.dismiss());
        dialog.show();
    }
}
