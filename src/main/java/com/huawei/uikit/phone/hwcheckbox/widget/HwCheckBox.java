package com.huawei.uikit.phone.hwcheckbox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import com.huawei.uikit.hwcheckbox.R;
import com.huawei.uikit.hwresources.utils.AuxiliaryHelper;

/**
 * HwCheckBox
 */
public class HwCheckBox extends com.huawei.uikit.hwcheckbox.widget.HwCheckBox {
    /**
     * Read once in the constructor with a default of false. It selects top or vertically centered
     * gravity in onDraw.
     */
    public boolean autoTopEnabled;
    /**
     * Defaults to true. It only has an effect together with the font scale check in
     * shouldApplyAuxiliary.
     */
    public boolean auxiliaryEnabled;

    /**
     * Constructor for creating a new instance in code
     *
     * @param context Activity context
     */
    public HwCheckBox(Context context) {
        this(context, null);
    }

    /**
     * Constructor for creating a new instance in xml
     *
     * @param context Activity context
     * @param attrs   the input attr set
     */
    public HwCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwCheckBoxStyle);
    }

    /**
     * Constructor for creating a new instance in xml
     *
     * @param context      Activity context
     * @param attrs        the input attr set
     * @param defStyleAttr the style
     */
    public HwCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HwCheckBox,
                defStyleAttr, 0);
        autoTopEnabled = typedArray.getBoolean(R.styleable.HwCheckBox_hwAutoTopEnabled, false);
        auxiliaryEnabled = typedArray.getBoolean(R.styleable.HwCheckBox_hwAuxiliaryEnabled, true);
        typedArray.recycle();
    }

    /**
     * if it is font auxiliary
     *
     * @return true while it is font auxiliary
     */
    public boolean shouldApplyAuxiliary() {
        // The font scale is read on every call, so the result follows the current configuration. A
        // scale of exactly 1.75 counts.
        return (Float.compare(AuxiliaryHelper.getFontScale(getContext()), 1.75f) >= 0)
                && auxiliaryEnabled;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Gravity is reset on every draw, so any gravity set from outside is overwritten here.
        if (autoTopEnabled) {
            setGravity(Gravity.START | Gravity.TOP);
        } else {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        super.onDraw(canvas);
    }
}
