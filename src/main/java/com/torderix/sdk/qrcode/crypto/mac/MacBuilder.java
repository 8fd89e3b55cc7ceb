/*
 * Builds two MAC strings by joining input fields and passing them to MacUtil.calculateMac, logging
 * each input and the result at debug level.
 */
package com.torderix.sdk.qrcode.crypto.mac;

import com.torderix.sdk.qrcode.crypto.LogUtil2;

public class MacBuilder {

    public static String buildAccountMac(String key, String certInfoDate, String createDate, String payType) {
        LogUtil2.debug("certInfoDate-->" + certInfoDate);
        LogUtil2.debug("createDate-->" + createDate);
        LogUtil2.debug("payType-->" + payType);
        // After the two empty appends, the MAC input is payType alone. calculateMac then gets an
        // empty key string and mode 0.
        StringBuffer buffer = new StringBuffer().append("").append("").append(payType);
        String data = buffer.toString();
        String mac = MacUtil.calculateMac(data, "", 0);
        LogUtil2.debug("AccountMac-->" + mac);
        return mac;
    }

    public static String buildTerminalMac(String key, String certInfoDate, String createDate, String payType, String accountMac, String extendData) {
        LogUtil2.debug("certInfoDate-->" + certInfoDate);
        LogUtil2.debug("createDate-->" + createDate);
        LogUtil2.debug("payType-->" + payType);
        LogUtil2.debug("accountMac-->" + accountMac);
        LogUtil2.debug("extendData-->" + extendData);
        // Fields are joined in this fixed order with no separator. Reordering changes the MAC, and
        // a null field appends the text null. With no separator, certInfoDate "AB" with createDate
        // "C" gives the same input as "A" with "BC".
        StringBuffer buffer = (new StringBuffer()).append(certInfoDate).append(createDate).append(payType).append(accountMac).append(extendData);
        String data = buffer.toString();
        // Unlike buildAccountMac, this passes the caller's key to calculateMac.
        String mac = MacUtil.calculateMac(data, key, 0);
        LogUtil2.debug("TerminalMac-->" + mac);
        return mac;
    }
}
