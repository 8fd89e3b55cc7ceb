/*
 * Concrete binding for the remain item: it captures three views and tracks pending work in a
 * dirty-flag word. On each rebind it copies the icon and title of the bound TransPrivilegeBean
 * into an image view and a text view. setPrivilege and invalidateAll set flags and request a
 * rebind. The library later calls executeBindings, which takes and clears the flags under the same
 * lock before it touches any view.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.ui.bus.adapter.NoPrepayPrivilegeSimpleAdapter;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.BR;

public class ItemNoPrepayPrivilegeRemainBindingImpl extends ItemNoPrepayPrivilegeRemainBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final HwImageView mboundView1;
    @NonNull
    public final HwTextView mboundView2;
    /**
     * Bit 1 means privilege changed and bit 2 means full invalidation. Starting at -1 sets every
     * bit, so hasPendingBindings is true before the first pass.
     */
    public long mDirtyFlags = -1;

    public ItemNoPrepayPrivilegeRemainBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings fills a three-slot array: slot 0 is the root LinearLayout, slot 1 the image
        // and slot 2 the text view.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public ItemNoPrepayPrivilegeRemainBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] boundViews) {
        super(dataBindingComponent, view, 0);
        this.mboundView0 = (LinearLayout) boundViews[0];
        // Clears the binding tags once each view is captured. setRootTag then links the root to
        // this binding so later lookups on it return this object.
        this.mboundView0.setTag(null);
        this.mboundView1 = (HwImageView) boundViews[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (HwTextView) boundViews[2];
        this.mboundView2.setTag(null);
        setRootTag(view);
        // Requests the first pass, so the views are filled even if setPrivilege is never called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of OR-ing them. executeBindings tests with mask 3, so a
            // value of 2 or 3 gives the same full refresh.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the privilege id is accepted and any other id returns false. A value that is not a
        // TransPrivilegeBean fails the cast for this id.
        if (BR.privilege != variableId) {
            return false;
        }
        setPrivilege((TransPrivilegeBean) variable);
        return true;
    }

    @Override
    public void setPrivilege(@Nullable TransPrivilegeBean transPrivilegeBean) {
        this.privilege = transPrivilegeBean;
        synchronized (this) {
            // The bit is set under the lock before requestRebind. A pass that already took its
            // snapshot leaves it set for the next scheduled pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.privilege);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String icon;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TransPrivilegeBean transPrivilegeBean = this.privilege;
        String title = null;
        // Example: after setPrivilege alone the flags are 1, and 1 & 3 is non-zero, so title and
        // icon are read. With a null bean both stay null and are still pushed to the views below.
        if ((dirtyFlags & 3) == 0 || transPrivilegeBean == null) {
            icon = null;
        } else {
            title = transPrivilegeBean.getTitle();
            icon = transPrivilegeBean.getIcon();
        }
        // With flags 0, for example a repeated pass with nothing new, no view is touched.
        if ((dirtyFlags & 3) != 0) {
            NoPrepayPrivilegeSimpleAdapter.loadIconImage(this.mboundView1, icon);
            TextViewBindingAdapter.setText(this.mboundView2, title);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field exists. Only setPrivilege or
        // invalidateAll cause a rebind.
        return false;
    }
}
