/*
 * Wraps a plain Dialog that shows a centered progress layout with one text line. The dialog is as
 * wide as the screen less a dimension resource and dims whatever lies behind it. The factory
 * builds the wrapper and calls initDialog, which creates the dialog and finds the text view. show,
 * close and isShowing all check for a missing dialog, but the setters assume initDialog has
 * already run.
 */
package ehoo.jfb.jhf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import ehoo.jfb.jhf.utils.ResUtils;

/**
 * 环形转圈的插件
 */
public class CircularProgressDialog {
    private Context context;
    Dialog dialog;
    TextView detail;

    /**
     * Leaves dialog and detail null, so initDialog has to run before setContent or
     * setOnCancleListener.
     */
    public CircularProgressDialog(Context context) {
        this.context = context;
    }

    public static CircularProgressDialog getCircularProgressDialog(Context context) {
        CircularProgressDialog dialog = new CircularProgressDialog(context);
        dialog.initDialog();
        return dialog;
    }

    public void close() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void initDialog(){
        dialog = new Dialog(context,ResUtils.getId(context,"style","ckyc_hfcx_mydialog"));
        dialog.setContentView(ResUtils.getId(context, "layout", "ckyc_customdialogmiddle"));
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The width is the display width minus the dimension: for example, 1080 px less a 108 px
        // dimension gives 972 px. A dimAmount of 0.5 darkens the screen behind the dialog by half.
        p.width = (int) (defaultDisplay.getWidth()
                - context.getResources().getDimension(ResUtils.getId(context, "dimen", "ckyc_36dp")));
        p.dimAmount = (float) 0.5;
        dialog.getWindow().setAttributes(p);
        detail = (TextView) dialog.findViewById(ResUtils.getId(context,"id","ckyc_hfcx_detail"));
        detail.setText(ResUtils.getString(context,"ckyc_jhf_dialog_content_test"));
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setContent(int res) {
        detail.setText(res);
    }

    public void setContent(String res) {
        detail.setText(res);
    }

    /**
     * Makes the dialog cancellable again so the back key cancels it and calls listener.
     */
    public void setOnCancleListener(DialogInterface.OnCancelListener listener) {
        dialog.setCancelable(true);
        dialog.setOnCancelListener(listener);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }
}
