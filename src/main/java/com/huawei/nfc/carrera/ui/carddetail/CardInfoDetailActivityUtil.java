/*
 * Converts stored bank-card records into the display model used by the card detail and list
 * screens, and decides which status codes count as activated. toUniCardInfo fills the display
 * model from the card product row, the picture cache and the issuer row, then calls
 * getCardNumOrDesc to pick the final card-number or status text. sortCardList stamps each card
 * with its saved ordering timestamp and runs three ordering steps: comparator, default card first,
 * then a stable status sort. Behaviour branches on CommonUtil.isOverseaVersion throughout, so the
 * same status code can give different results in the two builds.
 */
package com.huawei.nfc.carrera.ui.carddetail;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardOrderInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.CardStatusUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.UniCardInfoComparator;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardInfoDetailActivityUtil {
    public static final String TAG = "CardInfoDetailActivityUtil";
    public static final String VISA_PREFIX = "Visa ";

    /**
     * In the domestic build only status 0 counts as activated. In the oversea build, the seven
     * listed codes and codes 92 to 99 are not activated. Code 10330 is activated unless baseInfo
     * is a DBBankCardInfo whose own flag says otherwise, and every other code is activated.
     */
    public static boolean isCardActivated(UniCardInfo uniInfo, BaseCardInfo baseInfo) {
        LogC.info(TAG, "isCardActivated. cardStatus = " + uniInfo.getCardStatus(), false);
        if (!CommonUtil.isOverseaVersion()) {
            if (uniInfo.getCardStatus() == 0) {
                return true;
            }
            return false;
        } else if (uniInfo.getCardStatus() == 1 || uniInfo.getCardStatus() == 3 || uniInfo.getCardStatus() == 10020 || uniInfo.getCardStatus() == 10100 || uniInfo.getCardStatus() == 10120 || uniInfo.getCardStatus() == 10200 || uniInfo.getCardStatus() == 10220) {
            return false;
        } else {
            switch (uniInfo.getCardStatus()) {
                case 92:
                case 93:
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                    return false;
                default:
                    if (uniInfo.getCardStatus() != 10330) {
                        return true;
                    }
                    if (!(baseInfo instanceof DBBankCardInfo) || ((DBBankCardInfo) baseInfo).isActivated()) {
                        return true;
                    }
                    return false;
            }
        }
    }

    /**
     * The card-number text set early is replaced at the end by getCardNumOrDesc, which may return
     * an empty string. When no product row exists, only the font colour is set (to empty) and the
     * name stays as copied from baseInfo.
     */
    public static UniCardInfo toUniCardInfo(BaseCardInfo baseInfo) {
        boolean isCredit = true;
        UniCardInfo uniInfo = BaseCardInfo.toUniCardInfo(baseInfo);
        uniInfo.setCardCategory(String.valueOf(baseInfo.getCardCategory()));
        uniInfo.setPictureLocalPath(CardPicRescManager.getInstance(BaseCommonContext.getContext()).getCardPicLocalPath(baseInfo.getProductId()));
        uniInfo.setCardNum(BaseCommonContext.getContext().getString(R.string.bankcard_nfc_card_num_show, new Object[]{baseInfo.getCardNumber()}));
        CardProductInfoItem cardTheme = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).queryCardProductInfo(baseInfo.getProductId());
        if (cardTheme == null) {
            uniInfo.setFontColor("");
        } else {
            uniInfo.setFontColor(cardTheme.getFontColor());
            uniInfo.setName(cardTheme.getName());
            uniInfo.setArea(cardTheme.getArea());
        }
        IssuerInfoItem issuerInfo = null;
        if (baseInfo.getIssuerId() != null) {
            issuerInfo = Router.getIssuerInfoManager(BaseCommonContext.getContext()).queryIssuerInfo(baseInfo.getIssuerId());
        }
        // A name is built from the issuer only when the product row gave none, the build is
        // domestic, the issuer row was found and the card group type is 1.
        if (TextUtils.isEmpty(uniInfo.getName()) && !CommonUtil.isOverseaVersion() && issuerInfo != null && baseInfo.getCardGroupType() == 1) {
            String bankName = issuerInfo.getIssuerName();
            String mGeneralBank = BaseCommonContext.getContext().getResources().getString(R.string.bankcard_detail_bank);
            if (!TextUtils.isEmpty(bankName)) {
                // Cut the issuer name right after the two-character "bank" word
                int index = bankName.indexOf(mGeneralBank);
                // A match at position 0 leaves the name whole; for example, a match at index 3
                // keeps characters 0 to 4.
                if (index > 0) {
                    bankName = bankName.substring(0, index + 2);
                }
            }
            StringBuilder append = new StringBuilder().append(bankName);
            // Card type 3 gets the credit label and every other type the debit label, so isCredit
            // starts as true.
            if (baseInfo.getCardType() != 3) {
                isCredit = false;
            }
            uniInfo.setName(append.append(isCredit ? BaseCommonContext.getContext().getResources().getString(com.huawei.base.R.string.nfc_card_type_credit) : BaseCommonContext.getContext().getResources().getString(com.huawei.base.R.string.nfc_card_type_debit)).toString());
        }
        uniInfo.setCardNum(getCardNumOrDesc(uniInfo, baseInfo));
        return uniInfo;
    }

    /**
     * The result is the formatted card number in two cases: an oversea build with status 2 or
     * 10000, or a domestic build with status 0. Otherwise it is a status description from
     * NFCOpenApi, or an empty string when no description rule matches or either argument is null.
     */
    public static String getCardNumOrDesc(UniCardInfo uniInfo, BaseCardInfo baseInfo) {
        String cardNumOrCardDes = "";
        NFCOpenApi mNfcApi = Router.getNfcOpenApi(BaseCommonContext.getContext());
        if (uniInfo == null || baseInfo == null) {
            LogC.warn(TAG, "cardNumOrCardDes,unInfo or baseInfo is null.", false);
            return cardNumOrCardDes;
        }
        boolean mCardNumFlag = true;
        boolean mCardDesFlag = false;
        boolean mCheckCardNumFlag = false;
        boolean isCard = false;
        int cardStatus = baseInfo.getCardStatus();
        // Visa and code-standard checks are exclusive here, so a Visa card never sets
        // mCheckCardNumFlag.
        if (DBBankCardInfo.isVisaCard(uniInfo, BaseCommonContext.getContext())) {
            isCard = true;
        } else if (CodeStandardUtil.isCodeStandardCard(uniInfo, BaseCommonContext.getContext())) {
            mCheckCardNumFlag = true;
        } else {
            LogC.debug(TAG, "cardNumOrCardDes", false);
        }
        if (!(cardStatus == 2 || cardStatus == 10000)) {
            mCardNumFlag = false;
        }
        if (cardStatus == 0) {
            mCardDesFlag = true;
        }
        // After these two blocks, mCardNumFlag holds only for oversea builds and mCardDesFlag only
        // for domestic ones. For example, a domestic card with status 0 ends with mCardNumFlag
        // false and mCardDesFlag true, so it shows its number.
        if (CommonUtil.isOverseaVersion() && mCardNumFlag) {
            mCardNumFlag = true;
        } else {
            mCardNumFlag = false;
        }
        if (CommonUtil.isOverseaVersion() || !mCardDesFlag) {
            mCardDesFlag = false;
        } else {
            mCardDesFlag = true;
        }
        if (mCardNumFlag || mCardDesFlag) {
            String cardNum = baseInfo.getCardNumber();
            // Visa cards get the "Visa " prefix inside the formatted number string.
            if (isCard) {
                cardNum = VISA_PREFIX + cardNum;
            }
            return BaseCommonContext.getContext().getString(R.string.bankcard_nfc_card_num_show, new Object[]{cardNum});
        }
        if (BankCardTypeUtil.isSpecialCardType(baseInfo)) {
            cardNumOrCardDes = mNfcApi.getCardDisplayName(cardStatus, baseInfo);
        } else if (CardStatusUtil.shouldShowVisaDesc(cardStatus, isCard)) {
            cardNumOrCardDes = mNfcApi.getCardDisplayName(cardStatus, baseInfo);
        } else if (CardStatusUtil.shouldShowStandardDesc(cardStatus, mCheckCardNumFlag)) {
            cardNumOrCardDes = mNfcApi.getCardDisplayName(cardStatus, baseInfo);
            // For a Visa card with status 10020 or 1, the generic display name is replaced by the
            // Visa activation text.
            if (isCard && (cardStatus == 10020 || cardStatus == 1)) {
                cardNumOrCardDes = BaseCommonContext.getContext().getResources().getString(R.string.bankcard_visa_active_card_desc);
            }
        } else {
            LogC.debug(TAG, "cardNumOrCardDes", false);
        }
        return cardNumOrCardDes;
    }

    /**
     * issuerInfo must be non-null. The number matching the card kind is tried first, then debit,
     * then credit, and finally the general contact number, which is returned even if empty.
     */
    public static String getIssuerContactNumber(BankIssuerInfo issuerInfo, BaseCardInfo baseCardInfo) {
        String proNumber;
        if (isDebitCard(baseCardInfo)) {
            proNumber = issuerInfo.getDebitContactNumber();
        } else {
            proNumber = issuerInfo.getCrebitContactNumber();
        }
        if (TextUtils.isEmpty(proNumber)) {
            proNumber = issuerInfo.getDebitContactNumber();
        }
        if (TextUtils.isEmpty(proNumber)) {
            proNumber = issuerInfo.getCrebitContactNumber();
        }
        if (TextUtils.isEmpty(proNumber)) {
            return issuerInfo.getContactNumber();
        }
        return proNumber;
    }

    /**
     * Only card type 2 is debit; a null card or any other type makes getIssuerContactNumber try
     * the credit number first.
     */
    public static boolean isDebitCard(BaseCardInfo baseCardInfo) {
        return baseCardInfo != null && baseCardInfo.getCardType() == 2;
    }

    /**
     * An empty or missing order table is only logged, and the list is still sorted. Each order
     * item's referenceId must be non-null, because equals is called on it.
     */
    public static void sortCardList(List<UniCardInfo> cardList, WalletCardInfoDBManager mDbManager) {
        List<CardOrderInfoItem> cardOrderList = mDbManager.queryCardOrderInfo();
        if (cardOrderList == null || cardOrderList.isEmpty()) {
            LogC.warn(TAG, "sortCardList  queryCardOrderInfo  error", false);
        } else {
            for (CardOrderInfoItem cardOrderInfoItem : cardOrderList) {
                for (UniCardInfo cardListItem : cardList) {
                    if (cardOrderInfoItem.referenceId.equals(cardListItem.getReferenceId())) {
                        cardListItem.setLastTimestamp(cardOrderInfoItem.timestamp);
                        LogC.info(TAG, "cardListItem.statusUpdateTime::" + cardOrderInfoItem.timestamp, false);
                    }
                }
            }
        }
        // The comparator runs first, the default-card move second and the status sort last.
        // Because Collections.sort is stable, the last sort keeps the earlier order within each
        // status group.
        Collections.sort(cardList, new UniCardInfoComparator());
        // Move the default card to the front of the list
        for (int i = 0; i < cardList.size(); i++) {
            UniCardInfo mCardInfo = cardList.get(i);
            if (mCardInfo != null && DefaultCardUtil.isDefaultCard(BaseCommonContext.getContext(), mCardInfo.isDefault(), mCardInfo.getReferenceId())) {
                // After the insert at 0, the original element has shifted to i + 1; for example, a
                // default card at index 3 is copied to 0 and the old slot, now index 4, is
                // removed.
                cardList.add(0, cardList.get(i));
                cardList.remove(i + 1);
            }
        }
        Collections.sort(cardList, new MyComparator());
    }

    /**
     * Converts each entry in input order, so the result has the same size and order, with each
     * element built by toUniCardInfo.
     */
    public static List<UniCardInfo> toUniCardInfoList(List<BaseCardInfo> baseCardInfoList) {
        List<UniCardInfo> list = new ArrayList();
        for (BaseCardInfo baseCardInfo : baseCardInfoList) {
            list.add(toUniCardInfo(baseCardInfo));
        }
        return list;
    }

    /**
     * Under this ordering, cards with status 2 or 10000 sort after all others. The private
     * constructor means only this class creates instances.
     */
    public static class MyComparator implements Comparator<UniCardInfo>, Serializable {
        private static final long serialVersionUID = -4863289577287918310L;

        private MyComparator() {
        }

        @Override
        public int compare(UniCardInfo lhs, UniCardInfo rhs) {
            // Returns -1 when rhs has status 10000 or 2 and lhs does not, and 1 in the reverse
            // case. Every other pair compares as 0.
            if (rhs.getCardStatus() == 10000 || rhs.getCardStatus() == 2) {
                if (lhs.getCardStatus() == 10000 || lhs.getCardStatus() == 2) {
                    return 0;
                }
                return -1;
            } else if (lhs.getCardStatus() == 10000 || lhs.getCardStatus() == 2) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
