/*
 * Orders transaction records newest first by parsing each record's time string as month, day,
 * hour, minute and second. A time that cannot be parsed makes the pair compare equal and is
 * logged.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransactionRecordItem;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class SpecialTransaRecordCompare implements Comparator<TransactionRecordItem>, Serializable {
    private static final long serialVersionUID = 1;
    /**
     * The pattern has no year. A record from December ("1231...") therefore sorts ahead of one
     * from the following January ("0101...").
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");

    @Override // java.util.Comparator
    public int compare(TransactionRecordItem transaRecordItem1, TransactionRecordItem transaRecordItem2) {
        try {
            Date date1 = this.dateFormat.parse(transaRecordItem1.getTime());
            Date date2 = this.dateFormat.parse(transaRecordItem2.getTime());
            if (date1 == null || date2 == null) {
                return 0;
            }
            if (date1.equals(date2)) {
                return 0;
            }
            // An earlier first date returns 1, which places later times first.
            if (date1.before(date2)) {
                return 1;
            }
            return -1;
        } catch (ParseException e) {
            LogC.error("SpecialTransaRecordCompare", "handleTransaRecordShow sortSpecial error");
            return 0;
        }
    }
}
