/*
 * Base for full-screen enlarged-image dialogs built on a black fullscreen theme. Subclasses supply
 * the layout id and the bitmap cleanup. initContent must run before showFullScreen or onCreate,
 * since it fills context, inflater, contentView and window, and onStop recycles the bitmap.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.wallet.platform.RomVersionUtil;

public abstract class BaseBigImageDialog extends AlertDialog {
    protected Context context = null;

    protected LayoutInflater inflater = null;

    protected View contentView = null;

    protected Window window = null;

    public BaseBigImageDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public abstract void recycleBitmap();
    public abstract int getLayoutId();

    public View getContentView() {
        return this.contentView;
    }

    public void initContent(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // getLayoutId is called here; the view is inflated without a parent and attached later by
        // the subclass's setContentView.
        this.contentView = this.inflater.inflate(getLayoutId(), null, false);
        this.window = getWindow();
    }

    /**
     * Shows a short toast whose content is a transparent empty view, so no text is displayed.
     */
    public void showHintToast() {
        if (this.context != null) {
            Toast toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
            View view = new View(this.context);
            view.setBackground(new ColorDrawable(0));
            toast.setView(view);
            toast.show();
        }
    }

    public void showFullScreen() {
        if (isShowing()) {
            return;
        }
        if (!RomVersionUtil.isRomBelowApi11()) {
            this.window.setGravity(Gravity.TOP);
            // Visibility is reset to 0 before the flags are applied, which clears any earlier
            // state.
            this.window.getDecorView().setSystemUiVisibility(0);
            this.window.getDecorView().setSystemUiVisibility(5894);
        }
        // Layout params are set after show, when the window is attached, so both dimensions fill
        // the screen (-1 is MATCH_PARENT).
        show();
        WindowManager.LayoutParams p = this.window.getAttributes();
        p.width = -1;
        p.height = -1;
        this.window.setAttributes(p);
        this.window.getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Recycling on stop ties the bitmap's lifetime to the dialog being visible.
        recycleBitmap();
    }
}
