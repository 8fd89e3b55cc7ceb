/*
 * Declares the typed view handle for the traffic_cover_intro_layout resource. It keeps three final
 * references: the web container, the content column and the network-failure view. It also holds
 * two bindable variables, coverIntro and presenter. Callers get an instance from an inflate or
 * bind factory, which returns a concrete subclass chosen by the data binding library, then assign
 * variables through the abstract setters. The getters return whatever a setter last stored, so
 * they give null until a setter runs.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.CoverFastAppIntroBean;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;

public abstract class TrafficCoverIntroLayoutBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;

    @Bindable
    public CoverFastAppIntroBean coverIntro;

    @NonNull
    public final View networkFailLayout;

    @Bindable
    public BaseMvvmItemPresent presenter;

    @NonNull
    public final H5ContainerView webContainer;

    /**
     * The int goes straight to ViewDataBinding as its count of observed local fields. The three
     * views arrive as web container, content layout, network-failure view, and a caller must keep
     * that order or the fields are swapped.
     */
    public TrafficCoverIntroLayoutBinding(Object obj, View view, int i, H5ContainerView h5ContainerView, LinearLayout linearLayout, View view2) {
        super(obj, view, i);
        this.webContainer = h5ContainerView;
        this.contentLayout = linearLayout;
        this.networkFailLayout = view2;
    }

    @NonNull
    public static TrafficCoverIntroLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // This form inflates with no parent, so the root gets no layout params from a container.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TrafficCoverIntroLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // z is attachToParent: when true the inflated root is added to viewGroup, and in either
        // case viewGroup supplies its layout params.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverIntroLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (TrafficCoverIntroLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_intro_layout, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static TrafficCoverIntroLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (TrafficCoverIntroLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_intro_layout, (ViewGroup) null, false, obj);
    }

    public static TrafficCoverIntroLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverIntroLayoutBinding bind(@NonNull View view, @Nullable Object obj) {
        return (TrafficCoverIntroLayoutBinding) bind(obj, view, R.layout.traffic_cover_intro_layout);
    }

    @Nullable
    public CoverFastAppIntroBean getCoverIntro() {
        return this.coverIntro;
    }

    @Nullable
    public BaseMvvmItemPresent getPresenter() {
        return this.presenter;
    }

    public abstract void setCoverIntro(@Nullable CoverFastAppIntroBean coverFastAppIntroBean);

    public abstract void setPresenter(@Nullable BaseMvvmItemPresent baseMvvmItemPresent);
}
