/*
 * Builds a bill number from a fixed prefix, the current local time as yyyyMMddHHmmss and eight
 * random characters upper-cased, giving 27 characters in all.
 */
package com.huawei.dcep.base.util.bill;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BillIdUtils {


    /**
     * 获取订单号
     * @return  返回订单号
     */
    public static String getBillCode() {
        SecureRandom rg = new SecureRandom();
        int index;
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            if (rg.nextInt() % 2 != 0) {
                // Adds 48 to a value in 0..9, giving '0' to '9'; the other branch adds 97 to
                // 0..25, giving 'a' to 'z', and the parity of a separate random int picks the
                // branch.
                index = Math.abs(rg.nextInt(Integer.MAX_VALUE)) % 10 + 48;
            } else {
                index = Math.abs(rg.nextInt(Integer.MAX_VALUE)) % 26 + 97;
            }
            stringBuilder.append(Character.toString((char) index));
            if (stringBuilder.length() >= 8) {
                StringBuilder builder = new StringBuilder();
                builder.append("HWTRN").append(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()))
                        .append(stringBuilder.toString().toUpperCase(Locale.getDefault()));
                return builder.toString();
            }
        }
    }
}
