/*
 * Shows a full-screen dialog. A subclass supplies the layout id. init inflates that layout and
 * captures the window. showDialog then shows the dialog edge to edge with immersive system UI
 * flags. onStop hands teardown to the subclass's destory. init must run before showDialog, because
 * showDialog uses the window field that init sets.
 */
package com.huawei.wallet.customview.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.wallet.platform.RomVersionUtil;

public abstract class BaseBigImageDialog extends AlertDialog {

    protected Context mContext = null;

    protected Window window = null;

    private View mView = null;

    protected LayoutInflater mInflater = null;

    public BaseBigImageDialog(Context context) {
        // The fullscreen no-title theme removes the title bar so the content can fill the whole
        // screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public abstract int getLayoutId();

    public abstract void destory();

    public View getView() {
        return mView;
    }

    public void init(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The layout is inflated without a parent, so its root layout params are not applied;
        // getView returns null until init has run.
        mView = mInflater.inflate(getLayoutId(), null, false);
        window = this.getWindow();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after the framework's own stop handling, so the subclass releases its resources
        // every time the dialog stops.
        destory();

    }
    /**
     * Shows a short toast whose view is an empty transparent View, so nothing visible appears; it
     * does nothing until init has set the context.
     */
    public void refreshSystemUi(){
        if (mContext != null) {
            Toast toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            View toastView = new View(mContext);
            toastView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            toast.setView(toastView);
            toast.show();
        }
    }
    public void showDialog() {

        // Repeated calls while the dialog is visible are ignored, so the flags and attributes are
        // not applied again.
        if (isShowing()){
            return;

        }
        if (!RomVersionUtil.isRomBelowApi11()) {
            window.setGravity(Gravity.TOP);
            // The visible flag first clears any earlier flags, and the immersive combination below
            // then replaces it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        show();

        // These changes run after show(), and the MATCH_PARENT size plus zero decor padding
        // stretch the window over the whole screen.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);
        window.getDecorView().setPadding(0, 0, 0, 0);
    }
}
