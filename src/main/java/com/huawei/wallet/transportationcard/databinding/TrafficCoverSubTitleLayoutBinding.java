/*
 * Declares the view references and bindable variables of the sub-title layout: a RelativeLayout
 * header, a title TextView, and an ItemBean and MorePresent whose setters a concrete subclass
 * implements. Static inflate overloads and bind create or attach the binding for the
 * traffic_cover_sub_title_layout layout. Each overload without a component delegates with
 * DataBindingUtil's default component. The invalid-title binding reads the same ItemBean and
 * MorePresent pair for its title text and its more click.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;

public abstract class TrafficCoverSubTitleLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout subHeader;
    @NonNull
    public final TextView tvTitle;
    @Bindable
    protected ItemBean mItemBean;
    @Bindable
    protected MorePresent mMorePresent;

    protected TrafficCoverSubTitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout subHeader, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subHeader = subHeader;
        this.tvTitle = tvTitle;
    }

    @Nullable
    public ItemBean getItemBean() {
        return mItemBean;
    }

    public abstract void setItemBean(@Nullable ItemBean itemBean);

    @Nullable
    public MorePresent getMorePresent() {
        return mMorePresent;
    }

    public abstract void setMorePresent(@Nullable MorePresent morePresent);

    @NonNull
    public static TrafficCoverSubTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSubTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only lends layout parameters; with true, the inflated
        // layout is added to root.
        return ViewDataBinding.<TrafficCoverSubTitleLayoutBinding>inflateInternal(inflater,
            R.layout.traffic_cover_sub_title_layout, root, attachToRoot, component);
    }

    @NonNull
    public static TrafficCoverSubTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSubTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the layout is inflated without a container's layout parameters.
        return ViewDataBinding.<TrafficCoverSubTitleLayoutBinding>inflateInternal(inflater,
            R.layout.traffic_cover_sub_title_layout, null, false, component);
    }

    public static TrafficCoverSubTitleLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverSubTitleLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root of an inflated traffic_cover_sub_title_layout so that the
        // binding returned matches this type.
        return (TrafficCoverSubTitleLayoutBinding) bind(component, view, R.layout.traffic_cover_sub_title_layout);
    }
}
