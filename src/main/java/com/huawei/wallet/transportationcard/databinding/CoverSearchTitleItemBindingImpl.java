/*
 * Fills a header row from a list of strings and wires a click on it to a presenter. The first
 * entry goes to tvTitleHistory, and the second goes to headerText only when the list has two or
 * more entries. subHeaderHistory is hidden for an empty list. Setters set bit 0x1 (titleClick) or
 * 0x2 (list), and invalidateAll sets 0x4. executeBindings snapshots and clears these bits, derives
 * the texts and visibility, and attaches the click listener only on full invalidation. A click on
 * headerText goes through mCallback1 to _internalCallbackOnClick, which reads the presenter at
 * click time.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.CoverSearchTitlePresent;

import java.util.List;

/**
 * Implementing Listener lets the OnClickListener held in mCallback1 call back into this object,
 * passing its source id.
 */
public class CoverSearchTitleItemBindingImpl extends CoverSearchTitleItemBinding implements com.huawei.wallet.transportationcard.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView headerText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public CoverSearchTitleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root LinearLayout, 1 the RelativeLayout, 2 tvTitleHistory and 3
        // headerText, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CoverSearchTitleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass keeps slots 1 and 2 in its public fields; zero local fields means nothing
        // is observed.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (TextView) bindings[3];
        this.headerText.setTag(null);
        this.subHeaderHistory.setTag(null);
        this.tvTitleHistory.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.huawei.wallet.transportationcard.generated.callback.OnClickListener(this, 1);
        // Sets 0x4, which is the only bit that attaches the click listener, so the first pass must
        // run before clicks are handled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only titleClick and list are known ids; any other id returns false.
        if (BR.titleClick == variableId) {
            setTitleClick((CoverSearchTitlePresent) variable);
        }
        else if (BR.list == variableId) {
            setList((List<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleClick(@Nullable CoverSearchTitlePresent TitleClick) {
        this.mTitleClick = TitleClick;
        synchronized(this) {
            // A titleClick-only change (0x1) falls outside every mask in executeBindings, so the
            // pass writes nothing; clicks pick up the new presenter because the callback reads the
            // field directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.titleClick);
        super.requestRebind();
    }
    @Override
    public void setList(@Nullable List<String> List) {
        this.mList = List;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.list);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.CoverSearchTitlePresent TitleClick = mTitleClick;
        java.util.List<java.lang.String> List = mList;
        java.lang.String secondTitle = null;
        boolean listSizeGreaterThanEqualInt2 = false;
        int listIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String firstTitle = null;

        // Mask 0x6 covers a list change or full invalidation.
        if ((dirtyFlags & 0x6L) != 0) {
                boolean listIsEmpty = false;
                int listSize = 0;

                // For a null list, listIsEmpty stays false and listSize stays 0, so the subheader
                // is VISIBLE with a null title and headerText gets null.
                // ViewDataBinding.getFromList returns null for an index past the end, so an empty
                // list also yields a null firstTitle.
                if (List != null) {
                    // read list[0]
                    firstTitle = getFromList(List, 0);
                    // read list.isEmpty()
                    listIsEmpty = List.isEmpty();
                    // read list.size()
                    listSize = List.size();
                }
            // Bits 0x8 and 0x10 are added only to the local copy; they record which branch was
            // taken during this pass and are never stored.
            if ((dirtyFlags & 0x6L) != 0) {
                if (listIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read list.isEmpty() ? View.GONE : View.VISIBLE
                listIsEmptyViewGONEViewVISIBLE = ((listIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read list.size() >= 2
                listSizeGreaterThanEqualInt2 = (listSize) >= (2);
            // Bit 0x40 permits the read of list[1] below; bit 0x20 marks that it is skipped.
            if ((dirtyFlags & 0x6L) != 0) {
                if (listSizeGreaterThanEqualInt2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // the second entry is only read when the list holds at least two
        java.lang.String listGetInt1 = null;
        // For ["A","B","C"], the size is 3, so 0x40 is set, firstTitle is "A" and secondTitle is
        // "B". For ["A"], 0x20 is set and secondTitle stays null.
        if ((dirtyFlags & 0x40L) != 0) {

                if (List != null) {
                    // read list[1]
                    listGetInt1 = getFromList(List, 1);
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

                // read list.size() >= 2 ? list[1] : null
                secondTitle = ((listSizeGreaterThanEqualInt2) ? (listGetInt1) : (null));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // All three views are written together, so the header text, the visibility and the
            // first title always come from the same list snapshot.
            TextViewBindingAdapter.setText(this.headerText, secondTitle);
            this.subHeaderHistory.setVisibility(listIsEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvTitleHistory, firstTitle);
        }
        // mCallback1 never changes after construction, so it is attached only on full
        // invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.headerText.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // titleClick != null
        boolean titleClickJavaLangObjectNull = false;
        // titleClick
        com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.CoverSearchTitlePresent TitleClick = mTitleClick;


        // The presenter is read at click time; when it is null the click does nothing, and
        // sourceId is not consulted.
        titleClickJavaLangObjectNull = (TitleClick) != (null);
        if (titleClickJavaLangObjectNull) {

            TitleClick.onTitleClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleClick
        flag 1 (0x2L): list
        flag 2 (0x4L): null
        flag 3 (0x8L): list.isEmpty() ? View.GONE : View.VISIBLE
        flag 4 (0x10L): list.isEmpty() ? View.GONE : View.VISIBLE
        flag 5 (0x20L): list.size() >= 2 ? list[1] : null
        flag 6 (0x40L): list.size() >= 2 ? list[1] : null
    flag mapping end*/
}
