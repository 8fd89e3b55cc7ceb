/*
 * Declares the typed handle for traffic_cover_invalid_title_layout: a LinearLayout sub-header and
 * a TextView title, plus two bindable variables, an ItemBean and a MorePresent. The subclass
 * implements the setters and turns the variables into view state, while the getters here return
 * the stored fields unchanged. The static inflate and bind overloads pass this layout's resource
 * id to ViewDataBinding, use DataBindingUtil's default component when none is given, and cast the
 * result to this type.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;

public abstract class TrafficCoverInvalidTitleLayoutBinding extends ViewDataBinding {

    /**
     * Null until setItemBean runs, and getItemBean returns it as stored.
     */
    @Bindable
    protected ItemBean mItemBean;

    /**
     * Typed as MorePresent rather than the BaseMvvmItemPresent the other layouts here use.
     */
    @Bindable
    protected MorePresent mMorePresent;

    /**
     * Assigned once from the subclass's mapped array and final afterwards.
     */
    @NonNull
    public final LinearLayout subHeader;

    /**
     * Set once in the constructor, like subHeader.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Views arrive in the order sub-header then title, and _localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected TrafficCoverInvalidTitleLayoutBinding(Object _bindingComponent, View _root,
                                                    int _localFieldCount
                                                    , LinearLayout subHeader
                                                    , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subHeader = subHeader;
        this.tvTitle = tvTitle;
    }

    /**
     * Each implementation chooses which dirty bit this sets and whether it asks for a rebind.
     */
    public abstract void setItemBean(@Nullable ItemBean itemBean);

    @Nullable
    public ItemBean getItemBean() {
        return mItemBean;
    }

    /**
     * The subclass decides whether a new presenter changes any view.
     */
    public abstract void setMorePresent(@Nullable MorePresent morePresent);

    @Nullable
    public MorePresent getMorePresent() {
        return mMorePresent;
    }

    @androidx.annotation.NonNull
    public static TrafficCoverInvalidTitleLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static TrafficCoverInvalidTitleLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
        // Inflates this layout under the given parent and casts the result to the typed handle.
        return ((TrafficCoverInvalidTitleLayoutBinding)inflateInternal(inflater, com.huawei.wallet.transportationcard.R.layout.traffic_cover_invalid_title_layout, root, attachToRoot, component));
    }
    @androidx.annotation.NonNull
    public static TrafficCoverInvalidTitleLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Uses the default component, so the overload below inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    @Deprecated
    public static TrafficCoverInvalidTitleLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable Object component) {
        // With no parent and attachToRoot false, the caller gets a detached hierarchy to add
        // itself.
        return ((TrafficCoverInvalidTitleLayoutBinding)inflateInternal(inflater, com.huawei.wallet.transportationcard.R.layout.traffic_cover_invalid_title_layout, null, false, component));
    }
    public static TrafficCoverInvalidTitleLayoutBinding bind(@androidx.annotation.NonNull android.view.View view) {
        // Wraps an already inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TrafficCoverInvalidTitleLayoutBinding bind(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable Object component) {
        // The view must be the root of this layout's hierarchy for the cast to succeed.
        return (TrafficCoverInvalidTitleLayoutBinding)bind(component, view, com.huawei.wallet.transportationcard.R.layout.traffic_cover_invalid_title_layout);
    }
}
