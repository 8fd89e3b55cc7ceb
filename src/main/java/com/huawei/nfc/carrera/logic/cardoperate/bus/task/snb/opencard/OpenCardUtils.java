/*
 * Chooses the phone number to use for a card: the given number if it is not empty, otherwise the
 * alias of the card that WalletTaManager finds by panId, otherwise a fixed default string. One
 * shared instance is created eagerly in the nested Instance class and returned by getInstance().
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.snb.opencard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.utils.StringUtil;

public class OpenCardUtils
{
    private OpenCardUtils()
    {
    }

    public static OpenCardUtils getInstance()
    {
        return OpenCardUtils.Instance.getInstance();
    }

    public String getServicePhoneNumber(String phoneNumber, String panId, Context context)
    {
        if (!StringUtil.isEmpty(phoneNumber, true))
            return phoneNumber;
        // Only reached when phoneNumber is empty, so the card lookup is skipped whenever a caller
        // supplies a number.
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).queryCardByPanId(panId);
        if (cardInfo != null)
        {
            String str = cardInfo.getCardAlias();
            if (!StringUtil.isEmpty(str, true))
                return str;
        }
        // Reached when no card matches panId or the card's alias is empty.
        return "18888888888";
    }

    public static class Instance
    {
        public static OpenCardUtils INSTANCE = new OpenCardUtils();

        public static OpenCardUtils getInstance()
        {
            return INSTANCE;
        }
    }
}
