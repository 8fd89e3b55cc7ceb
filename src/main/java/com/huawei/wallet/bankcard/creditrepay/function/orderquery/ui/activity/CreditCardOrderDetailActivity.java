/*
 * Shows the details of one credit card repayment order that arrives as a serialized
 * CreditCardOrderInfo, and lets the user open the dialer for the issuing bank's contact number.
 * onCreate takes the order from the launching intent or from saved state, and finishes if it is
 * missing or of another type. Otherwise it binds the views and then fills them from the order.
 * Filling also starts an issuer lookup whose callback, onBankIssuerInfo, sets the bank logo, and
 * the order status decides how a three-step timeline (application, bank processing, result) is
 * drawn. The contact button starts a second lookup that opens the dialer with the bank's number.
 */
package com.huawei.wallet.bankcard.creditrepay.function.orderquery.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.orderquery.mode.CreditCardOrderInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * Implements the issuer callback itself so bindOrderData can pass this as the listener for the
 * logo lookup.
 */
public class CreditCardOrderDetailActivity extends BaseActivity implements QueryBankIssuerInfoCallback {
    private TextView bankProcessingText;

    private TextView repaymentStatusText;

    private TextView creditCardNumberText;

    private TextView accountText;

    private TextView handlingFeeText;

    private TextView creditCardText;

    private TextView payCardText;

    private TextView repaymentTimeText;

    private ImageView repaymentIcon;

    private TextView contactCustomer;

    private TextView repayApplyText;

    private TextView createTimeText;

    private TextView paymentTime;

    private ImageView repayApplyIcon;

    private ImageView bankProcessIcon;

    private TextView processingTimeText;

    /**
     * Set only after onCreate has checked the extra; every binding and lookup method reads it, so
     * none of them may run before that check passes.
     */
    private CreditCardOrderInfo orderInfo = null;

    private TextView orderIdText;

    private CardInfoManagerApi cardInfoManagerApi;

    /**
     * Kept as the raw extra so onSaveInstanceState can store it again under the same key and a
     * recreated activity restores the same order without the intent.
     */
    private Serializable serializable = null;

    private View repayApplyLine;

    private View repaymentLine;

    private ImageView bankLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the order from the intent, and a recreation reads the copy saved by
        // onSaveInstanceState; both use the key "creditCardOrderInfo".
        if (savedInstanceState == null) {
            this.serializable = new SafeIntent(getIntent())
                    .getSerializableExtra("creditCardOrderInfo");
        } else {
            this.serializable = savedInstanceState.getSerializable("creditCardOrderInfo");
        }
        // A missing or foreign object ends the screen before any view is bound, so the later
        // methods can assume orderInfo is set.
        if ((this.serializable == null) || (!(this.serializable instanceof CreditCardOrderInfo))) {
            LogC.e("CreditCardOrderDetailActivity",
                    "CreditCardOrderDetailActivity serializable is null.", false);
            finish();
            return;
        }
        this.orderInfo = ((CreditCardOrderInfo) this.serializable);
        // Views must be found before bindOrderData writes into them; with these calls reversed,
        // the view fields would still be null.
        initViews();
        bindOrderData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("creditCardOrderInfo", this.serializable);
    }

    private void initViews() {
        showHead(getString(R.string.bankcard_creditcard_bill_detail_title));
        // Every findViewById call below depends on this layout having been set.
        setContentView(R.layout.activity_credit_card_repaymentorder_detail);

        UiUtil.adapterRing(findViewById(R.id.root));

        this.bankLogo = ((ImageView) findViewById(R.id.iv_bank_logo));
        this.creditCardNumberText = ((TextView) findViewById(R.id.tv_creditcard));
        this.accountText = ((TextView) findViewById(R.id.tv_account));
        this.handlingFeeText = ((TextView) findViewById(R.id.tv_handling_fee));
        this.createTimeText = ((TextView) findViewById(R.id.tv_create_time));

        this.creditCardText = ((TextView) findViewById(R.id.tv_credit_card));
        this.payCardText = ((TextView) findViewById(R.id.tv_pay_card));
        this.orderIdText = ((TextView) findViewById(R.id.tv_order_id));

        this.repayApplyText = ((TextView) findViewById(R.id.tv_repay_apply));
        this.repayApplyIcon = ((ImageView) findViewById(R.id.iv_repay_apply));
        this.paymentTime = ((TextView) findViewById(R.id.tv_payment_time));

        this.bankProcessingText = ((TextView) findViewById(R.id.tv_bank_processing));
        this.repayApplyLine = findViewById(R.id.line_repay_apply);
        this.bankProcessIcon = ((ImageView) findViewById(R.id.iv_bank_process));
        this.processingTimeText = ((TextView) findViewById(R.id.tv_processing_time));

        this.repaymentStatusText = ((TextView) findViewById(R.id.tv_repayment_status));
        this.repaymentTimeText = ((TextView) findViewById(R.id.tv_repayment_time));
        this.repaymentIcon = ((ImageView) findViewById(R.id.iv_repayment));
        this.repaymentLine = findViewById(R.id.vw_repayment);
        this.contactCustomer = ((TextView) findViewById(R.id.contact_customer_tv));

        // Half of the value from getScreenWith, with integer division, becomes the button's
        // minimum width; for example, 1080 gives 540.
        int minWidth = com.huawei.pay.ui.util.UiUtil.getScreenWith(this) / 2;
        this.contactCustomer.setMinWidth(minWidth);
        // A tap calls onViewClick, which starts the bank contact lookup in callBankService.
        this.contactCustomer.setOnClickListener(new WalletClickListener() {

            @Override
            public void onViewClick(View view) {
                CreditCardOrderDetailActivity.this.callBankService();
            }

            @Override
            public String getTag() {
                return null;
            }
        });
    }

    /**
     * Returns all but the last four characters, for example "123456789" gives "12345". A string of
     * four or fewer characters is returned whole, so it appears as both head and tail, and blank
     * input gives an empty string.
     */
    private String getCardNumberHead(String creditCard) {
        if (StringUtil.isBlank(creditCard)) {
            return "";
        }
        return creditCard.length() > 4 ? creditCard.substring(0, creditCard.length() - 4) : creditCard;
    }

    /**
     * Returns the last four characters, for example "123456789" gives "6789"; four or fewer
     * characters come back unchanged, and blank input gives an empty string.
     */
    private String getCardNumberTail(String creditCard) {
        if (StringUtil.isBlank(creditCard)) {
            return "";
        }
        return creditCard.length() > 4 ? creditCard.substring(creditCard.length() - 4) : creditCard;
    }

    /**
     * The issuer lookup reports through onBankIssuerInfo, which only touches bankLogo, so it does
     * not depend on the text below having been set.
     */
    private void bindOrderData() {
        this.cardInfoManagerApi = Router.getCardInfoManagerApi(this);
        this.cardInfoManagerApi.queryBankIssuerInfo(this.orderInfo.getIssuerId(), this);

        // The header shows the card number without its last four characters; the full split form
        // is built again below for the detail row.
        this.creditCardNumberText.setText(getCardNumberHead(this.orderInfo.getCreditcard()));
        this.accountText.setText(String.format(Locale.ENGLISH,
                this.mContext.getResources().getString(R.string.bankcard_creditcard_replayment_amount), this.orderInfo.getAmount()));
        // The handling fee uses the same format string as the amount but is always "0.00" and is
        // never read from the order.
        this.handlingFeeText.setText(String.format(Locale.ENGLISH,
                this.mContext.getResources().getString(R.string.bankcard_creditcard_replayment_amount), "0.00"));
        this.createTimeText.setText(this.orderInfo.getOrderCreateTime());

        String creditCardHead = getCardNumberHead(this.orderInfo.getCreditcard());
        String creditCardTail = getCardNumberTail(this.orderInfo.getCreditcard());
        String creditCardHoldName = this.orderInfo.getCreditCardHolderName();
        // For example, head "12345", tail "6789" and holder "NAME" give "12345 (6789) NAME"; an
        // empty holder name leaves a trailing space after the parenthesis.
        String creditCardText = creditCardHead + " (" + creditCardTail + ") "
                + (TextUtils.isEmpty(creditCardHoldName) ? "" : creditCardHoldName);
        this.creditCardText.setText(creditCardText);

        String payCardHead = getCardNumberHead(this.orderInfo.getPayCard());
        String payCardTail = getCardNumberTail(this.orderInfo.getPayCard());
        // The paying card uses the same split without a holder name; a blank card number shows as
        // " ()".
        String payCardText = payCardHead + " (" + payCardTail + ")";
        this.payCardText.setText(payCardText);

        this.orderIdText.setText(this.orderInfo.getOrderId());

        // The status string picks the timeline: "1" marks the application done and the bank step
        // in progress, "2" marks each step finished with the succeed text, and "3" marks each step
        // finished with the failed text. Any other status, null included, leaves the timeline
        // views as the layout defines them.
        if ("1".equals(this.orderInfo.getOrderStatus())) {
            this.repayApplyText.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_apply_repay));
            this.paymentTime.setText(this.orderInfo.getOrderCreateTime());
            this.repayApplyIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
            setDashLine(this.repayApplyLine, false);
            setNodeSize(this.repayApplyIcon, true);

            // The bank step is the active node, so it gets the in-progress icon and the larger 20
            // dp size, and the line after it is drawn gray because the result step has not
            // started.
            this.bankProcessingText.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
            this.bankProcessingText.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_bank_dealing));
            this.processingTimeText.setText("");
            this.bankProcessIcon.setImageResource(R.drawable.ic_bankcard_repay_node_ing);
            setDashLine(this.repaymentLine, true);
            setNodeSize(this.bankProcessIcon, false);

            // The result node is grayed out with the not-started icon and no time, though it still
            // holds the succeed string.
            this.repaymentStatusText.setText(R.string.bankcard_creditcard_repayment_succeed);
            this.repaymentStatusText.setTextColor(this.mContext.getResources().getColor(R.color.emui_color_gray_5));
            this.repaymentTimeText.setText("");
            this.repaymentIcon.setImageResource(R.drawable.ic_bankcard_repay_nostart);
            setNodeSize(this.repaymentIcon, true);
        } else if ("2".equals(this.orderInfo.getOrderStatus())) {
            this.repayApplyText.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_apply_repay));
            this.paymentTime.setText(this.orderInfo.getOrderCreateTime());
            this.repayApplyIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
            setDashLine(this.repayApplyLine, false);
            setNodeSize(this.repayApplyIcon, true);

            this.bankProcessingText.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
            this.bankProcessingText.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_bank_dealed));
            // Statuses "2" and "3" stamp both the bank step and the result step with the same
            // update time.
            this.processingTimeText.setText(this.orderInfo.getUpdateTime());
            this.bankProcessIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
            setDashLine(this.repaymentLine, false);
            setNodeSize(this.bankProcessIcon, true);

            this.repaymentStatusText.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
            this.repaymentStatusText.setText(R.string.bankcard_creditcard_repayment_succeed);
            this.repaymentTimeText.setText(this.orderInfo.getUpdateTime());
            this.repaymentIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
            setNodeSize(this.repaymentIcon, true);
        } else if ("3".equals(this.orderInfo.getOrderStatus())) {
            this.repayApplyText.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_apply_repay));
            this.paymentTime.setText(this.orderInfo.getOrderCreateTime());
            this.repayApplyIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
            setDashLine(this.repayApplyLine, false);
            setNodeSize(this.repayApplyIcon, true);

            this.bankProcessingText.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
            this.bankProcessingText.setText(this.mContext.getResources().getString(R.string.bank_card_credit_card_bank_dealed));
            this.processingTimeText.setText(this.orderInfo.getUpdateTime());
            this.bankProcessIcon.setImageResource(R.drawable.ic_bankcard_repay_node_finished);
            setDashLine(this.repaymentLine, false);
            setNodeSize(this.bankProcessIcon, true);

            this.repaymentStatusText.setTextColor(this.mContext.getResources().getColor(R.color.emui_black));
            // Only this failed text and the not-started icon below set status "3" apart from "2";
            // the colors, lines and times match.
            this.repaymentStatusText.setText(R.string.bankcard_creditcard_repayment_failed);
            this.repaymentTimeText.setText(this.orderInfo.getUpdateTime());
            this.repaymentIcon.setImageResource(R.drawable.ic_bankcard_repay_nostart);
            setNodeSize(this.repaymentIcon, true);
        }
    }

    /**
     * isDisable picks the gray dash line, otherwise the green one; both drawables must be layer
     * lists, because the result is cast to LayerDrawable.
     */
    private void setDashLine(View v, boolean isDisable) {
        int id;
        if (isDisable) {
            id = R.drawable.bankcard_repay_gray_vertical_dash_line;
        } else {
            id = R.drawable.bankcard_repay_green_vertical_dash_line;
        }
        LayerDrawable lineDrawable = (LayerDrawable) this.mContext.getResources().getDrawable(id);
        v.setBackground(lineDrawable);
    }

    /**
     * Sizes the node to a 16 dp square when isSmall and to 20 dp otherwise, converted to pixels by
     * dip2px. The view's parent must be a LinearLayout, because its params are cast to
     * LinearLayout.LayoutParams; setLayoutParams applies the changed params.
     */
    private void setNodeSize(View iconView, boolean isSmall) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        if (isSmall) {
            params.width = com.huawei.pay.util.Util.dip2px(this.mContext, 16.0F);
            params.height = com.huawei.pay.util.Util.dip2px(this.mContext, 16.0F);
        } else {
            params.width = com.huawei.pay.util.Util.dip2px(this.mContext, 20.0F);
            params.height = com.huawei.pay.util.Util.dip2px(this.mContext, 20.0F);
        }
        iconView.setLayoutParams(params);
    }

    /**
     * Looks up the bank card info for the order's issuer and opens the dialer from the callback,
     * so nothing happens until that lookup reports.
     */
    private void callBankService() {
        CardInfoManagerApi cardInfoManagerApi = Router.getCardInfoManagerApi(this);
        cardInfoManagerApi.queryBankCardInfo(this.orderInfo.getIssuerId(), new QueryBankCardInfoCallback() {

            @Override
            public void onBankCardInfo(int retCode, BankCardInfo bankCardInfo) {
                String serviceNumber = "";
                // A nonzero code or null info leaves the number empty.
                if ((retCode == 0) && (bankCardInfo != null)) {
                    serviceNumber = bankCardInfo.getContactNumber();
                }
                // An empty number still opens the dialer with a bare "tel:" URI; the warning is
                // only logged.
                if (!com.huawei.nfc.carrera.util.StringUtil.isEmpty(serviceNumber, true)) {
                    CreditCardOrderDetailActivity.this.dialPhone(serviceNumber);
                } else {
                    CreditCardOrderDetailActivity.this.dialPhone("");
                    LogC.w("CreditCardOrderDetailActivity",
                            "ExpandCardInstructionLock:Service Phone number of bank is empty,Calling canceled.", false);
                }
            }
        });
    }

    private void dialPhone(String serviceNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Uri uri = Uri.parse("tel:" + serviceNumber);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        SafeStartActivityUtil.startActivity(this, new SafeIntent(intent));
    }

    @Override
    public void onBankIssuerInfo(int result, BankIssuerInfo info) {
        LogC.i("CreditCardOrderDetailActivity", "queryBankIssuerInfoCallback result is: " + result, false);
        if ((result == 0) && (info != null)) {
            showBankLogo(info);
        } else {
            this.bankLogo.setBackgroundResource(R.drawable.img_nopic);
        }
    }

    private void showBankLogo(BankIssuerInfo info) {
        if (info != null) {
            Bitmap bmp = info.getLogoIcon();
            // A missing or recycled bitmap cannot be drawn, so the placeholder is shown instead,
            // with its bounds set from the first two values getRatio returns for a 24 dp target.
            if ((bmp == null) || (bmp.isRecycled())) {
                Drawable icon = getResources().getDrawable(R.drawable.img_nopic);
                int[] widthWithHeight = com.huawei.pay.util.Util
                        .getRatio(icon.getIntrinsicHeight(), icon.getMinimumHeight(), com.huawei.pay.util.Util.dip2px(this, 24.0F));
                icon.setBounds(0, 0, widthWithHeight[0], widthWithHeight[1]);
                this.bankLogo.setImageDrawable(icon);
            } else {
                this.bankLogo.setImageBitmap(bmp);
            }
        }
    }
}
