/*
 * Concrete binding for ride_code_show_result. A static table maps each view id to a slot,
 * mapBindings fills a twelve-slot array from the inflated tree, and the private constructor hands
 * those slots to the parent as typed fields. The layout has no variables or observable fields, so
 * the dirty-flag cycle carries no view updates. invalidateAll sets the flag and executeBindings
 * clears it, which only decides what hasPendingBindings reports.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.transportationcard.R;

public class RideCodeShowResultBindingImpl extends RideCodeShowResultBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @NonNull
    private final RelativeLayout rootLayout;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, with all bits set, so a pass counts as pending from construction;
     * invalidateAll in the constructor then sets it to 1.
     */
    private long mDirtyFlags = -1;

    @Override
    public boolean onFieldChange(int fieldIndex, Object obj, int fieldId) {
        return false;
    }

    static {
        // Slot 0 is kept for the root RelativeLayout, so the eleven ids take slots 1 to 11; the
        // array size 12 in the public constructor is these eleven plus the root.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.layout_success, 1);
        sViewsWithIds.put(R.id.img_double_success, 2);
        sViewsWithIds.put(R.id.img_success, 3);
        sViewsWithIds.put(R.id.btn_open_success, 4);
        sViewsWithIds.put(R.id.layout_failed, 5);
        sViewsWithIds.put(R.id.tv_failed_reason, 6);
        sViewsWithIds.put(R.id.tv_failed_detail, 7);
        sViewsWithIds.put(R.id.tv_failed_suggestion, 8);
        sViewsWithIds.put(R.id.layout_failed_btn, 9);
        sViewsWithIds.put(R.id.btn_done_failed, 10);
        sViewsWithIds.put(R.id.btn_reopen_failed, 11);
    }

    public RideCodeShowResultBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Example: R.id.btn_done_failed maps to 10, so mapBindings stores that Button in
        // boundViews[10], which the private constructor passes on as btnDoneFailed.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 12, includedLayouts, sViewsWithIds));
    }

    private RideCodeShowResultBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] boundViews) {
        // Slots are passed in the parent's parameter order, not in slot order; for instance,
        // tvFailedDetail takes slot 7 and tvFailedReason takes slot 6.
        super(dataBindingComponent, view, 0, (Button) boundViews[10], (HwButton) boundViews[4], (Button) boundViews[11], (LottieAnimationView) boundViews[2], (ImageView) boundViews[3], (LinearLayout) boundViews[5], (LinearLayout) boundViews[9], (LinearLayout) boundViews[1], (TextView) boundViews[7], (TextView) boundViews[6], (TextView) boundViews[8]);
        this.rootLayout = (RelativeLayout) boundViews[0];
        // Clears the tag that identified the root during mapping. setRootTag then attaches this
        // binding to the root view so the binding can be found from that view later.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Runs last so that every field is set before requestRebind schedules a pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        return true;
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Only resets the flag under the lock, because there are no expressions to apply to views.
     */
    public void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
