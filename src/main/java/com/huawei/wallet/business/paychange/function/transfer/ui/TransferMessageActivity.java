/*
 * Shows incoming transfer messages, switching between an empty-state layout and a message list.
 * The title is first built from the message count in the launching intent; each onResume then
 * queries the account, and both its success and failure callbacks go on to request the payment
 * records, with the failure path clearing isOpen when the error code is 1016107. A successful
 * payment query stores the records, the system time and their count, then posts message 10000 to a
 * weak-referenced handler whose callback rebuilds the title and the list. A failed payment query
 * opens a result page instead.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui;

import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.transfer.presenter.TransferMessagePresenter;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentQueryResponse;
import com.huawei.wallet.business.paychange.function.transfer.response.model.TransferRecord;
import com.huawei.wallet.business.paychange.function.transfer.ui.adapter.TransferMessageAdapter;
import com.huawei.wallet.business.paychange.function.transfer.view.TransferMessageViewInterface;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TransferMessageActivity extends BaseActivity implements TransferMessageViewInterface, QueryPaychangeAccountViewInterface
{
    private static final String TAG = "TransferMessageActivity";
    
    private QueryPayChangeAccountPresenter accountPresenter;
    
    private String systemTime;
    
    private TransferMessagePresenter messagePresenter;
    
    private LinearLayout noMessageLayout;
    
    private LinearLayout hasMessageLayout;
    
    private List<TransferRecord> transferRecords;
    
    private ListView messageList;
    
    private String udid;
    
    /**
     * Starts as the count passed in the intent, 0 when it is missing, and is replaced by the
     * number of records once the payment query succeeds.
     */
    private int messageNumber;
    
    /**
     * Set to true on start and after each successful account query, false only for error 1016107;
     * it is passed to the message adapter.
     */
    protected boolean isOpen;
    
    /**
     * Built together with the activity and bound to the looper of the thread that creates it.
     */
    private final LocalHandler localHandler = new LocalHandler(this);
    
    private ImageView noMessageIcon;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_message_notification);
        initViews();
        initMessageData();
    }
    
    private void initViews()
    {
        noMessageLayout = (LinearLayout)findViewById(R.id.no_message_notification);
        hasMessageLayout = (LinearLayout)findViewById(R.id.has_message_notification);
        messageList = (ListView)findViewById(R.id.message_notification_list);
        // The message presenter is created here, before onResume, because both account callbacks
        // call it.
        messagePresenter = new TransferMessagePresenter(this, getContext());
        noMessageIcon = (ImageView)findViewById(R.id.no_message_icon);
        if (BaseActionBarUtil.getDarkTheme(this))
        {
            GlideUtils.tintImageView(noMessageIcon, Color.WHITE);
        }
    }
    
    private void initMessageData()
    {
        transferRecords = new ArrayList<>();
        udid = PhoneDeviceUtil.getUDID(this);
        isOpen = true;
        
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (null != bundle)
        {
            // A missing key gives 0, so the first title reads with a count of 0 until the query
            // result arrives.
            messageNumber = bundle.getInt("keyMessageNumber", 0);
        }
        showHead((getResources().getString(R.string.paychange_transfer_to_receiver, messageNumber)));
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // The account presenter is created once and reused, but the account query runs on every
        // resume, so coming back to this screen reloads the messages.
        if (null == accountPresenter)
        {
            accountPresenter = new QueryPayChangeAccountPresenter(this);
        }
        accountPresenter.queryAccount(udid, "0");
    }
    
    @Override
    public void coinPaymentQuerySuccess(CoinPaymentQueryResponse coinPaymentQueryResp)
    {
        LogPayChange.info(TAG, "CoinPaymentQuerySuccess", false);
        transferRecords = coinPaymentQueryResp.getTransferRecords();
        systemTime = coinPaymentQueryResp.getSystemTime();
        // The count shown in the title becomes the size of the returned list, replacing the value
        // from the intent.
        messageNumber = transferRecords.size();
        
        Message message = Message.obtain();
        message.what = 10000;
        localHandler.sendMessage(message);
    }
    
    @Override
    public void coinPaymentQueryFail(CoinPaymentQueryResponse response)
    {
        LogPayChange.info(TAG, "CoinPaymentQueryFail", false);
        String desc = getString(R.string.paychange_error_system_error);
        // Uses the server's code message when the response and its error info are both present,
        // and the system-error text otherwise.
        String resultCode = !(null == response || null == response.getErrorInfo()) ? response.getErrorInfo()
            .getCodeMsg() : desc;
        
        String transferMessageFail = getString(R.string.paychange_transfer_message_fail);
        PayChangeCommonUtil.startResultPageWithState(this, false, getString(R.string.paychange_transfer_message_notification),
            transferMessageFail, resultCode);
    }
    
    @Override
    public void goReceiver(int messageNumber)
    {
        LogPayChange.info(TAG, "goReceiver", false);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.error(TAG, "requestCode  " + requestCode, false);
        // Any result for request 11001 closes this screen, whatever the result code.
        if (11001 == requestCode)
        {
            finish();
        }
    }
    
    private void handleUiMessage(Message msg)
    {
        int what = msg.what;
        if (10000 == what)
        {
            // The title is rebuilt first, so it shows the new count even when the list is empty.
            showHead((getResources().getString(R.string.paychange_transfer_to_receiver, messageNumber)));
            if (!transferRecords.isEmpty())
            {
                // A non-empty result hides the empty layout and gets a new adapter on every
                // refresh, built with the current system time and isOpen value.
                noMessageLayout.setVisibility(View.GONE);
                hasMessageLayout.setVisibility(View.VISIBLE);
                TransferMessageAdapter adapter =
                    new TransferMessageAdapter(transferRecords, this, systemTime, isOpen);
                messageList.setAdapter(adapter);
            }
            else
            {
                noMessageLayout.setVisibility(View.VISIBLE);
                hasMessageLayout.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse queryPayChangeAccountResp)
    {
        LogPayChange.info(TAG, "Query paychange account successed., display balance", false);
        // A null response returns here before the payment query, so the messages are not loaded on
        // this resume.
        if (null == queryPayChangeAccountResp)
        {
            return;
        }
        isOpen = true;
        messagePresenter.coinPaymentQuery(udid, "1");
    }
    
    @Override
    public void onQueryAccountFailed(int resultCode, String retMsg, ErrorInfo errorInfo)
    {
        LogPayChange.info(TAG, "queryPaychangeAccountFail", false);
        // Error 1016107 is matched either as the result code or as the original code string in
        // errorInfo; in both cases the payment query still runs.
        if (1016107 == resultCode
            || (null != errorInfo && String.valueOf(1016107)
                .equals(errorInfo.getOriginalCode())))
        {
            isOpen = false;
        }
        messagePresenter.coinPaymentQuery(udid, "1");
    }
    
    @Override
    public Activity getActivity()
    {
        return this;
    }
    
    @Override
    public Context getContext()
    {
        return this;
    }
    
    /**
     * Same weak-reference pattern as the main transfer screen: a message that arrives after the
     * activity is collected is logged and dropped.
     */
    static class LocalHandler extends Handler
    {
        private final WeakReference<TransferMessageActivity> activityRef;
        
        public LocalHandler(TransferMessageActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            TransferMessageActivity activity = activityRef.get();
            if (activity == null)
            {
                LogPayChange.error(TAG, TAG + " is null.", false);
                return;
            }
            activity.handleUiMessage(msg);
        }
    }

    /**
     * Returns the bank id kept by the shared account manager instance, not anything stored in this
     * activity.
     */
    @Override
    public String getBankId6() {
        return PayChangeAccountManage.getInstance().getAccountBankId();
    }
}
