/*
 * Picks the processor that follows this step and can gate it behind a password screen. For
 * UnionPay cards, an invalid status leads to HPAbnormalStatusTask, and any other status leads to
 * HPQuickCardTask after a bind-card check. Other cards go to ConvergenceBackupStrategy when a
 * backup QR token id exists, to HPPetalCardStrategy when a petal card needs a span ref, and to
 * ConvergenceFullCardNumStrategy otherwise. startVerifyPassword either proceeds at once or opens
 * VerifyPasswordActivity, and onResult copies the returned values into the bind info before
 * processNext starts the chosen processor.
 */
package com.huawei.wallet.bankcard.bindcard.processor.strategy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bindcard.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.carddetail.util.CardStatusUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPAbnormalStatusTask;
import com.huawei.wallet.bankcard.bindcard.processor.task.HPQuickCardTask;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

public class HPVerifyPwdStrategy extends BaseProcessor implements ActivityResultNotifier.Result {
  /**
   * The same code starts the activity and registers the result observer, so the two must stay
   * equal for onResult to be reached.
   */
  public static final int REQUEST_CODE_VERIFY_PWD = 1040;

  /**
   * Only the quick-card branch assigns this field; every other branch reads its existing value,
   * which is false unless set elsewhere, and so skips the password screen.
   */
  public boolean needVerifyPwd;

  /**
   * constructor method
   *
   * @param activity original activity
   */
  public HPVerifyPwdStrategy(Activity activity) {
    super(activity);
  }

  /**
   * start to process
   *
   * @param source bindCardInfo
   */
  @Override
  public void startProcess(GuideBindCardInfo source) {
    super.startProcess(source);
    if (UnionPayUtil.isUnionPayCard(bindCardInfo)) {
      if (CardStatusUtil.isInvalidStatus(bindCardInfo
                                             .getDbBankCardInfo()
                                             .getCardStatus())) {
        logAndReport("abnormal card, getProcessor HPAbnormalStatusTask");
        ConvergenceUtil.cancelProgress(activityRef.get());
        parentProcessor = new HPAbnormalStatusTask(activityRef.get());
        startVerifyPassword();
      } else {
        logAndReport("getProcessor HPQuickCardTask");
        parentProcessor = new HPQuickCardTask(activityRef.get());
        // A card whose app id is known skips the password screen; an unknown app id requires it.
        needVerifyPwd = !UnionPayUtil.isKnownAppId(bindCardInfo.getDbBankCardInfo().getBankCardAppId());
        startBindCardCheck();
      }
    } else if(!(TextUtils.isEmpty(bindCardInfo.getBackupBindCardInfo().getQrTokenId()))) {
        logAndReport("getProcessor ConvergenceBackUpStrategy");
        // Marking the agreement as accepted here lets the backup path run as free-verify;
        // BaseConvergenceBackupTask reads this flag to pick its entrance and loading behaviour.
        bindCardInfo.setAgreementAccepted(true);
        parentProcessor = new ConvergenceBackupStrategy(activityRef.get());
        startVerifyPassword();
    } else if (checkSpanRefRequired(BankCardCommonUtil.isPayPetalUniCard(
        bindCardInfo.getUniCardInfo()))) {
      logAndReport("getProcessor HPPetalCardStrategy");
      parentProcessor = new HPPetalCardStrategy(activityRef.get());
      startVerifyPassword();
    } else {
      logAndReport("getProcessor ConvergenceFullCardNumTask");
      parentProcessor = new ConvergenceFullCardNumStrategy(activityRef.get());
      startVerifyPassword();
    }
  }

  @Override
  public void onResult(ActivityResultNotifier.ActivityResultMsg resultMessage) {
    // Only result code 10001 moves the flow on; any other code does nothing here, so the chain
    // does not advance from this callback.
    if (resultMessage.getResultCode() == 10001) {
      SafeIntent resultIntent = new SafeIntent(resultMessage.getIntent());
      // The decrypted "sourcePassWd" extra is stored through setIssuerName, and "sourcePassType"
      // is stored through setCardStatus, defaulting to -1 when absent. BaseHPTokenBackupTask later
      // sends these two values as the cardholder info and the channel type.
      bindCardInfo.setIssuerName(CommonAegisAESManager.getInstance()
                                          .decryptAegisPersistentString(SecureCommonUtil.getStringExtra(resultIntent, "sourcePassWd")));
        bindCardInfo.setCardStatus(resultIntent.getIntExtra("sourcePassType", -1));
      proceedToNext();
    }
  }

  /**
   * processNext
   */
  @Override
  public void processNext() {
    super.processNext();
    // parentProcessor is assigned only in startProcess, so startProcess must run before this
    // method.
    parentProcessor.startProcess(bindCardInfo);
  }

  public final void startBindCardCheck() {
    BindCardCheckInfo checkInfo = new BindCardCheckInfo();
    // SMS is required only for Huawei card info; the check allows up to 3 retries and reports to
    // onBindCheckResult.
    checkInfo.setNeedSms(CardGlUtil.isHuaweiCardInfo(bindCardInfo.getUniCardInfo()));
    checkInfo.setMaxRetry(3);
    checkInfo.setNeedOpenCard(bindCardInfo.getQuickBindEnabled());
    new BindCardCheckManager(activityRef.get(), checkInfo)
        .start((resultCode, retryCount, message) -> onBindCheckResult(
                resultCode, retryCount, message),
            64);
  }

  /**
   * For a petal card with a special entrance code, this copies the card index into the BI entrance
   * type of the activity intent and returns true. For any other petal card it returns true only
   * when the backup span ref id is empty. A non-petal card always returns false.
   */
  public final boolean checkSpanRefRequired(boolean isPetalCard) {
    if (isPetalCard) {
      if (BankCardCommonUtil.isSpecialEntranceCode(bindCardInfo.getCardIndex())) {
        Activity activity = activityRef.get();
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
        cardBiInfo.setEntranceType(bindCardInfo.getCardIndex());
        safeIntent.putExtra("key_bi_info", cardBiInfo);
        activity.setIntent(safeIntent);
        return true;
      }
      return TextUtils.isEmpty(bindCardInfo.getBackupBindCardInfo().getSpanRefId());
    }
    return false;
  }

  public final void onBindCheckResult(int resultCode, int count, String message) {
    logAndReport("check resultCode is " + resultCode + ",message is " + message);
    // Any nonzero code shows the error and stops, so the password screen is never opened.
    if (resultCode != 0) {
      showServerError(false);
      return;
    }
    ConvergenceUtil.cancelProgress(activityRef.get());
    startVerifyPassword();
  }

  public final void startVerifyPassword() {
    if (!isActivityAlive()) {
      showServerError(false);
      return;
    }
    if (!needVerifyPwd) {
      logAndReport("no need verify password");
      proceedToNext();
      return;
    }
    logAndReport("start verify password");
    Intent intent = new Intent(appContext, VerifyPasswordActivity.class);
    intent.putExtra("is_bg_transparent", true);
    SafeStartActivityUtil.startActivityForResultPlain(activityRef.get(), intent,
        REQUEST_CODE_VERIFY_PWD);
    // handlesResult is set before the observer is registered so the result from
    // VerifyPasswordActivity is routed to onResult.
    handlesResult = true;
    ActivityResultNotifier.getInstance()
        .registerObserver(
            new ActivityResultNotifier.ActivityObserver(REQUEST_CODE_VERIFY_PWD, this));
  }
}
