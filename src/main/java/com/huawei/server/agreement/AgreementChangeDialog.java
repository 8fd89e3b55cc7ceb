/*
 * Builds and shows a modal dialog announcing a change to the user agreement, the privacy statement
 * or both. The constructor inflates the layout and picks the title, body and footer strings by
 * which of the two names are non-empty. It then turns the names in the footer into clickable
 * spans. Each span routes its click through a MySpanUtil, which compares the clicked text with the
 * strings it holds and calls the matching listener. show() creates the dialog on first use,
 * attaches the content and two buttons, and their handlers dismiss it and forward to the click
 * listener read at click time.
 */
package com.huawei.server.agreement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.SpanUtil;

public class AgreementChangeDialog {
    public static final String LOG_TAG = "AgreementChanceDialog";

    public static final int MODE_NONE = 0;
    public static final int MODE_DEFAULT = 1;
    /**
     * Static, so shared by every instance; both start at 1, and show() skips re-showing an already
     * visible dialog only while the two are equal.
     */
    public static int expectedState = 1;
    public static int currentState = 1;

    public HwDialogInterface dialog;
    public View contentView;
    public TextView contentText;
    public TextView bottomText;
    /**
     * Stays empty when the constructor returns early because both names are empty.
     */
    public String title = "";
    public String detailText = "";
    public Activity activity;
    public Resources resources;
    public AgreementLinkClickListener agreementLinkClickListener;
    public AgreementDialogOnClickListener dialogClickListener;
    public DetailChangeClickListener detailChangeClickListener;

    public AgreementChangeDialog(Activity activity, String agreement, String privacy, AgreementLinkClickListener clickListener) {
        this.activity = activity;
        this.agreementLinkClickListener = clickListener;
        contentView = LayoutInflater.from(activity).inflate(R.layout.base_agreement_change_dialog, null);
        contentText = (TextView) contentView.findViewById(R.id.agreement_change_content_text_1);
        bottomText = (TextView) contentView.findViewById(R.id.agreement_change_bottom_text);
        resources = this.activity.getResources();
        detailText = resources.getString(R.string.wb_change_detail);
        boolean requiredAgreement = !TextUtils.isEmpty(agreement);
        boolean requiredPrivacy = !TextUtils.isEmpty(privacy);
        String bottomStr = "";
        LocalLinkMovementMethod linkMovementMethod = LocalLinkMovementMethod.getInstance();
        linkMovementMethod.setPressedColor(this.activity.getResources().getColor(R.color.wt_license_click_h5));
        // The link movement method is put on the footer before its spanned text exists, so the
        // spans added in setBottomText can react to taps with the wt_license_click_h5 pressed
        // colour.
        bottomText.setMovementMethod(linkMovementMethod);
        // Example: agreement "Terms" and privacy "Privacy" take this branch and both names go into
        // the footer format; agreement "Terms" alone takes the next branch and only that name is
        // used.
        if (requiredAgreement && requiredPrivacy) {
            // agreement + privacy
            contentText.setText(resources.getString(R.string.wb_change_notification_content_new, detailText));
            title = resources.getString(R.string.wb_change_notification_title_new);
            bottomStr = this.activity.getString(R.string.wb_change_notification_bottom_description_new, agreement, privacy);
        } else if (requiredAgreement) {
            // agreement only
            contentText.setText(resources.getString(R.string.wb_user_agreement_change_notification_content_new,detailText));
            title = resources.getString(R.string.wb_user_agreement_change_notification_title_new);
            bottomStr = this.activity.getString(R.string.wb_protocol_content_bottom_new, agreement);
        } else if (requiredPrivacy) {
            // privacy only
            contentText.setText(resources.getString(R.string.wb_protocol_content_privacy_statement_new, detailText));
            title = resources.getString(R.string.wb_protocol_change_notification);
            bottomStr = this.activity.getString(R.string.wb_protocol_content_bottom_new, privacy);
        } else {
            // none
            LogC.m(LOG_TAG, "the agreement and privacy can not all false,please check the code is correct used?", false);
            // With neither name the constructor returns before setBottomText, so title stays empty
            // and the footer keeps its inflated text.
            return;
        }
        setBottomText(bottomStr, agreement, privacy);
    }

    /**
     * The button handlers in show() read the dialog and listener through these accessors at click
     * time, so a listener set after show() is still the one called.
     */
    public static HwDialogInterface getDialog(AgreementChangeDialog agreementChangeDialog) {
        return agreementChangeDialog.dialog;
    }

    public static AgreementDialogOnClickListener getDialogClickListener(AgreementChangeDialog agreementChangeDialog) {
        return agreementChangeDialog.dialogClickListener;
    }

    /**
     * Acts only when a dialog exists and is visible, so a call before show() or a second call does
     * nothing.
     */
    public void dismiss2() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * The detail span captures its listener when it is built, so the content text is re-spanned
     * here to make the new listener take effect.
     */
    public void setDetailChangeClickListener(DetailChangeClickListener listener) {
        detailChangeClickListener = listener;
        if (contentText != null) {
            applyDetailLink(contentText.getText().toString());
        }
    }

    /**
     * Rebuilds the span from the plain text of contentText, so the constructor must have set that
     * text first, and any earlier spans are replaced; detailText is the phrase handed to SpanUtil
     * as the link target.
     */
    public final void applyDetailLink(String str){
        LocalLinkMovementMethod linkMovementMethod = LocalLinkMovementMethod.getInstance();
        linkMovementMethod.setPressedColor(activity.getResources().getColor(R.color.wt_license_click_h5));
        contentText.setMovementMethod(linkMovementMethod);
        SpannableString ss = new SpannableString(str);
        SpanUtil.a(ss, detailText);
        SpanUtil.b(ss, activity.getResources().getColor(R.color.wallet_revision_theme_color),
                new MySpanUtil(detailText, detailChangeClickListener), detailText);
        contentText.setText(ss);
    }

    /**
     * Null names become empty strings before SpanUtil and MySpanUtil see them, and MySpanUtil
     * never matches an empty name.
     */
    public final void setBottomText(String str, String agreement, String privacy) {
        if (TextUtils.isEmpty(agreement)) {
            agreement = "";
        }
        if (TextUtils.isEmpty(privacy)) {
            privacy = "";
        }
        SpannableString ss = new SpannableString(str);
        SpanUtil.a(ss, agreement, privacy);
        SpanUtil.b(ss, activity.getResources().getColor(R.color.wallet_revision_theme_color),
                new MySpanUtil(agreement, privacy, agreementLinkClickListener), agreement, privacy);
        bottomText.setText(ss);
    }

    public void show() {
        LogC.m(LOG_TAG, "show AgreementChanceDialog", false);
        // Returns early only when the existing dialog is visible and the static states match;
        // otherwise the same dialog object is reconfigured and shown again.
        if (dialog != null && dialog.isShowing() && currentState == expectedState) {
            LogC.m(LOG_TAG, "AgreementChanceDialog is Show", false);
            return;
        }

        if (dialog == null) {
            LogC.m(LOG_TAG, "AgreementChanceDialog is null", false);
            dialog = WidgetBuilder.createDialog(activity);
        }

        dialog.setCustomContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setNegativeButton(resources.getString(R.string.licese_dialog_no), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first, then notifies the listener if one is set; the instrumentation
                // call comes last with the dialog and button index.
                getDialog(AgreementChangeDialog.this).dismiss();
                if (getDialogClickListener(AgreementChangeDialog.this) != null) {
                    getDialogClickListener(AgreementChangeDialog.this).clickCancelButton();
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.setPositiveButton(resources.getString(R.string.licese_dialog_agree), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                getDialog(AgreementChangeDialog.this).dismiss();
                if (getDialogClickListener(AgreementChangeDialog.this) != null) {
                    getDialogClickListener(AgreementChangeDialog.this).clickOkButton();
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        // Together with setCanceledOnTouchOutside(false), this means neither an outside touch nor
        // the back key closes the dialog; the buttons or dismiss2 do.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void setAgreementDialogOnClickListener(AgreementDialogOnClickListener clickListener) {
        dialogClickListener = clickListener;
    }

    /**
     * Only stores the field; the footer spans built in the constructor keep the listener passed
     * there.
     */
    public void setAgreementLinkClickListener(AgreementLinkClickListener clickListener) {
        agreementLinkClickListener = clickListener;
    }

    public interface AgreementLinkClickListener {
        void clickTheAgreementLink();

        void clickThePrivacyLink();
    }

    public interface AgreementDialogOnClickListener {
        void clickCancelButton();

        void clickOkButton();
    }

    public interface DetailChangeClickListener {
        void clickDetailChangeLink();
    }


    /**
     * Built either with a detail phrase and its listener or with the two names and the link
     * listener; the fields of the other form stay null.
     */
    public static class MySpanUtil implements SpanUtil.TextClickListener {
        public DetailChangeClickListener detailChangeClickListener;
        public String detailText;
        public AgreementLinkClickListener agreementLinkClickListener;
        public String agreementText;
        public String privacyText;

        public MySpanUtil(String detailText,DetailChangeClickListener clickListener){
            this.detailText = detailText;
            this.detailChangeClickListener = clickListener;
        }

        public MySpanUtil(String agreementStr, String privacyStr, AgreementLinkClickListener clickListener) {
            agreementText = agreementStr;
            privacyText = privacyStr;
            agreementLinkClickListener = clickListener;
        }

        /**
         * Tests agreement, then privacy, then detail, so if two hold the same text the earlier
         * wins; e.g. clicking "Terms" with agreementText "Terms" calls clickTheAgreementLink. A
         * null or empty field never matches, and a match with a null listener does nothing.
         */
        @Override
        public void onClick(String str) {
            if (!TextUtils.isEmpty(agreementText) && agreementText.equals(str)) {
                if (agreementLinkClickListener != null) {
                    agreementLinkClickListener.clickTheAgreementLink();
                }
            } else if (!TextUtils.isEmpty(privacyText) && privacyText.equals(str)) {
                if (agreementLinkClickListener != null) {
                    agreementLinkClickListener.clickThePrivacyLink();
                }
            } else if (!TextUtils.isEmpty(detailText) && detailText.equals(str)){
                if (detailChangeClickListener != null){
                    detailChangeClickListener.clickDetailChangeLink();
                }
            } else {
                LogC.m(LOG_TAG, "unlinked string click", false);
            }
        }
    }
}
