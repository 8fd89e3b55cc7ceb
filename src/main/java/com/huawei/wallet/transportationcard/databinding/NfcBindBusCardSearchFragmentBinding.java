/*
 * Gives typed access to the views of the nfc_bind_bus_card_search_fragment layout: a tip text, a
 * recycler list inside a frame, a loading view, an empty-state layout with an image, and a
 * hot-city title above a flexbox. The static inflate and bind factories pass the layout id to
 * ViewDataBinding, which builds the concrete subclass and fills the final view fields through the
 * constructor. Callers either inflate fresh views or wrap a view tree already inflated; after that
 * the fields stay fixed for the binding's life.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.transportationcard.R;

public abstract class NfcBindBusCardSearchFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TextView bindBusCardNoSearchTip;
    @NonNull
    public final HwRecyclerView bindBusCardSwitchList;
    @NonNull
    public final LinearLayout bindBusSearchCardlistEmptyLayout;
    @NonNull
    public final View bindBusCardlistLoadingLayout;
    @NonNull
    public final FlexboxLayout gvHotCityView;
    @NonNull
    public final TextView tvHotCityTitle;
    @NonNull
    public final FrameLayout cardSwitchListGroup;
    @NonNull
    public final AppCompatImageView onekeyRecoveryImg;

    /**
     * Parameter order differs from field order: views arrive as tip, list, loading view, empty
     * layout, frame group, hot-city flexbox, image, then title, so a subclass must pass them in
     * exactly this sequence or views land in the wrong fields.
     */
    public NfcBindBusCardSearchFragmentBinding(Object bindingComponent, View view, int localFieldCount, TextView bindBusCardNoSearchTip, HwRecyclerView bindBusCardSwitchList,
            View bindBusCardlistLoadingLayout, LinearLayout bindBusSearchCardlistEmptyLayout, FrameLayout cardSwitchListGroup, FlexboxLayout gvHotCityView, AppCompatImageView onekeyRecoveryImg, TextView tvHotCityTitle) {
        // localFieldCount is the number of observable slots the base class tracks for this
        // binding.
        super(bindingComponent, view, localFieldCount);
        this.bindBusCardNoSearchTip = bindBusCardNoSearchTip;
        this.bindBusCardSwitchList = bindBusCardSwitchList;
        this.bindBusCardlistLoadingLayout = bindBusCardlistLoadingLayout;
        this.bindBusSearchCardlistEmptyLayout = bindBusSearchCardlistEmptyLayout;
        this.cardSwitchListGroup = cardSwitchListGroup;
        this.gvHotCityView = gvHotCityView;
        this.onekeyRecoveryImg = onekeyRecoveryImg;
        this.tvHotCityTitle = tvHotCityTitle;
    }

    /**
     * Delegates to the two-argument overload, so the layout is inflated with no parent and left
     * unattached; layout params that a parent would supply are not applied.
     */
    @NonNull
    public static NfcBindBusCardSearchFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the parent and attach flag to the four-argument overload with the default component;
     * with attachToParent false the parent only supplies layout params.
     */
    @NonNull
    public static NfcBindBusCardSearchFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NfcBindBusCardSearchFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean attachToParent, @Nullable Object component) {
        // The result is cast to this type, so the layout id must map to a binding of this class.
        return (NfcBindBusCardSearchFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nfc_bind_bus_card_search_fragment, viewGroup, attachToParent, component);
    }

    @NonNull
    @Deprecated
    public static NfcBindBusCardSearchFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        return (NfcBindBusCardSearchFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nfc_bind_bus_card_search_fragment, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from this layout instead of inflating a new one, using
     * the default component.
     */
    public static NfcBindBusCardSearchFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NfcBindBusCardSearchFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (NfcBindBusCardSearchFragmentBinding) ViewDataBinding.bind(component, view, R.layout.nfc_bind_bus_card_search_fragment);
    }
}
