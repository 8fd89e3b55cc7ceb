/*
 * Base payment screen for a credit card repayment that builds a custom view for the pay
 * verification flow of BasePayActivity. When setPwdCustomerView runs, it fetches the payable bank
 * cards, the target credit card and the default paying card. It then inflates the view and fills
 * in the target card, the amount and the paying card. Tapping the paying card opens a dialog
 * listing uniCardInfos; choosing one replaces uniCardInfo and refreshes its text. The dialog's add
 * link calls toAddNewBankCard. Subclasses supply the amount, the credit card and the add-card
 * action.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.callback.IOnGetPayableBankCardListCallBack;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.bankcard.creditrepay.function.repay.adapter.PayBankListAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;
import java.util.Locale;

/**
 * 还款支付页面
 *
 */
public abstract class CreditCardPayActivity extends BasePayActivity implements
        IOnGetPayableBankCardListCallBack, View.OnClickListener {
    private static final String LOG_TAG = CreditCardPayActivity.class.getName();

    /**
     * Cards offered in the selection dialog; null until setPwdCustomerView fills it.
     */
    protected List<UniCardInfo> uniCardInfos = null;

    private UserCreditCards userCreditCards = null;

    /**
     * The paying card; set to the default by setPwdCustomerView and replaced when a card is picked
     * in the dialog.
     */
    protected UniCardInfo uniCardInfo;

    private TextView bankCardTextView;

    private TextView accountTextView;

    private TextView creditCardTextView;

    /**
     * Kept in a field so the cancel button and the selection callback can close the same dialog.
     */
    private HwDialogInterface bankSelectDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPwdCustomerView() {
        LogC.d(LOG_TAG, "setPwdCustomerView start", false);
        // An empty list or a null default card is only logged; the view is still built, and the
        // matching text is simply left unset.
        uniCardInfos = onGetPayableBankList();
        userCreditCards = getUserCreditCard();
        if(uniCardInfos != null && uniCardInfos.isEmpty()) {
            LogC.d(LOG_TAG, "setPwdCustomerView uniCardInfos is empty", false);
        }
        uniCardInfo = onGetDefaultBankCard();
        if(uniCardInfo == null) {
            LogC.d(LOG_TAG, "setPwdCustomerView uniCardInfo is null", false);
        }
        View payLayout = LayoutInflater.from(mContext).inflate(
                R.layout.custome_huaweipay_fingerprint_layout, (ViewGroup) null);
        initCustomView(payLayout);
        // Stored in the inherited pwdCustomerView field, after initCustomView has bound its text
        // views, which the next two calls need.
        pwdCustomerView = payLayout;
        showPaySuccessToast();
        startPayAfterVerify();
        LogC.d(LOG_TAG, "setPwdCustomerView end", false);
    }

    private void initCustomView(View view) {
        bankCardTextView = (TextView) view.findViewById(R.id.tv_bank_card);
        creditCardTextView = (TextView) view.findViewById(R.id.tv_credit_card);
        accountTextView = (TextView) view.findViewById(R.id.tv_account);
        bankCardTextView.setOnClickListener(this);
    }

    /**
     * 显示还款目标信用卡及还款金额
     */
    private void showPaySuccessToast() {
        if (userCreditCards != null) {
            // The card number goes through StringUtil.getEndFourNum before being formatted, with
            // the issuer name, into the repay-to text.
            String cardNum = StringUtil
                    .getEndFourNum(userCreditCards.getCardNumber());
            creditCardTextView
                    .setText(String
                            .format(Locale.ENGLISH,
                                    mContext.getResources()
                                            .getString(R.string.bankcard_creditcard_repay_to),
                                    userCreditCards.getIssuerName(), cardNum));
            // The amount comes from the subclass's getNeedPayAccount and fills the amount format
            // string.
            accountTextView.setText(String.format(Locale.ENGLISH, mContext
                            .getResources()
                            .getString(
                                    R.string.bankcard_creditcard_replayment_amount),
                    getNeedPayAccount()));
        }
    }

    /**
     * 显示当前选中的付款银行卡
     */
    private void startPayAfterVerify() {
        // With no paying card, the text keeps whatever it showed before.
        if (uniCardInfo != null) {
            String cardNum = StringUtil.getEndFourNum(uniCardInfo.getCardNum());
            bankCardTextView.setText(String.format(Locale.ENGLISH, mContext
                            .getResources()
                            .getString(R.string.bankcard_creditcard_repay_from),
                    uniCardInfo.getName(), cardNum));
        }

    }

    @Override
    public void onClick(View v) {
        // The add link sits inside the selection dialog but shares this listener, because
        // callPayInterface registers this activity on it.
        if (R.id.tv_bank_card == v.getId()) {// 可付款银行卡列表
            callPayInterface();
        } else if (R.id.tv_bank_card_add == v.getId()) {// 添加银行卡
            toAddNewBankCard();
        }else{
            LogC.d(LOG_TAG, "invalid else", false);
        }

    }

    private void callPayInterface() {
        // A new dialog and adapter are built on every tap, so the list shows uniCardInfos as it is
        // at that moment.
        bankSelectDialog = WidgetBuilder.createDialog(CreditCardPayActivity.this);
        bankSelectDialog.setTitle(mContext.getResources().getString(
                R.string.bankcard_select_bank_card_to_pay));
        bankSelectDialog.setNegativeButton(mContext.getResources().getString(
                R.string.bankcard_unionpaymentcode_dialog_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bankSelectDialog.cancel();
                    }
                });
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.custome_huaweipay_bank_list_select_dialog, null);
        bankSelectDialog.setCustomContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        TextView addTextView = (TextView) view.findViewById(R.id.tv_bank_card_add);
        addTextView.setOnClickListener(this);
        PayBankListAdapter payBankListAdapter = new PayBankListAdapter(uniCardInfos, mContext);
        payBankListAdapter.setCallBack(new PayBankListAdapter.IOnBankSelectCallBack() {
            @Override
            public void onBankSelect(UniCardInfo uniCardInfo) {
                // Closes the dialog, stores the picked card as the paying card and redraws its
                // text. The parameter shadows the field, so the assignment is qualified.
                bankSelectDialog.cancel();
                CreditCardPayActivity.this.uniCardInfo = uniCardInfo;
                startPayAfterVerify();
            }
        });
        listView.setAdapter(payBankListAdapter);
        bankSelectDialog.show();
    }

    /**
     * Value placed in the amount line through the replayment amount format string.
     */
    protected abstract String getNeedPayAccount();

    /**
     * Target card for the repay-to and amount texts; null leaves both texts unset.
     */
    protected abstract UserCreditCards getUserCreditCard();

    /**
     * Called when the dialog's add link is tapped; the selection dialog is not closed by this
     * class first.
     */
    protected abstract void toAddNewBankCard();


    @Override
    public void showVerifyPayPass(String strPriStatus, String strSecStatus,
                                  boolean isFingerprintSupport,
                                  boolean isSpecialFingerprintKey) {

        super.showVerifyPayPass(strPriStatus, strSecStatus,
                isFingerprintSupport, isSpecialFingerprintKey);
    }


}
