/*
 * Holds the state that the pinned message views share (click callback, context, bound message and
 * ignore dialog) and runs their ignore flow. A long press or an operation tap opens a popup with a
 * single ignore entry. Picking it opens a confirmation dialog, and confirming calls
 * onOperationClick with a view tagged by the message bean. The constructor does not assign
 * context, so subclasses must set it before showing the popup.
 */
package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.callback.MsgClickCallBack;
import com.huawei.wallet.customview.messageview.util.ShowPopUtil;

public class TopMessageBaseView extends FrameLayout {
    public static final String TAG = "TopMessageBaseView";

    public MsgClickCallBack msgClickCallBack;

    /**
     * Assigned by subclasses, not by this class. showIgnoreDialog returns early when it is null.
     */
    public Context context;

    public MessageBean messageBean;

    /**
     * The most recently shown dialog, replaced each time showIgnoreDialog runs.
     */
    public HwDialogInterface ignoreDialog;

    /**
     * A long press opens the popup anchored on the pressed view and returns true, which consumes
     * the event.
     */
    public OnLongClickListener longClickListener = view -> {
        LogC.infoWithFlag(TAG, "messageLongClick onLongClick", false);
        showIgnorePop(view, false);
        return true;
    };

    public TopMessageBaseView(@NonNull Context context) {
        this(context, null, 0);
    }

    public TopMessageBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopMessageBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogC.infoWithFlag(TAG, "TopMessageBaseView", false);
    }

    public final void dismissIgnoreDialog() {
        // Does nothing until a dialog has been shown at least once.
        if (ignoreDialog != null) {
            ignoreDialog.cancel();
        }
    }

    public void showIgnorePop(View clickView, boolean isElderMode) {
        LogC.infoWithFlag(TAG, "showIgnorePop clickView", false);
        ShowPopUtil.showPopupWindow(context,
            clickView,
            context.getResources().getString(R.string.wc_message_list_ignore_global), view -> {
                LogC.infoWithFlag(TAG, "showIgnorePop onClick", false);
                ShowPopUtil.dismissPopupWindow();
                view.setTag(messageBean);
                showIgnoreDialog(view);
                ViewClickInstrumentation.clickOnView(view);
            }, isElderMode);
    }

    /**
     * Only the positive button reaches the callback, via onOperationClick. Cancel and any key
     * event just cancel the dialog.
     */
    public void showIgnoreDialog(View view) {
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "showMessageIgnoreDialog context is null", false);
            return;
        }
        Resources resources = context.getResources();
        DialogInterface.OnClickListener negativeClickListener = (dialog, which) -> {
            LogC.info(TAG, "showMessageIgnoreDialog setNegativeButton");
            dismissIgnoreDialog();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        };
        DialogInterface.OnClickListener positiveClickListener = (dialog, which) -> {
            LogC.info(TAG, "showMessageIgnoreDialog setPositiveButton");
            dismissIgnoreDialog();
            if (msgClickCallBack != null) {
                LogC.info(TAG, "showIgnorePop clickCallBack");
                msgClickCallBack.onOperationClick(view);
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        };
        DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> {
            LogC.info(TAG, "showMessageIgnoreDialog setOnKeyListener");
            dismissIgnoreDialog();
            // Returning false leaves the key unconsumed, so the dialog's own key handling still
            // runs.
            return false;
        };
        // A new dialog is built on each call. Touches outside it do not cancel it, so it closes
        // only through its buttons or a key.
        ignoreDialog = WidgetBuilder.createDialog(context);
        ignoreDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.wallet_revision_theme_color));
        ignoreDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.wallet_revision_theme_color));
        ignoreDialog.setCanceledOnTouchOutside(false);
        String content = resources.getString(R.string.wc_message_ignores_dialog_tips_global);
        ignoreDialog.setMessage(content);
        ignoreDialog.setNegativeButton(resources.getString(R.string.account_cancel), negativeClickListener);
        ignoreDialog.setPositiveButton(resources.getString(R.string.wc_message_confirm_global),
            positiveClickListener);
        ignoreDialog.setOnKeyListener(keyListener);
        ignoreDialog.show();
    }
}
