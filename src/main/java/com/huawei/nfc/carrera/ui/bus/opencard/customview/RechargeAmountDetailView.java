/*
 * Specializes the shared amount-detail panel for recharging a transit card: it relabels the panel,
 * hides the pay-method row and wires two click handlers. Tapping the amount-detail row flips the
 * visibility of the charge breakdown container and its arrow icon. bindData fills that breakdown
 * from a PopDate. refreshRechargeList switches between the empty-state text and the amount list
 * and sets the action button's enabled state. The pay-type dialog reads and writes a per-issuer
 * boolean in NFCPreferences, so setIssuerId should be called before showPayTypeDialog for the
 * stored choice to use the right key, while isHuaweiPay only mirrors the last choice made in the
 * dialog.
 */
package com.huawei.nfc.carrera.ui.bus.opencard.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;

public class RechargeAmountDetailView extends AmountDetailView {
    public static final String TAG = "RechargeAmountDetailView";
    /**
     * Suffix of the preference key for the pay-type choice; while it is null, string concatenation
     * makes the key end in the text "null".
     */
    public String issuerId;
    /**
     * Starts true and changes only when a dialog option is picked; it is not loaded from
     * preferences, so a stored false is not reflected here until the user chooses again.
     */
    public boolean isHuaweiPay = true;

    public RechargeAmountDetailView(Context context) {
        super(context);
    }

    public RechargeAmountDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RechargeAmountDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by the parent class once the binding exists. Sets the collapsed-state accessibility
     * description and hides the pay-method row, so onPayTypeClick cannot fire until something
     * makes llPayMethond visible.
     */
    @Override
    public void initView(Context context) {
        this.binding.llPayAmountDetail.setOnClickListener((v) -> toggleDetail(context, v));
        this.binding.llPayMethond.setOnClickListener((v) -> onPayTypeClick(v));
        this.binding.tvLeft.setText(R.string.transportation_recharge_amount);
        BarrierfreeUtils.sendFocusEventDelayed(this.binding.llPayAmountDetail);
        this.binding.addBuscardActivityOpenCardBtn.setText(context.getString(R.string.nfc_bus_card_recharge_now));
        this.binding.llPayAmountDetail.setContentDescription(context.getString(R.string.transportation_detail) + context.getString(R.string.transportation_foldtextview_down));
        this.binding.llPayMethond.setVisibility(View.GONE);
        // In dark mode the detail text gets a fixed colour value instead of its layout colour.
        if (BaseActionBarUtil.isDarkMode(context)) {
            this.binding.payAmountDetailText.setTextColor(-7829368);
        }
        setViewMargins(this.binding.llOpeningChargeContainer, this.binding.addBuscardActivityPayAmountLayout);
    }

    /**
     * Reads the container's visibility before changing it: VISIBLE becomes GONE, and GONE or
     * INVISIBLE becomes VISIBLE. The accessibility suffix is picked from the pre-toggle state, and
     * onPopListener, if set, is notified only when opening. A delayed focus event lets screen
     * readers announce the change.
     */
    @HAInstrumented
    public final void toggleDetail(Context context, View v) {
        boolean bl = true;
        if (this.binding.llOpeningChargeContainer.getVisibility() != View.VISIBLE) {
            bl = false;
        }
        if (bl) {
            this.binding.llPayAmountDetail.setContentDescription(context.getString(R.string.transportation_detail) + context.getString(R.string.transportation_foldtextview_up));
        } else {
            this.binding.llPayAmountDetail.setContentDescription(context.getString(R.string.transportation_detail) + context.getString(R.string.transportation_foldtextview_down));
            if (this.onPopListener != null) {
                this.onPopListener.onPop();
            }
        }
        BarrierfreeUtils.sendFocusEventDelayed(this.binding.llPayAmountDetail);
        this.binding.llOpeningChargeContainer.setVisibility(bl ? View.GONE : View.VISIBLE);
        // The arrow is chosen from the new visibility, e.g. container now VISIBLE gives i = 1 and
        // keeps ic_public_down, hidden gives ic_public_up.
        int i = (this.binding.llOpeningChargeContainer.getVisibility() == View.VISIBLE) ? 1 : 0;
        ImageView imageView = this.binding.ivDetailArrow;
        int i2 = R.drawable.ic_public_down;
        if (i == 0) {
            i2 = R.drawable.ic_public_up;
        }
        imageView.setImageResource(i2);
        // The click is forwarded to the analytics instrumentation after the UI work; each view
        // click handler in this class ends this way.
        ViewClickInstrumentation.clickOnView(v);
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    /**
     * couponText goes into tvOpeningCharge. The service-fee row is shown only for a non-null
     * commission with a positive amount, so an amount of 0 leaves it as it was; it is never hidden
     * here, so a row shown by an earlier call stays visible. The coupon row depends on whether
     * tvCoupon already holds text.
     */
    @Override
    public void bindData(AmountDetailView.PopDate data) {
        this.binding.tvOpeningCharge.setText(data.couponText);
        this.binding.tvCoupon.setText(this.binding.tvCoupon.getText());
        if (data.commission != null && data.commission.getAmount() > 0) {
            this.binding.llServiceFeeAmount.setText(data.commissionLabel);
            this.binding.llServiceFee.setVisibility(View.VISIBLE);
        }
        this.binding.llOpeningCharge.setVisibility(View.VISIBLE);
        TextView textView = this.binding.tvCoupon;
        int i = 0;
        if (TextUtils.isEmpty(textView.getText())) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            i = 8;
        }
        this.binding.llCoupon.setVisibility(i);
        if (RomVersionUtil.isNewRomVersion()) {
            this.binding.tvLeft.setTextColor(getContext().getResources().getColor(R.color.CS_black_65_percent));
        }
    }

    /**
     * A null or empty list shows the no-amount text, hides the list, disables the button and
     * returns early. Otherwise the button's enabled state follows isExpire directly, so a
     * non-empty list with isExpire false still leaves it disabled. Only the list's emptiness is
     * used here.
     */
    public void refreshRechargeList(List<RechargeMoney> rechargeMonies, boolean isExpire) {
        if (rechargeMonies == null || rechargeMonies.isEmpty()) {
            this.binding.tvNoPayAmount.setVisibility(View.VISIBLE);
            this.binding.llHasPayAmount.setVisibility(View.GONE);
            OpenCardAndRechargeUtils.setButtonEnabled(this.binding.addBuscardActivityOpenCardBtn, false);
            return;
        }
        this.binding.tvNoPayAmount.setVisibility(View.GONE);
        this.binding.llHasPayAmount.setVisibility(View.VISIBLE);
        OpenCardAndRechargeUtils.setButtonEnabled(this.binding.addBuscardActivityOpenCardBtn, isExpire);
    }

    public boolean isHuaweiPayType() {
        return this.isHuaweiPay;
    }

    @HAInstrumented
    public final void onPayTypeClick(View v) {
        showPayTypeDialog();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Builds a new dialog on each call. The radio buttons are made non-clickable so that only the
     * surrounding rows react to taps. Cancel only dismisses, and tapping outside does not close
     * the dialog.
     */
    public void showPayTypeDialog() {
        LogC.info(TAG, "selectPayType");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_pay_type, null);
        View mLyHuaweiPay = view.findViewById(R.id.item_select_huawei_pay);
        View mLyOtherPay = view.findViewById(R.id.item_select_other_pay);
        HwRadioButton mRadioHuaweiPay = view.findViewById(R.id.select_huawei_pay);
        HwRadioButton mRadioOtherPay = view.findViewById(R.id.select_other_pay);
        mRadioHuaweiPay.setClickable(false);
        mRadioOtherPay.setClickable(false);
        ImageView morePayIcon = view.findViewById(R.id.morePayIconIv);
        WalletImageLoader.load(new WalletImageRequest(false, "RechargeAmountDetailView_selectPayType_imgView", getContext(), morePayIcon).setImageUrl(TrafficCardCloudRes.otherPayImageUrl));
        // The default of true means an issuer with nothing stored opens with the first option
        // checked.
        if (NFCPreferences.getInstance(getContext()).getBoolean("transportation_quick_pay_sp_key" + this.issuerId, true)) {
            mRadioHuaweiPay.setChecked(true);
        } else {
            mRadioOtherPay.setChecked(true);
        }
        // The dialog is created before the row listeners are set so the lambdas can capture it and
        // dismiss it.
        HwDialogInterface huaweiDialog = WidgetBuilder.createDialog(getContext());
        mLyHuaweiPay.setOnClickListener((v) -> onHuaweiPaySelected(mRadioHuaweiPay, huaweiDialog, v));
        mLyOtherPay.setOnClickListener((v) -> onOtherPaySelected(mRadioOtherPay, huaweiDialog, v));
        huaweiDialog.setNegativeButton(getContext().getString(com.huawei.nfc.R.string.nfc_cancel), (dialog, which) -> onCancelDialogClick(huaweiDialog, dialog, which));
        huaweiDialog.setCustomContentView(view);
        huaweiDialog.setCanceledOnTouchOutside(false);
        huaweiDialog.show();
    }
    /**
     * Updates the field, the label and a fixed local icon, then stores true under the same
     * per-issuer key the dialog reads, so the next dialog opens with this option checked.
     */
    @HAInstrumented
    public final void onHuaweiPaySelected(HwRadioButton huaweiRadioBtn, HwDialogInterface huaweiDialog, View v) {
        huaweiRadioBtn.setChecked(true);
        isHuaweiPay = true;
        binding.payMethodText.setText(R.string.transportation_huawei_pay_title);
        binding.ivPayMethodArrow.setImageResource(R.drawable.huaweipay_apk_icon);
        NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + issuerId, true);
        LogC.info(TAG, "selectPayType huawei pay.");
        huaweiDialog.dismiss();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Mirrors onHuaweiPaySelected with false. Its icon is loaded from the remote otherPayImageUrl
     * into a view looked up by id rather than through the binding.
     */
    @HAInstrumented
    public final void onOtherPaySelected(HwRadioButton otherRadioBtn, HwDialogInterface huaweiDialog, View v) {
        otherRadioBtn.setChecked(true);
        isHuaweiPay = false;
        binding.payMethodText.setText(R.string.transportation_other_pay);
        ImageView ivMoreOtherPayIcon = this.findViewById(R.id.iv_pay_method_arrow);
        WalletImageLoader.load(new WalletImageRequest(false, "RechargeAmountDetailView_selectPayType_imgView", getContext(), ivMoreOtherPayIcon).setImageUrl(TrafficCardCloudRes.otherPayImageUrl));
        NFCPreferences.getInstance(getContext()).putBoolean("transportation_quick_pay_sp_key" + issuerId, false);
        LogC.info(TAG, "selectPayType other pay.");
        huaweiDialog.dismiss();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Only dismisses the dialog; neither the field nor the preference changes, so the previous
     * choice stays in effect.
     */
    @HAInstrumented
    public static void onCancelDialogClick(HwDialogInterface huaweiDialog, DialogInterface dialog, int which) {
        huaweiDialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * Alias of isHuaweiPayType; both report the in-memory field, not the stored preference.
     */
    public boolean isQuickPayChecked() {
        return isHuaweiPayType();
    }
}
