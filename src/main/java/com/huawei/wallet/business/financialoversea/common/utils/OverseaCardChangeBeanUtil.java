/*
 * Turns wallet card info items into BankCardViewBean objects for a card list. buildCardViewBeans
 * sets each bean's image, default flag and original data, then fillCardViewBean picks the
 * secondary text: the masked number for a card available for payment, otherwise SMS text or error
 * text with an action button, by card type and status. For UniCardInfo items it also writes a menu
 * name, an umps flag and missing last digits into the UniCardInfo. The name helpers trim issuer
 * names at the localized bankcard_detail_bank string.
 */
package com.huawei.wallet.business.financialoversea.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.CodeStandardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.BankCardViewBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class OverseaCardChangeBeanUtil {
    public static final String TAG = "OverseaCardChangeBeanUtil";

    /**
     * Statuses that get SMS text only, with no button; fillCardViewBean checks this before
     * isStatusButtonShown.
     */
    public static boolean isNeedSmsStatus(int status) {
        return status == 3 || status == 10002 || status == 10200 || status == 10220 || status == 13330;
    }

    /**
     * Statuses that get error text plus an action button. 10330 counts only when brand12, the
     * isBrand12 result at the call site, is true. 10220 also matches isNeedSmsStatus, which
     * fillCardViewBean checks first, so that caller shows the SMS text for it.
     */
    public static boolean isStatusButtonShown(int status, boolean brand12) {
        boolean shown;
        if (status == 1 || status == 92 || status == 10020 || status == 10100 || status == 10120 || status == 10220 || status == 10300) {
            shown = true;
        } else {
            shown = false;
        }
        // Example: 10330 with brand12 false gives false, with brand12 true gives true.
        return brand12 ? shown || status == 10330 : shown;
    }

    /**
     * Cuts the issuer name just after the first bankcard_detail_bank string when it starts past
     * index 0. Example: suffix "Bank" in "Alpha Bank Ltd" sits at 6, giving "Alpha Bank". With no
     * match, a match at 0 or an empty name, issuerName comes back as is, possibly null or empty; a
     * null issuer item gives an empty string.
     */
    public static String getBankCardName(IssuerInfoItem issueInfoItem, String cardNickname, String bankProductId) {
        LogC.infoWithFlag(TAG, "getBankCardName", false);
        String bankName = "";
        if (issueInfoItem == null) {
            LogC.errorWithFlagRaw(TAG, "getBankCardName null", false);
            return "";
        }
        String issuerName = issueInfoItem.getIssuerName();
        String bankSuffix = BaseCommonContext.getContext().getResources().getString(R.string.bankcard_detail_bank);
        if (!TextUtils.isEmpty(issuerName)) {
            int indexOf = issuerName.indexOf(bankSuffix);
            if (indexOf > 0) {
                bankName = issuerName.substring(0, bankSuffix.length() + indexOf);
            }
        }
        return TextUtils.isEmpty(bankName) ? issuerName : bankName;
    }

    /**
     * Builds the label from getBankCardName, adding " (desc)" when the card has a description;
     * null card info gives an empty string.
     */
    public static String getBankMenuName(BaseCardInfo baseCardInfo) {
        WalletCardInfoDBManager instance = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext());
        if (baseCardInfo == null) {
            return "";
        }
        IssuerInfoItem issuerInfo = instance.getIssuerInfo(baseCardInfo.getBankIssuerId());
        String bankCardName = TextUtils.isEmpty(baseCardInfo.getCardDesc()) ? getBankCardName(issuerInfo, baseCardInfo.getCardNickname(), baseCardInfo.getBankProductId()) : getBankCardName(issuerInfo, baseCardInfo.getCardNickname(), baseCardInfo.getBankProductId()) + " (" + baseCardInfo.getCardDesc() + ")";
        // Fallback for an empty label, only on supported devices with a known issuer and card
        // group 1: appends the credit label for card type 3 and the debit label for any other
        // type.
        if (TextUtils.isEmpty(bankCardName) && !CommonUtil.isDeviceUnsupported() && issuerInfo != null && 1 == baseCardInfo.getCardGroup()) {
            String issuerName = issuerInfo.getIssuerName();
            String string = BaseCommonContext.getContext().getResources().getString(R.string.bankcard_detail_bank);
            try {
                if (!TextUtils.isEmpty(issuerName)) {
                    int indexOf = issuerName.indexOf(string);
                    // Keeps two characters from the suffix position. Example: length 5 with the
                    // suffix at index 4 gives end index 6, which throws and is caught below,
                    // leaving the name untouched.
                    if (indexOf > 0 && issuerName.length() > 2) {
                        issuerName = issuerName.substring(0, indexOf + 2);
                    }
                }
            } catch (StringIndexOutOfBoundsException e) {
                LogC.errorWithFlagRaw(TAG, "getBankMenuName tempName = " + issuerName + " OutOfBound", false);
            }
            bankCardName = issuerName + (3 == baseCardInfo.getCardType() ? BaseCommonContext.getContext().getResources().getString(com.huawei.base.R.string.nfc_card_type_credit) : BaseCommonContext.getContext().getResources().getString(com.huawei.base.R.string.nfc_card_type_debit));
        }
        return bankCardName;
    }

    /**
     * Strips Unicode category C characters (control, format and similar), then keeps the last
     * four. Example: "1234 5678 9012" gives "9012" in the bankcard_nfc_card_num_show format. Null,
     * empty or fewer than four visible characters give an empty string.
     */
    public static String getMaskedCardNum(Context context, String cardNum) {
        if (!TextUtils.isEmpty(cardNum)) {
            String visibleCardNum = cardNum.replaceAll("\\p{C}", "");
            int length = visibleCardNum.length();
            if (length >= 4) {
                return context.getString(R.string.bankcard_nfc_card_num_show, new Object[]{visibleCardNum.substring(length - 4)});
            }
        }
        return "";
    }

    /**
     * Puts the status display name as colored minor info and the status description on a gray
     * right button. Resources.getColor with a theme needs API 23.
     */
    @RequiresApi(api = 23)
    public static void setErrorStatusInfo(Context context, BankCardViewBean bankCardViewBean, IWalletCardBaseInfo iWalletCardBaseInfo, int status, BaseCardInfo baseCardInfo) {
        String statusText = Router.getNFCOpenApi(context).getCardDisplayName(status, baseCardInfo);
        String buttonText = Router.getNFCOpenApi(context).getCardStatusDescription(status, baseCardInfo);
        CardTextInfo cardTextInfo = new CardTextInfo(statusText);
        cardTextInfo.setTextColor(context.getResources().getColor(R.color.card_list_need_SMS));
        bankCardViewBean.setMinorInfo(cardTextInfo);
        CardTextInfo cardTextInfo2 = new CardTextInfo(buttonText);
        cardTextInfo2.setBackgroundSelector(R.drawable.selector_nfc_pay_button_bg_gray);
        cardTextInfo2.setTextColor(context.getResources().getColor(com.huawei.base.R.color.attr_text_color_primary, context.getTheme()));
        // The click listener is set only when getObject() is a UniCardInfo.
        if (iWalletCardBaseInfo.getObject() instanceof UniCardInfo) {
            cardTextInfo2.setClickListener(new OverseaErrorStatusButtonClickListener(context, (UniCardInfo) iWalletCardBaseInfo.getObject()));
        }
        bankCardViewBean.setRightButton(cardTextInfo2);
    }

    /**
     * Base card info is looked up by AID only for UniCardInfo objects, so any other object takes
     * the unavailable branch below.
     */
    @RequiresApi(api = 23)
    public static void fillCardViewBean(Context context, BankCardViewBean bankCardViewBean, IWalletCardBaseInfo iWalletCardBaseInfo) {
        boolean isBrand12;
        BankCardViewBean bankCardViewBean2 = bankCardViewBean;
        bankCardViewBean2.setMainInfo(new CardTextInfo(iWalletCardBaseInfo.getName()));
        BaseCardInfo baseCardInfo = null;
        if (iWalletCardBaseInfo.getObject() instanceof UniCardInfo) {
            UniCardInfo uniCardInfo = (UniCardInfo) iWalletCardBaseInfo.getObject();
            baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context, uniCardInfo.getAid());
            isBrand12 = CodeStandardUtil.isBrand12Card(uniCardInfo, context);
        } else {
            isBrand12 = false;
        }
        int status = iWalletCardBaseInfo.getStatus();
        // Unknown or unavailable cards: UMPS HCE and brand31 cards show error info for any status;
        // otherwise SMS statuses get text only, button statuses get text and button, and other
        // statuses leave minor info unset.
        if (baseCardInfo == null || !baseCardInfo.isAvailableForPayment()) {
            if (BankCardTypeUtil.isUmpsHceCard(baseCardInfo) || BankCardTypeUtil.isBrand31Card(baseCardInfo)) {
                setErrorStatusInfo(context, bankCardViewBean2, iWalletCardBaseInfo, status, baseCardInfo);
            } else if (isNeedSmsStatus(status)) {
                String smsText = Router.getNFCOpenApi(context).getCardTypeName(status);
                CardTextInfo cardTextInfo = new CardTextInfo(smsText);
                cardTextInfo.setTextColor(context.getResources().getColor(R.color.card_list_need_SMS));
                bankCardViewBean2.setMinorInfo(cardTextInfo);
            } else if (isStatusButtonShown(status, isBrand12)) {
                setErrorStatusInfo(context, bankCardViewBean2, iWalletCardBaseInfo, status, baseCardInfo);
            }
        } else {
            // Available cards show only the masked number, whatever the status.
            String maskedCardNum = getMaskedCardNum(context, iWalletCardBaseInfo.getNum());
            CardTextInfo cardTextInfo2 = new CardTextInfo(maskedCardNum);
            cardTextInfo2.setTextColor(context.getResources().getColor(R.color.attr_text_color_secondary, context.getTheme()));
            bankCardViewBean2.setMinorInfo(cardTextInfo2);
        }
    }

    /**
     * Returns an empty list for null input and works on a copy; output order matches input order.
     */
    @RequiresApi(api = 23)
    public static List<CardViewBean> buildCardViewBeans(List<IWalletCardBaseInfo> list, Context context) {
        ArrayList<CardViewBean> arrayList = new ArrayList<>();
        if (list == null) {
            LogC.error(TAG, "card list is empty");
            return arrayList;
        }
        ArrayList<IWalletCardBaseInfo> arrayList2 = new ArrayList<>(list);
        if (!ListUtils.isEmpty(arrayList2)) {
            for (IWalletCardBaseInfo iWalletCardBaseInfo : arrayList2) {
                BankCardViewBean bankCardViewBean = new BankCardViewBean();
                bankCardViewBean.setCardImageUrl(iWalletCardBaseInfo.getPictureLocalPath());
                bankCardViewBean.setDefault(iWalletCardBaseInfo.isDefault());
                bankCardViewBean.setOrgData(iWalletCardBaseInfo.getObject());
                fillCardViewBean(context, bankCardViewBean, iWalletCardBaseInfo);
                if (iWalletCardBaseInfo.getObject() instanceof UniCardInfo) {
                    UniCardInfo uniCardInfo = (UniCardInfo) bankCardViewBean.getOrgData();
                    // The extend object receives the menu name; the card is queried by AID again
                    // for the UMPS check.
                    uniCardInfo.setExtendObj(getBankMenuName(WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getContext()).queryCardByAid(uniCardInfo.getAid())));
                    if (BankCardTypeUtil.isUmpsCard(WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(
                            BaseCommonContext.getContext()).queryCardByAid(uniCardInfo.getAid()))) {
                        // The umps flag is only set to true here, never cleared.
                        uniCardInfo.setUmps(true);
                    }
                    // Derives last digits from the full card number only when none are stored yet.
                    if (!TextUtils.isEmpty(uniCardInfo.getCardNum()) && StringUtil.isEmpty(uniCardInfo.getLastDigits(), true)) {
                        uniCardInfo.setLastDigits(StringUtil.getLastDigits(uniCardInfo.getCardNum()));
                    }
                }
                arrayList.add(bankCardViewBean);
            }
        }
        return arrayList;
    }
}
