package com.huawei.wallet.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.uikit.hweffect.engine.HwShadowEngine;

/**
 * ShadowEngineView
 *
 */
public class ShadowEngineView extends RelativeLayout {
    /**
     * HwShadowEngine
     */
    public HwShadowEngine shadowEngine;

    /**
     * ShadowEngineView
     * @param context
     */
    public ShadowEngineView(Context context) {
        this(context, null);
    }

    /**
     * ShadowEngineView
     * @param context
     * @param attrs
     */
    public ShadowEngineView(Context context, @Nullable AttributeSet attrs) {
        // The one- and two-argument constructors end here, so init runs for every inflation path.
        this(context, attrs, 0);
    }

    /**
     * Only this constructor needs API 21, because of the four-argument super call.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    /**
     * ShadowEngineView
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    public ShadowEngineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * ShadowEngineView
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public ShadowEngineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        shadowEngine = new HwShadowEngine(this, 2);
    }

    /**
     * Query whether the drop shadow can be drawn.
     *
     * @return {@code true} if the drop shadow can be drawn, {@code false} otherwise.
     */
    public boolean isShadowShown() {
        return shadowEngine.c();
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow is drawn before super.draw, so it lies beneath the content. A hardware layer
        // is requested on each draw while the shadow is shown.
        if (isShadowShown()) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
            shadowEngine.d(canvas);
        }
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Turning off parent clipping lets drawing beyond this view's bounds, such as the shadow,
        // stay visible. The parent must be a ViewGroup.
        ViewGroup parent = (ViewGroup) getParent();
        parent.setClipChildren(false);
    }

    /**
     * Sets the rectangular drop shadow. The drop shadow is false by default.
     *
     * @param shadowShow {@code true} if you want to draw a drop shadow; {@code false}  otherwise.
     */
    public void setShadowShow(boolean shadowShow) {
        shadowEngine.e(shadowShow);
    }
}
