/*
 * Binding for the activity_mine_more layout that exposes its RecyclerView and holds two bindable
 * variables: a BaseMvvmData list source and a BaseMvvmItemPresent click handler. The static
 * inflate and bind methods resolve the layout through ViewDataBinding, using the default
 * DataBindingComponent unless one is passed. The concrete setters decide how each variable reaches
 * the RecyclerView.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;

public abstract class ActivityMineMoreBinding extends ViewDataBinding {
    /**
     * Read back through getMoreData; only the concrete setter changes it, and that setter also
     * schedules a rebind.
     */
    @Bindable
    protected BaseMvvmData mMoreData;

    @Bindable
    protected BaseMvvmItemPresent mMoreItemPresent;

    @NonNull
    public final RecyclerView moreRecycler;

    /**
     * The third argument is the number of observable fields the binding tracks; the concrete class
     * passes 1, for the data object.
     */
    protected ActivityMineMoreBinding(Object obj, View view, int i, RecyclerView recyclerView) {
        super(obj, view, i);
        this.moreRecycler = recyclerView;
    }

    @Nullable
    public BaseMvvmData getMoreData() {
        return this.mMoreData;
    }

    @Nullable
    public BaseMvvmItemPresent getMoreItemPresent() {
        return this.mMoreItemPresent;
    }

    public abstract void setMoreData(@Nullable BaseMvvmData baseMvvmData);

    public abstract void setMoreItemPresent(@Nullable BaseMvvmItemPresent baseMvvmItemPresent);

    @NonNull
    public static ActivityMineMoreBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMineMoreBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (ActivityMineMoreBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_mine_more, viewGroup, z, obj);
    }

    @NonNull
    public static ActivityMineMoreBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMineMoreBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates with no parent and without attaching, so no parent layout params are applied.
        return (ActivityMineMoreBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_mine_more, (ViewGroup) null, false, obj);
    }

    /**
     * Expects a view inflated from activity_mine_more.
     */
    public static ActivityMineMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMineMoreBinding bind(@NonNull View view, @Nullable Object obj) {
        return (ActivityMineMoreBinding) bind(obj, view, R.layout.activity_mine_more);
    }
}
