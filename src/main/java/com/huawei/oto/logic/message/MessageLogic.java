package com.huawei.oto.logic.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.data.message.MessageBody;
import com.huawei.oto.logic.account.OTOAccountManager;
import com.huawei.oto.storage.db.MessageContract;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The stored life-service messages of the current user: which rows belong to the user, a
 * message's parts (posted to a handler as MSG_MESSAGE_BODIES with an ArrayList of MessageBody),
 * and deleting messages.
 */
public final class MessageLogic {
    public static final int MSG_MESSAGE_BODIES = 1;

    private static final Uri PART_URI = Uri.parse("content://com.huawei.oto/message_part");

    private static volatile MessageLogic instance;

    private final Context context;

    private MessageLogic(Context context) {
        this.context = context;
    }

    public static MessageLogic getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageLogic.class) {
                if (instance == null) {
                    instance = new MessageLogic(context.getApplicationContext() == null ? context
                            : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Limits a message query to the current user's rows; callers may append " and ..." clauses. */
    public static void appendSelection(StringBuffer where, ArrayList<String> selectionArgs) {
        where.append("userId=?");
        selectionArgs.add(OTOAccountManager.getAccountUserId());
    }

    public void queryMessageBodies(final Handler handler, final String messageId) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(MSG_MESSAGE_BODIES, readBodies(messageId)));
            }
        });
    }

    ArrayList<MessageBody> readBodies(String messageId) {
        ArrayList<MessageBody> bodies = new ArrayList<MessageBody>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PART_URI, new String[] {"type", "content"}, "messageId=?",
                    new String[] {messageId}, "_id asc");
            while (cursor != null && cursor.moveToNext()) {
                MessageBody body = new MessageBody();
                body.messageId = messageId;
                body.type = cursor.getInt(0);
                body.content = cursor.getString(1);
                bodies.add(body);
            }
        } catch (RuntimeException e) {
            ErrorLog.logException("query message bodies failed.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bodies;
    }

    /** Deletes the user's messages of that type with those ids, and their parts; returns the count. */
    public int deleteMessages(int type, Collection<String> messageIds) {
        int deleted = 0;
        for (String messageId : new ArrayList<String>(messageIds)) {
            StringBuffer where = new StringBuffer();
            ArrayList<String> args = new ArrayList<String>();
            appendSelection(where, args);
            where.append(" and type=? and messageId=?");
            args.add(String.valueOf(type));
            args.add(messageId);
            deleted += context.getContentResolver().delete(MessageContract.CONTENT_URI, where.toString(),
                    args.toArray(new String[0]));
            context.getContentResolver().delete(PART_URI, "messageId=?", new String[] {messageId});
        }
        return deleted;
    }
}
