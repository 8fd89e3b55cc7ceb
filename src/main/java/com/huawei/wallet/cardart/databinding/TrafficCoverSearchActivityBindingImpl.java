/*
 * Concrete search-screen binding that only collects view references. mapBindings walks the
 * inflated tree and fills seven slots, which the constructor hands to the superclass. With no
 * variables and no bound expressions, the dirty-flag cycle only satisfies ViewDataBinding:
 * invalidateAll sets bit 1, and executeBindings clears it without touching any view.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.cardart.R;

public class TrafficCoverSearchActivityBindingImpl extends TrafficCoverSearchActivityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Every child is found by id. Slots 1 to 6 match the superclass constructor arguments, and
        // slot 0 is the root.
        sViewsWithIds.put(R.id.network_fail_layout, 1);
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.search_container, 3);
        sViewsWithIds.put(R.id.search_result, 4);
        sViewsWithIds.put(R.id.mSubTabView, 5);
        sViewsWithIds.put(R.id.hwViewPager, 6);
    }

    @NonNull
    public final LinearLayout mboundView0;
    public long mDirtyFlags;

    public TrafficCoverSearchActivityBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    public TrafficCoverSearchActivityBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (HwViewPager) objArr[6], (HwSubTabWidget) objArr[5], (View) objArr[1], (FrameLayout) objArr[3], (LinearLayout) objArr[4], (HwSearchView) objArr[2]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) objArr[0];
        // Clearing the root's tag drops the marker the layout carried for mapBindings to find it.
        this.mboundView0.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Accepts any id and stores nothing, because the layout declares no variables to receive
        // it.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are registered, so no field change ever needs a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
