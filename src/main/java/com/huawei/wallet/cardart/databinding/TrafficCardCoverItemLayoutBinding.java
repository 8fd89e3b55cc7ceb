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

/**
 * Base binding for traffic_card_cover_item_layout. It holds the two layout variables and the views
 * that have ids, while the implementation decides which variable changes trigger a rebind.
 */
public abstract class TrafficCardCoverItemLayoutBinding extends ViewDataBinding {

    // variables
    @Bindable
    public TrafficCoverItem mCoverItem;
    @Bindable
    public ItemAdapter mItemAdapter;

    // views
    @NonNull
    public final LinearLayout deleteIconLayout;
    @NonNull
    public final CardImage cardImage;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout cardLayout;
    @NonNull
    public final HwProgressButton progressButton;

    public TrafficCardCoverItemLayoutBinding(Object bindingComponent,
                                                View root,
                                                int localFieldCount,
                                                LinearLayout deleteIconLayout,
                                                CardImage cardImage,
                                                LinearLayout rootLayout,
                                                LinearLayout cardLayout,
                                                HwProgressButton progressButton) {
        super(bindingComponent, root, localFieldCount);
        this.deleteIconLayout = deleteIconLayout;
        this.cardImage = cardImage;
        this.rootLayout = rootLayout;
        this.cardLayout = cardLayout;
        this.progressButton = progressButton;
    }
    /**
     * In TrafficCardCoverItemLayoutBindingImpl this only stores the adapter and schedules no
     * rebind.
     */
    public abstract void setItemAdapter(@Nullable ItemAdapter itemAdapter);

    @Nullable
    public ItemAdapter getItemAdapter() {
        return mItemAdapter;
    }

    /**
     * In TrafficCardCoverItemLayoutBindingImpl this marks the item dirty and schedules a rebind. A
     * null item leaves the texts and image empty and hides the button and the in-use text.
     */
    public abstract void setCoverItem(@Nullable TrafficCoverItem coverItem);

    @Nullable
    public TrafficCoverItem getCoverItem() {
        return mCoverItem;
    }

    /**
     * This method will bind an object to the variable in the layout.
     * @param view Root View of the data binding class.
     * @return The bound instance of the data binding class.
     */
    public static TrafficCardCoverItemLayoutBinding bind(@NonNull View view) {
        // Uses the app-wide default component, which is null unless one was set.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method will bind an object to the variable in the layout.
     * @param view Root View of the data binding class.
     * @param bindingComponent The component to use in data binding compilation.
     * @return The bound instance of the data binding class.
     */
    @Deprecated
    public static TrafficCardCoverItemLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of traffic_card_cover_item_layout, since the layout id selects
        // the binding class.
        return (TrafficCardCoverItemLayoutBinding) bind(bindingComponent, view, R.layout.traffic_card_cover_item_layout);
    }

    /**
     * This method will inflate a view hierarchy and bind the view to the variable in the layout in a single step..
     * @param inflater The LayoutInflater to inflate the View.
     * @return The inflated and bound instance of the data binding class.
     */
    @NonNull
    public static TrafficCardCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method will inflate a view hierarchy and bind the view to the variable in the layout in a single step.
     *
     * @param inflater The LayoutInflater to inflate the View.
     * @param parent The root ViewGroup to attach to.
     * @param attachToParent Whether the inflated View should be attached to the root parent.
     * @return The inflated and bound instance of the data binding class.
     */
    @NonNull
    public static TrafficCardCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method will inflate a view hierarchy and bind the view to the variable in the layout in a single step.
     *
     * @param inflater The LayoutInflater to inflate the View.
     * @param parent The root ViewGroup to attach to.
     * @param attachToParent Whether the inflated View should be attached to the root parent.
     * @param component The component to use in data binding compilation.
     * @return The inflated and bound instance of the data binding class.
     */
    @Deprecated
    @NonNull
    public static TrafficCardCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // When attachToParent is false, parent only supplies layout params, and the caller adds
        // the root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_layout, parent, attachToParent, component);
    }

    /**
     * This method will inflate a view hierarchy and bind the view to the variable in the layout in a single step.
     * @param inflater The LayoutInflater to inflate the View.
     * @param component The component to use in data binding compilation.
     * @return The inflated and bound instance of the data binding class.
     */
    @Deprecated
    @NonNull
    public static TrafficCardCoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root's XML layout params are not applied until the view is added to
        // a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.traffic_card_cover_item_layout, null, false, component);
    }
}
