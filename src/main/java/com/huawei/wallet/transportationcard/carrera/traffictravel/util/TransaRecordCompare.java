/*
 * Orders transaction records newest first by parsing each record's time string. The compact
 * "yyyyMMddHHmmss" form is tried first, with "yyyy/MM/dd HH:mm:ss" as the fallback. Records that
 * are null, have no time, or fail to parse compare as equal to the other record.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class TransaRecordCompare implements Comparator<TransactionRecordItem>, Serializable {
    private static final long serialVersionUID = 6977402643848374753L;

    public static final String TAG = "TransaRecordCompare";

    @Override
    public int compare(TransactionRecordItem a, TransactionRecordItem b) {
        // Fresh formatters are created on each call, so concurrent sorts share no SimpleDateFormat
        // state.
        SimpleDateFormat sdf =
            new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        SimpleDateFormat sdfOld =
            new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        try {
            Date date1 = null;
            Date date2 = null;

            if ((a != null) && (a.getTime() != null)) {
                // A string that does not match the compact form is parsed with the slash form. If
                // it matches neither, ParseException makes the comparison 0.
                if (TransportDateUtil.isMatchFormat(a.getTime(), sdf)) {
                    date1 = sdf.parse(a.getTime());
                } else {
                    date1 = sdfOld.parse(a.getTime());
                }
            }

            if ((b != null) && (b.getTime() != null)) {
                if (TransportDateUtil.isMatchFormat(b.getTime(), sdf)) {
                    date2 = sdf.parse(b.getTime());
                } else {
                    date2 = sdfOld.parse(b.getTime());
                }
            }

            // A missing time on either side returns 0, so such records neither move ahead of nor
            // behind the other record.
            if (date1 == null || date2 == null) {
                return 0;
            }

            if (date1.equals(date2)) {
                return 0;
            } else if (date1.before(date2)) {
                return 1;
            } else {
                return -1;
            }
        } catch (ParseException e) {
            LogC.info(TAG, "compare ParseException");
            return 0;
        }
    }
}
