/*
 * Manages a bank card number entry field: it binds the views from a layout, watches the formatted
 * input and reports each change to an ICreditCardCallback. Text changes go through
 * textChangedListener, which strips whitespace and, once the digit count reaches a configured
 * minimum (default 13), passes a new BankPayEntity holding the digits to notifyCallback; empty or
 * shorter input is reported with null. When the "ReadCardByCamera" setting allows it, a camera
 * icon asks for the camera permission while the field is empty and starts card recognition. A
 * recognised number fills the field, shows the card image and is stored in the activity intent, so
 * loadCardNumFromIntent can restore it later. fillBankCardInfo classifies a number by bank and
 * card type and shows an error for unsupported cards. initViews, reached through createView or
 * attachView, must run before any method that touches the views.
 */
package com.huawei.pay.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.pay.logic.bi.PayAnalytics;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.callback.ICreditCardCallback;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.model.BankCardInfo;
import com.huawei.pay.model.BankUiRelateInfo;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.ui.util.CreditCardUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;

import java.util.HashSet;

public class CreditCardView {
    public static final String BANK_PAY_ENTITY_KEY = "huaweipay_bank_pay_entity";

    /**
     * Intent extra key that card recognition writes the recognised number to;
     * loadCardNumFromIntent reads it and then blanks it.
     */
    public static final String CARD_NUM_KEY = "card_num";

    public static final int DEFAULT_CARD_NUM_LENGTH = 13;

    public static final String LOG_TAG = CreditCardView.class.getSimpleName();

    public static final int REQUEST_CODE = 1929;

    /**
     * Measured against the raw field text, which includes the spaces added by the bank card
     * formatter. At one less than this length the key listener saves the shown error, and at this
     * length it shows that error again.
     */
    public static final int ERROR_CHECK_LENGTH = 23;

    public ICreditCardCallback callback;

    public Activity activity;

    public HwErrorTipTextLayout errorTipLayout;

    public ClearEditTextWithLine cardNumberInput;

    public BankPayEntity bankPayEntity;

    /**
     * Length of the field text including spaces, set by textChangedListener. Empty text returns
     * before this assignment, so the previous length is kept.
     */
    public int inputLength = 0;

    public CharSequence lastError = null;

    public View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Remember the error shown just before the input reaches its full length and restore it afterwards
            if (CreditCardView.this.inputLength == CreditCardView.ERROR_CHECK_LENGTH - 1) {
                CreditCardView.this.lastError = CreditCardView.this.errorTipLayout.getError();
            } else if (CreditCardView.this.inputLength == CreditCardView.ERROR_CHECK_LENGTH && !TextUtils.isEmpty(CreditCardView.this.lastError)) {
                CreditCardView.this.errorTipLayout.setError(CreditCardView.this.lastError);
            }
            // 67 is KeyEvent.KEYCODE_DEL. If the text contains '*', one delete clears the whole
            // field instead of removing a single character. Returning false lets the field still
            // process the key itself.
            if (keyCode == 67) {
                String numString = CreditCardView.this.cardNumberInput.getText().toString();
                if (!TextUtils.isEmpty(numString) && numString.indexOf("*") > -1) {
                    CreditCardView.this.cardNumberInput.setText("");
                }
                CreditCardView.this.cardNumberInput.requestFocus();
            }
            return false;
        }
    };

    /**
     * Registered through EditTextUtil.addBankCardSpaceWatcher in initViews, so it runs after the
     * space formatting is applied.
     */
    public IEditTextChanged textChangedListener = new IEditTextChanged() {
        public void onTextChanged(String oldText, String newText) {
            String temp = CreditCardView.this.cardNumberInput.getText().toString();
            int defaultLength;
            if (TextUtils.isEmpty(temp)) {
                CreditCardView.this.notifyCallback(false, null);
                return;
            }
            if (CreditCardView.this.bankPayEntity == null) {
                CreditCardView.this.bankPayEntity = new BankPayEntity();
            }
            CreditCardView.this.inputLength = temp.length();
            // Example: "6222 0212 3456 789" becomes 15 digits. That is at least 13, so
            // notifyCallback receives true and a fresh entity with those digits, not the
            // bankPayEntity field created above.
            String children = temp.replaceAll("\\s", "");
            int comparedLength = children.length();
            // The minimum comes from the dictionary key "CardnumLengthEnableNext", with 13 used
            // when it is not set.
            defaultLength = SystemInfoUtil.getDicInt("CardnumLengthEnableNext", 13);
            if (comparedLength >= defaultLength) {
                BankPayEntity bankPay = new BankPayEntity();
                bankPay.setCardNo(children);
                CreditCardView.this.notifyCallback(true, bankPay);
                return;
            }
            CreditCardView.this.notifyCallback(false, null);
        }
    };

    public ImageView cardImage;

    /**
     * Set to true by initCameraButton just before its automatic click. The recognition callbacks
     * clear it, and onIdentifyCancel checks it to decide whether to close the activity.
     */
    public boolean cameraMode = false;

    public Bitmap cardBitmap;

    /**
     * Passed to CardCameraIdentifyHelper each time recognition starts.
     */
    public int identifyMaxCount = 20;

    public InitParams initParams;

    /**
     * Used both as the camera icon's click handler and called directly by initCameraButton.
     * Because cameraMode is true during that direct call, analytics code "03" is reported only for
     * later clicks.
     */
    public View.OnClickListener cameraClickListener = new View.OnClickListener() {

        @HAInstrumented
        @Override
        public void onClick(View v) {
            if (!cameraMode && initParams != null) {
                PayAnalytics.reportBindCardProcess(activity, initParams.getPackageName(),
                        "03");
            }
            // Recognition is offered only while the field is empty, so a click on a filled field
            // does nothing apart from the instrumentation call.
            if (TextUtils.isEmpty(cardNumberInput.getText().toString())) {
                PermissionsManager.getInstance().requestPermission(new PermissionsManager.PermissionsResultsCallback() {
                    @Override
                    public void onRequestPermissionsResult(int[] grantResults) {
                        LogC.infoWithFlag(LOG_TAG, "onRequestPermissionsResult ", false);
                        // Only the first result is checked, because a single permission is
                        // requested.
                        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            startCardRecognition();
                        } else {
                            LogC.infoWithFlag(LOG_TAG, "no CAMERA permission start Camera", false);
                        }
                    }
                }, activity, Manifest.permission.CAMERA);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    };

    public CreditCardView(Activity activity, ICreditCardCallback callback, InitParams params) {
        this.activity = activity;
        this.callback = callback;
        this.initParams = params;
    }

    public void insertDigit(int number) {
        insertText(String.valueOf(number));
    }

    public void insertText(String text) {
        // Inserts at the selection start and leaves any selected text in place. The inserted text
        // is assumed not to contain spaces the formatter would handle differently.
        this.cardNumberInput.getText().insert(this.cardNumberInput.getSelectionStart(), "" + text);
    }

    /**
     * Bank data is loaded before the views are bound. cardNumberInput must be assigned before
     * initCameraButton, because that call may ask for a permission right away. The key listener
     * and space watcher are attached last.
     */
    public final void initViews(View view) {
        CreditCardUtil.initBankData(this.activity, this.initParams);
        this.cardNumberInput = (ClearEditTextWithLine) view.findViewById(R.id.creditcard_input);
        this.errorTipLayout = (HwErrorTipTextLayout) view.findViewById(R.id.errortip_edittext_layout);
        this.cardImage = (ImageView) view.findViewById(R.id.card_num_image);
        this.cardImage.setVisibility(View.GONE);
        initCameraButton();
        this.cardNumberInput.setOnKeyListener(this.keyListener);
        EditTextUtil.addBankCardSpaceWatcher(this.cardNumberInput, this.textChangedListener);
    }

    public void clearInput() {
        // Guards against calls made before initViews has bound the field.
        if (this.cardNumberInput == null) {
            return;
        }
        this.cardNumberInput.setText(null);
        if (!this.cardNumberInput.isFocused()) {
            this.cardNumberInput.requestFocus();
            ((InputMethodManager) this.cardNumberInput.getContext().getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Removes the character just before the cursor, which is not always the last one. Nothing
     * happens when the cursor is at position 0.
     */
    public void deleteLastChar() {
        Editable content = this.cardNumberInput.getText();
        int startIndex = this.cardNumberInput.getSelectionStart();
        if (content != null && startIndex > 0) {
            content.delete(startIndex - 1, startIndex);
        }
    }

    /**
     * If the field already holds text, the stored extra is blanked and nothing is loaded.
     * Otherwise a stored number is loaded once and then blanked, so later calls find nothing.
     * After loading, the saved card image is shown and the cursor moves to the end.
     */
    public void loadCardNumFromIntent() {
        String result = this.cardNumberInput.getText().toString();
        if (this.activity == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(this.activity.getIntent());
        if (!TextUtils.isEmpty(result)) {
            this.activity.getIntent().putExtra(CARD_NUM_KEY, "");
            return;
        }
        result = intent.getStringExtra(CARD_NUM_KEY);
        if (!TextUtils.isEmpty(result)) {
            this.activity.getIntent().putExtra(CARD_NUM_KEY, "");
            this.cardNumberInput.setText(result);
            if (this.cardBitmap != null) {
                this.cardImage.setVisibility(View.VISIBLE);
                this.cardImage.setImageBitmap(this.cardBitmap);
            } else {
                this.cardImage.setVisibility(View.GONE);
            }
            Editable content = this.cardNumberInput.getText();
            if (content instanceof Spannable) {
                Selection.setSelection(content, content.length());
            }
        }
    }

    public View createView() {
        // Inflated with no parent, so the caller has to add the returned view to its own layout.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.huaweipay_credit_view, null);
        initViews(view);
        return view;
    }

    /**
     * Returns true if the number is accepted, or if the lookup result is "EMPTY"; in that case the
     * entity is left unchanged. Returns false for any other lookup result. On "YES", card type "3"
     * is rejected, "1" is checked with prefix type "1" and stored as "1", "2" or "4" is checked
     * with "2" and stored as "0", and any other type keeps supportType "ERROR", so it is rejected.
     */
    public boolean fillBankCardInfo(BankPayEntity bankPayEntity) {
        if (bankPayEntity == null || TextUtils.isEmpty(bankPayEntity.getCardNo())) {
            LogC.infoWithFlag(LOG_TAG, "initBankPayEntity fail,bankPayEntity is wrong.", false);
            return false;
        }
        BankCardInfo bankCardInfo = new BankCardInfo();
        String result = CreditCardUtil.fillBankCardInfo(bankPayEntity.getCardNo(), bankCardInfo);
        if ("YES".equals(result)) {
            // Cards that match isPsbcCard get their own error message before any type check is
            // made.
            if (!isPsbcCard(bankCardInfo.getBankCode())) {
                String supportType = "ERROR";
                boolean isCreditCard = "2".equals(bankCardInfo.getCardType()) || "4".equals(bankCardInfo.getCardType());
                if ("3".equals(bankCardInfo.getCardType())) {
                    showError(true, R.string.hwpay_not_support_card_type);
                    return false;
                } else if ("1".equals(bankCardInfo.getCardType())) {
                    supportType = CreditCardUtil.checkCardPrefix(bankCardInfo.getBankCode(), "1");
                } else if (isCreditCard) {
                    supportType = CreditCardUtil.checkCardPrefix(bankCardInfo.getBankCode(), "2");
                }
                String checkCardType;
                if ("1".equals(bankCardInfo.getCardType())) {
                    checkCardType = "1";
                } else if (isCreditCard) {
                    checkCardType = "0";
                } else {
                    checkCardType = "";
                }
                if ("ERROR".equals(supportType)) {
                    showError(true, R.string.hwpay_not_support_card_type);
                    return false;
                }
                bankPayEntity.setDisplayCardName(bankCardInfo.getBankName());
                bankPayEntity.setCardBin(bankCardInfo.getBankCode());
                bankPayEntity.setCardType(checkCardType);
                return true;
            } else {
                showError(true, R.string.hwpay_psbc_not_support);
                return false;
            }
        }
        if (!"EMPTY".equals(result)) {
            LogC.infoWithFlag(LOG_TAG, "getCreditCardInfo exception", false);
            return false;
        }
        return true;
    }

    /**
     * True only when the first four characters of bankCode are among the ids registered under
     * "PSBC" and the package in initParams is a union pay channel. Codes shorter than four
     * characters, or a missing id set, give false.
     */
    public final boolean isPsbcCard(String bankCode) {
        int codeLength = 4;
        if (TextUtils.isEmpty(bankCode) || bankCode.length() < codeLength) {
            LogC.infoWithFlag(LOG_TAG, "isUnoinPSBC bankCode is empty", false);
            return false;
        }
        HashSet<String> bankCodeSet = BankUiRelateInfo.getIdsByBankCode("PSBC");
        if (bankCodeSet == null) {
            LogC.infoWithFlag(LOG_TAG, "isUnoinPSBC bankCodeSet is null", false);
            return false;
        }
        if (bankCodeSet.contains(bankCode.substring(0, 4)) && WalletInfoManager.getInstance().isUnionPayChannel(this.initParams.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Binds to a view the caller has already inflated, instead of inflating a new one as
     * createView does.
     */
    public View attachView(View view) {
        initViews(view);
        return view;
    }

    /**
     * The icon is added only when the "ReadCardByCamera" setting is "1", which is its default. In
     * that case cameraMode is set and the click handler runs at once, so recognition can start as
     * soon as the view is built.
     */
    public final void initCameraButton() {
        boolean z = true;
        String cameraSwitch = SystemInfoUtil.getDicOrDefault("ReadCardByCamera", "1");
        LogC.infoWithFlag(LOG_TAG, "showCameraLogoView ,cameraSwitch is  " + cameraSwitch + ", isSupportCardReco is " + z, false);
        if (!("1".equals(cameraSwitch) && z)) {
            z = false;
        }
        if (z) {
            this.cardNumberInput.setStaticRightEndImg(com.huawei.base.R.drawable.ic_24x24_sm, this.cameraClickListener);
            this.cameraMode = true;
            this.cameraClickListener.onClick(this.cardNumberInput);
        }
    }

    public void startCardRecognition() {
        // In multi-window mode only a toast is shown and recognition does not start.
        if (this.activity.isInMultiWindowMode()) {
            Toast.makeText(this.activity, com.huawei.base.R.string.toast_scan_split, Toast.LENGTH_LONG).show();
        } else {
            CardCameraIdentifyHelper cardCameraIdentifyHelper = new CardCameraIdentifyHelper(this.identifyMaxCount);
            boolean isUnionPay = WalletInfoManager.getInstance().isUnionPayChannel(this.initParams.getPackageName());
            cardCameraIdentifyHelper.startIdentify(this.activity, new ICardIdentifyCallBack() {

                @Override
                public void onIdentifySuccess(CardIdentifyInfo cardIdentifyInfo) {
                    // Clearing cameraMode here means a later cancel no longer closes the activity.
                    // Setting the text runs textChangedListener, which reports the recognised
                    // number.
                    CreditCardView.this.cameraMode = false;
                    if (cardIdentifyInfo != null) {
                        CreditCardView.this.cardBitmap = cardIdentifyInfo.getCardBitmap();
                        CreditCardView.this.cardNumberInput.setText(cardIdentifyInfo.getCardNumber());
                        if (CreditCardView.this.cardBitmap != null) {
                            CreditCardView.this.cardImage.setVisibility(View.VISIBLE);
                            CreditCardView.this.cardImage.setImageBitmap(cardIdentifyInfo.getCardBitmap());
                        } else {
                            CreditCardView.this.cardImage.setVisibility(View.GONE);
                        }
                        if (CreditCardView.this.activity != null) {
                            // Saved under CARD_NUM_KEY so loadCardNumFromIntent can refill an
                            // empty field later.
                            CreditCardView.this.activity.getIntent().putExtra(CreditCardView.CARD_NUM_KEY, cardIdentifyInfo.getCardNumber());
                        }
                        Editable content = CreditCardView.this.cardNumberInput.getText();
                        if (content instanceof Spannable) {
                            Selection.setSelection(content, content.length());
                        }
                    }
                }

                @Override
                public void onIdentifyCancel() {
                    // Finishes the activity only while cameraMode is still true, as after the scan
                    // started by initCameraButton.
                    if (!(CreditCardView.this.activity == null || !CreditCardView.this.cameraMode || CreditCardView.this.activity == null)) {
                        CreditCardView.this.activity.finish();
                    }
                    CreditCardView.this.cameraMode = false;
                }

                @Override
                public void onIdentifyFail() {
                    if (CreditCardView.this.initParams != null) {
                        // Reports analytics code "02" for a failed recognition.
                        PayAnalytics.reportBindCardProcess(CreditCardView.this.activity, CreditCardView.this.initParams.getPackageName(), "02");
                    }
                    CreditCardView.this.cameraMode = false;
                }
            }, 0, "event_id_pay", isUnionPay);
        }
    }

    /**
     * Shows an error only when the field holds text without '*'. An errorId of zero or less falls
     * back to the generic card error string.
     */
    public void showError(boolean setFocus, int errorId) {
        if (setFocus) {
            this.cardNumberInput.requestFocus();
        }
        String errorNumber = this.cardNumberInput.getText().toString();
        if (!TextUtils.isEmpty(errorNumber) && errorNumber.indexOf("*") < 0) {
            if (errorId <= 0) {
                errorId = R.string.huaweipay_credit_error;
            }
            this.errorTipLayout.setError(this.activity.getResources().getString(errorId));
        }
    }

    /**
     * Clears any shown error before each report, so a message from earlier input does not stay on
     * the screen.
     */
    public final void notifyCallback(boolean isValid, BankPayEntity bankPayEntity) {
        this.errorTipLayout.setError(null);
        if (isValid) {
            this.callback.onCardRejected(bankPayEntity);
        } else {
            this.callback.onCardAccepted(bankPayEntity);
        }
    }
}
