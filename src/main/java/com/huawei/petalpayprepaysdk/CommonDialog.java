/*
 * Bottom-anchored confirmation dialog with an optional message and optional positive and negative
 * buttons. Callers set the public text fields before the first show. onCreate inflates the layout,
 * copies those texts into the views and hides any button whose text is empty. The setContentView
 * call there triggers onContentChanged, which sizes the window for the screen orientation. Both
 * click listeners receive this dialog so they can read dismissListener.
 */
package com.huawei.petalpayprepaysdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class CommonDialog extends Dialog {
    public String msgText;

    public String negativeText;

    /**
     * InstallClickListener casts this to PayTaskActivity.UpgradeDialogListener. While it is null,
     * the positive button does nothing except record the click.
     */
    public DismissListener dismissListener;

    public Button positiveButton;

    public Button negativeButton;

    public TextView titleView;

    public TextView msgView;

    public String positiveText;

    public CommonDialog(Context context) {
        super(context, R.style.PetalPay_CustomDialogTheme);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        PayUtils.logInfo("CommonDialog", "onContentChanged called", false);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // The same margin dimension lifts the dialog above the bottom edge and, in portrait, sets
        // each side margin.
        params.y = getContext().getResources().getDimensionPixelSize(R.dimen.petalpay_sdk_common_margin_16dp);
        DisplayMetrics widthMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(widthMetrics);
        int screenWidth = widthMetrics.widthPixels;
        DisplayMetrics heightMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(heightMetrics);
        int screenHeight = heightMetrics.heightPixels;
        // In landscape the width is 85% of the screen height, so a 2400x1080 screen gives 918 px.
        // In portrait it is the screen width minus two margins, so 1080 px with a 48 px margin
        // gives 984 px.
        if (screenWidth > screenHeight) { // 横屏
            int targetWidth = (int) (screenHeight * 0.85);
            params.width = targetWidth;
        } else { // 竖屏
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.petalpay_sdk_common_margin_16dp);
            int targetWidth = screenWidth - margin * 2;
            params.width = targetWidth;
        }
        window.setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // made after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_upgrade_dialog);
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        negativeButton = findViewById(R.id.negative_button);
        positiveButton = findViewById(R.id.positive_button);
        titleView = findViewById(R.id.title);
        msgView = findViewById(R.id.msg);
        if (!TextUtils.isEmpty(null)) {
            titleView.setText(null);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The texts are read only here, once per creation, so later changes to the fields do not
        // reach the views. An empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(msgText)) {
            msgView.setText(msgText);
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
        positiveButton.setOnClickListener(new InstallClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));
    }

    @Override
    public void show() {
        PayUtils.logInfo("CommonDialog", "dialog show", false);
        super.show();
    }

    public interface DismissListener {
    }
}
