/*
 * Shows a modal prompt about the floating-window permission, with Cancel and Open buttons, and
 * reports the user's choice to an optional DialogActionListener. The constructor creates, styles
 * and wires the dialog through WidgetBuilder, so show() can be called as soon as the object
 * exists. A button click or a Back key press cancels the dialog and then calls onCancel,
 * onOpenSettings or onBack. Both inner listeners are non-static and read the outer dialog and
 * listener fields at event time, so setListener works whether it is called before or after show().
 */
package com.huawei.wallet.bankcard.cardlist.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.Button;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * 悬浮窗权限控制引导弹窗
 *
 */
public class FloatingWindowPermissionDialog {
    public static final String TAG = "FloatingWindowPermissionDialog";

    /**
     * Action codes given to FloatDialogOnClickListener: 0 sends a click to onCancel and 1 sends it
     * to onOpenSettings.
     */
    public static final int ACTION_CANCEL = 0;

    public static final int ACTION_OPEN = 1;

    public HwDialogInterface dialog;

    public DialogActionListener listener;

    /**
     * Builds the whole dialog up front: button styling first, then the message, the button texts
     * with their handlers, and the key listener. The message and Open texts are looked up by
     * resource name through ResourceUtil, not through generated R ids.
     */
    public FloatingWindowPermissionDialog(Context context) {
        Resources resources = context.getResources();
        dialog = WidgetBuilder.createDialog(context);
        Button posButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        posButton.setTextColor(resources.getColor(R.color.wallet_white));
        posButton.setBackgroundResource(R.drawable.button_bg_selector_dialog_positive);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setBackgroundResource(R.drawable.button_bg_selector_dialog_negative);
        // Outside touches leave the dialog open, because closing it that way would reach none of
        // the listener callbacks.
        dialog.setCanceledOnTouchOutside(false);

        String permissionMessageStr = resources.getString(
                ResourceUtil.getStringId(context, "wallet_clone_add_floating_window_permission_title_global"));
        dialog.setMessage(permissionMessageStr);
        String cancelStr = resources.getString(R.string.cancel);
        dialog.setNegativeButton(cancelStr, new FloatDialogOnClickListener(ACTION_CANCEL));
        String openStr = resources.getString(
                ResourceUtil.getStringId(context, "wallet_clone_add_floating_window_permission_open_global"));
        dialog.setPositiveButton(openStr, new FloatDialogOnClickListener(ACTION_OPEN));
        dialog.setOnKeyListener(new DialogKeyListener());
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void show() {
        // dialog is set in the constructor but is a public field, so this guard covers it being
        // cleared from outside.
        if (dialog != null) {
            LogC.info(TAG, "showDialog dialog & show");
            dialog.show();
        } else {
            LogC.error(TAG, "showDialog dialog == null");
        }
    }

    public class FloatDialogOnClickListener implements DialogInterface.OnClickListener {
        public int action;

        public FloatDialogOnClickListener(int action) {
            this.action = action;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int index) {
            // Both branches cancel the dialog before the listener check, so the dialog closes even
            // when no listener is set. Any other action code only logs.
            if (ACTION_CANCEL == action) {
                dialogInterface.cancel();
                if (null != listener) {
                    LogC.infoWithFlag(TAG, "FloatDialogOnClickListener click # cancel", false);
                    listener.onCancel();
                }
            } else if (ACTION_OPEN == action) {
                dialogInterface.cancel();
                if (null != listener) {
                    LogC.infoWithFlag(TAG, "FloatDialogOnClickListener click # go open", false);
                    listener.onOpenSettings();
                }
            } else {
                LogC.errorWithFlag(TAG, "FloatDialogOnClickListener click, other index", false);
            }
            // Analytics click tracking runs after the branch, for every click whatever its action.
            ViewClickInstrumentation.clickOnDialog(dialogInterface, index);
        }
    }

    public class DialogKeyListener implements DialogInterface.OnKeyListener {
        private DialogKeyListener() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Reacting only to ACTION_DOWN keeps one Back press from firing onBack twice, once for
            // the down event and once for the up event. The code cancels the outer dialog field,
            // not the dialog parameter.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                FloatingWindowPermissionDialog.this.dialog.cancel();
                if (null != listener) {
                    LogC.infoWithFlag(TAG, "DialogKeyListener click # cancel", false);
                    listener.onBack();
                }
            }
            // Returning false marks the key as not consumed, so the dialog's own key handling
            // still receives it.
            return false;
        }
    }

    /**
     * FloatingWindow Permission Dialog callback
     *
     */
    public interface DialogActionListener {
        /**
         * open settings permission,go dest
         */
        void onOpenSettings();

        /**
         * cancel settings permission
         */
        void onCancel();

        /**
         * cancel dialog, user return.
         */
        void onBack();
    }
}
