/*
 * Shows the details of one ride-code consumption record that arrives as a parcelable Intent extra.
 * onCreate reads the record in initParams and closes the screen if it is absent, then binds the
 * views in initView and fills them in updateViews, in that order, because updateViews writes to
 * the fields that initView sets. The amount helpers combine the record's decimal strings through
 * TransportMoneyUtil into the paid, payable and discount figures. A stamp image, cropped by
 * cropStampImage, appears only for records with a non-zero unilateral status.
 */
package com.huawei.wallet.transportationridecode.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.utils.StringUtil;

public class RideCodeConsumeDetailActivity extends NFCBaseActivity {
    /**
     * Same value as the literal "01" prefix that updateViews checks on the service id.
     */
    public static final String BUS_SERVICE_ID_PREFIX = "01";
    public static final String TAG = "RideCodeConsumeDetailActivity";
    /**
     * Set once by initParams; every later method reads it and assumes it is non-null, which
     * onCreate guarantees by finishing early otherwise.
     */
    public RideCodeConsumeRecordItem consumeRecordItem;
    /**
     * View references are null until initView runs, so nothing may touch them before it.
     */
    public ImageView patchIv;
    public TextView payMoneyTv;
    public TextView payStatusTv;
    public TextView merchantNameTv;
    public LinearLayout merchantNameLl;
    public TextView transFlowTv;
    public TextView paymentTypeTv;
    public TextView orderAmountTv;
    public LinearLayout orderDiscountAmountLl;
    public TextView orderDiscountAmountTv;
    public TextView orderDiscountDetailedTv;
    public TextView totalAmountTv;
    public LinearLayout fineAmountLl;
    public TextView fineAmountTv;
    public TextView ridingLineTv;
    public TextView orderTimeTv;
    public LinearLayout ridingTimeLl;
    public TextView ridingTimeTv;
    public TextView orderStatusTv;
    public TextView merchantOrderTv;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.huawei.wallet.transportationridecode.R.layout.ridecode_consume_detail_activity);
        // Returning right after finish() keeps initView and updateViews from ever dereferencing a
        // missing record.
        if (!initParams()) {
            finish();
            return;
        }
        initView();
        updateViews();
    }

    private boolean initParams() {
        // The extra key must match the one used by the screen that starts this activity; a missing
        // or differently keyed extra yields null here.
        this.consumeRecordItem = (RideCodeConsumeRecordItem) new SafeIntent(getIntent()).getParcelableExtra("RidingCodeTransRecordItem");
        if (this.consumeRecordItem != null) {
            return true;
        }
        LogC.e(TAG, "init params failed");
        return false;
    }

    private void initView() {
        setTitle(getString(R.string.transportation_ridecode_trade_detail_title));
        this.payStatusTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.pay_status_tv);
        this.payMoneyTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.pay_money_tv);
        this.totalAmountTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.total_amount_tv);
        // OR-ing in 16 (Paint.STRIKE_THRU_TEXT_FLAG) keeps the existing paint flags and strikes
        // the total through, so the pre-discount amount reads as crossed out.
        this.totalAmountTv.setPaintFlags(this.totalAmountTv.getPaintFlags() | 16);
        this.patchIv = (ImageView) findViewById(com.huawei.wallet.transportationridecode.R.id.patch_iv);
        this.paymentTypeTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.payment_type_tv);
        this.orderAmountTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.order_amount_tv);
        this.orderDiscountAmountLl = (LinearLayout) findViewById(com.huawei.wallet.transportationridecode.R.id.order_discount_amount_ll);
        this.orderDiscountAmountTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.order_discount_amount_tv);
        this.orderDiscountDetailedTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.order_discount_detailed_tv);
        this.fineAmountLl = (LinearLayout) findViewById(com.huawei.wallet.transportationridecode.R.id.fine_amount_ll);
        this.fineAmountTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.fine_amount_tv);
        this.merchantNameTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.merchant_name_tv);
        this.merchantNameLl = (LinearLayout) findViewById(com.huawei.wallet.transportationridecode.R.id.merchant_name_ll);
        this.ridingLineTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.riding_line_tv);
        this.ridingTimeTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.riding_time_tv);
        this.ridingTimeLl = (LinearLayout) findViewById(com.huawei.wallet.transportationridecode.R.id.riding_time_ll);
        this.orderTimeTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.order_time_tv);
        this.orderStatusTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.order_status_tv);
        this.transFlowTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.trans_flow_tv);
        this.merchantOrderTv = (TextView) findViewById(com.huawei.wallet.transportationridecode.R.id.merchant_order_tv);
        // Applies the safe-side margin adjustment to the root container after all children are
        // bound.
        UiUtil.adjustMarginForSafeSide(findViewById(com.huawei.wallet.transportationridecode.R.id.container));
    }

    private void updateViews() {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE; a null or empty operator name removes
        // the whole merchant row rather than showing a blank.
        if (!TextUtils.isEmpty(this.consumeRecordItem.getOperatorName())) {
            this.merchantNameLl.setVisibility(0);
            this.merchantNameTv.setText(this.consumeRecordItem.getOperatorName());
        } else {
            this.merchantNameLl.setVisibility(8);
        }
        this.transFlowTv.setText(this.consumeRecordItem.getTransFlow());
        // The headline amount is the paid amount plus any fine, so calcTransAmount is computed
        // once and reused below.
        String calcTransAmount = calcTransAmount(this.consumeRecordItem);
        this.payMoneyTv.setText("¥ " + calcTransAmount);
        // Falls back to a default pay-type string when the record carries none.
        this.paymentTypeTv.setText(TextUtils.isEmpty(this.consumeRecordItem.getPayType()) ? getString(R.string.transportation_ridecode_pay_type) : this.consumeRecordItem.getPayType());
        // When the base amount is empty, the order-amount view keeps whatever text the layout
        // gives it.
        if (!StringUtil.isEmpty(this.consumeRecordItem.getBaseAmount(), true)) {
            this.orderAmountTv.setText("¥ " + calcTransAmount);
        }
        String calcPayableAmount = calcPayableAmount(this.consumeRecordItem);
        boolean f = RideCodeUtil.isDiscountByDifference(this.consumeRecordItem);
        // The discount row and struck-through total appear if either discount is non-zero, or if
        // RideCodeUtil reports a discount by difference even when both discount fields are zero.
        if (!TransportMoneyUtil.getInstance().isZero(this.consumeRecordItem.getDiscountAmount()) || !TransportMoneyUtil.getInstance().isZero(this.consumeRecordItem.getMerDiscountAmount()) || f) {
            this.totalAmountTv.setText("¥ " + calcPayableAmount);
            this.totalAmountTv.setVisibility(0);
            String str;
            // Without a difference-style discount, the shown discount is the sum of both fields
            // and the detail line lists each one. With it, the discount is payable minus paid, and
            // the detail text is left untouched.
            if (!f) {
                str = "¥ " + sumDiscountAmount(this.consumeRecordItem.getMerDiscountAmount(), this.consumeRecordItem.getDiscountAmount());
                this.orderDiscountDetailedTv.setText(buildDiscountDetail(this.consumeRecordItem.getMerDiscountAmount(), this.consumeRecordItem.getDiscountAmount()));
            } else {
                str = "¥ " + TransportMoneyUtil.getInstance().subtract(calcPayableAmount, calcTransAmount, false);
            }
            this.orderDiscountAmountTv.setText(str);
            this.orderDiscountAmountLl.setVisibility(0);
        } else {
            this.orderDiscountAmountLl.setVisibility(8);
            this.totalAmountTv.setVisibility(8);
        }
        // The fine row appears only for a non-zero fine amount, which is already included in both
        // the paid and payable figures.
        if (!TransportMoneyUtil.getInstance().isZero(this.consumeRecordItem.getFineAmount())) {
            this.fineAmountTv.setText("¥ " + this.consumeRecordItem.getFineAmount());
            this.fineAmountLl.setVisibility(0);
        } else {
            this.fineAmountLl.setVisibility(8);
        }
        String string = getString(R.string.transportation_ridecode_travel_type_bus);
        // Shows "in → out" station names only when the service id starts with "01" and both names
        // are non-empty; any other record gets the generic travel-type text.
        if (this.consumeRecordItem.getServiceId() != null && this.consumeRecordItem.getServiceId().startsWith("01") && !TextUtils.isEmpty(this.consumeRecordItem.getInStationName()) && !TextUtils.isEmpty(this.consumeRecordItem.getOutStationName())) {
            string = getString(R.string.transportation_ridecode_consume_triptitle, new Object[]{this.consumeRecordItem.getInStationName(), this.consumeRecordItem.getOutStationName()});
        }
        this.ridingLineTv.setText(string);
        // With no boarding time the whole riding-time row is removed.
        if (TextUtils.isEmpty(this.consumeRecordItem.getInTime())) {
            this.ridingTimeLl.setVisibility(8);
        } else {
            this.ridingTimeLl.setVisibility(0);
            this.ridingTimeTv.setText(this.consumeRecordItem.getInTime());
        }
        this.orderTimeTv.setText(this.consumeRecordItem.getTransTime());
        this.merchantOrderTv.setText(this.consumeRecordItem.getOrderNo());
        // Only status "02" sets the success texts; any other status keeps the layout's defaults.
        if ("02".equals(this.consumeRecordItem.getStatus())) {
            this.payStatusTv.setText(com.huawei.pay.R.string.pay_success);
            this.orderStatusTv.setText(R.string.transportation_ridecode_trade_success);
        }
        // The stamp appears for any non-empty unilateral status other than "0"; cropStampImage
        // must run after patchIv is bound.
        if (!TextUtils.isEmpty(this.consumeRecordItem.getUnilateralStatus()) && !"0".equals(this.consumeRecordItem.getUnilateralStatus())) {
            this.patchIv.setVisibility(0);
            cropStampImage();
        }
    }

    /**
     * Builds the discount breakdown, skipping zero parts. With merchant 0.50 and activity 1.00 it
     * gives "<local text> ¥0.50，<activity text> ¥1.00". The full-width comma is only added when
     * the first part exists, and two zero amounts give an empty string.
     */
    public final String buildDiscountDetail(String str, String str2) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TransportMoneyUtil.getInstance().isZero(str)) {
            stringBuffer.append(getString(R.string.transportation_ridecode_local_preference));
            stringBuffer.append(" ");
            stringBuffer.append("¥").append(str);
        }
        if (TransportMoneyUtil.getInstance().isZero(str2)) {
            return stringBuffer.toString();
        }
        if (!TextUtils.isEmpty(stringBuffer)) {
            stringBuffer.append("，");
        }
        stringBuffer.append(getString(R.string.transportation_activity_preference)).append(" ").append("¥").append(str2);
        return stringBuffer.toString();
    }

    /**
     * Returns the record's transaction amount, passed through TransportMoneyUtil.add with the fine
     * when the fine is non-zero. A zero fine returns the raw transaction string unchanged.
     */
    public final String calcTransAmount(RideCodeConsumeRecordItem rideCodeConsumeRecordItem) {
        String transAmount = rideCodeConsumeRecordItem.getTransAmount();
        if (!TransportMoneyUtil.getInstance().isZero(rideCodeConsumeRecordItem.getFineAmount())) {
            return TransportMoneyUtil.getInstance().add(transAmount, rideCodeConsumeRecordItem.getFineAmount());
        }
        return transAmount;
    }

    /**
     * Adds the two amounts only when both are non-zero. Otherwise it returns the non-zero one as
     * is, or str2 when both are zero, which avoids a needless add call.
     */
    public final String sumDiscountAmount(String str, String str2) {
        if (!TransportMoneyUtil.getInstance().isZero(str) && !TransportMoneyUtil.getInstance().isZero(str2)) {
            return TransportMoneyUtil.getInstance().add(str, str2);
        }
        return TransportMoneyUtil.getInstance().isZero(str) ? str2 : str;
    }

    /**
     * Builds the pre-discount total by starting from the base amount and applying
     * TransportMoneyUtil.add to the merchant discount and then the fine, each only if non-zero.
     * For example, base 1.50, merchant 0.50 and fine 0 call add("1.50", "0.50") and skip the fine.
     * updateViews shows this total struck through.
     */
    public final String calcPayableAmount(RideCodeConsumeRecordItem rideCodeConsumeRecordItem) {
        String baseAmount = rideCodeConsumeRecordItem.getBaseAmount();
        if (!TransportMoneyUtil.getInstance().isZero(rideCodeConsumeRecordItem.getMerDiscountAmount())) {
            baseAmount = TransportMoneyUtil.getInstance().add(baseAmount, rideCodeConsumeRecordItem.getMerDiscountAmount());
        }
        if (!TransportMoneyUtil.getInstance().isZero(rideCodeConsumeRecordItem.getFineAmount())) {
            return TransportMoneyUtil.getInstance().add(baseAmount, rideCodeConsumeRecordItem.getFineAmount());
        }
        return baseAmount;
    }

    // Shows only the left three quarters of the stamp image.
    public final void cropStampImage() {
        // Cropping keeps the full height and the integer three-quarter width. A 200-pixel-wide
        // stamp becomes a 150-pixel bitmap starting at the left edge.
        try {
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), com.huawei.wallet.transportationridecode.R.drawable.ic_stamp);
            int width = decodeResource.getWidth();
            int height = decodeResource.getHeight();
            int i = (width * 3) / 4;
            this.patchIv.setImageBitmap(Bitmap.createBitmap(decodeResource, 0, 0, i, height));
        } catch (OutOfMemoryError e) {
            LogC.e(TAG, "initImageViewSize, OutOfMemoryError");
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The analytics event is sent before super handles the back arrow, so the event is
        // reported before the default handling runs.
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_DETAIL_RETURN", null, null);
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; no resources are held here beyond the decoded stamp
        // bitmap passed to patchIv.
        super.onDestroy();
    }
}
