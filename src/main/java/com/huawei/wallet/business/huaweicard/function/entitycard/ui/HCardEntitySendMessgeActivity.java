/*
 * Collects a six-digit SMS verification code for an entity card action and hands it back to the
 * calling screen or verifies it directly. init builds the views and custom number pad, wires the
 * SMS auto-fill helper, then reads the SMS type, transaction id and decrypted mobile number.
 * Tapping the get-code view sends a request through SmsCodePresenter and starts a countdown. A
 * response with a code id sets codeSent, stores codeId and starts SMS reading, which may fill the
 * field by itself. The confirm button then either runs a risk verification, which can escalate to
 * face detection, or returns the code and codeId as the activity result.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.util.smscode.VerifyCodeTimer;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter.HCardRiskVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardRiskVerifyView;
import com.huawei.wallet.business.huaweicard.function.equity.BenefitSwitchManager;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Acts as the view for both presenters (InputInfoView for code sending, HCardRiskVerifyView for
 * verification) and as the face detection callback, so all asynchronous results come back through
 * the overridden methods below.
 */
public class HCardEntitySendMessgeActivity extends BaseMvpActivity implements View.OnClickListener, InputInfoView, HCardRiskVerifyView, FaceDetectHelper.FaceDetectResultCallBack {
   public static final String SMS_INTENT_DATA = "sms_intent_data";
   public static final String SMS_INTENT_DATA_TRANS_ID = "sms_intent_data_transId";
   public static final String TAG = "HCardEntitySendMessgeActivity";
   /**
    * Starts as "SMS", is replaced by the auth type of a risk response, and is passed with the OTP
    * on the next confirm.
    */
   public String authType;
   public SmsCodePresenter smsCodePresenter;
   public TextView getCodeView;
   /**
    * Makes auto-fill happen at most once per reading cycle; startReadSms clears it before each new
    * cycle.
    */
   public boolean smsFilled;
   public VerifyCodeTimer timer;
   public String transId;
   public HCardRiskVerifyPresenter riskVerifyPresenter;
   public String mobileNo;
   public HwButton confirmButton;
   public String inputCode;
   public SmsType smsType;
   public TextView phoneMessageView;
   /**
    * The length checks in onSmsReceived and the text watcher use a literal 6, so changing this
    * constant alone does not change them.
    */
   public static final int CODE_LENGTH = 6;
   public AutoFillSmsCodeHelper smsHelper;
   /**
    * Becomes true only when a get-code response carries a non-blank code id, and nothing shown
    * sets it back to false; the confirm button stays disabled until it is true.
    */
   public boolean codeSent;
   public String codeId;
   public HwEditText codeEditText;
   public HwPayKeyBoardView keyboardView;

   public HCardEntitySendMessgeActivity() {
      this.transId = "";
      this.authType = "SMS";
   }

   /**
    * needAuth is compared with the string "true", so null or any other value counts as no further
    * check: the activity finishes with RESULT_OK (-1) and result "success". FACE starts a single
    * face detection whose outcome arrives in onFaceDetectSuccess or onFaceDetectFailed; SMS and
    * other types only log and leave the user on this screen.
    */
   private void handleRiskVerifyResult(String needAuth, String verifyType) {
      if ("true".equals(needAuth)) {
         this.cancelProgress();
         if (TextUtils.equals("FACE", verifyType)) {
            FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
         } else if (TextUtils.equals("SMS", verifyType)) {
            LogHuaweiCard.info("HCardEntitySendMessgeActivity", "verify sms again", false);
         } else {
            LogHuaweiCard.info("HCardEntitySendMessgeActivity", "other verify type", false);
         }

      } else {
         this.cancelProgress();
         Intent intent = new Intent();
         intent.putExtra("result", "success");
         this.setResult(-1, intent);
         this.finish();
      }
   }

   /**
    * The custom pad edits codeEditText directly, so every change still passes through the text
    * watcher that enables the confirm button.
    */
   private void setupKeyboard() {
      this.keyboardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
         @Override
         public void onNumKeyClick(int number) {
            Editable text = HCardEntitySendMessgeActivity.this.codeEditText.getText();
            // Each digit is inserted at the cursor as a one-character string, e.g. pressing 4 with
            // the cursor after "12" gives "124".
            text.insert(HCardEntitySendMessgeActivity.this.codeEditText.getSelectionStart(), number + "");
         }

         @Override
         public void onDelKeyClick() {
            Editable text = HCardEntitySendMessgeActivity.this.codeEditText.getText();
            int selectionStart = HCardEntitySendMessgeActivity.this.codeEditText.getSelectionStart();
            // With the cursor at position 0 there is no character before it to remove, so the key
            // does nothing.
            if (text != null && selectionStart > 0) {
               text.delete(selectionStart - 1, selectionStart);
            }

         }

         @Override
         public void onDelKeyLongClick() {
            // After clearing, focus is requested again so the field keeps a cursor for the next
            // digit.
            HCardEntitySendMessgeActivity.this.codeEditText.setText("");
            if (!HCardEntitySendMessgeActivity.this.codeEditText.isFocused()) {
               HCardEntitySendMessgeActivity.this.codeEditText.requestFocus();
            }

         }

         @Override
         public void onHideKeyClick() {
            HCardEntitySendMessgeActivity.this.keyboardView.setVisibility(View.GONE);
         }
      });
   }

   private void initSmsHelper() {
      // The helper hands each message to onSmsReceived, and extractSmsCode is the rule it applies
      // to pull the code out of the message text.
      this.smsHelper = new AutoFillSmsCodeHelper(this, (message) -> {
         this.onSmsReceived(message);
      });
      this.smsHelper.setVerifyRule((code) -> {
         return this.extractSmsCode(code);
      });
   }

   /**
    * Resetting smsFilled here lets an SMS from a new code request fill the field even if an
    * earlier one already did.
    */
   private void startReadSms() {
      if (this.smsHelper != null) {
         this.smsFilled = false;
         this.smsHelper.beginReadSms();
      }

   }

   private void fillSmsCode(String code) {
      this.codeEditText.setText(code);
   }

   /**
    * The code must be exactly six characters; "12345" is ignored and the flag stays false, so a
    * later SMS can still fill the field. The fill is posted to the UI thread because it changes a
    * view, and setting the text fires the text watcher.
    */
   private void onSmsReceived(String code) {
      LogHuaweiCard.info("HCardEntitySendMessgeActivity", "receive sms of captcha...", false);
      if (!this.smsFilled) {
         if (!TextUtils.isEmpty(code) && code.length() == 6) {
            this.smsFilled = true;
            this.runOnUiThread(() -> {
               this.fillSmsCode(code);
            });
         }

      }
   }

   private String extractSmsCode(String message) {
      return HuaweiCardCommonUtil.extractSmsCode(this, message);
   }

   @HAInstrumented
   private void showKeyboard(View view) {
      this.keyboardView.setVisibility(View.VISIBLE);
      ViewClickInstrumentation.clickOnView(view);
   }

   /**
    * A blank error message shows nothing; otherwise a dialog with a single acknowledge button is
    * shown.
    */
   private void showRiskVerifyError(RiskVerifyResponse response) {
      String errorCodeMsg = response.getErrorCodeMsg("");
      if (!StringUtil.isEmpty(errorCodeMsg, true)) {
         this.showDialogTip(0, "", errorCodeMsg, this.getResources().getString(R.string.huaweicard_common_know), null, false);
      }

   }

   /**
    * Always returns null; the value returned through doPrivileged is not used.
    */
   public static Object makeAccessible(Method method) {
      method.setAccessible(true);
      return null;
   }

   // Keeps the system keyboard hidden so that only the custom number pad is used.
   private void disableSoftInput() {
      // The reflective call below turns off showing the system keyboard when the field gains
      // focus; each exception is only logged, so the field is then left as it was.
      this.getWindow().setSoftInputMode(3);

      try {
         Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
         AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
               return makeAccessible(method);
            }
         });
         method.invoke(this.codeEditText, false);
      } catch (NoSuchMethodException e) {
         LogHuaweiCard.debug("HCardEntitySendMessgeActivity", "setShowSoftInputOnFocus NoSuchMethodException", false);
      } catch (IllegalAccessException e) {
         LogHuaweiCard.debug("HCardEntitySendMessgeActivity", "setShowSoftInputOnFocus IllegalAccessException", false);
      } catch (InvocationTargetException e) {
         LogHuaweiCard.debug("HCardEntitySendMessgeActivity", "setShowSoftInputOnFocus InvocationTargetException", false);
      }

   }

   /**
    * The timer is created on first use and bound to getCodeView; later calls reuse the same
    * instance.
    */
   private void startCountdown() {
      if (null == this.timer) {
         this.timer = new VerifyCodeTimer(this.getApplicationContext(), this.getCodeView);
      }

      this.timer.startCountdown(0);
   }

   /**
    * Safe to call before any countdown exists; used on send failure and in onDestroy.
    */
   private void stopCountdown() {
      if (null != this.timer) {
         this.timer.resetCountdown();
      }

   }

   /**
    * The stored mobile number is read per bank id, decrypted, and shown masked in the prompt text.
    * It must run after initView because it writes to phoneMessageView.
    */
   private void initData() {
      SafeIntent intent = new SafeIntent(this.getIntent());
      this.smsType = SmsType.parse(intent.getStringExtra("sms_intent_data"));
      this.transId = intent.getStringExtra("sms_intent_data_transId");
      String encryptedMobile = HuaweiCardSPUtil.getInstance(this.mContext).getStringMultiBank("huawei_mobile_no", "", this.getIntentBankId());
      this.mobileNo = CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptedMobile);
      this.phoneMessageView.setText(this.getString(R.string.huaweicard_phone_message, new Object[]{PhoneUtil.maskPhoneNumber(this.mobileNo)}));
   }

   private void initView() {
      this.confirmButton = (HwButton)this.findViewById(R.id.btn_ensure);
      this.getCodeView = (TextView)this.findViewById(R.id.tv_code);
      this.codeEditText = (HwEditText)this.findViewById(R.id.ed_code);
      this.phoneMessageView = (TextView)this.findViewById(R.id.tv_phone_messege);
      this.keyboardView = (HwPayKeyBoardView)this.findViewById(R.id.hwpay_keyboard_input);
      // Keeps the digits in a fixed layout instead of shuffled positions.
      this.keyboardView.setRandomKeyboard(false);
      this.confirmButton.setOnClickListener(this);
      this.getCodeView.setOnClickListener(this);
      RelativeLayout totalLayout = (RelativeLayout)this.findViewById(R.id.send_message_total_layout);
      if (BaseActionBarUtil.isDarkTheme(this)) {
         totalLayout.setBackgroundResource(R.color.wallet_white_bg);
      }

      // The button is at least half the screen wide, e.g. 540 px on a 1080 px wide screen.
      this.confirmButton.setMinWidth(ScreenUtil.getScreenWidth(this) / 2);
      this.codeEditText.setOnClickListener((view) -> {
         this.showKeyboard(view);
      });
      this.codeEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
         }

         @Override
         public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Enables confirm only for non-blank text of at least six characters after a code was
            // sent. Typing "123456" before any response leaves it disabled, and it is enabled only
            // by the next text change after codeSent becomes true. The analytics event is sent on
            // every change that meets the condition, e.g. again when a seventh digit is typed.
            if (!StringUtil.isEmpty(text, true) && text.length() >= 6 && HCardEntitySendMessgeActivity.this.codeSent) {
               HCardEntitySendMessgeActivity.this.confirmButton.setEnabled(true);
               BusinessBiUtil.reportBiWithExtras(HCardEntitySendMessgeActivity.this, "action_entity_card_input_sms_code", HCardEntitySendMessgeActivity.this.getIntentBankId(), null);
            } else {
               HCardEntitySendMessgeActivity.this.confirmButton.setEnabled(false);
            }
         }
      });
      this.disableSoftInput();
      this.setupKeyboard();
   }

   @Override
   public void showCodeError(String msg) {

   }

   @Override
   public void showGetCodeResult(GetCodeResponse response) {
      LogHuaweiCard.info("HCardEntitySendMessgeActivity", "getSmsCodeSuccess", false);
      if (!StringUtil.isEmpty(response.getCodeId(), true)) {
         this.runOnUiThread(() -> {
            this.startReadSms();
         });
         this.codeSent = true;
         this.codeId = response.getCodeId();
      }
   }

   @Override
   public void onFaceDetectStatus(String msg) {

   }

   @Override
   public void showOtpError(String msg) {
      LogHuaweiCard.info("HCardEntitySendMessgeActivity", "getSmsCodeFail", false);
      if (!StringUtil.isEmpty(msg, true)) {
         this.showToast(msg);
      }

      this.runOnUiThread(() -> {
         this.stopCountdown();
      });
   }

   @Override
   public void showOtpVerifyResult(OtpVerifyResponse otpVerifyResponse) {

   }

   @Override
   public void addPresenters() {
      LogHuaweiCard.info("HCardEntitySendMessgeActivity", "addPresenters", false);
      if (this.smsCodePresenter == null) {
         this.smsCodePresenter = new SmsCodePresenter();
      }

      this.addPresenter(this.smsCodePresenter);
      if (this.riskVerifyPresenter == null) {
         this.riskVerifyPresenter = new HCardRiskVerifyPresenter();
      }

      this.addPresenter(this.riskVerifyPresenter);
   }

   @Override
   public int getLayoutId() {
      return R.layout.activity_entity_activate_send_message;
   }

   @Override
   @NonNull
   public String getPrefixTag() {
      return "HCardEntitySendMessgeActivity";
   }

   @Override
   public void init() {
      this.initView();
      this.initSmsHelper();
      this.initData();
      switch(this.smsType) {
      case SET_BILL_ADDRESS:
         this.setTitle(this.getString(R.string.huaweicard_entity_sms_verification));
         break;
      case REWARD_REPLACE_CANCEL:
         this.setTitle(this.getString(R.string.huaweicard_reward_replace_cancel_btn));
         break;
      default:
         this.setTitle(this.getString(R.string.huaweicard_entity_sms_activate_card));
      }

   }

   @Override
   public void onRiskVerifySuccess(RiskVerifyResponse riskVerifyResponse) {
      this.cancelProgress();
      this.runOnUiThread(() -> {
         this.showRiskVerifyError(riskVerifyResponse);
      });
   }

   @Override
   public void onRiskVerifyFailed(RiskVerifyResponse riskVerifyResponse) {
      this.authType = riskVerifyResponse.getAuthType();
      this.handleRiskVerifyResult(riskVerifyResponse.getNeedAuth(), riskVerifyResponse.getAuthType());
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      BusinessBiUtil.reportBiWithExtras(this, "action_entity_card_sms_code_back", this.getIntentBankId(), null);
   }

   @Override
   @HAInstrumented
   public void onClick(View view) {
      if (view.getId() == R.id.btn_ensure) {
         if (this.codeEditText == null) {
            LogHuaweiCard.info("HCardEntitySendMessgeActivity", "codeNum is null!", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
         }

         // Empty text leaves inputCode at its previous value, which is null before the first
         // confirm.
         if (!TextUtils.isEmpty(this.codeEditText.getText())) {
            this.inputCode = this.codeEditText.getText().toString();
         }

         // For bill address changes the code is verified here through the risk presenter, with the
         // result arriving in the risk callbacks. Every other type returns codeNum and codeId to
         // the caller, clears the benefit cache for this bank and finishes.
         if (this.smsType == SmsType.SET_BILL_ADDRESS) {
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setOtpValue(this.inputCode);
            otpInfo.setCodeId(this.codeId);
            this.showProgress(this.getResources().getString(R.string.loading));
            this.riskVerifyPresenter.requestRiskVerify(this.getIntentBankId(), this.transId, null, otpInfo, this.authType);
         } else {
            Intent intent = new Intent();
            intent.putExtra("codeNum", this.inputCode);
            intent.putExtra("codeId", this.codeId);
            BenefitSwitchManager.getInstance().clearCache(this.getIntentBankId());
            this.setResult(-1, intent);
            BusinessBiUtil.reportBiWithExtras(this, "action_entity_card_submit_sms_code", this.getIntentBankId(), null);
            this.finish();
         }
      } else {
         if (view.getId() == R.id.tv_code) {
            // Without a stored mobile number no request is sent and no countdown starts.
            if (TextUtils.isEmpty(this.mobileNo)) {
               LogHuaweiCard.debug("HCardEntitySendMessgeActivity", "mobile is null...", false);
               ViewClickInstrumentation.clickOnView(view);
               return;
            }

            GetCodeRequest getCodeRequest = new GetCodeRequest(this.getIntentBankId());
            getCodeRequest.setCodeType(this.smsType);
            getCodeRequest.setMobileNo(this.mobileNo);
            this.smsCodePresenter.sendSmsCode(getCodeRequest, this.getIntentBankId());
            // The countdown starts right away instead of waiting for the response; showOtpError
            // resets it if sending fails.
            this.startCountdown();
            BusinessBiUtil.reportBiWithExtras(this, "action_entity_card_get_sms_code", this.getIntentBankId(), null);
         } else {
            LogHuaweiCard.info("HCardEntitySendMessgeActivity", "do other", false);
         }
      }

      ViewClickInstrumentation.clickOnView(view);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.stopCountdown();
      if (this.smsHelper != null) {
         this.smsHelper.unregisterSmsObserver();
      }

      BusinessBiUtil.reportBiWithExtras(this, "action_entity_card_sms_code_finish", this.getIntentBankId(), null);
   }

   @Override
   public void onFaceDetectCanceled() {
   }

   @Override
   public void onFaceRecordSuccess(String result) {
   }

   @Override
   public void onFaceRecordCanceled() {
   }

   @Override
   public void onFaceDetectFailed(String msg) {
      LogHuaweiCard.info("HCardEntitySendMessgeActivity", "onFaceDetectFailed", false);
      if (TextUtils.isEmpty(msg)) {
         msg = this.getResources().getString(R.string.huaweicard_entity_face_test_failed_content);
      }

      Intent intent = new Intent();
      intent.putExtra("result", "fail");
      intent.putExtra("errorMsg", msg);
      this.setResult(-1, intent);
   }

   @Override
   public void onFaceDetectSuccess(byte[] data) {
      LogHuaweiCard.info("HCardEntitySendMessgeActivity", "onFaceDetectSuccess", false);
      FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
      faceAuthInfo.setIsCompressed("true");
      faceAuthInfo.setImageType("03");
      faceAuthInfo.setImageContent(BitMapUtils.deflateToBase64(data));
      this.showProgress(this.getResources().getString(R.string.loading));
      this.riskVerifyPresenter.requestRiskVerify(this.getIntentBankId(), this.transId, faceAuthInfo, null, "FACE");
   }

   @Override
   public void onHomeRetrunArrowClick() {
      super.onHomeRetrunArrowClick();
      BusinessBiUtil.reportBiWithExtras(this, "action_entity_card_sms_code_back", this.getIntentBankId(), null);
   }
}
