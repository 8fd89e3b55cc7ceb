/*
 * Concrete binding for the metro arrival setting layout that collects the layout's views into an
 * array by id and passes them, cast, to the abstract parent's constructor. The static viewsWithIds
 * table maps each view id to a slot. mapBindings fills a 16-slot array starting from the root
 * view, with slot 0 as the root, and the constructor reads fixed slots from it. There are no
 * binding variables or observed fields, so the dirty-flag cycle only tracks whether a rebind is
 * pending: invalidateAll sets the flag and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.view.TextWithDeleteView;

public class ActivityMetroArrivalSettingBindingImpl extends ActivityMetroArrivalSettingBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Keys are view ids and values are slot indexes in the bindings array; the indexes 1 to 15
     * must stay unique and below the array size passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Any nonzero value means a rebind is pending; the synchronized methods read and write it
     * under this object's lock.
     */
    public long dirtyFlags;

    static {
        viewsWithIds.put(R.id.my_trip_layout, 1);
        viewsWithIds.put(R.id.tv_start_tip, 2);
        viewsWithIds.put(R.id.iv_single_arrow, 3);
        viewsWithIds.put(R.id.tv_end_tip, 4);
        viewsWithIds.put(R.id.iv_start_station_icon, 5);
        viewsWithIds.put(R.id.tv_start_station, 6);
        viewsWithIds.put(R.id.divide_line, 7);
        viewsWithIds.put(R.id.tv_end_station, 8);
        viewsWithIds.put(R.id.tv_current_station_tip, 9);
        viewsWithIds.put(R.id.tv_final_station_tip, 10);
        viewsWithIds.put(R.id.history_station_layout, 11);
        viewsWithIds.put(R.id.tv_clear_history_station, 12);
        viewsWithIds.put(R.id.history_station_flexbox_layout, 13);
        viewsWithIds.put(R.id.btn_confirm_start, 14);
        viewsWithIds.put(R.id.tv_has_started_arrival_tip, 15);
    }

    public ActivityMetroArrivalSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one more than the highest slot index, 15, so the array holds the root at slot 0
        // plus fifteen id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, viewsWithIds));
    }

    public ActivityMetroArrivalSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the parent expects at that position. For example, slot 8
        // (tv_end_station) becomes endStationInput and slot 6 (tv_start_station) becomes
        // startStationInput. A localFieldCount of 0 registers no observed fields.
        super(bindingComponent, root, 0, (HwButton) bindings[14], (View) bindings[7], (FlexboxLayout) bindings[13], (LinearLayout) bindings[11], (HwImageView) bindings[3], (HwImageView) bindings[5], (RelativeLayout) bindings[0], (LinearLayout) bindings[1], (HwImageView) bindings[12], (TextView) bindings[9], (TextWithDeleteView) bindings[8], (HwTextView) bindings[4], (TextView) bindings[10], (HwTextView) bindings[15], (TextWithDeleteView) bindings[6], (HwTextView) bindings[2]);
        // -1 marks the binding dirty until invalidateAll below replaces it with 1.
        this.dirtyFlags = -1L;
        // Clears the root's tag, then setRootTag stores this binding on the root view so that a
        // later lookup from that view finds this instance.
        this.rootLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change never schedules a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, because the layout has no variables to bind.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate; clearing the flag is what makes
            // hasPendingBindings return false afterwards.
            this.dirtyFlags = 0;
        }
    }
}
