/*
 * Turns stored bank-card records into the UniCardInfo display models used on the card detail
 * screen. convertToUniCardInfoList handles one card at a time. It derives a product id with
 * getProductId and reads product and issuer info from the database. It builds a menu name through
 * getBankMenuName, getBankCardName and getBankCardFpanFour, and copies pay statuses from
 * combination cards. When product info is missing, one background refresh is queued at a time. The
 * static volatile isCachingProductInfo flag, shared by all instances, enforces this, and
 * refreshCardProductInfo clears it. Cards blocked for child accounts are left out of the result.
 * Until setLogPrefix is called, log tags start with "null".
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.bankcard.utils.ListDataSorting;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CardDetailCardManager
{
  public static final String COMBINATION_BANK_CARD_SUB_TITLE_SEPARATE_CHARACTER = "-";
  
  public static final String LOG_TAG = "CardDetailCardManager";
  
  // Set while a product info refresh is queued, so only one is started at a time.
  public static volatile boolean isCachingProductInfo = false;
  
  /**
   * Used for string resources, database access and the routed managers. Both the database manager
   * and the NFC API are obtained from it in the constructor.
   */
  public Context context;
  
  public WalletCardInfoDBManager dbManager = null;
  
  /**
   * Prefix for getLogPrefixedTag. It stays null until setLogPrefix is called.
   */
  public String logPrefix;
  
  public NFCOpenApi nfcOpenApi;
  
  public CardDetailCardManager(Context context)
  {
    this.context = context;
    this.dbManager = WalletCardInfoDBManager.getInstance(context);
    this.nfcOpenApi = Router.getNFCOpenApi(this.context);
  }
  
  /**
   * Looks the card up by reference id and returns the NFC API's display name only for suspended or
   * recoverable statuses. It returns "" for a null input, an unknown card or any other status.
   */
  public String getCardNumOrDes(UniCardInfo uniCardInfo, int cardStatus)
  {
    if (uniCardInfo == null)
    {
      LogC.errorWithFlagRaw(getLogPrefixedTag(), "cardNumOrCardDes,unInfo is null.", false);
      return "";
    }
    BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCard(this.context, uniCardInfo.getReferenceId());
    if (cardInfo == null) {
      return "";
    }
    if (CardStatusUtil.isSuspendedStatus(cardStatus, false)) {
      return this.nfcOpenApi.getCardDisplayName(cardStatus, cardInfo);
    }
    if (CardStatusUtil.isRecoverableStatus(cardStatus, false)) {
      return this.nfcOpenApi.getCardDisplayName(cardStatus, cardInfo);
    }
    LogC.infoWithFlag(getLogPrefixedTag(), "cardNumOrCardDes", false);
    return "";
  }
  
  /**
   * A null cardList throws NullPointerException in the loop, while getUniCardInfoList guards
   * against it. sortContext is used only by applyDisplayName. Every other lookup uses
   * this.context.
   */
  public List<UniCardInfo> convertToUniCardInfoList(Context sortContext, List<BaseCardInfo> cardList)
  {
    LogC.infoWithFlag(getLogPrefixedTag(), "convertFromCardList start", false);
    List<UniCardInfo> result = new ArrayList<>();
    for (BaseCardInfo cardInfo : cardList)
    {
      UniCardInfo uniCardInfo = BaseCardInfo.toUniCardInfo(cardInfo);
      uniCardInfo.setCardType(cardInfo.getCardType());
      uniCardInfo.setBindType(cardInfo.getCardNo());
      final String productId = getProductId(cardInfo);
      // Card group 1 also gets a category from the nickname, a local picture found by product id,
      // and the last digits from the card description.
      if (cardInfo.getCardGroup() == 1)
      {
        uniCardInfo.setCardCategory(cardInfo.getCardNickname());
        uniCardInfo.setPictureLocalPath(CardPicRescManager.getInstance(this.context).getLocalPicPath(productId));
        uniCardInfo.setCardNum(this.context.getString(R.string.bankcard_nfc_card_num_show, cardInfo.getCardDesc()));
        uniCardInfo.setLastDigits(cardInfo.getCardDesc());
      }
      // The menu name travels in the extend object and is built from the issuer and product tables
      // by getBankMenuName.
      uniCardInfo.setExtendObj(getBankMenuName(cardInfo));
      CardProductInfoItem productInfo = this.dbManager.getCardProductInfo(productId);
      // A refresh is queued only when product info is missing, the product id is non-empty and no
      // refresh is pending. Setting the flag first makes later cards in this loop skip queuing.
      // This card still has no product info, so its font color is empty until a later conversion
      // reads the refreshed cache.
      if ((productInfo == null) && (!TextUtils.isEmpty(productId)) && (!isCachingProductInfo))
      {
        isCachingProductInfo = true;
        ThreadPoolFactory.executeByType(10010, "CardDetailCardManager", "cacheCardProductInfoItem", () -> refreshCardProductInfo(productId));
      }
      String issuerName = "";
      if (productInfo == null)
      {
        uniCardInfo.setFontColor("");
      }
      else
      {
        uniCardInfo.setFontColor(productInfo.getFontColor());
        uniCardInfo.setName(productInfo.getProductName());
        uniCardInfo.setArea(productInfo.getArea());
        uniCardInfo.setPictureUrl(productInfo.getPictureUrl());
      }
      // From here on, every field is set on the object that applyDisplayName returns.
      UniCardInfo sortedInfo = ListDataSorting.applyDisplayName(sortContext, uniCardInfo);
      IssuerInfoItem issuerInfo = Router.getCardInfoManager(this.context).getIssuerInfo(cardInfo.getBankIssuerId());
      if (issuerInfo != null) {
        sortedInfo.setLogoPicUrl(issuerInfo.getLogoUrl());
      }
      // The fallback name applies only when no name is set yet, the device is supported, the card
      // is in group 1 and an issuer id is present. issuerName stays "" when the issuer info is
      // missing.
      if ((TextUtils.isEmpty(sortedInfo.getName())) && (!CommonUtil.isDeviceUnsupported()) && (cardInfo.getCardGroup() == 1) && (!TextUtils.isEmpty(cardInfo.getBankIssuerId())))
      {
        if (issuerInfo != null) {
          issuerName = issuerInfo.getIssuerName();
        }
        String bankSuffix = this.context.getResources().getString(R.string.bankcard_detail_bank);
        if (!TextUtils.isEmpty(issuerName))
        {
          // The cut keeps two characters from where the suffix starts. For example, with the
          // suffix at index 4, substring(0, 6) keeps the first six characters. A suffix at index 0
          // leaves the name untouched. getBankCardName keeps the full suffix length instead.
          int index = issuerName.indexOf(bankSuffix);
          if (index > 0)
          {
            index += 2;
            issuerName = issuerName.substring(0, index);
          }
        }
        // Card type 3 adds the credit label and any other type the debit label. An empty issuer
        // name yields only the label.
        sortedInfo.setName(issuerName + (cardInfo.getCardType() == 3
            ? this.context.getResources().getString(com.huawei.base.R.string.nfc_card_type_credit)
            : this.context.getResources().getString(com.huawei.base.R.string.nfc_card_type_debit)));
      }
      sortedInfo.setHwMPanId(cardInfo.getHwMPanId());
      // This runs for every card, so the formatted card number is set even outside group 1.
      sortedInfo.setCardNum(this.context.getString(R.string.bankcard_nfc_card_num_show, cardInfo.getCardDesc()));
      if ((cardInfo instanceof DBCombinationBankCardInfo))
      {
        DBCombinationBankCardInfo combinationInfo = (DBCombinationBankCardInfo)cardInfo;
        sortedInfo.setWalletCardId(combinationInfo.getWalletCardId());
        sortedInfo.setSourceBindId(combinationInfo.getSourceBindId());
        sortedInfo.setHuaweiPayStatus(combinationInfo.getHuaweiPayStatus());
        sortedInfo.setPetalPayStatus(combinationInfo.getPetalPayStatus());
        // For combination cards, the default-card value replaces any name set above.
        sortedInfo.setName(combinationInfo.getDefaultCard());
        // The petal issuer id replaces the bank issuer id only when the petal status is 2 and the
        // Huawei Pay status is not 2.
        if ((combinationInfo.getPetalPayStatus() == 2) && (combinationInfo.getHuaweiPayStatus() != 2)) {
          sortedInfo.setBankIssuerID(combinationInfo.getPetalIssuerId());
        }
      }
      else if (!TextUtils.isEmpty(cardInfo.getWalletCardId()))
      {
        // A TA card takes the pay status of the combination card whose wallet card id the card
        // list gave it.
        DBCombinationBankCardInfo combinationInfo = DBCombinationBankCardManager.getInstance(this.context).queryCardByWalletCardId(cardInfo.getWalletCardId());
        if (combinationInfo != null) {
          sortedInfo.setHuaweiPayStatus(combinationInfo.getHuaweiPayStatus());
        }
      }
      // The blocked check comes after all the work on the card. Blocked cards are dropped, so the
      // result can be shorter than cardList.
      if (CardDetailActUtil.isChildAccountCardBlocked(this.context, cardInfo.getBankIssuerId(), cardInfo.getCardNickname())) {
        continue;
      }
      result.add(sortedInfo);
    }
    LogC.infoWithFlag(getLogPrefixedTag(), "convertFromCardList end", false);
    return result;
  }
  
  /**
   * Returns the card description, which may itself be empty or null, except when the card is null
   * or its nickname is "2". In those cases it returns "", which leaves the menu name without a
   * digits suffix.
   */
  public final String getBankCardFpanFour(BaseCardInfo cardInfo)
  {
    if (cardInfo == null)
    {
      LogC.infoWithFlag("CardDetailCardManager", "getBankCardFpanFour empty", false);
      return "";
    }
    if (TextUtils.equals(cardInfo.getCardNickname(), "2"))
    {
      LogC.infoWithFlag("CardDetailCardManager", "getBankCardFpanFour empty", false);
      return "";
    }
    LogC.infoWithFlag("CardDetailCardManager", "getBankCardFpanFour", false);
    return cardInfo.getCardDesc();
  }
  
  /**
   * Looks up by AID first. Only if that finds nothing and a wallet card id exists does it check
   * the combination table. It returns null when both miss.
   */
  public BaseCardInfo findBaseCardInfo(UniCardInfo uniCardInfo)
  {
    BaseCardInfo cardInfo = null;
    if (uniCardInfo == null) {
      return null;
    }
    if (!TextUtils.isEmpty(uniCardInfo.getAid())) {
      cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getAppContext()).getCardInfoByAid(uniCardInfo.getAid());
    }
    if ((cardInfo == null) && (!TextUtils.isEmpty(uniCardInfo.getWalletCardId()))) {
      cardInfo = DBCombinationBankCardManager.getInstance(BaseCommonContext.getAppContext()).queryCardByWalletCardId(uniCardInfo.getWalletCardId());
    }
    return cardInfo;
  }
  
  /**
   * getBaseCardInfoList and queryBaseCardList both return this same list from the combination list
   * manager.
   */
  public List<BaseCardInfo> getCombinationCardList()
  {
    return CombinationBankCardListManager.getInstance().getBankCardList();
  }
  
  /**
   * Category "1" yields a product-name prefix or the balance label. Category "2" yields the same
   * kind of prefix or the card title, with Lite product ids overriding both. Any other category
   * falls back to the trimmed issuer name, or "" when there is no issuer info. Missing product
   * info for "1" or "2" is reported as a log event.
   */
  public final String getBankCardName(IssuerInfoItem issuerInfo, String cardCategory, String productId)
  {
    LogC.infoWithFlag("CardDetailCardManager", "getBankCardName", false);
    String productName = "";
    if (TextUtils.equals(cardCategory, "1"))
    {
      CardProductInfoItem productInfo = this.dbManager.getCardProductInfo(productId);
      if (productInfo != null) {
        productName = productInfo.getProductName();
      } else {
        BankHianalyticsUtil.reportLog("CardDetailCardManager", "Need config Card Product Info By ProductId = " + productId + " cardCategory = " + cardCategory);
      }
      String cardName;
      if (!TextUtils.isEmpty(productName))
      {
        // The product name is "<card name>-<sub title>"; only the card name is shown.
        String[] nameParts = productName.split("-");
        // "Gold Card-Premium" gives "Gold Card". A name with no "-", such as "Gold", has only one
        // part and falls back to the resource label.
        cardName = nameParts.length >= 2 ? nameParts[0] : this.context.getResources().getString(ResourceUtil.getStringId(this.context, "paytype_balance"));
      }
      else
      {
        cardName = this.context.getResources().getString(ResourceUtil.getStringId(this.context, "paytype_balance"));
      }
      return cardName;
    }
    if (TextUtils.equals(cardCategory, "2"))
    {
      CardProductInfoItem productInfo = this.dbManager.getCardProductInfo(productId);
      if (productInfo != null) {
        productName = productInfo.getProductName();
      } else {
        BankHianalyticsUtil.reportLog("CardDetailCardManager", "Need config Card Product Info By ProductId = " + productId + " cardCategory = " + cardCategory);
      }
      String cardName;
      if (!TextUtils.isEmpty(productName))
      {
        String[] nameParts = productName.split("-");
        cardName = nameParts.length >= 2 ? nameParts[0] : this.context.getResources().getString(ResourceUtil.getStringId(this.context, "huaweicard_title"));
      }
      else
      {
        cardName = this.context.getResources().getString(ResourceUtil.getStringId(this.context, "huaweicard_title"));
      }
      // This check comes after the product lookup, so a missing product is still reported even for
      // Lite ids.
      if ((!TextUtils.isEmpty(productId)) && (productId.contains("HuaweiCard_Lite"))) {
        return ConvergenceUtil.getHuaweiCard(productId);
      }
      return cardName;
    }
    LogC.infoWithFlag("CardDetailCardManager", "getBankCardName error", false);
    if (issuerInfo == null)
    {
      LogC.errorWithFlagRaw("CardDetailCardManager", "getBankCardName null", false);
      return "";
    }
    String issuerName = issuerInfo.getIssuerName();
    String bankSuffix = this.context.getResources().getString(R.string.bankcard_detail_bank);
    if (!TextUtils.isEmpty(issuerName))
    {
      // Here the cut keeps the whole suffix. For example, with a 2-character suffix at index 4,
      // substring(0, 6) is kept. A missing suffix, or one at index 0, returns the whole issuer
      // name.
      int index = issuerName.indexOf(bankSuffix);
      if (index > 0) {
        productName = issuerName.substring(0, index + bankSuffix.length());
      }
    }
    if (!TextUtils.isEmpty(productName)) {
      return productName;
    }
    return issuerName;
  }
  
  /**
   * Appends " (digits)" to the card name when getBankCardFpanFour returns something. The name is
   * empty only when both parts are empty. It returns "" for a null card or a null database
   * manager.
   */
  public String getBankMenuName(BaseCardInfo cardInfo)
  {
    if ((cardInfo != null) && (this.dbManager != null))
    {
      IssuerInfoItem issuerInfo = this.dbManager.queryIssuerInfo(cardInfo.getBankIssuerId());
      String name;
      if (TextUtils.isEmpty(getBankCardFpanFour(cardInfo))) {
        name = getBankCardName(issuerInfo, cardInfo.getCardNickname(), cardInfo.getBankProductId());
      } else {
        name = getBankCardName(issuerInfo, cardInfo.getCardNickname(), cardInfo.getBankProductId()) + " (" + getBankCardFpanFour(cardInfo) + ")";
      }
      LogC.infoWithFlag("CardDetailCardManager", "getBankCardName name = " + name, false);
      // The issuer fallback applies only when no name was built, the device is supported, issuer
      // info exists and the card is in group 1.
      if ((TextUtils.isEmpty(name)) && (!CommonUtil.isDeviceUnsupported()) && (issuerInfo != null) && (1 == cardInfo.getCardGroup()))
      {
        String issuerName = issuerInfo.getIssuerName();
        String bankSuffix = this.context.getResources().getString(R.string.bankcard_detail_bank);
        // The fixed two-character cut can run past the end of the string. The exception is caught
        // here, and the untrimmed issuer name is then used.
        try
        {
          if (!TextUtils.isEmpty(issuerName))
          {
            int index = issuerName.indexOf(bankSuffix);
            if (index > 0)
            {
              index += 2;
              issuerName = issuerName.substring(0, index);
            }
          }
        }
        catch (StringIndexOutOfBoundsException e)
        {
          LogC.errorWithFlagRaw("CardDetailCardManager", "getBankMenuName tempName = " + issuerName + " OutOfBound", false);
        }
        name = issuerName + (cardInfo.getCardType() == 3
            ? this.context.getResources().getString(com.huawei.base.R.string.nfc_card_type_credit)
            : this.context.getResources().getString(com.huawei.base.R.string.nfc_card_type_debit));
        LogC.infoWithFlag("CardDetailCardManager", "getBankMenuName name = " + name + " !CommonUtil.isHuaweiPayPhone", false);
      }
      return name;
    }
    return "";
  }
  
  public String getLogPrefixedTag()
  {
    return this.logPrefix + "|" + "CardDetailCardManager";
  }
  
  /**
   * The checks run in this order: a supported-device exception, UnionPay app ids (which get a
   * fixed default id when none is stored), nickname "1", and nickname "2". For example, nickname
   * "1" with no product id and issuer "123" gives "*_123_01_paychange". Any other case returns "",
   * which skips the background refresh.
   */
  public final String getProductId(BaseCardInfo cardInfo)
  {
    // On unsupported devices with a reference id, the stored product id is returned unchanged,
    // even if it is empty.
    if ((CommonUtil.isDeviceUnsupported()) && (!TextUtils.isEmpty(cardInfo.getReferenceId()))) {
      return cardInfo.getBankProductId();
    }
    if (UnionPayUtil.isKnownAppId(cardInfo.getBankIssuerId()))
    {
      if (TextUtils.isEmpty(cardInfo.getBankProductId())) {
        return "*_48159100_01";
      }
      return cardInfo.getBankProductId();
    }
    if (TextUtils.equals("1", cardInfo.getCardNickname()))
    {
      if (TextUtils.isEmpty(cardInfo.getBankProductId())) {
        return "*_" + cardInfo.getBankIssuerId() + "_01_paychange";
      }
      return cardInfo.getBankProductId();
    }
    if (TextUtils.equals("2", cardInfo.getCardNickname())) {
      return cardInfo.getBankProductId();
    }
    return "";
  }
  
  /**
   * Returns a new empty list for a null or empty input, and converts using this.context as the
   * sort context.
   */
  public List<UniCardInfo> getUniCardInfoList(List<BaseCardInfo> cardList)
  {
    LogC.infoWithFlag(getLogPrefixedTag(), "getUniCardInfoList", false);
    List<UniCardInfo> result = new ArrayList<>();
    if ((cardList != null) && (!cardList.isEmpty())) {
      result.addAll(convertToUniCardInfoList(this.context, cardList));
    }
    return result;
  }
  
  /**
   * Runs on the thread pool. Clearing the flag only after the cache call returns lets the next
   * missing product queue another refresh.
   */
  public final void refreshCardProductInfo(String productId)
  {
    Router.getCardInfoManager(this.context).cacheCardProductInfo(productId);
    isCachingProductInfo = false;
  }
  
  public void setLogPrefix(String logPrefix)
  {
    this.logPrefix = logPrefix;
  }

  public List<UniCardInfo> convertToUniCardList(Context sortContext, List<BaseCardInfo> cardList)
  {
    return convertToUniCardInfoList(sortContext, cardList);
  }

  /**
   * Unlike the two-argument overload, this one tolerates a null list and sorts with the manager's
   * own context.
   */
  public List<UniCardInfo> convertToUniCardInfoList(List<BaseCardInfo> cardList)
  {
    return getUniCardInfoList(cardList);
  }

  public List<BaseCardInfo> getBaseCardInfoList()
  {
    return getCombinationCardList();
  }

  public List<BaseCardInfo> queryBaseCardList()
  {
    return getCombinationCardList();
  }
}
