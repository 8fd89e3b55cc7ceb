/*
 * Gives a GifVideoView a rounded-rectangle outline. Every constructor installs a
 * RoundViewOutlineProvider, which the framework asks for the view's outline shape. The provider
 * answers with the view's full bounds and a corner radius of RADIUS_DP converted to pixels.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.customview.util.UiUtil;

/**
 *
 * 自定义圆角GifVideoView
 *
 */
public class RoundGifVideoView extends GifVideoView {
    /**
     * Corner radius in dp; UiUtil.dpToPx converts it each time getOutline runs, not once at
     * construction.
     */
    public static final int RADIUS_DP = 16;

    public static final String TAG = "RoundGifVideoView";

    public RoundGifVideoView(Context context) {
        super(context);
        initViews();
    }

    public RoundGifVideoView(Context context,
        AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RoundGifVideoView(Context context,
        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        setOutlineProvider(new RoundViewOutlineProvider());
    }

    /**
     * setOutlineProvider and Outline need API 21, hence the annotation. The private constructor
     * lets only RoundGifVideoView create instances.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class RoundViewOutlineProvider extends ViewOutlineProvider {
        private RoundViewOutlineProvider() {
        }

        @Override
        public void getOutline(View view, Outline outline) {
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            float radius = UiUtil.dpToPx(view.getContext(), RADIUS_DP);
            // The bounds come from the view's current size, so a 300 by 200 view gets the rect (0,
            // 0, 300, 200) with the converted radius on every corner.
            outline.setRoundRect(0, 0, viewWidth, viewHeight, radius);
        }
    }
}
