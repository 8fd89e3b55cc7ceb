/*
 * Stand-in for the ad SDK's native video ad view. Ad videos are not served, so nothing plays; the
 * preview image view is a plain ImageView the caller may fill.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.INativeAd;

public class NativePureVideoView extends FrameLayout {
    private ImageView previewImageView;
    private INativeAd nativeAd;

    public NativePureVideoView(Context context) {
        super(context);
        init(context);
    }

    public NativePureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRectCornerRadius(int radius) {
    }

    public void setNativeAd(INativeAd ad) {
        this.nativeAd = ad;
    }

    /** No ad video is served: nothing plays. */
    public void play(boolean auto) {
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }
}
