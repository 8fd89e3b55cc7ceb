/*
 * Concrete binding for ride_code_station_update, a layout with no variables or observed fields. A
 * static table gives each view that has an id a slot, and the view constructor has mapBindings
 * fill the array from it. The array constructor passes the slots to the parent in the parent's
 * parameter order, then sets the two fields that the parent constructor leaves out. There is no
 * separate root field, because the parent's noticeBg receives slot 0, the root. invalidateAll at
 * the end of the constructor schedules a pass that only clears the dirty flag.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public class RideCodeStationUpdateBindingImpl extends RideCodeStationUpdateBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root and the ids take slots 1 to 33, so mapBindings below asks for 34.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Nonzero means a binding pass is pending. Every access is guarded by synchronized(this).
     */
    public long mDirtyFlags;

    static {
        // Each slot number here must match the cast at the same index in the array constructor.
        // Renumbering an id without moving that cast hands the wrong view to the parent, or fails
        // the cast.
        sViewsWithIds.put(R.id.tv_scan_tip, 1);
        sViewsWithIds.put(R.id.trip_layout, 2);
        sViewsWithIds.put(R.id.notice_content, 3);
        sViewsWithIds.put(R.id.content_layout, 4);
        sViewsWithIds.put(R.id.success_layout, 5);
        sViewsWithIds.put(R.id.success_tv, 6);
        sViewsWithIds.put(R.id.payment_tip_tv, 7);
        sViewsWithIds.put(R.id.failed_layout, 8);
        sViewsWithIds.put(R.id.tv_failed_tip, 9);
        sViewsWithIds.put(R.id.tv_problem_tip, 10);
        sViewsWithIds.put(R.id.tv_problem, 11);
        sViewsWithIds.put(R.id.tv_detail_tip, 12);
        sViewsWithIds.put(R.id.tv_detail, 13);
        sViewsWithIds.put(R.id.tv_solution_tip, 14);
        sViewsWithIds.put(R.id.tv_solution, 15);
        sViewsWithIds.put(R.id.card_view, 16);
        sViewsWithIds.put(R.id.in_site_line_tv, 17);
        sViewsWithIds.put(R.id.in_site_name_tv, 18);
        sViewsWithIds.put(R.id.in_site_time_tv, 19);
        sViewsWithIds.put(R.id.out_site_line_tv, 20);
        sViewsWithIds.put(R.id.out_site_name_tv, 21);
        sViewsWithIds.put(R.id.out_site_time_tv, 22);
        sViewsWithIds.put(R.id.scan_less_layout, 23);
        sViewsWithIds.put(R.id.tv_less, 24);
        sViewsWithIds.put(R.id.tv_less_tip1, 25);
        sViewsWithIds.put(R.id.tv_less_tip2, 26);
        sViewsWithIds.put(R.id.timeout_layout, 27);
        sViewsWithIds.put(R.id.tv_timeout_tip, 28);
        sViewsWithIds.put(R.id.tv_timeout, 29);
        sViewsWithIds.put(R.id.tv_money_tip, 30);
        sViewsWithIds.put(R.id.btn_operate, 31);
        sViewsWithIds.put(R.id.layout_service_tip, 32);
        sViewsWithIds.put(R.id.tv_error_tip_extra, 33);
    }

    public RideCodeStationUpdateBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 34, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // With nothing to bind, a pass only marks the binding clean.
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i2, Object obj, int i3) {
        // No observable fields are watched, so a change never marks this binding dirty.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Returns true for every id and stores nothing, because the layout declares no variables.
        return true;
    }

    public RideCodeStationUpdateBindingImpl(DataBindingComponent component, View view, Object[] objArr) {
        // Slot order differs from parameter order. For example, slot 31 becomes btnOperate, slot 0
        // (the root) becomes noticeBg, and slot 1 becomes tvScanTip near the end of the list.
        // Slots 32 and 33 are not passed here.
        super(component, view, 0, (HwButton) objArr[31], (HwAdvancedCardView) objArr[16], (LinearLayout) objArr[4], (LinearLayout) objArr[8], (HwTextView) objArr[17], (HwTextView) objArr[18], (HwTextView) objArr[19], (LinearLayout) objArr[0], (AutoScrollTextView) objArr[3], (HwTextView) objArr[20], (HwTextView) objArr[21], (HwTextView) objArr[22], (HwTextView) objArr[7], (LinearLayout) objArr[23], (LinearLayout) objArr[5], (HwTextView) objArr[6], (LinearLayout) objArr[27], (LinearLayout) objArr[2], (HwTextView) objArr[13], (HwTextView) objArr[12], (HwTextView) objArr[9], (HwTextView) objArr[24], (HwTextView) objArr[25], (HwTextView) objArr[26], (HwTextView) objArr[30], (HwTextView) objArr[11], (HwTextView) objArr[10], (HwTextView) objArr[1], (HwTextView) objArr[15], (HwTextView) objArr[14], (HwTextView) objArr[29], (HwTextView) objArr[28]);
        // These assignments run after super returns, because the parent constructor has no
        // parameters for these two fields. Either slot is null if the inflated layout has no view
        // with that id.
        this.layoutServiceTip = (LinearLayout) objArr[32];
        this.tvErrorTipExtra = (HwTextView) objArr[33];
        // -1 marks every bit dirty until invalidateAll below sets the flags to 1.
        this.mDirtyFlags = -1;
        // Clears the layout tag on the root, which here is noticeBg, after mapBindings has used it
        // to locate the view.
        this.noticeBg.setTag((Object) null);
        // Stores this binding on the root view so later lookups on that view return it.
        setRootTag(view);
        invalidateAll();
    }
}
