/*
 * Holds typed, non-null references to the views of the fragment_real_name layout, plus static
 * factories that either inflate that layout or wrap a view already inflated from it. Every factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_real_name. FragmentRealNameBindingImpl fills the fields through the
 * constructor, casting each one from the slot array the runtime maps. Callers reach the name and
 * code inputs, error layouts, failure panel, loading view and buttons through these fields.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.PhoneView;

/**
 * Left abstract because ViewDataBinding's rebinding methods are implemented in
 * FragmentRealNameBindingImpl. This class only keeps the views and the factories.
 */
public abstract class FragmentRealNameBinding extends ViewDataBinding {
    @NonNull
    public final HwButton knowButton;
    @NonNull
    public final HwColumnLinearLayout knowButtonColumn;
    @NonNull
    public final HwButton openButton;
    @NonNull
    public final HwColumnLinearLayout openButtonColumn;
    @NonNull
    public final HwErrorTipTextLayout cftCodeErrorLayout;
    @NonNull
    public final ClearEditTextWithLine cftCodeEdit;
    @NonNull
    public final ClearEditTextWithLine nameEdit;
    /**
     * Typed only as View, so widget-specific calls on the loading layout need a cast.
     */
    @NonNull
    public final View loadingLayout;
    @NonNull
    public final HwErrorTipTextLayout nameErrorLayout;
    @NonNull
    public final PhoneView phoneView;
    @NonNull
    public final TextView realNameTipText;
    @NonNull
    public final RelativeLayout verifyFailLayout;
    @NonNull
    public final ScrollToTopNestedScrollView scrollView;
    @NonNull
    public final TextView verifyFailText;
    @NonNull
    public final TextView verifyFailReasonText;
    @NonNull
    public final ImageView verifyFailIcon;
    /**
     * Receives each view already resolved and cast. The parameter order must match the order
     * FragmentRealNameBindingImpl passes them in. Two HwButton, two HwColumnLinearLayout, two
     * HwErrorTipTextLayout, two ClearEditTextWithLine and three TextView parameters share types,
     * so swapping two of them still compiles but wires the wrong view.
     */
    public FragmentRealNameBinding(Object _bindingComponent, View _root, int _localFieldCount, HwButton knowButton, HwColumnLinearLayout knowButtonColumn, HwButton openButton, HwColumnLinearLayout openButtonColumn, HwErrorTipTextLayout cftCodeErrorLayout, ClearEditTextWithLine cftCodeEdit, ClearEditTextWithLine nameEdit, View loadingLayout, HwErrorTipTextLayout nameErrorLayout, PhoneView phoneView, TextView realNameTipText, RelativeLayout verifyFailLayout, ScrollToTopNestedScrollView scrollView, TextView verifyFailText, TextView verifyFailReasonText, ImageView verifyFailIcon) {
        // Hands the component, root and observed-field count to ViewDataBinding before any field
        // is set. FragmentRealNameBindingImpl passes 0 because nothing here is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.knowButton = knowButton;
        this.knowButtonColumn = knowButtonColumn;
        this.openButton = openButton;
        this.openButtonColumn = openButtonColumn;
        this.cftCodeErrorLayout = cftCodeErrorLayout;
        this.cftCodeEdit = cftCodeEdit;
        this.nameEdit = nameEdit;
        this.loadingLayout = loadingLayout;
        this.nameErrorLayout = nameErrorLayout;
        this.phoneView = phoneView;
        this.realNameTipText = realNameTipText;
        this.verifyFailLayout = verifyFailLayout;
        this.scrollView = scrollView;
        this.verifyFailText = verifyFailText;
        this.verifyFailReasonText = verifyFailReasonText;
        this.verifyFailIcon = verifyFailIcon;
    }

    /**
     * Inflates fragment_real_name into root when attachToRoot is true. Otherwise root only
     * supplies layout parameters. Returns the binding created for the inflated view with the given
     * component.
     */
    @Deprecated
    @NonNull
    public static FragmentRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentRealNameBinding>inflateInternal(inflater, R.layout.fragment_real_name, root, attachToRoot, component);
    }

    /**
     * Goes through the two-argument overload, so the result has no parent and uses
     * DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentRealNameBinding inflate(@NonNull LayoutInflater inflater) {
        return FragmentRealNameBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the four-argument form, but with DataBindingUtil's default component filled in.
     */
    @NonNull
    public static FragmentRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null parent with attachToRoot false means the returned root is detached and gets no layout
     * parameters from a parent.
     */
    @Deprecated
    @NonNull
    public static FragmentRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentRealNameBinding>inflateInternal(inflater, R.layout.fragment_real_name, null, false, component);
    }

    /**
     * The layout id lets the runtime choose the binding class for this view, and the result is
     * cast to this type.
     */
    @Deprecated
    public static FragmentRealNameBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentRealNameBinding)ViewDataBinding.bind(component, view, R.layout.fragment_real_name);
    }

    /**
     * Entry point for a view inflated elsewhere, using the default component.
     */
    public static FragmentRealNameBinding bind(@NonNull View view) {
        return FragmentRealNameBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
}
