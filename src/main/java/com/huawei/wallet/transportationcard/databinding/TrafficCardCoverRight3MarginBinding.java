/*
 * Holds the views and variables for the traffic_card_cover_right_3_margin layout. It keeps four
 * views: a delete area, the card face image, the root row and a download button. It also keeps two
 * bindable variables, a TrafficCoverItem and an ItemAdapter. Every inflate and bind overload ends
 * in ViewDataBinding with this layout id, and DataBindingUtil's default component is used when the
 * caller gives none. The setters are abstract, so the subclass decides how a new value marks views
 * for refresh.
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

public abstract class TrafficCardCoverRight3MarginBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout deleteIcon;
    @NonNull
    public final CardImage faceView;
    @NonNull
    public final LinearLayout linCardRoot;
    /**
     * Read back by getItemAdapter and written only through the subclass setter.
     */
    @Bindable
    protected ItemAdapter mItemAdapter;
    @Bindable
    protected TrafficCoverItem mTrafficCoverItem;
    @NonNull
    public final HwDownLoadWidget progressButton;

    /**
     * With attachToRoot true the new view is added to root; a null root leaves it detached.
     */
    @NonNull
    public static TrafficCardCoverRight3MarginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight3MarginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TrafficCardCoverRight3MarginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_right_3_margin, root, attachToRoot, component);
    }

    @NonNull
    public static TrafficCardCoverRight3MarginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight3MarginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attaching, so the caller must add the returned root view
        // to a hierarchy itself.
        return (TrafficCardCoverRight3MarginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_right_3_margin, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static TrafficCardCoverRight3MarginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverRight3MarginBinding bind(@NonNull View view, @Nullable Object component) {
        return (TrafficCardCoverRight3MarginBinding) bind(component, view, R.layout.traffic_card_cover_right_3_margin);
    }

    /**
     * _localFieldCount tells the base class how many observable objects the subclass may register
     * for change callbacks.
     */
    protected TrafficCardCoverRight3MarginBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout deleteIcon2, CardImage faceView2, LinearLayout linCardRoot2, HwDownLoadWidget progressButton2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteIcon = deleteIcon2;
        this.faceView = faceView2;
        this.linCardRoot = linCardRoot2;
        this.progressButton = progressButton2;
    }

    /**
     * Returns whatever the setter last stored, or null before any call.
     */
    @Nullable
    public TrafficCoverItem getTrafficCoverItem() {
        return this.mTrafficCoverItem;
    }

    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    @Nullable
    public ItemAdapter getItemAdapter() {
        return this.mItemAdapter;
    }

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);
}
