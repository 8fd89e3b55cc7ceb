/*
 * Turns a list of wallet card records into view beans for the card list. buildCardViewBeans copies
 * the input, wraps each record in a BankCardViewBean and calls fillCardInfo, which sets the title
 * and a secondary line chosen by the card's status. For UniCardInfo records it also fills in a
 * missing menu name and missing last digits on the record itself. It drops blocked child-account
 * cards and records that drop in the static hasHiddenCard flag, which hasHiddenCardFound reads.
 * Status text comes from string resources or the NFC open API, and a card that is available for
 * payment shows its masked number instead.
 */
package com.huawei.wallet.bankcard.cardlist.data;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailActUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailCardManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardlist.click.BankCardErrorStatusButtonClickListener;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.BankCardViewBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class BankCardDataAdapter {
    public static final String TAG = "BankCardDataAdapter";
    /**
     * Shared by all callers and reset at the start of every buildCardViewBeans call, so
     * hasHiddenCardFound reflects only the most recent build.
     */
    public static boolean hasHiddenCard = false;

    /**
     * Returns a new list in input order, minus hidden cards; a null input gives an empty list with
     * hasHiddenCard left false.
     */
    public static List<CardViewBean> buildCardViewBeans(List<IWalletCardBaseInfo> list, Context context) {
        List<CardViewBean> CardViewBeanList = new ArrayList();
        // Reset before the null check, so a null list also clears a flag left by an earlier build.
        hasHiddenCard = false;
        if (list == null) {
            LogC.info(TAG, "card list is empty");
            return CardViewBeanList;
        }
        CardDetailCardManager cardDetailCardManager = new CardDetailCardManager(context);
        // The loop runs over a copy, so it works on a snapshot of the caller's list.
        List<IWalletCardBaseInfo> listReturn = new ArrayList(list);
        if (!ListUtils.isEmpty(listReturn)) {
            for (IWalletCardBaseInfo securityCard : listReturn) {
                BankCardViewBean securityCardView = new BankCardViewBean();
                securityCardView.setCardImageUrl(securityCard.getPictureLocalPath());
                securityCardView.setDefault(securityCard.isDefault());
                // Both fillCardInfo and the UniCardInfo branch below read the original record back
                // through this org data.
                securityCardView.setOrgData(securityCard.getObject());
                fillCardInfo(context, securityCardView, securityCard);
                if ((securityCard.getObject() instanceof UniCardInfo)) {
                    // Same object as securityCard.getObject(), read back through the bean.
                    UniCardInfo uniCardInfo = (UniCardInfo) securityCardView.getOrgData();
                    // The menu name is looked up only when absent, so later builds reuse the value
                    // stored on the record.
                    if (uniCardInfo.getExtendObj() == null) {
                        uniCardInfo.setExtendObj(cardDetailCardManager.getBankMenuName(cardDetailCardManager.findBaseCardInfo(uniCardInfo)));
                    }
                    // Last digits are derived only when a card number exists and the stored last
                    // digits count as empty (the true flag passed to StringUtil.isEmpty); an
                    // existing value is never overwritten.
                    if (!TextUtils.isEmpty(uniCardInfo.getCardNum()) && StringUtil.isEmpty(uniCardInfo.getLastDigits(), true)) {
                        uniCardInfo.setLastDigits(StringUtil.getLastDigits(uniCardInfo.getCardNum()));
                    }
                    // blocked cards are left out of the list
                    if (CardDetailActUtil.isChildAccountCardBlocked(context, uniCardInfo.getBankIssuerID(), uniCardInfo.getCardCategory())) {
                        // The bean has already been built and filled but is skipped here, so
                        // callers learn of the omission only through hasHiddenCardFound.
                        hasHiddenCard = true;
                        continue;
                    }
                }
                CardViewBeanList.add(securityCardView);
            }
        }
        return CardViewBeanList;
    }

    public static boolean hasHiddenCardFound() {
        return hasHiddenCard;
    }

    /**
     * Sets the main text to the card name; with a null context nothing is set. A card whose AID
     * resolves to a BaseCardInfo available for payment shows its masked number. Otherwise
     * processing statuses get a coloured label, special statuses get a label plus a right button,
     * and any other status leaves the minor info unset.
     */
    public static void fillCardInfo(Context context, BankCardViewBean bankCardViewBean, IWalletCardBaseInfo bankCardListInfo) {
        if (context != null) {
            bankCardViewBean.setMainInfo(new CardTextInfo(bankCardListInfo.getName()));
            // Only UniCardInfo records have an AID to look up; other records get null and so
            // always take the unavailable branch.
            BaseCardInfo baseCardInfo = bankCardListInfo.getObject() instanceof UniCardInfo ? WalletCardInfoManagerUtil.getCardInfoByAid(context, ((UniCardInfo) bankCardListInfo.getObject()).getAid()) : null;
            int cardStatus = bankCardListInfo.getStatus();
            CardTextInfo minorCardTextInfo;
            if (baseCardInfo == null || !baseCardInfo.isAvailableForPayment()) {
                String tempStatus;
                if (isProcessingStatus(cardStatus)) {
                    // Status 3 is the only processing status labelled from a local string
                    // resource; 95 to 98 take their label from the NFC open API.
                    if (3 == cardStatus) {
                        tempStatus = context.getResources().getString(R.string.bankcard_card_manager_unbinding);
                    } else {
                        tempStatus = Router.getNFCOpenApi(context).getCardTypeName(cardStatus);
                    }
                    minorCardTextInfo = new CardTextInfo(tempStatus);
                    minorCardTextInfo.setTextColor(context.getResources().getColor(R.color.card_list_need_SMS));
                    bankCardViewBean.setMinorInfo(minorCardTextInfo);
                } else if (isSpecialStatus(cardStatus)) {
                    addStatusTexts(context, bankCardViewBean, bankCardListInfo, cardStatus, baseCardInfo);
                }
            } else {
                minorCardTextInfo = new CardTextInfo(maskCardNum(context, bankCardListInfo.getNum()));
                minorCardTextInfo.setTextColor(context.getResources().getColor(com.huawei.base.R.color.attr_text_color_secondary, context.getTheme()));
                bankCardViewBean.setMinorInfo(minorCardTextInfo);
            }
        }
    }

    /**
     * True for 3, 95, 96, 97 and 98; fillCardInfo checks this before isSpecialStatus, and the two
     * sets do not overlap.
     */
    public static boolean isProcessingStatus(int cardStatus) {
        switch (cardStatus) {
            case 3:
            case 95:
            case 96:
            case 97:
            case 98:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSpecialStatus(int cardStatus) {
        switch (cardStatus) {
            case 1:
            case 92:
            case 93:
            case 94:
            case 99:
                return true;
            default:
                return false;
        }
    }

    /**
     * Removes Unicode control and format characters (\p{C}), then fills the resource string with
     * the last four characters. For example, "6222 0000 1234" followed by a zero-width space
     * becomes "6222 0000 1234" and yields "1234". A null context, an empty number, or fewer than
     * four remaining characters returns "".
     */
    public static String maskCardNum(Context context, String cardNum) {
        if (context == null) {
            LogC.warn(TAG, "context is null", false);
            return "";
        } else if (TextUtils.isEmpty(cardNum)) {
            return "";
        } else {
            String num = cardNum.replaceAll("\\p{C}", "");
            int length = num.length();
            if (length < 4) {
                return "";
            }
            return context.getString(R.string.bankcard_nfc_card_num_show, new Object[]{num.substring(length - 4)});
        }
    }

    /**
     * The minor line gets the display name and the right button gets the status description, both
     * from the NFC open API for this status and card info. The button's click listener is built
     * with the context and the record's object cast to UniCardInfo.
     */
    public static void addStatusTexts(Context context, BankCardViewBean bankCardViewBean, IWalletCardBaseInfo bankCardListInfo, int cardStatus, BaseCardInfo baseCardInfo) {
        String minorText = Router.getNFCOpenApi(context).getCardDisplayName(cardStatus, baseCardInfo);
        String leftText = Router.getNFCOpenApi(context).getCardStatusDescription(cardStatus, baseCardInfo);
        CardTextInfo leftRight = new CardTextInfo(minorText);
        leftRight.setTextColor(context.getResources().getColor(R.color.card_list_need_SMS));
        bankCardViewBean.setMinorInfo(leftRight);
        CardTextInfo rightBtn = new CardTextInfo(leftText);
        rightBtn.setBackgroundSelector(R.drawable.selector_nfc_pay_button_bg_gray);
        rightBtn.setTextColor(context.getResources().getColor(com.huawei.base.R.color.attr_text_color_primary, context.getTheme()));
        rightBtn.setClickListener(new BankCardErrorStatusButtonClickListener(context, (UniCardInfo) bankCardListInfo.getObject()));
        bankCardViewBean.setRightButton(rightBtn);
    }
}
