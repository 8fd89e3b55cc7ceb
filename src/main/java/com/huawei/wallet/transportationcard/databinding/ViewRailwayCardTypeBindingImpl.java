/*
 * Concrete binding for view_railway_card_type. Its constructor maps the inflated tree once into an
 * array indexed by the slots in viewIds and passes those views to the parent constructor, keeping
 * the root LinearLayout from slot 0 in its own field. No variables or observed fields exist, so
 * the rebind cycle only flips the dirty flag between 1 and 0, always under the instance lock.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.customview.commonview.TwoColumnLinearLayout;
import com.huawei.wallet.transportationcard.R;

public class ViewRailwayCardTypeBindingImpl extends ViewRailwayCardTypeBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Five child ids take slots 1 to 5. mapBindings is asked for 6 slots because slot 0 is the
     * root.
     */
    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * 1 means a full rebind is pending and 0 means none.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        return true;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.open_card_type_des, 1);
        viewIds.put(R.id.iv_card_type_help, 2);
        viewIds.put(R.id.open_card_type_wrapper, 3);
        viewIds.put(R.id.btn_silver_card, 4);
        viewIds.put(R.id.btn_gold_card, 5);
    }

    public ViewRailwayCardTypeBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, includes, viewIds));
    }

    public ViewRailwayCardTypeBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The casts follow the static block: btn_gold_card maps to 5, so objArr[5] becomes
        // btnGoldCard, and btn_silver_card maps to 4, so objArr[4] becomes btnSilverCard.
        super(dataBindingComponent, view, 0, (Button) objArr[5], (Button) objArr[4], (ImageView) objArr[2], (TextView) objArr[1], (TwoColumnLinearLayout) objArr[3]);
        // All bits start set, and invalidateAll immediately sets the flag to 1 and requests a
        // rebind.
        this.mDirtyFlags = -1;
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        // Clears the root's plain tag after mapping, before setRootTag records this binding on the
        // root view.
        linearLayout.setTag(null);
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
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flag. No views are updated, and hasPendingBindings then returns false.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
