/*
 * Decides whether this phone can bind a bank card by combining three independent checks. The SE
 * check needs the caller's isSupFRTEnable flag plus SE business support. The HCE check needs NFC
 * hardware and HCE business support, and Huawei Pay mode must be off. The no-pay check needs
 * restricted mode off, Huawei Pay off and no-pay business support. Every check fetches the
 * application context from BaseCommonContext and queries SupportBusinessManager on each call, and
 * no result is cached.
 */
package com.huawei.wallet.business.bankcardumps.common.utils;

import android.content.Context;

import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.CommonUtil;

public class UmpsBindCardUtil
{

    public static final String TAG = "UmpsBindCardUtil";

    public static Context getContext()
    {
        return BaseCommonContext.getContext();
    }

    /**
     * Returns true if any one of the three modes applies. All three are computed before the
     * return, rather than short-circuited, so the log line records each of them.
     */
    public static boolean isSupportPhoneBindCard(boolean isSupFRTEnable)
    {
        boolean isSupportSePhoneBindCard = isSupportSePhoneBindCard(isSupFRTEnable);
        boolean isSupportHcePhoneBindCard = isSupportHcePhoneBindCard();
        boolean isSupportNoPayPhoneBindCard = isSupportNoPayPhoneBindCard();
        LogC.info(TAG,
               "isSupportSePhoneBindCard = " + isSupportSePhoneBindCard + " isSupportHcePhoneBindCard = " +
              isSupportHcePhoneBindCard + " " + "isSupportNoPayPhoneBindeCard " + isSupportNoPayPhoneBindCard);
        return isSupportSePhoneBindCard || isSupportHcePhoneBindCard || isSupportNoPayPhoneBindCard;
    }

    public static boolean isSupportHcePhoneBindCard()
    {
        boolean isSupportNFC = NFCFragmentUtil.isSupportNfc(getContext());
        boolean isHuaweiPay = CommonUtil.isHuaweiPay();
        boolean isSupportHceBiz = SupportBusinessManager.getInstance(getContext()).isSupportHceBiz();
        LogC.info(TAG, "isSupportNFC : " + isSupportNFC + "    isHuaweiPay : " + isHuaweiPay + "   " +
                    "isSupportHceBiz : " + isSupportHceBiz);
        return isSupportNFC && isSupportHceBiz && !isHuaweiPay;
    }

    public static boolean isSupportNoPayPhoneBindCard()
    {
        return !CommonUtil.isRestrictedMode() && !CommonUtil.isHuaweiPay() &&
               SupportBusinessManager.getInstance(getContext()).isSupportNoPayBiz();
    }

    public static boolean isSupportSePhoneBindCard(boolean isSupFRTEnable)
    {
        return isSupFRTEnable && SupportBusinessManager.getInstance(getContext()).isSupportSeBiz();
    }

    public static boolean isSupportAnyPhoneBindCard(boolean isSupFRTEnable)
    {
        // && binds tighter than ||, so this reads as (no-pay business && SE check) || full no-pay
        // check. For example, with isSupFRTEnable false the first part is false, and the result
        // rests entirely on isSupportNoPayPhoneBindCard.
        boolean anyNoPay = SupportBusinessManager.getInstance(getContext()).isSupportNoPayBiz() &&
                                isSupportSePhoneBindCard(isSupFRTEnable) ||
                           isSupportNoPayPhoneBindCard();

        // HCE counts only when HCE pay is supported in addition to the stricter HCE bind check.
        boolean anyHce = SupportBusinessManager.getInstance(getContext()).isHcePaySupported() &&
                                isSupportHcePhoneBindCard();
        return anyNoPay || anyHce;
    }
}
