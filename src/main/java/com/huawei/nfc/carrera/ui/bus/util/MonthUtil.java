/*
 * Maps a month number from 1 to 12 to its localized name by reading the matching transportation
 * string resource from the given Context; any other number yields an empty string.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;

import com.huawei.wallet.transportationcard.R;

public class MonthUtil {
    /**
     * Month is 1-based, so 1 gives the first month's resource and 12 the last; a 0-based value
     * such as Calendar.MONTH needs 1 added first, and 0 or 13 returns an empty string.
     */
    public static String getMonthName(Context context, int month){
        String name = "";
        switch (month) {
            case 1:
                name = context.getString(R.string.transportation_month1);
                break;
            case 2:
                name = context.getString(R.string.transportation_month2);
                break;
            case 3:
                name = context.getString(R.string.transportation_month3);
                break;
            case 4:
                name = context.getString(R.string.transportation_month4);
                break;
            case 5:
                name = context.getString(R.string.transportation_month5);
                break;
            case 6:
                name = context.getString(R.string.transportation_month6);
                break;
            case 7:
                name = context.getString(R.string.transportation_month7);
                break;
            case 8:
                name = context.getString(R.string.transportation_month8);
                break;
            case 9:
                name = context.getString(R.string.transportation_month9);
                break;
            case 10:
                name = context.getString(R.string.transportation_month10);
                break;
            case 11:
                name = context.getString(R.string.transportation_month11);
                break;
            case 12:
                name = context.getString(R.string.transportation_month12);
                break;
            // Out-of-range values, including negatives, land here instead of throwing.
            default:
                name = "";
                break;
        }
        return name;
    }
}
