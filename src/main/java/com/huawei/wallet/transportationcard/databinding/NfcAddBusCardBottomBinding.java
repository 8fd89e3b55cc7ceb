/*
 * Abstract binding that exposes typed references to the views of the nfc_add_bus_card_bottom
 * layout and binds no data. The concrete subclass looks the views up once and passes them to the
 * long constructor, which stores each one in a final field. Callers then read or change the views
 * through these fields. The static factories inflate the layout or wrap an inflated root, and the
 * library returns the concrete subclass.
 */
package com.huawei.wallet.transportationcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.wallet.transportationcard.R;

/**
 * 乘车卡添加底部Binding
 */
public abstract class NfcAddBusCardBottomBinding extends ViewDataBinding {
    /**
     * Every field is assigned once in the constructor and never reassigned. Each holds the view
     * the subclass found for the matching id in the layout.
     */
    @NonNull
    public final Button addBuscardActivityOpenCardBtn;
    @NonNull
    public final TextView addBuscardActivityPayAmount;
    @NonNull
    public final RelativeLayout addBuscardActivityPayAmountLayout;
    @NonNull
    public final View divideLine;
    @NonNull
    public final ImageView ivDetailArrow;
    @NonNull
    public final ImageView ivPayMethod2Arrow;
    @NonNull
    public final ImageView ivPayMethodArrow;
    @NonNull
    public final ImageView lineDetail;
    @NonNull
    public final LinearLayout llCoupon;
    @NonNull
    public final LinearLayout llHasPayAmount;
    /**
     * The root of the layout. The subclass fills it from slot 0 of the mapped views, which is the
     * view passed to bind or created by inflate.
     */
    @NonNull
    public final ConstraintLayout llMainContent;
    @NonNull
    public final LinearLayout llOpeningCharge;
    @NonNull
    public final LinearLayout llOpeningChargeContainer;
    @NonNull
    public final LinearLayout llOpeningDeposit;
    /**
     * A TextView despite its ll prefix, so only text operations apply to it.
     */
    @NonNull
    public final TextView llOpeningDepositAmount;
    @NonNull
    public final LinearLayout llPayAmountDetail;
    /**
     * The field name is spelled llPayMethond, matching the llPayMethond view id used by the
     * subclass.
     */
    @NonNull
    public final LinearLayout llPayMethond;
    @NonNull
    public final LinearLayout llRechargeAmount;
    @NonNull
    public final LinearLayout llServiceFee;
    /**
     * Also a TextView despite the ll prefix.
     */
    @NonNull
    public final TextView llServiceFeeAmount;
    @NonNull
    public final TextView payAmountCardServiceFeeDesc;
    @NonNull
    public final TextView payAmountDetailText;
    @NonNull
    public final TextView payMethodText;
    @NonNull
    public final View payTypeDivideLine;
    @NonNull
    public final TextView tvCoupon;
    @NonNull
    public final TextView tvLeft;
    @NonNull
    public final TextView tvNoPayAmount;
    @NonNull
    public final TextView tvOpeningCharge;
    @NonNull
    public final TextView tvRechargeAmount;
    @NonNull
    public final TextView tvRechargeAmountTitle;
    @NonNull
    public final TextView tvServiceFeeLabel;

    /**
     * Parameter order, not the order of the array slots, decides which view lands in which field.
     * The subclass must pass its casts in exactly this order, or the field types and views will
     * not match.
     */
    public NfcAddBusCardBottomBinding(Object obj, View view, int localFieldCount, Button openCardBtn, TextView payAmount, RelativeLayout payAmountLayout, View divideLineView, ImageView detailArrow, ImageView payMethod2Arrow, ImageView payMethodArrow, ImageView lineDetailView, LinearLayout couponLayout, LinearLayout hasPayAmountLayout, ConstraintLayout mainContent, LinearLayout openingChargeLayout, LinearLayout openingChargeContainer, LinearLayout openingDepositLayout, TextView openingDepositAmount, LinearLayout payAmountDetailLayout, LinearLayout payMethodLayout, LinearLayout rechargeAmountLayout, LinearLayout serviceFeeLayout, TextView serviceFeeAmount, TextView serviceFeeDesc, TextView detailText, TextView methodText, View typeDivideLine, TextView couponText, TextView leftText, TextView noPayAmountText, TextView openingChargeText, TextView rechargeAmountText, TextView rechargeAmountTitleText, TextView serviceFeeLabelText) {
        // localFieldCount is the number of observed local fields. The subclass passes 0 because
        // this layout has none.
        super(obj, view, localFieldCount);
        this.addBuscardActivityOpenCardBtn = openCardBtn;
        this.addBuscardActivityPayAmount = payAmount;
        this.addBuscardActivityPayAmountLayout = payAmountLayout;
        this.divideLine = divideLineView;
        this.ivDetailArrow = detailArrow;
        this.ivPayMethod2Arrow = payMethod2Arrow;
        this.ivPayMethodArrow = payMethodArrow;
        this.lineDetail = lineDetailView;
        this.llCoupon = couponLayout;
        this.llHasPayAmount = hasPayAmountLayout;
        this.llMainContent = mainContent;
        this.llOpeningCharge = openingChargeLayout;
        this.llOpeningChargeContainer = openingChargeContainer;
        this.llOpeningDeposit = openingDepositLayout;
        this.llOpeningDepositAmount = openingDepositAmount;
        this.llPayAmountDetail = payAmountDetailLayout;
        this.llPayMethond = payMethodLayout;
        this.llRechargeAmount = rechargeAmountLayout;
        this.llServiceFee = serviceFeeLayout;
        this.llServiceFeeAmount = serviceFeeAmount;
        this.payAmountCardServiceFeeDesc = serviceFeeDesc;
        this.payAmountDetailText = detailText;
        this.payMethodText = methodText;
        this.payTypeDivideLine = typeDivideLine;
        this.tvCoupon = couponText;
        this.tvLeft = leftText;
        this.tvNoPayAmount = noPayAmountText;
        this.tvOpeningCharge = openingChargeText;
        this.tvRechargeAmount = rechargeAmountText;
        this.tvRechargeAmountTitle = rechargeAmountTitleText;
        this.tvServiceFeeLabel = serviceFeeLabelText;
    }

    public static NfcAddBusCardBottomBinding bind(@NonNull View view) {
        // The view must be the root of an inflated nfc_add_bus_card_bottom layout, since the
        // binding is found by that layout id and then cast.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NfcAddBusCardBottomBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        // A null component is accepted, in which case the library's default handling applies.
        return (NfcAddBusCardBottomBinding) ViewDataBinding.bind(obj, view, R.layout.nfc_add_bus_card_bottom);
    }

    @NonNull
    public static NfcAddBusCardBottomBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching, so container layout params are not applied to
        // the root.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NfcAddBusCardBottomBinding inflateAttached(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // When attachToParent is true the root is added to viewGroup immediately. When false,
        // viewGroup is used only to build the root's layout params.
        return inflateAttachedWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NfcAddBusCardBottomBinding inflateAttachedWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        // inflateInternal inflates the layout and returns the binding the library built for its
        // root.
        return (NfcAddBusCardBottomBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nfc_add_bus_card_bottom, viewGroup, attachToParent, obj);
    }

    @Deprecated
    @NonNull
    public static NfcAddBusCardBottomBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (NfcAddBusCardBottomBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nfc_add_bus_card_bottom, null, false, obj);
    }
}
