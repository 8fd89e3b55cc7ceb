/*
 * Watches the SMS inbox content provider and, on every change notification, reads only the newest
 * inbox row and passes its sender and body to the listener. The id of the last message delivered
 * is remembered in lastSmsId, so repeated notifications for the same message reach the listener
 * once. The handler given to the constructor decides which thread runs onChange.
 */
package com.huawei.wallet.transportationridecode.smscode;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.smscode.SmsConstant;

/**
 * listen sms
 */
public class SmsObserver extends ContentObserver {
    public static final String TAG = "SmsObserver";

    public static final String[] PROJECTION = new String[] {"_id", "address", "body"};

    public int lastSmsId = -1;

    public ContentResolver resolver;

    public SmsListener listener;

    public SmsObserver(ContentResolver resolver, SmsListener listener, Handler handler) {
        super(handler);
        this.resolver = resolver;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        LogC.d(TAG, "Smscode observer onChange", false);
        super.onChange(selfChange);
        // Sorting by _id descending with "limit 1" returns at most one row, the newest message.
        Cursor cursor = resolver.query(SmsConstant.INBOX_URI, PROJECTION, null, null, "_id desc limit 1");
        // lastSmsId starts at -1, so the first change that finds a row always delivers it. Later
        // notifications that still see the same newest id are ignored.
        if (cursor != null && cursor.moveToFirst() && lastSmsId != cursor.getInt(cursor.getColumnIndex("_id"))) {
            String sender = cursor.getString(cursor.getColumnIndex("address"));
            String content = cursor.getString(cursor.getColumnIndex("body"));
            listener.onSmsQuery(sender, content);
            lastSmsId = cursor.getInt(cursor.getColumnIndex("_id"));
            LogC.d(TAG, "the last smsid is " + lastSmsId, false);
        }
        // The cursor is closed whether or not a row was delivered.
        if (cursor != null) {
            cursor.close();
        }
    }
}
