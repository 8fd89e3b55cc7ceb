/*
 * Shows the transaction history of one UMPS card: records already stored in the local database are
 * listed first, then, if the network is up, fresh records are requested in the background and the
 * list is redrawn from the database once they are stored. onCreate builds the views before loading
 * data, because the adapter wraps displayedTransactions and the handler touches the views. Every
 * load outcome (success, failure or no network) goes as a message to uiHandler, which refills
 * displayedTransactions and picks which of the progress, empty and list views to show. Tapping a
 * row opens the detail screen for that record.
 */
package com.huawei.wallet.business.bankcardumps.transaction.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.transaction.UMPSTransactionsAdapter;
import com.huawei.wallet.business.bankcardumps.transaction.util.TransactionsInfoUtil;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionInfoOperator;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionsInfoCallback;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UMPSTransactionHistoryActivity extends BaseActivity
{
  /**
   * These codes match the literal cases 0, 1 and 2 in uiHandler and the literal what values set by
   * initData and the callback, so a change here must be made there too.
   */
  public static final int MSG_GET_DATA_FAIL = 0;
  
  public static final int MSG_GET_DATA_SUCCESS = 1;
  
  public static final int MSG_NO_NETWORK = 2;
  
  public static final String TAG = "UMPSTransactionHistoryActivity";
  
  /**
   * The jumpFrom value for which requestRemoteTransactions skips the remote query; that method
   * compares against the literal "2", not this constant.
   */
  public static final String JUMP_FROM_SOURCE_ID = "2";
  
  public UMPSTransactionsAdapter adapter;
  
  /**
   * The adapter's backing list, so it is only changed in place and each change is followed by
   * notifyDataSetChanged; assigning a new list would detach it from the list view.
   */
  public List<UMPSTransactionItem> displayedTransactions = new ArrayList(0);
  
  /**
   * Scratch list refilled by queryDbTransactions; it is copied before being sent to the handler
   * because a later query clears it.
   */
  public List<UMPSTransactionItem> dbTransactions = new ArrayList(0);
  
  /**
   * Starts as the refID extra; for UMPS cards initData replaces it with the stored card id, which
   * keys both the database query and the remote query.
   */
  public String refId;
  
  public LinearLayout progressBarLayout;
  
  public ListView transactionListView;
  
  public LinearLayout networkFailLayout;
  
  public LinearLayout noDataLayout;
  
  public Button setNetworkButton;
  
  public TextView noDataText;
  
  public String jumpFrom;
  
  /**
   * Built with the no-argument constructor, so it runs on the looper of the thread that creates
   * the activity; background results reach the views only through it.
   */
  public Handler uiHandler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      super.handleMessage(message);
      switch (message.what)
      {
      // On failure, whatever the database already supplied stays on screen, either as the list or
      // as the empty view, and the server's message is shown as a toast when one came with it.
      case 0: 
        LogC.logInfo(UMPSTransactionHistoryActivity.TAG, "GET_DATA_FAIL", false);
        UMPSTransactionHistoryActivity.this.adapter.notifyDataSetChanged();
        UMPSTransactionHistoryActivity.this.updateContentVisibility(UMPSTransactionHistoryActivity.this.displayedTransactions);
        Object obj = message.obj;
        if ((obj instanceof ErrorInfo))
        {
          final ErrorInfo errorInfo = (ErrorInfo)obj;
          Toast.makeText(UMPSTransactionHistoryActivity.this.mContext, errorInfo.getDisplayMessage(), Toast.LENGTH_LONG).show();
        }
        else
        {
          LogC.logInfo(UMPSTransactionHistoryActivity.TAG, "msg.obj == null ,errorInfo is null ", false);
        }
        break;
      case 1: 
        LogC.logInfo(UMPSTransactionHistoryActivity.TAG, "GET_DATA_SUCCESS", false);
        // The message carries a snapshot copy of the dbTransactions list. Its contents are
        // copied into the adapter's list at the time the message is handled.
        UMPSTransactionHistoryActivity.this.displayedTransactions.clear();
        if (message.obj != null)
        {
          UMPSTransactionHistoryActivity.this.displayedTransactions.addAll((List)message.obj);
          LogC.logInfo(UMPSTransactionHistoryActivity.TAG, "transInfosList size " + UMPSTransactionHistoryActivity.this.displayedTransactions.size(), false);
        }
        else
        {
          LogC.logInfo(UMPSTransactionHistoryActivity.TAG, "msg.obj == null ,transInfosList has no data ", false);
        }
        UMPSTransactionHistoryActivity.this.adapter.notifyDataSetChanged();
        UMPSTransactionHistoryActivity.this.updateContentVisibility(UMPSTransactionHistoryActivity.this.displayedTransactions);
        break;
      // With no network there is no toast; the screen settles on the database result or the empty
      // view.
      case 2: 
        LogC.logInfo(UMPSTransactionHistoryActivity.TAG, "NO_NETWWORK", false);
        UMPSTransactionHistoryActivity.this.adapter.notifyDataSetChanged();
        UMPSTransactionHistoryActivity.this.updateContentVisibility(UMPSTransactionHistoryActivity.this.displayedTransactions);
      }
    }
  };
  
  /**
   * Receives the outcome of the remote query started from the thread-pool task. Result code 0
   * means success; any other code is forwarded with its ErrorInfo, which may be null and is then
   * only logged by the handler.
   */
  public UMPSTransactionsInfoCallback transactionsInfoCallback = new UMPSTransactionsInfoCallback()
  {
    @Override
    public void onResult(int resultCode, List<UMPSTransactionItem> transactions, ErrorInfo errorInfo)
    {
      LogC.logInfo(UMPSTransactionHistoryActivity.TAG, "getUMPSTrans From db", false);
      if (resultCode == 0)
      {
        // The remote data has been stored; reload it from the database
        UMPSTransactionHistoryActivity.this.queryDbTransactions();
        Message message = Message.obtain();
        message.obj = new ArrayList<UMPSTransactionItem>(UMPSTransactionHistoryActivity.this.dbTransactions);
        message.what = 1;
        UMPSTransactionHistoryActivity.this.uiHandler.sendMessage(message);
      }
      else
      {
        Message message = Message.obtain();
        message.obj = errorInfo;
        message.what = 0;
        UMPSTransactionHistoryActivity.this.uiHandler.sendMessage(message);
      }
    }
  };
  
  /**
   * Must run after initView so the handler has an adapter and views. It posts the database result
   * first, then either starts the remote query or posts the no-network message, so the stored list
   * appears whether or not a refresh follows.
   */
  private void initData()
  {
    LogC.logInfo(TAG, "initdata", false);
    SafeIntent intent = new SafeIntent(getIntent());
    this.refId = intent.getStringExtra("refID");
    BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(getApplication(), this.refId);
    if (BankCardTypeUtil.isUmpsCard(cardInfo)) {
      // Example: a UMPS card that is not a DBBankCardInfo yields an empty refId, so
      // queryDbTransactions skips the database and the empty view is shown.
      this.refId = resolveCardId(cardInfo);
    }
    this.jumpFrom = intent.getStringExtra("jumpFrom");
    queryDbTransactions();
    // dbTransactions is created at declaration and only ever cleared, so this check normally
    // passes and the database result is posted.
    if (this.dbTransactions != null)
    {
      Message message = Message.obtain();
      message.obj = new ArrayList<UMPSTransactionItem>(this.dbTransactions);
      message.what = 1;
      this.uiHandler.sendMessage(message);
    }
    if (NetworkUtil.isNetworkConnected(this.mContext))
    {
      requestRemoteTransactions();
    }
    else
    {
      Message message = Message.obtain();
      message.what = 2;
      this.uiHandler.sendMessage(message);
    }
  }
  
  /**
   * Returns the stored card id only when the card is a UMPS card held as a DBBankCardInfo; in
   * every other case, including a null card, it returns an empty string.
   */
  public final String resolveCardId(BaseCardInfo cardInfo)
  {
    String str = "";
    if (BankCardTypeUtil.isUmpsCard(cardInfo)) {
      if ((cardInfo instanceof DBBankCardInfo))
      {
        str = ((DBBankCardInfo)cardInfo).getCardId();
      }
    }
    return str;
  }
  
  /**
   * Only logs when the screen was opened with jumpFrom "2" or the CUP service is not initialized;
   * no further message is then sent, and the database result already posted stays on screen.
   * Otherwise the query runs on the shared thread pool so the UI thread is not blocked.
   */
  public final void requestRemoteTransactions()
  {
    if (!"2".equals(this.jumpFrom)) {
      if (CupServiceInitCheckerBase.isCupServiceInited(this))
      {
        ThreadPoolManager.getInstance().execute(new Runnable()
        {
          @Override
          public void run()
          {
            TransactionsInfoUtil.queryTransactions(UMPSTransactionHistoryActivity.this.mContext, UMPSTransactionHistoryActivity.this.refId, UMPSTransactionHistoryActivity.this.transactionsInfoCallback);
          }
        });
        return;
      }
    }
    LogC.logInfo(TAG, "getUMPSData fail", false);
  }
  
  /**
   * Replaces the contents of dbTransactions with the stored records for refId. An empty refId or a
   * null query result leaves the list empty instead of failing.
   */
  public final void queryDbTransactions()
  {
    List transactions = new ArrayList(0);
    this.dbTransactions.clear();
    if (!TextUtils.isEmpty(this.refId)) {
      transactions = UMPSTransactionInfoOperator.getInstance().queryTransactions(this.refId);
    }
    if (transactions != null)
    {
      if (!transactions.isEmpty()) {
        this.dbTransactions.addAll(transactions);
      }
      return;
    }
  }
  
  /**
   * Afterwards only the progress layout is visible (0 is View.VISIBLE, 8 is View.GONE) until the
   * first handler message arrives.
   */
  @TargetApi(19)
  public final void initView()
  {
    LogC.logInfo(TAG, "initview", false);
    showHead(getString(R.string.nfc_trade_record));
    setContentView(R.layout.umps_activity_trans_history_layout);
    this.networkFailLayout = ((LinearLayout)findViewById(R.id.network_fail_layout));
    this.setNetworkButton = ((Button)findViewById(R.id.set_network_button));
    this.setNetworkButton.setVisibility(View.GONE);
    this.noDataLayout = ((LinearLayout)findViewById(R.id.transaction_no_data_layout));
    this.noDataText = ((TextView)findViewById(R.id.nodata_tv));
    this.noDataText.setText(R.string.bankcard_trans_no_record);
    ImageView noBillImage = (ImageView)findViewById(R.id.image_nobill);
    Drawable drawable = getResources().getDrawable(com.huawei.oto.R.drawable.ic_nobill);
    // setAutoMirrored flips the image in right-to-left layouts; it needs API 19, which the
    // @TargetApi(19) annotation covers.
    drawable.setAutoMirrored(true);
    noBillImage.setImageDrawable(drawable);
    this.progressBarLayout = ((LinearLayout)findViewById(R.id.progress_bar_layout));
    this.transactionListView = ((ListView)findViewById(R.id.trans_history_list));
    this.adapter = new UMPSTransactionsAdapter(this, this.displayedTransactions);
    this.transactionListView.setAdapter(this.adapter);
    TransactionItemClickListener itemClickListener = new TransactionItemClickListener();
    this.transactionListView.setOnItemClickListener(itemClickListener);
    setViewVisibilities(0, 8, 8, 8);
  }
  
  /**
   * Shows the list when there are records and the empty view otherwise; the progress and
   * network-fail layouts are hidden in both cases.
   */
  public final void updateContentVisibility(List<UMPSTransactionItem> transactions)
  {
    if ((transactions != null) && (!transactions.isEmpty())) {
      setViewVisibilities(8, 8, 8, 0);
    } else {
      setViewVisibilities(8, 8, 0, 8);
    }
  }
  
  /**
   * Arguments are View visibility constants in the order progress, network fail, no data, list.
   * The null checks allow calls before initView has found the views.
   */
  public final void setViewVisibilities(int progressVisibility, int networkFailVisibility, int noDataVisibility, int listVisibility)
  {
    if (this.progressBarLayout != null) {
      this.progressBarLayout.setVisibility(progressVisibility);
    }
    if (this.networkFailLayout != null) {
      this.networkFailLayout.setVisibility(networkFailVisibility);
    }
    if (this.noDataLayout != null) {
      this.noDataLayout.setVisibility(noDataVisibility);
    }
    if (this.transactionListView != null) {
      this.transactionListView.setVisibility(listVisibility);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    LogC.logInfo(TAG, "onCreate", false);
    initView();
    initData();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.displayedTransactions.clear();
    this.dbTransactions.clear();
    this.jumpFrom = null;
  }
  
  /**
   * Reads the tapped row from displayedTransactions by position, which lines up with the rows
   * because the adapter was built on this same list; the record is passed to
   * UMPSTransactionDetailActivity as a Serializable extra.
   */
  public class TransactionItemClickListener
    implements AdapterView.OnItemClickListener
  {
    private TransactionItemClickListener() {}
    
    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      LogC.logMessage(UMPSTransactionHistoryActivity.TAG, "umps transaction item click, start to jump tp detail Activity");
      SafeIntent intent = new SafeIntent(new Intent());
      intent.setClass(UMPSTransactionHistoryActivity.this, UMPSTransactionDetailActivity.class);
      intent.putExtra("INTENT_KEY_UMPS_TRANSACTION_INFO", (Serializable)UMPSTransactionHistoryActivity.this.displayedTransactions.get(position));
      SafeStartActivityUtil.startActivity(UMPSTransactionHistoryActivity.this, intent);
      // Reports the click to the analytics instrumentation after the detail screen has been
      // started.
      ViewClickInstrumentation.clickOnListView(parent, view, position);
    }
  }
}
