/*
 * Supplies an action-bar share button: a 25dp share icon tinted with the primary colour, centred
 * inside a layout with a menu background. The click listener is copied onto the layout when the
 * action view is created, so it has to be set through setOnShareClickListener before
 * onCreateActionView runs. The provider's own onClick forwards to whichever listener is current
 * and reports the click to instrumentation. onCreateActionView does not attach the provider itself
 * to the layout.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.view.ActionProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.util.ImageUtil;
import com.huawei.wallet.transportationcard.R;

public class ShareActionProvider extends ActionProvider implements View.OnClickListener {
    public Context context;
    public ImageView imageView;
    public View.OnClickListener shareClickListener;

    public ShareActionProvider(Context context2) {
        super(context2);
        this.context = context2;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 2.75, 25dp
     * gives 68.75 + 0.5 = 69.25, which becomes 69.
     */
    public int dpToPx(Context context2, float dp) {
        return (int) ((context2.getResources().getDisplayMetrics().density * dp) + ((float) 0.5d));
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The listener may never have been set; the click is reported either way.
        if (this.shareClickListener != null) {
            this.shareClickListener.onClick(v);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public View onCreateActionView() {
        LinearLayout linearLayout = new LinearLayout(this.context);
        ViewGroup.LayoutParams viewGroupParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity 17 is CENTER (horizontal 1 combined with vertical 16).
        linearLayout.setGravity(17);
        linearLayout.setLayoutParams(viewGroupParent);
        this.imageView = new ImageView(this.context);
        LinearLayout.LayoutParams imgParent = new LinearLayout.LayoutParams(dpToPx(this.context, 25.0f), dpToPx(this.context, 25.0f));
        imgParent.gravity = 17;
        this.imageView.setImageResource(R.drawable.ic_traffic_share);
        this.imageView.setLayoutParams(imgParent);
        linearLayout.setBackgroundResource(R.drawable.bg_iv_menu);
        ImageUtil.tintImageView(this.imageView, R.color.wallet_color_primary);
        // Takes the listener's current value; a later setOnShareClickListener call does not reach
        // a view that already exists.
        linearLayout.setOnClickListener(this.shareClickListener);
        // Gives the icon-only button a spoken label for accessibility.
        linearLayout.setContentDescription(this.context.getString(R.string.hwpay_share_dialog_title));
        linearLayout.addView(this.imageView);
        return linearLayout;
    }

    public void setOnShareClickListener(View.OnClickListener shareClickListener2) {
        this.shareClickListener = shareClickListener2;
    }
}
