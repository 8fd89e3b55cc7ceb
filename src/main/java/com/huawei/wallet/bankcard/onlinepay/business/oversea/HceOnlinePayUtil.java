/*
 * Prepares and runs an HCE online card transaction. buildOrderTagInfo turns amount, country code
 * and transaction type into one concatenated tag-length-value string and fills a caller map with
 * the same values. getHceCardInfo looks the card up by AID, replenishes its LUK through the UMPS
 * module when that module asks for it, and sends the tag string to HceApiService under the card's
 * token. parserHceData then spreads the returned TLV data into a map and extracts the part of tag
 * 57 before the first D.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.wallet.bankcard.onlinepay.util.OnlinePaySEDataParser;
import com.huawei.wallet.bankcard.utils.ModuleUtil;
import com.huawei.wallet.base.whitecard.utils.TLV;
import com.huawei.wallet.base.whitecard.utils.TlvUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.valdenix.hcesdk.api.service.HceApiService;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import unnamed.BankCardReplenishLukTask;

public class HceOnlinePayUtil {
    public static final String TAG_5F2A = "5F2A";

    public static final int LENGTH_TAG_5F2A = 2;

    public static final String TAG_95 = "95";

    public static final int LENGTH_TAG_95 = 5;

    public static final String TAG_9A = "9A";

    public static final int LENGTH_TAG_9A = 3;

    public static final String TAG_9C = "9C";

    public static final int LENGTH_TAG_9C = 1;

    public static final String TAG_9F02 = "9F02";

    public static final int LENGTH_TAG_9F02 = 6;

    public static final String TAG_9F03 = "9F03";

    public static final int LENGTH_TAG_9F03 = 6;

    public static final String TAG_9F1A = "9F1A";

    public static final int LENGTH_TAG_9F1A = 2;

    public static final String TAG_9F37 = "9F37";

    public static final int LENGTH_TAG_9F37 = 4;

    public static final String TAG_9F66 = "9F66";

    public static final int LENGTH_TAG_9F66 = 4;

    private static final String TAG = "HceOnlinePayUtil";

    /**
     * Eagerly created shared instance; the class has no instance fields, so one object can serve
     * every caller.
     */
    private static HceOnlinePayUtil sInstance = new HceOnlinePayUtil();

    public static HceOnlinePayUtil getInstance() {
        return sInstance;
    }

    /**
     * Looks the card up by AID on the caller's thread, hands it to BankCardReplenishLukTask on the
     * shared thread pool and returns at once, reporting no result back.
     */
    public void replenishLukBackgroud(String aid) {
        LogC.i(TAG, "replenishLuk", false);
        final BaseCardInfo orderCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getApplication()).getCardInfoByAid(aid);
        ThreadPoolManager.getInstance().execute(new BankCardReplenishLukTask(this, orderCardInfo));
    }

    /**
     * Private target reached from outside only through the static replenishLukInBackground.
     */
    private void replenishLukForCard(BaseCardInfo orderCardInfo) {
        replenishLuk(orderCardInfo);
    }

    /**
     * Returns true without any work when the module reports that no replenishment is needed, so
     * false can only come from the module's own replenishLuk call.
     */
    public boolean replenishLuk(BaseCardInfo orderCardInfo) {
        boolean needReplenishLuk = ModuleUtil.getUmpsModuleInterface().needReplenishLuk(orderCardInfo);
        LogC.i(TAG, "needReplenishLuk=" + needReplenishLuk, false);
        if (!needReplenishLuk) {
            return true;
        }
        boolean result = ModuleUtil.getUmpsModuleInterface().replenishLuk(orderCardInfo);
        LogC.i(TAG, "result=" + result, false);
        return result;
    }

    public String buildOrderTagInfo(String amount, String countryCode, String transType, Map<String, String> dateMap) {
        LogC.i(TAG, "buildTagInfo ;amount=" + amount + " ;countryCode=" + countryCode + " ;transType=" + transType, false);
        // Each of the nine blocks below follows one pattern: pad the value with padLeftZero to the
        // tag's length constant, store it in dateMap under the tag, then append the tag, the
        // length constant passed through padLeftZero with 1, and the value. The string and the map
        // therefore carry the same values in a fixed order. dateMap must be non-null, and existing
        // entries for these tags are overwritten.
        StringBuffer strTlvBuf = new StringBuffer("");

        String dataValue = OnlinePaySEDataParser.padLeftZero("36800080", LENGTH_TAG_9F66);
        dateMap.put(TAG_9F66, dataValue);
        strTlvBuf.append(TAG_9F66).append(OnlinePaySEDataParser.padLeftZero(String.valueOf(LENGTH_TAG_9F66), 1)).append(dataValue);

        dataValue = OnlinePaySEDataParser.padLeftZero(amount, LENGTH_TAG_9F02);
        dateMap.put(TAG_9F02, dataValue);
        strTlvBuf.append(TAG_9F02).append(OnlinePaySEDataParser.padLeftZero(String.valueOf(LENGTH_TAG_9F02), 1)).append(dataValue);

        dataValue = OnlinePaySEDataParser.padLeftZero(amount, LENGTH_TAG_9F03);
        dateMap.put(TAG_9F03, dataValue);
        strTlvBuf.append(TAG_9F03).append(OnlinePaySEDataParser.padLeftZero(String.valueOf(LENGTH_TAG_9F03), 1)).append(dataValue);

        dataValue = OnlinePaySEDataParser.padLeftZero(countryCode, LENGTH_TAG_9F1A);
        dateMap.put(TAG_9F1A, dataValue);
        strTlvBuf.append(TAG_9F1A).append(OnlinePaySEDataParser.padLeftZero(String.valueOf(LENGTH_TAG_9F1A), 1)).append(dataValue);


        dataValue = OnlinePaySEDataParser.padLeftZero(amount, LENGTH_TAG_95);
        dateMap.put(TAG_95, dataValue);
        strTlvBuf.append(TAG_95).append(OnlinePaySEDataParser.padLeftZero(String.valueOf(LENGTH_TAG_95), 1)).append(dataValue);


        dataValue = OnlinePaySEDataParser.padLeftZero(countryCode, LENGTH_TAG_5F2A);
        dateMap.put(TAG_5F2A, dataValue);
        strTlvBuf.append(TAG_5F2A).append(OnlinePaySEDataParser.padLeftZero(String.valueOf(LENGTH_TAG_5F2A), 1)).append(dataValue);


        // The current time is formatted with pattern HH:mm:ss and its colons stripped, e.g.
        // 14:05:09 becomes 140509, before padding to LENGTH_TAG_9A.
        dataValue = OnlinePaySEDataParser.padLeftZero(DateUtil.timeToDateByFormat(System.currentTimeMillis(), "HH:mm:ss").replaceAll(":", ""), LENGTH_TAG_9A);
        dateMap.put(TAG_9A, dataValue);
        strTlvBuf.append(TAG_9A).append(OnlinePaySEDataParser.padLeftZero(String.valueOf(LENGTH_TAG_9A), 1)).append(dataValue);


        dataValue = OnlinePaySEDataParser.padLeftZero(transType, LENGTH_TAG_9C);
        dateMap.put(TAG_9C, dataValue);
        strTlvBuf.append(TAG_9C).append(OnlinePaySEDataParser.padLeftZero(String.valueOf(LENGTH_TAG_9C), 1)).append(dataValue);


        // A new secure random string is drawn on every call, so two calls with identical arguments
        // still produce different output.
        dataValue = OnlinePaySEDataParser.padLeftZero(EncryptUtil.generateSecureRandomStr(LENGTH_TAG_9F37), LENGTH_TAG_9F37);
        dateMap.put(TAG_9F37, dataValue);
        strTlvBuf.append(TAG_9F37).append(OnlinePaySEDataParser.padLeftZero(String.valueOf(LENGTH_TAG_9F37), 1)).append(dataValue);

        return strTlvBuf.toString();
    }

    /**
     * Replenishment runs synchronously before the transaction, and its result is only logged, so
     * the transaction is attempted either way; HceApiService's response string is returned
     * unchanged for parserHceData.
     */
    public String getHceCardInfo(String aid, String orderTagValue) {
        LogC.i(TAG, "getHceCardInfo", false);
        final BaseCardInfo orderCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getApplication()).getCardInfoByAid(aid);
        boolean result = replenishLuk(orderCardInfo);
        LogC.i(TAG, "result=" + result, false);

        String tokenId = ModuleUtil.getUmpsModuleInterface().getTokenByCardInfo(orderCardInfo).getTokenID();
        String orderCardInfoStr = HceApiService.getInstance().doOnlineTransaction(tokenId, orderTagValue);
        LogC.i(TAG, "doOnlineTransaction end", false);
        return orderCardInfoStr;
    }

    /**
     * Every TLV entry parsed from resultData is copied into data, replacing any value already
     * stored under the same tag.
     */
    public String parserHceData(Map<String, String> data, String resultData) {
        LogC.i(TAG, "parserHceData ;iccDataMaps size=" + data.size(), false);
        Map<String, TLV> iccDataMaps = TlvUtils.builderTlvMap(resultData);
        String truck2Data = "";

        Iterator<Entry<String, TLV>> iterator = iccDataMaps.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, TLV> dataItem = iterator.next();
            String tag = dataItem.getKey();
            String value = dataItem.getValue().getValue();
            data.put(tag, value);
            if ("57".equals(tag)) {
                // The tag 57 value is uppercased and cut at the first D, e.g.
                // "1234567890123456d2512" yields "1234567890123456"; without tag 57 the method
                // returns "".
                truck2Data = value.toUpperCase(Locale.ENGLISH).split("D")[0];
            }
        }
        return truck2Data;
    }

    /**
     * Static bridge that gives code outside this class a way into the private replenishLukForCard.
     */
    public static void replenishLukInBackground(HceOnlinePayUtil onlinePayUtil, BaseCardInfo cardInfo) {
        onlinePayUtil.replenishLukForCard(cardInfo);
    }
}
