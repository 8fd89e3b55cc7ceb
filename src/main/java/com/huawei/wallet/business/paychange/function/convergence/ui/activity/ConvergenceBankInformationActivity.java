/*
 * Shows the details of one bank-linked account, picked by the "bankId" intent extra: issuer, card
 * type, status, masked ID card and card numbers, mobile and home address. onCreate runs initView
 * and then initData, which fill the fields from the MultiPayChangeAccountManage cache. onResume
 * re-reads that cache and asks the server again through QueryPayChangeAccountPresenter. One
 * integer from queryAccountStatus drives both the status label and button (dealWithAccountStatus)
 * and what the button does (handleManageStatusClick). Presenter callbacks are wrapped in
 * runOnUiThread, so they can arrive on any thread. Activation runs through the OTP dialog, an
 * optional face check and onQueryResult, and ends on a result page.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.util.resultpage.PaychangeResultPageActivity;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.detail.presenter.QueryPayChangeAccountPresenter;
import com.huawei.wallet.business.paychange.function.account.detail.ui.QueryPaychangeAccountViewInterface;
import com.huawei.wallet.business.paychange.function.account.detail.util.IsSupportUtil;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.imp.PayChangeManagePresenterImp;
import com.huawei.wallet.business.paychange.function.account.manage.presenter.imp.PayChangeUserInfoPresenterImp;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeBankDetailViewInterface;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeManageViewInterface;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeUserInfoViewInterface;
import com.huawei.wallet.business.paychange.function.account.manage.util.AccountManageUtil;
import com.huawei.wallet.business.paychange.function.convergence.model.ConvergenceAuthViewModel;
import com.huawei.wallet.business.paychange.function.convergence.response.UnAuthBankQueryResponse;
import com.huawei.wallet.business.paychange.function.convergence.ui.view.AuthorizedFragmentDialog;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.util.OpenBankAddressUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ConvergenceBankInformationActivity extends CoinMultiCommonBaseActivity implements View.OnClickListener, PayChangeManageViewInterface, QueryPaychangeAccountViewInterface, PayChangeBankDetailViewInterface, PayChangeUserInfoViewInterface, AuthorizedFragmentDialog.AuthorizedDialogOnClickListener {
    /**
     * Same value as the literal "3" that showCardTypeDescription compares against for type III
     * cards.
     */
    public static final String ACCOUNT_TYPE_III = "3";
    /**
     * Passed to jumpToAddressManage; a RESULT_OK reply with this code makes onActivityResult call
     * refreshHomeAddress.
     */
    public static final int ADDRESS_REQUEST_CODE = 712;
    public static final String ACCOUNT_TYPE_II = "2";
    /**
     * Request code handed to jumpToEidOcr when the button is pressed in status 1 or 5.
     */
    public static final int ID_CARD_REQUEST_CODE = 528;
    /**
     * Same value as the literal 3 used by onQueryAccountFailed and onResume to limit automatic
     * re-authentication.
     */
    public static final int MAX_QUERY_RETRY = 3;
    /**
     * onActivityResult matches this value with the literal 527 and reloads the mobile text,
     * whatever the result code.
     */
    public static final int REBIND_REQUEST_CODE = 527;
    /**
     * Intent extra naming the page that opened this one; finishPage compares it with the simple
     * name of PaychangeResultPageActivity.
     */
    public static final String SOURCE_KEY = "sourceKey";
    public static final String TAG = "ConvergenceBankInformationActivity";
    /**
     * Passed to jumpToMergeUpgrade; a reply with result code 3009 re-runs dealWithAccountStatus.
     */
    public static final int UPGRADE_REQUEST_CODE = 529;
    /**
     * Stays null until showAccountInfo delivers it; the home-address click does nothing but log
     * while it is null.
     */
    public AccountInfo accountInfo;
    public View addressLineView;
    public HwButton operateButton;
    public ImageView bankIconView;
    public TextView bankNameText;
    public QueryPayChangeAccountPresenter queryAccountPresenter;
    public ConvergenceAuthViewModel authViewModel;
    public HwTextView cardTypeText;
    public HwTextView copyNumButton;
    public PayChangeManagePresenterImp managePresenter;
    public HwTextView mobileEditButton;
    public LinearLayout homeAddressLayout;
    public HwTextView detailNumButton;
    public TextView idCardNumberText;
    public LinearLayout notUpgradeLayout;
    public HwTextView openOutletsText;
    public LinearLayout operateAccountLayout;
    public HwTextView homeAddressText;
    /**
     * Counts query failures with codes 1016130 or 1016132 since the last success.
     * refreshAfterQuery resets it by putting in a new instance, and onResume queries only when it
     * is 0 or above 3.
     */
    public AtomicInteger queryRetryCount = new AtomicInteger(0);
    /**
     * Read once from the intent in initData and used as the key for every cache lookup, jump and
     * report on this page.
     */
    public String bankId;
    public HwTextView detailNumText;
    public PayChangeUserInfoPresenterImp userInfoPresenter;
    public TextView statusText;
    public String sourceKey;
    /**
     * Built in setupAuthDialog and shown only by handleUnAuthResponse, when the server lists this
     * bank.
     */
    public AuthorizedFragmentDialog authorizedDialog;
    public TextView userNameText;
    public TextView mobileText;

    /**
     * When the page was opened from the result page, the util is asked to finish pay-change
     * activities (given this class's name) first. This activity then finishes itself only if
     * isActivityInvalid does not already report it as gone. Otherwise it is a plain finish.
     */
    private void finishPage() {
        LogPayChange.logWarn(TAG, "finish Page", false);
        if (!StringUtil.isEmpty(this.sourceKey, true) && TextUtils.equals(this.sourceKey, PaychangeResultPageActivity.class.getSimpleName())) {
            LogPayChange.logWarn(TAG, "finishPage|from PayChangeResultPageActivity", false);
            PayChangeCommonUtil.getInstance().finishPayChangeActivities(getClass().getName());
            if (!PayChangeCommonUtil.isActivityInvalid(this)) {
                finish();
            }
            return;
        }
        finish();
    }

    /**
     * Turns the current status code into the operate button's action, matching the labels set by
     * dealWithAccountStatus. For example, status 9 shows "fix upgrade" and opens the upgrade page
     * with UPGRADE_REQUEST_CODE. Status 101 or 102 opens the bind-card list anchored on
     * operateAccountLayout. Status 10 acts only for bank "CMBC", compared without case. Any other
     * code is just logged.
     */
    private void handleManageStatusClick() {
        int status = MultiPayChangeAccountManage.getInstance().queryAccountStatus(bankId);
        // The bean carries the account name and bankId; only the ID-card branch (1, 5) and the
        // upgrade branch (2, 6, 9) use it.
        EidInfoBean bean = new EidInfoBean();
        bean.setName(MultiPayChangeAccountManage.getInstance().getAccountName(bankId));
        bean.setBankId(bankId);
        if (status == 1 || status == 5) {
            PaychangeJumpPageUtil.getInstance().jumpToEidOcr(this, bean, ID_CARD_REQUEST_CODE);
            LogPayChange.logWarn(TAG, "onClick manage_status_layout id card", false);
        } else if (status == 101 || status == 102) {
            PayChangeBiReportUtil.reportOpenBi(this, TAG, bankId, "success", "action_paychange_accountmanage_active_account");
            managePresenter.showBindCards(operateAccountLayout);
        } else {
            // Returns at once because the upgrade result comes back through onActivityResult with
            // UPGRADE_REQUEST_CODE.
            if (status == 2 || status == 9 || status == 6) {
                LogPayChange.logWarn(TAG, "onClick manage_status_layout upgrade", false);
                PaychangeJumpPageUtil.getInstance().jumpToMergeUpgrade(this, UPGRADE_REQUEST_CODE, bean);
                return;
            }
            if (status == 3 || status == 7) {
                LogPayChange.logWarn(TAG, "onClick manage_status_layout thaw", false);
                PaychangeJumpPageUtil.getInstance().jumpToUnfreezeAccount(this, bankId);
            } else if (status != 10) {
                LogPayChange.logWarn(TAG, "onClick manage_status_layout other", false);
            } else if ("CMBC".equalsIgnoreCase(bankId)) {
                PaychangeJumpPageUtil.getInstance().jumpToAccountInformationUpdate(this, bankId);
            } else {
                LogPayChange.logDebugPair(TAG, "Info does not complete, but not cmbc", false);
            }
        }
    }

    /**
     * Needs initView to have run, because it writes to the bound views and setupAuthDialog uses
     * authViewModel. managePresenter is created first because getEncryptedValue and setLoading
     * below need it. bankId is read from the intent before any lookup that uses it.
     */
    private void initData() {
        managePresenter = new PayChangeManagePresenterImp(this, this);
        LogPayChange.logWarn(TAG, "initData", false);
        SafeIntent intent = new SafeIntent(getIntent());
        sourceKey = intent.getStringExtra(SOURCE_KEY);
        bankId = intent.getStringExtra("bankId");
        updateEditVisibility();
        // The outlet text is replaced only when the cache holds a non-blank value, so the layout's
        // own text stays otherwise.
        if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getBankOpenOutlet(bankId), true)) {
            openOutletsText.setText(MultiPayChangeAccountManage.getInstance().getBankOpenOutlet(bankId));
        }
        // The ID card number from the cache goes through managePresenter.getEncryptedValue before
        // display.
        idCardNumberText.setText(managePresenter.getEncryptedValue(MultiPayChangeAccountManage.getInstance().getAccountIdCard(getBankId())));
        // The masked card number is written only when masking gives a non-empty string; until the
        // pay password is verified this is the only form of the number shown.
        if (!TextUtils.isEmpty(PayChangeCommonUtil.maskCardNumberWithMark(MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId)))) {
            detailNumText.setText(PayChangeCommonUtil.maskCardNumberWithMark(MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId)));
        }
        BankAccountUtil.getInstance().loadBankIcon(bankIconView, bankId);
        managePresenter.setLoading(false);
        // Started here so the address file for this bank can be fetched if needed before the user
        // opens address management.
        OpenBankAddressUtil.downloadAddressFileIfNeeded(bankId, mContext);
        // Status is drawn from the cache first; the server query from onResume can redraw the
        // details later.
        dealWithAccountStatus();
        setupAuthDialog();
        showCardTypeDescription();
        LogPayChange.logWarn(TAG, "initData end", false);
    }

    /**
     * Binds every view field, sets the four section labels from string resources looked up by
     * name, and attaches this activity as click listener. The four clickable views are the mobile
     * edit button, the reveal-number button, the copy button, the home-address row and the operate
     * button.
     */
    private void initView() {
        showHead(ResourceUtil.getStringByName("huaweicard_manager_info_title"));
        ((HwTextView) findViewById(R.id.convergence_issuer_bank)).setText(ResourceUtil.getStringByName("huaweicard_namage_issuer_bank"));
        ((HwTextView) findViewById(R.id.convergence_open_card_type)).setText(ResourceUtil.getStringByName("huaweicard_lite_open_card_type"));
        ((HwTextView) findViewById(R.id.convergence_card_status)).setText(ResourceUtil.getStringByName("huaweicard_namage_card_status"));
        ((HwTextView) findViewById(R.id.convergence_info_contact)).setText(ResourceUtil.getStringByName("huaweicard_manager_info_contanct"));
        bankNameText = (TextView) findViewById(R.id.convergence_manage_bank_txt);
        bankIconView = (ImageView) findViewById(R.id.convergence_bank_icon);
        idCardNumberText = (TextView) findViewById(R.id.convergence_bank_user_user_idcard_number_txt);
        mobileText = (TextView) findViewById(R.id.convergence_more_bank_user_mobile_txt);
        mobileEditButton = (HwTextView) findViewById(R.id.convergence_more_bank_user_mobile_edit);
        mobileEditButton.setText(ResourceUtil.getStringByName("huaweicard_subcard_creat_edith"));
        mobileEditButton.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.convergence_manage_bank_user_status_txt);
        userNameText = (TextView) findViewById(R.id.convergence_bank_user_name_txt);
        detailNumButton = (HwTextView) findViewById(R.id.convergence_more_bank_detail_num_btn);
        detailNumButton.setOnClickListener(this);
        detailNumText = (HwTextView) findViewById(R.id.convergence_more_bank_detail_num);
        copyNumButton = (HwTextView) findViewById(R.id.convergence_more_bank_copy_num_btn);
        copyNumButton.setOnClickListener(this);
        openOutletsText = (HwTextView) findViewById(R.id.convergence_bank_open_outlets_look);
        homeAddressLayout = (LinearLayout) findViewById(R.id.convergence_bank_user_home_address_layout);
        homeAddressLayout.setOnClickListener(this);
        addressLineView = findViewById(R.id.convergence_bank_user_address_line_view);
        homeAddressText = (HwTextView) findViewById(R.id.convergence_bank_user_home_address_text);
        operateButton = (HwButton) findViewById(R.id.convergence_operate_account);
        operateAccountLayout = (LinearLayout) findViewById(R.id.convergence_operate_account_layout);
        operateButton.setOnClickListener(this);
        notUpgradeLayout = (LinearLayout) findViewById(R.id.convergence_not_upgrade);
        cardTypeText = (HwTextView) findViewById(R.id.convergence_card_type);
        // ViewModelProvider scopes the model to this activity; the null check keeps an existing
        // instance.
        if (authViewModel == null) {
            authViewModel = new ViewModelProvider(this).get(ConvergenceAuthViewModel.class);
        }
    }

    /**
     * The negated test means: act only when resultCode is -1 (Activity.RESULT_OK) and
     * managePresenter exists. The new address is then read from managePresenter.getCodeId, not
     * from the returned intent.
     */
    private void refreshHomeAddress(int resultCode) {
        if (!(resultCode != -1 || managePresenter == null)) {
            new FakeToastHelper(this).showToast(getString(R.string.bankcard_save_album_success));
            homeAddressText.setText(managePresenter.getCodeId());
            LogPayChange.logWarn(TAG, "refresh address ok", false);
        }
    }

    /**
     * Draws the error statuses 1, 5, 8 and 9; any other code only logs and leaves the views as
     * showNormalStatus set them. Statuses 1 and 5 both offer an ID-card upload, but only status 1
     * disables the button for ICBC. Status 8 hides the action layout. Status 9 offers an upgrade.
     */
    private void showErrorStatus(int status) {
        if (status == 1) {
            statusText.setText(getResources().getString(R.string.paychange_manage_status_error));
            statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
            operateAccountLayout.setVisibility(View.VISIBLE);
            operateButton.setText(getResources().getString(R.string.paychange_upload_idcard));
            if ("ICBC".equals(bankId)) {
                operateButton.setEnabled(false);
            }
        } else if (status != 5) {
            if (status != 8) {
                if (status != 9) {
                    LogPayChange.logWarn(TAG, "initData dealWithErrorStatus end", false);
                    return;
                }
                statusText.setText(getResources().getString(R.string.paychange_manage_status_error));
                statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
                operateAccountLayout.setVisibility(View.VISIBLE);
                operateButton.setText(getResources().getString(R.string.paychange_manage_status_fix_upgrade));
                return;
            }
            statusText.setText(getResources().getString(R.string.paychange_manage_status_error));
            statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
            operateAccountLayout.setVisibility(View.GONE);
        } else {
            statusText.setText(getResources().getString(R.string.paychange_manage_status_error));
            statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
            operateAccountLayout.setVisibility(View.VISIBLE);
            operateButton.setText(getResources().getString(R.string.paychange_upload_idcard));
        }
    }

    /**
     * Draws the statuses that need no error colour. -1 clears the label, 0 means normal with no
     * action, and 6 is normal with an upgrade button. Status 101 or 102 shows "not activated" with
     * an activate button. For status 6 on a CITIC account, the not-upgraded notice is shown
     * instead of the button; isCiticBank decides this. Other codes only log.
     */
    private void showNormalStatus(int status) {
        if (status == -1) {
            statusText.setText("");
            operateAccountLayout.setVisibility(View.GONE);
        } else if (status != 0) {
            if (status != 6) {
                if (status == 101 || status == 102) {
                    statusText.setText(getResources().getString(R.string.paychange_manage_status_unactive));
                    statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
                    operateAccountLayout.setVisibility(View.VISIBLE);
                    operateButton.setText(getResources().getString(R.string.paychange_manage_activate_account));
                    return;
                }
                LogPayChange.logWarn(TAG, "initData dealWithNormalStatus end", false);
            } else {
                statusText.setText(getResources().getString(R.string.paychange_manage_status_normal));
                statusText.setTextColor(getResources().getColor(R.color.emui_color_text_primary, getTheme()));
                if (MultiPayChangeAccountManage.getInstance().isCiticBank(bankId)) {
                    notUpgradeLayout.setVisibility(View.VISIBLE);
                    operateAccountLayout.setVisibility(View.GONE);
                } else {
                    operateAccountLayout.setVisibility(View.VISIBLE);
                    operateButton.setText(getResources().getString(R.string.paychange_manage_status_upgrade));
                    notUpgradeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            statusText.setText(getResources().getString(R.string.paychange_manage_status_normal));
            statusText.setTextColor(getResources().getColor(R.color.emui_color_text_primary, getTheme()));
            operateAccountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The address row and its divider line are shown or hidden together; the mobile edit button
     * depends on its own support check.
     */
    private void updateEditVisibility() {
        boolean supportMobile = IsSupportUtil.isMobileSupported(bankId);
        boolean supportAddress = IsSupportUtil.isAddressUpdateSupported(bankId);
        LogPayChange.logWarn(TAG, "is support edit mobile:" + supportMobile + ",support edit address: " + supportAddress, false);
        homeAddressLayout.setVisibility(supportAddress ? View.VISIBLE : View.GONE);
        addressLineView.setVisibility(supportAddress ? View.VISIBLE : View.GONE);
        mobileEditButton.setVisibility(!supportMobile ? View.GONE : View.VISIBLE);
    }

    /**
     * The observer is registered before queryAuthBank so the reply reaches handleUnAuthResponse;
     * the LiveData owner is this activity, so updates stop after it is destroyed. A new dialog is
     * built only when none exists or the current one is not showing, so a visible dialog is never
     * replaced.
     */
    private void setupAuthDialog() {
        authViewModel.getUnAuthBankLiveData().observe(this, response -> handleUnAuthResponse(response));
        authViewModel.queryAuthBank(this.mContext);
        AuthorizedFragmentDialog authorizedFragmentDialog = this.authorizedDialog;
        if (authorizedFragmentDialog == null || !authorizedFragmentDialog.isDialogShowing()) {
            this.authorizedDialog = new AuthorizedFragmentDialog(this, this.bankId);
            this.authorizedDialog.setAuthorizedDialogOnClickListener(this);
        }
    }

    /**
     * Nothing is shown when the bank list is empty or isShow is not exactly "true". Otherwise
     * show() is called once for each entry whose bankId equals this page's bankId.
     */
    private void handleUnAuthResponse(UnAuthBankQueryResponse response) {
        String isShow = response.getIsShow();
        if (ListUtils.isEmpty(response.getCoinBankBeans())) {
            LogPayChange.logWarn(TAG, "CoinBankBeans is null", false);
        } else if (TextUtils.equals(isShow, "true")) {
            for (CoinBankBean bean : response.getCoinBankBeans()) {
                if (TextUtils.equals(bean.getBankId(), this.bankId)) {
                    this.authorizedDialog.show();
                }
            }
        }
    }

    /**
     * Account type "2" fills the description with "II" and "3" with "III"; any other type leaves
     * cardTypeText as it was.
     */
    public final void showCardTypeDescription() {
        MainPageAccountInfo mainPageAccountInfo = MultiPayChangeAccountManage.getInstance().queryMultiBankAccountInfo(bankId).getMainPageAccountInfo();
        if (TextUtils.equals(mainPageAccountInfo.getAccountType(), ACCOUNT_TYPE_II)) {
            this.cardTypeText.setText(getString(R.string.paychange_convergence_card_information_description_new, new Object[]{"II"}));
        } else if (TextUtils.equals(mainPageAccountInfo.getAccountType(), "3")) {
            this.cardTypeText.setText(getString(R.string.paychange_convergence_card_information_description_new, new Object[]{"III"}));
        }
    }

    /**
     * Runs after the pay password is verified. It swaps the reveal button for the copy button and
     * writes the full number, for example "6222021234567890" becomes "6222 0212 3456 7890". A
     * 19-digit number gets a three-digit tail, with no trailing space.
     */
    private void showMaskedCardNumber() {
        if (!StringUtil.isEmpty(MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId), true)) {
            detailNumButton.setVisibility(View.GONE);
            copyNumButton.setVisibility(View.VISIBLE);
            // Insert a space after every group of four digits
            detailNumText.setText(MultiPayChangeAccountManage.getInstance().getAccountBankNum(bankId).replaceAll("\\d{4}(?!$)", "$0 "));
        }
    }

    /**
     * Reached from dealWithAccountStatus for statuses 3, 7 and 10. 3 and 7 get a thaw button, 7
     * disabled for ICBC, while 10 hides the button but keeps its layout visible.
     */
    private void showFrozenStatus(int status) {
        statusText.setText(getResources().getString(R.string.paychange_manage_status_freeze));
        statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
        if (status == 3 || status == 7) {
            operateButton.setText(getResources().getString(R.string.paychange_manage_status_thaw));
        } else {
            operateButton.setVisibility(View.GONE);
        }
        operateAccountLayout.setVisibility(View.VISIBLE);
        if (status == 7 && "ICBC".equals(bankId)) {
            operateButton.setEnabled(false);
        }
    }

    /**
     * Creates the presenter lazily with this activity as its view and queries with the device UDID
     * and "0"; it is called from onResume and after a successful token result.
     */
    private void queryBankAccountInfo() {
        LogPayChange.logWarn(TAG, "queryBankAccountInfoFormServer", false);
        if (this.queryAccountPresenter == null) {
            this.queryAccountPresenter = new QueryPayChangeAccountPresenter(this);
        }
        this.queryAccountPresenter.queryAccount(PhoneDeviceUtil.getUdid(this), "0");
    }

    /**
     * Each text view takes the managePresenter getter shown; the ID card again passes through
     * getEncryptedValue, as in initData.
     */
    private void refreshAccountDetails() {
        userNameText.setText(managePresenter.getPhoneNumber());
        idCardNumberText.setText(managePresenter.getEncryptedValue(MultiPayChangeAccountManage.getInstance().getAccountIdCard(getBankId())));
        bankNameText.setText(managePresenter.getTransactionId());
        mobileText.setText(managePresenter.getAccountNo());
        homeAddressText.setText(managePresenter.getCodeId());
    }

    /**
     * The response object is not read; refreshAfterQuery redraws from managePresenter and the
     * cache on the UI thread.
     */
    @Override
    public void onQueryAccountSuccess(QueryPayChangeAccountResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConvergenceBankInformationActivity.this.refreshAfterQuery();
            }
        });
    }

    /**
     * The field is set before posting, so the address click handler on the main thread sees it.
     * The address text itself comes from managePresenter.getCodeId, not from accountInfo.
     */
    @Override
    public void showAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConvergenceBankInformationActivity.this.refreshAddressText();
            }
        });
    }

    /**
     * The bundle is handed unchanged to PaychangeOtpDialog.newInstance via showOtpDialog on the UI
     * thread.
     */
    @Override
    public void handleAuthData(final Bundle bundle) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConvergenceBankInformationActivity.this.showOtpDialog(bundle);
            }
        });
    }

    /**
     * Closes the activating progress, then builds the result page on the UI thread;
     * handleOtpVerifyResult calls this directly with its outcome.
     */
    @Override
    public void onQueryResult(final boolean isSuccess, final PayChangeResponse response) {
        cancelProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConvergenceBankInformationActivity.this.showActivateResult(isSuccess, response);
            }
        });
    }

    /**
     * Only logs; with a null response the code part of the message is empty.
     */
    @Override
    public void onUserInfoResult(PayChangeResponse response) {
        LogPayChange.logWarn(TAG, new StringBuilder().append("queryUserInfoFail").append(response != null ? (Object) Integer.valueOf(response.getReturnCode()) : "").toString(), false);
    }

    @Override
    public void showErrorMessage(String detailsMsg) {
        // The message replaces the ID card text, the same view initData fills.
        idCardNumberText.setText(detailsMsg);
    }

    @Override
    public void onLoadFinished() {
        // The progress opened here is closed by cancelProgress in showOtpDialog or onQueryResult.
        showProgress(getResources().getString(R.string.paychange_manage_activating));
    }

    @Override
    public void clickOkButton() {
        // Copied to a local so the null check and the call see the same reference; the signing
        // result goes through the view model.
        ConvergenceAuthViewModel convergenceAuthViewModel = this.authViewModel;
        if (convergenceAuthViewModel != null) {
            convergenceAuthViewModel.queryAuthSign(getContext(), this.bankId);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clickCancelButton() {
        // Declining authorization closes this page.
        finish();
    }

    /**
     * Each request code is checked on its own rather than as an else-if chain, and super runs
     * last. For 12201, result 10 re-queries the account. Result 23 shows the about dialog when an
     * "errorCode" extra is present, and finishes otherwise. RESULT_CANCELED (0) opens financial
     * auth again. Both upgrade paths (529/3009 and 52903/52901) redraw the status.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPayChange.logWarn(TAG, "onActivityResult|requestCode:" + requestCode, false);
        LogPayChange.logWarn(TAG, "onActivityResult|resultCode:" + resultCode, false);
        if (requestCode == 527) {
            LogPayChange.logWarn(TAG, "onActivityResult|ACTIVITY_REBIND_REQUEST", false);
            mobileText.setText(managePresenter.getAccountNo());
        }
        if (requestCode == 12201) {
            if (resultCode == 10) {
                LogPayChange.logWarn(TAG, "get token success", false);
                queryBankAccountInfo();
            } else if (resultCode == 23) {
                LogPayChange.logWarn(TAG, "Cancel Pass Vail date", false);
                SafeIntent safeIntent = new SafeIntent(data);
                if (safeIntent.hasExtra("errorCode")) {
                    LogPayChange.logWarn(TAG, "FinancialToken errorCode is " + safeIntent.getStringExtra("errorCode"), false);
                    showAboutDialog();
                } else {
                    finish();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogPayChange.logWarn(TAG, "canceled set jumpToFinancialAuthActivityFroResult", false);
                // A cancel does not leave the flow; the user is sent back to financial auth
                // straight away.
                PaychangeJumpPageUtil.getInstance().jumpToFinancialAuth(this);
            } else {
                LogPayChange.logDebug(TAG, "onActivityResult other code", false);
            }
        }
        if (requestCode == ADDRESS_REQUEST_CODE) {
            refreshHomeAddress(resultCode);
        }
        if (requestCode == UPGRADE_REQUEST_CODE && resultCode == 3009) {
            dealWithAccountStatus();
        }
        if (requestCode == 52903 && resultCode == 52901) {
            dealWithAccountStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        LogPayChange.logWarn(TAG, "on Back Pressed", false);
        finishPage();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated click returns early but still reports the click to the analytics
        // instrumentation, as the normal path does at the end.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogPayChange.logDebugPair(TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.convergence_more_bank_detail_num_btn) {
            LogPayChange.logWarn(TAG, "onClick convergence more bank detail num btn", false);
            // Revealing the card number needs a network connection and then pay-password
            // verification; onPayPassVerifySuccess does the reveal.
            if (!this.networkConnected) {
                SecureKeyboardUtil.showToast(this, getResources().getString(R.string.card_network_fail));
            } else {
                showPayPassPrompt();
            }
        } else if (view.getId() == R.id.convergence_more_bank_user_mobile_edit) {
            boolean supportMobile = IsSupportUtil.isMobileSupported(this.bankId);
            LogPayChange.logWarn(TAG, "is support edit mobile:" + supportMobile, false);
            // Checks run in order: network, bank support, then account status. checkAccountStatus
            // returns true to block, after showing its own toast, so the rebind page opens only
            // when it returns false.
            if (!this.networkConnected) {
                SecureKeyboardUtil.showToast(this, getResources().getString(R.string.card_network_fail));
            } else if (!supportMobile) {
                PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "fail not support", "action_paychange_accountmanage_click_mobile");
            } else if (!checkAccountStatus()) {
                PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success", "action_paychange_accountmanage_click_mobile");
                PaychangeJumpPageUtil.getInstance().jumpToRebindMobile(this, this.bankId);
            }
        } else if (view.getId() == R.id.convergence_operate_account) {
            LogPayChange.logWarn(TAG, "onClick btn_operate", false);
            handleManageStatusClick();
        } else if (view.getId() == R.id.convergence_more_bank_copy_num_btn) {
            LogPayChange.logWarn(TAG, "onClick more bank copy num btn", false);
            // Copies whatever detailNumText shows at the moment, which after a reveal is the
            // spaced full number.
            AccountManageUtil.copyCardNum(this, this.mContext, this.detailNumText.getText().toString(), this.bankId);
        } else if (view.getId() == R.id.convergence_bank_user_home_address_layout) {
            LogPayChange.logWarn(TAG, "onClick home address btn", false);
            // Needs the account info delivered by showAccountInfo; the result comes back with
            // ADDRESS_REQUEST_CODE.
            if (this.accountInfo != null) {
                PaychangeJumpPageUtil.getInstance().jumpToAddressManage(this, this.bankId, this.accountInfo, ADDRESS_REQUEST_CODE);
            } else {
                LogPayChange.logWarn(TAG, "mUseInfo is null", false);
            }
        } else {
            LogPayChange.logWarn(TAG, "click else state", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated so the whole page carries the secure flag from the
        // start.
        SecureKeyboardUtil.setSecureFlag(this);
        setContentView(R.layout.activity_convergence_bank_account_information);
        // initView must precede initData, which writes into the views and uses authViewModel.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogPayChange.logWarn(TAG, "onHome Return Arrow Click", false);
        finishPage();
    }

    @Override
    public void onPayPassVerifyFail(String resultCodeString, VerifyPwdOrQuizResponse resultData) {
        LogPayChange.logWarn(TAG, "onPayPassVerifyFail errorCode = " + resultCodeString, false);
        super.onPayPassVerifyFail(resultCodeString, resultData);
    }

    @Override
    public void onPayPassVerifySuccess(String requestId, int pwdType) {
        LogPayChange.logWarn(TAG, "DepositEvaluationResultActivity passWd verify success.", false);
        // The superclass handles the success first; the reveal is then posted to the UI thread, as
        // the callback may come from another thread.
        super.onPayPassVerifySuccess(requestId, pwdType);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConvergenceBankInformationActivity.this.showMaskedCardNumber();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the cache at once when data exists, before the server query below returns.
        if (MultiPayChangeAccountManage.getInstance().hasAccountInfo(bankId)) {
            refreshAccountDetails();
        }
        // With failure codes 1016130 or 1016132, the first two failures raise the count to 1 and 2
        // and open financial auth. onResume then skips the query, and a token result of 10
        // re-queries instead. The third makes 3 and stops the jumps; onResume still skips. Only a
        // count of 4 or more, or a reset to 0 after success, lets onResume query again.
        if (queryRetryCount.get() > 3 || queryRetryCount.get() == 0) {
            queryBankAccountInfo();
        }
    }

    /**
     * Draws the status label, its colour and the operate button for the cached status.
     * showNormalStatus and showErrorStatus run first for their codes. Statuses 4, 11 and 99 then
     * show frozen with no action, status 2 shows frozen with an upgrade button, and 3, 7 and 10 go
     * to showFrozenStatus. It is called from initData, after upgrade results and after activation.
     */
    public final void dealWithAccountStatus() {
        int status = MultiPayChangeAccountManage.getInstance().queryAccountStatus(bankId);
        LogPayChange.logWarn(TAG, "initData|dealWithStatus:" + status, false);
        showNormalStatus(status);
        showErrorStatus(status);
        if (status != 2) {
            if (status != 3) {
                if (status == 4) {
                    statusText.setText(getResources().getString(R.string.paychange_manage_status_freeze));
                    statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
                    operateAccountLayout.setVisibility(View.GONE);
                    return;
                }
                if (status != 7) {
                    if (status == 99) {
                        statusText.setText(getResources().getString(R.string.paychange_manage_status_freeze));
                        statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
                        operateAccountLayout.setVisibility(View.GONE);
                        return;
                    } else if (status != 10) {
                        if (status != 11) {
                            LogPayChange.logWarn(TAG, "initData dealAccountStatus end", false);
                            return;
                        }
                        statusText.setText(getResources().getString(R.string.paychange_manage_status_freeze));
                        statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
                        operateAccountLayout.setVisibility(View.GONE);
                        return;
                    }
                }
            }
            showFrozenStatus(status);
        } else {
            statusText.setText(getResources().getString(R.string.paychange_manage_status_freeze));
            statusText.setTextColor(getResources().getColor(R.color.wallet_functional_red, getTheme()));
            operateAccountLayout.setVisibility(View.VISIBLE);
            operateButton.setText(getResources().getString(R.string.paychange_manage_status_upgrade));
        }
    }

    /**
     * Returns true when the rebind must be blocked: a status that is neither "0" nor "1" shows a
     * toast and blocks, while an empty status allows it.
     */
    public final boolean checkAccountStatus() {
        String status = MultiPayChangeAccountManage.getInstance().getAccountStatus(bankId);
        if (TextUtils.isEmpty(status)) {
            return false;
        }
        if ("1".equals(status) || "0".equals(status)) {
            LogPayChange.logWarn(TAG, "the account status is legal!", false);
            return false;
        }
        LogPayChange.logWarn(TAG, "the account status is not legal!" + status, false);
        SecureKeyboardUtil.showToast(this, getString(R.string.paychange_rebind_account_status_error));
        return true;
    }

    /**
     * On success the cached status is set to "0" before the status is redrawn. On failure with a
     * null response, the result carries error code "-99" and the default server error texts.
     * Otherwise the texts come from the response, with those defaults as fallbacks. Success leaves
     * all error fields empty.
     */
    public final void showActivateResult(boolean isSuccess, PayChangeResponse response) {
        if (isSuccess) {
            MultiPayChangeAccountManage.getInstance().setAccountStatus(bankId, "0");
        }
        dealWithAccountStatus();
        LogPayChange.logWarn(TAG, "dealAccountStatus after active", false);
        String accountType = getResources().getString(R.string.paychange_manage_activate_account);
        String opResult = isSuccess ? getResources().getString(R.string.paychange_manage_activate_success) : getResources().getString(R.string.wb_common_activate_fail);
        MultiResultInfo build = new MultiResultInfo(isSuccess, accountType, opResult, isSuccess ? "" : response == null ? getString(PayChangeConstant.SERVER_ERROR_RES_ID) : response.getErrorCodeMsg(getString(PayChangeConstant.SERVER_ERROR_RES_ID)), isSuccess ? "" : response == null ? String.valueOf(-99) : response.getErrorCode(), isSuccess ? "" : response == null ? getString(R.string.bankcard_pos_server_error) : response.getCauseCodeMsg(getString(R.string.bankcard_pos_server_error)), "", getBankId());
        PayChangeCommonUtil.startMultiResultPage(this, build);
    }

    /**
     * A null response is ignored. With return code 0, face verification starts only when
     * isNeedAuth is "true" and the first auth type is "FACE"; otherwise activation counts as
     * successful. Any non-zero code reports failure with this response.
     */
    public final void handleOtpVerifyResult(OtpVerifyResponse response) {
        if (response != null) {
            if (response.getReturnCode() == 0) {
                LogPayChange.logWarn(TAG, "otp verify complete", false);
                List<String> authType = response.getAuthType();
                if (TextUtils.equals(response.getIsNeedAuth(), "true") && !ListUtils.isEmpty(authType)) {
                    if ("FACE".equals(authType.get(0))) {
                        LogPayChange.logWarn(TAG, "need faceAuth is true", false);
                        managePresenter.faceVerify(response.getTransactionId());
                        return;
                    }
                }
                onQueryResult(true, null);
                return;
            }
            onQueryResult(false, response);
        }
    }

    public final void showOtpDialog(Bundle bundle) {
        // Closes the activating progress before the OTP dialog takes over.
        cancelProgress();
        PaychangeOtpDialog dialog = PaychangeOtpDialog.newInstance(bundle);
        dialog.setVerifyCompleteCallback(otpVerifyResponse -> handleOtpVerifyResult(otpVerifyResponse));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(4099);
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, where commit would throw.
        transaction.add(dialog, "OtpDialog").commitAllowingStateLoss();
    }

    /**
     * Posted from the failure callback, so the activity may already be gone when it runs; in that
     * case it only logs.
     */
    public final void jumpToFinancialAuth() {
        if (PayChangeCommonUtil.isActivityInvalid(this)) {
            LogPayChange.logDebug(TAG, "activity destroyed", false);
            return;
        }
        LogPayChange.logWarn(TAG, "jumpToFinancialAuthActivityFroResult", false);
        PaychangeJumpPageUtil.getInstance().jumpToFinancialAuth(this);
    }

    @Override
    public void onQueryAccountFailed(int errorCode, String errorMsg, ErrorInfo errorInfo) {
        String error;
        // The server error code in errorInfo wins; the numeric errorCode is used only when
        // errorInfo or its code is missing or empty.
        if (errorInfo == null || TextUtils.isEmpty(errorInfo.getErrorCode())) {
            error = String.valueOf(errorCode);
        } else {
            error = errorInfo.getErrorCode();
        }
        LogPayChange.logWarn(TAG, "queryPaychangeAccountFail errorCode " + error, false);
        // incrementAndGet runs only when the trimmed code matches, because of the short-circuit;
        // other failures leave the counter alone.
        if ((TextUtils.equals(error.trim(), "1016130") || TextUtils.equals(error.trim(), "1016132")) && this.queryRetryCount.incrementAndGet() < 3) {
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConvergenceBankInformationActivity.this.jumpToFinancialAuth();
                }
            });
        }
    }

    public final void refreshAfterQuery() {
        // Swapping in a new counter at 0 lets the next onResume query again.
        this.queryRetryCount = new AtomicInteger(0);
        refreshAccountDetails();
        // User info, which brings the address, is queried only for banks that support address
        // updates; its presenter is created once.
        if (!IsSupportUtil.isAddressUpdateSupported(getBankId())) {
            return;
        }
        if (this.userInfoPresenter == null) {
            this.userInfoPresenter = new PayChangeUserInfoPresenterImp(this);
        }
        this.userInfoPresenter.queryUserInfo(getBankId());
    }

    public final void refreshAddressText() {
        PayChangeManagePresenterImp payChangeManagePresenterImp = this.managePresenter;
        // Skips the update when managePresenter is null.
        if (payChangeManagePresenterImp != null) {
            this.homeAddressText.setText(payChangeManagePresenterImp.getCodeId());
        }
    }

    @Override
    public String getBankId() {
        // Logs on every call, including the calls from initData and refreshAfterQuery.
        LogPayChange.logWarn(TAG, "getBankId", false);
        return this.bankId;
    }

    @Override
    public String getBankId6() {
        // Returns the same bankId as getBankId, without logging.
        return bankId;
    }
}
