/*
 * Shows the description page of a deposit product for one bank and starts its signing flow.
 * onCreate sets the theme and wires the views; if the network is up, it asks
 * DepositDescQueryPresenter for the description. The presenter answers through showDescription,
 * which stores title, brief and features and posts MSG_DATA_LOADED to LocalHandler, so
 * handleLoadResult fills the widgets. The sign button opens DepositProductActivity for a result.
 * Result 11001 for REQUEST_CODE_SIGN opens DepositMainActivity with the same bank id and closes
 * this page.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.adpater.DescAdapter;
import com.huawei.wallet.business.paychange.base.module.FeatureInfo;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositDescQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositDescQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositDescQueryViewInterface;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DepositActivity extends BaseActivity implements View.OnClickListener, DepositDescQueryViewInterface {
    public static final String TAG = "DepositActivity";

    public static final int MSG_DATA_LOADED = 10000;

    public static final int REQUEST_CODE_SIGN = 11004;

    public Button btnSign;

    public HwTextView titleText;

    public HwTextView briefText;

    public ListView featureList;

    public LinearLayout progressLayout;

    public LinearLayout networkFailLayout;

    public TextView serviceByText;

    public DepositDescQueryPresenter descQueryPresenter;

    public List<FeatureInfo> featureInfos;

    public DescAdapter descAdapter;

    public String title;

    public String brief;

    /**
     * LocalHandler is built with the no-argument Handler constructor during activity construction,
     * so its messages run on the looper of the thread that created the activity. It holds the
     * activity only weakly, so a queued message cannot keep a finished page alive.
     */
    public final LocalHandler handler = new LocalHandler(this);

    /**
     * Stays "" when the launching intent carries no extras; showBankName then does nothing.
     */
    public String bankId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coindeposit);
        // initView must follow setContentView because it looks up the layout's views. initData
        // must follow initView because showBankName writes into serviceByText, which initView
        // assigns.
        applyTheme();

        initView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the sign request's result code 11001 continues to DepositMainActivity; any other
        // result leaves this page open. super.onActivityResult runs in every case.
        if (REQUEST_CODE_SIGN == requestCode && 11001 == resultCode) {
            SafeIntent depositIntent = new SafeIntent(new Intent());
            depositIntent.setClass(this, DepositMainActivity.class);
            depositIntent.putExtra("bankId", this.bankId);
            SafeStartActivityUtil.startActivity(this, depositIntent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sign) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(mContext, DepositProductActivity.class);
            intent.putExtra("payChangeBundleKeyBankTitle", this.title);
            intent.putExtra("bankId", this.bankId);
            SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_SIGN);
        }
        // Every click is reported to the analytics instrumentation, whichever view was tapped.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void showDescription(DepositDescQueryResponse response) {
        LogPayChange.logWarn(TAG, "DepositDescQuerySuccess", false);
        // A null response is ignored, so the page keeps its empty feature list and blank title.
        if (response != null) {
            title = response.getTitle();
            brief = response.getBrief();
            featureInfos = response.getFeatureInfos();
            // The fields are written before the message is posted, so handleLoadResult reads the
            // new values when the handler runs it.
            Message msg = Message.obtain();
            msg.what = MSG_DATA_LOADED;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void showQueryError(int errorCode) {
        LogPayChange.logWarn(TAG, "DepositDescQueryFail", false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    private void initView() {
        showHead(getString(R.string.paychange_detail_deposits));

        titleText = (HwTextView) findViewById(R.id.fund_nav_title);
        briefText = (HwTextView) findViewById(R.id.fund_nav_brief);
        featureList = (ListView) findViewById(R.id.fund_nav_list);

        featureInfos = new ArrayList<>();
        descAdapter = new DescAdapter(this, featureInfos);
        featureList.setAdapter(descAdapter);
        this.serviceByText = (TextView) findViewById(R.id.tv_service_by);

        this.btnSign = (Button) findViewById(R.id.btn_sign);
        this.btnSign.setOnClickListener(this);
        this.progressLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        this.networkFailLayout.findViewById(R.id.set_network_button).setOnClickListener(this);
        // The description is requested at most once per activity instance, guarded by the null
        // presenter, and only when a network is connected. Offline, the progress area is hidden
        // and the network-failure layout is shown instead; nothing here retries the query.
        if (NetworkUtil.isNetworkConnected(this)) {
            if (this.descQueryPresenter == null) {
                String deviceId = PhoneDeviceUtil.getUdid(this);
                this.descQueryPresenter = new DepositDescQueryPresenter(this);
                this.descQueryPresenter.queryDepositDesc(deviceId);
            }
        } else {
            setLoadingVisibility(View.GONE, View.VISIBLE);
        }
    }

    /**
     * Null checks let this run even if a layout lacks either view.
     */
    public final void setLoadingVisibility(int progressBarVisibility, int netWorkInterruptVisibility) {
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(progressBarVisibility);
        }
        if (this.networkFailLayout != null) {
            this.networkFailLayout.setVisibility(netWorkInterruptVisibility);
        }
    }

    private void applyTheme() {
        int defaultDayTheme = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        // A zero identifier means the style was not found, so the default theme and window
        // background are kept.
        if (defaultDayTheme != 0) {
            LogPayChange.logWarn(TAG, "this is Adroid UI above EMUI3", false);
            setTheme(defaultDayTheme);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        // The bundle is wrapped before this check, but without extras bankId keeps its "" default
        // and no bank name is shown.
        if (intent.getExtras() == null) {
            return;
        }
        // The bank id comes from the bundle's i0 under key "bankId"; getBankId6 returns this value
        // to the presenter.
        this.bankId = bundle.i0("bankId");
        showBankName();
    }

    public static class LocalHandler extends Handler {
        public final WeakReference<DepositActivity> activityRef;

        public LocalHandler(DepositActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DepositActivity activity = this.activityRef.get();
            if (activity == null) {
                LogPayChange.logDebug(DepositActivity.TAG, "DepositActivity is null.", false);
                return;
            }
            // Widget updates go through the activity's own instance method, reached only after the
            // weak reference was found non-null.
            DepositActivity.dispatchMessage(activity, msg);
        }
    }

    public static void dispatchMessage(DepositActivity activity, Message msg) {
        activity.handleLoadResult(msg);
    }

    private void handleLoadResult(Message msg) {
        // All three widgets are updated only for MSG_DATA_LOADED with a non-empty feature list. A
        // response with no features therefore leaves title and brief blank too.
        if (MSG_DATA_LOADED == msg.what && this.featureInfos != null && !this.featureInfos.isEmpty()) {
            if (this.descAdapter == null) {
                return;
            }
            titleText.setText(this.title);
            briefText.setText(this.brief);
            descAdapter.setFeatures(featureInfos);
        }
    }

    private void showBankName() {
        // An empty bank id skips the lookup, so the service-by line keeps its layout text.
        if (StringUtil.isEmpty(this.bankId, true)) {
            return;
        }

        String shortBankName = getResources().getString(
            R.string.paychange_deposit_provide_bank);
        // The bank name is filled into the provider string by BankTextFilterUtil using this bank
        // id.
        String bankName = BankTextFilterUtil.fillBankName(getContext(), this.bankId, shortBankName);
        this.serviceByText.setText(bankName);
    }
}
