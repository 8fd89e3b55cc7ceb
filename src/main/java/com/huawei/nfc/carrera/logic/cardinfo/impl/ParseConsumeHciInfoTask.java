/*
 * Turns an NFC HCI event for a wallet applet into a ConsumeHciInfo describing the transaction.
 * parseHciData looks up the card by its applet id in the TA store and branches on the card group.
 * Transferable bank cards have amount, type and currency read from the raw TLV data, group 3 cards
 * take a transaction id from SwipeDoneReceiver, and group 2 cards prefer stored swipe data.
 * Remaining cases go through the HciInfoHelper cache and AppletHciInfoParser; group 2 results from
 * the parser also get a generated id and are saved through the transportation card manager.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.HciInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.swipe.receiver.AppletHciInfoParser;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.wallet.base.utils.TLV;
import com.huawei.wallet.base.utils.TlvUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class ParseConsumeHciInfoTask
{
  public static final String TAG = "ParseConsumeHciInfoTask";
  public Context context;
  
  public ParseConsumeHciInfoTask(Context context)
  {
    this.context = context;
  }
  
  public ConsumeHciInfo parseHciData(byte[] aidBytes, byte[] hciData)
  {
    LogC.infoLog(TAG, "ParseConsumeHciInfoTask parseHciData begin", false);
    // Null or empty input returns null before any lookup.
    if ((aidBytes == null) || (aidBytes.length <= 0) || (hciData == null) || (hciData.length <= 0))
    {
      LogC.infoLog(TAG, "ParseConsumeHciInfoTask parseHciData failed. input param is illegal.", false);
      return null;
    }
    // The applet id bytes become a hex string, which serves as the wallet id for both card
    // lookups.
    String aid = TlvUtil.bytesToHex(aidBytes);
    BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(aid);
    if (taCardInfo == null)
    {
      LogC.infoLog(TAG, "ParseConsumeHciInfoTask parseHciData failed. taCardInfo does not exists for aid : " + aid, false);
      return null;
    }
    if (taCardInfo.getCardGroup() == 1)
    {
      // Bank cards are re-read from the bank card store, and its isTransferable flag decides
      // whether the raw data is parsed here.
      BaseCardInfo bankCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).queryCardByWalletId(aid);
      LogC.debugLog(TAG, "ParseConsumeHciInfoTask parseHciData cardInfo.isNewApplet() = " + bankCardInfo.isTransferable(), false);
      if (bankCardInfo.isTransferable())
      {
        String hciHex = TlvUtil.bytesToHex(hciData);
        String swipeResult = null;
        if ((hciHex != null) && (hciHex.length() >= 8))
        {
          // Hex characters 4 to 7, which are bytes 2 and 3 of the event, hold the result code
          // compared below.
          swipeResult = hciHex.substring(4, 8);
          LogC.debugLog(TAG, "ParseConsumeHciInfoTask parseHciData swipeResult = " + swipeResult, false);
        }
        String amount = null;
        String transactionType = null;
        String currencyCode = null;
        // Fields are read only when that code equals 9000 and the data runs past 44 bytes; TLV
        // parsing starts at hex offset 88.
        if ((TextUtils.equals(swipeResult, "9000")) && (hciHex != null) && (hciHex.length() > 88))
        {
          Map<String, TLV> tlvMap = TlvUtils.parseTlvMap(hciHex.substring(88));
          long amountValue = 0L;
          try
          {
            // Tag 9F02 is parsed as a decimal digit string. A parse failure leaves the amount at
            // 0, which, like a true zero, is shown as 0.00.
            amountValue = Long.parseLong(tlvMap.get("9F02").getValue());
          }
          catch (NumberFormatException exception)
          {
            LogC.infoLog(TAG, "parseHciData NumberFormatException", false);
          }
          if (amountValue == 0L) {
            amount = "0.00";
          } else {
            amount = Util.formatAmount(amountValue);
          }
          transactionType = tlvMap.get("9C").getValue();
          currencyCode = tlvMap.get("5F2A").getValue();
        }
        return ConsumeHciInfo.build(taCardInfo.getCardGroup(), taCardInfo.getBankIssuerId(), taCardInfo.getBankProductId(), amount, null, transactionType, null, null, null, null, currencyCode, null, null);
      }
      // Non-transferable bank cards get only group, issuer and product, with no transaction
      // details.
      return ConsumeHciInfo.build(taCardInfo.getCardGroup(), taCardInfo.getBankIssuerId(), taCardInfo.getBankProductId(), null, null, null, null, null, null, null, null, null, null);
    }
    if (taCardInfo.getCardGroup() == 3)
    {
      // Group 3 cards carry the id last recorded by SwipeDoneReceiver and no product id.
      String transactionId = SwipeDoneReceiver.getTransactionId();
      return ConsumeHciInfo.build(taCardInfo.getCardGroup(), taCardInfo.getBankIssuerId(), null, null, null, null, null, null, null, transactionId, null, null, null);
    }
    String swipeCardId = SwipeBaseUtil.getSwipeCardId(this.context, taCardInfo);
    // Group 2 cards with valid stored swipe data return it directly, skipping parsing and the
    // cache; an empty store result gives null.
    if ((taCardInfo.getCardGroup() == 2) && (SwipeBaseUtil.hasValidSwipeData(this.context, swipeCardId)))
    {
      LogC.info(TAG, "Return queryValidSwipeData");
      return queryValidSwipeData(swipeCardId);
    }
    HciInfoHelper hciInfoHelper = HciInfoHelper.INSTANCE;
    // hciData is non-null at this point, so a cached entry is reused when its stored bytes equal
    // these bytes or were stored as null.
    ConsumeHciInfo cachedHciInfo = hciInfoHelper.getConsumeHciInfo(hciData);
    if (cachedHciInfo != null)
    {
      LogC.info(TAG, "consume hci info exist");
      return cachedHciInfo;
    }
    String productId = taCardInfo.getBankProductId();
    LogC.info(TAG, "hciEventDataParse start");
    AppletCardResult parseResult = new AppletHciInfoParser(this.context).parseHciEventData(productId, hciData);
    LogC.info(TAG, "hciEventDataParse end");
    // A parser error returns null and leaves the cache unchanged.
    if (parseResult.getErrorCode() != 0)
    {
      LogC.e(TAG, "ParseConsumeHciInfoTask parseHciData failed. " + parseResult.getErrorCode());
      return null;
    }
    HciInfo hciInfo = (HciInfo)parseResult.getData();
    LogC.infoLog(TAG, "ParseConsumeHciInfoTask parseHciData end", false);
    ConsumeHciInfo consumeHciInfo = buildConsumeHciInfo(taCardInfo.getCardGroup(), taCardInfo.getBankIssuerId(), taCardInfo.getBankProductId(), hciInfo);
    if (taCardInfo.getCardGroup() == 2)
    {
      // The id is set before saving so that the stored record carries it.
      consumeHciInfo.setId(generateTransactionId());
      Router.getTransportationCardManager(this.context).saveHciInfo(consumeHciInfo);
    }
    // The result is cached for every group that reaches the parser, so a repeated identical event
    // skips parsing.
    hciInfoHelper.setConsumeHciInfo(consumeHciInfo, hciData);
    return consumeHciInfo;
  }
  
  public final ConsumeHciInfo buildConsumeHciInfo(int cardGroup, String issuerId, String productId, HciInfo hciInfo)
  {
    return ConsumeHciInfo.build(cardGroup, issuerId, productId, hciInfo);
  }
  
  public final ConsumeHciInfo queryValidSwipeData(String swipeCardId)
  {
    LogC.infoLog(TAG, "queryValidSwipeData start", false);
    Optional<ConsumeHciInfo> swipeData = Router.getTransportationCardManager(this.context).getValidSwipeData(this.context, swipeCardId);
    if (swipeData.isPresent()) {
      return swipeData.get();
    }
    return null;
  }
  
  /**
   * Concatenates a 17-digit timestamp with the 32 uppercase hex digits of a random UUID (17 + 32 =
   * 49 characters) and keeps the first 23, which are the timestamp plus six UUID digits. It
   * returns an empty string only if the text is shorter than 23 characters.
   */
  public final String generateTransactionId()
  {
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    UUID uuid = UUID.randomUUID();
    StringBuilder builder = new StringBuilder();
    builder.append(dateFormat.format(new Date()));
    builder.append(uuid.toString().replace("-", "").toUpperCase(Locale.getDefault()));
    if (builder.length() >= 23) {
      return builder.toString().substring(0, 23);
    }
    return "";
  }
}
