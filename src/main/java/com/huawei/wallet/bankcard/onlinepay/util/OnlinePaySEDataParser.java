/*
 * Builds and reads the hex strings exchanged with the card application in the SE. buildPdolData,
 * buildDolData and getPdolValue turn a data object list into concatenated values taken from an
 * OnlinePayARQCItem. getAipData and getAflCommands split a tag 80 reply, and parseCommandList
 * reads the listed records through ESEInfoManager and sends a built command whose reply
 * mergeGACData unpacks. parse77Data fills the same caller-owned tag-to-value map, which must be
 * filled before isIccDataValid checks it and appendIccData serialises it.
 */
package com.huawei.wallet.bankcard.onlinepay.util;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayARQCItem;
import com.huawei.wallet.base.utils.TLV;
import com.huawei.wallet.base.utils.TlvUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SE数据解析帮助类
 */
public class OnlinePaySEDataParser
{
    /** DOL子标签 */
    public interface PDOLSubTag
    {
        /** PDOL数据标签值*/
        String TAG_9F38 = "9F38";

        /** 终端验证结果 */
        String TERMINAL_VERIFICATION_RESULTS = "95";

        /** 交易日期 */
        String TRANSACTION_DATE = "9A";

        /** 交易类型 */
        String TRANSACTION_TYPE = "9C";

        /** 授权金额 */
        String AMOUNT_AUTHORIZED = "9F02";

        /** 其他金额 */
        String AMOUNT_OTHER = "9F03";

        /** 终端国家码 */
        String TERMINAL_COUNTRY_CODE = "9F1A";

        /** 交易货币代码 */
        String CURRENCY_CODE_TAG = "5F2A";

        /** 交易时间(HHMMSS) */
        String TRANSACTION_TIME = "9F21";

        /** 不可预知数 */
        String UNPREDICTABLE_NUMBER = "9F37";

        String MERCHANT_NAME_LOCATION = "9F4E";

        String VLP_SUPPORT = "9F66";

        String TERMINAL_TRANSACTION_QUALIFIERS = "9F7A";

        // 终端类型：
        String TERMINAL_TYPE = "9F35";

        // IFD序列号
        String IFD_SERIAL_NUMBER = "9F1E";

        // 脚本数据
        String SCRIPT_DATA = "DF31";

        /** 终端性能 */
        String TERMINAL_CAPABILITIES = "9F33";

        /** CVM RESULT */
        String CVM_RESULTS = "9F34";

        /** 应用交互特征  */
        String APPLICATION_INTERCHANGE_PROFILE = "82";

        /** AC */
        String APPLICATION_CRYPTOGRAM = "9F26";

        /** ac类型 */
        String CRYPTOGRAM_INFO_DATA = "9F27";

        /**  发卡行应用数据 */
        String ISSUER_APPLICATION_DATA = "9F10";

        /**  应用交易计数器 */
        String APPLICATION_TRANSACTION_COUNTER = "9F36";
    }

    /** fci模板开头tag*/
    public static final String TAG_FCI_TEMPLATE = "6F";

    /** fci 私有tag*/
    public static final String TAG_FCI_PROPRIETARY = "A5";

    /**
     * The parsing methods below match tag literals such as "80" and "77" rather than these
     * constants, so changing a constant does not change parsing.
     */
    public static final String TAG_80 = "80";

    public static final String TAG_77 = "77";

    public static final String TAG_70 = "70";

    public static final String TAG_5A = "5A";

    public static final String TAG_1C = "1C";

    public static final String TAG_8C = "8C";

    public static final String TAG_57 = "57";

    public static final int LENGTH_FIELD_4 = 2 * 2;

    public static final int LENGTH_FIELD_8 = 4 * 2;

    public static final int LENGTH_FIELD_2 = 1 * 2;

    public static final int LENGTH_FIELD_4_ALT = 2 * 2;

    public static final int KEY_SIZE_16 = 16;

    public static final int SHORT_LENGTH_2 = 2;

    public static final int LENGTH_6 = 6;
    public static final int LENGTH_FIELD_2_ALT = 1 * 2;

    public static final int LENGTH_FIELD_2_ALT2 = 1 * 2;

    public static final int LENGTH_1 = 1;

    public static final int LENGTH_FIELD_4_ALT2 = 2 * 2;

    public static final String TAG = "OnlinePaySEDataParser";

    /** ICC数据的默认值*/
    public static Map<String, String> ICC_DEFAULT_VALUES = new HashMap();
    /**
     * appendIccData copies these entries into the caller's map with putAll, which replaces any
     * values already there for the same five tags. The map is public and mutable, so changing it
     * affects every later call.
     */
    static
    {
        ICC_DEFAULT_VALUES.put("9F33", "A04000");
        ICC_DEFAULT_VALUES.put("9F34", "420300");
        ICC_DEFAULT_VALUES.put("9F35", "34");
        ICC_DEFAULT_VALUES.put("9F1E", "3030303030303030");
        ICC_DEFAULT_VALUES.put("DF31", "0100000000");
    }

    /** 数组转换为HEX返回 */
    public static final String bytesToHex(byte[] paramArrayOfByte, int paramInt)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        // A null array or a count of zero or less yields null, not an empty string. Otherwise each
        // of the first paramInt bytes becomes two uppercase hex digits, e.g. {0x0A, (byte) 0xFF}
        // with a count of 2 gives "0AFF".
        if ((paramArrayOfByte == null) || (paramInt <= 0))
            return null;
        for (int i = 0; ; i++)
        {
            if (i >= paramInt)
                return localStringBuilder.toString().toUpperCase(Locale.ENGLISH);
            String str = Integer.toHexString(0xFF & paramArrayOfByte[i]);
            if (str.length() < 2)
                localStringBuilder.append(0);
            localStringBuilder.append(str);
        }
    }

    /**
     * 计算site
     */
    public static String calculateSite(String paramString)
    {
        // Reads the first byte as two hex characters and adds 4 (binary "100"). For example, "0C"
        // gives 0x10, which becomes "10", and "01" gives 5, which is zero-padded to "05". Sums
        // above 0xFF give three digits, e.g. "FE" becomes "102". Input shorter than two characters
        // throws StringIndexOutOfBoundsException, which is not caught here.
        String str = paramString.substring(0, 2);
        try
        {
            str = Integer.toHexString(Integer.parseInt(str, 16) + Integer.parseInt("100", 2));
            if (str.length() < 2)
                str = "0" + str;
        }
        catch (NumberFormatException localNumberFormatException)
        {
            LogC.errorWithFlagRaw("OnlinePaySEDataParser", "calculateSite Exception", false);
        }
        return str;
    }

    /**
     * Reads each entry as 8 hex characters: byte 1 goes to calculateSite, and bytes 2 and 3 give
     * the first and last record numbers, both inclusive. Every record in that range is fetched and
     * the first card number found is kept. Any record carrying tag 8C triggers a built command
     * whose reply is merged into paramMap. Returns the card number, or an empty string.
     */
    public static String parseCommandList(Map<String, String> paramMap, String paramString1, List<String> paramList, OnlinePayARQCItem paramOnlinePayARQCItem)
    {
        String str1 = "";
        String str2 = "";
        Iterator localIterator1 = paramList.iterator();
        while (localIterator1.hasNext())
        {
            String str3 = (String)localIterator1.next();
            // An empty or short entry ends the whole scan, not just this entry, and returns
            // whatever card number has been found so far.
            if (TextUtils.isEmpty(str3) || str3.length() < 6)
            {
                return str1;
            }
            // For example, entry "0C010300" gives site "10", first record "01" and last record
            // "03", so records are requested as "0110", "0210" and "0310".
            String str4 = calculateSite(str3);
            String str5 = str3.substring(2, 4);
            String str6 = str3.substring(4, 6);

            try
            {
                int j = Integer.parseInt(str6, 16) - Integer.parseInt(str5, 16);
                for (int k = 0; ; k++)
                {
                    if (k >= j + 1)
                        break;
                    String str7 = Integer.toHexString(Integer.parseInt(str5, 16) + k);
                    if (str7.length() < 2)
                        str7 = "0" + str7;
                    // The record number followed by the calculated byte is passed to
                    // getTaResponse, and only a tag 70 template in the reply is used.
                    Map localMap1 = TlvUtils.parseTlvMap(ESEInfoManager.getInstance(BaseCommonContext.getContext()).getTaResponse(paramString1, str7 + str4));
                    TLV localTLV = (TLV)localMap1.get("70");
                    if (localTLV != null)
                    {
                        Map localMap2 = TlvUtils.parseTlvMap(localTLV.getValue());
                        // The card number comes from the first record that yields a non-empty tag
                        // 5A; later records do not replace it.
                        if (TextUtils.isEmpty(str1))
                            str1 = getCardNumber(localTLV.getValue());
                        TLV localTLV1 = (TLV)localMap2.get("8C");
                        // Tag 8C is expanded with buildDolData and sent with sendApdu, and the
                        // reply is unpacked into paramMap. A later 8C record overwrites the held
                        // reply and can overwrite the merged tags.
                        if (localTLV1 != null)
                        {
                            String str8 = buildDolData(localTLV1.getValue(), paramOnlinePayARQCItem);
                            str2 = ESEInfoManager.getInstance(BaseCommonContext.getContext()).sendApdu(paramString1, str8);
                            mergeGACData(paramMap, str2);
                        }
                    }
                    // The scan stops at the first record after which both a card number and a
                    // non-empty command reply are held.
                    if (!TextUtils.isEmpty(str1))
                    {
                        boolean bool = TextUtils.isEmpty(str2);
                        if (!bool)
                            return str1;
                    }
                }
            }
            catch (NumberFormatException localNumberFormatException)
            {
                // A non-hex record number moves on to the next entry; the card number and the map
                // changes made so far are kept.
                LogC.errorWithFlagRaw("OnlinePaySEDataParser", "commandParser NumberFormatException", false);
            }
        }

        return str1;
    }

    /**
     * 获取命令列表
     */
    public static List<String> getAflCommands(String paramString)
    {
        ArrayList localArrayList = new ArrayList();
        TLV localTLV = TlvUtils.parseTlvMap(paramString).get("80");
        // Treating the length as a byte count, as the doubled comparisons in mergeGACData do, more
        // than 2 bytes are needed so that something follows the two leading bytes that getAipData
        // returns.
        if ((localTLV != null) && (localTLV.getLength() > 2))
        {
            // Skipping 4 hex characters drops the two leading bytes. The rest is cut into
            // 8-character entries, and a trailing remainder shorter than 8 is dropped, e.g. 20
            // remaining characters give 2 entries.
            String str1 = localTLV.getValue().substring(2 * 2);
            for (int i = 0; ; i++)
            {
                if (i >= str1.length() / 8)
                    return localArrayList;
                int j = i * 8;
                String str2 = str1.substring(j, j + 8);
                localArrayList.add(str2);
            }
        }

        LogOnlinePay.logError("OnlinePaySEDataParser", "getAFLCommand fail . TAG_80 is validate");
        return localArrayList;
    }


    /**
     * 获取AIP
     * @param paramString：GPO返回数据
     */
    public static String getAipData(String paramString)
    {
        TLV localTLV = TlvUtils.parseTlvMap(paramString).get("80");
        String str = "";
        if (localTLV != null)
        {
            int i = localTLV.getLength();
            // Returns the first two bytes of tag 80 as 4 hex characters, or an empty string when
            // tag 80 is missing or shorter than two bytes.
            if (i >= 2)
            {
                str = localTLV.getValue().substring(0, 2 * 2);
                return str;
            }
        }

        LogOnlinePay.logError("OnlinePaySEDataParser", "getAIPData fail . TAG_80 is validate");
        return str;
    }

    /**
     * 获取卡号
     *
     * @param paramString : 记录数据
     */
    public static String getCardNumber(String paramString)
    {
        TLV localTLV = TlvUtils.parseTlvMap(paramString).get("5A");
        String str = "";
        if (localTLV != null)
        {
            // Every uppercase F is removed wherever it sits, e.g. "1234F" becomes "1234"; a
            // lowercase f is kept.
            str = localTLV.getValue().replaceAll("F", "");
        }
        return str;
    }

    /**
     * 获取PDOL数据
     * @param paramString: fci返回数据
     */
    public static String buildPdolData(String paramString, OnlinePayARQCItem paramOnlinePayARQCItem) {
        // Walks tag 6F, then A5 inside it, then 9F38 inside that. If any level is missing, the
        // result is an empty string and no item value is read.
        Map<String, TLV> fciTags = TlvUtils.parseTlvMap(paramString);
        TLV fciTlv = fciTags.get("6F");
        StringBuffer sb = new StringBuffer();
        if (fciTlv != null)
        {
            Map<String, TLV> proTags = TlvUtils.parseTlvMap(fciTlv.getValue());
            TLV proTlv = proTags.get("A5");
            if (proTlv != null)
            {
                Map<String, TLV> dolTags = TlvUtils.parseTlvMap(proTlv.getValue());
                TLV dolTlv = dolTags.get("9F38");
                if (dolTlv != null)
                {
                    sb.append(buildDolData(dolTlv.getValue(), paramOnlinePayARQCItem));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 检查ICC数据是否有效
     */
    public static boolean isIccDataValid(Map<String, String> paramMap) {
        // All five tags must be non-empty. parse77Data can supply all five, while mergeGACData
        // supplies all but 82.
        boolean bool1 = !TextUtils.isEmpty((CharSequence)paramMap.get("9F27"));
        boolean bool2 = !TextUtils.isEmpty((CharSequence)paramMap.get("9F10"));
        boolean bool3 = !TextUtils.isEmpty((CharSequence)paramMap.get("9F36"));
        boolean bool4 = !TextUtils.isEmpty((CharSequence)paramMap.get("82"));
        boolean bool5 = !TextUtils.isEmpty((CharSequence)paramMap.get("9F26"));
        LogOnlinePay.logVerbose("OnlinePaySEDataParser", "iccDataCheck resultTag9f26 is " + bool5 + " , resultTag9f27 is " + bool1 + " , resultTag9f10 is " + bool2 + " , resultTag9f36 is " + bool3 + " , resultTag82 is " + bool4);
        return (bool5) && (bool1) && (bool2) && (bool3) && (bool4);
    }

    /**
     * 拼接ICC 数据
     */
    public static void appendIccData(Map<String, String> paramMap, StringBuffer paramStringBuffer) {
        // The defaults are merged first and replace any caller values for the same tags. Tags are
        // then appended in a fixed order, and a tag that is still empty is logged and left out
        // rather than stopping the build.
        paramMap.putAll(ICC_DEFAULT_VALUES);
        appendTlvField(paramMap, "9F26", paramStringBuffer);
        appendTlvField(paramMap, "9F27", paramStringBuffer);
        appendTlvField(paramMap, "9F10", paramStringBuffer);
        appendTlvField(paramMap, "9F37", paramStringBuffer);
        appendTlvField(paramMap, "9F36", paramStringBuffer);
        appendTlvField(paramMap, "95", paramStringBuffer);
        appendTlvField(paramMap, "9A", paramStringBuffer);
        appendTlvField(paramMap, "9C", paramStringBuffer);
        appendTlvField(paramMap, "9F02", paramStringBuffer);
        appendTlvField(paramMap, "5F2A", paramStringBuffer);
        appendTlvField(paramMap, "82", paramStringBuffer);
        appendTlvField(paramMap, "9F1A", paramStringBuffer);
        appendTlvField(paramMap, "9F03", paramStringBuffer);
        appendTlvField(paramMap, "9F33", paramStringBuffer);
        appendTlvField(paramMap, "9F34", paramStringBuffer);
        appendTlvField(paramMap, "9F35", paramStringBuffer);
        appendTlvField(paramMap, "9F1E", paramStringBuffer);
        appendTlvField(paramMap, "DF31", paramStringBuffer);
    }

    /**
     * Appends the tag, a one-byte length and the value, e.g. tag 9F35 with value "34" gives
     * "9F350134". The length is the number of value characters divided by 2, rounded down; a value
     * over 255 bytes wraps in the one-byte length.
     */
    public static void appendTlvField(Map<String, String> paramMap, String paramString, StringBuffer paramStringBuffer)
    {
        String str1 = paramMap.get(paramString);
        if (TextUtils.isEmpty(str1))
        {
            LogOnlinePay.logError("OnlinePaySEDataParser", "get iccData fail . tag is " + paramString);
            return;
        }
        byte[] arrayOfByte = new byte[1];
        arrayOfByte[0] = ((byte)(str1.length() / 2));
        String str2 = bytesToHex(arrayOfByte, 1);
        paramStringBuffer.append(paramString);
        paramStringBuffer.append(str2);
        paramStringBuffer.append(str1);
    }

    /**
     * 字符串左填0
     */
    public static String padLeftZero(String paramString, int paramInt)
    {
        String str = "";
        for (int i = 0; ; i++)
        {
            // Pads with zeros to paramInt * 2 hex characters, e.g. ("01", 2) gives "0001". A value
            // already that long or longer is returned unchanged.
            if (i >= paramInt * 2 - paramString.length())
                return str + paramString;
            str = "0" + str;
        }
    }

    /**
     * Most tags return the OnlinePayARQCItem value as-is, without padding to paramInt. Tags 9F4E,
     * 9F66 and 9F7A return fixed values padded to paramInt bytes. An unknown tag yields an empty
     * string, so its bytes are simply missing from the DOL output.
     */
    public static String getPdolValue(String paramString, int paramInt, OnlinePayARQCItem paramOnlinePayARQCItem)
    {
        String str;
        switch (paramString)
        {
            case "95":
                str = paramOnlinePayARQCItem.getTerminalVerification();
                break;
            case "9A":
                str = paramOnlinePayARQCItem.getTransactionDate();
                break;
            case "9C":
                str = paramOnlinePayARQCItem.getTransactionType();
                break;
            case "5F2A":
                str = paramOnlinePayARQCItem.getCurrencyCode();
                break;
            case "9F02":
                str = paramOnlinePayARQCItem.getAmount();
                break;
            case "9F03":
                str = paramOnlinePayARQCItem.getAmountOther();
                break;
            case "9F1A":
                str = paramOnlinePayARQCItem.getTerminalCountryCode();
                break;
            case "9F21":
                str = paramOnlinePayARQCItem.getTransactionTime();
                break;
            case "9F37":
                str = paramOnlinePayARQCItem.getUnpredictableNumber();
                break;
            case "9F4E":
                str = padLeftZero("0", paramInt);
                break;
            case "9F66":
                str = padLeftZero("36800080", paramInt);
                break;
            case "9F7A":
                str = padLeftZero("01", paramInt);
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * Splits the tag 80 value of a command reply: 1 byte goes into 9F27, the next 2 into 9F36, the
     * next 8 into 9F26, and any remainder into 9F10. An empty reply changes nothing.
     */
    public static void mergeGACData(Map<String, String> paramMap, String paramString)
    {
        if (TextUtils.isEmpty(paramString))
            return;
        Map localMap = TlvUtils.parseTlvMap(paramString);
        TLV localTLV = (TLV)localMap.get("80");
        if (localTLV != null)
        {
            // Each check doubles the byte length to compare it with hex offsets. For example, an
            // 11-byte value (22 characters) fills 9F27, 9F36 and 9F26 but leaves 9F10 unset, while
            // a 12-byte value also puts its last byte into 9F10.
            int i = 2 * localTLV.getLength();
            if (i >= 2)
                paramMap.put("9F27", localTLV.getValue().substring(0, 2));
            if (2 * localTLV.getLength() >= 6)
                paramMap.put("9F36", localTLV.getValue().substring(2, 6));
            if (2 * localTLV.getLength() >= 22)
                paramMap.put("9F26", localTLV.getValue().substring(6, 22));
            if (2 * localTLV.getLength() > 22)
                paramMap.put("9F10", localTLV.getValue().substring(22));
        }
        else
        {
            LogOnlinePay.logError("OnlinePaySEDataParser", "mergeGACData fail . TAG_80 is empty");
        }
    }

    /**
     * Reads a tag 77 template and copies any of 82, 9F10, 9F26, 9F27 and 9F36 found there into
     * paramMap, replacing earlier values. Returns the part of tag 57 before its first D.
     */
    public static String parse77Data(Map<String, String> paramMap, String paramString)
    {
        Map localMap1 = TlvUtils.parseTlvMap(paramString);
        TLV localTLV1 = (TLV)localMap1.get("77");
        String str = "";
        if (localTLV1 != null)
        {
            Map localMap2 = TlvUtils.parseTlvMap(localTLV1.getValue());
            if (localMap2.containsKey("57"))
                str = ((TLV)localMap2.get("57")).getValue().toUpperCase(Locale.ENGLISH).split("D")[0];
            if (localMap2.containsKey("82"))
            {
                TLV localTLV6 = (TLV)localMap2.get("82");
                paramMap.put("82", localTLV6.getValue());
            }
            if (localMap2.containsKey("9F10"))
            {
                TLV localTLV5 = (TLV)localMap2.get("9F10");
                paramMap.put("9F10", localTLV5.getValue());
            }
            if (localMap2.containsKey("9F26"))
            {
                TLV localTLV4 = (TLV)localMap2.get("9F26");
                paramMap.put("9F26", localTLV4.getValue());
            }
            if (localMap2.containsKey("9F27"))
            {
                TLV localTLV3 = (TLV)localMap2.get("9F27");
                paramMap.put("9F27", localTLV3.getValue());
            }
            if (localMap2.containsKey("9F36"))
            {
                TLV localTLV2 = (TLV)localMap2.get("9F36");
                paramMap.put("9F36", localTLV2.getValue());
            }
        }
        else
        {
            LogOnlinePay.logError("OnlinePaySEDataParser", "parser77Data fail . TAG_77 is empty");
            return str;
        }
        return str;
    }

    /**
     * 构造DOL数据
     * @param dolData ：DOL数据
     * @param paramOnlinePayARQCItem ：ARQC
     */
    public static String buildDolData(String dolData, OnlinePayARQCItem paramOnlinePayARQCItem) {
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(dolData))
        {
            return sb.toString();
        }
        // Each parsed entry contributes the getPdolValue result for its tag and length,
        // concatenated in list order, and null entries are skipped. For example, a list holding
        // only 9F7A with length 1 gives "01".
        List<TLV> dolList = TlvUtils.parseTlvList(dolData);
        for (TLV paraTlv : dolList)
        {
            if (paraTlv != null)
            {
                String tagValue = getPdolValue(paraTlv.getTag(), paraTlv.getLength(), paramOnlinePayARQCItem);
                sb.append(tagValue);
            }
        }
        return sb.toString();
    }
}
