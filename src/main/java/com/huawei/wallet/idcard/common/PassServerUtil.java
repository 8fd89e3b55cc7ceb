/*
 * Reads, from the "sysinfor" dictionary, how many months count as "expiring soon" for each
 * document type. When the dictionary value is missing or not all digits, it falls back to a
 * built-in default per type. isNumeric guards the parse, and isValidDate delegates to
 * TimeUtils.parseDate.
 */
package com.huawei.wallet.idcard.common;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PassServerUtil
{
    public static final String DRIVER_EXPIRED_MONTH_KEY = "driverExpiredMonthTime";
    
    public static final int DEFAULT_TYPE_ONE = 1;
    
    public static final int DEFAULT_TYPE_TWO = 2;
    
    public static final int DEFAULT_TYPE_THREE = 3;
    
    public static final String NUMERIC_PATTERN = "[0-9]*";
    
    public static final String PASSPORT_EXPIRED_MONTH_KEY = "passportExpiredMonthTime";
    
    public static final String IDCARD_EXPIRED_MONTH_KEY = "idcardExpiredMonthTime";
    
    public static final String HK_MACAO_EXPIRED_MONTH_KEY = "hkAndMacaoExpiredMonthTime";
    
    public static final String TAG = "IDCard:PassServerUtil";
    
    /**
     * Maps the key to an index and then the index to a count. The passport key gives index 0,
     * which returns 2. The ID card key gives index 1, which returns 3. The driver key (index 2),
     * the Hong Kong and Macao key (index 3), unknown keys and empty input all return 1.
     */
    public static int getDefaultExpiredMonthTime(String type)
    {
        if (TextUtils.isEmpty(type))
        {
            LogC.error("IDCard:PassServerUtil", "getDefaultExpiredMonthTime itemName is empty", false);
            return 1;
        }
        int typeIndex;
        switch (type)
        {
            case "driverExpiredMonthTime":
                typeIndex = 2;
                break;
            case "idcardExpiredMonthTime":
                typeIndex = 1;
                break;
            case "hkAndMacaoExpiredMonthTime":
                typeIndex = 3;
                break;
            case "passportExpiredMonthTime":
                typeIndex = 0;
                break;
            default:
                typeIndex = -1;
                break;
        }
        switch (typeIndex)
        {
        case 0: 
            return 2;
        case 1: 
            return 3;
        }
        return 1;
    }
    
    public static int getExpiredMonthNum(String type)
    {
        // The dictionary key is the type string itself, such as "passportExpiredMonthTime".
        String expiredMonth = GetDicUtil.getDicDataSync("sysinfor", type);
        if (TextUtils.isEmpty(expiredMonth))
        {
            LogC.info("IDCard:PassServerUtil", "getExpiredMonthNum expiredMonth is empty", false);
            return getDefaultExpiredMonthTime(type);
        }
        
        if (!isNumeric(expiredMonth))
        {
            LogC.info("IDCard:PassServerUtil", "getExpiredMonthNum expiredMonth is no number", false);
            return getDefaultExpiredMonthTime(type);
        }
        
        int expiredMonthNum;
        try
        {
            // A digit string can still overflow int, for example "99999999999"; that case yields 0
            // rather than the default.
            expiredMonthNum = Integer.parseInt(expiredMonth);
        }
        catch (NumberFormatException e)
        {
            LogC.error("IDCard:PassServerUtil", "getExpiredMonthNum expiredMonthNum NumberFormatException ", false);
            expiredMonthNum = 0;
        }
        LogC.info("IDCard:PassServerUtil", "getExpiredMonthNum expiredMonthNum = " + expiredMonthNum, false);
        return expiredMonthNum;
        
    }
    
    public static boolean isNumeric(String str)
    {
        if (TextUtils.isEmpty(str))
        {
            LogC.error("IDCard:PassServerUtil", "isNumeric str is empty", false);
            return false;
        }
        // matches() requires the whole string to be ASCII digits, and the empty string was already
        // rejected, so "12" passes while "1 2" and "-3" do not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches())
        {
            return false;
        }
        return true;
    }

    /**
     * A date counts as valid when it parses as a real calendar day, stored (yyyyMMdd) or shown
     * (yyyy/MM/dd, also with '-' or '.'); "2040/02/30" and labels such as a long-term mark do not.
     */
    public static boolean isValidDate(String date)
    {
        return TimeUtils.parseDate(date) != null;
    }
}
