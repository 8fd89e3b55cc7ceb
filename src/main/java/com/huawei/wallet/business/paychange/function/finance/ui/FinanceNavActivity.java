/*
 * Shows the fund navigation screen: it builds the views, asks FinanceNavPresenter to load a title,
 * brief, license URL and feature rows, and gets them back through the view-interface callbacks,
 * which can be called off the UI thread and so post their view work to it. A checkbox enables the
 * action button, and the license phrase in the agreement text is made clickable to open the
 * agreement page. Pressing the button first refreshes fingerprint data and then asks for the
 * payment password. On success the presenter queries the account with a flag chosen from the
 * agreement screen's result, and a presenter callback can then hand over to the exchange screen.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.adpater.DescAdapter;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.FeatureInfo;
import com.huawei.wallet.business.paychange.base.util.BankTextFilterUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.TextClickSpan;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.business.paychange.function.finance.presenter.FinanceNavPresenter;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FinanceNavActivity extends BasePayActivity implements IFinanceContractView.FinanceNavViewInterface, ClickCallBackListener, View.OnClickListener {
    /**
     * Bank id from the launching intent; it stays empty when the intent has no extras, and then
     * initBankText leaves the bank line as the layout set it.
     */
    private String accountCreateBankId = "";
    private HwTextView bankText;
    private HwTextView briefText;
    private Button navButton;
    private ListView navList;
    private LinearLayout networkFailLayout;
    private DescAdapter descAdapter;
    /**
     * Starts as an empty list handed to the adapter, and is later replaced by the non-empty list
     * passed to showFeatures.
     */
    private List<FeatureInfo> featureInfos;
    private CheckBox licenseBox;
    private HwTextView licenseText;
    /**
     * Set only by the agreement screen's result on request code 1, where 201 sets it and 202
     * clears it; it picks the query flag sent after password verification.
     */
    private boolean isAgreed;
    /**
     * Agreement URL stored by showFeatures; it is null until features arrive and is passed
     * unchanged to the agreement screen.
     */
    private String licenseUrl;
    private FinanceNavPresenter presenter;
    private LinearLayout progressLayout;
    private HwTextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_nav);
        // Order matters: the bank id must be read before callPayInterface calls initBankText, and
        // the checkbox listener can only be attached after callPayInterface has looked up
        // licenseBox.
        startPayAfterVerify();
        showPaySuccessToast();
        callPayInterface();
        showSetPayPassDialog();
    }

    private void showPaySuccessToast() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.getExtras() == null) {
            return;
        }
        accountCreateBankId = intent.getExtras().getString("accountCreateBankId");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and result codes other than 201 and 202, leave isAgreed unchanged.
        if (1 == requestCode) {
            if (201 == resultCode) {
                isAgreed = true;
            } else if (202 == resultCode) {
                isAgreed = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startPayAfterVerify() {
        // getIdentifier returns 0 when the system resources lack this style, so the theme and
        // transparent background are applied only where the style exists.
        int themeResId = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar", null, null);
        if (themeResId != 0) {
            LogPayChange.info("FinanceNavActivity", "this is Adroid UI above EMUI3", false);
            setTheme(themeResId);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    private void callPayInterface() {
        showHead(getString(R.string.paychange_fund_title));
        presenter = new FinanceNavPresenter(this);
        // The license and bank views are looked up just before the fill calls that read or write
        // them.
        licenseText = findViewById(R.id.fund_nav_license);
        fillPayRequestParams();
        bankText = findViewById(R.id.fund_nav_bank);
        initBankText();
        licenseBox = findViewById(R.id.fund_nav_license_box);
        navButton = findViewById(R.id.fund_nav_btn);
        navButton.setOnClickListener(this);
        // The button is at least half the screen width, for example 540 on a screen 1080 wide.
        int buttonMinWidth = UiUtil.getScreenWith(this) / 2;
        navButton.setMinWidth(buttonMinWidth);
        titleText = findViewById(R.id.fund_nav_title);
        briefText = findViewById(R.id.fund_nav_brief);
        navList = findViewById(R.id.fund_nav_list);
        featureInfos = new ArrayList<>();
        descAdapter = new DescAdapter(this, featureInfos);
        navList.setAdapter(descAdapter);
        progressLayout = findViewById(R.id.progress_bar_layout);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        networkFailLayout.findViewById(R.id.set_network_button).setOnClickListener(this);
        // When online, the progress layout shows while the presenter loads. When offline, progress
        // stays hidden, the network failure layout shows instead and no request is made.
        if (NetworkUtil.isNetworkConnected(this)) {
            showNavLoading();
            presenter.refreshNav();
        } else {
            setLayoutVisibility(View.GONE, View.VISIBLE);
        }
    }

    private void showSetPayPassDialog() {
        licenseBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button is enabled only while the license box is checked.
                if (isChecked) {
                    navButton.setEnabled(true);
                } else {
                    navButton.setEnabled(false);
                }
            }
        });
    }

    private void initBankText() {
        if (StringUtil.isEmpty(accountCreateBankId, true)) {
            return;
        }
        String bankStr = getResources().getString(R.string.paychange_fund_open_bank);
        // The resource string and the bank id go to BankTextFilterUtil, and the text it returns is
        // what the bank line shows.
        bankStr = BankTextFilterUtil.fillBankName(getContext(), accountCreateBankId, bankStr);
        bankText.setText(bankStr);
    }

    private void fillPayRequestParams() {
        // Works on the text already in the layout; blank text is left without a clickable span.
        String licenseDesStr = licenseText.getText().toString().trim();
        if (StringUtil.isEmpty(licenseDesStr, true)) {
            return;
        }
        String licenseStr = getResources().getString(R.string.paychange_fund_open_license);
        int startIndex = licenseDesStr.toLowerCase(Locale.ENGLISH).indexOf(licenseStr.toLowerCase(Locale.ENGLISH));
        if (startIndex == -1) {
            startIndex = 0;
        }
        // The end index is exclusive: in the example, start 15 plus 12 characters gives 27, the
        // end of the text.
        int endIndex = licenseStr.length() + startIndex;
        SpannableString spannableString = new SpannableString(licenseDesStr);
        TextClickSpan licenseClick = new TextClickSpan(this);
        // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(licenseClick, startIndex, endIndex, 33);
        int[] pos = {startIndex, endIndex};
        // The touch listener gets the span bounds and this activity as its ClickCallBackListener.
        LicenseClickUtil.TvAgreeOnTouchListener licenseListener = new LicenseClickUtil.TvAgreeOnTouchListener(licenseText, this, this, spannableString, pos);
        licenseText.setOnTouchListener(licenseListener);
        licenseText.setText(spannableString);
        licenseText.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    @Override
    public void performOneProtocolClick(String clickedProtocolName) {
        // Reports the entry and then opens the agreement page with the URL that showFeatures
        // stored.
        reportBiEvent("Wallet_paychange_012002", "0", "enter license", "", "");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, LicenseAgreeActivity.class);
        intent.setAction("action.license.url");
        Bundle bundle = new Bundle();
        bundle.putString("payChangeBundleKeyLicenseUrl", licenseUrl);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    /**
     * Left empty; fillPayRequestParams sets a single clickable span on the license text.
     */
    @Override
    public void performTwoProtocolClick(String clickedProtocolName) {
    }

    @Override
    public void performThreeProtocolClick(String clickedProtocolName) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fund_nav_btn) {
            LogPayChange.info("FinanceNavActivity", "fund_nav_btn", false);
            // Without params or an account id, default params are built from the package name and
            // filled with the signed-in user's id.
            if (mInitParams == null || mInitParams.getAccountId() == null) {
                mInitParams = InitParams.initDefaultParams(getApplicationContext().getPackageName());
                AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                mInitParams.setAccountId(accountInfo.getUserId());
            }
            final String userId = mInitParams.getAccountId();
            // Fingerprint data is refreshed first. Only the success callback opens the payment
            // password check; cancelling just logs.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    showVerifyPayPass(userId, null, false, true, 0);
                }

                @Override
                public void cancel() {
                    LogPayChange.info("FinanceNavActivity", "SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel", false);
                }
            });
        }
    }

    @Override
    public void onPayPassVerifySuccess(String payPass, int verifyType) {
        super.onPayPassVerifySuccess(payPass, verifyType);
        // Flag 1 is sent when the agreement screen returned 201; otherwise flag 2 is sent,
        // including when that screen was never opened.
        if (isAgreed) {
            presenter.queryNavAccount("1");
        } else {
            presenter.queryNavAccount("2");
        }
        reportBiEvent("Wallet_paychange_012003", "0", "verify success", "", "");
    }

    @Override
    public void onPayPassVerifyFail(String payPass, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(payPass, response);
        // Failures are reported with error code -1 and an empty result code.
        reportBiEvent("Wallet_paychange_012003", "", "verify fail", "verify fail", "-1");
    }

    @Override
    public void goToFinanceDetailActivity(String fundRiskLevel) {
        SafeIntent intent = new SafeIntent(getIntent());
        intent.setClass(this, PaychangeExchangeActivity.class);
        // getExtras() returns a copy, so the extra is put on the intent itself
        intent.putExtra("fundRiskLevel", fundRiskLevel);
        SafeStartActivityUtil.startActivity(this, intent);
        // This screen finishes after starting the next one, so Back does not return to it.
        finish();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, which initBankText also uses as the context for bank name
        // filling.
        return this;
    }

    @Override
    public void hideNavLoading() {
        // runOnUiThread runs the task at once on the UI thread and queues it otherwise, so this
        // method can be called from a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLayoutVisibility(View.GONE, View.GONE);
            }
        });
    }

    @Override
    public void showNavLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLayoutVisibility(View.VISIBLE, View.GONE);
            }
        });
    }

    /**
     * Calls pair up as (VISIBLE, GONE) while loading, (GONE, VISIBLE) when offline and (GONE,
     * GONE) once content arrives. The null checks cover calls made before the views are looked up.
     */
    private void setLayoutVisibility(int progressVisibility, int failVisibility) {
        if (progressLayout != null) {
            progressLayout.setVisibility(progressVisibility);
        }
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(failVisibility);
        }
    }

    @Override
    public void showFeatures(final String title, final String brief, final String url, final List<FeatureInfo> featureInfos) {
        hideNavLoading();
        // A blank title, brief or URL closes the screen instead of showing partial content.
        if (StringUtil.isEmpty(title, true) || StringUtil.isEmpty(brief, true) || StringUtil.isEmpty(url, true)) {
            finishActivity();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleText.setText(title);
                briefText.setText(brief);
                licenseUrl = url;
                // Title, brief and URL are applied even when the feature list is null or empty; in
                // that case the adapter keeps its current list.
                if (featureInfos == null || featureInfos.isEmpty()) {
                    return;
                }
                if (descAdapter == null) {
                    return;
                }
                // The field is swapped for the caller's list, which is then given to the adapter.
                FinanceNavActivity.this.featureInfos = featureInfos;
                descAdapter.setFeatures(FinanceNavActivity.this.featureInfos);
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private void reportBiEvent(String eventID, String resultCode, String resultDesc, String eventName, String errorCode) {
        // Every event is filed under scene Wallet_paychange_012 with the given event id.
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_012", eventID), resultCode, resultDesc, eventName, errorCode);
    }

    @Override
    public void showNavTitle(String title) {
        // Sets the activity title, which is separate from the header text set by showHead.
        setTitle(title);
    }
}
