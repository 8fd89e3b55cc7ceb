/*
 * Binds a sub-title header layout to an ItemBean and a MorePresent. The title view shows the
 * bean's title. A "more" text view shows the bean's more text, or a default string, and is visible
 * only when the bean's isMore is true. Setters record dirty bits and request a rebind;
 * executeBindings reads and clears those bits under the lock, then pushes values into the views.
 * Taps on the more view go through a generated listener with source id 1 to
 * _internalCallbackOnClick, which hands the current bean to the presenter if one is set.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.MorePresent;
import com.huawei.wallet.transportationcard.generated.callback.OnClickListener;

public class TrafficCoverSubTitleLayoutBindingImpl extends TrafficCoverSubTitleLayoutBinding implements
        OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView mMoreView;
    @Nullable
    private final View.OnClickListener mMoreClickListener;

    /**
     * Bit 1 marks a new item bean, bit 2 a new presenter, and bit 4 a full rebind requested by
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TrafficCoverSubTitleLayoutBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Three views are mapped: index 0 is the root RelativeLayout, index 1 the title, and index
        // 2 the more view.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private TrafficCoverSubTitleLayoutBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0
                , (RelativeLayout) objArr[0]
                , (TextView) objArr[1]
        );
        // Only this class keeps index 2; the superclass receives indexes 0 and 1.
        mMoreView = (TextView) objArr[2];
        mMoreView.setTag(null);
        subHeader.setTag(null);
        tvTitle.setTag(null);
        setRootTag(view);
        // listeners
        mMoreClickListener = new OnClickListener(this, 1);
        // Schedules the first binding pass, so the click listener and the texts get set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because it passes both the listener check (mask 4) and the
            // value check (mask 5) in executeBindings.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell that the variable does not belong to
        // this layout.
        if (BR.ItemBean == variableId) {
            setItemBean((ItemBean) variable);
        } else if (BR.morePresent == variableId) {
            setMorePresent((MorePresent) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemBean(@Nullable ItemBean ItemBean) {
        this.mItemBean = ItemBean;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.ItemBean);
        super.requestRebind();
    }

    @Override
    public void setMorePresent(@Nullable MorePresent morePresent) {
        this.mMorePresent = morePresent;
        synchronized (this) {
            // executeBindings never tests bit 2; the presenter field is read only when a click
            // arrives, so a new presenter takes effect without redrawing any view.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.morePresent);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This layout has no observable fields, so there is never a field change to react to.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a setter that runs during binding sets
        // fresh bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemBean ItemBean = mItemBean;
        MorePresent morePresent = mMorePresent;
        String textValue = null;
        boolean isMore = false;
        int moreVisibility = 0;
        String title = null;
        boolean textEmpty = false;

        // Mask 5 is the bean bit or the full-rebind bit.
        if ((dirtyFlags & 5L) != 0) {

            // A null bean leaves the title and the text null and isMore false, so the title is
            // cleared, the more view is GONE, and the text falls back to the default.
            if (ItemBean != null) {
                // read ItemBean.title
                title = ItemBean.getTitle();
                // read ItemBean.moreText
                textValue = ItemBean.getMoreText();
                // read ItemBean.more
                isMore = ItemBean.isMore();
            }
            if ((dirtyFlags & 5L) != 0) {
                if (isMore) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            // a missing text falls back to the default "more" label
            textEmpty = textValue == null;
            moreVisibility = isMore ? android.view.View.VISIBLE : android.view.View.GONE;

            if ((dirtyFlags & 5L) != 0) {
                if (textEmpty) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            // Only null triggers the default: a null moreText shows the traffic_cover_more string,
            // while an empty string is kept as empty.
            textValue = textEmpty ? mMoreView.getResources().getString(R.string.traffic_cover_more) : textValue;
        }
        // The click listener never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 4L) != 0) {
            this.mMoreView.setOnClickListener(mMoreClickListener);
        }
        if ((dirtyFlags & 5L) != 0) {
            TextViewBindingAdapter.setText(this.mMoreView, textValue);
            this.mMoreView.setVisibility(moreVisibility);
            TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // morePresent != null
        boolean morePresentJavaLangObjectNull = false;
        // morePresent
        MorePresent morePresent = mMorePresent;
        // ItemBean
        ItemBean ItemBean = mItemBean;

        // Without a presenter the click is ignored; the bean is passed even when it is null.
        morePresentJavaLangObjectNull = (morePresent) != (null);
        if (morePresentJavaLangObjectNull) {

            morePresent.onMoreClick(ItemBean);
        }
    }
}
