/*
 * Marks at most one ride-code card in a card list as the default, matching it against the
 * ride-code card record stored on the device. applyDefaultRideCode picks the source by device
 * support. On unsupported devices it reads the record from WalletTaManager and matches on the
 * record's card description; otherwise it reads from DBBankCardManager and matches on the
 * reference id. Nothing changes unless the stored record exists and isDefault() is true. Only
 * setDefault(true) is ever called, so a card that is already marked stays marked.
 */
package com.huawei.wallet.transportationridecode.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

/**
 * 设置默认碰码乘车卡片
 */
public class RideCodeDefaultOperate {
    public static final String TAG = RideCodeDefaultOperate.class.getSimpleName();

    public Context context;

    public List<CardViewBeanEx> cards;

    /**
     * 构造方法
     *
     * @param cards 卡片列表
     */
    public RideCodeDefaultOperate(List<CardViewBeanEx> cards) {
        this.cards = cards;
        this.context = BaseCommonContext.getContext();
    }

    /**
     * 展示设为默认作为默认碰码乘车卡片
     */
    public void applyDefaultRideCode() {
        // A null context or an empty card list ends the call with nothing changed.
        if (context == null || ListUtils.isEmpty(cards)) {
            return;
        }
        if (CommonUtil.isDeviceUnsupported()) {
          setDefaultFromPayTa();
        } else {
            setDefaultFromBankCard();
        }
    }

    /**
     * Skips beans that are not RideCodeCardViewBean and stops at the first one whose ride-code
     * number equals cardId; with no match, nothing changes.
     */
    public final void setDefaultByCardId(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            LogC.info(TAG, "realSetDefaultRideCode, cardId is null.");
            return;
        }
        for (int i = 0; i < cards.size(); i++) {
            CardViewBean cardViewBean = cards.get(i).getViewBean();
            if (cardViewBean instanceof RideCodeCardViewBean) {
                RideCodeCardViewBean rideCodeCardViewBean = (RideCodeCardViewBean) cardViewBean;
                if (cardId.equals(rideCodeCardViewBean.getRideCodeNumber())) {
                    rideCodeCardViewBean.setDefault(true);
                    return;
                }
            }
        }
    }

    public final void setDefaultFromBankCard() {
        BaseCardInfo rideCodeBankInfo =
                DBBankCardManager.getInstance(context).queryCardByWalletId("8210510010167111100101");
        if (rideCodeBankInfo == null) {
            return;
        }
        if (rideCodeBankInfo.isDefault()) {
            setDefaultByCardId(rideCodeBankInfo.getReferenceId());
        }
    }

    public final void setDefaultFromPayTa() {
        BaseCardInfo rideCodeTaInfo =
                WalletTaManager.getOrInitInstance(context).queryCardByPanId("8210510010167111100101");
        if (rideCodeTaInfo == null) {
            LogC.info(TAG, "setPayDefaultRideCode, rideCodeTaInfo is null.");
            return;
        }
        if (rideCodeTaInfo.isDefault()) {
            // In the TA path the card description, not the reference id, carries the ride-code
            // number that is matched.
            setDefaultByCardId(rideCodeTaInfo.getCardDesc());
        }
    }
}
