/*
 * Links the ride code result layout's views to RideCodeShowResultBinding and keeps its own
 * reference to the RelativeLayout root, because the parent declares no root field. mapBindings
 * fills a 15-slot array from sViewsWithIds, with the root in slot 0. The array constructor passes
 * slots 1 to 14 to the parent and then stores slot 0 here. As in the sibling bindings, mDirtyFlags
 * is set by invalidateAll and cleared by executeBindings, and no variables or fields are bound.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationridecode.R;

public class RideCodeShowResultBindingImpl extends RideCodeShowResultBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Views
    @NonNull
    public final RelativeLayout rootLayout;

    // 默认状态
    public long mDirtyFlags = -1L;

    static {
        // Each slot is the index the array constructor casts; for example tv_failed_tip at slot 2
        // becomes the plain TextView tvFailedTip.
        sViewsWithIds.put(R.id.layout_failed, 1);
        sViewsWithIds.put(R.id.tv_failed_tip, 2);
        sViewsWithIds.put(R.id.tv_failed_reasonN, 3);
        sViewsWithIds.put(R.id.tv_failed_reason, 4);
        sViewsWithIds.put(R.id.tv_failed_detailN, 5);
        sViewsWithIds.put(R.id.tv_failed_detail, 6);
        sViewsWithIds.put(R.id.tv_failed_suggestionN, 7);
        sViewsWithIds.put(R.id.tv_failed_suggestion, 8);
        sViewsWithIds.put(R.id.tv_failed_suggestionNewN, 9);
        sViewsWithIds.put(R.id.tv_failed_suggestionNew, 10);
        sViewsWithIds.put(R.id.tv_failed_tipsN, 11);
        sViewsWithIds.put(R.id.tv_failed_tips, 12);
        sViewsWithIds.put(R.id.layout_failed_btn, 13);
        sViewsWithIds.put(R.id.btn_done_failed, 14);
    }

    /**
     * 15 is the fourteen ids plus the root in slot 0.
     */
    public RideCodeShowResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings
                        (bindingComponent,
                                root, 15, INCLUDES, sViewsWithIds));
    }

    public RideCodeShowResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields. The root is not passed up because the parent has no
        // parameter for it.
        super(bindingComponent, root,

                0

                , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[14],
                (android.widget.LinearLayout) bindings[1], (android.widget.LinearLayout) bindings[13],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[6],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[5],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[4],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[3], (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[8],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[7],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[10], (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[9],
                (android.widget.TextView) bindings[2], (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[12],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[11]);

        // rootLayout is final and declared in this class, so it can only be assigned here, after
        // the super call.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Sets the dirty flag and requests the first rebind.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Both the initial -1 and the 1 set by invalidateAll count as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag, since no view values depend on variables.
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, because the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Runs after the flag is set, so the scheduled pass finds pending work.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this returns false.
        return false;
    }
}
