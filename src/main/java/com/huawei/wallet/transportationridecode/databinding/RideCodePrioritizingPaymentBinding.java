/*
 * Declares the typed view fields of the ride code prioritizing payment layout and the static entry
 * points that inflate or bind that layout. Every entry point ends in ViewDataBinding.bind or
 * inflateInternal with R.layout.ride_code_prioritizing_payment and casts the result to this type.
 * The concrete subclass supplies the field values through the constructor. Methods without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated variants that
 * take one.
 */
package com.huawei.wallet.transportationridecode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationridecode.R;

public abstract class RideCodePrioritizingPaymentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bankCardLayout;

    @NonNull
    public final HwTextView bankCardTipsTv;

    @NonNull
    public final ListView bankCardListView;

    @NonNull
    public final HwButton btnConfirm;

    @NonNull
    public final HwColumnLinearLayout btnConfirmLayout;

    @NonNull
    public final HwAdvancedCardView cardView;

    /**
     * The layout's root view; the subclass fills it from slot 0 of its bindings array.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final LinearLayout tipLayout;

    @NonNull
    public final HwTextView topTip;

    /**
     * i is the number of observed local fields and is handed to ViewDataBinding. The views are
     * assigned in parameter order, so the first LinearLayout becomes bankCardLayout and the first
     * HwTextView becomes bankCardTipsTv; callers must keep that order.
     */
    public RideCodePrioritizingPaymentBinding(Object obj, View view, int i, LinearLayout linearLayout,
                                              HwTextView textView, ListView listView, HwButton btnConfirm,
                                              HwColumnLinearLayout btnConfirmLayout, HwAdvancedCardView cardView,
                                              RelativeLayout rootLayout, LinearLayout layoutContainer,
                                              LinearLayout tipLayout, HwTextView topTip) {
        super(obj, view, i);
        this.bankCardLayout = linearLayout;
        this.bankCardTipsTv = textView;
        this.bankCardListView = listView;
        this.btnConfirm = btnConfirm;
        this.btnConfirmLayout = btnConfirmLayout;
        this.cardView = cardView;
        this.rootLayout = rootLayout;
        this.layoutContainer = layoutContainer;
        this.tipLayout = tipLayout;
        this.topTip = topTip;
    }

    /**
     * view must be the root of an inflated ride_code_prioritizing_payment layout so that the cast
     * in bindWithComponent holds.
     */
    public static RideCodePrioritizingPaymentBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RideCodePrioritizingPaymentBinding bindWithComponent(@NonNull View view,
                                                                       @Nullable Object obj) {
        // obj is the binding component and is passed through unchanged; the layout id tells the
        // library which binding class to build.
        return (RideCodePrioritizingPaymentBinding) ViewDataBinding.bind(obj, view, R.layout.ride_code_prioritizing_payment);
    }

    @NonNull
    public static RideCodePrioritizingPaymentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as inflateWithComponent with the default component; the new root is not attached to
        // any parent.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RideCodePrioritizingPaymentBinding inflateWithRoot(@NonNull LayoutInflater layoutInflater,
                                                                     @Nullable ViewGroup viewGroup, boolean z) {
        // z is attachToParent: when true, the inflated root is added to viewGroup, and viewGroup
        // also supplies the layout params for the root.
        return inflateWithRootAndComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RideCodePrioritizingPaymentBinding inflateWithRootAndComponent(@NonNull LayoutInflater layoutInflater,
                                                                                 @Nullable ViewGroup viewGroup, boolean z,
                                                                                 @Nullable Object obj) {
        return (RideCodePrioritizingPaymentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_prioritizing_payment, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static RideCodePrioritizingPaymentBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater,
                                                                          @Nullable Object obj) {
        // A null parent and false mean that the root is not attached and its layout params are not
        // resolved against any parent.
        return (RideCodePrioritizingPaymentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.ride_code_prioritizing_payment, null, false, obj);
    }
}
