/*
 * Converts bank-card records between the wallet's card models (backup records, UniCardInfo,
 * CardViewBean list items, NFC clone entities, token records and UnionPay apply records), and
 * sorts, filters, looks up and names local card lists. The converters chain into one another:
 * changeBackupToCardViewBeanExList calls changeBackupToCardViewBean, which for root cards calls
 * changeBackupToUniCardInfo, and changeCloneCardToUniCardInfo matches a clone against local cards
 * through isCloneCardMatched and isSameCard before falling back to changeNFCToUniCardInfo.
 * filterNotDisplayCards removes cards in place using isResultNotAccept, isOtherUserCard,
 * isOtherMainChannel and the NFC account state. Sorting and name building share the static
 * comparator and two static locks, and the lookups read the card list held by the
 * CombinationBankCardListManager singleton.
 */
package com.huawei.wallet.bankcard.cardpackage.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailCardManager;
import com.huawei.nfc.carrera.ui.carddetail.util.UniCardInfoComparator;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.cardpackage.ui.BankCardDeleteActivity;
import com.huawei.wallet.bankcard.common.model.Token2CardInfo;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.util.CardProductInfoManager;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindExtraCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static helpers and static shared fields, so every caller in the process shares the
 * comparator and locks below.
 */
public class CardpackageCommonUtils {
    /**
     * Log tag passed to every LogC call in this class.
     */
    public static final String TAG = "CardLlistCommonUtils";

    /**
     * Orders cards inside each group built by bankCardListSortByUniCardInfo; it is public and not
     * final, so assigning another comparator changes the order for all later sorts.
     */
    public static Comparator<UniCardInfo> cardComparator = new UniCardInfoComparator();
    /**
     * Lets only one bankCardListSortByUniCardInfo call at a time clear and refill a list; code
     * that touches the same list without taking this lock is not held back.
     */
    public static final Object SORT_LOCK = new Object();

    /**
     * Lets only one getCardNameList call run at a time, since that method also renames the cards
     * it is given.
     */
    public static final Object NAME_LOCK = new Object();

    /**
     * Sorts the bank card list: the default card first, then enabled cards by pay status, then the other cards.
     *
     * @param bankCardList List<UniCardInfo> The list of UniCardInfo.
     */
    public static void bankCardListSortByUniCardInfo(List<UniCardInfo> bankCardList) {
        // An empty list, as Util.isEmpty judges it, is returned unchanged and no lock is taken.
        if (Util.isEmpty(bankCardList)) {
            return;
        }
        synchronized (SORT_LOCK) {
            List<UniCardInfo> enabledPetalAndSmartPayCards = new ArrayList<>();
            List<UniCardInfo> enabledSmartPayCards = new ArrayList<>();
            List<UniCardInfo> enabledPetalTrafficCards = new ArrayList<>();
            List<UniCardInfo> disabledPetalAndSmartPayCards = new ArrayList<>();
            List<UniCardInfo> disabledCards = new ArrayList<>();
            // Counts every element, nulls included, so the logged default position is the 1-based
            // index in the input; a default card in third place logs 3.
            int size = 0;
            // Holds the card lifted out of the groups so it can be put back in front after the
            // groups are joined.
            UniCardInfo defaultCard = null;
            for (UniCardInfo bankCard : bankCardList) {
                ++size;
                // Null entries go into no group, so they are absent from the list once it is
                // rebuilt.
                if (bankCard == null) {
                    continue;
                }
                switch (bankCard.getCardStatus()) {
                    // Normal Cards.
                    case 0:
                    case 2:
                    case 10000:
                        // The default card is only lifted to the front while intelligent switching
                        // is off; with it on, the default card is grouped by pay status like any
                        // other card.
                        if (bankCard.isDefault()
                                && !IntelligentSwitchCardUtil.isIntelligentSwitchOpen(BaseCommonContext.getAppContext())) {
                            LogC.info(TAG, "bankCardListSortByUniCardInfo default card position is " + size);
                            defaultCard = bankCard; break;
                        }
                        // The checks run in this order: both pay statuses 2, then petal only, then
                        // the other pay status only, then neither. For example, HuaweiPayStatus 2
                        // with PetalPayStatus 1 lands in enabledSmartPayCards, and 1 with 1 lands
                        // in disabledCards.
                        if (2 == bankCard.getHuaweiPayStatus() && 2 == bankCard.getPetalPayStatus()) {
                            enabledPetalAndSmartPayCards.add(bankCard);
                            break;
                        }
                        if (bankCard.getPetalPayStatus() == 2) {
                            enabledPetalTrafficCards.add(bankCard);
                            break;
                        }
                        if (bankCard.getHuaweiPayStatus() == 2) {
                            enabledSmartPayCards.add(bankCard);
                            break;
                        }
                        disabledCards.add(bankCard);
                        break;
                    // Statuses 3, 21 and 29 form their own group, which is appended last, after
                    // disabledCards; disabledCards holds both unknown statuses and normal cards
                    // with no enabled pay.
                    case 3:
                    case 21:
                    case 29:
                        disabledPetalAndSmartPayCards.add(bankCard);
                        break;
                    default:
                        disabledCards.add(bankCard);
                }
            }
            // Each group is sorted on its own, so the comparator only orders cards inside a group
            // and can never move a card across groups.
            Collections.sort(enabledPetalAndSmartPayCards, cardComparator);
            Collections.sort(enabledSmartPayCards, cardComparator);
            Collections.sort(enabledPetalTrafficCards, cardComparator);
            Collections.sort(disabledCards, cardComparator);
            Collections.sort(disabledPetalAndSmartPayCards, cardComparator);
            // The caller's list object is reused: it is emptied and refilled as default card, both
            // pays enabled, smart pay only, petal only, disabledCards, then statuses 3/21/29.
            bankCardList.clear();

            // If the default exists, the default card should be placed at the first position of the list.
            if (defaultCard != null) {
                bankCardList.add(0, defaultCard);
            }
            bankCardList.addAll(enabledPetalAndSmartPayCards);
            bankCardList.addAll(enabledSmartPayCards);
            bankCardList.addAll(enabledPetalTrafficCards);
            bankCardList.addAll(disabledCards);
            bankCardList.addAll(disabledPetalAndSmartPayCards);
        }
    }

    /**
     * Builds a list-item view bean from a backup record; a null record gives an empty bean, and
     * the card type is -1 when the stored string is not a number.
     */
    public static CardViewBean changeBackupToCardViewBean(boolean isRootCard, BackupBindCardInfo backupBindCardInfo) {
        LogC.infoLog(TAG, "changeBackupToCardViewBean start", false);
        if (backupBindCardInfo == null) {
            return new CardViewBean();
        }
        CardViewBean cardViewBean = new CardViewBean();
        // Root cards carry a converted UniCardInfo as orgData and other cards carry the backup
        // object itself, so readers of orgData have to check its type, as
        // changeCardViewBeanToBackup does.
        cardViewBean.setOrgData(isRootCard ? changeBackupToUniCardInfo(backupBindCardInfo) : backupBindCardInfo);
        cardViewBean.setCardName(backupBindCardInfo.getCardName());
        cardViewBean.setCardNumber(backupBindCardInfo.getCardNumber());
        cardViewBean.setCplc(backupBindCardInfo.getCplc());
        cardViewBean.setAid(backupBindCardInfo.getAid());
        cardViewBean.setIssuerId(backupBindCardInfo.getIssuerId());
        cardViewBean.setCardInfoType(backupBindCardInfo.getCardInfoType());
        cardViewBean.setDeviceId(backupBindCardInfo.getDeviceId());
        cardViewBean.setCardImageUrl(backupBindCardInfo.getPicUrl());
        cardViewBean.setDefault(false);
        cardViewBean.setLastDigits(backupBindCardInfo.getLastDigits());
        cardViewBean.setCardRefId(backupBindCardInfo.getCardRefId());
        cardViewBean.setProductId(backupBindCardInfo.getProductId());
        cardViewBean.setUserId(backupBindCardInfo.getUserId());
        cardViewBean.setPayIssuerId(backupBindCardInfo.getPayIssuerId());
        // Card info type "2" selects the non-pay default picture; any other value, null included,
        // selects the bank card default picture.
        cardViewBean.setLocalImageId(TextUtils.equals(backupBindCardInfo.getCardInfoType(), "2")
                ? R.drawable.ic_non_pay_default_card : R.drawable.bank_card_default_pic);
        // Stays -1 when the stored card type is null or not a number, since Integer.parseInt
        // throws NumberFormatException for both; "3" gives 3 and "abc" gives -1.
        int cardType = -1;
        try {
            cardType = Integer.parseInt(backupBindCardInfo.getCardType());
        } catch (NumberFormatException e) {
            LogC.infoLog(TAG, "changeBackupToCardViewBean cardType is error", false);
        }
        cardViewBean.setCardType(cardType);
        cardViewBean.setBindType(backupBindCardInfo.getBindType());
        cardViewBean.setSpanRefId(backupBindCardInfo.getSpanRefId());
        LogC.infoLog(TAG, "changeBackupToCardViewBean end", false);
        return cardViewBean;
    }

    /**
     * Turns backup records into list items, skipping nulls; root cards get item type 10, and other
     * cards get item type 20 plus the add-to-local button text. The input list must not be null.
     */
    public static List<CardViewBeanEx> changeBackupToCardViewBeanExList(Context context, boolean isRootCard,
        List<BackupBindCardInfo> backupBindCardInfoList) {
        LogC.infoLog(TAG, "changeBackupToCardViewBean start", false);
        List<CardViewBeanEx> cardViewBeanList = new ArrayList<>();
        for (BackupBindCardInfo info : backupBindCardInfoList) {
            if (info == null) {
                continue;
            }
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            String cardName = info.getCardName();
            // The product-specific name prefix takes precedence; the change-card prefix is used
            // only when no name prefix is needed for the product.
            if (Router.getInstance(context).isNeedNamePrefix(info.getProductId())) {
                cardName = ConvergenceUtil.getCardNamePrefix(info.getProductId()) + cardName;
            } else if (UnionPayUtil.isPayChangeCard(info.getProductId())) {
                cardName = "零钱卡 " + cardName;
            }
            // Writes the prefixed name back into the input record, so the nested bean and any
            // UniCardInfo built from it carry the prefix, and the caller's objects are changed
            // too.
            info.setCardName(cardName);
            cardViewBeanEx.setCardTitle(cardName);
            cardViewBeanEx.setCardDigits(info.getLastDigits());
            cardViewBeanEx.setCardPicUrl(info.getPicUrl());
            // Uses the input size, nulls included, so totalCount can be larger than the number of
            // items returned.
            cardViewBeanEx.setTotalCount(backupBindCardInfoList.size());
            cardViewBeanEx.setCardViewBean(changeBackupToCardViewBean(isRootCard, info));
            if (isRootCard) {
                cardViewBeanEx.setItemType(10);
            } else {
                cardViewBeanEx.setItemType(20);
                cardViewBeanEx.setButtonText(context.getResources().getString(R.string.hw_card_package_add_to_local));
            }
            cardViewBeanList.add(cardViewBeanEx);
        }
        LogC.infoLog(TAG, "changeBackupToCardViewBean end cardViewBeanList.size" + cardViewBeanList.size(), false);
        return cardViewBeanList;
    }

    /**
     * Maps a backup record onto a UniCardInfo; a null record gives an empty UniCardInfo.
     */
    public static UniCardInfo changeBackupToUniCardInfo(BackupBindCardInfo backupBindCardInfo) {
        if (backupBindCardInfo == null) {
            return new UniCardInfo();
        }
        UniCardInfo uniCardInfo = new UniCardInfo();
        uniCardInfo.setName(backupBindCardInfo.getCardName());
        uniCardInfo.setCardNum(backupBindCardInfo.getCardNumber());
        uniCardInfo.setAid(backupBindCardInfo.getAid());
        uniCardInfo.setBankIssuerID(backupBindCardInfo.getIssuerId());
        uniCardInfo.setCardInfoType(backupBindCardInfo.getCardInfoType());
        uniCardInfo.setDeviceId(backupBindCardInfo.getDeviceId());
        uniCardInfo.setPictureUrl(backupBindCardInfo.getPicUrl());
        try {
            // When parsing fails, the card type keeps the UniCardInfo default, unlike
            // changeBackupToCardViewBean, which stores -1.
            uniCardInfo.setCardType(Integer.parseInt(backupBindCardInfo.getCardType()));
        } catch (NumberFormatException e) {
            LogC.errorLog(TAG, "changeBackupToUniCardInfo NumberFormatException", false);
        }
        uniCardInfo.setCplc(backupBindCardInfo.getCplc());
        uniCardInfo.setBankProductID(backupBindCardInfo.getProductId());
        uniCardInfo.setUserid(backupBindCardInfo.getUserId());
        uniCardInfo.setPayIssuerId(backupBindCardInfo.getPayIssuerId());
        uniCardInfo.setReferenceId(backupBindCardInfo.getCardRefId());
        uniCardInfo.setLastDigits(backupBindCardInfo.getLastDigits());
        uniCardInfo.setBindType(backupBindCardInfo.getBindType());
        uniCardInfo.setHwMPanId(backupBindCardInfo.getHwMPanId());
        // Both pay statuses are set to 1, not 2, so bankCardListSortByUniCardInfo puts such a card
        // in no enabled-pay group.
        uniCardInfo.setPetalPayStatus(1);
        uniCardInfo.setHuaweiPayStatus(1);

        return uniCardInfo;
    }

    /**
     * Copies a combination record's extra card entry into a new backup record, including the
     * migration, terminal, quick-bind and qrTokenId fields; a null entry gives an empty record.
     */
    public static BackupBindCardInfo changeBindExtraToBackup(BindExtraCardInfo bindExtraCardInfo) {
        LogC.infoLog(TAG, "changeBindExtraToBackup start", false);
        if (bindExtraCardInfo == null) {
            return new BackupBindCardInfo();
        }
        BackupBindCardInfo backupBindCardInfo = new BackupBindCardInfo();
        backupBindCardInfo.setCardName(bindExtraCardInfo.getCardName());
        backupBindCardInfo.setCardNumber(bindExtraCardInfo.getCardNumber());
        backupBindCardInfo.setAid(bindExtraCardInfo.getAid());
        backupBindCardInfo.setIssuerId(bindExtraCardInfo.getIssuerId());
        backupBindCardInfo.setCardInfoType(bindExtraCardInfo.getCardInfoType());
        backupBindCardInfo.setDeviceId(bindExtraCardInfo.getDeviceId());
        backupBindCardInfo.setPicUrl(bindExtraCardInfo.getPicUrl());
        backupBindCardInfo.setCardType(bindExtraCardInfo.getCardType());
        backupBindCardInfo.setCplc(bindExtraCardInfo.getCplc());
        backupBindCardInfo.setProductId(bindExtraCardInfo.getProductId());
        backupBindCardInfo.setUserId(bindExtraCardInfo.getUserId());
        backupBindCardInfo.setPayIssuerId(bindExtraCardInfo.getPayIssuerId());
        backupBindCardInfo.setCardRefId(bindExtraCardInfo.getCardRefId());
        backupBindCardInfo.setLastDigits(bindExtraCardInfo.getLastDigits());
        backupBindCardInfo.setBindType(bindExtraCardInfo.getBindType());
        backupBindCardInfo.setMigrateCardId(bindExtraCardInfo.getMigrateCardId());
        backupBindCardInfo.setMigrateType(bindExtraCardInfo.getMigrateType());
        backupBindCardInfo.setSpanRefId(bindExtraCardInfo.getSpanRefId());
        backupBindCardInfo.setNewDeviceId(bindExtraCardInfo.getNewDeviceId());
        backupBindCardInfo.setCardSettings(bindExtraCardInfo.getCardSettings());
        backupBindCardInfo.setTerminal(bindExtraCardInfo.getTerminal());
        backupBindCardInfo.setTerminalName(bindExtraCardInfo.getTerminalName());
        backupBindCardInfo.setTerminalType(bindExtraCardInfo.getTerminalType());
        backupBindCardInfo.setHwMPanId(bindExtraCardInfo.getHwMPanId());
        backupBindCardInfo.setSupportQuickBind(bindExtraCardInfo.getSupportQuickBind());
        backupBindCardInfo.setQrTokenId(bindExtraCardInfo.getQrTokenId());
        LogC.infoLog(TAG, "changeUniCardInfoToBackup end", false);
        return backupBindCardInfo;
    }

    /**
     * Has two paths: if orgData already is a backup record, that same object gets four display
     * fields from the bean and is returned, which also changes the bean's orgData; otherwise a new
     * record is built from the bean's fields.
     */
    public static BackupBindCardInfo changeCardViewBeanToBackup(CardViewBean cardViewBean) {
        LogC.infoLog(TAG, "changeCardViewBeanToBackup start", false);
        if (cardViewBean == null) {
            return new BackupBindCardInfo();
        }
        if (cardViewBean.getOrgData() instanceof BackupBindCardInfo) {
            BackupBindCardInfo backupBindCardInfo = (BackupBindCardInfo) cardViewBean.getOrgData();
            backupBindCardInfo.setPicUrl(cardViewBean.getCardImageUrl());
            backupBindCardInfo.setCardName(cardViewBean.getCardName());
            backupBindCardInfo.setCardNumber(cardViewBean.getCardNumber());
            backupBindCardInfo.setProductId(cardViewBean.getProductId());
            return backupBindCardInfo;
        }
        BackupBindCardInfo backupBindCardInfo = new BackupBindCardInfo();
        backupBindCardInfo.setCardName(cardViewBean.getCardName());
        backupBindCardInfo.setCardNumber(cardViewBean.getCardNumber());
        backupBindCardInfo.setCplc(cardViewBean.getCplc());
        backupBindCardInfo.setAid(cardViewBean.getAid());
        backupBindCardInfo.setIssuerId(cardViewBean.getIssuerId());
        backupBindCardInfo.setCardInfoType(cardViewBean.getCardInfoType());
        backupBindCardInfo.setDeviceId(cardViewBean.getDeviceId());
        backupBindCardInfo.setPicUrl(cardViewBean.getCardImageUrl());
        // With no stored last digits, the last four characters of the card number are used
        // instead.
        backupBindCardInfo.setLastDigits(
                TextUtils.isEmpty(cardViewBean.getLastDigits()) ? Util.getLastChars(cardViewBean.getCardNumber(), 4)
                        : cardViewBean.getLastDigits());
        // The int card type becomes text, so -1 from a failed parse is stored as "-1".
        backupBindCardInfo.setCardType("" + cardViewBean.getCardType());
        backupBindCardInfo.setCardRefId(cardViewBean.getCardRefId());
        backupBindCardInfo.setProductId(cardViewBean.getProductId());
        backupBindCardInfo.setUserId(cardViewBean.getUserId());
        backupBindCardInfo.setPayIssuerId(cardViewBean.getPayIssuerId());
        backupBindCardInfo.setBindType(cardViewBean.getBindType());
        backupBindCardInfo.setSpanRefId(cardViewBean.getSpanRefId());
        LogC.infoLog(TAG, "changeCardViewBeanToBackup end", false);
        return backupBindCardInfo;
    }

    /**
     * Builds the UniCardInfo handed to BankCardDeleteActivity by jumpToCardManagerActivity; it
     * copies only identity and display fields, and the card is never marked as default.
     */
    public static UniCardInfo changeCardViewBeanToUniCardInfo(CardViewBean cardViewBean) {
        LogC.infoLog(TAG, "changeCardViewBeanToUniCardInfo start", false);
        if (cardViewBean == null) {
            return new UniCardInfo();
        }
        UniCardInfo uniCardInfo = new UniCardInfo();
        uniCardInfo.setName(cardViewBean.getCardName());
        uniCardInfo.setCardNum(cardViewBean.getCardNumber());
        uniCardInfo.setLastDigits(cardViewBean.getLastDigits());
        uniCardInfo.setAid(cardViewBean.getAid());
        uniCardInfo.setBankIssuerID(cardViewBean.getIssuerId());
        uniCardInfo.setPictureUrl(cardViewBean.getCardImageUrl());
        uniCardInfo.setDefault(false);
        uniCardInfo.setCardType(cardViewBean.getCardType());
        uniCardInfo.setCardInfoType(cardViewBean.getCardInfoType());
        uniCardInfo.setCplc(cardViewBean.getCplc());
        uniCardInfo.setDeviceId(cardViewBean.getDeviceId());
        uniCardInfo.setBankProductID(cardViewBean.getProductId());
        uniCardInfo.setUserid(cardViewBean.getUserId());
        uniCardInfo.setPayIssuerId(cardViewBean.getPayIssuerId());
        uniCardInfo.setReferenceId(cardViewBean.getCardRefId());
        uniCardInfo.setBindType(cardViewBean.getBindType());
        LogC.infoLog(TAG, "changeCardViewBeanToUniCardInfo end", false);
        return uniCardInfo;
    }

    /**
     * Resolves a cloned card to a local UniCardInfo. It reads the local base cards through a new
     * CardDetailCardManager, takes the first one that isSameCard matches by qrTokenId, and
     * converts just that card; with no match, or an empty conversion, it builds a plain
     * UniCardInfo from the clone's NFC data.
     */
    public static UniCardInfo changeCloneCardToUniCardInfo(WalletCloneCardsEntity walletCloneCardsEntity) {
        LogC.infoLog(TAG, "changeCloneCardToUniCardInfo start", false);
        if (walletCloneCardsEntity == null || walletCloneCardsEntity.getNFCCardsInfoEntity() == null) {
            LogC.infoLog(TAG, "changeCloneCardToUniCardInfo null", false);
            return new UniCardInfo();
        }
        NFCCardsInfoEntity nfcCardsInfoEntity = walletCloneCardsEntity.getNFCCardsInfoEntity();
        CardDetailCardManager cardDetailCardManager = new CardDetailCardManager(BaseCommonContext.getAppContext());
        List<BaseCardInfo> baseCardInfoList = cardDetailCardManager.getBaseCardInfoList();
        BaseCardInfo cardEntity = baseCardInfoList.stream().filter(baseCardInfo -> isCloneCardMatched(nfcCardsInfoEntity, baseCardInfo)).findFirst().orElse(null);

        if (cardEntity == null) {
            LogC.infoLog(TAG, "changeCloneCardToUniCardInfo null, default card", false);
            return changeNFCToUniCardInfo(nfcCardsInfoEntity);
        }
        List<BaseCardInfo> baseCardInfos = new ArrayList<>();
        baseCardInfos.add(cardEntity);
        // Only the matched card is passed in, so the first result is that card's conversion.
        List<UniCardInfo> uniCardInfos = cardDetailCardManager.convertToUniCardInfoList(BaseCommonContext.getAppContext(), baseCardInfos);
        if (ListUtils.isEmpty(uniCardInfos)) {
            LogC.infoLog(TAG, "changeCloneCardToUniCardInfo uniCardInfoList null, default card", false);
            return changeNFCToUniCardInfo(nfcCardsInfoEntity);
        }
        LogC.infoLog(TAG, "changeCloneCardToUniCardInfo end", false);
        return uniCardInfos.get(0);
    }

    /**
     * Turns token records into list items of type 34 with the add-to-local button, skipping nulls;
     * totalCount uses the input size, nulls included.
     */
    public static List<CardViewBeanEx> changeToken2CardInfoToCardViewBeanEx(Context context, List<Token2CardInfo> token2CardInfoList) {
        LogC.infoLog(TAG, "changeToken2CardInfoToCardViewBeanEx start", false);
        List<CardViewBeanEx> cardViewBeanList = new ArrayList<>();
        for (Token2CardInfo info : token2CardInfoList) {
            if (info == null) {
                continue;
            }
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setCardTitle(info.getBankName());
            cardViewBeanEx.setCardDigits(info.getSpan());
            cardViewBeanEx.setCardPicUrl(info.getCardPic());
            cardViewBeanEx.setTotalCount(token2CardInfoList.size());
            CardViewBean cardViewBean = changeToken2InfoToCardViewBean(info);
            cardViewBeanEx.setCardViewBean(cardViewBean);
            // The backup record is built from the bean's own fields and then stored as its
            // orgData, so later calls of changeCardViewBeanToBackup on this bean take the first
            // path and return that record.
            cardViewBean.setOrgData(CardpackageCommonUtils.changeCardViewBeanToBackup(cardViewBean));
            cardViewBeanEx.setItemType(34);
            cardViewBeanEx.setButtonText(context.getResources().getString(R.string.hw_card_package_add_to_local));
            cardViewBeanList.add(cardViewBeanEx);
        }

        LogC.infoLog(TAG, "changeToken2CardInfoToCardViewBeanEx end cardViewBeanList.size" + cardViewBeanList.size(), false);
        return cardViewBeanList;
    }

    /**
     * Builds the one-entry NFC list used for the picture lookup in changeToken2InfoToCardViewBean;
     * the product id field receives the token's card picture value. Card attribute "01" gives card
     * type 2, any other value gives 3.
     */
    public static NFCCardsInfoEntity changeToken2CardInfoToNFC(Token2CardInfo token2CardInfo) {
        LogC.infoLog(TAG, "changeToken2CardInfoToNFC start", false);
        NFCCardsInfoEntity nfcCardsInfoEntity = new NFCCardsInfoEntity();
        nfcCardsInfoEntity.setCardName(token2CardInfo.getBankName());
        nfcCardsInfoEntity.setIssuerId(token2CardInfo.getBankCode());
        nfcCardsInfoEntity.setProductId(token2CardInfo.getCardPic());
        if (TextUtils.equals(token2CardInfo.getCardAttr(), "01")) {
            nfcCardsInfoEntity.setCardType(2);
        } else {
            nfcCardsInfoEntity.setCardType(3);
        }
        LogC.infoLog(TAG, "changeToken2CardInfoToNFC end", false);
        return nfcCardsInfoEntity;
    }

    /**
     * Builds a view bean from a token record; a null record gives an empty bean. The picture URL
     * comes from CardProductInfoManager, using the card picture value and the single NFC entity
     * from changeToken2CardInfoToNFC.
     */
    public static CardViewBean changeToken2InfoToCardViewBean(Token2CardInfo cardInf) {
        LogC.infoLog(TAG, "changeToken2InfoToCardViewBean start", false);
        if (cardInf == null) {
            return new CardViewBean();
        }
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardName(cardInf.getBankName());
        cardViewBean.setIssuerId(cardInf.getBankCode());
        List<NFCCardsInfoEntity> nfcCardsInfoEntityList = new ArrayList<>();
        nfcCardsInfoEntityList.add(changeToken2CardInfoToNFC(cardInf));
        CardProductInfoManager cardProductInfoManager = CardProductInfoManager.getInstance();

        cardViewBean.setCardImageUrl(cardProductInfoManager.getPicUrl(cardInf.getCardPic(), nfcCardsInfoEntityList));
        cardViewBean.setDefault(false);
        cardViewBean.setLastDigits(cardInf.getSpan());
        cardViewBean.setSpanRefId(cardInf.getSpanRefId());
        cardViewBean.setPayIssuerId(cardInf.getBankCode());
        // The picture check compares the card attribute with "2" while the type check below
        // compares it with "01"; for example "01" gives the bank card default picture and card
        // type 2.
        cardViewBean.setLocalImageId(TextUtils.equals(cardInf.getCardAttr(), "2") ? R.drawable.ic_non_pay_default_card : R.drawable.bank_card_default_pic);
        if (TextUtils.equals(cardInf.getCardAttr(), "01")) {
            cardViewBean.setCardType(2);
        } else {
            cardViewBean.setCardType(3);
        }

        // Only a supported card type of "20" sets a bind type ("2"); any other value leaves the
        // bind type unset.
        if (TextUtils.equals(cardInf.getSupportedCardType(), "20")) {
            cardViewBean.setBindType("2");
        }
        LogC.infoLog(TAG, "changeToken2InfoToCardViewBean end", false);
        return cardViewBean;
    }

    /**
     * Maps a UniCardInfo onto a new backup record; a null card gives an empty record. The card
     * type is stored as text, and empty last digits fall back to the last four characters of the
     * card number.
     */
    public static BackupBindCardInfo changeUniCardInfoToBackup(UniCardInfo uniCardInfo) {
        LogC.infoLog(TAG, "changeUniCardInfoToBackup start", false);
        if (uniCardInfo == null) {
            return new BackupBindCardInfo();
        }
        BackupBindCardInfo backupBindCardInfo = new BackupBindCardInfo();
        backupBindCardInfo.setCardName(uniCardInfo.getName());
        backupBindCardInfo.setCardNumber(uniCardInfo.getCardNum());
        backupBindCardInfo.setAid(uniCardInfo.getAid());
        backupBindCardInfo.setIssuerId(uniCardInfo.getBankIssuerID());
        backupBindCardInfo.setCardInfoType(uniCardInfo.getCardInfoType());
        backupBindCardInfo.setDeviceId(uniCardInfo.getDeviceId());
        backupBindCardInfo.setPicUrl(uniCardInfo.getPictureUrl());
        backupBindCardInfo.setCardType(uniCardInfo.getCardType() + "");
        backupBindCardInfo.setCardInfoType(uniCardInfo.getCardInfoType());
        backupBindCardInfo.setCplc(uniCardInfo.getCplc());
        backupBindCardInfo.setDeviceId(uniCardInfo.getDeviceId());
        backupBindCardInfo.setProductId(uniCardInfo.getBankProductID());
        backupBindCardInfo.setUserId(uniCardInfo.getUserid());
        backupBindCardInfo.setPayIssuerId(uniCardInfo.getPayIssuerId());
        backupBindCardInfo.setCardRefId(uniCardInfo.getReferenceId());
        backupBindCardInfo.setLastDigits(
                TextUtils.isEmpty(uniCardInfo.getLastDigits()) ? Util.getLastChars(uniCardInfo.getCardNum(), 4)
                        : uniCardInfo.getLastDigits());
        backupBindCardInfo.setBindType(uniCardInfo.getBindType());
        backupBindCardInfo.setHwMPanId(uniCardInfo.getHwMPanId());

        LogC.infoLog(TAG, "changeUniCardInfoToBackup end", false);
        return backupBindCardInfo;
    }

    /**
     * Maps a UniCardInfo onto an NFC entity; a null card gives an empty entity. The device id goes
     * into the imei field, which isCardOnDevice compares with a host device id, and the bind type
     * and hwMPanId travel in the reserved data.
     */
    public static NFCCardsInfoEntity changeUniCardInfoToNFC(UniCardInfo uniCardInfo) {
        LogC.infoLog(TAG, "changeUniCardInfoToNFC start", false);
        if (uniCardInfo == null) {
            return new NFCCardsInfoEntity();
        }
        NFCCardsInfoEntity nfcCardsInfoEntity = new NFCCardsInfoEntity();
        nfcCardsInfoEntity.setAid(uniCardInfo.getAid());
        // With no full card number, the last digits are stored as the card number instead.
        if (!TextUtils.isEmpty(uniCardInfo.getCardNum())) {
            nfcCardsInfoEntity.setCardNumber(uniCardInfo.getCardNum());
        } else {
            nfcCardsInfoEntity.setCardNumber(uniCardInfo.getLastDigits());
        }
        nfcCardsInfoEntity.setCardName(uniCardInfo.getName());
        BaseCardInfo cardInfo = new BaseCardInfo();
        cardInfo.setReferenceId(uniCardInfo.getReferenceId());
        cardInfo.setCardNo(uniCardInfo.getBindType());
        nfcCardsInfoEntity.setCardInfo(cardInfo);
        nfcCardsInfoEntity.setIssuerId(uniCardInfo.getBankIssuerID());
        nfcCardsInfoEntity.setProductId(uniCardInfo.getBankProductID());
        nfcCardsInfoEntity.setCardType(uniCardInfo.getCardType());
        nfcCardsInfoEntity.setCplc(uniCardInfo.getCplc());
        nfcCardsInfoEntity.setImei(uniCardInfo.getDeviceId());

        BankCardInfoEntity.BankCardReservedData bankCardReservedData = new BankCardInfoEntity.BankCardReservedData();
        bankCardReservedData.setBindType(uniCardInfo.getBindType());
        bankCardReservedData.setHwMPanId(uniCardInfo.getHwMPanId());
        nfcCardsInfoEntity.setBankCardReservedData(bankCardReservedData);

        LogC.infoLog(TAG, "changeUniCardInfoToNFC end", false);
        return nfcCardsInfoEntity;
    }

    /**
     * A method convert List of CardApplyInfo to List of CardViewBeanEx,which will be used for activity refresh etc.
     *
     * @param context Context
     * @param entities List<CardApplyInfo>
     * @return List<CardViewBeanEx> List of CardViewBeanEx,which will be used for activity refresh etc
     */
    public static List<CardViewBeanEx> changeUnionPayCardsToCardViewBeanEx(Context context, List<CardApplyInfo> entities) {
        // Returns null, not an empty list, for empty input, so callers have to check for null.
        if (ListUtils.isEmpty(entities)) {
            LogC.error(TAG, "changeUnionPayCardsToCardViewBeanEx, entities is empty");
            return null;
        }
        LogC.infoLog(TAG, "changeUnionPayCardsToCardViewBeanEx start", false);
        List<CardViewBeanEx> cardViewBeanList = new ArrayList<>();
        // Counts only non-null entries, so item positions run 0, 1, 2 with no gaps even when nulls
        // are skipped; totalCount still uses entities.size().
        int position = 0;
        for (CardApplyInfo info : entities) {
            if (info == null) {
                continue;
            }
            CardViewBeanEx cardViewBeanEx = new CardViewBeanEx();
            cardViewBeanEx.setCardTitle(info.getBankName());
            cardViewBeanEx.setCardDigits(info.getSpan());
            cardViewBeanEx.setCardPicUrl(info.getCardProductUrl());
            cardViewBeanEx.setTotalCount(entities.size());

            CardViewBean cardViewBean = new CardViewBean();
            cardViewBean.setCardName(info.getBankName());
            cardViewBean.setIssuerId(info.getIssuerId());
            cardViewBean.setCardImageUrl(info.getCardProductUrl());
            cardViewBean.setDefault(false);
            cardViewBean.setLastDigits(info.getSpan());
            cardViewBean.setSpanRefId(info.getSpanRefId());
            cardViewBean.setPayIssuerId(info.getIssuerId());
            // Every UnionPay apply record is given bind type "3", and its default picture depends
            // only on whether this is an overseas build.
            cardViewBean.setBindType("3");
            cardViewBean.setCardInfoType(info.getSupportedCardType());
            cardViewBean.setLocalImageId(
                    CommonUtil.isOverseaVersion() ? R.drawable.ic_non_pay_default_card : R.drawable.bank_card_default_pic);
            cardViewBean.setCardType(info.getCardType());
            cardViewBeanEx.setCardViewBean(cardViewBean);

            cardViewBeanEx.setItemType(10);
            cardViewBeanEx.setButtonText(context.getResources().getString(R.string.bankcard_unionpay_quick_bind_add_to_wallet_btn));
            cardViewBeanEx.setPosition(position++);
            cardViewBeanList.add(cardViewBeanEx);
        }
        LogC.infoLog(TAG, "changeUnionPayCardsToCardViewBeanEx end cardViewBeanList.size" + cardViewBeanList.size(), false);
        return cardViewBeanList;
    }

    /**
     * Removes, in place, the cards that should not be shown: known UnionPay issuers with no
     * UnionPay channel, and cards that fail the status, account or owner checks. Combination cards
     * are exempt from those last checks as described below.
     */
    public static void filterNotDisplayCards(List<BaseCardInfo> baseCardInfoList) {
        if (ListUtils.isEmpty(baseCardInfoList)) {
            return;
        }
        Context context = BaseCommonContext.getInstance().getContext();
        NFCAccountManager nfcAccountManager = NFCAccountManager.getInstance(context);
        // Account state 2 means a mismatch; then every card that reaches the display check is
        // removed, and only combination cards kept by the channel rule survive.
        boolean isAccountUnMatch = 2 == nfcAccountManager.getAccountState();
        Iterator<BaseCardInfo> it = baseCardInfoList.iterator();
        while (it.hasNext()) {
            BaseCardInfo info = it.next();
            // This removal runs before all other checks, regardless of account, status or owner.
            if (UnionPayUtil.isKnownAppId(info.getIssuerId())
                    && !BankCardCommonUtil.hasUnionPayChannel(info.getChannelInfo())) {
                it.remove();
                continue;
            }
            int status = info.getCardStatus();
            // Combination cards are kept unless their type is 2 without any channel other than pay/nopay
            if (info instanceof DBCombinationBankCardInfo) {
                // A combination card whose HuaweiPayStatus is anything but 2 is kept without any
                // status, account or owner check.
                if (((DBCombinationBankCardInfo) info).getHuaweiPayStatus() != 2) {
                    continue;
                }
                List<BindChannel> channelList = ConvergenceUtil.parseBindChannels(info.getChannelInfo());
                // A null or empty channel list falls through to the status checks; one channel
                // whose main channel is neither "pay" nor "nopay" keeps the card.
                if (!ListUtils.isEmpty(channelList) && channelList.stream().anyMatch(channel -> isOtherMainChannel(channel))) {
                    continue;
                }
            }
            boolean isResultNotAccept = isResultNotAccept(status);
            // Overseas builds show only statuses 0 and 3. Domestic builds show every status that
            // isResultNotAccept accepts, for example 1, 2, 10000 or 95.
            boolean isDisplayStatus = (CommonUtil.isOverseaVersion() ? (status == 0 || status == 3)
                    : !isResultNotAccept);
            // To stay, a card needs a displayable status, a matching account and no other owner;
            // for example, a domestic card with status 95, account state 1 and no stored user id
            // stays.
            if (isDisplayStatus && !isAccountUnMatch && !isOtherUserCard(info)) {
                continue;
            }
            LogC.warn(TAG, "The card should not be showed, aid: " + info.getAid()
                + " and status: " + status + " isAccountUnMatch: " + isAccountUnMatch);
            it.remove();
        }

    }

    /**
     * Only a non-empty card user id that differs from the signed-in id counts as another user's;
     * an empty id or a null card counts as the current user's.
     */
    public static boolean isOtherUserCard(BaseCardInfo uniCardInfo) {
        String meUserId = AccountManager.getInstance().getUserId(BaseCommonContext.getAppContext());
        String cardUserid = uniCardInfo == null ? "" : uniCardInfo.getUserId();

        return !TextUtils.isEmpty(cardUserid) && !TextUtils.equals(meUserId, cardUserid);
    }

    /**
     * Accepted statuses are 1, 2, 3, 10000 and 92 to 99; anything else, such as 0, 91 or 100,
     * returns true. So domestic builds hide status 0 cards, while overseas builds show them.
     */
    public static boolean isResultNotAccept(int status) {
        if (status == 1 || status == 2 || status == 3 || status == 10000
            || (status >= 92 && status <= 99)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * getBaseCardInfo By IssuerId,CardCategory ,CardType
     *
     * @param bankIssuerId bankIssuerId
     * @param cardCategory 卡种类
     * @param cardType     卡类型
     * @return BaseCardInfo对象
     */
    public static BaseCardInfo getBaseCardInfo(String bankIssuerId, String cardCategory, int cardType) {
        // Returns the first card matching issuer, card type and category, comparing the category
        // as text, so "1" matches category 1 and a null category never matches; the result is null
        // when the manager has no list or no card matches.
        BaseCardInfo baseCardInfo = null;
        List<BaseCardInfo> baseCardList = CombinationBankCardListManager.getInstance().getCardList();
        if (baseCardList != null) {
            for (BaseCardInfo baseCardInfoDB : baseCardList) {
                if (TextUtils.equals(bankIssuerId, baseCardInfoDB.getIssuerId())
                    && cardType == baseCardInfoDB.getCardType()
                    && TextUtils.equals(cardCategory, String.valueOf(baseCardInfoDB.getCardCategory()))) {
                    baseCardInfo = baseCardInfoDB;
                    break;
                }
            }
        }
        return baseCardInfo;
    }

    /**
     * A local card in an accepted status already stands for the card, so it may not be added
     * again; any other status allows it.
     */
    public static boolean isCardStatusAllowed(int status) {
        return isResultNotAccept(status);
    }

    /**
     * The first local bank card of this issuer and card type whose card number is the one given,
     * or null.
     */
    public static BaseCardInfo findCombinationBankCard(String issuerId, String cardNumber, int cardType) {
        // A card matches when its type and card number are equal and the issuer argument equals
        // either its issuer id or its bank issuer id.
        List<BaseCardInfo> baseCardList = CombinationBankCardListManager.getInstance().getCardList();
        for (BaseCardInfo card : baseCardList) {
            if (cardType == card.getCardType() && TextUtils.equals(cardNumber, card.getCardNumber())
                && (TextUtils.equals(issuerId, card.getIssuerId()) || TextUtils.equals(issuerId, card.getBankIssuerId()))) {
                return card;
            }
        }
        return null;
    }

    /**
     * Same lookup as findCombinationBankCard.
     */
    public static BaseCardInfo queryBaseCardInfo(String issuerId, String cardNumber, int cardType) {
        return findCombinationBankCard(issuerId, cardNumber, cardType);
    }

    /**
     * Same result as getCardNameList.
     */
    public static ArrayList<String> getCardDisplayNames(List<UniCardInfo> infosList) {
        return getCardNameList(infosList);
    }

    /**
     * Builds one label per non-null card as name + credit-card or debit-card word + last digits in
     * full-width brackets, for example name "Bank", type 3, digits 1234 gives "Bank信用卡（1234）". It
     * also renames cards in place when a stored record supplies a non-empty bank card name. A null
     * lastDigits shows as the text "null".
     */
    public static ArrayList<String> getCardNameList(List<UniCardInfo> infosList) {
        synchronized (NAME_LOCK) {
            ArrayList<String> nameList = new ArrayList<>();
            if (Util.isEmpty(infosList)) {
                return nameList;
            }
            for (UniCardInfo uniCardInfoStrip : infosList) {
                if (uniCardInfoStrip == null) {
                    continue;
                }
                DBCombinationBankCardManager dbBankCardManager = DBCombinationBankCardManager.getInstance(BaseCommonContext.getInstance().getContext());
                // The stored record, found by wallet card id, supplies only the issuer id;
                // product, category and last digits come from the UniCardInfo.
                BaseCardInfo baseCardInfo = dbBankCardManager.queryCardByWalletCardId(uniCardInfoStrip.getWalletCardId());
                if (baseCardInfo != null) {
                    if (!TextUtils.isEmpty(BankCommonUtil.getBankCardName(baseCardInfo.getIssuerId(), uniCardInfoStrip.getBankProductID(),
                        uniCardInfoStrip.getCardCategory(), uniCardInfoStrip.getLastDigits(), 2))) {
                        uniCardInfoStrip.setName(
                            BankCommonUtil.getBankCardName(baseCardInfo.getIssuerId(), uniCardInfoStrip.getBankProductID(),
                                uniCardInfoStrip.getCardCategory(), uniCardInfoStrip.getLastDigits(), 2));
                    }
                }
                nameList.add(
                    (TextUtils.isEmpty(uniCardInfoStrip.getName()) ? "" : uniCardInfoStrip.getName())
                        + ((3 == uniCardInfoStrip.getType()) ? "信用卡" : "储蓄卡") + "（"
                        + uniCardInfoStrip.getLastDigits() + "）");
            }
            return nameList;
        }
    }

    /**
     * Builds a plain UniCardInfo from clone NFC data, used when no local card matches; last digits
     * come from the last four digits of the card number.
     */
    public static UniCardInfo changeNFCToUniCardInfo(NFCCardsInfoEntity nfcCardsInfoEntity) {
        UniCardInfo uniCardInfo = new UniCardInfo();
        uniCardInfo.setAid(nfcCardsInfoEntity.getAid());
        uniCardInfo.setBankIssuerID(nfcCardsInfoEntity.getIssuerId());
        uniCardInfo.setName(nfcCardsInfoEntity.getCardName());
        uniCardInfo.setCardNum(nfcCardsInfoEntity.getCardNumber());
        uniCardInfo.setLastDigits(StringUtil.getLastFourDigits(nfcCardsInfoEntity.getCardNumber()));
        uniCardInfo.setBankIssuerID(nfcCardsInfoEntity.getIssuerId());
        uniCardInfo.setPictureUrl(nfcCardsInfoEntity.getPictureUrl());
        uniCardInfo.setCardType(nfcCardsInfoEntity.getCardType());
        uniCardInfo.setBankProductID(nfcCardsInfoEntity.getProductId());
        uniCardInfo.setCplc(nfcCardsInfoEntity.getCplc());
        return uniCardInfo;
    }

    /**
     * Clone matching is the same test as isSameCard.
     */
    public static boolean isCloneCardMatched(NFCCardsInfoEntity nfcCardsInfo, BaseCardInfo baseCardInfo) {
        return isSameCard(nfcCardsInfo, baseCardInfo);
    }

    /**
     * 通过删卡结果channel的值匹配对应的bean
     *
     * @param deleteResultBeans 删卡结果
     * @param channel           删卡返回结果链路值
     * @return 删卡结果bean
     */
    public static DeleteResultBean getDeleteResult(List<DeleteResultBean> deleteResultBeans, String channel) {
        // A null list gives null with an error log; otherwise the first bean with an equal channel
        // is returned, or null when none matches.
        if (deleteResultBeans == null) {
            LogC.error(TAG, "getDeleteResult, getDeleteResult is null");
            return null;
        }
        DeleteResultBean tmpBean = null;
        for (DeleteResultBean bean : deleteResultBeans) {
            if (TextUtils.equals(channel, bean.getChannel())) {
                tmpBean = bean;
                break;
            }
        }
        return tmpBean;
    }

    /**
     * Reads the stored account-match flag, false when it was never written, and reports its value
     * as a migration event on every call.
     */
    public static boolean isAccountMatch(Context context) {
        NFCPreferences preferences = NFCPreferences.getInstance(context);
        boolean isAccountMatch = preferences.getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", false);
        MigrateBindCardLogReportUtil.reportMigrateEvent("isAccountMatch = " + isAccountMatch);
        return isAccountMatch;
    }

    /**
     * Reports the scene event first, then opens BankCardDeleteActivity with a UniCardInfo built
     * from the bean and isAddFlg set to true; a null activity only logs an error.
     */
    public static void jumpToCardManagerActivity(Activity activity, CardViewBean cardViewBean, String pageId) {
        if (activity == null) {
            LogC.error(TAG, "jumpToCardManagerActivity activity is null");
            return;
        }
        BankCardPackageReportUtil.reportSceneEvent("package_bank_card_list", "CardLlistCommonUtils", pageId,
                activity.getApplicationContext());
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity.getApplicationContext(), BankCardDeleteActivity.class);
        intent.putExtra("uniCardInfo", changeCardViewBeanToUniCardInfo(cardViewBean));
        intent.putExtra("isAddFlg", true);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    // 判定baseCardInfo和nfcCardsInfoEntity是否是同一张卡（按qrTokenId匹配）
    public static boolean isSameCard(NFCCardsInfoEntity nfcCardsInfoEntity, BaseCardInfo baseCardInfo) {
        // The NFC entity's reserved text is parsed as JSON reserved data, and its qrTokenId is the
        // key; the combination card's bankIssuerId2 text is parsed as a JSON list of extra card
        // entries, and any entry with the same qrTokenId counts as a match.
        String reserved = nfcCardsInfoEntity.getReserved();
        BankCardInfoEntity.BankCardReservedData data = null;
        String bindType = "";
        try {
            Gson gson = new Gson();
            data = gson.fromJson(reserved, new TypeToken<BankCardInfoEntity.BankCardReservedData>() {
            }.e());
            // A null or empty reserved string makes Gson return null; the NullPointerException
            // from the next call is a RuntimeException and is caught, so bindType stays empty and
            // the method returns false.
            bindType = data.getQrTokenId();
        } catch (RuntimeException e) {
            LogC.errorLog(TAG, "getBindExtraCardInfos fromJson RuntimeException", false);
        }
        if (StringUtil.isEmpty(bindType, true)) {
            return false;
        }

        // Only combination cards carry the extra-entry list, so any other card type is never a
        // match.
        if (!(baseCardInfo instanceof DBCombinationBankCardInfo)) {
            return false;
        }
        DBCombinationBankCardInfo bankCardInfo = (DBCombinationBankCardInfo) baseCardInfo;

        List<BindExtraCardInfo> uniBankNumberInfoList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // A null JSON string makes Gson return null, which the next check handles; a parse
            // failure keeps the initial empty list, so no entry can match.
            uniBankNumberInfoList = gson.fromJson(bankCardInfo.getBankIssuerId2(), new TypeToken<List<BindExtraCardInfo>>() {
            }.e());
        } catch (RuntimeException e) {
            LogC.errorLog(TAG, "getBindExtraCardInfos fromJson RuntimeException", false);
        } catch (Exception e) {
            LogC.errorLog(TAG, "getBindExtraCardInfos fromJson Exception ", false);
        }
        if (uniBankNumberInfoList == null) {
            return false;
        }

        final String qrTokenId = bindType;
        BindExtraCardInfo bindExtraCardInfo = uniBankNumberInfoList.stream()
                .filter(u -> isQrTokenIdMatched(qrTokenId, u))
                .findFirst()
                .orElse(null);

        return bindExtraCardInfo != null;
    }

    /**
     * Compares an entry's qrTokenId with the given string; isSameCard passes a non-empty id here,
     * so entries without a qrTokenId do not match.
     */
    public static boolean isQrTokenIdMatched(String bankCardReservedData, BindExtraCardInfo u) {
        return TextUtils.equals(u.getQrTokenId(), bankCardReservedData);
    }

    /**
     * True for any main channel other than "pay" and "nopay", including a null one.
     */
    public static boolean isOtherMainChannel(BindChannel channelWrapper) {
        return !TextUtils.equals("nopay", channelWrapper.getMainChannel())
                && !TextUtils.equals("pay", channelWrapper.getMainChannel());
    }

    /**
     * Decides whether a card belongs to a host device; a null card or host gives false.
     */
    public static boolean isCardOnDevice(NFCCardsInfoEntity nfcCardsInfoEntity, Device hostDevice) {
        if (nfcCardsInfoEntity == null || hostDevice == null) {
            return false;
        }

        if (nfcCardsInfoEntity.getHostDevice() != null) {
            Device device = nfcCardsInfoEntity.getHostDevice();
            // When the card records its own host device, matching either the CPLC or the device id
            // is enough.
            return TextUtils.equals(device.getCplc(), hostDevice.getCplc())
                    || TextUtils.equals(device.getDeviceId(), hostDevice.getDeviceId());
        } else {
            // The CPLC takes precedence: a card with a CPLC is judged only against the host's two
            // CPLC values, and its imei is not consulted even if neither matches.
            if (!TextUtils.isEmpty(nfcCardsInfoEntity.getCplc())) {
                return TextUtils.equals(nfcCardsInfoEntity.getCplc(), hostDevice.getCplc2())
                        || TextUtils.equals(nfcCardsInfoEntity.getCplc(), hostDevice.getCplc1());
            }
            // With no CPLC, the card's imei, which changeUniCardInfoToNFC fills from the device
            // id, is compared with the host's device id; with neither set, the result is false.
            if (!TextUtils.isEmpty(nfcCardsInfoEntity.getImei())) {
                return TextUtils.equals(hostDevice.getDeviceId(), nfcCardsInfoEntity.getImei());
            }
            return false;
        }
    }
}
