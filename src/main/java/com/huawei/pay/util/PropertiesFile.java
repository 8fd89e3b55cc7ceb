/*
 * Reads the TOTAL_BINDCARD_NUM integer property through the inherited getIntProperty and returns 1
 * whenever that call yields -123456789.
 */
package com.huawei.pay.util;

import android.content.Context;

import com.huawei.pay.logic.iface.listener.IPropertiesFile;

public class PropertiesFile extends IPropertiesFile {
    public static int getTotalBindCardNum(Context context) {
        int number = getIntProperty(context, "TOTAL_BINDCARD_NUM");
        if (number == -123456789) {
            number = 1;
        }
        return number;
    }
}
