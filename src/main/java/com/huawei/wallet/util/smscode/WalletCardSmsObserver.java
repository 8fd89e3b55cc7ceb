/*
 * Watches the SMS inbox and, on each change, reads the newest message and passes its address and
 * body to the listener. lastSmsId holds the last id reported, so a message is reported once even
 * when the inbox reports several changes for it.
 */
package com.huawei.wallet.util.smscode;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Observes the sms inbox and passes each new message to the listener
 */
public class WalletCardSmsObserver extends ContentObserver {
    /**
     * TAG
     */
    public static final String TAG = "WalletCardSmsObserver";
    public static final String[] SMS_PROJECTION = {
        SmsConstant.ID_COLUMN, SmsConstant.ADDRESS_COLUMN, SmsConstant.BODY_COLUMN
    };
    @Nullable
    public final ContentResolver resolver;
    public final SmsListener listener;
    /**
     * -1 means nothing has been reported yet, so the first change reports whatever message is
     * newest at that moment.
     */
    public int lastSmsId = -1;

    /**
     * A null resolver falls back to the shared context's resolver, which can itself be null.
     * onChange then does nothing.
     */
    public WalletCardSmsObserver(@Nullable ContentResolver resolver, SmsListener listener, Handler handler) {
        super(handler);
        if (resolver == null) {
            ContentResolver tempResolver = BaseCommonContext.getContext().getContentResolver();
            if (tempResolver == null) {
                LogC.e(TAG, "Content Resolver is null in constructor");
            }
            this.resolver = tempResolver;
        } else {
            this.resolver = resolver;
        }
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        LogC.debug(TAG, "Smscode observer onChange", false);
        super.onChange(selfChange);
        if (resolver == null) {
            LogC.e(TAG, "onChange Content Resolver is null");
            return;
        }
        Cursor cursor = null;
        // When READ_SMS is not granted, the SecurityException leaves cursor null and nothing is
        // reported.
        try {
            cursor = resolver.query(
                SmsConstant.INBOX_URI, SMS_PROJECTION, null, null, SmsConstant.SORT_ORDER_LATEST);
        } catch (SecurityException e) {
            LogC.e(TAG, "onChange  cursor SecurityException");
        }
        // The id check skips repeated changes for a message that was already reported.
        if (cursor != null && cursor.moveToFirst() && lastSmsId != cursor.getInt(cursor.getColumnIndex(SmsConstant.ID_COLUMN))) {
            String address = cursor.getString(cursor.getColumnIndex(SmsConstant.ADDRESS_COLUMN));
            String body = cursor.getString(cursor.getColumnIndex(SmsConstant.BODY_COLUMN));
            listener.onSmsQuery(address, body);
            // The id is stored only after the listener returns, so it always matches the last
            // message actually reported.
            lastSmsId = cursor.getInt(cursor.getColumnIndex(SmsConstant.ID_COLUMN));
            LogC.debug(TAG, "the last smsid is " + lastSmsId, false);
        }
        // Closed on every path that leaves a cursor, whether or not a message was reported.
        if (cursor != null) {
            cursor.close();
        }
    }
}
