/*
 * Implements the select-privilege binding for a layout that binds no variables. A static table
 * maps four view ids to slots in an array that mapBindings fills, slot 0 being the root
 * LinearLayout, and the constructor hands those views to the parent's fields. The dirty flags only
 * track whether a rebind is pending: invalidateAll sets one bit and asks for a rebind, and
 * executeBindings clears the flags again.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.postpaidcard.view.CustomTabLayout;

public class ViewSelectPrivilegeBindingImpl extends ViewSelectPrivilegeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each slot number is the array index the constructor reads back, for example tab_layout
        // goes to bindings[4].
        sViewsWithIds.put(R.id.tv_select_privilege_title, 1);
        sViewsWithIds.put(R.id.bus_card_view_ha, 2);
        sViewsWithIds.put(R.id.h5_view_pager, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
    }
    @NonNull
    public final LinearLayout mboundView0;

    public ViewSelectPrivilegeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for an array of 5 slots: the root plus the four ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ViewSelectPrivilegeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (HwAdvancedCardView) bindings[2]
            , (ViewPager) bindings[3]
            , (CustomTabLayout) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag on the root so it is not read again as binding data, and
        // setRootTag then ties the root view to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit is enough because no variables are bound; synchronized guards
                // the flags against concurrent reads in hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever causes a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound to the views, so running the bindings only marks them as clean.
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding reports pending work until it has run at least once.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
