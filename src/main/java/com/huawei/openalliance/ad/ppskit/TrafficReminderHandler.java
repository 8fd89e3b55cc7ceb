package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.download.app.DownloadDialogs;
import com.huawei.openalliance.ad.ppskit.download.local.LocalRequestHelper;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.utils.AlertDialogs;

public class TrafficReminderHandler extends ReminderChainHandler {
    public static final String REMINDER_TYPE = "31";
    public static final String EMPTY_CONTENT_ID = "";

    private static final String TAG = "TrafficReminder";
    private static final int DEFAULT_SIZE_MB = 150;

    public TrafficReminderHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(AppInfo appInfo, ContentRecord contentRecord, long reminderType) {
        if (appInfo == null || contentRecord == null) {
            AdLogger.info(TAG, "appInfo or contentRecord is empty");
            notifyRejected(appInfo);
        } else {
            long fileSize = appInfo.getTrafficReminderThreshold() * 1024L * 1024;
            if (appInfo.getFileSize() <= fileSize) {
                notifyAccepted(appInfo);
            } else {
                showReminderDialog(appInfo, contentRecord);
            }
        }
    }

    private void showReminderDialog(final AppInfo appInfo, final ContentRecord contentRecord) {
        int size = appInfo.getTrafficReminderThreshold();
        if (size <= 0) {
            size = DEFAULT_SIZE_MB;
        }

        DownloadDialogs.showAppSizeDownloadDialog(getContext(), size, new AlertDialogs.DialogCallback() {
            @Override
            public void onConfirm() {
                LocalRequestHelper.sendRequest(getContext(), "", contentRecord, new EventListener<String>() {
                    @Override
                    public void onEvent(String data, ApiResponse<String> response) {
                        if (response.getResultCode() != -1) {
                            AdLogger.info(TAG, " traffic reminder accept");
                        }
                    }
                }, String.class);
                notifyAccepted(appInfo);
            }

            @Override
            public void onCancel() {
                LocalRequestHelper.sendRequest(getContext(), "", contentRecord, new EventListener<String>() {
                    @Override
                    public void onEvent(String data, ApiResponse<String> response) {
                        if (response.getResultCode() != -1) {
                            AdLogger.info(TAG, " traffic reminder reject");
                        }
                    }
                }, String.class);
                notifyRejected(appInfo);
            }
        });
    }
}
