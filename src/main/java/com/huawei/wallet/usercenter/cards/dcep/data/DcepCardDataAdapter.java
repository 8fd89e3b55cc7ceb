/*
 * Turns DCEP card records from the TA layer into CardViewBean items for a card list. Each bean
 * carries a UniCardInfo built from the same record as its original data. One shared instance is
 * created lazily under a lock. The constructor stores its Context in a static field, and
 * toCardViewBean reads that field for the card name, so the context from the most recent
 * constructor call is the one used.
 */
package com.huawei.wallet.usercenter.cards.dcep.data;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.dcep.DcepListCardViewUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class DcepCardDataAdapter {
    public static final String TAG = "DcepCardDataAdapter";

    public static final Object lock = new Object();

    /**
     * Declared volatile so that the unlocked first check in getInstance sees a fully built object,
     * not a partly constructed one.
     */
    public static volatile DcepCardDataAdapter instance;

    public static Context context;

    public DcepCardDataAdapter(Context context) {
        DcepCardDataAdapter.context = context;
    }

    /**
     * Returns the shared adapter, creating it on first use.
     *
     * @param context context
     * @return DcepCardDataAdapter
     */
    public static DcepCardDataAdapter getInstance(Context context) {
        // Only the context from the call that creates the instance is kept here; contexts passed
        // on later calls are ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DcepCardDataAdapter(context);
                }
            }
        }
        return instance;
    }

    /**
     * Converts DCEP card infos into card view beans; returns an empty list if there are none.
     *
     * @param dcepCardInfos dcepCardInfos
     * @return List
     */
    public List<CardViewBean> convertCards(List<TACardInfo> dcepCardInfos) {
        List<CardViewBean> cardViewBeans = new ArrayList<CardViewBean>();
        // A null or empty input returns a new empty list, never null, so callers can iterate the
        // result directly.
        if (ListUtils.isEmpty(dcepCardInfos)) {
            return cardViewBeans;
        }
        for (TACardInfo cardInfo : dcepCardInfos) {
            cardViewBeans.add(toCardViewBean(cardInfo));
        }

        return cardViewBeans;
    }

    /**
     * Every card gets the same localized name from resources. The issuer id drives both the card
     * image URL and the bank issuer ID in the attached UniCardInfo, and default flag and card
     * group are copied into both objects.
     */
    public final CardViewBean toCardViewBean(TACardInfo taCardInfo) {

        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setCardName(context.getString(R.string.dcep_name));
        cardViewBean.setDefault(taCardInfo.isDefaultCard());
        cardViewBean.setCardType(taCardInfo.getCardGroup());
        cardViewBean.setDefaultImageId(DcepListCardViewUtil.getDefaultCardImageRes());
        cardViewBean.setCardImageUrl(DcepListCardViewUtil.getCardPicUrl(taCardInfo.getIssuerId()));

        UniCardInfo uniCardInfo = new UniCardInfo();
        uniCardInfo.setBankIssuerID(taCardInfo.getIssuerId());
        uniCardInfo.setAid(taCardInfo.getAid());
        uniCardInfo.setDefault(taCardInfo.isDefaultCard());
        uniCardInfo.setCardGroup(taCardInfo.getCardGroup());
        uniCardInfo.setCardType(taCardInfo.getCardType());
        uniCardInfo.setLastDigits(taCardInfo.getLastDigits());

        cardViewBean.setOrgData(uniCardInfo);
        return cardViewBean;
    }
}
