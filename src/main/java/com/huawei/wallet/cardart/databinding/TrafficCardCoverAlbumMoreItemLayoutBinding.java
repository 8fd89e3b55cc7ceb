/*
 * Declares the view references and two bindable variables, an ItemAdapter and a TrafficCoverItem,
 * for the traffic_card_cover_album_more_item layout, and leaves the setters and binding logic to a
 * subclass. The static inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. The overloads
 * without a component pass DataBindingUtil's default one. Callers then set the variables, and the
 * subclass turns those calls into view updates.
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
import com.huawei.wallet.cardart.view.widget.CardTagView;
import com.huawei.wallet.customview.CardImage;

public abstract class TrafficCardCoverAlbumMoreItemLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout deleteIcon;
    @NonNull
    public final CardImage cardImage;
    @NonNull
    public final LinearLayout llClickable;
    @NonNull
    public final LinearLayout llCard;
    @NonNull
    public final HwProgressButton progressButton;
    @NonNull
    public final CardTagView tagView;
    /**
     * The subclass setter writes this field directly; getItemAdapter only returns it.
     */
    @Bindable
    public ItemAdapter itemAdapter;
    /**
     * Holds the item shown by this row. It may be null, in which case the bound views receive
     * nulls and default values.
     */
    @Bindable
    public TrafficCoverItem trafficCoverItem;

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);

    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    public TrafficCardCoverAlbumMoreItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout deleteIcon, CardImage cardImage, LinearLayout llClickable, LinearLayout llCard, HwProgressButton progressButton, CardTagView tagView) {
        // _localFieldCount tells the base class how many observable objects the subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteIcon = deleteIcon;
        this.cardImage = cardImage;
        this.llClickable = llClickable;
        this.llCard = llCard;
        this.progressButton = progressButton;
        this.tagView = tagView;
    }

    @Nullable
    public TrafficCoverItem getTrafficCoverItem() {
        return this.trafficCoverItem;
    }

    @Nullable
    public ItemAdapter getItemAdapter() {
        return this.itemAdapter;
    }

    @NonNull
    public static TrafficCardCoverAlbumMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverAlbumMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TrafficCardCoverAlbumMoreItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_album_more_item_layout, root, attachToRoot, component);
    }

    @NonNull
    public static TrafficCardCoverAlbumMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverAlbumMoreItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TrafficCardCoverAlbumMoreItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_album_more_item_layout, null, false, component);
    }

    /**
     * Expects a view inflated from traffic_card_cover_album_more_item_layout; the cast of
     * ViewDataBinding.bind's result depends on that layout id.
     */
    public static TrafficCardCoverAlbumMoreItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverAlbumMoreItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (TrafficCardCoverAlbumMoreItemLayoutBinding) ViewDataBinding.bind(component, view, R.layout.traffic_card_cover_album_more_item_layout);
    }
}
