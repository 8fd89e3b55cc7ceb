/*
 * Base activity that inflates its layout through data binding after the superclass onCreate, then
 * runs init and initViewModel in that order.
 */
package com.huawei.wallet.transportationcard.base.mvvm;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public abstract class TransportBaseMvvmActivity<B extends ViewDataBinding> extends BusBaseActivity {
    public static final int TEMP_CONTENT_ID = 111111111;

    /**
     * Keyed by event type. onEvent looks the key up as a boxed int, so keys must be Integer to
     * match, and handlers always receive null.
     */
    public final Map<Object, Consumer<Object>> consumers = new HashMap<>();

    public B binding;

    public abstract void initViewModel();

    public abstract int getLayoutId();

    public void onEvent(int type) {
        // Events that arrive while the activity is finishing are dropped.
        if (isFinishing()) {
            return;
        }
        Consumer<Object> consumer = consumers.get(type);
        if (null != consumer) {
            consumer.accept(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBinding();
        init();
        initViewModel();
    }

    public void initBinding() {
        // While binding runs, bodyLayout carries android.R.id.content and the window's original
        // content view carries TEMP_CONTENT_ID, so only one view holds that id at a time.
        if (null != bodyLayout) {
            getWindow().getDecorView().findViewById(android.R.id.content).setId(TEMP_CONTENT_ID);
            bodyLayout.setId(android.R.id.content);
            binding = DataBindingUtil.setContentView(this, getLayoutId());
            // 需要重新绑回去
            getWindow().getDecorView().findViewById(TEMP_CONTENT_ID).setId(android.R.id.content);
        } else {
            binding = DataBindingUtil.setContentView(this, getLayoutId());
        }
    }
}
