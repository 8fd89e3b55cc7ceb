/*
 * Turns wallet card records into view beans for two card widgets, each filled with a name line, a
 * status or masked-number line and, for cards in an error state, an action button.
 * changeBeanToCardBean drives the card-package list through updateCardState, and
 * changeBeanToBankCardBean drives the card-holder pager through setOtherBankState. Both paths look
 * up the stored card info by AID, check whether the card is Visa or UMPS, then pick exactly one
 * display branch in a fixed order. Visa detection also writes a flag back into the original
 * UniCardInfo, so callers holding that object see the change.
 */
package com.huawei.wallet.usercenter.cards.bank.data;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.ui.cardlist.explanddetail.ErroStatusButtonOnClickListener;
import com.huawei.wallet.R;
import com.huawei.wallet.business.bankcardeuob.db.EuobDBAccountManager;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.BankCardViewBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BankCardDataAdapter
{
    /**
     * Same text, trailing space included, as the literal put before the masked number of Visa
     * cards in both display paths.
     */
    public static final String VISA = "Visa ";
    
    /**
     * Returns an empty, never null, list for null or empty input; otherwise one bean per record,
     * minus the filtered ones described below.
     */
    public static List<CardViewBean> changeBeanToCardBean(List<IWalletCardBaseInfo> data, Activity activity)
    {
        List<CardViewBean> cards = new ArrayList();
        if ((data == null) || (data.size() <= 0)) {
            return cards;
        }
        for (IWalletCardBaseInfo bean : data)
        {
            BankCardViewBean cardBean = new BankCardViewBean();
            cardBean.setCardImageUrl(bean.getPictureLocalPath());
            cardBean.setDefault(bean.isDefault());
            cardBean.setOrgData(bean.getObject());
            
            // Runs before the Visa flag is set below, so the state logic relies on its own Visa
            // lookup rather than on that flag.
            updateCardState(activity, cardBean, bean);
            if ((bean.getObject() instanceof UniCardInfo))
            {
                UniCardInfo uniCardInfo = (UniCardInfo)cardBean.getOrgData();
                if ((uniCardInfo != null) && 
                        (DBBankCardInfo.isVisaCard(uniCardInfo, activity))) {
                    // Mutates the caller's UniCardInfo, which is also the bean's orgData, so later
                    // readers of either see the Visa flag.
                    uniCardInfo.setVisaCard(true);
                }
                // Records whose card category is "1" are left out of the list, with only a log
                // line, unless CommonUtil's pay-phone check passes; records that are not
                // UniCardInfo are always kept.
                if ((TextUtils.equals("1", uniCardInfo.getCardCategory())) && (!CommonUtil.isHuaweiPayPhone())) {
                    LogC.i("BankCardDataAdapter", "CARD_PAYCHANGE_TA_CARDCATEGORY_SIGN", false);
                } else {
                    cards.add(cardBean);
                }
            }
            else
            {
                cards.add(cardBean);
            }
        }
        return cards;
    }
    
    /**
     * Without an activity, no resources can be read, so the bean keeps only its image, default
     * flag and original data and gets no text at all.
     */
    private static void updateCardState(Activity activity, BankCardViewBean cardBean, IWalletCardBaseInfo bean)
    {
        if (activity == null) {
            return;
        }
        boolean visaCard = false;
        boolean umpsCard = false;
        
        cardBean.setMainInfo(new CardTextInfo(bean.getName()));
        BaseCardInfo cardEntryCardInfo = null;
        if ((bean.getObject() instanceof UniCardInfo))
        {
            UniCardInfo uniCardInfo = (UniCardInfo)bean.getObject();
            cardEntryCardInfo = getCardInfo(activity, uniCardInfo);
            // Visa is tested first, so a card that is Visa is never also marked UMPS; umpsCard
            // only feeds the last status branch.
            if (DBBankCardInfo.isVisaCard(uniCardInfo, activity))
            {
                visaCard = true;
            }
            else if (CodeStandardUtil.isUMPSCard(uniCardInfo, activity))
            {
                umpsCard = true;                
            }
        }
        int cardStatus = bean.getStatus();
        // Branches are tried in order and at most one sets the minor line: an available card shows
        // its masked number, and if no branch matches the bean gets no minor line or button.
        if ((cardEntryCardInfo != null) && (cardEntryCardInfo.isAvailable()))
        {
            // Example: number "6222001234567890" with Visa becomes "Visa " followed by the
            // nfc_card_num_show string formatted with "7890".
            String tmpCardNumber = bean.getNum();
            
            String bottomTips = getMaskedCardNum(activity, tmpCardNumber);
            if (visaCard) {
                bottomTips = "Visa " + bottomTips;
            }
            CardTextInfo subTextInfo = new CardTextInfo(bottomTips);
            // The getColor overload that takes a Theme exists only from API 23, so older devices
            // read a separate plain color resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                subTextInfo.setTextColor(activity.getResources().getColor(R.color.attr_text_color_secondary, activity.getTheme()));
            } else {
                subTextInfo.setTextColor(activity.getResources().getColor(R.color.home_bank_card_number_color));
            }
            cardBean.setMinorInfo(subTextInfo);
        }
        else if ((BankCardTypeUtil.isUmpsHceCard(cardEntryCardInfo)) || (BankCardTypeUtil.isZapperCard(cardEntryCardInfo)))
        {
            // UMPS HCE and Zapper cards get the error tip and button with the Visa overrides
            // turned off, whatever their status.
            setErrorStatus(activity, cardBean, bean, false, cardStatus, cardEntryCardInfo);
        }
        else if (ProjectComonUtils.checkCardStatusForBank(cardStatus, visaCard))
        {
            CardTextInfo subTextInfo = new CardTextInfo(NFCOpenApiImpl.getInstance(activity).getCardTypeName(cardStatus));
            subTextInfo.setTextColor(activity.getResources().getColor(R.color.card_list_need_SMS));
            cardBean.setMinorInfo(subTextInfo);
        }
        else if (ProjectComonUtils.dealCardStatusForBank(cardStatus, umpsCard))
        {
            setErrorStatus(activity, cardBean, bean, visaCard, cardStatus, cardEntryCardInfo);
        }
    }
    
    /**
     * Card type 5 is read from the EUOB account store; every other type comes from the shared
     * wallet card-info lookup. Either may yield null, which the caller treats as not available.
     */
    private static BaseCardInfo getCardInfo(Activity activity, UniCardInfo uniCardInfo)
    {
        BaseCardInfo cardEntryCardInfo;
        if (uniCardInfo.getCardType() == 5) {
            cardEntryCardInfo = EuobDBAccountManager.getInstance(activity).getAccount(uniCardInfo.getAid());
        } else {
            cardEntryCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(activity, uniCardInfo.getAid());
        }
        return cardEntryCardInfo;
    }
    
    /**
     * Builds the highlighted tip line and a gray action button from NFCOpenApiImpl's text for this
     * status. The record's object must be a UniCardInfo, since it is cast for the button's click
     * listener.
     */
    private static void setErrorStatus(Activity activity, BankCardViewBean cardBean, IWalletCardBaseInfo bean, boolean visaCard, int cardStatus, BaseCardInfo bankCardInfo)
    {
        String addCardTips = NFCOpenApiImpl.getInstance(activity).getCardDisplayName(cardStatus, bankCardInfo);
        
        String addButtonText = NFCOpenApiImpl.getInstance(activity).getCardStatusDescription(cardStatus, bankCardInfo);
        // For Visa cards, status 10020 or 1 replaces only the tip text, and status 92 or 99
        // replaces only the button text; other statuses keep both default texts.
        if (visaCard) {
            if ((cardStatus == 10020) || (cardStatus == 1))
            {
                addCardTips = activity.getResources().getString(R.string.bankcard_visa_active_card_desc);
            }
            else if ((cardStatus == 92) || (cardStatus == 99))
            {
                addButtonText = activity.getResources().getString(R.string.bankcard_visa_contact_number);
            }
        }
        CardTextInfo subTextInfo = new CardTextInfo(addCardTips);
        subTextInfo.setTextColor(activity.getResources().getColor(R.color.card_list_need_SMS));
        cardBean.setMinorInfo(subTextInfo);
        
        CardTextInfo subButtonInfo = new CardTextInfo(addButtonText);
        subButtonInfo.setBackgroundSelector(R.drawable.selector_nfc_pay_button_bg_gray);
        subButtonInfo.setTextColor(activity.getResources().getColor(R.color.attr_text_color_primary, activity.getTheme()));
        subButtonInfo.setClickListener(new ErroStatusButtonOnClickListener(activity, (UniCardInfo)bean.getObject()));
        cardBean.setRightButton(subButtonInfo);
    }
    
    /**
     * Unlike changeBeanToCardBean, no record is filtered out, the default flag is copied only on
     * pay-capable phones, and every bean is tagged with card type 1.
     */
    public static List<CardBean> changeBeanToBankCardBean(List<IWalletCardBaseInfo> data, Activity activity)
    {
        List<CardBean> cards = new ArrayList();
        if ((data == null) || (data.size() <= 0)) {
            return cards;
        }
        for (IWalletCardBaseInfo bean : data)
        {
            CardBean cardBean = new CardBean(bean.getPictureLocalPath());
            if (CommonUtil.isHuaweiPayPhone()) {
                cardBean.setDefault(bean.isDefault());
            }
            cardBean.setOrgData(bean.getObject());
            cardBean.setCardType(1);
            // State is filled before the Visa flag is written to the UniCardInfo, matching the
            // order in changeBeanToCardBean.
            setOtherBankState(activity, cardBean, bean);
            if ((bean.getObject() instanceof UniCardInfo)) {
                if ((bean.getObject() instanceof UniCardInfo))
                {
                    UniCardInfo uniCardInfo = (UniCardInfo)cardBean.getOrgData();
                    if ((uniCardInfo != null) && (DBBankCardInfo.isVisaCard(uniCardInfo, activity))) {
                        uniCardInfo.setVisaCard(true);
                    }
                }
            }
            cards.add(cardBean);
        }
        return cards;
    }
    
    /**
     * Mirrors updateCardState with these differences: no null-activity guard, card info always
     * comes from the wallet lookup (no type-5 branch), only UMPS HCE cards take the second branch,
     * and a type label and the brand are added.
     */
    private static void setOtherBankState(Activity activity, CardBean cardBean, IWalletCardBaseInfo bean)
    {
        LogC.i("BankCardDataAdapter", "setOtherBankState enter", false);
        boolean visaCard = false;
        boolean umpsCard = false;
        
        cardBean.setMainInfo(new CardTextInfo(bean.getName()));
        // Adds a credit or debit label only when a label is needed; see setCardTypeInfo.
        setCardTypeInfo(activity, cardBean, bean);
        cardBean.setShowbrand(true);
        BaseCardInfo cardInfo = null;
        if ((bean.getObject() instanceof UniCardInfo))
        {
            UniCardInfo uniCardInfo = (UniCardInfo)bean.getObject();
            cardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(activity, uniCardInfo.getAid());
            if (DBBankCardInfo.isVisaCard(uniCardInfo, activity)) {
                visaCard = true;
            } else if (CodeStandardUtil.isUMPSCard(uniCardInfo, activity)) {
                umpsCard = true;
            }
        }
        int cardStatus = bean.getStatus();
        if ((cardInfo != null) && (cardInfo.isAvailable()))
        {
            String tmpCardNumber = bean.getNum();
            
            String bottomTips = getMaskedCardNum(activity, tmpCardNumber);
            if (visaCard) {
                bottomTips = "Visa " + bottomTips;
            }
            CardTextInfo subTextInfo = new CardTextInfo(bottomTips);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                subTextInfo.setTextColor(activity.getResources().getColor(R.color.attr_text_color_secondary, activity.getTheme()));
            } else {
                subTextInfo.setTextColor(activity.getResources().getColor(R.color.home_bank_card_number_color));
            }
            cardBean.setMinorInfo(subTextInfo);
        }
        else if (BankCardTypeUtil.isUmpsHceCard(cardInfo))
        {
            setErrorStatus(activity, cardBean, bean, false, cardStatus, cardInfo);
        }
        else if (ProjectComonUtils.checkCardStatusForBank(cardStatus, visaCard))
        {
            CardTextInfo subTextInfo = new CardTextInfo(NFCOpenApiImpl.getInstance(activity).getCardTypeName(cardStatus));
            subTextInfo.setTextColor(activity.getResources().getColor(R.color.card_list_need_SMS));
            cardBean.setMinorInfo(subTextInfo);
        }
        else if (ProjectComonUtils.dealCardStatusForBank(cardStatus, umpsCard))
        {
            setErrorStatus(activity, cardBean, bean, visaCard, cardStatus, cardInfo);
        }
        LogC.i("BankCardDataAdapter", "setOtherBankState end", false);
    }
    
    /**
     * Same text and Visa overrides as the BankCardViewBean overload; only the bean type differs.
     */
    private static void setErrorStatus(Activity activity, CardBean cardBean, IWalletCardBaseInfo bean, boolean visaCard, int cardStatus, BaseCardInfo bankCardInfo)
    {
        String addCardTips = NFCOpenApiImpl.getInstance(activity).getCardDisplayName(cardStatus, bankCardInfo);
        String addButtonText = NFCOpenApiImpl.getInstance(activity).getCardStatusDescription(cardStatus, bankCardInfo);
        if (visaCard) {
            if ((cardStatus == 10020) || (cardStatus == 1))
            {
                addCardTips = activity.getResources().getString(R.string.bankcard_visa_active_card_desc);
            }
            else if ((cardStatus == 92) || (cardStatus == 99))
            {
                addButtonText = activity.getResources().getString(R.string.bankcard_visa_contact_number);
            }
        }
        CardTextInfo subTextInfo = new CardTextInfo(addCardTips);
        subTextInfo.setTextColor(activity.getResources().getColor(R.color.card_list_need_SMS));
        cardBean.setMinorInfo(subTextInfo);
        
        CardTextInfo subButtonInfo = new CardTextInfo(addButtonText);
        subButtonInfo.setBackgroundSelector(R.drawable.selector_nfc_pay_button_bg_gray);
        subButtonInfo.setTextColor(activity.getResources().getColor(R.color.attr_text_color_primary, activity.getTheme()));
        subButtonInfo.setClickListener(new ErroStatusButtonOnClickListener(activity, (UniCardInfo)bean.getObject()));
        cardBean.setRightButton(subButtonInfo);
    }
    
    /**
     * A label is drawn only when the phone fails the pay-phone check and no local card picture
     * file exists, which suggests it stands in for the missing image. Type 3 gets the credit
     * string and any other type the debit string, in white.
     */
    private static void setCardTypeInfo(Activity activity, CardBean cardBean, IWalletCardBaseInfo bean)
    {
        if ((CommonUtil.isHuaweiPayPhone()) || (new File(bean.getPictureLocalPath()).exists())) {
            return;
        }
        String content;
        if (bean.getType() == 3) {
            content = activity.getResources().getString(R.string.nfc_card_type_credit);
        } else {
            content = activity.getResources().getString(R.string.bank_card_type_debit);
        }
        CardTextInfo cardTextInfo = new CardTextInfo(content);
        cardTextInfo.setTextColor(activity.getResources().getColor(R.color.white));
        cardBean.setCardTypeInfo(cardTextInfo);
    }
    
    /**
     * Returns "" when the activity is null, or when the number is null, empty or shorter than 4
     * characters; otherwise the last four digits go into the nfc_card_num_show format.
     */
    private static String getMaskedCardNum(Activity activity, String cardNumber)
    {
        String maskedCardNum = "";
        if (activity == null)
        {
            LogC.e("BankCardDataAdapter", "context is null", false);
            return maskedCardNum;
        }
        if (!TextUtils.isEmpty(cardNumber))
        {
            int numberLength = cardNumber.length();
            if (numberLength >= 4)
            {
                String tmpNum = cardNumber.substring(numberLength - 4);
                maskedCardNum = activity.getString(R.string.nfc_card_num_show, new Object[] { tmpNum });
            }
        }
        return maskedCardNum;
    }
}
