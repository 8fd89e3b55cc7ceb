/*
 * Concrete binding for the elder delete-card dialog: a ScrollView root and seven id-tagged views
 * are gathered into one array and cast onto the parent's fields. A single dirty flag is the only
 * state. The layout has no variables or observed fields, so executeBindings resets the flag
 * without touching any view.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

public class TransportationDialogSpecialDeleteCardElderBindingImpl extends TransportationDialogSpecialDeleteCardElderBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set at construction, so pending bindings report true right away.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final ScrollView mboundView0;

    static {
        sViewsWithIds.put(R.id.dialog_special_del_card_title, 1);
        sViewsWithIds.put(R.id.dialog_special_del_card_sub_title, 2);
        sViewsWithIds.put(R.id.dialog_special_del_card_radio_group, 3);
        sViewsWithIds.put(R.id.dialog_special_del_card_scene1, 4);
        sViewsWithIds.put(R.id.dialog_special_del_card_scene2, 5);
        sViewsWithIds.put(R.id.dialog_special_del_card_scene3, 6);
        sViewsWithIds.put(R.id.dialog_special_del_card_scene4, 7);
    }

    public TransportationDialogSpecialDeleteCardElderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 covers the root at slot 0 and the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public TransportationDialogSpecialDeleteCardElderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices must match the slot table. For example, R.id.dialog_special_del_card_sub_title
        // maps to 2, so bindings[2] becomes subTitleText. A view of another type fails the cast
        // with ClassCastException. 0 means no observed local fields.
        super(bindingComponent, root, 0, (RadioGroup) bindings[3], (RadioButton) bindings[4], (RadioButton) bindings[5], (RadioButton) bindings[6], (RadioButton) bindings[7], (TextView) bindings[2], (TextView) bindings[1]);
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so the view can
        // be mapped back to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Guarded by the instance lock that every access to mDirtyFlags in this class takes.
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
        // With no declared variables, every id is reported as accepted and the value is dropped.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so this never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Resetting the flag is the entire rebind; hasPendingBindings returns false until
            // invalidateAll runs again.
            this.mDirtyFlags = 0;
        }
    }
}
