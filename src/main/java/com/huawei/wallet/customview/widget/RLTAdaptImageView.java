/*
 * Mirrors the image horizontally, by rotating it 180 degrees around the Y axis, when the default
 * locale reads right to left.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

import java.util.Locale;

/**
 * Adapt image view for RTL language.
 *
 *
 */
public class RLTAdaptImageView extends HwImageView {
    public static final float ROTATION_180 = 180.0F;

    /**
     * RLTAdaptImageView
     *
     * @param context context
     */
    public RLTAdaptImageView(Context context) {
        super(context);
        applyRtlRotation();
    }

    /**
     * RLTAdaptImageView
     *
     * @param context context
     * @param attr attr
     */
    public RLTAdaptImageView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        applyRtlRotation();
    }

    private void applyRtlRotation() {
        // The locale is read once, at construction, so a later change of locale affects only views
        // created after it.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            setRotationY(ROTATION_180);
        }
    }
}
