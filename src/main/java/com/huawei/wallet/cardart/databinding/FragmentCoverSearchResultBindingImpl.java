/*
 * Concrete binding for the fragment_cover_search_result layout. It collects its seven views once
 * and hands six of them to the parent's final fields. No expressions are bound, so the dirty flags
 * only carry the full-rebind bit and executeBindings just clears it.
 */
package com.huawei.wallet.cardart.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.cardart.R;

public class FragmentCoverSearchResultBindingImpl extends FragmentCoverSearchResultBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root view.
        sViewsWithIds.put(R.id.loadingLayout, 1);
        sViewsWithIds.put(R.id.noDataView, 2);
        sViewsWithIds.put(R.id.search_none_img, 3);
        sViewsWithIds.put(R.id.tabLinearView, 4);
        sViewsWithIds.put(R.id.mSubTabView, 5);
        sViewsWithIds.put(R.id.hwViewPager, 6);
    }
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public FragmentCoverSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public FragmentCoverSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable is watched, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (com.huawei.uikit.phone.hwviewpager.widget.HwViewPager) bindings[6]
            , (android.view.View) bindings[1]
            , (com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.huawei.uikit.phone.hwimageview.widget.HwImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // setTag(null) is called on the root only; the six other views are mapped by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use, and any nonzero value makes hasPendingBindings
                // return true.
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
        return false;
    }

    @Override
    public void executeBindings() {
        // There is nothing to push to the views, so clearing the flags is what ends the pending
        // state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // Pending rebind bits: 0x1 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
