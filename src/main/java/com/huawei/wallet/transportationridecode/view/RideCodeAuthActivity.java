/*
 * Runs the ride-code authorization screen. It collects the holder's name, ID number, phone number
 * and, when the SMS view is shown, an SMS code, then registers a ride code tied to a chosen bank
 * card. initData reads the intent and asks for stored user info, and onUserInfoResult then shows
 * either masked read-only values or editable fields. Text watchers copy field values into the
 * shared fields userName, idNumber, mobile and smsCode, and decide whether submit is enabled.
 * Submission runs validateInput, submitAuth, handleUserInfoCheck, optional SMS verification and
 * applyRegistration, and ends in applyRideCode after payment password success or an OK activity
 * result.
 */
package com.huawei.wallet.transportationridecode.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.AgreementLicenseUtil;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.common.NumVerifyUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationridecode.callback.QueryRideCodeUserInfoCallback;
import com.huawei.wallet.transportationridecode.callback.VerifySmsCodeCallback;
import com.huawei.wallet.transportationridecode.databinding.RideCodeAuthBinding;
import com.huawei.wallet.transportationridecode.event.UpdateAddBankEvent;
import com.huawei.wallet.transportationridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.model.RideCodeRegistBean;
import com.huawei.wallet.transportationridecode.model.SmsBean;
import com.huawei.wallet.transportationridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.view.base.DataBindingActivity;
import com.huawei.wallet.transportationridecode.view.widget.RideCodeApplyDialog;
import com.huawei.wallet.transportationridecode.view.widget.RideCodePaymentDialog;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IdcardValidatorUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the bank card row, the SMS button, the submit button and
 * the loading layout. It also receives the user info query results, and becomes a card list
 * listener only after an UpdateAddBankEvent arrives through EventBus.
 */
public class RideCodeAuthActivity extends DataBindingActivity<RideCodeAuthBinding>
    implements View.OnClickListener, QueryRideCodeUserInfoCallback, CardListInfoListener {
    public static final String TAG = "RideCodeAuthActivity";

    /**
     * Key passed both when registering and when unregistering this activity as a card list
     * listener, so the two calls must use the same value.
     */
    public static final String BANK_CARD_TYPE = "bankCard";

    /**
     * Fetched in initData. The phone field's focus listener uses it to force the soft keyboard
     * open on focus and hide it on blur.
     */
    public InputMethodManager inputMethodManager;

    /**
     * 创建申请凭证码对象
     */
    public RideCodeRegistBean rideCodeRegistBean;

    /**
     * Read from the card_id extra. The same id keys the stored ride-code record, the registration
     * bean, the analytics scene and the update report.
     */
    public String cardId;

    /**
     * Raw is_from_payment_code extra, handed unchanged to ApplyRideCodeListener when registration
     * is sent.
     */
    public String isFromPaymentCode;

    /**
     * Passenger-code bank cards, reloaded by loadBankCards. When it is empty, applyRegistration
     * shows the add-payment dialog instead of taking the payment path.
     */
    public List<BaseCardInfo> bankCardList;

    /**
     * Card whose issuer name is displayed. It comes from bankCardId if set, else from the first
     * local QR code's reference ids, else the first card in the list.
     */
    public BaseCardInfo selectedBankCard;

    /**
     * Stored record for cardId. When it is null, the authorization explanation and agreement texts
     * are not filled in.
     */
    public RideCodeInfoItem rideCodeInfoItem;

    /**
     * Written by reportScene. reportApplyResult sends nothing while it is null.
     */
    public HianalyticsSceneInfo hianalyticsSceneInfo;

    /**
     * Holds the unmasked name. Watchers leave it unchanged while the field shows masked text
     * containing an asterisk.
     */
    public String userName;

    public String idNumber;

    //original telephone number ,if sv telephone is empty
    public String originalMobile;

    //mobile :dealed real telephone char  -> can be original or input
    //when user modify telephone on his own ,this will change to input view
    public String mobile;

    /**
     * Dialogs are created lazily and dismissed in dismissDialogs on configuration change and on
     * destroy.
     */
    public RideCodeApplyDialog applyDialog;

    public RideCodePaymentDialog paymentDialog;

    /**
     * New card found by onCardsLoaded. UpdateBankListener selects it in the payment dialog once
     * the ride-code update succeeds.
     */
    public BaseCardInfo matchedBankCard;

    /**
     * Counts null issuer lookups for selectedBankCard. It is reset to zero in loadBankCards and
     * showCardName.
     */
    public int errorRetryCount;

    /**
     * Limits the by-account user info query to one run per load. Clicking the load-failed layout
     * resets it.
     */
    public boolean hasRequestedUserInfo = false;

    //开通时选择的银行卡
    public String bankCardId = "";

    /**
     * Latest text of the SMS input. validateInput requires exactly six characters when the SMS
     * view is visible.
     */
    public String smsCode;

    /**
     * Starts as the error_code extra, or 0 when the extra is absent. handleUserInfoCheck
     * overwrites it with a return code that raised the repeat-registration dialog. handleErrorCode
     * and onErrorDialogClick read it to decide which fields to clear.
     */
    public int errorCode;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1001 continues registration. Any other result
        // just dismisses the progress indicator.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            applyRideCode();
        } else {
            cancelProgress();
            LogC.log(TAG, "onActivityResult other type", false);

        }
    }

    /**
     * Without usable NFC, the user is sent to NFC settings and nothing is registered. Otherwise a
     * progress indicator stays up while registerRideCode sends the current rideCodeRegistBean, and
     * ApplyRideCodeListener receives the outcome.
     */
    private void applyRideCode() {
        if (!RideCommonUtil.checkNfcAvailable(this)) {
            RideCodeUtil.openNfcSettingsWithFragment(this, null, "RideCodeAuthActivity");
        } else {
            showProgress(getString(R.string.nfc_loading));
            RideCodeOperateLogic.getInstance(mContext).registerRideCode(rideCodeRegistBean,
                new ApplyRideCodeListener(this, cardId, isFromPaymentCode));
        }
    }

    @Override
    public int getLayoutId() {
        return com.huawei.wallet.transportationridecode.R.layout.ride_code_auth;
    }

    /**
     * 返回键的响应事件
     */
    @Override
    public void onBackPressed() {
        // After the default back handling, reports a user-return event with result -2 for this
        // card.
        super.onBackPressed();
        //埋点
        RideCommonUtil.reportEventResult("RideCode_001",
            "RideCode_001002", cardId, "1", "RideCodeAuthActivity apply ride code user return",
            "-2");
    }

    /**
     * 复写父类方法，标题栏返回箭头的点击事件
     */
    @Override
    public void onHomeRetrunArrowClick() {
        // Sends the same return report as onBackPressed, for the title bar arrow.
        super.onHomeRetrunArrowClick();
        //埋点
        RideCommonUtil.reportEventResult("RideCode_001",
            "RideCode_001002", cardId, "1", "RideCodeAuthActivity apply ride code user return",
            "-2");
    }

    /**
     * Left empty because all view setup happens in initData.
     */
    @Override
    public void onBindingCreated(RideCodeAuthBinding binding) {
    }

    @Override
    public void initData() {
        setLogTag(TAG);
        showHead(getString(com.huawei.wallet.transportationcard.R.string.transportation_ride_code_auth_title));
        binding.telInputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Limits the phone field to 11 characters, the exact length every phone check in this
        // class requires.
        binding.telInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        binding.telInputEdit.setClearFunctionEnable(false);
        // Restricts typed characters in the ID field through the shared ID key listener.
        binding.idInputEdit.setKeyListener(new UiUtil.MyIdNumberKeyListener());
        binding.idInputEdit.setClearFunctionEnable(false);
        binding.nameInputEdit.setClearFunctionEnable(false);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run before cardId is used below, since it sets cardId and may already start the
        // user info query.
        getIntentData();
        binding.bankCardName.setOnClickListener(this);
        binding.smsView.setClickListener(this);
        binding.btnAuth.setOnClickListener(this);
        binding.loadingLayout.setLoadingListener(this);
        // At a font scale of 2.0 or more, the phone field wraps onto two lines instead of one.
        if (ElderModeUtil.getCurrentFontScale() >= 2.0f) {
            binding.telInputEdit.setSingleLine(false);
            binding.telInputEdit.setLines(2);
        }
        rideCodeInfoItem = new RideCodeDataOperator(this).queryRideCodeByCardId(cardId);
        if (rideCodeInfoItem != null) {
            String authorizedPartyName = rideCodeInfoItem.getAuthorizedPartyName();
            // A null or empty authorized party name is replaced with an empty string so the
            // formatted explanation never shows "null".
            if (TextUtils.isEmpty(authorizedPartyName)) {
                authorizedPartyName = "";
            }
            binding.tvAuth.setText(getString(
                com.huawei.wallet.transportationcard.R.string.transportation_ride_code_apply_auth_explain,
                authorizedPartyName));
            RideCommonUtil.setAgreementText(this, rideCodeInfoItem, binding.tvAgreement);
        }
        EditTextUtil.addTextChangedCallback(binding.nameInputEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(final String beforeStr, final String afterStr) {
                // Masked text contains an asterisk. Skipping it keeps the real name in userName
                // instead of the masked one.
                if (binding.nameInputEdit.getText().toString().contains("*")) {
                    // 脱敏显示的内容不处理
                    return;
                }
                userName = binding.nameInputEdit.getText().toString();
                if (StringUtil.isEmpty(userName, true) ||
                    RideCodeUtil.containsIllegalChars(userName)) {
                    // When name, mobile and idNumber are all empty, no error is shown and the
                    // button is left as is, so a freshly cleared form does not open full of
                    // errors.
                    if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(mobile) && TextUtils.isEmpty(idNumber)) {
                        return;
                    }
                    binding.nameEditTip.setError(getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_ride_code_input_name_tip));
                    binding.btnAuth.setEnabled(false);
                } else {
                    binding.nameEditTip.setError("");
                    // Passes the other two values, idNumber and mobile, because the name itself
                    // has just been checked here.
                    updateSubmitEnabled(idNumber, mobile);
                }
            }
        });
        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @HAInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking always disables submit. Checking re-evaluates all three values
                // together with the SMS code.
                if (isChecked) {
                    updateSubmitEnabledFor3(userName, idNumber, mobile);
                } else {
                    binding.btnAuth.setEnabled(false);
                }
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
        setupIdNumberWatcher();
        setupPhoneAndCodeListeners();
        // Registered here so updateAddBank receives events. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * An invalid ID only gets an error text once it reaches 18 characters, so partial input just
     * disables submit. The focus listener shows the error as soon as the field loses focus while
     * empty or invalid.
     */
    public final void setupIdNumberWatcher() {
        EditTextUtil.addTextChangedCallback(binding.idInputEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(final String beforeStr, final String afterStr) {
                if (binding.idInputEdit.getText().toString().contains("*")) {
                    return;
                }
                idNumber = binding.idInputEdit.getText().toString();
                if (TextUtils.isEmpty(idNumber)
                    || !IdcardValidatorUtils.isValid(idNumber)) {
                    if (!TextUtils.isEmpty(idNumber)
                        && idNumber.length() == 18) {
                        binding.idEditTip.setError(getString(com.huawei.base.R.string.hwpay_idcard_error));
                    }
                    binding.btnAuth.setEnabled(false);
                } else {
                    binding.idEditTip.setError("");
                    // Checks only name and mobile, because the ID has just been validated above.
                    updateSubmitEnabled(userName, mobile);
                }
            }
        });
        binding.idInputEdit.setOnFocusChangeListener((new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(idNumber)
                        || !IdcardValidatorUtils.isValid(idNumber)) {
                        binding.idEditTip.setError(getString(com.huawei.base.R.string.hwpay_idcard_error));
                        binding.btnAuth.setEnabled(false);
                    }
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        }));
    }

    public final void setupPhoneAndCodeListeners() {
        binding.telInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @HAInstrumented
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing a masked number replaces it with originalMobile so the user edits
                    // the real digits rather than the asterisks.
                    if (binding.telInputEdit.getText().toString().contains("*")) {
                        binding.telInputEdit.setText(originalMobile);
                    }
                    inputMethodManager.showSoftInput(binding.telInputEdit, InputMethodManager.SHOW_FORCED);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(binding.telInputEdit.getWindowToken(),
                        0);
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
        EditTextUtil.addTextChangedCallback(binding.telInputEdit, new IEditTextChanged() {
            @Override
            public void onTextChanged(final String beforeStr, final String afterStr) {
                if (binding.telInputEdit.getText().toString().contains("*")) {
                    return;
                }
                mobile = binding.telInputEdit.getText().toString();
                // Only an 11-character valid number clears the error. The SMS view is shown when
                // there is no original number, or when the entered number differs from it.
                // Re-entering the original number hides it.
                if (mobile.length() == 11
                    && CommonUtil.isValidPhoneNumber(mobile)) {
                    binding.telEditTip.setError("");
                    if (TextUtils.isEmpty(originalMobile)) {
                        binding.smsView.showSms(true);
                        // Scrolling is posted so the SMS view has been laid out and can report its
                        // measured height.
                        postScrollToVerifyCode();
                    } else if (TextUtils.equals(mobile, originalMobile)) {
                        binding.smsView.hide();
                    } else {
                        binding.smsView.showSms(true);
                        postScrollToVerifyCode();
                    }
                    updateSubmitEnabled(userName, idNumber);
                } else {
                    // An 11-character invalid number shows the phone error. Shorter input only
                    // disables the SMS button and submit, without an error text.
                    if (!TextUtils.isEmpty(mobile)
                        && mobile.length() == 11) {
                        binding.smsView.setEnable(false);
                        binding.telEditTip.setError(getString(com.huawei.pay.R.string.huaweipay_telephone_error));
                    } else {
                        binding.smsView.setEnable(false);
                        binding.telEditTip.setError("");
                    }
                    binding.btnAuth.setEnabled(false);
                }
            }
        });
        // Any non-empty code clears the tip and re-checks all inputs. Clearing the field shows the
        // code error and disables submit.
        EditTextUtil.addTextChangedCallback(binding.smsView.getInputEditText(), new IEditTextChanged() {
            @Override
            public void onTextChanged(String beforeStr, String afterStr) {
                smsCode = binding.smsView.getInputEditText().getText().toString();
                if (!TextUtils.isEmpty(smsCode)) {
                    binding.smsView.getInputEditTip().setError("");
                    updateSubmitEnabledFor3(userName, idNumber, mobile);
                } else {
                    binding.smsView.getInputEditTip()
                        .setError(getString(com.huawei.pay.R.string.returnCodex820001des));
                    binding.btnAuth.setEnabled(false);
                }
            }
        });
    }

    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        cardId = safeIntent.getStringExtra("card_id");
        isFromPaymentCode = safeIntent.getStringExtra("is_from_payment_code");
        errorCode = safeIntent.getIntExtra("error_code", 0);
        if (TextUtils.isEmpty(cardId)) {
            LogC.i(TAG, "initParam error");
            finish();
        }
        // Reuses a registration bean that operateLogic already holds for this card, and creates a
        // new one only when none exists.
        rideCodeRegistBean = operateLogic.getRegistBean(cardId);
        if (rideCodeRegistBean == null) {
            rideCodeRegistBean = new RideCodeRegistBean(cardId);
        }
        // For error code 41014, the stored info query is skipped. An empty editable form is shown,
        // and scene RideCode_009002 is recorded for later reporting.
        if (errorCode == 41014) {
            reportScene("RideCode_009", "RideCode_009002");
            fillUserInfo("","","");
            return;
        }
        showLoading();
        // The reply arrives in onUserInfoResult, which hides the loading layout again.
        operateLogic.getBankCardUserInfo(this);
    }

    /**
     * A non-zero returnCode shows the load-failed layout, whose click retries through onClick. An
     * empty name or ID triggers one by-account query whose result re-enters this method. If the
     * data is still empty after that, an editable form is shown and the bean's sync-to-up flag is
     * set. Otherwise the values are stored and shown masked, unless handleErrorCode clears some of
     * them first.
     */
    @Override
    public void onUserInfoResult(int returnCode, String name, String id, String mobile) {
        if (isFinishing()) {
            return;
        }
        LogC.i(TAG, "queryRideCodeUserInfo returnCode: " + returnCode + ", errorCode: " + errorCode);
        if (returnCode != 0) {
            binding.loadingLayout.showLoadFailed();
            return;
        }
        // name或id为空时需要用户填写
        if (StringUtil.isEmpty(name, true)
            || StringUtil.isEmpty(id, true)) {
            if (hasRequestedUserInfo) {
                // 按帐号请求过用户信息但仍为空，显示可编辑的信息
                rideCodeRegistBean.setSyncInfoToUp(true);
                fillUserInfo(null, null, null);
            } else {
                // 按帐号再请求一次用户信息
                hasRequestedUserInfo = true;
                LogC.i(TAG, "updateUserInfo getRideCodeUserInfoByAccount start ");
                operateLogic.getRideCodeUserInfoByAccount(true, this);
            }
        } else {
            // 获取到了用户信息，错误码要求重新填写时不显示脱敏信息
            rideCodeRegistBean.setSyncInfoToUp(false);
            userName = name;
            idNumber = id;
            originalMobile = mobile;
            // this.mobile is needed because the parameter shadows the field of the same name.
            this.mobile = mobile;
            if (handleErrorCode()) {
                return;
            }
            showVerifiedInfo();
        }
    }

    /**
     * 根据错误码清空需要重新填写的信息
     */
    public final boolean handleErrorCode() {
        // Code 11113033 clears only the ID, while 11113034 clears both ID and phone. Returning
        // true tells callers the editable form is already shown, so the masked view must not
        // replace it.
        if (errorCode == 11113033) {
            idNumber = "";
            fillUserInfo(userName, "", mobile);
            return true;
        } else if (errorCode == 11113034) {
            idNumber = "";
            mobile = "";
            fillUserInfo(userName, "", "");
            return true;
        }
        return false;
    }

    /**
     * Shows every field editable in the primary text color and sets the bean's verify-info flag to
     * true. Null or empty arguments become empty text. The SMS view is visible only when a phone
     * number is prefilled.
     */
    public final void fillUserInfo(String name, String id, String mobile) {
        rideCodeRegistBean.setVerifyInfo(true);
        binding.loadingLayout.hideLoading();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.tvName.setTextColor(getResources().getColor(com.huawei.base.R.color.emui_color_text_primary));
        binding.tvIdNum.setTextColor(getResources().getColor(com.huawei.base.R.color.emui_color_text_primary));
        binding.nameInputEdit.setEnabled(true);
        binding.idInputEdit.setEnabled(true);
        binding.nameInputEdit.setText(TextUtils.isEmpty(name) ? "" : name);
        binding.nameEditTip.setError("");
        binding.idInputEdit.setText(TextUtils.isEmpty(id) ? "" : id);
        binding.idEditTip.setError("");
        binding.telInputEdit.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        binding.telEditTip.setError("");
        binding.smsView.setVisible(!TextUtils.isEmpty(mobile));
        binding.tvRealName.setVisibility(View.GONE);
        // Bottom padding differs by mode: 24dp here and 16dp in showVerifiedInfo, where the
        // real-name hint sits between the fields and the payment section.
        binding.paymentLayout.setPadding(0, 0, 0, getResources()
            .getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp24));
        binding.paymentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows name and ID masked and disabled, and sets the bean's verify-info flag to false. With
     * no stored phone, the account phone or name goes into the phone field unmasked and the SMS
     * view is shown. With a stored phone, its masked form is shown and the SMS view stays hidden,
     * so validateInput skips the code check.
     */
    public final void showVerifiedInfo() {
        rideCodeRegistBean.setVerifyInfo(false);
        binding.loadingLayout.hideLoading();
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.tvName.setTextColor(getResources().getColor(com.huawei.base.R.color.emui_color_text_secondary));
        binding.nameInputEdit.setEnabled(false);
        binding.nameInputEdit.setText(RideCodeUtil.maskName(userName));
        binding.tvIdNum.setTextColor(getResources().getColor(com.huawei.base.R.color.emui_color_text_secondary));
        binding.idInputEdit.setEnabled(false);
        binding.idInputEdit.setText(RideCodeUtil.maskIdCardNumber(idNumber));
        if (TextUtils.isEmpty(originalMobile)) {
            mobile = CommonUtil.getAccountPhoneOrName(this);
            binding.telInputEdit.setText(mobile);
            binding.smsView.setVisible(true);
        } else {
            binding.telInputEdit.setText(RideCodeUtil.maskPhoneNumber(originalMobile));
            binding.smsView.setVisible(false);
        }
        binding.tvRealName.setVisibility(View.VISIBLE);
        binding.paymentLayout.setPadding(0, 0, 0, getResources()
            .getDimensionPixelSize(com.huawei.wallet.transportationcard.R.dimen.dp16));
        binding.paymentLayout.setVisibility(View.VISIBLE);
        setupRealNameText();
    }

    /**
     * Two-value variant used by the field watchers. The field being edited has already been
     * validated, so only the other two are checked for blank, together with the agreement box and
     * a complete SMS code.
     */
    public final void updateSubmitEnabled(String name, String mobile) {
        if (StringUtil.isEmpty(name, true) || StringUtil.isEmpty(mobile, true)
            || !binding.checkBox.isChecked() || !binding.smsView.isCodeComplete()) {
            binding.btnAuth.setEnabled(false);
        } else {
            binding.btnAuth.setEnabled(true);
        }
    }

    /**
     * Enables submit only when all three values are non-blank, the SMS view reports a complete
     * code and the agreement box is checked.
     */
    public final void updateSubmitEnabledFor3(String name, String idNumber, String mobile) {
        if (StringUtil.isAnyEmpty(true, name, idNumber, mobile)
            || !binding.smsView.isCodeComplete()
            || !binding.checkBox.isChecked()) {
            binding.btnAuth.setEnabled(false);
        } else {
            binding.btnAuth.setEnabled(true);
        }
    }

    /**
     * Builds the real-name hint with the description embedded. The description's span gets the
     * RealNameClick handler and a blue medium text style.
     */
    public final void setupRealNameText() {
        String realNameDesc = getString(
            com.huawei.wallet.transportationcard.R.string.transportation_ride_code_real_name_desc);
        String realNameStr = getString(
            com.huawei.wallet.transportationcard.R.string.transportation_ride_code_real_name_tip, realNameDesc);
        SpannableStringBuilder styledRealName = new SpannableStringBuilder(realNameStr);
        RideCodeUtil.applyLinkSpan(this, realNameStr, "", styledRealName);
        // Span bounds come from the first occurrence of the description in the formatted string.
        // For example, a description of length 4 found at index 10 gives the range 10 to 14, end
        // exclusive.
        int descStartIndex = realNameStr.indexOf(realNameDesc);
        int descEndIndex = descStartIndex + realNameDesc.length();
        TextAppearanceSpan descSpan = new TextAppearanceSpan(this,
            com.huawei.wallet.transportationcard.R.style.emui_blue_medium_body2);
        styledRealName.setSpan(new RealNameClick(), descStartIndex, descEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledRealName.setSpan(descSpan, descStartIndex, descEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps in a TextView.
        binding.tvRealName.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvRealName.setText(styledRealName);
    }

    /**
     * Tapping the link discards the prefilled identity and records scene RideCode_009002. Clearing
     * originalMobile means any valid number entered afterwards brings up the SMS view. The form
     * then switches to empty editable fields.
     */
    public class RealNameClick extends ClickableSpan {
        private RealNameClick() {
        }

        @Override
        @HAInstrumented
        public void onClick(@NonNull View widget) {
            userName = "";
            mobile = "";
            originalMobile = "";
            idNumber = "";
            reportScene("RideCode_009", "RideCode_009002");
            fillUserInfo("", "", "");
            ViewClickInstrumentation.clickOnView(widget);
        }

        /**
         * Draws the link in the theme color with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(com.huawei.wallet.customview.R.color.wallet_revision_theme_color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Runs on every resume, after the payment dialog closes and after a successful card update. An
     * empty list hides the card section on the UI thread and stops there.
     */
    public final void loadBankCards() {
        bankCardList = Router.getBankCardPassengerCodeManager(this).getPassengerCodeCards(this);
        if (ListUtils.isEmpty(bankCardList)) {
            UIUtil.runOnUiThread(this::hideCardSection);
            return;
        }

        List<RideQRCodeInfo> localQrCodes = RideCodeOperateLogic.getInstance(this)
            .getLocalQrCodes();
        if (!TextUtils.isEmpty(bankCardId)) {
            selectedBankCard = RideCommonUtil.findDefaultBankCard(bankCardId, bankCardList);
        } else if (!ListUtils.isEmpty(localQrCodes)) {
            selectedBankCard = RideCommonUtil
                .findDefaultBankCard(localQrCodes.get(0).getReferenceIds(), bankCardList);
        }
        if (selectedBankCard == null) {
            selectedBankCard = bankCardList.get(0);
        }
        // bankCardId is rewritten to the settled card, so the payment dialog and applyRegistration
        // see the same choice.
        bankCardId = RideCommonUtil.getCardIdOf(selectedBankCard);
        // Reset before the issuer lookup. QueryBankIssueInfo retries until this counter reaches 5,
        // meaning one first query plus four retries, and then falls back to a name built without
        // issuer info.
        errorRetryCount = 0;
        Router.getCardOperateApi(this).queryBankIssuerInfo(selectedBankCard.getBankIssuerId(),
            new QueryBankIssueInfo(this));
    }

    private void showLoading() {
        binding.loadingLayout.showLoading();
        binding.contentLayout.setVisibility(View.GONE);
    }

    public final void hideCardSection() {
        binding.paymentTip.setVisibility(View.GONE);
        binding.bankCardLayout.setVisibility(View.GONE);
    }

    private void dismissDialogs() {
        if (applyDialog != null) {
            applyDialog.dismissDialog();
        }
        if (paymentDialog != null) {
            paymentDialog.dismissDialog();
        }
    }

    /**
     * Only logs the error code. Nothing on screen changes.
     */
    @Override
    public void onError(int errorCode) {
        LogC.i(TAG, "refreshError errorCode = " + errorCode);
    }

    /**
     * Only records the scene for this card. reportApplyResult sends it later, once a result is
     * known.
     */
    public final void reportScene(String eventId, String scene) {
        hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo(scene, "", 0);
        hianalyticsSceneInfo.setCardId(cardId);
        hianalyticsSceneInfo.setSceneId(eventId);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Repeated clicks on the same view id are dropped, but each one is still passed to the
        // analytics instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.refresh_btn_layout) {
            BaseLibUtil.onRefreshClick(this);
        }
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.loadFailLayout) {
            // Retrying from the load-failed layout resets the flag so the by-account fallback
            // query can run again.
            hasRequestedUserInfo = false;
            binding.loadingLayout.showLoading();
            operateLogic.getBankCardUserInfo(this);
        }
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.bank_card_name) {
            // The payment dialog is created once and reused. DismissListener reads its selection
            // back when it closes.
            if (paymentDialog == null) {
                paymentDialog = new RideCodePaymentDialog(this, cardId, new DismissListener(this));
            }
            paymentDialog.showDialog(bankCardId, bankCardList);
        }
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.btn_get_verify_code) {
            // The SMS request needs a valid 11-character number. Otherwise the SMS button is
            // disabled and the phone error is shown.
            if (CommonUtil.isValidPhoneNumber(mobile)
                && mobile.length() == 11) {
                binding.smsView.requestSmsCode(this, mobile);
            } else {
                binding.smsView.setEnable(false);
                binding.telEditTip.setError(getString(com.huawei.pay.R.string.huaweipay_telephone_error));
            }
        }
        if (v.getId() == com.huawei.wallet.transportationridecode.R.id.btn_auth) {
            // Each early return still passes the click to instrumentation, because the final
            // clickOnView call below is skipped.
            if (!validateInput()) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            boolean checked = binding.checkBox.isChecked();
            LogC.i(TAG, "auth click checked: " + checked);
            if (!checked) {
                binding.btnAuth.setEnabled(false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // A changed stored phone marks the flow as a mobile update with scene RideCode_009001,
            // which reportApplyResult uses to word its message.
            if (!TextUtils.isEmpty(originalMobile) && !TextUtils.equals(originalMobile, mobile)) {
                reportScene("RideCode_009", "RideCode_009001");
            }
            submitAuth();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Checks, in order, the name, the ID, the phone and, only when the SMS view is visible, a
     * six-character code. The first failure shows its error text and returns false.
     */
    public final boolean validateInput() {
        if (StringUtil.isEmpty(userName, true)) {
            binding.nameEditTip
                .setError(getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_ride_code_input_name_tip));
            LogC.i(TAG, "check name invalided");
            return false;
        }
        if (TextUtils.isEmpty(idNumber)
            || !NumVerifyUtil.isValidIdCard(idNumber)) {
            binding.idEditTip
                .setError(getString(com.huawei.base.R.string.hwpay_idcard_error));
            LogC.i(TAG, "check id invalided");
            return false;
        }
        if (TextUtils.isEmpty(mobile)
            || mobile.length() != 11
            || !CommonUtil.isValidPhoneNumber(mobile)) {
            binding.telEditTip
                .setError(getString(com.huawei.pay.R.string.huaweipay_telephone_error));
            return false;
        }
        if (binding.smsView.getVisibility() == View.VISIBLE
            && (TextUtils.isEmpty(smsCode)
            || smsCode.length() != 6)) {
            binding.smsView.getInputEditTip().setError(getString(com.huawei.pay.R.string.returnCodex820001des));
            return false;
        }
        return true;
    }

    /**
     * Network availability is checked before anything is reported or sent. handleUserInfoCheck
     * handles the result of judgeUserPhone.
     */
    public final void submitAuth() {
        if (!NetworkUtil.isConnectedAndAvailable(this)) {
            SecureKeyboardUtil
                .showToast(this,
                    getString(com.huawei.pay.R.string.no_network));
            return;
        }
        AgreementLicenseUtil.reportAgreement(this, null);
        operateLogic.judgeUserPhone(cardId, idNumber, mobile,
            (returnCode, errorMsg) -> handleUserInfoCheck(returnCode, errorMsg));
    }

    public final void handleUserInfoCheck(int returnCode, String errorMsg) {
        LogC.i(TAG, "checkUserInfo -> returnCode " + returnCode
            + " errorMsg " + errorMsg);
        if (isFinishing()) {
            return;
        }
        // When the repeat-registration dialog is shown, its return code is kept in errorCode so
        // onErrorDialogClick knows which fields to clear. A result is reported only when the phone
        // differs from the stored one.
        if (RideCodeUtil.showRegisterRepeatDialog(this, returnCode, cardId, dialogClickListener)) {
            this.errorCode = returnCode;
            if (!TextUtils.equals(originalMobile, mobile)) {
                reportApplyResult(returnCode, "mobile repeat");
            }
            return;
        }

        // Any other non-zero code is treated as a server failure and shown as a toast, leaving the
        // form as it is.
        if (returnCode != 0) {
            SecureKeyboardUtil.showToast(this,
                getString(com.huawei.pay.R.string.unconnect_server));
            return;
        }
        // 短信验证码视图隐藏时无需校验
        if (binding.smsView.getVisibility() == View.GONE) {
            postUpdateUserInfo();
            return;
        } else {
            String token = "";
            // The SMS view's tag carries the token for verification. A missing or non-string tag
            // leaves the token empty.
            if (binding.smsView.getTag() instanceof String) {
                token = (String) binding.smsView.getTag();
            }
            // 已经校验过并且 手机号没变化
            if (operateLogic.getSmsBean() != null
                && operateLogic.getSmsBean().isValidate(mobile, smsCode)) {
                LogC.i(TAG, "checkUserInfo has sms code verified");
                postUpdateUserInfo();
                return;
            }
            operateLogic.verifySmsCode(mobile, token, smsCode, new VerifySmsCodeCallback() {
                @Override
                public void onVerifySmsCodeResult(int returnCode, String errorDesc) {
                    if (isFinishing()) {
                        return;
                    }
                    reportApplyResult(returnCode, "verify sms: " + errorDesc);
                    if (returnCode != 0) {
                        // 后台校验返回错误，重置短信验证码
                        UIUtil.runOnUiThread(() -> resetSmsInput());
                    } else {
                        // 后台校验返回正常，继续自身的接口注册流程
                        SmsBean smsBean = operateLogic.getSmsBean();
                        // Storing the code in the SmsBean lets a later submission with the same
                        // phone and code skip verification through the check above.
                        if (smsBean != null) {
                            smsBean.setSmsCode(smsCode);
                        }
                        LogC.i(TAG, "checkUserInfo verifed success cached: " + (smsBean != null));
                        postUpdateUserInfo();
                    }
                }

                private void resetSmsInput() {
                    SecureKeyboardUtil.showToast(RideCodeAuthActivity.this,
                        getString(com.huawei.pay.R.string.returnCodex820001des));
                    // Clearing the input also fires the SMS watcher, which shows the code error
                    // and disables submit.
                    binding.smsView.getInputEditText().setText("");
                }
            });
        }
    }

    /**
     * applyRegistration touches the bean and dialogs, so these callbacks post it to the UI thread.
     */
    public final void postUpdateUserInfo() {
        UIUtil.runOnUiThread(() -> applyRegistration());
    }

    public final void applyRegistration() {
        rideCodeRegistBean.setName(userName);
        rideCodeRegistBean.setIdNum(idNumber);
        rideCodeRegistBean.setMobile(mobile);
        rideCodeRegistBean.setNeedRegister(true);
        // With cards, the ref id string is built from the card ids ordered around bankCardId, and
        // registration continues through loadPayInfoAndCheckPassword. Without cards, the apply
        // dialog asks the user to add a payment method first.
        if (!ListUtils.isEmpty(bankCardList)) {
            String refId = RideCommonUtil.sortCardIdsByRef(bankCardId, bankCardList);
            rideCodeRegistBean.setRefId(refId);
            loadPayInfoAndCheckPassword();
        } else {
            applyDialog = new RideCodeApplyDialog(this, rideCodeInfoItem,
                rideCodeRegistBean);
            String title = getString(
                com.huawei.wallet.transportationcard.R.string.transportation_ride_code_apply_dialog_title_add_payment);
            String content = getString(
                com.huawei.wallet.transportationcard.R.string.transportation_ride_code_apply_dialog_desc);
            applyDialog.show(title, content);
        }
    }

    public final void postScrollToVerifyCode() {
        binding.smsView.post(() -> scrollToVerifyCode());
    }

    /**
     * Clears focus from the phone field and scrolls down by the SMS view's measured height to
     * bring the code input into view.
     */
    public final void scrollToVerifyCode() {
        binding.telInputEdit.clearFocus();
        binding.smsView.getInputEditText().setFocusable(true);
        int offset = binding.smsView.getMeasuredHeight();
        binding.registLayout.smoothScrollBy(0, offset);
    }

    /**
     * The issuer callback can arrive off the main thread, so the UI update is posted.
     */
    public final void postShowCardName(String issueBankName) {
        UIUtil.runOnUiThread(() -> showCardName(issueBankName));
    }

    public final void showCardName(String issueBankName) {
        errorRetryCount = 0;
        binding.bankCardLayout.setVisibility(View.VISIBLE);
        binding.paymentTip.setVisibility(View.VISIBLE);
        binding.bankCardName.setText(issueBankName);
        RideCommonUtil.adjustBankCardLayout(this, binding.bankCardLayout,
            binding.bankCardTip, binding.bankCardName);
    }

    /**
     * 字体缩放不小于3.2时限制为2.0
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration conf = res.getConfiguration();
        // Updating the shared Resources configuration caps the scale for every later lookup. For
        // example, a scale of 3.5 becomes 2.0, while 3.1 is left unchanged.
        if (conf.fontScale >= 3.2f) {
            conf.fontScale = 2.0f;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources applies the cap before the superclass handles the change. Open
        // dialogs are dismissed afterwards.
        if (newConfig.fontScale >= 3.2f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
        dismissDialogs();
    }

    @Override
    public void onDestroy() {
        // Stops the SMS countdown so it does not keep running after the activity is gone.
        binding.smsView.cancelCountDown();
        dismissDialogs();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Matches the registerCardListListener call in updateAddBank. onCardsLoaded may already
        // have unregistered.
        Router.getCardOperateApi(getApplicationContext()).unregisterCardListListener(this, BANK_CARD_TYPE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up cards added while another screen was in front.
        loadBankCards();
    }

    /**
     * Only a card missing from the current list triggers work. The new list replaces the old one,
     * listening stops, and the ride code is updated with all card ids joined. UpdateBankListener
     * then selects the new card.
     */
    @Override
    public void onCardsLoaded(final int type, final List<UniCardInfo> cardInfoList) {
        LogC.i(TAG, "refreshCardListInfo type = " + type);
        List<BaseCardInfo> bankCards = Router.getBankCardPassengerCodeManager(this).getPassengerCodeCards(this);
        BaseCardInfo newCard = RideCodeUtil.findNewCardNotIn(bankCardList, bankCards);
        if (newCard != null) {
            matchedBankCard = newCard;
            bankCardList = bankCards;
            Router.getCardOperateApi(getApplicationContext()).unregisterCardListListener(this, BANK_CARD_TYPE);
            String refIds = RideCommonUtil.appendCardIds(bankCardList, "");
            operateLogic.updateRideCode(refIds, new UpdateBankListener(this));
        }
    }

    /**
     * Holds the activity weakly, so a late update result neither keeps it alive nor touches one
     * that is finishing.
     */
    public static class UpdateBankListener implements RideCodeUpdateCallback {
        public final WeakReference<RideCodeAuthActivity> activityRef;

        public UpdateBankListener(RideCodeAuthActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onUpdateResult(int updateResult) {
            // A failed update is only logged. The payment dialog and the card list stay as they
            // were.
            if (updateResult != 0) {
                LogC.i(TAG, "UpdateBankListener update failed " + updateResult);
                return;
            }
            RideCodeAuthActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                LogC.i(TAG, "updateRideCodeCallback activity error");
                return;
            }
            if (activity.paymentDialog != null) {
                activity.paymentDialog.selectCard(activity.matchedBankCard);
                activity.paymentDialog.dismissDialog();
            }
            activity.loadBankCards();
        }

    }

    /**
     * After the superclass handles the password result, reports the chosen card event and track,
     * then sends the registration.
     */
    @Override
    public void onPayPassVerifySuccess(String res, int arch) {
        super.onPayPassVerifySuccess(res, arch);
        LogC.i(TAG, "passVerify success");
        //埋点
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "CLICK_EVENT_PASSENGERCODE_CHOOSE_BANK_CARD_OPEN", null, null);
        BaseHianalyticsUtil.reportTrack("ridecode_track", 2, "RideCodeAuthActivity verify password success");
        applyRideCode();
    }

    /**
     * Holds the activity weakly and passes itself back as the callback on each retry.
     */
    public static class QueryBankIssueInfo implements QueryBankIssuerInfoCallback {
        public WeakReference<RideCodeAuthActivity> activityRef;

        public QueryBankIssueInfo(RideCodeAuthActivity reference) {
            activityRef = new WeakReference<>(reference);
        }

        @Override
        public void onBankIssuerInfo(int resultCode, BankIssuerInfo bankIssuerInfo) {
            LogC.i(TAG, "queryBankIssuerInfoCallback: " + resultCode);
            if (activityRef == null || null == activityRef.get()) {
                LogC.i(TAG, "queryBankIssuerInfoCallback finish");
                return;
            }
            RideCodeAuthActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Each null result increments errorRetryCount. For example, the fifth null sets it to
            // 5, which ends the retries and shows the name built without issuer info.
            if (bankIssuerInfo == null) {
                activity.errorRetryCount++;
                if (activity.errorRetryCount < 5) {
                    Router.getCardOperateApi(activity)
                        .queryBankIssuerInfo(activity.selectedBankCard.getBankIssuerId(), this);
                } else {
                    String cardDisplayName =
                        RideCodeUtil.getBankCardDisplayName(activity, activity.selectedBankCard, null);
                    activity.postShowCardName(cardDisplayName);
                }
            } else {
                String cardDisplayName =
                    RideCodeUtil.getBankCardDisplayName(activity, activity.selectedBankCard, bankIssuerInfo);
                activity.postShowCardName(cardDisplayName);
            }
        }
    }

    /**
     * Copies the dialog's selected key into bankCardId and reloads the cards, so the displayed
     * name follows the user's choice.
     */
    public static class DismissListener implements DialogInterface.OnDismissListener {
        public WeakReference<RideCodeAuthActivity> activityRef;

        public DismissListener(RideCodeAuthActivity reference) {
            activityRef = new WeakReference<>(reference);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (activityRef == null || null == activityRef.get()) {
                LogC.i(TAG, "onDismiss onClick finished");
                return;
            }
            RideCodeAuthActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.bankCardId = activity.paymentDialog.getSelectedKey();
                activity.loadBankCards();
            }
        }
    }

    /**
     * 错误弹框点击事件回调
     */
    @HAInstrumented
    public final void onErrorDialogClick(DialogInterface dialog, int which) {
        // Submit stays disabled until the watchers enable it again. For code 11113007, only the
        // phone and any SMS code are cleared. Other codes go through handleErrorCode, which may
        // clear the ID and phone and show the editable form.
        binding.btnAuth.setEnabled(false);
        if (errorCode == 11113007) {
            mobile = "";
            binding.telInputEdit.setText("");
            if (binding.smsView.getVisibility() == View.VISIBLE) {
                binding.smsView.getInputEditText().setText("");
                binding.smsView.getInputEditTip().setError("");
            }
        } else {
            handleErrorCode();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Passed to showRegisterRepeatDialog, so clicks on the dialog's buttons reach
     * onErrorDialogClick.
     */
    public final DialogInterface.OnClickListener dialogClickListener = (dialog, which) ->
        onErrorDialogClick(dialog, which);

    /**
     * The message reads as apply-ride-code when the recorded event id is RideCode_009002, and as
     * update-mobile otherwise. A returnCode of 0 counts as success.
     */
    public void reportApplyResult(int returnCode, String errorMsg) {
        if (hianalyticsSceneInfo == null) {
            return;
        }
        String resultStr;
        if (TextUtils.equals(hianalyticsSceneInfo.getEventId(), "RideCode_009002")) {
            resultStr = (returnCode == 0) ? "apply rideCode success: " + errorMsg :
                "apply rideCode failed: " + errorMsg;
        } else {
            resultStr = (returnCode == 0) ? "update mobile success: " + errorMsg :
                "update mobile failed: " + errorMsg;
        }
        HianalyticsUtil.reportSceneResult(hianalyticsSceneInfo,
            "" + returnCode,
            -1, "" + returnCode,
            "ApplyRideCode update info result: " + returnCode + ", desc: " + resultStr, null);
    }

    /**
     * Delivered on the main thread. It starts listening for card list changes so onCardsLoaded can
     * pick up the added card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddBank(UpdateAddBankEvent event) {
        Router.getCardOperateApi(getApplicationContext()).registerCardListListener(this, BANK_CARD_TYPE);
    }

}
