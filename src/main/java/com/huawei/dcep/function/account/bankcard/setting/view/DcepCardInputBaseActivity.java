/*
 * Runs a bank-card binding form that collects the holder name, card number, phone number and an
 * SMS code, and enables the next button only when every field is complete and a card-info callback
 * has arrived. Text watchers and a focus listener feed nextButtonEnableCheck and bankInputCheck.
 * The DcepBindCardViewInterface callbacks set or clear the isCaptcha flag and send errors to the
 * matching field tip, a toast or a no-network dialog. The card number can also come from an OCR
 * screen, opened after a camera permission check, whose encrypted result is decrypted in
 * onActivityResult. Public static helpers forward to private methods so listener and runnable
 * classes in another package can reach them.
 */
package com.huawei.dcep.function.account.bankcard.setting.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepMvpBaseActivity;
import com.huawei.dcep.base.activity.ocr.BankCardOcrActivity;
import com.huawei.dcep.base.view.InputBankNumEditText;
import com.huawei.dcep.function.account.bankcard.manger.view.DcepSupportBankCardsActivity;
import com.huawei.dcep.function.account.bankcard.setting.model.CardInfo;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Locale;

import unnamed.BankCardCameraClickListener;
import unnamed.BankCardFocusChangeListener;
import unnamed.ClearBankCardTipRunnable;
import unnamed.DispatchBindCardErrorRunnable;
import unnamed.ShowBindCardFailedToastRunnable;
import unnamed.ShowSmsSentTipRunnable;
import unnamed.SupportBankClickListener;

public class DcepCardInputBaseActivity extends DcepMvpBaseActivity implements DcepBindCardViewInterface {
    private static final String TAG = "tag-" + DcepCardInputBaseActivity.class.getSimpleName();
    /**
     * Accepted card-number length range, inclusive on both ends and measured on getCardNum(), so
     * 16 and 19 digits pass while 15 or 20 do not.
     */
    private static final int CARD_NUMBER_LENGTH_MIN = 16;
    private static final int CARD_NUMBER_LENGTH_MAX = 19;

    /**
     * The phone number must be exactly this long, both to enable the SMS button and to count
     * toward the next button.
     */
    private static final int PHONE_NUM_MAX_LENGTH = 11;
    /**
     * Shared by openBankCardOcr and onRequestPermissionsResult so that onActivityResult recognizes
     * the OCR result whichever path opened the screen.
     */
    private final int BANK_NUM_OCR_REQUEST_CODE = 1000;
    private TextView supportBank;
    protected EditText inputSmsCodeEt;
    protected Button bindCardGetsmsBtn;
    protected ClearEditTextWithLine inputPhoneEt;
    private HwErrorTipTextLayout inputCodeTipsLyout;
    protected ClearEditTextWithLine inputNameEdt;
    protected InputBankNumEditText bankCardNum;
    protected HwErrorTipTextLayout inputAccountPhoneTipsLayout;
    protected BindCardSmsTimer bindCardSmsTimer;
    private HwErrorTipTextLayout bankCardTip;
    /**
     * True only after setBindCardInfo and reset by setBindCardFailed; nextButtonEnableCheck
     * requires it, so the form cannot advance before that callback.
     */
    private boolean isCaptcha;
    /**
     * Holds the card info from the latest setBindCardInfo call and stays null until then.
     */
    protected CardInfo cardInfo;
    protected Button mDcepPublicBottomButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps view, since card and phone numbers appear on it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initView();
    }

    protected void initData() {
        // Counts down 120200 ms with a tick every 1000 ms; onTick divides by 1000, so the first
        // label reads 120 seconds. The timer is only created here, not started.
        bindCardSmsTimer = new BindCardSmsTimer(120200, 1000);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_bindcard_input;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_bindcard;
    }

    /**
     * Makes the field editable by touch and moves the focus to it, as when the sms code was sent.
     */
    protected void setEditTextFocusable(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.requestFocus();
    }

    private void initView() {
        inputNameEdt = findViewById(R.id.dcep_input_name);
        inputPhoneEt = findViewById(R.id.dcep_input_phone);
        inputSmsCodeEt = findViewById(R.id.dcep_input_sms_code);
        bindCardGetsmsBtn = findViewById(R.id.dcep_create_getsms_btn);
        inputAccountPhoneTipsLayout = findViewById(R.id.open_account_phone_tips);
        inputCodeTipsLyout = findViewById(R.id.dcep_create_input_code_tips);
        supportBank = findViewById(R.id.open_support_bank);
        bankCardNum = findViewById(R.id.input_card_number);
        // Shows the clear icon inside the card-number field.
        bankCardNum.setClearVisible(true);
        bankCardTip = findViewById(R.id.dcep_bind_card_num_tip);
        inputNameEdt.requestFocus();
        mDcepPublicBottomButton = findViewById(R.id.dcep_public_bottom_button);
        mDcepPublicBottomButton.setText(getString(R.string.dcep_next));
        // Starts disabled; only nextButtonEnableCheck turns it on.
        mDcepPublicBottomButton.setEnabled(false);
    }

    /**
     * Must run after initView, because each listener method dereferences fields that initView
     * looks up and would throw on null otherwise.
     */
    protected void initListener() {
        bankCardNumListener();
        supportBankListener();
        inputPhoneEtListener();
        inputSmsCodeEtListener();
    }

    private void inputSmsCodeEtListener() {
        // The name field is watched here too, so clearing the name disables the next button again.
        inputNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing.
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing.
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextButtonEnableCheck();
            }
        });
        inputSmsCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing.
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing.
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With "12345" (length 5) the tip shows the format string filled with 6; at 6 or
                // more characters the tip is cleared.
                if (inputSmsCodeEt.getText().toString().length() < 6) {
                    inputCodeTipsLyout.setError(String.format(Locale.ROOT, getString(R.string.dcep_input_sms_code_please_tips),
                            6));
                } else {
                    inputCodeTipsLyout.setError(null);
                }
                nextButtonEnableCheck();
            }
        });
    }

    private void inputPhoneEtListener() {
        inputPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing.
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing.
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nextButtonEnableCheck();
            }
        });
    }

    private void supportBankListener() {
        // The listener receives this activity; onSupportBankClicked is the static route to the
        // private openSupportBankList.
        supportBank.setOnClickListener(new SupportBankClickListener(this));
    }

    private void openSupportBankList(View v) {
        Intent intent = new Intent(this, DcepSupportBankCardsActivity.class);
        startActivity(intent);
    }

    private void bankCardNumListener() {
        // Puts a camera icon on the right of the field with its own click listener;
        // onBankCardCameraClicked is the static route to openBankCardOcr.
        bankCardNum.setRightImageAndListener(R.drawable.icon_camera, new BankCardCameraClickListener(this));
        bankCardNum.setOnFocusChangeListener(new BankCardFocusChangeListener(this));
        bankCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing.
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // do nothing.
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit rechecks the button state first and then the card-number tip.
                nextButtonEnableCheck();
                bankInputCheck();
            }
        });
    }

    private void openBankCardOcr(View v) {
        // Uses permission request code 10; when requestPermission reports false nothing opens
        // here, and onRequestPermissionsResult opens the same screen once the permission is
        // granted.
        if (!requestPermission(Manifest.permission.CAMERA, 10)) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, BankCardOcrActivity.class);
        // Same extra and request code as the permission-callback path, so both launches behave
        // alike.
        intent.putExtra("add_card_type_key", "cardType_credit");
        startActivityForResult(intent, BANK_NUM_OCR_REQUEST_CODE);
    }

    private void checkBankCardOnFocusChange(View v, boolean hasFocus) {
        // Losing focus validates the number; gaining focus clears the error so it does not show
        // while the user types.
        if (!hasFocus) {
            bankInputCheck();
        } else {
            bankCardTip.setError(null);
        }
    }

    @Override
    public void bindCardSuccess() {
        Intent intent = getIntent();
        Intent intentTo = new Intent(this, DcepBindCardSuccessActivity.class);
        // Carries the incoming "source" extra forward to the success screen.
        intentTo.putExtra("source", intent.getStringExtra("source"));
        startActivity(intentTo);
        cancelProgress();
        // Finishing removes the form, so Back from the success screen does not return to it.
        finish();
    }

    @Override
    public void bindCardFailed(String message) {
        cancelProgress();
        LogC.e(TAG, "bind card is failed " + message);
        // Exact string comparison: only this message gets the network dialog, any other text goes
        // to the field tips.
        if (message.equals("network is unconnected")) {
            showNoNetworkDialog();
        } else {
            // runOnUiThread runs the view update on the main thread, directly when already on it
            // and by posting otherwise.
            runOnUiThread(new DispatchBindCardErrorRunnable(this, message));
        }
    }

    private void applyBindCardError(String message) {
        // Route the server error text to the input it refers to
        switch (message) {
            case "\u9a8c\u8bc1\u7801\u9519\u8bef":
                inputCodeTipsLyout.setError(message);
                break;
            case "\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u7801\u4e0e\u94f6\u884c\u5361\u9884\u7559\u624b\u673a\u53f7\u7801\u4e0d\u4e00\u81f4,\u8bf7\u91cd\u65b0\u8f93\u5165":
            case "\u9519\u8bef\u7684\u9884\u7559\u624b\u673a\u53f7":
                inputAccountPhoneTipsLayout.setError(message);
                break;
            case "\u94f6\u884c\u5361\u4e0d\u5b58\u5728":
            case "\u94f6\u884c\u5361\u53f7\u683c\u5f0f\u9519\u8bef":
                bankCardTip.setError(message);
                break;
            // Any text that matches none of the fixed messages exactly, including slight variants,
            // ends up as a long toast.
            default:
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void nextButtonEnableCheck() {
        // The SMS button depends only on the trimmed phone length being 11, independent of the
        // other fields.
        boolean bindCardGetSms = inputPhoneEt.getText().toString().trim().length() == PHONE_NUM_MAX_LENGTH;
        bindCardGetsmsBtn.setEnabled(bindCardGetSms);

        // Example: a 16-digit card, name "A", an 11-character phone, a 6-character code and
        // isCaptcha true enable the button; a 20-digit card or isCaptcha false disables it.
        boolean ifClick =
                bankCardNum.getCardNum().length() >= CARD_NUMBER_LENGTH_MIN
                        && bankCardNum.getCardNum().length() <= CARD_NUMBER_LENGTH_MAX
                        && inputNameEdt.getText().toString().length() > 0
                        && inputPhoneEt.getText().toString().length() == PHONE_NUM_MAX_LENGTH
                        && inputSmsCodeEt.getText().toString().length() == 6
                        && isCaptcha;

        if (!ifClick) {
            mDcepPublicBottomButton.setEnabled(false);
        } else {
            mDcepPublicBottomButton.setEnabled(true);
        }
    }

    private void bankInputCheck() {
        // An empty card number shows the input prompt and returns early; any non-empty number only
        // clears the tip.
        if (bankCardNum.getCardNum().length() == 0) {
            bankCardTip.setError(getString(R.string.dcep_res_input_bankcard_number));
            return;
        }
        LogC.i(TAG, "check bankCardNum in Server");
        bankCardTip.setError(null);
    }

    @Override
    public void setBindCardFailed(String message) {
        // Clearing the flag and rechecking right away disables the next button as soon as the
        // failure arrives.
        isCaptcha = false;
        nextButtonEnableCheck();
        if (message.equals("network is unconnected")) {
            showNoNetworkDialog();
        } else {
            // The toast text is the localized failure prefix followed directly by the server
            // message.
            runOnUiThread(new ShowBindCardFailedToastRunnable(this,
                    getString(R.string.dcep_bind_card_failed_msg) + message));
        }
    }

    private void toastBindCardFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setBindCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
        // Setting the flag lets nextButtonEnableCheck pass once the other fields are complete.
        isCaptcha = true;
        // Both UI updates are posted through runOnUiThread, clearing the card tip and then showing
        // the SMS-sent toast.
        runOnUiThread(new ClearBankCardTipRunnable(this));
        runOnUiThread(new ShowSmsSentTipRunnable(this));
    }

    private void resetBankCardTip() {
        bankCardTip.setError(null);
    }

    private void toastSmsSent() {
        Toast.makeText(this, R.string.dcep_sms_sent_tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the result code this screen expects from the OCR screen; other codes and other
        // requests skip the card fill-in.
        if (requestCode == BANK_NUM_OCR_REQUEST_CODE && resultCode == 200) {
            if (data.getExtras() == null) {
                return;
            }
            // The card number arrives encrypted under "accountEidBankCardNumber" and is decrypted
            // with descryptAegisPersistent before it is shown.
            String accountEID = data.getExtras().getString("accountEidBankCardNumber");
            String bankCardNumber = CommonAegisAESManager.getInstance().descryptAegisPersistent(accountEID);
            bankCardNum.setText(bankCardNumber);
            // Moves the cursor to the end of the filled-in number.
            bankCardNum.setSelection(bankCardNumber.length());
        }
        // Super is called for every result, including the OCR one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drives the SMS button label during the countdown, and onFinish restores its text and
     * clickability.
     */
    protected class BindCardSmsTimer extends CountDownTimer {
        BindCardSmsTimer(long miles, long millisecond) {
            super(miles, millisecond);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division, so 45300 ms left shows 45.
            bindCardGetsmsBtn.setText(String.format(Locale.ROOT, getString(R.string.dcep_seconds),
                    millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            bindCardGetsmsBtn.setText(getString(R.string.dcep_agin_sms));
            // The button's clickability is set back to true only here in the shown code.
            bindCardGetsmsBtn.setClickable(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The OCR screen opens only when the first permission is granted.
        // The request code is not checked here.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogC.i(TAG, "be able to open camera", false);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, BankCardOcrActivity.class);
            intent.putExtra("add_card_type_key", "cardType_credit");
            SafeStartActivityUtil.startActivityForResult(this, intent, BANK_NUM_OCR_REQUEST_CODE);
        } else {
            LogC.e(TAG, "enable to open camera", false);
        }
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    /**
     * These public static methods each take the activity as the first argument and forward to one
     * of its private methods, giving the helper classes access to them.
     */
    public static void onSupportBankClicked(DcepCardInputBaseActivity activity, View v) {
        activity.openSupportBankList(v);
    }

    public static void onBankCardCameraClicked(DcepCardInputBaseActivity activity, View v) {
        activity.openBankCardOcr(v);
    }

    public static void clearBankCardTip(DcepCardInputBaseActivity activity) {
        activity.resetBankCardTip();
    }

    public static void showSmsSentTip(DcepCardInputBaseActivity activity) {
        activity.toastSmsSent();
    }

    public static void showBindCardFailedToast(DcepCardInputBaseActivity activity, String s) {
        activity.toastBindCardFailed(s);
    }

    public static void onBankCardFocusChanged(DcepCardInputBaseActivity activity, View v, boolean hasFocus) {
        activity.checkBankCardOnFocusChange(v, hasFocus);
    }

    public static void handleBindCardError(DcepCardInputBaseActivity activity, String s) {
        activity.applyBindCardError(s);
    }
}
