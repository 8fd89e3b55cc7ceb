/*
 * Abstract data-binding class for the item_no_prepay_privilege_simple layout, holding a single
 * bindable TransPrivilegeBean. The static factories inflate that layout or wrap an inflated root,
 * and the library returns the concrete subclass. That subclass fills an icon, a title and a
 * subtitle view from the bean.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.wallet.transportationcard.R;

public abstract class ItemNoPrepayPrivilegeSimpleBinding extends ViewDataBinding {
    @Bindable
    public TransPrivilegeBean privilege;

    public ItemNoPrepayPrivilegeSimpleBinding(Object obj, View view, int localFieldCount) {
        super(obj, view, localFieldCount);
    }

    /**
     * The subclass stores the bean, marks it dirty and schedules a pass. A null bean leaves icon,
     * title and subtitle null on that pass.
     */
    public abstract void setPrivilege(@Nullable TransPrivilegeBean transPrivilegeBean);

    public static ItemNoPrepayPrivilegeSimpleBinding bind(@NonNull View view) {
        // Works only on the root of an inflated item_no_prepay_privilege_simple layout, because
        // the binding is looked up by that layout id.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNoPrepayPrivilegeSimpleBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        return (ItemNoPrepayPrivilegeSimpleBinding) ViewDataBinding.bind(obj, view, R.layout.item_no_prepay_privilege_simple);
    }

    @NonNull
    public static ItemNoPrepayPrivilegeSimpleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The root is inflated detached and without a parent, so no container layout params are
        // applied to it.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNoPrepayPrivilegeSimpleBinding inflateAttached(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToParent true adds the root to viewGroup right away. False only uses viewGroup to
        // build layout params.
        return inflateAttachedWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNoPrepayPrivilegeSimpleBinding inflateAttachedWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (ItemNoPrepayPrivilegeSimpleBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_no_prepay_privilege_simple, viewGroup, attachToParent, obj);
    }

    @Deprecated
    @NonNull
    public static ItemNoPrepayPrivilegeSimpleBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (ItemNoPrepayPrivilegeSimpleBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_no_prepay_privilege_simple, null, false, obj);
    }

    @Nullable
    public TransPrivilegeBean getPrivilege() {
        return this.privilege;
    }
}
