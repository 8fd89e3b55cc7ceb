/*
 * Prepares and reads the tag data for an HCE online card transaction. buildTagInfo turns three
 * caller strings, the current clock time and one more generated value into a single hex string of
 * tag, one-byte length and value groups, and stores each padded value in the caller's map under
 * its tag. doOnlineTransaction looks up the card by id, runs the LUK check, then hands the tag
 * string to UmpsHceManager and returns its answer. parseHceData merges the tags of a TLV string
 * into the same map and returns the part of the tag 57 value before the first 'D'.
 */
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
    /**
     * parseHceData cuts this tag's value at the first 'D' to build its return value.
     */
    public static final String TAG_TRACK2_DATA = "57";
    
    public static final String TAG = "HceOnlinePayUtil";
    
    public static final String TAG_TTQ = "9F66";
    
    /**
     * Lengths here count bytes, so padToByteLength turns each into twice as many hex digits, e.g.
     * 4 bytes become 8 characters.
     */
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
    
    /**
     * The class keeps no per-instance state, so this shared instance and any new one behave the
     * same.
     */
    public static HceOnlinePayUtil instance = new HceOnlinePayUtil();
    
    public static HceOnlinePayUtil getInstance()
    {
        return instance;
    }
    
    // Left-pads the value with '0' to a hex string of the given byte length
    public static String padToByteLength(String value, int byteLength)
    {
        String padding = "";
        // Adds one '0' per missing hex digit: value "12" with byteLength 6 needs 12 - 2 = 10
        // zeros, giving "000000000012". A value already as long or longer comes back unchanged,
        // not cut, and a null value throws NullPointerException.
        for (int i = 0; i < byteLength * 2 - value.length(); i++) {
            padding = "0" + padding;
        }
        return padding + value;
    }
    
    // Builds the tag/length/value string and stores each value in the map by tag
    public String buildTagInfo(String paramString1, String paramString2, String paramString3, Map<String, String> tagValues)
    {
        LogC.info("HceOnlinePayUtil", "buildTagInfo", false);
        StringBuffer tagInfo = new StringBuffer("");
        // The TTQ value is fixed and already 8 hex digits, so padding leaves it as it is.
        String ttq = padToByteLength("36800080", TTQ_LENGTH);
        tagValues.put(TAG_TTQ, ttq);
        // Each group is tag, then the length byte as two hex digits ("4" becomes "04"), then the
        // value; the map gets only the value.
        tagInfo.append(TAG_TTQ).append(padToByteLength("4", 1)).append(ttq);
        String amountAuthorised = padToByteLength(paramString1, AMOUNT_AUTHORISED_LENGTH);
        tagValues.put(TAG_AMOUNT_AUTHORISED, amountAuthorised);
        tagInfo.append(TAG_AMOUNT_AUTHORISED).append(padToByteLength("6", 1)).append(amountAuthorised);
        String amountOther = padToByteLength(paramString1, AMOUNT_OTHER_LENGTH);
        tagValues.put(TAG_AMOUNT_OTHER, amountOther);
        tagInfo.append(TAG_AMOUNT_OTHER).append(padToByteLength("6", 1)).append(amountOther);
        String terminalCountryCode = padToByteLength(paramString2, TERMINAL_COUNTRY_CODE_LENGTH);
        tagValues.put(TAG_TERMINAL_COUNTRY_CODE, terminalCountryCode);
        tagInfo.append(TAG_TERMINAL_COUNTRY_CODE).append(padToByteLength("2", 1)).append(terminalCountryCode);
        String tvr = padToByteLength(paramString1, TVR_LENGTH);
        tagValues.put(TAG_TVR, tvr);
        tagInfo.append(TAG_TVR).append(padToByteLength("5", 1)).append(tvr);
        String currencyCode = padToByteLength(paramString2, TRANSACTION_CURRENCY_CODE_LENGTH);
        tagValues.put(TAG_TRANSACTION_CURRENCY_CODE, currencyCode);
        tagInfo.append(TAG_TRANSACTION_CURRENCY_CODE).append(padToByteLength("2", 1)).append(currencyCode);
        String transactionDate = padToByteLength(DateUtil.formatDate(System.currentTimeMillis(), "HH:mm:ss").replaceAll(":", ""), TRANSACTION_DATE_LENGTH);
        tagValues.put(TAG_TRANSACTION_DATE, transactionDate);
        tagInfo.append(TAG_TRANSACTION_DATE).append(padToByteLength("3", 1)).append(transactionDate);
        String transactionType = padToByteLength(paramString3, TRANSACTION_TYPE_LENGTH);
        tagValues.put(TAG_TRANSACTION_TYPE, transactionType);
        tagInfo.append(TAG_TRANSACTION_TYPE).append(padToByteLength("1", 1)).append(transactionType);
        String unpredictableNumber = padToByteLength(EncryptUtil.e(4), UNPREDICTABLE_NUMBER_LENGTH);
        tagValues.put(TAG_UNPREDICTABLE_NUMBER, unpredictableNumber);
        tagInfo.append(TAG_UNPREDICTABLE_NUMBER).append(padToByteLength("4", 1)).append(unpredictableNumber);
        // The nine groups always come in this fixed order, so the string starts with
        // "9F660436800080".
        return tagInfo.toString();
    }
    
    public String doOnlineTransaction(String cardId, String tagInfo)
    {
        LogC.info("HceOnlinePayUtil", "getHceCardInfo", false);
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getInstance(BaseCommonContext.getContext()).queryCardInfo(cardId);
        // ensureLukReplenished runs here only inside the log message, before the transaction call
        // so any needed replenish happens first; its result is logged and the transaction goes
        // ahead whatever it returns.
        LogC.info("HceOnlinePayUtil", "result=" + ensureLukReplenished(cardInfo), false);
        String result = UmpsHceManager.getInstance().doHceOnlineTransaction2(cardInfo, tagInfo);
        LogC.info("HceOnlinePayUtil", "doOnlineTransaction end", false);
        return result;
    }
    
    public String parseHceData(Map<String, String> tagValues, String tlvData)
    {
        LogC.info("HceOnlinePayUtil", "parserHceData ;iccDataMaps size=" + tagValues.size(), false);
        // Each parsed tag overwrites any value the map already holds, so response values replace
        // those buildTagInfo stored under the same tag.
        Iterator<Map.Entry<String, TLV>> iterator = TlvUtils.parseTlv(tlvData).entrySet().iterator();
        // Stays empty when the parsed data has no tag 57.
        String track2Data = "";
        while (iterator.hasNext())
        {
            Map.Entry<String, TLV> entry = iterator.next();
            String tag = entry.getKey();
            String value = entry.getValue().getValue();
            tagValues.put(tag, value);
            if (TAG_TRACK2_DATA.equals(tag)) {
                // Upper-casing first lets a lower-case 'd' split too: "1234d5678" gives "1234". A
                // value starting with 'D' gives an empty string, and one with no 'D' is returned
                // whole.
                track2Data = value.toUpperCase(Locale.ENGLISH).split("D")[0];
            }
        }
        return track2Data;
    }
    
    public final boolean ensureLukReplenished(BaseCardInfo cardInfo)
    {
        // Returns true without replenishing when none is needed; otherwise the replenish call's
        // result is returned.
        boolean bool = UmpsHceManager.getInstance().needReplenishLuk2(cardInfo);
        LogC.info("HceOnlinePayUtil", "needReplenishLuk=" + bool, false);
        if (!bool) {
            return true;
        }
        bool = UmpsHceManager.getInstance().replenishLuk3(cardInfo);
        LogC.info("HceOnlinePayUtil", "result=" + bool, false);
        return bool;
    }
}
