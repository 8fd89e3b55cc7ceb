/*
 * Screen that loads and lists a card's transaction history. parseIntent decrypts the token ID and
 * reads jumpFrom. initView inflates the layout and shows only the progress view. initData either
 * asks TransactionsInfoDataUtil to fetch the list or, when no token is present, posts an empty
 * success straight away. Results arrive through transactionsInfoCallback, which turns them into
 * Message codes for resultHandler. That handler runs on the main looper, fills the shared item
 * list, refreshes the adapter and switches which of the four views is visible.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.TransactionItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.TransactionsInfoCallback;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.adapter.TransactionsAdapater;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryActivity extends BaseActivity {
    /**
     * These three codes go in Message.what and select the branch in resultHandler; the callback
     * chooses them from its result value.
     */
    private static final int GET_DATA_FAIL = 0;

    private static final int GET_DATA_SUCCESS = 1;

    private static final int NO_NETWORK = 2;

    /**
     * The adapter is built on this same list instance, so the handler must change it in place
     * (clear, addAll) for notifyDataSetChanged to show the new items.
     */
    private List<TransactionItem> transactionItems = new ArrayList<TransactionItem>();

    private TransactionsInfoDataUtil transactionsInfoDataUtil;

    private String provisionedTokenId;

    private LinearLayout networkFailLayout;

    private LinearLayout noDataLayout;

    private TextView noDataText;

    private Button setNetworkButton;

    private LinearLayout progressBarLayout;

    private ListView transListView;

    private TransactionsAdapater transactionsAdapter;

    /**
     * Stays 0 when the intent has no "jumpFrom" extra; it is passed unchanged to
     * getTransactionsInfoList.
     */
    private int  jumpFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i("VisaTransaction", "onCreate", false);
        parseIntent();
        initView();
        initData();
    }

    private void parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.getExtras() != null && intent.hasExtra("vProvisionedTokenID")) {
            provisionedTokenId = intent.getStringExtra("vProvisionedTokenID");
            // The extra arrives encrypted and is decrypted through NFCAesManager before use, so
            // the plain token ID is what gets sent on.
            provisionedTokenId = NFCAesManager.getInstance()
                    .descryptPersistent(provisionedTokenId);
        }

        if (intent.getExtras() != null && intent.hasExtra("jumpFrom")) {
            // The default of 1 applies only if the key is present but not readable as an int.
            jumpFrom = intent.getIntExtra("jumpFrom", 1);
            LogC.i("VisaTransaction", "jumpFrom:  " + jumpFrom, false);
        }
    }

    /**
     * setAutoMirrored, used below, exists only from API level 19.
     */
    @TargetApi(19)
    private void initView() {
        LogC.i("VisaTransaction", "initview", false);
        showHead(getString(R.string.bankcard_transaction_history));
        setContentView(R.layout.activity_trans_history_layout);
        UiUtil.adapterRing(findViewById(R.id.root));
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        setNetworkButton = (Button) findViewById(R.id.set_network_button);
        setNetworkButton.setVisibility(View.GONE);
        noDataLayout = (LinearLayout) findViewById(R.id.transaction_no_data_layout);
        noDataText = (TextView) findViewById(R.id.nodata_tv);
        // The number is formatted with the locale's integer format before it is put into the
        // string, so its digits match the user's locale.
        String  noData = mContext.getString(R.string.bankcard_transaction_no_data,
                NumberFormat.getIntegerInstance().format(30));
        noDataText.setText(noData);
        ImageView nobillImageView = (ImageView) findViewById(R.id.image_nobill);
        Drawable nobill = getResources().getDrawable(com.huawei.oto.R.drawable.ic_nobill);
        // Auto-mirroring flips the empty-list image in right-to-left layouts.
        nobill.setAutoMirrored(true);
        nobillImageView.setImageDrawable(nobill);

        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        transListView = (ListView) findViewById(R.id.trans_history_list);
        transactionsAdapter = new TransactionsAdapater(this, transactionItems);
        transListView.setAdapter(transactionsAdapter);
        // Only the progress view is visible until the first message reaches resultHandler.
        setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    private void initData() {
        LogC.i("VisaTransaction", "initdata", false);
        transactionsInfoDataUtil = new TransactionsInfoDataUtil(mContext, transactionsInfoCallback);
        // With no token no request is made. For example, a missing extra leads to GET_DATA_SUCCESS
        // with a null obj, an empty list and the no-data layout.
        if (provisionedTokenId == null) {
            Message message = Message.obtain();
            message.what = GET_DATA_SUCCESS;
            resultHandler.sendMessage(message);
            LogC.i("VisaTransaction", "provisionedTokenID  is null", false);
        } else {
            transactionsInfoDataUtil.getTransactionsInfoList(provisionedTokenId, jumpFrom, "");
        }
    }

    /**
     * Arguments are in the order progress, network-fail, no-data, list; each view is skipped if it
     * was not found.
     */
    private void setLayoutVisibility(int progressBarLayoutVisibility, int networkFailLayoutVisibility,
            int noDataLayoutVisibility, int transListViewVisibility) {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(progressBarLayoutVisibility);
            LogC.i("VisaTransaction", "showLoadingLayout  is " + progressBarLayoutVisibility, false);
        }
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkFailLayoutVisibility);
            LogC.i("VisaTransaction", "networkFailLayout  is " + networkFailLayout, false);
        }
        if (noDataLayout != null) {
            noDataLayout.setVisibility(noDataLayoutVisibility);
            LogC.i("VisaTransaction", "noDataLayout  is " + noDataLayout, false);
        }
        if (transListView != null) {
            transListView.setVisibility(transListViewVisibility);
            LogC.i("VisaTransaction", "transListView  is " + transListView, false);
        }
    }

    /**
     * Whatever the message type, the list view is shown when items exist and the no-data view
     * otherwise, so the progress view is hidden after any result.
     */
    private void updateViewState(List<TransactionItem> transactionItems) {
        if (!transactionItems.isEmpty()) {
            setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        } else {
            setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Previously loaded items are kept; only the ErrorInfo suggestion is shown as a
                // toast.
                case GET_DATA_FAIL:
                    LogC.i("VisaTransaction", "GET_DATA_FAIL", false);
                    transactionsAdapter.notifyDataSetChanged();
                    updateViewState(transactionItems);
                    if (msg.obj != null) {
                        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                        Toast.makeText(mContext, errorInfo.getSuggestion(), Toast.LENGTH_LONG).show();
                    } else {
                        LogC.i("VisaTransaction", "msg.obj == null ,errorInfo is null ", false);
                    }
                    break;
                case GET_DATA_SUCCESS:
                    LogC.i("VisaTransaction", "GET_DATA_SUCCESS", false);
                    // Clearing first makes a success replace the old list instead of appending to
                    // it; a null obj leaves it empty.
                    transactionItems.clear();
                    if (msg.obj != null) {
                        transactionItems.addAll((List<TransactionItem>) msg.obj);
                        LogC.i("VisaTransaction", "transInfosList size " + transactionItems.size(), false);
                    } else {
                        LogC.i("VisaTransaction", "msg.obj == null ,transInfosList has no data ", false);
                    }
                    transactionsAdapter.notifyDataSetChanged();
                    updateViewState(transactionItems);
                    break;
                // As with failure, the current list stays on screen and only a no-network toast is
                // added.
                case NO_NETWORK:
                    LogC.i("VisaTransaction", "NO_NETWWORK", false);
                    transactionsAdapter.notifyDataSetChanged();
                    updateViewState(transactionItems);
                    Toast.makeText(mContext, mContext.getString(R.string.shield_dialog_del_error_no_net),
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps result -1 to NO_NETWORK, 0 to GET_DATA_SUCCESS carrying the list, and anything else to
     * GET_DATA_FAIL carrying the ErrorInfo.
     */
    private TransactionsInfoCallback transactionsInfoCallback = new TransactionsInfoCallback() {
        @Override
        public void getTransactionsInfoResult(int result, ErrorInfo errorInfo,
                List<TransactionItem> transactionsInfos) {
            Message message = Message.obtain();
            if (result == -1) {
                message.what = NO_NETWORK;
            } else {
                if (result == 0) {
                    message.obj = transactionsInfos;
                    message.what = GET_DATA_SUCCESS;
                } else {
                    message.obj = errorInfo;
                    message.what = GET_DATA_FAIL;
                }
            }
            // The message goes through the handler so that view updates happen on the main thread,
            // not on the thread that called back.
            resultHandler.sendMessage(message);
        }
    };
}
