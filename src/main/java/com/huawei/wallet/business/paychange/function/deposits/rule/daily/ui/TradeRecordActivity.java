/*
 * Shows one red-packet transaction built only from intent extras. getIntentData fills the title,
 * merchant, order number and time, then bindRecordData chooses a layout from the "type" extra.
 * "arrive" shows a credit and hides the merchant and trade-amount rows. "consume" shows a debit
 * with those rows visible and an order-type label chosen by the bill type. Any other type goes to
 * showActivityRecord, which acts only on the activity arrive and withdraw types. Amounts arrive in
 * cents and are shown in yuan with thousands separators and a currency sign.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * Trade record activity.
 * 红包交易记录页
 */
public class TradeRecordActivity extends BasePayActivity {

    public TextView titleView;
    public TextView redPackageAmountView;
    public TextView merchantView;
    public TextView orderStatusView;
    public TextView tradeAmountView;
    public LinearLayout merchantLayout;
    public TextView merchantOrderIdView;
    public TextView orderTypeView;
    public TextView createTimeView;

    /**
     * Values of the "type" extra that pick the branch in bindRecordData.
     */
    public static final String TYPE_ARRIVE = "arrive";
    public static final String TYPE_CONSUME = "consume";
    /**
     * Types handled by showActivityRecord; any other unmatched type leaves the views as
     * bindRecordData left them.
     */
    public static final String ACTIVITY_TYPE_ARRIVE = "activity_arrive";
    public static final String ACTIVITY_TYPE_WITHDRAW = "activity_withdraws";
    /**
     * The only status code that showConsumeRecord turns into the localized success text; other
     * codes leave the status view unchanged in that branch.
     */
    public static final String STATUS_SUCCESS2 = "01";
    /**
     * tradeType2 values that label the arrive branch; other values leave the order-type label
     * unset.
     */
    public static final String TRADE_TYPE_RECEIVE = "1";
    public static final String TRADE_TYPE_REFUND = "2";
    /**
     * tradeType2 values that map to order-type labels in showConsumeRecord; an unknown value
     * leaves the label unchanged.
     */
    public static final String BILL_TYPE_RED_ENVELOPE = "1";
    public static final String BILL_TYPE_QR_CODE_OUT = "5";
    public static final String BILL_TYPE_ONLINE = "6";
    public static final String BILL_TYPE_CHANGE_CARD = "7";
    public static final String BILL_TYPE_REFUND = "98";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record);
        showHead(R.string.paychange_red_packet_trade_detail);
        initView();
        // Must follow initView, because it writes straight into the view fields.
        getIntentData();
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
    }

    private void initView() {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.redPackageAmountView = (TextView) findViewById(R.id.tv_redpackage_amount);
        this.tradeAmountView = (TextView) findViewById(R.id.tv_trade_amount);
        this.merchantView = (TextView) findViewById(R.id.tv_merchant);
        this.orderStatusView = (TextView) findViewById(R.id.tv_orderStatus);
        this.merchantOrderIdView = (TextView) findViewById(R.id.tv_merchantOrderId);
        this.orderTypeView = (TextView) findViewById(R.id.tv_orderType);
        this.createTimeView = (TextView) findViewById(R.id.tv_createTime);
        this.merchantLayout = (LinearLayout) findViewById(R.id.ll_merchant);
    }

    @SuppressLint("SetTextI18n")
    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Without extras, no view is filled and the layout stays as inflated.
        if (safeIntent.getExtras() != null) {
            SafeBundle safeBundle = new SafeBundle(safeIntent.getExtras());
            String tradeType = safeBundle.getString("tradeType1");
            if (!TextUtils.isEmpty(tradeType)) {
                titleView.setText(tradeType);
            }
            String merchant = safeBundle.getString("merchant");
            if (!TextUtils.isEmpty(merchant)) {
                merchantView.setText(merchant);
            }
            String transactionNo = safeBundle.getString("transactionNo");
            if (!TextUtils.isEmpty(transactionNo)) {
                merchantOrderIdView.setText(transactionNo);
            }
            String createTime = safeBundle.getString("createTime");
            if (!TextUtils.isEmpty(createTime)) {
                // Every dash is replaced, so x-y-z is shown as x/y/z; replaceAll treats the single
                // dash as a literal pattern.
                createTimeView.setText(createTime.replaceAll("-", "/"));
            }
            bindRecordData(safeBundle);
        }
    }

    public final void bindRecordData(SafeBundle safeBundle) {
        String type = safeBundle.getString("type");
        String tradeSuccess = safeBundle.getString("tradeSuccess");
        String tradeType2 = safeBundle.getString("tradeType2");
        String redPackage = safeBundle.getString("redPackage");
        String tradeAmount = safeBundle.getString("tradeAmount");
        String tradeAmountYuan = "";
        // The trade amount first goes into the main amount view with a pay prefix. The arrive,
        // consume and two activity branches then overwrite that view with a signed amount, so the
        // prefixed text survives only for other types.
        if (!TextUtils.isEmpty(tradeAmount)) {
            tradeAmountYuan = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(tradeAmount));
            redPackageAmountView.setText(getResources().getString(R.string.paychange_red_packet_pay) + tradeAmountYuan);
        }
        // The red-packet amount is converted the same way, or is empty when missing.
        String redPackageAmountYuan = !TextUtils.isEmpty(redPackage) ? PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(redPackage)) : "";
        // "arrive" skips this block and falls through to the credit layout below.
        if (!TYPE_ARRIVE.equals(type)) {
            if (TYPE_CONSUME.equals(type)) {
                // Argument order matters: the converted trade amount becomes the main debit
                // figure, and the red-packet amount goes to the secondary trade-amount row.
                showConsumeRecord(tradeType2, tradeAmountYuan, tradeSuccess, redPackageAmountYuan);
                return;
            } else {
                // The raw cents trade amount is passed here and converted inside
                // showActivityRecord.
                showActivityRecord(type, tradeAmount, tradeSuccess);
                return;
            }
        }
        merchantLayout.setVisibility(View.GONE);
        tradeAmountView.setVisibility(View.GONE);
        // With no red-packet amount, the view shows just "+".
        redPackageAmountView.setText("+" + redPackageAmountYuan);
        if (TRADE_TYPE_RECEIVE.equals(tradeType2)) {
            orderTypeView.setText(getResources().getString(R.string.paychange_red_packet_title1));
        } else if (TRADE_TYPE_REFUND.equals(tradeType2)) {
            orderTypeView.setText(getResources().getString(R.string.paychange_bill_item_desc_red_envelope) + getResources().getString(R.string.paychange_bill_item_desc_transfer_refund));
        }
        if (!TextUtils.isEmpty(tradeSuccess)) {
            orderStatusView.setText(tradeSuccess);
        }
    }

    /**
     * 消费记录
     *
     * @param tradeType2     交易类型
     * @param redPackageYuan 交易金额
     * @param tradeSuccess   状态
     * @param yuan           红包金额
     */
    public final void showConsumeRecord(String tradeType2, String redPackageYuan, String tradeSuccess, String yuan) {
        // The secondary row shows the red-packet amount after its title, and the row is made
        // visible again.
        tradeAmountView.setText(getResources().getString(R.string.paychange_red_packet_title2) + yuan);
        merchantLayout.setVisibility(View.VISIBLE);
        tradeAmountView.setVisibility(View.VISIBLE);
        redPackageAmountView.setText("-" + redPackageYuan);
        if (BILL_TYPE_RED_ENVELOPE.equals(tradeType2)) {
            orderTypeView.setText(getResources().getString(R.string.paychange_bill_item_desc_red_envelope));
        } else if (BILL_TYPE_QR_CODE_OUT.equals(tradeType2)) {
            orderTypeView.setText(getResources().getString(R.string.paychange_bill_item_desc_qr_code_out));
        } else if (BILL_TYPE_ONLINE.equals(tradeType2)) {
            orderTypeView.setText(getResources().getString(R.string.paychange_bill_item_desc_online));
        } else if (BILL_TYPE_CHANGE_CARD.equals(tradeType2)) {
            orderTypeView.setText(getResources().getString(R.string.paychange_bill_item_desc_change_card));
        } else if (BILL_TYPE_REFUND.equals(tradeType2)) {
            orderTypeView.setText(getResources().getString(R.string.paychange_bill_item_desc_refund));
        }
        // Only status "01" is rewritten; any other status leaves orderStatusView untouched.
        if (STATUS_SUCCESS2.equals(tradeSuccess)) {
            tradeSuccess = getResources().getString(R.string.paychange_finance_detail_trade_success);
            orderStatusView.setText(tradeSuccess);
        }
    }

    /**
     * 活动到账/提现记录
     */
    public final void showActivityRecord(String type, String redPackage, String tradeSuccess) {
        // Both activity types hide the order-type, merchant and trade-amount rows and differ only
        // in the sign and the label.
        if (ACTIVITY_TYPE_ARRIVE.equals(type)) {
            findViewById(R.id.ll_orderType).setVisibility(View.GONE);
            merchantLayout.setVisibility(View.GONE);
            tradeAmountView.setVisibility(View.GONE);
            // The amount is converted only when present; a null amount leaves just the sign, for
            // example "+".
            if (!TextUtils.isEmpty(redPackage)) {
                redPackage = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(redPackage));
            }
            redPackageAmountView.setText("+" + (redPackage != null ? redPackage : ""));
            orderTypeView.setText(getResources().getString(R.string.paychange_red_packet_title1));
            if (!TextUtils.isEmpty(tradeSuccess)) {
                orderStatusView.setText(tradeSuccess);
            }
        } else if (ACTIVITY_TYPE_WITHDRAW.equals(type)) {
            findViewById(R.id.ll_orderType).setVisibility(View.GONE);
            merchantLayout.setVisibility(View.GONE);
            tradeAmountView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(redPackage)) {
                redPackage = PaychangeMoneyUtil.getInstance().formatThousandsWithYenSign(PaychangeMoneyUtil.getInstance().centsToYuan(redPackage));
            }
            // A withdrawal is shown as a debit with the same conversion, for example "-" followed
            // by the formatted amount.
            redPackageAmountView.setText("-" + (redPackage != null ? redPackage : ""));
            orderTypeView.setText(getResources().getString(R.string.paychange_activity_withdraw));
            if (!TextUtils.isEmpty(tradeSuccess)) {
                orderStatusView.setText(tradeSuccess);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
