/*
 * Declares the binding API for the traffic_card_cover_right_2_margin_icon_delete layout. It
 * exposes the delete icon, face image, card root and download button views and holds the cover
 * item and adapter variables. Its static inflate and bind helpers fall back to the default
 * data-binding component. Subclasses supply the two variable setters and decide how changes reach
 * the views.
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

public abstract class TrafficCardCoverRight2MarginIconDeleteBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout deleteIcon;

    @NonNull
    public final CardImage faceView;

    @NonNull
    public final LinearLayout linCardRoot;

    @NonNull
    public final HwDownLoadWidget progressButton;

    @Bindable
    protected TrafficCoverItem mTrafficCoverItem;

    @Bindable
    protected ItemAdapter mItemAdapter;

    /**
     * i goes to ViewDataBinding as the number of observed fields. The four views are stored as
     * given, so the caller must pass them in this order.
     */
    protected TrafficCardCoverRight2MarginIconDeleteBinding(Object obj, View view, int i,
                                                            LinearLayout deleteIcon, CardImage faceView, LinearLayout linCardRoot,
                                                            HwDownLoadWidget progressButton) {
        super(obj, view, i);
        this.deleteIcon = deleteIcon;
        this.faceView = faceView;
        this.linCardRoot = linCardRoot;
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
    public static TrafficCardCoverRight2MarginIconDeleteBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Goes through the deprecated two-argument overload with the default component, giving no
        // parent and no attachment.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TrafficCardCoverRight2MarginIconDeleteBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Same as the four-argument overload, with the default component filled in.
        return inflate(layoutInflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconDeleteBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                                        @Nullable Object obj) {
        // Inflates this fixed layout through ViewDataBinding.inflateInternal with no parent and
        // attachToRoot false, with obj as the binding component.
        return ViewDataBinding.<TrafficCardCoverRight2MarginIconDeleteBinding>inflateInternal(layoutInflater,
                R.layout.traffic_card_cover_right_2_margin_icon_delete, null, false, obj);
    }

    @Deprecated
    @NonNull
    public static TrafficCardCoverRight2MarginIconDeleteBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup parent,
            boolean attachToRoot, @Nullable Object obj) {
        // Here the parent and attachToRoot are passed through, so the row can take the parent's
        // layout parameters or be added to it.
        return ViewDataBinding.<TrafficCardCoverRight2MarginIconDeleteBinding>inflateInternal(layoutInflater,
                R.layout.traffic_card_cover_right_2_margin_icon_delete, parent, attachToRoot, obj);
    }

    public static TrafficCardCoverRight2MarginIconDeleteBinding bind(@NonNull View view) {
        // Binds an already-inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCardCoverRight2MarginIconDeleteBinding bind(@NonNull View view, @Nullable Object obj) {
        // Looks up the binding for this layout id through ViewDataBinding and casts the result to
        // this type.
        return (TrafficCardCoverRight2MarginIconDeleteBinding) bind(obj, view, R.layout.traffic_card_cover_right_2_margin_icon_delete);
    }

    /**
     * A subclass stores the item and decides which views refresh.
     */
    public abstract void setTrafficCoverItem(@Nullable TrafficCoverItem trafficCoverItem);

    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);
}
