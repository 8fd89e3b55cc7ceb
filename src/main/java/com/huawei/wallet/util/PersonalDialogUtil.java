/*
 * Shows a one-time, non-cancelable personalization dialog and records the user's choice in
 * preferences. showPersonalDialog stores the activity in mActivity, runs the gates in
 * isShowPersonalDialog, then builds the dialog once and shows it. The agree button leads to
 * clickAgreeBtn and a highlighted subtitle link leads to clickSettingBtn. Both paths, and a
 * cancel, clear the first-enter flag so the dialog is not offered again. The static helpers read
 * and write ad switches through the customview PersonalDialogUtil, with a default forced to false
 * for tourist accounts.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.diversion.utils.TrafficDiversionEvent;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.ui.setting.about.LicenseUtil;
import com.huawei.wallet.usercenter.main.mine.setting.MoreSettingActivity;
import com.huawei.wallet.usercenter.main.mine.setting.NotificationManagerFragment;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ClickSpanCallBackListener so HighLightTextUtil can route taps on the highlighted
 * subtitle text to textClickSpan.
 */
@KeepNotProguard
public class PersonalDialogUtil implements HighLightTextUtil.ClickSpanCallBackListener {
    private static final String TAG = "PersonalDialogUtil";
    public static final String IS_FIRST_ENTER_WALLET = "is_first_enter_wallet";
    /**
     * Built lazily in showPersonalDialog and reused by later calls on the same instance.
     */
    private HwDialogInterface dialog;
    /**
     * Set by showPersonalDialog and read by the click handlers and by isShowPersonalDialog for
     * preferences, so none of these may run before it is assigned.
     */
    private Activity mActivity;
    private HwTextView titleText;
    public static void checkPersonalizedDialogEvent(Activity activity) {
        if (ProductConfigUtil.isCustomProduct()) {
            if (UserCenterPreferences.getInstance(activity).getBoolean("click_root_btn_key", false)) {
                LogC.info(TAG, "checkPersonalizedDialogEvent() isRootDialogBtnClick is true, and go to check checkPersonalizedDialog");
            } else {
                LogC.info(TAG, "checkPersonalizedDialogEvent() no need to check checkPersonalizedDialog");
            }
        } else {
            LogC.info(TAG, "checkPersonalizedDialog() go to checkPersonalizedDialog");
        }
    }
    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Closes the dialog, posts a TrafficDiversionEvent and clears the first-enter flag. It then
     * turns on both the welcome checkbox and the recommendation switch, reports the click and
     * opens MoreSettingActivity.
     */
    private void clickSettingBtn() {
        LogC.info(TAG, "personalDialogCancelListener setting");
        closeDialog();
        EventBus.getDefault().post(new TrafficDiversionEvent(true));
        setAdKeyFlagInSpWithUid(IS_FIRST_ENTER_WALLET, false);
        UserCenterPreferences.getInstance(mActivity).putBoolean("welcome_page_checkbox_status", true);
        UserCenterPreferences.getInstance(mActivity).putBoolean("personalRecommendationSwitch", true);
        WalletPersonalHiAnalyticsUtil.reportButtonClick(mActivity, "personal_dialog_button_click", "setting_button");
        // For a logged-in user, the user id is added as encrypted init params. A logged-out user
        // gets the same screen without them.
        if (AccountManager.getInstance().isAccountLogin(mActivity)) {
            SafeIntent intent = new SafeIntent(new Intent(mActivity, MoreSettingActivity.class));
            intent.putExtra("from_source", "home_personal_dialog_setting");
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            InitParams params = InitParams.createForPackage(BaseCommonContext.getContext().getPackageName());
            params.setUserId(accountInfo.getUserId());
            ParamsEncryptUtil.putEncryptedInitParams(intent, params);
            SafeStartActivityUtil.startActivityPlain(mActivity, intent);
        } else {
            SafeIntent intent = new SafeIntent(new Intent(mActivity, MoreSettingActivity.class));
            intent.putExtra("from_source", "home_personal_dialog_setting");
            SafeStartActivityUtil.startActivityPlain(mActivity, intent);
        }
    }
    /**
     * Does the same bookkeeping as the settings path, except that the recommendation switch is
     * left untouched and no screen is opened.
     */
    private void clickAgreeBtn() {
        LogC.info(TAG, "personalDialogClickListener agree");
        closeDialog();
        EventBus.getDefault().post(new TrafficDiversionEvent(true));
        setAdKeyFlagInSpWithUid(IS_FIRST_ENTER_WALLET, false);
        UserCenterPreferences.getInstance(mActivity).putBoolean("welcome_page_checkbox_status", true);
        WalletPersonalHiAnalyticsUtil.reportButtonClick(mActivity, "personal_dialog_button_click", "agree_button");
    }

    /**
     * Tourist accounts always fall back to false as the default, whatever defaultBoolean the
     * caller passes.
     */
    public static boolean getAdKeyFlagInSpWithUid(String adSwitchKey, boolean defaultBoolean) {
        if (AccountComonUtil.isTouristAccount()) {
            return com.huawei.wallet.customview.util.PersonalDialogUtil.getAdSwitch(adSwitchKey, false);
        }
        return com.huawei.wallet.customview.util.PersonalDialogUtil.getAdSwitch(adSwitchKey, defaultBoolean);
    }

    public static void setAdKeyFlagInSpWithUid(String adSwitchKey, boolean adSwitchValue) {
        com.huawei.wallet.customview.util.PersonalDialogUtil.saveAdSwitch(adSwitchKey, adSwitchValue);
    }
    /**
     * Ad switch needs to be turned off
     * under the young mode
     */
    public static void disableAdSwitchForYoung() {
        // Turns off three ad switches in storage, then updates the notification screen's switch
        // state to match.
        setAdKeyFlagInSpWithUid("switch_personal_ad_key", false);
        setAdKeyFlagInSpWithUid("switch_hw_ad_key", false);
        setAdKeyFlagInSpWithUid("switch_3th_ad_key", false);
        NotificationManagerFragment.updateAdSwitchState(false);
    }
    private boolean isShowPersonalDialog(Activity context) {
        if (context == null) {
            LogC.info(TAG, "isShowPersonalDialog() return false, case: context is null");
            return false;
        }
        if(PhoneDeviceUtil.isThirdPartyDevice()) {
            LogC.info(TAG, "isShowPersonalDialog() return false, case: current device is 3th");
            return false;
        }
        // Legacy preferences are migrated before the first-enter flag is read, so values stored in
        // the old form are seen.
        upgradeAdKeyFlagInSpWithUid(context);
        // The first-enter flag defaults to true, so a user with no stored flag passes. The gates
        // then run in order (child mode, tourist account, extended service, China country, elder
        // mode), and the first that fails logs its reason and returns false.
        if (!getAdKeyFlagInSpWithUid(IS_FIRST_ENTER_WALLET, true)) {
            LogC.info(TAG, "isShowPersonalDialog() return false, case: isFirstEnter is false");
            return false;
        }
        if (LicenseUtil.isChildMode2(context)) {
            LogC.info(TAG, "isShowPersonalDialog() return false, case: isChildMode is true");
            return false;
        }
        if (AccountComonUtil.isTouristAccount()) {
            LogC.info(TAG, "isShowPersonalDialog() return false, case: isYoungAccount is true");
            return false;
        }
        if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
            LogC.info(TAG, "isShowPersonalDialog() return false, case: extendServiceOpenState is false");
            return false;
        }
        if (!LicenseCommonUtil.isChinaCountry(context)) {
            LogC.info(TAG, "isShowPersonalDialog() return false, case: isChinaCountry is false");
            return false;
        }
        if (ElderModeUtil.isElderModeActive()) {
            LogC.info(TAG, "isShowPersonalDialog() return false, case: isElderMode is true");
            return false;
        }
        boolean isOperateBasicService = UserCenterPreferences.getInstance(mActivity).getBoolean("operate_basic_service", false);
        LogC.info(TAG, "isShowPersonalDialog() isOperateBasicService = " + isOperateBasicService);
        // A user who has already operated the basic service never sees the dialog. That flag is
        // read but not cleared here.
        if (isOperateBasicService) {
            return false;
        }
        boolean isSelectInAddedServiceSwitch = UserCenterPreferences.getInstance(mActivity).getBoolean("select_in_added_service_switch", false);
        LogC.info(TAG, "isShowPersonalDialog() isSelectInAddedServiceSwitch = " + isSelectInAddedServiceSwitch);
        // This flag is one-shot. When it is set, the first-enter flag is cleared and the flag
        // removed, so the dialog is suppressed now and on every later call.
        if (isSelectInAddedServiceSwitch) {
            setAdKeyFlagInSpWithUid(IS_FIRST_ENTER_WALLET, false);
            UserCenterPreferences.getInstance(mActivity).remove("select_in_added_service_switch");
            return false;
        }
        LogC.info(TAG, "isShowPersonalDialog() return true");
        return true;
    }
    public void upgradeAdKeyFlagInSpWithUid(Activity context) {
        com.huawei.wallet.customview.util.PersonalDialogUtil.migrateLegacyPreferences(context);
    }
    public void showPersonalDialog(Activity activity) {
        this.mActivity = activity;
        // mActivity is assigned before the gates run, because isShowPersonalDialog reads
        // preferences through it.
        if (mActivity == null || !isShowPersonalDialog(mActivity)) {
            return;
        }
        // The dialog and its views are created once per instance. Later calls only show the dialog
        // again if it is hidden.
        if (dialog == null) {
            dialog = WidgetBuilder.createDialog(mActivity);
            View customContentView = LayoutInflater.from(mActivity).inflate(R.layout.personal_dialog_layout, null);

            HwButton agreeBtn = customContentView.findViewById(R.id.agree);
            titleText = customContentView.findViewById(R.id.subtitle);
            dialog.setCustomContentView(customContentView);
            // Touch-outside and back are both disabled, so the user must pick the agree button or
            // the highlighted link.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentCanScroll(true);
            dialog.setOnCancelListener(dialogCancelListener);
            agreeBtn.setOnClickListener(dialogBtnClickListener);
            HighLightTextUtil highLightTextUtil = new HighLightTextUtil(this);
            // The where_seting text is highlighted inside the subtitle. Tapping it calls
            // textClickSpan, which takes the settings path.
            String text = mActivity.getString(R.string.where_seting);
            highLightTextUtil.highlightText(mActivity, titleText, R.string.hw_personal_dialog_subtitle, text);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    @Override
    public void textClickSpan() {
        clickSettingBtn();
    }
    /**
     * Clears the first-enter flag if the dialog is ever cancelled, as the button paths do. No
     * other preference changes.
     */
    private DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            LogC.info(TAG, "personalDialogCancelListener onCancel ");
            setAdKeyFlagInSpWithUid(IS_FIRST_ENTER_WALLET, false);
        }
    };
    private View.OnClickListener dialogBtnClickListener = new View.OnClickListener() {
        @Override
        @HAInstrumented
        public void onClick(View view) {
            // Only the agree button is wired to this listener, and the analytics hook records
            // every click.
            if (view.getId() == R.id.agree) {
                clickAgreeBtn();
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    };
}
