/*
 * Runs activation of a physical card: it shows the masked ID and card numbers, lets the user pick
 * a month/year validity, asks for the payment password and sends the activation request through
 * entityActivePresenter. The activation response may ask for an extra check. Face detection or an
 * SMS code page then feeds riskVerifyPresenter, whose callbacks loop back into handleAuthResult
 * until no check is needed and activateEntityCard is called. transactionId and authType carry
 * state across these rounds. showLoading closes the page on success and hideLoading reports a
 * timeout. When the page is opened with the FLAG extra equal to FROM_NFC_TAG, validity comes from
 * the intent and the password dialog opens at once.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.CustomDatePickerDialog;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.event.EntityCardEvent;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardEntityActivePresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityActiveView;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityActiveResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.utils.ValidityUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view for both presenters, as the face-detect callback and as the date picker
 * listener, so every result of the activation flow comes back into this one instance.
 */
public class HCardEntityActivateActivity extends BaseMvpActivity implements View.OnClickListener,
        HCardEntityActiveView, HCardRiskVerifyView, FaceDetectHelper.FaceDetectResultCallBack,
        DatePickerDialog.OnDateSetListener
{
    public static final String TAG = "HCardEntityActivateActivity";

    /**
     * Value of the FLAG extra that marks a launch with the validity already supplied in the
     * VALIDITY extra, handled in initData.
     */
    public static final String FROM_NFC_TAG_VALUE = "FROM_NFC_TAG";

    public static final String FLAG_EXTRA_KEY = "FLAG";

    public static final String VALIDITY_EXTRA_KEY = "VALIDITY";

    /**
     * Request code for the SMS verification page; onActivityResult acts only on results that carry
     * this code.
     */
    public static final int REQUEST_CODE_SMS_CODE = 1001;

    public TextView idCardTypeTxt;

    public TextView idCardNumTxt;

    public TextView creditCardNumTxt;

    public TextView cardValidityTxt;

    public ImageView validTimeImage;

    public HwButton activateButton;

    public CustomDatePickerDialog datePickerDialog;

    /**
     * Created in addPresenters; initData and the payment callback call it without a null check.
     */
    public HCardEntityActivePresenter entityActivePresenter;

    public HCardRiskVerifyPresenter riskVerifyPresenter;

    /**
     * selected year on date picker
     */
    public int selectedYear = 0;

    /**
     * selected month on date picker
     */
    public int selectedMonth = 0;

    /**
     * Validity sent with the activation request: read from the validity field on the activate
     * click, or formatted from the intent on the NFC path.
     */
    public String validity = "";

    public String flag = "";

    /**
     * Set from the activation response and reused for every risk verification and for the final
     * activateEntityCard call; risk-verify responses do not replace it.
     */
    public String transactionId;

    /**
     * Verification type from the latest activation or risk-verify response; handleAuthResult
     * branches on FACE and SMS.
     */
    public String authType;

    /**
     * True when a non-empty account_no_new is stored for this bank; passed along with the
     * activation request.
     */
    public boolean hasAccountNo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, so it is already in place while the base class carries on
        // creating the activity.
        SecureKeyboardUtil.setSecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "onActivityResult|requestCode: " + requestCode, false);
        // Acts only on the SMS page result with non-null data; resultCode is not read, so the code
        // and id are forwarded whatever it is.
        if (REQUEST_CODE_SMS_CODE == requestCode && null != data) {
            SafeIntent safeIntent = new SafeIntent(data);
            OtpInfo otpInfo = new OtpInfo();
            String codeNum = safeIntent.getStringExtra("codeNum");
            otpInfo.setOtpValue(codeNum);
            String codeId = safeIntent.getStringExtra("codeId");
            otpInfo.setCodeId(codeId);
            showProgress(getString(R.string.huaweicard_entity_activating_card));
            // OTP path: the face argument is null, the mirror of onFaceDetectSuccess, which sends
            // face data and a null OTP.
            riskVerifyPresenter.riskVerify(getIntentBankId(), transactionId, null, otpInfo, authType);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_activate_entity_card;
    }

    @Override
    public String getPrefixTag()
    {
        return TAG;
    }

    @Override
    public void showLoading()
    {
        // Activation finished: refresh user info, close progress, post an EntityCardEvent, open
        // the success result page, report status 0 and close this page.
        HCardUserQueryRequest queryRequest = new HCardUserQueryRequest(null);
        // The response goes to onUserQueryResult, which ignores it, so none of the steps below
        // depend on it.
        HuaweiCardUserQueryServiceModel.getInstance()
                .queryUserInfo(BaseCommonContext.getContext(), resp -> {
                    onUserQueryResult(resp);
                }, queryRequest);
        cancelProgress();
        LogHuaweiCard.info(TAG, "hcardEntityActiveAsyncQuerySuccess", false);
        EventBus.getDefault().post(new EntityCardEvent());
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true,
                getString(R.string.huaweicard_entity_activate_card_success),
                getString(R.string.nfc_detail_active_card_entrance_success),
                getString(R.string.hauweicard_entity_activate_success_desc_new), "");
        DevOpsBiUtil.report("HuaweiCard_005", "HuaweiCard_005006", "0",
                "", "", "success", new BiExtendData(getIntentBankId(), null));
        // Closing the page after the jump takes this form off the back stack, so leaving the
        // result page does not return here.
        finish();
    }

    /**
     * The user query result needs no handling here.
     */
    public static void onUserQueryResult(HCardUserQueryResponse response)
    {
    }

    @Override
    public void hideLoading()
    {
        // Timeout path: progress is closed and status 2 is reported, but the page stays open.
        cancelProgress();
        LogHuaweiCard.info(TAG, "hcardEntityActiveTimeOut", false);
        DevOpsBiUtil.report("HuaweiCard_005", "HuaweiCard_005006", "2",
                "", "", "timeout", new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void init()
    {
        // initData reads entityActivePresenter, so addPresenters must have created it before init
        // runs.
        this.initView();
        this.initData();
    }

    @Override
    public void addPresenters()
    {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // The null checks keep an existing presenter instead of replacing it if this runs again;
        // each one is still passed to addPresenter.
        if (null == entityActivePresenter) {
            entityActivePresenter = new HCardEntityActivePresenter();
        }
        addPresenter(entityActivePresenter);

        if (null == riskVerifyPresenter) {
            riskVerifyPresenter = new HCardRiskVerifyPresenter();
        }
        addPresenter(riskVerifyPresenter);
    }

    private void initView()
    {
        this.setTitle(R.string.huaweicard_entity_activate_card);
        this.idCardTypeTxt = (TextView) this.findViewById(R.id.idcard_type_txt);
        this.idCardNumTxt = (TextView) this.findViewById(R.id.idcard_num_txt);
        this.creditCardNumTxt = (TextView) this.findViewById(R.id.credit_card_num_txt);
        this.cardValidityTxt = (TextView) this.findViewById(R.id.card_validity);
        this.validTimeImage = (ImageView) this.findViewById(R.id.ic_valid_time);
        this.activateButton = (HwButton) this.findViewById(R.id.activate_card);
        this.cardValidityTxt.setOnClickListener(this);
        this.validTimeImage.setOnClickListener(this);
        this.activateButton.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Only foldable devices redraw the date picker on a configuration change.
        if (!WalletPhoneStateUtil.isFoldableScreen()) {
            return;
        }

        // A showing picker is cancelled and shown again so it lays out for the new screen size; a
        // hidden or missing dialog is left alone.
        if (datePickerDialog != null && datePickerDialog.getDialog(false) != null) {
            if (datePickerDialog.getDialog(false).isShowing()) {
                datePickerDialog.getDialog(false).cancel();
                datePickerDialog.showDialog(false);
            }
        }
    }

    public final void showRiskVerifyError(RiskVerifyResponse response)
    {
        // When the message is empty by StringUtil.isEmpty, no dialog appears and the user stays on
        // the form with progress already closed.
        String errMsg = response.getErrorCodeMsg("");
        if (StringUtil.isEmpty(errMsg, true)) {
            return;
        }
        // Dialog id 1 has only a confirm button, and onAlertDialogPositiveClick starts no retry
        // for it.
        showDialogTip(1, "", errMsg,
                getResources().getString(R.string.huaweicard_common_know), null, false);
    }

    @Override
    public void onAlertDialogNegativeClick(int which)
    {
        super.onAlertDialogNegativeClick(which);
        BusinessBiUtil.reportEvent(this, "action_entity_card_face_check_fail_cancel",
                getIntentBankId(), null);
    }

    /**
     * Try again when the verification fails
     */
    @Override
    public void onAlertDialogPositiveClick(int which)
    {
        super.onAlertDialogPositiveClick(which);
        // Only dialog 0, the one onFaceDetectFailed opens, restarts face detection; the
        // risk-verify error tip uses 1 and gets no retry here.
        if (which == 0) {
            // Same call as the FACE branch of handleAuthResult; the outcome returns to
            // onFaceDetectSuccess or onFaceDetectFailed.
            FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1,
                    false, this);
            BusinessBiUtil.reportEvent(this, "action_entity_card_face_check_fail_try_again",
                    getIntentBankId(), null);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.card_validity) {
            // Both zero means nothing has been picked yet. After onDateSet they hold the last
            // pick, so the picker reopens there.
            if (selectedYear == 0 && selectedMonth == 0) {
                initDefaultValidity();
            }
            // A new dialog is built on each click and kept in the field so onConfigurationChanged
            // can redraw it.
            datePickerDialog =
                    new CustomDatePickerDialog(this, this, selectedYear, selectedMonth,
                            15, false);
            datePickerDialog.showDialog(false);
            BusinessBiUtil.reportEvent(this, "action_entity_card_activate_click_validity",
                    getIntentBankId(), null);
        }
        else if (id == R.id.ic_valid_time) {
            showValidityInfoDialog();
        }
        else if (id == R.id.activate_card) {
            // Read from the field at click time, so on the NFC path the intent-derived value is
            // replaced by the text that was set from it.
            validity = cardValidityTxt.getText().toString().trim();
            showPayPassDialog();
            BusinessBiUtil.reportEvent(this, "action_entity_card_activate_now_activate",
                    getIntentBankId(), null);
        }
        else {
            LogHuaweiCard.info(TAG, "other click event", false);
        }
        // Every click, whatever the id, is passed to the analytics instrumentation after it is
        // handled.
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void initDefaultValidity()
    {
        //default validity is one year from now on
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based like the picker's month, so it passes straight in; current
        // month index 4 in year Y gives Y+1 and 4.
        this.selectedYear = calendar.get(Calendar.YEAR) + 1;
        this.selectedMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        String monthResult;
        String yearResult;
        // monthOfYear is zero-based: 0 becomes 1 and is padded to 01, and 11 becomes 12.
        final int firstMonth = monthOfYear + 1;
        if (firstMonth <= 9) {
            monthResult = "0" + firstMonth;
        }
        else {
            monthResult = String.valueOf(firstMonth);
        }
        // Keeps the last two digits: 2031 % 1000 = 31, % 100 = 31, and 2005 gives 5, padded to 05,
        // so year 2031 with monthOfYear 0 shows 01/31.
        String yearStr = String.valueOf(year % 1000 % 100);
        int yearInt = Integer.valueOf(yearStr).intValue();
        if (yearInt <= 9) {
            yearResult = "0" + yearInt;
        }
        else {
            yearResult = String.valueOf(yearInt);
        }
        // The raw year and zero-based month are stored so the next click opens the picker at this
        // choice.
        this.selectedYear = year;
        this.selectedMonth = monthOfYear;
        this.cardValidityTxt.setText(monthResult + "/" + yearResult);
        // Picking a date enables the activate button; the NFC path enables it in initData instead.
        activateButton.setEnabled(true);
    }

    @Override
    public void onPayPassVerifySuccess(String payPass, int flag)
    {
        super.onPayPassVerifySuccess(payPass, flag);
        showProgress(getString(R.string.huaweicard_entity_activating_card));
        // The presenter answers through onActiveSuccess or onActiveFailed, and the progress shown
        // here stays until one of the later steps closes it.
        entityActivePresenter.requestActivateEntityCard(getIntentBankId(), payPass, flag, validity, hasAccountNo);
    }

    @Override
    public void onHomeRetrunArrowClick()
    {
        super.onHomeRetrunArrowClick();
        BusinessBiUtil.reportEvent(this, "action_entity_card_activate_back", getIntentBankId(), null);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Both the toolbar arrow and the back key report the same back event.
        BusinessBiUtil.reportEvent(this, "action_entity_card_activate_back", getIntentBankId(), null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        BusinessBiUtil.reportEvent(this, "action_entity_card_activate_finish",
                getIntentBankId(), null);
    }

    private void initData()
    {
        idCardTypeTxt.setText(R.string.huaweicard_namage_card_id_card);
        // The presenter supplies the masked ID number for this bank id.
        idCardNumTxt.setText(entityActivePresenter.getAnonymizedIdCard(getIntentBankId()));
        String creditCardNum =
                HuaweiCardSPUtil.getInstance(getContext()).getString("huawei_card_no", "", getIntentBankId());
        String accountNoNew =
                HuaweiCardSPUtil.getInstance(getContext()).getString("account_no_new", "",
                        getIntentBankId());
        // The newer account number wins for display; huawei_card_no is shown only when
        // account_no_new is empty.
        hasAccountNo = !TextUtils.isEmpty(accountNoNew);
        String showCardNo = !TextUtils.isEmpty(accountNoNew) ? accountNoNew : creditCardNum;
        creditCardNumTxt.setText(entityActivePresenter.maskHuaweiCardNo(showCardNo));
        SafeIntent intent = new SafeIntent(getIntent());
        // The SafeIntent is built before this check; the flag branch runs only when an intent
        // exists.
        if (getIntent() != null) {
            flag = intent.getStringExtra(FLAG_EXTRA_KEY);
            // NFC path: validity comes from the VALIDITY extra through ValidityUtils, the button
            // is enabled and the password dialog opens at once, skipping the date picker.
            if (FROM_NFC_TAG_VALUE.equals(flag)) {
                validity = ValidityUtils.formatValidity(intent.getStringExtra(VALIDITY_EXTRA_KEY));
                cardValidityTxt.setText(validity);
                activateButton.setEnabled(true);
                showPayPassDialog();
            }
        }
    }

    public void showValidityInfoDialog()
    {
        LogHuaweiCard.info(TAG, "showInfoDialog", false);
        // Explains the validity field; back and outside touches cannot cancel it, so only its
        // button closes it.
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_credit_info, null);
        ImageView bodyImage = dialogView.findViewById(R.id.credit_info_body_image);
        TextView bodyText = dialogView.findViewById(R.id.credit_info_body_txt);
        String title = getResources().getString(R.string.huaweipay_tips_date_title);
        bodyImage.setImageResource(R.drawable.dead_date_tip);
        bodyText.setText(getResources().getString(R.string.huaweipay_tips_date));
        // The title is set only when the resource string is non-empty.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setNegativeButton(getString(R.string.know_the_policy),
                (dialogInterface, which) -> {
                    dialog.dismiss();
                    ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
                });
        dialog.setCustomContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onFaceRecordSuccess(String imei)
    {
        // The face-record callbacks only log and change no state.
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void onFaceDetectStatus(String msg)
    {
        LogHuaweiCard.info(TAG, "onFaceRecordFailed", false);
    }

    @Override
    public void onFaceRecordCanceled()
    {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceDetectSuccess(byte[] imgData)
    {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        // The image is encoded by BitMapUtils and sent as face data with a null OTP, the mirror of
        // the SMS path.
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.encodeImageData(imgData));
        showProgress(getString(R.string.huaweicard_entity_activating_card));
        riskVerifyPresenter.riskVerify(getIntentBankId(), transactionId, faceAuthInfo,
                null, authType);
    }

    @Override
    public void onFaceDetectFailed(String msg)
    {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
        // The first argument, 0, is the value onAlertDialogPositiveClick tests before it retries;
        // the negative button reports a cancel event.
        showDialogTip(0,
                getResources().getString(R.string.common_face_detect_failed_title),
                getResources().getString(R.string.huaweicard_entity_face_test_failed_content),
                getResources().getString(R.string.common_face_detect_failed_ok),
                getResources().getString(R.string.hwpay_cancel), false);
    }

    @Override
    public void onFaceDetectCanceled()
    {
        // Only logs; progress was already closed in handleAuthResult, so the user stays on the
        // form.
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
    }

    @Override
    public void onActiveSuccess(HCardEntityActiveResponse response)
    {
        LogHuaweiCard.info(TAG, "hcardEntityActiveSuccess", false);
        // Both values are stored before branching, because the face, SMS and final activation
        // calls read them from the fields.
        authType = response.getAuthType();
        transactionId = response.getTransactionId();
        handleAuthResult(response.getNeedAuth(), response.getAuthType());
    }

    @Override
    public void onActiveFailed(String errorCode, String msg)
    {
        // Failure path: the result page opens with flag false, status 2 is reported with errorCode
        // and msg, and this page is not finished.
        cancelProgress();
        LogHuaweiCard.info(TAG, "hcardEntityActiveFailed", false);
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false,
                getString(R.string.huaweicard_entity_activate_card_success),
                getString(R.string.hauweicard_entity_activate_no), msg, "");
        DevOpsBiUtil.report("HuaweiCard_005", "HuaweiCard_005006", "2",
                msg, errorCode, "failed", new BiExtendData(getIntentBankId(), null));
    }

    private void handleAuthResult(String needOrNot, String authentic)
    {
        // Only the exact string "true" asks for a check; null or any other value goes straight to
        // activateEntityCard with the stored transactionId.
        if ("true".equals(needOrNot)) {
            // Progress closes because the face or SMS step takes over the screen; the next risk
            // verify shows it again.
            cancelProgress();
            if (TextUtils.equals("FACE", authentic)) {
                FaceDetectHelper.getInstance().routeFaceDetectOnce(this,
                        1, false, this);
            }
            else if (TextUtils.equals("SMS", authentic)) {
                // The code the user enters returns to onActivityResult under
                // REQUEST_CODE_SMS_CODE.
                HuaweiCardPageJumpUtil.getInstance().jumpToEntitySendMessage(this, REQUEST_CODE_SMS_CODE,
                        SmsType.ACTIVE_ENTITY_CARD.value, "");
            }
            else {
                // Any other type closes progress and goes no further, leaving the user on the
                // form.
                LogHuaweiCard.info(TAG, "other verify type", false);
            }
        }
        else {
            // Progress stays open here; showLoading or hideLoading closes it.
            entityActivePresenter.activateEntityCard(transactionId, getIntentBankId());
        }
    }

    @Override
    public void onRiskVerifySuccess(RiskVerifyResponse response)
    {
        LogHuaweiCard.info(TAG, "riskVerifyFailed", false);
        cancelProgress();
        // The error tip is posted with runOnUiThread, so it shows on the UI thread whichever
        // thread delivers this callback.
        runOnUiThread(() -> {
            showRiskVerifyError(response);
        });
    }

    @Override
    public void onRiskVerifyFailed(RiskVerifyResponse response)
    {
        LogHuaweiCard.info(TAG, "riskVerifySuccess", false);
        // Only authType is refreshed; transactionId from activation stays, and handleAuthResult
        // then either asks for another check or calls activateEntityCard.
        authType = response.getAuthType();
        handleAuthResult(response.getNeedAuth(), response.getAuthType());
    }
}
