package com.huawei.wallet.business.bankcardumps.nopay.hce.util;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.wallet.base.whitecard.utils.TLV;
import com.huawei.wallet.base.whitecard.utils.TlvUtils;
import com.huawei.wallet.business.bankcardumps.nopay.hce.UmpsHceManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Fixed EMV tag names and their value lengths in bytes, as buildTagInfo writes them.
 */
public class HceOnlinePayUtil
{
    public static final String TAG_TRACK2_DATA = "57";
    
    public static final String TAG = "HceOnlinePayUtil";
    
    public static final String TAG_TTQ = "9F66";
    
    public static final int TTQ_LENGTH = 4;
    
    public static final String TAG_AMOUNT_AUTHORISED = "9F02";
    
    public static final int AMOUNT_AUTHORISED_LENGTH = 6;
    
    public static final String TAG_AMOUNT_OTHER = "9F03";
    
    public static final int AMOUNT_OTHER_LENGTH = 6;
    
    public static final String TAG_TERMINAL_COUNTRY_CODE = "9F1A";
    
    public static final int TERMINAL_COUNTRY_CODE_LENGTH = 2;
    
    public static final String TAG_TVR = "95";
    
    public static final int TVR_LENGTH = 5;
    
    public static final String TAG_TRANSACTION_CURRENCY_CODE = "5F2A";
    
    public static final int TRANSACTION_CURRENCY_CODE_LENGTH = 2;
    
    public static final String TAG_TRANSACTION_DATE = "9A";
    
    public static final int TRANSACTION_DATE_LENGTH = 3;
    
    public static final String TAG_TRANSACTION_TYPE = "9C";
    
    public static final int TRANSACTION_TYPE_LENGTH = 1;
    
    public static final String TAG_UNPREDICTABLE_NUMBER = "9F37";
    
    public static final int UNPREDICTABLE_NUMBER_LENGTH = 4;
    
    public static HceOnlinePayUtil instance = new HceOnlinePayUtil();
    
    public static HceOnlinePayUtil getInstance()
    {
        return instance;
    }
    
    // Left-pads the value with '0' to a hex string of the given byte length
    public static String padToByteLength(String paramString, int paramInt)
    {
        String str = "";
        for (int i1 = 0; i1 < paramInt * 2 - paramString.length(); i1++) {
            str = "0" + str;
        }
        return str + paramString;
    }
    
    // Builds the tag/length/value string and stores each value in the map by tag
    public String buildTagInfo(String paramString1, String paramString2, String paramString3, Map<String, String> paramMap)
    {
        LogC.info("HceOnlinePayUtil", "buildTagInfo", false);
        StringBuffer localStringBuffer = new StringBuffer("");
        String str3 = padToByteLength("36800080", TTQ_LENGTH);
        paramMap.put(TAG_TTQ, str3);
        localStringBuffer.append(TAG_TTQ).append(padToByteLength("4", 1)).append(str3);
        // The first argument is used as the value for 9F02, 9F03 and 95.
        String str5 = padToByteLength(paramString1, AMOUNT_AUTHORISED_LENGTH);
        paramMap.put(TAG_AMOUNT_AUTHORISED, str5);
        localStringBuffer.append(TAG_AMOUNT_AUTHORISED).append(padToByteLength("6", 1)).append(str5);
        String str7 = padToByteLength(paramString1, AMOUNT_OTHER_LENGTH);
        paramMap.put(TAG_AMOUNT_OTHER, str7);
        localStringBuffer.append(TAG_AMOUNT_OTHER).append(padToByteLength("6", 1)).append(str7);
        // The second argument is used for both 9F1A and 5F2A.
        String str9 = padToByteLength(paramString2, TERMINAL_COUNTRY_CODE_LENGTH);
        paramMap.put(TAG_TERMINAL_COUNTRY_CODE, str9);
        localStringBuffer.append(TAG_TERMINAL_COUNTRY_CODE).append(padToByteLength("2", 1)).append(str9);
        String str11 = padToByteLength(paramString1, TVR_LENGTH);
        paramMap.put(TAG_TVR, str11);
        localStringBuffer.append(TAG_TVR).append(padToByteLength("5", 1)).append(str11);
        String str13 = padToByteLength(paramString2, TRANSACTION_CURRENCY_CODE_LENGTH);
        paramMap.put(TAG_TRANSACTION_CURRENCY_CODE, str13);
        localStringBuffer.append(TAG_TRANSACTION_CURRENCY_CODE).append(padToByteLength("2", 1)).append(str13);
        // The current time without colons, for example "143005", is six digits and fills the three
        // bytes.
        String str15 = padToByteLength(DateUtil.formatDate(System.currentTimeMillis(), "HH:mm:ss").replaceAll(":", ""), TRANSACTION_DATE_LENGTH);
        paramMap.put(TAG_TRANSACTION_DATE, str15);
        localStringBuffer.append(TAG_TRANSACTION_DATE).append(padToByteLength("3", 1)).append(str15);
        String str17 = padToByteLength(paramString3, TRANSACTION_TYPE_LENGTH);
        paramMap.put(TAG_TRANSACTION_TYPE, str17);
        localStringBuffer.append(TAG_TRANSACTION_TYPE).append(padToByteLength("1", 1)).append(str17);
        String str19 = padToByteLength(EncryptUtil.e(4), UNPREDICTABLE_NUMBER_LENGTH);
        paramMap.put(TAG_UNPREDICTABLE_NUMBER, str19);
        localStringBuffer.append(TAG_UNPREDICTABLE_NUMBER).append(padToByteLength("4", 1)).append(str19);
        return localStringBuffer.toString();
    }
    
    /**
     * Looks up the card by the first argument, tries to replenish its LUK, then runs the
     * transaction. The replenish result is only logged, so the transaction call runs whether it
     * succeeded or not.
     */
    public String doOnlineTransaction(String paramString1, String paramString2)
    {
        LogC.info("HceOnlinePayUtil", "getHceCardInfo", false);
        BaseCardInfo localBaseCardInfo = WalletCardInfoManagerUtil.getInstance(BaseCommonContext.getContext()).queryCardInfo(paramString1);
        LogC.info("HceOnlinePayUtil", "result=" + ensureLukReplenished(localBaseCardInfo), false);
        String str = UmpsHceManager.getInstance().doHceOnlineTransaction2(localBaseCardInfo, paramString2);
        LogC.info("HceOnlinePayUtil", "doOnlineTransaction end", false);
        return str;
    }
    
    /**
     * Adds every parsed tag to the map, overwriting entries with the same tag. Returns the track 2
     * value (tag 57) up to its first 'D' separator, or an empty string if no tag 57 is present.
     */
    public String parseHceData(Map<String, String> paramMap, String paramString)
    {
        LogC.info("HceOnlinePayUtil", "parserHceData ;iccDataMaps size=" + paramMap.size(), false);
        Iterator<Map.Entry<String, TLV>> localIterator = TlvUtils.parseTlv(paramString).entrySet().iterator();
        String str1 = "";
        while (localIterator.hasNext())
        {
            Map.Entry<String, TLV> localEntry = localIterator.next();
            String str2 = localEntry.getKey();
            String str3 = localEntry.getValue().getValue();
            paramMap.put(str2, str3);
            if (TAG_TRACK2_DATA.equals(str2)) {
                // For example "6212345678901234D2512" gives "6212345678901234". A value that
                // starts with 'D' gives an empty string.
                str1 = str3.toUpperCase(Locale.ENGLISH).split("D")[0];
            }
        }
        return str1;
    }
    
    /**
     * Returns true without calling replenishLuk when no replenish is needed. Otherwise it returns
     * the replenish result.
     */
    public final boolean ensureLukReplenished(BaseCardInfo paramBaseCardInfo)
    {
        boolean bool = UmpsHceManager.getInstance().needReplenishLuk2(paramBaseCardInfo);
        LogC.info("HceOnlinePayUtil", "needReplenishLuk=" + bool, false);
        if (!bool) {
            return true;
        }
        bool = UmpsHceManager.getInstance().replenishLuk3(paramBaseCardInfo);
        LogC.info("HceOnlinePayUtil", "result=" + bool, false);
        return bool;
    }
}
