/*
 * Introduces a loan product, asks the user to accept its licence and routes them to the apply
 * confirmation or to an account step first. onCreate reads the extras, creates the presenter and
 * LoanSignHandler, binds the views and, when no product id was passed, asks the presenter for
 * products. The presenter's list comes back through showLoanProducts, passes through the
 * main-looper handler and lands in selectProduct, which picks the product and reloads the brief
 * page. The next button checks network, account opening, account type and account status in turn,
 * and dialog codes 0 and 6 lead to child activities whose results onActivityResult handles.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.BaseFriendPermissionActivity;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.loan.loansign.contract.LoanSignIntroduceContract;
import com.huawei.wallet.business.paychange.function.loan.loansign.presenter.LoanSignIntroducePresenter;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class LoanSignIntroduceActivity extends BaseFriendPermissionActivity implements View.OnClickListener, LoanSignIntroduceContract.View, ClickCallBackListener {

    public static final String PRODUCT_ID = "paychange_loan_product_id";

    public static final String BRIEF_URL = "paychange_loan_product_briefurl";

    public static final String BUNDLE_PRODUCTID_KEY = "bundle_productid";

    /**
     * Request code for LoanSignApplyConfirmActivity; its result only matters through the
     * RESULT_CANCEL_CODE check in onActivityResult.
     */
    public static final int REQUEST_APPLY_CONFIRM_CODE = 65531;

    /**
     * Dialog code of the upgrade prompt; a positive click with this code leads to goToUpgradeEid.
     */
    public static final int DIALOG_ACCOUNT_UPDATE = 6;

    public static final int DIALOG_MESSAGE_ERROR = 7;

    public static final String LOG_TAG = "LoanSignIntroduceActivity";

    /**
     * Message code for a product list posted by showLoanProducts and read by handleProductMessage.
     */
    public static final int MSG_HANDLE_PRODUCT_LIST = 10020;

    public static final int OPEN_ACCOUNT_REQUEST_CODE = 1001;

    /**
     * Request code of the upgrade flow; onActivityResult expects 3009 from it on success.
     */
    public static final int UPDATE_EID_REQUEST_CODE = 529;

    public CheckBox cbLoansignLicense;

    public H5ContainerView loansignbrief;

    public Button btLoansignNext;

    public String productId = "";

    public String briefUrl = "";

    public String bankName;

    public String bankId;

    public String mobileNo;

    public TextView tvLoansignLicense;

    public LoanSignIntroduceContract.Presenter presenter;

    /**
     * Static and replaced by each initData call, so it always points at the handler of the last
     * activity created; the handler itself holds only a weak reference.
     */
    public static LoanSignHandler handler;

    /**
     * Defaults to true when the extras omit account_is_open; false makes the next button show the
     * open account dialog.
     */
    public boolean isOpen = true;

    private void adjustOrientation() {
        int screenStatus = UiUtil.getScreenStatus(this);
        // A screen status of 1 lets the sensor rotate the screen, and every other value locks to
        // portrait; this only runs on configuration changes.
        if (1 == screenStatus) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void init() {
        // Data comes first because initView uses productId, briefUrl and bankId, and listeners
        // come last because they need the views initView looks up.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isOpen = bundle.getBoolean("account_is_open", true);
            productId = bundle.getString(PRODUCT_ID);
            briefUrl = bundle.getString(BRIEF_URL);
            bankId = bundle.getString("bankId");
            // The mobile number arrives encrypted and is kept decrypted here; goToApplyConfirm
            // encrypts it again before passing it on.
            mobileNo = CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString("upgradeBundleMobileNo"));
        }
        presenter = new LoanSignIntroducePresenter(this);
        // The presenter may answer through showLoanProducts, which needs this handler, so both are
        // created before initView can call queryLoanProducts.
        handler = new LoanSignHandler(this);
    }

    private void initListener() {
        btLoansignNext.setOnClickListener(this);
        // The next button's enabled state follows the licence checkbox from the first change on.
        cbLoansignLicense.setOnCheckedChangeListener((compoundButton, b) -> {
            setButtonEnableState();
            ViewClickInstrumentation.clickOnView(compoundButton);});
    }

    private void initView() {
        setTitle(getString(R.string.paychange_loan_title));
        cbLoansignLicense = (CheckBox) findViewById(R.id.loansign_checkbox);
        loansignbrief = (H5ContainerView) findViewById(R.id.loansign_webview);
        btLoansignNext = (Button) findViewById(R.id.loansign_bt_next);
        TextView tvBankService = (TextView) findViewById(R.id.loansign_tv_bankservice);
        tvLoansignLicense = (TextView) findViewById(R.id.loansign_checkbox_text);
        loadBriefPage();
        bankName = PayChangeCommonUtil.returnBankName(this, bankId);
        tvBankService.setText(getString(R.string.paychange_bottom_service_desc, bankName));
        // Products are queried only when no product id was passed in, and the reply later fills
        // productId and briefUrl.
        if (TextUtils.isEmpty(productId)) {
            presenter.queryLoanProducts();
        }
        setLicenseText();
    }

    private void setButtonEnableState() {
        btLoansignNext.setEnabled(cbLoansignLicense.isChecked());
    }

    private void loadBriefPage() {
        // Nothing is loaded while briefUrl is empty, so before products arrive the page stays
        // blank; selectProduct calls this again.
        if (!StringUtil.isEmpty(briefUrl, true)) {
            loansignbrief.setUrl(briefUrl);
            // The lambda reads the field each time it is called, so the container sees briefUrl
            // values set later by selectProduct.
            loansignbrief.setGetUrlInterface(() -> getBriefUrl());
            loansignbrief.setUrlWhiteListDicName("paychange_business_url");
            loansignbrief.load();
        }
    }

    @Override
    public void showLoanProducts(List<LoanProductInfo> loanProducts) {
        // May be called off the main thread, so the list is sent to the main-looper handler
        // instead of being applied here.
        Message msg = Message.obtain();
        msg.what = MSG_HANDLE_PRODUCT_LIST;
        msg.obj = loanProducts;
        handler.sendMessage(msg);
    }

    @Override
    public void showLoanProductError(CoinLoanProductResponse response) {
        LogPayChange.logWarn(LOG_TAG, "CoinLoanProductResponse fail", false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public final void checkAccountAndProceed() {
        // Status "0" goes straight to the apply confirmation; "3" shows the suspended text and any
        // other value, null included, shows the not-active text.
        String status = MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId);
        int n = 0;
        if ("0".equals(status)) {
            goToApplyConfirm();
        } else {
            if ("3".equals(status)) {
                n = R.string.paychange_bank_account_loan_sign_account_suspend;
            } else {
                n = R.string.paychange_bank_account_loan_sign_account_no_active;
            }
            String message = getString(n);
            // Dialog code 20001 has no own branch in onAlertDialogPositiveClick, so with the
            // network up its positive button finishes this activity.
            showDialogTip(20001, null, message, getString(R.string.hwpay_about_know), null, false);
        }
    }

    public final void handleProductMessage(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what == MSG_HANDLE_PRODUCT_LIST) {
            Object obj = msg.obj;
            // The unchecked cast is limited by this instanceof check; element types are not
            // checked.
            if (obj instanceof List) {
                selectProduct((List<LoanProductInfo>) obj);
            }
        }
    }

    public final boolean isValidOpenResult(int result) {
        boolean isValid = false;
        // Only open account results 1 to 7 count: 4 passes, while 0 or 8 leave this activity open.
        switch (result) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                isValid = true;
                break;
        }
        return isValid;
    }

    public final void goToApplyConfirm() {
        // Without a product id, from the extras or from selectProduct, an error dialog with code 7
        // is shown instead of leaving the page.
        if (TextUtils.isEmpty(productId)) {
            LogPayChange.logWarn(LOG_TAG, "the loan productId is null!", false);
            String message = getString(PayChangeConstant.SERVER_ERROR_RES_ID);
            showDialogTip(DIALOG_MESSAGE_ERROR, null, message, getString(R.string.hwpay_about_know), null, false);
            return;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, LoanSignApplyConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_PRODUCTID_KEY, productId);
        bundle.putString("upgradeBundleMobileNo", CommonAegisAESManager.getInstance().encryptAegisPersistentString(mobileNo));
        bundle.putString("bankId", bankId);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_APPLY_CONFIRM_CODE);
        // Reported only after the confirmation page was started, since the empty id case returns
        // earlier.
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, "success", "action_paychange_loansign_agreelincense");
    }

    public final void goToUpgradeEid() {
        PayChangeBiReportUtil.reportOpenBi(this, LOG_TAG, bankId, "success", "action_paychange_homepage_click_upgrade");
        EidInfoBean eidInfoBean = new EidInfoBean();
        // The name field receives bankId, and the id card and mobile come from the stored account
        // of that bank.
        eidInfoBean.setName(bankId);
        eidInfoBean.setIdNo(MultiPayChangeAccountManage.getInstance().getAccountIdCard(bankId));
        eidInfoBean.setPhone(MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId));
        PaychangeJumpPageUtil.getInstance().jumpToUpgrade(this, UPDATE_EID_REQUEST_CODE, eidInfoBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three checks are not exclusive: a result is tested against all of them, so a cancel
        // result from any child also ends this page.
        if (LoanSignApplyResultActivity.RESULT_CANCEL_CODE == resultCode) {
            setResult(LoanSignApplyResultActivity.RESULT_CANCEL_CODE);
            finish();
        }
        if (requestCode == OPEN_ACCOUNT_REQUEST_CODE && isValidOpenResult(resultCode)) {
            // The open account result and data go up to this activity's caller unchanged.
            setResult(resultCode, data);
            finish();
        }
        if (requestCode == UPDATE_EID_REQUEST_CODE) {
            // After a 3009 result the account type becomes "2", so the next click skips the
            // upgrade prompt, which only shows for type "3"; any other result closes the page.
            if (resultCode == 3009) {
                MultiPayChangeAccountManage.getInstance().setAccountType(bankId, "2");
            } else {
                finish();
            }
        }
    }

    @RequiresApi(api = 24)
    @Override
    public void onAlertDialogPositiveClick(int code) {
        super.onAlertDialogPositiveClick(code);
        // Without network no dialog code is acted on and the page stays open.
        if (!networkConnected) {
            showToast(getResources().getString(R.string.card_network_fail));
        } else if (code == 0) {
            // Code 0 is the open account dialog from showOpenAccountDialog; its result returns
            // under OPEN_ACCOUNT_REQUEST_CODE.
            PaychangeJumpPageUtil.getInstance().jumpToMergeOpenAccount(this, bankId, OPEN_ACCOUNT_REQUEST_CODE, false, "product_loan");
        } else if (code == 6) {
            goToUpgradeEid();
        } else {
            finish();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The repeat guard is keyed on the next button's id whatever view was clicked, and every
        // return path still reports the click to the analytics instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(R.id.loansign_bt_next)) {
            LogPayChange.logWarn(LOG_TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (view.getId() == R.id.loansign_bt_next) {
            if (!networkConnected) {
                showToast(getResources().getString(R.string.card_network_fail));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogPayChange.logWarn(LOG_TAG, "on click success", false);
            if (isOpen) {
                // An opened account of type "3" must be upgraded first, so the upgrade dialog
                // (code DIALOG_ACCOUNT_UPDATE) is shown instead of checking the status.
                boolean needUpdate = "3".equalsIgnoreCase(MultiPayChangeAccountManage.getInstance().getAccountType(bankId));
                if (needUpdate) {
                    showDialogTip(DIALOG_ACCOUNT_UPDATE, null, getString(MultiPayChangeAccountManage.getInstance().getUpgradeTipsResId(), getString(R.string.paychange_loan_title)), getString(R.string.paychange_manage_status_upgrade), getString(R.string.hwpay_cancel), false, true);
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                checkAccountAndProceed();
            } else {
                showOpenAccountDialog();
            }
        } else {
            LogPayChange.logWarn(LOG_TAG, "on click fail.", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loansign_introduce);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final String getBriefUrl() {
        return briefUrl;
    }

    @Override
    public String getBankId6() {
        return bankId;
    }

    @Override
    public void performOneProtocolClick(String title) {
        // Repeat clicks on the same title are dropped before the licence page is opened.
        if (WalletDoubleClickUtil.isRepeatStringClick(title)) {
            LogPayChange.logDebugPair(LOG_TAG, "isFastDoubleClick", false);
            return;
        }
        LogPayChange.logWarn(LOG_TAG, "performOneProtocolClick", false);
        Intent intent = new SafeIntent(new Intent());
        // The licence page gets this action with the bank id and the clicked title, which it
        // receives through the extras.
        intent.setAction("action.bank.loan.license");
        intent.setClass(this, LicenseAgreeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bankId", bankId);
        bundle.putString("titleBundleKey", title);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    @Override
    public void performTwoProtocolClick(String title) {
    }

    @Override
    public void performThreeProtocolClick(String title) {
    }

    public final void selectProduct(List<LoanProductInfo> loanProducts) {
        if (loanProducts == null || loanProducts.isEmpty()) {
            return;
        }
        LoanProductInfo selectedProduct = null;
        for (LoanProductInfo product : loanProducts) {
            // The first product whose bank id equals this page's bankId wins; when none matches,
            // the first product in the list is used.
            if (TextUtils.equals(product.getBankId(), bankId)) {
                selectedProduct = product;
                break;
            }
        }
        if (selectedProduct == null) {
            selectedProduct = loanProducts.get(0);
        }
        // Guards against a null first element in the list.
        if (selectedProduct != null) {
            productId = selectedProduct.getProductId();
            briefUrl = selectedProduct.getBriefUrl();
            loadBriefPage();
        }
    }

    public final void setLicenseText() {
        Resources resources = getResources();
        int licenseStringRes = R.string.paychange_loan_sign_introduce_liscense;
        String briefTitle = getString(R.string.paychange_loan_sign_introduce_brief);
        String licenseText = resources.getString(licenseStringRes, briefTitle);
        tvLoansignLicense.setText(licenseText);
        // The brief title inside the licence text becomes clickable through the base class helper.
        setClickableLicenseText(tvLoansignLicense, this, licenseText, new String[] {getResources().getString(R.string.paychange_loan_sign_introduce_brief)});
    }

    public final void showOpenAccountDialog() {
        String title = getResources().getString(R.string.paychange_home_open_title_tips);
        // bankName is set in initView, so this dialog shows the resolved bank name; its code 0
        // routes the positive click to the open account flow.
        String content = String.format(Locale.ROOT, getString(R.string.paychange_more_bank_home_open_tips), bankName);
        String openImmediately = getResources().getString(R.string.paychange_immediately_opened);
        String openLater = getResources().getString(R.string.paychange_home_not_opened);
        showDialogTip(0, title, content, openImmediately, openLater, false, true);
    }

    public static void dispatchHandlerMessage(LoanSignIntroduceActivity activity, Message msg) {
        // The handler only holds a weak reference, so the activity may already be gone.
        if (activity == null) {
            return;
        }
        activity.handleProductMessage(msg);
    }

    public static class LoanSignHandler extends Handler {

        public final WeakReference<LoanSignIntroduceActivity> activityRef;

        public LoanSignHandler(LoanSignIntroduceActivity activity) {
            // Bound to the main looper, so dispatchHandlerMessage and selectProduct run on the UI
            // thread whichever thread sent the message.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LoanSignIntroduceActivity activity = activityRef.get();
            LoanSignIntroduceActivity.dispatchHandlerMessage(activity, msg);
        }
    }
}
