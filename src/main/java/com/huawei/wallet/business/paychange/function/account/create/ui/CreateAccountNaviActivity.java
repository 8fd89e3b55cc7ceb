package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.TextClickSpan;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.CreateAccountBriefBean;
import com.huawei.wallet.business.paychange.function.account.create.presenter.CreateAccountNaviPresenter;
import com.huawei.wallet.business.paychange.function.account.create.ui.adapter.CreateAccountBriefAdapter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeDetailActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.PayChangeHomeActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositProductActivity;
import com.huawei.wallet.business.paychange.function.finance.ui.PaychangeExchangeActivity;
import com.huawei.wallet.business.paychange.function.loan.ui.CoinLoanProductListActivity;
import com.huawei.wallet.business.paychange.function.repayment.ui.RepaymentNavActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.RechargeActivity;
import com.huawei.wallet.business.paychange.function.trade.ui.WithdrawActivity;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CreateAccountNaviActivity extends CommonBaseActivity implements View.OnClickListener, ClickCallBackListener, CreateAccountNaviViewInterface {
    /**
     * Returned to the caller only when returnInvokePage is set and the flow reaches
     * goToDetailOrReturn.
     */
    public static final int RESULT_CDOE_SUCCESS = 6000;
    /**
     * Set when the user leaves through back or the home arrow.
     */
    public static final int RESULT_CODE_CANCEL = 6001;
    private static final String TAG = "CreateAccountNaviActivity";
    /**
     * Forwarded to bank input and to the payment-code page; a non-empty value on the intent path
     * also makes isSuggest true.
     */
    private String bankId = "";
    /**
     * Filled by initBriefItems before initViews hands this same list to the grid adapter.
     */
    private List<CreateAccountBriefBean> briefList = new ArrayList();
    private CreateAccountBriefAdapter briefAdapter;
    private FunGridView briefGridView;
    private CheckBox agreeCheckBox;
    private HwButton navigationButton;
    private TextView copyrightText;
    private HwTextView licenseText;
    private LinearLayout networkFailLayout;
    /**
     * Decides which product page onActivityResult closes after a trade step. It falls back to
     * "open" when the intent gives none.
     */
    private String sourcePage;
    private String suggestBankId = "";
    private boolean isSuggest;
    /**
     * Read only on the intent path; when initData restores from the cache this flag and
     * returnInvokePage stay false.
     */
    private boolean openThirdAccount;
    /**
     * When true, a finished flow returns RESULT_CDOE_SUCCESS to the caller instead of opening the
     * detail page.
     */
    private boolean returnInvokePage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_navigation);
        // The order matters. The brief list must be filled before initViews builds the adapter,
        // and setListeners needs the check box that initViews looks up, so swapping them would hit
        // a null field.
        initData();
        initBriefItems();
        initViews();
        setListeners();
    }

    @Override
    public void onResume() {
        // Runs before super.onResume and on every resume, so the stop-service state is queried
        // again each time the screen returns to the front.
        queryMainData();
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The same prompt is shown after wallet info loads; this call covers coming back from
        // another activity.
        showPayPassPrompt();
    }

    private void initViews() {
        setTitle(getString(R.string.paychange_open_account));
        this.navigationButton = findViewById(R.id.btn_navigation);
        this.navigationButton.setOnClickListener(this);
        // Clicks on this layout and its settings button do reach onClick, but onClick acts only on
        // the navigation button.
        findViewById(R.id.network_fail_layout).setOnClickListener(this);
        this.agreeCheckBox = findViewById(R.id.open_account_check_box);
        this.licenseText = findViewById(R.id.open_account_check_box_txt);
        this.copyrightText = findViewById(R.id.tv_copyright);
        this.networkFailLayout = findViewById(R.id.network_fail_layout);
        this.networkFailLayout.findViewById(R.id.set_network_button).setOnClickListener(this);

        ImageView showImage = findViewById(R.id.paychange_createaccount_illustration);
        GlideUtils.loadImg(this, PayChangeCloudRes.detailTopImg, showImage);
        this.briefGridView = findViewById(R.id.gv_brieflist);
        // Must run after the grid view is looked up above; it sets the column count and attaches
        // the adapter.
        updateGridColumns();
        setLicenseIntroText();
        setCopyrightText();
        adjustMargins(findViewById(R.id.lay_content));
        adjustMargins(findViewById(R.id.lay_license));
    }

    /**
     * Applies the column system's margin to both the start and end sides. Views whose layout
     * params are not LinearLayout params keep their margins.
     */
    private void adjustMargins(View view) {
        HwColumnSystem mHwColumnSystem = new HwColumnSystem(this);
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMarginStart(mHwColumnSystem.getMargin());
            params.setMarginEnd(mHwColumnSystem.getMargin());
            view.setLayoutParams(params);
        }
    }

    private void setLicenseIntroText() {
        // Fills the intro sentence with the license name resource; setupLicenseLink then searches
        // the text for that same name to place the link.
        String license = getResources().getString(R.string.paychange_loan_sign_introduce_liscense, getString(R.string.paychange_open_account_license_unionpay));
        this.licenseText.setText(license);
        setupLicenseLink();
    }

    private void setCopyrightText() {
        // Field 1 is Calendar.YEAR, so the range runs from the fixed 2013 to the device clock's
        // current year.
        int endYear = Calendar.getInstance().get(1);
        this.copyrightText.setText(getString(R.string.paychange_open_copyright_new, 2013, endYear));
    }

    private void initData() {
        // Cached values take priority over the intent. When a bank id is cached, bank id, source
        // and suggest flag are read back decrypted, and the intent is not read at all.
        if (!TextUtils.isEmpty(AccountDataSave.getInstance().getDecrypted("accountCreateBankId"))) {
            LogPayChange.info(TAG, "init from cash", false);
            this.bankId = AccountDataSave.getInstance().getDecrypted("accountCreateBankId");
            this.sourcePage = AccountDataSave.getInstance().getDecrypted("saveDataBundleKeySource");
            // The suggest flag is cached as text, and anything but the exact string "true" counts
            // as false.
            if (TextUtils.equals("true", AccountDataSave.getInstance().getDecrypted("accountCreateIsSuggest"))) {
                this.isSuggest = true;
            } else {
                this.isSuggest = false;
            }
        } else {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            // Without extras every field keeps its default: empty bank id, null source and all
            // flags false.
            if (safeIntent.getExtras() == null) {
                return;
            }
            this.bankId = safeIntent.getExtras().getString("accountCreateBankId");
            this.sourcePage = safeIntent.getExtras().getString("saveDataBundleKeySource");
            this.openThirdAccount = safeIntent.getExtras().getBoolean("openThirdAcct");
            if (TextUtils.isEmpty(this.sourcePage)) {
                this.sourcePage = "open";
            }
            // The source is stored encrypted but the bank type in plain form; goToDetailOrReturn
            // later reads that bank type with the plain get.
            AccountDataSave.getInstance().putEncrypted("saveDataBundleKeySource", this.sourcePage);
            AccountDataSave.getInstance().put("saveDataBundleBankType", safeIntent.getExtras().getString("saveDataBundleBankType", ""));
            this.isSuggest = !StringUtil.isEmpty(this.bankId, true);
            this.returnInvokePage = safeIntent.getExtras().getBoolean("returnInvokePage");
        }
    }

    /**
     * Builds the four feature tiles in display order. Resources are resolved once here, and later
     * grid refreshes reuse these beans.
     */
    private void initBriefItems() {
        addBriefItem(R.drawable.openaccount_security, R.string.paychange_open_account_navigation_title1, R.string.paychange_open_account_navigation_title1_sub);
        addBriefItem(R.drawable.openaccount_access, R.string.paychange_open_account_navigation_title2, R.string.paychange_open_account_navigation_title2_sub);
        addBriefItem(R.drawable.openaccount_finance, R.string.paychange_open_account_navigation_title3, R.string.paychange_open_account_navigation_title3_sub);
        addBriefItem(R.drawable.openaccount_increase, R.string.paychange_open_account_navigation_title4, R.string.paychange_open_account_navigation_title4_sub);
    }

    private void addBriefItem(int iconId, int titleResId, int detailResId) {
        this.briefList.add(new CreateAccountBriefBean(getResources().getDrawable(iconId), getString(titleResId), getString(detailResId)));
    }

    /**
     * Called at creation and after each configuration change. A screen status of 1 gives four
     * columns and any other value gives two. The adapter is built once; later calls only notify it
     * so the grid rebinds the same list.
     */
    private void updateGridColumns() {
        boolean landScreen = UiUtil.getScreenStatus(this) == 1;
        if (landScreen) {
            this.briefGridView.setNumColumns(4);
        } else {
            this.briefGridView.setNumColumns(2);
        }
        if (this.briefAdapter == null) {
            this.briefAdapter = new CreateAccountBriefAdapter(this, this.briefList);
            this.briefGridView.setAdapter(this.briefAdapter);
        } else {
            this.briefAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called only from the check-change listener, so nothing here sets the button's state before
     * the first tick or untick.
     */
    private void updateNextButtonState() {
        if (isAgreeChecked()) {
            this.navigationButton.setEnabled(true);
        } else {
            this.navigationButton.setEnabled(false);
        }
    }

    private void setListeners() {
        this.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                updateNextButtonState();
            }
        });
    }

    private boolean isAgreeChecked() {
        return this.agreeCheckBox.isChecked();
    }

    private void queryMainData() {
        // A fresh presenter is made for each query; its answer comes back through
        // onMainDataSuccess.
        CreateAccountNaviPresenter mCreateAccountNaviPresenter = new CreateAccountNaviPresenter(this);
        mCreateAccountNaviPresenter.queryMainData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogPayChange.info(TAG, " onConfigurationChanged ", false);
        super.onConfigurationChanged(newConfig);
        updateGridColumns();
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // 531 is the request code of the stop-service dialog, so confirming that dialog closes the
        // screen. A positive click on any other dialog only reaches the base class.
        if (requestCode == 531) {
            finish();
        }
    }

    /**
     * A negative click or back on any dialog closes the screen, whatever its request code.
     */
    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        finish();
    }

    @Override
    public void onAlertDialogKeyBack(int requestCode) {
        super.onAlertDialogKeyBack(requestCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        LogPayChange.info(TAG, "onBackPressed", false);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, "", "", "action_paychange_back_press");
        setResult(RESULT_CODE_CANCEL);
        // Clearing the cache makes the next launch read the intent in initData instead of
        // restoring this session's bank id.
        AccountDataSave.getInstance().clear();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Same exit steps as onBackPressed, apart from the analytics report.
        LogPayChange.info(TAG, "onHomeRetrunArrowClick", false);
        setResult(RESULT_CODE_CANCEL);
        AccountDataSave.getInstance().clear();
        finish();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onClick(View view) {
        // Only the navigation button goes on; every other view registered with this listener stops
        // here.
        if (view.getId() != R.id.btn_navigation) {
            return;
        }
        // When the CommonUtil device check passes, NFC is disabled and card opening is not
        // enabled, the NFC settings page opens with request 40 instead of the bank step.
        if (CommonUtil.isHuaweiPayPhone() && !NfcUtil.isEnabledNFC(getApplicationContext()) && !Router.getNFCOpenApi(getApplicationContext()).isCardOpenEnabled(this.mContext)) {
            Router.getNFCOpenApi(getApplicationContext()).openNfcSettingPage(this, 40);
        } else {
            goToInputBank();
        }
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        // runOnUiThread shows the prompt on the main thread whichever thread delivers this
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPayPassPrompt();
            }
        });
    }

    private void goToInputBank() {
        LogPayChange.info(TAG, "go to InputBankActivity", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(getApplicationContext(), InputBankActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("accountCreateBankId", this.bankId);
        bundle.putString("accountCreateSuggestBankId", this.suggestBankId);
        bundle.putBoolean("accountCreateIsSuggest", this.isSuggest);
        bundle.putBoolean("openThirdAcct", this.openThirdAccount);
        // The values travel as one nested bundle under "dataBundleKey" rather than as top-level
        // extras, so the receiver must unpack that key.
        safeIntent.putExtra("dataBundleKey", bundle);
        // Request code 1 routes the result to the bank branch of onActivityResult.
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, 1);
        PayChangeBiReportUtil.reportOpenBi(this, TAG, "", "0", "action_paychange_agreelincense");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is used twice. In the bank branch it decides whether the flow continues. After
        // the branches it is recomputed, so a bank result of 1 to 7 does not also reopen bank
        // input.
        boolean restartCreateAccount = true;
        LogPayChange.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        if (requestCode == 1) {
            LogPayChange.info(TAG, "onActivityResult REQUEST_CODE_BANK", false);
            // Codes 1 to 7 continue the flow, and open product and home pages are closed first.
            // For example, result 2 closes them and then handleNextAction opens recharge with
            // request 1004.
            if (resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 4 || resultCode == 5 || resultCode == 6 || resultCode == 7) {
                restartCreateAccount = true;
            } else {
                restartCreateAccount = false;
            }
            if (restartCreateAccount) {
                WalletActivityManager.finishWebActivity(PayChangeHomeActivity.class.getName());
                WalletActivityManager.finishWebActivity(DepositProductActivity.class.getName());
                WalletActivityManager.finishWebActivity(PaychangeExchangeActivity.class.getName());
                WalletActivityManager.finishWebActivity(CoinLoanProductListActivity.class.getName());
                handleNextAction(resultCode);
            } else if (resultCode == 11001) {
                LogPayChange.info(TAG, "onActivityResult again", false);
            } else {
                finish();
            }
        } else if (requestCode == 1004 || requestCode == 1002 || requestCode == 1003) {
            LogPayChange.info(TAG, "onActivityResult REQUEST_CODE_TRADE", false);
            if ("product_funds".equals(this.sourcePage)) {
                WalletActivityManager.finishWebActivity(PaychangeExchangeActivity.class.getName());
            } else if ("product_deposit".equals(this.sourcePage)) {
                WalletActivityManager.finishWebActivity(DepositProductActivity.class.getName());
            } else if ("product_loan".equals(this.sourcePage)) {
                WalletActivityManager.finishWebActivity(CoinLoanProductListActivity.class.getName());
            } else if ("product_redpocket_open".equals(this.sourcePage) || "product_voucher_open".equals(this.sourcePage)) {
                WalletActivityManager.finishWebActivity(PayChangeHomeActivity.class.getName());
            }
            goToDetailOrReturn();
        }
        // Only request 1001 finishing with RESULT_OK restarts the bank input step
        if (1001 != requestCode || -1 != resultCode) {
            restartCreateAccount = false;
        }
        if (restartCreateAccount) {
            goToInputBank();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleNextAction(int resultCode) {
        // Maps the bank step's result to the next screen. Each screen launched here uses request
        // 1002, 1003 or 1004, so its result reaches the trade branch of onActivityResult. Codes
        // without their own branch, such as 7, are only logged.
        if (resultCode == 1) {
            goToDetailOrReturn();
        } else if (resultCode == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("bankId", PayChangeAccountManage.getInstance().getAccountBankId());
            // The name and balance are sent encrypted by CommonAegisAESManager, while the bank id
            // and account type are sent as plain values.
            bundle.putString("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistent(PayChangeAccountManage.getInstance().getAccountName()));
            bundle.putString("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistent(PayChangeAccountManage.getInstance().getAccountBalance()));
            bundle.putString("account_type", PayChangeAccountManage.getInstance().getAccountType());
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtras(bundle);
            // Only recharge adds this source marker; goToWithdraw sends the same four values
            // without it.
            safeIntent.putExtra("source_page", "OpenAccountPage");
            safeIntent.setClass(this, RechargeActivity.class);
            SafeStartActivityUtil.startActivityForResult(this, safeIntent, 1004);
        } else if (resultCode == 3) {
            finish();
        } else if (resultCode == 11001) {
            LogPayChange.info(TAG, "onActivityResult again", false);
        } else if (resultCode == 4) {
            goToWithdraw();
        } else if (resultCode == 5) {
            LogPayChange.info(TAG, "onActivityResult qrcode", false);
            // Uses this screen's bank id from initData, not the account manager's bank id that the
            // other branches read.
            PaychangeJumpPageUtil.getInstance().jumpToPaymentCode(this, 1003, bankId);
        } else if (resultCode == 6) {
            // Upgrade gets the bank id and name through an EidInfoBean, with the name not
            // encrypted, unlike the recharge and withdraw bundles.
            EidInfoBean mEidOption = new EidInfoBean();
            mEidOption.setBankId(PayChangeAccountManage.getInstance().getAccountBankId());
            mEidOption.setName(PayChangeAccountManage.getInstance().getAccountName());
            PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, 1002, mEidOption);
        } else {
            LogPayChange.info(TAG, "onActivityResult default", false);
        }
    }

    private void goToWithdraw() {
        Bundle bundle = new Bundle();
        bundle.putString("bankId", PayChangeAccountManage.getInstance().getAccountBankId());
        bundle.putString("eidName", CommonAegisAESManager.getInstance().encryptAegisPersistent(PayChangeAccountManage.getInstance().getAccountName()));
        bundle.putString("paychange_balance", CommonAegisAESManager.getInstance().encryptAegisPersistent(PayChangeAccountManage.getInstance().getAccountBalance()));
        bundle.putString("account_type", PayChangeAccountManage.getInstance().getAccountType());
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtras(bundle);
        safeIntent.setClass(this, WithdrawActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, 1004);
    }

    private void goToDetailOrReturn() {
        // When the caller asked to be returned to, the flow ends with RESULT_CDOE_SUCCESS and no
        // detail page opens.
        if (this.returnInvokePage) {
            LogPayChange.info(TAG, "need return invoke page", false);
            setResult(RESULT_CDOE_SUCCESS);
            finish();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, PayChangeDetailActivity.class);
        safeIntent.putExtra("sourceType", "homeToDetail");
        // A bank type saved from the launching intent tags the detail page with the repayment
        // screen's class name; an empty value adds nothing.
        if (!TextUtils.isEmpty(AccountDataSave.getInstance().get("saveDataBundleBankType"))) {
            safeIntent.putExtra("openCardBundleBusiness", RepaymentNavActivity.class.getSimpleName());
        }
        SafeStartActivityUtil.startActivity(this, safeIntent);
        // Both paths of this method finish, so this screen does not stay under the detail page.
        finish();
    }

    private void setupLicenseLink() {
        // The text is trimmed before the search, so the indexes below refer to the trimmed string,
        // which becomes the spannable.
        String license = this.licenseText.getText().toString().trim();
        if (StringUtil.isEmpty(license, true)) {
            return;
        }
        String fourProtocol = getResources().getString(R.string.paychange_open_account_license_unionpay);
        // Both sides are lowercased with Locale.ENGLISH so the device locale cannot change the
        // match. If the name is absent, the link starts at 0 with the name's length. For example,
        // a name found at index 12 with length 9 gives location {12, 21}.
        int treeIndex = license.toLowerCase(Locale.ENGLISH).indexOf(fourProtocol.toLowerCase(Locale.ENGLISH));
        if (treeIndex == -1) {
            treeIndex = 0;
        }
        int[] location = {treeIndex, treeIndex + fourProtocol.length()};
        SpannableString mSpannable = new SpannableString(license);
        TextClickSpan clickSpan = new TextClickSpan(getContext());
        clickSpan.setFakeBold(false);
        clickSpan.enableMedium();
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not drawn into the
        // link.
        mSpannable.setSpan(clickSpan, location[0], location[1], 33);
        // The touch listener gets the same range and this activity as its ClickCallBackListener.
        // Of the three callbacks, only performOneProtocolClick does any work here.
        LicenseClickUtil.TvAgreeOnTouchListener tvAgreeOnTouchListener = new LicenseClickUtil.TvAgreeOnTouchListener(this.licenseText, this, this, mSpannable, location);
        this.licenseText.setOnTouchListener(tvAgreeOnTouchListener);
        this.licenseText.setText(mSpannable);
        this.licenseText.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    @Override
    public void performOneProtocolClick(String url) {
        // Taps repeated inside NoDoubleClickUtils' window are dropped, so one tap opens one
        // license page.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        LogPayChange.info(TAG, "performThreeProtocolClick", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("action.license.unionpay");
        safeIntent.setClass(this, LicenseAgreeActivity.class);
        safeIntent.putExtra("payChangeNeedAdapterDarkTheme", false);
        Bundle bundle = new Bundle();
        // The callback's url is handed on under the title key; this method does not inspect it.
        bundle.putString("titleBundleKey", url);
        bundle.putBoolean("payChangeNeedAdapterDarkTheme", true);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(this, safeIntent);
    }

    @Override
    public void performTwoProtocolClick(String url) {
    }

    @Override
    public void performThreeProtocolClick(String url) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Only a true needProcess shows the stop-service dialog, with title as its message; false does
     * nothing.
     */
    @Override
    public void onMainDataSuccess(final boolean needProcess, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (needProcess) {
                    showStopServiceDialog(title);
                }
            }
        });
    }

    private void showStopServiceDialog(String msg) {
        // Request 531 makes confirm call finish() in onAlertDialogPositiveClick. Back and negative
        // callbacks close the screen for any request code anyway.
        showDialogTip(531, getString(R.string.paychange_main_page_stop_service), msg, getString(R.string.confirm), null, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
