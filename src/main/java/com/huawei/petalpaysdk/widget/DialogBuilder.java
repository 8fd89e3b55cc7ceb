/*
 * Builds a bottom-anchored confirmation dialog with optional title, message and two buttons, sized
 * to the screen and forwarding button clicks to an InstallDialogListener. The setters only store
 * strings. The views are looked up, filled and wired once in onCreate, which Dialog runs on the
 * first show(), so text must be set before showing. Clicks reach the listener through the separate
 * Positive and Negative click listener classes, which read the public listener field at click
 * time.
 */
package com.huawei.petalpaysdk.widget;

import com.huawei.petalpay.ScreenUtils2;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.petalpaycheckoutsdk.R;
import com.huawei.petalpaysdk.Logger2;

/**
 * AlertDialog，包括两个按钮
 *
 */
public class DialogBuilder extends Dialog {
    private static final String TAG = "c";
    /**
     * Read by the click listener classes on every click, so it may be set or replaced after the
     * dialog is shown; null means clicks only reach the analytics call.
     */
    public InstallDialogListener listener;
    // 提示框标题
    private String title;

    // 提示框正文
    private String message;

    // 取消按钮
    private String negativeText;

    // 确认按钮
    private String positiveText;

    private Button negativeButton;

    private Button positiveButton;

    private TextView titleView;

    private TextView msgView;

    public DialogBuilder(Context context) {
        super(context, R.style.PetalPay_CustomDialogTheme);

    }

    /**
     * Resolves the string resource at call time. The text only reaches the view if this is called
     * before the first show().
     */
    public DialogBuilder setMessage(int id) {
        message = getContext().getResources().getString(id);
        return this;
    }

    public DialogBuilder setNegativeText(int id) {
        negativeText = getContext().getResources().getString(id);
        return this;
    }

    public DialogBuilder setPositiveText(int id) {
        positiveText = getContext().getResources().getString(id);
        return this;
    }

    /**
     * Needs setContentView to have run first, otherwise these lookups find nothing.
     */
    private void bindViews() {
        negativeButton = findViewById(R.id.negative_button);
        positiveButton = findViewById(R.id.positive_button);
        titleView = findViewById(R.id.title);
        msgView = findViewById(R.id.msg);
    }

    /**
     * An empty message leaves whatever text the layout already holds. An empty button label hides
     * that button, so a one-button dialog comes from leaving one label unset.
     */
    private void fillViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            msgView.setText(message);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    public DialogBuilder setListener(InstallDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));

    }

    /**
     * Runs when setContentView in onCreate installs the layout. It pins the window to the bottom,
     * raised 16dp, and sets the width. Example in landscape at 2400x1080 px: width = 1080 * 0.85 =
     * 918 px. Example in portrait at 1080 px wide with 16dp = 48 px: width = 1080 - 2 * 48 = 984
     * px.
     */
    @Override
    public void onContentChanged () {
        super.onContentChanged();
        Logger2.info(TAG, "onContentChanged called",false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置在底部
            params.gravity = Gravity.BOTTOM;
            int marginBottom = getContext().getResources().getDimensionPixelSize(R.dimen.petalpay_sdk_common_margin_16dp);
            params.y = marginBottom;

            // 设置对话框宽度
            int screenWidth = ScreenUtils2.getScreenWidth(getContext());
            int heightPixels = ScreenUtils2.getScreenHeight(getContext());
            // Landscape bases the width on the shorter side, so the dialog does not stretch across
            // a wide screen.
            if (screenWidth > heightPixels) {
                params.width = (int) (heightPixels * 0.85);
            } else {
                params.width = screenWidth - getContext().getResources().getDimensionPixelSize(R.dimen.petalpay_sdk_common_margin_16dp) * 2;
            }
            window.setAttributes(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_upgrade_dialog);
        // Back and outside taps cannot close it, and the click handlers here do not dismiss it
        // either, so the listener has to.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // The order matters: each step uses the views the previous one found.
        bindViews();
        fillViews();
        bindListeners();
    }


    @Override
    public void show() {

        Logger2.info(TAG, "dialog show",false);
        super.show();
    }

    public interface InstallDialogListener {


        void onPositiveClick();

        void onNegativeClick();
    }

}
