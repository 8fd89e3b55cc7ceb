/*
 * Base for LinearLayout widgets built from a data-binding layout: each constructor inflates the
 * subclass's layout into the public binding field and adds that binding's root as a child of this
 * layout.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class DataBindingLayout<B extends ViewDataBinding> extends LinearLayout {
    public B binding;
    private LayoutInflater inflater;

    protected abstract int getLayout();

    public DataBindingLayout(Context context) {
        super(context);
        initView();
    }

    public DataBindingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from the constructors before any subclass field is set, so getLayout must return a
     * constant resource id; the inflate skips attaching so that addView alone places the root
     * here.
     */
    public void initView() {
        this.inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        this.binding = DataBindingUtil.inflate(this.inflater, getLayout(), this, false);
        addView(this.binding.getRoot());
    }
}
