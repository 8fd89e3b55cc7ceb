/*
 * Hosts the bank card number input step and hands the screen itself to an InputCardNumView chosen
 * by InputCardNumViewFactory. onCreate first restores two saved values and reads the launching
 * intent into the shared InputCardNumVariable. It then builds the view and an NFCCardReaderManager
 * for foreground dispatch, and later lifecycle callbacks forward to both. Card data read by the
 * reader comes back through getBankCardNumAndValidDate and goes on to the view. The back key and
 * the home arrow both go through exitPage, which posts a bind card event and then either finishes
 * or hands the back action to InputCardNumActivityUtil.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.huawei.android.dynamicfeature.plugin.language.LanguagePlugin;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderCallBack;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.ui.bindcard.view.InputCardNumView;
import com.huawei.nfc.carrera.ui.bindcard.view.InputCardNumViewFactory;
import com.huawei.nfc.carrera.ui.bindcard.visa.InputCardNumVisaUtil;
import com.huawei.nfc.carrera.ui.widget.ReadCardNumGuideContainerView;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.unionpay.util.TsmServiceBindCardUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.OpenUpAccountDialog;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class InputCardNumActivity extends NFCBaseActivity implements NFCCardReaderCallBack {
    public static final String BANK_LIST_EXPAND_KEY = "isBankListExpand";
    /**
     * Intent extra holding an encrypted value that parseIntentData decrypts and stores through
     * setCountryCode.
     */
    public static final String CARD_NUM_KEY = "card_num";
    public static final String KEY_THIRD_INVOKE = "key_third_invoke";
    public static final String SUPPORT_CARD_TYPE_KEY = "support_card_type";
    public static final String TAG = "InputCardNumActivity";
    /**
     * Created in onCreate after initView; onResume, onPause and onNewIntent call it without a null
     * check, so they rely on onCreate having completed.
     */
    public NFCCardReaderManager cardReaderManager;
    /**
     * Built by initView through the factory; most lifecycle callbacks and onActivityResult forward
     * to it.
     */
    public InputCardNumView cardNumView;
    /**
     * Shared state given to the view when it is created, so parseIntentData and the saved-state
     * restore fill it first.
     */
    public InputCardNumVariable cardNumVariable = new InputCardNumVariable();

    /**
     * Posts the "0001" bind card event before any exit decision, so it is sent on every back key
     * or home arrow exit.
     */
    private void exitPage() {
        TsmServiceBindCardUtil.postBindCardEvent(this.cardNumVariable.getCardBiInfo(), "0001", "", TAG);
        // Three cases just finish the page: migration data in the intent, the source value "2"
        // stored by parseIntentData, or zapper support. Otherwise the utility decides what back
        // means.
        if (new SafeIntent(getIntent()).getSerializableExtra("MIGRATE_BANK_CARD_INTENT_DATA_KEY") != null) {
            finish();
        } else if (TextUtils.equals("2", this.cardNumVariable.getCardNo())) {
            finish();
        } else if (SupportBusinessManager.getInstance(getApplicationContext()).isZapperSupported()) {
            finish();
        } else {
            InputCardNumActivityUtil.onBackKeyPressed(this, this.cardNumVariable);
        }
    }

    /**
     * Reads the launching intent into cardNumVariable and CardBiInfo, and sets the open-card
     * source on ConvergenceManager and in cardNumVariable.
     */
    public final void parseIntentData() {
        String enCryRegistCountryCode;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // This local is reused further down for the sourcePetalPayOrHuaweiPay extra.
        enCryRegistCountryCode = safeIntent.getStringExtra(CARD_NUM_KEY);
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
        cardBiInfo.setJumpScr(TAG);
        this.cardNumVariable.setCountryCode(CommonAegisAESManager.getInstance().decryptAegisPersistentString(enCryRegistCountryCode));
        this.cardNumVariable.setCardBiInfo(cardBiInfo);
        this.cardNumVariable.setBindAgain(safeIntent.getBooleanExtra(KEY_THIRD_INVOKE, false));
        this.cardNumVariable.setBankName(safeIntent.getStringExtra(SUPPORT_CARD_TYPE_KEY));
        int bindCardEntranceType = cardBiInfo.getEntranceType();
        this.cardNumVariable.setMobileNo(safeIntent.getStringExtra("card_id"));
        this.cardNumVariable.setMobileVerified(safeIntent.getBooleanExtra("is_apply_code", false));
        String sourceOpenCard = "4";
        // Only the two listed entrance types add extra state; entrance type 18 also tags log
        // upload with the default source and an OOBE scene.
        if (bindCardEntranceType == 18) {
            LogUploadOperator.getInstance(this).setSource(sourceOpenCard);
            LogUploadOperator.getInstance(this).setScene("OOBE");
        } else if (bindCardEntranceType == 500006) {
            this.cardNumVariable.setExpiryDate(safeIntent.getStringExtra("changepay_phone"));
        }
        this.cardNumVariable.setIdNo(safeIntent.getStringExtra("child_account_idToken"));
        enCryRegistCountryCode = safeIntent.getStringExtra("sourcePetalPayOrHuaweiPay");
        // The source defaults to "4" and is replaced by a non-empty extra, but entrance types 21
        // and 31 force it to "1"; for example, extra "3" with type 21 ends as "1".
        if (!TextUtils.isEmpty(enCryRegistCountryCode)) {
            sourceOpenCard = enCryRegistCountryCode;
        }
        if (bindCardEntranceType == 21 || bindCardEntranceType == 31) {
            sourceOpenCard = "1";
        }
        ConvergenceManager.getInstance().setSourceOpenCard(sourceOpenCard);
        // The source is kept through setCardNo; exitPage compares it with "2" and onResume pushes
        // it back to ConvergenceManager.
        this.cardNumVariable.setCardNo(sourceOpenCard);
        // The prefix includes the bind card start timestamp, so all steps of one bind attempt
        // share it.
        cardBiInfo.setProcessPrefix("WalletProcess|BindCard|" + cardBiInfo.getBindCardStartTimestamp() + "|InputCardNum|");
        // The card status becomes "1" only when the decrypted card_num extra is non-empty.
        if (!TextUtils.isEmpty(this.cardNumVariable.getCountryCode())) {
            this.cardNumVariable.setCardStatus("1");
        }
        this.cardNumVariable.setUniCardInfo(safeIntent.getSerializableExtra("uniCardInfo", UniCardInfo.class));
    }

    public final void reportDuration() {
        // Milliseconds since the activity's creation time; Math.subtractExact throws
        // ArithmeticException if the subtraction overflows a long.
        Long duration = Long.valueOf(Math.subtractExact(System.currentTimeMillis(), getCreateTime()));
        LogC.debug(TAG, "duration is " + duration);
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("duration", duration + "");
        // Called from every onPause, so each pause reports the full time since creation; pausing
        // at 5 s and again at 12 s reports 5000 and then 12000.
        BankCardPackageReportUtil.reportCardBiWithParams("input_card_num", this.cardNumVariable.getCardBiInfo(), reportMap);
    }

    public final void updateOrientation() {
        // The requested orientation depends on whether the foldable display is in full mode, and
        // the value is re-applied on each configuration change.
        if (!UiUtil.isFoldableDisplayModeFull()) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(9);
        }
    }

    @Override
    public void getBankCardNumAndValidDate(String cardNum, String expiryDate) {
        // Reader callback; an empty card number is only logged and never reaches the view, while
        // the expiry date is forwarded as given.
        if (TextUtils.isEmpty(cardNum)) {
            LogC.info(TAG, "getBankCardNumAndValidDate cardNumber is empty", false);
        } else {
            this.cardNumView.getBankCardNumAndValidDate(cardNum, expiryDate);
        }
    }

    /** Back from the camera identify flow: the card number view handles it. */
    public void onCardBackPressed() {
        // Views that do not implement ICardIdentifyCallBack ignore this back event.
        if (this.cardNumView instanceof ICardIdentifyCallBack) {
            ((ICardIdentifyCallBack) this.cardNumView).onCardBackPressed();
        }
    }

    /** The cropped card image of the camera identify flow, or null when the layout has none. */
    public ImageView getCardNumCropImg() {
        return findViewById(R.id.card_num_crop_image);
    }

    /** The read-card guide of the shown layout, or null when the layout has none. */
    public ReadCardNumGuideContainerView getReadCardNumGuideContainerView() {
        View guide = findViewById(R.id.card_number_layout);
        return guide instanceof ReadCardNumGuideContainerView ? (ReadCardNumGuideContainerView) guide : null;
    }

    /** Shows or hides the card holder row; layouts without it are left as they are. */
    public void setCardHolderViewVisible(int visibility) {
        View holder = findViewById(R.id.card_holder_top_layout);
        if (holder != null) {
            holder.setVisibility(visibility);
        }
    }

    /** Puts the (masked) holder name into the card holder row. */
    public void setTvCardHolderText(String text) {
        View holderName = findViewById(R.id.tv_card_holder_name);
        if (holderName instanceof TextView) {
            ((TextView) holderName).setText(text);
        }
    }

    /** Shows or hides the tip line, with the text of the given string resource. */
    public void setTipViewVisible(int visibility, int textId) {
        View tip = findViewById(R.id.content_tips);
        // The text is set only when the view is a TextView, but the visibility is applied to any
        // view found under that id.
        if (tip instanceof TextView) {
            ((TextView) tip).setText(textId);
        }
        if (tip != null) {
            tip.setVisibility(visibility);
        }
    }

    public void initView(Bundle bundle) {
        // Must run after parseIntentData so the factory and the view see the filled variable.
        this.cardNumView = InputCardNumViewFactory.create(this, this.cardNumVariable);
        this.cardNumView.onCreate(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the view, whatever the request code.
        this.cardNumView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the superclass has handled back, so any shared-element exit transition runs
        // before the page finishes.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        LogC.info(TAG, "onConfigurationChanged", false);
        // The language plugin is re-initialised for this activity before the superclass and the
        // view handle the new configuration.
        new LanguagePlugin().activityInit(this);
        super.onConfigurationChanged(newConfiguration);
        updateOrientation();
        this.cardNumView.onConfigurationChanged(newConfiguration);
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle savedInstanceState) {
        // Restores the input text and bank list expansion under the same keys that
        // onSaveInstanceState writes; a fresh start keeps the defaults.
        if (savedInstanceState != null) {
            this.cardNumVariable.setInputText(savedInstanceState.getString("openStatus"));
            this.cardNumVariable.setChecked(savedInstanceState.getBoolean(BANK_LIST_EXPAND_KEY));
        }
        // The intent is parsed before super.onCreate, so cardNumVariable is already filled when
        // the base activity initialises.
        parseIntentData();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        super.onCreate(savedInstanceState);
        updateOrientation();
        // The secure keyboard is applied before initView, so the card input views are created with
        // it in place.
        SecureKeyboardUtil.applySecureKeyboard(this);
        initView(savedInstanceState);
        // This activity is both the context and the reader callback; foreground dispatch is set up
        // straight after creation.
        this.cardReaderManager = new NFCCardReaderManager(this, this);
        this.cardReaderManager.setupForegroundDispatch();
        KeyguardUtil.beginWakeLock(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog is cancelled before the view tears down, and the NFC card state is
        // then reported with false.
        cancelProgress();
        this.cardNumView.onDestroy();
        NfcUtil.updateCardState(TAG, this, false, "BankCard");
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.info(TAG, "Quit InputCardNumActivity on HomeRetrunArrowClick.", false);
        exitPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogC.info(TAG, "onKeyDown", false);
        // Any key other than a back key down goes to the superclass; back down runs exitPage and
        // is consumed by returning true.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        exitPage();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.cardReaderManager.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        LogC.info(TAG, "onPause ", false);
        super.onPause();
        // The duration is reported before the reader manager pauses.
        reportDuration();
        this.cardReaderManager.onPause();
        if (InputCardNumVisaUtil.isSoftKeyboardShowing(this)) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onRestart() {
        LogC.info(TAG, "onRestart ", false);
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the source stored by parseIntentData each time the page resumes, overwriting
        // whatever ConvergenceManager held.
        ConvergenceManager.getInstance().setSourceOpenCard(this.cardNumVariable.getCardNo());
        this.cardReaderManager.onResume();
        if (!NfcUtil.isNfcOpened(this)) {
            NfcUtil.isNfcSwitchOn(this);
        }
        // The polling state 1 report is sent on each resume, after the reader manager has resumed.
        CHRHianalyticsUtil.reportPollingState(getApplicationContext(), 1, TAG);
        this.cardNumView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogC.info(TAG, "onSaveInstanceState", false);
        // Writes the same two values that onCreate reads back when a saved state exists.
        outState.putString("openStatus", this.cardNumVariable.getInputText());
        outState.putBoolean(BANK_LIST_EXPAND_KEY, this.cardNumVariable.isChecked());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The singleton account dialog is closed only when the page is finishing or destroyed; a
        // stop that merely backgrounds the page keeps it open.
        if (isFinishing() || isDestroyed()) {
            OpenUpAccountDialog.getInstance().closeDialog();
        }
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        // Adds the card BI parameters to the map after the superclass has filled it.
        ConvergenceBindCardReportUtils.fillReportParams(reportData, this.cardNumVariable.getCardBiInfo());
    }
}
