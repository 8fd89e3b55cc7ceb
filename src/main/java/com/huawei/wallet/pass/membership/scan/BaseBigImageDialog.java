/*
 * Base for the full-screen code dialogs: each subclass supplies a layout id and a cleanup method,
 * calls init from its constructor to inflate the layout and fetch the window, and is shown through
 * showDialog. Cleanup runs from onStop, so it happens whenever a started dialog is dismissed.
 */
package com.huawei.wallet.pass.membership.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.wallet.utils.EMUIBuildUtil;

public abstract class BaseBigImageDialog extends AlertDialog {
    protected Context mContext = null;

    protected LayoutInflater mInflater = null;

    protected View mView = null;

    protected Window window = null;

    public abstract void destory();

    public abstract int getLayoutId();

    protected BaseBigImageDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * Must run before showDialog or onCreate, which both use window and mView.
     */
    public void init(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mView = this.mInflater.inflate(getLayoutId(), null, false);
        this.window = getWindow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        destory();
    }

    public void showDialog() {
        if (!isShowing()) {
            // Top gravity and the immersive flags are applied only on EMUI SDK level 11 and above;
            // older builds keep the theme's defaults.
            if (EMUIBuildUtil.VERSION.EMUI_SDK_INT >= 11) {
                this.window.setGravity(Gravity.TOP);
                this.window.getDecorView().setSystemUiVisibility(0);
                // Immersive full screen: hide status and navigation bars
                this.window.getDecorView().setSystemUiVisibility(5894);
            }
            show();
            WindowManager.LayoutParams attributes = this.window.getAttributes();
            // -1 is MATCH_PARENT, so after show the window fills the screen both ways, and zero
            // decor padding removes any inset around the content.
            attributes.width = -1;
            attributes.height = -1;
            this.window.setAttributes(attributes);
            this.window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    protected void refreshSystemUi() {
        if (this.mContext != null) {
            // Show an empty, transparent toast
            Toast makeText = Toast.makeText(this.mContext, "", Toast.LENGTH_SHORT);
            View view = new View(this.mContext);
            view.setBackground(new ColorDrawable(0));
            makeText.setView(view);
            makeText.show();
        }
    }
}
