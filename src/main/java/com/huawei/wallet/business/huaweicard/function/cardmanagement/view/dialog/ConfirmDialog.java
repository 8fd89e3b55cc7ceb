/*
 * Shows a cancelable confirmation dialog with a title, an amount run through fenToYuan and a
 * description, and reports which button was pressed. The two static factories fill a HelperConfig
 * from string resources plus the caller's amount and pass it to showDialog. showDialog creates the
 * dialog, has initContentView inflate the body and wire both buttons, sets the title and shows it.
 * Each button cancels the dialog first, then notifies the optional Callback, then records the
 * click for analytics.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;

public class ConfirmDialog {
    public static final String TAG = "ConfirmDialog";

    /**
     * Plain holder for the dialog texts; price is given to fenToYuan before display, while title
     * and description are shown unchanged.
     */
    public static class HelperConfig {
        public String title;
        public String price;
        public String desc;

        public static String titleOf(HelperConfig helperConfig) {
            return helperConfig.title;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getPrice() {
            return this.price;
        }

        public String getTitle() {
            return this.title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Only the positive action must be implemented; the negative one defaults to doing nothing.
     */
    public interface Callback {
        void onPositiveBtnClicked();

        default void onNegativeBtnClicked() {
        }
    }

    @HAInstrumented
    public static void onNegativeClick(HwDialogInterface hwDialogInterface, Callback callback, View view) {
        // Cancelling first closes the dialog even if the callback then throws or opens another
        // screen.
        hwDialogInterface.cancel();
        // A null callback is accepted: the dialog still closes and the click is still recorded.
        if (callback != null) {
            callback.onNegativeBtnClicked();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onPositiveClick(HwDialogInterface hwDialogInterface, Callback callback, View view) {
        // Same order as the negative handler: close, notify, then record.
        hwDialogInterface.cancel();
        if (callback != null) {
            callback.onPositiveBtnClicked();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Fills only the amount and description; the title is set on the dialog by showDialog, and
     * both button listeners capture the dialog passed in.
     */
    public final void initContentView(Context context, HelperConfig helperConfig, final HwDialogInterface hwDialogInterface, final Callback callback) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.re_confirm_dialog, null);
        // Both views are cast to the analytics-aware text view class, so the layout must use that
        // class for these ids.
        TextView textView = (WalletTextViewWithBi) inflate.findViewById(R.id.confirm_dialog_price);
        TextView textView2 = (WalletTextViewWithBi) inflate.findViewById(R.id.confirm_dialog_desc);
        textView.setText(HuaweiCardMoneyUtil.getInstance().fenToYuan(helperConfig.getPrice()));
        textView2.setText(helperConfig.getDesc());
        inflate.findViewById(R.id.confirm_dialog_negative).setOnClickListener(view -> onNegativeClick(hwDialogInterface, callback, view));
        inflate.findViewById(R.id.confirm_dialog_positive).setOnClickListener(view -> onPositiveClick(hwDialogInterface, callback, view));
        hwDialogInterface.setCustomContentView(inflate);
    }

    public final void showDialog(Context context, HelperConfig helperConfig, Callback callback) {
        // A null context or config shows nothing and never calls back.
        if (context != null && helperConfig != null) {
            HwDialogInterface createDialog = WidgetBuilder.createDialog(context);
            initContentView(context, helperConfig, createDialog, callback);
            // Back and outside taps close the dialog through cancel, and because no cancel
            // listener is registered, neither Callback method runs then.
            createDialog.setCancelable(true);
            createDialog.setCanceledOnTouchOutside(true);
            createDialog.setTitle(HelperConfig.titleOf(helperConfig));
            createDialog.show();
        }
    }

    /**
     * The context is read for strings before showDialog's null check, so it must not be null here.
     */
    public static void showFaceNumConfirmDialog(Context context, String str, Callback callback) {
        HelperConfig helperConfig = new HelperConfig();
        helperConfig.setTitle(context.getString(R.string.huaweicard_card_face_num_dialog_title));
        helperConfig.setPrice(str);
        helperConfig.setDesc(context.getString(R.string.huaweicard_card_face_num_tips_two));
        new ConfirmDialog().showDialog(context, helperConfig, callback);
    }

    public static void showLostConfirmDialog(Context context, String str, Callback callback) {
        HelperConfig helperConfig = new HelperConfig();
        helperConfig.setTitle(context.getString(R.string.huaweicard_lost_card_ensure));
        helperConfig.setPrice(str);
        helperConfig.setDesc(context.getString(R.string.huaweicard_card_face_lost_tips_four));
        new ConfirmDialog().showDialog(context, helperConfig, callback);
    }
}
