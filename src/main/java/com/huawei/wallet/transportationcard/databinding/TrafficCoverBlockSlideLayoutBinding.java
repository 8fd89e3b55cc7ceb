/*
 * Declares the typed handle for the traffic_cover_block_slide_layout layout: one
 * CoverSlideRecyclerView plus two bindable variables, an ItemBean and a BaseMvvmItemPresent. The
 * subclass supplies the setters that schedule view updates, and the getters here only return the
 * stored fields. Every static inflate and bind method goes to the ViewDataBinding helpers with
 * this layout's resource id, uses DataBindingUtil's default component when none is given, and
 * casts the result to this type.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.view.widget.CoverSlideRecyclerView;

public abstract class TrafficCoverBlockSlideLayoutBinding extends ViewDataBinding {

    /**
     * Null until setItemBean runs. The subclass reads it when it binds, and getItemBean returns
     * it.
     */
    @Bindable
    protected ItemBean mItemBean;

    /**
     * Stored by the subclass setter and returned as is by getItemPresent.
     */
    @Bindable
    protected BaseMvvmItemPresent mItemPresent;

    /**
     * Filled from the mapped view array that the subclass passes in. It is final, so it refers to
     * the same view for the whole life of the binding.
     */
    @NonNull
    public final CoverSlideRecyclerView recyclerview;

    /**
     * _localFieldCount goes straight to ViewDataBinding, and the view comes from the subclass's
     * mapping of the inflated hierarchy.
     */
    protected TrafficCoverBlockSlideLayoutBinding(Object _bindingComponent, View _root,
                                                  int _localFieldCount
                                                  , CoverSlideRecyclerView recyclerview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerview = recyclerview;
    }

    public abstract void setItemBean(@Nullable ItemBean itemBean);

    @Nullable
    public ItemBean getItemBean() {
        return mItemBean;
    }

    public abstract void setItemPresent(@Nullable BaseMvvmItemPresent itemPresent);

    @Nullable
    public BaseMvvmItemPresent getItemPresent() {
        return mItemPresent;
    }

    @androidx.annotation.NonNull
    public static TrafficCoverBlockSlideLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the default component so callers need not pass one. The four-argument overload
        // does the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static TrafficCoverBlockSlideLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // Inflates the slide layout under the given parent. The cast holds because this resource
        // id is the one bound to this type.
        return ((TrafficCoverBlockSlideLayoutBinding)inflateInternal(inflater, com.huawei.wallet.transportationcard.R.layout.traffic_cover_block_slide_layout, root, attachToRoot, component));
    }
    @androidx.annotation.NonNull
    public static TrafficCoverBlockSlideLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Delegates to the two-argument overload with the default component, which inflates with
        // no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static TrafficCoverBlockSlideLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the new hierarchy is not attached to any
        // view group.
        return ((TrafficCoverBlockSlideLayoutBinding)inflateInternal(inflater, com.huawei.wallet.transportationcard.R.layout.traffic_cover_block_slide_layout, null, false, component));
    }
    public static TrafficCoverBlockSlideLayoutBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Wraps a view that already exists instead of inflating a new one, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TrafficCoverBlockSlideLayoutBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable Object component) {
        // The view must come from the traffic_cover_block_slide_layout resource for the cast to
        // this type to hold.
        return (TrafficCoverBlockSlideLayoutBinding)bind(component, view, com.huawei.wallet.transportationcard.R.layout.traffic_cover_block_slide_layout);
    }
}
