/*
 * Builds the card list for one swipe scene and hands it to a presenter. init or attachPresenter
 * registers this object as the payable-card callback and starts a card list refresh on a pool
 * thread. queryPayableCardCallback then merges ride code cards into a copy of the delivered list,
 * sorts it by recent use and filters it. It converts bank cards to BankCardCardListItem according
 * to the scene, drops unavailable type 11 cards, reports an event and calls presenter.loadCard.
 * context, presenter and scene are shared state that the callback reads. init sets all three,
 * while attachPresenter sets only presenter and relies on a context set earlier.
 */
package com.huawei.nfc.carrera.ui.swipe.balimodel;

import com.huawei.nfc.carrera.ui.swipe.NonPaySortCardUtils;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.balipresenter.IDisPlayCardPresenter;
import com.huawei.nfc.carrera.ui.swipe.balireport.BaliReportUtil;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.nfc.util.Router;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RideCodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class CardData implements QueryPayableCardCallback {
    public static final String TAG = "CardData";

    public Context context;

    public IDisPlayCardPresenter presenter;

    /**
     * Steers queryPayableCardCallback. "swing" keeps only group 1 cards, and "field_on" drops QR
     * token cards, checked by reference id. Any other value uses the card-type rules.
     */
    public String scene;

    /**
     * Returns nothing. Any result comes through the callback registered in attachPresenter before
     * this task runs.
     */
    private void loadCards() {
        Router.getCardInfoManager(this.context).refreshCardList();
    }

    public static void requestCards(Context context) {
        Router.getCardInfoManager(context).refreshCardList();
    }

    /**
     * Same as compareForSwipeList: both pass the issuer id to compareIssuerPriority as its last
     * argument.
     */
    public final int compareForRideCodeList(String str, CardListItem cardListItem, CardListItem cardListItem2) {
        return compareIssuerPriority(cardListItem, cardListItem2, str);
    }

    public final int compareForSwipeList(String str, CardListItem cardListItem, CardListItem cardListItem2) {
        return compareIssuerPriority(cardListItem, cardListItem2, str);
    }

    /**
     * Marks index 0 as the default and clears the flag on every other item. An empty list is left
     * as it is.
     */
    public final void setFirstAsDefault(List<CardListItem> list) {
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).setDefault(true);
            } else {
                list.get(i).setDefault(false);
            }
        }
    }

    // Cards whose issuer matches the given id sort to the front.
    public final int compareIssuerPriority(CardListItem cardListItem, CardListItem cardListItem2, String str) {
        // The second card is checked first, so when both cards match, the result is 1. Example:
        // with id "X", first issuer "Y" and second issuer "X", the result is 1 and the second card
        // moves ahead. Non-matching pairs return 0, so the stable sort keeps their order.
        if (TextUtils.equals(cardListItem2.getIssuerId(), str)) {
            return 1;
        }
        if (TextUtils.equals(cardListItem.getIssuerId(), str)) {
            return -1;
        }
        return 0;
    }

    public final void mergeRideCodeCards(List<CardListItem> list) {
        // Combines three inputs: the ride code items, the issuer saved under "card_id" (empty if
        // none), and the TA record for the fixed ride code AID.
        List<CardListItem> rideCodeList = RideCodeUtil.getRideCodeInfoList(this.context);
        String savedCardId = NFCPreferences.getInstance(this.context).getString("card_id", "");
        BaseCardInfo rideCardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid("8210510010167111100101");
        // Requires that the TA record exists and is the default card, and that intelligent
        // switching is off.
        boolean isRideCodeDefault = rideCardInfo != null && rideCardInfo.isDefaultCard() && !IntelligentSwitchCardUtil.isIntelligentSwitchOn(this.context);
        boolean needAdd = false;
        CardListItem itemNeedRemove = null;
        if (!ListUtils.isEmpty(rideCodeList)) {
            if (!TextUtils.isEmpty(savedCardId)) {
                // Puts the saved issuer's ride code first. With no saved id, the order from
                // RideCodeUtil is kept.
                Collections.sort(rideCodeList, (first, second) -> compareForRideCodeList(savedCardId, first, second));
            }
            if (!ListUtils.isEmpty(list)) {
                // Only group 9 items are examined here. itemNeedRemove holds one item: the last
                // group 9 card whose issuer differs from the saved id, or the matching card once
                // the loop breaks. Only that one item is removed later.
                for (CardListItem cardListItem2 : list) {
                    if (9 == cardListItem2.getCardGroup()) {
                        if (!TextUtils.equals(savedCardId, cardListItem2.getIssuerId())) {
                            LogC.info(TAG, "setRideCodeList not equal");
                            itemNeedRemove = cardListItem2;
                        } else if (isRideCodeDefault) {
                            LogC.info(TAG, "setRideCodeList ride code is default, need remove data in list");
                            itemNeedRemove = cardListItem2;
                            break;
                        } else {
                            // Drop ride codes that are already present in the card list.
                            Iterator<CardListItem> it = rideCodeList.iterator();
                            while (it.hasNext()) {
                                if (TextUtils.equals(it.next().getIssuerId(), cardListItem2.getIssuerId())) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
                // Set whenever both lists are non-empty, whatever the loop decided.
                needAdd = true;
            } else {
                LogC.info(TAG, "setRideCodeList list is empty ");
                // The ride codes are added to the caller's list, and needAdd stays false.
                list.addAll(rideCodeList);
            }
        }
        LogC.info(TAG, "setRideCodeList need add: " + needAdd + ", ride code is default: " + isRideCodeDefault);
        // When rideCodeList was empty, needAdd stays false. If the ride code is default, the
        // branch below only moves the group 9 card already in the list to the front.
        if (needAdd) {
            if (itemNeedRemove == null) {
                LogC.info(TAG, "setRideCodeList itemNeedRemove is null ");
                addToSwipeList(list, rideCodeList, savedCardId, isRideCodeDefault);
                return;
            }
            LogC.info(TAG, "setRideCodeList itemNeedRemove is not null ");
            // The marked card is taken out before the ride codes are added. Example: a list
            // holding only a group 9 card with issuer "B" while "A" is saved becomes empty here,
            // so addToSwipeList logs and adds nothing.
            list.remove(itemNeedRemove);
            addToSwipeList(list, rideCodeList, savedCardId, isRideCodeDefault);
        } else if (isRideCodeDefault) {
            addToSwipeList(list, null, savedCardId, true);
        }
    }

    /**
     * Places ride codes in list according to isRideCodeDefault and savedCardId. Default ride codes
     * go to the front with the first one as default. Non-default ones go to the end with the
     * default flag cleared. An empty list is never filled here.
     */
    public final void addToSwipeList(List<CardListItem> list, List<CardListItem> rideCodeList, String savedCardId, boolean isRideCodeDefault) {
        if (ListUtils.isEmpty(list)) {
            LogC.info(TAG, "addToSwipeList list is null");
        } else if (ListUtils.isEmpty(rideCodeList)) {
            // Move the last ride code card of the list to the front or the end.
            CardListItem cardListItem = null;
            for (CardListItem candidate : list) {
                if (9 == candidate.getCardGroup()) {
                    cardListItem = candidate;
                }
            }
            if (cardListItem == null) {
                LogC.info(TAG, "addToSwipeList no ride code data in list");
                return;
            }
            list.remove(cardListItem);
            if (!isRideCodeDefault) {
                cardListItem.setDefault(false);
                // Inserting at list.size() appends the card at the end.
                list.add(list.size(), cardListItem);
                LogC.info(TAG, "addToSwipeList not default, add to last");
                return;
            }
            cardListItem.setDefault(true);
            list.add(0, cardListItem);
            LogC.info(TAG, "addToSwipeList default, move to first");
        } else if (!isRideCodeDefault) {
            // Every appended ride code loses its default flag, so the card list keeps its own
            // default.
            for (CardListItem cardListItem3 : rideCodeList) {
                cardListItem3.setDefault(false);
            }
            list.addAll(list.size(), rideCodeList);
            LogC.info(TAG, "setRideCodeList ride code is not default");
        } else if (TextUtils.isEmpty(savedCardId)) {
            setFirstAsDefault(rideCodeList);
            list.addAll(0, rideCodeList);
            LogC.info(TAG, "setRideCodeList cardId in sp is empty");
        } else if (TextUtils.equals(savedCardId, rideCodeList.get(0).getIssuerId())) {
            setFirstAsDefault(rideCodeList);
            list.addAll(0, rideCodeList);
        } else {
            LogC.info(TAG, "setRideCodeList cardId in sp is empty");
            // Reached when savedCardId is set but does not match the first ride code's issuer, for
            // example when this method is called without that earlier sort.
            Collections.sort(rideCodeList, (first, second) -> compareForSwipeList(savedCardId, first, second));
            setFirstAsDefault(rideCodeList);
            list.addAll(0, rideCodeList);
        }
    }

    /**
     * Copies the listed base fields into a new item. Fields that are not listed keep their
     * defaults, so the images stay two null slots and pinned and recommended stay false. The QR
     * token flag is taken from the AID, and title and subtitle are set to empty strings rather
     * than null.
     */
    public final BankCardCardListItem toBankCardItem(CardListItem cardListItem) {
        BankCardCardListItem bankCardCardListItem = new BankCardCardListItem();
        bankCardCardListItem.setAid(cardListItem.getAid());
        bankCardCardListItem.setPayQrToken(CardUtil.isQrTokenCard(cardListItem.getAid()));
        bankCardCardListItem.setIssuerId(cardListItem.getIssuerId());
        bankCardCardListItem.setReferenceId(cardListItem.getReferenceId());
        bankCardCardListItem.setProductId(cardListItem.getProductId());
        bankCardCardListItem.setCardGroup(cardListItem.getCardGroup());
        bankCardCardListItem.setCardType(cardListItem.getCardType());
        bankCardCardListItem.setType(cardListItem.getType());
        bankCardCardListItem.setDefault(cardListItem.isDefault());
        bankCardCardListItem.setConvenientDualClickCard(cardListItem.isDualClickConvenientCard());
        bankCardCardListItem.setConvenientOffScreenCard(cardListItem.isOffScreenConvenientCard());
        bankCardCardListItem.setFpanFour(cardListItem.getFpanFour());
        bankCardCardListItem.setStatusUpdateTime(cardListItem.getStatusUpdateTime());
        bankCardCardListItem.setCardIconLocalPath(cardListItem.getCardIconLocalPath());
        bankCardCardListItem.setCardIconObsPath(cardListItem.getCardIconObsPath());
        bankCardCardListItem.setFontColor(cardListItem.getFontColor());
        bankCardCardListItem.setName(cardListItem.getName());
        bankCardCardListItem.setSmartLockId(cardListItem.getSmartLockId());
        bankCardCardListItem.setAddressType(cardListItem.getAddressType());
        bankCardCardListItem.setWhitePassTypeID(cardListItem.getWhitePassTypeID());
        bankCardCardListItem.setCardCategory(cardListItem.getCardCategory());
        bankCardCardListItem.setExtendObj(cardListItem.getExtendObj());
        bankCardCardListItem.setNeedAuthWhiteCard(cardListItem.getNeedAuthWhiteCard());
        bankCardCardListItem.setBalanceBeforeSwipe(cardListItem.getBalanceBeforeSwipe());
        bankCardCardListItem.setCardTitle("");
        bankCardCardListItem.setCardSubtitle("");
        return bankCardCardListItem;
    }

    public final boolean shouldRemoveCard(CardListItem cardListItem) {
        // True only for a non-null type 11 card whose TA record exists and is marked unavailable.
        // A card with no TA record is kept.
        if (cardListItem == null || cardListItem.getCardType() != 11) {
            return false;
        }
        TACardInfo cardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(cardListItem.getAid());
        if (cardInfo == null || !cardInfo.isUnavailable()) {
            return false;
        }
        return true;
    }

    public void attachPresenter(IDisPlayCardPresenter iDisPlayCardPresenter) {
        this.presenter = iDisPlayCardPresenter;
        // Keeps the scene and context that are already set. loadCards reads this.context, so init
        // must have run first.
        Router.getPayableCardManager(BaseCommonContext.getContext()).registerPayableCardCallback(this, 2);
        ThreadPoolFactory.execute(10020, "CardData", "loadData", () -> loadCards());
    }

    public void init(IDisPlayCardPresenter iDisPlayCardPresenter, String str, Context context, boolean enablePushNotification) {
        // The fields are assigned before registering and before the refresh task starts, so the
        // callback, which reads scene and context, finds them set.
        this.presenter = iDisPlayCardPresenter;
        this.scene = str;
        this.context = context;
        Router.getPayableCardManager(BaseCommonContext.getContext()).registerPayableCardCallback(this, 2);
        // The task uses the context parameter, not the field.
        ThreadPoolFactory.execute(10020, "CardData", "loadData", () -> requestCards(context));
        // Only true writes the config value. false leaves whatever is stored.
        if (enablePushNotification) {
            WalletCommonCheckAuthManager.getInstance(context).setConfigValue(true, "isNeedPushTransNotification", false);
        }
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback
    public void queryPayableCardCallback(List<CardListItem> list) {
        // A null list is treated as empty, and mergeRideCodeCards can still add ride codes to it.
        ArrayList<CardListItem> arrayList = new ArrayList();
        // mergeRideCodeCards edits a copy of the caller's list. The recent-card sort
        // and filterCards then work on the same copy.
        if (list != null) {
            arrayList.addAll(list);
        }
        mergeRideCodeCards(arrayList);
        NonPaySortCardUtils.sortByRecentAndTarget(BaseCommonContext.getContext(), arrayList, false, null);
        List<CardListItem> sortedList = SwipeUtils.filterCards(arrayList);
        ArrayList arrayList2 = new ArrayList();
        StringBuffer stringBuffer = new StringBuffer();
        // Builds the presenter list and the report string. Each kept bank card adds
        // "issuer,last4|" to the string. Example: issuer "I1" with last four "1234" adds
        // "I1,1234|".
        for (CardListItem cardListItem : sortedList) {
            // Skips null and unsupported cards. In the "field_on" scene it also skips QR token
            // cards, checked by reference id.
            if (cardListItem != null && !BankCardCommonUtil.isUnsupportedCard(cardListItem) && (!TextUtils.equals(this.scene, "field_on") || !CardUtil.isQrTokenCard(cardListItem.getReferenceId()))) {
                if (TextUtils.equals(this.scene, "swing")) {
                    // In the "swing" scene, cards of any other group are dropped.
                    if (cardListItem.getCardGroup() == 1) {
                        BankCardCardListItem bankCardItem = toBankCardItem(cardListItem);
                        bankCardItem.setChecked(true);
                        arrayList2.add(bankCardItem);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(cardListItem.getIssuerId());
                        stringBuilder.append(",");
                        stringBuilder.append(cardListItem.getFpanFour());
                        stringBuilder.append("|");
                        stringBuffer.append(stringBuilder.toString());
                    }
                } else if (cardListItem.getCardGroup() == 20) {
                    LogC.info(TAG, "queryPayableCardCallback, DCEP");
                    // DCEP cards keep their original object, but their product id is overwritten
                    // with the AID.
                    cardListItem.setProductId(cardListItem.getAid());
                    arrayList2.add(cardListItem);
                } else {
                    int cardType = cardListItem.getCardType();
                    // Types 1 to 4 are wrapped and checked, the same as swing bank cards.
                    if (cardType == 1 || cardType == 2 || cardType == 3 || cardType == 4) {
                        BankCardCardListItem bankCardItem2 = toBankCardItem(cardListItem);
                        bankCardItem2.setChecked(true);
                        arrayList2.add(bankCardItem2);
                        StringBuilder sb = new StringBuilder();
                        sb.append(cardListItem.getIssuerId());
                        sb.append(",");
                        sb.append(cardListItem.getFpanFour());
                        sb.append("|");
                        stringBuffer.append(sb.toString());
                    } else {
                        // Types 17, 18 and 11 to 14 fall through to the add after this block
                        // unchanged. Any other type is kept only if it is a group 9 ride code. The
                        // continue statements move the for loop to its next card.
                        if (cardType != 17) {
                            if (cardType != 18) {
                                switch (cardType) {
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                        break;
                                    default:
                                        if (9 == cardListItem.getCardGroup()) {
                                            if (TextUtils.isEmpty(cardListItem.getProductId())) {
                                                // Ride codes without a product id get their issuer
                                                // id instead.
                                                cardListItem.setProductId(cardListItem.getIssuerId());
                                            }
                                            arrayList2.add(cardListItem);
                                            continue;
                                        } else {
                                            continue;
                                        }
                                }
                            }
                        }
                        arrayList2.add(cardListItem);
                    }
                }
            }
        }
        // Runs after conversion. Wrapped items carry their card type over, so type 11 cards are
        // checked either way.
        arrayList2.removeIf((Predicate<CardListItem>) item -> shouldRemoveCard(item));
        // With no presenter, nothing is reported and the built list is discarded.
        if (this.presenter != null) {
            // The report string covers only wrapped bank cards, collected before removeIf ran.
            BaliReportUtil.reportSceneEvent(this.scene, BaliReportUtil.createSceneInfo("wallet_bali", "wallet_bali_04", "0", stringBuffer.toString(), "0"), null);
            this.presenter.loadCard(arrayList2, this.scene);
        }
    }

    @Override // com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback
    public void queryPayableError(int i) {
    }
}
