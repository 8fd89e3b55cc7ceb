package com.huawei.uikit.hwradiobutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwradiobutton.R;
import com.huawei.uikit.hwresources.utils.HwWidgetCompat;
import com.huawei.uikit.hwresources.utils.HwWidgetInstantiator;

/**
 * RadioButton控件
 */
public class HwRadioButton extends RadioButton {
    /**
     * HwRadioButton的WidgetType属性
     */
    public static final int WIDGET_TYPE = 15;

    /**
     * HwRadioButton值的构造函数
     *
     * @param context Context
     */
    public HwRadioButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwRadioButton值的构造函数
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HwRadioButton(@NonNull Context context, AttributeSet attrs) {
        // XML inflation uses this constructor, so inflated buttons default to hwRadioButtonStyle.
        this(context, attrs, R.attr.hwRadioButtonStyle);
    }

    /**
     * HwRadioButton值的构造函数
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr 默认样式属性
     */
    public HwRadioButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Static so it can run before super; the superclass then resolves attrs and defStyleAttr
        // against the themed context, not the caller's.
        super(createThemedContext(context, defStyleAttr), attrs, defStyleAttr);
        // Turns off the platform default focus highlight for this button.
        setDefaultFocusHighlightEnabled(false);
    }

    /**
     * 使用HwWidgetCompat创建主题上下文对象
     *
     * @param context Context
     * @param defStyleAttr 默认样式属性
     * @return 创建出来的上下文
     */
    public static Context createThemedContext(Context context, int defStyleAttr) {
        return HwWidgetCompat.a(context, defStyleAttr, R.style.Theme_Emui_HwRadioButton);
    }

    /**
     * 通过HwWidgetInstantiator创建一个 {@link HwRadioButton} 对象
     *
     * @param context Context
     * @return 创建的对象，如果创建结果不是HwRadioButton则返回空值
     */
    @Nullable
    public static HwRadioButton create(@NonNull Context context) {
        Object object = HwWidgetInstantiator.g(context,
                HwWidgetInstantiator.e(context, HwRadioButton.class, HwWidgetInstantiator.b(context, WIDGET_TYPE, 1)), HwRadioButton.class);
        // instanceof also fails on null, so a null result or an object of another type both make
        // this method return null rather than throw.
        if (object instanceof HwRadioButton) {
            return (HwRadioButton) object;
        }
        return null;
    }
}
