/*
 * Declares the view handle for the banner item layout. It holds public fields for the bindable
 * adapter and cover item, plus a final reference to the CardArtBannerView found in the layout.
 * Static factories either inflate the layout or bind an existing view. Each one-argument factory
 * forwards to its overload with DataBindingUtil's default component, and those overloads call
 * ViewDataBinding's inflateInternal or bind with the banner layout id and cast the result to this
 * type. Subclasses supply the two setters, and the getters read the fields directly.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.TrafficCoverItem;
import com.huawei.wallet.cardart.view.adapter.ItemAdapter;
import com.huawei.wallet.cardart.view.widget.CardArtBannerView;

public abstract class TrafficCardCoverBannerItemLayoutBinding extends ViewDataBinding {
    @Bindable
    public ItemAdapter mAdapter;
    @Bindable
    public TrafficCoverItem mCoverItem;
    @NonNull
    public final CardArtBannerView mViewPager;

    public abstract void setAdapter(@Nullable ItemAdapter itemAdapter);

    public abstract void setCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    /**
     * The view pager argument is stored once in a final field. The int goes to ViewDataBinding as
     * its count of observed fields.
     */
    public TrafficCardCoverBannerItemLayoutBinding(Object obj, View view, int i, CardArtBannerView cardArtBannerView) {
        super(obj, view, i);
        this.mViewPager = cardArtBannerView;
    }

    @NonNull
    public static TrafficCardCoverBannerItemLayoutBinding inflateLayout(@NonNull LayoutInflater layoutInflater) {
        return inflateLayout(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverBannerItemLayoutBinding inflateLayout(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Inflates with no parent and attachToParent false, so the returned root belongs to no
        // container and the caller must add it.
        return (TrafficCardCoverBannerItemLayoutBinding) inflateInternal(layoutInflater, R.layout.traffic_card_cover_banner_item_layout, null, false, obj);
    }

    @NonNull
    public static TrafficCardCoverBannerItemLayoutBinding inflateLayoutInGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateLayoutInGroup(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverBannerItemLayoutBinding inflateLayoutInGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // A non-null group with attach true receives the inflated root. With false, the group only
        // supplies layout parameters to the root.
        return (TrafficCardCoverBannerItemLayoutBinding) inflateInternal(layoutInflater, R.layout.traffic_card_cover_banner_item_layout, viewGroup, z, obj);
    }

    public static TrafficCardCoverBannerItemLayoutBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverBannerItemLayoutBinding bindView(@NonNull View view, @Nullable Object obj) {
        // Expects a view already inflated from the banner layout. The binding is looked up by that
        // layout id and cast to this type.
        return (TrafficCardCoverBannerItemLayoutBinding) bind(obj, view, R.layout.traffic_card_cover_banner_item_layout);
    }

    @Nullable
    public TrafficCoverItem getCoverItem() {
        return this.mCoverItem;
    }

    @Nullable
    public ItemAdapter getAdapter() {
        return this.mAdapter;
    }
}
