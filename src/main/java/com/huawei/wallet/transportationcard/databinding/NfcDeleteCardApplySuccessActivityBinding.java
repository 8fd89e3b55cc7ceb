/*
 * Holds the views of the nfc_delete_card_apply_success_activity layout: a recycler view container,
 * header, middle and footer sections, five buttons and a frame layout. The class declares no
 * variables and no binding logic. Its static factories inflate or bind the layout through
 * ViewDataBinding, which supplies the concrete instance, and the constructor fills the final
 * fields once.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.transportationcard.R;

public abstract class NfcDeleteCardApplySuccessActivityBinding extends ViewDataBinding {
    @NonNull
    public final HwButton btnCardReapply;
    @NonNull
    public final HwButton btnDeleteCard;
    @NonNull
    public final HwButton btnCardDetails;
    @NonNull
    public final HwButton btnFeedback;
    @NonNull
    public final HwButton btnReturnHome;
    @NonNull
    public final FrameLayout buttonDoubleLayout;
    @NonNull
    public final HwRecyclerView deleteCardApplySuccessContainer;
    @NonNull
    public final LinearLayout deleteCardApplySuccessFooter;
    @NonNull
    public final LinearLayout deleteCardApplySuccessHeader;
    @NonNull
    public final LinearLayout deleteCardApplySuccessMiddle;

    /**
     * Parameter order is container, the three sections, then the delete, reapply, details,
     * feedback and return-home buttons, then the frame; an implementing class must keep this
     * order, because the five buttons share one type and the three sections another, so a swap
     * would compile and run without any error.
     */
    public NfcDeleteCardApplySuccessActivityBinding(Object bindingComponent, View view, int localFieldCount, HwRecyclerView deleteCardApplySuccessContainer, LinearLayout deleteCardApplySuccessHeader, LinearLayout deleteCardApplySuccessMiddle, LinearLayout deleteCardApplySuccessFooter, HwButton btnDeleteCard, HwButton btnCardReapply, HwButton btnCardDetails, HwButton btnFeedback, HwButton btnReturnHome, FrameLayout buttonDoubleLayout) {
        // localFieldCount tells the base class how many observable slots to track.
        super(bindingComponent, view, localFieldCount);
        this.deleteCardApplySuccessContainer = deleteCardApplySuccessContainer;
        this.deleteCardApplySuccessHeader = deleteCardApplySuccessHeader;
        this.deleteCardApplySuccessMiddle = deleteCardApplySuccessMiddle;
        this.deleteCardApplySuccessFooter = deleteCardApplySuccessFooter;
        this.btnDeleteCard = btnDeleteCard;
        this.btnCardReapply = btnCardReapply;
        this.btnCardDetails = btnCardDetails;
        this.btnFeedback = btnFeedback;
        this.btnReturnHome = btnReturnHome;
        this.buttonDoubleLayout = buttonDoubleLayout;
    }

    /**
     * Delegates to the two-argument overload: no parent, unattached, default component.
     */
    @NonNull
    public static NfcDeleteCardApplySuccessActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Forwards the parent and attach flag to the four-argument overload with the default
     * component; with attachToParent false the parent only supplies layout params.
     */
    @NonNull
    public static NfcDeleteCardApplySuccessActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NfcDeleteCardApplySuccessActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup,
            boolean attachToParent, @Nullable Object component) {
        // The cast requires the layout id to map to a binding of this class.
        return (NfcDeleteCardApplySuccessActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nfc_delete_card_apply_success_activity, viewGroup, attachToParent, component);
    }

    @NonNull
    @Deprecated
    public static NfcDeleteCardApplySuccessActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Inflates with a null parent and attach set to false, so root layout params from a parent
        // are not applied.
        return (NfcDeleteCardApplySuccessActivityBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nfc_delete_card_apply_success_activity, null, false, component);
    }

    /**
     * Wraps a view tree already inflated from this layout instead of inflating a new one.
     */
    public static NfcDeleteCardApplySuccessActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NfcDeleteCardApplySuccessActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // Uses the given component, or the default one when reached from the one-argument bind.
        return (NfcDeleteCardApplySuccessActivityBinding) ViewDataBinding.bind(component, view, R.layout.nfc_delete_card_apply_success_activity);
    }
}
