/*
 * Runs the card-number entry screen for overseas card binding on behalf of a host activity, which
 * forwards its lifecycle calls here. The number comes from the in-page keyboard, a camera scan or
 * an NFC read. A next or confirm tap then follows checkCardNum2, onCheckResult, validateCardNum,
 * querySpiMode and onIdentifyResponse. That last step sends the card by issuer mode to a Zapper,
 * Bancomat or UMPS flow, or to identifyCardTypeByMode, whose callback feeds handleIdentifyResult.
 * For mode 15, a successful identification builds an extra-fields form: the inputTexts,
 * errorTipLayouts and enabledFields arrays share one slot index per field, and submitUmps turns
 * the form into a result intent. Static failure counters limit how often identification can be
 * retried per minute.
 */
package com.huawei.nfc.carrera.ui.bindcard.oversea.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.OverSeaCommonUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.BankCardInstructionActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.carrera.ui.bindcard.TouchListenerImpl;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.carrera.ui.bindcard.oversea.umps.InputCardNumUmpsUtil;
import com.huawei.nfc.carrera.ui.bindcard.view.InputCardNumView;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.ui.bindcard.visa.InputCardNumVisaUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.business.financialcommon.api.ZapperManagerApi;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.http.bean.CardDicInfo;
import com.huawei.wallet.business.financialcommon.api.http.response.QueryCardInfoResponse;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.report.ops.OpenBankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.umps.model.UmpsCountryInfo;
import com.huawei.wallet.business.financialcommon.api.umps.view.TakeCountryPop;
import com.huawei.wallet.business.financialcommon.api.util.InputCardNumUtil;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.business.financialcommon.api.widget.InputCardNumActivityManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nonpay.activity.LinkNonPayCardActivity;
import com.huawei.wallet.oversea.apply.bankcard.model.ApplyBankCardDataModel;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for the input activity, the camera identify callback, the click listener for
 * the next and confirm controls, and the country picker callback. The instance keeps all mutable
 * UI state, so every method is expected to run on the activity's main thread unless it is posted
 * through ThreadPoolFactory.
 */
public class InputCardNumOverseaView
        implements InputCardNumView, ICardIdentifyCallBack, View.OnClickListener, TakeCountryPop.TakeCountryCallBack {
    public static final String LOG_TAG = "InputCardNumOverseaView";

    /**
     * These three static counters are shared by every instance in the process, so failures survive
     * a reopen of the screen. validateCardNum resets them after the one-minute window, and
     * handleIdentifyResult resets the count on the success and already-added codes.
     */
    public static long lastCheckFailedTimeStamp = 0;

    public static long firstCheckFailedTimeStamp = 0;

    public static int checkCardFailedNum = 0;

    public String openNfcToast;

    public String validDateLabel;

    public String secureCodeLabel;

    public NFCBaseActivity activity;

    public ScrollView scrollView;

    /**
     * One callback object serves every identifyCardTypeByMode call, from both onIdentifyResponse
     * and onActivityResult. Results therefore always return through handleIdentifyResult against
     * the current field values.
     */
    public CardTypeIdentifyCallback identifyCallback = new CardTypeIdentifyCallbackImpl();

    public BankCardNumInputEditTextWithErrorHint cardNumInput;

    public ImageView cropImage;

    public TextView nextLink;

    public HwPayKeyBoardView keyBoard;

    /**
     * Keyed by the card number as read over NFC in getBankCardNumAndValidDate. buildResultIntent
     * looks it up with the number currently in the input, so a typed or edited number finds no
     * date and puts null.
     */
    public Map<String, String> validDates = new HashMap();

    public String issuerId;

    public Context context;

    public InputCardNumVariable variable;

    /**
     * Filled by initIssuerList during initCardNumView. showUmpsForm then uses it to switch off the
     * country field for listed issuers.
     */
    public List<String> issuerList = new LinkedList();

    public String cardNum;

    public HwButton confirmButton;

    public IdentifyCardResult identifyResult;

    public int cardType;

    public int issuerMode;

    public String agreeInfo = "";

    public TakeCountryPop countryPop;

    /**
     * Has seven slots, indexed the same way as enabledFields and errorTipLayouts: 0 valid date, 1
     * CVV, 2 phone, 3 ID number, 6 country. Slots 4 and 5 are never filled here. The array stays
     * null until initUmpsInputs runs.
     */
    public EditText[] inputTexts;

    public HwErrorTipTextLayout[] errorTipLayouts;

    public LinearLayout visaPan;

    public RelativeLayout umpsLayout;

    public TextView umpsNextLink;

    public boolean[] enabledFields;

    public Map<String, Object> umpsParams;

    public Map<String, View> umpsViews;

    /**
     * Set to true only by initCvvInput and cleared by onCardIdentified. While true, keyboard
     * digits and clear actions go to inputTexts[1] instead of the card-number field, and next taps
     * submit the form instead of checking the number.
     */
    public boolean cvvMode;

    public String validDate;

    public String cardSecureCode;

    public String phoneCode;

    public String countryCode;

    public String cardIdNum;

    /**
     * Prepended to log lines and handed to BankCardOperateLogic so that one bind flow's log
     * entries can be grouped.
     */
    public String processPrefix = "";

    /**
     * Set from a camera result in onCardIdentified or from a type 9 bus event. updateCardImage
     * shows or hides the crop preview from this field alone.
     */
    public Bitmap cardBitmap;

    /**
     * The application context is used for preferences, singletons and reporting, while the
     * activity reference is used for windows, dialogs and views. The process prefix is read once
     * here and not refreshed later.
     */
    public InputCardNumOverseaView(NFCBaseActivity activity, InputCardNumVariable variable) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.variable = variable;
        this.processPrefix = variable.getCardBiInfo().getProcessPrefix();
    }

    /**
     * The first-failure time is stamped only when the count becomes 1, so the window runs from the
     * first failure of the current series. For example, failures at 0 s, 20 s and 50 s leave
     * first=0 s, last=50 s and count=3.
     */
    private void recordCheckFailure() {
        checkCardFailedNum++;
        if (1 == checkCardFailedNum) {
            firstCheckFailedTimeStamp = System.currentTimeMillis();
        }
        lastCheckFailedTimeStamp = System.currentTimeMillis();
        LogC.infoWithFlag("InputCardNumOverseaView",
                this.processPrefix + "Identify card type failed, checkCardFailedNum: " + checkCardFailedNum
                        + ", firstCheckCardFailedTimeStamp: " + firstCheckFailedTimeStamp
                        + ", lastCheckCardFailedTimeStamp: " + lastCheckFailedTimeStamp,
                false);
    }

    /**
     * An empty argument leaves the current text as it is, but the preview image is still
     * refreshed. Moving the selection to the end keeps further typing appended after the filled-in
     * number.
     */
    private void showCardNumAndImage(String inputCardNum) {
        if (!TextUtils.isEmpty(inputCardNum)) {
            this.cardNumInput.setInputText(inputCardNum);
            Editable text = this.cardNumInput.getInputText();
            if ((text instanceof Spannable)) {
                Selection.setSelection(text, text.length());
            }
        }
        updateCardImage();
    }

    /**
     * Handles a long press on delete. In card-number mode it empties the number field, refocuses
     * it and clears its error. In CVV mode it empties slot 1. If inputTexts was never built,
     * nothing happens.
     */
    private void clearInput() {
        if (!this.cvvMode) {
            this.cardNumInput.setInputText("");
            if (!this.cardNumInput.isInputFocused()) {
                this.cardNumInput.requestInputFocus();
            }
            this.cardNumInput.setError("");
        } else if (this.inputTexts != null) {
            EditText safeCardInput = this.inputTexts[1];
            if (safeCardInput != null) {
                safeCardInput.setText(null);
                if (!safeCardInput.isFocused()) {
                    safeCardInput.requestFocus();
                }
            }
        }
    }

    /**
     * Runs only after onCheckResult receives 0. It applies the retry limit, the device-lost flag
     * and the NFC requirement in that order, and then starts the server query with the current
     * card number.
     */
    private void validateCardNum() {
        long currentTimeStamp = System.currentTimeMillis();
        // Both gaps are in milliseconds. With a first failure at 0 s and a last failure at 40 s,
        // an attempt at 60 s gives diffWithLastFailed=20000 and diffWithFirstFailed=40000. Neither
        // exceeds 60000, so the count is kept; with ten or more failures the attempt is blocked.
        int diffWithLastFailed = (int) (currentTimeStamp - lastCheckFailedTimeStamp);
        int diffWithFirstFailed = (int) (lastCheckFailedTimeStamp - firstCheckFailedTimeStamp);
        // A gap of more than one minute since the last failure, or a series that spanned more than
        // one minute, starts counting afresh. An attempt 61 s after the last failure therefore
        // always resets the count to 0 before the limit check.
        if ((60000 < diffWithLastFailed) || (60000 < diffWithFirstFailed)) {
            checkCardFailedNum = 0;
        }
        // Too many failed checks within one minute blocks further checking
        if ((10 <= checkCardFailedNum) && (60000 > diffWithLastFailed)) {
            ConvergenceUtil.dismissConvergenceLoading(this.activity);
            InputCardNumActivityUtil.showTooManyFailuresTip(this.activity, this.processPrefix);
            return;
        }
        // A stored device_lost flag stops the bind before any progress dialog is shown. This
        // branch only dismisses the loading, shows a toast and reports the event.
        boolean isDeviceLost = NFCPreferences.getInstance(this.context).getBoolean("device_lost", false);
        LogC.infoWithFlag("InputCardNumOverseaView",
                this.processPrefix + "checkCardNum isDeviceLost:" + isDeviceLost + ".", false);
        if (isDeviceLost) {
            ConvergenceUtil.dismissConvergenceLoading(this.activity);
            SecureKeyboardUtil.showToast(this.activity, getStringRes(R.string.nfc_device_lost_status_add_bankcard));
            HiReportServerUtil.reportTrackEventWithCode(this.context, "InputCardNumActivity", "next_step", "checkCardNum isDeviceLost",
                    null, null, null, this.variable.getIssuerMode());
            return;
        }
        // Stored in the field because onActivityResult reuses it to rerun identification and
        // putUmpsParams passes it on.
        this.cardNum = this.cardNumInput.getCardNum();
        if (18 == this.variable.getCardBiInfo().getEntranceType()) {
            this.activity.showProgress(getStringRes(R.string.nfc_check_card_valid), false, null, true);
        } else {
            this.activity.showProgress(getStringRes(R.string.nfc_check_card_valid));
        }
        LogC.infoWithFlag("InputCardNumOverseaView", "set default mode ", false);
        // Devices that are not pay phones skip the NFC requirement and query straight away. On pay
        // phones the query runs only when openNfc returns true; otherwise the progress just shown
        // is cancelled and a toast asks the user to turn NFC on.
        if ((!CommonUtil.isPayPhone()) || (OverSeaCommonUtil.openNfc(this.context, this.processPrefix))) {
            querySpiMode(this.cardNum);
        } else {
            this.activity.cancelProgress();
            SecureKeyboardUtil.showToast(this.activity, getStringRes(R.string.bankcard_oversea_toast_open_nfc));
        }
    }

    /**
     * The stale error is cleared before the checks start, so a previous failure message is not
     * left on screen. Both reports fire right after the check is started, not after its outcome.
     */
    private void onNextStep() {
        this.cardNumInput.setError("");
        InputCardNumActivityUtil.reportCardNumInputMode(this.variable.getCardStatus());
        checkCardNum2();
        LogC.debugWithFlag("InputCardNumOverseaView", "onClickEvent , checkCardNum()", false);
        InputCardNumActivityUtil.reportAction("action_next_step", this.variable);
    }

    /**
     * Returns early on a null field or activity. Reflection failures are only logged, and the
     * field then keeps its default soft-input behavior.
     */
    private void disableSoftInput(EditText editText, Activity activity) {
        if ((editText == null) || (activity == null)) {
            return;
        }
        activity.getWindow().setSoftInputMode(3);
        // Keeps the system keyboard hidden so the in-page keyboard is used instead
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus",
                    new Class[]{Boolean.TYPE});
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, Boolean.FALSE);
        } catch (NoSuchMethodException e) {
            LogC.errorWithFlagRaw("InputCardNumOverseaView",
                    "setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException e) {
            LogC.errorWithFlagRaw("InputCardNumOverseaView",
                    "setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException e) {
            LogC.errorWithFlagRaw("InputCardNumOverseaView",
                    "setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    private final void showHead(int resId) {
        this.activity.showHead(resId);
    }

    /**
     * A null bitmap hides the preview completely, so the card-number layout does not keep empty
     * space for it.
     */
    private void updateCardImage() {
        if (this.cardBitmap != null) {
            this.cropImage.setVisibility(View.VISIBLE);
            this.cropImage.setImageBitmap(this.cardBitmap);
        } else {
            this.cropImage.setVisibility(View.GONE);
        }
    }

    /**
     * The cast to T is unchecked. A wrong target type only fails later with a ClassCastException
     * at the caller's assignment.
     */
    private <T extends View> T findView(int resID) {
        return this.activity.findViewById(resID);
    }

    private Resources getResources() {
        return this.activity.getResources();
    }

    private final String getStringRes(int resId) {
        return this.activity.getString(resId);
    }

    /**
     * Must run before initUmpsInputs, because initValidDateInput and initCvvInput read these
     * labels. submitUmps passes openNfcToast to the UMPS check.
     */
    private void loadStrings() {
        this.openNfcToast = getStringRes(R.string.bankcard_oversea_toast_open_nfc);
        this.validDateLabel = getStringRes(R.string.hwpay_cardinfo_id_visa_date);
        this.secureCodeLabel = getStringRes(com.huawei.pay.R.string.secure_code);
    }

    /**
     * Prefills the number field with the value from variable.getCountryCode() when it is not
     * empty. It then sets up the input, the issuer list and the CUP helper, and sets the hint last
     * so it overrides any hint set during setup.
     */
    private void initCardNumView() {
        if (!TextUtils.isEmpty(this.variable.getCountryCode())) {
            showCardNumAndImage(this.variable.getCountryCode());
        }
        InputCardNumActivityUtil.initCardNumInput(this.activity, this.processPrefix, this.cardNumInput);
        InputCardNumActivityUtil.initIssuerList(this.issuerList);
        InputCardNumCupUtil.init(this.context);
        this.cardNumInput.setHint(getStringRes(R.string.input_bankcard_number));
    }

    /**
     * Digits, delete, long delete and the hide key each act on whichever field cvvMode currently
     * selects. Every action except the hide key also hides the crop preview, so a scanned image
     * never stays next to edited text.
     */
    private void initKeyBoardListener() {
        this.keyBoard.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onNumKeyClick(int num) {
                // Input way codes set in this class: 0 for the keyboard, 1 for a camera scan in
                // onCardIdentified, 2 for an NFC read in getBankCardNumAndValidDate.
                InputCardNumOverseaView.this.variable.setCardInputWay("0");
                if (!InputCardNumOverseaView.this.cvvMode) {
                    InputCardNumOverseaView.this.cardNumInput.insertText(num + "");
                } else {
                    // Inserts at the cursor of the CVV field. cvvMode only becomes true after
                    // initCvvInput has stored that field in slot 1.
                    InputCardNumOverseaView.this.inputTexts[1].getText().insert(
                            InputCardNumOverseaView.this.inputTexts[1].getSelectionStart(), num + "");
                }
                CaptureMethod.useManual();
                InputCardNumOverseaView.this.cropImage.setVisibility(View.GONE);
            }

            @Override
            public void onDelKeyClick() {
                InputCardNumActivityUtil.deleteInput(InputCardNumOverseaView.this.cvvMode,
                        InputCardNumOverseaView.this.cardNumInput, InputCardNumOverseaView.this.inputTexts);
                InputCardNumOverseaView.this.cropImage.setVisibility(View.GONE);
            }

            @Override
            public void onDelKeyLongClick() {
                InputCardNumOverseaView.this.clearInput();
                InputCardNumOverseaView.this.cropImage.setVisibility(View.GONE);
            }

            // Toggles the keyboard. When it is shown again in card-number mode, a new number check
            // starts. In CVV mode the layout is only adjusted instead.
            @Override
            public void onHideKeyClick() {
                if (InputCardNumOverseaView.this.keyBoard.isKeyBoardShown()) {
                    InputCardNumOverseaView.this.cardNumInput.clearFocus();
                    InputCardNumOverseaView.this.keyBoard.setVisibility(View.GONE);
                } else {
                    InputCardNumOverseaView.this.keyBoard.setVisibility(View.VISIBLE);
                    if (!InputCardNumOverseaView.this.cvvMode) {
                        InputCardNumOverseaView.this.checkCardNum2();
                    } else {
                        InputCardNumActivityUtil.adjustVisaPan(false, InputCardNumOverseaView.this.visaPan,
                                InputCardNumOverseaView.this.umpsNextLink);
                    }
                }
            }
        });
    }

    /**
     * Also called again by onCardIdentified when leaving CVV mode. Both listeners are replaced
     * each time rather than added, because the setters take a single listener.
     */
    private void initCardListener() {
        this.cardNumInput.setListener(new BankCardNumInputEditTextWithErrorHint.EventListener() {
            @Override
            public void onCardNumLengthChanged(boolean isCardExpectedLength) {
                if (!InputCardNumOverseaView.this.cvvMode) {
                    InputCardNumOverseaView.this.confirmButton.setVisibility(isCardExpectedLength ? View.VISIBLE : View.GONE);
                }
                InputCardNumVisaUtil.setNextLinkEnabled(isCardExpectedLength, InputCardNumOverseaView.this.nextLink);
                InputCardNumOverseaView.this.keyBoard.setConfirmKeyEnabled(isCardExpectedLength);
            }

            @Override
            public void onScanClicked() {
                InputCardNumActivityUtil.startCameraIdentify(InputCardNumOverseaView.this.activity,
                        InputCardNumOverseaView.this, InputCardNumOverseaView.this.variable,
                        InputCardNumOverseaView.this.processPrefix);
                InputCardNumActivityUtil.reportAction("action_click_camera", InputCardNumOverseaView.this.variable);
            }

            @Override
            public void onFocusStateChanged(boolean isFocused) {
            }
        });
        initKeyBoardListener();
    }

    /**
     * Fills slot 2. A saved phoneCode from an earlier fillCardInfo is shown as text and may
     * already start with "+" and a country code, which the format check in onPhoneInputChanged
     * then sees.
     */
    private void initPhoneInput() {
        RelativeLayout phone = (RelativeLayout) this.activity.findViewById(R.id.card_info_umps_phone);
        TextView idTitle = (TextView) phone.findViewById(R.id.cardinfo_title_tx);
        idTitle.setText(R.string.huaweipay_bank_telephone);
        ClearEditTextWithLine idEditTextWithLine = (ClearEditTextWithLine) phone.findViewById(R.id.cardinfo_input_edittx);
        HwErrorTipTextLayout idErrorTipTextLayout = (HwErrorTipTextLayout) phone.findViewById(R.id.errortip_edittext_layout);
        if (TextUtils.isEmpty(this.phoneCode)) {
            idEditTextWithLine.setHint(R.string.huaweipay_bank_phoen_hint);
        } else {
            idEditTextWithLine.setText(this.phoneCode);
        }
        idEditTextWithLine.setInputType(2);
        this.inputTexts[2] = idEditTextWithLine;
        this.errorTipLayouts[2] = idErrorTipTextLayout;
        EditTextUtil.setInputListener(this.inputTexts[2],
                (oldText, currentText) -> InputCardNumOverseaView.this.onPhoneInputChanged(oldText, currentText));
    }

    /**
     * Depends on initLayout having called setContentView; otherwise every findView here returns
     * null.
     */
    private void initMainViews() {
        this.cardNumInput = ((BankCardNumInputEditTextWithErrorHint) findView(R.id.card_number_edittext_layout));
        this.cardNumInput.setCursorDrawableRes(R.drawable.hwedittext_cursor_red);
        if (ElderModeUtil.isElderMode()) {
            this.cardNumInput.getEditText().setEllipsize(TextUtils.TruncateAt.END);
        }
        this.cropImage = ((ImageView) findView(R.id.card_num_crop_image));
        this.nextLink = ((TextView) findView(R.id.oobe_nfc_bind_card_next_link));
        this.nextLink.setOnClickListener(this);
        this.keyBoard = ((HwPayKeyBoardView) findView(R.id.hwpay_keyboard_input));
        this.keyBoard.setConfirmKeyEnabled(false);
        this.keyBoard.setExtraKeyEnabled(false);
        if (RomVersionUtil.isNewStyleRom()) {
            this.nextLink.setTextColor(getResources().getColorStateList(R.color.card_info_text_next_click_selector));
        }
        this.cardNumInput.setShowSoftInputOnFocus(this.activity);
    }

    /**
     * Runs on a pool thread, started by dealWithZapper, because the token call is made
     * synchronously. Only the result is posted back to the UI thread.
     */
    public final void dealWithZapperAsync(String token) {
        final String res = (FinancialApiManager.getApi(ZapperManagerApi.class))
                .getZapperToken(this.context, token);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                InputCardNumOverseaView.this.showZapperResult(res);
            }
        });
    }

    @Override
    public void onChangeToInputCardNum() {
        LogC.infoWithFlag("InputCardNumOverseaView",
                this.processPrefix + "Identify card by camera end, change to input card number.", false);
        InputCardNumActivityUtil.changeToInputCardNum(this.activity, this.variable);
    }

    /**
     * Runs on a pool thread from showAppliedCard, because it reads issuer info. The message first
     * names a generic bank card and is rebuilt with the issuer's card type name when that issuer
     * is known. The dialog itself is posted to the UI thread.
     */
    public final void showAppliedCardMessage(BaseCardInfo cardInfo, IdentifyCardResult identifyResult) {
        IssuerInfoItem issuerInfoItem = Router.getInstance(this.context).getIssuerInfo(cardInfo.getIssuerId());
        String message = this.activity.getString(R.string.bankcard_has_been_applied_message, new Object[]{
                cardInfo.getCardName(), getStringRes(R.string.bank_card)});
        if (issuerInfoItem != null) {
            String cardTypeName = InputCardNumCupUtil.getCardTypeName(this.context, issuerInfoItem.getIssuerName(),
                    cardInfo.getCardType());
            message = this.activity.getString(R.string.bankcard_has_been_applied_message,
                    new Object[]{cardInfo.getCardName(), cardTypeName});
        }
        showOnUiDialog(message, identifyResult);
    }

    /**
     * Receives the server's card info query for the entered number, which is passed as token. On
     * return code 0 it stores the issuer mode and id and routes the card. Any other code shows the
     * server message and reports the failure.
     */
    public final void onIdentifyResponse(String token, int returnCode, QueryCardInfoResponse response,
            ErrorInfo errorInfo) {
        OpenBankCardReportUtil.reportCardInfoError(returnCode, errorInfo);
        if (returnCode == 0) {
            SupportBusinessUtil supportBusinessUtil = SupportBusinessUtil.getInstance(this.context);
            // With Paywiser support, a Paywiser card number is refused when a Paywiser card
            // already exists, and the flow ends with an inline error.
            if (supportBusinessUtil.isSupport("Paywiser")) {
                List<CardDicInfo> cardDicInfoList = response.getCardDicInfoList();
                if ((!Util.isEmpty(cardDicInfoList)) && (cardDicInfoList.get(0) != null) && ("paywiser".equals(cardDicInfoList.get(0).getBankCard()
                        .getBankName())) && (ApplyBankCardDataModel.findPaywiserCard(this.context) != null)) {
                    this.cardNumInput.setError(getStringRes(R.string.paywiser_bind_the_same_tpye_card_error));
                    this.activity.cancelProgress();
                    return;
                }
            }
            this.cardNumInput.setError("");
            // A missing or non-numeric mode parses to 0, which matches none of the special cases
            // and falls through to identifyCardTypeByMode.
            this.issuerMode = StringUtil.parseInt(response.getIssuerMode(), 0);
            this.issuerId = response.getIssuerId();
            // Mode 31 goes to Zapper and mode 32 goes to Bancomat, each only when the matching
            // business is supported; Bancomat also closes this screen. Mode 15 on a device that is
            // not a pay phone opens the UMPS page. These branches return early.
            if ((this.issuerMode == 31) && (SupportBusinessManager.getInstance(this.context).isSupportZapper())) {
                dealWithZapper(token);
                return;
            } else if ((this.issuerMode == 32) && (SupportBusinessManager.getInstance(this.context).isBancomatSupported())) {
                this.activity.cancelProgress();
                ApiManager.getApi(BancomatManagerApi.class).dealWithBancomatCardNumber(
                        this.context, token);
                this.activity.finish();
                return;
            } else if ((this.issuerMode == 15) && (!CommonUtil.isPayPhone())) {
                dealWithUmpsForNoPay(token);
                return;
            } else {
                BankCardOperateLogic.getInstance(this.context).identifyCardTypeByMode(token, this.issuerMode, true,
                        this.identifyCallback);
            }
        } else {
            this.activity.cancelProgress();
            this.cardNumInput.setError(errorInfo.getDisplayMessage());
            // An error code that is missing or not numeric becomes -99. The failure handling uses
            // this.issuerMode, which this branch does not update, so it holds the mode from an
            // earlier successful response, or 0.
            InputCardNumActivityUtil.reportGetBankCardInfoFail(StringUtil.parseInt(errorInfo.getErrorCode(), -99),
                    errorInfo.getDisplayMessage() + errorInfo.getErrorCode());
            InputCardNumActivityUtil.reportAction("identify_failed", this.variable);
            dealFailedIdentifyResult(StringUtil.parseInt(errorInfo.getErrorCode(), -99), errorInfo,
                    this.issuerMode);
        }
        BankCardOperateLogic.getInstance(this.context).resetProcessPrefix();
    }

    /**
     * Entry goes through the in-page keyboard, so a system soft keyboard that has appeared is
     * hidden on each change. Both next links are rechecked because either may be the visible one.
     */
    public final void onCvvInputChanged(String oldText, String currentText) {
        if (InputCardNumVisaUtil.isSoftInputShown(this.activity)) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity
                    .getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(this.activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
        InputCardNumActivityUtil.adjustVisaPan(true, this.visaPan, this.umpsNextLink);
        InputCardNumVisaUtil.checkNextEnabled(this.inputTexts, this.umpsNextLink);
        InputCardNumVisaUtil.checkNextEnabled(this.inputTexts, this.nextLink);
        InputCardNumVisaUtil.updateKeyBoardState(this.inputTexts, this.keyBoard, this.errorTipLayouts);
    }

    public final void onCvvHelpClick(View v) {
        InputCardNumVisaUtil.showTipsDialog(this.activity, 1);
    }

    /**
     * Collapses the pan layout before the picker opens. The picker writes into the date field and
     * rechecks the UMPS next link.
     */
    public final void onValidDateClick(ClearEditTextWithLine validDateText, HwErrorTipTextLayout errorTipLayout,
            View v) {
        InputCardNumActivityUtil.adjustVisaPan(false, this.visaPan, this.umpsNextLink);
        InputCardNumVisaUtil.showDatePicker(this.activity, validDateText, errorTipLayout, this.inputTexts,
                this.umpsNextLink);
    }

    public final void onDateHelpClick(View v) {
        InputCardNumVisaUtil.showTipsDialog(this.activity, 2);
    }

    /**
     * Validates slot 3 on every change and shows or clears its error. The next link state is
     * updated first, whatever the validation outcome.
     */
    public final void onIdNumInputChanged(String oldText, String currentText) {
        InputCardNumVisaUtil.checkNextEnabled(this.inputTexts, this.umpsNextLink);
        if (!BindCardInputFragmentUtil.isIdNumValid(this.inputTexts[3])) {
            BindCardInputFragmentUtil.showError(this.activity.getApplicationContext(),
                    R.string.hwpay_idcard_error, this.errorTipLayouts[3]);
        } else {
            InputCardNumVisaUtil.clearError(this.errorTipLayouts[3]);
        }
    }

    /**
     * With Zapper support the call returns before the activity helper runs. Otherwise the preview
     * is checked 500 ms later, once the back handling may have recycled the bitmap.
     */
    @Override
    public void onCardBackPressed() {
        LogC.infoWithFlag("InputCardNumOverseaView",
                this.processPrefix + "Identify card by camera end, CardBack pressed.", false);
        if (SupportBusinessManager.getInstance(this.context).isSupportZapper()) {
            return;
        }
        InputCardNumActivityUtil.onCardBackPressed(this.activity, this.variable);
        this.cropImage.postDelayed(new Runnable() {
            public void run() {
                InputCardNumOverseaView.this.hideRecycledBitmap();
            }
        }, 500L);
    }

    /**
     * Checks slot 2 against the phone format on every change. Since fillCardInfo may have prefixed
     * a country code, the check sees the full prefixed text.
     */
    public final void onPhoneInputChanged(String oldText, String currentText) {
        InputCardNumVisaUtil.checkNextEnabled(this.inputTexts, this.umpsNextLink);
        if (!BindCardInputFragmentUtil.isPhoneFormat(this.inputTexts[2])) {
            BindCardInputFragmentUtil.showError(this.activity.getApplicationContext(),
                    R.string.nfc_input_legal_phone_toast, this.errorTipLayouts[2]);
        } else {
            InputCardNumVisaUtil.clearError(this.errorTipLayouts[2]);
        }
    }

    /**
     * The popup and its country list are built on the first tap only. Later taps reuse the same
     * popup and list.
     */
    public final void onCountryClick(View v) {
        if (this.countryPop == null) {
            this.countryPop = new TakeCountryPop(this.activity, this);
            this.countryPop.setCountries(InputCardNumUtil.getUmpsCountryInfoList(this.activity));
        }
        this.countryPop.showDialog();
    }

    /**
     * A recycled bitmap can no longer be drawn, so the preview is hidden instead of being shown
     * with invalid content.
     */
    public final void hideRecycledBitmap() {
        if ((this.cardBitmap != null) && (this.cardBitmap.isRecycled())) {
            LogC.infoWithFlag("InputCardNumOverseaView",
                    this.processPrefix
                            + "Identify card by camera end, CardBack pressed|mCardBitmap is recycled",
                    false);
            this.cropImage.setVisibility(View.GONE);
        }
    }

    /**
     * Used only when Bancomat is supported, in which case onCreate builds no layout. An Integer 0
     * opens the Bancomat identify screen; any other result is reported as an error. In both cases
     * this activity is finished if it is still valid.
     */
    public final void onBancomatResult(WeakReference<Activity> weakActivity, Object object) {
        if (((object instanceof Integer)) && (((Integer) object).intValue() == 0)) {
            ApiManager.getApi(BancomatManagerApi.class).openIdentifyCardActivity(
                    this.context);
        } else {
            BundleDFManager.getInstance().reportError("InputCardNumOverseaView", "Bancomat error");
        }
        if (BankCardCommonUtil.isActivityValid(weakActivity)) {
            weakActivity.get().finish();
        }
    }

    /**
     * Confirming the card-list dialog is treated as a successful identification with code 10000.
     * handleCheckSuccess acts only when issuerMode is 15.
     */
    public final void onCupDialogConfirm(IdentifyCardResult result, DialogInterface dialog, int which) {
        handleCheckSuccess(10000, this.issuerId, result);
        InputCardNumCupUtil.reportIdentifyResult(this.context, 10000, result, null);
        dialog.dismiss();
    }

    /**
     * Without a network, an inline error is shown and no check is created. Otherwise a type 1 bind
     * check with tips enabled runs without delay, and its result goes to onCheckResult; the value
     * 80 is passed through as it is.
     */
    public final void checkCardNum2() {
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            if (this.cardNumInput != null) {
                this.cardNumInput.setError(getStringRes(R.string.CS_network_connect_error));
            }
            return;
        }
        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        bindCardCheckInfo.setBiInfo(this.variable.getCardBiInfo());
        bindCardCheckInfo.setCheckType(1);
        bindCardCheckInfo.setNeedTip(true);
        BindCardCheckManager bindCardCheckManager = new BindCardCheckManager(this.activity, bindCardCheckInfo);
        bindCardCheckManager.setDelay(0L);
        bindCardCheckManager.startCheck((resultCode, bankCardBrand, outputParam)
                -> InputCardNumOverseaView.this.onCheckResult(resultCode, bankCardBrand, outputParam), 80);
    }

    /**
     * Dismissing progress first keeps the spinner from covering the dialog. The dialog cannot be
     * cancelled by back or by an outside touch, so one of the two buttons must be chosen, and each
     * reports the result.
     */
    public final void showCardListDialog(String cardTypeName, final IdentifyCardResult result) {
        this.activity.cancelProgress();

        HwDialogInterface dialog = WidgetBuilder.createDialog(this.activity);
        dialog.setTitle(R.string.nfc_card_list_dialog_title);
        dialog.setMessage(cardTypeName);
        dialog.setCancelable(false);
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                InputCardNumOverseaView.this.onCupDialogCancel(result, dialog, which);
            }
        });
        dialog.setPositiveButton(R.string.hwpay_account_info_init_cancel_continue, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                InputCardNumOverseaView.this.onCupDialogConfirm(result, dialog, which);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds the intent that carries the identified card to the next screen. Pay phones get the
     * instruction screen and payment fields. Other devices get logo, terms and entrance data. The
     * common extras after the branch are added in both cases.
     */
    public final Intent buildResultIntent(IdentifyCardResult identifyResult) {
        SafeIntent intent = new SafeIntent(new Intent());
        CardBiInfo biInfo = this.variable.getCardBiInfo();
        if (CommonUtil.isPayPhone()) {
            bindIntentForPayPhone(identifyResult, intent);
        } else {
            // When cardNo is "1" the target is the non-pay linking screen; otherwise this method
            // leaves the target class unset.
            if (TextUtils.equals(this.variable.getCardNo(), "1")) {
                intent.setClass(this.context, LinkNonPayCardActivity.class);
            }
            intent.putExtra("logo", identifyResult.getLogo());
            intent.putExtra("tncUrl", identifyResult.getTncUrl());
            intent.putExtra("agree_info", this.agreeInfo);
            intent.putExtra("mCardRequestId", biInfo.getCardRequestId());
            intent.putExtra("issuerId", this.issuerId);
            intent.putExtra("entranceType", biInfo.getEntranceType());
        }
        intent.putExtra("issuer_id", identifyResult.getIssuerId());
        intent.putExtra("card_type", identifyResult.getCardType());
        intent.putExtra("issuer_mode", this.issuerMode);
        intent.putExtra("key_bi_info", biInfo);
        // The card number is stored encrypted through CommonAegisAESManager, not as plain text.
        intent.putExtra("card_num", CommonAegisAESManager.getInstance().encrypt(this.cardNumInput.getCardNum()));
        intent.putExtra("card_id", this.variable.getMobileNo());
        intent.putExtra("is_apply_code", this.variable.isMobileVerified());
        intent.putExtra("personalize_then_active_key", new SafeIntent(this.activity.getIntent())
                .getBooleanExtra("personalize_then_active_key", false));
        // Keyed by the current input, so the value is only present when the same number was read
        // over NFC.
        intent.putExtra("card_valid_date", this.validDates.get(this.cardNumInput.getCardNum()));
        intent.putExtra("card_secure_code", this.cardSecureCode);
        intent.putExtra("card_date", this.validDate);
        intent.putExtra("card_phone_code", this.phoneCode);
        intent.putExtra("card_id_num", this.cardIdNum);
        intent.putExtra("isNeedAnimation", this.activity.getIntent().getBooleanExtra("is_next_pay", false));
        intent.putExtra("sourcePetalPayOrHuaweiPay", this.variable.getCardNo());
        return intent;
    }

    /**
     * Only reports the already-added code and closes the dialog. The progress was cancelled when
     * the dialog opened, so the user stays on the number screen.
     */
    public final void onCupDialogCancel(IdentifyCardResult identifyResult, DialogInterface dialog, int which) {
        InputCardNumCupUtil.reportIdentifyResult(this.context, -109, identifyResult, null);
        dialog.dismiss();
    }

    /**
     * Forwards the migration payload when the launching intent carries one, so the next screen can
     * continue a migrate or copy flow.
     */
    public final void bindIntentForPayPhone(IdentifyCardResult identifyResult, SafeIntent intent) {
        intent.setClass(this.context, BankCardInstructionActivity.class);
        LogC.info("InputCardNumOverseaView", "bindIntentForPayPhone BankCardInstructionActivity");
        intent.putExtra("agree_info", this.agreeInfo);
        intent.putExtra("card_aid", identifyResult.getCardAid());
        intent.putExtra("enrollmentId", identifyResult.getEnrollmentId());
        intent.putExtra("cvm", identifyResult.getCvm());
        LogC.infoWithFlag("InputCardNumOverseaView", "isSupportQr=" + identifyResult.isSupportQr(), false);
        intent.putExtra("isSupportQr", identifyResult.isSupportQr());

        Object obj = new SafeIntent(this.activity.getIntent()).getSerializableExtra("MIGRATE_BANK_CARD_INTENT_DATA_KEY");
        if (obj != null) {
            MigrateBindCardLogReportUtil.report("migrate or copy no pay card");
            intent.putExtra("MIGRATE_BANK_CARD_INTENT_DATA_KEY", (Serializable) obj);
        }
    }

    /**
     * The arrays are stored by reference, so fields filled later in initUmpsInputs and typed text
     * stay visible to the UMPS helper. The int values are boxed at the time of this call.
     */
    public final void putUmpsParams() {
        this.umpsParams.put("cardType", this.cardType);
        this.umpsParams.put("cardNum", this.cardNum);
        this.umpsParams.put("issuerId", this.issuerId);
        this.umpsParams.put("spiMode", this.issuerMode);
        this.umpsParams.put("cardKeyList", this.enabledFields);
        this.umpsParams.put("cardInfoList", this.inputTexts);
        this.umpsParams.put("errorTipLayoutList", this.errorTipLayouts);
        this.umpsParams.put("lengthId", R.string.bankcard_visa_risk_minimum_length);
    }

    /**
     * fillCardInfo runs even when the check fails, so the entered values survive and refill the
     * fields if the form is rebuilt. Only a passed check records the activity in the manager and
     * continues to the instruction screen.
     */
    public final void submitUmps() {
        OpenCardInfo cardInfo = new OpenCardInfo();
        boolean result = InputCardNumUmpsUtil.checkAndProceed(this.activity, this.openNfcToast, this.umpsParams, cardInfo);
        fillCardInfo(cardInfo);
        if (result) {
            InputCardNumActivityManager.getInstance().pushActivity(this.activity);
            Intent intent = buildResultIntent(this.identifyResult);
            InputCardNumActivityUtil.jumpToCardInstructionActivity(intent, this.processPrefix, this.context);
        }
    }

    /**
     * Receives every callback result that carries an identification object. Code 10000 goes to
     * handleCheckSuccess, code -109 follows the already-added path, and any other code counts
     * toward the retry limit.
     */
    public final void handleIdentifyResult(int identifyResultCode, IdentifyCardResult identifyResult,
            int bankdCardMode) {
        if (10000 == identifyResultCode) {
            this.cardNumInput.setError("");
            checkCardFailedNum = 0;
            LogC.infoWithFlag("InputCardNumOverseaView",
                    this.processPrefix + "Identify card type successfully, identifyResultCode: " + identifyResultCode
                            + ", bankdCardMode: " + bankdCardMode,
                    false);
            handleCheckSuccess(identifyResultCode, this.issuerId, identifyResult);
        } else if (-109 == identifyResultCode) {
            this.cardNumInput.setError("");
            checkCardFailedNum = 0;
            LogC.infoWithFlag("InputCardNumOverseaView",
                    this.processPrefix
                            + "Identify card type successfully, but this card has already been added to this device, identifyResultCode: "
                            + identifyResultCode + ", bankdCardMode: " + bankdCardMode,

                    false);
            // On pay phones a card already added to this device gets the added-card dialog.
            // Otherwise the applied-card message is built off the UI thread.
            if ((CommonUtil.isPayPhone()) && (InputCardNumCupUtil.isCardAlreadyAdded(this.activity,
                    this.cardNumInput.getCardNum(), this.issuerId, this.variable.getIssuerMode()))) {
                this.activity.cancelProgress();
                InputCardNumCupUtil.showCardAddedDialog(this.activity,
                        InputCardNumCupUtil.getAppliedCardInfo(this.activity, this.cardNumInput.getCardNum(),
                                this.issuerId, this.variable.getIssuerMode()));
            } else {
                showAppliedCard(identifyResult,
                        InputCardNumCupUtil.getAppliedCardInfo(this.activity, this.cardNumInput.getCardNum(),
                                this.issuerId, this.variable.getIssuerMode()));
            }
            InputCardNumCupUtil.reportResult(identifyResultCode, "This card has already been added to Huawei Pay.");
        } else {
            // Counts toward the limit that validateCardNum enforces; ten failures within a minute
            // block further checks.
            recordCheckFailure();
            LogC.infoWithFlag("InputCardNumOverseaView",
                    this.processPrefix + "Identify card type failed, identifyResultCode: " + identifyResultCode
                            + ", bankdCardMode: " + bankdCardMode,

                    false);
            InputCardNumActivityUtil.reportAction("identify_failed", this.variable);
            dealFailedIdentifyResult(identifyResultCode, identifyResult.getErrorInfo(), bankdCardMode);
            HiReportServerUtil.reportTrackEventWithCode(this.context, "InputCardNumActivity", "next_step",
                            identifyResult.getResultDesc(), "" + identifyResultCode, null, this.issuerId,
                    this.variable.getIssuerMode());
        }
    }

    /**
     * Only mode 15 shows the error inline and passes it to the UMPS error handler. Other modes are
     * only logged.
     */
    public final void dealFailedIdentifyResult(int identifyResultCode, ErrorInfo errorInfo, int bankdCardMode) {
        if (bankdCardMode == 15) {
            LogC.infoWithFlag("InputCardNumOverseaView", errorInfo.getDisplayMessage(), false);
            InputCardNumActivityUtil.showUmpsIdentifyError(identifyResultCode, errorInfo, this.cardNumInput);
            ErrorUMPSCode.handleError(this.context, errorInfo);
        } else {
            LogC.infoWithFlag("InputCardNumOverseaView", "dealFailedIdentifyResult failed.", false);
        }
    }

    /**
     * Sets the header and content view first, because every later view lookup, here and in
     * initMainViews, depends on the inflated layout.
     */
    public final void initLayout() {
        showHead(R.string.bankcard_visa_input_card_num_title);
        this.activity.setContentView(R.layout.activity_bankcard_input_card_num_oversea_layout);
        UiUtil.adaptLayout(findView(R.id.relayout_in));

        this.scrollView = ((ScrollView) findView(R.id.scrollview));
        this.scrollView.setOnTouchListener(new TouchListenerImpl(this.scrollView, this.activity));

        this.confirmButton = ((HwButton) findView(R.id.bankcard_visa_confirm_number));
        this.confirmButton.setOnClickListener(this);

        this.umpsLayout = ((RelativeLayout) findView(R.id.umps_layout));
        this.visaPan = ((LinearLayout) findView(R.id.visa_pan));
    }

    /**
     * Cancels progress here because the identify callback keeps it showing for a mode 15 success.
     */
    public final void onIdentifySuccess(IdentifyCardResult identifyResult) {
        this.activity.cancelProgress();

        showUmpsForm(identifyResult);
    }

    /**
     * Lets pool-thread callers such as showAppliedCardMessage open the dialog safely on the UI
     * thread.
     */
    public final void showOnUiDialog(final String cardTypeName, final IdentifyCardResult identifyResult) {
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                InputCardNumOverseaView.this.showCardListDialog(cardTypeName, identifyResult);
            }
        });
    }

    /**
     * Opening the UMPS page runs on a pool thread; its error is posted back to onUmpsError on the
     * UI thread.
     */
    public final void dealWithUmpsForNoPay(final String token) {
        ThreadPoolFactory.execute(10010, "InputCardNumOverseaView", "dealWithUmpsForNoPay",
                () -> InputCardNumOverseaView.this.dealWithUmps(token));
    }

    public final void dealWithZapper(final String token) {
        ThreadPoolFactory.execute(10010, "InputCardNumOverseaView", "dealWithZapper",
                () -> InputCardNumOverseaView.this.dealWithZapperAsync(token));
    }

    /**
     * Copies the submitted values into fields used by buildResultIntent and by field rebuilds.
     * With countryCode "44" and phone "7700900000", phoneCode becomes "+447700900000".
     */
    public final void fillCardInfo(OpenCardInfo cardInfo) {
        this.validDate = cardInfo.getValidDate();
        this.cardSecureCode = cardInfo.getCvv2();
        this.phoneCode = cardInfo.getPhoneNumber();
        this.cardIdNum = cardInfo.getIdNumber();
        if (!TextUtils.isEmpty(this.countryCode)) {
            this.phoneCode = ("+" + this.countryCode + this.phoneCode);
        }
    }

    /**
     * countryCode is what fillCardInfo later prefixes. Slot 6 exists here, because the picker can
     * only be opened from the country field that initCountryInput puts in that slot.
     */
    @Override
    public void onCountrySelected(UmpsCountryInfo countryInfo) {
        this.countryCode = countryInfo.getCountryCode();
        String countryName = countryInfo.getCountryName();
        String phoneCode = countryInfo.getCountryCode();
        this.inputTexts[6].setText(countryName + "（" + "+" + phoneCode + "）");
        this.errorTipLayouts[6].setError(null);
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * A finishing activity or a missing applied-card record only cancels progress. Otherwise the
     * message lookup runs on a pool thread.
     */
    public final void showAppliedCard(final IdentifyCardResult identifyResult, final BaseCardInfo info) {
        if ((!this.activity.isFinishing()) && (info != null)) {
            ThreadPoolFactory.execute(10010, "InputCardNumOverseaView", "getAppliedCardIssuerInfo",
                    (WalletRunnable) () -> InputCardNumOverseaView.this.showAppliedCardMessage(info, identifyResult));
        } else {
            this.activity.cancelProgress();
        }
    }

    @Override
    public void getBankCardNumAndValidDate(String mBankCardNum, String mValidDate) {
        this.cardNumInput.setInputText("");
        this.validDates.put(mBankCardNum, mValidDate);
        CaptureMethod.useNfc();
        this.cardNumInput.setInputText(mBankCardNum);
        int len = this.cardNumInput.getInputText().toString().length();
        if (len > 0) {
            this.cardNumInput.setSelection(len);
        }
        this.cropImage.setVisibility(View.GONE);
        HiReportServerUtil.reportTrackEventWithCode(this.context, "InputCardNumActivity", "nfc_readCardNumber", null,
                null, null, null, this.variable.getIssuerMode());
        this.variable.setCardInputWay("2");
        if ((TalkBackUtils.isTalkBackEnabled(this.context)) && (!this.cardNumInput.isInputFocused())) {
            TalkBackUtils.speak(TalkBackUtils.formatCardNum(mBankCardNum));
        }
    }

    /**
     * Called with the card number as token. The prefix is set before the query so the query's logs
     * carry it; onIdentifyResponse later resets it.
     */
    public final void querySpiMode(final String token) {
        LogC.infoWithFlag("InputCardNumOverseaView", this.processPrefix + "umps & visa Start to get SPIMode.", false);
        BankCardOperateLogic.getInstance(this.context).setProcessPrefix(this.processPrefix, null);
        BankCardOperateLogic.getInstance(this.context).queryCardInfo(token,
                (returnCode, response, errorInfo)
                        -> InputCardNumOverseaView.this.onIdentifyResponse(token, returnCode, response, errorInfo));
    }

    /**
     * Handles a camera scan. A non-null result fills the number and the preview. If the
     * extra-fields form was active, mode 15 controls are reset and the card-number controls shown
     * again, then the listeners are rebuilt for number entry.
     */
    @Override
    public void onCardIdentified(CardIdentifyInfo result) {
        LogC.infoWithFlag("InputCardNumOverseaView",
                this.processPrefix + "Identify card by camera end.", false);
        if (result != null) {
            this.cardBitmap = result.getCardBitmap();
            this.cardNumInput.setInputText(result.getCardNum());
            updateCardImage();
            TalkBackUtils.speak(getResources().getString(R.string.wb_identify_success) + result.getCardNum());
            Editable text = this.cardNumInput.getInputText();
            if ((text instanceof Spannable)) {
                Selection.setSelection(text, text.length());
            }
            this.variable.setCardInputWay("1");
        }
        if (this.cvvMode) {
            if (this.issuerMode == 15) {
                InputCardNumUmpsUtil.resetControls(this.inputTexts, this.errorTipLayouts);
                InputCardNumUmpsUtil.setControlDisplay(true, this.umpsViews);
            }
            this.cvvMode = false;
            initCardListener();
        }
    }

    /**
     * Only mode 15 has a follow-up here: it stores the result, shows the extra-fields form, starts
     * the card picture download when the issuer is known locally, and reports success. Other modes
     * do nothing.
     */
    public final void handleCheckSuccess(int resultCode, String issuerId, IdentifyCardResult identifyResult) {
        if (this.issuerMode == 15) {
            this.identifyResult = identifyResult;
            onIdentifySuccess(identifyResult);

            if (!TextUtils.isEmpty(issuerId)) {
                IssuerInfoItem item = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(issuerId);
                if (item != null) {
                    CardPicRescManager.getInstance(this.context).downloadCardPic(item.getIssuerId(), item.getLogoUrl(),
                            item.getCardPicUrl(), null);
                }
            }
            HiReportServerUtil.reportTrackEventWithCode(this.context, "InputCardNumActivity", "next_step", "checkCardNum_success", "" + resultCode, null, issuerId, this.variable.getIssuerMode());
        }
    }

    /**
     * Masks the CVV and limits it to 3 characters. It stores the field in slot 1 and enters
     * cvvMode, with the next link and the confirm key disabled until the checks in
     * onCvvInputChanged enable them.
     */
    public final void initCvvInput(RelativeLayout cvv) {
        TextView cvvTitle = (TextView) cvv.findViewById(R.id.cardinfo_title_tx);
        cvvTitle.setText(this.secureCodeLabel);
        final ClearEditTextWithLine cvvEditTextWithLine = (ClearEditTextWithLine) cvv
                .findViewById(R.id.cardinfo_input_edittx);
        cvvEditTextWithLine.setTransformationMethod(PasswordTransformationMethod.getInstance());
        InputFilter[] filters = { new InputFilter.LengthFilter(3) };
        cvvEditTextWithLine.setFilters(filters);
        if (TextUtils.isEmpty(this.cardSecureCode)) {
            cvvEditTextWithLine.setHint(R.string.huaweipay_cvv2_tip);
        } else {
            cvvEditTextWithLine.setText(this.cardSecureCode);
            // A restored CVV counts as entered, so the next link is rechecked straight away
            // instead of waiting for a change.
            InputCardNumVisaUtil.checkNextEnabled(this.inputTexts, this.umpsNextLink);
        }
        this.inputTexts[1] = cvvEditTextWithLine;
        HwErrorTipTextLayout cvvErrorTipTextLayout = (HwErrorTipTextLayout) cvv
                .findViewById(R.id.errortip_edittext_layout);
        this.errorTipLayouts[1] = cvvErrorTipTextLayout;

        this.cvvMode = true;
        InputCardNumVisaUtil.setNextLinkEnabled(false, this.nextLink);
        this.keyBoard.setConfirmKeyEnabled(false);
        disableSoftInput(this.inputTexts[1], this.activity);
        EditTextUtil.setInputListener(this.inputTexts[1],
                (oldText, currentText) -> InputCardNumOverseaView.this.onCvvInputChanged(oldText, currentText));
        InputCardNumUmpsUtil.setCvv2Listeners(this.activity, this.inputTexts, this.visaPan, this.umpsNextLink,
                this.errorTipLayouts);

        ImageView cvvTipImg = (ImageView) cvv.findViewById(R.id.cardinfo_tips_img);
        cvvTipImg.setContentDescription(getResources().getString(R.string.huaweipay_tips_cvv2_title));
        ImageView cvvMarkImg = (ImageView) cvv.findViewById(R.id.cardinfo_mark_img);
        View cvvMarkBlank = cvv.findViewById(R.id.cardinfo_mark_blank);
        InputCardNumVisaUtil.initTipsImage(cvvTipImg, cvvMarkImg, cvvMarkBlank);
        cvvTipImg.setOnClickListener(v -> onCvvHelpClick(v));
    }

    /**
     * The date field is clickable but not focusable, so it never takes typing and a tap always
     * opens the picker. The arrow goes on the left for right-to-left layouts and on the right
     * otherwise.
     */
    public final void initValidDateInput(RelativeLayout validDate) {
        TextView validDateTitle = (TextView) validDate.findViewById(R.id.cardinfo_title_tx);
        validDateTitle.setText(this.validDateLabel);
        final ClearEditTextWithLine validDateText = (ClearEditTextWithLine) validDate
                .findViewById(R.id.cardinfo_input_edittx);
        validDateText.setClickable(true);
        validDateText.setFocusable(false);
        validDateText.setCursorVisible(false);
        validDateText.setClearFunctionEnable(false);
        bindValidDate(validDateText);

        Drawable arrow = getResources().getDrawable(R.drawable.ic_public_arrow_right);
        if (null != arrow) {
            if (RtlUtil.isRtl()) {
                validDateText.setCompoundDrawablesWithIntrinsicBounds(arrow, null, null, null);
            } else {
                validDateText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            }
        }

        final HwErrorTipTextLayout validDateErrorTipTextLayout = (HwErrorTipTextLayout) validDate
                .findViewById(R.id.errortip_edittext_layout);
        validDateText.setOnClickListener(v -> onValidDateClick(validDateText, validDateErrorTipTextLayout, v));
        this.inputTexts[0] = validDateText;
        this.errorTipLayouts[0] = validDateErrorTipTextLayout;

        ImageView dateTipImg = (ImageView) validDate.findViewById(R.id.cardinfo_tips_img);
        dateTipImg.setContentDescription(getResources().getString(R.string.huaweipay_tips_date_title));
        ImageView dateMarkImg = (ImageView) validDate.findViewById(R.id.cardinfo_mark_img);
        View dateMarkBlank = validDate.findViewById(R.id.cardinfo_mark_blank);
        InputCardNumVisaUtil.initTipsImage(dateTipImg, dateMarkImg, dateMarkBlank);
        dateTipImg.setOnClickListener(v -> onDateHelpClick(v));
    }

    /**
     * In credit card mode only the hint is set, even when a saved date exists. Otherwise a saved
     * date is shown, or the hint when there is none.
     */
    public final void bindValidDate(ClearEditTextWithLine validDateText) {
        if (AccountComonUtil.isCreditCardMode(this.context)) {
            validDateText.setHint(R.string.bankcard_credit_card_vaild_date);
        } else if (TextUtils.isEmpty(this.validDate)) {
            validDateText.setHint(R.string.bankcard_bank_card_valid_date);
        } else {
            validDateText.setText(this.validDate);
        }
    }

    /**
     * Fills slot 3 with a field that accepts at most 18 characters. Each change is validated by
     * onIdNumInputChanged.
     */
    public final void initIdNumInput() {
        RelativeLayout id = (RelativeLayout) this.activity.findViewById(R.id.card_info_umps_idnum);
        TextView idTitle = (TextView) id.findViewById(R.id.cardinfo_title_tx);
        idTitle.setText(R.string.hwpay_cardinfo_id_card_id);
        ClearEditTextWithLine idEditTextWithLine = (ClearEditTextWithLine) id.findViewById(R.id.cardinfo_input_edittx);
        HwErrorTipTextLayout idErrorTipTextLayout = (HwErrorTipTextLayout) id.findViewById(R.id.errortip_edittext_layout);

        InputFilter[] filters = { new InputFilter.LengthFilter(18) };
        idEditTextWithLine.setFilters(filters);
        this.inputTexts[3] = idEditTextWithLine;
        this.errorTipLayouts[3] = idErrorTipTextLayout;

        EditTextUtil.setInputListener(this.inputTexts[3],
                (oldText, currentText) -> InputCardNumOverseaView.this.onIdNumInputChanged(oldText, currentText));
    }

    /**
     * Only request code 99 with RESULT_OK reruns identification. It reuses the stored cardNum and
     * issuerMode with the shared callback, under the process prefix for the call's duration.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.infoWithFlag("InputCardNumOverseaView",
                this.processPrefix + "Download unionpay apk end, resultCode: " + resultCode, false);
        if ((99 == requestCode) && (resultCode == Activity.RESULT_OK)) {
            InputCardNumActivityUtil.handleDownloadResult(this.processPrefix);
            InputCardNumActivityUtil.resetIdentifyState();
            LogC.infoWithFlag("InputCardNumOverseaView", this.processPrefix + "Start to identify card type.", false);
            BankCardOperateLogic.getInstance(this.context).setProcessPrefix(this.processPrefix, null);
            BankCardOperateLogic.getInstance(this.context).identifyCardTypeByMode(this.cardNum, this.issuerMode, true,
                    this.identifyCallback);
            BankCardOperateLogic.getInstance(this.context).resetProcessPrefix();
        }
    }

    /**
     * Repeated taps that WalletDoubleClickUtil reports as a double click are ignored. The UMPS
     * link always submits. The other next controls submit only in CVV mode with mode 15, and start
     * the number check in card-number mode.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(viewId)) {
            LogC.info("InputCardNumOverseaView", "onClickEvent double click");
            return;
        }
        LogC.infoWithFlag("InputCardNumOverseaView", "onClick", false);

        if (R.id.umps_bind_card_next_link == viewId) {
            submitUmps();
            InputCardNumActivityUtil.reportAction("action_next_step", this.variable);
        } else if ((R.id.oobe_nfc_bind_card_next_link == viewId)
                || (R.id.bankcard_visa_confirm_number == viewId)) {
            if (this.cvvMode) {
                if (this.issuerMode == 15) {
                    submitUmps();
                }
            } else {
                onNextStep();
            }
        } else {
            LogC.info("InputCardNumOverseaView", "unknown branch");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        InputCardNumActivityUtil.adjustCropImage(this.cropImage);
    }

    /**
     * With Bancomat support no layout is built: the feature is loaded, and onBancomatResult
     * finishes this activity. Otherwise views are built in the order initLayout, initMainViews,
     * initCardListener, initCardNumView, since each step uses views found earlier.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SupportBusinessManager.getInstance(this.context).isSupportBancomat()) {
            LogC.infoWithFlag("InputCardNumOverseaView", "isSupportBancomat", false);
            final WeakReference<Activity> weakActivity = new WeakReference(this.activity);
            BundleDFManager.getInstance().loadFeature(weakActivity.get(),
                    "DFBusiness",
                    result -> InputCardNumOverseaView.this.onBancomatResult(weakActivity, result));
        } else {
            initLayout();
            LogC.infoWithFlag("InputCardNumOverseaView", this.processPrefix
                    + "Start InputCardNumActivity. entranceType is:"
                    + this.variable.getCardBiInfo().getEntranceType(), false);

            initMainViews();
            initCardListener();
            initCardNumView();

            // EventBus throws when a subscriber registers twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Dismisses the country popup so it is not left attached to a destroyed activity, then stops
     * bus delivery to this instance.
     */
    @Override
    public void onDestroy() {
        if (this.countryPop != null) {
            this.countryPop.dismissDialog();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can update views directly. Only type 9 events carrying a
     * Bitmap change the preview; others are logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event != null) {
            if (9 == event.getType()) {
                if ((event.getData() instanceof Bitmap)) {
                    this.cardBitmap = ((Bitmap) event.getData());
                    updateCardImage();
                }
            } else {
                LogC.debug("InputCardNumOverseaView", "onEvent type else");
            }
        }
    }

    /**
     * Re-adjusts the crop preview each time the screen resumes, as onConfigurationChanged does.
     */
    @Override
    public void onResume() {
        HiReportServerUtil.reportTrackEventWithCode(this.context, "InputCardNumActivity", "inputCardNumActivity_start", null,
                null, null, null, this.variable.getIssuerMode());
        InputCardNumActivityUtil.adjustCropImage(this.cropImage);
    }

    /**
     * Needs enabledFields set first. All seven slots are cleared before filling, so fields from a
     * previous form are not left behind. Fields are built in the order date, CVV, country, phone,
     * ID, each only when its flag is set.
     */
    public final void initUmpsInputs() {
        this.umpsNextLink = ((TextView) findView(R.id.umps_bind_card_next_link));
        this.umpsNextLink.setOnClickListener(this);

        if (this.inputTexts == null) {
            this.inputTexts = new EditText[7];
        }
        if (this.errorTipLayouts == null) {
            this.errorTipLayouts = new HwErrorTipTextLayout[7];
        }
        for (int i = 0; i < 7; i++) {
            this.inputTexts[i] = null;
        }
        for (int i = 0; i < 7; i++) {
            this.errorTipLayouts[i] = null;
        }
        if (this.enabledFields[0]) {
            RelativeLayout validDate = (RelativeLayout) this.activity.findViewById(
                    R.id.card_info_umps_valid_time);
            validDate.setVisibility(View.VISIBLE);
            initValidDateInput(validDate);
        }
        if (this.enabledFields[1]) {
            RelativeLayout cvv = (RelativeLayout) this.activity.findViewById(R.id.card_info_umps_cvv2);
            cvv.setVisibility(View.VISIBLE);
            initCvvInput(cvv);
        }
        if (this.enabledFields[6]) {
            ((RelativeLayout) this.activity.findViewById(R.id.card_info_umps_country)).setVisibility(View.VISIBLE);
            initCountryInput();
        }
        if (this.enabledFields[2]) {
            ((RelativeLayout) this.activity.findViewById(R.id.card_info_umps_phone)).setVisibility(View.VISIBLE);
            initPhoneInput();
        }
        if (this.enabledFields[3]) {
            ((RelativeLayout) this.activity.findViewById(R.id.card_info_umps_idnum)).setVisibility(View.VISIBLE);
            initIdNumInput();
        }
    }

    /**
     * The country field is clickable but not focusable and has no clear button, so it can only be
     * changed through the picker. It fills slot 6 of both arrays.
     */
    public final void initCountryInput() {
        RelativeLayout country = (RelativeLayout) this.activity.findViewById(R.id.card_info_umps_country);
        TextView countryTitle = (TextView) country.findViewById(R.id.cardinfo_title_tx);
        countryTitle.setText(this.activity.getString(R.string.bankcard_umps_country));
        ClearEditTextWithLine countryEditTextWithLine = (ClearEditTextWithLine) country.findViewById(R.id.cardinfo_input_edittx);

        countryEditTextWithLine.setInputType(4096);
        countryEditTextWithLine.setHint(R.string.bankcard_umps_input_legal_countrycode_toast);
        countryEditTextWithLine.setClickable(true);
        countryEditTextWithLine.setFocusable(false);
        Drawable arrow = this.activity.getResources().getDrawable(R.drawable.ic_public_arrow_right);
        if (arrow != null) {
            if (RtlUtil.isRtl()) {
                countryEditTextWithLine.setCompoundDrawablesWithIntrinsicBounds(arrow, null, null, null);
            } else {
                countryEditTextWithLine.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            }
        }
        countryEditTextWithLine.setCursorVisible(false);
        countryEditTextWithLine.setClearFunctionEnable(false);
        countryEditTextWithLine.setOnClickListener(v -> onCountryClick(v));
        this.inputTexts[6] = countryEditTextWithLine;

        HwErrorTipTextLayout countryErrorTipTextLayout = (HwErrorTipTextLayout) country
                .findViewById(R.id.errortip_edittext_layout);
        this.errorTipLayouts[6] = countryErrorTipTextLayout;
    }

    /**
     * Builds the extra-fields form after a successful identification and locks the number field.
     * For mode 15 the required fields are parsed, built and gated. In every case the issuer id,
     * card type 2 and a fresh parameter map are stored for submitUmps.
     */
    public final void showUmpsForm(IdentifyCardResult identifyResult) {
        this.umpsViews = new HashMap(10);
        this.umpsViews.put("confirmNumber", this.confirmButton);
        this.umpsViews.put("umpsLayout", this.umpsLayout);
        this.umpsViews.put("nextStepTextView", this.nextLink);
        this.umpsViews.put("visaPan", this.visaPan);

        this.cardNumInput.setEnabled(false);

        this.scrollView.setVisibility(View.VISIBLE);
        loadStrings();
        String bankName = identifyResult.getCvm();
        if (this.issuerMode == 15) {
            InputCardNumUmpsUtil.setControlDisplay(false, this.umpsViews);
            // enabledFields is indexed up to 6, so parseRequiredFields must return at least 7 flags.
            // Issuers in issuerList never ask for a country.
            this.enabledFields = InputCardNumUmpsUtil.parseRequiredFields(this.issuerMode, bankName);
            if (InputCardNumActivityUtil.isIssuerInList(identifyResult.getIssuerId(), this.issuerList)) {
                this.enabledFields[6] = false;
            }
            initUmpsInputs();
            InputCardNumUmpsUtil.updateNextEnable(this.issuerMode, this.enabledFields, this.umpsNextLink);
            InputCardNumActivityUtil.updateFieldViews(this.activity, this.issuerMode, this.enabledFields);
        } else {
            LogC.info("InputCardNumOverseaView", "unknown branch");
        }
        this.issuerId = identifyResult.getIssuerId();
        this.cardType = 2;
        this.umpsParams = new HashMap(10);
        putUmpsParams();
    }

    /**
     * Result -1 closes the screen, 0 continues to validateCardNum, and -2 only dismisses the
     * loading. Any other code does nothing.
     */
    public final void onCheckResult(int resultCode, int bankCardBrand, String outputParam) {
        LogC.info("InputCardNumOverseaView", "onCreate check resultCode: " + resultCode + ", msg: " + outputParam);
        if (resultCode == -1) {
            ConvergenceUtil.dismissConvergenceLoading(this.activity);
            this.activity.finish();
        }
        if (resultCode == 0) {
            validateCardNum();
        }
        if (resultCode == -2) {
            ConvergenceUtil.dismissConvergenceLoading(this.activity);
        }
    }

    /**
     * A null error means the UMPS page opened, so this screen closes. Otherwise the message is
     * shown under the number field.
     */
    public final void onUmpsError(ErrorInfo errorInfo) {
        this.activity.cancelProgress();
        if (errorInfo == null) {
            this.activity.finish();
        } else {
            this.cardNumInput.setError(errorInfo.getDisplayMessage());
        }
    }

    /**
     * Runs on a pool thread because openUmpsPage returns its error synchronously. The outcome is
     * handled on the UI thread.
     */
    public final void dealWithUmps(final String token) {
        final ErrorInfo errorInfo = (FinancialApiManager.getApi(UmpsManagerApi.class))
                .openUmpsPage(this.activity, token);
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                InputCardNumOverseaView.this.onUmpsError(errorInfo);
            }
        });
    }

    /**
     * An empty Zapper result closes this screen; a non-empty one is shown as the field error.
     */
    public final void showZapperResult(String res) {
        this.activity.cancelProgress();
        if (TextUtils.isEmpty(res)) {
            this.activity.finish();
        } else {
            this.cardNumInput.setError(res);
        }
    }

    /**
     * Bridges identifyCardTypeByMode results into handleIdentifyResult. A null result only cancels
     * progress and logs, so handleIdentifyResult always gets a non-null object.
     */
    public class CardTypeIdentifyCallbackImpl
            implements CardTypeIdentifyCallback
    {
        @Override
        public void onIdentifyResult(int identifyResultCode, IdentifyCardResult identifyResult, int bankdCardMode)
        {
            LogC.infoWithFlag("InputCardNumOverseaView", "identify card result: " + identifyResultCode, false);
            if (identifyResult == null) {
                InputCardNumOverseaView.this.activity.cancelProgress();
                LogC.infoWithFlag("InputCardNumOverseaView", InputCardNumOverseaView.this.processPrefix + "Identify card type failed,identifyResult is null,identifyResultCode: " + identifyResultCode + ", bankdCardMode: " + bankdCardMode, false);
            } else {
                // Progress stays up for a mode 15 success, which onIdentifySuccess cancels, and
                // for code -109, where the already-added path cancels it. Every other outcome
                // cancels it here.
                if ((InputCardNumOverseaView.this.issuerMode != 15) || (identifyResultCode != 10000)) {
                    if (-109 != identifyResultCode) {
                        InputCardNumOverseaView.this.activity.cancelProgress();
                    }
                }
                // The issuer id is overwritten before the handler runs, so handleIdentifyResult
                // and handleCheckSuccess use the id from this result.
                InputCardNumOverseaView.this.issuerId = identifyResult.getIssuerId();

                InputCardNumOverseaView.this.variable.setCardType(identifyResult.getCardType());
                InputCardNumOverseaView.this.handleIdentifyResult(identifyResultCode, identifyResult, bankdCardMode);
            }
        }
    }
}
