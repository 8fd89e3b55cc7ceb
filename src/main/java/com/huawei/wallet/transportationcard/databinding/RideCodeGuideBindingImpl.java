/*
 * Concrete binding for ride_code_guide that finds twelve id-bearing views once, at construction,
 * and passes them to the parent's fields in the order they are declared there. The layout declares
 * no variables, so the rebind cycle only tracks a dirty flag. invalidateAll sets the flag and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is still
 * set.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.customview.widget.ScrollToTopScrollView;
import com.huawei.wallet.transportationcard.R;

public class RideCodeGuideBindingImpl extends RideCodeGuideBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot, numbered from 1 to 12 in layout order, with slot 0 kept for
     * the root RelativeLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so the binding is dirty from the start; it is read and written only under this
     * instance's lock.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.bottom_layout, 1);
        sViewsWithIds.put(R.id.agree_layout, 2);
        sViewsWithIds.put(R.id.check_box, 3);
        sViewsWithIds.put(R.id.tv_argeement, 4);
        sViewsWithIds.put(R.id.guide_go, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.guide_container, 7);
        sViewsWithIds.put(R.id.guide_bg, 8);
        sViewsWithIds.put(R.id.tip_layout, 9);
        sViewsWithIds.put(R.id.tv_guide_tip1, 10);
        sViewsWithIds.put(R.id.tv_guide_tip2, 11);
        sViewsWithIds.put(R.id.icon_layout, 12);
    }

    public RideCodeGuideBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Asks for 13 slots: the root plus the twelve mapped ids, searched for anywhere in the
        // inflated tree.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    private RideCodeGuideBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Reorders slots into the parent's parameter order: agreeLayout is slot 2 but comes first,
        // bottomLayout is slot 1 and comes second, and guideBg comes from slot 8. A new id needs
        // both a slot here and a matching parameter, or the casts misalign.
        super(dataBindingComponent, view, 0, (RelativeLayout) objArr[2], (LinearLayout) objArr[1], (CheckBox) objArr[3], (ImageView) objArr[8], (RelativeLayout) objArr[7], (HwButton) objArr[5], (LinearLayout) objArr[12], (ScrollToTopScrollView) objArr[6], (LinearLayout) objArr[9], (TextView) objArr[4], (TextView) objArr[10], (TextView) objArr[11]);
        this.mboundView0 = (RelativeLayout) objArr[0];
        this.mboundView0.setTag((Object) null);
        // Stores this binding on the root view so DataBindingUtil can return it from that view.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag under the lock before requestRebind, so a scheduled rebind finds the
            // binding dirty.
            this.mDirtyFlags = 1;
        }
        requestRebind();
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
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so binding only resets the flag and
            // hasPendingBindings turns false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Stores nothing and reports every variable id as accepted.
        return true;
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Nothing is observed, so no field change asks for a rebind.
        return false;
    }
}
