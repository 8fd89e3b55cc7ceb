/*
 * Base LinearLayout that inflates a data-binding layout chosen by the subclass through getLayout
 * and adds its root as a child. Both constructors call inflateLayout right after super, so
 * getLayout and any override of inflateLayout run before the subclass's own field initializers,
 * and must not depend on them.
 */
package com.huawei.wallet.transportationridecode.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DataBindingLayout<B extends ViewDataBinding> extends LinearLayout {
    public B binding;
    public LayoutInflater inflater;

    public DataBindingLayout(Context context) {
        super(context);
        inflateLayout();
    }

    public DataBindingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public abstract int getLayout();

    public void inflateLayout() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 视图的跟布局
        binding = DataBindingUtil.inflate(inflater, getLayout(),
            this, false);
        // The layout is inflated with this as parent but not attached, so the root gets layout
        // params from this view; addView then attaches it here.
        addView(binding.getRoot());
    }
}
