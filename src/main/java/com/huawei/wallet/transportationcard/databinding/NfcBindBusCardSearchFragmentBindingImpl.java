/*
 * Concrete binding for the search fragment layout, which binds no data variables: it locates the
 * root and eight views by id and hands them to the parent constructor. A binding pass only clears
 * the dirty flag, so invalidation and rebinding do no view work beyond the base-class scheduling.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.transportationcard.R;

public class NfcBindBusCardSearchFragmentBindingImpl extends NfcBindBusCardSearchFragmentBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array filled by mapBindings; slot 0 is the root, so ids
     * take slots 1 to 8, matching the nine-slot array the constructor requests and the indices it
     * casts.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Set to -1 during construction, narrowed to 1 by invalidateAll and cleared to 0 by each
     * binding pass.
     */
    public long mDirtyFlags;
    @NonNull
    public final RelativeLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.bind_bus_cardlist_loading_layout, 1);
        sViewsWithIds.put(R.id.tv_hot_city_title, 2);
        sViewsWithIds.put(R.id.gv_hot_city_view, 3);
        sViewsWithIds.put(R.id.card_switch_list_group, 4);
        sViewsWithIds.put(R.id.bind_bus_card_switch_list, 5);
        sViewsWithIds.put(R.id.bind_bus_search_cardlist_empty_layout, 6);
        sViewsWithIds.put(R.id.onekey_recovery_img, 7);
        sViewsWithIds.put(R.id.bind_bus_card_no_search_tip, 8);
    }

    /**
     * Nothing to bind, so the pass only marks the binding clean under the same lock invalidateAll
     * uses.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    public NfcBindBusCardSearchFragmentBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Indices must agree with sViewsWithIds; for example slot 8 is the no-search tip and slot 2
     * the hot-city title. The root's tag is cleared, the binding is stored as the root tag, and
     * invalidateAll schedules the first pass.
     */
    public NfcBindBusCardSearchFragmentBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (TextView) bindings[8], (HwRecyclerView) bindings[5], (View) bindings[1], (LinearLayout) bindings[6], (FrameLayout) bindings[4], (FlexboxLayout) bindings[3], (AppCompatImageView) bindings[7], (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        }
        return false;
    }

    /**
     * Reports any variable id as handled while storing nothing, since executeBindings reads no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * The local field count passed up is 0, so no slot is ever observed and no change asks for a
     * rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
