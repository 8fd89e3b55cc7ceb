package com.huawei.wallet.customview.servicecard.cardbanner;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.huawei.wallet.customview.widget.RoundCornersImageView;

/**
 * A banner image that casts a shadow: its outline follows the view bounds with the corner radius,
 * and it is raised by a few dp so the system draws the shadow beneath it.
 */
public class ShadowImageView extends RoundCornersImageView {
    public static final float SHADOW_ELEVATION_DP = 4.0f;

    public ShadowImageView(Context context) {
        this(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setElevation(SHADOW_ELEVATION_DP * context.getResources().getDisplayMetrics().density);
    }
}
