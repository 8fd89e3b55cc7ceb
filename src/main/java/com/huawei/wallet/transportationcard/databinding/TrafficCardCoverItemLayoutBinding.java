/*
 * Provides the typed binding for traffic_card_cover_item_layout. It has the same four public views
 * and two bindable variables as the album item binding, but is tied to its own layout id. Each
 * inflate and bind overload resolves to ViewDataBinding with that id, and the shorter ones fill in
 * DataBindingUtil's default component. The setters are left abstract for a subclass to implement,
 * along with the view updates.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwDownLoadWidget;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;

public abstract class TrafficCardCoverItemLayoutBinding extends ViewDataBinding {
    @Bindable
    protected ItemAdapter mItemAdapter;
    /**
     * getTrafficCoverItem exposes this, and the subclass's setter assigns it.
     */
    @Bindable
    protected TrafficCoverItem mTrafficCoverItem;
    @NonNull
    public final LinearLayout deleteIcon;
    @NonNull
    public final CardImage faceView;
    @NonNull
    public final LinearLayout linCardRoot;
    @NonNull
    public final HwDownLoadWidget progressButton;

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);

    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    /**
     * Receives the four views from the subclass, which finds them in its layout. The local field
     * count sizes the slots for the observables the subclass may register.
     */
    protected TrafficCardCoverItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout deleteIcon, CardImage faceView, LinearLayout linCardRoot, HwDownLoadWidget progressButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteIcon = deleteIcon;
        this.faceView = faceView;
        this.linCardRoot = linCardRoot;
        this.progressButton = progressButton;
    }

    @Nullable
    public TrafficCoverItem getTrafficCoverItem() {
        return this.mTrafficCoverItem;
    }

    @Nullable
    public ItemAdapter getItemAdapter() {
        return this.mItemAdapter;
    }

    @NonNull
    public static TrafficCardCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TrafficCardCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching.
        return (TrafficCardCoverItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_layout, null, false, component);
    }

    @NonNull
    public static TrafficCardCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TrafficCardCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Takes layout params from the given parent, and attaches to it only when attachToRoot is
        // true.
        return (TrafficCardCoverItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_layout, root, attachToRoot, component);
    }

    public static TrafficCardCoverItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view that is already inflated; the cast assumes the view came from this
        // layout.
        return (TrafficCardCoverItemLayoutBinding) bind(component, view, R.layout.traffic_card_cover_item_layout);
    }
}
