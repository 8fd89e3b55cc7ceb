/*
 * Declares the typed view handles and bindable variables for the traffic_card_cover_right_3_margin
 * layout, along with static factories that inflate or bind it. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with that one layout id, and the binding created for the
 * layout comes back cast to this type. Setters for the cover item and the adapter are abstract, so
 * the subclass decides what a change marks dirty; the getters simply return the stored fields.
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
import com.huawei.wallet.customview.CardImage;

public abstract class TrafficCardCoverRight3MarginBinding extends ViewDataBinding {
    /**
     * Final references to the layout's views, captured once in the constructor and never
     * reassigned.
     */
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final CardImage cardImage;
    @NonNull
    public final HwProgressButton actionButton;
    @NonNull
    public final LinearLayout deleteIcon;
    @NonNull
    public final LinearLayout llCard;
    /**
     * These bindable fields are written by the subclass setters and read back by the getters
     * below.
     */
    @Bindable
    public ItemAdapter mItemAdapter;

    @Bindable
    public TrafficCoverItem mCoverItem;

    /**
     * _localFieldCount tells the base class how many observed-object slots to allocate. The views
     * arrive already looked up, in this parameter order, which the subclass has to match.
     */
    public TrafficCardCoverRight3MarginBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout deleteIcon, CardImage cardImage, LinearLayout bottomLayout, LinearLayout llCard, HwProgressButton actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteIcon = deleteIcon;
        this.cardImage = cardImage;
        this.bottomLayout = bottomLayout;
        this.llCard = llCard;
        this.actionButton = actionButton;
    }
    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);
    @Nullable
    public ItemAdapter getItemAdapter() {
        return mItemAdapter;
    }

    public abstract void setCoverItem(@Nullable TrafficCoverItem coverItem);
    @Nullable
    public TrafficCoverItem getCoverItem() {
        return mCoverItem;
    }

    @NonNull
    public static TrafficCardCoverRight3MarginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes the binding component as an Object.
     * @deprecated use
     *     {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @Deprecated
    @NonNull
    public static TrafficCardCoverRight3MarginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated view is added to root; root may be null.
        return ViewDataBinding.<TrafficCardCoverRight3MarginBinding>inflateInternal(inflater, R.layout.traffic_card_cover_right_3_margin, root, attachToRoot, component);
    }

    @NonNull
    public static TrafficCardCoverRight3MarginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, as the four-argument variant below shows.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes the binding component as an Object.
     * @deprecated use
     *     {@link #inflate(LayoutInflater)} instead.
     */
    @Deprecated
    @NonNull
    public static TrafficCardCoverRight3MarginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<TrafficCardCoverRight3MarginBinding>inflateInternal(inflater, R.layout.traffic_card_cover_right_3_margin, null, false, component);
    }

    public static TrafficCardCoverRight3MarginBinding bind(@NonNull View view) {
        // Binds an already inflated view of this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Takes the binding component as an Object.
     * @deprecated use
     *     {@link #bind(View)} instead.
     */
    @Deprecated
    public static TrafficCardCoverRight3MarginBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind looks the layout id up and the result is cast to this type, so the view
        // must come from this same layout.
        return (TrafficCardCoverRight3MarginBinding)bind(component, view, R.layout.traffic_card_cover_right_3_margin);
    }
}
