/*
 * Presenter for a payment code opened together with a coupon. loadData either shows the layout for
 * opening QR codes, or builds the list of eligible bank cards, chooses one and passes it to
 * showCardsOrPayCode. applyQrCode records the chosen card as the last transaction card, then
 * starts an asynchronous open task that carries the coupon id. That task reports back through
 * onQrcodeOpened or the failure layout. The card chosen in loadData depends on the phone type: pay
 * phones fall back to the default card and then to the first QR-capable card, while other phones
 * use the first non-pay card.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.presenter;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.QrCodeDataModel;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailableCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.CUPPayCodeControlUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayChangePayTypeInfoManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.qrcode.model.QrcodeOpenDataTaskBean;
import com.huawei.wallet.nfc.bankcard.qrcode.reponse.QrcodeOpenResponse;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponPayCodePresenter
  extends OfflinePayCodePresenter
{
  /**
   * Attached to every open request made by openQrCodeForCard; it may be null if the caller passed
   * null.
   */
  private String couponId;
  
  public CouponPayCodePresenter(String couponId)
  {
    this.couponId = couponId;
  }
  
  /**
   * Looks up the TA default card's DPAN digest in the given list; gives null when the TA has no
   * default card or the lookup finds no match.
   */
  private BaseCardInfo findDefaultQrCard(List<BaseCardInfo> cards)
  {
    BaseCardInfo defaultCard = WalletTaManager.getInstance(getContext()).getDefaultCard();
    if (defaultCard == null)
    {
      LogC.i("CouponPayCodePresenter", "getDefaultCard : defaultCard is null", false);
      return null;
    }
    return AvailableCardUtil.getSupportQrCodeCardInfoByDpanDigest(defaultCard.getDpanDigest(), cards);
  }
  
  /**
   * Relies on loadAvailableCards having set the QR-support flag; the list must not contain null
   * elements.
   */
  private BaseCardInfo findFirstQrSupportedCard(List<BaseCardInfo> cards)
  {
    if (cards == null) {
      return null;
    }
    Iterator<BaseCardInfo> iterator = cards.iterator();
    while (iterator.hasNext())
    {
      BaseCardInfo cardInfo = iterator.next();
      if (cardInfo.isSupportQrCode()) {
        return cardInfo;
      }
    }
    return null;
  }
  
  /**
   * The first pay-change card in the list, or null.
   */
  private BaseCardInfo getPayChangeCard(List<BaseCardInfo> cards)
  {
    if (cards == null) {
      return null;
    }
    for (BaseCardInfo cardInfo : cards) {
      if (AvailablePayChangeCardUtil.isPayChangeCard(cardInfo)) {
        return cardInfo;
      }
    }
    return null;
  }
  
  /**
   * Builds the eligible-card list. On a non-pay phone with no cards, it refreshes the non-pay card
   * list once and reads it again; a pay phone with no cards gets an empty list straight away.
   */
  private List<BaseCardInfo> loadAvailableCards()
  {
    ArrayList<BaseCardInfo> cards = new ArrayList<BaseCardInfo>();
    List cardList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getContext()).getCardList();
    if ((cardList == null) || (cardList.isEmpty()))
    {
      if (CommonUtil.isHuaweiPayPhone()) {
        return cards;
      }
      FinancialRouter.getBankCardManagerApi(getContext()).updateNonPayCardList(getContext());
      cardList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getContext()).getCardList();
    }
    if ((cardList != null) && (!cardList.isEmpty()))
    {
      Iterator iterator = cardList.iterator();
      while (iterator.hasNext())
      {
        BaseCardInfo cardInfo = (BaseCardInfo)iterator.next();
        // Pay phones accept status 2, other phones status 0
        if ((cardInfo != null) && (1 == cardInfo.getCardGroupType())
            && (CommonUtil.isHuaweiPayPhone() ? 2 == cardInfo.getCardStatus() : cardInfo.getCardStatus() == 0))
        {
          // The flag is set on the card object returned by the card manager and is read later by
          // findFirstQrSupportedCard.
          cardInfo.setSupportQrCode(CUPPayCodeControlUtil.isCardSupportedForQrCode(cardInfo));
          cards.add(cardInfo);
        }
      }
    }
    return cards;
  }
  
  @Override
  public void applyQrCode(BaseCardInfo cardInfo)
  {
    // The network check comes first, so an offline device shows the network-failure layout even
    // when cardInfo is null.
    if (!NetworkUtil.isNetworkConnected(getContext()))
    {
      showNetworkFailLayoutAsync();
      return;
    }
    if (cardInfo == null)
    {
      LogC.i("CouponPayCodePresenter", "applyQrCode and cardInfo is null", false);
      return;
    }
    LogC.i("CouponPayCodePresenter", "Start to applyQrCode.", false);
    // Cards of category 1 are recorded with type 1 and all others with type 0. The card is
    // recorded before the open task starts, so it stays recorded even if opening fails.
    if (cardInfo.getCardCategory() == 1) {
      FinancialRouter.getBankCardManagerApi(getContext()).setLastTransactionCard(getContext(), 1, cardInfo.getDpanDigest());
    } else {
      FinancialRouter.getBankCardManagerApi(getContext()).setLastTransactionCard(getContext(), 0, cardInfo.getDpanDigest());
    }
    openQrCodeForCard(cardInfo);
  }
  
  @Override
  public void openQrCodeForCard(final BaseCardInfo cardInfo)
  {
    QrcodeOpenDataTaskBean taskBean = new QrcodeOpenDataTaskBean();
    taskBean.setCardInfo(cardInfo);
    taskBean.setMode("2");
    taskBean.setSource("2");
    taskBean.setQrCount(1);
    // The request carries no password type or password.
    taskBean.setPassType(null);
    taskBean.setPassWd(null);
    taskBean.setCouponId(this.couponId);
    // Both callbacks ignore the info argument and use the captured cardInfo instead.
    QrCodeDataModel.startOpenTask(cardInfo, taskBean, new QrCodeDataModel.ApplyUnionPayCodeCallBack()
    {
      @Override
      public void onFailure(BaseCardInfo info)
      {
        CouponPayCodePresenter.this.showOpenPayCodeFailedLayoutAsync(cardInfo);
      }
      
      @Override
      public void onSuccess(QrcodeOpenResponse response, BaseCardInfo info)
      {
        CouponPayCodePresenter.this.onQrcodeOpened(response, cardInfo);
      }
    });
  }
  
  @Override
  public void loadData(String param, String extraParam)
  {
    LogC.i("CouponPayCodePresenter", "Start to loadData.", false);
    // When no QR code is in use but available cards exist, only the layout for opening QR codes is
    // shown and card selection is skipped.
    if ((!UsingQrCodeUtil.isUsingQrCode()) && (HwBankOpenServiceUtils.countAvailableCards(getContext(), true) > 0))
    {
      showOpenQrCodeLayoutAsync();
      return;
    }
    List<BaseCardInfo> cards = loadAvailableCards();
    // Pay-type info is refreshed only when the list contains at least one pay-change card.
    if (getPayChangeCard(cards) != null) {
      PayChangePayTypeInfoManager.getInstance().refreshPayTypeInfo();
    }
    if (!cards.isEmpty())
    {
      reportQrcodeAsync("coupon_mode_users", "coupon_mode_cards");
      // Selection order: first the last transaction card, if found in the list. Example on a pay
      // phone: the last card is not in the list, the default card is not found, and the list is [A
      // without QR, B with QR]; B is chosen.
      String lastCard = FinancialRouter.getBankCardManagerApi(getContext()).getLastTransactionCard(getContext(), 2);
      BaseCardInfo cardInfo = AvailableCardUtil.getSupportQrCodeCardInfoByDpanDigest(lastCard, cards);
      if (cardInfo == null)
      {
        if (CommonUtil.isHuaweiPayPhone())
        {
          cardInfo = findDefaultQrCard(cards);
          if (cardInfo == null) {
            cardInfo = findFirstQrSupportedCard(cards);
          }
        }
        else
        {
          cardInfo = AvailableCardUtil.getNonpayFirstCard(cards);
        }
      }
      // cardInfo can still be null here; showCardsOrPayCode then shows the add-card layout for the
      // non-empty list.
      showCardsOrPayCode(cardInfo, cards);
    }
    else
    {
      // With no eligible cards, the parent presenter decides what to show.
      showCardsOrPayCode(null, null);
    }
  }
  
  @Override
  public void showCardsOrPayCode(BaseCardInfo cardInfo, List<BaseCardInfo> cards)
  {
    // A non-empty list without a usable card leads to the layout for adding a QR-capable bank
    // card; every other case goes to the parent presenter.
    if ((cardInfo == null) && (cards != null) && (!cards.isEmpty()))
    {
      LogC.i("CouponPayCodePresenter", "showAddQrCodeSupportedBankcardLayout", false);
      showAddQrCodeSupportedLayoutAsync(cards);
      return;
    }
    super.showCardsOrPayCode(cardInfo, cards);
  }
}
