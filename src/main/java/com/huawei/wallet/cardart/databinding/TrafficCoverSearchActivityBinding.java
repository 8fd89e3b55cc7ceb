/*
 * Declares the typed handle for the traffic_cover_search_activity resource. It holds final
 * references to the search view, its result area and container, a sub-tab strip, a view pager and
 * a network-failure view. It has no bindable variables, so it only spares callers from looking
 * these views up by id. Instances come from the inflate and bind factories, which return the
 * concrete subclass chosen by the data binding library.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.cardart.R;

public abstract class TrafficCoverSearchActivityBinding extends ViewDataBinding {

    @NonNull
    public final View networkFailLayout;

    @NonNull
    public final HwViewPager viewPager;

    @NonNull
    public final HwSubTabWidget subTabWidget;

    @NonNull
    public final FrameLayout searchContainer;

    @NonNull
    public final LinearLayout searchResult;

    @NonNull
    public final HwSearchView searchView;

    /**
     * Views arrive as pager, tab strip, failure view, container, result area, search view, and the
     * subclass passes its mapped slots in exactly this order.
     */
    public TrafficCoverSearchActivityBinding(Object obj, View view, int i, HwViewPager hwViewPager, HwSubTabWidget hwSubTabWidget,
                                             View view2, FrameLayout frameLayout, LinearLayout linearLayout, HwSearchView hwSearchView) {
        super(obj, view, i);
        this.viewPager = hwViewPager;
        this.subTabWidget = hwSubTabWidget;
        this.networkFailLayout = view2;
        this.searchContainer = frameLayout;
        this.searchResult = linearLayout;
        this.searchView = hwSearchView;
    }

    @NonNull
    public static TrafficCoverSearchActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TrafficCoverSearchActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // When z is true the root is attached to viewGroup at once. When false, viewGroup still
        // supplies layout params, but the caller adds the view later.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSearchActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (TrafficCoverSearchActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_search_activity, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static TrafficCoverSearchActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (TrafficCoverSearchActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.traffic_cover_search_activity, (ViewGroup) null, false, obj);
    }

    public static TrafficCoverSearchActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrafficCoverSearchActivityBinding bind(@NonNull View view, @Nullable Object obj) {
        // The cast assumes the view was inflated from this same layout.
        return (TrafficCoverSearchActivityBinding) bind(obj, view, R.layout.traffic_cover_search_activity);
    }
}
