/*
 * Sends a batch-add-cards notice to the server without blocking the caller.
 * sendBatchAddCardsNotice queues sendNoticeRequest on a pool thread. That method fills a
 * BatchAddCardsNoticeRequest with the device type, the matching device identifier, the message id
 * and the notice body, builds the endpoint URL and hands both to a BatchAddCardsNoticeTask.
 */
package com.huawei.wallet.oobe.domain.batchaddcard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.oobe.domain.batchaddcard.request.BatchAddCardsNoticeRequest;
import com.huawei.wallet.util.NewUrlUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class BatchAddCardsNoticeManager {
    public static final String logTag = "BatchAddCardsNoticeManager";

    public void sendBatchAddCardsNotice(final Context context, final String messageId, final String noticeBody) {
        // Returns at once, and the captured arguments are passed unchanged to sendNoticeRequest on
        // the pool thread.
        ThreadPoolFactory.execute(10030, logTag, "sendBatchAddCardsNotice", new WalletRunnable() {
            public void run() {
                BatchAddCardsNoticeManager.this.sendNoticeRequest(context, messageId, noticeBody);
            }
        });
    }

    /**
     * Runs entirely on the calling thread, ending in processTask; sendBatchAddCardsNotice is the
     * path that moves this work off the caller.
     */
    public final void sendNoticeRequest(Context context, String messageId, String noticeBody) {
        String deviceId;
        BatchAddCardsNoticeRequest batchAddCardsNoticeRequest = new BatchAddCardsNoticeRequest();
        String deviceType = PhoneDeviceUtil.getDeviceType(context);
        // TextUtils.equals is null-safe, so a null device type falls through to getDeviceId. The
        // type itself is sent alongside, so the receiver can tell which kind of identifier
        // deviceId holds.
        if (TextUtils.equals("VUDID", deviceType)) {
            deviceId = PhoneDeviceUtil.getVudid(context);
        } else {
            deviceId = PhoneDeviceUtil.getDeviceId(context);
        }
        batchAddCardsNoticeRequest.setDeviceId(deviceId);
        batchAddCardsNoticeRequest.setDeviceType(deviceType);
        batchAddCardsNoticeRequest.setMessageId(messageId);
        batchAddCardsNoticeRequest.setNoticeBody(noticeBody);
        // The path here matches the one written into the JSON header by the task's
        // prepareRequestStr.
        String url = NewUrlUtil.buildUrl("/api/v1/client/batchAddCardsNotice", "VirtualCard", context);
        BatchAddCardsNoticeTask batchAddCardsNoticeTask = new BatchAddCardsNoticeTask(context, url);
        batchAddCardsNoticeTask.processTask(batchAddCardsNoticeRequest);
    }
}
