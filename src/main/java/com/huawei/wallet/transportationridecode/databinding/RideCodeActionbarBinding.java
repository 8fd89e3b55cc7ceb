/*
 * Holds direct references to the views of the ride_code_actionbar layout and offers static ways to
 * obtain them. The views are a root LinearLayout, a back button, a city label, a guide area with
 * its title and location row, and a search view. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and each bind overload ends in
 * ViewDataBinding.bind, so callers receive a subclass instance whose fields the constructor has
 * already filled. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated variants that take one.
 */
package com.huawei.wallet.transportationridecode.databinding;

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

import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.wallet.transportationridecode.R;

public abstract class RideCodeActionbarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView cityText;
    @NonNull
    public final RelativeLayout guideLayout;
    @NonNull
    public final LinearLayout guideLocationLayout;
    @NonNull
    public final TextView guideTitle;
    @NonNull
    public final HwSearchView headSearch;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Stores each view handed in by a subclass. The parameters start with the root layout and then
     * differ from the field declaration order, so a subclass must match positions in this
     * signature, not the order of the fields.
     */
    public RideCodeActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout2, ImageView backButton2, TextView cityText2, RelativeLayout guideLayout2, LinearLayout guideLocationLayout2, TextView guideTitle2, HwSearchView headSearch2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout2;
        this.backButton = backButton2;
        this.cityText = cityText2;
        this.guideLayout = guideLayout2;
        this.guideLocationLayout = guideLocationLayout2;
        this.guideTitle = guideTitle2;
        this.headSearch = headSearch2;
    }

    @NonNull
    public static RideCodeActionbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component and delegates, so this and the deprecated overload
        // inflate the same layout.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RideCodeActionbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false yields a detached view tree, and its root layout
        // parameters are not resolved against any container. The caller must add getRoot() to a
        // hierarchy itself.
        return (RideCodeActionbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_actionbar, null, false, component);
    }

    @NonNull
    public static RideCodeActionbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Prefer this overload when the parent is known, so the root's layout parameters are
        // resolved against root; with attachToRoot true the tree is also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RideCodeActionbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (RideCodeActionbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ride_code_actionbar, root, attachToRoot, component);
    }

    /**
     * Wraps a view that is already inflated instead of inflating a new one. The cast only holds
     * when that view came from ride_code_actionbar.
     */
    public static RideCodeActionbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodeActionbarBinding bind(@NonNull View view, @Nullable Object component) {
        return (RideCodeActionbarBinding) ViewDataBinding.bind(component, view, R.layout.ride_code_actionbar);
    }
}
