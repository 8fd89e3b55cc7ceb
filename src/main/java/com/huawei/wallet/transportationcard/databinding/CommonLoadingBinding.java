/*
 * Exposes the four named views of the common_loading layout: a loading area, and a failure area
 * with an error text and a refresh button. It holds no data variable. Instances come from the
 * static inflate overloads, which build the view tree, or from bind, which attaches to an existing
 * one; all of them resolve through the same layout id. Nothing here switches between the loading
 * and failure areas; that happens through the public view fields.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.transportationcard.R;

public abstract class CommonLoadingBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout loadFailLayout;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final HwButton refreshBtnLayout;
    @NonNull
    public final TextView tvNetError;

    /**
     * Stores each view once in a public final field, so the references stay fixed for the life of
     * the binding.
     */
    protected CommonLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout loadFailLayout, LinearLayout loadingLayout, HwButton refreshBtnLayout, TextView tvNetError) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadFailLayout = loadFailLayout;
        this.loadingLayout = loadingLayout;
        this.refreshBtnLayout = refreshBtnLayout;
        this.tvNetError = tvNetError;
    }

    @NonNull
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (CommonLoadingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_loading, root, attachToRoot, component);
    }

    @NonNull
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (CommonLoadingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.common_loading, null, false, component);
    }

    /**
     * Works on a view already inflated from common_loading instead of creating a new one.
     */
    public static CommonLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommonLoadingBinding bind(@NonNull View view, @Nullable Object component) {
        return (CommonLoadingBinding) bind(component, view, R.layout.common_loading);
    }
}
