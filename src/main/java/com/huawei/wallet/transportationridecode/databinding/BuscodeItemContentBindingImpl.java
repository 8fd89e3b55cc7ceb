/*
 * Writes the area name of the bound item into the row's text view, driven by two dirty bits: 1
 * when the item is set and 2 when everything is invalidated. The setter and invalidateAll raise
 * bits under the object lock and request a rebind. executeBindings takes and clears the bits, then
 * sets the text when either was raised. The container and text view are found through binding
 * tags, and the other four views through the id table.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.BR;
import com.huawei.wallet.transportationridecode.R;

public class BuscodeItemContentBindingImpl extends BuscodeItemContentBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 5 come from ids: top divider, inner layout, arrow and bottom divider. Slot 0 is
     * the container and slot 1 the text.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 sets every bit, so hasPendingBindings returns true until the first executeBindings.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.content_top_div, 2);
        sViewsWithIds.put(R.id.layout, 3);
        sViewsWithIds.put(R.id.img_arrow, 4);
        sViewsWithIds.put(R.id.content_bottom_div, 5);
    }

    public BuscodeItemContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5, match the highest index the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public BuscodeItemContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[5], (LinearLayout) bindings[0], (View) bindings[2], (ImageView) bindings[4], (LinearLayout) bindings[3], (HwTextView) bindings[1]);
        this.rootLayout.setTag(null);
        this.contentText.setTag(null);
        setRootTag(root);
        // Sets bit 2 and requests a rebind, so the text is written once even with no item.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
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
        if (BR.rideCodeInfoItem != variableId) {
            return false;
        }
        setRideCodeInfoItem((RideCodeInfoItem) variable);
        return true;
    }

    @Override
    public void setRideCodeInfoItem(@Nullable RideCodeInfoItem RideCodeInfoItem) {
        this.rideCodeInfoItem = RideCodeInfoItem;
        synchronized (this) {
            // For example, a pending 2 becomes 3. The next pass still runs once and reads the
            // latest item.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.rideCodeInfoItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String contentString;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing inside the lock means a set that happens during this pass raises a fresh
            // bit for another pass.
            this.mDirtyFlags = 0;
        }
        RideCodeInfoItem rideCodeInfoItem = this.rideCodeInfoItem;
        // No relevant bit, or a null item, gives a null string. The text is still written whenever
        // a bit is set, so a null item leaves contentText with null text.
        if ((dirtyFlags & 3) == 0 || rideCodeInfoItem == null) {
            contentString = null;
        } else {
            // The item must be a SimpleAreaInfo; any other RideCodeInfoItem makes this cast throw
            // ClassCastException during the rebind.
            contentString = ((SimpleAreaInfo) rideCodeInfoItem).getAreaName();
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.contentText, contentString);
        }
    }
}
