/*
 * Lets the user pick the issuing bank for a new credit card and returns the choice to the caller.
 * onCreate shows the loading section and asks CreditCardBankInfoDataUtil for the bank list; its
 * callback filters the result into bankList and posts a message to uiHandler, which feeds the
 * adapter and switches between the loading, network-error and list sections. bankList is the same
 * list object the adapter was built with, so the callback, the handler and the click listener all
 * work on it. Tapping a bank returns its name, logo and id as string extras with RESULT_OK.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.nfc.carrera.logic.dbmanager.CreditCardBankInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.ui.adapter.IssuingBankListAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.creditcardapply.task.callback.GetCreditCardInfosCallback;
import com.huawei.wallet.nfc.bankcard.creditcardapply.util.CreditCardBankInfoDataUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Credit Card Activity
 */
public class IssuingBankActivity extends BaseActivity implements View.OnClickListener {
    // adapter
    private IssuingBankListAdapter bankAdapter;

    // 发卡行列表
    private ListView bankListView;

    // 加载进度条显示容器
    private LinearLayout progressLayout;

    // 网络异常显示页面
    private LinearLayout networkFailLayout;

    // 网络设置按钮
    private Button retryButton;

    // 发卡行列表内容布局
    private LinearLayout issuerContentLayout;

    // 发卡银行数据处理
    private CreditCardBankInfoDataUtil bankInfoUtil;

    /**
     * Message codes for uiHandler; only NETWORK_ERROR has its own case, so SHOW_BANK_LIST and
     * LOAD_COMMON_ERROR both show the list section.
     */
    private static final int SHOW_BANK_LIST = 10000;

    private static final int NETWORK_ERROR = 10001;

    private static final int LOAD_COMMON_ERROR = 10002;

    private List<CreditCardBankInfo> bankList = new ArrayList<CreditCardBankInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_issuing_bank_list);
        UiUtil.adapterRing(findViewById(R.id.root));
        initViews();
        loadBankInfo();
    }

    private void initViews() {
        this.showHead(getString(R.string.bankcard_creditcard_issuing_bank_title));

        bankListView = findViewById(R.id.issuing_bank_list);
        bankListView.setSelector(R.drawable.huaweipay_select_item_click);
        bankAdapter = new IssuingBankListAdapter(this, bankList);
        bankListView.setAdapter(bankAdapter);

        progressLayout = findViewById(R.id.progress_bar_layout);
        issuerContentLayout = findViewById(R.id.issuer_content_layout);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        // The retry button sits inside the error layout; tapping the layout retries the load,
        // while the button opens system settings.
        retryButton = (Button) networkFailLayout.findViewById(R.id.set_network_button);
        networkFailLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        // Minimum width is half the screen width.
        retryButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWith(this) / 2);

        setSectionVisibility(View.VISIBLE, View.GONE, View.GONE);

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes bankList directly, which lines up with the rows because the
                // adapter shows that same list.
                CreditCardBankInfo info = bankList.get(position);
                if (info != null) {
                    // 创建一个意图
                    SafeIntent resultIntent = new SafeIntent(new Intent());

                    // 把返回数据存入Intent
                    Bundle bundle = new Bundle();
                    bundle.putString("name", info.getName());
                    bundle.putString("logo", info.getLogo());
                    // The numeric bank id is returned as a string, e.g. 42 becomes "42".
                    bundle.putString("bankid", String.valueOf(info.getBankId()));

                    resultIntent.putExtras(bundle);
                    // 设置返回码和返回携带意图
                    setResult(RESULT_OK, resultIntent);

                    // 结束当前的activity的生命周期
                    finish();
                }
            }
        });
    }

    private void loadBankInfo() {
        LogC.i("IssuingBankActivity ", "start to init Loan data", false);
        // getInstance is called with this activity's callback on every load, including retries.
        bankInfoUtil = CreditCardBankInfoDataUtil.getInstance(this, bankInfoCallback);
        bankInfoUtil.getCreditCardBankInfo();
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case NETWORK_ERROR:
                    // The list is emptied before the error section shows, so no stale banks remain
                    // in the adapter.
                    bankList.clear();
                    bankAdapter.setList(bankList);
                    setSectionVisibility(View.GONE, View.VISIBLE, View.GONE);
                    break;
                case SHOW_BANK_LIST:
                default:
                    bankAdapter.setList(bankList);
                    setSectionVisibility(View.GONE, View.GONE, View.VISIBLE);
                    break;
            }
        }
    };

    private GetCreditCardInfosCallback bankInfoCallback = new GetCreditCardInfosCallback() {
        @Override
        public void getCreditCardInfosResult(int statusCode, List<CreditCardBankInfo> result) {
            // Status 0 means success, -1 a network error, anything else a general error. A success
            // with a null result leaves bankList unchanged and still shows the list section.
            if (statusCode == 0) {
                if (result != null) {
                    bankList.clear();
                    for (int i = 0; i < result.size(); i++) {
                        // Only banks whose status is the string "1" are kept; e.g. three banks
                        // with statuses "1", "0", "1" leave two in the list.
                        if ("1".equals(result.get(i).getStatus())) {
                            bankList.add(result.get(i));
                        }
                    }
                }
                // The callback itself touches no views; uiHandler applies the update.
                uiHandler.sendEmptyMessage(SHOW_BANK_LIST);
            } else if (statusCode == -1) {
                uiHandler.sendEmptyMessage(NETWORK_ERROR);
            } else {
                uiHandler.sendEmptyMessage(LOAD_COMMON_ERROR);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.network_fail_layout) {
            LogC.i("IssuingBankActivity ", "IssuingBankActivity onClick network_fail_layout", false);
            showLoadingProgress();
        }

        if (v.getId() == R.id.set_network_button) {
            LogC.i("IssuingBankActivity ", "IssuingBankActivity onClick set_network_button", false);
            BaseLibUtil.jumpToSettings(getApplicationContext());
        }
    }

    /**
     * @描述：显示进度条
     */
    public void showLoadingProgress() {
        LogC.i("IssuingBankActivity ", "showLoadingProgress", false);
        // Shows the loading section again and repeats the whole load.
        setSectionVisibility(View.VISIBLE, View.GONE, View.GONE);
        loadBankInfo();
    }

    private void setSectionVisibility(int progressLayoutVisibility, int networkFailLayoutVisibility,
        int issuerContentLayoutVisibility) {
        // Each section is null-checked, so the method can run even if a layout lookup returned
        // null.
        if (progressLayout != null) {
            progressLayout.setVisibility(progressLayoutVisibility);
        }

        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkFailLayoutVisibility);
        }

        if (issuerContentLayout != null) {
            issuerContentLayout.setVisibility(issuerContentLayoutVisibility);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bankAdapter != null) {
            // Releases the adapter's resources each time the activity stops.
            bankAdapter.releaseResource();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
