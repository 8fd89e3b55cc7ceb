package com.huawei.oto.logic.message;

import android.os.Handler;

import com.huawei.oto.common.log.ErrorLog;

import java.util.Set;

/** Deletes the chosen messages off the main thread, then posts MSG_DELETE_FINISHED (arg1: count). */
public class MessageDeleteTask implements Runnable {
    public static final int MSG_DELETE_FINISHED = 1009;

    private final MessageLogic logic;

    private final int type;

    private final Set<String> messageIds;

    private final Handler handler;

    public MessageDeleteTask(MessageLogic logic, int type, Set<String> messageIds, Handler handler) {
        this.logic = logic;
        this.type = type;
        this.messageIds = messageIds;
        this.handler = handler;
    }

    @Override
    public void run() {
        int deleted = 0;
        try {
            deleted = logic.deleteMessages(type, messageIds);
        } catch (RuntimeException e) {
            ErrorLog.logException("delete messages failed.", e);
        }
        handler.sendMessage(handler.obtainMessage(MSG_DELETE_FINISHED, deleted, 0));
    }
}
