/*
 * A titled prompt with content text and two buttons, built from a layout with no window title, a
 * transparent background and a width equal to the screen less a dimension resource. One static
 * field holds the current instance, and each constructor call stores itself there. create reuses
 * that instance only when its owner activity is the given context. The setters return the static
 * instance so calls can be chained, and the static dissmis hides it if it is showing.
 */
package ehoo.jfb.jhf.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ehoo.jfb.jhf.utils.ResUtils;

public class NetworkReminderDialog extends Dialog {

    private Button btnCancel;
    private Button btnRepeat;
    private TextView tvContent;
    private TextView tvTitle;
    /**
     * There is one shared instance. create returns it while it belongs to the given context, and
     * builds a new one for any other context.
     */
    public static NetworkReminderDialog dialog;

    /**
     * initDialog must come first, because intiDecorView calls setCanceledOnTouchOutside through
     * the static field rather than through this.
     */
    public NetworkReminderDialog(Context context) {
        super(context);
        initDialog(this);
        intiDecorView(context);
    }

    public static NetworkReminderDialog create(Context context){
        // A context that is not an Activity never becomes the owner, so every create call with
        // such a context builds a fresh dialog.
        if(dialog == null || dialog.getOwnerActivity() != context){
            dialog = new NetworkReminderDialog(context);
            if(context instanceof Activity){
                dialog.setOwnerActivity((Activity) context);
            }
        }

        return dialog;
    }

    public static void dissmis() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public static void initDialog(NetworkReminderDialog dialog) {
        NetworkReminderDialog.dialog = dialog;
    }

    private void intiDecorView(Context context) {
        dialog.setCanceledOnTouchOutside(false);//点击对话框以外的屏幕区域时不关闭
        // The window feature has to be requested before setContentView, since Android rejects the
        // request after content is added. Colour 0 is fully transparent, so only the layout's own
        // background shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(ResUtils.getId(context,"layout","ckyc_promt_dialog"));
        btnCancel = (Button) findViewById(ResUtils.getId(context,"id","dialog_button_cancel"));
        btnRepeat = (Button) findViewById(ResUtils.getId(context,"id","dialog_button_repeat"));
        tvContent = (TextView) findViewById(ResUtils.getId(context,"id","dialog_content"));
        tvTitle = (TextView) findViewById(ResUtils.getId(context,"id","ckyc_hfcx_dialog_title"));
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        // The width is the display's full width minus the dimension: for example, 1080 px less 108
        // px gives 972 px.
        lp.width = (int) (d.getWidth()
                - context.getResources().getDimension(ResUtils.getId(context, "dimen", "ckyc_36dp")));
        dialogWindow.setAttributes(lp);
    }

    public NetworkReminderDialog setContent(String content) {
        tvContent.setText(content);
        return dialog;
    }

    public NetworkReminderDialog setOnLeftButtonClickListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
        return dialog;
    }

    public NetworkReminderDialog setOnLeftButtonText(String text) {
        btnCancel.setText(text);
        return dialog;
    }

    public NetworkReminderDialog setOnRightButtonClickListener(View.OnClickListener listener) {
        btnRepeat.setOnClickListener(listener);
        return dialog;
    }

    public NetworkReminderDialog setOnRightButtonText(String text) {
        btnRepeat.setText(text);
        return dialog;
    }

    public NetworkReminderDialog setTitle(String title) {
        tvTitle.setText(title);
        return dialog;
    }
}
