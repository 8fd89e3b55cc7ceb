/*
 * Declares the typed handle for traffic_cover_intro_layout: a web container, a content
 * LinearLayout, a network-failure View and an open Button. It also holds two bindable variables, a
 * CoverFastAppIntroBean called data and a BaseMvvmItemPresent called present. This class only
 * stores the variables and exposes the views as final fields, and the subclass's setters decide
 * how they reach the views. The static inflate and bind overloads go to ViewDataBinding with this
 * layout's resource id, use the default component when none is given, and cast the result.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.CoverFastAppIntroBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;

public abstract class TrafficCoverIntroLayoutBinding extends ViewDataBinding {

    /**
     * Receives the intro URL from the subclass's binding pass.
     */
    @NonNull
    public final H5ContainerView buscardGuideWebview;

    /**
     * Has no variable bound to it. It is exposed so callers can reach it directly.
     */
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * The bean that supplies the button text and the intro URL. It is null until setData runs.
     */
    @Bindable
    protected CoverFastAppIntroBean mData;

    /**
     * The click target for the open button. The subclass reads it at click time, not during
     * binding.
     */
    @Bindable
    protected BaseMvvmItemPresent mPresent;

    /**
     * Typed as plain View, so callers get no subtype methods without a cast.
     */
    @NonNull
    public final View networkFailLayout;

    /**
     * The subclass sets its text from the bean and attaches a single click listener to it.
     */
    @NonNull
    public final Button openButton;

    /**
     * The four views come from the subclass's mapped array in this parameter order, and each is
     * assigned once to its final field.
     */
    protected TrafficCoverIntroLayoutBinding(Object _bindingComponent, View _root,
                                             int _localFieldCount
                                             , H5ContainerView buscardGuideWebview
                                             , LinearLayout contentLayout
                                             , View networkFailLayout
                                             , Button openButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buscardGuideWebview = buscardGuideWebview;
        this.contentLayout = contentLayout;
        this.networkFailLayout = networkFailLayout;
        this.openButton = openButton;
    }

    /**
     * Each implementation decides whether setting data triggers a rebind.
     */
    public abstract void setData(@Nullable CoverFastAppIntroBean data);

    @Nullable
    public CoverFastAppIntroBean getData() {
        return mData;
    }

    /**
     * The subclass controls whether this marks any view as dirty.
     */
    public abstract void setPresent(@Nullable BaseMvvmItemPresent present);

    @Nullable
    public BaseMvvmItemPresent getPresent() {
        return mPresent;
    }

    @androidx.annotation.NonNull
    public static TrafficCoverIntroLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static TrafficCoverIntroLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // Inflates the intro layout under the given parent and casts the result to this type.
        return ((TrafficCoverIntroLayoutBinding)inflateInternal(inflater, com.huawei.wallet.transportationcard.R.layout.traffic_cover_intro_layout, root, attachToRoot, component));
    }
    @androidx.annotation.NonNull
    public static TrafficCoverIntroLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Uses the default component, so the overload below inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static TrafficCoverIntroLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // A null parent with attachToRoot false returns a detached hierarchy that the caller must
        // add to a parent.
        return ((TrafficCoverIntroLayoutBinding)inflateInternal(inflater, com.huawei.wallet.transportationcard.R.layout.traffic_cover_intro_layout, null, false, component));
    }
    public static TrafficCoverIntroLayoutBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Binds an existing view using the default component instead of inflating.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TrafficCoverIntroLayoutBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable Object component) {
        // The view has to be the root of a traffic_cover_intro_layout hierarchy, or the cast to
        // this type fails.
        return (TrafficCoverIntroLayoutBinding)bind(component, view, com.huawei.wallet.transportationcard.R.layout.traffic_cover_intro_layout);
    }
}
