/*
 * Concrete binding for the special delete card dialog: it collects the root LinearLayout and seven
 * id-tagged views into one array and casts each onto a parent field. One dirty flag is the only
 * state. With no layout variables or observed fields, a rebind just resets that flag and writes
 * nothing to the views.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

public class TransportationDialogSpecialDeleteCardBindingImpl extends TransportationDialogSpecialDeleteCardBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits set at creation, so the binding reports pending bindings from the start.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.dialog_special_del_card_title, 1);
        sViewsWithIds.put(R.id.dialog_special_del_card_sub_title, 2);
        sViewsWithIds.put(R.id.dialog_special_del_card_radio_group, 3);
        sViewsWithIds.put(R.id.dialog_special_del_card_scene1, 4);
        sViewsWithIds.put(R.id.dialog_special_del_card_scene2, 5);
        sViewsWithIds.put(R.id.dialog_special_del_card_scene3, 6);
        sViewsWithIds.put(R.id.dialog_special_del_card_scene4, 7);
    }

    public TransportationDialogSpecialDeleteCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots hold the root at 0 plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public TransportationDialogSpecialDeleteCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index follows the slot table. For example, R.id.dialog_special_del_card_scene3 maps
        // to 6, so bindings[6] becomes scene3Button. A wrong view type in a slot throws
        // ClassCastException. 0 is the observed-field count.
        super(bindingComponent, root, 0, (RadioGroup) bindings[3], (RadioButton) bindings[4], (RadioButton) bindings[5], (RadioButton) bindings[6], (RadioButton) bindings[7], (TextView) bindings[2], (TextView) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag stores this binding there, so a later lookup
        // on the root returns this instance.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Held under the instance lock shared with hasPendingBindings and executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id counts as handled and the value is ignored.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can request a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, since there is nothing to write to the views.
            // Pending stays false until the next invalidateAll.
            this.mDirtyFlags = 0;
        }
    }
}
