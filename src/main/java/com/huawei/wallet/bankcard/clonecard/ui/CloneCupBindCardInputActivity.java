/*
 * Gathers the extra details each cloned bank card needs before it can be bound, such as expiry
 * date, CVV2, phone and payment password, and works through the card list one card at a time. The
 * card at currentIndex is loaded, issuer data is requested, and showIssuerInfo picks the fields to
 * show and fills the editTexts and errorLayouts arrays, which use the same slot numbers as
 * cardKeyList. The next button leads through the base pre-check into migrateBankCard, whose result
 * queues the card for opening or records it as failed. After the last card, the gathered lists go
 * back to the caller.
 */
package com.huawei.wallet.bankcard.clonecard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.response.RequestVerifyCodeCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.bindcard.cup.presenter.CupBindCardPresenter;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardInputViewInterface;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.carrera.ui.widget.CUPEditText;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.bankcard.base.util.TextClickSpan;
import com.huawei.wallet.bankcard.clonecard.CloneBankCardManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.devicemanager.view.impl.BindBankCardPreCheckBaseActivity;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBindCardElement;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.UserOperateType;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;
import com.huawei.wallet.business.financialcommon.api.widget.CommonDatePickDialog;
import com.huawei.wallet.business.financialcommon.api.widget.InputCardNumActivityManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance handles the whole card list: state for the current card is overwritten by
 * initCurrentCard each time currentIndex advances, while the success and failure lists build up
 * across cards until jumpToResultActivity returns them.
 */
public class CloneCupBindCardInputActivity extends BindBankCardPreCheckBaseActivity implements CupBindCardInputViewInterface, RequestVerifyCodeCallback, View.OnClickListener {
    /**
     * The tip type constants are the values showTipDialog switches on; TIP_TYPE_NONE and any other
     * unknown value give a dialog with no title.
     */
    public static final int DEFAULT_TIP_TYPE = 1;
    public static final String LOG_TAG = "CloneCupBindCardInputActivity";
    public static final int TIP_TYPE_CVV2 = 1;
    public static final int TIP_TYPE_DATE = 3;
    public static final int TIP_TYPE_NONE = 0;
    public static final int TIP_TYPE_PHONE = 2;
    public RelativeLayout pwdLayout;
    public ClearEditTextWithLine validDateEdit;
    public ClearEditTextWithLine cvv2Edit;
    public HwErrorTipTextLayout validDateErrorLayout;
    public HwErrorTipTextLayout cvv2ErrorLayout;
    public ClearEditTextWithLine phoneEdit;
    public HwErrorTipTextLayout phoneErrorLayout;
    public CUPEditText pwdEdit;
    public ClearEditTextWithLine idNumEdit;
    public HwErrorTipTextLayout idNumErrorLayout;
    public HwButton laterButton;
    /**
     * issuerId, cardNumber, cardType, aid, productId, migrateType and migrateCardId describe only
     * the card at currentIndex and are reloaded by initCurrentCard on every card change.
     */
    public String issuerId;
    public MigrateBankCardIntentData migrateIntentData;
    public String cardNumber;
    /**
     * Filled only by onEvent from a sticky bus event, already passed through
     * CommonAegisAESManager.convert; migrateBankCard and fillMigrateIntentData read it with
     * sourcePassType, so it stays null until that event arrives.
     */
    public String sourcePassWd;
    public int cardType;
    public int sourcePassType;
    public int issuerMode;
    public Device device;
    public String aid;
    public int migrateType;
    public String productId;
    public String migrateCardId;
    public String refId;
    public boolean pwdIsChecked;
    /**
     * Same slot numbers as editTexts and cardKeyList; initViewStubs clears every slot and refills
     * only the ones for fields shown for the current card, so null means the field is not in use.
     */
    public HwErrorTipTextLayout[] errorLayouts;
    public boolean fromCloneRetry;
    /**
     * Built by buildCardKeyList and read by hasInvalidInput, clearInputElements and
     * setupInputGroups; it is null until the first showIssuerInfo call, which clearInputElements
     * checks for.
     */
    public boolean[] cardKeyList;
    public boolean fromAfterToken2Cards;
    public String bankName;
    /**
     * Gates the jump past a completed 11-digit phone number; showCardNoteDialog clears it on the
     * first card after token2 cards so the focus does not move behind the note dialog, and
     * confirming that dialog sets it again.
     */
    public boolean canAutoFocus;
    /**
     * Together with allToken2CardsSize it drives the "n of total" counter: the page shown is
     * allToken2CardsSize + currentIndex + 1 out of allCardsSize.
     */
    public int allCardsSize;
    public int allToken2CardsSize;
    public CommonDatePickDialog datePickDialog;
    public ImageView tipImage;
    public Drawable tipDrawable;
    public TextView bankNameText;
    public CloneBankCardManager cloneBankCardManager;
    public TextView cardTypeText;
    public ImageView bankIcon;
    /**
     * True only when the list holds exactly one card, there were no token2 cards and this is not a
     * retry; in that case and on retry, a successful migrate opens the card at once instead of
     * moving on.
     */
    public boolean isSingleCard;
    public TextView cardEndNumberText;
    public TextView agreeText;
    public String agreementUrl;
    public CheckBox agreeCheckBox;
    public HwButton nextButton;
    public ScrollView scrollView;
    public HwPayKeyBoardView keyBoardView;
    public CupBindCardPresenter cupPresenter;
    public WalletHmsLocationManager locationManager;
    /**
     * expiryMonth is zero-based like Calendar months, so July is stored as 6; both values seed the
     * date picker the next time it opens.
     */
    public int expiryYear;
    public int expiryMonth;
    public InputMethodManager inputMethodManager;
    public TextView currentPageText;
    public TextView allNumText;
    public ViewStub validDateStub;
    public ViewStub cvv2Stub;
    public ViewStub phoneStub;
    public ViewStub idNumStub;
    /**
     * Never reassigned here, so checkAndMigrateCard always takes its copy branch when the card
     * entity is present.
     */
    public UserOperateType userOperateType = UserOperateType.COPY_CARD;
    /**
     * Slot 0 holds the expiry date, 1 the CVV2, 2 the phone, 3 the password and 4 the ID number;
     * slots 5 and 6 are never filled.
     */
    public EditText[] editTexts = new EditText[7];
    public boolean showTips = true;
    /**
     * initIntentData appends the bind start timestamp and retryCloneOpenCard appends a marker, so
     * log lines for one flow share a common prefix.
     */
    public String processPrefix = "WalletProcess|CloneBindCard";
    public boolean isAgreeChecked = false;
    /**
     * Created once per activity and cancelled in onDestroy; it only runs the delayed task that
     * raises the keyboard for the phone field.
     */
    public Timer timer = new Timer();
    public ArrayList<WalletCloneCardsBaseEntity> bankCards = new ArrayList<>();
    public int currentIndex = 0;
    public CardBiInfo cardBiInfo = new CardBiInfo();
    /**
     * waitBindCardList and waitOpenCardBindCardList grow together in dispatchMigrateSuccess, so
     * the same index refers to the same card in both; for a single card or a retry both are
     * cleared first so the card sits at index 0.
     */
    public ArrayList<OpenCardInfo> waitBindCardList = new ArrayList<>();
    public ArrayList<WalletCloneCardsBaseEntity> waitOpenCardBindCardList = new ArrayList<>();
    public ArrayList<WalletCloneCardsBaseEntity> failCardsItemList = new ArrayList<>();
    /**
     * Holds the last confirmed or server-supplied phone number without spaces; the focus listener
     * resets it to "" when the typed number fails validation, and clearInputElements writes it
     * back into the field for the next card.
     */
    public String phoneNumber = "";

    private Context getContext() {
        return this;
    }

    private void loadBankIconAsync(BankIssuerInfo bankIssuerInfo) {
        // The issuer database lookup runs on a pool thread; loadBankIcon then hands the view
        // update back to the UI thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loadBankIcon", () -> loadBankIcon(bankIssuerInfo));
    }

    /**
     * Returns false as soon as one shown field fails its check, in which case the OpenCardInfo is
     * only partly filled and must not be queued. The clone entity is taken from bankCards at
     * currentIndex, so the index must still point at the card being bound.
     */
    private boolean fillOpenCardInfo(OpenCardInfo openCardInfo) {
        if (this.migrateIntentData != null) {
            openCardInfo.setMigrateData(this.migrateIntentData);
        }
        openCardInfo.setAutoSign(true);
        openCardInfo.setCardType(this.cardType);
        openCardInfo.setCardNo(this.cardNumber);
        openCardInfo.setIssuerId(this.issuerId);
        openCardInfo.setCaptureMethod(CaptureMethod.getCurrentMethod());
        openCardInfo.setAid(this.aid);
        openCardInfo.setIssuerMode(this.issuerMode);
        openCardInfo.setShowTips(this.showTips);
        openCardInfo.setBankName(this.bankName);
        openCardInfo.setCloneEntity(this.bankCards.get(this.currentIndex));
        if (this.locationManager != null) {
            double latitude = this.locationManager.getLatitude();
            double longitude = this.locationManager.getLongitude();
            String locationInfo;
            // Both coordinates at exactly 0.0 are treated as "no fix yet" and fall back to the
            // platform location helper.
            if (Double.compare(longitude, 0.0) == 0 && Double.compare(latitude, 0.0) == 0) {
                LogC.debug(LOG_TAG, " clone android SDK failed to get location within the set time.", false);
                locationInfo = AndroidCommonUtil.getLocationInfo(getContext());
            } else {
                // Each coordinate gets an explicit sign, so a formatted latitude of "12.34" and
                // longitude of "-5.60" join as "+12.34/-5.60".
                String longitudeText = MoneyUtil.formatTwoDecimals(longitude);
                if (!longitudeText.startsWith("-")) {
                    longitudeText = "+" + longitudeText;
                }
                String latitudeText = MoneyUtil.formatTwoDecimals(latitude);
                if (!latitudeText.startsWith("-")) {
                    latitudeText = "+" + latitudeText;
                }
                locationInfo = latitudeText + "/" + longitudeText;
            }
            openCardInfo.setLocation(locationInfo);
            openCardInfo.setLocationMode(WalletLocationUtil.getLocationMode());
        }
        return !hasInvalidInput(openCardInfo);
    }

    /**
     * The CVV2 text is copied into openCardInfo before the emptiness test, so a failed check still
     * leaves the raw value set; a missing field counts as passing.
     */
    private boolean checkCvv2(OpenCardInfo openCardInfo) {
        if (this.editTexts[1] == null) {
            return true;
        }
        openCardInfo.setCvv2(this.editTexts[1].getText().toString());
        if (StringUtil.isEmpty(openCardInfo.getCvv2(), true)) {
            this.errorLayouts[1].setError(getResources().getString(R.string.nfc_input_legal_cvvcode_toast));
            return false;
        }
        clearError(this.errorLayouts[1]);
        return true;
    }

    /**
     * Expects the "MM/YY" text that ValidDateListener writes and drops the slash, so "07/29"
     * becomes "0729"; shorter non-empty text would throw on the substring calls.
     */
    private boolean checkValidDate(OpenCardInfo openCardInfo) {
        if (this.editTexts[0] == null) {
            return true;
        }
        String obj = this.editTexts[0].getText().toString();
        if (!StringUtil.isEmpty(obj, true)) {
            // Empty text leaves validDate unset, and the following check then shows the error and
            // reopens the picker through callOnClick.
            openCardInfo.setValidDate(obj.substring(0, 2) + obj.substring(3, 5));
        }
        if (StringUtil.isEmpty(openCardInfo.getValidDate(), true)) {
            this.errorLayouts[0].setError(getResources().getString(R.string.nfc_input_legal_date_toast));
            this.editTexts[0].callOnClick();
            return false;
        }
        clearError(this.errorLayouts[0]);
        return true;
    }

    private boolean checkIdNum(OpenCardInfo openCardInfo) {
        if (this.editTexts[4] == null) {
            return true;
        }
        openCardInfo.setIdNumber(this.editTexts[4].getText().toString());
        if (StringUtil.isEmpty(openCardInfo.getIdNumber(), true)) {
            this.errorLayouts[4].setError(getResources().getString(R.string.hwpay_idcard_error));
            return false;
        }
        clearError(this.errorLayouts[4]);
        return true;
    }

    /**
     * Stores the issuer name and picks the terms URL by card type (3 selects the credit terms, 2
     * the debit terms); other types leave the previous agreementUrl in place.
     */
    private void showAgreement(BankIssuerInfo bankIssuerInfo) {
        this.bankNameText.setText(bankIssuerInfo.getIssuerName());
        this.bankName = bankIssuerInfo.getIssuerName();
        if (3 == this.cardType) {
            this.agreementUrl = bankIssuerInfo.getCreditTcUrl();
        } else if (2 == this.cardType) {
            this.agreementUrl = bankIssuerInfo.getDebitTcUrl();
        } else {
            LogC.info(LOG_TAG, "unknown type = " + this.cardType);
        }
        String agreement = getString(R.string.wb_bankcard_user_agreement, this.bankName);
        Object[] objArr = new Object[1];
        // The agreement name is inserted into a larger sentence, and its position is then searched
        // case-insensitively to mark the clickable span. If the search fails the span starts at 0,
        // so the first characters of the sentence become the link instead.
        objArr[0] = getString(R.string.wb_bankcard_user_agreement, this.bankName);
        this.agreeText.setText(getString(R.string.nfc_virtual_agree, objArr));
        String text = this.agreeText.getText().toString().trim();
        Locale locale = Locale.ENGLISH;
        int start = text.toUpperCase(locale).indexOf(agreement.toUpperCase(locale));
        if (start < 0) {
            start = 0;
        }
        int end = agreement.length() + start;
        int[] iArr = new int[]{start, end};
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TextClickSpan(getContext(), getResources().getColor(R.color.wallet_revision_theme_color)), start, end, 33);
        // The touch listener receives the same start and end offsets as the span so taps inside
        // that range open the agreement through openUserAgreement.
        this.agreeText.setOnTouchListener(new LicenseClickUtil.TvAgreeOnTouchListener(this.agreeText, this, () -> openUserAgreement(), spannableString, iArr));
        this.agreeText.setText(spannableString);
        this.agreeText.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    private boolean checkPhone(OpenCardInfo openCardInfo) {
        if (this.editTexts[2] == null) {
            return true;
        }
        // Spaces added by the phone formatter are stripped before storing, so "138 0000 0000" is
        // sent as eleven digits.
        openCardInfo.setPhoneNumber(this.editTexts[2].getText().toString().replaceAll(" ", ""));
        if (StringUtil.isEmpty(openCardInfo.getPhoneNumber(), true)) {
            this.errorLayouts[2].setError(getString(R.string.nfc_input_legal_phone_toast));
            return false;
        }
        clearError(this.errorLayouts[2]);
        return true;
    }

    /**
     * The password field is a CUPEditText that encrypts using a card number, so that number must
     * be set before reading the encrypted text. A locally known card number is used unless the
     * migrate data says the number comes from the bind element's fpan.
     */
    private boolean checkPassword(OpenCardInfo openCardInfo) {
        if (this.editTexts[3] == null) {
            return true;
        }
        if (this.editTexts[3] instanceof CUPEditText) {
            if (this.migrateIntentData == null || this.migrateIntentData.isLocalCardNumber()) {
                this.pwdEdit.setFpan(this.cardNumber);
            } else {
                this.pwdEdit.setFpan(this.migrateIntentData.getBindCardElement().getFpan());
            }
            if (this.editTexts[3] instanceof CUPEditText) {
                openCardInfo.setEncryptedPassword(((CUPEditText) this.editTexts[3]).getEnctyptText());
            }
        } else {
            LogC.error(LOG_TAG, "clone keyboard type err!", false);
        }
        String obj = this.editTexts[3].getText().toString();
        // Only an exact length of six passes; the plain text length is checked even though only
        // the encrypted text goes into openCardInfo.
        if (StringUtil.isEmpty(obj, true) || obj.length() != 6) {
            String string = getResources().getString(R.string.nfc_input_legal_passwd_toast);
            this.errorLayouts[3].setError(string);
            this.editTexts[3].requestFocus();
            return false;
        }
        clearError(this.errorLayouts[3]);
        if (StringUtil.isEmpty(openCardInfo.getEncryptedPassword(), true)) {
            LogC.debug(LOG_TAG, "clone pw is empty", false);
        }
        return true;
    }

    /**
     * Backspace for the custom number pad: removes the character just before the cursor in the
     * CVV2 field, and does nothing when the cursor is at the start.
     */
    private void deleteLastDigit() {
        Editable text = this.editTexts[1].getText();
        int selectionStart = this.editTexts[1].getSelectionStart();
        if (text != null && selectionStart > 0) {
            text.delete(selectionStart - 1, selectionStart);
        }
    }

    private void setTipIconsForDate(ImageView imageView, ImageView imageView2, View view) {
        imageView.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.GONE);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void setTipIconsForCvv2(ImageView imageView, ImageView imageView2, View view) {
        imageView.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.GONE);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Can only switch the button on, never off, and only when issuerMode is 15 and none of the
     * date, CVV2, phone or ID fields are in use; setNextButtonEnabled calls it after every update
     * so this rule wins over a false result.
     */
    private void enableNextButtonIfReady() {
        if (this.issuerMode == 15 && this.cardKeyList != null && !this.cardKeyList[1] && !this.cardKeyList[2] && !this.cardKeyList[4] && !this.cardKeyList[5] && !this.cardKeyList[6] && !this.cardKeyList[0]) {
            this.nextButton.setEnabled(true);
            setButtonTextColor(true, this.nextButton);
        }
    }

    private void setNextButtonEnabled(boolean z) {
        this.nextButton.setEnabled(z);
        setButtonTextColor(z, this.nextButton);
        enableNextButtonIfReady();
    }

    /**
     * The CVV2 field takes digits from the in-page number pad, so the system keyboard is kept from
     * opening on focus by calling setShowSoftInputOnFocus(false) through reflection. Any
     * reflection failure is only logged, and the system keyboard may then still appear.
     */
    private static void disableSoftInputOnFocus(EditText editText, Activity activity) {
        if (editText == null || activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(3);
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, Boolean.FALSE);
        } catch (NoSuchMethodException unused) {
            LogC.error(LOG_TAG, "clone setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException unused2) {
            LogC.error(LOG_TAG, "clone setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException unused3) {
            LogC.error(LOG_TAG, "clone setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    /**
     * On first use the picker is seeded from the field text, e.g. "07/29" gives month 6 and year
     * 2029; empty or malformed text falls back to next year and the current month. On later calls
     * the old dialog is dismissed and the previously chosen expiry is reused.
     */
    private void showDatePickerDialog(EditText editText, HwErrorTipTextLayout errorLayout) {
        if (this.datePickDialog == null) {
            Calendar calendar = Calendar.getInstance();
            if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                LogC.debug(LOG_TAG, "clone showDatePickerDialog show EditText", false);
                String date = editText.getText().toString();
                // Non-empty text without a slash returns before any dialog is created.
                if (date.indexOf("/") == -1) {
                    return;
                }
                String month = date.substring(0, date.indexOf("/"));
                String year = "20" + date.substring(month.length() + 1, date.length());
                try {
                    this.expiryMonth = Integer.parseInt(month) - 1;
                    this.expiryYear = Integer.parseInt(year);
                } catch (NumberFormatException e) {
                    this.expiryYear = calendar.get(Calendar.YEAR) + 1;
                    this.expiryMonth = calendar.get(Calendar.MONTH);
                    LogC.warn(LOG_TAG, "clone showDatePickerDialog NumberFormatException");
                }
            } else {
                this.expiryYear = calendar.get(Calendar.YEAR) + 1;
                this.expiryMonth = calendar.get(Calendar.MONTH);
            }
        } else {
            this.datePickDialog.dismissDialog();
        }
        // A fresh dialog is built every time; the minimum date is now, the day picker is hidden
        // and the day is fixed at 15 since only month and year reach the field.
        this.datePickDialog = new CommonDatePickDialog(getContext(), new ValidDateListener(editText, errorLayout));
        this.datePickDialog.setMinDate(System.currentTimeMillis());
        this.datePickDialog.hideDayPicker();
        this.datePickDialog.setDate(this.expiryYear, this.expiryMonth, 15);
        this.datePickDialog.show();
    }

    /**
     * Hides any soft keyboard first so the dialog is not covered. The tip image is cleared before
     * use, and only the CVV2 and date tips load a picture.
     */
    private void showTipDialog(int i) {
        String string;
        hideSoftInputIfShowing();
        HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.nfc_info_dialog, null);
        this.tipImage = (ImageView) inflate.findViewById(R.id.info_body_image);
        this.tipImage.setImageResource(0);
        TextView textView = (TextView) inflate.findViewById(R.id.info_body_txt);
        if (i == 1) {
            string = getResources().getString(R.string.huaweipay_tips_cvv2_title);
            this.tipDrawable = new BitmapDrawable(BpDecodeUtil.decodeResource(getResources(), R.drawable.cvv2_tip));
            this.tipImage.setBackgroundDrawable((BitmapDrawable) this.tipDrawable);
            textView.setText(getResources().getString(R.string.huaweipay_tips_cvv2));
        } else if (i == 2) {
            this.tipImage.setVisibility(View.GONE);
            string = getResources().getString(R.string.hwpay_phone_img_tips_title);
            textView.setText(getResources().getString(R.string.hwpay_phone_img_tips));
        } else if (i != 3) {
            string = "";
        } else {
            string = getResources().getString(R.string.huaweipay_tips_date_title);
            this.tipDrawable = new BitmapDrawable(BpDecodeUtil.decodeResource(getResources(), R.drawable.dead_date_tip));
            this.tipImage.setBackgroundDrawable((BitmapDrawable) this.tipDrawable);
            textView.setText(getResources().getString(R.string.huaweipay_tips_date));
        }
        if (!TextUtils.isEmpty(string)) {
            createDialog.setTitle(string);
        }
        createDialog.setNegativeButton(getString(R.string.know_the_policy), new InfoDialogListener());
        createDialog.setCustomContentView(inflate);
        createDialog.setCancelable(false);
        createDialog.setCanceledOnTouchOutside(false);
        createDialog.show();
    }

    /**
     * Moves focus to the first field in use after index i, looking only up to slot 5, and puts the
     * cursor at the end of any existing text. If that field is a password already filled, focus is
     * left where it is. Example: called with 1 while a phone field exists, it focuses slot 2.
     */
    private void focusNextEmptyEdit(int i) {
        int i2 = i + 1;
        while (i2 < 6) {
            if (this.editTexts[i2] != null) {
                if (i2 == 3 && !TextUtils.isEmpty(this.editTexts[3].getText().toString())) {
                    return;
                }
                String obj = this.editTexts[i2].getText().toString();
                if (!TextUtils.isEmpty(obj)) {
                    try {
                        this.editTexts[i2].setSelection(obj.length());
                    } catch (IndexOutOfBoundsException e) {
                        LogC.e(LOG_TAG, "IndexOutOfBoundsException");
                    }
                }
                this.editTexts[i2].requestFocus();
                LogC.info(LOG_TAG, "clone focus element is " + i2);
                return;
            }
            i2++;
        }
    }

    private void initLocationManager() {
        this.locationManager = WalletHmsLocationManager.getInstance();
        AndroidCommonUtil.requestLocationPermission(this, this.locationManager);
    }

    // Flags by input index: 0 valid date, 1 CVV2, 2 phone, 3 password, 4 ID number
    private boolean[] buildCardKeyList(boolean needCardInfo) {
        // Card types 2 and 3 both need the phone; type 2 also needs the password, and type 3 needs
        // date and CVV2 only when the issuer is not input-free. Any other issuer mode or card type
        // returns all false, so no fields are shown.
        boolean[] zArr = new boolean[7];
        if (this.issuerMode == 13) {
            if (this.cardType == 2) {
                zArr[3] = true;
                zArr[0] = false;
                zArr[1] = false;
                zArr[2] = true;
            } else if (this.cardType == 3) {
                zArr[3] = false;
                zArr[0] = needCardInfo;
                zArr[1] = needCardInfo;
                zArr[2] = true;
            } else {
                LogC.error(LOG_TAG, "Clone can not identify issuerMode! cardType = " + this.cardType, false);
            }
        } else {
            LogC.error(LOG_TAG, "Clone can not identify issuerMode! issuerMode = " + this.issuerMode, false);
        }
        return zArr;
    }

    private void refreshNextButton() {
        // The phone text is read only while the phone field is active; without it the phone check
        // is skipped. The button is enabled only if all field checks pass and the agreement box is
        // ticked.
        boolean z = BindCardInputFragmentUtil.isCvv2Valid(this.editTexts[1]) && BindCardInputFragmentUtil.isDateValid(this.editTexts[0]) && (this.editTexts[2] == null || BindCardInputFragmentUtil.isPhoneValid(this.editTexts[2].getText().toString().replaceAll(" ", "")));
        // isAgreeChecked is part of the rule, so unticking the box turns the button off even when
        // every field is valid.
        boolean z2 = BindCardInputFragmentUtil.isIdNumValid(this.editTexts[4]) && this.isAgreeChecked && BindCardInputFragmentUtil.isPasswordValid(this.editTexts[3]);
        if (z && z2) {
            setNextButtonEnabled(true);
        } else {
            setNextButtonEnabled(false);
        }
    }

    /**
     * Runs only when isSoftShowing guesses a keyboard is up, and hides it using the window token
     * of the decor view rather than a specific field.
     */
    private void hideSoftInputIfShowing() {
        if (isSoftShowing()) {
            InputMethodManager inputMethodManager = getSystemService("input_method") instanceof InputMethodManager ? (InputMethodManager) getSystemService("input_method") : null;
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Does nothing when no view has focus; the system service is cast without a type check here.
     */
    private void hideCurrentFocusSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Inflates the stub once; initViewStubs later only toggles its visibility. Input is masked,
     * limited to three characters and meant to come from the custom pad, which a click on the
     * field opens through onCvv2Click.
     */
    private void initCvv2Input() {
        LogC.debug(LOG_TAG, "clone initCVV2", false);
        this.cvv2Stub = (ViewStub) findViewById(R.id.card_info_cvv2);
        View inflate = this.cvv2Stub.inflate();
        ((TextView) inflate.findViewById(R.id.cardinfo_title_tx)).setText(getString(com.huawei.pay.R.string.secure_code));
        this.cvv2Edit = (ClearEditTextWithLine) inflate.findViewById(R.id.cardinfo_input_edittx);
        this.cvv2Edit.setInputType(131074);
        disableSoftInputOnFocus(this.cvv2Edit, this);
        this.cvv2Edit.setSingleLine(false);
        this.cvv2Edit.setHint(R.string.huaweipay_cvv2_tip);
        this.cvv2Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.cvv2Edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        this.cvv2ErrorLayout = (HwErrorTipTextLayout) inflate.findViewById(R.id.errortip_edittext_layout);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.cardinfo_tips_img);
        imageView.setContentDescription(getResources().getString(R.string.huaweipay_tips_cvv2_title));
        setTipIconsForCvv2(imageView, (ImageView) inflate.findViewById(R.id.cardinfo_mark_img), inflate.findViewById(R.id.cardinfo_mark_blank));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                CloneCupBindCardInputActivity.this.showTipDialog(1);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.cvv2Edit.setOnClickListener(view -> onCvv2Click(view));
    }

    /**
     * The date field cannot take focus or a cursor, so it is only changed through the date picker
     * that DataListener opens on click.
     */
    private void initValidDateInput() {
        LogC.debug(LOG_TAG, "clone initDate", false);
        this.validDateStub = (ViewStub) findViewById(R.id.card_info_valid_time);
        View inflate = this.validDateStub.inflate();
        TextView textView = (TextView) inflate.findViewById(R.id.cardinfo_title_tx);
        textView.setText(R.string.huaweipay_card_date_for_tip);
        this.validDateEdit = (ClearEditTextWithLine) inflate.findViewById(R.id.cardinfo_input_edittx);
        this.validDateEdit.setClickable(true);
        this.validDateEdit.setFocusable(false);
        this.validDateEdit.setCursorVisible(false);
        this.validDateEdit.setClearFunctionEnable(false);
        this.validDateEdit.setHint(R.string.bankcard_credit_card_vaild_date);
        this.validDateErrorLayout = (HwErrorTipTextLayout) inflate.findViewById(R.id.errortip_edittext_layout);
        DataListener editTextDateListener = new DataListener(this.validDateEdit, this.validDateErrorLayout);
        this.validDateEdit.setOnClickListener(editTextDateListener);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.cardinfo_tips_img);
        imageView.setContentDescription(getResources().getString(R.string.huaweipay_tips_date_title));
        setTipIconsForDate(imageView, (ImageView) inflate.findViewById(R.id.cardinfo_mark_img), inflate.findViewById(R.id.cardinfo_mark_blank));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                CloneCupBindCardInputActivity.this.showTipDialog(3);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    private void setupInputListeners(boolean[] zArr) {
        setupExpiryTextWatcher(zArr);
        setupCvv2TextWatcher(zArr);
        setupPhoneTextWatcher(zArr);
        setupPwdTextWatcher(zArr);
        setupIdNumTextWatcher(zArr);
    }

    /**
     * The ID field is inflated with an 18-character limit and no tip icon; it is shown only when
     * cardKeyList slot 4 is set.
     */
    private void initIdNumInput() {
        LogC.debug(LOG_TAG, "clone initIdNum", false);
        this.idNumStub = (ViewStub) findViewById(R.id.card_info_idnum);
        View inflate = this.idNumStub.inflate();
        ((TextView) inflate.findViewById(R.id.cardinfo_title_tx)).setText(R.string.hwpay_cardinfo_id_card_id);
        this.idNumEdit = (ClearEditTextWithLine) inflate.findViewById(R.id.cardinfo_input_edittx);
        this.idNumEdit.setInputType(2);
        this.idNumEdit.setHint(getString(R.string.hwpay_input_id_card_tips, Integer.valueOf(18)));
        this.idNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        this.idNumErrorLayout = (HwErrorTipTextLayout) inflate.findViewById(R.id.errortip_edittext_layout);
        ((ImageView) inflate.findViewById(R.id.cardinfo_tips_img)).setVisibility(View.INVISIBLE);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.cardinfo_mark_img);
        View findViewById = inflate.findViewById(R.id.cardinfo_mark_blank);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: the key list must exist before initViewStubs fills the editTexts slots, and
     * the listeners in setupInputListeners need those slots filled.
     */
    private void initInputElements(boolean needCardInfo) {
        this.cardKeyList = buildCardKeyList(needCardInfo);
        initViewStubs(this.cardKeyList);
        setupInputListeners(this.cardKeyList);
    }

    private void setupKeyBoardListener() {
        // Number pad keys write straight into the CVV2 field at the cursor, so the pad works only
        // while slot 1 is in use.
        this.keyBoardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onDelKeyClick() {
                CloneCupBindCardInputActivity.this.deleteLastDigit();
            }

            @Override
            public void onDelKeyLongClick() {
            }

            @Override
            public void onHideKeyClick() {
                CloneCupBindCardInputActivity.this.keyBoardView.hideKeyboard();
            }

            @Override
            public void onNumKeyClick(int number) {
                CloneCupBindCardInputActivity.this.editTexts[1].getText().insert(CloneCupBindCardInputActivity.this.editTexts[1].getSelectionStart(), "" + number);
            }
        });
    }

    /**
     * The description bolds two parts of the sentence: the password label, and the second template
     * after it is placed inside the first. Each part is found case-insensitively, and a failed
     * search bolds from position 0.
     */
    private void initPwdInput() {
        LogC.debug(LOG_TAG, "clone initPWD", false);
        this.pwdLayout = (RelativeLayout) findViewById(R.id.open_card_info_pwd);
        ((TextView) findViewById(R.id.cardinfo_pwd_title_tx)).setText(R.string.hwpay_cardinfo_id_pwd);
        TextView textView = (TextView) findViewById(R.id.nfc_card_pwd_desc);
        textView.setVisibility(View.VISIBLE);
        String string = getString(R.string.hwpay_cardinfo_id_pwd);
        Locale locale = Locale.ROOT;
        String format = String.format(locale, getString(R.string.bankcard_cardinfo_id_pwd_tip_split_two), string);
        String format2 = String.format(locale, getString(R.string.bankcard_cardinfo_id_pwd_tip_spilt_one), string, format);
        Locale locale3 = Locale.ENGLISH;
        int indexOf = format2.toLowerCase(locale3).indexOf(string.toLowerCase(locale3));
        if (indexOf == -1) {
            indexOf = 0;
        }
        int length = string.length() + indexOf;
        SpannableString spannableString = new SpannableString(format2);
        spannableString.setSpan(new StyleSpan(1), indexOf, length, 17);
        int i = format2.toLowerCase(locale3).indexOf(format.toLowerCase(locale3));
        if (i == -1) {
            i = 0;
        }
        length = format.length() + i;
        spannableString.setSpan(new StyleSpan(1), i, length, 17);
        textView.setText(spannableString);
        // Only issuer mode 13 gets the secure CUPEditText with a six-digit limit; in any other
        // mode pwdEdit stays null.
        if (this.issuerMode == 13) {
            this.pwdEdit = (CUPEditText) findViewById(R.id.cup_cardinfo_pwd_input_edittx);
            this.pwdEdit.setmScrollView(this.scrollView);
            this.pwdEdit.setRecvTouchEventActivity(this);
            this.pwdEdit.setVisibility(View.VISIBLE);
            this.pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            this.pwdEdit.setHint(R.string.hwpay_cardinfo_id_pwd_hint);
            return;
        }
        LogC.error(LOG_TAG, "Clone there is no this keyboard", false);
    }

    /**
     * Returns false when the bundle is missing or the card list is absent or empty, and onCreate
     * then finishes at once with empty result lists. The process prefix is extended with the bind
     * start timestamp before the card BI info stores it.
     */
    private boolean initIntentData() {
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras == null) {
            LogC.error(LOG_TAG, this.processPrefix + "bundle is empty.", false);
            return false;
        }
        this.cardBiInfo = CardBiInfo.getCardBiInfo(extras);
        this.processPrefix = this.processPrefix + "|" + this.cardBiInfo.getBindCardStartTimestamp() + "|CloneBindCard|";
        this.cardBiInfo.setProcessPrefix(this.processPrefix);
        LogC.info(LOG_TAG, "entranceType:" + this.cardBiInfo.getEntranceType());
        if (extras.getSerializable("bank_Cards") instanceof List) {
            ArrayList arrayList = (ArrayList) extras.getSerializable("bank_Cards");
            if (arrayList != null && !arrayList.isEmpty()) {
                this.bankCards.addAll(arrayList);
                this.allCardsSize = extras.getInt("all_cards_size");
                this.allToken2CardsSize = extras.getInt("all_token2_cards_size");
                this.pwdIsChecked = extras.getBoolean("pwdIsChecked");
                this.fromCloneRetry = extras.getBoolean("from_clone_retry");
                this.fromAfterToken2Cards = extras.getBoolean("from_after_token2_cards");
                // Example: one card, zero token2 cards and not a retry gives a single-card flow;
                // two cards, or any token2 cards, give the batch flow.
                this.isSingleCard = 1 == this.bankCards.size() && this.allToken2CardsSize == 0 && !this.fromCloneRetry;
                return true;
            }
        }
        return false;
    }

    /**
     * Must run before initCurrentCard, which writes to currentPageText, and before any
     * showIssuerInfo call, which needs the inflated stubs. The note dialog is shown last, once the
     * card list is known.
     */
    private void initView() {
        this.keyBoardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
        this.keyBoardView.hideKeyboard();
        setupKeyBoardListener();
        this.currentPageText = (TextView) findViewById(R.id.add_card_currentpage);
        this.allNumText = (TextView) findViewById(R.id.add_card_all_num);
        if (this.fromCloneRetry) {
            findViewById(R.id.add_card_all_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.add_card_all_layout).setVisibility(View.VISIBLE);
            this.allNumText.setText("" + this.allCardsSize);
            // The counter continues after the token2 cards already handled, e.g. 2 token2 cards
            // and index 0 shows page 3.
            this.currentPageText.setText("" + (this.allToken2CardsSize + this.currentIndex + 1));
        }
        this.bankIcon = (ImageView) findViewById(R.id.bank_icon);
        this.bankNameText = (TextView) findViewById(R.id.bank_name);
        this.cardEndNumberText = (TextView) findViewById(R.id.nfc_card_end_number);
        this.cardTypeText = (TextView) findViewById(R.id.nfc_card_type_credit);
        this.scrollView = (ScrollView) findViewById(R.id.scrollview);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        this.agreeText = (TextView) findViewById(R.id.agree_context);
        this.agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    CloneCupBindCardInputActivity.this.isAgreeChecked = true;
                } else {
                    CloneCupBindCardInputActivity.this.isAgreeChecked = false;
                }
                CloneCupBindCardInputActivity.this.refreshNextButton();
                ViewClickInstrumentation.clickOnView(compoundButton);
            }
        });
        this.nextButton = (HwButton) findViewById(R.id.add_card_next_btn);
        this.laterButton = (HwButton) findViewById(R.id.add_card_later_btn);
        this.nextButton.setOnClickListener(this);
        this.laterButton.setOnClickListener(this);
        // On retry there is only one card to finish, so the counter and the "later" button are
        // hidden.
        if (this.fromCloneRetry) {
            this.laterButton.setVisibility(View.GONE);
        }
        initValidDateInput();
        initCvv2Input();
        initPhoneInput();
        initPwdInput();
        initIdNumInput();
        showCardNoteDialog();
    }

    private void initPhoneInput() {
        LogC.debug(LOG_TAG, "clone initPhone", false);
        this.phoneStub = (ViewStub) findViewById(R.id.card_info_phone);
        View inflate = this.phoneStub.inflate();
        ((TextView) inflate.findViewById(R.id.cardinfo_title_tx)).setText(R.string.huaweipay_bank_telephone);
        this.phoneEdit = (ClearEditTextWithLine) inflate.findViewById(R.id.cardinfo_input_edittx);
        this.phoneErrorLayout = (HwErrorTipTextLayout) inflate.findViewById(R.id.errortip_edittext_layout);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.cardinfo_tips_img);
        imageView.setContentDescription(getResources().getString(R.string.bankcard_huaweipay_bank_telephone_tip));
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                CloneCupBindCardInputActivity.this.showTipDialog(2);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.phoneEdit.setInputType(3);
        if (TextUtils.isEmpty(this.phoneNumber)) {
            this.phoneEdit.setHint(R.string.huaweipay_bank_phoen_hint);
        } else {
            this.phoneEdit.setText(this.phoneNumber);
            BindCardInputFragmentUtil.showError(getContext(), R.string.bankcard_check_phonenum_tips, this.phoneErrorLayout);
        }
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.cardinfo_mark_img);
        View findViewById = inflate.findViewById(R.id.cardinfo_mark_blank);
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
        this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    private void initViewStubs(boolean[] zArr) {
        // ViewStub.setVisibility after inflation acts on the inflated layout, which is why the
        // stubs inflated in initView can be toggled here for every card.
        LogC.debug(LOG_TAG, "Clone initViewStub. EditText num is 7" + "EditText num is" + zArr.length, false);
        if (this.errorLayouts == null) {
            this.errorLayouts = new HwErrorTipTextLayout[7];
        }
        int i = 0;
        // Every slot is reset before refilling, so a field used by the previous card does not
        // remain in the arrays when the new card does not need it.
        while (i < 7) {
            this.editTexts[i] = null;
            i++;
        }
        for (int i2 = 0; i2 < 7; i2++) {
            this.errorLayouts[i2] = null;
        }
        if (zArr[0]) {
            this.validDateStub.setVisibility(View.VISIBLE);
            this.editTexts[0] = this.validDateEdit;
            this.errorLayouts[0] = this.validDateErrorLayout;
        } else {
            this.validDateStub.setVisibility(View.GONE);
        }
        if (zArr[1]) {
            this.cvv2Stub.setVisibility(View.VISIBLE);
            this.editTexts[1] = this.cvv2Edit;
            this.errorLayouts[1] = this.cvv2ErrorLayout;
            setupCvv2FocusListener();
        } else {
            this.cvv2Stub.setVisibility(View.GONE);
        }
        setupInputGroups(zArr);
    }

    /**
     * An issuer counts as input-free when either its inputFree or inputSubFree value is 1; a null
     * issuer gives false, so card details are then asked for.
     */
    private boolean isInputFree(BankIssuerInfo bankIssuerInfo) {
        if (bankIssuerInfo == null) {
            return false;
        }
        return 1 == bankIssuerInfo.getInputFree() || 1 == bankIssuerInfo.getInputSubFree();
    }

    /**
     * Estimates keyboard state from geometry: the keyboard counts as showing when the visible
     * frame ends above two thirds of the decor height, e.g. height 2400 gives 1600 and a visible
     * bottom of 1400 means showing.
     */
    private boolean isSoftShowing() {
        int height = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        boolean z = height * 2 / 3 > rect.bottom;
        LogC.debug(LOG_TAG, "clone isSoftShowing" + z, false);
        return z;
    }

    /**
     * Result of the bind service setup started in checkAndMigrateCard; a non-zero code is only
     * logged, and the migrate goes ahead regardless.
     */
    public static void onInitCupResult(int i) {
        if (i != 0) {
            MigrateBindCardLogReportUtil.printLog("initCUPCardOperatorResult resultCode = " + i);
        }
    }

    @HAInstrumented
    private void onCvv2Click(View view) {
        this.keyBoardView.showKeyboard();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Stops without a request if currentIndex is past the list. The progress shown here must be
     * cancelled on every path; the failure branch does so itself, and the success path does so
     * through dispatchMigrateSuccess or the bind callbacks.
     */
    public final void migrateBankCard(Device device, boolean z) {
        if (this.currentIndex >= this.bankCards.size()) {
            LogC.error(LOG_TAG, "currentIndex out of bounds ", false);
            return;
        }
        showProgress(getString(R.string.loading));
        BankCardMigrateDataModel.MigrateRequestInfo migrateRequestInfo = new BankCardMigrateDataModel.MigrateRequestInfo();
        migrateRequestInfo.setSourcePassType(this.sourcePassType);
        migrateRequestInfo.setSourcePassWd(this.sourcePassWd);
        // The operate type, source password and entrance type travel with the request; the boolean
        // argument of this method is not read.
        migrateRequestInfo.setOperateType(4);
        migrateRequestInfo.setEntranceType(this.cardBiInfo.getEntranceType());
        BankCardMigrateDataModel.applyMigrateOrCopyBankCardAsync(this, this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity(), device, migrateRequestInfo, new BankCardMigrateDataModel.CallBack<Object>() {
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                LogC.info(LOG_TAG, "dealWithMigrate fail " + bankCards.get(currentIndex).getNFCCardsInfoEntity().getIssuerId());
                MigrateBindCardLogReportUtil.printLog("CloneApplyMigrateBankCard failed : " + errorInfo.getErrorDetail());
                CloneCupBindCardInputActivity.this.cancelProgress();
                // The failed card keeps the server's display message as its reason and joins
                // failCardsItemList for the result page.
                bankCards.get(currentIndex).setCardFailReason(errorInfo.getDisplayMessage());
                failCardsItemList.add(bankCards.get(currentIndex));
                // A retry has no further cards to move to, so the error is shown in a dialog and
                // the page closes; in batch mode the flow moves on to the next card.
                if (fromCloneRetry) {
                    String string;
                    if (TextUtils.isEmpty(errorInfo.getDisplayMessage())) {
                        string = CloneCupBindCardInputActivity.this.getString(R.string.bankcard_card_add_pay_fail);
                    } else {
                        string = errorInfo.getDisplayMessage();
                    }
                    Token2ErrorUtils.showErrorDialog(CloneCupBindCardInputActivity.this, string);
                    CloneCupBindCardInputActivity.this.finish();
                    return;
                }
                doNext();
            }

            @Override
            public void onSuccess(Object obj) {
                LogC.info(LOG_TAG, "cloneBankCard apply onSuccess");
                MigrateBindCardLogReportUtil.printLog("CloneApplyMigrateBankCard onSuccess");
                dispatchMigrateSuccess(obj);
            }
        });
    }

    public final void startMigrate(Device device, boolean z) {
        migrateBankCard(device, z);
    }

    /**
     * Registered only when the phone field is in use; onPhoneTextChanged then saves a full
     * 11-digit number and moves focus on.
     */
    public final void setupPhoneTextWatcher(boolean[] zArr) {
        if (zArr[2]) {
            EditTextUtil.addFormatTextWatcher(this.editTexts[2], (str, str2) -> onPhoneTextChanged(str, str2));
        }
    }

    @Override
    public void onBindError(ErrorInfo errorInfo, int errorCode) {
        LogC.info(LOG_TAG, "clone bindCardFail");
    }

    /**
     * Called by the base class when startPreCheck succeeds; this is the only route from the next
     * button to the migrate request.
     */
    @Override
    public void onPreCheckPassed() {
        checkAndMigrateCard();
    }

    /**
     * A second text watcher on the phone field re-evaluates the next button and clears the phone
     * error on every change.
     */
    public final void setupPhoneFocusListener() {
        EditTextUtil.addFormatTextWatcher(this.editTexts[2], (str, str2) -> onPhoneTextChangedRefresh(str, str2));
        this.editTexts[2].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean z) {
                // On leaving the field the number is checked; a non-empty invalid number shows an
                // error and resets phoneNumber, while an empty field clears any error.
                if (!z) {
                    CloneCupBindCardInputActivity.this.phoneNumber = CloneCupBindCardInputActivity.this.editTexts[2].getText().toString().replaceAll(" ", "");
                    if (!BindCardInputFragmentUtil.isPhoneValid(CloneCupBindCardInputActivity.this.phoneNumber) && !TextUtils.isEmpty(CloneCupBindCardInputActivity.this.phoneNumber)) {
                        BindCardInputFragmentUtil.showError(getContext(), R.string.huaweipay_telephone_error, CloneCupBindCardInputActivity.this.errorLayouts[2]);
                        CloneCupBindCardInputActivity.this.phoneNumber = "";
                    } else {
                        clearError(CloneCupBindCardInputActivity.this.errorLayouts[2]);
                    }
                    CloneCupBindCardInputActivity.this.inputMethodManager.hideSoftInputFromWindow(CloneCupBindCardInputActivity.this.phoneEdit.getWindowToken(), 0);
                } else {
                    // Gaining focus reports the phone-input step with the current issuer and card
                    // type, then asks for the soft keyboard.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    linkedHashMap.put("cardRequestId", "" + System.currentTimeMillis());
                    linkedHashMap.put("pageName", "CloneCupBindCardInputActivity");
                    linkedHashMap.put("actionId", "action_input_phone_num");
                    linkedHashMap.put("cardName", CloneCupBindCardInputActivity.this.bankName);
                    linkedHashMap.put("issuerId", CloneCupBindCardInputActivity.this.issuerId);
                    linkedHashMap.put("cardType", "1");
                    linkedHashMap.put("cardGroupType", "" + CloneCupBindCardInputActivity.this.cardType);
                    linkedHashMap.put("autoFillPhoneNum", "0");
                    ConvergenceBindCardReportUtils.reportCardIssueProcess(linkedHashMap, CloneCupBindCardInputActivity.this.cardBiInfo);
                    CloneCupBindCardInputActivity.this.inputMethodManager.showSoftInput(CloneCupBindCardInputActivity.this.phoneEdit, 2);
                }
                ViewScrollInstrumentation.focusChangeOnView(view, z);
            }
        });
    }

    public final void setupPwdTextWatcher(boolean[] zArr) {
        if (zArr[3]) {
            this.editTexts[3].addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Six characters fills the password, so the field label is announced for
                    // accessibility and focus moves past slot 3.
                    if (CloneCupBindCardInputActivity.this.editTexts[3].getText().toString().length() == 6) {
                        TalkBackUtils.announce(CloneCupBindCardInputActivity.this.getString(R.string.hwpay_cardinfo_id_pwd));
                        CloneCupBindCardInputActivity.this.focusNextEmptyEdit(3);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        }
    }

    /**
     * Checks run in the order phone, password, date, CVV2, ID and stop at the first failure, so
     * only one error is shown at a time. Each passing check copies its value into openCardInfo,
     * and fields not in cardKeyList are skipped.
     */
    public final boolean hasInvalidInput(OpenCardInfo openCardInfo) {
        if (this.cardKeyList[2] && !checkPhone(openCardInfo)) {
            return true;
        }
        if (this.cardKeyList[3] && !checkPassword(openCardInfo)) {
            return true;
        }
        if (this.cardKeyList[0] && !checkValidDate(openCardInfo)) {
            return true;
        }
        if (this.cardKeyList[1] && !checkCvv2(openCardInfo)) {
            return true;
        }
        if (!this.cardKeyList[4] || checkIdNum(openCardInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Puts the password field into slot 3. When a phone field exists, the keyboard action from the
     * phone moves to the password and opens its secure keyboard.
     */
    public final void setupPwdInputListeners() {
        this.editTexts[3] = this.pwdEdit;
        if (this.editTexts[2] != null) {
            this.editTexts[2].setNextFocusDownId(R.id.cup_cardinfo_pwd_input_edittx);
            this.editTexts[2].setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Only editor action code 5 opens the secure keyboard; returning false leaves
                    // the event to the default handling as well.
                    if (i == 5) {
                        CloneCupBindCardInputActivity.this.pwdEdit = (CUPEditText) CloneCupBindCardInputActivity.this.editTexts[3];
                        CloneCupBindCardInputActivity.this.pwdEdit.setmScrollView(CloneCupBindCardInputActivity.this.scrollView);
                        CloneCupBindCardInputActivity.this.pwdEdit.showSecureKeyboard(textView, getContext());
                    }
                    return false;
                }
            });
        }
        EditTextUtil.addTextChangedCallback(this.editTexts[3], new IEditTextChanged() {
            @Override
            public void onTextChanged(String str, String str2) {
                CloneCupBindCardInputActivity.this.refreshNextButton();
            }
        });
        this.pwdEdit.setAccessibilityText(getString(R.string.bankcard_pwd_desc));
    }

    /**
     * Enabled buttons use the theme color and disabled ones its 40 variant, so the text color
     * always follows the enabled state.
     */
    public final void setButtonTextColor(boolean z, HwButton hwButton) {
        int color = getResources().getColor(R.color.wallet_revision_theme_color_40);
        if (z) {
            color = getResources().getColor(R.color.wallet_revision_theme_color);
        }
        hwButton.setTextColor(color);
    }

    /**
     * View callback with the issuer data for the current card. It fills the header, starts the
     * icon load and rebuilds the fields; an issuer that is input-free asks for no date or CVV2 on
     * credit cards.
     */
    @Override
    public void showIssuerInfo(BankIssuerInfo bankIssuerInfo) {
        if (!StringUtil.isEmpty(bankIssuerInfo.getIssuerName(), true)) {
            showAgreement(bankIssuerInfo);
        }
        // The tail is shown only for a card number of at least four characters; otherwise the
        // previous card's tail text stays in place.
        if (!(TextUtils.isEmpty(this.cardNumber) || this.cardNumber.length() < 4)) {
            this.cardEndNumberText.setText(getText(R.string.nfc_bind_end_number) + BankCardCommonUtil.getCardNumberTail(this.cardNumber));
        }
        if (2 == this.cardType) {
            this.cardTypeText.setText(R.string.nfc_card_type_debit);
        } else {
            this.cardTypeText.setText(R.string.nfc_card_type_credit);
        }
        loadBankIconAsync(bankIssuerInfo);
        initInputElements(!isInputFree(bankIssuerInfo));
    }

    @Override
    public void onVerifyCodeResult(int i, String str, ErrorInfo errorInfo, int i2) {
    }

    /**
     * Resets the fields between cards without touching the arrays. A remembered phone number is
     * written back with a check reminder rather than cleared, and a blank remembered number leaves
     * the field as it is.
     */
    public void clearInputElements() {
        if (this.cardKeyList == null || this.cardKeyList.length == 0) {
            LogC.warn(LOG_TAG, "clearInputElements cardKeyList is empty");
            return;
        }
        if (this.cardKeyList[0]) {
            this.validDateEdit.setText("");
        }
        if (this.cardKeyList[1]) {
            this.cvv2Edit.setText("");
        }
        if (this.cardKeyList[2] && !TextUtils.isEmpty(this.phoneNumber)) {
            this.phoneEdit.setText(this.phoneNumber);
            BindCardInputFragmentUtil.showError(getContext(), R.string.bankcard_check_phonenum_tips, this.errorLayouts[2]);
        }
        if (this.cardKeyList[3]) {
            this.pwdEdit.setText("");
        }
    }

    /**
     * Null-tolerant so callers can pass an errorLayouts slot for a field that is not in use.
     */
    public void clearError(HwErrorTipTextLayout hwErrorTipTextLayout) {
        if (hwErrorTipTextLayout != null) {
            hwErrorTipTextLayout.setError(null);
        }
    }

    public final void setLaterButtonEnabled(boolean z) {
        this.laterButton.setEnabled(z);
        setButtonTextColor(z, this.laterButton);
    }

    /**
     * Runs after a successful migrate to refresh migrateIntentData with the bind element and the
     * current card's fields. An empty CPLC marks the data as having no CPLC, and a card number
     * that is null or at most four characters, e.g. "1234", also marks that the full number must
     * be typed.
     */
    public final void fillMigrateIntentData(MigrateBindCardElement migrateBindCardElement) {
        this.migrateIntentData.setSourcePassType(this.sourcePassType);
        this.migrateIntentData.setSourcePassWd(this.sourcePassWd);
        this.migrateIntentData.setBindCardElement(migrateBindCardElement);
        this.migrateIntentData.setCardNumber(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardNumber());
        this.migrateIntentData.setCardType(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardType());
        this.migrateIntentData.setIssuerId(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getIssuerId());
        this.migrateIntentData.setMigrateType(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getBankCardMigrateType());
        this.migrateIntentData.setMigrateCardId(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getMigrateCardId());
        this.migrateIntentData.setProductInfo(Router.getCardProductManager(getContext()).getProductInfo(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getProductId()));
        if (TextUtils.isEmpty(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCplc())) {
            this.migrateIntentData.setNoCplc(true);
            if (this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardNumber() == null || this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardNumber().length() <= 4) {
                MigrateBindCardLogReportUtil.printLog("go to input card number and clone bind card");
                this.migrateIntentData.setNeedInputCardNumber(true);
                return;
            }
            return;
        }
        this.migrateIntentData.setNoCplc(false);
    }

    /**
     * Three characters completes the CVV2, so focus advances; this length matches the filter set
     * in initCvv2Input.
     */
    public final void setupCvv2TextWatcher(boolean[] zArr) {
        if (zArr[1]) {
            this.editTexts[1].addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (CloneCupBindCardInputActivity.this.editTexts[1].getText().toString().length() == 3) {
                        CloneCupBindCardInputActivity.this.focusNextEmptyEdit(1);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        }
    }

    /**
     * Loads everything about the card at currentIndex into fields and a new migrateIntentData,
     * then updates the page counter. The issuer id falls back to the card info's issuer when the
     * entity has none, and the issuer lookup starts only when the presenter exists and an id was
     * found.
     */
    public final void initCurrentCard() {
        this.migrateIntentData = new MigrateBankCardIntentData();
        this.cardNumber = this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardNumber();
        this.cardType = this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardType();
        this.issuerId = this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getIssuerId();
        this.aid = this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getAid();
        this.productId = this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getProductId();
        this.migrateType = this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getBankCardMigrateType();
        this.migrateCardId = this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getMigrateCardId();
        this.migrateIntentData.setCardNumber(this.cardNumber);
        this.migrateIntentData.setCardType(this.cardType);
        this.migrateIntentData.setIssuerId(this.issuerId);
        this.migrateIntentData.setMigrateType(this.migrateType);
        this.migrateIntentData.setMigrateCardId(this.migrateCardId);
        this.migrateIntentData.setProductInfo(Router.getCardProductManager(getContext()).getProductInfo(this.productId));
        if (TextUtils.isEmpty(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCplc())) {
            this.migrateIntentData.setNoCplc(true);
            if (this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardNumber() == null || this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardNumber().length() <= 4) {
                MigrateBindCardLogReportUtil.printLog("go to clone input card number and clone bind card");
                this.migrateIntentData.setNeedInputCardNumber(true);
            }
        } else {
            this.migrateIntentData.setNoCplc(false);
        }
        this.currentPageText.setText("" + (this.allToken2CardsSize + this.currentIndex + 1));
        if (this.cupPresenter != null) {
            if (this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getIssuerId() != null) {
                this.issuerId = this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getIssuerId();
            } else if (this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardInfo() != null) {
                this.issuerId = this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCardInfo().getIssuerId();
            }
            LogC.info(LOG_TAG, "issuerId:" + this.issuerId);
            if (this.issuerId != null) {
                // The lookup result arrives through showIssuerInfo, which is where the input
                // fields for this card are chosen.
                this.cupPresenter.loadIssuerInfo(this.issuerId);
            }
        }
    }

    public final void setupCvv2FocusListener() {
        EditTextUtil.addTextChangedCallback(this.editTexts[1], new IEditTextChanged() {
            @Override
            public void onTextChanged(String str, String str2) {
                CloneCupBindCardInputActivity.this.refreshNextButton();
            }
        });
        this.editTexts[1].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean z) {
                // Any focus change in the CVV2 field first hides the system keyboard, since this
                // field is driven by the custom pad.
                hideSoftInputIfShowing();
                if (!z) {
                    String cvv2 = editTexts[1].getText().toString();
                    // An error shows only for a non-empty, invalid value; leaving the field empty
                    // is allowed here and caught later by refreshNextButton and checkCvv2.
                    if (BindCardInputFragmentUtil.isCvv2Valid(editTexts[1]) || TextUtils.isEmpty(cvv2)) {
                        clearError(errorLayouts[1]);
                    } else {
                        BindCardInputFragmentUtil.showErrorText(CodeStandardUtil.formatText(getContext().getString(R.string.huaweipay_cvv2_error), CodeStandardUtil.getDefaultLocale()), errorLayouts[1]);
                    }
                    // An empty field gets back the input settings from initCvv2Input when it loses
                    // focus.
                    if (TextUtils.isEmpty(cvv2Edit.getText().toString())) {
                        cvv2Edit.setInputType(131074);
                        cvv2Edit.setSingleLine(false);
                        cvv2Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        cvv2Edit.invalidate();
                    }
                    keyBoardView.hideKeyboard();
                } else {
                    // While the CVV2 is incomplete the field switches to single-line numeric input
                    // with masking; a full three-digit value keeps its current settings.
                    if (CloneCupBindCardInputActivity.this.editTexts[1].getText().toString().length() != 3) {
                        cvv2Edit.setSingleLine(true);
                        cvv2Edit.setInputType(2);
                        cvv2Edit.setEllipsize(TextUtils.TruncateAt.END);
                        cvv2Edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        cvv2Edit.invalidate();
                    }
                    keyBoardView.showKeyboard();
                    ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, "CloneCupBindCardInputActivity", "action_input_cvv2", bankName, issuerId, 1, cardType);
                }
                ViewScrollInstrumentation.focusChangeOnView(view, z);
            }
        });
    }

    public final void setupExpiryTextWatcher(boolean[] zArr) {
        if (zArr[0]) {
            this.editTexts[0].addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Acts only on text in "NN/NN" form, as written by the picker. After moving
                    // focus it waits 300 ms and then makes the CVV2 field focusable and focused
                    // when it exists.
                    if (editable.toString().matches("\\d{2}/\\d{2}")) {
                        CloneCupBindCardInputActivity.this.focusNextEmptyEdit(0);
                        CloneCupBindCardInputActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (((InputMethodManager) CloneCupBindCardInputActivity.this.getSystemService("input_method")) != null && CloneCupBindCardInputActivity.this.editTexts[1] != null) {
                                    CloneCupBindCardInputActivity.this.editTexts[1].setFocusable(true);
                                    CloneCupBindCardInputActivity.this.editTexts[1].requestFocus();
                                    CloneCupBindCardInputActivity.this.editTexts[1].setVisibility(View.VISIBLE);
                                }
                            }
                        }, 300L);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        }
    }

    /**
     * Only a MigrateBindCardElement result refreshes the migrate data. Invalid input cancels the
     * progress and keeps the card on screen without queuing it.
     */
    public final void dispatchMigrateSuccess(Object obj) {
        if (obj instanceof MigrateBindCardElement) {
            fillMigrateIntentData((MigrateBindCardElement) obj);
        }
        LogUploadOperator.getInstance(this).recordStep("25");
        OpenCardInfo openCardInfo = new OpenCardInfo();
        if (!fillOpenCardInfo(openCardInfo)) {
            cancelProgress();
            return;
        }
        // Clearing first keeps the card at index 0, which retryCloneOpenCard and onActivityResult
        // read.
        if (this.fromCloneRetry || this.isSingleCard) {
            this.waitBindCardList.clear();
            this.waitOpenCardBindCardList.clear();
        }
        this.waitBindCardList.add(openCardInfo);
        LogC.info(LOG_TAG, "dealWithMigrate Success waitBindCardList " + this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getIssuerId());
        this.waitOpenCardBindCardList.add(this.bankCards.get(this.currentIndex));
        BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).resetProcessPrefix();
        NfcHianalyticsUtil.reportBindCard(this, "", this.bankName, this.issuerId, this.cardType, "");
        // In batch mode the card only waits in the lists and the flow moves on; opening starts
        // here only for a single card or a retry.
        if (!this.fromCloneRetry && !this.isSingleCard) {
            cancelProgress();
            doNext();
            return;
        }
        retryCloneOpenCard();
    }

    /**
     * Starts the bind service setup, then builds a host Device for the current card. Its id comes
     * from the CPLC if present, else the IMEI, else the id of an existing host device, else it
     * stays unset. It is attached to the card entity before the migrate request.
     */
    public final void checkAndMigrateCard() {
        InitCUPCardOperatorCallback callback = i -> onInitCupResult(i);
        initCupService(false, callback);
        MigrateBindCardLogReportUtil.printLog("preCheckUnionApkAndBankCardNumOver userOperateType is " + this.userOperateType);
        if (this.userOperateType == UserOperateType.COPY_CARD && this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity() != null) {
            MigrateBindCardLogReportUtil.printLog("startPayPassVerify");
            this.device = BankCardMigrateDataModel.makeDevice(this.mContext);
            Device hostDevice = new Device();
            if (!StringUtil.isEmpty(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCplc(), true)) {
                hostDevice.setDeviceId(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getCplc());
            } else if (!TextUtils.isEmpty(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getImei())) {
                hostDevice.setDeviceId(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getImei());
            } else if (this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getHostDevice() != null) {
                hostDevice.setDeviceId(this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().getHostDevice().getDeviceId());
            }
            this.bankCards.get(this.currentIndex).getNFCCardsInfoEntity().setHostDevice(hostDevice);
            MigrateBindCardLogReportUtil.printLog("onPayPassVerifySuccess and go to migrate or copy bankcard");
            startMigrate(this.device, this.userOperateType == UserOperateType.COPY_CARD);
        }
    }

    /**
     * Opens the first queued card through the clone manager. A bind error shows a dialog with the
     * converted tip or message and falls back to a generic failure text when no ErrorInfo is
     * given. Success stores the reference id and opens the active-card screen for a retry or a
     * single card.
     */
    public final void retryCloneOpenCard() {
        this.processPrefix = this.processPrefix + "|startRetryCloneOpenCard";
        this.cloneBankCardManager.startCloneOpenCard(new CupBindCardInputViewInterface() {
            @Override
            public void onBindError(ErrorInfo errorInfo, int errorCode) {
                LogC.debug(LOG_TAG, processPrefix + "bindCardFail", false);
                CloneCupBindCardInputActivity.this.cancelProgress();
                String message;
                if (errorInfo != null) {
                    ErrorInfo convertedInfo = cloneBankCardManager.handleBindFailure(mContext, errorCode, 0, errorInfo, waitBindCardList.get(0));
                    message = !TextUtils.isEmpty(convertedInfo.getDisplayTip()) ? convertedInfo.getDisplayTip() : convertedInfo.getDisplayMessage();
                } else {
                    message = CloneCupBindCardInputActivity.this.getString(R.string.bankcard_card_add_pay_fail);
                }
                Token2ErrorUtils.showErrorDialog(CloneCupBindCardInputActivity.this, message);
            }

            @Override
            public void showIssuerInfo(BankIssuerInfo bankIssuerInfo) {
                LogC.debug(LOG_TAG, processPrefix + " getAndDisplayIssuerInfo", false);
            }

            @Override
            public void onCardCheckResult(boolean z, int errorCode, ErrorInfo errorInfo) {
                LogC.debug(LOG_TAG, processPrefix + "bindCardControl", false);
                CloneCupBindCardInputActivity.this.cancelProgress();
            }

            @Override
            public void onBindSuccess(String str, String str2) {
                LogC.debug(LOG_TAG, processPrefix + "bindCardSuccess toActive begin", false);
                CloneCupBindCardInputActivity.this.cancelProgress();
                CloneCupBindCardInputActivity.this.refId = str;
                BaseCardInfo baseCardInfo = new BaseCardInfo();
                baseCardInfo.setReferenceId(str);
                baseCardInfo.setBankIssuerId(issuerId);
                baseCardInfo.setCardType(cardType);
                if (fromCloneRetry) {
                    baseCardInfo.setJumpSource(500015);
                    CardDetailJumpUtil.jumpToActiveCard(CloneCupBindCardInputActivity.this, baseCardInfo);
                    return;
                }
                if (isSingleCard) {
                    baseCardInfo.setJumpSource(102);
                    CardDetailJumpUtil.jumpToActiveCard(CloneCupBindCardInputActivity.this, baseCardInfo);
                }
            }
        }, 0, this.waitBindCardList.get(0));
    }

    /**
     * On the last card, or past it, the "later" button is disabled and the results are returned;
     * otherwise the next card is loaded. Example: with 3 cards, currentIndex 2 returns results.
     */
    public void doNext() {
        LogC.info(LOG_TAG, "cloneBankCard doNext");
        if (this.currentIndex >= this.bankCards.size() - 1) {
            setLaterButtonEnabled(false);
            jumpToResultActivity();
            return;
        }
        setLaterButtonEnabled(true);
        jumpToNextCard();
    }

    /**
     * Runs the auth phone query on a pool thread so onCreate does not wait for it.
     */
    public final void requestAuthPhoneInBackground() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "getAuthPhoneNo", () -> requestAuthPhone());
    }

    public final void setupIdNumTextWatcher(boolean[] zArr) {
        if (zArr[4]) {
            this.editTexts[4].addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Focus moves on only when all 18 characters are present and the number passes
                    // validation.
                    if (CloneCupBindCardInputActivity.this.editTexts[4].getText().toString().length() == 18 && BindCardInputFragmentUtil.isIdNumValid(CloneCupBindCardInputActivity.this.editTexts[4])) {
                        CloneCupBindCardInputActivity.this.focusNextEmptyEdit(4);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        }
    }

    public final void setupIdNumFocusListener() {
        EditTextUtil.addTextChangedCallback(this.editTexts[4], new IEditTextChanged() {
            @Override
            public void onTextChanged(String str, String str2) {
                CloneCupBindCardInputActivity.this.refreshNextButton();
            }
        });
        this.editTexts[4].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View view, boolean z) {
                // On leaving the field an error appears only for a non-empty invalid number, the
                // same rule as the CVV2 field.
                if (!z) {
                    String idNum = CloneCupBindCardInputActivity.this.editTexts[4].getText().toString();
                    if (BindCardInputFragmentUtil.isIdNumValid(CloneCupBindCardInputActivity.this.editTexts[4]) || TextUtils.isEmpty(idNum)) {
                        clearError(CloneCupBindCardInputActivity.this.errorLayouts[4]);
                    } else {
                        BindCardInputFragmentUtil.showError(getContext(), R.string.hwpay_idcard_error, CloneCupBindCardInputActivity.this.errorLayouts[4]);
                    }
                }
                ViewScrollInstrumentation.focusChangeOnView(view, z);
            }
        });
    }

    /**
     * Lists the tail of every card that has a number, joined with "、", in a note shown only after
     * token2 cards. On the first card in that case auto focus waits until the note is confirmed.
     */
    public final void showCardNoteDialog() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!ListUtils.isEmpty(this.bankCards)) {
            for (WalletCloneCardsBaseEntity walletCloneCardsBaseEntity : this.bankCards) {
                if (!TextUtils.isEmpty(walletCloneCardsBaseEntity.getNFCCardsInfoEntity().getCardNumber())) {
                    if (TextUtils.isEmpty(stringBuilder)) {
                        stringBuilder.append(this.mContext.getString(R.string.bankcard_bankcard_tail, walletCloneCardsBaseEntity.getNFCCardsInfoEntity().getCardNumber()));
                    } else {
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("、");
                        stringBuilder2.append(this.mContext.getString(R.string.bankcard_bankcard_tail, walletCloneCardsBaseEntity.getNFCCardsInfoEntity().getCardNumber()));
                        stringBuilder.append(stringBuilder2.toString());
                    }
                }
            }
        }
        String stringBuilder3 = stringBuilder.toString();
        if (!this.fromAfterToken2Cards || this.currentIndex != 0) {
            this.canAutoFocus = true;
        } else {
            this.canAutoFocus = false;
        }
        if (this.fromAfterToken2Cards) {
            HwDialogInterface createDialog = WidgetBuilder.createDialog(this);
            createDialog.setTitle(R.string.bankcard_add_card_note);
            if (TextUtils.isEmpty(stringBuilder3)) {
                createDialog.setMessage(R.string.bankcard_add_card_note_message);
            } else {
                createDialog.setMessage(this.mContext.getString(R.string.bankcard_cards_need_more_info, stringBuilder3));
            }
            createDialog.setPositiveButton(R.string.wb_ok, (dialogInterface, i) -> onCardNoteDialogConfirm(createDialog, dialogInterface, i));
            createDialog.show();
        }
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    public void onVerifyCodeError(int i, String str, ErrorInfo errorInfo, String str2) {
    }

    /**
     * The phone keyboard is raised after 300 ms only when there is no CVV2 field; with CVV2, the
     * custom number pad owns the keyboard area. The task posts its work to the UI thread and skips
     * showing if a soft keyboard already appears to be up.
     */
    public final void setupInputGroups(boolean[] zArr) {
        // A phone field is wired into slot 2 with its focus listener; the password and ID groups
        // follow the same pattern for slots 3 and 4.
        if (zArr[2]) {
            this.phoneStub.setVisibility(View.VISIBLE);
            if (!this.cardKeyList[1]) {
                TimerTask showKeyboardTask = new TimerTask() {
                    @Override
                    public void run() {
                        CloneCupBindCardInputActivity.this.runOnUiThread(() -> {
                            if (!isSoftShowing()) {
                                CloneCupBindCardInputActivity.this.inputMethodManager.showSoftInput(CloneCupBindCardInputActivity.this.phoneEdit, 2);
                            }
                        });
                    }
                };
                this.timer.schedule(showKeyboardTask, 300L);
            }
            this.editTexts[2] = this.phoneEdit;
            this.errorLayouts[2] = this.phoneErrorLayout;
            setupPhoneFocusListener();
        } else {
            this.phoneStub.setVisibility(View.GONE);
        }
        if (zArr[3]) {
            this.pwdLayout.setVisibility(View.VISIBLE);
            setupPwdInputListeners();
        } else {
            this.pwdLayout.setVisibility(View.GONE);
        }
        if (zArr[4]) {
            this.idNumStub.setVisibility(View.VISIBLE);
            this.editTexts[4] = this.idNumEdit;
            this.errorLayouts[4] = this.idNumErrorLayout;
            setupIdNumFocusListener();
            return;
        }
        this.idNumStub.setVisibility(View.GONE);
    }

    /**
     * Clears the old values and the agreement tick before advancing, so the next button starts
     * disabled for the new card. initCurrentCard then loads the next card and its issuer data.
     */
    public final void jumpToNextCard() {
        cancelProgress();
        LogC.info(LOG_TAG, "clone jumpToNextCard");
        clearInputElements();
        this.agreeCheckBox.setChecked(false);
        this.currentIndex = this.currentIndex + 1;
        initCurrentCard();
    }

    /**
     * For request 2001 the result code is passed on, and a single card also carries its reference
     * id, an SMS flag and the card entity. For request 1011 the first queued card is always
     * attached, and the result is OK only for result code 2000. Other request codes are only
     * logged.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        LogC.info(LOG_TAG, "onActivityResult requestCode is " + i + "resultCode is " + i2);
        SafeIntent safeIntent = new SafeIntent(intent);
        if (2001 == i) {
            if (this.isSingleCard) {
                this.waitOpenCardBindCardList.get(0).setRefId(this.refId);
                safeIntent.putExtra("hasVerifiedSms", 2000 == i2);
                safeIntent.putExtra("bank_act_cards_list", this.waitOpenCardBindCardList.get(0));
            }
            setResult(i2, safeIntent);
            finish();
        } else if (1011 == i) {
            this.waitOpenCardBindCardList.get(0).setRefId(this.refId);
            safeIntent.putExtra("bank_act_cards_list", this.waitOpenCardBindCardList.get(0));
            if (2000 == i2) {
                setResult(RESULT_OK, safeIntent);
            } else {
                setResult(RESULT_CANCELED, safeIntent);
            }
            finish();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Next hides both keyboards, reports the step and starts the pre-check; "later" marks the
        // current card failed with the deactivate reason and moves on without binding.
        int id = view.getId();
        if (id == R.id.add_card_next_btn) {
            hideCurrentFocusSoftInput();
            this.keyBoardView.hideKeyboard();
            ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, "CloneCupBindCardInputActivity", "action_next_step", this.bankName, this.issuerId, 1, this.cardType);
            MigrateBindCardLogReportUtil.printLog("clone to current device check up apk and card num");
            startPreCheck(false);
        } else if (id == R.id.add_card_later_btn) {
            ConvergenceBindCardReportUtils.reportWithInfo(this.cardBiInfo, "CloneCupBindCardInputActivity", "action_add_later", this.bankName, this.issuerId, 1, this.cardType);
            if (this.currentIndex < this.bankCards.size()) {
                this.bankCards.get(this.currentIndex).setCardFailReason(getResources().getString(R.string.bankcard_deactivate));
                this.failCardsItemList.add(this.bankCards.get(this.currentIndex));
            } else {
                LogC.e(LOG_TAG, "currentIndex is error " + this.currentIndex);
            }
            doNext();
        } else {
            LogC.info(LOG_TAG, "clone do nothing");
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Secure keyboard and secure screen flags are set before the layout is shown. Presenter and
     * manager are created before initView and initCurrentCard, since the first issuer lookup needs
     * the presenter. The event bus registration comes last, and a sticky password event is
     * delivered on registration.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SecureKeyboardUtil.enableSecureKeyboard(this);
        setRequestedOrientation(1);
        HwSecureScreen.init();
        HwSecureScreen.setSecureFlag(getWindow(), true);
        setContentView(R.layout.activity_clone_cup_bind_card_input_layout);
        hideHead();
        UiUtil.adaptLayout(findViewById(R.id.bind_container));
        InputCardNumActivityManager.getInstance().pushActivity(this);
        if (AccountComonUtil.isSupportCup()) {
            this.issuerMode = 13;
        }
        // Missing or empty card data ends the screen at once with empty result lists and the
        // password flag cleared.
        if (!initIntentData()) {
            this.pwdIsChecked = false;
            jumpToResultActivity();
            return;
        }
        if (getSystemService("input_method") instanceof InputMethodManager) {
            this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
        }
        if (this.cupPresenter == null) {
            this.cupPresenter = new CupBindCardPresenter(this, this, this.processPrefix);
        }
        if (this.cloneBankCardManager == null) {
            this.cloneBankCardManager = new CloneBankCardManager(this);
        }
        requestAuthPhoneInBackground();
        initView();
        initCurrentCard();
        initLocationManager();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops a pending phone keyboard task so it cannot touch the finished
        // activity.
        this.timer.cancel();
        EventBus.getDefault().unregister(this);
        if (this.cupPresenter != null) {
            this.cupPresenter.destroy();
        }
    }

    /**
     * Sticky delivery means a password event posted before this screen registered is still
     * received. Only type 10 events whose data is a non-empty Bundle update the source password
     * fields; other events are logged and ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent busEvent) {
        if (busEvent == null) {
            LogC.debug(LOG_TAG, "onEvent event is null", false);
        } else if (10 != busEvent.getType() || !(busEvent.getData() instanceof Bundle)) {
            LogC.info(LOG_TAG, "onEvent type else is " + busEvent.getType());
        } else {
            Bundle bundle = (Bundle) busEvent.getData();
            if (bundle != null && !bundle.isEmpty()) {
                this.sourcePassType = bundle.getInt("sourcePassType");
                this.sourcePassWd = CommonAegisAESManager.getInstance().convert(bundle.getString("sourcePassWd"));
                LogC.debug(LOG_TAG, "onEvent TYPE_SEND_SENSITIVE_INFO", false);
            }
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInputIfShowing();
    }

    @Override
    public void onResume() {
        super.onResume();
        HwSecureScreen.init();
        HwSecureScreen.setSecureFlag(getWindow(), true);
        HiReportServerUtil.reportTrackEventWithCode(getContext(), "CloneCupBindCardInputActivity", "bindCardActivity_start", null, null, this.bankName, this.issuerId, this.cardType);
    }

    /**
     * Result code 1010 carries the failed, successful and waiting lists plus the password flag,
     * added to a copy of the launching intent, and the screen closes.
     */
    public final void jumpToResultActivity() {
        LogC.info(LOG_TAG, "cloneBankCard jumpToResultActivity bankCards.size:" + this.bankCards.size() + " failCardsItemList:" + this.failCardsItemList.size() + " waitOpenCardBindCardList:" + this.waitOpenCardBindCardList.size() + " pwdIsChecked:" + this.pwdIsChecked);
        Bundle bundle = new Bundle();
        bundle.putBoolean("pwd_is_checked", this.pwdIsChecked);
        bundle.putSerializable("bank_fai_cards_list", this.failCardsItemList);
        bundle.putSerializable("bank_suc_cards_list", this.waitOpenCardBindCardList);
        bundle.putSerializable("waitBindCardList", this.waitBindCardList);
        Intent intent = new SafeIntent(getIntent());
        intent.putExtras(bundle);
        setResult(1010, intent);
        finish();
    }

    @Override
    public void onCardCheckResult(boolean z, int errorCode, ErrorInfo errorInfo) {
        LogC.debug(LOG_TAG, this.processPrefix + "bindCardControl", false);
    }

    /**
     * Confirming the note allows auto focus again. For a debit card, focus goes past the phone
     * when an 11-digit number is already known, otherwise past slot 1.
     */
    @HAInstrumented
    public final void onCardNoteDialogConfirm(HwDialogInterface dialog, DialogInterface dialogInterface, int i) {
        this.canAutoFocus = true;
        if (11 == this.phoneNumber.length() && 2 == this.cardType) {
            focusNextEmptyEdit(2);
        } else if (2 == this.cardType) {
            focusNextEmptyEdit(1);
        }
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        map.put("issue_type", String.valueOf(this.cardType));
        map.put("issue_id", this.issuerId);
        ConvergenceBindCardReportUtils.fillReportParams(map, this.cardBiInfo);
    }

    /**
     * With no stored icon URL the issuer's logo bitmap is used directly; otherwise the image
     * loader fetches the URL into the bank icon view.
     */
    public final void displayBankIcon(IssuerInfoItem issuerInfoItem, BankIssuerInfo bankIssuerInfo) {
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getIconUrl())) {
            this.bankIcon.setImageBitmap(bankIssuerInfo.getLogoIcon());
            return;
        }
        WalletImageLoader.load(new WalletImageRequest("CloneCupBindCardInputActivity_loadBankIcon_bank_icon", this.mContext, this.bankIcon).setUrl(issuerInfoItem.getIconUrl()));
    }

    @Override
    public void onBindSuccess(String str, String str2) {
        LogC.info(LOG_TAG, "clone bindCardSuccess");
    }

    /**
     * Runs on a pool thread because of the issuer database query; the result is shown on the UI
     * thread.
     */
    public final void loadBankIcon(BankIssuerInfo bankIssuerInfo) {
        IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(getApplicationContext()).queryIssuerInfo(bankIssuerInfo.getIssuerId());
        UIUtil.runOnUiThread(() -> displayBankIcon(issuerInfoItem, bankIssuerInfo));
    }

    /**
     * Spaces are removed before counting, so a formatted "138 0000 0000" counts as 11 digits and
     * is saved as phoneNumber.
     */
    public final void onPhoneTextChanged(String str, String str2) {
        if (this.editTexts[2].getText().toString().replaceAll(" ", "").length() == 11) {
            this.phoneNumber = this.editTexts[2].getText().toString().replaceAll(" ", "");
            if (this.canAutoFocus) {
                focusNextEmptyEdit(2);
            }
        }
    }

    public final void onPhoneTextChangedRefresh(String str, String str2) {
        refreshNextButton();
        clearError(this.errorLayouts[2]);
    }

    /**
     * Opens the terms in the in-app web view only when a URL was set and the tap is not a double
     * click.
     */
    public final void openUserAgreement() {
        if (!NoDoubleClickUtils.isDoubleClick() && this.agreementUrl != null && !this.agreementUrl.equals("")) {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(this.agreementUrl);
            walletWebViewIntentData.setTitle(getResources().getString(R.string.wb_user_agreement_short));
            walletWebViewIntentData.setCanGoBack(true);
            walletWebViewIntentData.setUseWideViewPort(false);
            WalletWebViewActivity.launchWalletWebView(getContext(), walletWebViewIntentData);
        }
    }

    public final void refreshPhoneText() {
        this.phoneEdit.setText(this.phoneNumber);
        if (this.phoneErrorLayout != null) {
            BindCardInputFragmentUtil.showError(getContext(), R.string.bankcard_check_phonenum_tips, this.phoneErrorLayout);
        }
    }

    /**
     * phoneNumber is stored even when the field does not exist yet, so a later initPhoneInput can
     * prefill it; an existing field is updated on the UI thread.
     */
    public final void onAuthPhoneResult(int i, Object obj, Object obj2) {
        if (obj instanceof String) {
            LogC.debug(LOG_TAG, "get auth phone from service success", false);
            String str = (String) obj;
            this.phoneNumber = str;
            if (TextUtils.isEmpty(str) || this.phoneEdit == null) {
                return;
            }
            UIUtil.runOnUiThread(() -> refreshPhoneText());
        }
    }

    public final void requestAuthPhone() {
        UnionAccountInfoUtil.queryAuthPhone("1", (i, obj, obj2) -> onAuthPhoneResult(i, obj, obj2));
    }

    public class DataListener implements View.OnClickListener {
        public EditText editText;
        public HwErrorTipTextLayout errorLayout;

        /**
         * Holds the date field and its error layout so the picker writes back to the same pair.
         */
        public DataListener(EditText editText, HwErrorTipTextLayout errorLayout) {
            this.editText = editText;
            this.errorLayout = errorLayout;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            ConvergenceBindCardReportUtils.reportWithInfo(CloneCupBindCardInputActivity.this.cardBiInfo, "CloneCupBindCardInputActivity", "action_input_date", CloneCupBindCardInputActivity.this.bankName, CloneCupBindCardInputActivity.this.issuerId, 1, CloneCupBindCardInputActivity.this.cardType);
            CloneCupBindCardInputActivity.this.showDatePickerDialog(this.editText, this.errorLayout);
            CloneCupBindCardInputActivity.this.hideCurrentFocusSoftInput();
            CloneCupBindCardInputActivity.this.keyBoardView.hideKeyboard();
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public class ValidDateListener implements CommonDatePickDialog.DateSelectCallBack {
        public final EditText editText;
        public final HwErrorTipTextLayout errorLayout;

        public ValidDateListener(EditText editText, HwErrorTipTextLayout errorLayout) {
            this.editText = editText;
            this.errorLayout = errorLayout;
        }

        /**
         * Formats the picked date as "MM/YY": month 6 and year 2029 give "07/29", and year 2105
         * gives "05". It then clears the error, re-evaluates the next button and moves focus to
         * the CVV2 field if it exists.
         */
        @Override
        public void onDateSet(int i, int i2, int i3) {
            CloneCupBindCardInputActivity.this.expiryYear = i;
            CloneCupBindCardInputActivity.this.expiryMonth = i2;
            int i4 = i2 + 1;
            String str = i4 <= 9 ? "0" + i4 : String.valueOf(i4);
            int shortYear = i % 1000 % 100;
            String yearText = shortYear <= 9 ? "0" + shortYear : String.valueOf(shortYear);
            this.editText.setText(str + "/" + yearText);
            this.errorLayout.setError(null);
            CloneCupBindCardInputActivity.this.refreshNextButton();
            if (CloneCupBindCardInputActivity.this.editTexts[1] != null) {
                CloneCupBindCardInputActivity.this.editTexts[1].requestFocus();
            }
        }
    }

    /**
     * Shared by all tip dialogs; its only action is to dismiss the dialog.
     */
    public static class InfoDialogListener implements DialogInterface.OnClickListener {
        private InfoDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }
}
