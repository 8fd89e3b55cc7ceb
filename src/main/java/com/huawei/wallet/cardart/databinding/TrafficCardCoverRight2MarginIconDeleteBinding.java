/*
 * Declares the binding for the deletable traffic card cover layout: final references to its delete
 * icon, card image, root and card containers and progress button, plus the two bindable variables.
 * The static inflate and bind methods create or attach a binding for that one layout resource. The
 * setters are abstract, so marking bits and requesting a rebind are left to a subclass.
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

public abstract class TrafficCardCoverRight2MarginIconDeleteBinding extends ViewDataBinding {
    /**
     * The view references are fixed once, at construction, from the bound layout.
     */
    @NonNull
    public final LinearLayout deleteIcon;
    @NonNull
    public final com.huawei.wallet.customview.CardImage cardImage;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout llCard;
    @NonNull
    public final HwProgressButton progressButton;

    /**
     * Read by the subclass during binding; the getter returns whatever was last set, possibly
     * null.
     */
    @Bindable
    public TrafficCoverItem mTrafficCoverItem;

    @Bindable
    public ItemAdapter mItemAdapter;

    public TrafficCardCoverRight2MarginIconDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout deleteIcon, com.huawei.wallet.customview.CardImage cardImage, LinearLayout rootLayout,
        LinearLayout llCard, HwProgressButton progressButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteIcon = deleteIcon;
        this.cardImage = cardImage;
        this.rootLayout = rootLayout;
        this.llCard = llCard;
        this.progressButton = progressButton;
    }

    /**
     * Subclasses must store the item and schedule a rebind, or the views keep stale values.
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
     * Inflates without a parent and without attaching, using the default binding component.
     */
    @NonNull
    public static TrafficCardCoverRight2MarginIconDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Forwards to inflateInternal with the layout id fixed, so the result is always a binding for
     * that layout.
     */
    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconDeleteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        return ViewDataBinding.<TrafficCardCoverRight2MarginIconDeleteBinding>inflateInternal(inflater, R.layout.traffic_card_cover_right_2_margin_icon_delete, null, false, _bindingComponent);
    }

    /**
     * With attachToRoot true, the inflated view is added to root.
     */
    @NonNull
    public static TrafficCardCoverRight2MarginIconDeleteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconDeleteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return ViewDataBinding.<TrafficCardCoverRight2MarginIconDeleteBinding>inflateInternal(inflater, R.layout.traffic_card_cover_right_2_margin_icon_delete, root, attachToRoot, _bindingComponent);
    }

    /**
     * Binds an already inflated view of this layout, using the default component.
     */
    public static TrafficCardCoverRight2MarginIconDeleteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverRight2MarginIconDeleteBinding bind(@NonNull View view,
        @Nullable Object _bindingComponent) {
        // The cast holds only if the view comes from this layout; bind is told the expected layout
        // id.
        return (TrafficCardCoverRight2MarginIconDeleteBinding)bind(_bindingComponent, view, R.layout.traffic_card_cover_right_2_margin_icon_delete);
    }
}
