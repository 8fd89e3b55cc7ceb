/*
 * Shows a dialog whose custom content holds three buttons, labelled and wired by the caller as
 * move, delete and cancel. Each button's handler dismisses the dialog first, then runs the
 * caller's listener if one was given, then reports the click to analytics instrumentation. The
 * static show builds, fills and shows the dialog in one call; when used directly, the setters must
 * follow the constructor, which inflates the layout and finds the buttons.
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;

public class ThreeButtonDialog {

    public final HwDialogInterface dialog;

    public Button moveButton;

    public Button cancelButton;

    public Button deleteButton;

    public ThreeButtonDialog(Context context) {
        this.dialog = WidgetBuilder.createDialog(context);
        initView(context);
    }

    /**
     * Sets title, message and all three buttons before showDialog, so every button has text and a
     * handler when the dialog appears.
     */
    public static void show(Context context, String title, String message, String moveString, String deleteString,
            String cancelString, View.OnClickListener moveListener, View.OnClickListener deleteListener,
            View.OnClickListener cancelListener) {
        ThreeButtonDialog buttonDialog = new ThreeButtonDialog(context);
        buttonDialog.setTitle(title);
        buttonDialog.setMessage(message);
        buttonDialog.setMoveButton(moveString, moveListener);
        buttonDialog.setDeleteButton(deleteString, deleteListener);
        buttonDialog.setCancelButton(cancelString, cancelListener);
        buttonDialog.showDialog();
    }

    public final void initView(Context context) {
        // Inflated without a parent because the dialog hosts it through setCustomContentView; the
        // elder-mode text size is applied after the view is attached to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_main_delete_tips, null);

        this.moveButton = view.findViewById(R.id.delete_tips_move);
        this.deleteButton = view.findViewById(R.id.delete_tips_delete);
        this.cancelButton = view.findViewById(R.id.delete_tips_cancel);
        this.dialog.setCustomContentView(view);

        ElderViewAdapter.applyElderDialogTextSize(view, this.dialog);
    }

    public final void setTitle(String title) {
        this.dialog.setTitle(title);
    }

    public final void setMessage(String message) {
        this.dialog.setMessage(message);
    }

    public final void setMoveButton(String moveString, View.OnClickListener moveListener) {
        // Each button setter replaces the click handler, wrapping the given listener, which may be
        // null.
        this.moveButton.setText(moveString);
        this.moveButton.setOnClickListener(v -> onMoveClick(moveListener, v));
    }

    public final void setDeleteButton(String deleteString, View.OnClickListener deleteListener) {
        this.deleteButton.setText(deleteString);
        this.deleteButton.setOnClickListener(v -> onDeleteClick(deleteListener, v));
    }

    public final void setCancelButton(String cancelString, View.OnClickListener cancelListener) {
        this.cancelButton.setText(cancelString);
        this.cancelButton.setOnClickListener(v -> onCancelClick(cancelListener, v));
    }

    public final void showDialog() {
        // The dialog can also be closed by back or an outside touch, in which case none of the
        // three listeners runs.
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        this.dialog.setShowingOnClick(false);
        this.dialog.show();
    }

    @HAInstrumented
    public final void onMoveClick(View.OnClickListener moveListener, View view) {
        // Dismissal comes before the listener call, and a null listener leaves dismissal and click
        // reporting as the only effects.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        if (moveListener != null) {
            moveListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onDeleteClick(View.OnClickListener deleteListener, View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        if (deleteListener != null) {
            deleteListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onCancelClick(View.OnClickListener cancelListener, View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
