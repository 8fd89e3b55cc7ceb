/*
 * Builds and shows a dialog whose layout depends on how many button descriptors are given. A null
 * or empty list yields null and shows nothing. One descriptor gives a single-button dialog, two
 * give left and right buttons in list order, and three or more use the multi-button dialog, which
 * takes the whole list. Failures from show are logged, and the dialog is returned either way.
 */
package com.alipay.android.app.flybird.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.alipay.android.app.util.LogUtils;

import java.util.List;

public class FlybirdDialog {

    public static Dialog showDialog(Context context, String title, String message,
                                    List<FlybirdDialogEventDesc> dialogEventDescs) {

        // Callers must handle a null return here, since no dialog is built or shown.
        if (null == dialogEventDescs || dialogEventDescs.size() == 0) {
            return null;
        }

        Dialog dialog = null;
        // Only the size picks the layout; the one- and two-button builders read the first one or
        // two entries by index.
        if (dialogEventDescs.size() == 1) // one Btn
        {
            dialog = getOneBtnDialog(context, title, message, dialogEventDescs);
        } else if (dialogEventDescs.size() == 2) // two Btn
        {
            dialog = getDoubleBtnDialog(context, title, message, dialogEventDescs);
        } else // multi btn
        {
            dialog = getMultiBtnDialog(context, title, message, dialogEventDescs);
        }

        // An exception from show is logged and swallowed, so the returned dialog may not be on
        // screen.
        try {
            dialog.show();
        } catch (Throwable e) {
            LogUtils.printException(e);
        }

        return dialog;
    }

    /**
     * 多个按钮的提示窗口
     * 
     * @param context
     * @param title
     * @param message
     * @param dialogEventDescs
     * @return
     */
    private static Dialog getMultiBtnDialog(Context context, String title, String message,
                                            List<FlybirdDialogEventDesc> dialogEventDescs) {

        FlybirdDialogMultiBtn dialogMultiBtn = new FlybirdDialogMultiBtn(context);
        dialogMultiBtn.setOneMessage(message);
        // The whole list is passed over, so this dialog places its own buttons for any count above
        // two.
        dialogMultiBtn.setOnClickEvents(dialogEventDescs);
        return dialogMultiBtn;
    }

    /**
     * 两个按钮的提示窗口
     * 
     * @param context
     * @param title
     * @param message
     * @param dialogEventDescs
     * @return
     */
    private static Dialog getDoubleBtnDialog(Context context, String title, String message,
                                             List<FlybirdDialogEventDesc> dialogEventDescs) {

        FlybirdDialogDoubleBtn dialogTwoBtn = new FlybirdDialogDoubleBtn(context);
        dialogTwoBtn.setOneMessage(message);
        // Index 0 becomes the left button and index 1 the right one; any other order in the list
        // swaps them.
        dialogTwoBtn.setLeftOnClickText(dialogEventDescs.get(0).mText);
        dialogTwoBtn.setLeftOnClickListener(dialogEventDescs.get(0).mListener);

        dialogTwoBtn.setRightOnClickText(dialogEventDescs.get(1).mText);
        dialogTwoBtn.setRightOnClickListener(dialogEventDescs.get(1).mListener);
        return dialogTwoBtn;
    }

    /**
     * 只有一个按钮的提示窗口
     * 
     * @param context
     * @param title
     * @param message
     * @param dialogEventDescs
     * @return
     */
    private static Dialog getOneBtnDialog(Context context, String title, String message,
                                          List<FlybirdDialogEventDesc> dialogEventDescs) {
        FlybirdDialogOneBtn dialogOneBtn = new FlybirdDialogOneBtn(context);
        dialogOneBtn.setOneMessage(message);
        // Only the first descriptor is read; the size check in showDialog ensures it is the only
        // one.
        dialogOneBtn.setOnClickText(dialogEventDescs.get(0).mText);
        dialogOneBtn.setOnClickListener(dialogEventDescs.get(0).mListener);
        return dialogOneBtn;

    }

}
