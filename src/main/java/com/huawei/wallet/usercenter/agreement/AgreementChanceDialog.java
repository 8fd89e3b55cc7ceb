/*
 * Builds and shows a dialog announcing that the terms of use, the privacy policy, or both have
 * changed. It offers links to the texts and to an update-detail page, plus Exit and Agree buttons.
 * The type is a bit set: use term 1, privacy 2, both 3. Static fields hold the current and
 * previous type, whether a dialog is showing, and guest mode; show() uses them to skip repeats,
 * and showIfNeeded() uses them to rebuild the dialog on a new activity. Agree clears the showing
 * flag and records acceptance, either locally on a worker thread in guest mode or on the server.
 * Exit closes every activity and kills the process.
 */
package com.huawei.wallet.usercenter.agreement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.logic.agreement.AgreementRecordLocalUtil;
import com.huawei.wallet.logic.agreement.UploadLicenseVersionManager;
import com.huawei.wallet.ui.setting.AboutActivity;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.view.ReportAnnotation;
import com.huawei.wallet.view.SpanTextListenerClick;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AgreementChanceDialog {
    public static final String TAG = "AgreementChanceDialog";

    public static final int TYPE_NONE = 0;

    public static final int TYPE_USE_TERM = 1;

    public static final int TYPE_PRIVACY = 2;

    /**
     * TYPE_ALL is 1 | 2 = 3, which lets signAgreement test each bit separately.
     */
    public static final int TYPE_ALL = TYPE_USE_TERM | TYPE_PRIVACY;

    public static final int BUTTON_EXIT = 0;

    public static final int BUTTON_AGREE = 1;

    /**
     * Set to true after show() and cleared only by Agree. Exit does not clear it because the
     * process is killed.
     */
    public static boolean dialogShowing = false;

    public static int dialogType = TYPE_USE_TERM;

    /**
     * Holds the type from the previous constructor call. show() compares it with dialogType to
     * detect a repeat of the same dialog.
     */
    public static int lastDialogType = TYPE_USE_TERM;

    /**
     * Debounce window passed to WalletDoubleClickUtil for clicks on the agreement links.
     */
    public static final Long CLICK_INTERVAL = 1000L;

    /**
     * 是否为访客模式
     */
    public static boolean isGuestMode = false;

    public static Long getClickInterval() {
        return CLICK_INTERVAL;
    }

    public Activity activity;

    public Resources resources;

    public View contentView;

    public TextView contentTextView;

    public TextView bottomTextView;

    public HwDialogInterface dialog;

    public String title = "";

    public static boolean isGuestMode() {
        return isGuestMode;
    }

    public AgreementChanceDialog(Activity activity, int type) {
        this(activity, type, false);
    }

    /**
     * The constructor inflates the content and moves dialogType into lastDialogType before storing
     * the new type. For example, building type 1 and then type 3 gives last = 1 and current = 3,
     * so show() proceeds even while the first dialog is marked showing. For any type other than 1,
     * 2 or 3, title stays "".
     */
    public AgreementChanceDialog(Activity activity, int type, boolean isClickBlock) {
        LogC.infoWithFlag(TAG, "AgreementChanceDialog create , type = " + type + " isGuestMode: " + isClickBlock, false);
        this.activity = activity;
        isGuestMode = isClickBlock;
        contentView = LayoutInflater.from(activity).inflate(R.layout.agreement_change_dialog, null);
        contentTextView = (TextView) contentView.findViewById(R.id.agreement_change_content_text_1);
        bottomTextView = (TextView) contentView.findViewById(R.id.agreement_change_bottom_text);
        resources = this.activity.getResources();
        lastDialogType = dialogType;
        dialogType = type;
        if (TYPE_USE_TERM == dialogType) {
            title = resources.getString(R.string.hw_protocol_change_notification);
        } else if (TYPE_PRIVACY == dialogType) {
            title = resources.getString(R.string.hw_user_agreement_change_notification_title);
        } else if (TYPE_ALL == dialogType) {
            title = resources.getString(R.string.hw_change_notification_title);
        }
        setUpdateReasonText(dialogType);
        setAgreementHint(dialogType);
        if (ElderModeUtil.isElderModeActive()) {
            ScrollView scrollView = contentView.findViewById(R.id.scrollview);
            // The listener is never removed, so the height cap is re-checked on every layout pass
            // while elder mode is active.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                limitScrollViewHeight(scrollView);
            });
        }
    }

    /**
     * Caps the scroll view at 60% of the screen height minus the status bar. For example, a 2400
     * screen with a 100 status bar gives (2400 - 100) * 0.6 = 1380. The view is only ever shrunk,
     * never enlarged.
     */
    public final void limitScrollViewHeight(ScrollView scrollView) {
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(activity);
        int maxScrollViewHeight = (int) ((ScreenUtil.getScreenHeight(activity) - statusBarHeight) * 0.6);
        LogC.info(TAG, "AgreementChanceDialog, scrollView onGlobalLayout, maxHeight: "
                + maxScrollViewHeight + ", scrollView height: " + scrollView.getHeight());
        if (scrollView.getHeight() > maxScrollViewHeight) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = maxScrollViewHeight;
            scrollView.setLayoutParams(params);
        }
    }

    /**
     * Builds the change-reason sentence for the type. The update-detail phrase inside it becomes a
     * link that opens the detail page through UpdateDetailListenerClick. The local title shadows
     * the dialog's title field.
     */
    public final void setUpdateReasonText(int type) {
        String title = "";
        setLinkMovement(contentTextView);
        if (TYPE_USE_TERM == type) {
            title = resources.getString(R.string.hw_wallet_agreement_update_reason, resources.getString(R.string.bankcard_use_term), resources.getString(R.string.hw_wallet_agreement_update_detail));
        } else if (TYPE_PRIVACY == type) {
            title = resources.getString(R.string.hw_wallet_user_agreement_update_reason, resources.getString(R.string.bankcard_privacy_agreement), resources.getString(R.string.hw_wallet_agreement_update_detail));
        } else if (TYPE_ALL == type) {
            title = resources.getString(R.string.hw_wallet_agreement_update_reason_all, resources.getString(R.string.bankcard_use_term), resources.getString(R.string.bankcard_privacy_agreement), resources.getString(R.string.hw_wallet_agreement_update_detail));
        }

        String underline = resources.getString(R.string.hw_wallet_agreement_update_detail);

        setSpannableText(title, underline, contentTextView);
    }

    /**
     * secondLink is the terms text and thirdLink the privacy text, matching MySpanUtil's agreement
     * and privacy order. An empty string leaves that slot without a link.
     */
    public final void setLinkedText(String text, String secondLink, String thirdLink) {
        SpannableString str = new SpannableString(text);
        SpanUtil.setTextStyle(str, secondLink, thirdLink);
        SpanUtil.setClickSpan(str, activity.getResources().getColor(R.color.wallet_revision_theme_color), new MySpanUtil(activity, secondLink, thirdLink), secondLink, thirdLink);
        bottomTextView.setText(str);
    }

    public final void setLinkMovement(TextView view) {
        LocalLinkMovementMethod method = new LocalLinkMovementMethod();
        method.setClickColor(activity.getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        view.setMovementMethod(method);
    }

    public final void setSpannableText(String title, String underline, TextView textView) {
        SpannableString str = new SpannableString(title);

        SpanUtil.setTextStyle(str, underline);
        SpanUtil.setClickSpan(str, activity.getResources().getColor(R.color.wallet_revision_theme_color), new UpdateDetailListenerClick(activity), underline);

        textView.setText(str);
    }

    public final void setAgreementHint(int type) {
        setLinkMovement(bottomTextView);
        String privacy = activity.getString(R.string.huawei_wallet_and_private_policy_statement);
        String terms = activity.getString(R.string.huaweipay_license_note1);
        // Resource strings built for the "bo" language replace both link texts. This must happen
        // before the hint is formatted so the linked words match the displayed text.
        if ("bo".equalsIgnoreCase(LanguageUtil.getLanguage3())) {
            LogC.info(TAG, "setUseAgreementAndPrivacyHint bo");
            privacy = activity.getString(R.string.wallet_private_policy_statement_fit_tibet);
            terms = activity.getString(R.string.wallet_user_agreement_fit_tibet);
        }
        String text = "";
        if (TYPE_USE_TERM == type) { //只有用户协议
            text = activity.getString(R.string.hw_wallet_view_agreement, privacy);
            setLinkedText(text, "", privacy);
        } else if (TYPE_PRIVACY == type) { //只有隐私协议
            text = activity.getString(R.string.hw_wallet_view_agreement, terms);
            setLinkedText(text, terms, "");
        } else if (TYPE_ALL == type) { //用户协议和隐私协议都变更
            text = activity.getString(R.string.hw_wallet_view_agreement_all, privacy, terms);
            setLinkedText(text, terms, privacy);
        } else {
            LogC.infoWithFlag(TAG, "setUseAgreementAndPrivacyHint type:" + type, false);
        }
    }

    /**
     * Rebuilds the dialog on the given activity only when one is marked showing, reusing the saved
     * type and guest mode. The constructor has just set lastDialogType equal to dialogType, so the
     * reset below must come after construction.
     */
    public static void showIfNeeded(Activity activity) {
        if (null == activity) {
            return;
        }
        if (!dialogShowing) {
            return;
        }
        AgreementChanceDialog chanceDialog = new AgreementChanceDialog(activity, dialogType, isGuestMode);
        // The rebuilt dialog belongs to a new activity, so it must not count as a repeat in show().
        lastDialogType = TYPE_NONE;
        chanceDialog.show();
    }

    /**
     * 当前弹框的协议变更类型
     */
    public static int getDialogType() {
        return dialogType;
    }

    /**
     * Returns early when a dialog of the same type is already showing, or when the HarmonyOS-only
     * tip applies. dialogShowing is set only after the dialog is actually shown.
     */
    public void show() {
        LogC.infoWithFlag(TAG, "show AgreementChanceDialog", false);
        if (dialogShowing && lastDialogType == dialogType) {
            LogC.infoWithFlag(TAG, "AgreementChanceDialog is Show", false);
            return;
        }

        if (UiUtil.shouldShowHarmonyOnlyTip(activity)) {
            LogC.info(TAG, "is showing only support HarMoneyOS dialog");
            return;
        }

        // The dialog is created once per instance. A second show() on the same instance reuses it
        // and sets all its content and buttons again.
        if (dialog == null) {
            LogC.infoWithFlag(TAG, "AgreementChanceDialog is null", false);
            dialog = WidgetBuilder.createDialog(activity);
        }
        dialog.setContentCanScroll(true);
        dialog.setCustomContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setNegativeButton(resources.getString(R.string.basic_service_exit_app), new AgreementDialogOnClickListener(activity, BUTTON_EXIT));
        dialog.setPositiveButton(resources.getString(R.string.licese_dialog_agree), new AgreementDialogOnClickListener(activity, BUTTON_AGREE));
        dialog.setCancelable(false);
        dialog.show();
        dialogShowing = true;
    }

    /**
     * Maps a clicked link text to its page. The terms text is matched first, and empty strings
     * never match. The pages open from the base module's string resources, not from the possibly
     * localized link text.
     */
    public static class MySpanUtil implements SpanUtil.TextClickListener {

        public Activity activity;

        public String agreement;

        public String privacy;

        public MySpanUtil(Activity from, String text1, String text2) {
            this.agreement = text1;
            this.privacy = text2;
            this.activity = from;
        }

        @Override
        public void onClick(String text) {
            // Clicks within getClickInterval() of the previous one are dropped.
            if (WalletDoubleClickUtil.isRepeatStringClickWithin("linked string click", getClickInterval())) {
                LogC.error(TAG, "linked string click, return");
                return;
            }
            if (!TextUtils.isEmpty(agreement) && agreement.equals(text)) {
                String license = activity.getResources().getString(com.huawei.base.R.string.huaweipay_license_note1);
                WebViewActivityUtil.openWebPageWithTitle(activity, license);
            } else if (!TextUtils.isEmpty(privacy) && privacy.equals(text)) {
                String privacy1 = activity.getResources().getString(com.huawei.base.R.string.huawei_wallet_and_private_policy_statement);
                WebViewActivityUtil.openRegionalWebPage(activity, false, privacy1);
            } else {
                LogC.infoWithFlag(TAG, "unlinked string click", false);
            }
        }
    }

    public static class AgreementDialogOnClickListener implements DialogInterface.OnClickListener {
        public Activity activity;

        public int buttonType;

        public AgreementDialogOnClickListener(Activity from, int button) {
            activity = from;
            buttonType = button;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            // Exit dismisses and then kills the process without clearing dialogShowing.
            if (buttonType == BUTTON_EXIT) {
                dialog.dismiss();
                exitApp();
            } else if (BUTTON_AGREE == buttonType) {
                dialog.dismiss();
                // The flag is cleared before handleAgree so that a later dialog is not treated as
                // a repeat.
                dialogShowing = false;
                handleAgree();
                LogC.info(TAG, "dismiss AgreementChanceDialog, and go to check checkPersonalizedDialog");
            } else {
                LogC.error(TAG, "can not reach here");
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }

        public final void exitApp() {
            WalletActivityManager.finishAllActivities();
            ProcessKillUtil.killWalletProcess(TAG);
        }

        /**
         * Saves the accept flag, sets is_sign_agreement to false, records the signing locally in
         * guest mode or on the server otherwise, then sets the stored notice version to 8 if it
         * differs.
         */
        public final void handleAgree() {
            LicenseCommonUtil.saveAcceptAgreementFlag();
            UserCenterPreferences.getInstance(activity).putBoolean("is_sign_agreement", false);
            if (AgreementChanceDialog.isGuestMode()) {
                // 访客模式下将协议签署数据异步保存到本地
                LogC.info(TAG, "onClick guest mode");
                ThreadPoolFactory.executeByType(10010, TAG, "signAgreementToLocal", this::signAgreementAsync);
            } else {
                UploadLicenseVersionManager.signAgreementToServer(activity, AgreementChanceDialog.class.getSimpleName());
            }
            // 更新记录的公告版本号
            if (UserCenterPreferences.getInstance(activity).getInt(
                    "huawei_wallet_notice_version", 0) != 8) {
                UserCenterPreferences.getInstance(activity).putInt(
                        "huawei_wallet_notice_version", 8);
            }
        }

        public final void signAgreementAsync() {
            signAgreement();
        }

        /**
         * Reads the static dialogType when the task runs, not when Agree was pressed. Type 3 gives
         * [104, 10005], type 1 gives [10005], and type 2 gives [104].
         */
        public final void signAgreement() {
            LogC.info(TAG, "signAgreementToLocal");
            List<Integer> signTypes = new ArrayList<>();
            if ((TYPE_PRIVACY & AgreementChanceDialog.getDialogType()) == TYPE_PRIVACY) {
                signTypes.add(104);
            }
            if ((TYPE_USE_TERM & AgreementChanceDialog.getDialogType()) == TYPE_USE_TERM) {
                signTypes.add(10005);
            }
            // Copies the boxed list into the primitive int array that saveAgreementRecords takes.
            int[] types = new int[signTypes.size()];
            for (int i = 0; i < signTypes.size(); i++) {
                types[i] = signTypes.get(i);
            }
            // 保存协议签署记录到本地
            AgreementRecordLocalUtil agreementRecordLocalUtil = new AgreementRecordLocalUtil();
            agreementRecordLocalUtil.saveAgreementRecords(activity, types);
        }
    }

    /**
     * Holds the activity weakly so the span does not keep it alive. If the activity has been
     * collected, the click is logged and ignored.
     */
    public static class UpdateDetailListenerClick extends SpanTextListenerClick {
        public WeakReference<AboutActivity> activityRef;

        public UpdateDetailListenerClick(Activity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        @ReportAnnotation(key = "event_click_agreement_update_detail", type = "type_bi")
        public void doClick(String clickText) {
            LogC.infoWithFlag(TAG, "click agreement update detail", false);
            if (activityRef.get() == null) {
                LogC.errorWithFlagRaw(TAG, "activity == null", false);
                return;
            }
            WebViewActivityUtil.openPageWithVersionZ(activityRef.get(), "");
        }
    }
}
