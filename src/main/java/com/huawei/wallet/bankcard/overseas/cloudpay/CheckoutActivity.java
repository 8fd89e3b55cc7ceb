/*
 * Checkout screen opened by CloudPayService with the client's Message as an extra. onCreate reads
 * the CloudPayServiceRequest from that message, checks merchant, amount and available cards, and
 * fills the layout. The user may pick another card from a single-choice list, and onPreStepClicked
 * starts pay-password verification. On success the payment data is loaded for selectedCard, that
 * card's digest is remembered for the next checkout and the screen finishes; invalid input and
 * cancel reply through the same message with an error.
 */
package com.huawei.wallet.bankcard.overseas.cloudpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hms.wallet.CloudPayServiceRequest;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;

import java.math.BigDecimal;
import java.util.List;

import unnamed.CardRowClickListener;
import unnamed.CardSelectListener;
import unnamed.CheckoutClickListener;
import unnamed.PreStepClickListener;

/**
 * checkout activity
 *
 */
public class CheckoutActivity extends BaseActivity {
    private static final String TAG = CheckoutActivity.class.getSimpleName();
    /**
     * service message object.
     */
    private Message message;

    /**
     * selected card.
     */
    private CheckoutCardInfo selectedCard = new CheckoutCardInfo();

    /**
     * selected card index.
     */
    private int selectedIndex = 0;

    /**
     * Early exits before setContentView finish without building views; failures can be reported to
     * the client only once a Message has been found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get service message object.
        final SafeIntent intent = new SafeIntent(getIntent());
        Bundle localBundle = intent.getExtras();
        if (localBundle == null) {
            LogC.e(TAG, "Get message client from bundle(null) error.", false);
            finish();
            return;
        }
        // The extra key is this class's name, matching what CloudPayService.handleStartCheckout
        // puts; a missing or non-Message value leaves message null.
        Object localObj = localBundle.get(CheckoutActivity.class.getName());
        if (localObj instanceof Message) {
            message = (Message) localObj;
        }
        // Without a Message there is no reply channel, so the screen only logs and finishes.
        if (message == null) {
            LogC.e(TAG, "Get message client error.", false);
            finish();
            return;
        }
        // get request data.
        CloudPayServiceRequest request = CloudPayServiceUtil.getCloudPayServiceRequest(message.getData());
        if (request == null) {
            String errorMessage = "Get invalid message(" + message.what + "), request data is null.";
            CloudPayServiceUtil.sendErrorResponse(message, errorMessage);
            finish();
            return;
        }
        // build views.
        setContentView(R.layout.dialog_overseas_cloud_pay);
        UiUtil.adapterRing(findViewById(R.id.root));
        // The layout must already be set here, because validateRequest writes the selected card,
        // merchant name and amount into its views.
        List<CheckoutCardInfo> cards = CheckoutCardInfoList.getCardList(this, request.getCardNetworks());
        boolean validRequest = this.validateRequest(request, cards);
        // No return follows finish() here, so setupButtons still runs while the activity closes.
        if (!validRequest) {
            String errorMessage = "Invalid service request data.";
            CloudPayServiceUtil.sendErrorResponse(message, errorMessage);
            finish();
        }
        setupButtons(cards);
    }

    /**
     * Wires the three buttons to listener objects holding this activity, then sets full width,
     * content height and bottom gravity so the window sits along the bottom edge.
     */
    private void setupButtons(final List<CheckoutCardInfo> cards) {
        // build pre step button.
        View btnPreStep = findViewById(R.id.pre_step);
        btnPreStep.setOnClickListener(new PreStepClickListener(this));
        // build card row object.
        View btnCardRow = findViewById(R.id.row_pay_card);
        btnCardRow.setOnClickListener(new CardRowClickListener(this, cards));
        // build checkout button.
        View btnCheckout = findViewById(R.id.checkout);
        btnCheckout.setOnClickListener(new CheckoutClickListener(this));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Sends an error response before finishing so the client learns that the user ended the flow.
     */
    private void onCancelClicked(final View view) {
        String infoMessage = "User cancel the pay progress.";
        CloudPayServiceUtil.sendErrorResponse(CheckoutActivity.this.message, infoMessage);
        CheckoutActivity.this.finish();
    }

    private void onCardRowClicked(final List<CheckoutCardInfo> cards, final View view) {
        this.createDialogCardList(this, cards);
    }

    private void onPreStepClicked(final View view) {
        this.startVerification();
    }

    /**
     * Labels are built twice: once for setSingleChoiceItems, which carries the CardSelectListener,
     * and once for an ArrayAdapter with the custom row layout that is then set on the list.
     * setItemChecked marks selectedIndex so the list opens on the card already chosen.
     */
    public void createDialogCardList(final Activity activity, final List<CheckoutCardInfo> cards) {
        HwDialogCustom dialog = new HwDialogCustom(activity);
        dialog.setTitle(R.string.bankcard_cardlist_select_card);

        dialog.setSingleChoiceItems(this.buildCardLabels(cards), this.selectedIndex, new CardSelectListener(this, activity, cards, dialog));

        ArrayAdapter<String> cardAdapter = new ArrayAdapter<>(this.mContext, R.layout.dialog_overseas_cloud_pay_singlechoice,
                R.id.text1, this.buildCardLabels(cards));
        dialog.getListView().setAdapter(cardAdapter);
        dialog.getListView().setItemChecked(this.selectedIndex, true);

        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * selectedIndex is updated first so the next list opens on this row; selectCard then replaces
     * selectedCard, the card that verification success pays with.
     */
    private void onCardSelected(final Activity activity, final List<CheckoutCardInfo> cards,
                                final HwDialogCustom dialog, final DialogInterface diag, final int which) {
        this.selectedIndex = which;
        TextView descView = activity.findViewById(R.id.pay_card_value);
        descView.setText(this.selectCard(cards, this.selectedIndex));
        dialog.cancel();
    }

    /**
     * Returns false for an empty merchant id or name, an amount CloudPayServiceUtil rejects, or an
     * empty card list; in those cases no view is filled.
     */
    private boolean validateRequest(CloudPayServiceRequest request, List<CheckoutCardInfo> cards) {
        String merchantId = request.getMerchantId();
        String merchantName = request.getMerchantName();
        String amount = request.getAmount();

        // invalid when the amount is not valid,
        // or the merchant id or merchant name is empty
        if (TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(merchantName) || !CloudPayServiceUtil.isValidAmount(amount)) {
            return false;
        }
        // invalid when the card list is empty
        if (cards.size() == 0) {
            return false;
        }

        // The amount is normalized through BigDecimal's string form, e.g. "007.50" becomes "7.50",
        // and written back into the request when it differs; the cash view shows the normalized
        // text.
        String bigDecimalString = String.valueOf(new BigDecimal(amount));
        if (!bigDecimalString.equals(amount)) {
            request.setAmount(bigDecimalString);
        }
        // replace the input amount.
        amount = bigDecimalString;

        TextView descView = findViewById(R.id.pay_card_value);
        // selectCard also sets selectedCard, so the starting selection is the card at index 0, the
        // one getCardList put first.
        descView.setText(this.selectCard(cards, this.selectedIndex));
        descView = findViewById(R.id.order_value);
        descView.setText(merchantName);
        descView = findViewById(R.id.cash_value);
        descView.setText(amount);
        return true;
    }

    private String[] buildCardLabels(final List<CheckoutCardInfo> cards) {
        String[] cardStrings = new String[cards.size()];
        for (int idx = 0; idx < cards.size(); idx++) {
            cardStrings[idx] = this.buildCardLabel(cards.get(idx));
        }
        return cardStrings;
    }

    /**
     * Row text is the description followed by the detail in parentheses, e.g. "Gold Card(1234)".
     */
    private String buildCardLabel(CheckoutCardInfo card) {
        return card.getDescription() + "(" + card.getDetail() + ")";
    }

    /**
     * index must lie inside the list, or cards.get throws.
     */
    private String selectCard(final List<CheckoutCardInfo> cards, final int index) {
        this.selectedCard = cards.get(index);
        return this.buildCardLabel(this.selectedCard);
    }

    /**
     * getAccountInfo() must be non-null here, since its user id is read directly.
     */
    private void startVerification() {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        this.showVerifyPayPass(userId, "", true, true, 0);
    }

    /**
     * The request is parsed again from the stored message. If that yields null, no payment data is
     * loaded, but the digest is still saved and the screen still finishes; the saved digest makes
     * getCardList list this card first next time.
     */
    @Override
    public void onPayPassVerifySuccess(String sign, int id) {
        LogC.i(TAG, "Biometric success.", false);
        CloudPayServiceRequest request = CloudPayServiceUtil.getCloudPayServiceRequest(this.message.getData());
        LoadPaymentDataHandler load = new LoadPaymentDataHandler();
        if (request != null) {
            load.loadPaymentData(this.message, request, this.selectedCard);
        }
        CheckoutCardInfoList.setSpCheckoutLastSelectedCard(this, this.selectedCard.getDpanDigest());
        this.finish();
    }

    @Override
    public void onPayPassVerifyFail(String errCode, VerifyPwdOrQuizResponse response) {
        LogC.i(TAG, "Biometric cancel, errorCode = " + errCode, false);
    }

    @Override
    public void onBackPressed() {
        this.findViewById(R.id.pre_step).callOnClick();
    }

    /**
     * These static methods give listener classes outside this class a way into the private click
     * and selection handlers.
     */
    public static void invokePreStepClick(CheckoutActivity activity, View view) {
        activity.onPreStepClicked(view);
    }

    public static void invokeCancelClick(CheckoutActivity activity, View view) {
        activity.onCancelClicked(view);
    }

    public static void invokeCardRowClick(CheckoutActivity activity, List<CheckoutCardInfo> cards, View view) {
        activity.onCardRowClicked(cards, view);
    }

    public static void invokeCardSelected(CheckoutActivity activity, Activity hostActivity, List<CheckoutCardInfo> card, HwDialogCustom hwDialogCustom,
                                          DialogInterface diag, int which) {
        activity.onCardSelected(hostActivity, card, hwDialogCustom, diag, which);
    }
}
