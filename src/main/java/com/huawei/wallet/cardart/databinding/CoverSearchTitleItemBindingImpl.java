/*
 * Concrete binding for the title row. It maps nine views, shows tags[0] in the subtitle and
 * tags[1] in the title, hides the root when the list is empty, and forwards title clicks to the
 * presenter. The setters and invalidateAll set bits 0x1 (tags), 0x2 (presenter) and 0x4
 * (invalidate all). executeBindings adds bits 0x8 to 0x40 to its local copy to record which branch
 * of the empty and size checks applied. Text and visibility update only when bit 0x1 or 0x4 is
 * set, and the click listener is attached only on an invalidate pass, so a presenter change alone
 * leaves the views as they are.
 */
package com.huawei.wallet.cardart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.generated.callback.OnClickListener;
import com.huawei.wallet.cardart.viewmodel.present.CoverSearchTitlePresent;

import java.util.List;

public class CoverSearchTitleItemBindingImpl extends CoverSearchTitleItemBinding implements OnClickListener.Listener {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
      sViewsWithIds.put(R.id.hwsubheader_guide_horizontal, 3);
      sViewsWithIds.put(R.id.hwsubheader_view_guide, 4);
      sViewsWithIds.put(R.id.hwsubheader_space, 5);
      sViewsWithIds.put(R.id.hwsubheader_right_container, 6);
      sViewsWithIds.put(R.id.hwsubheader_more_container, 7);
      sViewsWithIds.put(R.id.hwsubheader_space_before, 8);
  }

  @Nullable
  public final View.OnClickListener mCallback3;

  public CoverSearchTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
      // Nine slots: 0 root, 1 subtitle, 2 title, 3 to 8 from the ID map.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  public CoverSearchTitleItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
      super(bindingComponent, root, 0
      , (Guideline) bindings[3]
      , (ConstraintLayout) bindings[7]
      , (HwTextView) bindings[2]
      , (FrameLayout) bindings[6]
      , (Space) bindings[5]
      , (Space) bindings[8]
      , (HwTextView) bindings[1]
      , (View) bindings[4]
      , (ConstraintLayout) bindings[0]
      );
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 matches both the 0x5 text mask and the listener check, so the first pass sets the
      // texts, the visibility and the click listener.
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
    // Any id other than tags or presenter returns false.
    if (BR.tags == variableId) {
      setTags((List<String>) variable);
    }
    else if (BR.presenter == variableId) {
      setPresenter((CoverSearchTitlePresent) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTags(@Nullable List<String> Tags) {
    this.mTags = Tags;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.tags);
    super.requestRebind();
  }
  @Override
  public void setPresenter(@Nullable CoverSearchTitlePresent Presenter) {
    this.mPresenter = Presenter;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.presenter);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {}
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    // Reads mPresenter at click time, so the presenter current at the tap is the one called; with
    // none set the click is dropped.
    CoverSearchTitlePresent presenter = mPresenter;
    // presenter != null
    boolean presenterJavaLangObjectNull = false;
    presenterJavaLangObjectNull = (presenter) != (null);
    if (presenterJavaLangObjectNull) {
      presenter.updateSearchTitle();
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean tagsIsEmpty = false;
    int tagsSize = 0;
    String tagsInt0 = null;
    String tagsInt1 = null;
    boolean tagsSizeInt1 = false;
    int tagsInt1DatabindingConverterIntToVisibilityViewVISIBLEViewGONE = 0;
    String tagsSizeInt1TagsInt1Null = null;
    List<String> tags = mTags;

    // Example: for tags ["A","B","C"], isEmpty is false (bit 0x8) and size 3 >= 2 (bit 0x40), so
    // the subtitle gets "A", the title "B" and the root is VISIBLE.
    if ((dirtyFlags & 0x5L) != 0) {
                // A null list leaves size 0 and isEmpty false, so the root stays VISIBLE with both
                // texts null.
                if (tags != null) {
                    // read tags[0]
                    tagsInt0 = ViewDataBinding.getFromList(tags, 0);
                    // read tags.isEmpty()
                    tagsIsEmpty = tags.isEmpty();
                    // read tags.size()
                    tagsSize = tags.size();
                }
                // These branch bits exist only in the local copy and are dropped when this pass
                // ends.
                if((dirtyFlags & 0x5L) != 0) {
                    if(tagsIsEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                    // read tags.isEmpty() ? View.GONE : View.VISIBLE
                    tagsInt1DatabindingConverterIntToVisibilityViewVISIBLEViewGONE = ((tagsIsEmpty) ? (View.GONE) : (View.VISIBLE));
                // read tags.size() >= 2
                tagsSizeInt1 = (tagsSize) >= (2);
                // Example: ["A"] has size 1, so bit 0x20 is set and 0x40 is not; tags[1] is never
                // read, the title gets null and the subtitle gets "A".
                if((dirtyFlags & 0x5L) != 0) {
                    if(tagsSizeInt1) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
        }
        // Index 1 is read only when the size check passed, so a one-element list never reaches it.
        if ((dirtyFlags & 0x40L) != 0) {
                if (tags != null) {
                    // read tags[1]
                    tagsInt1 = ViewDataBinding.getFromList(tags, 1);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
                    // read tags.size() >= 2 ? tags[1] : null
                    tagsSizeInt1TagsInt1Null = ((tagsSizeInt1) ? (tagsInt1) : (null));
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // Both texts are set on every tags or invalidate pass, so a shorter list clears a
            // stale title.
            TextViewBindingAdapter.setText(this.titleText, tagsSizeInt1TagsInt1Null);
            TextViewBindingAdapter.setText(this.subtitleText, tagsInt0);
            // An empty list hides the whole row with GONE, which also removes its space from the
            // layout.
            this.rootLayout.setVisibility(tagsInt1DatabindingConverterIntToVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on invalidate passes, not on tags or presenter changes, so those updates
            // do not reattach the listener.
            this.titleText.setOnClickListener(mCallback3);
        }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): tags
      flag 1 (0x2L): presenter
      flag 2 (0x4L): null
      flag 3 (0x8L): tags.isEmpty() false
      flag 4 (0x10L): tags.isEmpty() true
      flag 5 (0x20L): tags.size() >= 2 false
      flag 6 (0x40L): tags.size() >= 2 true
    flag mapping end*/
}
