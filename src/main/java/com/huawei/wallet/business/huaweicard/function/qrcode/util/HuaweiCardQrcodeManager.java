/*
 * Finds the wallet bank card that belongs to a given Huawei card bank type and opens the non-pay
 * payment-code screen for it. hasMatchingCard searches the card list and stores the match in
 * selectedCard. enterPaymentCode then passes that card's aid, so callers run them in that order.
 * The two no-argument methods do the same for the bank type kept in encrypted preferences.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class HuaweiCardQrcodeManager {
  public static final String LOG_TAG = "HuaweiCardDetailManager";

  public Context context;

  /**
   * Overwritten, possibly with null, on each hasMatchingCard call and read only by
   * enterPaymentCode.
   */
  public BaseCardInfo selectedCard;

  public HuaweiCardQrcodeManager(Context context) {
    this.context = context;
  }

  /**
   * A card matches only if it is a Huawei card product, its product maps to cardType, and its last
   * digits equal the stored last four for that type. The first match in list order wins; a null
   * list or no match gives null.
   */
  public final BaseCardInfo findMatchingCard(List<BaseCardInfo> cardInfos, String cardType) {
    if (cardInfos == null) {
      return null;
    }
    for (BaseCardInfo cardInfo : cardInfos) {
      if (HuaweiCardCommonUtil.isHuaweiCardProduct(cardInfo.getProductId(), cardInfo.getIssuerId()))
        if (
            TextUtils.equals(HuaweiCardCommonUtil.getBankTypeByProductId(cardInfo.getProductId()), cardType))
          if (
              TextUtils.equals(cardInfo.getLastDigits(), HuaweiCardUiUtil
                  .getCardLast4(BaseCommonContext.getContext(), cardType)))
            return cardInfo;
    }
    return null;
  }

  public void enterPaymentCode(String cardType) {
    // When the feature is unsupported, an owner-only dialog is shown and nothing else happens.
    if (!ProductConfigUtil.isFeatureSupported()) {
      (new CommonDialogManager()).showOnlyOwnerDialog(this.context, null);
      LogHuaweiCard.info("HuaweiCardDetailManager", "!ProductConfigUtil.isOwner()", false);
      return;
    }
    LogHuaweiCard.info("HuaweiCardDetailManager", "enterPaycode", false);
    // Selects tab 1 for the "LITE" type and tab 0 for any other type.
    PaymentCodePreferences.getInstance(this.context).putInt("sp_key_last_select_tab",
       TextUtils.equals("LITE", cardType) ? 1 : 0);
    Intent intent = new SafeIntent(new Intent());
intent.setClassName(BaseCommonContext.getContext().getPackageName(), "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity");
    Bundle bundle = new Bundle();
    bundle.putString("qrcode_union_isopen", "qrcode_paymentcode_opened");
    bundle.putString("qrcode_ali_isopen", "qrcode_paymentcode_opened");
    bundle.putString("qrcode_jump_source", "CardDetailSwipeActivity");
    // Without an earlier successful hasMatchingCard, the intent is sent with no aid.
    if (this.selectedCard != null)
      bundle.putString("aid", this.selectedCard.getAid());
    intent.putExtras(bundle);
    // The bank card manager is called before the payment-code screen starts.
    FinancialRouter.getBankCardManager(this.context)
            .setCardEnabled(false, "onClickHCardPaymentCode");

    SafeStartActivityUtil.startContextActivity(this.context, intent);
  }

  /**
   * The result is simply whether findMatchingCard returned a card; selectedCard keeps that card
   * for later use.
   */
  public boolean hasMatchingCard(String cardType) {
    List<BaseCardInfo> bankCardInfoList = WalletCardInfoManagerUtil
       .getBankCardInfoOperateInstance(this.context).getCardList();
    boolean hasMatch = false;
    this.selectedCard = findMatchingCard(bankCardInfoList, cardType);
    if (this.selectedCard != null)
      hasMatch = true;
    return hasMatch;
  }

  /**
   * Whether the pay code of the bank stored as the current huawei card bank is open.
   */
  public boolean isOpenPayCode() {
    return hasMatchingCard(currentBankId());
  }

  public void enterPaycode() {
    enterPaymentCode(currentBankId());
  }

  private String currentBankId() {
    // An empty string comes back when no bank is stored, and that empty type is then used for the
    // lookup.
    return HuaweiCardSPUtil.getInstance(this.context).getDecryptedString("huawei_card_bank", "");
  }
}
