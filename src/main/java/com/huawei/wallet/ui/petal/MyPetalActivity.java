/*
 * Shows the user's petal balance and lets them exchange a typed petal amount into money balance at
 * a rate read from configuration. onCreate fills the payment parameters and then either starts
 * loadBalance or shows a retry screen when offline. loadBalance starts a NetworkTask, a balance
 * query and an auth request, which all report back through the shared PetalHandler by message
 * code. setupPetalView reads the rate and wires the amount input, and the exchange button opens a
 * confirm dialog. Confirming that dialog brings control back to onExchangeConfirmed, which
 * converts the amount and submits the exchange; onResume reloads quietly whenever a service token
 * is present.
 */
package com.huawei.wallet.ui.petal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.logic.account.AccountManager;
import com.huawei.pay.logic.config.PayConfigStore;
import com.huawei.pay.logic.service.PayServiceFactory;
import com.huawei.pay.logic.service.auth.AuthTask;
import com.huawei.pay.logic.service.callback.GameCardPayCallback;
import com.huawei.pay.model.DiscountAdapter;
import com.huawei.pay.model.PayChannel;
import com.huawei.pay.model.PayInitParams;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.net.request.helper.TransHelper;
import com.huawei.pay.net.task.AuthResultListener;
import com.huawei.pay.net.task.NetworkTask;
import com.huawei.pay.utils.DensityUtils;
import com.huawei.pay.utils.PayLog;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.CloseListener;
import com.huawei.pay.ui.DialogFactory;
import com.huawei.pay.ui.utils.ToastUtils;
import com.huawei.pay.ui.utils.ActivityUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.DateUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MyPetalActivity extends CommonBaseActivity implements View.OnClickListener, CloseListener {
    private final int exchangeRequestCode = 1718;
    /**
     * Petals-to-money rate; 0 means no valid rate has been read, and setupPetalView then hides the
     * money line instead of dividing by it.
     */
    int exchangeRate = 0;
    Handler handler = new PetalHandler(this);
    /**
     * Set while a balance load is in flight so that a non-forced load started meanwhile is
     * skipped.
     */
    boolean isLoading = false;
    boolean showLoadingProgress = true;
    EditText amountInput;
    private final int unitAmount = 100;
    boolean exchangeDone = false;
    GameCardPayCallback balanceCallback = new AuthCallback(this);
    private Button netRefreshButton = null;
    private ImageButton netUnButton = null;
    private final String petalViewAction = "com.huawei.wallet.intent.action.PETAL_VIEW";

    public MyPetalActivity() {
    }

    final void loadBalance(boolean showProgress) {
        if(showProgress) {
            // Drop pending results of an earlier load
            this.handler.removeMessages(3);
            this.handler.removeMessages(4);
            this.handler.removeMessages(5);
            this.handler.removeMessages(6);
            // Clearing the flag lets a forced load start even while another one is still running.
            this.isLoading = false;
        }

        // Only loads from onResume pass false, so they never interrupt a load that is already
        // running.
        if(!this.isLoading) {
            this.isLoading = true;
            this.showLoadingProgress = showProgress;
            String progressMsg;
            if(this.showLoadingProgress) {
                this.clearBodyView();
                progressMsg = this.getString(R.string.loading);
                this.showProgress(progressMsg, true, new ProgressCancelListener(this));
            }

            // Codes 3 and 4 given here, and 5 and 6 given to the balance task below, are the same
            // message codes a forced reload removes from the handler.
            NetworkTask networkTask = new NetworkTask(this.handler, 2, 3, 4);
            networkTask.start();
            TransHelper transHelper = (TransHelper) PayServiceFactory.getService(7, this, this.mInitParams);
            Handler temp = this.handler;
            // The same NetworkTask is handed to both the balance callback and the auth callback,
            // so both results are tied to this one load.
            BalanceTaskCallback callback = new BalanceTaskCallback(this, networkTask);
            DiscountAdapter discountParam = new DiscountAdapter();
            discountParam.apiMethod = "Open.Petal.getPetalBal";
            discountParam.apiName = discountParam.apiMethod;
            // A token from the stored account for this user wins; the token from the init params
            // is only the fallback when the account is missing or its token is empty.
            AccountInfo selectedAccount = AccountManager.getAccountInfo(transHelper.mInitParams.userId);
            if(selectedAccount != null && !TextUtils.isEmpty(selectedAccount.getServiceToken())) {
                discountParam.serviceToken = selectedAccount.getServiceToken();
            } else {
                discountParam.serviceToken = transHelper.mInitParams.serviceToken;
            }

            // The task is kept on the TransHelper and posts codes 5 and 6 to the handler captured
            // above.
            transHelper.balanceTask = new AuthResultListener(discountParam, temp, 5, 6, callback);
            transHelper.balanceTask.start();
            AuthTask gameSdkHelper = (AuthTask)PayServiceFactory.getService(0, this, this.mInitParams);
            gameSdkHelper.requestAuth(null, 0, -1, new BalanceRequestCallback(this, networkTask), false);
        }

    }

    /**
     * With isExchangeForBalance the result is amount * 100 / exchangeRate in integer division, so
     * a rate of 30 turns 100 into 333; the caller must make sure the rate is not 0. Otherwise the
     * result is amount * rate / 100, so 50 with a rate of 15 gives 7.50, which rounds to 8.
     */
    final long convertAmount(int amount, boolean isExchangeForBalance) {
        long result;
        if(isExchangeForBalance) {
            // amount * 100 is computed in int, so the result is exact only while amount stays
            // below Integer.MAX_VALUE / 100.
            result = (long)(amount * 100 / this.exchangeRate);
        } else {
            int tempAmount = this.exchangeRate;
            // Locale.US symbols keep the decimal separator a dot, so the BigDecimal constructor
            // below can parse the formatted text under any device locale.
            String tempAmountNew = (new DecimalFormat("#########0.00", new DecimalFormatSymbols(Locale.US))).format((double)amount * (double)tempAmount / 100.0D);
            // Rounds half up to a whole amount
            result = (new BigDecimal(tempAmountNew)).setScale(0, 4).longValue();
        }

        return result;
    }

    /**
     * Replaces the whole content view; both the refresh and close buttons route back to onClick,
     * which retries the load.
     */
    final void showNetErrorView() {
        this.setContentView(R.layout.hwpay_balance_net_error);
        this.netRefreshButton = (Button)this.findViewById(R.id.hwpay_net_refresh);
        this.netRefreshButton.setOnClickListener(this);
        this.netUnButton = (ImageButton)this.findViewById(R.id.hwpay_net_un);
        this.netUnButton.setOnClickListener(this);
    }

    final void showLoading() {
        this.showProgress(this.getString(R.string.loading), true, null);
    }

    final void updateExchangeButton() {
        if(this.amountInput != null) {
            View exchangeButton = this.findViewById(R.id.petal_now_exchange);
            boolean enabled = false;
            exchangeButton.setEnabled(enabled);
        }
    }

    /**
     * Runs when the user confirms a dialog, and only acts on the code that onClick gave the
     * exchange confirm dialog.
     */
    @Override
    public final void onExchangeConfirmed(int requestCode) {
        super.onExchangeConfirmed(requestCode);
        if(requestCode == 1718) {
            CharSequence amountCharSeq = this.amountInput.getText();
            String amountString = amountCharSeq.toString();
            // An empty input sends nothing and shows no progress.
            if(TextUtils.isEmpty(amountString)) {
                return;
            }

            try {
                // A value that does not parse as an int, for example one too large, is logged by
                // the catch below, and no exchange is submitted.
                long amount = this.convertAmount(Integer.valueOf(amountString).intValue(), false);
                String exchangeAmountDisplay = DensityUtils.formatAmount(amount);
                // The formatted amount is stored on the shared init params before the AuthTask is
                // fetched with those same params and asked to submit.
                this.mInitParams.amount = exchangeAmountDisplay;
                this.showProgress(this.getString(R.string.loading));
                AuthTask gameSdkEx = (AuthTask)PayServiceFactory.getService(0, this, this.mInitParams);
                gameSdkEx.submitExchange(this.handler);
            } catch (NumberFormatException e) {
                PayLog.logException("error.", e, true);
            }
        }

    }

    final void setupPetalView() {
        // A missing or non-numeric rate leaves exchangeRate unchanged, which is 0 on first use.
        String balFont = PayConfigStore.getConfig("PetalExchRate");
        if(!TextUtils.isEmpty(balFont)) {
            try {
                this.exchangeRate = Integer.valueOf(balFont).intValue();
            } catch (NumberFormatException e) {
                PayLog.logException("error.", e, true);
            }
        }

        TextView note = (TextView)this.findViewById(R.id.petal_note);
        TextView rmb = (TextView)this.findViewById(R.id.petal_rmb);
        ImageView petal = (ImageView)this.findViewById(R.id.petal_image);
        petal.setBackgroundResource(R.drawable.pic_huaban);
        LinearLayout.LayoutParams petalParams = (LinearLayout.LayoutParams)petal.getLayoutParams();
        petalParams.topMargin = DensityUtils.dip2px(this, 48.0F);
        petalParams.bottomMargin = DensityUtils.dip2px(this, 24.0F);
        petalParams.width = DensityUtils.dip2px(this, 230.0F);
        petalParams.height = DensityUtils.dip2px(this, 160.0F);
        petal.setLayoutParams(petalParams);
        LinearLayout bottomContainer = (LinearLayout)this.findViewById(R.id.petal_bottom);
        // On large screens the bottom area gets a fixed width of 330dp and is centred
        // horizontally; rule 14 is RelativeLayout.CENTER_HORIZONTAL.
        if(ActivityUtil.isLargeScreen(this)) {
            RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams)bottomContainer.getLayoutParams();
            margin.width = DensityUtils.dip2px(this, 330.0F);
            margin.addRule(14);
        }

        // Gravity value 1 is Gravity.CENTER_HORIZONTAL.
        note.setGravity(1);
        note.setTextColor(this.getResources().getColor(R.color.black_d_8));
        note.setTextSize(14.0F);
        long amount;
        // With no rate, the money line is hidden, and the input row and exchange button are not
        // made visible here.
        if(this.exchangeRate == 0) {
            rmb.setVisibility(View.GONE);
        } else {
            // Shows how much money 100 petals are worth at the current rate.
            amount = this.convertAmount(100, true);
            rmb.setText(this.getResources().getString(R.string.petal_rmb, new Object[]{Long.valueOf(amount)}));
            this.findViewById(R.id.petal_exchange_linear).setVisibility(View.VISIBLE);
            this.findViewById(R.id.petal_now_exchange).setVisibility(View.VISIBLE);
        }

        TextView resUnit = (TextView)this.findViewById(R.id.petal_rmb_text);
        String resUnitText = this.getResources().getString(R.string.hwpay_china_monry_unit);
        this.amountInput = (EditText)this.findViewById(R.id.petal_input);
        // The watcher gets the unit label and its text so it can update them as the user types.
        this.amountInput.addTextChangedListener(new AmountTextWatcher(this, resUnit, resUnitText));
        this.updateExchangeButton();
        Editable etext = this.amountInput.getText();
        // Moves the cursor to the end of any text already in the input.
        Selection.setSelection(etext, etext.toString().length());
        DensityUtils.hideSoftInput(this, note);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.hwpay_net_un:
            case R.id.hwpay_net_refresh:
                // Both the close and refresh buttons of the error view retry the load, but only
                // when a network is available.
                if(DensityUtils.isNetworkAvailable(this)) {
                    this.clearBodyView();
                    this.loadBalance(true);
                } else {
                    ToastUtils.showToast(this, R.string.no_network, 0);
                }
                break;
            case R.id.petal_store:
                Intent petalStoreIntent = new Intent(this, PetalStoreActivity.class);
                // The store screen gets the same init params, so it works for the same user and
                // token.
                this.setInitParamsToIntent(petalStoreIntent, this.mInitParams);
                this.startActivity(petalStoreIntent);
                break;
            case R.id.petal_now_exchange:
                String tip = this.amountInput.getText().toString();
                String parsedTip = tip;
                // An empty input is treated as 0 for the preview amount, while the confirm message
                // still shows the raw text.
                if(TextUtils.isEmpty(parsedTip)) {
                    parsedTip = "0";
                }

                int id = Integer.valueOf(parsedTip).intValue();
                long amount = this.convertAmount(id, false);
                String balance = DensityUtils.formatAmount(amount);
                String content = this.getResources().getString(R.string.petal_exchange_confirm, new Object[]{tip, balance});
                String left = this.getResources().getString(R.string.huaweipay_note);
                String right = this.getResources().getString(R.string.huaweipay_sure);
                String cancel = this.getResources().getString(R.string.cancel);
                // The dialog is created with code 1718, which is the value onExchangeConfirmed
                // checks when the user confirms.
                this.showFragmentTransactionDialog(DialogFactory.createDialog(1718, left, content, right, cancel, false));
                DensityUtils.hideSoftInput(this, this.findViewById(R.id.petal_rmb));
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean initDataSuccess = false;
        Intent requestIntent = this.getIntent();
        if(requestIntent == null) {
            initDataSuccess = false;
        } else {
            // When the extra is missing, mInitParams keeps whatever value it already holds.
            if(this.getIntent().getSerializableExtra("initParams") != null) {
                this.mInitParams = (PayInitParams)this.getIntent().getSerializableExtra("initParams");
            }

            if(this.mInitParams == null) {
                initDataSuccess = false;
            } else {
                // These fields turn the caller's params into a petal-exchange payment request with
                // pay channel type 18 and a fresh session.
                this.mInitParams.applicationId = "YOUR_APP_ID";
                this.mInitParams.merchantId = "YOUR_MERCHANT_ID";
                this.mInitParams.merchantName = "ExampleCorp";
                this.mInitParams.payChannel = new PayChannel();
                this.mInitParams.payChannel.type = 18;
                this.mInitParams.productName = this.getString(R.string.petal_exchange_balance);
                this.mInitParams.productDesc = this.getString(R.string.petal_exchange_balance);
                this.mInitParams.userName = this.getString(R.string.self_username);
                this.mInitParams.packageName = "com.huawei.android.hwpay";
                this.mInitParams.requestTime = DateUtil.getCurrentTime("yyyy-MM-dd-hh-mm-ss-SSS");
                this.mInitParams.session = new PaySession(this.mInitParams.sessionInfo, 2);
                initDataSuccess = true;
            }
        }

        // A valid intent starts a forced load when online, and otherwise shows the retry screen.
        if(initDataSuccess) {
            this.showHead(R.string.petal_title);
            if(DensityUtils.isNetworkAvailable(this)) {
                this.loadBalance(true);
            } else {
                this.showNetErrorView();
            }
        } else if("com.huawei.wallet.intent.action.PETAL_VIEW".equals(this.getIntent().getAction())) {
            this.showHead(R.string.petal_title);
            this.mInitParams = PayInitParams.fromPackage(this.getPackageName());
            this.showLoading();
        } else {
            PayLog.error("HwWallet", "intent error");
            this.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A quiet reload that keeps the current body, for example after returning from the store
        // or from an exchange; it is skipped while another load is still running.
        if(!TextUtils.isEmpty(this.mInitParams.serviceToken)) {
            this.loadBalance(false);
        }

    }
}
