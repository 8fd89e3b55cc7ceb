/*
 * Shows one ride-code transaction record passed in the intent extra "RidingCodeTransRecordItem",
 * and finishes at once if that extra is absent. initViews looks up each view and copies the
 * matching record field into it. A stamp image is shown only for status "04", and setStampImage
 * crops it to the left three quarters of its width.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

public class RideCodeConsumeDetailActivity extends NFCBaseActivity {
    private static final String TAG = RideCodeConsumeDetailActivity.class.getSimpleName();
    /**
     * Set once in initParams; every view in initViews reads from it, so initViews must not run
     * while it is null.
     */
    private RideCodeConsumeRecordItem recordItem;
    private TextView payStatusView;
    private TextView payMoneyView;
    private ImageView stampImageView;
    private TextView paymentTypeView;
    private TextView orderAmountView;
    private TextView merchantNameView;
    private TextView ridingLineView;
    private TextView ridingTimeView;
    private TextView orderTimeView;
    private TextView orderStatusView;
    private TextView transFlowView;
    private TextView merchantOrderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ridecode_consume_detail_activity);
        // When the extra is missing, the activity closes before any view is looked up, leaving the
        // view fields null.
        if (!this.initParams()) {
            this.finish();
        } else {
            this.initViews();
        }
    }

    private boolean initParams() {
        this.recordItem = (RideCodeConsumeRecordItem)(new SafeIntent(this.getIntent())).getSerializableExtra("RidingCodeTransRecordItem");
        if (this.recordItem == null) {
            LogC.e(TAG, "init params failed");
            return false;
        } else {
            return true;
        }
    }

    private void initViews() {
        this.setTitle(this.getString(R.string.transportation_ridecode_trade_detail_title));
        this.payStatusView = (TextView)this.findViewById(R.id.pay_status_tv);
        this.payMoneyView = (TextView)this.findViewById(R.id.pay_money_tv);
        this.payMoneyView.setText(this.recordItem.getSettlementAmount());
        this.stampImageView = (ImageView)this.findViewById(R.id.patch_iv);
        // 0 and 8 are View.VISIBLE and View.GONE, so the stamp shows only for status "04".
        this.stampImageView.setVisibility("04".equals(this.recordItem.getStatus()) ? 0 : 8);
        // Must follow the visibility call, since setStampImage decides from the visibility it
        // reads back.
        this.setStampImage();
        this.paymentTypeView = (TextView)this.findViewById(R.id.payment_type_tv);
        this.paymentTypeView.setText(this.recordItem.getPayType());
        this.orderAmountView = (TextView)this.findViewById(R.id.order_amount_tv);
        this.orderAmountView.setText(this.recordItem.getTransAmount());
        this.merchantNameView = (TextView)this.findViewById(R.id.merchant_name_tv);
        this.merchantNameView.setText(this.recordItem.getMerchantName());
        this.ridingLineView = (TextView)this.findViewById(R.id.riding_line_tv);
        this.ridingLineView.setText(this.recordItem.getBusLine());
        this.ridingTimeView = (TextView)this.findViewById(R.id.riding_time_tv);
        this.ridingTimeView.setText(this.recordItem.getRidingDate());
        this.orderTimeView = (TextView)this.findViewById(R.id.order_time_tv);
        this.orderTimeView.setText(this.recordItem.getTransTime());
        this.orderStatusView = (TextView)this.findViewById(R.id.order_status_tv);
        // Shows the raw status string from the record, the same value compared with "04" above.
        this.orderStatusView.setText(this.recordItem.getStatus());
        this.transFlowView = (TextView)this.findViewById(R.id.trans_flow_tv);
        this.transFlowView.setText(this.recordItem.getTransFlow());
        this.merchantOrderView = (TextView)this.findViewById(R.id.merchant_order_tv);
        this.merchantOrderView.setText(this.recordItem.getOrderNo());
    }

    private void setStampImage() {
        int vis = this.stampImageView.getVisibility();
        if (vis == 0) {
            // The bitmap is decoded only when the stamp is visible, so a hidden stamp never loads
            // it.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_stamp);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Keeps the left three quarters of the image at full height; a 200 by 80 pixel stamp
            // becomes 150 by 80, with integer division rounding down.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width * 3 / 4, height);
            this.stampImageView.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
