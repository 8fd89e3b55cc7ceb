/*
 * Runs the screen where a user adds a credit card for repayment: it gathers the card number
 * (typed, scanned by camera or read over NFC), the issuing bank, the cardholder name and an
 * optional monthly reminder day, then submits them. The number flows through a duplicate check
 * against the user's card list, loaded in the background at start, and then through card-type
 * identification. That fills the issuer id and bank name and sets errorMessage, which the confirm
 * button checks before submitting. The add task's result code goes through resultHandler to a
 * result page, whose OK result leads on to the repayment screen.
 */
package com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.impl.BankSPIOperatorManager;
import com.huawei.nfc.carrera.logic.cardoperate.response.CardTypeIdentifyCallback;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderCallBack;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.widget.InputCardNumContainterView;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.base.util.ClickCallBack;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.bankcard.base.util.TextClickSpan;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.CardAddTask;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.add.widget.BankCardAddDatePickerDialog;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.CardListQueryTask;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.bankcard.creditrepay.function.repay.activity.CreditCardRepaymentActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own NFC reader callback, camera-identify callback, click listener, issuer-info
 * callback and agreement-click callback, so results from every entry path land on the same card
 * model and views.
 */
public class CreditCardAddActivity extends NFCBaseActivity
        implements NFCCardReaderCallBack, ICardIdentifyCallBack, View.OnClickListener, QueryBankIssuerInfoCallback,
        ClickCallBack {
    /**
     * Request code for the camera capture screen; its result carries the scanned number under the
     * "cardNum" extra.
     */
    public static final int REQUEST_CARD_NUM_RESULT_PAGE = 11002;
    /**
     * Request code for the add-result screen; RESULT_OK from it opens the repayment screen and
     * closes this one.
     */
    public static final int REQUEST_CODE_RESULT_PAGE = 11001;
    private static final String TAG = "CreditCardAddActivity";
    private InputCardNumContainterView cardNumContainer;
    private ClearEditTextWithLine cardholderEdit;
    private EditText bankEdit;
    private Switch reminderSwitch;
    private EditText reminderDateEdit;
    private CheckBox repaymentCheckBox;
    private Button confirmButton;
    private HwTextView agreementText;
    private LinearLayout reminderDateLayout;
    private BankCardAddDatePickerDialog datePickerDialog;
    private NFCCardReaderManager cardReaderManager;
    /**
     * Receives the add task's result code and hands it to resultHandler.
     */
    CardAddCallBack cardAddCallBack = new CardAddCallBack();
    /**
     * Log prefix, also passed to BankCardOperateLogic around each identification call; it stays
     * empty in this class.
     */
    private String processPrefix = "";
    private CardTypeIdentifyCallback cardTypeIdentifyCallback = new CardTypeIdentifyCallbackImpl();
    /**
     * Set by card-type identification or by the duplicate check, and cleared only when the next
     * identification result arrives; the confirm button submits only while it is null.
     */
    private String errorMessage;
    /**
     * Mirrors the reminder switch and decides whether submitCardAdd sends "isRemind" as "1" with a
     * date or as "0".
     */
    private boolean remindEnabled = true;
    /**
     * Card being built across callbacks: identification sets number and issuer id, the bank picker
     * may replace the issuer id, and the date picker sets the reminder day.
     */
    private UserCreditCards userCreditCards = new UserCreditCards();
    /**
     * User's saved cards, used for the duplicate check and the 15-card limit; it stays empty until
     * CardListCallback delivers a list.
     */
    private List<UserCreditCards> userCreditCardList = new ArrayList();
    private CommonCallBack<List<UserCreditCards>, ErrorInfo> cardListCallback = new CardListCallback();
    /**
     * Guards initUptsm so the service is initialised at most once per activity instance.
     */
    private boolean needInitUptsm = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the NFC reader manager is built before the views so foreground
        // dispatch is set up first, and the card list query starts inside initViews before any
        // input arrives.
        super.onCreate(savedInstanceState);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, locking the form to portrait.
        setRequestedOrientation(1);
        showHead(R.string.bankcard_creditcard_add_card_title);
        setContentView(R.layout.activity_credit_card_add);
        UiUtil.adapterRing(findViewById(R.id.root));
        this.cardReaderManager = new NFCCardReaderManager(this, this);
        this.cardReaderManager.setupForegroundDispatch();
        initViews();
        initListeners();
        checkNfcTagRw();
        initUptsm();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands NFC tag intents to the reader manager, which reports back through the
        // NFCCardReaderCallBack methods of this activity.
        this.cardReaderManager.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Foreground dispatch has to follow the activity's visible lifetime, so the reader manager
        // is resumed and paused along with it.
        this.cardReaderManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.cardReaderManager.onPause();
    }

    private void initViews() {
        this.cardNumContainer = (InputCardNumContainterView) findViewById(R.id.input_card_num_containter_view);
        this.cardholderEdit = (ClearEditTextWithLine) findViewById(R.id.input_et_cardholder);
        this.bankEdit = (EditText) findViewById(R.id.input_et_bank);
        this.reminderSwitch = (Switch) findViewById(R.id.repayment_reminder_switch);
        this.reminderDateLayout = (LinearLayout) findViewById(R.id.reminder_date_ll);
        this.reminderDateEdit = (EditText) findViewById(R.id.input_et_reminder_date);
        this.repaymentCheckBox = (CheckBox) findViewById(R.id.repayment_checkbox);
        this.agreementText = (HwTextView) findViewById(R.id.tv_agreement);
        this.confirmButton = (Button) findViewById(R.id.btn_sure_add);
        // Makes the confirm button at least half the screen width.
        this.confirmButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWith(this) / 2);
        // The same DateUtil day value is shown in the field and stored as the remind date, so the
        // display and the submitted "remindDate" agree until the user picks another day.
        this.reminderDateEdit.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.bankcard_each_month),
                new Object[] {Integer.valueOf(DateUtil.getClampedDayOfMonth(28, true))}));
        this.userCreditCards.setRemindDate(String.valueOf(DateUtil.getClampedDayOfMonth(28, true)));
        initAgreementText();
        loadCardList();
    }

    private void initListeners() {
        this.agreementText.setOnClickListener(this);
        this.bankEdit.setOnClickListener(this);
        this.reminderDateEdit.setOnClickListener(this);
        // WalletClickListener wraps the click; the checks run in order: non-empty number, then the
        // 15-card limit, then the stored errorMessage.
        this.confirmButton.setOnClickListener(new WalletClickListener(this) {
            @Override
            public void onViewClick(View v) {
                if (CreditCardAddActivity.this.checkCardNumInput()) {
                    // With 15 or more saved cards a blocking dialog is shown and nothing is
                    // submitted; with 14 the add goes ahead.
                    if (CreditCardAddActivity.this.userCreditCardList.size() >= 15) {
                        CreditCardAddActivity.this.showErrorDialog(
                                CreditCardAddActivity.this.getResources().getString(R.string.bankcard_creditcard_add_num_limit));
                    } else {
                        // Shows the latest identification or duplicate error under the number
                        // field; a null errorMessage clears it and lets the submit run.
                        CreditCardAddActivity.this.cardNumContainer.getHettl()
                                .setError(CreditCardAddActivity.this.errorMessage);
                        if (CreditCardAddActivity.this.errorMessage == null) {
                            CreditCardAddActivity.this.submitCardAdd();
                        }
                    }
                }
            }

            public String getTag() {
                return null;
            }
        });
        this.cardNumContainer.setInputViewEventListener(new InputCardNumContainterView.InputViewEventListener() {
            public void isLegalCardLength(boolean isLegalLength) {
                LogC.i(CreditCardAddActivity.TAG, "isLegalCardLength", false);
            }

            public void touchCardNumInputViewRightImg() {
                LogC.i(CreditCardAddActivity.TAG, "touchCardNumInputViewRightImg", false);
            }

            public void clearDate() {
                LogC.i(CreditCardAddActivity.TAG, "clearDate", false);
            }

            public void clickCameraButton() {
                // The camera button first asks for the CAMERA permission; capture starts only when
                // it is granted.
                CreditCardAddActivity.this.requestCameraPermission();
            }
        });
        this.cardNumContainer.getCardNumInputView().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogC.i(CreditCardAddActivity.TAG, "beforeTextChanged", false);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogC.i(CreditCardAddActivity.TAG, "onTextChanged", false);
            }

            // Runs after every edit of the number: an empty field clears the error, a number
            // already in the saved list sets the duplicate error and stops, and in all other cases
            // identification is attempted, which does nothing further below 16 digits.
            public void afterTextChanged(Editable s) {
                if (StringUtil.isEmpty(CreditCardAddActivity.this.cardNumContainer.getCardNumInputView().getCardNum(), true)) {
                    CreditCardAddActivity.this.cardNumContainer.getHettl().setError("");
                } else if (CreditCardAddActivity.this.hasDuplicateCardNum()) {
                    return;
                }
                CreditCardAddActivity.this.identifyCardType2();
            }
        });
        // The agreement checkbox is one of the inputs isInputValid needs, so each toggle
        // recomputes the button state.
        this.repaymentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CreditCardAddActivity.this.updateSubmitState();
            }
        });
        this.cardholderEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogC.i(CreditCardAddActivity.TAG, "beforeTextChanged", false);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogC.i(CreditCardAddActivity.TAG, "onTextChanged", false);
            }

            public void afterTextChanged(Editable s) {
                CreditCardAddActivity.this.updateSubmitState();
            }
        });
        // Hides the reminder day row when reminders are off; the stored remind date is kept and
        // sent again if the switch is turned back on.
        this.reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CreditCardAddActivity.this.remindEnabled = isChecked;
                if (isChecked) {
                    CreditCardAddActivity.this.reminderDateLayout.setVisibility(View.VISIBLE);
                } else {
                    CreditCardAddActivity.this.reminderDateLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadCardList() {
        LogC.i(TAG, "start to init creditcard data", false);
        // The query runs on its own thread and answers through cardListCallback; until it does,
        // the duplicate check and the card limit see an empty list.
        CodeStandardUtil.startThread(new CardListQueryTask(this, this.cardListCallback));
    }

    /**
     * Compares the entered number exactly with each saved card number; on a match it sets
     * errorMessage, shows it under the field and returns true.
     */
    private boolean hasDuplicateCardNum() {
        for (int i = 0; i < this.userCreditCardList.size(); i++) {
            if (this.cardNumContainer.getCardNumInputView().getCardNum().equals((this.userCreditCardList.get(i))
                    .getCardNumber())) {
                this.errorMessage = getString(R.string.bankcard_creditcard_add_error_banknum);
                this.cardNumContainer.getHettl().setError(this.errorMessage);
                return true;
            }
        }
        return false;
    }

    public void onClick(View v) {
        LogC.i(TAG, "onClick", false);
        // Taps that come too quickly after the last one are dropped, so a double tap cannot open
        // the bank picker or the date picker twice.
        if (!NoDoubleClickUtils.isFastDoubleClick()) {
            int id = v.getId();
            if (R.id.input_et_bank == id) {
                // 20001 is the request code matched in onActivityResult, which reads "bankid" and
                // "name" from the picker's result.
                SafeStartActivityUtil.startActivityForResult(this,
                        new SafeIntent(new Intent(this, IssuingBankActivity.class)), 20001);
            } else if (R.id.input_et_reminder_date == id) {
                showDatePicker(this.reminderDateEdit);
            }
        }
    }

    private void identifyCardType2() {
        // The card model always takes the current number, even when it is too short to identify.
        this.userCreditCards.setCardNumber(this.cardNumContainer.getCardNumInputView().getCardNum());
        // Identification starts only at 16 or more characters, the same length isInputValid
        // requires; for example, 15 digits are stored but not sent.
        if (this.cardNumContainer.getCardNumInputView().getCardNum().length() >= 16) {
            LogC.i(TAG, this.processPrefix + "cup Start to identify card type.", false);
            // The prefix is set on the shared BankCardOperateLogic instance just for this call and
            // reset right after it.
            BankCardOperateLogic.getInstance(getApplicationContext()).setProcessPrefix(this.processPrefix, null);
            BankCardOperateLogic.getInstance(getApplicationContext())
                    .identifyCardTypeByMode(this.userCreditCards.getCardNumber(), 13, true, this.cardTypeIdentifyCallback);
            BankCardOperateLogic.getInstance(getApplicationContext()).resetProcessPrefix();
        }
    }

    /**
     * Builds the request map from the card model and the current field texts; "issuer" holds
     * whichever issuer id was set last, by identification or by the bank picker.
     */
    private void submitCardAdd() {
        this.userCreditCards.setCardNumber(this.cardNumContainer.getCardNumInputView().getCardNum());
        this.userCreditCards.setIssuerName(this.bankEdit.getText().toString());
        this.userCreditCards.setCardholderName(this.cardholderEdit.getText().toString());
        HashMap<String, String> cardAddMap = new HashMap<>();
        cardAddMap.put("issuer", this.userCreditCards.getCreditIssuerid());
        cardAddMap.put("cardCode", this.userCreditCards.getCardNumber());
        cardAddMap.put("issuerName", this.userCreditCards.getIssuerName());
        // "remindDate" is sent only while reminders are on; otherwise only "isRemind" = "0" is
        // included.
        if (this.remindEnabled) {
            cardAddMap.put("isRemind", "1");
            cardAddMap.put("remindDate", this.userCreditCards.getRemindDate());
        } else {
            cardAddMap.put("isRemind", "0");
        }
        cardAddMap.put("cardHolder", this.userCreditCards.getCardholderName());
        // The task runs off the UI thread and reports through cardAddCallBack, which passes the
        // code on to resultHandler.
        CodeStandardUtil.startThread(new CardAddTask(this, cardAddMap, this.cardAddCallBack));
    }

    /**
     * Checks only that the number is not empty or blank; length and the other fields are enforced
     * through the button's enabled state.
     */
    private boolean checkCardNumInput() {
        boolean isAllInputOk = true;
        if (StringUtil.isEmpty(this.cardNumContainer.getCardNumInputView().getCardNum(), true)) {
            this.cardNumContainer.getHettl().setError(getString(R.string.bankcard_creditcard_add_error_banknum));
            isAllInputOk = false;
        }
        return isAllInputOk;
    }

    private void showDatePicker(EditText et) {
        // The dialog is built once and reused, so its listener stays bound to the EditText given
        // on the first call.
        if (this.datePickerDialog == null) {
            Calendar now = Calendar.getInstance();
            // Parses year 2017 and month "02" from the fixed date; subtracting 1 gives month index
            // 1, February in Calendar's zero-based months.
            int year = Integer.parseInt(DateUtil.getDateInfo("2017-02-01", "yyyy-MM-dd", "yyyy"));
            int month = Integer.parseInt(DateUtil.getDateInfo("2017-02-01", "yyyy-MM-dd", "MM")) - 1;
            // The starting day is today's day of month capped at 28, for example 31 becomes 28 and
            // 15 stays 15, so it always exists in February 2017.
            this.datePickerDialog = new BankCardAddDatePickerDialog(this, new ValidDateListener(et), year, month,
                    now.get(Calendar.DAY_OF_MONTH) > 28 ? 28 : now.get(Calendar.DAY_OF_MONTH));
        }
        // Limiting the range to 1 to 28 February 2017 each time it opens means only the day can
        // change, and a day that exists in every month is always picked.
        this.datePickerDialog.setMinDate(DateUtil.dateByFormat("2017-02-01", "yyyy-MM-dd"));
        this.datePickerDialog.setMaxDate(DateUtil.dateByFormat("2017-02-28", "yyyy-MM-dd"));
        this.datePickerDialog.show(true);
    }

    private void requestCameraPermission() {
        PermissionsManager.getInstance()
                .newRequestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                    public void onRequestPermissionsResult(int[] grantResults) {
                        LogC.i(CreditCardAddActivity.TAG, "onRequestPermissionsResult ", false);
                        // 0 is PackageManager.PERMISSION_GRANTED; a null or empty result counts as
                        // denied and shows the permission toast.
                        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                            CreditCardAddActivity.this.startCardCapture();
                        } else {
                            LogC.i(CreditCardAddActivity.TAG, CreditCardAddActivity.this.processPrefix + "no CAMERA permission start Camera", false);
                            CreditCardAddActivity.this.showToast(R.string.nfc_card_check_camera_permissions);
                        }
                    }
                }, this, "android.permission.CAMERA");
    }

    private void startCardCapture() {
        // isInMultiWindowMode exists only from API 24, so the version check short-circuits before
        // it is called on older devices; in multi-window mode a toast is shown and no capture
        // starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInMultiWindowMode()) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, CreditCardCaptureActivity.class);
            SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CARD_NUM_RESULT_PAGE);
            // Records the camera as the capture method right after launching the capture screen.
            CaptureMethod.setCameraMode();
            return;
        }
        Toast.makeText(this, R.string.toast_scan_split, Toast.LENGTH_LONG).show();
    }

    /**
     * Camera identification result: the number is placed in the field, the cursor moved to its
     * end, and identification started unless it duplicates a saved card.
     */
    public void onIndetify(CardIdentifyInfo card) {
        LogC.i(TAG, "Identify card by camera end.", false);
        if (card != null) {
            // setText also fires the number field's text watcher registered in initListeners,
            // which runs the same duplicate check.
            this.cardNumContainer.getCardNumInputView().setText(card.getCardNum());
            CharSequence etext = this.cardNumContainer.getCardNumInputView().getText();
            if (etext instanceof Spannable) {
                Selection.setSelection((Spannable) etext, etext.length());
            }
            if (!hasDuplicateCardNum()) {
                identifyCardType2();
            }
        }
    }

    public void onSwitch2Input() {
        LogC.i(TAG, "Identify card by camera end, change to input card number.", false);
    }

    public void onCardBackPressed() {
        LogC.i(TAG, "Identify card by camera end, CardBack pressed.", false);
    }

    /**
     * Answer to the issuer query started after a successful identification; a null issuerInfo
     * clears the bank field by writing an empty name.
     */
    public void onBankIssuerInfo(int is_success, BankIssuerInfo issuerInfo) {
        LogC.i(TAG, "queryBankIssuerInfoCallback", false);
        String issuerName = "";
        if (issuerInfo != null) {
            issuerName = issuerInfo.getIssuerName();
        }
        if (!issuerName.equals(this.bankEdit.getText())) {
            this.bankEdit.setText(issuerName);
            updateSubmitState();
        }
    }

    /**
     * The confirm button is enabled only while every required input passes isInputValid.
     */
    private void updateSubmitState() {
        if (isInputValid()) {
            this.confirmButton.setEnabled(true);
        } else {
            this.confirmButton.setEnabled(false);
        }
    }

    /**
     * Requires the agreement checked, a non-blank number of at least 16 characters, a non-blank
     * bank and a non-blank cardholder; for example, a 16-digit number with an empty bank field
     * keeps the button disabled.
     */
    private boolean isInputValid() {
        return this.repaymentCheckBox.isChecked() && !StringUtil.isEmpty(this.cardNumContainer.getCardNumInputView().getCardNum(), true) && this.cardNumContainer.getCardNumInputView()
                .getCardNum()
                .length() >= 16 && !StringUtil.isEmpty(this.bankEdit.getText(), true) && !StringUtil.isEmpty(this.cardholderEdit.getText(), true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Bank picker result: the issuer id is always taken from "bankid", but the bank name field
        // changes only when "name" is not empty.
        if (requestCode == 20001) {
            LogC.i(TAG, "onActivityResult REQUEST_CODE_BANK", false);
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                String bankId = bundle.getString("bankid");
                String bankName = bundle.getString("name");
                this.userCreditCards.setCreditIssuerid(bankId);
                if (!TextUtils.isEmpty(bankName)) {
                    this.bankEdit.setText(bankName);
                }
                updateSubmitState();
            }
        } else if (requestCode == REQUEST_CODE_RESULT_PAGE) {
            LogC.i(TAG, "onActivityResult REQUEST_CODE_RESULT_PAGE", false);
            // The repayment screen gets the card model as it stood at submit time, and this screen
            // finishes so Back does not return to the form.
            if (resultCode == Activity.RESULT_OK) {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("userCreditCards", this.userCreditCards);
                intent.setClass(this, CreditCardRepaymentActivity.class);
                SafeStartActivityUtil.startActivity(this, intent);
                finish();
            }
        } else if (requestCode == REQUEST_CARD_NUM_RESULT_PAGE) {
            LogC.i(TAG, "onActivityResult REQUEST_CARD_NUM_RESULT_PAGE", false);
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = new SafeIntent(data).getExtras();
                // The scanned number goes into the field; identification is skipped when it
                // matches a saved card, whose error hasDuplicateCardNum already shows.
                if (bundle != null) {
                    String cardNum = bundle.getString("cardNum");
                    this.cardNumContainer.getCardNumInputView().setText(cardNum);
                    if (hasDuplicateCardNum()) {
                        return;
                    }
                    identifyCardType2();
                }
            }
        }
        // The superclass still gets every result, including the three handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkNfcTagRw() {
        // Applies only to China accounts with NFC on; tag read and write is turned on when not yet
        // initialised, and the state is logged before and after.
        if (AccountComonUtil.isChina() && NfcUtil.isEnabledNFC(this)) {
            boolean isTagRwEnabled = NfcUtil.isSeInitialized(this);
            LogC.i(TAG, this.processPrefix + "checkInternalP2PTag isTagRwEnabled: " + isTagRwEnabled, false);
            if (!isTagRwEnabled) {
                NfcUtil.enableTagRw(this);
            }
            LogC.i(TAG, this.processPrefix + "checkInternalP2PTag isTagRwEnabled AfterEnable: " + NfcUtil.isSeInitialized(this), false);
        }
    }

    /**
     * Opens the result screen with the outcome under "success" and waits for it with
     * REQUEST_CODE_RESULT_PAGE.
     */
    private void showResultPage(Boolean result) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("success", result);
        intent.setClass(this, CreditCardAddResultActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_RESULT_PAGE);
    }

    private void initAgreementText() {
        // Inserts the agreement title into the license sentence, then locates the title without
        // regard to case so only that part becomes clickable.
        String fullText = String.format(Locale.ENGLISH, getString(R.string.bankcard_creditcard_license),
                new Object[] {getString(R.string.bankcard_creditcard_add_repayment_agreement)});
        if (!StringUtil.isEmpty(fullText, true)) {
            String protocolTitleText = getResources().getString(R.string.bankcard_creditcard_add_repayment_agreement);
            int start = fullText.toLowerCase(Locale.ENGLISH).indexOf(protocolTitleText.toLowerCase(Locale.ENGLISH));
            // When the title is not found, the clickable range falls back to the first
            // title-length characters of the sentence.
            if (start == -1) {
                start = 0;
            }
            int end = start + protocolTitleText.length();
            SpannableString sp = new SpannableString(fullText);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the range is
            // not added to the clickable span.
            sp.setSpan(new TextClickSpan(this), start, end, 33);
            // The touch listener receives the same start and end as the span, so touches are
            // matched to the clickable range.
            LicenseClickUtil.TvAgreeOnTouchListener tvAgree = new LicenseClickUtil.TvAgreeOnTouchListener(this.agreementText, this, this,
                    sp, new int[] {start, end});
            this.agreementText.setOnTouchListener(tvAgree);
            this.agreementText.setText(sp);
            this.agreementText.setMovementMethod(LocalLinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onProtocolClick() {
        if (!NoDoubleClickUtils.isFastDoubleClick()) {
        }
    }

    private void showErrorDialog(String tip) {
        HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        hdi.setTitle(R.string.nfc_card_list_dialog_title);
        hdi.setMessage(tip);
        // With cancel and outside touch turned off, the only way to close the dialog is its
        // positive button.
        hdi.setCancelable(false);
        hdi.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        hdi.setCanceledOnTouchOutside(false);
        hdi.show();
    }

    private void initUptsm() {
        try {
            if (this.needInitUptsm && AccountComonUtil.isChina()) {
                LogC.i(TAG, "Start to initUPTSM.", false);
                // The flag is cleared before initService runs, so a RuntimeException from it is
                // logged and the service is not tried again in this activity instance.
                this.needInitUptsm = false;
                BankSPIOperatorManager.getInstance(this, BankSPIOperatorManager.getWorkHandler()).getCupOperator().initService(null);
            }
        } catch (RuntimeException e) {
            LogC.i(TAG, "initUPTSM failed ", false);
        }
    }

    public void getBankCardNumAndValidDate(String cardNum, String validDate) {
        // Marks the capture method as unknown, then fills the number as the other entry paths do,
        // with the cursor at the end and identification only when it is not a duplicate.
        CaptureMethod.useUnknown();
        this.cardNumContainer.getCardNumInputView().setText(cardNum);
        this.cardNumContainer.getCardNumInputView().setSelection(this.cardNumContainer.getCardNumInputView().getText().toString().length());
        if (!hasDuplicateCardNum()) {
            identifyCardType2();
        }
    }

    /**
     * Receives the saved-card query result on the callback path and updates the list used for
     * duplicate and limit checks.
     */
    class CardListCallback implements CommonCallBack<List<UserCreditCards>, ErrorInfo> {
        private CardListCallback() {
        }

        /**
         * @param resultCode
         *            result code
         * @param t
         *            result t
         * @param error
         *            error info
         */
        public void onResult3(int resultCode, List<UserCreditCards> t, ErrorInfo error) {
            onCardListResult(resultCode, t, error);
        }

        public void onCardListResult(int resultCode, List<UserCreditCards> t, ErrorInfo error) {
            LogC.i(CreditCardAddActivity.TAG, "CardListCallback ." + resultCode, false);
            // Code 0 with a non-null list replaces the whole list; any other code empties it,
            // which lifts the duplicate check and the 15-card limit.
            if (resultCode == 0) {
                if (t != null) {
                    CreditCardAddActivity.this.userCreditCardList = t;
                }
            } else {
                CreditCardAddActivity.this.userCreditCardList.clear();
                if (error != null) {
                    LogC.i(CreditCardAddActivity.TAG, "CardListCallback fail." + resultCode, false);
                }
            }
        }
    }

    class CardAddCallBack implements CommonCallBack<String, ErrorInfo> {
        private CardAddCallBack() {
        }

        /**
         * @param resultCode
         *            result code
         * @param t
         *            result t
         * @param error
         *            error info
         */
        public void onResult3(int resultCode, String t, ErrorInfo error) {
            onCardAddResult(resultCode, t, error);
        }

        /**
         * Only the code is used: it becomes the message's what field, so handling happens on
         * resultHandler's thread.
         */
        public void onCardAddResult(int errorCode, String cardOpType, ErrorInfo error) {
            CreditCardAddActivity.this.resultHandler.sendEmptyMessage(errorCode);
        }
    }

    @SuppressLint({"HandlerLeak"})
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // -1 shows a toast and leaves the form open for another try; 0 opens the success
                // page; every other code opens the failure page.
                case -1:
                    Toast.makeText(CreditCardAddActivity.this,
                            CreditCardAddActivity.this.getString(R.string.bankcard_umps_retrun_error_17_message), Toast.LENGTH_SHORT).show();
                    return;
                case 0:
                    CreditCardAddActivity.this.showResultPage(Boolean.valueOf(true));
                    return;
                default:
                    CreditCardAddActivity.this.showResultPage(Boolean.valueOf(false));
                    return;
            }
        }
    };

    class CardTypeIdentifyCallbackImpl implements CardTypeIdentifyCallback {
        CardTypeIdentifyCallbackImpl() {
        }

        @Override
        public void onIdentifyResult(int identifyResultCode, IdentifyCardResult result, int bankdCardMode) {
            identifyResult(identifyResultCode, result, bankdCardMode);
        }

        /**
         * Each result first clears errorMessage, so a later identification lifts an earlier
         * duplicate or unsupported-card error.
         */
        public void identifyResult(int identifyResultCode, IdentifyCardResult result, int bankdCardMode) {
            CreditCardAddActivity.this.errorMessage = null;
            if (result == null) {
                LogC.i(CreditCardAddActivity.TAG, CreditCardAddActivity.this.processPrefix + "Identify card type failed, identifyResultCode: " + identifyResultCode + ", bankdCardMode: " + bankdCardMode, false);
            } else if (10000 == identifyResultCode) {
                String issuerId = result.getIssuerId();
                if (2 == result.getBankCardType()) {
                    CreditCardAddActivity.this.errorMessage = CreditCardAddActivity.this.getString(R.string.bankcard_creditcard_not_support_card_tip);
                }
                LogC.i(CreditCardAddActivity.TAG, CreditCardAddActivity.this.processPrefix + "Identify card type successfully, identifyResultCode: " + identifyResultCode, false);
                CreditCardAddActivity.this.userCreditCards.setCreditIssuerid(issuerId);
                Router.getCardInfoManagerApi(CreditCardAddActivity.this)
                        .queryBankIssuerInfo(CreditCardAddActivity.this.userCreditCards.getCreditIssuerid(), CreditCardAddActivity.this);
            } else if (-102 == identifyResultCode) {
                CreditCardAddActivity.this.errorMessage = CreditCardAddActivity.this.getString(R.string.bankcard_creditcard_not_support_bank_tip);
            } else {
                // Any other code only logs, leaving errorMessage null so submit is not blocked.
                LogC.i(CreditCardAddActivity.TAG, CreditCardAddActivity.this.processPrefix + "Identify card type failed, identifyResultCode: " + identifyResultCode, false);
            }
        }
    }

    class ValidDateListener implements DatePickerDialog.OnDateSetListener {
        private final EditText valitDataEditText;

        public ValidDateListener(EditText editText) {
            this.valitDataEditText = editText;
        }

        /**
         * Only the picked day is used; year and month come from the fixed February 2017 range. It
         * updates the field text and the stored remind date together.
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            this.valitDataEditText.setText(String.format(Locale.ENGLISH,
                    CreditCardAddActivity.this.getResources().getString(R.string.bankcard_each_month),
                    new Object[] {Integer.valueOf(dayOfMonth)}));
            CreditCardAddActivity.this.userCreditCards.setRemindDate(String.valueOf(dayOfMonth));
        }
    }
}
