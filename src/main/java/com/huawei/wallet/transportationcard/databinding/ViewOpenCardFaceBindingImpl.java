/*
 * Concrete binding for view_open_card_face. At construction it walks the inflated tree once and
 * puts each view whose id appears in viewIds into an array slot. It then passes those slots to the
 * parent constructor in the parent's argument order. The layout has no variables or observed
 * fields, so a rebind only sets and clears a dirty flag, and executeBindings touches no views. The
 * flag is read and written under the instance lock so that invalidateAll, hasPendingBindings and
 * executeBindings see a consistent value across threads.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;

public class ViewOpenCardFaceBindingImpl extends ViewOpenCardFaceBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each child id to its slot in the array returned by mapBindings. Slot 0 is the root card
     * view and has no entry here. The count 6 passed to mapBindings is one more than the highest
     * slot, 5.
     */
    @Nullable
    public static final SparseIntArray viewIds;
    /**
     * 1 means a full rebind is pending and 0 means none. No other bits are used because there are
     * no variables.
     */
    public long mDirtyFlags;
    @NonNull
    public final HwAdvancedCardView mboundView0;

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
        sparseIntArray.put(R.id.card_face_image, 1);
        viewIds.put(R.id.card_intro_layout, 2);
        viewIds.put(R.id.tv_card_name, 3);
        viewIds.put(R.id.tv_card_detail, 4);
        viewIds.put(R.id.ic_arrow_right, 5);
    }

    public ViewOpenCardFaceBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, includes, viewIds));
    }

    public ViewOpenCardFaceBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The casts follow the slots set in the static block. For example, tv_card_name maps to 3,
        // so objArr[3] becomes the last argument, tvCardName, while objArr[4] becomes
        // tvCardDetail.
        super(dataBindingComponent, view, 0, (RoundCornersImageView) objArr[1], (LinearLayout) objArr[2], (ImageView) objArr[5], (TextView) objArr[4], (TextView) objArr[3]);
        // Starts with every bit set. invalidateAll then replaces this with 1 and schedules a
        // rebind, so hasPendingBindings stays true until the first executeBindings.
        this.mDirtyFlags = -1;
        HwAdvancedCardView hwAdvancedCardView = (HwAdvancedCardView) objArr[0];
        this.mboundView0 = hwAdvancedCardView;
        // Clears the root's plain tag now that mapping is done, before setRootTag records this
        // binding on the root view.
        hwAdvancedCardView.setTag(null);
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
        // No observable field is bound here, so a reported change never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only resets the flag, because no binding expressions exist. Afterwards
        // hasPendingBindings returns false until invalidateAll is called again.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
