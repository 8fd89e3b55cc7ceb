/*
 * Static lookups for bank card handling: getSpiMode maps a service name string to an SPI mode
 * number, getCardBrand maps an SPI mode to a brand number, and isUmpsHceCard tests whether a
 * stored card has a union TSM pay token. Chaining the two maps returns the service name's own
 * number for "11" to "14"; for example "13" gives mode 30, then brand 13.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.commonbase.log.LogC;

public final class BankCardTypeUtil {
    private BankCardTypeUtil() {
    }

    public static int getSpiMode(String serviceName) {
        // 15 is returned only for "12", whose case leaves it unchanged; unknown names get 13 with
        // a warning, and a null serviceName throws NullPointerException from the string switch.
        byte spiMode = 15;
        switch (serviceName) {
            case "14":
                spiMode = 24;
                break;
            case "13":
                spiMode = 30;
                break;
            case "12":
                break;
            case "11":
                spiMode = 13;
                break;
            default:
                LogC.warn("BankCardTypeUtil", "getSpiMode nothing match", false);
                spiMode = 13;
                break;
        }
        return spiMode;
    }


    public static int getCardBrand(int spiMode) {
        // 12 is kept only for mode 15; unknown modes fall back to 11, the same as mode 13.
        byte brand = 12;
        switch (spiMode) {
            case 30:
                brand = 13;
                break;
            case 24:
                brand = 14;
                break;
            case 15:
                break;
            case 13:
                brand = 11;
                break;
            default:
                LogC.warn("BankCardTypeUtil", "getCardBrand nothing match", false);
                brand = 11;
                break;
        }
        return brand;
    }

    public static boolean isUmpsHceCard(BaseCardInfo baseCardInfo) {
        if (baseCardInfo == null) {
            // Only DBBankCardInfo instances carry the token; null or any other type counts as not
            // UMPS.
            return false;
        } else if (!(baseCardInfo instanceof DBBankCardInfo)) {
            return false;
        }
        String unionTsmPayToken = ((DBBankCardInfo) baseCardInfo).getUnionTsmPayToken();
        boolean isUmps = false;
        if (!(TextUtils.isEmpty(unionTsmPayToken))) {
            isUmps = true;
        }
        LogC.debug("BankCardTypeUtil", "isUmpsHceCard = " + isUmps);

        return isUmps;
    }

    /**
     * 13 is also the fallback mode that getSpiMode returns for unmatched names.
     */
    public static boolean isDefaultSpiMode(int spiMode) {
        return spiMode == 13;
    }

    public static boolean isSpiMode15(int spiMode) {
        return spiMode == 15;
    }

    public static boolean isSpiMode30(int spiMode) {
        return spiMode == 30;
    }
}
