/*
 * Gives typed access to the seven named views of the ride_code_actionbar layout. These include the
 * bar container, a back button, a guide section with title and city, and a search view. Static
 * inflate and bind methods all resolve to ViewDataBinding.inflateInternal or bind with
 * R.layout.ride_code_actionbar. The concrete subclass fills the final view fields through the
 * protected constructor. The overloads without a component delegate to the deprecated ones using
 * DataBindingUtil.getDefaultComponent().
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwSearchView;
import com.huawei.wallet.transportationcard.R;

public abstract class RideCodeActionbarBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionBarLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView guidCity;
    @NonNull
    public final RelativeLayout guideLayout;
    @NonNull
    public final LinearLayout guideLocationLayout;
    @NonNull
    public final TextView guideTitle;
    @NonNull
    public final HwSearchView headSearch;

    /**
     * Each argument is stored once in a final field, so callers can reach these views without
     * findViewById. actionBarLayout is the layout's root in the subclass.
     */
    protected RideCodeActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout actionBarLayout
            , ImageView backButton
            , TextView guidCity
            , RelativeLayout guideLayout
            , LinearLayout guideLocationLayout
            , TextView guideTitle
            , HwSearchView headSearch
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarLayout = actionBarLayout;
        this.backButton = backButton;
        this.guidCity = guidCity;
        this.guideLayout = guideLayout;
        this.guideLocationLayout = guideLocationLayout;
        this.guideTitle = guideTitle;
        this.headSearch = headSearch;
    }

    @NonNull
    public static RideCodeActionbarBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the new root to the given parent; false only uses the parent, if
        // given, for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeActionbarBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToRoot,
                                                   @Nullable Object component) {
        // The cast relies on the binding created for R.layout.ride_code_actionbar being of this
        // type.
        return (RideCodeActionbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_actionbar, root, attachToRoot, component);
    }

    @NonNull
    public static RideCodeActionbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodeActionbarBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable Object component) {
        return (RideCodeActionbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_actionbar, null, false, component);
    }

    public static RideCodeActionbarBinding bind(@NonNull View view) {
        // Wraps a view already inflated from R.layout.ride_code_actionbar instead of inflating a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeActionbarBinding bind(@NonNull View view,
                                                @Nullable Object component) {
        // The cast assumes the view's binding was created for this layout.
        return (RideCodeActionbarBinding) bind(component, view, R.layout.ride_code_actionbar);
    }
}
