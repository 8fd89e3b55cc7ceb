/*
 * A ContentObserver for the SMS inbox. On each change it queries only the newest inbox row and
 * passes that message's sender and body to an SmsListener. It remembers the last delivered message
 * id so that repeated change notifications for the same message are not passed on twice. The
 * resolver and listener are fixed at construction, and the handler passed to super decides which
 * thread runs onChange.
 */
package com.huawei.wallet.business.huaweicard.base.util.smscode;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

public class HuaweiCardSmsObserver extends ContentObserver {
    private static final String[] columns = { SmsConstant.DB_FIELD_ID, SmsConstant.DB_ADDRESS, SmsConstant.DB_BODY };

    private ContentResolver resolver;

    private SmsListener listener;

    /**
     * -1 means nothing has been delivered yet, so the first message seen always counts as new.
     */
    private int lastSmsId = -1;

    /**
     * the construct method of HuaweiCardSmsObserver
     *
     * @param resolver resolver
     * @param listener listener
     * @param handler handler
     */
    public HuaweiCardSmsObserver(ContentResolver resolver, SmsListener listener, Handler handler) {
        super(handler);
        this.resolver = resolver;
        this.listener = listener;
    }

    /**
     * onChange
     *
     * @param selfChange selfChange
     */
    @Override
    public void onChange(boolean selfChange) {
        LogHuaweiCard.info("HuaweiCardSmsObserver", "Smscode observer onChange", false);
        super.onChange(selfChange);
        // DB_SORT_ORDER sorts by id descending with limit 1, so at most one row comes back: the
        // highest id.
        Cursor cursor = resolver.query(SmsConstant.SMS_INBOX_URL, columns, null, null, SmsConstant.DB_SORT_ORDER);
        if (cursor == null) {
            return;
        }
        try {
            // Several onChange calls can arrive for one message. Comparing ids makes each message
            // reach the listener once.
            if (cursor.moveToFirst() && lastSmsId != cursor.getInt(cursor.getColumnIndex(columns[0]))) {
                String sendNumber = cursor.getString(cursor.getColumnIndex(columns[1]));
                String msgBody = cursor.getString(cursor.getColumnIndex(columns[2]));
                listener.onSmsQuery(sendNumber, msgBody);
                // The id is recorded only after the listener returns. If onSmsQuery throws, the id
                // is not stored, but the finally block still closes the cursor.
                lastSmsId = cursor.getInt(cursor.getColumnIndex(columns[0]));
                LogHuaweiCard.info("HuaweiCardSmsObserver", "the last smsid is " + lastSmsId, false);
            }
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            cursor.close();
        }
    }
}
