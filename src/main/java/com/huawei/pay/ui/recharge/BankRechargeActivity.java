/*
 * Runs a bank card recharge: it shows the company, amount and a chosen bank card, then pays
 * through either the sign-pay fallback or a channel query. onCreate needs intent extras and an
 * account for the order; with stored cards it builds the screen through setupViews and initView,
 * otherwise it starts a type-5 query whose results go to RechargeHandler while a progress message
 * shows. initView picks the card into mInitParams.bankCard, which fallbackToSignPay later reads.
 * The activity registers under its tag plus the app pid so pay events can close it with code 2.
 */
package com.huawei.pay.ui.recharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.pay.core.account.AccountManager;
import com.huawei.pay.core.store.BankCardRepository;
import com.huawei.pay.core.service.PayServiceFactory;
import com.huawei.pay.core.task.callback.PayCallback;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.core.service.task.QueryRequestTask;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.model.PayInitParams;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.card.CardInputNumActivity;
import com.huawei.pay.ui.card.BindCardCancelListener;
import com.huawei.pay.ui.pay.ChannelQueryTask;
import com.huawei.pay.ui.adapter.BankCardAdapter;
import com.huawei.pay.ui.util.CardFormatter;

import java.util.ArrayList;
import java.util.List;

public class BankRechargeActivity extends CommonBaseActivity implements View.OnClickListener, PayEventListener
{
    /**
     * Request code for the card input screen; onActivityResult passes its result code on.
     */
    private static final int REQUEST_ADD_OR_REMOVE_CARD = 52116;

    private final String TAG = BankRechargeActivity.class.getSimpleName();

    private Button nextButton;

    BindCardCancelListener bindCardCancelListener;

    /**
     * bank card select button
     */
    Button bankSelectButton;

    private QueryRequestTask rechargeTask;

    /**
     * Receives the results of the recharge query started in onCreate.
     */
    private Handler mHandler = new RechargeHandler(this);

    /**
     * Callback given to startPay by fallbackToSignPay.
     */
    PayCallback payListener = new RechargeCallback(this);

    /**
     * initView runs after setContentView because it looks up views from the new layout, and it may
     * finish the activity when no card is found.
     */
    final void setupViews()
    {
        setContentView(LayoutIds.bank_recharge);
        initView();
        findViewById(PayIdRes.bank_btn).setOnClickListener(this);
        nextButton = (Button) findViewById(PayIdRes.button_next);
        nextButton.setOnClickListener(this);
    }

    final void startCardInput()
    {
        Intent intent = new Intent(this, CardInputNumActivity.class);
        setInitParamsToIntent(intent, mInitParams);
        startActivityForResult(intent, REQUEST_ADD_OR_REMOVE_CARD);
    }

    final void startChannelQuery()
    {
        new ChannelQueryTask(this, 1).query(mInitParams.orderId,
                new ChannelQueryCallback(this));
    }

    /**
     * fallback to sign pay
     */
    final void fallbackToSignPay()
    {

        // The response records the pay type in force before the switch; for example payType 1 is
        // stored as "1" and then payType becomes 4, or 16 when the card type is "1".
        int payType = 4;
        int resId = PayStringIds.returnCode30002des;
        PayResponse payResponse = new PayResponse();
        payResponse.payType = Integer.valueOf(mInitParams.payType).toString();
        payResponse.resultCode = "30002";
        payResponse.resultMessage = getResources().getString(resId);
        payResponse.serialNumber = mInitParams.serialNumber;
        mInitParams.payResponse = payResponse;
        // Reads mInitParams.bankCard, which initView sets only when cards exist.
        if ("1".equals(mInitParams.bankCard.cardType))
        {
            payType = 16;
        }
        mInitParams.payType = payType;
        startPay(payListener);
    }

    public final void onPayEvent(PayEvent event, PayResponse response)
    {
        if (mInitParams.appPid != null && mInitParams.appPid.equals(event.getPid()))
        {
            // Event code 2 for this pid closes the screen.
            if (event.getEventCode() == 2)
            {
                finish();
            }
        }
    }

    protected final void initView()
    {
        showHead(PayStringIds.huaweipay_recharge_bank_card);
        TextView companyNameText = (TextView) findViewById(PayIdRes.recharge_company);
        if (!TextUtils.isEmpty(mInitParams.userName))
        {
            companyNameText.setText(getString(PayStringIds.recharge_company, mInitParams.userName));
        }
        TextView amountView = (TextView) findViewById(PayIdRes.account);
        if (!TextUtils.isEmpty(mInitParams.amount))
        {
            amountView.setText(getString(PayStringIds.recharge_amount, mInitParams.amount));
        }
        bankSelectButton = (Button) findViewById(PayIdRes.bank_btn);

        // no pass pay enabled flag
        boolean noPassPayEnabled = PayInitParams.isNoPassPay(mInitParams);
        // show pay no pass tips message
        TextView noPassTipsViews = (TextView) findViewById(PayIdRes.nopass_pay_tips);
        if (noPassPayEnabled)
        {
            /**
             * show pay no pass tips
             */
            noPassTipsViews.setVisibility(View.VISIBLE);
        }
        else
        {
            /**
             * hide pay no pass tips
             */
            noPassTipsViews.setVisibility(View.GONE);
        }

        // The flagged default card wins; without one, a card already in mInitParams is kept, and
        // failing that the first card is used.
        List<BankCard> cards = BankCardRepository.instance.getBankCards(mInitParams.orderId, -1);
        if ((cards != null) && (cards.size() > 0))
        {
            for (BankCard card : cards)
            {
                if (card.isDefault)
                {
                    mInitParams.bankCard = card;
                    break;
                }
            }
            if (mInitParams.bankCard == null)
            {
                mInitParams.bankCard = cards.get(0);
            }
            // The label uses the debit or credit string with the bank name and the formatted card
            // number.
            int resId = mInitParams.bankCard.isDebitCard() ? PayStringIds.hwpay_debit_card_paytype
                    : PayStringIds.hwpay_credit_card_paytype;
            bankSelectButton.setText(getString(resId, mInitParams.bankCard.bankName,
                    CardFormatter.formatCardNumber(mInitParams.bankCard.cardNo)));
        }
        else
        {
            // With no cards the user is sent to card input and this screen closes.
            startCardInput();
            finish();

        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_ADD_OR_REMOVE_CARD:
                // A successful card change closes this screen; in every case the result code is
                // passed to the caller.
                if (resultCode == RESULT_OK)
                {
                    finish();
                }
                setResult(resultCode);
                break;

            default:
                break;
        }
    }

    public void onClick(View view)
    {
        if (view.equals(bankSelectButton))
        {
            // A null list becomes empty so the extra row can still be added.
            ArrayList<BankCard> list = BankCardRepository.instance.getBankCards(mInitParams.orderId, -1);
            if (list == null)
            {
                list = new ArrayList<BankCard>();
            }
            // A blank BankCard is appended, so the chooser always has one row more than the stored
            // cards; the listener gets the same list to match positions.
            list.add(new BankCard());
            new AlertDialog.Builder(this).setTitle(PayStringIds.huaweipay_options)
                    .setAdapter(new BankCardAdapter(list, this), new BankCardSelectListener(this, list)).create().show();
        }
        else if (view.equals(nextButton))
        {
            // is no password pay allowed
            if (PayInitParams.isNoPassPay(mInitParams))
            {
                // fall back to sign pay
                fallbackToSignPay();
            }
            else
            {
                // start channel query
                startChannelQuery();
            }

        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // All three checks are needed: an intent, its extras and an account for the order id.
        boolean isAccountExist =
            (intent != null) && (intent.getExtras() != null) && (AccountManager.getAccount(mInitParams.orderId) != null);
        // if no user account info, finish activity
        if (!isAccountExist)
        {
            finish();
        }
        else
        {
            if (BankCardRepository.instance.hasBankCards(mInitParams.orderId))
            {
                setupViews();
            }
            else
            {
                // Without stored cards the pay type is set to 1 before the query task is created
                // from the init params.
                mInitParams.payType = 1;
                rechargeTask = (QueryRequestTask) PayServiceFactory.create(5,
                        mContext, mInitParams);
                rechargeTask.startQuery(mHandler);
                showProgress(getString(PayStringIds.loading));
            }
        }
        // Registration runs on every path, including the finish path above, so onDestroy always
        // has a matching key to remove.
        AppEnvironment.activityRegistry.register(TAG + mInitParams.appPid, this);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        AppEnvironment.activityRegistry.unregister(TAG + mInitParams.appPid);
    }
}
