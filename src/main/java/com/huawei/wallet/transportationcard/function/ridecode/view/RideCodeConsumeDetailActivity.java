/*
 * Shows one ride code transaction record passed in the intent as a parcelable. onCreate sets the
 * layout and reads the record, and it finishes at once if the record is missing. Otherwise
 * bindViews looks up the views and fillViews copies the record's fields into them. Status "02" or
 * "04" sets the success texts, and "04" also shows a cropped stamp image.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;

public class RideCodeConsumeDetailActivity extends NFCBaseActivity {
    private static final String LOG_TAG = RideCodeConsumeDetailActivity.class.getSimpleName();

    /**
     * Non-null once onCreate gets past the intent check; fillViews relies on that.
     */
    private RideCodeConsumeRecordItem recordItem;

    private ImageView patchImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ridecode_consume_detail_activity);

        // The return after finish keeps bindViews and fillViews from running with a null record.
        if (!readRecordFromIntent()) {
            finish();
            return;
        }
        bindViews();

        fillViews();
    }

    private boolean readRecordFromIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());

        recordItem = safeIntent.getParcelableExtra("RidingCodeTransRecordItem");
        if (recordItem == null) {
            LogC.e(LOG_TAG, "init params failed");
            return false;
        }
        return true;
    }

    private void bindViews() {
        // All lookups must happen here before fillViews, since the view fields are only assigned
        // in this method.
        setTitle(getString(R.string.transportation_ridecode_trade_detail_title));
        payStatusView = (TextView) findViewById(R.id.pay_status_tv);
        payMoneyView = (TextView) findViewById(R.id.pay_money_tv);
        patchImage = (ImageView) findViewById(R.id.patch_iv);
        paymentTypeView = (TextView) findViewById(R.id.payment_type_tv);
        orderAmountView = (TextView) findViewById(R.id.order_amount_tv);
        merchantNameView = (TextView) findViewById(R.id.merchant_name_tv);
        ridingLineView = (TextView) findViewById(R.id.riding_line_tv);
        ridingTimeView = (TextView) findViewById(R.id.riding_time_tv);
        orderTimeView = (TextView) findViewById(R.id.order_time_tv);
        orderStatusView = (TextView) findViewById(R.id.order_status_tv);
        transFlowView = (TextView) findViewById(R.id.trans_flow_tv);
        merchantOrderView = (TextView) findViewById(R.id.merchant_order_tv);

    }

    private void fillViews() {
        // Adds the yuan sign to the amount text as given, e.g. an amount of "2.00" displays as
        // ¥2.00.
        payMoneyView.setText("\u00a5" + recordItem.getTransAmount());
        // An empty pay type falls back to the default pay type string.
        paymentTypeView.setText(TextUtils.isEmpty(recordItem.getPayType()) ?
                getString(R.string.transportation_ridecode_pay_type) : recordItem.getPayType());
        // A blank base amount leaves the order amount view with its layout text.
        if (!StringUtil.isEmpty(recordItem.getBaseAmount(), true)) {
            orderAmountView.setText("\u00a5" + recordItem.getBaseAmount());
        }
        merchantNameView.setText(recordItem.getMerchantName());
        ridingLineView.setText(recordItem.getBusLine());
        ridingTimeView.setText(recordItem.getRidingDate());
        orderTimeView.setText(recordItem.getTransTime());
        transFlowView.setText(recordItem.getTransFlow());
        merchantOrderView.setText(recordItem.getOrderNo());

        // Any other status leaves both status views with their layout text.
        if ("02".equals(recordItem.getStatus()) || "04".equals(recordItem.getStatus())) {
            payStatusView.setText(R.string.pay_success);
            orderStatusView.setText(R.string.transportation_ridecode_trade_success);
        }

        // Only status "04" shows the stamp, on top of the success texts set above.
        if ("04".equals(recordItem.getStatus())) {
            patchImage.setVisibility(View.VISIBLE);
            showStampImage();
        }
    }

    private void showStampImage() {
        // Decoded on every call from the drawable resource.
        Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stamp);
        int w = pic.getWidth();
        int h = pic.getHeight();
        // Show only the left three quarters of the stamp
        int xoff = w * 3 / 4;
        Bitmap mBitmap = Bitmap.createBitmap(pic, 0, 0, xoff, h);

        patchImage.setImageBitmap(mBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Reported before the base class handles the arrow.
        NfcHianalyticsUtil.reportTransportationBi(this,
                "CLICK_EVENT_PASSENGERCODE_TRADE_RECORD_DETAIL_RETURN", null, null);
        super.onHomeRetrunArrowClick();
    }

    /**
     * The view fields are declared after the methods and assigned in bindViews; all stay null
     * until then.
     */
    private TextView payStatusView;

    private TextView payMoneyView;

    private TextView paymentTypeView;

    private TextView orderAmountView;

    private TextView merchantNameView;

    private TextView ridingLineView;

    private TextView ridingTimeView;

    private TextView orderTimeView;

    private TextView orderStatusView;

    private TextView transFlowView;

    private TextView merchantOrderView;
}
