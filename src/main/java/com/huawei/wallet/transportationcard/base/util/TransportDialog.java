/*
 * Builds and shows a platform dialog from settings collected in a nested builder. Callers fill the
 * Builder through its chained setters, then call create with a Context. create checks that a
 * message is set and hands the builder to the private constructor, which copies every builder
 * value onto a dialog made by WidgetBuilder. show then displays that dialog. The builder's values
 * are read only once, at create time, so changing the builder afterwards does not alter a dialog
 * already made.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

public class TransportDialog {
    /**
     * Stays null when create was given a null context. It is public so callers can reach the
     * underlying dialog directly, for example to dismiss it.
     */
    public HwDialogInterface dialog;

    private TransportDialog(Builder builder, Context context) {
        // A null context leaves dialog null instead of failing, so the object still exists but
        // show does nothing.
        if (context == null) {
            return;
        }
        dialog = WidgetBuilder.createDialog(context);
        // Title, buttons and listeners are passed through as they are, including nulls for
        // anything the builder never set.
        dialog.setCancelable(builder.cancelable);
        dialog.setTitle(builder.title);
        dialog.setMessage(builder.message);
        dialog.setNegativeButton(builder.negativeText, builder.negativeListener);
        dialog.setPositiveButton(builder.positiveText, builder.positiveListener);
        dialog.setOnCancelListener(builder.cancelListener);
    }

    /**
     * 显示dialog
     */
    public void show() {
        // Guards the null-context case left by the constructor.
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Holds the dialog settings in public fields; every setter returns the same builder so calls
     * can be chained before create.
     */
    public static class Builder {
        public String title;
        public String message;
        public String negativeText;
        public String positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        /**
         * Dialogs are not cancelable unless setCancelable3(true) is called.
         */
        public boolean cancelable = false;
        public DialogInterface.OnCancelListener cancelListener;

        /**
         * 创建TransportDialog，message为空时抛出IllegalArgumentException
         *
         * @param context 上下文
         * @return 创建的TransportDialog
         */
        public TransportDialog create(Context context) {
            // Only the message is mandatory: null and "" both throw here, while a missing title or
            // missing buttons are allowed.
            if (TextUtils.isEmpty(message)) {
                throw new IllegalArgumentException("message is null");
            }
            return new TransportDialog(this, context);
        }

        /**
         * 设置HwDialogInterface可取消属性
         *
         * @param canceled 是否可取消
         * @return Builder
         */
        public Builder setCancelable3(boolean canceled) {
            cancelable = canceled;
            return this;
        }

        /**
         * set hw title
         *
         * @param title title
         * @return Builder
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * set hw Message
         *
         * @param message message
         * @return Builder
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * set hw negativeText
         *
         * @param negativeText negativeText
         * @return Builder
         */
        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * set hw positiveText
         *
         * @param positiveText positiveText
         * @return Builder
         */
        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * set hw positiveListener
         *
         * @param listener listener
         * @return Builder
         */
        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * set hw OnCancelListener
         *
         * @param listener listener
         * @return Builder
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * set hw setNegativeListener
         *
         * @param listener listener
         * @return Builder
         */
        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }
    }
}
