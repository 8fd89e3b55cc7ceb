package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;

public abstract class ReminderChainHandler {
    private Context context;
    private ReminderListener listener;
    private ReminderChainHandler nextHandler;

    public ReminderChainHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void notifyRejected(AppInfo appInfo) {
        if (listener != null) {
            listener.onRejected(appInfo);
        }
    }

    public void notifyAccepted(AppInfo appInfo) {
        if (listener != null) {
            listener.onAccepted(appInfo);
        }
    }

    public void dispatch(AppInfo appInfo, ContentRecord contentRecord, long reminderType) {
        if (nextHandler != null) {
            nextHandler.setListener(listener);
            nextHandler.handle(appInfo, contentRecord, reminderType);
        } else {
            notifyRejected(appInfo);
        }
    }

    public void setNextHandler(ReminderChainHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    public void setListener(ReminderListener listener) {
        this.listener = listener;
    }

    public abstract void handle(AppInfo appInfo, ContentRecord contentRecord, long reminderType);

    public interface ReminderListener {
        void onAccepted(AppInfo appInfo);

        void onRejected(AppInfo appInfo);
    }
}
