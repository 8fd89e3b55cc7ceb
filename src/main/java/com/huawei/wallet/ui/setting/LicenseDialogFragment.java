/*
 * Shows the first-run welcome page where the user accepts or declines the wallet agreement, then
 * applies everything that acceptance unlocks and routes on to the next screen. The view is
 * inflated in onCreateView and reshaped by orientation, screen size and font scale. When
 * isInEuCountry is true the page has two steps, tracked by mCurrentPage. The agree path runs
 * handleAgreeButtonClick, then completeAgreementSetup, which calls processAgreementAccepted and
 * then loadResourceDecode; the decode callback reaches routeAfterLicense and then one of the
 * handlers keyed on launch-intent extras. The decline path offers full service, basic service or
 * exit, and a pending factory reset can defer completeAgreementSetup until onActivityResult.
 */
package com.huawei.wallet.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.android.dynamicfeature.plugin.language.ResourceDecode;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom2;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.pay.OpenAddCardActivity;
import com.huawei.nfc.carrera.util.UserAgreeUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.BasicServiceDialog;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.uniwallet.util.Util;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.abtest.AbTestWalletUiTopManager;
import com.huawei.wallet.base.bi.ue.UEReportUtils;
import com.huawei.wallet.base.bundle.scankit.IScanKitApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.ShanGeUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.AgreeLicenseHelper;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountStateListener;
import com.huawei.wallet.logic.agreement.AgreementManager;
import com.huawei.wallet.logic.agreement.AgreementRecordLocalUtil;
import com.huawei.wallet.logic.agreement.UploadLicenseVersionManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.logic.push.HmsPushManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.share.model.DiffMarketChannelBean;
import com.huawei.wallet.passcommon.common.share.utils.DiffMarketChannelReportManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.ui.PayApplicationAsyncLoader;
import com.huawei.wallet.ui.balance.ThirdInvokeActivityConstant;
import com.huawei.wallet.ui.setting.about.LicenseUtil;
import com.huawei.wallet.usercenter.facard.operator.FaJumpRechargeOperator;
import com.huawei.wallet.usercenter.hivoice.ui.HiVoiceInvokeStartManager;
import com.huawei.wallet.usercenter.main.home.message.MessageListActivity;
import com.huawei.wallet.usercenter.setting.convincesetting.ConvincesettingUtil;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.util.hianalytics.WalletHiAnalyticsManager;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.util.ResetFactoryUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.util.WalletMessageHiAnalyticsUtil;
import com.huawei.wallet.util.WalletPersonalHiAnalyticsUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

/**
 * User agreement page
 */
@SuppressLint({"InflateParams"})
public class LicenseDialogFragment extends DialogFragment implements View.OnClickListener, PhoneDeviceUtil.TriggerOtherTasks {
    // Log tag, also used as the prefix of mAgreeSource and as the task name for the thread-pool
    // jobs started here.
    public static final String TAG = "LicenseDialogFragment";

    // Step of the two-step flow: 1 shows the privacy content, 2 the permission content. Only
    // handleAgreeButtonClick advances it, and only when isInEuCountry is true;
    // highlightPrivacyLink reads it to choose which strings to build.
    public int mCurrentPage = 1;

    public HwButton mCancelButton;

    public HwButton mAgreeButton;

    public ImageView mLogoImageView;

    public TextView mAppNameTextView;

    public TextView mIntroTextView;

    public TextView mBottomTextView;

    public View mRootView;

    public HwColumnRelativeLayout mUpLayout;

    public RelativeLayout mBottomLayout;

    public LinearLayout mAppInfoLayout;

    public TextView mMiddleTextView;

    // Set by the host through setFromDoubleClickPowerBtn before the page is shown. Together with
    // mFromFingerPrint it selects the login-first branch in jumpSwipe and limits config and pass
    // loading for logged-out users.
    public boolean mFromDoubleClickPowerBtn = false;

    // Marks a fingerprint entry. Besides the roles shared with mFromDoubleClickPowerBtn, it makes
    // agreement reset the unlock-not-for-pay counter to 0, and it makes onDestroy raise that
    // counter when the user leaves without agreeing.
    public boolean mFromFingerPrint = false;

    // Guards the setup in handleAgreeButtonClick so that repeated agree clicks, including the one
    // from the basic-service dialog, run it at most once. It is cleared before the reset-factory
    // check, so a second click does not retry a deferred setup.
    public boolean mFirstQuickClickAgree = true;

    // Records whether onCreateView built the two-step variant. onResume compares it with the
    // current isInEuCountry result and hands off to the license notify screen when they differ.
    public boolean mIsAspigelView = false;

    // Created lazily in turnOnPushNotification and reused by later calls; onDestroy drops the
    // reference.
    public OnCompleteListener<Void> mTurnOnPushListener;

    // Host callback that is passed to LicenseDialogFragmentUtil.startMainActivity on every route
    // that opens the main screen.
    public LicenseDialogFragment.IFinishListener mFinishListener;

    // Set true by any agree click, including the first-step click that only moves to step 2.
    // onDestroy uses it to decide whether a fingerprint entry ended without agreement.
    public boolean mAgreedFlag = false;

    // Margin in raw pixels, not dp. It is used in landscape for the title, the button row and the
    // app info block.
    public static final int DEFAULT_MARGIN = 10;

    // Tells routeAfterLicense whether full agreement (true) or only basic service (false) was
    // given. The value is read when the decode callback runs, not when completeAgreementSetup is
    // called, so it must be set before that call.
    public boolean mAgreeClicked = false;

    // Caller label that processAgreementAccepted writes into the vudid log report, for example TAG
    // + "_agreeButtonClick".
    public String mAgreeSource = "";

    // Inflated from ViewStubs only in the two-step variant. Both stay null otherwise, and
    // showSecondPage checks for that before switching their visibility.
    public View mPrivacyContentView;

    public View mPermissionContentView;

    /**
     * get result
     *
     * @param context context
     * @return the result
     */
    public static boolean isLicenseAgreed(Context context) {
        // Delegates to LicenseDialogFragmentUtil.isNoticeAccepted, so callers can check the state
        // without creating the fragment.
        return LicenseDialogFragmentUtil.isNoticeAccepted(context);
    }

    /*
     * get instance
     */
    public static LicenseDialogFragment newInstance() {
        // Plain constructor. The host sets the from-* flags and the finish listener through the
        // setters before the fragment is shown.
        return new LicenseDialogFragment();
    }

    // Needs mRootView, so it only works after onCreateView has inflated the layout. Without an
    // activity or a root view it logs and returns, leaving every view field null, and later layout
    // methods that use those fields would then fail.
    @SuppressWarnings("checkstyle:MagicNumber")
    public void initWelcomePage() {
        FragmentActivity activity = getActivity();
        if (activity == null || mRootView == null) {
            LogC.error(TAG, "initWelcomePage get activity but is null.", false);
            return;
        }
        mUpLayout = (HwColumnRelativeLayout) mRootView.findViewById(R.id.welcome_up_layout);
        mAppInfoLayout = (LinearLayout) mRootView.findViewById(R.id.welcome_app_info);
        mBottomLayout = (RelativeLayout) mRootView.findViewById(R.id.welcome_bottom_layout);
        mLogoImageView = (ImageView) mRootView.findViewById(R.id.welcome_logo_image);
        mMiddleTextView = mRootView.findViewById(R.id.welcome_middle_view);

        mBottomTextView = (TextView) mRootView.findViewById(R.id.welcome_bottom_text);
        // A one-argument setTextSize uses sp, so the bottom agreement text starts at 10sp.
        // onCreateView raises it to 13sp in the two-step variant.
        mBottomTextView.setTextSize(10.0f);

        mCancelButton = (HwButton) mRootView.findViewById(R.id.welcome_cancel_button);
        mAgreeButton = (HwButton) mRootView.findViewById(R.id.welcome_agreed_button);
        // Both buttons get the same minimum width, so they stay equal whatever their labels are.
        setButtonMinimumWidth(activity, mCancelButton, mAgreeButton);
        mCancelButton.setOnClickListener(this);
        mAgreeButton.setOnClickListener(this);

        boolean isChina = LicenseCommonUtil.isChinaCountry(getActivity());
        // Domestic or third-party phones get the single-step license text here. Every other region
        // goes through initOverseasWelcomePage, which fills the bottom text only in its
        // isInAalaCountry branch.
        if (isChina || PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.info(TAG, "initWelcomePage(): is domestic scene");
            // German and Japanese show the agree label as it is. All other languages get the label
            // wrapped in straight double quotes before it is passed to LicenseUtil.setLicenseText.
            if (LanguageUtil.isGerman() || LanguageUtil.isJapanese()) {
                LicenseUtil.setLicenseText(activity, mBottomTextView,
                    getString(R.string.licese_dialog_agree));
            } else {
                LicenseUtil.setLicenseText(activity, mBottomTextView,
                    "\"" + getString(R.string.licese_dialog_agree) + "\"");
            }
        } else {
            initOverseasWelcomePage();
        }
        TextView textView = mRootView.findViewById(R.id.welcome_app_introduction);
        // If the introduction text has not been laid out yet, checkTextEllipsis defers its check
        // to the next pre-draw pass.
        checkTextEllipsis(textView);
        String currentLanguage = LanguageUtil.getLanguage3();
        LogC.info(TAG, "initWelcomePage currentLanguage : " + currentLanguage);
        int lineSpacingExtra = getResources().getDimensionPixelSize(R.dimen.margin_s);
        // Language codes containing "bo" get extra line spacing of margin_s pixels. All other
        // languages are reset to zero extra spacing with a 1.0 multiplier.
        if (!TextUtils.isEmpty(currentLanguage) && currentLanguage.contains("bo")) {
            mBottomTextView.setLineSpacing(lineSpacingExtra, 1.0F);
        } else {
            mBottomTextView.setLineSpacing(0.0F, 1.0F);
        }
    }

    // In portrait the method uses 24dp above the title, 16dp above the button row and 24dp below
    // it. In landscape all three are DEFAULT_MARGIN pixels. The title's margin is written only
    // when its parent supplies LinearLayout params.
    @SuppressWarnings("checkstyle:MagicNumber")
    public final void adjustBottomLayoutMargins(boolean isLandscape, Configuration newConfig) {
        int topMarginValue =
            isLandscape ? DEFAULT_MARGIN : UiUtil.dpToPx(getActivity(), 24f); // 24 is the value of top margin in dp
        TextView to = mRootView.findViewById(R.id.welcome_to_use);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) to.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            params.topMargin = topMarginValue;
            to.setLayoutParams(params);
        }

        int bottomMargin =
            isLandscape ? DEFAULT_MARGIN : UiUtil.dpToPx(getActivity(), 24f);// 24 is the value of bottom margin in dp
        int topMargin =
            isLandscape ? DEFAULT_MARGIN : UiUtil.dpToPx(getActivity(), 16f);// 16 is the value of top margin in dp
        // The button row's params are cast to RelativeLayout params, so its parent must be a
        // RelativeLayout.
        LinearLayout buttonLayout = mRootView.findViewById(R.id.bottom_button_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
        buttonLayout.setLayoutParams(layoutParams);
    }

    // resetUpLayoutWeight replaces the upper layout's params, so it runs first and the tablet
    // branch below can set the bottom margin on the new params.
    @SuppressWarnings("checkstyle:MagicNumber")
    public final void adjustAppInfoLocation(boolean isLandscape, Configuration newConfig) {
        // reset the upLayout parent layout with for response
        resetUpLayoutWeight();

        // The top margin is chosen as follows: portrait in an EU region uses 88dp, portrait
        // elsewhere uses 112dp, and third-party phones override either with 100dp. Landscape
        // always uses DEFAULT_MARGIN pixels.
        if (mAppInfoLayout != null) {
            int topMargin = DEFAULT_MARGIN;
            if (!isLandscape) {
                float marginDp = LicenseCommonUtil.isInEuCountry() ? 88f : 112f;
                topMargin = UiUtil.dpToPx(getActivity(), marginDp);
            }
            if (PhoneDeviceUtil.isThirdPartyPhone()) {
                topMargin = isLandscape ? DEFAULT_MARGIN : UiUtil.dpToPx(getActivity(), 100f);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAppInfoLayout.getLayoutParams();
            // Tablets in portrait ignore the margin and centre the block vertically, padding the
            // upper layout by the navigation bar height. In landscape they drop the centring, use
            // the margin and clear that padding. Other orientation values leave the params as they
            // are.
            if (isTabletDevice(getContext())) {
                LogC.info(TAG, "setAppInfoLocation tablet Device orientation:" + newConfig.orientation, false);
                int orientation = newConfig.orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.removeRule(RelativeLayout.CENTER_VERTICAL);
                    params.topMargin = topMargin;

                    LinearLayout.LayoutParams linY = (LinearLayout.LayoutParams) mUpLayout.getLayoutParams();
                    linY.bottomMargin = 0;
                    mUpLayout.setLayoutParams(linY);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.topMargin = 0;

                    int bottom = SystemBarUtils.getNavigationBarHeight(getActivity());
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mUpLayout.getLayoutParams();
                    linearLayoutParams.bottomMargin = bottom;
                    mUpLayout.setLayoutParams(linearLayoutParams);
                }
            } else {
                params.topMargin = topMargin;
            }
            mAppInfoLayout.setLayoutParams(params);
        }
    }

    // On third-party phones only, the upper layout gets new params: MATCH_PARENT width, zero
    // height and weight 1, so it fills the remaining height of its LinearLayout parent. The new
    // params carry no margins.
    public final void resetUpLayoutWeight() {
        if (mUpLayout != null) {
            if (PhoneDeviceUtil.isThirdPartyPhone()) {
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.00f);
                mUpLayout.setLayoutParams(linearParams);
            }
        }
    }

    // Wraps UiUtil.isTablet and logs the result.
    public final boolean isTabletDevice(Context context) {
        boolean isTablet = UiUtil.isTablet(context);
        LogC.info(TAG, "isTabletDevice:" + isTablet, false);
        return isTablet;
    }

    // Only the isInAalaCountry branch fills mBottomTextView here. The EU branch leaves it to
    // highlightPrivacyLink, which onCreateView calls later. In every branch the app name and
    // slogan views are filled.
    public final void initOverseasWelcomePage() {
        mAppNameTextView = (TextView) mRootView.findViewById(R.id.welcome_app_name);
        mIntroTextView = (TextView) mRootView.findViewById(R.id.welcome_app_introduction);
        if (LicenseCommonUtil.isInAalaCountry()) {
            LogC.info(TAG, "initOverseasWelcomePage(): isHongKongOperationCenter is true");
            mCancelButton.setText(R.string.license_dialog_disagree_global);
            LicenseCommonUtil.setAgreementAndPrivacyText(getActivity(),
                mBottomTextView,
                getString(R.string.licese_dialog_agree),
                false);
        } else if (LicenseCommonUtil.isInEuCountry()) {
            LogC.info(TAG, "initOverseasWelcomePage(): isAspigelOperationCenter is true");
            mCancelButton.setText(R.string.cancel);
        } else {
            LogC.info(TAG, "illegal country at overseas", false);
        }
        LicenseCommonUtil.setAppNameText(getActivity(), mAppNameTextView);
        LicenseCommonUtil.setSloganText(getActivity(), mIntroTextView);
    }

    // Screen status 1, or a resource flag that allows rotation, selects the wide form: three
    // eight-column items plus two gutters. Otherwise the width is two four-column items plus one
    // gutter. For example, with an eight-column item of 40px and a gutter of 16px, the wide form
    // gives 3*40 + 2*16 = 152px.
    @SuppressWarnings("checkstyle:MagicNumber")
    public final void setButtonMinimumWidth(Context context, HwButton cancelButton, HwButton agreeButton) {
        int width;
        int margin;
        int screenStatus = UiUtil.getScreenStatusByConfig2(context, null);
        if (screenStatus == 1 || context.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            width = 3 * ShanGeUtils.getEightColumnItemWidth(context);
            margin = 2 * ShanGeUtils.getDimMargin8(context);
        } else {
            width = 2 * ShanGeUtils.getFourColumnItemWidth(context);
            margin = ShanGeUtils.getDimMargin8(context);
        }
        cancelButton.setMinimumWidth(width + margin);
        agreeButton.setMinimumWidth(width + margin);
    }

    // Builds the bottom text for the two-step flow. The clickable phrase is formatted into a
    // longer sentence, made bold, and then turned into an agreement link: step 1 uses id 10005
    // with a title string, step 2 uses id 104. Setting LocalLinkMovementMethod is what makes the
    // span respond to taps.
    private void highlightPrivacyLink() {
        LogC.info(TAG, "setHyperLinkAndHighLight currentPage is  " + mCurrentPage, false);
        String handleLicense = "";
        String completeString;
        if (mCurrentPage == 1) {
            handleLicense = getString(R.string.dialog_hwpay_wallet_license_russia_privacy_click_text);
            completeString = getString(R.string.dialog_hwpay_wallet_license_russia_privacy_text, handleLicense);
        } else {
            handleLicense = getString(R.string.huaweipay_license_note1);
            completeString = getString(R.string.bankcard_wallet_license_oversea_permission_text,
                handleLicense, getString(R.string.licese_dialog_agree));
        }
        SpannableString spannableString = new SpannableString(completeString);
        SpanUtil.setBoldSpans(spannableString, handleLicense);
        if (mCurrentPage == 1) {
            LicenseCommonUtil.setAgreementSpanWithTitle(spannableString, getActivity(), 10005,
                handleLicense,
                getString(R.string.huawei_wallet_and_private_policy_statement));
        } else {
            LicenseCommonUtil.setAgreementSpan(spannableString, getActivity(), 104, handleLicense);
        }
        mBottomTextView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        mBottomTextView.setText(spannableString);
    }

    // Decline flow. When basic service is unavailable the app exits at once. Otherwise a
    // three-choice dialog is shown, whose callbacks lead to onFullServiceChosen,
    // onBasicServiceChosen or onExitAppChosen. UE events 3 to 6 mark the dialog display and each
    // choice.
    public void dealWithDisagreeClick() {
        LogC.info(TAG, "dealWithDisAgreeButtonClick");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            LogC.error(TAG, "getActivity but return null", false);
            return;
        }
        if (!isBasicServiceSupported()) {
            exitApp(activity);
            return;
        }

        LogC.info(TAG, "dealWithDisAgreeButtonClick, basic service mode is supported");
        BasicServiceDialog dialog = new BasicServiceDialog(activity);
        dialog.showDialog();
        UEReportUtils.reportEventAsync(3); // 3 BI
        dialog.setAgreeFullServiceListener(() -> onFullServiceChosen());
        dialog.setUseBasicServiceListener(() -> onBasicServiceChosen());
        dialog.setExitApplicationListener(() -> onExitAppChosen());
    }

    // Reuses the agree-button handler with null dialog arguments. Unlike onClick, it does not call
    // turnOnPushNotification.
    public final void onFullServiceChosen() {
        UEReportUtils.reportEventAsync(4); // 4 BI
        LogC.info(TAG, "full service is chosen");
        handleAgreeButtonClick(null, null);
        reportBiFromThirdChannel();
        WalletPersonalHiAnalyticsUtil.reportButtonClick(getContext(), "welcome_page_button_click",
                "welcome_page_agree_and_continue_button");
    }

    public final void onExitAppChosen() {
        UEReportUtils.reportEventAsync(6); // 6 BI
        LogC.info(TAG, "exit app is chosen");
        exitApp(getActivity());
    }

    // When the activity was launched from the payment code screen, result 10002 is set and the
    // activity finished first. In every case the method then clears the accepted flag and finishes
    // the activity through ProjectComonUtils.finishFromIntent.
    public final void exitApp(Activity activity) {
        if (activity.getIntent() != null) {
            SafeIntent safeIntent = new SafeIntent(activity.getIntent());
            Bundle bundle = safeIntent.getExtras();
            if (bundle != null && bundle.getBoolean("from_paymentcode_activity")) {
                getActivity().setResult(10002);
                activity.finish();
            }
        }

        LicenseCommonUtil.clearAcceptAgreementFlag();
        ProjectComonUtils.finishFromIntent(getActivity());
    }

    // From a third-party launch, basic service first shows a tips dialog and agrees only after the
    // user acknowledges it. From the launcher icon it agrees at once, reports the channel and
    // records the button click.
    public final void onBasicServiceChosen() {
        UEReportUtils.reportEventAsync(5); // 5 BI

        LogC.info(TAG, "basic service is chosen");
        if (getActivity() == null) {
            return;
        }
        Intent processIntent = getActivity().getIntent();
        SafeIntent safeIntent = new SafeIntent(processIntent);
        Bundle currentExtra = safeIntent.getExtras();
        if (currentExtra != null && currentExtra.getBoolean("is_from_third_invoke_activity", false)) {
            LogC.info(TAG, "Click on the Three-way to enter the wallet");
            showBasicServiceTipsDialog();
        } else {
            LogC.info(TAG, "Click on the desktop icon to enter the wallet");
            agreeBasicAgreement();
            reportBiFromThirdChannel();
            WalletPersonalHiAnalyticsUtil.reportButtonClick(getContext(), "welcome_page_button_click",
                    "welcome_page_basic_mode_button");
        }
    }

    // The channel is reported only when the intent carries isFromThird=true. Each bi* extra maps
    // to one bean field, and a missing extra becomes a null field. A missing activity, intent or
    // extras bundle ends the report early.
    private void reportBiFromThirdChannel() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intentMain = activity.getIntent();
        if (intentMain == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intentMain);
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            return;
        }
        boolean isFromThird = bundle.getBoolean("isFromThird", false);
        LogC.info(TAG, "goReportBi, isFromThird is " + isFromThird);
        if (!isFromThird) {
            return;
        }
        DiffMarketChannelBean bean = new DiffMarketChannelBean();
        bean.setChannelName(bundle.getString("biAction"));
        bean.setChannelType(bundle.getString("biActivityCode"));
        bean.setChannelCode(bundle.getString("biMainChannel"));
        bean.setChannelTag(bundle.getString("biSubChannel"));
        bean.setChannelLink(bundle.getString("biExtend"));
        bean.setChannelStatus(bundle.getString("biSource"));
        bean.setChannelSource(bundle.getString("biCpPackageName"));
        bean.setChannelExtra(bundle.getString("biPushTaskId"));
        DiffMarketChannelReportManager.reportDiffMarketChannel(activity, bean);
    }

    // The dialog cannot be cancelled and sits at the bottom of the screen. Its only button
    // dismisses it, agrees to basic service, reports the channel and finishes the activity, so the
    // user cannot leave it without agreeing.
    private void showBasicServiceTipsDialog() {
        LogC.info(TAG, "showOpenDialog", false);
        final HwDialogInterface dialog = WidgetBuilder.createDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.basic_service_tips));
        dialog.setPositiveButton(R.string.wb_pass_card_know, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                agreeBasicAgreement();
                reportBiFromThirdChannel();
                ProjectComonUtils.finishFromIntent(getActivity());
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    // Basic-service counterpart of handleAgreeButtonClick. It runs the same setup but with
    // mAgreeClicked false, so processAgreementAccepted skips the full data init and
    // routeAfterLicense goes straight to the main screen. When a factory reset is pending the
    // setup is skipped here and resumed by onActivityResult, but the rest of this method still
    // runs.
    public final void agreeBasicAgreement() {
        if (mFromFingerPrint) {
            // Agreeing from a fingerprint entry resets the unlock-not-for-pay counter that
            // onDestroy increments.
            SwipeDialogUtil.saveUnlockNotForPayTimes(getContext(), 0);
        }
        if (!checkResetFactoryFlag(1101)) {
            LogC.info(TAG, "agreeBasicAgreement to checkCorePermissions", false);
            mAgreeSource = TAG + "_agreeBasicAgreement";
            PhoneDeviceUtil.requestVudid(getCommonContext(), this);
            // Must be set before completeAgreementSetup, because its decode callback reads this
            // field to choose the route.
            mAgreeClicked = false;
            completeAgreementSetup();
            PortDicsManager.getInstance(getContext()).refreshBatchDics();
            PersonalizedInitializer.getInstance().initPersonalizedSetting();
            // Runs on pool type 10030. Device parameters are checked here only if a vudid is
            // already cached or an earlier TSS request failed. Otherwise runDelayedTasks checks
            // them when onTrigger reports the vudid result.
            ThreadPoolFactory.executeByType(10030, TAG, "agreeBasicAgreement", new WalletRunnable() {
                @Override
                public void run() {
                    String deviceID = PhoneDeviceUtil.getCachedVudid();
                    boolean flag = UserCenterCommonBasePreferences.getInstance(LicenseDialogFragment.this.getContext())
                        .getBoolean("tss_failure", false);
                    if (!TextUtils.isEmpty(deviceID) || flag) {
                        LogC.info(TAG, "agreeBasicAgreement\uff1aget deviceID is not null or tss client failed");
                        WhiteCardCredentialUtils.checkDeviceParameter(getCommonContext());
                    }
                }
            });
        }
        // For logged-out users the agreement record is stored locally in the background. For
        // logged-in users it is signed to the server.
        if (!AccountManager.getInstance().isLogin(getActivity())) {
            LogC.info(TAG, "LicenseDialogFragment jumpToMain not login.", false);
            AgreementRecordLocalUtil agreementRecordLocalUtil = new AgreementRecordLocalUtil();
            agreementRecordLocalUtil.saveRecordsInBackground(getActivity());
        } else {
            UploadLicenseVersionManager.signAgreementToServer(getActivity(), TAG);
        }
        // isAgreeAccept defaults to true, so this exit runs only when false was stored explicitly.
        // Extended services are then switched off and the activity finishes, skipping the steps
        // below.
        if (!UserCenterPreferences.getInstance(getContext()).getBoolean("isAgreeAccept", true)) {
            Activity activity = getActivity();
            if (activity != null) {
                ExtendServiceUtil.getInstance(getContext()).switchConfigBackup(false);
                ExtendServiceUtil.getInstance(getContext()).saveExtendServiceOpenState(false);
                activity.finish();
                return;
            }
        }
        ExtendServiceManager extendServiceManger = new ExtendServiceManager(getActivity());
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                SafeIntent safeIntent = new SafeIntent(intent);
                boolean isFromMinimalActivity = safeIntent.getBooleanExtra("isFromMinimalActivity", false);
                LogC.info(TAG, "agreeBasicAgreement isFromMinimalActivity " + isFromMinimalActivity);
                extendServiceManger.setFromMinimalActivity(isFromMinimalActivity);
                int jumpType = safeIntent.getIntExtra("jump_swipe_type", 0);
                // Jump types 19 and 20 switch on the double-click power button feature in three
                // stores: the tourist switch preference, DoubleClickPowerBtnUtil, and
                // support_double_click_power.
                if (jumpType == 19 || jumpType == 20) {
                    LogC.info(TAG, "agreeBasicAgreement from doubleClickBtnLicense");
                    PaySettingPreferences.getInstance(BaseCommonContext.getAppContext())
                        .putBoolean("sp_key_tourist_double_click_switch", true);
                    DoubleClickPowerBtnUtil.setSwitchStatus(getActivity(), true, true);
                    UserCenterPreferences.getInstance(getActivity()).putBoolean("support_double_click_power", true);
                }
            }
        }
        // Every path that reaches this line updates the extended service state with false.
        extendServiceManger.updateExtendServiceState(false);
    }

    // Landscape screens 400dp or taller keep the margins from the XML. Shorter landscape screens
    // and all portrait configurations get margins from the two adjust methods. Called from
    // onCreateView and onConfigurationChanged.
    public final void adjustLayoutForOrientation(Configuration newConfig) {
        LogC.info(TAG, "newConfig.screenHeightDp:" + newConfig.screenHeightDp, false);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (newConfig.screenHeightDp < 400) { // 400 for base of land page
                adjustBottomLayoutMargins(true, newConfig);
                adjustAppInfoLocation(true, newConfig);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustBottomLayoutMargins(false, newConfig);
            adjustAppInfoLocation(false, newConfig);
        }
    }

    // Runs obtainUserConfig on pool type 10010. The lambda captures isLogin as the caller
    // evaluated it.
    public final void loadPassDataAsync(Activity activity, boolean isLogin) {
        ThreadPoolFactory.executeByType(10010, TAG,
            "loadPassData", () -> obtainUserConfig(isLogin, activity));
    }

    // Posting the check defers it until after layout, when getHeight returns the measured size. A
    // non-positive height, a small screen or a font scale of 1.3 or more switches to the compact
    // layout.
    public final void checkTextHeightForLayout() {
        if (mMiddleTextView != null) {
            mMiddleTextView.post(new Runnable() {
                @Override
                public void run() {
                    int textViewHight = mMiddleTextView.getHeight();
                    LogC.info(TAG, "textViewHight = " + textViewHight, false);
                    if (textViewHight <= 0 || UiUtil.isSmallScreen(getContext())
                        || ElderModeUtil.getCurrentFontScale() >= 1.3F) {
                        applyCompactLayout();
                    }
                }
            });
        }
    }

    // Hides the middle text, clears every app-info margin and centres the upper layout vertically.
    // It relies on initWelcomePage having filled mAppInfoLayout and mUpLayout.
    public final void applyCompactLayout() {
        mMiddleTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) mAppInfoLayout.getLayoutParams();
        parameters.setMargins(0, 0, 0, 0);
        mAppInfoLayout.setLayoutParams(parameters);
        mUpLayout.setGravity(Gravity.CENTER_VERTICAL);
    }

    private static Context getCommonContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    // At a font scale of 3.2 or more, the text is fixed at 12sp without measuring. Otherwise an
    // existing layout is checked at once. If there is no layout yet, a one-shot pre-draw listener
    // checks on the next frame, removes itself, and returns true so drawing continues.
    public final void checkTextEllipsis(TextView textView) {
        if (textView == null) {
            return;
        }
        if (ElderModeUtil.getCurrentFontScale() >= 3.2F) {
            LogC.info(TAG, "checkTextEllipsis, ELDER_MODE_FONT_SCALE_THIRD_GEAR, welcome_app_introduction set 12sp");
            textView.setTextSize(12.0F);
            return;
        }
        Layout layout = textView.getLayout();
        if (layout != null) {
            LogC.info(TAG, "after draw corretTextUI", false);
            adjustTextSizeForEllipsis(layout, textView, 14, 12);
        } else {
            ViewTreeObserver vto = textView.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        Layout layout = textView.getLayout();
                        if (layout != null) {
                            LogC.info(TAG, "pre draw corretTextUI", false);
                            adjustTextSizeForEllipsis(layout, textView, 14, 12);
                        }
                        try {
                            // The observer is fetched again instead of reusing vto, because
                            // calling a ViewTreeObserver that is no longer alive throws
                            // IllegalStateException.
                            textView.getViewTreeObserver().removeOnPreDrawListener(this);
                        } catch (NullPointerException e) {
                            LogC.error(TAG, "removeOnPreDrawListener fail", false);
                        }
                        return true;
                    }
                });
            }
        }
    }

    // Only the last line's ellipsis count is checked. For example, 2 lines with the last one
    // truncated shrink the text to smallerSize; 2 lines without truncation leave the size
    // unchanged; 0 lines set normalSize.
    public final void adjustTextSizeForEllipsis(Layout layout, TextView textView, int normalSize, int smallerSize) {
        int lineCount = layout.getLineCount();
        LogC.info(TAG, "corretTextUI lineCount: " + lineCount, false);
        if (lineCount > 0) {
            int ellipCount = layout.getEllipsisCount(lineCount - 1);
            LogC.info(TAG, "corretTextUI ellipsisCount:" + ellipCount, false);
            if (ellipCount > 0) {
                textView.setTextSize(smallerSize);
            }
        } else {
            textView.setTextSize(normalSize);
        }
    }

    // ResourceDecode.decode reports completion through onResourceLoaded, and that callback is what
    // moves the flow on to routeAfterLicense. Without an activity the routing step never runs.
    public final void loadResourceDecode() {
        Activity activity = getActivity();
        if (activity == null) {
            LogC.error(TAG, "getActivity but return null", false);
            return;
        }
        ResourceDecode.decode(activity, object -> onResourceLoaded(activity, object), false);
    }

    // The callback may arrive on any thread. Routing starts and finishes activities, so the call
    // is moved onto the UI thread when needed. Both branches read mAgreeClicked at the moment they
    // run.
    public final void onResourceLoaded(Activity activity, Object object) {
        if (UIUtil.isMainThread()) {
            routeAfterLicense(mAgreeClicked, activity);
        } else {
            UIUtil.runOnUiThread(() -> continueWithAgreement(activity));
        }
    }

    public final void continueWithAgreement(Activity activity) {
        routeAfterLicense(mAgreeClicked, activity);
    }

    // The order matters: the first-open state is saved, then the agreement side effects run, and
    // only then does routing start through the decode callback. Callers set mAgreeClicked and
    // mAgreeSource before calling.
    public final void completeAgreementSetup() {
        enableIntelligentSwitchCard();
        processAgreementAccepted(mAgreeClicked, mAgreeSource);
        loadResourceDecode();
    }

    // Runs only for logged-in users. The outcome is only logged, through onTurnOnPushComplete.
    public final void turnOnPushNotification() {
        if (!AccountManager.getInstance().isLogin(getContext())) {
            return;
        }
        if (mTurnOnPushListener == null) {
            mTurnOnPushListener =
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        onTurnOnPushComplete(task);
                    }
                };
        }
        HmsMessaging.getInstance(getContext()).turnOnPush().addOnCompleteListener(mTurnOnPushListener);
    }

    public static void onTurnOnPushComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            LogC.info(TAG, "setTurnOnNotification turnOnPush complete", false);
        } else {
            LogC.info(TAG, "setTurnOnNotification turnOnPush failed", false);
        }
    }

    // With a ready account, the user-agree flow starts at once. Otherwise a listener waits for the
    // next login, starts the flow then, and unregisters itself so it fires only once. Logout
    // events are ignored.
    public static void triggerUserAgree(boolean isAccountReady) {
        Context context;
        if (isAccountReady) {
            context = PayCommonContext.getInstance().getContext();
            UserAgreeUtil.startUserAgree(context);
        } else {
            AccountManager.getInstance().registerAccountStateListener(new AccountStateListener() {
                @Override
                public void onAccountLogin(AccountInfo accountInfo) {
                    LogC.info(TAG, "onAccountLogin userAgree start", false);
                    Context context = PayCommonContext.getInstance().getContext();
                    UserAgreeUtil.startUserAgree(context);
                    AccountManager.getInstance().unregisterAccountStateListener(this);
                }

                @Override
                public void onAccountLogout() {
                    // unused method
                }
            });
        }
    }

    private static void initWalletUtil() {
        Util.getUserAgent(getCommonContext());
    }

    // Static entry for callers that have no fragment; it passes an empty source label.
    public static void agreeUserAgreement(boolean isFullService) {
        processAgreementAccepted(isFullService, "");
    }

    // Applies the process-wide effects of agreement: ad user info, the accepted flag, the push
    // token, the user agent on pool 10010, analytics, log upload and TA cleanup. Only
    // isFullService true runs PayApplicationAsyncLoader.initDataAfterAgreeLicense. The method is
    // static, so it uses BaseCommonContext rather than the fragment.
    public static void processAgreementAccepted(boolean isFullService, String agreeSource) {
        HiAd.getInstance(getCommonContext()).enableUserInfo(true);
        WalletAgreementUtil.setAgreementAccepted(true);
        LogC.info(TAG, "getPushToken for user,", false);
        HmsPushManager.getInstance().requestPushToken();
        ThreadPoolFactory.executeByType(10010, TAG, "getUserAgent", () -> initWalletUtil());
        // The stored notice version is forced to 8. For example, a stored 0 (the default when the
        // key is absent) is logged and overwritten, while a stored 8 is left as it is.
        int hwWalletNoticeVersion =
            UserCenterPreferences.getInstance(getCommonContext()).getInt("huawei_wallet_notice_version", 0);
        if (hwWalletNoticeVersion != 8) {
            LogC.info(TAG, "save hwWalletNoticeVersion = " + hwWalletNoticeVersion, false);
            UserCenterPreferences.getInstance(getCommonContext()).putInt("huawei_wallet_notice_version", 8);
        }
        WalletHiAnalyticsManager.initHiAnalytics(BaseCommonContext.getInstance().getContext());
        BaseHianalyticsUtil.reportDescriptionWithLog("License_state", 2, "License agree");
        BaseHianalyticsUtil.reportLogAsync("invoke_process_getvudid", "[LicenseDialogFragment]: " + agreeSource +
            ", Before intData, after agreeing to the agreement called getVUdid method.");
        UserCenterPreferences.getInstance(getCommonContext()).putBoolean("is_sign_agreement", false);
        LogUtil.setUploadEnabled(true);
        // Writing Settings.Secure needs a system-level permission, so this step is limited to
        // system apps on phones that are not third-party.
        if (!PhoneDeviceUtil.isThirdPartyPhone() && CallerCheckUtil.isSystemApp(getCommonContext().getPackageName())) {
            Settings.Secure.putInt(getCommonContext().getContentResolver(), "HwWalletAddCardPage", 100);
        }
        unInitTaWhenSignAgreement();
        if (isFullService) {
            PayApplicationAsyncLoader.initDataAfterAgreeLicense();
        }
        // Equivalent to: logged in, account info present, and a non-empty country code. Only then
        // is the account treated as ready by triggerUserAgree.
        boolean flag = !AccountManager.getInstance().isLogin(getCommonContext())
                        || AccountManager.getInstance().getAccountInfo() == null
                        || TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getCountryCode()) ? false : true;
        triggerUserAgree(flag);
    }

    // Skipped on ROMs below API 19. A non-empty reset flag makes the TA uninitialise and reports a
    // Wallet_unInit scene with success flag 0. Any exception is logged and swallowed, so agreement
    // continues.
    public static void unInitTaWhenSignAgreement() {
        if (RomVersionUtil.isRomBelowApi19()) {
            return;
        }
        try {
            final String resetFactoryFlag = ResetFactoryUtil.getResetFlag(getCommonContext());
            LogC.info(TAG, "Reset result:" + resetFactoryFlag, false);
            if (!TextUtils.isEmpty(resetFactoryFlag)) {
                WalletTaManager.unInit();
                LogC.info(TAG, "unInitTA success when sign agreements.", false);
                int successFlag = 0;
                HianalyticsSceneInfo hiAnalyticsSceneInfoUnInit =
                    HianalyticsUtil.createSceneInfo("Wallet_unInit", "", 10);
                HianalyticsUtil.setEndTime(hiAnalyticsSceneInfoUnInit);
                HianalyticsUtil.reportSceneWithExtra(hiAnalyticsSceneInfoUnInit, "0", successFlag, "0",
                    "Reset result when sign aggrement:" + resetFactoryFlag, "0", "");
            }
        } catch (Exception e) {
            LogC.error(TAG, "Hit exception when unInitTA in unInitTAWhenSignAggrement ", false);
        }
    }

    // Returns true after starting ResetFactoryActivity for a result with requestCode. Callers then
    // skip their setup, and onActivityResult resumes it when request 1101 returns 1102. Returns
    // false on ROMs below API 19 or when no reset is needed.
    public final boolean checkResetFactoryFlag(int requestCode) {
        LogC.info(TAG, "Check reset factory flag.", false);
        boolean result = false;
        if (!RomVersionUtil.isRomBelowApi19() && ResetFactoryUtil.isResetNeeded(getCommonContext())) {
            LogC.info(TAG, "reset factory now, waiting for reset", false);
            Intent intent = new Intent(getActivity(), ResetFactoryActivity.class);
            SafeStartActivityUtil.startSupportFragmentForResultPlain(this, intent, requestCode);
            result = true;
        }
        LogC.info(TAG, "Check reset factory flag result:" + result, false);
        return result;
    }

    /*
     * intent for HiVoice
     */
    public final void handleHiVoice(Activity activity) {
        // Logged-in users go straight to the voice entry and this activity stays open. Other users
        // are sent to the main screen and this activity finishes.
        boolean isAccountLogin = AccountManager.getInstance().isLogin(activity);
        LogC.info(TAG, "handleHiVoice(): isLogin is " + isAccountLogin);
        if (isAccountLogin) {
            HiVoiceInvokeStartManager.launchHiVoiceInvoke(activity);
        } else {
            LicenseDialogFragmentUtil.startMainActivity(
                this, mFinishListener);
            activity.finish();
        }
    }

    // Starts background config and pass loading, then picks a destination. With no launch intent,
    // or when only basic service was accepted, the main screen opens unless isFromMinimalActivity
    // is set, and the activity finishes either way. With full agreement, the extras decide through
    // handleThirdInvokeBundle; no extras also means the main screen.
    public final void routeAfterLicense(boolean isAgreementAccepted, Activity activity) {
        boolean userLoggedIn = AccountManager.getInstance().isLogin(getCommonContext());

        loadPassDataAsync(activity, userLoggedIn);
        loadPassData(activity, userLoggedIn);

        Intent startupIntent = activity.getIntent();
        if (startupIntent == null || !isAgreementAccepted) {
            boolean isFromMinimalActivity = startupIntent != null && startupIntent.getBooleanExtra("isFromMinimalActivity", false);
            if (isFromMinimalActivity) {
                LogC.info(TAG, "Don't start mainActivity from MinimalEntranceActivity", false);
            } else {
                LogC.info(TAG, "start main activity.", false);
                LicenseDialogFragmentUtil.startMainActivity(this, mFinishListener);
            }
            activity.finish();
            return;
        }
        LogC.info(TAG, "intent is not null and bundle is not null.", false);
        SafeIntent safeIntent = new SafeIntent(startupIntent);
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null) {
            handleThirdInvokeBundle(bundle, safeIntent, activity);
        } else {
            LogC.info(TAG, "start main activity.", false);
            LicenseDialogFragmentUtil.startMainActivity(this, mFinishListener);
            activity.finish();
        }
    }

    // Signs the agreement to the server again for logged-in users. For third-party launches it
    // dispatches TYPE_THIRD_INVOKE_LICENSE with a result intent carrying not_prompt_license and
    // flag_allow_into_this_time. The keys are tested in a fixed order and the first true one picks
    // the listener; for example, if key_third_invoke and key_is_idcard_request are both true, only
    // the third invoke session is notified.
    public final void handleThirdInvokeBundle(Bundle bundle, Intent intent, Activity activity) {
        if (AccountManager.getInstance().isLogin(activity)) {
            UploadLicenseVersionManager.signAgreementToServer(activity, TAG);
        }
        String newCardEventId = bundle.getString("third_invoke_license_event_id_key", "");
        if (bundle.getBoolean("key_third_invoke")
                || bundle.getBoolean("key_is_third_open_add")
                || bundle.getBoolean("key_is_idcard_request")
                || bundle.getBoolean("key_dcep_open_entrance")
                || !TextUtils.isEmpty(newCardEventId)) {
            // After agreeing to the agreement, it will jump to the interface for third-party calls
            Intent resultIntent = new Intent();
            resultIntent.putExtra("not_prompt_license", true);
            resultIntent.putExtra("flag_allow_into_this_time", true);
            if (bundle.getBoolean("key_third_invoke")) {
                EventDispatchManager.getInstance().dispatchEvent(ThirdInvokeActivityConstant.SESSION_KEY,
                        IEventType.TYPE_THIRD_INVOKE_LICENSE, resultIntent);
            } else if (bundle.getBoolean("key_is_third_open_add")) {
                EventDispatchManager.getInstance().dispatchEvent(OpenAddCardActivity.UNIQUE_TAG,
                    IEventType.TYPE_THIRD_INVOKE_LICENSE, resultIntent);
            } else if (bundle.getBoolean("key_is_idcard_request")) {
                EventDispatchManager.getInstance().dispatchEvent(AgreeLicenseHelper.listenerId,
                    IEventType.TYPE_THIRD_INVOKE_LICENSE, resultIntent);
            } else if (bundle.getBoolean("key_dcep_open_entrance")) {
                EventDispatchManager.getInstance().dispatchEvent("DCEP", IEventType.TYPE_THIRD_INVOKE_LICENSE,
                    resultIntent);
            } else if (!TextUtils.isEmpty(newCardEventId)) {
                EventDispatchManager.getInstance().dispatchEvent(newCardEventId, IEventType.TYPE_THIRD_INVOKE_LICENSE,
                    resultIntent);
            } else {
                LogC.info(TAG, "handlePositiveButton else", false);
            }
            activity.finish();
        } else {
            dispatchBundleAction(bundle, intent, activity);
        }
    }

    // Handles the remaining launch types, tested top to bottom; the first true extra wins. Several
    // branches set RESULT_OK, or 10001 for quick settings and the payment code, and then finish so
    // the caller can continue. Message notifications and any unmatched launch fall through to
    // routeMessageNotification.
    public final void dispatchBundleAction(Bundle bundle, Intent intent, Activity activity) {
        if (bundle != null) {
            // unlock screen swipe card function
            if (bundle.getBoolean("key_swipe_invoke")) {
                jumpSwipe(intent, activity);
            } else if (bundle.getBoolean("key_is_hivocice_third_invoke")) {
                handleHiVoice(activity);
            } else if (bundle.getBoolean("key_bindbus_switch_invoke", false)) {
                LicenseDialogFragmentUtil.startMainActivity(
                    this, mFinishListener);
                activity.finish();
            } else if (bundle.getBoolean("key_short_cut_swipe_invoke", false)) {
                // The icon calls the shortcut of the unlocking screen swipe card function
                LogC.info(TAG, "setPositiveButton SwipeShortcutMiddleActivity bundle", false);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (bundle.getBoolean("from_qrcode_invoke")) {
                // agreeButtonClick from QrcodeInvokeActivity
                LogC.info(TAG, "setPositiveButton QrcodeInvokeActivity ", false);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (bundle.getBoolean("key_quick_setting")) {
                LogC.info(TAG, "setPositiveButton QuickSettingActivity ", false);
                getActivity().setResult(10001);
                activity.finish();
            } else if (bundle.getBoolean("from_paymentcode_activity")) {
                finishWithResult(activity);
            } else if (bundle.getBoolean("key_third_tourist_push")) {
                LogC.info(TAG, "TOURIST PUSH---Licence back to ThirdInvoke", false);
                // When storage permission is needed, the result waits for the permission outcome
                // instead of returning at once.
                if (bundle.getBoolean("key_need_storage_permissions")) {
                    handleStoragePermission(activity);
                } else {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else if (bundle.getBoolean("from_login_wallet_activity")) {
                // Login wallet page popup agreement page back
                LogC.info(TAG, "setPositiveButton ThirdAppLoginWalletActivity", false);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (bundle.getBoolean("COMMON_CHECK_AGREEMENT_FROM_OUTSIDE_WALLET")) {
                LogC.info(TAG, "setPositiveButton COMMON_CHECK_AGREEMENT", false);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (bundle.getBoolean("is_from_fa_card_recharge")) {
                LogC.info(TAG, "setPositiveButton IS_FROM_FA_CARD_RECHARGE", false);
                jumpToRechargeOrHome(bundle, activity);
            } else {
                routeMessageNotification(bundle, activity);
            }
        }
    }

    // A null bundle or a missing is_jump_to_recharge_center flag sends the user to the wallet home
    // page.
    public final void jumpToRechargeOrHome(Bundle bundle, Activity activity) {
        if (bundle != null && bundle.getBoolean("is_jump_to_recharge_center")) {
            LogC.info(TAG, "jump to recharge center page", false);
            FaJumpRechargeOperator.jumpToRechargeCenter(activity);
        } else {
            LogC.info(TAG, "jump to home page", false);
            FaJumpRechargeOperator.jumpToWalletHome(activity);
        }
    }

    // Sets result 10001 on the fragment's own activity and then finishes the activity that was
    // passed in.
    public final void finishWithResult(Activity activity) {
        getActivity().setResult(10001);
        activity.finish();
    }

    // On failure the method returns RESULT_CANCELED. On success it records the current time under
    // isNeedLoadingDataBase and returns RESULT_OK. The activity finishes in both cases.
    public final void handleStoragePermission(final Activity activity) {
        PermissionsManager.getInstance()
            .requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsFail() {
                    LogC.info(TAG, "handleStoragePermission :: onRequestPermissionsFail", false);
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.info(TAG, "handleStoragePermission :: onRequestPermissionsSucess", false);
                    UserCenterPreferences.getInstance(PayCommonContext.getInstance()
                            .getContext())
                        .putLong("isNeedLoadingDataBase", System.currentTimeMillis());
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }, null);
    }

    // new_message_notification_click opens the message list; anything else opens the main screen.
    // Both branches finish this activity.
    public final void routeMessageNotification(Bundle bundle, Activity activity) {
        if (bundle.getBoolean("new_message_notification_click")) {
            LogC.info(TAG, "jumpToMessageList()", false);
            jumpToMessageList(activity);
            activity.finish();
        } else {
            LogC.info(TAG, "other case.", false);
            LicenseDialogFragmentUtil.startMainActivity(this, mFinishListener);
            activity.finish();
        }
    }

    // Double-click and fingerprint entries need an account first. A silent login is tried, then a
    // login with a page; on success the swipe screen starts, and if both fail the activity just
    // finishes. Other entries start the swipe screen directly.
    public final void jumpSwipe(Intent intent, final Activity activity) {
        if (mFromDoubleClickPowerBtn || mFromFingerPrint) {
            LogC.info(TAG, "jumpSwipe, start login", false);
            AccountManager.getInstance().loginHwAccount(activity, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.info(TAG, "KEY_IS_SWIPE_FROM onLoginSuccess", false);
                    ConvincesettingUtil.startSwipeActivity(intent, activity);
                    activity.finish();
                }

                @Override
                public void onLoginError(int loginErrorCode) {
                    LogC.info(TAG, "KEY_IS_SWIPE_FROM onLoginError", false);
                    AccountManager.getInstance().loginHwAccountNeedPage(activity, false, new AccountLoginCallback() {
                        @Override
                        public void onLoginSuccess(AccountInfo accountInfo) {
                            LogC.info(TAG, "loginHWAccountNeedPage onLoginSuccess", false);
                            ConvincesettingUtil.startSwipeActivity(intent, activity);
                            activity.finish();
                        }
                        @Override
                        public void onLoginError(int loginErrorCode) {
                            LogC.info(TAG, "loginHWAccountNeedPage onLoginError:" + loginErrorCode, false);
                            activity.finish();
                        }
                    });
                }
            });
        } else {
            LogC.info(TAG, "jumpSwipe, not isFromDoubleClickPowerBtn And not isFromFingerPrint", false);
            ConvincesettingUtil.startSwipeActivity(intent, activity);
            activity.finish();
        }
    }

    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing message list instance forward instead of
    // stacking a new one. The click and read events are reported together.
    public final void jumpToMessageList(Activity activity) {
        Intent intent = new Intent(activity, MessageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        WalletMessageHiAnalyticsUtil.reportMessageEvent(getContext(), "new_message_notification_click", null, "", "", "");
        WalletMessageHiAnalyticsUtil.reportMessageEvent(getContext(), "new_message_notification_read", null, "", "", "");
    }

    // Saves the first-open flag for intelligent card switching, except when the launch comes from
    // an overseas license change, marked by license_change_for_oversea.
    public final void enableIntelligentSwitchCard() {
        boolean isFromChannel = false;
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                SafeIntent safeIntent = new SafeIntent(intent);
                isFromChannel = safeIntent.getBooleanExtra("license_change_for_oversea", false);
            }
        }
        if (isFromChannel) {
            return;
        }
        IntelligentSwitchCardUtil.saveFirstOpenWallet(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView", false);
        // The layout is inflated with a null parent, so the layout_ attributes of its root are not
        // applied. The fragment returns it as its content view.
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.welcome_page, null);
        UiUtil.setPaddingWithSafeSide(mRootView, 0, 0, 0, 0);
        initWelcomePage();
        boolean isAspigelOperationCenter = LicenseCommonUtil.isInEuCountry();
        // Two-step variant: the privacy stub shows the first step. The permission stub is inflated
        // but hidden until showSecondPage, and until then the agree button shows the
        // license_dialog_next text.
        if (isAspigelOperationCenter) {
            mIsAspigelView = true;
            LogC.info(TAG, "onCreateView isAspigelOperationCenter", false);
            mPrivacyContentView =
                    ((ViewStub) mRootView.findViewById(R.id.privacy_content_foreign)).inflate();
            mPermissionContentView =
                    ((ViewStub) mRootView.findViewById(R.id.permission_content_foreign)).inflate();
            mPermissionContentView.setVisibility(View.GONE);
            mAgreeButton.setText(R.string.license_dialog_next);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text becomes 13sp and replaces the 10sp
            // set in initWelcomePage.
            mBottomTextView.setTextSize(2, 13.0f);
            ViewGroup.LayoutParams layoutParams = mBottomTextView.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).topMargin = 0;
                mBottomTextView.setLayoutParams(layoutParams);
            }
            highlightPrivacyLink();
        }
        adjustLayoutForOrientation(getResources().getConfiguration());
        // UE event 0 marks the page display; onClick reports 1 for cancel and 2 for agree.
        UEReportUtils.reportEventAsync(0);
        return mRootView;
    }

    @HAInstrumented
    @Override
    public void onResume() {
        super.onResume();
        boolean isAspigelOperationCenter = LicenseCommonUtil.isInEuCountry();
        LogC.info(TAG, "isAspigelOperationCenter=" + isAspigelOperationCenter + ", isAspigelView=" + mIsAspigelView, false);
        // If the region check now differs from the one onCreateView used, the user is handed to
        // the license notify screen, and a result of 0 finishes this activity. Otherwise layout
        // compaction and the reset power-on tip (type 3 here, 2 in onCancelClick) are checked.
        if ((isAspigelOperationCenter && !mIsAspigelView) || (!isAspigelOperationCenter && mIsAspigelView)) {
            Activity activity = getActivity();
            if (activity != null) {
                int result = AgreementManager.goLicenseNotifyActivity(activity);
                if (result == 0) {
                    activity.finish();
                }
            }
        } else {
            checkTextHeightForLayout();
            if (getActivity() != null) {
                SwipeDialogUtil.showResetPowerOnTipIfNeeded(getActivity(), 3, mFromFingerPrint, false);
            }
        }
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @HAInstrumented
    @Override
    public void onPause() {
        super.onPause();

        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "LicenseActivity_frag onDestroy.", false);
        mTurnOnPushListener = null;
        // A fingerprint entry that ends without any agree click raises the unlock-not-for-pay
        // counter, capped at 3 and only while the tip is enabled. For example, 2 becomes 3, while
        // 3 stays 3.
        if (mFromFingerPrint && !mAgreedFlag) {
            int times = SwipeDialogUtil.getUnlockNotForPayTimes(getContext());
            LogC.info(TAG, "onDetach. unlock_not_for_pay= " + times, false);
            if (!SwipeDialogUtil.isUnlockTipDisabled() && times < 3) {
                SwipeDialogUtil.saveUnlockNotForPayTimes(getContext(), times + 1);
            }
        }
        // The fingerprint tip is marked inactive on every destroy, whether or not the user agreed.
        SwipeDialogUtil.setFingerprintTipActive(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged", false);
        adjustLayoutForOrientation(newConfig);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateDialog", false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // With showsDialog false, the DialogFragment acts as an ordinary fragment: its view goes
        // into the container and no dialog window is created around it.
        setShowsDialog(false);
        return super.onGetLayoutInflater(savedInstanceState);
    }

    @HAInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @HAInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @HAInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Taps that come too close together are ignored, but every click is still passed to the
        // analytics instrumentation. Agree also turns on push and reports the channel; cancel goes
        // through onCancelClick.
        if (CtidUtil.isNotRapidClick()) {
            if (view.getId() == R.id.welcome_cancel_button) {
                UEReportUtils.reportEventAsync(1); // 1 BI
                onCancelClick();
            } else if (view.getId() == R.id.welcome_agreed_button) {
                UEReportUtils.reportEventAsync(2); // 2 BI
                handleAgreeButtonClick(null, null);
                turnOnPushNotification();
                reportBiFromThirdChannel();
                WalletPersonalHiAnalyticsUtil.reportButtonClick(getContext(), "welcome_page_button_click",
                        "welcome_page_agree_button");
            } else {
                LogC.info(TAG, "onClick else.", false);
            }
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Handles a click on the agree button
     *
     * @param view dialog, not used
     * @param listener click listener, not used
     */
    public void handleAgreeButtonClick(HwDialogCustom2 view, DialogInterface.OnClickListener listener) {
        // first_time_sp and mAgreedFlag are set on every call, including the EU step-1 click that
        // only advances to step 2.
        NFCPreferences.getInstance(getContext()).putBoolean("first_time_sp", true);
        mAgreedFlag = true;
        if (mFromFingerPrint) {
            SwipeDialogUtil.saveUnlockNotForPayTimes(getContext(), 0);
        }
        // In the two-step flow, the first agree only switches to the permission step; the next
        // click falls through to the real agreement.
        if (LicenseCommonUtil.isInEuCountry() && (mCurrentPage == 1)) {
            mCurrentPage = 2;
            showSecondPage();
            return;
        }
        // The setup runs at most once per fragment. mAgreeClicked true makes routeAfterLicense
        // follow the launch extras instead of opening the main screen directly.
        if (mFirstQuickClickAgree) {
            mFirstQuickClickAgree = false;
            if (!checkResetFactoryFlag(1101)) {
                LogC.info(TAG, "agreeButtonClick to checkCorePermissions", false);
                mAgreeSource = TAG + "_agreeButtonClick";
                // Passes this fragment as the TriggerOtherTasks callback. The TSS success or
                // failure result comes back through onTrigger.
                PhoneDeviceUtil.requestVudid(getCommonContext(), this);
                mAgreeClicked = true;
                completeAgreementSetup();
                PortDicsManager.getInstance(getContext()).refreshBatchDics();
                PersonalizedInitializer.getInstance().initPersonalizedSetting();
                // ScanKit is initialised only on this full-agreement path; agreeBasicAgreement
                // does not call it.
                initScanKit();
                // The same deferred device check as in agreeBasicAgreement, except that the
                // preference is read through the activity context.
                ThreadPoolFactory.executeByType(10030, TAG, "checkDeviceParameter",
                    new WalletRunnable() {
                        @Override
                        public void run() {
                            String deviceID = PhoneDeviceUtil.getCachedVudid();
                            boolean flag = UserCenterCommonBasePreferences
                                .getInstance(LicenseDialogFragment.this.getActivity())
                                .getBoolean("tss_failure", false);
                            if (!TextUtils.isEmpty(deviceID) || flag) {
                                LogC.info(TAG, "agreeButtonClick\uff1aget deviceID is not null or tss client failed");
                                WhiteCardCredentialUtils.checkDeviceParameter(getCommonContext());
                            }
                        }
                    });
            }
        } else {
            LogC.info(TAG, "isFirstQuickClickAgreeButton is false");
        }
    }

    // Initialises ScanKit only when it is not yet initialised, its API is registered and an
    // activity exists. Database lock or open failures, and any other exception, are only logged,
    // so agreement is not interrupted.
    public final void initScanKit() {
        if (!QrCodeUtils.isScanKitInit() && ApiManager.getInstance(IScanKitApi.class) != null
                && getActivity() != null) {
            try {
                ApiManager.getInstance(IScanKitApi.class).init(getActivity().getApplication());
                LogC.info(TAG, "initScanKit is begin.");
            } catch (SQLiteDatabaseLockedException sQLiteDatabaseLockedException) {
                LogC.error(TAG, " AppConfig.init has SQLiteDatabaseLockedException", false);
            } catch (SQLiteCantOpenDatabaseException sQLiteCantOpenDatabaseException) {
                LogC.error(TAG, " AppConfig.init has SQLiteCantOpenDatabaseException", false);
            } catch (Exception e) {
                LogC.error(TAG, " AppConfig.init has other Exception", false);
            }
        }
    }

    // Called after mCurrentPage becomes 2. It scrolls back to the top, swaps the privacy content
    // for the permission content, relabels both buttons, and rebuilds the bottom text for step 2.
    public final void showSecondPage() {
        ((ScrollView) mRootView.findViewById(R.id.welcome_content_scroll)).scrollTo(0, 0);
        if (mPrivacyContentView != null && mPermissionContentView != null) {
            mPrivacyContentView.setVisibility(View.GONE);
            mPermissionContentView.setVisibility(View.VISIBLE);
        }
        mCancelButton.setText(R.string.license_dialog_disagree_global);
        mAgreeButton.setText(R.string.licese_dialog_agree);
        highlightPrivacyLink();
    }

    /**
     * Click the cancel button when the user agrees to the initial method
     */
    public void onCancelClick() {
        // If the reset power-on tip is shown, the tip takes over and the decline flow does not
        // start.
        boolean isTipShown = SwipeDialogUtil.showResetPowerOnTipIfNeeded(getActivity(), 2, mFromFingerPrint, true);
        if (!isTipShown) {
            dealWithDisagreeClick();
        } else {
            LogC.info(TAG, "cancelClick break", false);
        }
    }

    // Basic service is offered only on phones that are not third-party and in China. Otherwise
    // declining exits the app.
    public boolean isBasicServiceSupported() {
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.info(TAG, "third party phone, basic service is not supported");
            return false;
        }
        if (!LicenseCommonUtil.isChinaCountry(getActivity())) {
            LogC.info(TAG, "country code is not china, basic service is not supported");
            return false;
        }
        return true;
    }

    public void setFromDoubleClickPowerBtn(boolean mFromDoubleClickPowerBtn) {
        this.mFromDoubleClickPowerBtn = mFromDoubleClickPowerBtn;
    }

    public void setFromFingerPrint(boolean mFromFingerPrint) {
        this.mFromFingerPrint = mFromFingerPrint;
    }

    // set user agreement add callback
    public void setFinishListener(LicenseDialogFragment.IFinishListener mFinishListener) {
        // The listener is only stored here and forwarded to
        // LicenseDialogFragmentUtil.startMainActivity.
        this.mFinishListener = mFinishListener;
    }

    /**
     * callback method
     */
    public interface IFinishListener {
        /**
         * callback method
         */
        void onFinish();
    }

    /**
     * Execute Delegation Task
     *
     * @param type type
     */
    @Override
    public void onTrigger(PhoneDeviceUtil.TriggerType type) {
        // Every trigger is logged, but only TSS success or failure starts runDelayedTasks on pool
        // type 10010.
        LogC.info(TAG, "triggerDelayMethod is begin");
        if (type == PhoneDeviceUtil.TriggerType.TRIGGER_TSS_REQUEST_SUCCESS ||
            type == PhoneDeviceUtil.TriggerType.TRIGGER_TSS_REQUEST_FAILURE) {
            ThreadPoolFactory.executeByType(10010, TAG,
                "triggerDelayMethod", () -> runDelayedTasks());
        }
    }

    // Runs after the vudid request: it requests the push token, queries A/B tests, checks device
    // parameters, refreshes user config, and then queries payment support using the condition from
    // triggerSupportCondition.
    public static void runDelayedTasks() {
        LogC.info(TAG, "triggerDelayMethod is excute");
        HmsPushManager.getInstance().requestPushToken();
        AbTestWalletUiTopManager.getInstance().queryAbTest(null);
        WhiteCardCredentialUtils.checkDeviceParameter(BaseCommonContext.getAppContext());
        WalletCommonCheckAuthManager.getInstance(BaseCommonContext.getAppContext()).refreshUserConfig();
        LogC.info(TAG, "triggerQuerySupportHuaweiPay in triggerDelayMethod is begin");
        MultiCondition condition = QuerySupportCondition.getInstance(BaseCommonContext.getAppContext())
            .triggerSupportCondition();
        QuerySupportCondition.getInstance(BaseCommonContext.getAppContext()).triggerQuerySupportHuaweiPay(null, condition);
    }

    /**
     * Get user configuration information
     */
    public final void obtainUserConfig(boolean isLogin, Activity activity) {
        // Skipped only for a logged-out user who entered by double-click or fingerprint. TA config
        // is synced in every other case, but the server request also needs a cached vudid or a
        // recorded TSS failure.
        if (isLogin || !(mFromDoubleClickPowerBtn || mFromFingerPrint)) {
            LogC.info(TAG, "start obtainUserConfigFromTA", false);
            WalletCommonCheckAuthManager.getInstance(activity).syncUserConfigFromTa();
            LogC.info(TAG, "start obtainUserConfigFromServer", false);
            String deviceID = PhoneDeviceUtil.getCachedVudid();
            boolean flag =
                UserCenterCommonBasePreferences.getInstance(getContext())
                    .getBoolean("tss_failure", false);
            if (!TextUtils.isEmpty(deviceID) || flag) {
                LogC.info(TAG, "obtainUserConfig\uff1aget deviceID is not null or tss client failed");
                WalletCommonCheckAuthManager.getInstance(activity)
                    .obtainUserConfigFromServer(null, 28, 29);
            }
        }
    }

    // Child accounts skip loading unless they entered by double-click or fingerprint. After that,
    // the same login and entry rule as obtainUserConfig applies, and loading also needs storage
    // permission. For example, a logged-out fingerprint entry on a child account passes the first
    // check but stops at the second.
    public final void loadPassData(final Activity activity, boolean isLogin) {
        ThreadPoolFactory.executeByType(10010, TAG, "loadPassData",
            new WalletRunnable() {
                @Override
                public void run() {
                    LogC.info(TAG, "loadPassData " + AccountComonUtil.isChildAccount()
                        + mFromDoubleClickPowerBtn
                        + mFromFingerPrint);
                    if (AccountComonUtil.isChildAccount()
                        && !mFromDoubleClickPowerBtn
                        && !mFromFingerPrint) {
                        LogC.info(TAG, "Child account not loadPassData");
                        return;
                    }
                    if (isLogin || !(mFromDoubleClickPowerBtn || mFromFingerPrint)) {
                        if (!WalletPermissionsUtil.hasStoragePermission()) {
                            LogC.info(TAG, "no storage permission");
                            return;
                        }
                        LogC.info(TAG, "start loadPassData", false);
                        // Load pass data
                        new PassDataQueryManager(activity.getApplicationContext()).loadPassDataAsync();
                    }
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes the agreement setup that checkResetFactoryFlag deferred, but only when request
        // 1101 returns 1102; any other result leaves the setup undone. mAgreeClicked is set true
        // here whichever path deferred the setup.
        if (requestCode == 1101 && resultCode == 1102) {
            LogC.info(TAG, "Continue to dealWithAgressButtonClick after clean wallet card", false);
            mAgreeClicked = true;
            completeAgreementSetup();
        }
    }
}
