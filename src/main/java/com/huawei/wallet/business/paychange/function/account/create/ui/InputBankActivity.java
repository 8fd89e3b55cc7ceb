/*
 * Runs the first open-account step: the user gives a card number (typed, OCR-scanned or read over
 * NFC), a phone number and, when the presenter's bank type is "3", a CVV and expiry, then picks a
 * bank and accepts its license text. Card edits go to InputBankPresenter through queryBankList or
 * checkBankNum, and the presenter answers through the public view methods, which post their work
 * to the UI thread. All fields and error tips are mirrored, encrypted, into the AccountDataSave
 * singleton on save, back and next, and read back in onCreate or when the next screen returns
 * 11001.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderCallBack;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.TextClickSpan;
import com.huawei.wallet.business.paychange.base.view.BaseFriendPermissionActivity;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankBriefBean;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.business.paychange.function.account.create.entity.BriefBean;
import com.huawei.wallet.business.paychange.function.account.create.entity.StepBean;
import com.huawei.wallet.business.paychange.function.account.create.presenter.InputBankPresenter;
import com.huawei.wallet.business.paychange.function.account.create.response.BankListResponse;
import com.huawei.wallet.business.paychange.function.account.create.ui.adapter.BankBriefAdapter;
import com.huawei.wallet.business.paychange.function.account.create.ui.adapter.BankSpinnerAdapter;
import com.huawei.wallet.business.paychange.function.account.create.view.FitScrollGridView;
import com.huawei.wallet.business.paychange.function.account.create.view.HorizontalStepView;
import com.huawei.wallet.business.paychange.function.account.create.view.InputBankNumEditText;
import com.huawei.wallet.business.paychange.function.account.eid.ui.BankCardOcrActivity;
import com.huawei.wallet.business.paychange.function.account.utils.ClickCallBackListener;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InputBankActivity extends BaseFriendPermissionActivity
        implements NFCCardReaderCallBack, InputBankViewInterface, View.OnClickListener, ClickCallBackListener,
        View.OnLayoutChangeListener
{
    /**
     * Request code for the next screen; onActivityResult tests the literal 1 rather than this
     * constant.
     */
    public static final int REQUEST_CODE_PERSON = 1;

    /**
     * Request code for BankCardOcrActivity; a result of 200 carries the scanned card number in
     * encrypted form.
     */
    public static final int REQUEST_CODE_BANKNUM_OCR = 2;

    private InputBankNumEditText bankNumEdit;

    private ClearEditTextWithLine phoneEdit;

    private ClearEditTextWithLine periodEdit;

    private ClearEditTextWithLine vv2Edit;

    private FitScrollGridView briefGridView;

    private Spinner bankSpinner;

    /**
     * Selected bank id, set from the intent and then by onBankSelected; the next button stays
     * disabled while it is empty.
     */
    private String bankId = "";

    /**
     * Bank the flow prefers: equal to bankId in suggest mode, fixed to CMBC for red pocket or
     * voucher sources, otherwise the bank named by the query response.
     */
    private String suggestBankId = "";

    /**
     * Expiry in YYMM form built by ValidDateListener, while periodEdit shows MM/YY; only this
     * field goes to the presenter and the store as the period.
     */
    private String period = "";

    /**
     * Transaction number from an earlier card check; when non-empty the next button skips
     * checkBankNum and goes straight to goToInputPerson. It is cleared when the card field empties
     * or the stored bank id differs from bankId on save.
     */
    private String trxNo = "";

    private String cardType = "";

    /**
     * License URLs taken from the selected BankInfo in showBankLicense and opened by
     * performOneProtocolClick and performTwoProtocolClick.
     */
    private String oneLicenseUrl = "";

    private String twoLicenseUrl = "";

    private CustomDatePickerDialog datePickerDialog;

    private LinearLayout lineLayout;

    private LinearLayout briefLayout;

    private LinearLayout protocolLayout;

    private RelativeLayout briefBelowLayout;

    private LinearLayout successLayout;

    private LinearLayout networkFailLayout;

    private LinearLayout creditLayout;

    private HwErrorTipTextLayout bankNumTip;

    private HwErrorTipTextLayout vv2Tip;

    private HwErrorTipTextLayout periodTip;

    private HwErrorTipTextLayout phoneTip;

    private BankBriefAdapter briefAdapter;

    private CheckBox agreeCheckBox;

    private InputBankPresenter presenter;

    private View rootLayout;

    private HwTextView checkBoxText;

    private HwButton nextButton;

    private NFCCardReaderManager nfcReaderManager;

    /**
     * Suggest mode: the spinner is disabled and card changes are checked against bankId instead of
     * re-querying the bank list. restoreInputData can overwrite the intent's value from the store.
     */
    private boolean isSuggest;

    /**
     * Set true by findBankIndex on any match and not reset in this class; in suggest mode
     * updateBankSpinner stops before filling the spinner while it is false.
     */
    private boolean hasPrimaryUser = false;

    private int screenHeight = 0;

    /**
     * A third of the screen height, e.g. 780 px on a 2340 px screen; a root-layout bottom jump
     * larger than this is read as the soft keyboard opening or closing.
     */
    private int keyboardThreshold = 0;

    /**
     * Lets onLayoutChange react to the keyboard only while the card field has focus.
     */
    private boolean cardNumFocused = false;

    /**
     * Card number when the field gained focus or was last checked; checkCardNumAndQuery runs only
     * when the current number differs, so focus loss and keyboard close don't both check the same
     * number.
     */
    private String lastCardNum = "";

    private String sourceType = "";

    /**
     * True for a stored red pocket or voucher source; then an empty card field still queries the
     * bank list and CMBC becomes the suggested bank.
     */
    private boolean isRedPocketOrVoucher = false;

    /**
     * Passed on to the presenter as "true" or "false" in the next-step map.
     */
    private boolean openThirdAcct;

    private HorizontalStepView stepView;

    public void onCreate(Bundle bundle)
    {
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_input_bank);
        // The reader reports card data through getBankCardNumAndValidDate; it needs onNewIntent,
        // onResume and onPause forwarded below.
        nfcReaderManager = new NFCCardReaderManager(this, this);
        nfcReaderManager.setupForegroundDispatch();
        this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        this.keyboardThreshold = (this.screenHeight / 3);
        // readIntentData must run first so restoreInputData sees isSuggest and
        // isRedPocketOrVoucher, and initViews must precede restore because restore writes into the
        // views. Watchers are attached after restore, so setting the saved card number doesn't
        // fire the watcher that clears CVV, expiry and trxNo.
        readIntentData();
        initViews();
        restoreInputData();
        initListeners();
        initCardNumWatcher();
    }

    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        nfcReaderManager.onNewIntent(intent);
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        LogPayChange.info("InputBankActivity", "onSaveInstanceState", false);
        // Mirrors the form into the encrypted store; after recreation, onCreate reads it back
        // through restoreInputData.
        saveInputData();
    }

    public void onResume()
    {
        super.onResume();
        // On devices where CommonUtil reports Huawei Pay support, NFC is switched on if it is off
        // so a card can be read by tapping.
        if (true == CommonUtil.isHuaweiPayPhone())
        {
            if (!NfcUtil.isEnabledNFC(this))
            {
                NfcUtil.enableNFC(this);
            }
        }
        nfcReaderManager.onResume();
        // Moves the phone cursor to the end of any restored number.
        this.phoneEdit.setSelection(this.phoneEdit.getText().length());
        // Registers this activity as layout listener on each resume so onLayoutChange can watch
        // for the keyboard.
        initLayoutListener();
    }

    public void onPause()
    {
        super.onPause();
        nfcReaderManager.onPause();
    }

    public void onDestroy()
    {
        super.onDestroy();
        if (true == CommonUtil.isHuaweiPayPhone())
        {
            // Reports a BankCard state update on the same devices where onResume turned NFC on.
            NfcUtil.updateCardState("InputBankActivity", this, true, "BankCard");
        }
    }

    private void initLayoutListener()
    {
        rootLayout.addOnLayoutChangeListener(this);
    }

    /**
     * NFC reader callback; only the card number is used and validDate is ignored, and fillCardNum
     * then runs the card check or bank query.
     */
    public void getBankCardNumAndValidDate(String cardNum, String validDate)
    {
        fillCardNum(cardNum);
    }

    private void readIntentData()
    {
        SafeIntent mIntent = new SafeIntent(getIntent());
        // Without the data bundle the fields keep their defaults: empty ids and isSuggest false.
        if (mIntent.getBundleExtra("dataBundleKey") == null)
        {
            return;
        }
        else
        {
            this.bankId = mIntent.getBundleExtra("dataBundleKey").getString("accountCreateBankId");
            this.suggestBankId = mIntent.getBundleExtra("dataBundleKey").getString("accountCreateSuggestBankId");
            this.isSuggest = mIntent.getBundleExtra("dataBundleKey").getBoolean("accountCreateIsSuggest");
            this.openThirdAcct = mIntent.getBundleExtra("dataBundleKey").getBoolean("openThirdAcct");
            // In suggest mode the caller's bank doubles as the suggested bank.
            if (this.isSuggest)
            {
                this.suggestBankId = this.bankId;
            }
            // The source comes from the encrypted store, not from the intent.
            this.sourceType = AccountDataSave.getInstance().getDecrypted("saveDataBundleKeySource");
            if ("product_redpocket_open".equals(this.sourceType) || "product_voucher_open".equals(this.sourceType))
            {
                this.isRedPocketOrVoucher = true;
            }
            return;
        }
    }

    private void initViews()
    {
        setTitle(getString(R.string.paychange_open_account));
        UIUtil.setHwSecureFlag(getWindow(), true);
        this.presenter = new InputBankPresenter(this);
        this.successLayout = (LinearLayout)findViewById(R.id.net_success_layout);
        this.bankNumTip = (HwErrorTipTextLayout)findViewById(R.id.open_account_tip_bankNum);
        this.vv2Tip = (HwErrorTipTextLayout)findViewById(R.id.open_account_tip_vv2);
        this.vv2Edit = (ClearEditTextWithLine)findViewById(R.id.open_account_vv2);
        this.periodTip = (HwErrorTipTextLayout)findViewById(R.id.open_account_tip_period);
        this.periodTip.setOnClickListener(this);
        this.periodEdit = (ClearEditTextWithLine)findViewById(R.id.open_account_period);
        this.briefLayout = (LinearLayout)findViewById(R.id.open_account_ll_brief);
        this.briefGridView = (FitScrollGridView)findViewById(R.id.open_account_gv_brief);
        this.bankSpinner = (Spinner)findViewById(R.id.open_account_sp_banklist);
        this.agreeCheckBox = (CheckBox)findViewById(R.id.open_account_check_box);
        this.checkBoxText = (HwTextView)findViewById(R.id.open_account_check_box_txt);
        this.stepView = (HorizontalStepView)findViewById(R.id.paychange_open_account_stepview);
        this.protocolLayout = (LinearLayout)findViewById(R.id.layout_protocol);
        this.briefBelowLayout = (RelativeLayout)findViewById(R.id.open_account_rl_brief_below);
        // The expiry field is click-only: not focusable, no cursor and no clear button, so only
        // the date picker writes it.
        this.periodEdit.setOnClickListener(this);
        this.periodEdit.setClickable(true);
        this.periodEdit.setFocusable(false);
        this.periodEdit.setCursorVisible(false);
        this.periodEdit.setClearFunctionEnable(false);
        this.creditLayout = (LinearLayout)findViewById(R.id.open_account_credit_layout);
        this.bankNumEdit = (InputBankNumEditText)findViewById(R.id.open_account_bankNum);
        // The camera icon on the card field sends clicks to onClick, where they fall into the last
        // branch and start OCR.
        this.bankNumEdit.setRightImageAndListener(R.drawable.icon_camera, this);
        this.bankNumEdit.setClearVisible(true);
        this.phoneEdit = (ClearEditTextWithLine)findViewById(R.id.open_account_phone);
        this.phoneTip = (HwErrorTipTextLayout)findViewById(R.id.open_account_tip_phone);
        this.nextButton = (HwButton)findViewById(R.id.open_account_next_btn);
        this.nextButton.setOnClickListener(this);
        this.networkFailLayout = (LinearLayout)findViewById(R.id.network_fail_layout);
        this.lineLayout = (LinearLayout)findViewById(R.id.line_layout);
        this.rootLayout = findViewById(R.id.paychange_open_account_rootlayout);
        initStepView();
    }

    private void initStepView()
    {
        // Three steps; the first is built with status 0 and the other two with -1.
        List<StepBean> stepsBeanList = new ArrayList<StepBean>();
        StepBean stepBean1 = new StepBean(getString(R.string.paychange_open_account_step1), 0);
        StepBean stepBean2 = new StepBean(getString(R.string.paychange_open_account_step2), -1);
        StepBean stepBean3 = new StepBean(getString(R.string.paychange_transfer_completed), -1);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);
        stepsBeanList.add(stepBean3);
        stepView.setStepViewTexts(stepsBeanList).setTextSize(10);
    }

    private void queryBankList(String number, boolean isReadSavedData)
    {
        // Without a connection the failure layout replaces the form and no query is sent.
        if (true == NetworkUtil.isNetworkConnected(this))
        {
            showNoNetView(false);
            // The bank type saved in the store goes with the card number to the presenter.
            presenter.queryBankList(number, isReadSavedData, AccountDataSave.getInstance().get("saveDataBundleBankType"));
        }
        else
        {
            LogPayChange.info("InputBankActivity", "no network", false);
            showNoNetView(true);
        }
    }

    /**
     * The view swap is posted to the UI thread; the failure case also hides lineLayout, and the
     * success case leaves lineLayout as it is.
     */
    public void showNoNetView(final boolean isShow)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (isShow)
                {
                    InputBankActivity.this.networkFailLayout.setVisibility(View.VISIBLE);
                    InputBankActivity.this.lineLayout.setVisibility(View.GONE);
                    InputBankActivity.this.successLayout.setVisibility(View.GONE);
                }
                else
                {
                    InputBankActivity.this.networkFailLayout.setVisibility(View.GONE);
                    InputBankActivity.this.successLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initListeners()
    {
        findViewById(R.id.open_account_period_layout).setOnClickListener(this);
        findViewById(R.id.open_account_bank_support).setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                LogPayChange.info("InputBankActivity", "onTextChanged", false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int idx)
            {
                LogPayChange.info("InputBankActivity", "beforeTextChanged", false);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                InputBankActivity.this.refreshNextButton();
                // An error appears only for a full 11-character entry that AccountUtil rejects;
                // shorter or empty text clears it, e.g. 10 digits show no error until the next
                // button is pressed.
                if (true != StringUtil.isEmpty(s.toString(), true) && s.toString().length() == 11
                        && !AccountUtil.isValidAllPhoneNumber(s.toString()))
                {
                    InputBankActivity.this.phoneTip.setError(InputBankActivity.this
                            .getString(R.string.paychange_open_account_error_phone));
                }
                else
                {
                    InputBankActivity.this.phoneTip.setError(null);
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    PayChangeBiReportUtil.reportOpenBi(InputBankActivity.this,
                            "InputBankActivity", "", "", "action_paychange_input_phone");
                }
            }
        });
        this.vv2Edit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {}

            public void beforeTextChanged(CharSequence s, int start, int count, int idx)
            {}

            public void afterTextChanged(Editable s)
            {
                InputBankActivity.this.refreshNextButton();
                // This watcher only clears the tip, when the CVV is empty or exactly 3 characters;
                // the error itself is set by the next button.
                if (true == StringUtil.isEmpty(s.toString(), true) || s.toString().length() == 3)
                {
                    InputBankActivity.this.vv2Tip.setError(null);
                }
            }
        });
        // Focusing the expiry tip layout opens the same picker as clicking it.
        periodTip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    LogPayChange.info("InputBankActivity", "setOnTouchListener open_account_period_layout",
                            false);
                    InputBankActivity.this.showValidDatePicker(InputBankActivity.this.periodEdit,
                            InputBankActivity.this.periodTip);
                }
            }
        });
        // Ticking or unticking the agreement re-evaluates the next button.
        this.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                InputBankActivity.this.refreshNextButton();
            }
        });
    }

    private void initCardNumWatcher()
    {
        this.bankNumEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count)
            {
                // Before an edit on an already empty card field, any leftover error is dropped.
                if (true == StringUtil.isEmpty(InputBankActivity.this.bankNumEdit.getCardNum(), true)
                        && !StringUtil.isEmpty(InputBankActivity.this.bankNumTip.getError(), true))
                {
                    InputBankActivity.this.bankNumTip.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // When the card number becomes empty, everything derived from it is reset: CVV,
                // expiry, error tips and trxNo. Suggest and red pocket or voucher flows then
                // re-query the list with no number; other flows hide the license and brief areas
                // until a new number brings a bank back.
                if (true == StringUtil.isEmpty(InputBankActivity.this.bankNumEdit.getCardNum(), true))
                {
                    InputBankActivity.this.creditLayout.setVisibility(View.GONE);
                    InputBankActivity.this.vv2Edit.setText("");
                    InputBankActivity.this.vv2Tip.setError(null);
                    InputBankActivity.this.periodEdit.setText("");
                    InputBankActivity.this.periodTip.setError(null);
                    InputBankActivity.this.bankNumTip.setError(null);
                    InputBankActivity.this.trxNo = "";
                    if (InputBankActivity.this.isSuggest)
                    {
                        InputBankActivity.this.queryBankList("", false);
                    }
                    else if (InputBankActivity.this.isRedPocketOrVoucher)
                    {
                        InputBankActivity.this.queryBankList("", false);
                    }
                    else
                    {
                        InputBankActivity.this.protocolLayout.setVisibility(View.INVISIBLE);
                        InputBankActivity.this.briefLayout.setVisibility(View.GONE);
                        InputBankActivity.this.briefBelowLayout.setVisibility(View.GONE);
                    }
                }
                // At 16 or more characters any error is cleared; shorter numbers keep whatever tip
                // is shown until checkCardNumAndQuery or the next button rules on them.
                if (InputBankActivity.this.bankNumEdit.getCardNum().length() >= 16)
                {
                    InputBankActivity.this.bankNumTip.setError(null);
                }
                InputBankActivity.this.refreshNextButton();
            }
        });
        this.bankNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Remembers the number at focus gain so focus loss queries only when it
                    // changed, e.g. tapping in and out without typing sends nothing.
                    InputBankActivity.this.lastCardNum = InputBankActivity.this.bankNumEdit.getCardNum().trim();
                    PayChangeBiReportUtil.reportOpenBi(InputBankActivity.this,
                            "InputBankActivity", "", "", "action_paychange_input_bank_card_num");
                }
                // Updated before the change test so onLayoutChange sees the new focus state.
                InputBankActivity.this.cardNumFocused = hasFocus;
                if (!hasFocus && !TextUtils.equals(InputBankActivity.this.lastCardNum,
                        InputBankActivity.this.bankNumEdit.getCardNum().trim()))
                {
                    InputBankActivity.this.checkCardNumAndQuery();
                }
            }
        });
    }

    /**
     * Called after each edit, checkbox change, date pick and card error so the button follows
     * isInputValid.
     */
    private void refreshNextButton()
    {
        if (isInputValid())
        {
            this.nextButton.setEnabled(true);
        }
        else
        {
            this.nextButton.setEnabled(false);
        }
    }

    /**
     * Enabling needs a bank, a card number, a phone, no card error and the agreement ticked.
     * Lengths and phone format are only checked on click, so the button can be enabled with a
     * 10-digit phone or a 12-character card number.
     */
    private boolean isInputValid()
    {
        if (StringUtil.isEmpty(this.bankId, true) || StringUtil.isEmpty(this.bankNumEdit.getCardNum(), true)
                || true == StringUtil.isEmpty(this.phoneEdit.getText().toString(), true)
                || false == StringUtil.isEmpty(this.bankNumTip.getError(), true) || false == this.agreeCheckBox.isChecked())
        {
            return false;
        }
        // Bank type comes from the presenter; "3" is the only type that also needs CVV and expiry
        // here.
        if ("3".equals(this.presenter.getBankType()))
        {
            if (StringUtil.isEmpty(this.vv2Edit.getText().toString(), true)
                    || StringUtil.isEmpty(this.periodEdit.getText().toString(), true))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        // The expiry field, its row and its tip all open the picker.
        if (viewId == R.id.open_account_period || viewId == R.id.open_account_period_layout
                || viewId == R.id.open_account_tip_period)
        {
            LogPayChange.info("InputBankActivity", "open_account_period_layout", false);
            showValidDatePicker(this.periodEdit, this.periodTip);
        }
        else if (viewId == R.id.open_account_bank_support)
        {
            LogPayChange.info("InputBankActivity", "open_account_bank_support", false);
            PayChangeBiReportUtil.reportOpenBi(this, "InputBankActivity", "", "",
                    "action_paychange_support_bank");
            // Opens the supported-bank page in LicenseAgreeActivity with the current bank id and a
            // title.
            SafeIntent bankIntent = new SafeIntent(new Intent());
            bankIntent.setClass(this, LicenseAgreeActivity.class);
            bankIntent.setAction("action.bank.list.web");
            bankIntent.putExtra("payChangeNeedAdapterDarkTheme", true);
            Bundle bankBundle = new Bundle();
            bankBundle.putString("accountCreateBankId", this.bankId);
            bankBundle.putString("titleBundleKey", getResources().getString(R.string.paychange_open_account_bank_tip));
            bankIntent.putExtras(bankBundle);
            SafeStartActivityUtil.startActivity(this, bankIntent);
        }
        else if (viewId == R.id.open_account_next_btn)
        {
            PayChangeBiReportUtil.reportOpenBi(this, "InputBankActivity", "", "",
                    "action_paychange_next_step");
            // Checks run in order and stop at the first failure, each setting only its own tip:
            // card empty or under 16 characters, phone not 11 characters or rejected by
            // AccountUtil, then for bank type "3" a CVV of exactly 3 characters and a picked
            // expiry.
            if (true == StringUtil.isEmpty(this.bankNumEdit.getCardNum(), true))
            {
                this.bankNumTip.setError(getString(R.string.paychange_open_account_error_bankNum));
                return;
            }
            else if (this.bankNumEdit.getCardNum().length() < 16)
            {
                this.bankNumTip.setError(getString(R.string.paychange_open_account_error_bankNum));
                return;
            }
            else if (this.phoneEdit.getText().toString().length() != 11)
            {
                this.phoneTip.setError(getString(R.string.paychange_open_account_error_phone));
                return;
            }
            else if (!AccountUtil.isValidAllPhoneNumber(this.phoneEdit.getText().toString().trim()))
            {
                this.phoneTip.setError(getString(R.string.paychange_open_account_error_phone));
                return;
            }
            else if ("3".equals(this.presenter.getBankType()))
            {
                if (this.vv2Edit.getText().toString().length() != 3)
                {
                    this.vv2Tip.setError(getString(R.string.paychange_open_account_no_vv2));
                    return;
                }
                else if (true == StringUtil.isEmpty(this.periodEdit.getText().toString(), true))
                {
                    this.periodTip.setError(getString(R.string.paychange_open_account_no_period));
                    return;
                }
            }
            // Values go to the presenter as strings; booleans become "true" or "false" and the
            // expiry is the YYMM period, not the shown text.
            Map<String, String> bankDataMap = new HashMap<String, String>();
            bankDataMap.put("accountCreateBankId", this.bankId);
            bankDataMap.put("accountCreateBankCardNum", this.bankNumEdit.getCardNum());
            bankDataMap.put("accountCreateBankMobile", this.phoneEdit.getText().toString());
            bankDataMap.put("accountCreateBankVV2", this.vv2Edit.getText().toString());
            bankDataMap.put("accountCreateBankPeriod", this.period);
            bankDataMap.put("accountCreateSuggestBankId", this.suggestBankId);
            bankDataMap.put("accountCreateIsSuggest", this.isSuggest + "");
            bankDataMap.put("openThirdAcct", this.openThirdAcct + "");
            // Saved before the trxNo test because saveInputData clears trxNo when the stored bank
            // id differs from bankId, which forces a fresh checkBankNum.
            saveInputData();
            if (true == StringUtil.isEmpty(this.trxNo, true))
            {
                this.presenter.checkBankNum(bankDataMap);
            }
            else
            {
                this.presenter.goToInputPerson(bankDataMap);
            }
        }
        else
        {
            // Any other click, here the camera icon, first asks for the camera permission; if it
            // is not granted yet, the flow resumes in onPermissionGrantSuccess with the same code
            // 10.
            PayChangeBiReportUtil.reportOpenBi(this, "InputBankActivity", "", "",
                    "action_paychange_camera_scan");
            // 10 is the request code of the camera permission
            if (!requestSinglePermission("android.permission.CAMERA", 10))
            {
                return;
            }
            LogPayChange.info("InputBankActivity", "open_account_bankNum_ocr11", false);
            goToOcrActivity();
        }
    }

    private void goToOcrActivity()
    {
        // The scanned number comes back in onActivityResult under REQUEST_CODE_BANKNUM_OCR.
        LogPayChange.info("InputBankActivity", "goToOcrActivity", false);
        SafeIntent ocrIntent = new SafeIntent(new Intent());
        ocrIntent.setClass(this, BankCardOcrActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, ocrIntent, REQUEST_CODE_BANKNUM_OCR);
    }

    @Override
    public void onPermissionGrantSuccess(int requestCode)
    {
        super.onPermissionGrantSuccess(requestCode);
        LogPayChange.info("InputBankActivity", "onPermissionGrantedSuccess", false);
        if (requestCode == 10)
        {
            goToOcrActivity();
        }
    }

    public void onActivityResult(int requestCode, int requestResult, Intent data)
    {
        if (requestCode == REQUEST_CODE_BANKNUM_OCR)
        {
            LogPayChange.info("InputBankActivity", "onActivityResult REQUEST_CODE_PERSON", false);
            // Only result 200 fills the card; the number arrives encrypted under
            // accountEidBankCardNumber and is decrypted before fillCardNum.
            if (requestResult == 200)
            {
                if (data.getExtras() == null)
                {
                    return;
                }
                String bankNum = CommonAegisAESManager.getInstance()
                        .descryptAegisPersistent(data.getExtras().getString("accountEidBankCardNumber"));
                fillCardNum(bankNum);
            }
        }
        // Results 1 to 7 from the next screen are passed up unchanged and close this screen;
        // 11001, the code this activity itself returns on back, reloads the saved form.
        if (requestCode == 1)
        {
            LogPayChange.info("InputBankActivity", "onActivityResult REQUEST_CODE_PERSON", false);
            if (requestResult == 1 || requestResult == 2 || requestResult == 3 || requestResult == 4
                    || requestResult == 5 || requestResult == 6 || requestResult == 7)
            {
                setResult(requestResult, new SafeIntent(new Intent()));
                finish();
            }
            else if (requestResult == 11001)
            {
                // With watchers attached, restore first empties the card field, which resets CVV,
                // expiry and trxNo; the steps after it write the saved values back.
                restoreInputData();
            }
        }
        super.onActivityResult(requestCode, requestResult, data);
    }

    public void onHomeRetrunArrowClick()
    {
        LogPayChange.info("InputBankActivity", "onHomeRetrunArrowClick", false);
        PayChangeBiReportUtil.reportOpenBi(this, "InputBankActivity", "", "",
                "action_paychange_back_press");
        saveInputData();
        // Result 11001 marks a back navigation made after the form was saved.
        setResult(11001, new SafeIntent(new Intent()));
        super.onHomeRetrunArrowClick();
    }

    public void onBackPressed()
    {
        LogPayChange.info("InputBankActivity", "onBackPressed", false);
        PayChangeBiReportUtil.reportOpenBi(this, "InputBankActivity", "", "",
                "action_paychange_back_press");
        saveInputData();
        setResult(11001, new SafeIntent(new Intent()));
        finish();
        super.onBackPressed();
    }

    /**
     * Shared by NFC and OCR: writing the text fires the card watcher, and an empty result stops
     * there. Otherwise the cursor goes to the end and the number is checked against the fixed bank
     * in suggest mode, or used to re-query the bank list.
     */
    private void fillCardNum(String number)
    {
        if (this.bankNumEdit != null)
        {
            this.bankNumEdit.setText(number);
            if (TextUtils.isEmpty(this.bankNumEdit.getText().toString()))
            {
                return;
            }
            int index = this.bankNumEdit.getText().toString().length();
            this.bankNumEdit.setSelection(index);
            LogPayChange.debug("InputBankActivity", "number length:" + number.length() + ",content length:"
                             + this.bankNumEdit.getText().toString().length(),
                    false);
            if (this.isSuggest)
            {
                this.presenter.checkBankNum(this.bankNumEdit.getCardNum().trim(), this.bankId);
            }
            else
            {
                queryBankList(this.bankNumEdit.getCardNum(), false);
            }
        }
    }

    /**
     * Writes every field and both error tips into AccountDataSave under the keys restoreInputData
     * reads. If the bank differs from the one stored last, the saved and in-memory trxNo are
     * cleared first so a check made for another bank isn't reused.
     */
    private void saveInputData()
    {
        String lastBankId = AccountDataSave.getInstance().getDecrypted("accountCreateBankId");
        if (!TextUtils.equals(this.bankId, lastBankId))
        {
            AccountDataSave.getInstance().putEncrypted("accountCreateTrxNo", "");
            this.trxNo = "";
        }
        AccountDataSave.getInstance().putEncrypted("accountCreateBankId", this.bankId);
        AccountDataSave.getInstance().putEncrypted("accountCreateSuggestBankId", this.suggestBankId);
        AccountDataSave.getInstance().putEncrypted("accountCreateIsSuggest", this.isSuggest + "");
        AccountDataSave.getInstance().putEncrypted("accountEidBankCardNumber",
                this.bankNumEdit.getText().toString());
        AccountDataSave.getInstance().putEncrypted("accountEidBankCardNumberError",
                this.bankNumTip.getError() == null ? "" : this.bankNumTip.getError().toString());
        AccountDataSave.getInstance().putEncrypted("accountCreateBankMobile",
                this.phoneEdit.getText().toString());
        AccountDataSave.getInstance().putEncrypted("accountCreateBankMobileError",
                this.phoneTip.getError() == null ? "" : this.phoneTip.getError().toString());
        AccountDataSave.getInstance().putEncrypted("accountCreateBankVV2",
                this.vv2Edit.getText().toString());
        AccountDataSave.getInstance().putEncrypted("accountCreateBankPeriod", this.period);
        AccountDataSave.getInstance().putEncrypted("accountCreateBankPeriodTxt",
                this.periodEdit.getText().toString());
        AccountDataSave.getInstance().putEncrypted("accountCreateTrxNo", this.trxNo);
        AccountDataSave.getInstance().putEncrypted("accountCreateBankType", this.cardType);
    }

    /**
     * Reads back what saveInputData wrote; the stored suggest flag overrides the intent's only
     * when present. It then queries once: suggest mode with no number, a restored card with its
     * number, or a red pocket or voucher source with no number; otherwise nothing is queried.
     */
    private void restoreInputData()
    {
        this.bankNumEdit.setText("");
        String cardNumber = AccountDataSave.getInstance().getDecrypted("accountEidBankCardNumber");
        this.bankNumEdit.setText(cardNumber);
        this.bankNumTip
                .setError(AccountDataSave.getInstance().getDecrypted("accountEidBankCardNumberError"));
        this.phoneEdit.setText(AccountDataSave.getInstance().getDecrypted("accountCreateBankMobile"));
        this.phoneTip.setError(AccountDataSave.getInstance().getDecrypted("accountCreateBankMobileError"));
        this.vv2Edit.setText(AccountDataSave.getInstance().getDecrypted("accountCreateBankVV2"));
        this.periodEdit.setText(AccountDataSave.getInstance().getDecrypted("accountCreateBankPeriodTxt"));
        this.period = AccountDataSave.getInstance().getDecrypted("accountCreateBankPeriod");
        this.trxNo = AccountDataSave.getInstance().getDecrypted("accountCreateTrxNo");
        this.cardType = AccountDataSave.getInstance().getDecrypted("accountCreateBankType");
        String isSuggestStr = AccountDataSave.getInstance().getDecrypted("accountCreateIsSuggest").trim();
        if (!TextUtils.isEmpty(isSuggestStr))
        {
            this.isSuggest = TextUtils.equals(isSuggestStr, "true");
        }
        if (this.isSuggest)
        {
            queryBankList("", true);
        }
        else if (!TextUtils.isEmpty(cardNumber))
        {
            queryBankList(this.bankNumEdit.getCardNum(), true);
        }
        else if (this.isRedPocketOrVoucher)
        {
            queryBankList("", true);
        }
    }

    /**
     * The dialog is built once and reused, so its listener keeps the first dateText and
     * errorLayout; both callers pass periodEdit and periodTip. Its default date is a year from
     * now, same month, day 15, where Calendar field 1 is YEAR and 2 the zero-based MONTH.
     */
    private void showValidDatePicker(TextView dateText, HwErrorTipTextLayout errorLayout)
    {
        if (this.datePickerDialog == null)
        {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(1) + 1;
            int month = calendar.get(2);
            int day = 15;
            this.datePickerDialog = new CustomDatePickerDialog(getContext(),
                    new ValidDateListener(dateText, errorLayout), year, month, day, false);
        }
        this.datePickerDialog.show(false);
    }

    /**
     * Posted to the UI thread, then the button is refreshed because a card error disables it; a
     * missing tip view makes the call do nothing.
     */
    public void setErrorTipForBankNum(final String error)
    {
        if (this.bankNumTip == null)
        {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                InputBankActivity.this.bankNumTip.setError(error);
                InputBankActivity.this.refreshNextButton();
            }
        });
    }

    /**
     * Type "3" is answered with a card error built from a service error text, which also disables
     * the next button; any other type hides the credit fields.
     */
    public void showCreditOrNotLayout(final String cardType)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if ("3".equals(cardType))
                {
                    InputBankActivity.this.setErrorTipForBankNum(InputBankActivity.this.getResources()
                            .getString(R.string.paychange_open_account_service_error_1010106));
                }
                else
                {
                    InputBankActivity.this.creditLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the bank's own license URL with the given title; the two-protocol variant opens the
     * hwPay license URL.
     */
    public void performOneProtocolClick(String title)
    {
        LogPayChange.info("InputBankActivity", "performOneProtocolClick", false);
        SafeIntent licenseIntent = new SafeIntent(new Intent());
        licenseIntent.setClass(this, LicenseAgreeActivity.class);
        licenseIntent.setAction("action.license.url");
        Bundle licenseBundle = new Bundle();
        licenseBundle.putString("payChangeBundleKeyLicenseUrl", this.oneLicenseUrl);
        licenseBundle.putString("titleBundleKey", title);
        licenseIntent.putExtras(licenseBundle);
        SafeStartActivityUtil.startActivity(this, licenseIntent);
    }

    public void performTwoProtocolClick(String title)
    {
        LogPayChange.info("InputBankActivity", "performTwoProtocolClick", false);
        SafeIntent licenseIntent = new SafeIntent(new Intent());
        licenseIntent.setClass(this, LicenseAgreeActivity.class);
        licenseIntent.setAction("action.license.url");
        Bundle licenseBundle = new Bundle();
        licenseBundle.putString("payChangeBundleKeyLicenseUrl", this.twoLicenseUrl);
        licenseBundle.putString("titleBundleKey", title);
        licenseIntent.putExtras(licenseBundle);
        SafeStartActivityUtil.startActivity(this, licenseIntent);
    }

    /**
     * This callback does nothing.
     */
    public void performThreeProtocolClick(String title)
    {}

    /**
     * Accessors for trxNo and cardType; saveInputData persists both and restoreInputData reloads
     * them.
     */
    public String getTrxNo()
    {
        return this.trxNo;
    }

    public void setTrxNo(String trxNo)
    {
        this.trxNo = trxNo;
    }

    public String getCardType()
    {
        return this.cardType;
    }

    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    /**
     * A null response is dropped. When no card is typed, the tip is set to an empty string rather
     * than null.
     */
    public void showBankList(final BankListResponse response)
    {
        if (response == null)
        {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                List<BankInfo> bankList = response.getBankInfoList();
                BankInfo bankInfo = response.getBankInfo();
                InputBankActivity.this.updateBankSpinner(bankList, bankInfo);
                if (TextUtils.isEmpty(InputBankActivity.this.bankNumEdit.getText().toString()))
                {
                    InputBankActivity.this.bankNumTip.setError("");
                }
            }
        });
    }

    /**
     * The error text is shown only when a card is typed; license and brief areas are hidden either
     * way.
     */
    public void noSupportBankList(final String errorMessage)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                if (!TextUtils.isEmpty(InputBankActivity.this.bankNumEdit.getText().toString()))
                {
                    InputBankActivity.this.bankNumTip.setError(errorMessage);
                }
                InputBankActivity.this.protocolLayout.setVisibility(View.INVISIBLE);
                InputBankActivity.this.briefLayout.setVisibility(View.GONE);
                InputBankActivity.this.briefBelowLayout.setVisibility(View.GONE);
            }
        });
    }

    public void onAlertDialogPositiveClick(int requestCode)
    {
        super.onAlertDialogPositiveClick(requestCode);
    }

    /**
     * Delegates to InputBankActivity$13, which shows the loading dialog or hides it 300 ms later.
     */
    public void showQueryProgress(boolean showLoading)
    {
        runOnUiThread(new InputBankActivity$13(this, showLoading));
    }

    private void updateBankSpinner(List<BankInfo> bankList, BankInfo bankInfo)
    {
        if (bankList == null || bankInfo == null)
        {
            return;
        }
        // moveBankToFront edits the response list in place and puts the response's own bank first,
        // so index 0 is that bank when no other match is found.
        List<BankInfo> bankInfos = moveBankToFront(bankList, bankInfo);
        if (bankInfos.isEmpty())
        {
            return;
        }
        else
        {
            int index;
            // Suggest mode locks the spinner on suggestBankId; if findBankIndex never matched,
            // nothing is shown and bankId stays as the intent set it.
            if (this.isSuggest)
            {
                this.bankSpinner.setEnabled(false);
                index = findBankIndex(bankInfos, this.suggestBankId);
                if (!this.hasPrimaryUser)
                {
                    LogPayChange.info("InputBankActivity", "server is error for Have primary users",
                            false);
                    return;
                }
            }else{
                // Otherwise the last stored bank is kept when it is still listed, else index 0,
                // the response's bank.
                String lastBankId = AccountDataSave.getInstance().getDecrypted("accountCreateBankId");
                if (!TextUtils.isEmpty(lastBankId))
                {
                    LogPayChange.info("InputBankActivity", "keep same bankId for last select", false);
                    index = findBankIndex(bankInfos, lastBankId);
                }else{
                    index = 0;
                }
                // Red pocket and voucher sources prefer CMBC unless a bank was stored before;
                // elsewhere the response's bank becomes the suggestion.
                if(this.isRedPocketOrVoucher){
                    suggestBankId = "CMBC";
                    if(TextUtils.isEmpty(lastBankId))
                    {
                        index = findBankIndex(bankInfos, this.suggestBankId);
                    }
                }else{
                    suggestBankId = bankInfo.getBankId();
                }
            }
            // Setting the adapter and selection makes the Spinner call onItemSelected, which runs
            // onBankSelected for the chosen bank.
            setupBankSpinner(bankInfos);
            bankSpinner.setSelection(index);
            protocolLayout.setVisibility(View.VISIBLE);
            briefBelowLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Changing bank clears the stored image number, and outside suggest mode a typed card is
     * re-checked against the new bank. The id is stored at once, so a later saveInputData sees no
     * change and keeps trxNo.
     */
    private void onBankSelected(BankInfo bankInfo)
    {
        if (!TextUtils.equals(this.bankId, bankInfo.getBankId()))
        {
            AccountDataSave.getInstance().putEncrypted("payChangeBundleKeyImageNo", "");
        }
        this.bankId = bankInfo.getBankId();
        if(!TextUtils.isEmpty(this.bankNumEdit.getCardNum()) && !this.isSuggest){
            this.presenter.checkBankNum(this.bankNumEdit.getCardNum().trim(), this.bankId);
        }
        AccountDataSave.getInstance().putEncrypted("accountCreateBankId", this.bankId);
        showBriefList(bankInfo.getBrief());
        showBankLicense(bankInfo.getBankId(), bankInfo.getBankLicense(), bankInfo.getHwPayLicenseUrl());
    }

    /**
     * Only a bank name known to PayChangeCommonUtil updates the text and URLs; otherwise the
     * previous license text and links stay. ICBC uses a template filled with the name twice, other
     * banks one filled three times.
     */
    private void showBankLicense(String bankId, String bankLicense, String hwPayLicenseUrl)
    {
        String mBankName = PayChangeCommonUtil.returnBankName(this, bankId);

        if (!TextUtils.isEmpty(mBankName))
        {
            LogPayChange.info("InputBankActivity", "mBankName not null", false);
            String text;
            if ("ICBC".equals(bankId))
            {
                text = getString(R.string.paychange_open_account_license_bank_temp_icbc_hw, new Object[] {
                        mBankName, mBankName });
            } else
            {
                text = getString(R.string.paychange_open_account_license_bank_temp_hw, new Object[] {
                        mBankName, mBankName, mBankName});
            }
            this.twoLicenseUrl = hwPayLicenseUrl;
            this.oneLicenseUrl = bankLicense;
            checkBoxText.setText(text);
            highlightLicenseBank(mBankName);
        }
    }

    /**
     * Finds the bank-license and hwPay-license phrases in the shown text, ignoring case, and makes
     * both clickable. A phrase that isn't found starts at 0, e.g. a 20-character phrase then
     * covers characters 0 to 20. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private void highlightLicenseBank(String bankName)
    {
        String checkBoxTextcontent = this.checkBoxText.getText().toString().trim();
        if (StringUtil.isEmpty(checkBoxTextcontent, true))
        {
            return;
        }
        String text = getResources().getString(R.string.paychange_open_account_license_bank,
                new Object[] { bankName });

        String text2 = getResources().getString(R.string.paychange_open_account_license_bank_hw,
                new Object[] { bankName });

        int start = checkBoxTextcontent.toLowerCase(Locale.ENGLISH).indexOf(text.toLowerCase(Locale.ENGLISH));
        if (start == -1)
        {
            start = 0;
        }
        int end = start + text.length();

        int start2 = checkBoxTextcontent.toLowerCase(Locale.ENGLISH).indexOf(text2.toLowerCase(Locale.ENGLISH));
        if (start2 == -1)
        {
            start2 = 0;
        }
        int end2 = start2 + text2.length();

        SpannableString mTvLicenseStyle = new SpannableString(checkBoxTextcontent);
        mTvLicenseStyle.setSpan(new TextClickSpan(getContext()), start, end, 33);

        mTvLicenseStyle.setSpan(new TextClickSpan(getContext()), start2, end2, 33);

        // The two ranges in order, bank first then hwPay, handed to the touch listener with this
        // activity as context and click callback.
        int[] clickableArea = { start, end, start2, end2 };

        LicenseClickUtil.TvAgreeOnTouchListener listener = new LicenseClickUtil.TvAgreeOnTouchListener(
                checkBoxText, this, this, mTvLicenseStyle, clickableArea);

        checkBoxText.setOnTouchListener(listener);

        checkBoxText.setText(mTvLicenseStyle);

        checkBoxText.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    /**
     * Empty JSON hides the section. Backslashes are stripped before Gson parses, e.g.
     * {\"brief\":[]} becomes {"brief":[]}. A parse error or an empty list leaves the section
     * visible with whatever the adapter held before.
     */
    private void showBriefList(String briefJson)
    {
        if (TextUtils.isEmpty(briefJson))
        {
            this.briefLayout.setVisibility(View.GONE);
            return;
        }
        this.briefLayout.setVisibility(View.VISIBLE);
        String finalBrief = briefJson.replace("\\", "");
        BriefBean brief = null;
        try
        {
            brief = (BriefBean)new Gson().fromJson(finalBrief, new MyTypeToken().getType());
        }
        catch (JsonSyntaxException e)
        {
            LogPayChange.info("InputBankActivity", "the brief Json is error", false);
        }
        if (brief != null)
        {
            List<BankBriefBean> briefBeans = brief.getBrief();
            if (briefBeans != null && !briefBeans.isEmpty())
            {
                // The adapter is created once and later refreshed in place.
                if (this.briefAdapter == null)
                {
                    this.briefAdapter = new BankBriefAdapter(this, briefBeans);
                    this.briefGridView.setAdapter(this.briefAdapter);
                }
                else
                {
                    this.briefAdapter.setBriefBeans(briefBeans);
                    this.briefAdapter.notifyDataSetChanged();
                }
            }
        }
        // The grid is disabled so its items don't react to taps.
        this.briefGridView.setEnabled(false);
    }

    /**
     * Each call makes a new adapter; the listener closes over this list, so the spinner position
     * indexes it directly.
     */
    private void setupBankSpinner(final List<BankInfo> bankInfos)
    {
        BankSpinnerAdapter adapterBankSpinner = new BankSpinnerAdapter(this, bankInfos);
        this.bankSpinner.setAdapter(adapterBankSpinner);
        this.bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int index, long id)
            {
                InputBankActivity.this.onBankSelected(bankInfos.get(index));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
    }

    /**
     * The loop has no break, so the last matching entry is removed. E.g. [A,B,C] with B gives
     * [B,A,C]; with D, which is absent, it gives [D,A,B,C]. The caller's list is changed and
     * returned.
     */
    private List<BankInfo> moveBankToFront(List<BankInfo> bankInfoList, BankInfo bankInfo)
    {
        int index = -1;
        for (int i = 0; i < bankInfoList.size(); i++)
        {
            if (bankInfoList.get(i).getBankId().equals(bankInfo.getBankId()))
            {
                index = i;
            }
        }
        if (-1 == index)
        {
            bankInfoList.add(0, bankInfo);
        }
        else
        {
            bankInfoList.remove(index);
            bankInfoList.add(0, bankInfo);
        }
        return bankInfoList;
    }

    /**
     * Compares against bankId in upper case, so "cmbc" matches an entry "CMBC" but a lower-case
     * entry never matches. No match returns 0 and leaves hasPrimaryUser as it was.
     */
    private int findBankIndex(List<BankInfo> bankInfoList, String bankId)
    {
        int size = bankInfoList.size();
        int index = 0;
        while (index < size)
        {
            if (bankInfoList.get(index).getBankId().equals(bankId.toUpperCase(Locale.ENGLISH)))
            {
                LogPayChange.info("InputBankActivity", "Have primary users is true", false);
                this.hasPrimaryUser = true;
                return index;
            }
            index++;
        }
        return 0;
    }

    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom)
    {
        // Zero bottoms are ignored. A drop larger than keyboardThreshold means the keyboard opened
        // and a rise means it closed; on close with the card field focused, a changed number is
        // checked, since focus can stay in the field.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > this.keyboardThreshold)
        {
            if (this.cardNumFocused)
            {
                LogPayChange.info("InputBankActivity", "input bankNo and softInput is show", false);
            }
        }
        else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > this.keyboardThreshold)
        {
            if (this.cardNumFocused)
            {
                LogPayChange.info("InputBankActivity", "input bankNo and softInput is close", false);
                if (!TextUtils.equals(this.lastCardNum, this.bankNumEdit.getCardNum().trim()))
                {
                    checkCardNumAndQuery();
                }
            }
        }
        else
        {
            LogPayChange.info("InputBankActivity", "other layout change", false);
        }
    }

    /**
     * lastCardNum is updated before validation so the same number isn't checked again on the next
     * trigger. An empty number or one under 16 characters sets the card error and refreshes the
     * button; a valid length is checked against bankId in suggest mode or used to re-query the
     * bank list.
     */
    private void checkCardNumAndQuery()
    {
        this.lastCardNum = this.bankNumEdit.getCardNum().trim();
        if (StringUtil.isEmpty(this.bankNumEdit.getCardNum(), true))
        {
            this.bankNumTip.setError(getString(R.string.paychange_open_account_error_bankNum));
            refreshNextButton();
            return;
        }
        else if (this.bankNumEdit.getCardNum().length() < 16)
        {
            this.bankNumTip.setError(getString(R.string.paychange_open_account_error_bankNum));
            refreshNextButton();
            return;
        }
        if (this.isSuggest)
        {
            LogPayChange.info("InputBankActivity", "Have primary users check card num", false);
            this.presenter.checkBankNum(this.bankNumEdit.getCardNum().trim(), this.bankId);
        }
        else
        {
            LogPayChange.info("InputBankActivity", "Have not primary users do requery banklist", false);
            queryBankList(this.bankNumEdit.getCardNum().trim(), false);
        }
    }

    /**
     * Any configuration change this activity receives rebuilds it; onSaveInstanceState stores the
     * form and onCreate restores it.
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        recreate();
    }

    /**
     * Both accessors return this activity for interfaces that ask for an Activity or a Context.
     */
    public Activity getActivity()
    {
        return this;
    }

    public Context getContext()
    {
        return this;
    }

    /**
     * Writes the picked expiry as YYMM into period and MM/YY into the field. E.g. 2027 with
     * monthOfYear 2: month 3 becomes "03", 2027 % 1000 = 27 and % 100 = 27, so period is "2703"
     * and the text "03/27".
     */
    class ValidDateListener implements DatePickerDialog.OnDateSetListener
    {
        private final TextView dateText;

        private final HwErrorTipTextLayout errorLayout;

        public ValidDateListener(TextView dateText, HwErrorTipTextLayout errorLayout)
        {
            this.dateText = dateText;
            this.errorLayout = errorLayout;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            int newMonthOfYear = monthOfYear + 1;
            String MonthOfYear;
            if (newMonthOfYear <= 9)
            {
                MonthOfYear = "0" + newMonthOfYear;
            }
            else
            {
                MonthOfYear = String.valueOf(newMonthOfYear);
            }
            year = year % 1000;
            year = year % 100;
            String Year;
            if (year <= 9)
            {
                Year = "0" + year;
            }
            else
            {
                Year = String.valueOf(year);
            }
            InputBankActivity.this.period = Year + MonthOfYear;
            this.dateText.setText(MonthOfYear + "/" + Year);
            this.errorLayout.setError(null);
            InputBankActivity.this.refreshNextButton();
        }
    }

    /**
     * TypeToken subclass capturing BriefBean for Gson in showBriefList; its private constructor is
     * reachable there because the class is nested in this one.
     */
    static class MyTypeToken extends TypeToken<BriefBean>
    {
        private MyTypeToken()
        {
        }
    }
}
