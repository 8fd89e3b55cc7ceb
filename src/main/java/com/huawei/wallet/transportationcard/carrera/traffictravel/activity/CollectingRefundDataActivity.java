/*
 * Collects refund details for a transport card before the card is removed. The user picks cash or
 * transfer to another card, enters a phone number and confirms in a dialog; the activity then
 * applies for a refund order and, when that succeeds, removes the card. onCreate builds the views,
 * starts an asynchronous card-info query that fills logicCardNum, wires the listeners, and hides
 * the option panel when a stored card status forces a full refund. Confirming runs validateInput,
 * showRefundDialog, prepareRefund, a worker-thread order request, onOrderResult, refundCard and
 * finally RemoveBusCardResultActivity, whose result returns through onActivityResult. Each step
 * reads the refundMethod, refundAll, transferCardNumber and refundParams values that earlier steps
 * set.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.removecard.RefundCardOp;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardResultActivity;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwedittext.widget.HwEditText;
import com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.NolCardNumWatcher;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.PhoneEditorWatcher;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectingRefundDataActivity extends BusBaseActivity {
    private static final String TAG = CollectingRefundDataActivity.class
            .getSimpleName();
    private static final int COUNTRY_CODE = 971;
    /**
     * Request code used when the result screen is started; onActivityResult sends only results
     * with this code to onRetryResult.
     */
    private static final int REQUEST_CODE_RETRY = 1;
    private String issuerId;
    private String logicCardNum;
    private JSONObject refundParams;
    private View mainView;
    private View refundTimeOutView;
    private View refundOptionView;
    private HwTextView cardNumText;
    private String transferCardNumber;
    /**
     * Set when the stored card status or a server reply requires a full refund; it hides the
     * option panel, sends an amount of 0 with period 0 and changes the confirm dialog text.
     */
    private boolean refundAll;
    /**
     * 1 for cash, 2 for transfer, and 0 after the checked button is cleared; cash is the default.
     */
    private int refundMethod = 1;
    private String balance;
    private HwEditText anotherNolNumEt;
    private RelativeLayout nolDataLayout;
    private HwErrorTipTextLayout phoneErrorTip;
    private HwEditText phoneNumEt;
    private HwErrorTipTextLayout anotherNolErrorTip;
    private RadioButton cashRadio;
    private RadioButton anotherNolRadio;
    private static final int REFUND_METHOD_CASH = 1;
    private static final int REFUND_METHOD_NOL = 2;
    /**
     * Both radio buttons share this listener, so onRadioChecked must tell them apart by view id.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (button, isChecked) -> onRadioChecked(button, isChecked);
    private QueryTrafficCardInfoCallback queryCallback = (resultCode, trafficCardInfo) -> onQueryCardInfo(resultCode, trafficCardInfo);

    @SuppressLint("StringFormatInvalid")
    private ApplyPayOrderCallback applyOrderCallback = (resultCode, trafficOrder, retryFlag,
                                                        errorInfo) -> onOrderResult(resultCode, trafficOrder, retryFlag, errorInfo);

    /**
     * A result code of 3 from the result screen means the user asked to retry, so removal runs
     * again with isUserRetry true; any other code closes this screen.
     */
    private void onRetryResult(int result) {
        if (result != 3) {
            finish();
        } else {
            LogC.info(TAG, "user retry");
            refundCard(true);
        }
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        issuerId = intent.getStringExtra("traffic_card_issuerId");
        balance = intent.getStringExtra("balance");

        // The answer arrives in onQueryCardInfo, which closes the loading dialog shown next and
        // stores logicCardNum for the later order request.
        cardInfoManager.queryTrafficCardInfo(issuerId, 1, queryCallback);
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
    }

    private void initView() {
        super.init();
        setTitle(R.string.transportation_withdraw_card);
        cardNumText = (HwTextView) findViewById(R.id.text_card_num);
        cashRadio = (RadioButton) findViewById(R.id.radiobutton_method_cash);
        anotherNolRadio = (RadioButton) findViewById(R.id.radion_method_another_nol);
        nolDataLayout = (RelativeLayout) findViewById(R.id.view_collect_data_nol_data);
        anotherNolNumEt = (HwEditText) findViewById(R.id.edit_another_nol_num);
        phoneNumEt = (HwEditText) findViewById(R.id.edit_phone_num);
        phoneErrorTip = (HwErrorTipTextLayout) findViewById(R.id.edit_phone_num_error_tip);
        anotherNolErrorTip = (HwErrorTipTextLayout) findViewById(R.id.edit_another_nol_num_error_tip);
        mainView = findViewById(R.id.main_view);
        refundTimeOutView = findViewById(R.id.refund_time_out_view);
        refundOptionView = findViewById(R.id.refund_option_view);
        // The hint is formatted with 10, the same length that validateInput requires for the
        // transfer card number.
        anotherNolNumEt.setHint(String.format(Locale.ROOT, getString(
                R.string.transportation_dubai_refund_nol_hint_global), 10));
    }

    private void initListeners() {
        cashRadio.setOnCheckedChangeListener(checkedChangeListener);
        anotherNolRadio.setOnCheckedChangeListener(checkedChangeListener);

        phoneNumEt.addTextChangedListener(new PhoneEditorWatcher(phoneNumEt, phoneErrorTip));
        phoneNumEt.setFilters(createInputFilters());
        anotherNolNumEt.addTextChangedListener(new NolCardNumWatcher(anotherNolErrorTip));
    }

    /**
     * The currency is resolved on the calling thread, and the order request runs on a pool thread
     * (type 10030). The loading dialog stays up until onOrderResult dismisses it.
     */
    private void requestRefundOrder(int period) {
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
        CurrencyBean currencyBean = TransportCommonUtil.getCurrencyBean(this, issuerId);
        ThreadPoolFactory.executeByType(10030, TAG,
                "createRefundOrder", () -> submitApplyOrder(currencyBean, period));
    }

    /**
     * Builds refundParams from the validated input and picks the order period. It is reached only
     * through the confirm dialog, after validateInput has set transferCardNumber.
     */
    private void prepareRefund() {
        if (!refundAll && refundMethod == 0) {
            LogC.info(TAG, "pleaset choose one refund channel");
            return;
        }

        // Spaces are stripped before the prefix is added, so "50 123 4567" is sent as
        // "971501234567".
        String phoneNumber = phoneNumEt.getText().toString().replace(" ", "");
        int period = 0;
        try {
            refundParams = new JSONObject();
            refundParams.put("refundMethod", refundMethod);
            refundParams.put("phoneNumber", "971" + phoneNumber);
            // A full refund sends 0; otherwise the balance extra is converted to fen by MoneyUtil.
            refundParams.put("refundAmount", refundAll ? 0
                    : MoneyUtil.convertYuanToFen(balance));
            if (refundMethod == REFUND_METHOD_NOL) {
                refundParams.put("transferCardNumber", transferCardNumber);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "createRefundOrder failed");
        }

        if (refundAll) {
            requestRefundOrder(period);
        } else {
            // The period is 0 for a full refund, 11 for cash and 10 for a transfer.
            requestRefundOrder(refundMethod == REFUND_METHOD_CASH ? 11 : 10);
        }
    }

    // Rejects spaces and line breaks and stops input once the phone number has 11 characters.
    private CharSequence filterPhoneInput(CharSequence source, int start,
            int end, Spanned dest, int dstart, int dend) {
        // Input equal to the field's current content is passed through unchanged, because
        // returning null keeps the source.
        if (TextUtils.equals(source, phoneNumEt.getText().toString())) {
            return null;
        }

        // Returning an empty string drops the insertion. An insertion at offset 11 is refused, as
        // is a single space or a newline.
        if (" ".equals(source.toString()) || source.toString().contentEquals("\n")
                || dstart == 11) {
            return "";
        }

        if (phoneNumEt.getText().toString().length() == 11) {
            return "";
        }

        return null;
    }

    private InputFilter[] createInputFilters() {
        return new InputFilter[] {
                (source, start, end, dest, dstart, dend) -> filterPhoneInput(source, start,
                        end, dest, dstart, dend)
        };
    }

    /**
     * RefundCardCallback holds the activity only weakly and receives the removal result, which it
     * forwards to the result screen.
     */
    private void refundCard(boolean isUserRetry) {
        showProgressDialog(progressDialog, getString(R.string.deleting_traffic_card), false, null);
        RefundCardOp refundCardOp = new RefundCardOp.Builder()
                .setIssuerId(issuerId)
                .setCallback(new RefundCardCallback(this))
                .build();
        refundCardOp.startRefund(isUserRetry);
    }

    public void finishCurrent(View view) {
        finish();
    }

    /**
     * Checks the phone number and, for a transfer, the target card number. The first failing field
     * shows the shared invalid-input tip and the method returns false. As a side effect,
     * transferCardNumber is set for prepareRefund.
     */
    private boolean validateInput() {
        String phoneNum = phoneNumEt.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneErrorTip.setError(getString(R.string.transportation_dubai_refund_invalid_global));
            return false;
        }

        // With spaces removed, the number must be 9 digits: a 5, one listed character, then seven
        // digits. "501234567" passes and "591234567" fails.
        if (!Pattern.matches("^5[0|2|4|5|6|8]\\d{7}$", phoneNum.replace(" ", ""))) {
            phoneErrorTip.setError(getString(R.string.transportation_dubai_refund_invalid_global));
            return false;
        }

        // The field is reset first so that a cash refund never carries a number left over from an
        // earlier transfer attempt.
        transferCardNumber = null;
        if (refundMethod == REFUND_METHOD_NOL) {
            transferCardNumber = anotherNolNumEt.getText().toString();
            if (TextUtils.isEmpty(transferCardNumber)) {
                anotherNolErrorTip.setError(
                        getString(R.string.transportation_dubai_refund_invalid_global));
                return false;
            }

            transferCardNumber = transferCardNumber.replace(" ", "");
            if (transferCardNumber.length() != 10) {
                anotherNolErrorTip.setError(
                        getString(R.string.transportation_dubai_refund_invalid_global));
                return false;
            }

            // The number is rejected if normalizeCardNumber changes it in any way.
            String code = IssuerInfoUtils.normalizeCardNumber(transferCardNumber);
            if (!TextUtils.equals(transferCardNumber, code)) {
                anotherNolErrorTip.setError(
                        getString(R.string.transportation_dubai_refund_invalid_global));
                return false;
            }
        }

        return true;
    }

    /**
     * Only valid input opens the dialog, and its positive button leads to prepareRefund.
     */
    public void showRemoveConfirmDialog(View view) {
        if (!validateInput()) {
            LogC.errorDefault(TAG, "param is invalid");
            return;
        }

        // A full refund shows the failure description, formatted with the contact string, instead
        // of the normal confirm text.
        if (refundAll) {
            showRefundDialog(String.format(Locale.ROOT, getString(
                    R.string.transportation_dubai_refund_fail_desc_global), "8009090"));
        } else {
            showRefundDialog(getString(R.string.transportation_dubai_refund_confirm_global));
        }
    }

    private void checkNolCardStatus() {
        // The status is read from preferences with a default of 0; values 2 to 6 force a full
        // refund.
        int nolCardStatus = NFCPreferences.getInstance(this)
                .getInt("nol_card_status", 0);
        if (Arrays.asList(2, 3, 4, 5, 6).contains(nolCardStatus)) {
            refundAll = true;
        }

        if (refundAll) {
            refundOptionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_refund_data);
        UiUtil.setPaddingWithSafeSide(findViewById(R.id.content_view), 0, 0, 0, 0);

        // initView must run first: the query callback started in initData writes cardNumText,
        // initListeners attaches to its fields, and checkNolCardStatus hides refundOptionView.
        initView();
        initData();
        initListeners();
        checkNolCardStatus();
    }

    /**
     * Runs on the pool thread. The order type is 9 and the ticket number is logicCardNum, which is
     * null if the card query failed or has not answered yet. The ticket info is the JSON text of
     * refundParams.
     */
    private void submitApplyOrder(CurrencyBean currencyBean, int period) {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo();
        applyOrderInfo.setOrderType(9);
        applyOrderInfo.setTicketNo(logicCardNum);
        applyOrderInfo.setTicketInfo(refundParams.toString());
        applyOrderInfo.setCurrency(currencyBean.getCurrencyCode());
        applyOrderInfo.setPeriod(period);
        cardOperateLogicApi.applyPayOrder(issuerId, applyOrderInfo, applyOrderCallback);
    }

    private void onQueryCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
        // Late callbacks after the screen starts closing are dropped without touching views or
        // dialogs.
        if (isFinishing()) {
            LogC.infoWithFlag(TAG, "queryTrafficCardInfoCallback, activity is finishing", false);
            return;
        }
        dismissProgressDialog(progressDialog);
        if (resultCode == 0 && trafficCardInfo != null) {
            logicCardNum = trafficCardInfo.getLogicCardNum();
            cardNumText.setText(logicCardNum);
        } else {
            LogC.errorWithFlagRaw(TAG, " queryTrafficCardInfoCallback, query failed", false);
        }
    }

    private void closeOnInvalidType() {
        finish();
    }

    private void closeOnErrorInfo() {
        finish();
    }

    /**
     * When the device is offline, only the connect-fail dialog is shown, whatever the code. Code 0
     * starts card removal. 35213004 switches to a full refund and reopens the confirm dialog, so
     * the next confirmation sends amount 0 and period 0. 735090 swaps the main view for the
     * time-out view. 800581 shows a dialog that closes the screen. Any other code is mapped by
     * QueryErrorUtil, with a generic message as the fallback.
     */
    private void onOrderResult(int resultCode, TrafficOrder trafficOrder,
            int retryFlag, ErrorInfo errorInfo) {
        dismissProgressDialog(progressDialog);
        LogC.info(TAG, "orderCallback resultCode=" + resultCode);
        if (!NetworkUtil.isNetworkConnected(this) && !NetworkUtil.isNetworkAvailable(this)) {
            showSimpleDialog(getString(R.string.nfc_traffic_connect_fail));
            return;
        }

        if (resultCode == 0) {
            refundCard(false);
        } else if (resultCode == 35213004) {
            String errorDesc = String.format(Locale.ROOT, getString(
                    R.string.transportation_dubai_refund_fail_desc_global), "8009090");
            refundAll = true;
            showRefundDialog(errorDesc);
        } else if (resultCode == 735090) {
            mainView.setVisibility(View.GONE);
            refundTimeOutView.setVisibility(View.VISIBLE);
        } else if (resultCode == 800581) {
            String errorTip = String.format(Locale.ROOT, getString(
                    R.string.transportation_dubai_refund_invalid_type_global), "8009090");
            showDialogWithCallback(errorTip, () -> closeOnInvalidType());
        } else {
            TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.getTrafficErrorInfo(this,
                                                                        resultCode);
            if (!TextUtils.isEmpty(trafficErrorInfo.getSuggestNew())) {
                showDialogWithCallback(trafficErrorInfo.getSuggestNew(), () -> closeOnErrorInfo());
            } else {
                showSimpleDialog(getString(R.string.transportation_normal_order_failed_global));
            }
        }
    }

    /**
     * The positive button leads to prepareRefund; cancel and back only log and leave the screen as
     * it is.
     */
    private void showRefundDialog(String message) {
        DialogUtils.createDialog(this, "", message, getString(
                R.string.nfc_device_status_repair_continue_del_btn), getString(
                R.string.remove_traffic_card_cancel), false, new DialogUtils.OnDialogListener() {
            @Override
            public void onPositiveButtonClick() {
                onDialogConfirm(CollectingRefundDataActivity.this);
            }

            @Override
            public void onNegativeButtonClick() {
                LogC.info(getTag(), "showRemoveNofityDialog onNegativeButtonClick");
            }

            @Override
            public void onKeyBack() {
                LogC.info(getTag(), "showRemoveNofityDialog onKeyBack");
            }
        }).show();
    }

    private static void onDialogConfirm(CollectingRefundDataActivity mActivity) {
        mActivity.prepareRefund();
    }

    private static String getTag() {
        return TAG;
    }

    /**
     * These static accessors let the static RefundCardCallback reach the activity's progress
     * dialog and issuer id through its weak reference.
     */
    static HwProgressDialogInterface getProgressDialog(CollectingRefundDataActivity activity) {
        return activity.progressDialog;
    }

    static void dismissProgressDialog(CollectingRefundDataActivity activity, HwProgressDialogInterface progressDialog) {
        activity.dismissProgressDialog(progressDialog);
    }

    static String getIssuerId(CollectingRefundDataActivity activity) {
        return activity.issuerId;
    }

    /**
     * Keeps the two buttons mutually exclusive by hand. Unchecking the other button fires this
     * listener again with checked false, which sets refundMethod to 0. That is why refundMethod is
     * assigned after the other button is unchecked, and ends as 1 or 2.
     */
    @HAInstrumented
    private void onRadioChecked(CompoundButton button, boolean checked) {
        if (checked) {
            if (button.getId() == R.id.radiobutton_method_cash) {
                anotherNolRadio.setChecked(false);
                refundMethod = REFUND_METHOD_CASH;
                nolDataLayout.setVisibility(View.GONE);
                // The transfer number is cleared so it cannot survive into a cash refund.
                anotherNolNumEt.setText("");
            } else {
                cashRadio.setChecked(false);
                nolDataLayout.setVisibility(View.VISIBLE);
                refundMethod = REFUND_METHOD_NOL;
            }
        } else {
            refundMethod = 0;
        }
        ViewClickInstrumentation.clickOnView(button);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (requestCode == REQUEST_CODE_RETRY) {
            onRetryResult(resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The weak reference keeps a pending removal from holding the activity. Results that arrive
     * after the activity is gone or finishing are ignored; otherwise the result codes, error info
     * and issuer id are forwarded to the result screen, whose answer comes back with
     * REQUEST_CODE_RETRY.
     */
    private static class RefundCardCallback implements UninstallTrafficCardCallback {
        private final WeakReference<CollectingRefundDataActivity> activityRef;

        RefundCardCallback(CollectingRefundDataActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onUninstallResult(int i, int i1, ErrorInfo errorInfo) {
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }

            CollectingRefundDataActivity activity = activityRef.get();
            CollectingRefundDataActivity.dismissProgressDialog(activity,
                    CollectingRefundDataActivity.getProgressDialog(activity));
            SafeIntent intent = new SafeIntent(new Intent(activity,
                    RemoveBusCardResultActivity.class));
            intent.putExtra("resultCode", i);
            intent.putExtra("newResultCode", i1);
            intent.putExtra("errorInfo", errorInfo);
            intent.putExtra("issuerId",
                    CollectingRefundDataActivity.getIssuerId(activity));
            SafeStartTransActivityUtil.startActivityForResult(activity, intent, REQUEST_CODE_RETRY);
        }
    }
}
