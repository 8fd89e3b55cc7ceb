package com.huawei.wallet.transportationcard.carrera.ridecode.view.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;

/**
 * Base activity whose generated binding B is for the layout from getLayoutId(); subclasses receive
 * it in initViews.
 */
public abstract class DataBindingActivity<B extends ViewDataBinding> extends BaseActivity {
    public B binding;
    protected RideCodeOperateLogic operateLogic;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initViews(B b);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initBinding();
        // initViews runs before operateLogic is assigned, so it must not use operateLogic;
        // initData runs last and may.
        initViews(this.binding);
        this.binding.setLifecycleOwner(this);
        this.operateLogic = RideCodeOperateLogic.getInstance(this);
        initData();
    }

    /**
     * The content frame's id is moved to the base body layout only while the binding is made; the
     * original frame gets it back afterwards.
     */
    private void initBinding() {
        if (this.parentBodyLinearLayout != null) {
            // Temporarily give the base body layout the content id so the binding attaches to it
            getWindow().getDecorView().findViewById(android.R.id.content).setId(111111111);
            this.parentBodyLinearLayout.setId(16908290);
            this.binding = DataBindingUtil.setContentView(this, getLayoutId());
            // Give the original frame its content id back.
            getWindow().getDecorView().findViewById(111111111).setId(16908290);
            return;
        }
        this.binding = DataBindingUtil.setContentView(this, getLayoutId());
    }
}
