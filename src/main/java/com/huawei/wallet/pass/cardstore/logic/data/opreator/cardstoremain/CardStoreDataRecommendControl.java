/*
 * Reads card-group rows from the card store database and turns them into CardBean objects for
 * display. Each row's passData JSON is parsed with Gson, and its common fields keyed "cardClass"
 * and "cardDetail" become the card's main and minor text, styled through one shared
 * DefaultThemeConfig using the context given to the constructor. getAllCardGroupDatas walks every
 * stored group type, converts its rows and pairs them with a themed type label in a one-entry map
 * per group. getCardGroupTypes returns only the themed labels, in the order the database returns
 * the types.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cardstore.logic.data.db.CardStoreDBManager;
import com.huawei.wallet.pass.cardstore.logic.data.db.CardstoreListDBInfo;
import com.huawei.wallet.pass.cardstore.utils.DefaultThemeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardStoreDataRecommendControl {
    /**
     * One theme helper for this instance; every main, minor and type label built here passes
     * through it before it is attached.
     */
    private DefaultThemeConfig themeConfig = new DefaultThemeConfig();

    private Context context;

    public CardStoreDataRecommendControl(Context context) {
        this.context = context;
    }

    /**
     * Returns null, not an empty list, when the type has no rows or the query yields null, so
     * callers must check for null.
     */
    public List<CardBean> getCardGroupDatas(String cardType) {
        List<CardstoreListDBInfo> cardGroupData = CardStoreDBManager.getInstance().getGroupData(cardType);
        if (cardGroupData == null || cardGroupData.size() == 0) {
            return null;
        } else {
            return convert(cardGroupData);
        }
    }

    /**
     * Builds one CardBean per row, in row order, keeping the row as original data so a selected
     * card can be traced back to it. Each card gets the bank-card default picture and the bus-card
     * default id, whatever the text fields say. The list must not be null.
     */
    public ArrayList<CardBean> convert(List<CardstoreListDBInfo> cardGroupData) {
        ArrayList<CardBean> cards = new ArrayList<CardBean>();
        for (CardstoreListDBInfo dbInfo : cardGroupData) {
            CardBean card = new CardBean(R.drawable.bank_card_default_pic);
            card.setOrgData(dbInfo);
            setCardSimpleDes(card, dbInfo.passData);
            card.setDefaultCardId(R.drawable.bus_card_default);
            cards.add(card);
        }
        return cards;
    }

    /**
     * 根据passData设置卡片的主信息和次信息
     *
     * @param card 要设置的卡片
     * @param passData 卡片的pass数据(JSON)
     */
    public void setCardSimpleDes(CardBean card, String passData) {
        // The parsed info or its fields may be null; either case leaves passData2 null, so the
        // card keeps no main or minor text.
        PassDataInfo passDataInfo = getPassDataInfo(passData);
        List<PassDataFieldInfo> passData2 = null;
        if (passDataInfo != null) {
            PassDataField passDataField = passDataInfo.getFields();
            if (passDataField != null) {
                passData2 = passDataField.getCommonFields();
            }
        }
        if (passData2 != null && passData2.size() > 0) {
            // Keys other than "cardClass" and "cardDetail" are ignored. If a key repeats, each
            // match replaces the earlier text, so with two "cardClass" fields the second value
            // becomes the main info.
            for (int i = 0; i < passData2.size(); i++) {
                if ("cardClass".equals(passData2.get(i).getKey())) {
                    CardTextInfo merchandiseDesInfo = new CardTextInfo(passData2.get(i).getValue());
                    themeConfig.setMainInfo(context, merchandiseDesInfo);
                    card.setMainInfo(merchandiseDesInfo);
                } else if ("cardDetail".equals(passData2.get(i).getKey())) {
                    CardTextInfo interestsInfo = new CardTextInfo(passData2.get(i).getValue());
                    themeConfig.setMirrorInfo(context, interestsInfo);
                    card.setMinorInfo(interestsInfo);
                }
            }
        }
    }

    /**
     * A fresh Gson is made per call. Malformed JSON makes Gson throw, and that exception is not
     * caught here, so it reaches convert and its callers.
     */
    public PassDataInfo getPassDataInfo(String passDataStr) {
        Gson gson = new Gson();
        PassDataInfo passDataInfo = gson.fromJson(passDataStr, PassDataInfo.class);
        return passDataInfo;
    }

    public ArrayList<Map<CardTextInfo, ArrayList<CardBean>>> getAllCardGroupDatas() {
        ArrayList<Map<CardTextInfo, ArrayList<CardBean>>> allGroupDatas = new ArrayList<Map<CardTextInfo, ArrayList<CardBean>>>();
        // A null type list is logged and gives an empty list, not null.
        List<String> cardGroupData = CardStoreDBManager.getInstance().getGroupType();
        if (cardGroupData == null) {
            LogC.e(CardStoreDataRecommendControl.class.getSimpleName(), "getAllCardGroupDatas cardGroupData == null ", false);
            return allGroupDatas;
        }
        for (String cardType : cardGroupData) {
            List<CardstoreListDBInfo> cardGroupList = CardStoreDBManager.getInstance().getGroupData(cardType);
            // If any type has no rows, the whole method returns null and drops groups already
            // built, so callers must handle both null and an empty list.
            if (cardGroupList == null || cardGroupList.size() == 0) {
                return null;
            } else {
                // The label comes from the first row's membership card type, not from the type key
                // used for the query.
                String cardTypeStr = cardGroupList.get(0).getMembershipCardType();
                ArrayList<CardBean> cGroupDatas = convert(cardGroupList);
                CardTextInfo cardTextInfo = buildCardTypeInfo(cardTypeStr);
                // Each group sits in its own one-entry map, so the outer list keeps the database's
                // type order.
                Map<CardTextInfo, ArrayList<CardBean>> cGroupData = new HashMap<CardTextInfo, ArrayList<CardBean>>();
                cGroupData.put(cardTextInfo, cGroupDatas);
                allGroupDatas.add(cGroupData);
            }
        }
        return allGroupDatas;
    }

    /**
     * Unlike getAllCardGroupDatas, labels here are built from the raw type strings, and no rows
     * are read.
     */
    public List<CardTextInfo> getCardGroupTypes() {
        List<String> cardGroupData = CardStoreDBManager.getInstance().getGroupType();
        List<CardTextInfo> types = new ArrayList<CardTextInfo>();
        if (cardGroupData == null) {
            LogC.e(CardStoreDataRecommendControl.class.getSimpleName(), "getCardGroupTypes cardGroupData == null ", false);
            return types;
        }
        for (String type : cardGroupData) {
            CardTextInfo cardTextInfo = new CardTextInfo(type);
            themeConfig.setCardTypeInfo(context, cardTextInfo);
            types.add(cardTextInfo);
        }
        return types;
    }

    private CardTextInfo buildCardTypeInfo(String cardTypeStr) {
        CardTextInfo cardTextInfo = new CardTextInfo(cardTypeStr);
        themeConfig.setCardTypeInfo(context, cardTextInfo);
        return cardTextInfo;
    }
}
