/*
 * Declares the binding API for the traffic_card_cover_right_2_margin_icon layout. It exposes the
 * face image and download button views and holds the cover item and adapter variables. Its static
 * inflate and bind helpers resolve to the default data-binding component when none is given, and
 * subclasses implement the two variable setters.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public abstract class TrafficCardCoverRight2MarginIconBinding extends ViewDataBinding {

    @NonNull
    public final CardImage faceView;

    @NonNull
    public final HwDownLoadWidget progressButton;

    @Bindable
    protected TrafficCoverItem mTrafficCoverItem;

    @Bindable
    protected ItemAdapter mItemAdapter;

    /**
     * The int goes to ViewDataBinding as the count of observable fields the subclass tracks. The
     * views are stored exactly as passed, so callers must give them in this order.
     */
    protected TrafficCardCoverRight2MarginIconBinding(Object obj, View view, int i, CardImage faceView,
                                                      HwDownLoadWidget progressButton) {
        super(obj, view, i);
        this.faceView = faceView;
        this.progressButton = progressButton;
    }

    @Nullable
    public TrafficCoverItem getTrafficCoverItem() {
        return mTrafficCoverItem;
    }

    @Nullable
    public ItemAdapter getItemAdapter() {
        return mItemAdapter;
    }

    @NonNull
    public static TrafficCardCoverRight2MarginIconBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Goes through the two-argument overload, which inflates with no parent and without
        // attaching.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TrafficCardCoverRight2MarginIconBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Same as the four-argument overload, but with the default component filled in.
        return inflate(layoutInflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Both deprecated overloads inflate this fixed layout through
        // ViewDataBinding.inflateInternal, with obj as the binding component.
        return ViewDataBinding.<TrafficCardCoverRight2MarginIconBinding>inflateInternal(layoutInflater,
                R.layout.traffic_card_cover_right_2_margin_icon, null, false, obj);
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot, @Nullable Object obj) {
        return ViewDataBinding.<TrafficCardCoverRight2MarginIconBinding>inflateInternal(layoutInflater,
                R.layout.traffic_card_cover_right_2_margin_icon, parent, attachToRoot, obj);
    }

    public static TrafficCardCoverRight2MarginIconBinding bind(@NonNull View view) {
        // Uses the default component. The overload below casts whatever ViewDataBinding.bind
        // returns for this layout id to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverRight2MarginIconBinding bind(@NonNull View view, @Nullable Object obj) {
        return (TrafficCardCoverRight2MarginIconBinding) bind(obj, view, R.layout.traffic_card_cover_right_2_margin_icon);
    }

    /**
     * Implementations decide how a new item is recorded and when the views are refreshed.
     */
    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);
}
