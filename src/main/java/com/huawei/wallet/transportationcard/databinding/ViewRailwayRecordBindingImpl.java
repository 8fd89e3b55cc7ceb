/*
 * Concrete binding for view_railway_record. Its constructor maps the inflated tree into an array
 * using the slots in viewIds and passes every entry, including the root, to the parent
 * constructor. Because the parent stores the root in recordRootLayout, this class keeps no
 * separate root field. With no variables or observed fields, rebinding only sets the dirty flag to
 * 1 and clears it to 0, always under the instance lock.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;

public class ViewRailwayRecordBindingImpl extends ViewRailwayRecordBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Six child ids take slots 1 to 6. The id acvlight is written with a lower-case l while the
     * field is acvLight; slot 4 is what links the two.
     */
    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * 1 marks a pending full rebind and 0 marks none.
     */
    public long mDirtyFlags;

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
        sparseIntArray.put(R.id.transaRecordTitleLayout, 1);
        viewIds.put(R.id.transaRecordTitleTv, 2);
        viewIds.put(R.id.moreTv, 3);
        viewIds.put(R.id.acvlight, 4);
        viewIds.put(R.id.transactionRecordLV, 5);
        viewIds.put(R.id.noDataTv, 6);
    }

    public ViewRailwayRecordBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Seven slots are requested: slot 0 for the root and slots 1 to 6 for the mapped children.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, includes, viewIds));
    }

    public ViewRailwayRecordBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The casts follow the static block. For example, transactionRecordLV maps to 5, so
        // objArr[5] becomes the NoSrollListView argument, and objArr[0], the root, becomes
        // recordRootLayout.
        super(dataBindingComponent, view, 0, (HwAdvancedCardView) objArr[4], (HwTextView) objArr[3], (TextView) objArr[6], (RelativeLayout) objArr[1], (HwTextView) objArr[2], (NoSrollListView) objArr[5], (RelativeLayout) objArr[0]);
        this.mDirtyFlags = -1;
        // recordRootLayout was assigned by the parent constructor just above, so this call clears
        // the root's plain tag before setRootTag records this binding on the root view.
        recordRootLayout.setTag(null);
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
        // Only resets the flag, because no views depend on binding expressions.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
