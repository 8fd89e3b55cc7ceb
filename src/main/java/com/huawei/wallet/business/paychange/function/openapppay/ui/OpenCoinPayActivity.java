/*
 * Runs an open-app coin payment as a transparent activity. onCreate reads the "key_params" bundle,
 * derives the merchant info and amount, and asks OpenCoinPayPresenter to create the payment; the
 * presenter answers through the IOpenCoinPayView callbacks. After a successful create, the method
 * list is filtered and a handler message either goes straight to the password prompt or opens a
 * method chooser. A verified password leads to a confirm call with the saved transaction id and
 * selected method. Success dispatches signature data on "getCoinPayCardNoEvent", while fail
 * callbacks and user cancels go through finishWithError on the same event; payInfos and
 * selectedIndex are the state shared by all these steps.
 */
package com.huawei.wallet.business.paychange.function.openapppay.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.inapppay.common.CoinPayUtil;
import com.huawei.wallet.business.paychange.function.openapppay.common.OpenCoinPayMethodsAdapter;
import com.huawei.wallet.business.paychange.function.openapppay.model.MerchantPayInfo;
import com.huawei.wallet.business.paychange.function.openapppay.model.OpenpayOrderPayInfo;
import com.huawei.wallet.business.paychange.function.openapppay.presenter.OpenCoinPayPresenter;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayConfirmReponse;
import com.huawei.wallet.business.paychange.function.openapppay.reponse.CoinOpenPayCreateReponse;
import com.huawei.wallet.business.paychange.function.openapppay.util.OpenCoinPayUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class OpenCoinPayActivity extends CommonBaseActivity implements IOpenCoinPayView {
    /**
     * Value of the "show methods" message; onCoinOpenPayCreateSuccess and handleLocalMessage use
     * the literal 1000 rather than this constant.
     */
    public static final int MSG_SHOW_METHODS = 1000;
    public static final String TAG = "OpenCoinPayActivity";
    public Bundle payBundle;
    /**
     * Methods returned by the create call; filterValidMethods rewrites their isValid flags in
     * place, and the dialog and password views read the same list.
     */
    public List<OpenpayOrderPayInfo> payInfos;
    public OpenCoinPayPresenter presenter;
    public Handler handler;
    public OpenCoinPayMethodsAdapter methodsAdapter;
    public HwDialogInterface methodsDialog;
    public String payAmount;
    public MerchantPayInfo merchantPayInfo;
    public String transactionId;
    /**
     * Index into payInfos of the chosen method. It stays 0 until filterValidMethods picks the
     * first valid entry or the user taps a row, and confirmation and both password views read it.
     */
    public int selectedIndex;
    /**
     * Set true by filterValidMethods once a valid entry is found; the only place it is set false
     * is an empty or null list.
     */
    public boolean hasValidMethod;

    @HAInstrumented
    public final void onCancelClick(View view) {
        cancelPay();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onConfirmClick(View view) {
        confirmMethodDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void onMethodsDialogCancel(DialogInterface dg) {
        cancelPay();
    }

    /**
     * Log labels are offset from the parameter names: "resultCode" prints pmsResultCode,
     * "errorCode" prints resultCode and "errorDesc" prints errorCode. The listener receives
     * resultStr built from the first two strings plus the integer code. For example, a user cancel
     * passes ("20004", "pay method is cancel by user", 2).
     */
    public final void finishWithError(String resultCode, String errorCode, int pmsResultCode, String actionName) {
        LogPayChange.error("OpenCoinPayActivity", "openCoinPayFail resultCode: " + pmsResultCode, false);
        LogPayChange.error("OpenCoinPayActivity", "openCoinPayFail errorCode: " + resultCode, false);
        LogPayChange.error("OpenCoinPayActivity", "openCoinPayFail errorDesc: " + errorCode, false);
        cancelProgress();
        Bundle bundle = new Bundle();
        bundle.putString("resultStr", CoinPayUtil.buildResultStr(resultCode, errorCode));
        bundle.putInt("resultCode", pmsResultCode);
        EventDispatchManager.getInstance().dispatch(actionName, null, bundle);
        finish();
    }

    /**
     * Order matters: the handler must exist before createCoinPay because the create success
     * callback posts to it, and payAmount must be set before filterValidMethods compares balances
     * against it.
     */
    private void initData() {
        this.handler = new LocalHandler(this);
        // SafeIntent wraps the launching intent before the extra is read; the bundle is also what
        // the presenter receives for the create request.
        this.payBundle = new SafeIntent(getIntent()).getBundleExtra("key_params");
        this.merchantPayInfo = OpenCoinPayUtil.buildMerchantPayInfo(this.payBundle);
        this.payAmount = this.merchantPayInfo.getPayAmt();
        this.presenter = new OpenCoinPayPresenter(this);
        this.presenter.createCoinPay(this.payBundle);
    }

    private void initView() {
        // A transparent window background means only the dialogs and prompts are visible, not an
        // activity page behind them.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * The dialog object is created once and reused, but its content view is inflated fresh on each
     * call. The adapter is reused with the current list, and the highlighted row is restored from
     * selectedIndex.
     */
    public final void showMethodsDialog() {
        if (this.methodsDialog == null) {
            this.methodsDialog = WidgetBuilder.createDialog(this);
        }
        View methodsDialogView = LayoutInflater.from(this).inflate(R.layout.open_coin_pay_choose_methods, null);
        this.methodsDialog.setCustomContentView(methodsDialogView);
        if (this.methodsAdapter == null) {
            this.methodsAdapter = new OpenCoinPayMethodsAdapter(this, this.payInfos);
        } else {
            this.methodsAdapter.setItems(this.payInfos);
        }
        this.methodsAdapter.setSelectedPosition(this.selectedIndex);
        ListView methodsList = (ListView) methodsDialogView.findViewById(R.id.coinpay_methods_list);
        TextView confirmBtn = (TextView) methodsDialogView.findViewById(R.id.coinpay_method_confirm);
        TextView cancelBtn = (TextView) methodsDialogView.findViewById(R.id.coinpay_method_cancel);
        methodsList.setAdapter(this.methodsAdapter);
        // Tapping a row only records the selection; nothing proceeds until the confirm button is
        // pressed.
        methodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogPayChange.info(OpenCoinPayActivity.TAG, "setMethodsData onItemClick position:" + position, false);
                OpenCoinPayActivity.this.methodsAdapter.setSelectedPosition(position);
                OpenCoinPayActivity.this.selectedIndex = position;
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OpenCoinPayActivity.this.onConfirmClick(view);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OpenCoinPayActivity.this.onCancelClick(view);
            }
        });
        // The dialog can be closed with back or an outside touch. Either of these cancels the
        // payment through cancelPay, while a plain dismiss, such as the one in
        // confirmMethodDialog, is only logged.
        this.methodsDialog.setCancelable(true);
        this.methodsDialog.setCanceledOnTouchOutside(true);
        this.methodsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                OpenCoinPayActivity.this.onMethodsDialogCancel(dialogInterface);
            }
        });
        this.methodsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                LogPayChange.info(OpenCoinPayActivity.TAG, "methodsDialog dismiss", false);
            }
        });
        this.methodsDialog.show();
    }

    /**
     * Proceeds to the password prompt only after filtering found a valid method and an index is
     * set; otherwise the payment ends as a user cancel with code 2.
     */
    public void confirmMethodDialog() {
        LogPayChange.info(TAG, "methodDialogConfirm", false);
        if (this.hasValidMethod && this.selectedIndex >= 0) {
            this.methodsDialog.dismiss();
            showPayPassPrompt();
            return;
        }
        finishWithError("20004", "pay method is cancel by user", 2, "getCoinPayCardNoEvent");
    }

    // Marks which pay methods can be used for this amount and selects the first valid one.
    public final void filterValidMethods() {
        // The list is checked again here because this method is also the guard for the create
        // response having no methods.
        List<OpenpayOrderPayInfo> list = this.payInfos;
        if (list == null || list.isEmpty()) {
            this.hasValidMethod = false;
            return;
        }
        for (int i = 0; i < this.payInfos.size(); i++) {
            // Balance-type methods are invalidated when their balance in extend1 is below the
            // amount. For example, extend1 "500" against payAmount "1000" compares below zero and
            // sets "false". A balance that covers the amount keeps whatever isValid the server
            // sent.
            if ("COIN".equals(this.payInfos.get(i).getPayType()) || "MFUND".equals(this.payInfos.get(i).getPayType())) {
                if (PaychangeMoneyUtil.getInstance().compareAmounts(this.payInfos.get(i).getExtend1(), this.payAmount) < 0) {
                    this.payInfos.get(i).setIsValid("false");
                }
            } else if ("0".equals(this.payInfos.get(i).getExtend5())) {
                this.payInfos.get(i).setIsValid("true");
            } else {
                LogPayChange.error(TAG, "haveUnknownMethod: " + this.payInfos.get(i).getPayType(), false);
            }
            // Only the first valid entry is auto-selected, because hasValidMethod blocks later
            // matches in the same pass.
            if (!this.hasValidMethod && this.payInfos.get(i) != null && "true".equals(this.payInfos.get(i).getIsValid())) {
                this.selectedIndex = i;
                this.hasValidMethod = true;
                LogPayChange.info(TAG, "haveValidMethod: true", false);
            }
        }
    }

    /**
     * finish() does not end the method, so the report below still runs after the cancel result has
     * been dispatched.
     */
    public final void cancelPay() {
        LogPayChange.info(TAG, "cancelDialog", false);
        finishWithError("20004", "pay method is cancel by user", 2, "getCoinPayCardNoEvent");
        OpenCoinPayUtil.reportOpenPayEvent("Wallet_paychange_openpay_choose_method", "", "cancel_methods_dialog", "", "-1");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure keyboard is set up before any view or dialog exists; initView runs before
        // initData, which starts the network flow.
        SecureKeyboardUtil.setSecureKeyboard(this);
        initView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED, so a canceled return for request 3737 ends the
        // payment as a user cancel.
        if (requestCode == 3737 && resultCode == 0) {
            finishWithError("20004", "pay method is cancel by user", 2, "getCoinPayCardNoEvent");
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int paramInt) {
        super.onAlertDialogNegativeClick(paramInt);
        // For the alert identified by 101122, the negative button and the back key (below) both
        // end the payment as a user cancel.
        if (paramInt == 101122) {
            finishWithError("20004", "pay method is cancel by user", 2, "getCoinPayCardNoEvent");
        }
    }

    @Override
    public void onAlertDialogKeyBack(int keyType) {
        super.onAlertDialogKeyBack(keyType);
        if (keyType == 101122) {
            finishWithError("20004", "pay method is cancel by user", 2, "getCoinPayCardNoEvent");
        }
    }

    @Override
    public void onCoinOpenPayConfirmFail(CoinOpenPayConfirmReponse coinOpenPayConfirmReponse) {
        LogPayChange.info(TAG, "coinOpenPayConfirmFail", false);
        finishWithError("20010", "confirm open pay request fail", 1, "getCoinPayCardNoEvent");
    }

    @Override
    public void onCoinOpenPayConfirmSuccess(CoinOpenPayConfirmReponse coinOpenPayConfirmReponse) {
        LogPayChange.info(TAG, "coinOpenPayConfirmSuccess", false);
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", 0);
        if (coinOpenPayConfirmReponse.getConsumePayInfo() != null) {
            bundle.putString("certId", coinOpenPayConfirmReponse.getConsumePayInfo().getCertId());
            bundle.putString("signature", coinOpenPayConfirmReponse.getConsumePayInfo().getSignature());
            bundle.putString("signType", coinOpenPayConfirmReponse.getConsumePayInfo().getSignType());
            bundle.putString("encryptType", coinOpenPayConfirmReponse.getConsumePayInfo().getEncryptType());
            bundle.putString("encryptKey", coinOpenPayConfirmReponse.getConsumePayInfo().getEncryptKey());
            bundle.putString("encryptData", coinOpenPayConfirmReponse.getConsumePayInfo().getEncryptData());
        }
        EventDispatchManager.getInstance().dispatch("getCoinPayCardNoEvent", null, bundle);
        finish();
    }

    @Override
    public void onPayPassVerifySuccess(String pwd, int code) {
        OpenpayOrderPayInfo payInfo = this.payInfos.get(this.selectedIndex);
        this.presenter.confirmCoinPay(this.transactionId, PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(code), pwd, payInfo.getPayType(), payInfo.getExtend4());
    }

    @Override
    public void onPayPassVerifyFail(String errCode, VerifyPwdOrQuizResponse rsp) {
        LogPayChange.info(TAG, "the errorcode is " + errCode, false);
        finishWithError("20004", "pay method is cancel by user", 2, "getCoinPayCardNoEvent");
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity alive;
     * messages arriving after it has been collected are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<OpenCoinPayActivity> activityRef;

        public LocalHandler(OpenCoinPayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                OpenCoinPayActivity activity = this.activityRef.get();
                if (activity != null) {
                    activity.handleLocalMessage(msg);
                }
            }
        }
    }

    /**
     * With a single entry, that entry must be the valid one, because create success only posts
     * this message when a valid method exists. So the chooser is skipped and the password prompt
     * uses the auto-selected index. Two or more entries open the dialog even if some are invalid.
     */
    public void handleLocalMessage(Message message) {
        if (message.what == 1000) {
            cancelProgress();
            if (this.payInfos.size() == 1) {
                showPayPassPrompt();
                OpenCoinPayUtil.reportOpenPayEvent("Wallet_paychange_openpay_choose_method", "", "one_method", "", "0");
                return;
            }
            showMethodsDialog();
            OpenCoinPayUtil.reportOpenPayEvent("Wallet_paychange_openpay_choose_method", "", "multi_method", "", "0");
        }
    }

    @Override
    public void onCoinOpenPayCreateSuccess(CoinOpenPayCreateReponse coinOpenPayCreateReponse) {
        LogPayChange.info(TAG, "coinOpenPayCreateSuccess", false);
        if (coinOpenPayCreateReponse == null) {
            return;
        }
        // The transaction id is kept for the later confirm call after password verification.
        this.payInfos = coinOpenPayCreateReponse.getPayTypeInfos();
        this.transactionId = coinOpenPayCreateReponse.getTransactionId();
        filterValidMethods();
        Message msg = Message.obtain();
        List<OpenpayOrderPayInfo> list = this.payInfos;
        // No methods, or none valid after filtering, ends the flow with "20003" and code 1 before
        // any dialog is shown.
        if (list == null || list.isEmpty() || !this.hasValidMethod) {
            finishWithError("20003", "wallet has no valid pay method", 1, "getCoinPayCardNoEvent");
            OpenCoinPayUtil.reportOpenPayEvent("Wallet_paychange_openpay_choose_method", "", "no_valid_method", "", "-1");
            return;
        }
        LogPayChange.info(TAG, "get methodslist", false);
        // Showing the methods is posted through the handler, which was created in onCreate, so the
        // dialog work runs on that thread's looper rather than in this callback.
        msg.what = 1000;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onCoinOpenPayCreateFail(CoinOpenPayCreateReponse coinOpenPayCreateReponse) {
        // The create failure is reported as "20001" with code 1, regardless of the response.
        LogPayChange.info(TAG, "coinOpenPayCreateFail", false);
        finishWithError("20001", "create open pay check sign fail", 1, "getCoinPayCardNoEvent");
    }

    @Override
    public void setInscreenRemoteViews() {
        // payAmount is held in cents and converted to yuan before formatting for display.
        String payAmtYuan = PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.payAmount));
        this.inscreenRemoteViews = new RemoteViews(getPackageName(), R.layout.paychange_pwd_inscreen_open_coin);
        this.inscreenRemoteViews.setTextViewText(R.id.paychange_pwd_trade_value, payAmtYuan);
        this.inscreenRemoteViews.setTextColor(R.id.paychange_pwd_trade_value, getResources().getColor(R.color.wallet_white));
        // The method label depends on its type. COIN and MFUND show the extend1 balance converted
        // from cents. BANKCARD uses extend2: "2" gives the bank info string and "3" the credit
        // card info, both from extend1 and extend3. Any other type leaves the label text unset,
        // though its colour is still applied.
        List<OpenpayOrderPayInfo> list = this.payInfos;
        if (!(list == null || list.isEmpty())) {
            OpenpayOrderPayInfo payInfo = this.payInfos.get(this.selectedIndex);
            if (payInfo != null) {
                if ("COIN".equals(payInfo.getPayType())) {
                    this.inscreenRemoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num, this.mContext.getString(R.string.bankcard_bank_account_with_balance, PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(payInfo.getExtend1()))));
                } else if ("MFUND".equals(payInfo.getPayType())) {
                    this.inscreenRemoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num, this.mContext.getString(R.string.paychange_coinpay_method_fund, PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(payInfo.getExtend1()))));
                } else if ("BANKCARD".equals(payInfo.getPayType())) {
                    if ("2".equals(payInfo.getExtend2())) {
                        this.inscreenRemoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num, this.mContext.getString(R.string.paychange_bank_info, payInfo.getExtend1(), payInfo.getExtend3()));
                    } else if ("3".equals(payInfo.getExtend2())) {
                        this.inscreenRemoteViews.setTextViewText(R.id.paychange_pwd_bankcard_name_and_num, this.mContext.getString(R.string.paychange_credit_card_info, payInfo.getExtend1(), payInfo.getExtend3()));
                    }
                }
                this.inscreenRemoteViews.setTextColor(R.id.paychange_pwd_bankcard_name_and_num, getResources().getColor(R.color.huaweipay_white_a_80));
            }
        }
    }

    @Override
    public void setPwdCustomerView() {
        // Builds the in-app password view with the same amount and method-label mapping as the
        // remote views above; unlike that version, no text colours are set here.
        String payAmtYuan = PaychangeMoneyUtil.getInstance().formatYenAmount(PaychangeMoneyUtil.getInstance().centsToYuan(this.payAmount));
        this.pwdCustomerView = LayoutInflater.from(this).inflate(R.layout.paychange_pwd_open_coin, null);
        TextView tradeValueTextView = (TextView) this.pwdCustomerView.findViewById(R.id.paychange_pwd_trade_value);
        TextView paychamge_pwd_bankcard_name_and_num = (TextView) this.pwdCustomerView.findViewById(R.id.paychange_pwd_bankcard_name_and_num);
        tradeValueTextView.setText(payAmtYuan);
        List<OpenpayOrderPayInfo> list = this.payInfos;
        if (!(list == null || list.isEmpty())) {
            OpenpayOrderPayInfo payInfo = this.payInfos.get(this.selectedIndex);
            if (payInfo != null) {
                if ("COIN".equals(payInfo.getPayType())) {
                    paychamge_pwd_bankcard_name_and_num.setText(this.mContext.getString(R.string.bankcard_bank_account_with_balance, PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(payInfo.getExtend1()))));
                } else if ("MFUND".equals(payInfo.getPayType())) {
                    paychamge_pwd_bankcard_name_and_num.setText(this.mContext.getString(R.string.paychange_coinpay_method_fund, PaychangeMoneyUtil.getInstance().centsToYuan(String.valueOf(payInfo.getExtend1()))));
                } else if ("BANKCARD".equals(payInfo.getPayType())) {
                    if ("2".equals(payInfo.getExtend2())) {
                        paychamge_pwd_bankcard_name_and_num.setText(this.mContext.getString(R.string.paychange_bank_info, payInfo.getExtend1(), payInfo.getExtend3()));
                    } else if ("3".equals(payInfo.getExtend2())) {
                        paychamge_pwd_bankcard_name_and_num.setText(this.mContext.getString(R.string.paychange_credit_card_info, payInfo.getExtend1(), payInfo.getExtend3()));
                    }
                }
            }
        }
    }
}
