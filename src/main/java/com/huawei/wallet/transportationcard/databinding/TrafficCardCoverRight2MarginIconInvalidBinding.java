/*
 * Declares the two views and two bindable variables of the
 * traffic_card_cover_right_2_margin_icon_invalid layout, plus static factories that inflate that
 * layout or bind an existing view to it. The setters are abstract, so dirty tracking and view
 * updates belong to the subclass, while the getters just return the stored fields. Each factory
 * without a component argument passes the library's default component to its deprecated
 * counterpart.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwDownLoadWidget;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter.ItemAdapter;

public abstract class TrafficCardCoverRight2MarginIconInvalidBinding extends ViewDataBinding {

    @NonNull
    public final CardImage faceView;

    @NonNull
    public final HwDownLoadWidget progressButton;

    @Bindable
    protected TrafficCoverItem mTrafficCoverItem;

    @Bindable
    protected ItemAdapter mItemAdapter;

    /**
     * _localFieldCount is how many observable objects the binding may register; the implementing
     * class passes 2.
     */
    protected TrafficCardCoverRight2MarginIconInvalidBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardImage faceView, HwDownLoadWidget progressButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.faceView = faceView;

        this.progressButton = progressButton;

    }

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

    @NonNull
    public static TrafficCardCoverRight2MarginIconInvalidBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconInvalidBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with no attaching means the new root gets no parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_right_2_margin_icon_invalid, null, false, component);
    }

    @NonNull
    public static TrafficCardCoverRight2MarginIconInvalidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconInvalidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout params; when true, the inflated
        // view is added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_right_2_margin_icon_invalid, root, attachToRoot, component);
    }

    public static TrafficCardCoverRight2MarginIconInvalidBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverRight2MarginIconInvalidBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout; the layout id tells the library which
        // binding to build.
        return (TrafficCardCoverRight2MarginIconInvalidBinding) bind(component, view, R.layout.traffic_card_cover_right_2_margin_icon_invalid);
    }
}
