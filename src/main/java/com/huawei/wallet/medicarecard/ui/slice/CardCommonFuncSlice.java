/*
 * Base for medicare card actions. It holds the activity weakly, exposes the application context,
 * and fetches the card function view model that subclasses observe and drive from performAction.
 */
package com.huawei.wallet.medicarecard.ui.slice;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.callback.Consumer;
import com.huawei.wallet.medicarecard.vm.CardCommonFuncViewModel;

import java.lang.ref.WeakReference;

public abstract class CardCommonFuncSlice<T> extends BaseActivitySlice {
    public final WeakReference<BaseActivity> activityRef;

    public CardCommonFuncViewModel viewModel;

    public final Consumer<T> consumer;

    public CardCommonFuncSlice(BaseActivity activity, Consumer<T> consumer) {
        this.activityRef = new WeakReference<>(activity);
        this.consumer = consumer;
        // The provider is scoped to the activity, so every slice built on the same activity gets
        // the same view model instance and its shared results.
        viewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(
            CardCommonFuncViewModel.class);
    }

    @Override
    public Context getContext() {
        return BaseCommonContext.getAppContext();
    }

    @Override
    @Nullable
    public BaseActivity getActivity() {
        return activityRef.get();
    }

    /**
     * perform action
     */
    public abstract void performAction();
}
