/*
 * Builds and shows modal dialogs. Each static show method creates an HwDialogInterface through
 * WidgetBuilder.createDialog, gives it a message or custom view, up to two buttons and their
 * listeners, then calls show(). The simple variants hand off to showFinishingMessageDialog or
 * showTitledTwoButtonDialog. Link dialogs put their settings in a DialogParams and pass it to
 * showDialogWithParams, which inflates the shared message layout and renders the text through
 * bindMessageText. Many dismiss listeners finish the host when it is a FunctionJumpActivity or the
 * NFC entrance activity, matched by local class name, and small helpers change the buttons of a
 * dialog already built.
 */
package com.huawei.nfc.carrera.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.FunctionJumpActivity;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Holds only static methods and the constant TAG, with no mutable static state, so each call
 * builds its own dialog and calls share nothing.
 */
public class HwDialogUtil {
    public static final String TAG = "HwDialogUtil";

    /**
     * Mutable settings holder read by showDialogWithParams and bindMessageText. Setters return
     * this so calls can chain, as showActivityDialog and showErrorLinkDialog do. The fields are
     * public too, so getters and direct assignment see the same values. A text and its listener
     * become a button only when both are set, and a link needs both linkText and linkListener.
     */
    public static class DialogParams {
        /**
         * Defaults to true. Only handleLinkClick reads it, after running the link listener, to
         * decide whether the dialog closes.
         */
        public boolean dismissOnClick = true;
        /**
         * Passed to AlignedTextUtils.highlightKeyword by bindMessageText. It may stay null.
         */
        public String keyword;
        public String message;
        public String title;
        /**
         * The part of message to make clickable. bindMessageText adds the span only when this is
         * non-empty and linkListener is non-null.
         */
        public String linkText;
        public String negativeText;
        public String positiveText;
        public android.view.View.OnClickListener linkListener;
        public android.content.DialogInterface.OnClickListener negativeListener;
        public android.content.DialogInterface.OnClickListener positiveListener;
        public android.content.DialogInterface.OnDismissListener dismissListener;

        /**
         * Returns the title of the dialog.
         * 
         * @return String
         */
        public String getTitle() {
            return title;
        }

        /**
         * Returns the message content of the dialog.
         * 
         * @return String
         */
        public String getMessage() {
            return message;
        }

        /**
         * Returns the keyword of the message.
         * 
         * @return String
         */
        public String getKeyword() {
            return keyword;
        }

        /**
         * Returns the text of the link in the dialog box message.
         * 
         * @return String
         */
        public String getLinkText() {
            return linkText;
        }

        /**
         * Returns the display text of the negative button of the dialog box.
         * 
         * @return String
         */
        public String getNegativeText() {
            return negativeText;
        }

        /**
         * Returns the text of the positive button in the dialog box.
         * 
         * @return String
         */
        public String getPositiveText() {
            return positiveText;
        }

        /**
         * Returns the listener of the link in the dialog.
         * 
         * @return <code>OnClickListener</code>
         */
        public View.OnClickListener getLinkListener() {
            return linkListener;
        }

        /**
         * Returns the listener of the negative button in the dialog.
         * 
         * @return <code>OnClickListener</code>
         */
        public DialogInterface.OnClickListener getNegativeListener() {
            return negativeListener;
        }

        /**
         * Returns the listener of the positive button in the dialog.
         * 
         * @return <code>OnClickListener</code>
         */
        public DialogInterface.OnClickListener getPositiveListener() {
            return positiveListener;
        }

        /**
         * Returns the listener of the dialog dismiss.
         * 
         * @return <code>OnDismissListener</code>
         */
        public android.content.DialogInterface.OnDismissListener getDismissListener() {
            return dismissListener;
        }

        /**
         * Set whether the dialog is dismissed after the user clicks the link.
         * 
         * @param isDismiss Whether the dialog is dismissed after the user clicks the link.
         */
        public void setDismissOnClick(boolean isDismiss) {
            dismissOnClick = isDismiss;
        }

        /**
         * Returns whether the dialog box is dismissed after the link is clicked.
         * 
         * @return {@code true} is returned if the dialog box is dismissed, otherwise, {@code false}
         *            is returned
         */
        public boolean isDismissOnClick() {
            return dismissOnClick;
        }


        /**
         * Sets the title of the dialog.
         * 
         * @param title The title of the dialog box
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * Sets the content of the dialog.
         * 
         * @param message The content of the dialog box
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Sets the keyword of the content of the dialog box.
         * 
         * @param keyword The keyword of the dialog box content
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        /**
         * Sets the text of the link in the dialog box object.
         * 
         * @param linkText The text of the link in the dialog box
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setLinkText(String linkText) {
            this.linkText = linkText;
            return this;
        }

        /**
         * Sets the text of the negative button in the dialog box object.
         * 
         * @param negativeText The text of the negative button of the dialog box
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * Sets the text of the positive button in the dialog box.
         * 
         * @param positiveText The text of the positive button of the dialog box
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * Sets the listener of the link in the dialog box.
         * 
         * @param linkListener The listener of the link in the dialog box
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setLinkListener(View.OnClickListener linkListener) {
            this.linkListener = linkListener;
            return this;
        }

        /**
         * Sets the listener of the negative button click event.
         * 
         * @param negativeListener The listener of the negative button click event
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Set the listener to click the positive button.
         * 
         * @param positiveListener Listener registered when a positive button is clicked.
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * Set up a listener for dialog boxes to disappear.
         *
         * @param dismissListener Listener for dialog disappearance
         * @return <code>DialogParams</code>
         *            object
         */
        public DialogParams setDismissListener(
                android.content.DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }
    }


    /**
     * Default close handler in this class. It dismisses the dialog and then reports the click to
     * ViewClickInstrumentation. Dismissing fires whatever dismiss listener the show method set, so
     * the activity-finishing listeners also run after a click here.
     */
    public static class DialogDismiss implements DialogInterface.OnClickListener {

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }

    }

    /**
     * Closes and instruments like DialogDismiss, and also reports the analytics event
     * Transportation_Function_Bind_Card_Guide_Transfer with the issuer id given at construction.
     * It is the OK-button handler of showNoSpaceLinkDialog and showSplicedDialog.
     */
    public static class DialogDismissWithBI implements DialogInterface.OnClickListener {
        public final String issuerId;
        public final Context context;

        public DialogDismissWithBI(Context context, String issuerId) {
            this.context = context;
            this.issuerId = issuerId;
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            NfcHianalyticsUtil.reportEvent(context,"Transportation_Function_Bind_Card_Guide_Transfer", 
                    issuerId);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }


    /**
     * Handler that showCustomizeDialog uses for both buttons. It dismisses the wrapped
     * HwDialogInterface. Only for BUTTON_POSITIVE with a callback set does it pass mCallbackArg to
     * the callback. The negative button is built with the one-argument constructor, so mCallback
     * stays null and that button only closes. onDismiss does nothing.
     */
    public static class CustomizeOnClickListener
            implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
        public final HwDialogInterface mDialog;
        public CustomizeBtnCallBack mCallback = null;
        public String mCallbackArg = "";

        private CustomizeOnClickListener(HwDialogInterface dlg) {
            mDialog = dlg;
        }

        private CustomizeOnClickListener(String arg, HwDialogInterface dlg,
                CustomizeBtnCallBack cb) {
            mDialog = dlg;
            mCallback = cb;
            mCallbackArg = arg;
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses through the stored wrapper, not the dialog argument. The null check lets a
            // listener built without a dialog still deliver its callback.
            if (null != mDialog) {
                mDialog.dismiss();
            }
            // Example: a positive click on a listener built with arg "retry" calls
            // onButtonResult("retry"). A negative click, or a null callback, skips the callback.
            boolean notify = which == DialogInterface.BUTTON_POSITIVE && null != mCallback;
            if (notify) {
                mCallback.onButtonResult(mCallbackArg);
            }

            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }


    /**
     * Receives the callbackArg string passed to showCustomizeDialog, and only when its positive
     * button is pressed.
     */
    public interface CustomizeBtnCallBack {
        void onButtonResult(String arg);
    }

    /**
     * One button with the common confirm label that just closes. Because it goes through
     * showFinishingMessageDialog, closing also finishes the context when it is the NFC entrance
     * activity.
     */
    public static void showConfirmDialog(final Context mContext, String message) {
        showFinishingMessageDialog(mContext, message,
                mContext.getString(R.string.wallet_camera_confirm), new DialogDismiss());
    }

    /** One-button dialog with the caller's button text and click handling. */
    public static void showConfirmDialog(Context context, String message, String btnTxt,
            android.content.DialogInterface.OnClickListener onClickListener) {
        showFinishingMessageDialog(context, message, btnTxt, onClickListener);
    }

    /**
     * Titled message dialog with one button. The click hands the button view to the caller's
     * listener and then closes the dialog.
     */
    public static void showSimpleMessageAndOperateDialog(Context context, String message, String title,
            String btnTxt, View.OnClickListener onClickListener) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        // The title is applied only when StringUtil.isBlank does not report it blank, so a null or
        // empty title leaves the dialog without one.
        if (!StringUtil.isBlank(title, true)) {
            dlg.setTitle(title);
        }
        dlg.setMessage(message);
        // The lambda looks up the pressed button by its which id, so the caller's View listener
        // gets a real view. The null check makes the listener optional, and the dialog closes
        // either way.
        dlg.setPositiveButton(btnTxt, (dialog, which) -> {
            if (onClickListener != null) {
                onClickListener.onClick(dlg.getButton(which));
            }
            dialog.dismiss();
        });
        dlg.show();
    }

    /**
     * Two-button dialog: a confirm button (the common confirm text) runs confirmListener, the
     * choice button (choiceTxt) runs choiceListener. The title is shown only when given.
     */
    public static void showTitledChoiceDialog(Context context, String title, String message, String choiceTxt,
            android.content.DialogInterface.OnClickListener confirmListener,
            android.content.DialogInterface.OnClickListener choiceListener) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        if (!StringUtil.isBlank(title, true)) {
            dlg.setTitle(title);
        }
        dlg.setMessage(message);
        // The confirm action sits in the negative slot and the caller's choice in the positive
        // slot. confirmListener therefore receives BUTTON_NEGATIVE and choiceListener receives
        // BUTTON_POSITIVE as which.
        dlg.setNegativeButton(context.getString(R.string.wallet_camera_confirm), confirmListener);
        dlg.setPositiveButton(choiceTxt, choiceListener);
        dlg.show();
    }

    /** Receives the link address when the link text of an error dialog is clicked. */
    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    /**
     * Error dialog: the overview followed by the detail text, which is a link to linkUrl handed to
     * linkListener; one button (btnTxt) closes it. Needs an Activity, like showActivityDialog.
     */
    public static void showErrorLinkDialog(Context context, String title, String overview, String detail,
            String btnTxt, String linkUrl, LinkClickListener linkListener) {
        // A non-Activity context only logs a warning and shows nothing, because
        // showDialogWithParams takes an Activity.
        if (!(context instanceof Activity)) {
            LogTransUtil.warn("HwDialogUtil", "showErrorLinkDialog, context is not Activity");
            return;
        }
        DialogParams params = new DialogParams()
                .setTitle(title)
                .setPositiveText(btnTxt)
                .setPositiveListener(new DialogDismiss());
        // With no detail the message is the overview alone. With a detail but no URL, the detail
        // is appended as plain text. Example: overview "Top-up failed.", detail "Details" and an
        // empty linkUrl give "Top-up failed. Details" with no link.
        if (TextUtils.isEmpty(detail) || TextUtils.isEmpty(linkUrl)) {
            params.setMessage(TextUtils.isEmpty(detail) ? overview : overview + " " + detail);
        } else {
            // The link text equals the appended detail, so bindMessageText makes that trailing
            // part clickable and a click hands linkUrl to linkListener. dismissOnClick stays at
            // its default of true, so the dialog also closes after the link click.
            params.setMessage(overview + " " + detail)
                    .setLinkText(detail)
                    .setLinkListener(view -> linkListener.onLinkClick(linkUrl));
        }
        showDialogWithParams((Activity) context, params);
    }

    /**
     * Shows a titled dialog with a spannable message and one button.
     *
     * @param context Context
     * @param title String
     * @param message SpannableString
     * @param confirmTxt String
     * @param onOkClickListener DialogInterface.OnClickListener
     */
    public static void showSpannableTitleDialog(Context context, String title,
            SpannableString message, String confirmTxt,
            android.content.DialogInterface.OnClickListener onOkClickListener) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        // The title is set without the blank check the other titled variants use.
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setPositiveButton(confirmTxt, onOkClickListener);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        dlg.show();
    }

    /**
     * Display custom-viewed dialogues
     * 
     * @param context
     * @param titleTxt dialog tittle text
     * @param view Customized view
     * @param confirmTxt affirmative dialog button
     * @param colorRes affirmative button text color or -1
     * @param onClickListener Affirmative button listener
     */
    public static void showCustomViewDialog(Context context, String titleTxt, @NonNull View view,
            String confirmTxt, int colorRes,
            android.content.DialogInterface.OnClickListener onClickListener) {
        // Fills in the cancel side with the localized cancel string, the theme color read from
        // resources and a DialogDismiss. The confirm side passes through unchanged, and colorRes
        // goes straight into confirmBtnColor, where it is applied as a color value and not
        // resolved as a resource id.
        String cancelTxt = context.getResources()
                .getString(com.huawei.nfc.R.string.nfc_cancel);
        showCustomViewTwoButtonDialog(context, titleTxt, view, cancelTxt,
                context.getColor(com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color),
                new HwDialogUtil.DialogDismiss(), confirmTxt, colorRes, onClickListener);
    }

    /**
     * Display cancel button dialogue boxes with custom views
     * 
     * @param context context
     * @param titleTxt dialog tittle text
     * @param view Customized view
     * @param cancelTxt cancel dialog button text
     * @param cancelBtnColor Negative button text color：color value or -1
     * @param cancelClickListener Negative button listener
     * @param confirmTxt affirmative dialog button text
     * @param confirmBtnColor affirmative button color：color value or -1
     * @param confirmClickListener Affirmative button listener
     */
    public static void showCustomViewTwoButtonDialog(Context context, String titleTxt,
            @NonNull View view, String cancelTxt, int cancelBtnColor,
            android.content.DialogInterface.OnClickListener cancelClickListener, String confirmTxt,
            int confirmBtnColor,
            android.content.DialogInterface.OnClickListener confirmClickListener) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        // Unlike most dialogs here, a touch outside closes this one.
        dialog.setCanceledOnTouchOutside(true);
        if (!StringUtil.isBlank(titleTxt, true)) {
            dialog.setTitle(titleTxt);
        }

        dialog.setCustomContentView(view);
        dialog.setNegativeButton(cancelTxt, cancelClickListener);
        dialog.setPositiveButton(confirmTxt, confirmClickListener);

        // -1 means keep the default button color. Colors are ARGB ints, and opaque white is also
        // -1, so white cannot be requested through these parameters.
        if (cancelBtnColor != -1) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelBtnColor);
        }

        if (confirmBtnColor != -1) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(confirmBtnColor);
        }
        dialog.show();
    }

    // Other names callers use for the one-button message dialogs.
    public static void showTipDialog(Context context, String message) {
        showConfirmDialog(context, message);
    }

    public static void showTipDialog(Context context, String message, String btnTxt) {
        showMessageDialog(context, message, btnTxt);
    }

    public static void showDialog(Context context, String message, String btnTxt) {
        showMessageDialog(context, message, btnTxt);
    }

    public static void showDialog(Context context, String message) {
        showConfirmDialog(context, message);
    }

    public static void showNoticeDialog(Context context, String message, String btnTxt) {
        showMessageDialog(context, message, btnTxt);
    }

    /**
     * Caller's button label with DialogDismiss behaviour. It is the shared target of the
     * showTipDialog, showDialog and showNoticeDialog overloads that take a button text.
     */
    public static void showMessageDialog(Context mContext, String content,
            String btnTxt) {
        showFinishingMessageDialog(mContext, content,
                btnTxt, new DialogDismiss());
    }

    /**
     * Base of the one-button message dialogs. Outside touches do not close it. The dismiss
     * listener finishes the context when it is an Activity whose local class name matches the NFC
     * entrance activity, so a message shown over that screen ends it however the dialog is closed.
     */
    public static void showFinishingMessageDialog(final Context mContext, String message,
            String btnText,
            android.content.DialogInterface.OnClickListener tempOnclickListenerDismiss) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(mContext);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setMessage(message);
        dlg.setPositiveButton(btnText, tempOnclickListenerDismiss);

        dlg.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                if ((mContext instanceof Activity)
                    && "com.huawei.nfc.NFCEntranceActivity"
                        .equals(((Activity) mContext).getLocalClassName())) {
                    ((Activity) mContext).finish();
                }
            }
        });
        dlg.show();
    }

    /**
     * Caller's action on the positive button and a plain DialogDismiss on the negative one. No
     * dismiss listener is set, so the host activity is left running.
     */
    public static void showMessageDialogWithCancel(Context context, String mess, String okTxt,
            android.content.DialogInterface.OnClickListener okCallBack, String cancleTxt) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setMessage(mess);
        dlg.setPositiveButton(okTxt, okCallBack);
        dlg.setNegativeButton(cancleTxt, new DialogDismiss());
        dlg.show();
    }

    /**
     * leftTxt and its listener fill the negative slot and rightTxt the positive one, so the
     * listeners see BUTTON_NEGATIVE and BUTTON_POSITIVE as which.
     */
    public static void showTwoButtonDialog(Context context, String mess, String leftTxt,
            android.content.DialogInterface.OnClickListener leftOnClickListener, String rightTxt,
            android.content.DialogInterface.OnClickListener rightOnClickListener) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setMessage(mess);
        dlg.setNegativeButton(leftTxt, leftOnClickListener);
        dlg.setPositiveButton(rightTxt, rightOnClickListener);
        dlg.show();
    }

    /**
     * Same button mapping as showTwoButtonDialog, plus the caller's dismiss listener, which runs
     * on any dismissal, whichever button or other action caused it.
     */
    public static void showTwoButtonDialogWithDismiss(Context context, String mess, String leftTxt,
            android.content.DialogInterface.OnClickListener leftOnClickListener, String rightTxt,
            android.content.DialogInterface.OnClickListener rightOnClickListener,
            android.content.DialogInterface.OnDismissListener dialogDismissLister) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setMessage(mess);
        dlg.setNegativeButton(leftTxt, leftOnClickListener);
        dlg.setPositiveButton(rightTxt, rightOnClickListener);
        dlg.setOnDismissListener(dialogDismissLister);
        dlg.show();
    }

    /**
     * Shared by showTitledTwoButtonDialogDefaultColor and showTransferGuideDialog. A touch outside
     * closes it, a blank title is skipped, and -1 for either color keeps that button's default, as
     * in showCustomViewTwoButtonDialog.
     */
    public static void showTitledTwoButtonDialog(Context context, String title, String mess,
            String leftTxt, int leftBtnColor,
            android.content.DialogInterface.OnClickListener leftOnClickListener, String rightTxt,
            int rightBtnColor,
            android.content.DialogInterface.OnClickListener rightOnClickListener) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(true);

        if (!StringUtil.isBlank(title, true)) {
            dlg.setTitle(title);
        }

        dlg.setMessage(mess);
        dlg.setNegativeButton(leftTxt, leftOnClickListener);
        dlg.setPositiveButton(rightTxt, rightOnClickListener);

        if (leftBtnColor != -1) {
            dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(leftBtnColor);
        }

        if (rightBtnColor != -1) {
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(rightBtnColor);
        }

        dlg.show();
    }

    public static void showTitledMessageDialog(Context context, String title, String message,
            String btnTxt,
            android.content.DialogInterface.OnClickListener onClickListener) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        // The title is passed on without a blank check, so null or empty reaches the dialog as
        // given.
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(btnTxt, onClickListener);
        dialog.show();
    }

    public static void showTitledTwoButtonDialogDefaultColor(Context context, String titleTxt,
            String messageTxt, String cancelTxt,
            android.content.DialogInterface.OnClickListener cancelClickListener, String confirmTxt,
            int confirmBtnColor,
            android.content.DialogInterface.OnClickListener confirmClickListener) {
        // The left (negative) color is fixed at -1, so only the confirm button can be recolored.
        showTitledTwoButtonDialog(context, titleTxt, messageTxt, cancelTxt, -1,
                cancelClickListener, confirmTxt, confirmBtnColor, confirmClickListener);
    }

    @Deprecated
    public static void showLegacyDialog(Context context, String messageTxt, String btnTxt,
                                        String btnColor, View.OnClickListener onClickListener) {
        // Forwards to showActivityDialog, using btnTxt as the link text and onClickListener as the
        // link listener. The result is a linked message with a single notice button.
        showActivityDialog(context, messageTxt, btnTxt, onClickListener);
    }

    public static void showNoSpaceLinkDialog(Context context, String messageTxt, String btnTxt,
                                             String issuerId, String positiveTxt,
                                             final View.OnClickListener onClickListener,
            android.content.DialogInterface.OnClickListener btnClickListener) {
        // Builds the message itself in the shared layout as messageTxt plus a space plus btnTxt,
        // with btnTxt clickable. The negative button is the upper-cased OK string wired to
        // DialogDismissWithBI, so closing reports issuerId. The positive button carries
        // positiveTxt and the caller's listener.
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context)
                .inflate(com.huawei.wallet.transportationcard.R.layout.transportation_dialog_no_space_or_only_one_card,
                        null);
        final TextView tv = (TextView) view.findViewById(
                com.huawei.wallet.transportationcard.R.id.tv_dialog_message_view);

        // createClickableSpan marks the last occurrence of btnTxt, which is the appended copy even
        // when messageTxt already holds the same words. Example: "No space." with btnTxt "Manage
        // cards" gives "No space. Manage cards" linked from index 10 to 22.
        tv.setText(createClickableSpan(context, messageTxt + " " + btnTxt, btnTxt,
                new View.OnClickListener() {

                    @HAInstrumented
                    @Override
                    public void onClick(View view) {
                        // A link click does not close the dialog. onClickListener must be
                        // non-null, since it is called without a check.
                        onClickListener.onClick(view);

                        ViewClickInstrumentation.clickOnView(view);
                    }
                }));

        // LinkMovementMethod routes taps on the span to its onClick. Without it the link would be
        // drawn but ignore touches.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        dlg.setCustomContentView(view);

        dlg.setNegativeButton(context.getString(R.string.nfc_cvv_code_introduction_ok)
                .toUpperCase(Locale.getDefault()),
                new DialogDismissWithBI(context, issuerId));

        dlg.setPositiveButton(positiveTxt, btnClickListener);

        // 2 and 1 are ViewCompat's IMPORTANT_FOR_ACCESSIBILITY_NO and
        // IMPORTANT_FOR_ACCESSIBILITY_YES. The message is kept from accessibility services for
        // 1000 ms after this call, then the posted runnable restores it.
        ViewCompat.setImportantForAccessibility(tv, 2);
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setImportantForAccessibility(tv, 1);
            }
        }, 1000L);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both checks run, so closing finishes a FunctionJumpActivity host and also the
                // NFC entrance activity. finishIfNfcEntrance differs by returning after the first
                // match.
                if ((context instanceof FunctionJumpActivity)) {
                    ((FunctionJumpActivity) context).finish();
                }
                if ((context instanceof Activity)
                        && "com.huawei.nfc.NFCEntranceActivity"
                            .equals(((Activity) context).getLocalClassName())) {
                    ((Activity) context).finish();
                }
            }
        });
        dlg.show();
    }


    public static void showCancelableMessageDialog(Context context, String messageTxt, String btnTxt,
            boolean cancelable,
            android.content.DialogInterface.OnClickListener oneBtnClickListener) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        // cancelable is handed to setCancelable, while outside touches stay disabled whatever it
        // is.
        dlg.setCancelable(cancelable);
        dlg.setMessage(messageTxt);
        dlg.setPositiveButton(btnTxt, oneBtnClickListener);
        dlg.show();
    }

    public static void showCancelableTwoButtonDialog(Context context, String messageTxt,
            boolean cancelable, String leftTxt,
            android.content.DialogInterface.OnClickListener leftBtnClickListener, String rightTxt,
            android.content.DialogInterface.OnClickListener rightBtnClickListener) {
        // Same cancel handling as showCancelableMessageDialog, with left on the negative slot and
        // right on the positive slot.
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(cancelable);
        dlg.setMessage(messageTxt);
        dlg.setNegativeButton(leftTxt, leftBtnClickListener);
        dlg.setPositiveButton(rightTxt, rightBtnClickListener);
        dlg.show();
    }

    public static void showProgressDialog(Activity activity,
            HwProgressDialogInterface progressDialog,
            String messageTxt, boolean cancelable,
            android.content.DialogInterface.OnCancelListener cancelListener) {
        // Nothing happens for a null or finishing activity, or when progressDialog is null or
        // already showing. A repeated call therefore never resets the message or cancel listener
        // of a visible dialog. Hiding the dialog is left to the caller, who owns the instance.
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if ((progressDialog != null) && (!progressDialog.isShowing())) {
            progressDialog.setMessage(messageTxt);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.show();
        }
    }

    public static void showCancelTwoButtonDialog(Context context, String titleTxt, String messageTxt,
            String confirmTxt,
            android.content.DialogInterface.OnClickListener confirmOnClickListener) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setMessage(messageTxt);
        if (!StringUtil.isBlank(titleTxt, true)) {
            dlg.setTitle(titleTxt);
        }

        // The negative side is always the localized cancel string with DialogDismiss. Only the
        // confirm text and listener come from the caller.
        String cancelTxt = context.getString(com.huawei.nfc.R.string.nfc_cancel);
        dlg.setNegativeButton(cancelTxt, new DialogDismiss());
        dlg.setPositiveButton(confirmTxt, confirmOnClickListener);
        dlg.show();
    }

    public static void showNonCancelableDialog(Context context, String titleTxt, String messageTxt,
            String confirmTxt,
            android.content.DialogInterface.OnClickListener cancelOnClickListener,
            android.content.DialogInterface.OnClickListener confirmOnClickListener) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        // Cancelling is turned off and outside touches are ignored, so closing is left to the two
        // button handlers.
        dlg.setCancelable(false);
        dlg.setMessage(messageTxt);
        if (!StringUtil.isBlank(titleTxt, true)) {
            dlg.setTitle(titleTxt);
        }

        dlg.setNegativeButton(context.getString(com.huawei.nfc.R.string.nfc_cancel), cancelOnClickListener);
        dlg.setPositiveButton(confirmTxt, confirmOnClickListener);
        dlg.show();
    }

    /** The message, then the label, then the linked text (appended after a space); a click on the link runs the listener. */
    public static void showLinkDialog(Context context, String message, String label, String linkText,
            View.OnClickListener linkListener) {
        // Example: message "Card locked.", label "See" and linkText "help" become "Card locked.
        // See". showActivityDialog then appends " help" because the text does not contain it yet,
        // giving "Card locked. See help" with "help" linked.
        showActivityDialog(context, TextUtils.isEmpty(label) ? message : message + " " + label, linkText, linkListener);
    }

    public static void showActivityDialog(Context context, String message, String linkText,
            View.OnClickListener linkListener) {
        // Requires an Activity; any other context only logs a warning. The message is completed so
        // that bindMessageText can find the link text, and the dialog gets one notice-labelled
        // button that just closes.
        if (!(context instanceof Activity)) {
            LogTransUtil.warn("HwDialogUtil", "showDialog, context is not Activity");
            return;
        }
        // Example: "Card full." with link "Details" becomes "Card full. Details". A message that
        // already contains "Details" is kept as is, and an empty message is never extended.
        if (!TextUtils.isEmpty(linkText) && !TextUtils.isEmpty(message)
                && !message.contains(linkText)) {
            message += " " + linkText;
        }
        final DialogParams params = new DialogParams()
                .setMessage(message)
                .setLinkText(linkText)
                .setLinkListener(linkListener)
                .setPositiveText(context.getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_know_notice))
                .setPositiveListener(new DialogDismiss());
        showDialogWithParams((Activity) context, params);
    }

    public static void showDialogWithParams(final Activity activity, final DialogParams params) {
        // Renders a DialogParams into the shared layout: an optional title, the styled and linked
        // message, then up to two buttons with upper-cased labels. The caller's dismiss listener,
        // if any, replaces the default one.
        HwDialogInterface dlg = WidgetBuilder.createDialog(activity);
        dlg.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity)
                .inflate(com.huawei.wallet.transportationcard.R.layout.transportation_dialog_no_space_or_only_one_card,
                        null);
        TextView tv = (TextView) view.findViewById(
                com.huawei.wallet.transportationcard.R.id.tv_dialog_message_view);

        String title = params.getTitle();
        if (!StringUtil.isEmpty(title)) {
            dlg.setTitle(title);
            // With a title, the message view's top margin is set to 0. The instanceof check skips
            // layout params that carry no margins.
            ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
            }
        }
        // dlg is passed so that the link handler can dismiss this dialog after a link click.
        bindMessageText(params, dlg, tv);
        dlg.setCustomContentView(view);

        String negativeText = params.getNegativeText();
        DialogInterface.OnClickListener negativeListener = params
                .getNegativeListener();
        if (!StringUtil.isEmpty(negativeText) && (negativeListener != null)) {
            // Labels are upper-cased with the default locale, so "ok" shows as "OK". The button is
            // added only when both the text and the listener are present.
            dlg.setNegativeButton(negativeText.toUpperCase(Locale.getDefault()),
                    negativeListener);
        }

        String positiveText = params.getPositiveText();
        android.content.DialogInterface.OnClickListener positiveListener = params
                .getPositiveListener();
        if (!StringUtil.isEmpty(positiveText) && (positiveListener != null)) {
            dlg.setPositiveButton(positiveText.toUpperCase(Locale.getDefault()),
                    positiveListener);
        }

        android.content.DialogInterface.OnDismissListener onDismiss = params
                .getDismissListener();
        // A caller's listener replaces finishIfNfcEntrance entirely, so a custom listener must
        // finish the activity itself if that is wanted.
        dlg.setOnDismissListener(onDismiss == null
                ? dialog -> finishIfNfcEntrance(activity, dialog) : onDismiss);

        // Same accessibility delay as the other link dialogs: the message is excluded for 1000 ms,
        // then restoreImportantForAccessibility restores it.
        ViewCompat.setImportantForAccessibility(tv, 2);
        tv.postDelayed(() -> restoreImportantForAccessibility(tv), 1000L);
        dlg.show();
    }

    public static void showSpannableMessageDialog(Context context, String title, SpannableString message,
            String confirmTxt) {
        // Titled spannable message with a confirm button that only closes.
        showSpannableTitleDialog(context, title, message, confirmTxt, new DialogDismiss());
    }

    public static void showAlignedTextDialog(Context context, String message, String leftTxt,
            android.content.DialogInterface.OnClickListener leftOnClickListener, String rightTxt,
            android.content.DialogInterface.OnClickListener rightOnClickListener,
            android.content.DialogInterface.OnDismissListener dialogDismissLister) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context)
                .inflate(com.huawei.wallet.transportationcard.R.layout.transportation_dialog_no_space_or_only_one_card,
                        null);
        TextView tv = (TextView) view.findViewById(
                com.huawei.wallet.transportationcard.R.id.tv_dialog_message_view);
        // The text comes from AlignedTextUtils.getAlignedText, and LinkMovementMethod makes any
        // clickable spans in it respond to taps. Buttons map left to negative and right to
        // positive.
        tv.setText(AlignedTextUtils.getAlignedText(context, message));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        dlg.setCustomContentView(view);
        dlg.setNegativeButton(leftTxt, leftOnClickListener);
        dlg.setPositiveButton(rightTxt, rightOnClickListener);
        dlg.setOnDismissListener(dialogDismissLister);
        dlg.show();
    }

    /**
     * Popup layout only OK button (with Unified text format)
     *
     * @param context context
     * @param spanOriginal Text messages
     */
    public static void showSpannableNoticeDialog(Context context, SpannableString spanOriginal) {
        showSpannableNoticeDialogWithListener(context, spanOriginal, null);
    }

    public static void showSpannableNoticeDialogWithListener(Context context, SpannableString spanOriginal,
                                                             @Nullable View.OnClickListener customListener) {
        // Returns after logging an error when the context is null or the text is null or empty.
        if ((context == null) || (TextUtils.isEmpty(spanOriginal))) {
            LogTransUtil.error("HwDialogUtil", "showMsgDialog, context is null or spanOriginal is empty.");
            return;
        }
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context)
                .inflate(com.huawei.wallet.transportationcard.R.layout.transportation_dialog_no_space_or_only_one_card,
                        null);
        TextView tv = (TextView) view.findViewById(
                com.huawei.wallet.transportationcard.R.id.tv_dialog_message_view);
        tv.setText(spanOriginal);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        dlg.setCustomContentView(view);
        // The single button sits in the negative slot with the upper-cased notice label.
        // onNegativeClick closes the dialog and then calls customListener with a null view, so
        // that listener must not use its argument.
        dlg.setNegativeButton(
                context.getString(com.huawei.wallet.transportationcard.R.string.transportation_know_notice)
                        .toUpperCase(Locale.getDefault()),
                (dialog, which) -> onNegativeClick(customListener, dialog, which));

        ViewCompat.setImportantForAccessibility(tv, 2);
        tv.postDelayed(() -> restoreAccessibilityImportance(tv), 1000L);
        // Only the NFC entrance check applies here. A FunctionJumpActivity host is not finished by
        // this dialog.
        dlg.setOnDismissListener(dialog -> finishNfcEntranceOnDismiss(context, dialog));
        dlg.show();
    }

    /**
     * Show Cloud Upgrade and Change Pop-up模板
     *
     * @param context activity
     * @param customView custom view
     */
    public static void showCloudUpdateDialog(Context context, @NonNull View customView) {
        // Custom view with a fixed cloud-update title and one notice button that closes. A touch
        // outside also closes it.
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCustomContentView(customView);
        dialog.setPositiveButton(
                context.getString(com.huawei.wallet.transportationcard.R.string.transportation_know_notice),
                new DialogDismiss());
        dialog.setTitle(
                context.getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_nfc_bus_card_cloud_update));
        dialog.show();
    }

    /**
     * Makes the last occurrence of strKeyword in strDestination clickable, drawn in the theme
     * color without underline. strKeyword must be non-null and must occur in the text, since a
     * missing keyword gives a start of -1, which setSpan rejects. Example: "Go now now" with "now"
     * spans index 7 to 10, the second "now".
     */
    public static SpannableString createClickableSpan(Context context, String strDestination,
            String strKeyword, View.OnClickListener linkListener) {
        SpannableString str = new SpannableString(strDestination);
        int startIndex = str.toString().lastIndexOf(strKeyword);
        int endIndex = startIndex + strKeyword.length();
        str.setSpan(new ClickableSpan() {

            @HAInstrumented
            @Override
            public void onClick(@NonNull View view) {
                // With a null linkListener the span still looks like a link, but a tap does
                // nothing beyond the instrumentation call.
                if (linkListener != null) {
                    linkListener.onClick(view);
                }
                ViewClickInstrumentation.clickOnView(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ps) {
                // super keeps the default link paint before the color and underline are
                // overridden. The color is looked up through context each time the span is drawn.
                super.updateDrawState(ps);
                ps.setColor(context.getColor(
                        com.huawei.wallet.transportationcard.R.color.wallet_revision_theme_color));
                ps.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * Link handler that bindMessageText installs. It runs the caller's listener first, then
     * dismisses when params.isDismissOnClick() is true, then instruments the click. linkListener
     * and params must be non-null; with a null dlg the click simply leaves no dialog to close.
     */
    @HAInstrumented
    public static void handleLinkClick(View.OnClickListener linkListener, HwDialogInterface dlg,
                                       DialogParams params, View v) {
        linkListener.onClick(v);

        if ((dlg != null) && params.isDismissOnClick()) {
            dlg.dismiss();
        }

        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Default dismiss action of showDialogWithParams. A FunctionJumpActivity is finished and the
     * check stops there. Otherwise the activity is finished only when its local class name equals
     * the NFC entrance name. The dialog argument is not read.
     */
    public static void finishIfNfcEntrance(Activity activity, DialogInterface dialog) {
        if (activity instanceof FunctionJumpActivity) {
            activity.finish();
            return;
        }
        if ("com.huawei.nfc.NFCEntranceActivity".equals(activity.getLocalClassName())) {
            activity.finish();
        }
    }

    /**
     * Sets the view back to IMPORTANT_FOR_ACCESSIBILITY_YES; it is the delayed step started in
     * showDialogWithParams.
     */
    public static void restoreImportantForAccessibility(TextView tv) {
        ViewCompat.setImportantForAccessibility(tv, 1);
    }

    @HAInstrumented
    public static void onNegativeClick(@Nullable View.OnClickListener customListener,
                                       DialogInterface dialog, int which) {
        // Order matters: the dialog closes first, then the listener runs with a null view, and the
        // click is instrumented last.
        dialog.dismiss();
        if (customListener != null) {
            customListener.onClick(null);
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public static void restoreAccessibilityImportance(TextView tv) {
        // Same effect as restoreImportantForAccessibility; it is the delayed step of
        // showSpannableNoticeDialogWithListener.
        ViewCompat.setImportantForAccessibility(tv, 1);
    }

    public static void finishNfcEntranceOnDismiss(Context context,
                                                  DialogInterface dialog) {
        // Dismiss action of the notice dialog. It finishes the context only when it is the NFC
        // entrance activity and does nothing otherwise.
        if ((context instanceof Activity)
                && "com.huawei.nfc.NFCEntranceActivity"
                    .equals(((Activity) context).getLocalClassName())) {
            ((Activity) context).finish();
        }
    }

    /**
     * Does nothing for a null dialog or a button id the dialog lacks. Otherwise
     * OpenCardAndRechargeUtils.setButtonEnabled sets the enabled state.
     */
    public static void setButtonEnabled(HwDialogInterface dialog,
                                        int whichButton, boolean ifEnabled) {
        if (null == dialog) {
            return;
        }

        Button btn = dialog.getButton(whichButton);
        if (null == btn) {
            return;
        }

        OpenCardAndRechargeUtils.setButtonEnabled(btn, ifEnabled);
    }

    public static void setButtonRowVisible(HwDialogInterface dialog, boolean ifVisible) {
        if (null == dialog) {
            return;
        }

        // The row is found through a button: positive first, negative when there is no positive.
        // Only a LinearLayout parent is toggled, so both buttons hide or show together when they
        // share it. GONE also frees the row's space.
        View btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btn == null) {
            btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        }
        if ((btn != null) && (btn.getParent() != null) &&
                (btn.getParent() instanceof LinearLayout)) {
            ((LinearLayout) btn.getParent())
                    .setVisibility(ifVisible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setButtonText(HwDialogInterface dialog, int whichButton, String text) {
        // A null dialog or missing button is ignored, leaving the label unchanged.
        if (null == dialog) {
            return;
        }

        TextView btn = dialog.getButton(whichButton);
        if (null == btn) {
            return;
        }

        btn.setText(text);
    }

    public static void setButtonTextSize(HwDialogInterface dialog, int whichButton, int unit,
            float fontSize) {
        // unit is a TypedValue complex unit such as COMPLEX_UNIT_SP, passed with fontSize to
        // TextView.setTextSize. A null dialog or missing button is ignored.
        if (null == dialog) {
            return;
        }

        TextView btn = dialog.getButton(whichButton);
        if (btn == null) {
            return;
        }

        btn.setTextSize(unit, fontSize);
    }

    /**
     * Turns params.message into the styled text of the message view. The link span is added first,
     * only when linkText is non-empty and linkListener non-null, with its clicks routed through
     * handleLinkClick for this dlg. Text styling and keyword highlighting then work on the same
     * SpannableString, using the application context from BaseCommonContext and not the dialog's.
     */
    public static void bindMessageText(DialogParams params, HwDialogInterface dlg,
            TextView message) {
        String linkText = params.getLinkText();
        View.OnClickListener linkListener = params.getLinkListener();
        String content = params.getMessage();
        SpannableString spanString = new SpannableString(content);
        boolean hasLink = !StringUtil.isEmpty(linkText) &&
                linkListener != null;
        if (hasLink) {
            AlignedTextUtils.setClickableSpan(BaseCommonContext.getContext(), content,
                    linkText,
                    v -> handleLinkClick(linkListener, dlg, params, v),
                    spanString);
        }
        AlignedTextUtils.applyTextStyle(BaseCommonContext.getContext(), spanString);
        AlignedTextUtils.highlightKeyword(content, params.getKeyword(),
                spanString);

        message.setText(spanString);
        // Without this movement method the link span drawn above would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Set whether the affirmative button is enabled
     *
     * @param dialog HwDialogInterface
     * @param ifEnabled enable
     */
    public static void setPositiveButtonEnabled(HwDialogInterface dialog,
                                                boolean ifEnabled) {
        setButtonEnabled(dialog, DialogInterface.BUTTON_POSITIVE, ifEnabled);
    }

    /**
     * Set the dialog button to emphasize Style
     *
     * @param dialog HwDialogInterface
     * @param whichButton Button ID
     */
    public static void styleEmphasizeButton(HwDialogInterface dialog, int whichButton) {
        // dialog must not be null here, unlike in setButtonEnabled; a missing button is skipped.
        // Sets the emphasize background and the button text color from the application context.
        Button btn = dialog.getButton(whichButton);
        if (btn != null) {
            btn.setBackgroundResource(
                    com.huawei.wallet.transportationcard.R.drawable.revision_hwbutton_emphasize_emui);
            btn.setTextColor(BaseCommonContext.getContext().getColor(
                    com.huawei.wallet.transportationcard.R.color.wallet_button_text_color_style));
        }
    }

    public static void styleConfirmButton(HwDialogInterface dialog) {
        // Applies the emphasize style to BUTTON_POSITIVE.
        styleEmphasizeButton(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    public static void showCustomizeDialog(Context context, String title, String content, String positiveTxt,
            String negativeTxt, String callbackArg, CustomizeBtnCallBack customizeBtnCallBack) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        // The title is applied only when non-empty. The positive listener holds callbackArg and
        // the callback, while the negative one only closes. The dialog is cancelable but ignores
        // outside touches.
        if (!TextUtils.isEmpty(title)) {
            dlg.setTitle(title);
        }

        dlg.setMessage(content);
        dlg.setPositiveButton(positiveTxt, new CustomizeOnClickListener(callbackArg, dlg,
                customizeBtnCallBack));
        dlg.setNegativeButton(negativeTxt, new CustomizeOnClickListener(dlg));

        dlg.setCancelable(true);
        dlg.show();
    }

    /**
     * Shows a dialog whose message ends with a clickable spliced text.
     *
     * @param activity activity
     * @param dataMap dialog texts and issuer id
     * @param onClickListener listener of the clickable text
     */
    public static void showSplicedDialog(final Activity activity, HashMap<String, String> dataMap,
            final android.view.View.OnClickListener onClickListener) {
        final HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity)
                .inflate(com.huawei.wallet.transportationcard.R.layout.transportation_dialog_no_space_or_only_one_card,
                        null);
        TextView tv = (TextView) view.findViewById(
                com.huawei.wallet.transportationcard.R.id.tv_dialog_message_view);
        // dataMap supplies the texts: originalString is the body, spliceString the appended
        // clickable text, and mIssuerId the id reported when OK is pressed. A missing
        // originalString becomes the literal "null" through string concatenation, while
        // spliceString must be present because createClickableSpan reads its length.
        String strKeyword = dataMap.get("originalString");
        String btnTxt = dataMap.get("spliceString");
        tv.setText(createClickableSpan(activity, strKeyword + " " + btnTxt,
                btnTxt, new View.OnClickListener() {

                    @HAInstrumented
                    @Override
                    public void onClick(View v) {
                        // A link click closes the dialog before calling onClickListener, which
                        // must be non-null.
                        dialog.dismiss();
                        onClickListener.onClick(v);
                        ViewClickInstrumentation.clickOnView(v);
                    }
                }));

        tv.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setCustomContentView(view);

        dialog.setNegativeButton(
                activity.getString(R.string.nfc_cvv_code_introduction_ok).toUpperCase(Locale.getDefault()),
                new DialogDismissWithBI(activity, dataMap.get("mIssuerId")));

        ViewCompat.setImportantForAccessibility(tv, 2);
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setImportantForAccessibility(tv, 1);
            }
        }, 1000L);
        final String activityPath = dataMap.get("activityPath");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                // Finishes a FunctionJumpActivity host and stops there; otherwise it finishes the
                // NFC entrance activity, as finishIfNfcEntrance does.
                if ((activity instanceof FunctionJumpActivity)) {
                    activity.finish();
                    return;
                }
                if ("com.huawei.nfc.NFCEntranceActivity"
                        .equals(activity.getLocalClassName())) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Popup layout only OK button (with Unified text format)
     *
     * @param mContext context
     * @param spanOriginal Text messages
     * @param btnStr OK button text
     */
    public static void showSpannableDialogDefault(Context mContext, SpannableString spanOriginal, String btnStr) {
        showSpannableDialogWithButton(mContext, spanOriginal, btnStr,
                new DialogDismiss());
    }

    public static void showSpannableDialogWithButton(Context mContext, SpannableString spanOriginal,
            String btnStr,
            android.content.DialogInterface.OnClickListener onClickListener) {
        HwDialogInterface dlg = WidgetBuilder.createDialog(mContext);
        dlg.setCanceledOnTouchOutside(false);
        // The spannable text is set straight on the dialog, not in the custom layout, and this
        // method installs no LinkMovementMethod. The dismiss listener finishes the NFC entrance
        // activity as in showFinishingMessageDialog.
        dlg.setMessage(spanOriginal);
        dlg.setPositiveButton(btnStr, onClickListener);
        final Context mContextLinkFinal = mContext;
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                if ((mContextLinkFinal instanceof Activity)
                        && "com.huawei.nfc.NFCEntranceActivity"
                            .equals(((Activity) mContextLinkFinal).getLocalClassName())) {
                    ((Activity) mContextLinkFinal).finish();
                }
            }
        });
        dlg.show();
    }

    /**
     * Show custom dialog box
     *
     * @param activity activity
     * @param customView custom view
     */
    public static void showCustomViewConfirmDialog(Context activity, @NonNull View customView) {
        // Takes any Context despite the parameter name. It shows a fixed zones-map title and a
        // confirm button that closes; a touch outside also closes it.
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCustomContentView(customView);
        dialog.setPositiveButton(
                activity.getString(R.string.wallet_camera_confirm),
                new DialogDismiss());
        dialog.setTitle(
                activity.getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_buy_ticket_zones_map));
        dialog.show();
    }

    /**
     * The card cannot be opened for lack of chip space: the message with a cancel button and a
     * guide button (guideTxt) whose listener opens the transfer guide for the new issuer.
     */
    public static void showTransferGuideDialog(Context context, String message, String guideTxt, String newIssuerId,
            android.content.DialogInterface.OnClickListener guideClickListener) {
        // The new issuer id is only logged. The dialog gets an empty title, which
        // showTitledTwoButtonDialog skips as blank, the cancel string on the left with a null
        // listener, and guideTxt on the right in its default color.
        com.huawei.wallet.commonbase.log.LogC.i(TAG, "showTransferGuideDialog, new issuer " + newIssuerId, false);
        showTitledTwoButtonDialogDefaultColor(context, "", message,
                context.getString(com.huawei.nfc.R.string.nfc_cancel), null, guideTxt, -1, guideClickListener);
    }
}
