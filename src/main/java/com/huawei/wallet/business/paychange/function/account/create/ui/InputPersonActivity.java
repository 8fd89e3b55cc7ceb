/*
 * Implements the first account-opening step: the user enters an ID number, a name and an
 * occupation, or fills the ID and name from an eID/OCR result, then confirms through an OTP dialog
 * whose callback sends the create-account request through the presenter. onClick runs the checks,
 * onActivityResult takes the OCR, occupation and follow-up page results, and setErrorTipForIdCard
 * applies the ID check outcome that enables or blocks the next button. Form values, eID details
 * and the button countdown are copied into the AccountDataSave singleton on back, home,
 * save-instance and submit. restoreFormFromStore reads them back in onCreate, before any text
 * watcher is installed.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.account.RealNameCallBack;
import com.huawei.pay.util.account.RealNameManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpCodeInputComplete;
import com.huawei.wallet.business.paychange.base.util.otpverify.OtpVerifyResultCallback;
import com.huawei.wallet.business.paychange.base.util.otpverify.PayChangeCreateAccountOtpDialog;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.StepBean;
import com.huawei.wallet.business.paychange.function.account.create.presenter.InputPersonPresenter;
import com.huawei.wallet.business.paychange.function.account.create.presenter.InputPersonPresenterInterface;
import com.huawei.wallet.business.paychange.function.account.create.view.HorizontalStepView;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 第一步：输入身份信息，开户
 */

public class InputPersonActivity extends CommonBaseActivity implements InputPersonViewInterface, View.OnClickListener,
        OtpCodeInputComplete, RealNameCallBack {
    /**
     * Request code checked in onActivityResult. When the launched page returns result 1, 2, 4, 5,
     * 6 or 7 under it, that code is passed on to this activity's caller and the page closes. Any
     * other result leaves this page open.
     */
    public static final int REQUEST_CODE_RESULT = 2;
    /**
     * Request code checked in onActivityResult. Only result code 3 under it is passed on to the
     * caller, which also closes this page.
     */
    public static final int REQUEST_CODE_WAITING = 4;

    /**
     * Created in initViews. The ID check, the age check, the move to the OCR page and the
     * create-account request all go through it.
     */
    private InputPersonPresenterInterface presenter;
    private ClearEditTextWithLine idCardEdit;
    private TextView ocrTipText;
    private HwErrorTipTextLayout idCardErrorTip;
    private ClearEditTextWithLine nameEdit;
    private ClearEditTextWithLine jobEdit;
    private HwErrorTipTextLayout nameErrorTip;
    private HwErrorTipTextLayout jobErrorTip;
    private HwButton nextButton;
    /**
     * Replaced each time showOtpDialog runs. It is kept so that onCodeEntered can dismiss the
     * dialog once a code arrives.
     */
    private PayChangeCreateAccountOtpDialog otpDialog;
    private HorizontalStepView stepView;

    /**
     * This same key reads the bank id from the launch bundle in showOtpDialog and from
     * AccountDataSave for BI reports and bank-specific branches.
     */
    private static final String ACCOUNT_CREATE_BANK_ID = "accountCreateBankId";
    private static final String ACCOUNT_CREATE_TRX_NO = "accountCreateTrxNo";
    private static final String ACCOUNT_CREATE_BANK_MOBILE = "accountCreateBankMobile";
    private static final String ACCOUNT_CREATE_BANK_CARD_NUM = "accountCreateBankCardNum";
    /**
     * These four keys also serve as parameter names in both request maps, so renaming them changes
     * what the server receives.
     */
    private static final String ACCOUNT_CREATE_SEX = "sex";
    private static final String ACCOUNT_CREATE_ADDRESS = "address";
    private static final String ACCOUNT_CREATE_PROVINCE = "province";
    private static final String ACCOUNT_CREATE_DISTRICT = "district";
    private static final String ACCOUNT_CREATE_CITY = "city";
    /**
     * Shown when the network drops and hidden again on reconnect, through
     * setNetworkAndProgressVisible.
     */
    private LinearLayout networkFailLayout;
    private LinearLayout progressBarLayout;
    /**
     * Holds countdownSeconds as a decimal string. Unlike the form fields, it is written with put
     * and read with get rather than the encrypted variants.
     */
    private static final String COUNTDOWN_BUNDLE_KEY = "countdownBundleKey";
    /**
     * This group, sex through imageNo, is filled by fillFromEid and cleared together when an
     * uploaded eID is rejected or the user chooses to re-enter. An empty imageNo means no eID
     * image was uploaded, which sends onClick down the upload-prompt dialog path.
     */
    private String sex = "";
    private String certValidEndDate = "";
    private String certValidStartDate = "";
    private String address = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String imageNo = "";
    /**
     * The occupation code returned by OccupationActivity. isInputComplete and onClick both treat a
     * blank value as missing input, even when jobEdit shows a name.
     */
    private String jobNo = "";
    /**
     * otpValue, codeId and channel are set only by onCodeEntered and read only by
     * buildCreateAccountParams.
     */
    private String otpValue = "";
    private String codeId = "";
    private String channel = "";
    /**
     * Kept in plain text in memory. It is encrypted when put into the OTP dialog parameters and
     * into the store, and sent in plain text in the create-account request.
     */
    private String companyName = "";
    /**
     * A new Timer is made by each startTimerForCode call. The handler cancels it when the count
     * reaches zero, and onDestroy cancels it too.
     */
    private Timer codeTimer;
    /**
     * 59 is the idle value. A value below 59 means a countdown ran or is running, and
     * restoreFormFromStore restarts the timer from a stored value below 59.
     */
    private int countdownSeconds = 59;
    /**
     * Starts true. It turns false the first time the user taps next without an eID image, so a
     * later submission after uploading is reported under the medium-level event instead of the
     * high-level one.
     */
    private boolean eidHighLevel = true;
    /**
     * Set once realNameInfo receives any result other than 1. It stops onNetworkConnected from
     * querying again on later reconnects.
     */
    private boolean realNameQueried;
    /**
     * Read from the launch bundle before initViews. When true, the camera icon and OCR tip are
     * never wired, ocrTipText stays null and showOcrTip returns at once.
     */
    private boolean openThirdAcct;
    /**
     * True only when the saved state carries the loading flag on the device that the
     * WalletPhoneStateUtil check matches. While true, the ID watcher ignores edits and restore
     * shows loading instead of re-checking. dismissLoadingDialog clears it.
     */
    private boolean showOpenCardDialog;
    /**
     * Follows showLoadingDialog and dismissLoadingDialog, and is what onSaveInstanceState writes
     * as the restore flag.
     */
    private boolean loadingShown;

    /**
     * Starts as an empty instance so getAddress can be called before any eID data exists. It is
     * replaced from eID or stored JSON, and is serialized only when its address is not empty.
     */
    private AddressInfo addressInfo = new AddressInfo();

    // handler定时器
    private Handler countdownHandler = new Handler() {
        // Runs on the thread that created this handler, the UI thread for an activity field, so
        // timer ticks sent from the Timer thread can update the button safely. msg.what carries
        // the seconds left. Starting from 59, the button shows 59, 58 … 1 while disabled, then the
        // message with 0 cancels the timer, resets the count to 59 and re-enables the button with
        // its normal label.
        @Override
        public void handleMessage(Message msg) {
            if (nextButton == null) {
                return;
            }
            if (msg.what <= 0) {
                codeTimer.cancel();
                countdownSeconds = 59;
                nextButton.setEnabled(true);
                nextButton.setText(getResources().getString(R.string.paychange_open_account_btn));
            } else {
                String countdownText = getResources().getString(R.string.paychange_open_account_btn_time);
                // The placeholder is replaced by plain text substitution rather than
                // String.format, so the resource must contain exactly the literal token "%1$d".
                nextButton.setText(countdownText.replace("%1$d", String.valueOf(msg.what)));
                nextButton.setEnabled(false);
                super.handleMessage(msg);
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(R.layout.activity_input_person);
        // The dialog-restore path is taken only when there is saved state, the device check
        // matches and onSaveInstanceState stored the loading flag as true. In every other case the
        // flag is reset to false.
        if (savedInstanceState != null && WalletPhoneStateUtil.isHuaweiMateX()
                && savedInstanceState.getBoolean("bundle_key_show_opencard_dialog", false)) {
            showOpenCardDialog = true;
        } else {
            showOpenCardDialog = false;
        }

        // Must run before initViews, because initViews reads openThirdAcct to decide whether to
        // wire the camera icon and OCR tip.
        readThirdAcctFlag();
        initViews();
        // Runs before the watchers are installed, so setting the restored text does not fire
        // afterTextChanged. restoreFormFromStore therefore runs the ID check and the button update
        // itself.
        restoreFormFromStore();
        // This call also installs the ID-field watcher and focus listener, because
        // setupNameWatcher calls setupIdCardWatcher first.
        setupNameWatcher();
    }

    private void initViews() {
        setTitle(getString(R.string.paychange_open_account));
        // Asks the window to use the secure flag through UIUtil while this personal data is on
        // screen.
        UIUtil.setHwSecureFlag(getWindow(), true);

        presenter = new InputPersonPresenter(this);
        // 获取ID控件init
        idCardEdit = findViewById(R.id.open_account_idcard);
        // In third-account mode ocrTipText is never looked up, and showOcrTip's early return is
        // what keeps this from failing later.
        if (!openThirdAcct) {
            idCardEdit.setStaticRightEndImg(R.drawable.icon_camera, this);
            ocrTipText = findViewById(R.id.tv_go_to_ocr);
            ocrTipText.setOnClickListener(this);
        }

        //可以支持清空
        idCardEdit.setClearFunctionEnable(true);
        idCardErrorTip = findViewById(R.id.open_account_tip_idcard);

        // 获取姓名控件init
        nameEdit = findViewById(R.id.open_account_name);
        nameErrorTip = findViewById(R.id.open_account_tip_name);

        // 获取按钮控件init
        nextButton = findViewById(R.id.open_account_next_btn);
        nextButton.setOnClickListener(this);
        // 获取工作控件init
        jobEdit = findViewById(R.id.open_account_job);
        // The occupation field works as a button. With no focus and no cursor, tapping it, its
        // error tip or the tip's layout reaches the same onClick branch, which opens
        // OccupationActivity.
        jobEdit.setOnClickListener(this);
        jobEdit.setClickable(true);
        jobEdit.setFocusable(false);
        jobEdit.setCursorVisible(false);
        jobEdit.setClearFunctionEnable(false);
        jobErrorTip = findViewById(R.id.open_account_tip_job);
        jobErrorTip.setOnClickListener(this);
        View view = findViewById(R.id.open_account_tip_job_layout);
        view.setOnClickListener(this);
        stepView = findViewById(R.id.paychange_open_account_stepview);
        initStepView();

        networkFailLayout = findViewById(R.id.network_fail_layout);
        // The settings button sits inside the fail layout, so it is found through that layout.
        networkFailLayout.findViewById(R.id.set_network_button).setOnClickListener(this);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
    }

    private void readThirdAcctFlag() {
        // With no "dataBundleKey" bundle, openThirdAcct keeps its default false.
        SafeIntent newIntent = new SafeIntent(getIntent());
        if (newIntent.getBundleExtra("dataBundleKey") == null) {
            return;
        }
        openThirdAcct = newIntent.getBundleExtra("dataBundleKey").getBoolean("openThirdAcct");
    }

    /**
     * Posted with runOnUiThread so network and real-name callbacks can call it from any thread.
     * Each flag sets its layout to VISIBLE or GONE on its own.
     */
    private void setNetworkAndProgressVisible(final boolean networkFailVisible, final boolean progressVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (networkFailVisible) {
                    networkFailLayout.setVisibility(View.VISIBLE);
                } else {
                    networkFailLayout.setVisibility(View.GONE);
                }
                if (progressVisible) {
                    progressBarLayout.setVisibility(View.VISIBLE);
                } else {
                    progressBarLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the three step labels in display order and passes each status value through
     * unchanged. setStepViewTexts returns the view, which allows the chained setTextSize.
     */
    private void initStepView() {
        List<StepBean> stepBeanList = new ArrayList<>();
        StepBean stepBean0 = new StepBean(getString(R.string.paychange_open_account_step1), 1);
        StepBean stepBean1 = new StepBean(getString(R.string.paychange_open_account_step2), 0);
        StepBean stepBean2 = new StepBean(getString(R.string.paychange_transfer_completed), -1);
        stepBeanList.add(stepBean0);
        stepBeanList.add(stepBean1);
        stepBeanList.add(stepBean2);
        stepView.setStepViewTexts(stepBeanList).setTextSize(10);
    }

    private void setupIdCardWatcher() {
        // 证件号码输入框改变监听，主要用于解锁下一步按钮
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Ignores every edit while a restored loading state is pending, so putting back
                // the stored ID text cannot start a second check.
                if (showOpenCardDialog) {
                    return;
                }
                // The button state is refreshed on every edit, before the early returns below.
                updateNextButtonState();
                // A blank field clears the ID error and hides the OCR tip with case 4.
                if (StringUtil.isEmpty(s.toString(), true)) {
                    idCardErrorTip.setError(null);
                    showOcrTip(4);
                    return;
                }
                // 判断是否为18位 不是则不进行下Next
                if (s.toString().length() != 18) {
                    // Only an ID of exactly 18 characters goes further. A 17-character value
                    // returns here and leaves any earlier error in place, which also keeps next
                    // disabled through isInputComplete.
                    return;
                }
                // The old error is cleared before the trimmed number is sent to
                // presenter.checkAccount, so a stale message does not stay while the new check
                // runs.
                idCardErrorTip.setError(null);
                presenter.checkAccount(new SafeIntent(getIntent()), s.toString().trim());
            }
        });

        idCardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    // Reports a BI event each time the field gains focus, not only the first time.
                    PayChangeBiReportUtil.reportOpenBi(InputPersonActivity.this,
                        "InputPersonActivity",
                        AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "",
                        "action_paychange_input_id_card");
                }
            }
        });
    }

    private void setupNameWatcher() {
        setupIdCardWatcher();
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                updateNextButtonState();
                nameErrorTip.setError(null);
            }
        });
    }

    private void updateNextButtonState() {
        // Sets the button's enabled state directly from isInputComplete.
        if (isInputComplete()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private boolean isInputComplete() {
        // Input counts as complete only when the ID and name are not blank, jobNo is not blank and
        // the ID field shows no error. A name error does not block the button here; onClick checks
        // the name again.
        if (StringUtil.isEmpty(idCardEdit.getText(), true) || StringUtil.isEmpty(nameEdit.getText(), true)
                || StringUtil.isEmpty(jobNo, true)) {
            return false;
        }
        return TextUtils.isEmpty(idCardErrorTip.getError());
    }

    @Override
    public void onClick(final View view) {
        int viewId = view.getId();
        if (viewId == R.id.set_network_button) {
            // networkConnected is the inherited connection flag. The button opens system settings
            // only while it is false.
            if (!networkConnected) {
                BaseLibUtil.jumpToSettings(this);
            }
        } else if (viewId == R.id.open_account_job || viewId == R.id.open_account_tip_job
                || viewId == R.id.open_account_tip_job_layout) {
            LogPayChange.info("InputPersonActivity", "open_account_job", false);
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "",
                "action_paychange_click_job");
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this, OccupationActivity.class);
            // Request code 3 matches the onActivityResult branch that reads accountJobNo and
            // accountJobName from a result of 200.
            SafeStartActivityUtil.startActivityForResult(this, safeIntent, 3);
        } else if (viewId == R.id.open_account_next_btn) {
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "",
                "action_paychange_open_account");
            // The checks run in a fixed order: length, age, name, then job. The first failure sets
            // its error tip and stops. For example, a 17-character ID fails here before the age
            // check can read the date part.
            if (idCardEdit.getText().toString().length() != 18) {
                idCardErrorTip.setError(getString(R.string.paychange_open_account_error_idcard));
                return;
            }
            if (!presenter.isLegalAgeForOpenAccount(idCardEdit.getText().toString().trim())) {
                idCardErrorTip.setError(getString(R.string.paychange_open_account_age_limit));
                return;
            }
            if (StringUtil.isEmpty(nameEdit.getText().toString(), true)) {
                nameErrorTip.setError(getString(R.string.paychange_open_account_no_name));
                return;
            }
            if (StringUtil.isEmpty(jobNo, true)) {
                jobErrorTip.setError(getString(R.string.paychange_open_account_no_job));
                return;
            }
            // In third-account mode, a bank id other than the hard-coded one goes straight to the
            // negative handler for dialog type 1. Because the bank differs, that handler calls
            // checkPayPassword, so the OTP dialog opens with no upload prompt.
            if (openThirdAcct && !"ICBC".equals(AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID))) {
                onAlertDialogNegativeClick(1);
                return;
            }
            // With no eID image, dialog type 1 is shown with bank-specific text. Its positive
            // button opens OCR. Its negative button goes on without an upload, except for the
            // hard-coded bank, where the negative handler returns without doing anything.
            if (StringUtil.isEmpty(imageNo, true)) {
                if (!"ICBC".equals(AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID))) {
                    showDialogTip(1, getResources().getString(R.string.paychange_tip_message),
                        getResources().getString(R.string.paychange_open_account_dialog_no_upload),
                        getResources().getString(R.string.paychange_open_account_dialog_upload_btn),
                        getResources().getString(R.string.paychange_open_account_dialog_no_upload_btn), true);
                } else {
                    showDialogTip(1, getResources().getString(R.string.paychange_tip_message),
                        getResources().getString(R.string.paychange_open_account_dialog_no_upload_icbc),
                        getResources().getString(R.string.paychange_open_account_dialog_upload_btn),
                        getResources().getString(R.string.paychange_open_account_dialog_upload_icbc_btn), true);
                }
                eidHighLevel = false;
                return;
            } else {
                // With an image present, the submission is reported as high or medium level,
                // depending on whether the no-upload prompt was shown earlier, before the OTP
                // dialog opens.
                if (eidHighLevel) {
                    PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                        AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "0",
                        "action_paychange_checkpersoninfo_eid_high");
                } else {
                    PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                        AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "0",
                        "action_paychange_checkpersoninfo_eid_medium");
                }
                checkPayPassword();
            }
        } else if (viewId == R.id.tv_go_to_ocr) {
            // The OCR tip link opens OCR with request code 1 and passes the raw launch intent.
            LogPayChange.info("InputPersonActivity", "open_account_idcard_ocr", false);
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "",
                "action_paychange_idcard_ocr");
            presenter.goToOCRActivity(getIntent(), nameEdit.getText().toString().trim(), 1);
        } else {
            // Any other view using this listener, such as the camera icon given it through
            // setStaticRightEndImg, also opens OCR with request code 1.
            LogPayChange.info("InputPersonActivity", "open_account_idcard_ocr", false);
            presenter.goToOCRActivity(new SafeIntent(getIntent()), nameEdit.getText().toString().trim(), 1);
        }
    }

    private void showOtpDialog() {
        // Without the launch bundle this returns silently and no OTP dialog appears, so the flow
        // stops after the next button.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.getBundleExtra("dataBundleKey") == null) {
            return;
        }
        Bundle bundle = safeIntent.getBundleExtra("dataBundleKey");
        String bankId = bundle.getString(ACCOUNT_CREATE_BANK_ID);
        String trxId = bundle.getString(ACCOUNT_CREATE_TRX_NO);
        String mobileNo = bundle.getString(ACCOUNT_CREATE_BANK_MOBILE);
        String cardNo = bundle.getString(ACCOUNT_CREATE_BANK_CARD_NUM);

        Map<String, String> buildParam = new HashMap<String, String>();
        buildParam.put("transactionId", trxId);
        buildParam.put("issuerid", bankId);
        buildParam.put("tradeType", "createAccount");
        // The code id starts empty here; the dialog reports the real one through
        // onCodeEntered.
        buildParam.put("codeid", "");
        buildParam.put("mobileno", mobileNo);
        buildParam.put("cardNo", cardNo);

        // Adds the identity fields under the keys the dialog uses, such as certifId and
        // certValidEndDate. These differ from the idCard and endDate keys in
        // buildCreateAccountParams.
        buildParam = fillCertParams(buildParam);

        otpDialog = PayChangeCreateAccountOtpDialog.newInstance(buildParam);
        otpDialog.setOtpInputCompleteCallback(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss lets the dialog be added even after onSaveInstanceState has run,
        // at the cost of losing it if state is restored.
        fragmentTransaction.add(otpDialog, "OtpDialog").commitAllowingStateLoss();
    }

    @NonNull
    private Map<String, String> fillCertParams(Map<String, String> buildParam) {
        String idCard = idCardEdit.getText().toString();
        // Upper-cases with a fixed English locale, so a trailing lowercase x becomes X whatever
        // the device locale is.
        buildParam.put("certifId", !TextUtils.isEmpty(idCard) ? idCard.toUpperCase(Locale.ENGLISH) : idCard);
        buildParam.put("name", nameEdit.getText().toString());
        buildParam.put("job", jobNo);
        buildParam.put(ACCOUNT_CREATE_SEX, sex);
        if (!TextUtils.isEmpty(certValidEndDate)) {
            // Each "." is removed from the validity dates, so a dotted value such as 1.2.3 is sent
            // as 123. An empty date is left out of the map rather than sent as an empty string.
            buildParam.put("certValidEndDate", certValidEndDate.replace(".", ""));
        }
        if (!TextUtils.isEmpty(certValidStartDate)) {
            buildParam.put("certValidStartDate", certValidStartDate.replace(".", ""));
        }
        buildParam.put(ACCOUNT_CREATE_PROVINCE, province);
        buildParam.put(ACCOUNT_CREATE_DISTRICT, district);
        buildParam.put(ACCOUNT_CREATE_CITY, city);
        buildParam.put(ACCOUNT_CREATE_ADDRESS, address);
        buildParam.put("imageNo", imageNo);
        // Company name and address JSON are encrypted for the dialog parameters. The address entry
        // is added only when addressInfo has a non-empty address.
        buildParam.put("payChangeBundleKeyCompanyName",
                CommonAegisAESManager.getInstance().encryptAegisPersistent(companyName));
        if (!TextUtils.isEmpty(addressInfo.getAddress())) {
            buildParam.put("payChangeBundleKeyAddressInfo", CommonAegisAESManager.getInstance()
                .encryptAegisPersistent(new Gson().toJson(addressInfo)));
        }
        return buildParam;
    }

    /**
     * 默认重载，仅记录日志
     */
    @Override
    public void submitOtp(final String code, final String id,
            final OtpVerifyResultCallback otpVerifyResultCallback) {
        // The OTP flow in this activity continues through onCodeEntered; this callback only writes
        // a log line.
        LogPayChange.info("InputPersonActivity", "onOtpCodeInputComplete default", false);
    }

    /**
     * OTP组件回调，负责数据的准备和跳转
     * @param code OTP组价中特定线路标准Code
     * @param id linkeCode
     * @param channel otp渠道使用类型
     */
    @Override
    public void onCodeEntered(final String code, final String id, final String channel, final String err) {
        // Stores the code, id and channel and dismisses the dialog before checking them. Only a
        // non-blank code and id lead to submitAccountCreate; otherwise the failure is reported and
        // nothing is submitted.
        LogPayChange.info("InputPersonActivity", "onOtpCodeInputComplete", false);
        otpValue = code;
        codeId = id;
        this.channel = channel;
        if (otpDialog != null) {
            otpDialog.dismiss();
        }
        if (!StringUtil.isEmpty(code, true) && !StringUtil.isEmpty(id, true)) {
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity", "", "0",
                "action_paychange_getsmscode");
            PayChangeBiReportUtil.updateSceneInfo(
                PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_001",
                "Wallet_paychange_001006"), "0",
                "open paychange get code success", "0", "");
            submitAccountCreate();
        } else {
            LogPayChange.info("InputPersonActivity", "onOtpCodeInputComplete|code is null", false);
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity", "", "1",
                "action_paychange_getsmscode");
            PayChangeBiReportUtil.updateSceneInfo(
                PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_001",
                "Wallet_paychange_001006"), "-1",
                "open paychange get code fail", "-1", "-1");
        }
    }

    private void submitAccountCreate() {
        // Shows loading, then saves the form before building the request, so the entered values
        // survive if the activity is recreated while the request is pending.
        showLoadingDialog();
        // 开户请求数据准备
        saveFormToStore();
        Map<String, String> buildParam = buildCreateAccountParams();
        PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity", "", "0",
            "action_paychange_applyinfo");
        presenter.doCreateAccount(new SafeIntent(getIntent()), buildParam);
    }

    @NonNull
    private Map<String, String> buildCreateAccountParams() {
        // The request carries the identity fields plus the OTP values from onCodeEntered. Unlike
        // the dialog parameters, company name and address JSON go in plain text here, and
        // addressInfo is sent as an empty string when it has no address.
        Map<String, String> buildParam = new HashMap<>();
        String idCard = idCardEdit.getText().toString();
        buildParam.put("idCard", !TextUtils.isEmpty(idCard) ? idCard.toUpperCase(Locale.ENGLISH) : idCard);
        buildParam.put("name", nameEdit.getText().toString());
        buildParam.put("job", jobNo);
        buildParam.put(ACCOUNT_CREATE_SEX, sex);
        if (!TextUtils.isEmpty(certValidEndDate)) {
            buildParam.put("endDate", certValidEndDate.replace(".", ""));
        }
        if (!TextUtils.isEmpty(certValidStartDate)) {
            buildParam.put("startDate", certValidStartDate.replace(".", ""));
        }
        buildParam.put(ACCOUNT_CREATE_PROVINCE, province);
        buildParam.put(ACCOUNT_CREATE_DISTRICT, district);
        buildParam.put(ACCOUNT_CREATE_CITY, city);
        buildParam.put(ACCOUNT_CREATE_ADDRESS, address);
        buildParam.put("imageNo", imageNo);
        buildParam.put("otpValue", otpValue);
        buildParam.put("codeId", codeId);
        buildParam.put("channel", channel);
        String addressInfoStr
                = TextUtils.isEmpty(addressInfo.getAddress()) ? "" : new Gson().toJson(addressInfo);
        buildParam.put("addressInfo", addressInfoStr);
        buildParam.put("companyName", companyName);
        return buildParam;
    }

    /**
     * Dialog正向回调
     * @param dialogType 对话框类型
     */
    @Override
    public void onAlertDialogPositiveClick(final int dialogType) {
        // Dialog types 1 (no upload) and 2 (upload rejected) both send the positive button to OCR
        // with request code 1.
        super.onAlertDialogPositiveClick(dialogType);
        if (dialogType == 1 || dialogType == 2) {
            LogPayChange.info("InputPersonActivity", "open_account_idcard_ocr", false);
            presenter.goToOCRActivity(new SafeIntent(getIntent()), nameEdit.getText().toString().trim(), 1);
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "",
                "action_paychange_upload");
        }
    }

    /**
     * Dialog反向回调
     * @param dialogType 对话框类型
     */
    @Override
    public void onAlertDialogNegativeClick(final int dialogType) {
        super.onAlertDialogNegativeClick(dialogType);
        if (dialogType == 1) {
            // ICBC不走此流程
            if ("ICBC".equals(AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID))) {
                // For the hard-coded bank id, declining the upload on dialog type 1 does nothing,
                // so the user stays on the page.
                return;
            }
            // For other banks, declining the upload continues to the OTP dialog and reports a
            // low-level submission.
            checkPayPassword();
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "0",
                "action_paychange_checkpersoninfo_eid_low");
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "0",
                "action_paychange_no_upload");
        } else if (dialogType == 2) {
            // Dialog type 2's negative button drops all eID data and unlocks both fields. Clearing
            // the ID text fires the watcher, which hides the tip with case 4, so showOcrTip(2)
            // must run after setText to show the warning again.
            sex = "";
            certValidEndDate = "";
            certValidStartDate = "";
            address = "";
            province = "";
            city = "";
            district = "";
            imageNo = "";
            idCardEdit.setEnabled(true);
            idCardEdit.setText("");
            nameEdit.setEnabled(true);
            nameEdit.setText("");
            idCardEdit.requestFocus();
            showOcrTip(2);
        } else {
            LogPayChange.info("InputPersonActivity", "onAlertDialogNegativeClick default", false);
        }
    }

    /**
     * 接收解析OCR和工作回调结果
     * 1> OCR返回200上传图片成功 200 501
     * 2> 更新UI
     * 3> 计算下一步按钮的状态
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // When handleOcrResult returns true (result 200 with no eID bundle) the method returns
        // before the later branches and before super.onActivityResult.
        if (requestCode == 1) {
            LogPayChange.info("InputPersonActivity", "onActivityResult|REQUEST_CODE_OCR", false);
            // OCR返回200
            if (handleOcrResult(resultCode, data)) {
                return;
            }
        }
        if (requestCode == 3 && resultCode == 200) {
            // 未返回数据时不处理
            if (data == null || data.getExtras() == null) {
                // The job result is ignored when it has no extras, so the previous jobNo and the
                // field text are kept.
                return;
            }
            jobNo = data.getExtras().getString("accountJobNo");
            jobEdit.setText(data.getExtras().getString("accountJobName"));
            updateNextButtonState();
        }

        if (requestCode == REQUEST_CODE_RESULT) {
            LogPayChange.info("InputPersonActivity", "onActivityResult|REQUEST_CODE_RESULT", false);
            if (resultCode == 1 || resultCode == 2 || resultCode == 4
                    || resultCode == 5 || resultCode == 6 || resultCode == 7) {
                setResult(resultCode, new SafeIntent(new Intent()));
                finish();
            }
        }

        // Request code 11001 is handled whatever the result code: it clears the loading dialog and
        // starts the button countdown.
        if (requestCode == 11001) {
            dismissLoadingDialog();
            startTimerForCode();
        }

        if (requestCode == REQUEST_CODE_WAITING && resultCode == 3) {
            LogPayChange.info("InputPersonActivity", "onActivityResult|RESULT_CODE_PERSON_KNOW", false);
            setResult(resultCode, new SafeIntent(new Intent()));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean handleOcrResult(int resultCode, Intent data) {
        // Result 200 with the eID bundle fills the form; 501 is reported as a user cancel; any
        // other code is only logged. Only 200 without data returns true.
        if (resultCode == 200) {
            if (data == null || data.getBundleExtra("payChangeBundleNameEid") == null) {
                return true;
            }
            fillFromEid(data);
            PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_001",
                "Wallet_paychange_001004"), "0", "eid image upload success", "", "");
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "0", "action_paychange_eidotp");
        } else if (resultCode == 501) {
            PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_001",
                "Wallet_paychange_001004"), "-1", "user cancel", "", "-2");
            PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
                AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "Upload eid Fail", "action_paychange_eidotp");
        } else {
            LogPayChange.info("InputPersonActivity", "onActivityResult|REQUEST_CODE_OCR other", false);
        }
        return false;
    }

    private void fillFromEid(Intent data) {
        // Reads the eID bundle, decrypting the address, ID number, name, company name and address
        // JSON, then locks the ID and name fields. Setting the ID text fires the watcher, so an
        // 18-character number starts presenter.checkAccount.
        SafeIntent safeIntent = new SafeIntent(data);
        Bundle eidBundle = safeIntent.getBundleExtra("payChangeBundleNameEid");
        sex = eidBundle.getString("payChangeBundleKeySex");
        certValidEndDate = eidBundle.getString("payChangeBundleKeyCertValidEndDate");
        certValidStartDate = eidBundle.getString("payChangeBundleKeyCertValidStartDate");
        address = CommonAegisAESManager.getInstance()
            .descryptAegisPersistent(eidBundle.getString("payChangeBundleKeyAddress"));
        province = eidBundle.getString("payChangeBundleKeyProvince");
        city = eidBundle.getString("payChangeBundleKeyCity");
        district = eidBundle.getString("payChangeBundleKeyDistrict");
        imageNo = eidBundle.getString("payChangeBundleKeyImageNo");
        idCardEdit.setText(CommonAegisAESManager.getInstance()
            .descryptAegisPersistent(eidBundle.getString("payChangeBundleKeyCertId")));
        idCardEdit.setEnabled(false);
        nameEdit.setText(CommonAegisAESManager.getInstance()
            .descryptAegisPersistent(eidBundle.getString("payChangeBundleKeyEidName")));
        // A missing or empty company name keeps the previous value rather than clearing it.
        String enCompanyName = eidBundle.getString("payChangeBundleKeyCompanyName", "");
        if (!TextUtils.isEmpty(enCompanyName)) {
            companyName = CommonAegisAESManager.getInstance().descryptAegisPersistent(enCompanyName);
        }
        String addressInfoStr = eidBundle.getString("payChangeBundleKeyAddressInfo", "");
        if (!TextUtils.isEmpty(addressInfoStr)) {
            addressInfo = new Gson().fromJson(
                CommonAegisAESManager.getInstance().descryptAegisPersistent(addressInfoStr),
                AddressInfo.class);
        }
        nameEdit.setEnabled(false);
        showOcrTip(1);
    }

    private void showOcrTip(int pos) {
        // In third-account mode every tip change is skipped, because ocrTipText was never looked
        // up.
        if (openThirdAcct) {
            return;
        }
        LogPayChange.info("InputPersonActivity", "ocrTipViewControl|index:" + pos, false);
        // Case 1 shows the finished text in gray, cases 2 and 3 show warning-colored texts, case 4
        // hides the tip, and any other value changes nothing.
        switch (pos) {
            case 1:
                ocrTipText.setVisibility(View.VISIBLE);
                ocrTipText.setText(getString(R.string.paychange_eid_finish_ocr));
                ocrTipText.setTextColor(getResources().getColor(R.color.emui_color_gray_7));
                break;
            case 2:
                ocrTipText.setVisibility(View.VISIBLE);
                ocrTipText.setText(getString(R.string.paychange_eid_not_finish_ocr));
                ocrTipText.setTextColor(getResources().getColor(R.color.paychange_warn_color));
                break;
            case 3:
                ocrTipText.setVisibility(View.VISIBLE);
                ocrTipText.setText(getString(R.string.paychange_open_account_subtitle_otp_default));
                ocrTipText.setTextColor(getResources().getColor(R.color.paychange_warn_color));
                break;
            case 4:
                ocrTipText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the form and sets result 11001 for the caller before the page closes, so reopening
        // the step restores what was typed.
        PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
            AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "",
            "action_paychange_back_press");
        saveFormToStore();
        LogPayChange.info("InputPersonActivity", "onBackPressed", false);
        setResult(11001, new SafeIntent(new Intent()));
        finish();
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        PayChangeBiReportUtil.reportOpenBi(this, "InputPersonActivity",
            AccountDataSave.getInstance().getDecrypted(ACCOUNT_CREATE_BANK_ID), "",
            "action_paychange_back_press");
        LogPayChange.info("InputPersonActivity", "onHomeRetrunArrowClick", false);
        // Saves the form and sets the same 11001 result as the back key before the base class
        // handles the arrow.
        saveFormToStore();
        setResult(11001, new SafeIntent(new Intent()));
        super.onHomeRetrunArrowClick();
    }

    private void saveFormToStore() {
        // Every value is stored encrypted except the countdown. The error texts are saved as well,
        // with a missing error stored as an empty string, so restoreFormFromStore can show them
        // again.
        AccountDataSave.getInstance()
            .putEncrypted("payChangeBundleKeyCertId", idCardEdit.getText().toString());
        AccountDataSave.getInstance().putEncrypted("payChangeBundleKeyCertIdError",
            idCardErrorTip.getError() == null ? "" : idCardErrorTip.getError().toString());
        AccountDataSave.getInstance()
            .putEncrypted("payChangeBundleKeyEidName", nameEdit.getText().toString());
        AccountDataSave.getInstance().putEncrypted("payChangeBundleKeyEidNameError",
            nameErrorTip.getError() == null ? "" : nameErrorTip.getError().toString());
        AccountDataSave.getInstance()
            .putEncrypted("payChangeBundleKeyCompanyName", companyName);
        AccountDataSave.getInstance().putEncrypted("payChangeBundleKeyAddress", address);
        String addressInfoStr
                = TextUtils.isEmpty(addressInfo.getAddress()) ? "" : new Gson().toJson(addressInfo);
        AccountDataSave.getInstance()
            .putEncrypted("payChangeBundleKeyAddressInfo", addressInfoStr);
        AccountDataSave.getInstance().putEncrypted("payChangeBundleKeyProvince", province);
        AccountDataSave.getInstance().putEncrypted("payChangeBundleKeyCity", city);
        AccountDataSave.getInstance().putEncrypted("payChangeBundleKeyDistrict", district);
        AccountDataSave.getInstance()
            .putEncrypted("payChangeBundleKeyCertValidStartDate", certValidStartDate);
        AccountDataSave.getInstance()
                .putEncrypted("payChangeBundleKeyCertValidEndDate", certValidEndDate);
        AccountDataSave.getInstance()
            .putEncrypted("accountJobName", jobEdit.getText().toString());
        AccountDataSave.getInstance().putEncrypted("accountJobNo", jobNo);
        AccountDataSave.getInstance().putEncrypted("payChangeBundleKeyImageNo", imageNo);
        AccountDataSave.getInstance().putEncrypted("payChangeBundleKeySex", sex);
        // Stores the current countdown, so a value below 59 makes the next restore resume the
        // timer from there.
        AccountDataSave.getInstance().put(COUNTDOWN_BUNDLE_KEY, "" + countdownSeconds);
    }

    private void restoreFormFromStore() {
        // 填补Store中的数值
        String certId = AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyCertId");
        // The ID is restored first and the cursor is placed at its end.
        idCardEdit.setText(certId);
        if (!TextUtils.isEmpty(certId)) {
            idCardEdit.setSelection(certId.length());
        }
        // A restored 18-character ID is re-checked through the presenter, except on the
        // restore-with-loading path, where only the loading dialog is shown again.
        if (!StringUtil.isEmpty(idCardEdit.getText(), true) && idCardEdit.getText().length() == 18) {
            if (showOpenCardDialog) {
                showLoadingDialog();
            } else {
                presenter.checkAccount(new SafeIntent(getIntent()), idCardEdit.getText().toString().trim());
            }
        }
        idCardErrorTip.setError(
            AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyCertIdError"));
        nameEdit.setText(AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyEidName"));
        nameErrorTip.setError(
            AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyEidNameError"));
        address = AccountDataSave.getInstance()
            .getDecrypted("payChangeBundleKeyAddress");
        province = AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyProvince");
        city = AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyCity");
        district = AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyDistrict");
        certValidStartDate = AccountDataSave.getInstance()
            .getDecrypted("payChangeBundleKeyCertValidStartDate");
        certValidEndDate =
                AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyCertValidEndDate");
        jobEdit.setText(AccountDataSave.getInstance().getDecrypted("accountJobName"));
        jobNo = AccountDataSave.getInstance().getDecrypted("accountJobNo");
        imageNo = AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyImageNo");
        sex = AccountDataSave.getInstance().getDecrypted("payChangeBundleKeySex");
        companyName = AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyCompanyName");
        String addressInfoStr = AccountDataSave.getInstance().getDecrypted("payChangeBundleKeyAddressInfo");
        if (!TextUtils.isEmpty(addressInfoStr)) {
            // getDecrypted already returns plain JSON here, unlike fillFromEid, which decrypts the
            // bundle value itself.
            addressInfo = new Gson().fromJson(addressInfoStr, AddressInfo.class);
        }
        String countstr = AccountDataSave.getInstance().get(COUNTDOWN_BUNDLE_KEY);
        // A blank stored count falls back to the idle 59. For example, a stored "42" gives 42,
        // which is below 59, so the timer restarts and the button first shows 42.
        if (StringUtil.isEmpty(countstr, true)) {
            countdownSeconds = 59;
        } else {
            countdownSeconds = Integer.parseInt(countstr);
        }
        LogPayChange.info("InputPersonActivity", "getPageDataAndInit|count:" + countdownSeconds, false);
        if (countdownSeconds < 59) {
            LogPayChange.info("InputPersonActivity", "getPageDataAndInit|startTimerForCode", false);
            startTimerForCode();
        }
        // No watcher is installed yet during restore, so the button state has to be worked out
        // once here after every field is set.
        updateNextButtonState();
    }

    @Override
    public void setErrorTipForIdCard(final String tip, final String bipCode) {
        // Runs on the UI thread so the presenter can call it from any thread. A non-null tip means
        // the ID was rejected; null means it was accepted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == idCardErrorTip) {
                    return;
                }
                if (null != tip) {
                    // 1. 不为null，直接报错；已上传照片且非指定错误码时弹dialog
                    if (!StringUtil.isEmpty(imageNo, true) && !bipCode.equalsIgnoreCase("1010201")) {
                        // When an eID image was uploaded and bipCode differs from the one code
                        // compared here, dialog type 2 offers a new upload.
                        showDialogTip(2, getResources().getString(R.string.paychange_tip_message),
                            getResources().getString(R.string.paychange_open_account_error_upload),
                            getResources().getString(R.string.paychange_open_account_upload_again),
                            getResources().getString(R.string.paychange_cancle), true);
                    }
                    if (!StringUtil.isEmpty(imageNo, true) && !StringUtil.isEmpty(bipCode, true)) {
                        // With an image and a non-blank bipCode, all eID data is dropped and both
                        // fields are unlocked. The ID text itself stays for the user to edit.
                        sex = "";
                        certValidEndDate = "";
                        certValidStartDate = "";
                        address = "";
                        province = "";
                        city = "";
                        district = "";
                        imageNo = "";
                        idCardEdit.setEnabled(true);
                        nameEdit.setEnabled(true);
                        idCardEdit.requestFocus();
                    }
                    // The error is set last and the tip hidden, so isInputComplete now reports
                    // incomplete.
                    idCardErrorTip.setError(tip);
                    showOcrTip(4);
                } else {
                    // 2. 为null，清除报错，按是否已上传照片更新提示
                    idCardErrorTip.setError(null);
                    // An accepted ID in third-account mode only refreshes the button, since no tip
                    // or camera icon is used there.
                    if (openThirdAcct) {
                        updateNextButtonState();
                        return;
                    }
                    // Without an uploaded image, tip 3 prompts for one; with an image, tip 1 shows
                    // completion. The camera icon is then set again.
                    if (StringUtil.isEmpty(imageNo, true)) {
                        showOcrTip(3);
                    } else {
                        showOcrTip(1);
                    }
                    idCardEdit.setStaticRightEndImg(R.drawable.icon_camera, InputPersonActivity.this);
                    updateNextButtonState();
                }
            }
        });
    }


    @Override
    public void setErrorTipForCode(final String arg0) {}

    @Override
    public void startTimerForCode() {
        // Each call makes a new Timer that fires at once and then every 1000 ms. Because of the
        // post-decrement, each message carries the value before it is lowered: from 59, the first
        // tick sends 59 and the message with 0 arrives about 59 seconds later.
        codeTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = countdownSeconds--;
                countdownHandler.sendMessage(msg);
            }
        };
        // The zero delay means the button changes to the countdown label straight away rather than
        // one second later.
        codeTimer.schedule(task, 0, 1000);
    }

    @Override
    public void showLoadingDialog() {
        // The flag is set synchronously, before the posted runnable, so onSaveInstanceState sees
        // it even if the progress view has not appeared yet.
        loadingShown = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress(getResources().getString(R.string.paychange_open_account_loading));
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        loadingShown = false;
        // Clearing this flag lets the ID watcher react to edits again after the restored loading
        // state ends.
        if (showOpenCardDialog) {
            showOpenCardDialog = false;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    @Override
    public void checkPayPassword() {
        // Here, checking the pay password only means opening the OTP dialog.
        showOtpDialog();
    }

    /**
     * 输入动态认证结果异步回调
     */
    @Override
    public void onWalletNewAuthSuccess() {
        // After a successful dynamic authentication, loading is dismissed and the OTP dialog opens
        // before the base class handles the callback.
        LogPayChange.info("InputPersonActivity", "onWalletNewAuthSuccess", false);
        dismissLoadingDialog();
        checkPayPassword();
        super.onWalletNewAuthSuccess();
    }

    /**
     * 取消动态认证异步回调
     */
    @Override
    public void onWalletNewAuthFail(String errCode) {
        // On failure only the loading dialog is dismissed, so the user stays on the form.
        LogPayChange.info("InputPersonActivity", "onWalletNewAuthFail", false);
        dismissLoadingDialog();
        super.onWalletNewAuthFail(errCode);
    }

    /**
     * 网络状态监听
     */
    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        // Shows the network failure layout and hides the progress layout.
        setNetworkAndProgressVisible(true, false);
    }

    @Override
    public void onNetworkConnected() {
        // Reconnecting hides both layouts and starts a real-name query until one query has given a
        // result other than 1.
        super.onNetworkConnected();
        setNetworkAndProgressVisible(false, false);
        if (!realNameQueried) {
            RealNameManager.queryRealName(this, this);
        }
    }

    /**
     * 实名查询回调
     */
    @Override
    public void realNameInfo(int serviceResult, final String realName, final String type, final String idCard) {
        // A result of 1 shows the network failure layout and leaves realNameQueried false, so the
        // next reconnect tries again. Any other result sets the flag, but the fields are filled
        // only for 0 with a non-blank type: an ID-card type fills and locks both fields, and other
        // types fill just the name.
        LogPayChange.info("InputPersonActivity", "realNameInfo type = " + type, false);
        if (serviceResult == 1) {
            setNetworkAndProgressVisible(true, false);
            return;
        }
        realNameQueried = true;
        if (serviceResult == 0 && !StringUtil.isEmpty(type, true)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (RealNameManager.isRealNameAuthenticationOfIDCard(type)) {
                        nameEdit.setText(realName);
                        nameEdit.setEnabled(false);
                        // Setting the ID text fires the watcher, so an 18-character number from
                        // the real-name service is checked through the presenter like typed input.
                        idCardEdit.setText(idCard);
                        idCardEdit.setEnabled(false);
                    } else {
                        if (!TextUtils.isEmpty(realName)) {
                            nameEdit.setText(realName);
                            LogPayChange.info("InputPersonActivity", "realNameInfo no IDCard realName auth", false);
                        } else {
                            LogPayChange.info("InputPersonActivity", "realNameInfo no realName auth", false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so the Timer thread stops sending messages once the page is
        // destroyed.
        if (null != codeTimer) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogPayChange.info("InputPersonActivity", "onSaveInstanceState", false);
        // The loading flag is saved only on devices matched by the WalletPhoneStateUtil check,
        // which is the only place onCreate reads it. The form is saved on every device.
        if (WalletPhoneStateUtil.isHuaweiMateX()) {
            outState.putBoolean("bundle_key_show_opencard_dialog", loadingShown);
        }
        saveFormToStore();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Every configuration change rebuilds the activity, and the form comes back through
        // saveFormToStore and restoreFormFromStore rather than the view state.
        recreate();
    }

    @Override
    public Activity getActivity() {
        // Both accessors return this activity, so the presenter can use it as its Activity and
        // Context.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
