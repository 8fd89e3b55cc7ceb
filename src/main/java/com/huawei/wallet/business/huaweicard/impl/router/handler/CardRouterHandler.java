/*
 * Decides, for a card router tag, whether to load card settings and hand them to the callback. For
 * a router with source "1" and caching enabled, settings are queried only when the wallet holds a
 * card that HuaweiCardCommonUtil accepts as a supported product. Devices flagged by
 * CommonUtil.isDeviceUnsupported use the newer card list, and all other devices use the card-info
 * operator. Any other router always triggers the query.
 */
package com.huawei.wallet.business.huaweicard.impl.router.handler;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.util.CardSettingManager;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

/**
 * 业务数据处理与回调的ui进行交互
 *
 */

public class CardRouterHandler extends RouterHandler<CardRounter> {
    public static final String TAG = ListHandler.class.getSimpleName();

    public CardRouterHandler() {

    }

    @Override
    public boolean handle(CardRounter tag) {
        Context context = getContext();
        if (callback == null || context == null || tag == null) {
            return false;
        }

        // A false return here means no query and no callback at all, not a callback with an empty
        // list.
        if ("1".equals(tag.getSource()) && tag.isUseCache()) {
            LogHuaweiCard.info(TAG, "init swipe list", false);
            if (CommonUtil.isDeviceUnsupported() && hasSupportedCardNew(context)) {
                CardSettingManager.getInstance().queryCardSettings(getContext(), callback::onCardInfoLoaded);
                return true;
            } else if (!CommonUtil.isDeviceUnsupported() && hasSupportedCardOld(context)) {
                CardSettingManager.getInstance().queryCardSettings(getContext(), callback::onCardInfoLoaded);
                return true;
            }

            return false;
        }
        LogHuaweiCard.info(TAG, "init list", false);
        CardSettingManager.getInstance().queryCardSettings(getContext(), callback::onCardInfoLoaded);

        return true;
    }

    /**
     * Returns true at the first non-null card whose bank product id and nickname pass the product
     * check, and false for an empty list; hasSupportedCardNew does the same but takes its cards
     * from a different source.
     */
    public final boolean hasSupportedCardOld(Context context) {
        List<BaseCardInfo> allCards = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardInfoList();
        if (Util.isListEmpty(allCards)) {
            return false;
        }

        for (BaseCardInfo temp : allCards) {
            if (temp == null) {
                continue;
            }
            if (HuaweiCardCommonUtil.isHuaweiCardProduct(temp.getBankProductId(), temp.getCardNickname())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same scan as hasSupportedCardOld, over the list from WalletCardInfoManagerUtil.getCardList.
     */
    public final boolean hasSupportedCardNew(Context context) {
        List<BaseCardInfo> allCards = WalletCardInfoManagerUtil.getCardList(context);

        if (Util.isListEmpty(allCards)) {
            return false;
        }

        for (BaseCardInfo temp : allCards) {
            if (temp == null) {
                continue;
            }
            if (HuaweiCardCommonUtil.isHuaweiCardProduct(temp.getBankProductId(), temp.getCardNickname())) {
                return true;
            }
        }
        return false;
    }

}
