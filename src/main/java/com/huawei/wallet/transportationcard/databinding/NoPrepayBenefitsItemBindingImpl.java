/*
 * Fills a benefits item row from a TransBenefitsBean. setBenefitsBean stores the bean, sets dirty
 * bit 0x1 and requests a rebind; executeBindings later reads the bean's title, subtitle and their
 * two colors and writes them to two text views. A color that StringUtil.isEmpty(…, true) reports
 * as empty falls back to a fixed color string for that text, and the chosen string is parsed to an
 * int with Color.parseColor. The setter, invalidateAll and executeBindings share dirtyFlags under
 * the object lock: bit 0x2 marks a full invalidation, bit 0x1 marks a new bean, and either one
 * triggers the view update.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;

public class NoPrepayBenefitsItemBindingImpl extends NoPrepayBenefitsItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final android.util.SparseIntArray viewIdToIndex = new android.util.SparseIntArray();

    static {
        // Only the icon is found by id, at slot 3; mapBindings locates slots 0 to 2 (the container
        // root and the two texts) without this map.
        viewIdToIndex.put(R.id.iv_icon, 3);
    }

    @NonNull
    public final HwTextView titleText;
    @NonNull
    public final HwTextView subTitleText;
    public long dirtyFlags = -1;

    public NoPrepayBenefitsItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                           @NonNull View root) {
        // 4 slots: the root container at 0, the title and subtitle texts at 1 and 2, and the icon
        // at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdToIndex));
    }

    public NoPrepayBenefitsItemBindingImpl(DataBindingComponent bindingComponent, View root,
                                            Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (com.huawei.uikit.phone.hwimageview.widget.HwImageView) bindings[3]
        );
        // Once mapBindings has used the tags on the bound views to find them, those tags are
        // cleared.
        this.container.setTag(null);
        this.titleText = (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[1];
        this.titleText.setTag(null);
        this.subTitleText = (com.huawei.uikit.phone.hwtextview.widget.HwTextView) bindings[2];
        this.subTitleText.setTag(null);
        setRootTag(root);
        // Forces a first full bind, so texts and colors are applied even if no bean is ever set.
        // With no bean, dirtyFlags is 0x2, both texts become null and both fallback colors are
        // used.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidation bit, separate from the 0x1 bit that setBenefitsBean
            // sets; the 0x3 mask in executeBindings covers both.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only BR.benefitsBean; any other id returns false. For that id, a value that is
        // not a TransBenefitsBean throws ClassCastException at the cast.
        if (BR.benefitsBean == variableId) {
            setBenefitsBean((com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBenefitsBean(@Nullable com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean BenefitsBean) {
        this.benefitsBean = BenefitsBean;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners of the bindable property are told first. requestRebind then schedules
        // executeBindings rather than updating the views at once.
        notifyPropertyChanged(BR.benefitsBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // dirtyFlags is copied and reset under the lock, so a bean set while the views are being
        // updated marks a new rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String benefitsBeanTitle = null;
        com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean benefitsBean = this.benefitsBean;
        java.lang.String benefitsBeanSubTitleColor = null;
        java.lang.String benefitsBeanSubTitle = null;
        java.lang.String benefitsBeanTitleColor = null;
        java.lang.String benefitsBeanTitleColorInt = null;
        boolean benefitsBeanSubTitleColorEmptyFlag = false;
        java.lang.String benefitsBeanSubTitleColorInt = null;
        boolean benefitsBeanTitleColorEmptyFlag = false;
        int colorToInt_boundViewTitleColor = 0;
        int colorToInt_boundViewSubTitleColor = 0;

        // If bit 0x1 (new bean) or 0x2 (full invalidation) is set, every value below is
        // recomputed; with neither set, nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null bean leaves all four strings null, so both colors take their fallback and
            // both texts are set to null.
            if (benefitsBean != null) {
                // read BenefitsBean.title
                benefitsBeanTitle = benefitsBean.getTitle();
                // read BenefitsBean.subTitleColor
                benefitsBeanSubTitleColor = benefitsBean.getSubTitleColor();
                // read BenefitsBean.subTitle
                benefitsBeanSubTitle = benefitsBean.getSubTitle();
                // read BenefitsBean.titleColor
                benefitsBeanTitleColor = benefitsBean.getTitleColor();
            }


            // read StringUtil.isEmpty(BenefitsBean.subTitleColor, true)
            benefitsBeanSubTitleColorEmptyFlag = StringUtil.isEmpty(benefitsBeanSubTitleColor, true);
            // read StringUtil.isEmpty(BenefitsBean.titleColor, true)
            benefitsBeanTitleColorEmptyFlag = StringUtil.isEmpty(benefitsBeanTitleColor, true);
            if ((dirtyFlags & 0x3L) != 0) {
                if (benefitsBeanSubTitleColorEmptyFlag) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (benefitsBeanTitleColorEmptyFlag) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // fall back to the default colors when the bean has none
            benefitsBeanSubTitleColorInt = benefitsBeanSubTitleColorEmptyFlag ? "#E87361" : benefitsBeanSubTitleColor;
            // Example: a bean whose titleColor is null gets the fixed title fallback string, while
            // a bean with a non-empty titleColor keeps that exact value, whatever its format.
            benefitsBeanTitleColorInt = benefitsBeanTitleColorEmptyFlag ? "#E84026" : benefitsBeanTitleColor;


            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color names, and
            // throws IllegalArgumentException for any other string. A malformed non-empty color
            // from the bean therefore throws here, before any view is written.
            colorToInt_boundViewSubTitleColor = android.graphics.Color.parseColor(benefitsBeanSubTitleColorInt);
            colorToInt_boundViewTitleColor = android.graphics.Color.parseColor(benefitsBeanTitleColorInt);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every bind that has bit 0x1 or 0x2 set. TextViewBindingAdapter.setText
            // leaves the view alone when the new text equals the current one.
            TextViewBindingAdapter.setText(this.titleText, benefitsBeanTitle);
            this.titleText.setTextColor(colorToInt_boundViewTitleColor);
            TextViewBindingAdapter.setText(this.subTitleText, benefitsBeanSubTitle);
            this.subTitleText.setTextColor(colorToInt_boundViewSubTitleColor);
        }
    }
}
