/*
 * Action-bar provider whose action view is a 25 dp share icon, tinted with the primary color and
 * centered in a wrap-content LinearLayout that carries the share dialog title as its content
 * description. The layout's click handler is whatever shareClickListener holds when
 * onCreateActionView runs. setOnShareClickListener must therefore be called before the view is
 * created, because a later call does not reach an existing view.
 */
package com.huawei.wallet.cardart.view.widget;

import android.content.Context;
import android.view.ActionProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.customview.util.ImageUtil;

/**
 * 分享按钮的ActionProvider
 *
 */
public class ShareActionProvider extends ActionProvider implements View.OnClickListener {

    public Context context;

    public ImageView shareIcon;

    public View.OnClickListener shareClickListener;

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * dp值转像素值
     *
     * @param dpValue dp值
     * @return 像素值
     */
    public int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel: 25 dp at density 2.75 is 68.75 + 0.5, truncated to 69.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Forwards to the registered listener when one is set, then reports the click to the
        // analytics instrumentation whether or not a listener exists.
        if (shareClickListener != null) {
            shareClickListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public View onCreateActionView() {
        LinearLayout linearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(layoutParams);

        shareIcon = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(context, 25), dpToPx(context, 25));
        params.gravity = Gravity.CENTER;
        shareIcon.setImageResource(R.drawable.ic_art_share);
        shareIcon.setLayoutParams(params);
        ImageUtil.tintImageView(shareIcon, com.huawei.cp3.R.color.wallet_color_primary);
        linearLayout.setOnClickListener(shareClickListener);
        linearLayout.setContentDescription(context.getString(R.string.hwpay_share_dialog_title));
        linearLayout.addView(shareIcon);
        return linearLayout;
    }

    public void setOnShareClickListener(View.OnClickListener clickListener) {
        shareClickListener = clickListener;
    }
}
