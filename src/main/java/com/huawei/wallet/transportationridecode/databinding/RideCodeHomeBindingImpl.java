/*
 * Holds the view references for the ride code home layout, which binds no variables and observes
 * no fields. The two-argument constructor has mapBindings walk the inflated tree and fill a
 * 28-slot array: the root goes in slot 0 and each id in sViewsWithIds goes in its slot. The array
 * constructor then casts those slots into the parent's view fields. mDirtyFlags is the only state:
 * invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it, each under
 * the instance lock.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationridecode.R;

public class RideCodeHomeBindingImpl extends RideCodeHomeBinding {

    /**
     * Null because the layout has no included layouts whose bindings need mapping, so mapBindings
     * only looks up the ids below.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * fill slots 1 to 27.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // 默认状态
    public long mDirtyFlags = -1L;

    static {
        // Each slot chosen here is the index the array constructor reads back, so acvlight at slot
        // 19 becomes the first card view argument; moving a slot here needs the matching cast
        // moved there.
        sViewsWithIds.put(R.id.ride_code_scroll_view, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.notice_Layout, 3);
        sViewsWithIds.put(R.id.notice_content, 4);
        sViewsWithIds.put(R.id.content_parent, 5);
        sViewsWithIds.put(R.id.ride_code_tab, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.ride_code_failed_view, 8);
        sViewsWithIds.put(R.id.location_layout, 9);
        sViewsWithIds.put(R.id.guid_city, 10);
        sViewsWithIds.put(R.id.welfare_layout, 11);
        sViewsWithIds.put(R.id.welfare_banner, 12);
        sViewsWithIds.put(R.id.function_recycler, 13);
        sViewsWithIds.put(R.id.rideCodeBanner, 14);
        sViewsWithIds.put(R.id.record_layout, 15);
        sViewsWithIds.put(R.id.record_title_layout, 16);
        sViewsWithIds.put(R.id.transaRecordTitleTv, 17);
        sViewsWithIds.put(R.id.moreTv, 18);
        sViewsWithIds.put(R.id.acvlight, 19);
        sViewsWithIds.put(R.id.record_list_view, 20);
        sViewsWithIds.put(R.id.tv_no_record, 21);
        sViewsWithIds.put(R.id.cardView, 22);
        sViewsWithIds.put(R.id.help_layout, 23);
        sViewsWithIds.put(R.id.help_title, 24);
        sViewsWithIds.put(R.id.agreement_line, 25);
        sViewsWithIds.put(R.id.agreement_layout, 26);
        sViewsWithIds.put(R.id.agreement_title, 27);
    }

    /**
     * 28 is the 27 mapped ids plus the root at slot 0, so adding an id to the static block needs
     * this raised by one.
     */
    public RideCodeHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings
                        (bindingComponent,
                                root, 28, INCLUDES, sViewsWithIds));
    }

    public RideCodeHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // handle; slot 0, the root, is passed as the FrameLayout container.
        super(bindingComponent, root,

                0

                , (com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView) bindings[19],
                (android.widget.RelativeLayout) bindings[26], (android.view.View) bindings[25], (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[27],
                (com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView) bindings[22], (android.widget.LinearLayout) bindings[2],
                (android.widget.FrameLayout) bindings[0],
                (com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView) bindings[5],
                (com.huawei.wallet.customview.widget.ScrollToTopRecyclerView) bindings[13],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[10], (android.widget.RelativeLayout) bindings[23],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[24], (android.widget.LinearLayout) bindings[9],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[18],
                (com.huawei.nfc.carrera.ui.bus.widget.AutoScrollTextView) bindings[4],
                (android.widget.LinearLayout) bindings[3], (android.widget.RelativeLayout) bindings[15],
                (com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView) bindings[20], (android.widget.LinearLayout) bindings[16],
                (com.huawei.wallet.customview.servicecard.cardbanner.CardBanner) bindings[14],
                (com.huawei.wallet.transportationridecode.view.widget.RideCodeFailedView) bindings[8],
                (com.huawei.wallet.customview.widget.ScrollToTopScrollView) bindings[1], (com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget) bindings[6],
                (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[17], (android.widget.TextView) bindings[21], (com.huawei.uikit.phone.hwviewpager.widget.HwViewPager) bindings[7],
                (androidx.recyclerview.widget.RecyclerView) bindings[12], (android.widget.RelativeLayout) bindings[11]);

        // frameContainer is the root view, so this clears the root's plain tag before setRootTag
        // records this binding on it.
        this.frameContainer.setTag(null);
        // Stores the binding on the root so it can later be looked up from the view.
        setRootTag(root);

        // Sets the dirty flag and requests a rebind, so a first pass is scheduled even though
        // nothing is bound.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, whether it is the initial -1 or the 1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Only clears the flag; with no variables there are no view values to write.
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, because this layout has no variables to
        // assign.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the single flag this binding uses; setting it under the lock keeps it
            // consistent with hasPendingBindings and executeBindings.
            mDirtyFlags = 1;
        }
        // The flag is set first so that the rebind pass requested here finds work pending.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed (count 0 in the constructor), so this returns false and no change
        // triggers a rebind.
        return false;
    }
}
