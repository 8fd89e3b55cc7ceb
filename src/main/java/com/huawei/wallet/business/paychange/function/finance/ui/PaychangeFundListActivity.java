/*
 * Lists the fund products for one bank and opens a product's detail page when it is tapped.
 * onCreate reads the bank id and the account flag, binds views and listeners, then initData either
 * shows the network failure layout or shows progress and asks FundProductQueryPresenter for
 * products. On success, items are filtered by bankId, copied into fundList and pushed to the
 * adapter on the UI thread. On failure, a message goes to uiHandler. Results from the settings
 * request with codes 1 to 7 are passed back to the previous screen, which then closes this one.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.finance.presenter.FundProductQueryPresenter;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;
import com.huawei.wallet.business.paychange.function.finance.ui.adapter.FundProductListAdapter;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class PaychangeFundListActivity extends CommonBaseActivity implements View.OnClickListener,
        IFinanceContractView.FunderListViewInterface {

    public static final String LOG_TAG = "PaychangeFundListActivity";

    public static final int REQUEST_CODE_SETTING = 30002;

    /**
     * uiHandler does not check this value, so every message it receives has the same effect.
     */
    public static final int MSG_FUND_QUERY_FAIL = 0x101;

    public String bankId;

    /**
     * Defaults to true when the extra is absent. It is only written to the item click log.
     */
    public boolean accountIsOpen = true;

    /**
     * Mirrors the list given to the adapter, so a clicked position indexes the same product. It is
     * cleared and refilled on each successful query.
     */
    public ArrayList<MFundInfo> fundList = new ArrayList<MFundInfo>();

    public LinearLayout networkFailLayout;

    public HwButton setNetworkButton;

    public LinearLayout progressBarLayout;

    public RelativeLayout normalLayout;

    public LinearLayout serviceLayout;

    public ListView productList;

    public FundProductQueryPresenter productPresenter;

    public FundProductListAdapter productAdapter;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity. Any
     * message hides the progress and failure layouts and shows the normal layout, so after a
     * failed query the earlier list, or an empty one, stays visible.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_fund_list);
        // Must be set before initData, because the network check and getContext both read
        // mContext.
        mContext = PaychangeFundListActivity.this;
        showHead(getString(R.string.paychange_fund_title));
        // Intent data is read first so bankId is known before results arrive. Views must exist
        // before setListeners and initData touch them.
        getIntentData();
        initView();
        setListeners();
        initData();
    }

    private void setListeners() {
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogPayChange.logWarn(LOG_TAG, "setOnAdapterItemClickListener: index:" + position
                        + ", accountIsOpen is " + accountIsOpen + " , reason is ", false);
                // position indexes fundList, which holds the same items as the adapter.
                PaychangeJumpPageUtil.getInstance().jumpToFundDetail(PaychangeFundListActivity.this,
                        fundList.get(position), "");
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });

    }

    /**
     * Takes View visibility constants for the progress, network failure and normal layouts, in
     * that order. Any layout that is still null is skipped.
     */
    private void setLayoutVisibility(int progressBar, int netWorkFail, int normal) {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(progressBar);
        }

        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(netWorkFail);
        }

        if (normalLayout != null) {
            normalLayout.setVisibility(normal);
        }
    }

    private void getIntentData() {
        // When there are no extras, bankId stays null and accountIsOpen keeps its default of true.
        BaseBundle b = new SafeIntent(getIntent()).getExtras();
        if (b != null) {
            // A missing key yields "" here rather than null.
            bankId = b.getString("bankId", "");
            accountIsOpen = b.getBoolean("account_is_open", true);
        }
    }

    private void initData() {
        // When offline, only the failure layout is shown. Tapping that layout calls initData again
        // to retry.
        if (!Util.isNetworkAvailable(mContext)) {
            setLayoutVisibility(View.GONE, View.VISIBLE, View.GONE);
        } else {
            setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE);
            // The progress layout stays visible until one of the presenter callbacks changes it.
            // The device UDID is sent with the query.
            productPresenter.queryFundProducts(PhoneDeviceUtil.getUdid(this));
        }
    }

    private void initView() {
        networkFailLayout = findViewById(R.id.network_fail_layout);
        setNetworkButton = findViewById(R.id.set_network_button);
        // Minimum width is half the screen width. For example, a 1080 px wide screen gives 540 px.
        setNetworkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);

        progressBarLayout = findViewById(R.id.progress_bar_layout);
        normalLayout = findViewById(R.id.aclp_rl_normal);
        serviceLayout = findViewById(R.id.lbs_ll_service);
        productList = findViewById(R.id.aclp_lv_product_list);
        productPresenter = new FundProductQueryPresenter(this);
        productAdapter = new FundProductListAdapter(this);
        productList.setAdapter(productAdapter);
        serviceLayout.setVisibility(View.GONE);
    }

    @Override
    public String getProductType() {
        return "4";
    }

    @Override
    public void onFundProductQuerySuccess(List<MFundInfo> list) {
        LogPayChange.logWarn(LOG_TAG, "fundProductQuerySuccess ", false);
        // BankAccountUtil.removeOtherBankItems is called with this screen's bankId before the list
        // is stored and displayed.
        BankAccountUtil.getInstance().removeOtherBankItems(list, bankId);
        // The callback may arrive off the UI thread, and views and fundList must only be touched on it.
        runOnUiThread(() -> {
            if (fundList != null) {
                fundList.clear();
                fundList.addAll(list);
            }
            showFundList(list);
        });
    }

    @Override
    public void onFundProductQueryFail(QueryFinanceListResponse response) {
        LogPayChange.logWarn(LOG_TAG, "fundProductQueryFail ", false);
        // Message.obtain takes a message from the global pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = MSG_FUND_QUERY_FAIL;
        uiHandler.sendMessage(message);
    }

    /**
     * Hides the progress and failure layouts before handing the list to the adapter.
     */
    public final void showFundList(List<MFundInfo> list) {
        setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE);
        productAdapter.updateList(list);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        LogPayChange.logWarn(LOG_TAG, "AlertDialogPositiveClick what is " + id, false);
        super.onAlertDialogPositiveClick(id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.logWarn(LOG_TAG, "onActivityResult " + "resultCode:" + resultCode
                + ",  requestCode: " + requestCode, false);
        // Only a result from the settings request with a code from 1 to 7 is forwarded. For
        // example, resultCode 3 calls setResult(3, data) and finish(), while RESULT_OK (-1) or
        // RESULT_CANCELED (0) leaves the screen open.
        if (requestCode == REQUEST_CODE_SETTING && isValidResultCode(resultCode)) {
            setResult(resultCode, data);
            finish();
        }
        // Runs in both cases, including after finish has been called.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 需要回传给上一页并关闭本页的结果码
    private boolean isValidResultCode(int resultCode) {
        return (resultCode == 1
                || resultCode == 2
                || resultCode == 3
                || resultCode == 4
                || resultCode == 5
                || resultCode == 6
                || resultCode == 7
        );
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        if (R.id.set_network_button == v.getId()) {
            LogPayChange.logWarn(LOG_TAG, "onClick set_network_button", false);
            // Only opens the system network settings. The list is not reloaded afterwards until
            // the user taps the failure layout.
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        } else if (R.id.network_fail_layout == v.getId()) {
            LogPayChange.logWarn(LOG_TAG, "onClick network_fail_layout", false);
            initData();
        } else {
            LogPayChange.logWarn(LOG_TAG, "invalid click", false);
        }

        // Records every click for analytics, including the ones logged as invalid.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public String getBankId6() {
        // Returns the bankId read from the intent, which is null when the intent had no extras.
        return bankId;
    }
}
