/*
 * Declares the binding for the invalid traffic card cover layout: references to its card image,
 * card layout and progress button, plus the bindable cover item and item adapter. The static
 * inflate and bind methods create or attach a binding for this one layout id, with or without an
 * explicit binding component. Storing new values and scheduling rebinds is left to subclasses
 * through the abstract setters.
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

import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;

public abstract class TrafficCardCoverRight2MarginIconInvalidBinding extends ViewDataBinding {
    @NonNull
    public final com.huawei.wallet.customview.CardImage cardImage;
    @NonNull
    public final LinearLayout cardLayout;
    @NonNull
    public final HwProgressButton progressButton;

    /**
     * Holds the last item given to a subclass setter; the getter returns it unchanged, possibly
     * null.
     */
    @Bindable
    public TrafficCoverItem mTrafficCoverItem;

    @Bindable
    public ItemAdapter mItemAdapter;

    public TrafficCardCoverRight2MarginIconInvalidBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.huawei.wallet.customview.CardImage cardImage, LinearLayout cardLayout, HwProgressButton progressButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardImage = cardImage;
        this.cardLayout = cardLayout;
        this.progressButton = progressButton;
    }

    /**
     * An implementation has to record the item and request a rebind for the views to change.
     */
    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    @Nullable
    public TrafficCoverItem getTrafficCoverItem() {
        return mTrafficCoverItem;
    }

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);

    @Nullable
    public ItemAdapter getItemAdapter() {
        return mItemAdapter;
    }

    /**
     * Inflates detached from any parent, using the default binding component.
     */
    @NonNull
    public static TrafficCardCoverRight2MarginIconInvalidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconInvalidBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // The layout id is fixed here, so every binding made through these factories is for the
        // invalid cover layout.
        return ViewDataBinding.<TrafficCardCoverRight2MarginIconInvalidBinding>inflateInternal(inflater, R.layout.traffic_card_cover_right_2_margin_icon_invalid, null, false, _bindingComponent);
    }

    @NonNull
    public static TrafficCardCoverRight2MarginIconInvalidBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The root parameter is used as the parent, and the view is added to it only when attachToRoot
     * is true.
     */
    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconInvalidBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return ViewDataBinding.<TrafficCardCoverRight2MarginIconInvalidBinding>inflateInternal(inflater, R.layout.traffic_card_cover_right_2_margin_icon_invalid, root, attachToRoot, _bindingComponent);
    }

    /**
     * Attaches a binding to a view already inflated from this layout, using the default component.
     */
    public static TrafficCardCoverRight2MarginIconInvalidBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverRight2MarginIconInvalidBinding bind(@NonNull View view,
        @Nullable Object _bindingComponent) {
        // The cast is valid only for a view of this layout, whose id bind receives to check
        // against.
        return (TrafficCardCoverRight2MarginIconInvalidBinding)bind(_bindingComponent, view, R.layout.traffic_card_cover_right_2_margin_icon_invalid);
    }
}
