/*
 * Watches the SMS inbox for changes and reads only the newest message, passing its sender and body
 * to a listener. lastSmsId stops the same message from being reported twice. Once
 * markObserveStartTime has set observeStartTime, messages that arrived earlier are filtered out.
 * Callbacks run on the thread of the handler given to the constructor, and a missing read
 * permission is caught and logged.
 */
package com.huawei.wallet.business.paychange.base.util.smscode;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.util.smscode.SmsConstant;

import java.util.Date;

/**
 * 监听短信数据变化，读取最新一条短信
 *
 */
public class PaychangeSmsObserver extends ContentObserver {
    public static final String TAG = "PaychangeSmsObserver";

    /**
     * These are the only columns onChange reads, and each is looked up by name before use.
     */
    public static final String[] PROJECTION = {"_id", "address"
            , "body", "date"};

    public final SmsListener listener;

    public final ContentResolver contentResolver;

    /**
     * Id of the last message handled; -1 means none yet, so the first newest row is always
     * examined.
     */
    public int lastSmsId = -1;

    /**
     * Wall-clock milliseconds since the epoch, the same scale as the SMS date column; -1 means
     * unset and turns off the age filter.
     */
    public long observeStartTime = -1L;

    public PaychangeSmsObserver(final ContentResolver resolver, SmsListener smsListener
            , final Handler smsHandler) {
        super(smsHandler);
        this.contentResolver = resolver;
        this.listener = smsListener;
    }

    public void markObserveStartTime() {
        observeStartTime = new Date().getTime();
        LogPayChange.logWarn(TAG, "Set observe time to :" + observeStartTime, false);
    }

    @Override
    public void onChange(boolean selfChange) {
        LogPayChange.logWarn(TAG, "Sms code observer onChange", false);
        super.onChange(selfChange);
        // Sorting by id descending with a limit in the sort clause asks for just the newest row,
        // and try-with-resources closes the cursor on every return.
        try (Cursor cursor = contentResolver
                .query(SmsConstant.INBOX_URI, PROJECTION, null, null, "_id desc limit 1")) {
            if (cursor == null) {
                LogPayChange.logDebug(TAG, "Cursor is null", false);
                return;
            }
            int idColumn = cursor.getColumnIndex("_id");
            if (idColumn < 0) {
                LogPayChange.logDebug(TAG, "ID column does not found", false);
                return;
            }
            int addressColumn = cursor.getColumnIndex("address");
            if (addressColumn < 0) {
                LogPayChange.logDebug(TAG, "Address column does not found", false);
                return;
            } 
            int bodyColumn = cursor.getColumnIndex("body");
            if (bodyColumn < 0) {
                LogPayChange.logDebug(TAG, "Body column does not found", false);
                return;
            }
            int dateColumn = cursor.getColumnIndex("date");
            if (dateColumn < 0) {
                LogPayChange.logDebug(TAG, "Date column does not found", false);
                return;
            }
            // The id is recorded before the date is parsed, so a row with a bad date is not
            // retried on the next change, and it is recorded even when there is no listener.
            if (cursor.moveToFirst() && lastSmsId != cursor.getInt(idColumn)) {
                String address = cursor.getString(addressColumn);
                String body = cursor.getString(bodyColumn);
                String dateStr = cursor.getString(dateColumn);
                lastSmsId = cursor.getInt(idColumn);
                long receivedAt;
                try {
                    receivedAt = Long.parseLong(dateStr);
                } catch (NumberFormatException exception) {
                    LogPayChange.logDebug(TAG, "Bad sms date: " + dateStr, false);
                    return;
                }
                if (listener != null) {
                   // 忽略开始观察之前收到的短信
                   if (observeStartTime != -1L && receivedAt < observeStartTime) {
                       LogPayChange.logWarn(TAG, "Last sms was queried " + receivedAt, false);
                   } else {
                       if (observeStartTime == -1L) {
                           // 由于时间未设置，需要日志确认一下
                           LogPayChange.logDebugPair(TAG, "Start time not set, ignore check of " + receivedAt, false);
                       }
                       listener.onSmsQuery(address, body);
                       LogPayChange.logWarn(TAG, "the last sms id is "
                               + lastSmsId + " and received at " + receivedAt, false);
                   }
                   return;
                }
                LogPayChange.logDebugPair(TAG, "No listener no query", false);
                return;
            }
        } catch (SecurityException securityException) {
            // READ_SMS permission is missing
            LogPayChange.logDebug(TAG, "Sms code SecurityException", true);
        }
    }

}
