/*
 * Base activity for ride QR code screens. initData checks for a signed-in account, reads the last
 * selected card id and calls the subclass's loadDatas, while asynchronous callbacks fill the
 * shared fields: local and other-device QR codes, bank cards and issuer names. Four show methods
 * each pick a fixedQRCode through RideCommonUtil, look up its stored RideCodeInfoItem and put
 * qrCodeView into one state, returning false when no code matches. Only the normal path requests a
 * live bitmap through applyQRCode, whose callback schedules auto refresh. Home press, screen off
 * and onDestroy remove message 8 from rideCodeOperate.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.base.ridecode.logic.RideCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.system.HomeWatcher;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;
import com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodePaymentActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.RideCodeRePayResultActivity;
import com.huawei.wallet.transportationcard.function.ridecode.view.widget.RideQRCodeShowView;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * B is the subclass's data-binding type; the activity is also the HomeWatcher listener and the
 * click listener whose clicks reach qrCodeClick.
 */
public abstract class RideCodeBaseActivity<B extends ViewDataBinding> extends DataBindingActivity<B> implements View.OnClickListener, HomeWatcher.OnHomePressedListener, HomeWatcher.ScreenListener {
  public static final String TAG = "RideCodeBaseActivity";
  
  /**
   * Created in initData after the login check; the show methods use it to fetch the stored ride
   * code for a card id.
   */
  protected RideCodeDataOperator dataOperator;
  
  protected HomeWatcher homeWatcher;
  
  /**
   * Set by getDefaultBankCard from the shown code's ref ids; queryBankIssuerInfoCallback needs it
   * non-null to label the card.
   */
  protected BaseCardInfo matchedBankCard;
  
  protected String cityCode;
  
  /**
   * Read from the "card_id" preference with an empty default; reset to "" by
   * queryRideQRCodeCallback when no queried code carries it.
   */
  protected String lastSelectCardId;
  
  /**
   * Overwritten by each show method, set to null when nothing matches; the repay result and bank
   * card click read its ids.
   */
  protected RideQRCodeInfo fixedQRCode;
  
  protected RideCodeInfoItem fixedRideCode;
  
  /**
   * Code the user is viewing; refreshQRCodeDisplay falls back to fixedQRCode only while this is
   * null.
   */
  protected RideQRCodeInfo currentQRCode;
  
  /**
   * Kept across show calls, which assign fixedRideCode only when this is null; applyQRCode
   * requests the bitmap for its city and scope.
   */
  protected RideCodeInfoItem currentRideCode;
  
  /**
   * Raised when the user is sent to add a first bank card, so onRestart pushes the new card list
   * exactly once.
   */
  protected boolean needBindBankCard;
  
  /**
   * Replaced as a whole on a successful query; contains() on it decides between the offline and
   * need-activation views.
   */
  public List<RideQRCodeInfo> localQRCodes = new ArrayList<RideQRCodeInfo>(4);
  
  public List<RideQRCodeInfo> otherDeviceQRCodes = new ArrayList<RideQRCodeInfo>(4);
  
  public List<RideCodeConsumeRecordItem> orderList = null;
  
  protected List<BaseCardInfo> bankCards = new ArrayList<BaseCardInfo>(4);
  
  public List<RideCodeTripInfo> tripList = null;
  
  /**
   * Order found when the user starts a repayment, read again when the repay result arrives.
   */
  protected RideCodeConsumeRecordItem repayOrder;
  
  /**
   * Set to this in initData and used as the context for the repay result intent.
   */
  protected Activity activity;
  
  protected RideCodePushOfflineListener offlineListener = new RideCodePushOfflineListener() {
      public void notifyOffline() {
        // Skips the update only when the activity is finishing and the QR view is unavailable.
        if (!RideCodeBaseActivity.this.isFinishing() || RideCodeBaseActivity.this.qrCodeViewAvaiable()) {
          if (RideCodeBaseActivity.this.currentRideCode == null) {
            LogC.i("RideCodeBaseActivity", "notifyOffline current ridecode null");
            // Recovers the ride code from the tag stored on qrCodeView; if the tag is null too,
            // nothing is shown.
            RideCodeBaseActivity.this.currentRideCode = (RideCodeInfoItem)RideCodeBaseActivity.this.qrCodeView.getTag();
            if (RideCodeBaseActivity.this.currentRideCode != null) {
              RideCodeBaseActivity.this.qrCodeView.updateQROffline(RideCodeBaseActivity.this.currentRideCode, RideCodeBaseActivity.this.fixedRideCode);
              return;
            } 
          } else {
            RideCodeBaseActivity.this.qrCodeView.updateQROffline(RideCodeBaseActivity.this.currentRideCode, RideCodeBaseActivity.this.fixedRideCode);
          } 
        } 
      }
    };
  
  protected QueryRideQRCodeCallback queryRideQRCodeCallback = new QueryRideQRCodeCallback() {
      public void onRideQRCodesQueried(int returnCode, List<RideQRCodeInfo> localCodes, List<RideQRCodeInfo> otherCodes) {
        if (RideCodeBaseActivity.this.isFinishing())
          return; 
        LogC.i("RideCodeBaseActivity", "loadQRCodeListCallback returnCode: " + returnCode + ", " + localCodes.size());
        // On a non-zero returnCode both lists keep their earlier contents.
        if (returnCode == 0) {
          RideCodeBaseActivity.this.localQRCodes = localCodes;
          RideCodeBaseActivity.this.otherDeviceQRCodes = otherCodes;
          // With no saved card id, currentQRCode is left as it was.
          if (TextUtils.isEmpty(RideCodeBaseActivity.this.lastSelectCardId))
            return; 
          int i;
          // Local codes are searched first and the first card id match wins.
          for (i = 0; i < RideCodeBaseActivity.this.localQRCodes.size(); i++) {
            if (RideCodeBaseActivity.this.lastSelectCardId.equals(RideCodeBaseActivity.this.localQRCodes.get(i).getCardId())) {
              RideCodeBaseActivity.this.currentQRCode = RideCodeBaseActivity.this.localQRCodes.get(i);
              break;
            } 
          } 
          // Other-device codes are searched only while currentQRCode is still null, which includes
          // a value kept from an earlier call.
          if (RideCodeBaseActivity.this.currentQRCode == null) {
            // The copy is shallow, so the matched element is the same object held in
            // otherDeviceQRCodes and its status change is seen there.
            List<RideQRCodeInfo> otherCodesCopy = new ArrayList<RideQRCodeInfo>(RideCodeBaseActivity.this.otherDeviceQRCodes);
            for (i = 0; i < otherCodesCopy.size(); i++) {
              if (RideCodeBaseActivity.this.lastSelectCardId.equals(otherCodesCopy.get(i).getCardId())) {
                RideCodeBaseActivity.this.currentQRCode = otherCodesCopy.get(i);
                // Status 2 is the value showNormal renders with updateQROffline.
                RideCodeBaseActivity.this.currentQRCode.setStatus(2);
                break;
              } 
            } 
          } 
          RideCodeBaseActivity rideCodeBaseActivity = RideCodeBaseActivity.this;
          // Example: saved id "A" matched by no code, local or other, gives lastSelectCardId "",
          // so later show calls get an empty id.
          rideCodeBaseActivity.lastSelectCardId = rideCodeBaseActivity.currentQRCode != null ? RideCodeBaseActivity.this.lastSelectCardId : "";
          LogC.i("RideCodeBaseActivity", "loadQRCodeListCallback currentQRCode:" + RideCodeBaseActivity.this.lastSelectCardId);
        } 
      }
    };
  
  protected ApplyRideQRCodeCallback applyRideQRCodeCallback = new ApplyRideQRCodeCallback() {
      public void applyRideQRCodeCallback(String resultCode, String resultDesc, int refreshInterval, Bitmap qrBitmap) {
        LogC.i("RideCodeBaseActivity", "applyRideQRCodeCallback: " + resultCode + ", " + (RideCodeBaseActivity.this.qrCodeView == null));
        // Proceeds when not finishing, or when finishing but the QR view is still available.
        if (RideCodeBaseActivity.this.isFinishing()) {
          RideCodeBaseActivity rideCodeBaseActivity = RideCodeBaseActivity.this;
          if (!rideCodeBaseActivity.qrCodeViewAvaiable())
            return; 
        } 
        // Success needs both "0000" and a bitmap. The flag written here is cleared in onDestroy,
        // and passing this callback to autoRefreshQRCode sends each refreshed bitmap back here.
        if ("0000".equals(resultCode) && qrBitmap != null) {
          NFCPreferences.getInstance(RideCodeBaseActivity.this.getApplicationContext()).putBoolean("is_qr_code_show", true);
          RideCodeBaseActivity.this.rideCodeOperate.autoRefreshQRCode(RideCodeBaseActivity.this.currentRideCode
              .getCityCode(), RideCodeBaseActivity.this.currentRideCode
              .getServiceScope(), refreshInterval, this);
          RideCodeBaseActivity.this.qrCodeView.updateQRSuccess(qrBitmap);
        } else {
          // Any other result code, or a null bitmap, shows the generic failure tip.
          RideCodeBaseActivity.this.qrCodeView.updateQRFailed(RideCodeBaseActivity.this.getString(R.string.transportation_ride_code_qr_fail_tip1));
        } 
      }
    };
  
  protected RideCodeUpdateCallback updateBankCardCallback = new RideCodeUpdateCallback() {
      public void onUpdateResult(int returnCode) {
        if (RideCodeBaseActivity.this.isFinishing())
          return; 
        // Dismisses the progress shown before updateBankCard, whatever the return code.
        RideCodeBaseActivity.this.cancelProgress();
        LogC.i("RideCodeBaseActivity", "updateBankCardCallback: " + returnCode);
        // Only a zero return code makes the subclass reload.
        if (returnCode == 0)
          RideCodeBaseActivity.this.updateBankCardReload(); 
      }
    };
  
  protected QueryBankCardCallback queryBankCardCallback = new QueryBankCardCallback() {
      public void onBankCardsQueried(List<BaseCardInfo> cards) {
        if (RideCodeBaseActivity.this.isFinishing())
          return; 
        LogC.i("RideCodeBaseActivity", "queryBackCardCallback: " + cards.size());
        // Replaces the list reference; onRestart also overwrites it with the router's cards.
        RideCodeBaseActivity.this.bankCards = cards;
      }
    };
  
  protected QueryBankIssuerInfoCallback queryBankIssuerInfoCallback = new QueryBankIssuerInfoCallback() {
      public void onBankIssuerInfo(int returnCode, BankIssuerInfo issuerInfo) {
        if (RideCodeBaseActivity.this.isFinishing())
          return; 
        LogC.i("RideCodeBaseActivity", "queryBankIssuerInfoCallback: " + returnCode);
        if (returnCode == 0 && issuerInfo != null && RideCodeBaseActivity.this.matchedBankCard != null && RideCodeBaseActivity.this.qrCodeView != null) {
          // The label combines the card's last four FPAN digits, its card type and the issuer
          // name.
          String str = RideCodeUtil.getCardName(RideCodeBaseActivity.this.getApplicationContext(), RideCodeBaseActivity.this.matchedBankCard, RideCodeBaseActivity.this.matchedBankCard
              .getFpanFour(), RideCodeBaseActivity.this
              .matchedBankCard.getCardType(), issuerInfo.getIssuerName());
          RideCodeBaseActivity.this.qrCodeView.updateBankCardInfo(str);
        } else {
          LogC.i("RideCodeBaseActivity", "queryBankIssuerInfoCallback: " + (issuerInfo == null) + ", " + (RideCodeBaseActivity.this.matchedBankCard == null) + ", " + (RideCodeBaseActivity.this.qrCodeView == null));
        } 
      }
    };
  
  protected RideCodeRepayCallback repayCallback = new RideCodeRepayCallback() {
      public void onRepayResult(int returnCode, String errorCode, String errorMessage, String errorDetail) {
        // If finishing, the progress stays up and no result screen opens.
        if (RideCodeBaseActivity.this.isFinishing())
          return; 
        RideCodeBaseActivity.this.cancelProgress();
        LogC.i("RideCodeBaseActivity", "repayCallback: " + returnCode + ", " + (RideCodeBaseActivity.this.repayOrder == null));
        // The result screen opens for every return code, then this activity finishes.
        SafeIntent safeIntent = new SafeIntent(new Intent(RideCodeBaseActivity.this.activity, RideCodeRePayResultActivity.class));
        safeIntent.putExtra("error_code", returnCode);
        safeIntent.putExtra("card_id", RideCodeBaseActivity.this.fixedQRCode.getCardId());
        // Order details are added only when an order was matched before the repay call.
        if (RideCodeBaseActivity.this.repayOrder != null) {
          safeIntent.putExtra("orderNo", RideCodeBaseActivity.this.repayOrder.getOrderNo());
          safeIntent.putExtra("in_station", RideCodeBaseActivity.this.repayOrder.getInStationName());
          safeIntent.putExtra("out_station", RideCodeBaseActivity.this.repayOrder.getOutStationName());
          safeIntent.putExtra("swipe_time", RideCodeBaseActivity.this.repayOrder.getTransTime());
          safeIntent.putExtra("consume_amount", RideCodeBaseActivity.this.repayOrder.getTransAmount());
        } 
        RideCodeUtil.addErrorInfo(safeIntent, returnCode, errorCode, errorMessage, errorDetail);
        SafeStartActivityUtil.startActivity(RideCodeBaseActivity.this.activity, safeIntent);
        RideCodeBaseActivity.this.finish();
      }
    };
  
  protected RideQRCodeShowView qrCodeView;
  
  /**
   * Registers this activity for both home and screen events; onDestroy stops the watcher only if
   * it was created.
   */
  protected void initHomeWatch() {
    this.homeWatcher = new HomeWatcher(this);
    this.homeWatcher.setOnHomePressedListener(this);
    this.homeWatcher.setScreenListener(this);
    this.homeWatcher.startWatch();
  }
  
  public void initData() {
    // Without a signed-in account the login flow starts and the activity finishes before any field
    // is set.
    if (!AccountManager.getInstance().hasLoginHWAccount(getApplicationContext())) {
      LoginAccountUtil.loginAccountAndJumpToMainActivity(getApplicationContext(), "RideCodeBaseActivity");
      finish();
      return;
    } 
    this.activity = this;
    this.dataOperator = new RideCodeDataOperator(getApplicationContext());
    // The listener is registered before loadDatas, and lastSelectCardId is read first because
    // queryRideQRCodeCallback matches against it.
    this.rideCodeOperate.registerOfflineListener(this.offlineListener);
    this.lastSelectCardId = NFCPreferences.getInstance(getApplicationContext()).getString("card_id", "");
    LogC.i("RideCodeBaseActivity", "lastSelectCardId: " + this.lastSelectCardId);
    loadDatas();
  }
  
  public void onRestart() {
    super.onRestart();
    LogC.i("RideCodeBaseActivity", "onRestart");
    // Re-requests the bitmap without the loading state, and only while a QR is shown.
    if (qrCodeViewAvaiable() && this.qrCodeView.isShowQR())
      applyQRCode(false); 
    this.bankCards = Router.getBankCardPassengerCodeManagerApi(getApplicationContext()).getPassengerCodeCards(getApplicationContext());
    // The flag is cleared before the update so a later restart does not push the list again.
    if (this.needBindBankCard) {
      LogC.i("RideCodeBaseActivity", "onResume update bankcards");
      this.needBindBankCard = false;
      showProgress(getString(R.string.nfc_loading));
      this.rideCodeOperate.updateBankCard(RideCommonUtil.getRefIds(this.bankCards, ""), this.updateBankCardCallback);
    } else if (this.currentQRCode != null) {
      // The default is the current ref id, so a missing preference counts as no change.
      String str = NFCPreferences.getInstance(getApplicationContext()).getString("ridingcode_last_transaction_card", this.currentQRCode.getRefId());
      // Example: preference "r2" and current ref id "r1" pushes a new ref id list built with "r2";
      // equal values skip the update.
      if (!str.equals(this.currentQRCode.getRefId())) {
        LogC.i("RideCodeBaseActivity", "onResume set priority");
        this.rideCodeOperate.updateBankCard(RideCommonUtil.getRefIds(this.bankCards, str), this.updateBankCardCallback);
      } 
    } 
  }
  
  public void onPause() {
    super.onPause();
  }
  
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  /**
   * Returns true whenever a code with an unfinished trip exists, whichever view it selects.
   */
  protected boolean showUnfinishTrip() {
    this
      .fixedQRCode = RideCommonUtil.showQRCodeNeedFinishTrip(this.cityCode, this.dataOperator, this.tripList, this.localQRCodes, this.otherDeviceQRCodes);
    if (this.fixedQRCode == null)
      return false; 
    LogC.i("RideCodeBaseActivity", "showQRCode trip");
    this.fixedRideCode = this.dataOperator.queryRideCodeByCardId(this.fixedQRCode.getCardId());
    if (this.currentRideCode == null) {
      LogC.i("RideCodeBaseActivity", "showQRCode trip no current");
      this.currentRideCode = this.fixedRideCode;
    } 
    // Status 0 shows bind-card when no bank card matches the code's ref ids, otherwise the
    // incomplete trip.
    if (this.fixedQRCode.getStatus() == 0) {
      this.matchedBankCard = RideCommonUtil.getDefaultBankCard(this.fixedQRCode.getRefIds(), this.bankCards);
      if (this.matchedBankCard == null) {
        this.qrCodeView.updateBindBankCard(this.currentRideCode, this.fixedRideCode);
      } else {
        RideCodeTripInfo rideCodeTripInfo = RideCommonUtil.getMatchTripInfo(this.fixedQRCode, this.dataOperator, this.tripList);
        this.qrCodeView.updateIncompleteTrip(this.currentRideCode, this.fixedRideCode, rideCodeTripInfo);
      } 
    } else if (this.localQRCodes.contains(this.fixedQRCode)) {
      this.qrCodeView.updateQROffline(this.currentRideCode, this.fixedRideCode);
    } else {
      this.qrCodeView.updateQRNeedActivited(this.currentRideCode, this.fixedRideCode);
    } 
    return true;
  }
  
  /**
   * Same decision order as showUnfinishTrip, with the matched unpaid order in place of the trip.
   */
  protected boolean showRepay() {
    this
      .fixedQRCode = RideCommonUtil.showQRCodeNeedRePay(this.cityCode, this.dataOperator, this.orderList, this.localQRCodes, this.otherDeviceQRCodes);
    if (this.fixedQRCode == null)
      return false; 
    LogC.i("RideCodeBaseActivity", "showQRCode repay");
    this.fixedRideCode = this.dataOperator.queryRideCodeByCardId(this.fixedQRCode.getCardId());
    if (this.currentRideCode == null) {
      LogC.i("RideCodeBaseActivity", "showQRCode repay no current");
      this.currentRideCode = this.fixedRideCode;
    } 
    if (this.fixedQRCode.getStatus() == 0) {
      this.matchedBankCard = RideCommonUtil.getDefaultBankCard(this.fixedQRCode.getRefIds(), this.bankCards);
      if (this.matchedBankCard == null) {
        this.qrCodeView.updateBindBankCard(this.currentRideCode, this.fixedRideCode);
      } else {
        RideCodeConsumeRecordItem rideCodeConsumeRecordItem = RideCommonUtil.getMatchOrderInfo(this.fixedQRCode, this.dataOperator, this.orderList);
        this.qrCodeView.updateRepayment(this.currentRideCode, this.fixedRideCode, rideCodeConsumeRecordItem);
      } 
    } else if (this.localQRCodes.contains(this.fixedQRCode)) {
      this.qrCodeView.updateQROffline(this.currentRideCode, this.fixedRideCode);
    } else {
      this.qrCodeView.updateQRNeedActivited(this.currentRideCode, this.fixedRideCode);
    } 
    return true;
  }
  
  protected boolean showActivated() {
    // Unlike the trip and repay checks, the choice starts from lastSelectCardId rather than
    // cityCode.
    this.fixedQRCode = RideCommonUtil.showQRCodeNeedActivited(this.lastSelectCardId, this.localQRCodes, this.otherDeviceQRCodes);
    if (this.fixedQRCode != null) {
      LogC.i("RideCodeBaseActivity", "showQRCode activated");
      this.fixedRideCode = this.dataOperator.queryRideCodeByCardId(this.fixedQRCode.getCardId());
      if (this.currentRideCode == null) {
        this.currentRideCode = this.fixedRideCode;
        LogC.i("RideCodeBaseActivity", "showQRCode activated no current");
      } 
      this.qrCodeView.updateQRNeedActivited(this.currentRideCode, this.fixedRideCode);
      return true;
    } 
    return false;
  }
  
  protected boolean showNormal() {
    // Called with the selected card id; returns false when neither a normal nor an offline code
    // matches it.
    this.fixedQRCode = RideCommonUtil.showQRCodeNormalOrOffline(this.lastSelectCardId, this.localQRCodes, this.otherDeviceQRCodes);
    if (this.fixedQRCode == null)
      return false; 
    LogC.i("RideCodeBaseActivity", "showQRCode normal start");
    this.fixedRideCode = this.dataOperator.queryRideCodeByCardId(this.fixedQRCode.getCardId());
    if (this.currentRideCode == null) {
      this.currentRideCode = this.fixedRideCode;
      LogC.i("RideCodeBaseActivity", "showQRCode normal no current");
    } else {
      // Both card ids are logged, as the user may be viewing a code other than fixedRideCode.
      LogC.i("RideCodeBaseActivity", "showQRCode normal fixed: " + this.fixedRideCode.getCardId() + ", current: " + this.currentRideCode
          .getCardId());
    } 
    // Status 2 shows offline without requesting a bitmap.
    if (this.fixedQRCode.getStatus() == 2) {
      this.qrCodeView.updateQROffline(this.currentRideCode, this.fixedRideCode);
    } else {
      refreshQRCodeDisplay();
    } 
    return true;
  }
  
  private void refreshQRCodeDisplay() {
    // An unknown order blocks showing a code and displays the swipe limit tip instead.
    if (RideCommonUtil.checkUnknowOrder(this.orderList)) {
      this.qrCodeView.updateQRFailed(getString(R.string.transportation_ride_code_limit_swipe));
      return;
    } 
    if (this.currentQRCode == null) {
      this.currentQRCode = this.fixedQRCode;
      LogC.i("RideCodeBaseActivity", "showQRCode normal no current qrcode");
    } 
    this.matchedBankCard = RideCommonUtil.getDefaultBankCard(this.currentQRCode.getRefIds(), this.bankCards);
    if (this.matchedBankCard != null) {
      this.qrCodeView.updateRideCodeInfo(this.currentRideCode);
      // The issuer name arrives later through queryBankIssuerInfoCallback; the bitmap request
      // starts at once with the loading state.
      this.rideCodeOperate.getBankCardIssueInfo(this.matchedBankCard.getIssuerId(), this.queryBankIssuerInfoCallback);
      applyQRCode(true);
    } else {
      // Without a matched card the user is asked to bind one and no bitmap is requested.
      this.qrCodeView.updateBindBankCard(this.currentRideCode, this.fixedRideCode);
    } 
  }
  
  public void onDestroy() {
    super.onDestroy();
    // Clears the flag set on a successful bitmap so other code no longer sees a shown QR.
    NFCPreferences.getInstance(getApplicationContext()).putBoolean("is_qr_code_show", false);
    this.rideCodeOperate.unRegisterOffline(this.offlineListener);
    this.rideCodeOperate.removeMsg(8);
    if (this.homeWatcher != null)
      this.homeWatcher.stopWatch(); 
    LogC.i("RideCodeBaseActivity", "onDestroy");
  }
  
  public void onClick(View view) {
    // Repeated clicks on the same view id are dropped.
    if (WalletDoubleClickUtil.isDoubleClick(view.getId()))
      return; 
    // Clicks are ignored while the QR view is unavailable.
    if (qrCodeViewAvaiable())
      qrCodeClick(view); 
  }
  
  /**
   * The checks are independent ifs, so each view id is tested in turn.
   */
  protected void qrCodeClick(View view) {
    if (view.getId() == R.id.refresh_layout)
      applyQRCode(false); 
    if (view.getId() == R.id.head_city_layout)
      SafeStartActivityUtil.startActivity(this, new Intent(this, RideCodeChooseActivity.class)); 
    if (view.getId() == R.id.buscode_qr_fail_btn)
      failBtnClick(); 
    // The failed area retries, with the loading state, only when the view is in its apply-failed
    // state.
    if (view.getId() == R.id.failed_layout && this.qrCodeView.isApplyQRFailed())
      applyQRCode(true); 
    if (view.getId() == R.id.bank_card_layout) {
      Intent intent = new Intent(this, RideCodePaymentActivity.class);
      intent.putExtra("set_payment_from_manager", true);
      intent.putExtra("refId", this.fixedQRCode.getRefId());
      SafeStartActivityUtil.startActivity(this, intent);
    } 
    // Opens the traffic home with CLEAR_TOP for the current card, reports the click and then
    // finishes.
    if (view.getId() == R.id.traffic_entrance_layout) {
      SafeIntent safeIntent = new SafeIntent(new Intent(this, TrafficMainActivity.class));
      safeIntent.putExtra("card_id", this.currentRideCode.getCardId());
      safeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      SafeStartActivityUtil.startActivity(this, safeIntent);
      NfcHianalyticsUtil.reportTransportationBi(this, "CLICK_EVENT_PASSENGERCODE_SWIPECARD_GOHOME", null, null);
      finish();
    } 
  }
  
  protected void failBtnClick() {
    // With no chosen code the view shows loading and all data is reloaded.
    if (this.fixedQRCode == null) {
      this.qrCodeView.updateQRLoading();
      loadDatas();
      return;
    } 
    if (this.qrCodeView.isBindBankCard()) {
      // With no cards the user adds one and onRestart pushes the list; otherwise the existing list
      // is pushed now.
      if (this.bankCards.isEmpty()) {
        this.needBindBankCard = true;
        RideCommonUtil.addBankCard(this, false, "");
      } else {
        showProgress(getString(R.string.nfc_loading));
        this.rideCodeOperate.updateBankCard(RideCommonUtil.getRefIds(this.bankCards, ""), this.updateBankCardCallback);
      } 
    } else if (this.qrCodeView.isActivate()) {
      // Activation either adds a card for this card id or opens the priority screen for it.
      if (this.bankCards.isEmpty()) {
        RideCommonUtil.addBankCard(this, false, this.fixedQRCode.getCardId());
      } else {
        RideCodeUtil.goPriorityActivity(this, "", "", "", false, this.fixedQRCode.getCardId());
      } 
    } else if (this.qrCodeView.isRePay()) {
      LogC.i("RideCodeBaseActivity", "click start repay");
      showProgress(getString(R.string.nfc_loading));
      this.repayOrder = RideCommonUtil.getMatchOrderInfo(this.fixedQRCode, this.dataOperator, this.orderList);
      // With no matching order the progress is dismissed and no repay request is made.
      if (this.repayOrder != null)
        this.rideCodeOperate.rideCodeRepay(this.repayOrder.getOrderNo(), this.repayCallback); 
      else
        cancelProgress();
    } else if (this.qrCodeView.isIncompleteTrip()) {
      // Only logs; the incomplete-trip state has no further action here.
      LogC.i("RideCodeBaseActivity", "click start supplement");
    } 
  }
  
  /**
   * showLoading true shows the loading state first; false keeps the current image while
   * refreshing.
   */
  protected void applyQRCode(boolean showLoading) {
    if (!qrCodeViewAvaiable() || this.currentRideCode == null) {
      LogC.i("RideCodeBaseActivity", "applyQRCode not available");
      // Also reached when currentRideCode is null; the view then shows the generic failure tip.
      this.qrCodeView.updateQRFailed(getString(R.string.transportation_ride_code_qr_fail_tip1));
      return;
    } 
    if (showLoading)
      this.qrCodeView.updateQRLoading(); 
    // showLight is called before each bitmap request.
    RideCodeUtil.showLight(this);
    this.rideCodeOperate.applyQRCode(this.currentRideCode.getCityCode(), this.currentRideCode.getServiceScope(), this.applyRideQRCodeCallback);
  }
  
  public void onScreenOn() {}
  
  /**
   * Removes message 8 when the screen turns off; onScreenOn does nothing.
   */
  public void onScreenOff() {
    LogC.i("RideCodeBaseActivity", "onScreenOff");
    this.rideCodeOperate.removeMsg(8);
  }
  
  /**
   * A long press takes the same path as a short one.
   */
  public void onHomePressed() {
    LogC.i("RideCodeBaseActivity", "on HomePressed");
    this.rideCodeOperate.removeMsg(8);
  }
  
  public void onHomeLongPressed() {
    onHomePressed();
  }
  
  /**
   * Called from initData and from failBtnClick when no code is chosen yet.
   */
  protected abstract void loadDatas();
  
  /**
   * Gates clicks, restart refresh and the offline and apply callbacks.
   */
  protected abstract boolean qrCodeViewAvaiable();
  
  protected abstract void initQRCodeView();
  
  /**
   * Called after a bank card update returns zero.
   */
  protected abstract void updateBankCardReload();
}
