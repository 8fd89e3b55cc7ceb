/*
 * Holds the views of the ride_code_choose layout: a content LinearLayout, an HwSearchView, an
 * HwRecyclerView and an AZSideBarView. The static inflate overloads resolve through
 * ViewDataBinding.inflateInternal with that layout id, and the bind overloads go through
 * ViewDataBinding.bind; both cast the result to this type. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the deprecated variants that take one.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.area.AZSideBarView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.transportationridecode.R;

public abstract class RideCodeChooseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final HwRecyclerView recyclerView;
    @NonNull
    public final HwSearchView searchView;
    @NonNull
    public final AZSideBarView sideBarView;

    /**
     * Parameters arrive as sideBarView, contentLayout, searchView, recyclerView, which differs
     * from the field declaration order. A subclass passing views by position must follow this
     * list.
     */
    public RideCodeChooseBinding(Object _bindingComponent, View _root, int _localFieldCount, AZSideBarView sideBarView2, LinearLayout contentLayout2, HwSearchView searchView2, HwRecyclerView recyclerView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sideBarView = sideBarView2;
        this.contentLayout = contentLayout2;
        this.searchView = searchView2;
        this.recyclerView = recyclerView2;
    }

    @NonNull
    public static RideCodeChooseBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component, then inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RideCodeChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false leaves the tree detached and its root layout
        // parameters unresolved. The caller must attach getRoot() itself.
        return (RideCodeChooseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_choose, null, false, component);
    }

    @NonNull
    public static RideCodeChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Use this when the parent is known so root resolves the layout parameters; attachToRoot
        // true also adds the tree to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RideCodeChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RideCodeChooseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_choose, root, attachToRoot, component);
    }

    public static RideCodeChooseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeChooseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast only succeeds for a view inflated from ride_code_choose.
        return (RideCodeChooseBinding) ViewDataBinding.bind(component, view, R.layout.ride_code_choose);
    }
}
