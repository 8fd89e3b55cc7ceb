/*
 * Concrete binding for the simple item: it holds four views and a dirty-flag word. On a rebind it
 * pushes icon, title and subtitle from the current TransPrivilegeBean into one image view and two
 * text views. setPrivilege and invalidateAll set flags and call requestRebind. executeBindings
 * snapshots and zeroes the flags under the lock, then updates the views from the snapshot.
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

public class ItemNoPrepayPrivilegeSimpleBindingImpl extends ItemNoPrepayPrivilegeSimpleBinding {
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
    @NonNull
    public final HwTextView mboundView3;
    /**
     * Bit 1 is a privilege change and bit 2 a full invalidation. The initial -1 has every bit set,
     * so pending work is reported until the first pass clears it.
     */
    public long mDirtyFlags = -1;

    public ItemNoPrepayPrivilegeSimpleBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // mapBindings is given four slots: 0 the root LinearLayout, 1 the image, 2 the title and 3
        // the subtitle text view.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public ItemNoPrepayPrivilegeSimpleBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] boundViews) {
        super(dataBindingComponent, view, 0);
        this.mboundView0 = (LinearLayout) boundViews[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (HwImageView) boundViews[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (HwTextView) boundViews[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (HwTextView) boundViews[3];
        // Tags are cleared after the views are captured, and setRootTag links the root view to
        // this binding.
        this.mboundView3.setTag(null);
        setRootTag(view);
        // Forces a first pass, so the views get values even if no bean is ever set.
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
            // Overwrites any pending bits with 2. Because executeBindings checks mask 3, this
            // still triggers a full refresh.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than privilege. For that id, a non-TransPrivilegeBean
        // value fails the cast.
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
            // The bit is set while holding the lock. A pass that already snapshotted the flags
            // leaves this bit for the following pass, which requestRebind schedules.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.privilege);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        String icon;
        String subTitle;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TransPrivilegeBean transPrivilegeBean = this.privilege;
        String title = null;
        // Example: flags 2 from invalidateAll give 2 & 3 = 2, so the bean is read. If the bean is
        // null, all three strings stay null and are still applied below.
        if ((dirtyFlags & 3) == 0 || transPrivilegeBean == null) {
            icon = null;
            subTitle = null;
        } else {
            title = transPrivilegeBean.getTitle();
            subTitle = transPrivilegeBean.getSubTitle();
            icon = transPrivilegeBean.getIcon();
        }
        // Nothing is updated when neither bit was set, for example on a pass after the flags were
        // already cleared.
        if ((dirtyFlags & 3) != 0) {
            NoPrepayPrivilegeSimpleAdapter.loadIconImage(this.mboundView1, icon);
            TextViewBindingAdapter.setText(this.mboundView2, title);
            TextViewBindingAdapter.setText(this.mboundView3, subTitle);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so changes inside the bean do not cause a
        // rebind until setPrivilege or invalidateAll is called again.
        return false;
    }
}
