/*
 * Keeps one select-card row in step with an observable SelectCardItem. It shows the product name,
 * picks the face bitmap and face name by the checked state, sets the radio button's checked and
 * enabled state, and takes the row's alpha and clickability from isSupport. setSelectItem
 * registers the item in observable slot 0, and onSelectItemChange turns a change notice for
 * isSupport, checked or productName into its own dirty bit. executeBindings takes and clears the
 * bits under the lock and rewrites only the views those bits feed. Bits 0x20 and higher live only
 * in the local copy during one pass and are never stored back.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.adapter.SelectCardAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data.SelectCardItem;

public class TrafficCoverSelectCardItemBindingImpl extends TrafficCoverSelectCardItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public TrafficCoverSelectCardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the 5 tagged views: 0 is the root LinearLayout, 1 the face view, 2 the product
        // name, 3 the face name and 4 the radio button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TrafficCoverSelectCardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observable slot, which setSelectItem uses for the item.
        super(bindingComponent, root, 1
            , (CardImage) bindings[1]
            , (RadioButton) bindings[4]
            );
        this.faceView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(root);
        // Bit 0x10 forces the first pass to write every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        if (BR.selectItem == variableId) {
            setSelectItem((SelectCardItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelectItem(@Nullable SelectCardItem SelectItem) {
        // Moves the change listener from the previous item to this one before storing it, so only
        // the current item can mark the row dirty.
        updateRegistration(0, SelectItem);
        this.mSelectItem = SelectItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.selectItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSelectItemChange((SelectCardItem) object, fieldId);
        }
        return false;
    }
    private boolean onSelectItemChange(SelectCardItem SelectItem, int fieldId) {
        // Each field id maps to one bit: all fields 0x1, isSupport 0x2, checked 0x4 and
        // productName 0x8. Any other id returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.isSupport) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.productName) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float selectItemAlpha = 0f;
        SelectCardItem selectItem = mSelectItem;
        boolean selectItemChecked = false;
        boolean selectItemIsSupport;
        String selectItemProductName;

        // 0x1f matches any stored bit. Each group below is read only when its own mask matches:
        // 0x19 for productName, 0x13 for isSupport and 0x15 for checked. Every mask includes the
        // item bit 0x1 and the full-rebind bit 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x19L) != 0 && selectItem != null) {
                    // read selectItem.productName
                    selectItemProductName = selectItem.getProductName();
                } else {
                    selectItemProductName = null;
                }

                if ((dirtyFlags & 0x13L) != 0) {
                        if (selectItem != null) {
                            // read selectItem.isSupport
                            selectItemIsSupport = selectItem.getIsSupport();
                        } else {
                            selectItemIsSupport = false;
                        }
                        if(selectItemIsSupport) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }

                        // read selectItem.isSupport ? 1.0f : 0.38f
                        selectItemAlpha = (selectItemIsSupport) ? (1.0f) : (0.38f);
                } else {
                        selectItemIsSupport = false;
                }
                if ((dirtyFlags & 0x15L) != 0) {
                        if (selectItem != null) {
                            // read selectItem.checked
                            selectItemChecked = selectItem.getChecked();
                        }
                        // Checked sets 0x40 and 0x400, so only the target bitmap and target name
                        // are read below; unchecked sets 0x20 and 0x200 for the source pair.
                        if(selectItemChecked) {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x200L;
                        }
                } else {
                        selectItemChecked = false;
                }
        } else {
                selectItemProductName = null;
                selectItemChecked = false;
                selectItemAlpha = 0f;
                selectItemIsSupport = false;
        }
        // read selectItem.targetBitmap
        Bitmap selectItemTargetBitmap = (dirtyFlags & 0x40L) != 0 && selectItem != null ? selectItem.getTargetBitmap() : null;
        // read selectItem.srcFaceName
        String selectItemSrcFaceName = (dirtyFlags & 0x200L) != 0 && selectItem != null ? selectItem.getSrcFaceName() : null;
        // read selectItem.srcBitmap
        Bitmap selectItemSrcBitmap = (dirtyFlags & 0x20L) != 0 && selectItem != null ? selectItem.getSrcBitmap() : null;
        // read selectItem.targetFaceName
        String selectItemTargetFaceName = (dirtyFlags & 0x400L) != 0 && selectItem != null ? selectItem.getTargetFaceName() : null;

        // Only the getters for the current state were called, so the pair not chosen stays null
        // and is never shown. Example: only checked changes to true, so flag 0x4 gains 0x40 and
        // 0x400, and getTargetBitmap and getTargetFaceName are read. productName and alpha are
        // left alone because 0x19 and 0x13 do not match.
        Bitmap selectItemChecked_SelectItemSrcBitmapSelectItemTargetBitmap;
        String selectItemChecked_SelectItemSrcFaceNameSelectItemTargetFaceName;
        if ((dirtyFlags & 0x15L) != 0) {
            // read selectItem.checked ? selectItem.targetFaceName : selectItem.srcFaceName
            selectItemChecked_SelectItemSrcFaceNameSelectItemTargetFaceName = (selectItemChecked) ? (selectItemTargetFaceName) : (selectItemSrcFaceName);

            // read selectItem.checked ? selectItem.targetBitmap : selectItem.srcBitmap
            selectItemChecked_SelectItemSrcBitmapSelectItemTargetBitmap = (selectItemChecked) ? (selectItemTargetBitmap) : (selectItemSrcBitmap);
        } else {
            selectItemChecked_SelectItemSrcBitmapSelectItemTargetBitmap = null;
            selectItemChecked_SelectItemSrcFaceNameSelectItemTargetFaceName = null;
        }
        // The face image, its name and the radio state all follow checked, so they are updated
        // together.
        if ((dirtyFlags & 0x15L) != 0) {
            SelectCardAdapter.setImageUri(this.faceView, selectItemChecked_SelectItemSrcBitmapSelectItemTargetBitmap);
            TextViewBindingAdapter.setText(this.mboundView3, selectItemChecked_SelectItemSrcFaceNameSelectItemTargetFaceName);
            CompoundButtonBindingAdapter.setChecked(this.radioButton, selectItemChecked);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // setAlpha exists from API level 11, so older builds skip only the dimming and still
            // apply clickability and the enabled state.
            if(getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(selectItemAlpha);
            }
            this.mboundView0.setClickable(selectItemIsSupport);
            this.radioButton.setEnabled(selectItemIsSupport);
        }
        // A change to checked or isSupport alone leaves the product name text untouched.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, selectItemProductName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): selectItem
        flag 1 (0x2L): selectItem.isSupport
        flag 2 (0x4L): selectItem.checked
        flag 3 (0x8L): selectItem.productName
        flag 4 (0x10L): null
    flag mapping end*/
}
