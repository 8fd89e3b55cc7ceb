/*
 * Routes a list of card or message items through a type-specific DealInter strategy. handle
 * inspects only the first element's runtime type, copies the whole list into a
 * CopyOnWriteArrayList, and passes it with the matching strategy to the inherited
 * processListIfAnyMatch. Each strategy has four parts. matches pairs an item with a CardSettings
 * in three tiers: same product id, then same issuer id plus card type, then the bank type derived
 * from the product id. apply copies the settings' display fields onto the item. describe builds a
 * log label and, when a context is given, also overwrites the item's name with the stored
 * decrypted spell name for its bank.
 */
package com.huawei.wallet.business.huaweicard.impl.router.handler;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListHandler extends ListBaseHandler {
    public static final String TAG = "ListHandler";

    /**
     * Strategy for CardViewBean items. A bean's card data is the UniCardInfo returned by
     * getOrgData, so matches and apply read and write that wrapped object rather than the bean's
     * own fields.
     */
    public static ListBaseHandler.DealInter<CardViewBean> cardViewBeanInter = new ListBaseHandler.DealInter<CardViewBean>() {
        @Override
        public boolean matches(CardViewBean source, CardSettings target) {
            // A bean that is not a card bean is rejected before its org data is read. A card bean
            // whose org data is not a UniCardInfo also never matches.
            if (!CardGlUtil.isHuaweiCardBean(source)) {
                return false;
            }
            Object data = source.getOrgData();
            if (!(data instanceof UniCardInfo)) {
                return false;
            }
            UniCardInfo uniCardInfo = (UniCardInfo) data;
            // First tier is an exact product id comparison. TextUtils.equals treats two nulls as
            // equal, so an item with no product id matches settings that also have none.
            if (TextUtils.equals(uniCardInfo.getBankProductID(), target.getProductId())){
                return true;
            }
            // Second tier needs both the issuer id and the card type to agree. An issuer match
            // with a different card type falls through to the bank tier.
            if (TextUtils.equals(uniCardInfo.getBankIssuerID(), target.getIssuerId()) && uniCardInfo.getCardType() == target.getCardType()) {
                return true;
            }
            // Last tier maps the item's product id to a bank type and compares it with the
            // settings' bank id. Two different products of the same bank therefore still match
            // here.
            if (TextUtils.equals(HuaweiCardCommonUtil.getBankTypeByProductId(uniCardInfo.getBankProductID()), target.getBankId())) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isEligible(CardViewBean source) {
            // Eligibility checks only the bean kind, not the org data type. An eligible bean whose
            // org data is not a UniCardInfo still fails matches, and apply leaves it unchanged.
            return CardGlUtil.isHuaweiCardBean(source);
        }

        @Override
        public void apply(CardViewBean source, CardSettings target) {
            // Only the wrapped UniCardInfo is updated. Its product id is replaced last, so later
            // matching on this item sees the settings' product id.
            Object data = source.getOrgData();
            if (data instanceof UniCardInfo){
                UniCardInfo uniCardInfo = (UniCardInfo) data;
                uniCardInfo.setHcName(target.getName());
                uniCardInfo.setHcNum(target.getCardNum());
                uniCardInfo.setPictureUrl(target.getCardImageUrl());
                uniCardInfo.setBankLogoRes(target.getBankLogoRes());
                uniCardInfo.setBankProductID(target.getProductId());
            }
        }

        @Override
        public String describe(Context context, CardViewBean source) {
            String describe;
            // With no context, a fixed label is returned and nothing is modified. Otherwise the
            // bank id comes from the bean's own product id, while the label uses the wrapped
            // info's product and issuer ids.
            if (context == null) {
                describe = "CardViewBean_1";
            } else {
                String bankId = HuaweiCardCommonUtil.getBankTypeByProductId(source.getProductId());
                LogHuaweiCard.debug(TAG, "cardViewBeanInter|compareFailed...|productId: " + source.getProductId()+", bankId: "+bankId, false);
                Object mOrgData = source.getOrgData();
                if (mOrgData instanceof UniCardInfo) {
                    UniCardInfo uniCardInfo = (UniCardInfo) mOrgData;
                    uniCardInfo.setHcName(HuaweiCardSPUtil.getInstance(context).getDecryptedStringMultiBank("huawei_spell_name", "", bankId));
                    describe = "CardViewBean_" + uniCardInfo.getBankProductID() + "_" + uniCardInfo.getBankIssuerID();
                } else {
                    describe = "CardViewBean_2";
                }
            }
            return describe;
        }
    };

    /**
     * Strategy for CardViewBeanEx items, which wrap a CardViewBean. Matching and apply use the
     * nested bean's own product id, issuer id and card type, and a missing nested bean never
     * matches.
     */
    public static ListBaseHandler.DealInter<CardViewBeanEx> cardViewBeanExInter = new ListBaseHandler.DealInter<CardViewBeanEx>() {
        @Override
        public boolean matches(CardViewBeanEx source, CardSettings target) {
            CardViewBean cardViewBean = source.getViewBean();
            if (cardViewBean == null) {
                return false;
            }
            if (!CardGlUtil.isHuaweiCardBean(source.getViewBean())) {
                return false;
            }
            // Same three tiers as the CardViewBean strategy, read from the nested bean's fields
            // instead of a UniCardInfo.
            if (TextUtils.equals(cardViewBean.getProductId(), target.getProductId())){
                return true;
            }
            if (TextUtils.equals(cardViewBean.getIssuerId(), target.getIssuerId()) && cardViewBean.getCardType() == target.getCardType()) {
                return true;
            }
            if (TextUtils.equals(HuaweiCardCommonUtil.getBankTypeByProductId(cardViewBean.getProductId()), target.getBankId())) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isEligible(CardViewBeanEx source) {
            // A null wrapper is rejected here before getViewBean is called on it.
            return source != null && CardGlUtil.isHuaweiCardBean(source.getViewBean());
        }

        @Override
        public void apply(CardViewBeanEx source, CardSettings target) {
            CardViewBean cardViewBean = source.getViewBean();
            if (cardViewBean != null) {
                // The settings' product id is stored as the card debrief, and the settings' name
                // becomes the sub name.
                cardViewBean.setCardDebrief(target.getProductId());
                cardViewBean.setCardSubName(target.getName());
                cardViewBean.setCardNumber(target.getCardNum());
                cardViewBean.setCardImageUrl(target.getCardImageUrl());
                cardViewBean.setLogoImageId(target.getBankLogoRes());
            }
        }

        @Override
        public String describe(Context context, CardViewBeanEx source) {
            String describe;
            if (context == null) {
                describe = "CardViewBeanEx_1";
            } else {
                CardViewBean cardViewBean = source.getViewBean();
                if (cardViewBean != null) {
                    String bankId = HuaweiCardCommonUtil.getBankTypeByProductId(cardViewBean.getProductId());
                    LogHuaweiCard.debug(TAG, "cardViewBeanExInter|compareFailed...|productId: " + cardViewBean.getProductId()+", bankId: "+bankId, false);
                    // Resets the debrief to the bean's own product id and replaces the sub name
                    // with the stored spell name for that bean's bank, before the label is built.
                    cardViewBean.setCardDebrief(cardViewBean.getProductId());
                    cardViewBean.setCardSubName(HuaweiCardSPUtil.getInstance(context).getDecryptedStringMultiBank("huawei_spell_name", "", bankId));
                    describe = "CardViewBeanEx_" + cardViewBean.getProductId() + "_" + cardViewBean.getIssuerId();
                } else {
                    describe = "CardViewBeanEx_2";
                }
            }
            return describe;
        }
    };

    /**
     * Strategy for bare UniCardInfo items. It matches and updates the item itself, using the same
     * three tiers as the wrapper strategies.
     */
    public static ListBaseHandler.DealInter<UniCardInfo> uniCardInfoInter = new ListBaseHandler.DealInter<UniCardInfo>() {
        @Override
        public boolean matches(UniCardInfo source, CardSettings target) {
            if (source == null) {
                return false;
            }
            if (!CardGlUtil.isHuaweiCardInfo(source)) {
                return false;
            }
            if (TextUtils.equals(source.getBankProductID(), target.getProductId())){
                return true;
            }
            if (TextUtils.equals(source.getBankIssuerID(), target.getIssuerId()) && source.getCardType() == target.getCardType()) {
                return true;
            }
            if (TextUtils.equals(HuaweiCardCommonUtil.getBankTypeByProductId(source.getBankProductID()), target.getBankId())) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isEligible(UniCardInfo source) {
            return CardGlUtil.isHuaweiCardInfo(source);
        }

        @Override
        public void apply(UniCardInfo source, CardSettings target) {
            // Overwrites the product id first, then the display fields, all taken from the matched
            // settings.
            source.setBankProductID(target.getProductId());
            source.setHcName(target.getName());
            source.setHcNum(target.getCardNum());
            source.setPictureUrl(target.getCardImageUrl());
            source.setBankLogoRes(target.getBankLogoRes());
        }

        @Override
        public String describe(Context context, UniCardInfo source) {
            String describe;
            if (context == null) {
                describe = "UniCardInfo_1";
            } else {
                String bankId = HuaweiCardCommonUtil.getBankTypeByProductId(source.getBankProductID());
                LogHuaweiCard.debug(TAG, "uniCardInfoExInter|compareFailed...|productId: " + source.getBankProductID()+", bankId: "+bankId, false);
                // Side effect: the item's name is replaced with the stored decrypted spell name
                // for the bank derived from its product id.
                source.setHcName(HuaweiCardSPUtil.getInstance(context).getDecryptedStringMultiBank("huawei_spell_name", "", bankId));
                // Product id and issuer id are joined with no separator between them.
                describe = "UniCardInfo_" + source.getBankProductID() + source.getBankIssuerID();
            }
            return describe;
        }
    };

    /**
     * Strategy for MessageBean items. Matching uses only the bank code extracted from the
     * action-related id, with no product id or issuer tiers.
     */
    public static ListBaseHandler.DealInter<MessageBean> messageBeanInter = new ListBaseHandler.DealInter<MessageBean>() {
        @Override
        public boolean matches(MessageBean source, CardSettings target) {
            if (source == null) {
                return false;
            }
            if (!isEligible(source)) {
                return false;
            }
            // Matches when the bank code from CardGlUtil.extractBankCode equals the settings' bank
            // id.
            if (TextUtils.equals(CardGlUtil.extractBankCode(source.getActionRelatedId()), target.getBankId())) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isEligible(MessageBean source) {
            // Eligibility depends only on the service type; a null source is never eligible.
            return source != null && CardGlUtil.isHuaweiCardName(source.getServiceType());
        }

        @Override
        public void apply(MessageBean source, CardSettings target) {
            // The whole CardSettings object is handed to the message instead of copying individual
            // fields.
            source.setHCardParam(target);
        }

        @Override
        public String describe(Context context, MessageBean source) {
            String describe;
            if (context == null) {
                describe = "MessageBean_1";
            } else {
                // Unlike the card strategies, describing a message does not modify it.
                describe = "MessageBean_" + source.getActionRelatedId();
            }
            return describe;
        }
    };

    @Override
    public boolean handle(List list) {
        // Null or empty input still sends a null result to the callback, so the caller is never
        // left waiting, and handle returns false.
        if (list == null || list.isEmpty()) {
            deliverResult(null);
            LogHuaweiCard.error(TAG, "doHandling list is null", false);
            return false;
        }

        // When elder mode is active, processing is refused in the same way: a null result is
        // delivered and handle returns false.
        if (ElderModeUtil.isElderModeActive()) {
            deliverResult(null);
            LogHuaweiCard.error(TAG, "not support elder mode...", false);
            return false;
        }

        // Only element 0 is inspected; the whole list is then cast to that type. The
        // CopyOnWriteArrayList copy gives processing its own list, so structural changes to it do
        // not affect the caller's list.
        if (list.get(0) instanceof CardViewBean) {
            processListIfAnyMatch(new CopyOnWriteArrayList((List<CardViewBean>) list), cardViewBeanInter);
        } else if (list.get(0) instanceof CardViewBeanEx) {
            processListIfAnyMatch(new CopyOnWriteArrayList((List<CardViewBeanEx>) list), cardViewBeanExInter);
        } else if (list.get(0) instanceof UniCardInfo) {
            processListIfAnyMatch(new CopyOnWriteArrayList((List<UniCardInfo>) list), uniCardInfoInter);
        }  else if (list.get(0) instanceof MessageBean) {
            processListIfAnyMatch(new CopyOnWriteArrayList((List<MessageBean>) list), messageBeanInter);
        } else {
            LogHuaweiCard.info(TAG, "doHandling is not deal", false);
            deliverResult(null);
        }
        return true;
    }

    public static String getTag() {
        return TAG;
    }
}
