package com.huawei.nfc.carrera.ui.swipe.baliview;

import android.graphics.Bitmap;
import android.os.Message;

import com.huawei.nfc.carrera.lifecycle.push.data.PushRideQrCodeMessage;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;

import java.util.List;

/**
 * 封装的View层的接口类
 *
 */
public interface IDisPlayCardView {
  /**
   * showCardList
   *
   * @param cardListItems cardListItems
   * @param hasAccessCard hasAccessCard
   */
  void showCardList(List<CardListItem> cardListItems, int hasAccessCard);

  /**
   * swipeTransactionResult
   *
   * @param result
   */
  void swipeTransactionResult(SwipeTransactionResult result);

  /**
   * isCodeShowing
   *
   * @return whether the code is showing
   */
  boolean isCodeShowing();

  /**
   * setSwitchEnabled
   *
   * @param isEnabled
   */
  void setSwitchEnabled(boolean isEnabled);

  /**
   * 获取当前卡
   *
   * @return CardListItem
   */
  CardListItem getCurrentCard();

  /**
   * updateTitle
   *
   * @param cardName    cardName
   * @param isAvailable isAvailable
   */
  void updateTitle(String cardName, boolean isAvailable);

  /**
   * 获取当前选中的卡索引
   *
   * @return int
   */
  int getCurrentIndex();

  /**
   * handle message
   *
   * @param msg
   */
  void handleMessage2(Message msg);

  /**
   * show qr code
   *
   * @param bitmap Qr code bitmap
   * @param permitCode permit code
   */
  void showQrCode(Bitmap bitmap, int permitCode);

  /**
   * clearQrCode
   */
  void clearQrCode();

  /**
   * setVerifyEnabled
   *
   * @param isEnabled
   */
  void setVerifyEnabled(boolean isEnabled);

  /**
   * updateCountdown
   *
   * @param validity validity
   * @param secondsLeft
   */
  void updateCountdown(int validity, long secondsLeft);

  /**
   * start code countdown
   */
  void startCodeCountdown();

  /**
   * showVerifyDialog
   */
  void showVerifyDialog();

  /**
   * hideCardView
   */
  void hideCardView();

  /**
   * show transaction record
   *
   * @param consumeHciInfo
   */
  void showTransactionRecord(ConsumeHciInfo consumeHciInfo);

  /**
   * showResultPage
   *
   * @param cardType cardType
   */
  void showResultPage(int cardType);

  /**
   * 无卡状态页面
   *
   * @param cardType
   */
  void showStatusPage(int cardType);

  /**
   * showError
   *
   * @param cardType  cardType
   * @param errorCode errorCode
   */
  void showError(int cardType, String errorCode);

  /**
   * showCodeError
   *
   * @param cardType    cardType
   * @param isHasAccess isHasAccess
   */
  void showCodeError(int cardType, int isHasAccess);

  /**
   * showCodeState
   *
   * @param type  type
   * @param state state
   */
  void showCodeState(int type, int state);

  /**
   * showEmptyState
   */
  void showEmptyState();

  /**
   * toMainScreen
   *
   * @param type type
   */
  void toMainScreen(int type);

  /**
   * dismissProgress
   */
  void dismissProgress();

  /**
   * showLoadingView
   */
  void showLoadingView();

  /**
   * showConsumeInfo
   *
   * @param isSuccess      isSuccess
   * @param consumeHciInfo consumeHciInfo
   */
  void showConsumeInfo(int isSuccess, ConsumeHciInfo consumeHciInfo);

  /**
   * state of result
   */
  void showCodeStatus(int isVerify);

  /**
   * showNoCard
   */
  void showNoCard();

  /**
   * cancelKeepScreenOn
   */
  void cancelKeepScreenOn();

  /**
   * setCodeMode
   *
   * @param cardNum cardNum
   */
  void setCodeMode(int cardNum);

  /**
   * showToast
   *
   * @param message message
   * @param duration duration
   */
  void showToast(String message, int duration);

  /**
   * showTransactionDialog
   *
   * @param title title
   * @param content content
   * @param result result
   */
  void showTransactionDialog(String title, String content, int result);

  /**
   * hideCodeView
   */
  void hideCodeView();

  /**
   * Show bus qr code
   *
   * @param permit permit
   * @param type type
   * @param rideCodeInfoItem rideCodeInfoItem
   */
  void showRideCode(boolean permit, int type, RideCodeInfoItem rideCodeInfoItem);

  /**
   * showPushQrCode
   *
   * @param pushRideQrCodeMessage pushRideQrCodeMessage
   * @param type type
   */
  void showPushQrCode(PushRideQrCodeMessage pushRideQrCodeMessage, int type);

  /**
   * show qr list.
   *
   * @param cardType int
   * @param qrHoursRestfulUrl String
   * @param jumpLineUrl String
   * @param bitmaps Bitmap[]
   */
  void showQrCodes(int cardType, String qrHoursRestfulUrl, String jumpLineUrl, Bitmap[] bitmaps);

  /**
   * updateStatus
   *
   * @param checkResultCause checkResultCause
   * @param position position
   */
  void updateStatus(int checkResultCause, int position);
}
