/*
 * Declares the views and the two bindable variables of the bus-card switch screen layout: a
 * toolbar with title, a search view with back icon, a location row, and a card list with loading
 * and empty states. Static factories inflate or bind the layout through ViewDataBinding and return
 * the concrete subclass, whose setViewData registers the view data and schedules a rebind that
 * drives every visible state. Code using the binding sets the view data after creating it; the
 * getters return whatever was last set, or null before that.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity.BindBusCardSwitchViewData;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.transportationcard.R;

public abstract class NfcBindBusCardSwitchActivityBinding extends ViewDataBinding {
    @NonNull
    public final HwRecyclerView bindBusCardSwitchList;
    @NonNull
    public final LinearLayout bindBusSearchCardlistEmptyLayout;
    @NonNull
    public final RelativeLayout cardListTopLayout;
    @NonNull
    public final SearchView cardSwitchSearchView;
    @NonNull
    public final FrameLayout cardswitchLoadingLayout;
    @NonNull
    public final ImageView iconLocationArrow;
    @NonNull
    public final ImageView ivSearchBack;
    /**
     * Backing fields for the two layout variables, written by the subclass setters and read by the
     * getters below; mviewData is the source of every value the subclass pushes to views.
     */
    @Bindable
    public String mtitle;
    @Bindable
    public BindBusCardSwitchViewData mviewData;
    @NonNull
    public final Toolbar nfcHwToolbar;
    @NonNull
    public final View notRefresh2;
    @NonNull
    public final RelativeLayout rlSearchToolbarContainer;
    @NonNull
    public final FrameLayout searchNoSearchContainer;
    @NonNull
    public final TextView tvActivityTitle;
    @NonNull
    public final TextView tvLocationString;

    /**
     * As with the search binding, argument order differs from field order; the subclass passes
     * title, list, empty layout, loading frame, toolbar, arrow icon, back icon, loading view, list
     * top layout, search toolbar container, search view, search container, location text.
     */
    public NfcBindBusCardSwitchActivityBinding(Object bindingComponent, View view, int localFieldCount, TextView tvActivityTitle, HwRecyclerView bindBusCardSwitchList,
            LinearLayout bindBusSearchCardlistEmptyLayout, FrameLayout cardswitchLoadingLayout, Toolbar nfcHwToolbar, ImageView iconLocationArrow, ImageView ivSearchBack, View notRefresh2, RelativeLayout cardListTopLayout,
            RelativeLayout rlSearchToolbarContainer, SearchView cardSwitchSearchView, FrameLayout searchNoSearchContainer, TextView tvLocationString) {
        super(bindingComponent, view, localFieldCount);
        this.bindBusCardSwitchList = bindBusCardSwitchList;
        this.bindBusSearchCardlistEmptyLayout = bindBusSearchCardlistEmptyLayout;
        this.cardswitchLoadingLayout = cardswitchLoadingLayout;
        this.nfcHwToolbar = nfcHwToolbar;
        this.iconLocationArrow = iconLocationArrow;
        this.ivSearchBack = ivSearchBack;
        this.notRefresh2 = notRefresh2;
        this.cardListTopLayout = cardListTopLayout;
        this.rlSearchToolbarContainer = rlSearchToolbarContainer;
        this.cardSwitchSearchView = cardSwitchSearchView;
        this.searchNoSearchContainer = searchNoSearchContainer;
        this.tvActivityTitle = tvActivityTitle;
        this.tvLocationString = tvLocationString;
    }

    /**
     * Delegates to the two-argument overload, inflating with no parent and unattached, using the
     * default component.
     */
    @NonNull
    public static NfcBindBusCardSwitchActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Forwards the parent and attach flag with the default component; with attachToParent false
     * the parent only supplies layout params.
     */
    @NonNull
    public static NfcBindBusCardSwitchActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NfcBindBusCardSwitchActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean attachToParent, @Nullable Object component) {
        // The cast requires the layout id to map to a binding of this class.
        return (NfcBindBusCardSwitchActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nfc_bind_bus_card_switch_activity, viewGroup, attachToParent, component);
    }

    @NonNull
    @Deprecated
    public static NfcBindBusCardSwitchActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        return (NfcBindBusCardSwitchActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nfc_bind_bus_card_switch_activity, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from this layout rather than inflating a new one.
     */
    public static NfcBindBusCardSwitchActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NfcBindBusCardSwitchActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (NfcBindBusCardSwitchActivityBinding) ViewDataBinding.bind(component, view, R.layout.nfc_bind_bus_card_switch_activity);
    }

    /**
     * Returns null until a title has been set.
     */
    @Nullable
    public String getTitle() {
        return this.mtitle;
    }

    @Nullable
    public BindBusCardSwitchViewData getViewData() {
        return this.mviewData;
    }

    /**
     * Implemented by the subclass; its setVariable routes BR.title and BR.viewData to these
     * setters, so assigning a variable by id and calling the setter directly behave alike.
     */
    public abstract void setTitle(@Nullable String title);

    public abstract void setViewData(@Nullable BindBusCardSwitchViewData bindBusCardSwitchViewData);
}
