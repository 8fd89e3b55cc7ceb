/*
 * Shows one deposit product's terms, read from the launching intent's extras, and runs the sign-up
 * flow for it. On creation it binds the views, asks the deposit-account presenter for the current
 * sign status, and parses the policy JSON into the list adapter. Ticking the agreement box enables
 * the sign button. A click queries the pay-change account, whose result is posted through a
 * weak-referenced handler either to a dialog step or to pay-password verification. A verified
 * password sends a NEW or SWITCH sign request, chosen by the stored sign status. Success opens a
 * result screen whose result code 11001 finishes this screen too.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositRecordData;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositSignResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.Content;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.Policy;
import com.huawei.wallet.business.paychange.function.deposits.request.model.ProductSign;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositAccountQueryPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl.DepositSignPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter.PolicyAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositAccountQueryViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.view.DepositSignViewInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for three presenters at once (deposit account query, pay-change account query
 * and deposit signing), so their callbacks all land here and share the fields below.
 */
public class DepositProductDetailActivity extends CommonBaseActivity implements DepositAccountQueryViewInterface, QueryPaychangeAccountViewInterface, DepositSignViewInterface, View.OnClickListener {
    public static final String LOG_TAG = "DepositProductDetailActivity";

    /**
     * Sign type sent when the deposit account already reports sign status "1".
     */
    public static final String SIGN_TYPE_SWITCH = "SWITCH";

    /**
     * Sign type sent for every other sign status, including the default "0".
     */
    public static final String SIGN_TYPE_NEW = "NEW";

    /**
     * Request code for the success screen; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_SIGN = 11002;

    /**
     * Posted when the queried account has status "0" and type "3"; dispatchMessage routes it to
     * showUploadIdCardDialog.
     */
    public static final int MSG_ACCOUNT_VALID = 10000;

    /**
     * Posted for any other status or type combination; dispatchMessage routes it to pay-password
     * verification.
     */
    public static final int MSG_ACCOUNT_INVALID = 10001;

    /**
     * Created with the activity and used by onQueryAccountSuccess to defer the next sign step onto
     * a later message.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    public TextView productNameView;

    public Button signButton;

    public TextView balancePerDayView, annualRateView;

    public HwTextView signCheckBoxText;

    public CheckBox signCheckBox;

    public LinearLayout protocolPeriodLayout;

    public LinearLayout balancePerDayLayout;

    public LinearLayout watchDaysLayout;

    public TextView protocolPeriodView;

    public ListView fundNavList;

    public PolicyAdapter policyAdapter;

    public TextView policyTitleView;

    /**
     * Starts as the empty list given to policyAdapter in initView; parsePolicyExtras replaces the
     * reference with the parsed policy list.
     */
    public List<Content> contents;

    public String productId;

    /**
     * Set only from a non-empty protocol URL extra; otherwise it stays null when passed to the web
     * view.
     */
    public String protocolUrl;

    public String productName;

    public String protocolName;

    public TextView watchDaysView;

    /**
     * Created in initData; the sign button handler uses it, so the button must not be clicked
     * before onCreate finishes.
     */
    public QueryPayChangeAccountPresenter queryAccountPresenter;

    public DepositAccountQueryPresenter accountQueryPresenter;

    /**
     * Created lazily on the first successful password check and reused for later attempts.
     */
    public DepositSignPresenter signPresenter;

    /**
     * Shown with a percent sign appended; for example an extra of "3.5" is displayed as "3.5%".
     */
    public String reachedInterestRate;

    /**
     * Raw JSON from the policy extra, kept after Gson parses it into a Policy.
     */
    public String policyJson;

    // 默认未签约
    public String signStatus = "0";

    /**
     * Filled by onQueryAccountSuccess and later copied into the EidInfoBean for the upgrade jump.
     */
    public String accountName;

    /**
     * Filled by onQueryAccountSuccess; it is null until that callback runs. It is passed to the
     * success screen and returned by getBankId6 for the failure page.
     */
    public String bankId;

    /**
     * Device UDID read in initData; when empty, both the deposit account query and the sign
     * request are skipped.
     */
    public String deviceId;

    /**
     * Holds the activity only weakly, so a message still queued after the activity is collected
     * keeps no reference to it and is simply dropped.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<DepositProductDetailActivity> activityRef;

        public LocalHandler(DepositProductDetailActivity homeActivity) {
            this.activityRef = new WeakReference<>(homeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DepositProductDetailActivity activity = activityRef.get();
            if (activity == null) {
                LogPayChange.debug(LOG_TAG, "DepositMainActivity is null.", false);
                return;
            }

            // Hands the message back to the live activity, which decides the next step from
            // msg.what.
            activity.dispatchMessage(msg);
        }
    }

    /**
     * Maps the two account-check codes to their next steps; any other code is only logged.
     */
    private void dispatchMessage(Message msg) {
        int msgCode = msg.what;
        if (MSG_ACCOUNT_INVALID == msgCode) {
            verifyPayPassOrPrompt();
        } else if (MSG_ACCOUNT_VALID == msgCode) {
            showUploadIdCardDialog();
        }else{
            LogPayChange.info(LOG_TAG, "doNothing", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coindeposit_product_detail);

        showHead(getString(R.string.paychange_deposit_sign_product));

        // initView must run before initData, because initData and parsePolicyExtras write into the
        // views it looks up.
        initView();
        initData();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_sign) {
            LogPayChange.info(LOG_TAG, "onClick btn_sign", false);
            // Starts the account check for this device; the result comes back through
            // onQueryAccountSuccess or onQueryAccountFailed.
            queryAccountPresenter.queryAccount(deviceId, "0");
        } else if (viewId == R.id.sign_product_check_box_txt) {
            // Opens the protocol page in the wallet web view with sharing turned off.
            WalletWebViewIntentData walletWebIntentData = new WalletWebViewIntentData();
            walletWebIntentData.setUrl(protocolUrl);
            walletWebIntentData.setShareEnable(false);
            walletWebIntentData.setDicName("paychange_business_url");
            WalletWebViewActivity.launchWalletWebView(this, walletWebIntentData);
        } else {
            LogC.e(LOG_TAG, "unreachable branch");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        deviceId = PhoneDeviceUtil.getUdid(this);
        // Creates the deposit presenter only if none exists yet, so an existing instance is kept.
        if (null == accountQueryPresenter) {
            accountQueryPresenter = new DepositAccountQueryPresenter(this);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            //查询保证金账户
            accountQueryPresenter.queryDepositAccount(deviceId);
        }

        //账户验证查询Presenter
        queryAccountPresenter = new QueryPayChangeAccountPresenter(this);

        SafeIntent intent = new SafeIntent(getIntent());
        // Each extra below is applied only when non-empty, so a missing value leaves the field at
        // its previous value, usually null.
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyReachedInterestRate"))) {
            reachedInterestRate = intent.getStringExtra("payChangeBundleKeyReachedInterestRate");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyProductName"))) {
            productName = intent.getStringExtra("payChangeBundleKeyProductName");
            productNameView.setText(productName);
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyProtocolPeriod"))) {
            protocolPeriodLayout.setVisibility(View.VISIBLE);
            // Substitutes the raw extra text for the literal "%d" in the resource string rather
            // than formatting it, so the value is inserted exactly as given.
            String resultPeriod = getResources().getString(R.string.paychange_transfer_month).replace("%d", intent.getStringExtra("payChangeBundleKeyProtocolPeriod"));
            protocolPeriodView.setText(resultPeriod);
        } else {
            protocolPeriodLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyBalancePerDay"))) {
            balancePerDayLayout.setVisibility(View.VISIBLE);
            String yuan = getResources().getString(R.string.paychange_transfer_amount_unit);
            // Appends the currency unit from resources directly after the amount, for example
            // "100" followed by the unit.
            balancePerDayView.setText(intent.getStringExtra("payChangeBundleKeyBalancePerDay") + yuan);
        } else {
            balancePerDayLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyWatchDays"))) {
            watchDaysLayout.setVisibility(View.VISIBLE);
            // Appends the character 天 to the day count, so "7" is shown as "7天".
            watchDaysView.setText(intent.getStringExtra("payChangeBundleKeyWatchDays") + "天");
        } else {
            watchDaysLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyProductId"))) {
            productId = intent.getStringExtra("payChangeBundleKeyProductId");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyProtocolName"))) {
            protocolName = intent.getStringExtra("payChangeBundleKeyProtocolName");
        }
        // Runs last because it also sets the rate and protocol texts from fields filled above and
        // attaches the click and checkbox listeners.
        parsePolicyExtras(intent);
    }

    private void initView() {
        productNameView = (TextView) findViewById(R.id.tv_prdName);
        signButton = (Button) findViewById(R.id.btn_sign);
        annualRateView = (TextView) findViewById(R.id.tv_annualRate);
        protocolPeriodView = (TextView) findViewById(R.id.tv_protocolPeriod);
        balancePerDayView = (TextView) findViewById(R.id.tv_balancePerDay);
        signCheckBoxText = (HwTextView) findViewById(R.id.sign_product_check_box_txt);
        signCheckBox = (CheckBox) findViewById(R.id.sign_product_check_box);

        watchDaysView = (TextView) findViewById(R.id.tv_watchDays);

        protocolPeriodLayout = (LinearLayout) findViewById(R.id.ll_protocolPeriod);
        balancePerDayLayout = (LinearLayout) findViewById(R.id.ll_balancePerDay);
        watchDaysLayout = (LinearLayout) findViewById(R.id.ll_watchDays);

        fundNavList = (ListView) findViewById(R.id.fund_nav_list);
        policyTitleView = (TextView) findViewById(R.id.policyTitle);

        // The adapter is built on this empty list, so the list view shows nothing until
        // parsePolicyExtras supplies contents.
        contents = new ArrayList<>();
        policyAdapter = new PolicyAdapter(this, contents);
        fundNavList.setAdapter(policyAdapter);
    }

    @SuppressLint("SetTextI18n")
    public final void parsePolicyExtras(SafeIntent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyProtocolURL"))) {
            protocolUrl = intent.getStringExtra("payChangeBundleKeyProtocolURL");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("payChangeBundleKeyPolicy"))) {
            policyJson = intent.getStringExtra("payChangeBundleKeyPolicy");
            Gson gson = new Gson();
            try {
                Policy policy = gson.fromJson(policyJson, Policy.class);
                // Replaces the list reference with the parsed one. On a syntax error the catch
                // below leaves the earlier empty list in place.
                contents = policy.getContent();
                policyTitleView.setText(policy.getTitle());
            } catch (JsonSyntaxException e) {
                LogPayChange.info(LOG_TAG, "the brief Json is error", false);
            }

            // Pushes contents to the adapter only when there is something to show; an empty or
            // missing policy leaves the list blank.
            if (null != contents && !contents.isEmpty() && null != policyAdapter) {
                policyAdapter.updateContents(contents);
            }
        }
        // Uses the rate stored by initData, so this must run after that field is read.
        annualRateView.setText(reachedInterestRate + "%");
        signCheckBoxText.setText(protocolName);

        // The sign button gets its click handler only here, so signing depends on this method
        // having run.
        signButton.setOnClickListener(this);
        signCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Keeps the sign button's enabled state in step with the agreement checkbox, so
                // signing needs the box ticked.
                if (checked) {
                    signButton.setEnabled(true);
                } else {
                    signButton.setEnabled(false);
                }
                ViewClickInstrumentation.clickOnView(compoundButton);
            }
        });
    }

    @Override
    public void showError(int code, String msg) {
        LogPayChange.info(LOG_TAG, "depositAccountQueryFail", false);
        // Moves the toast onto the UI thread, so this callback can be called from any thread.
        this.runOnUiThread(() -> showErrorToast(msg));
    }

    public final void showErrorToast(String msg) {
        showToast(msg);
    }

    /**
     * Only logs; no message is shown to the user on this path.
     */
    @Override
    public void showSignError(String descInfo) {
        LogPayChange.info(LOG_TAG, "queryAwardMinLimitSuccess", false);
    }

    /**
     * Builds a failed MultiResultInfo for the result page. The server's error text falls back to a
     * generic resource string, and the bank id comes from getBankId6.
     */
    @Override
    public void showSignResult(DepositSignResponse response) {
        LogPayChange.info(LOG_TAG, "depositSign Fail", false);
        String depositSignFail = getString(R.string.paychange_deposit_sign_fail);
        String title = getString(R.string.paychange_deposit_sign_fail);
        String description = response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        // Both the title and the summary use the same sign-failure string.
        PayChangeCommonUtil.startMultiResultPage(DepositProductDetailActivity.this,
            new MultiResultInfo(false, title, depositSignFail, description, response.getErrorCode(),
                response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)), "", getBankId6()));
    }

    /**
     * Opens the success screen with the product name and bank id. Its result arrives in
     * onActivityResult under REQUEST_CODE_SIGN.
     */
    @Override
    public void showSignDetail(DepositSignResponse response) {
        LogPayChange.info(LOG_TAG, "depositSign Success.", false);

        SafeIntent it = new SafeIntent(new Intent());
        it.putExtra("payChangeBundleKeyProductName", productName);
        it.putExtra("bankId", bankId);
        it.setClass(mContext, DepositSignSuccessActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, it, REQUEST_CODE_SIGN);
    }

    /**
     * A null response is ignored and signStatus keeps its previous value, "0" by default.
     */
    @Override
    public void showAccountInfo(DepositAccountQueryResponse response) {
        LogPayChange.info(LOG_TAG, "depositAccountQuerySuccess", false);
        if (null == response) {
            return;
        }

        signStatus = response.getSignStatus();
    }

    /**
     * Required by the view interface; this screen shows no records, so nothing happens.
     */
    @Override
    public void showRecordList(List<DepositRecordData> recordDataList) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.info(LOG_TAG, "onActivityResult resultCode:" + resultCode + " requestCode: " + requestCode, false);
        // Only result 11001 from the success screen is passed up and closes this screen; other
        // codes or requests leave it open.
        if (REQUEST_CODE_SIGN == requestCode && 11001 == resultCode) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Stores the bank id and name for later steps, then posts a message instead of acting
     * directly, so the next step runs from the main looper.
     */
    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse response) {
        LogPayChange.info(LOG_TAG, "Query paychange account successed., display balance", false);
        if (null == response) {
            return;
        }
        String accountStatus = response.getStatus();
        String accountType = response.getAccountType();
        bankId = response.getBankId();
        accountName = response.getName();
        // Both conditions must hold to count as valid: status "0" and account type "3". Any other
        // pair, including null values, takes the invalid branch.
        if ("0".equals(accountStatus)
                && "3".equals(accountType)) {
            Message msg = Message.obtain();
            msg.what = MSG_ACCOUNT_VALID;
            localHandler.sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_ACCOUNT_INVALID;
            localHandler.sendMessage(msg);
        }
    }

    /**
     * Only logs, so a failed account query ends the sign attempt without showing anything.
     */
    @Override
    public void onQueryAccountFailed(int errorCode, String errorParameter, ErrorInfo info) {
        LogPayChange.info(LOG_TAG, "queryPaychangeAccountFail", false);
    }

    @Override
    public void onAlertDialogNegativeClick(int resultCode) {
        LogPayChange.info(LOG_TAG, "onAlertDialogNegativeClick.", false);
        super.onAlertDialogNegativeClick(resultCode);
        // Result code 10002 is only logged here; the base class handles the rest.
        if (10002 == resultCode) {
            LogPayChange.info(LOG_TAG, "onAlertDialogNegativeClick,close paychange exchange cancel.", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int resultCode) {
        LogPayChange.info(LOG_TAG, "onAlertDialogPositiveClick.", false);
        super.onAlertDialogPositiveClick(resultCode);
        // For result code 10002, jumps to the upgrade flow with the bank id and name from the last
        // account query. These are null if no query has succeeded.
        if (10002 == resultCode) {
            EidInfoBean eidInfoBean = new EidInfoBean();
            eidInfoBean.setBankId(bankId);
            eidInfoBean.setName(accountName);
            PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, 2, eidInfoBean);
        }
    }

    /**
     * 需要判断口令是否存在
     */
    public final void verifyPayPassOrPrompt() {
        LogPayChange.info(LOG_TAG, "showPayPass DepositEvaluationResultActivity", false);
        final String userId = AccountManager.getInstance().getUserId2();
        if (!SecureUtil.isEmpty(userId)) {
            // Password verification is shown only from the call() callback; cancel() only logs, so
            // the flow stops there.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    LogPayChange.info(LOG_TAG, "DepositProductDetailActivity updateAllFinger call.", false);
                    // A successful check arrives in onPayPassVerifySuccess, which sends the sign
                    // request.
                    showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogPayChange.info(LOG_TAG, "DepositProductDetailActivity updateAllFinger cancel.", false);
                }
            });
        } else {
            LogPayChange.info(LOG_TAG, "has no password", false);
            showDialogTip(0, getResources().getString(R.string.pay_pass_set_title),
                    getResources().getString(R.string.pay_pass_set_tip),
                    getResources().getString(R.string.go_settings),
                    getResources().getString(R.string.cancel), false);
        }
    }

    /**
     * Sends the sign request using the verified password and the purpose type unchanged.
     */
    @Override
    public void onPayPassVerifySuccess(String pwd, int purposeType) {
        LogPayChange.info(LOG_TAG, "DepositEvaluationResultActivity passWd verify success.", false);
        super.onPayPassVerifySuccess(pwd, purposeType);
        //调用签约接口
        if (null == signPresenter) {
            signPresenter = new DepositSignPresenter(this, this);
        }
        ProductSign productSign = new ProductSign();
        productSign.setProductId(productId);
        // A sign status of "1" means the account is already signed, so the request switches
        // products; any other value, including the default "0", signs a new product.
        if ("1".equals(signStatus)) {
            productSign.setSignType(SIGN_TYPE_SWITCH);
        } else {
            productSign.setSignType(SIGN_TYPE_NEW);
        }
        // With an empty device id no request is sent and no feedback is given.
        if (!TextUtils.isEmpty(deviceId)) {
            signPresenter.signDeposit(deviceId, productSign, pwd, purposeType);
        }
    }

    @Override
    public void onPayPassVerifyFail(String failResultCode, VerifyPwdOrQuizResponse response) {
        LogPayChange.info(LOG_TAG, "onPayPassVerifyFail errorCode = " + failResultCode, false);
        super.onPayPassVerifyFail(failResultCode, response);
    }

    /**
     * Returns the bank id from the last successful account query, or null before one has arrived.
     * showSignResult uses it for the failure page.
     */
    @Override
    public String getBankId6() {
        return this.bankId;
    }
}
