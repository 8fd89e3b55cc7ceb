/*
 * Lists the loan products for the current bank and opens the sign-up introduction for the product
 * the user taps. onCreate reads the account flags from the intent, builds the views, presenter and
 * adapter, then starts the queries and attaches the listeners. initData uses the presenter and
 * layouts that initView creates, so that order matters. The presenter reports back through
 * showProducts, showProductResponse and showAccount, and product results pass through the handler
 * before they reach the adapter. A result from the introduction screen with a code from 1 to 7 is
 * passed up and closes this screen.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.presenter.impl.CoinLoanProductQueryPresenter;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;
import com.huawei.wallet.business.paychange.function.loan.ui.adapter.CoinLoanProductAdapter;
import com.huawei.wallet.business.paychange.function.loan.view.CoinLoanProductQueryViewInterface;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.List;

public class CoinLoanProductListActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener, CoinLoanProductQueryViewInterface {
    public static final String TAG = "CoinLoanProductListActivity";
    /**
     * handleMessage only checks for 256, so any other code takes the failure branch.
     */
    public static final int MSG_LOAD_SUCCESS = 256;
    public static final int MSG_LOAD_FAIL = 257;
    public RelativeLayout normalLayout;
    public LinearLayout progressBarLayout;
    public LinearLayout networkFailLayout;
    public HwButton setNetworkButton;
    public CoinLoanProductAdapter productAdapter;
    public CoinLoanProductQueryPresenter queryPresenter;
    public ListView productListView;
    public LoanProductInfo selectedProduct;
    public Context context;
    public LinearLayout serviceLayout;
    public int accountReason;
    /**
     * These defaults hold when the extras lack the keys. showAccount can later overwrite
     * accountIsOpen and accountType.
     */
    public boolean accountIsOpen = true;
    public String accountType = "";
    /**
     * The handler is created with the constructing thread's Looper, so messages from showProducts
     * and showProductResponse are handled on that thread whichever thread sent them. Both branches
     * finish with the progress and failure layouts GONE (8) and the normal layout VISIBLE (0).
     * Only a 256 message replaces the adapter's products.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 256) {
                CoinLoanProductListActivity.this.setViewVisibilities(8, 8, 0);
                return;
            }
            ArrayList<LoanProductInfo> products = (ArrayList) msg.obj;
            CoinLoanProductListActivity.this.productAdapter.setProducts(products);
            CoinLoanProductListActivity.this.setViewVisibilities(8, 8, 0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.info(TAG, "onCreate", false);
        setContentView(R.layout.activity_coin_loan_product);
        this.context = this;
        getIntentData();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogPayChange.info(TAG, "onDestroy", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogPayChange.info(TAG, "onPause", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogPayChange.info(TAG, "onResume", false);
    }

    private void initEvent() {
        this.networkFailLayout.setOnClickListener(this);
        this.setNetworkButton.setOnClickListener(this);
        // The tapped product is kept in selectedProduct and passed to the introduction screen with
        // request code 30002, which onActivityResult matches.
        this.productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                LogPayChange.info(CoinLoanProductListActivity.TAG, "setOnAdapterItemClickListener: index:" + i + ", accountIsOpen is " + CoinLoanProductListActivity.this.accountIsOpen + ", type is " + CoinLoanProductListActivity.this.accountType + " , reason is " + CoinLoanProductListActivity.this.accountReason, false);
                CoinLoanProductListActivity coinLoanProductListActivity = CoinLoanProductListActivity.this;
                coinLoanProductListActivity.selectedProduct = coinLoanProductListActivity.productAdapter.getItem(i);
                PaychangeJumpPageUtil.getInstance().jumpToSignLoanIntroduce(CoinLoanProductListActivity.this, CoinLoanProductListActivity.this.selectedProduct, 30002);
                ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            }
        });
    }

    private void initData() {
        // Without a network, only the failure layout is shown (8, 0, 8) and no query is sent.
        // Tapping that layout calls initData again.
        if (!Util.isNetworkAvailable(this.context)) {
            setViewVisibilities(8, 0, 8);
            return;
        }
        // Only the progress layout is shown while the product query runs.
        setViewVisibilities(0, 8, 8);
        this.queryPresenter.queryLoanProducts();
        // The account is queried only while it is treated as open and its type is empty or "3".
        // Once showAccount marks it closed, later retries skip this query.
        if (this.accountIsOpen && (TextUtils.isEmpty(this.accountType) || "3".equals(this.accountType))) {
            this.queryPresenter.queryPayChangeAccount();
        }
    }

    private void initView() {
        showHead(getString(R.string.paychange_loan_title));
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        this.setNetworkButton = (HwButton) findViewById(R.id.set_network_button);
        this.setNetworkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        this.progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        this.normalLayout = (RelativeLayout) findViewById(R.id.aclp_rl_normal);
        this.serviceLayout = (LinearLayout) findViewById(R.id.lbs_ll_service);
        this.productListView = (ListView) findViewById(R.id.aclp_lv_product_list);
        this.queryPresenter = new CoinLoanProductQueryPresenter(this);
        this.productAdapter = new CoinLoanProductAdapter(this.context);
        this.productListView.setAdapter(this.productAdapter);
        this.serviceLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAccount(QueryPayChangeAccountResponse response) {
        // The account counts as open only when the status, bank id and account type are all
        // non-null. When it is closed, accountType keeps its previous value.
        boolean isOpen = true;
        if (response.getStatus() == null || response.getBankId() == null || response.getAccountType() == null) {
            isOpen = false;
        }
        this.accountIsOpen = isOpen;
        if (this.accountIsOpen) {
            this.accountType = response.getAccountType();
        }
    }

    @Override
    public void showProducts(List<LoanProductInfo> products) {
        LogPayChange.info(TAG, "loanProductQuerySuccess ", false);
        // Products of other banks are dropped before the list view is updated.
        BankAccountUtil.getInstance().removeOtherBankItems(products, this.bankId);
        // The list is sent through the handler as code 256, so the adapter update runs on the
        // handler's thread.
        Message msg = Message.obtain();
        msg.what = 256;
        msg.obj = products;
        this.handler.sendMessage(msg);
    }

    @Override
    public void showProductResponse(CoinLoanProductResponse response) {
        LogPayChange.info(TAG, "loanProductQueryFail ", false);
        // A failed query carries no payload, so handleMessage leaves the adapter's products as
        // they were.
        Message msg = Message.obtain();
        msg.what = MSG_LOAD_FAIL;
        this.handler.sendMessage(msg);
    }

    /**
     * The arguments are View visibility constants (0 VISIBLE, 8 GONE). Any layout that is still
     * null is skipped.
     */
    private void setViewVisibilities(int progressVisibility, int failVisibility, int normalVisibility) {
        LinearLayout linearLayout = this.progressBarLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(progressVisibility);
        }
        LinearLayout linearLayout2 = this.networkFailLayout;
        if (linearLayout2 != null) {
            linearLayout2.setVisibility(failVisibility);
        }
        RelativeLayout relativeLayout = this.normalLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(normalVisibility);
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getBankId6() {
        return this.bankId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.info(TAG, "onActivityResult resultCode:" + resultCode + ",  requestCode: " + requestCode, false);
        // Only results for request code 30002 with a code from 1 to 7 are forwarded to this
        // screen's caller, together with the returned intent, and they end this screen. Every
        // result is still passed on to super.
        if (requestCode == 30002 && isValidResultCode(resultCode)) {
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isValidResultCode(int resultCode) {
        return resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 4 || resultCode == 5 || resultCode == 6 || resultCode == 7;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The settings button opens the system network settings, the failure layout retries
        // loading, and any other view is only logged.
        if (R.id.set_network_button == view.getId()) {
            LogPayChange.info(TAG, "onClick set network button", false);
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        } else if (R.id.network_fail_layout == view.getId()) {
            LogC.info(TAG, "on click network fail layout");
            initData();
        } else {
            LogC.info(TAG, "invalid click");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    private void getIntentData() {
        // Missing keys keep the defaults: open true, reason 0 and an empty type. With no extras at
        // all, the field initializers stay in place.
        Bundle b = new SafeIntent(getIntent()).getExtras();
        if (b != null) {
            this.accountIsOpen = b.getBoolean("account_is_open", true);
            this.accountReason = b.getInt("account_reason", 0);
            this.accountType = b.getString("payChangeBundleKeyAccountType", "");
        }
    }
}
