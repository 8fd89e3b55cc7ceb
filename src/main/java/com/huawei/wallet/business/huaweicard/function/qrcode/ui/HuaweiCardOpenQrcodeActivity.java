/*
 * Runs the screen that opens a QR payment code for a card and reports how it went. init stops
 * early with a dialog when the account is locked. Otherwise it creates the presenters and either
 * asks for the payment password (backup source) or goes straight to the UnionPay app check, which
 * requests the verify code and shows progress. Presenter callbacks then feed the flow: a token
 * success starts the QR operation, and the open result either finishes through finishAfterBind or
 * shows an error. fromBackup, set once in init, decides whether results go to a result page or to
 * an in-screen dialog.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.ui.OpenNonPayCardFailActivity;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.GetVerifyCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.presenter.HCardQRCodePresenterImpl;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCardRollResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.NonNfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.HuaweiCardQrcodeManager;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.NonPayErrorInfoUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIThread;

public class HuaweiCardOpenQrcodeActivity
   extends BaseMvpActivity
   implements HuaweiCardQrcodeView {
  /**
   * Same value as the 1500L delay written directly in onOpenQrcodeSuccess; changing this constant
   * alone does not change that delay.
   */
  public static final int UI_DELAY_MS = 1500;

  public static final String LOG_TAG = "HuaweiCardQrcodeActivity";

  /**
   * onActivityResult compares against the literal 1002, so the two must stay equal.
   */
  public static final int REQUEST_CODE_UNION_PAY = 1002;

  public static final String SOURCE_CLONE = "clone";

  /**
   * Same text that init compares with the "source" extra to set fromBackup.
   */
  public static final String SOURCE_BACKUP = "backupForHuaWeiCard";

  public static final String SOURCE_NOPAY = "NopayCardForHuaWeiCard";


  public GetVerifyCodePresenterImpl verifyCodePresenter;

  public HuaweiCardQrcodeManager qrcodeManager;

  public HCardQRCodePresenterImpl qrCodePresenter;

  /**
   * Written only in init and read by every branch that chooses between the backup result page and
   * the in-screen error dialog.
   */
  public boolean fromBackup = false;

  @Override
  public int getLayoutId() {
    return 0;
  }

  @Override
  public void addPresenters() {
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " addPresenters ", false);
  }

  @Override
  public void init() {
    // Returns before any presenter is created; the dialog's back or positive button then finishes
    // the activity through the onAlertDialog callbacks.
    if (HuaweiCardCommonUtil.isAccountLocked(getContext(), getIntentBankId())) {
      showDialogTip(0, "",
         HuaweiCardCommonUtil.getCardLockedHint(this.mContext, getIntentBankId()),
         getString(R.string.huaweicard_common_know), "", false);
      return;
    }
    String source = (new SafeIntent(getIntent())).getStringExtra("source");
    if ("backupForHuaWeiCard".equals(source)) {
      this.fromBackup = true;
    }
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " init source: " + source, false);
    this.verifyCodePresenter = new GetVerifyCodePresenterImpl(this, this);
    this.qrcodeManager = new HuaweiCardQrcodeManager(this);
    this.qrCodePresenter = new HCardQRCodePresenterImpl(this, getIntentBankId());
    // On the backup path, checkUnionPayInstalled runs only after onPayPassVerifySuccess; a failed
    // verification finishes the activity instead.
    if (this.fromBackup) {
      showPayPassDialog();
    } else {
      checkUnionPayInstalled();
    }
  }

  /**
   * Requests the verify code only when UnionPay needs no install or update. Otherwise the flow
   * resumes in onActivityResult.
   */
  private void checkUnionPayInstalled() {
    if (!UPApkInstallOrUpdateUtil.needInstallOrUpdate(this)) {
      LogHuaweiCard.info("HuaweiCardQrcodeActivity", "check is UnionPayPackageInstalled.", false);
      this.verifyCodePresenter.requestVerifyCode(getIntentBankId());
      // Progress is posted to the UI thread because this method can be reached from the
      // pay-password callback.
      runOnUiThread(this::showOpenProgress);
    } else {
      LogHuaweiCard.info("HuaweiCardQrcodeActivity", "check not UnionPayPackageInstalled.", false);
      // NFCOpenApiImpl opens the UnionPay download dialog, which answers under 1002.
      Router.getNFCOpenApi(this.mContext).openServiceAgreement(this);
    }
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  @NonNull public String getPrefixTag() {
    return "HuaweiCardQrcodeActivity";
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " request is :" + requestCode + ",result is :" +
       resultCode, false);
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK. Any other request code or result, including a cancelled download,
    // closes the screen.
    if (1002 == requestCode && -1 == resultCode) {
      this.verifyCodePresenter.requestVerifyCode(getIntentBankId());
      runOnUiThread(this::showOpenProgressFromResult);
    } else {
      finish();
    }
  }


  @Override
  public void onAlertDialogKeyBack(int dialogId) {
    super.onAlertDialogKeyBack(dialogId);
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", "onAlertDialogKeyBack:finish", false);
    finish();
  }


  @Override
  public void onAlertDialogPositiveClick(int dialogId) {
    // The positive button is handled like back: the activity closes whichever dialog was shown.
    super.onAlertDialogKeyBack(dialogId);
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", "onAlertDialogPositiveClick:finish", false);
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Secure window flags are set before super.onCreate so they are in place before the base
    // activity sets itself up.
    SecureKeyboardUtil.applySecureFlags(this);
    super.onCreate(savedInstanceState);
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " onCreate ", false);
  }

  @Override
  public void onDestroy() {
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " onDestroy ", false);
    super.onDestroy();
  }

  @Override
  public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
    super.onPayPassVerifyFail(errorCode, response);
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", "onPayPassVerifyFail", false);
    finish();
  }

  @Override
  public void onPayPassVerifySuccess(String verifyResult, int verfiedMode) {
    super.onPayPassVerifySuccess(verifyResult, verfiedMode);
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", "onPayPassVerifySuccess", false);
    checkUnionPayInstalled();
  }

  /**
   * Only logged; the flow goes on through the token and open-QR callbacks.
   */
  @Override
  public void onGetVerifyCodeSuccess(GetNonPayVerifyCodeResponse response) {
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " getVerifyCodeSuccess ", false);
  }

  @Override
  public void onGetVerifyCodeFail(String returnMsg) {
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " getVerifyCodeFail ", false);
  }

  @Override
  public void onOpenQrcodeSuccess(HuaweiCardQRCodeCardRollResponse response) {
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " opeQRCodeSuccess ", false);
    // A null response returns without refreshing or finishing, so the progress dialog stays up.
    if (response == null) {
      return;
    }
    Router.getCardInfoManager(this.mContext).refreshCardList("bankCard");
    // Gives the refreshed card list 1500 ms before finishAfterBind looks it up through
    // hasMatchingCard.
    UIThread.postDelayedOnMain(this::finishAfterBind, 1500L);
  }

  public final void showErrorOnUiThread(String errorCodeInfo) {
    runOnUiThread(() -> showErrorTip(errorCodeInfo));
  }

  /**
   * The backup source shows binding text; every other source shows the UnionPay opening text.
   */
  public final void showOpenProgress() {
    if (this.fromBackup) {
      showProgress(this.mContext.getResources().getString(
          R.string.huaweicard_add_nopay_binding_tip_text));
    } else {
      showProgress(this.mContext.getResources().getString(
          R.string.bankcard_unionpaymentcode_opening));
    }
  }

  /**
   * Makes the same choice as showOpenProgress and is posted after a successful UnionPay result.
   */
  private void showOpenProgressFromResult() {
    if (this.fromBackup) {
      showProgress(this.mContext.getResources().getString(
          R.string.huaweicard_add_nopay_binding_tip_text));
    } else {
      showProgress(this.mContext.getResources().getString(
          R.string.bankcard_unionpaymentcode_opening));
    }
  }

  /**
   * Progress is always cancelled. A blank message shows no dialog and leaves the screen open.
   */
  public final void showErrorTip(String errorMsg) {
    cancelProgress();
    if (!StringUtil.isEmpty(errorMsg, true)) {
      showDialogTip(1, "", errorMsg,
         getResources().getString(R.string.huaweicard_common_know), null, false);
    }
  }

  /**
   * The backup path always shows a success result page and closes.
   */
  public final void finishAfterBind() {
    if (this.fromBackup) {
      HuaweiCardPageJumpUtil.getInstance()
         .jumpToResultPageWithFlag(this, true, getString(R.string.nfc_add_bank_card),
            getString(R.string.nfc_bind_sucess), "", "");
      finish();
    } else {
      cancelProgress();
      LogHuaweiCard.info("HuaweiCardQrcodeActivity", " is not from backUp ", false);
      // hasMatchingCard must run first: it stores the matched card, and enterPaymentCode reads
      // that card's aid.
      if (this.qrcodeManager.hasMatchingCard(getIntentBankId())) {
        this.qrcodeManager.enterPaymentCode(getIntentBankId());
        finish();
      } else {
        // With no match, progress is already cancelled and the activity stays open.
        LogHuaweiCard.info("HuaweiCardQrcodeActivity", " enterPaycode fail ", false);
      }
    }
  }

  @Override
  public void onOpenQrcodeFail(HuaweiCardQRCodeCardRollResponse response) {
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " opeQRCodeFail ", false);
    // A null response becomes code -99, which maps to the generic server-error text below.
    if (response == null) {
      response = new HuaweiCardQRCodeCardRollResponse();
      response.returnCode = -99;
    }
    // A control flag hands off to the non-pay fail screen with the block-list source and skips the
    // error text entirely.
    if (response.isControlFlag()) {
      LogHuaweiCard.info("HuaweiCardQrcodeActivity", " isControlFlag is true ", false);
      SafeIntent intent = new SafeIntent(new Intent());
      intent.setClass(this, OpenNonPayCardFailActivity.class);
      intent.putExtra("blockListSource", response.getBlockListSource());
      SafeStartActivityUtil.startActivityPlain(this, intent);
      finish();
      return;
    }
    String errorCodeInfo;
    if (-99 == response.returnCode) {
      errorCodeInfo = getString(R.string.bankcard_pos_server_error);
    } else {
      errorCodeInfo = NonPayErrorInfoUtil.normalizeErrorInfo(this,
         getIntentBankId(), response.getErrorInfo()).getDisplayMessage();
    }
    // normalizeErrorInfo returns an empty message for null error info and for unknown codes
    // without a description, so the generic text fills that gap.
    if (StringUtil.isEmpty(errorCodeInfo, true)) {
      errorCodeInfo = getString(R.string.bankcard_pos_server_error);
    }
    if (this.fromBackup) {
      HuaweiCardPageJumpUtil.getInstance()
         .jumpToResultPageWithFlag(this, false, getString(R.string.nfc_add_bank_card),
            getString(R.string.nfc_bind_card_fail), errorCodeInfo, "");
      finish();
    } else {
      showErrorOnUiThread(errorCodeInfo);
    }
  }

  @Override
  public void onNonNfcTokenSuccess(NonNfcTokenApplyResponse response) {
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " getNonNfcTokenSuccess ", false);
    // Recreated if missing, since init returns before creating presenters when the account is
    // locked.
    if (this.qrCodePresenter == null) {
      this.qrCodePresenter = new HCardQRCodePresenterImpl(this, getIntentBankId());
    }
    String expiryDate = "";
    String expTime = response.getValidDate();
    // A five-character date is reordered so the part after the separator comes first
    if (expTime.length() == 5) {
      // Example "ab/cd" gives "cd" + "ab" = "cdab". Any other length sends an empty expiry date.
      expiryDate = expTime.substring(3) + expTime.substring(0, 2);
    }
    this.qrCodePresenter.startQRCodeOperation("", expiryDate, "");
  }

  @Override
  public void onNonNfcTokenFail(NonNfcTokenApplyResponse response) {
    LogHuaweiCard.info("HuaweiCardQrcodeActivity", " getNonNfcTokenFail ", false);
    // The response's error message is used, with the system-error string as its default text.
    if (this.fromBackup) {
      HuaweiCardPageJumpUtil.getInstance()
         .jumpToResultPageWithFlag(this, false, getString(R.string.nfc_add_bank_card),
            getString(R.string.nfc_bind_card_fail), response.getErrorCodeMsg(getResources()
               .getString(ResourceUtil.getStringId(this.mContext, "paychange_error_system_error"))), "");

      finish();
    } else {
      showErrorOnUiThread(
         response.getErrorCodeMsg(getResources()
            .getString(ResourceUtil.getStringId(this.mContext, "paychange_error_system_error"))
         ));
    }
  }
}
