/*
 * Sends the ACCESS_WALLET_HOMEPAGE event notification at most about once a day. sendEventNotify
 * reads the time of the last successful notify from shared preferences and skips the call when
 * that time is recent. Otherwise it passes cacheNotifyDate as the model's response callback, so
 * the time is recorded only after a successful response.
 */
package com.huawei.wallet.business.huaweicard.impl.support;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.impl.support.model.HuaweiCardNotifyModel;
import com.huawei.wallet.business.huaweicard.impl.support.request.HCardEventNotifyRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardEventNotifyResponse;

public class HuaweiCardNotifyImpl {

    public static final String NOTIFY_TAG = "HuaweiCardSupportImpl";

    public static final String EVENT_ACCESS_WALLET_HOMEPAGE = "ACCESS_WALLET_HOMEPAGE";

    /**
     * Records the current date-time only when the return code is 0, so a failed notification keeps
     * the old timestamp and the next sendEventNotify call sends again.
     */
    public static void cacheNotifyDate(final Activity activity,
                                       final HCardEventNotifyResponse notifyResponse) {
        if (notifyResponse.getReturnCode() == 0) {
            String nowDateTime = HuaweiCardDateUtil.getCurrentDateTimeString();
            HuaweiCardSPUtil.getInstance(activity)
                    .putMultiBankJson("huawei_card_event_notify", nowDateTime);
        }
    }

    public void sendEventNotify(final Activity activity, @Deprecated String cardDataName) {
        HCardEventNotifyRequest request = new HCardEventNotifyRequest(cardDataName);
        request.setEvent(EVENT_ACCESS_WALLET_HOMEPAGE);

        String dateTime = HuaweiCardSPUtil.getInstance(activity)
                .getString("huawei_card_event_notify", "0");
        // The "0" default means no timestamp is stored yet, so the notification is sent. Otherwise
        // it is sent only when HuaweiCardDateUtil finds the stored time and now more than one day
        // apart.
        if (!TextUtils.equals(dateTime, "0")) {
            if (!HuaweiCardDateUtil.isMoreThanOneDayApart(dateTime, HuaweiCardDateUtil.getCurrentDateTimeString())) {
                return;
            }
        }
        HuaweiCardNotifyModel.getInstance().eventNotify(activity,
                notifyResponse -> cacheNotifyDate(activity, notifyResponse), request);
    }
}
