/*
 * Declares the typed image and title views of item_no_prepay_privilege, one bindable
 * TransPrivilegeBean, and static factories that inflate or bind that layout.
 * ItemNoPrepayPrivilegeBindingImpl supplies the views and implements setPrivilegeItem, whose
 * rebind loads the images and sets the texts from the bean.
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
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;

public abstract class ItemNoPrepayPrivilegeBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView backgroundImage;
    @NonNull
    public final HwImageView iconImage;
    @NonNull
    public final HwTextView titleText;
    /**
     * Last bean given to setPrivilegeItem, null until one is set. It is reported under
     * BR.privilegeItem.
     */
    @Bindable
    public TransPrivilegeBean mPrivilegeItem;
    /**
     * The two HwImageView parameters share a type, so their order must match the casts in
     * ItemNoPrepayPrivilegeBindingImpl: background first, then icon.
     */
    public ItemNoPrepayPrivilegeBinding(Object _bindingComponent, View _root, int _localFieldCount, HwImageView backgroundImage, HwImageView iconImage, HwTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
    /**
     * Implemented in the subclass, where it also marks the binding dirty and schedules a rebind;
     * writing the field directly does neither.
     */
    public abstract void setPrivilegeItem(@Nullable TransPrivilegeBean PrivilegeItem);
    @Nullable
    public TransPrivilegeBean getPrivilegeItem() {
        return mPrivilegeItem;
    }

    @Deprecated
    @NonNull
    public static ItemNoPrepayPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemNoPrepayPrivilegeBinding>inflateInternal(inflater, R.layout.item_no_prepay_privilege, root, attachToRoot, component);
    }

    @NonNull
    public static ItemNoPrepayPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
        return ItemNoPrepayPrivilegeBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNoPrepayPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNoPrepayPrivilegeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemNoPrepayPrivilegeBinding>inflateInternal(inflater, R.layout.item_no_prepay_privilege, null, false, component);
    }

    @Deprecated
    public static ItemNoPrepayPrivilegeBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemNoPrepayPrivilegeBinding)ViewDataBinding.bind(component, view, R.layout.item_no_prepay_privilege);
    }

    public static ItemNoPrepayPrivilegeBinding bind(@NonNull View view) {
        return ItemNoPrepayPrivilegeBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }
}
