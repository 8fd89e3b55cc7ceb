/*
 * Translates an entrance type code into an open-card channel string, and for some entrances a
 * source, and stores them in LogUploadOperator; BankHianalyticsUtil.getEntranceChannel later reads
 * the channel back. Types that transferEntranceType does not match fall through to
 * transferOtherEntranceType, whose final branch stores channel "3". For example, 500001 stores
 * "5", which reports as 15, and an unknown type such as 99 stores "3", which reports as 10.
 */
package com.huawei.wallet.business.financialcommon.api.report.ops;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.wallet.commonbase.log.LogC;

public class OpenCardEntranceTransferUtil
{
    public static final String LOG_TAG = "OpenCardChannelTransforUtil";

    public static final String PKG_NAME = "pkg.name";

    public static void  transferEntranceType(Context context, int entranceType, String source)
    {
        boolean sourceEmpty = TextUtils.isEmpty(source);
        // Only whether the source is empty is logged, not its value.
        LogC.infoWithFlag("OpenCardChannelTransforUtil", "judgeEntranceType entranceType = " + entranceType + " source empty = " + sourceEmpty, false);
        // Only 500001, 500003 and type 18 below store the caller's source, and 500005 stores the
        // fixed source "HMS"; every other branch does not set the source.
        if (entranceType == 500001) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("5");
            LogUploadOperator.getInstance(context).setOpenCardSource(source);
        } else if (entranceType == 500005) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("6");
            LogUploadOperator.getInstance(context).setOpenCardSource("HMS");
        } else if (entranceType == 500003) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("1");
            LogUploadOperator.getInstance(context).setOpenCardSource(source);
        } else if (entranceType == 500004) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("8");
        } else if (entranceType == 500002) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("7");
        } else if (entranceType == 22) {
            // Type 22 stores "10", which getEntranceChannel reports as 19.
            LogUploadOperator.getInstance(context).setOpenCardChannel("10");
        } else if (entranceType == 44) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("12");
        } else if (entranceType == 43) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("11");
        } else if (entranceType == 50) {
            // Channels "26" and "27" have no case in getEntranceChannel, so they are reported
            // through its numeric fallback.
            LogUploadOperator.getInstance(context).setOpenCardChannel("26");
        } else if (entranceType == 48) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("27");
        } else {
            transferOtherEntranceType(context, entranceType, source);
        }
    }

    /**
     * Covers the remaining types; if it is called directly, the types handled in
     * transferEntranceType are not matched and end at channel "3".
     */
    public static void transferOtherEntranceType(Context context, int entranceType, String source) {
        if (entranceType == 51) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("28");
        } else if (entranceType == 46) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("29");
        } else if (entranceType == 31) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("36");
        } else if (entranceType == 21) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("35");
        } else if (entranceType == 69) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("38");
        } else if (entranceType == 70) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("39");
        } else if (entranceType == 71) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("40");
        } else if (entranceType == 18) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("4");
            LogUploadOperator.getInstance(context).setOpenCardSource(source);
        } else if (entranceType == 73) {
            LogUploadOperator.getInstance(context).setOpenCardChannel("37");
        } else {
            // Default for any type that neither method lists, including zero and negative values.
            LogUploadOperator.getInstance(context).setOpenCardChannel("3");
        }
    }
}
