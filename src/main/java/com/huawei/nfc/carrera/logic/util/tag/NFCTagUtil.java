/*
 * Fetches two server-side dictionary items and decodes NFC text records. getUnionPayNfcH5Url and
 * getUnionPayNfcIsOpen each build a query for one item name under dicName, run it through
 * BankCardServer on a ThreadPoolFactory worker, and report through GetDicsDataCallBack under their
 * own event key, passing null when the query fails. Both return at once, before any callback
 * fires. parseTextRecord is separate: a synchronous decoder that turns a well-known text
 * NdefRecord into its string with the language code removed.
 */
package com.huawei.nfc.carrera.logic.util.tag;

import android.content.Context;
import android.nfc.NdefRecord;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class NFCTagUtil {
    public static final String dicName = "apk.signature";
    public static final String h5UrlItemName = "unionpaynfch5url";
    public static final String logTag = "NFCTagUtil";
    public static final String nfcOpenItemName = "unionpaynfctagisonline";
    public static final String eventH5Url = "event_unionpay_h5url";
    public static final String eventNfcIsOpen = "event_unionpay_nfcisopen";

    public static void getUnionPayNfcH5Url(final Context context, final GetDicsDataCallBack callBack) {
        LogC.info(logTag, "NFCTagUtil getUnionPayNfcH5Url start", false);
        // Runs on the pool thread, so the callback is invoked there, not on the caller's thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                QueryDicsRequset requset = new QueryDicsRequset();
                requset.setDicName(NFCTagUtil.dicName);
                requset.setItemName(NFCTagUtil.h5UrlItemName);
                QueryDicsResponse response = new BankCardServer(context).queryDics(requset);
                // A null response or a non-zero return code is reported as a null value before the
                // warning is logged.
                if (response == null || response.returnCode != 0) {
                    callBack.onDicValue(NFCTagUtil.eventH5Url, null);
                    LogC.warn(NFCTagUtil.logTag, "getUnionPayNfcH5Url failed. query server failed. retCode = " + (response == null ? "response is null" : Integer.valueOf(response.returnCode)), false);
                    return;
                }
                // The callback fires once per item whose parent equals the item name, so several
                // matches give several calls and no match gives none, with no null fallback.
                if (response.dicItems.size() > 0) {
                    LogC.verbose(NFCTagUtil.logTag, "getUnionPayNfcH5Url success.response.dicItems.size():" + response.dicItems.size(), false);
                    for (DicItem item : response.dicItems) {
                        if (NFCTagUtil.h5UrlItemName.equals(item.getParent())) {
                            callBack.onDicValue(NFCTagUtil.eventH5Url, item.getValue());
                        }
                    }
                    return;
                }
                callBack.onDicValue(NFCTagUtil.eventH5Url, null);
                LogC.warn(NFCTagUtil.logTag, "getUnionPayNfcH5Url failed.response.dicItems.size()=0", false);
            }
        };
        // An exception while submitting is only logged here and is not passed to the callback.
        try {
            ThreadPoolFactory.execute(10010, logTag, "getUnionPayNfcH5Url", runnable);
        } catch (Exception e) {
            LogC.warn(logTag, "NFCTagUtil getUnionPayNfcH5Url ", false);
        }
        LogC.info(logTag, "NFCTagUtil getUnionPayNfcH5Url end.", false);
    }

    /**
     * Same flow as getUnionPayNfcH5Url, but for nfcOpenItemName and reported under eventNfcIsOpen;
     * the value is the raw server string.
     */
    public static void getUnionPayNfcIsOpen(final Context context, final GetDicsDataCallBack callBack) {
        LogC.info(logTag, "NFCTagUtil getUnionPayNfcIsOpen start", false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                QueryDicsRequset requset = new QueryDicsRequset();
                requset.setDicName(NFCTagUtil.dicName);
                requset.setItemName(NFCTagUtil.nfcOpenItemName);
                QueryDicsResponse response = new BankCardServer(context).queryDics(requset);
                if (response == null || response.returnCode != 0) {
                    callBack.onDicValue(NFCTagUtil.eventNfcIsOpen, null);
                    LogC.warn(NFCTagUtil.logTag, "getUnionPayNfcIsOpen failed. query server failed. retCode = " + (response == null ? "response is null" : Integer.valueOf(response.returnCode)), false);
                    return;
                }
                if (response.dicItems.size() > 0) {
                    LogC.info(NFCTagUtil.logTag, "getUnionPayNfcIsOpen success.response.dicItems.size():" + response.dicItems.size(), false);
                    for (DicItem item : response.dicItems) {
                        if (NFCTagUtil.nfcOpenItemName.equals(item.getParent())) {
                            callBack.onDicValue(NFCTagUtil.eventNfcIsOpen, item.getValue());
                        }
                    }
                    return;
                }
                callBack.onDicValue(NFCTagUtil.eventNfcIsOpen, null);
                LogC.warn(NFCTagUtil.logTag, "getUnionPayNfcIsOpen failed.response.dicItems.size()=0", false);
            }
        };
        try {
            ThreadPoolFactory.execute(10010, logTag, "getUnionPayNfcIsOpen", runnable);
        } catch (Exception e) {
            LogC.warn(logTag, "NFCTagUtil getUnionPayNfcIsOpen ", false);
        }
        LogC.info(logTag, "NFCTagUtil getUnionPayNfcIsOpen end.", false);
    }

    /**
     * Returns null unless the TNF is 1 (TNF_WELL_KNOWN) and the type equals RTD_TEXT; a null
     * record throws.
     */
    public static String parseTextRecord(NdefRecord record) {
        LogC.info(logTag, "NFCTagUtil parseTextRecord start", false);
        if (record.getTnf() != (short) 1) {
            return null;
        }
        if (!Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            return null;
        }
        String text = null;
        try {
            String accessText = "UTF-8";
            byte[] payload = record.getPayload();
            if (payload == null || payload.length == 0) {
                LogC.warn(logTag, "NFCTagUtil parseTextRecord payload is empty", false);
                return null;
            }
            // In the status byte, bit 7 selects UTF-16 over UTF-8 and bits 0 to 5 give the
            // language code length.
            if ((payload[0] & 128) != 0) {
                accessText = "UTF-16";
            }
            int languageCodeLength = payload[0] & 63;
            // Guards the offset below; e.g. status 0x05 needs at least 6 bytes, so a 4-byte
            // payload is rejected.
            if (languageCodeLength + 1 > payload.length) {
                LogC.warn(logTag, "NFCTagUtil parseTextRecord payload length is invalid", false);
                return null;
            }
            // Skips the status byte and the language code, e.g. payload 0x02 'e' 'n' 'H' 'i' is
            // UTF-8 with code length 2, so text starts at offset 3 with length 5 - 2 - 1 = 2,
            // giving "Hi".
            text = new String(payload, languageCodeLength + 1, (payload.length - languageCodeLength) - 1, accessText);
        } catch (UnsupportedEncodingException e) {
            LogC.warn(logTag, "NFCTagUtil parseTextRecord UnsupportedEncodingException ", false);
        }
        LogC.info(logTag, "NFCTagUtil parseTextRecord end.text:" + text, true);
        return text;
    }
}
