/*
 * Fills the subtitle row from an ItemBean and forwards taps on the more area to a MorePresent.
 * setItemBean and setMorePresent store the value, set dirty bit 1 or 2 and schedule a rebind;
 * invalidateAll sets bit 4. executeBindings consumes the bits under the lock. It refreshes the two
 * texts and the more area's visibility when a new bean or a full refresh is pending, and it
 * attaches the click listener only on a full refresh. Neither variable is registered as an
 * observable, so changes made inside an ItemBean show only after setItemBean is called again or
 * the binding is invalidated.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.generated.callback.OnClickListener;
import com.huawei.wallet.cardart.viewmodel.present.MorePresent;

/**
 * 交通卡凌卡子标题布局相关属性生成类
 */
public class TrafficCoverSubTitleLayoutBindingImpl extends TrafficCoverSubTitleLayoutBinding implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Holds views that have ids but no binding expressions, keyed by id with their slot in the
     * bindings array; the static block fills it before any instance is built.
     */
    @Nullable
    public static final SparseIntArray includedViews = new SparseIntArray();
    @Nullable
    public final View.OnClickListener clickListener;
    public long dirtyFlags = -1;

    static {
        includedViews.put(R.id.hwsubheader_guide_horizontal, 4);
        includedViews.put(R.id.hwsubheader_view_guide, 5);
        includedViews.put(R.id.hwsubheader_space, 6);
        includedViews.put(R.id.hwsubheader_more_container, 7);
        includedViews.put(R.id.hwsubheader_more_arrow, 8);
        includedViews.put(R.id.hwsubheader_space_before, 9);
    }

    public TrafficCoverSubTitleLayoutBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Ten views in total: slots 0 to 3 are the root, subtitle text, more area and type text,
        // and slots 4 to 9 come from the id table above.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 10, includedLayouts, includedViews));
    }

    public TrafficCoverSubTitleLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (Guideline) bindings[4], (ImageView) bindings[8], (ConstraintLayout) bindings[7], (HwTextView) bindings[3], (FrameLayout) bindings[2], (Space) bindings[6], (Space) bindings[9], (HwTextView) bindings[1], (View) bindings[5], (ConstraintLayout) bindings[0]);
        this.typeText.setTag(null);
        this.moreFrame.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(view);
        // The generated listener calls back into _internalCallbackOnClick with source id 1; it is
        // created before invalidateAll so that the first rebind can attach it.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override // com.huawei.wallet.cardart.databinding.TrafficCoverSubTitleLayoutBinding
    public void setItemBean(@Nullable ItemBean itemBean) {
        // There is no updateRegistration call here, so property notifications from the bean are
        // not observed.
        this.itemBean = itemBean;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.itemBean);
        super.requestRebind();
    }

    @Override // com.huawei.wallet.cardart.databinding.TrafficCoverSubTitleLayoutBinding
    public void setMorePresent(@Nullable MorePresent morePresent) {
        this.morePresent = morePresent;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.morePresent);
        super.requestRebind();
    }

    @Override // com.huawei.wallet.cardart.generated.callback.OnClickListener.Listener
    public final void _internalCallbackOnClick(int sourceId, View view) {
        MorePresent morePresent = this.morePresent;
        ItemBean itemBean = this.itemBean;
        if (morePresent != null) {
            morePresent.onMoreItemClick(itemBean);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        int visibility;
        String subtitle;
        String type;
        boolean enabled;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemBean itemBean = this.itemBean;
        // 5 combines bit 1 (new bean) and bit 4 (full refresh); a changed presenter alone, bit 2,
        // updates no view.
        if ((5 & flags) != 0) {
            if (itemBean != null) {
                subtitle = itemBean.getSubtitle();
                type = itemBean.getType();
                enabled = itemBean.isEnabled();
            } else {
                subtitle = null;
                type = null;
                enabled = false;
            }
            if ((5 & flags) != 0) {
                flags |= enabled ? 16 : 8;
            }
            // An enabled bean shows the more area (View.VISIBLE, 0); a disabled or missing bean
            // hides it (View.GONE, 8), which also removes it from the layout.
            if (enabled) {
                visibility = 0;
            } else {
                visibility = 8;
            }
        } else {
            visibility = 0;
            subtitle = null;
            type = null;
        }
        if ((5 & flags) != 0) {
            TextViewBindingAdapter.setText(this.typeText, type);
            this.moreFrame.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        // Only a full refresh attaches the listener; the listener object itself never changes, so
        // the attachment made in the constructor's first pass is enough.
        if ((flags & 4) != 0) {
            this.moreFrame.setOnClickListener(this.clickListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 4 satisfies both masks in executeBindings, so the first pass sets the texts, the
            // visibility and the click listener.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.itemBean == variableId) {
            setItemBean((ItemBean) variable);
        } else if (BR.morePresent != variableId) {
            return false;
        } else {
            setMorePresent((MorePresent) variable);
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are observed, so there are no field changes to handle.
        return false;
    }
}
