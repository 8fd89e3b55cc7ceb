/*
 * Abstract data-binding class for the item_no_prepay_privilege_remain layout that carries one
 * bindable TransPrivilegeBean. Its static factories either inflate that layout or wrap a view that
 * is already inflated, and the library hands back the concrete subclass. That subclass's
 * setPrivilege stores the bean and schedules a refresh of the icon and title views.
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

public abstract class ItemNoPrepayPrivilegeRemainBinding extends ViewDataBinding {
    @Bindable
    public TransPrivilegeBean privilege;

    public ItemNoPrepayPrivilegeRemainBinding(Object obj, View view, int localFieldCount) {
        super(obj, view, localFieldCount);
    }

    /**
     * Implementations store the bean, set a dirty bit and request a rebind. Null is allowed and
     * reaches the views as a null icon and title.
     */
    public abstract void setPrivilege(@Nullable TransPrivilegeBean transPrivilegeBean);

    public static ItemNoPrepayPrivilegeRemainBinding bind(@NonNull View view) {
        // The view must be the root of an inflated item_no_prepay_privilege_remain layout, since
        // the library finds the binding by that layout id before the cast.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNoPrepayPrivilegeRemainBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        return (ItemNoPrepayPrivilegeRemainBinding) ViewDataBinding.bind(obj, view, R.layout.item_no_prepay_privilege_remain);
    }

    @NonNull
    public static ItemNoPrepayPrivilegeRemainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // container.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNoPrepayPrivilegeRemainBinding inflateAttached(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent true the root is added to viewGroup at once. With false, viewGroup
        // only supplies layout params and the caller adds the root later.
        return inflateAttachedWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNoPrepayPrivilegeRemainBinding inflateAttachedWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (ItemNoPrepayPrivilegeRemainBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_no_prepay_privilege_remain, viewGroup, attachToParent, obj);
    }

    @Deprecated
    @NonNull
    public static ItemNoPrepayPrivilegeRemainBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (ItemNoPrepayPrivilegeRemainBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_no_prepay_privilege_remain, null, false, obj);
    }

    @Nullable
    public TransPrivilegeBean getPrivilege() {
        return this.privilege;
    }
}
