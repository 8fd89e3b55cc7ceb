/*
 * Concrete binding for the gtrain guide layout: mapBindings walks the root's tree and fills a
 * twenty-slot array. Slot 0 holds the root layout and slots 1 to 19 hold the views whose ids
 * appear in the table below. The constructor casts those slots into the parent's fields, keeps the
 * root separately and raises a dirty flag. A binding pass sets no values and just clears that
 * flag.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;

public class ViewGtrainGuideBindingImpl extends ViewGtrainGuideBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, ll_intro2 is slot 8, its icon 9, title 10 and detail 11. The constructor
        // passes these as intro2Layout, intro2Icon, intro2TitleText and intro2DetailText.
        sViewsWithIds.put(R.id.iv_cardFace, 1);
        sViewsWithIds.put(R.id.tv_cardName, 2);
        sViewsWithIds.put(R.id.tv_cardIntroduction, 3);
        sViewsWithIds.put(R.id.ll_intro1, 4);
        sViewsWithIds.put(R.id.iv_railway_guide_introduce_ic1, 5);
        sViewsWithIds.put(R.id.tvIntro1_title, 6);
        sViewsWithIds.put(R.id.tvIntro1_title_detail, 7);
        sViewsWithIds.put(R.id.ll_intro2, 8);
        sViewsWithIds.put(R.id.iv_railway_guide_introduce_ic2, 9);
        sViewsWithIds.put(R.id.tvIntro2_title, 10);
        sViewsWithIds.put(R.id.tvIntro2_title_detail, 11);
        sViewsWithIds.put(R.id.ll_intro3, 12);
        sViewsWithIds.put(R.id.iv_railway_guide_introduce_ic3, 13);
        sViewsWithIds.put(R.id.tvIntro3_title, 14);
        sViewsWithIds.put(R.id.tvIntro3_title_detail, 15);
        sViewsWithIds.put(R.id.ll_agree, 16);
        sViewsWithIds.put(R.id.cb_openCard_agree, 17);
        sViewsWithIds.put(R.id.tv_railway_agree, 18);
        sViewsWithIds.put(R.id.bt_gtrain_openCard, 19);
    }
    /**
     * Root relative layout from slot 0; with no id entry, it gets no field in the parent.
     */
    @NonNull
    public final android.widget.RelativeLayout mboundView0;

    public ViewGtrainGuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root plus the nineteen ids in the table.
        this(bindingComponent, root, ViewGtrainGuideBindingImpl.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    public ViewGtrainGuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are cast in the parent's parameter order, so indices jump around: the button
        // from slot 19 comes first and the checkbox from slot 17 second.
        super(bindingComponent, root, 0
            , (com.huawei.uikit.phone.hwbutton.widget.HwButton) bindings[19]
            , (com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox) bindings[17]
            , (com.huawei.wallet.customview.widget.RoundCornersImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[3]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[2]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[6]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[7]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[10]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[11]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[14]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[15]
            , (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[18]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it, so the flag stays set until that pass
        // runs.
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
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing to zero is what makes hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
