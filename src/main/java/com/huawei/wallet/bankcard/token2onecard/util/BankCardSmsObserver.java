/*
 * Watches the SMS content provider and hands the newest inbox message to an SmsListener. A message
 * id is delivered at most once, and only when it passes a request-time check. onChange runs on the
 * Handler given to the constructor. It queries the single newest inbox row and passes the cursor
 * to processCursor, which closes it on both of its return paths. lastSmsId and requestTimestamp
 * carry state between notifications. setRequestTimestamp must be called before the expected
 * message arrives for the time check to apply.
 */
package com.huawei.wallet.bankcard.token2onecard.util;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.bankcard.token2onecard.sms.SmsConstant;
import com.huawei.wallet.bankcard.token2onecard.sms.SmsListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class BankCardSmsObserver extends ContentObserver {
    public static final String TAG = "BankCardSmsObserver";

    /**
     * Columns read back by name in processCursor; any column added to this array must also be read
     * there to have an effect.
     */
    public static final String[] SMS_PROJECTION = {"_id", "address", "body", "date"};

    /**
     * Id of the last message delivered to the listener; -1 means nothing has been delivered yet.
     */
    public int lastSmsId = -1;

    public SmsListener smsListener;

    public ContentResolver contentResolver;

    /**
     * Compared directly with the message's date column, so it must use the same unit; 0 turns the
     * time check off.
     */
    public long requestTimestamp = 0;

    public BankCardSmsObserver(ContentResolver contentResolver, SmsListener smsListener, Handler handler) {
        super(handler);
        this.contentResolver = contentResolver;
        this.smsListener = smsListener;
    }

    /**
     * Reads only the first row, which onChange orders by highest _id. It rejects an empty cursor
     * or a repeat of lastSmsId, then delivers address and body if the time check passes. Example:
     * with requestTimestamp 1000 and a message date of 900, nothing is delivered and lastSmsId is
     * left unchanged, so the next change notification checks the same row again.
     */
    public final void processCursor(Cursor cursor) {
        boolean hasFirst = cursor.moveToFirst();
        // An empty cursor has no row to read the id from
        int currentSmsId = hasFirst ? cursor.getInt(cursor.getColumnIndex("_id")) : -1;
        if ((!hasFirst) || (this.lastSmsId == currentSmsId)) {
            String str = "getSmsContent failed. moveToFirst:" + hasFirst + ", lastSmsId:" + this.lastSmsId + ",currentSmsId" + currentSmsId;
            BaseHianalyticsUtil.reportLog(TAG, str);
            cursor.close();
            return;
        }
        String address = cursor.getString(cursor.getColumnIndex("address"));
        String body = cursor.getString(cursor.getColumnIndex("body"));
        // The date text is parsed with 0 as the default argument, and a 0 date is accepted by the
        // check below.
        long smsReceiveTime = StringUtil.parseLong(cursor.getString(cursor.getColumnIndex("date")), 0);

        String discription = "Smscode observer onChange the last sms has receive time: " + smsReceiveTime + ",request time: " + this.requestTimestamp;
        LogC.logInfo(TAG, discription);
        BaseHianalyticsUtil.reportLog(TAG, discription);

        // Delivers when no request time is set, when the message is strictly newer than it, or
        // when the date came back as 0; a message dated exactly at the request time is not
        // delivered.
        if (this.requestTimestamp == 0 || smsReceiveTime > this.requestTimestamp || smsReceiveTime == 0) {
            this.smsListener.onSmsQuery(address, body);
            // Recorded only after delivery, so a message rejected by the time check is not marked
            // as seen.
            this.lastSmsId = currentSmsId;
            LogC.info(TAG, "the last smsid is " + this.lastSmsId, false);
        }
        cursor.close();
    }

    public void setRequestTimestamp(long requestTimestamp) {
        LogC.info(TAG, "setRequestTimestamp = " + requestTimestamp, false);
        this.requestTimestamp = requestTimestamp;
    }

    /**
     * Called for any change under the registered URI, including descendants, but only URIs
     * starting with the inbox prefix trigger a query. A null uri becomes an empty string and is
     * ignored.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String uriString = "";
        if (uri != null) {
            uriString = uri.toString();
        }
        LogC.info(TAG, "Smscode observer onChange start selfChange " + selfChange + " uriString " + uriString, false);
        super.onChange(selfChange, uri);
        if (!TextUtils.isEmpty(uriString)) {
            if (uriString.startsWith("content://sms/inbox")) {
                try {
                    // The LIMIT is passed inside the sort-order argument so that only the newest
                    // inbox row comes back.
                    Cursor cursor = this.contentResolver.query(SmsConstant.inboxUri, SMS_PROJECTION, null, null, "_id desc limit 1");
                    if (cursor == null) {
                        LogC.info(TAG, "Smscode observer onChange cursor is null", false);
                        return;
                    }
                    processCursor(cursor);
                } catch (SecurityException securityException) {
                    LogC.warn(TAG, "Smscode observer onChange SecurityException", false);
                }
                LogC.info(TAG, "Smscode observer onChange end", false);
            }
        }
    }
}
