/*
 * Shows dialogs built by WidgetBuilder.createDialog through HwDialogInterface, setting message or
 * custom view, title and buttons before show. Each method creates a fresh builder, so no state is
 * shared between calls. DialogDismiss is the default button listener: it closes the dialog and
 * reports the click to the analytics instrumentation. DialogDismissWithBI also reports a fixed
 * bind-card event with its stored parameter. createClickableText returns text whose last match of
 * a target phrase is a theme-coloured link.
 */
package com.huawei.wallet.cardart.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.wallet.utils.StringUtil;

public class HwDialogUtil {
    /**
     * The negative button is the localized cancel text in the theme colour and only closes the
     * dialog; the caller supplies the positive side.
     */
    public static void showCustomViewDialog(Context context, String title, @NonNull View customView,
                                            String positiveStr, int positiveColor, DialogInterface.OnClickListener positive) {
        showCustomDialog(context, title, customView,
                context.getResources().getString(com.huawei.nfc.R.string.nfc_cancel),
                context.getResources().getColor(R.color.wallet_revision_theme_color),
                new DialogDismiss(),
                positiveStr,
                positiveColor,
                positive);
    }

    /**
     * This is the only dialog here that can be closed by touching outside it; every other method
     * passes false. A colour of -1 keeps the button's default colour, so opaque white
     * (Color.WHITE, which equals -1) cannot be requested.
     */
    public static void showCustomDialog(Context context, String title, @NonNull View customView,
                                         String negative, int negativeColor, DialogInterface.OnClickListener negativeListener,
                                         String positive, int positiveColor, DialogInterface.OnClickListener positiveListener) {
        HwDialogInterface builder = WidgetBuilder.createDialog(context);
        builder.setCanceledOnTouchOutside(true);
        // The title is only set when it passes the StringUtil.isEmpty check. Otherwise the dialog has no
        // title.
        if (!StringUtil.isEmpty(title, true)) {
            builder.setTitle(title);
        }
        builder.setCustomContentView(customView);
        builder.setNegativeButton(negative, negativeListener);
        builder.setPositiveButton(positive, positiveListener);
        if (negativeColor != -1) {
            builder.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeColor);
        }
        if (positiveColor != -1) {
            builder.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
        }
        builder.show();
    }

    public static void showConfirmDialog(Context context, String message) {
        // The single button uses the wallet_camera_confirm label and only closes the dialog.
        showSingleButtonDialog(context, message, context.getString(R.string.wallet_camera_confirm), new DialogDismiss());
    }

    /**
     * Both listeners are passed through as given, so the caller decides what each button does,
     * including whether it closes the dialog.
     */
    public static void showConfirmCancelDialog(Context context, String message,
                                               String cancelStr, DialogInterface.OnClickListener cancelListener,
                                               String confirmStr, DialogInterface.OnClickListener confirmListener) {
        HwDialogInterface builder = WidgetBuilder.createDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage(message);
        builder.setNegativeButton(cancelStr, cancelListener);
        builder.setPositiveButton(confirmStr, confirmListener);
        builder.show();
    }

    public static void showMessageDialog(Context context, String message, String button) {
        // Same as showConfirmDialog except that the caller picks the button label.
        showSingleButtonDialog(context, message, button, new DialogDismiss());
    }

    public static void showSingleButtonDialog(Context context, String message, String button,
                                              DialogInterface.OnClickListener listener) {
        HwDialogInterface builder = WidgetBuilder.createDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage(message);
        builder.setPositiveButton(button, listener);
        builder.show();
    }

    /**
     * The title is set unconditionally, unlike showCustomDialog, which skips blank titles.
     */
    public static void showTitledDialog(Context context, String title, String message,
                                        String button, DialogInterface.OnClickListener listener) {
        HwDialogInterface builder = WidgetBuilder.createDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(button, listener);
        builder.show();
    }

    /**
     * The positive button runs the caller's listener; the negative button, labelled dismissLabel,
     * only closes the dialog.
     */
    public static void showCancelableDialog(Context context, String message,
                                            String button, DialogInterface.OnClickListener listener,
                                            String dismissLabel) {
        HwDialogInterface builder = WidgetBuilder.createDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage(message);
        builder.setPositiveButton(button, listener);
        builder.setNegativeButton(dismissLabel, new DialogDismiss());
        builder.show();
    }

    /**
     * The caller supplies the cancel button's listener here, while showTitledCancelDialog always
     * uses DialogDismiss.
     */
    public static void showTitledDialogWithListeners(Context context, String title,
                                                     String message, String button,
                                                     DialogInterface.OnClickListener dismissListener,
                                                     DialogInterface.OnClickListener clickListener) {
        HwDialogInterface builder = WidgetBuilder.createDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNegativeButton(context.getString(com.huawei.nfc.R.string.nfc_cancel), dismissListener);
        builder.setPositiveButton(button, clickListener);
        builder.show();
    }

    /**
     * target must occur in tips: otherwise lastIndexOf returns -1 and setSpan rejects the negative
     * start. Example: for tips "Read terms, then terms" and target "terms", only the second
     * "terms" becomes the link.
     */
    public static SpannableString createClickableText(final Context context, String tips, String target, final View.OnClickListener onclick) {
        String content = tips;
        SpannableString sp = new SpannableString(content);
        content = sp.toString();
        int index = content.lastIndexOf(target);
        sp.setSpan(new ClickableSpan() {
            @HAInstrumented
            @Override
            public void onClick(@NonNull View widget) {
                // The caller's listener runs before the click is reported to the instrumentation.
                onclick.onClick(widget);
                ViewClickInstrumentation.clickOnView(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link uses the theme colour with no underline, so it differs from plain text
                // only by colour.
                ds.setColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
                ds.setUnderlineText(false);
            }
        }, index, index + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static void showTitledCancelDialog(Context context, String title, String message,
                                              String button, DialogInterface.OnClickListener listener) {
        HwDialogInterface builder = WidgetBuilder.createDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNegativeButton(context.getString(com.huawei.nfc.R.string.nfc_cancel), new DialogDismiss());
        builder.setPositiveButton(button, listener);
        builder.show();
    }

    /**
     * Stateless, so a new instance can be passed wherever a button should only close its dialog.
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
     * Holds the context and parameter for the analytics event reported when the button is clicked.
     */
    public static class DialogDismissWithBI implements DialogInterface.OnClickListener {
        public Context context;
        public String analyticsParam;

        public DialogDismissWithBI(Context context, String analyticsParam) {
            this.context = context;
            this.analyticsParam = analyticsParam;
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The event name is fixed; only analyticsParam varies between instances.
            NfcHianalyticsUtil.reportEvent(context, "Transportation_Function_Bind_Card_Guide_Transfer", analyticsParam);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }
}
