/*
 * Holds references to the views of the common_loading layout: a loading section with two progress
 * bars and a failure section with an error text and two buttons. It carries no bindable data, so
 * its role is only to give callers typed access to those views. The static factories without a
 * component pass DataBindingUtil's default component to the overloads that take one. Those call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the common_loading resource and
 * cast the result to this type. Showing or hiding the two sections is left to callers through
 * these fields.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public abstract class CommonLoadingBinding extends ViewDataBinding {
    @NonNull
    public final HwButton btnRefreshNoDark;
    @NonNull
    public final LinearLayout loadFailLayout;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final HwButton refreshBtn;
    @NonNull
    public final HwTextView tvNetError;
    @NonNull
    public final HwProgressBar processNormal;
    @NonNull
    public final HwProgressBar processWhite;

    /**
     * Parameter order is matched by fixed indices in the subclass constructor; changing it
     * requires changing those casts too.
     */
    public CommonLoadingBinding(Object obj, View view, int i, HwButton btnRefreshNoDark, LinearLayout loadFailLayout, LinearLayout loadingLayout, HwProgressBar processNormal, HwProgressBar processWhite, HwButton refreshBtn, HwTextView tvNetError) {
        super(obj, view, i);
        this.btnRefreshNoDark = btnRefreshNoDark;
        this.loadFailLayout = loadFailLayout;
        this.loadingLayout = loadingLayout;
        this.processNormal = processNormal;
        this.processWhite = processWhite;
        this.refreshBtn = refreshBtn;
        this.tvNetError = tvNetError;
    }

    /**
     * Inflates unattached, with no parent, through the default component.
     */
    @NonNull
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToParent false the parent, if any, only provides layout parameters.
     */
    @NonNull
    @Deprecated
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (CommonLoadingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.common_loading, viewGroup, attachToParent, obj);
    }

    @NonNull
    @Deprecated
    public static CommonLoadingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (CommonLoadingBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.common_loading, null, false, obj);
    }

    /**
     * The view must have been inflated from common_loading or the cast fails.
     */
    public static CommonLoadingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommonLoadingBinding bind(@NonNull View view, @Nullable Object obj) {
        return (CommonLoadingBinding) ViewDataBinding.bind(obj, view, R.layout.common_loading);
    }
}
