/*
 * A RelativeLayout that, when its flag is set, passes each draw's canvas to an HwShadowEngine
 * before drawing itself and its children as usual, and after each layout turns off child clipping
 * on its parent. The flag starts false and changes only through setShouldShowShadow.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.uikit.hweffect.engine.HwShadowEngine;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;

public class HwShadowEngineView extends RelativeLayout {
    public static final String TAG = "HwShadowEngineView";

    /**
     * Bound to this view when it is built; draw hands the canvas to its d method only while the
     * shadow flag is on.
     */
    public HwShadowEngine shadowEngine = new HwShadowEngine(this, 2);

    public boolean shouldShowShadow = false;

    public HwShadowEngineView(Context context) {
        this(context, null);
    }

    public HwShadowEngineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwShadowEngineView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HwShadowEngineView(Context context, AttributeSet attrs, int defStyle,
                              int defStyleres) {
        super(context, attrs, defStyle, defStyleres);
    }

    @Override
    public void draw(Canvas canvas) {
        if (shouldShowShadow) {
            // Older ROMs log an error and get a plain draw; the early return keeps super.draw from
            // running twice.
            if (RomVersionUtil.isRomBelowApi17()) {
                LogC.errorWithFlag(TAG, " emui lower than 9.0 ,do nothing. emui " + EMUIBuildUtil.VERSION.EMUI_API_LEVEL,
                        false);
                super.draw(canvas);
                return;
            }
            try {
                shadowEngine.d(canvas);
            } catch (IllegalArgumentException e) {
                LogC.errorWithFlagRaw(TAG, " IllegalArgumentException ", false);
            }

        }
        // Reached in every other case, including after a caught IllegalArgumentException, so the
        // view and its children are still drawn when the engine call fails.
        super.draw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After layout the parent stops clipping its children, so drawing outside this view's
        // bounds stays visible; the cast needs the parent to be a ViewGroup.
        super.onLayout(changed, left, top, right, bottom);
        ((ViewGroup) getParent()).setClipChildren(false);
    }

    public void setShouldShowShadow(boolean shouldShow) {
        this.shouldShowShadow = shouldShow;
    }
}
