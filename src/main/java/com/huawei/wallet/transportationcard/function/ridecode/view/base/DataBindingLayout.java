/*
 * LinearLayout base that inflates the subclass's data-bound layout into itself from either
 * constructor and keeps the binding in a public field. init runs inside the constructor, so
 * getLayout is called before the subclass's own fields are set and must not depend on them.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DataBindingLayout <B extends ViewDataBinding> extends LinearLayout {

    public B binding;
    private LayoutInflater inflater;

    public DataBindingLayout(Context context) {
        super(context);
        init();
    }

    public DataBindingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化布局
     */
    public void init() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without attaching it and then added by addView, so its root
        // becomes this layout's only child.
        binding = DataBindingUtil.inflate(inflater, getLayout(), this, false);
        addView(binding.getRoot());
    }

    /**
     * 设置xml布局
     */
    protected abstract int getLayout();
}
