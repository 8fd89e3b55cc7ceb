/*
 * Gives typed access to the views of the transportation_dialog_real_name layout: name and cftCode
 * inputs, each with its own HwErrorTipTextLayout, a PhoneView, a loading view, a tip text, a title
 * and a ScrollToTopNestedScrollView. Callers obtain an instance only through the static bind and
 * inflate overloads. Each overload reaches ViewDataBinding with
 * R.layout.transportation_dialog_real_name, and the library's concrete subclass supplies the nine
 * views to the constructor. When no component is given, DataBindingUtil.getDefaultComponent() is
 * used.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.PhoneView;

public abstract class TransportationDialogRealNameBinding extends ViewDataBinding {
    @NonNull
    public final HwErrorTipTextLayout cftCodeErrorLayout;
    @NonNull
    public final ClearEditTextWithLine cftCodeInput;
    /**
     * Typed only as View, so callers needing container or widget methods must cast it themselves.
     */
    @NonNull
    public final View loadingLayout;
    @NonNull
    public final HwErrorTipTextLayout nameErrorLayout;
    @NonNull
    public final ClearEditTextWithLine nameInput;
    @NonNull
    public final PhoneView phoneView;
    @NonNull
    public final TextView realNameTipText;
    @NonNull
    public final ScrollToTopNestedScrollView scrollRealNameView;
    @NonNull
    public final TextView dialogTitleText;

    /**
     * The argument order, with the cftCode pair first and the title last, differs from the field
     * order. A subclass must keep to this sequence, because same-typed parameters such as the two
     * inputs or the two error layouts would swap silently if reordered.
     */
    public TransportationDialogRealNameBinding(Object _bindingComponent, View _root, int _localFieldCount, HwErrorTipTextLayout cftCodeErrorLayout2, ClearEditTextWithLine cftCodeInput2, ClearEditTextWithLine nameInput2, View loadingLayout2, HwErrorTipTextLayout nameErrorLayout2, PhoneView phoneView2, TextView realNameTipText2, ScrollToTopNestedScrollView scrollRealNameView2, TextView dialogTitleText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cftCodeErrorLayout = cftCodeErrorLayout2;
        this.cftCodeInput = cftCodeInput2;
        this.nameInput = nameInput2;
        this.loadingLayout = loadingLayout2;
        this.nameErrorLayout = nameErrorLayout2;
        this.phoneView = phoneView2;
        this.realNameTipText = realNameTipText2;
        this.scrollRealNameView = scrollRealNameView2;
        this.dialogTitleText = dialogTitleText2;
    }

    /**
     * Expects the root view of a transportation_dialog_real_name inflation, since the layout id is
     * fixed in the overload below.
     */
    public static TransportationDialogRealNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TransportationDialogRealNameBinding bind(@NonNull View view, @Nullable Object obj) {
        // The result is cast to this type, relying on the library to pick the binding registered
        // for this layout id.
        return (TransportationDialogRealNameBinding) ViewDataBinding.bind(obj, view, R.layout.transportation_dialog_real_name);
    }

    @NonNull
    public static TransportationDialogRealNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the component form, which inflates with a null parent and attachToRoot
        // false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TransportationDialogRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps LayoutInflater semantics: root supplies layout parameters, and the view is added
        // to it only if attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TransportationDialogRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed here, so this overload can never inflate a different layout into
        // this binding type.
        return (TransportationDialogRealNameBinding) ViewDataBinding.inflateInternal(inflater, R.layout.transportation_dialog_real_name, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TransportationDialogRealNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Without a parent, the root's XML layout parameters take effect only once the caller
        // places the view in a container.
        return (TransportationDialogRealNameBinding) ViewDataBinding.inflateInternal(inflater, R.layout.transportation_dialog_real_name, null, false, component);
    }
}
