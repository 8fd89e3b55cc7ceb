/*
 * Declares the typed binding for the bus card cover market layout, exposing the banner layout, the
 * card banner and a horizontal recycler view. It keeps backing fields for the bindable data and
 * presenter variables, set through abstract setters that the generated subclass implements. The
 * bind and inflate overloads hand this layout's resource to ViewDataBinding, using the default
 * DataBindingComponent when none is given.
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

import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.cardart.mvvm.BaseMvvmItemPresent;
import com.huawei.wallet.cardart.view.widget.HorizontalRecyclerView;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;

/**
 * Provide class FragmentBuscardCoverMarketBinding.
 */
public abstract class FragmentBuscardCoverMarketBinding extends ViewDataBinding {
    /**
     * Backing field for the data variable; the subclass reads its items when binding the recycler
     * view.
     */
    @Bindable public BaseMvvmData mData;

    /**
     * Backing field for the presenter variable, used by the subclass for item click handling.
     */
    @Bindable public BaseMvvmItemPresent mPresenter;

    @NonNull
    public final LinearLayout bannerLayout;

    @NonNull
    public final CardBanner cardBanner;

    @NonNull
    public final HorizontalRecyclerView recyclerView;

    /**
     * Parameter order is banner layout, card banner, then recycler view; the subclass passes array
     * slots 2, 3 and 1 to match.
     */
    public FragmentBuscardCoverMarketBinding(Object obj, View view, int i,
        LinearLayout linearLayout, CardBanner cardBanner,
        HorizontalRecyclerView horizontalRecyclerView) {
        super(obj, view, i);
        this.bannerLayout = linearLayout;
        this.cardBanner = cardBanner;
        this.recyclerView = horizontalRecyclerView;
    }

    public static FragmentBuscardCoverMarketBinding bind(@NonNull View view) {
        // Falls back to the default component, null unless the app has set one through
        // DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBuscardCoverMarketBinding bind(@NonNull View view,
        @Nullable Object obj) {
        // Works only on a view inflated from this layout, or the cast fails.
        return (FragmentBuscardCoverMarketBinding)ViewDataBinding.bind(obj, view,
            R.layout.fragment_buscard_cover_market);
    }

    @NonNull
    public static FragmentBuscardCoverMarketBinding inflate(
        @NonNull LayoutInflater layoutInflater) {
        // Uses the two-argument overload: no parent, not attached.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBuscardCoverMarketBinding inflate(
        @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBuscardCoverMarketBinding inflate(
        @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z,
        @Nullable Object obj) {
        // With z true the inflated root joins viewGroup; with z false viewGroup only provides
        // layout parameters.
        return (FragmentBuscardCoverMarketBinding)ViewDataBinding.inflateInternal(layoutInflater,
            R.layout.fragment_buscard_cover_market, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static FragmentBuscardCoverMarketBinding inflate(
        @NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (FragmentBuscardCoverMarketBinding)ViewDataBinding.inflateInternal(layoutInflater,
            R.layout.fragment_buscard_cover_market, null, false, obj);
    }

    /**
     * The subclass implementation registers the object for change notifications and schedules a
     * rebind.
     */
    public abstract void setData(@Nullable BaseMvvmData baseMvvmData);

    public abstract void setPresenter(@Nullable BaseMvvmItemPresent baseMvvmItemPresent);

    @Nullable
    public BaseMvvmData getData() {
        return this.mData;
    }

    @Nullable
    public BaseMvvmItemPresent getPresenter() {
        return this.mPresenter;
    }
}
