/*
 * Declares the typed binding for the no_prepay_benefits_item layout. It holds the bindable
 * benefits bean and two views reached by field, the container layout and the icon, and offers
 * static inflate and bind factories. Every factory ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.no_prepay_benefits_item, and the cast to this type relies on the runtime returning
 * a subclass for that layout. Callers then pass data through setBenefitsBean, which the subclass
 * implements to mark the binding dirty and schedule a rebind.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.transportationcard.R;

public abstract class NoPrepayBenefitsItemBinding extends ViewDataBinding {

    @Bindable
    public TransBenefitsBean benefitsBean;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final HwImageView icon;

    /**
     * _localFieldCount is the number of observable fields the subclass watches; the subclass in
     * this package passes 0. The two views are stored in the order given, so callers must pass the
     * container first and the icon second.
     */
    public NoPrepayBenefitsItemBinding(Object _bindingComponent, View _root,
                                       int _localFieldCount, LinearLayout container, HwImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
    }

    public abstract void setBenefitsBean(@Nullable TransBenefitsBean benefitsBean);

    @Nullable
    public TransBenefitsBean getBenefitsBean() {
        return benefitsBean;
    }

    @NonNull
    public static NoPrepayBenefitsItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Overloads without a binding component use DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NoPrepayBenefitsItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return (NoPrepayBenefitsItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.no_prepay_benefits_item, null, false, bindingComponent);
    }

    @NonNull
    public static NoPrepayBenefitsItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NoPrepayBenefitsItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When given, root supplies layout parameters for the new root view, and attachToRoot
        // decides whether the view is added to root right away.
        return (NoPrepayBenefitsItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.no_prepay_benefits_item, root, attachToRoot, bindingComponent);
    }

    public static NoPrepayBenefitsItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NoPrepayBenefitsItemBinding bind(@NonNull View view,
                                                   @Nullable Object bindingComponent) {
        // Wraps a view already inflated from no_prepay_benefits_item instead of inflating a new
        // one.
        return (NoPrepayBenefitsItemBinding) bind(bindingComponent, view,
                R.layout.no_prepay_benefits_item);
    }
}
