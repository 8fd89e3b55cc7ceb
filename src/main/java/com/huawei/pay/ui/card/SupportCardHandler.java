package com.huawei.pay.ui.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.ui.util.ToastUtil;
import com.huawei.pay.util.PayCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The supported-card screen's messages: 2000 shows the cached list; 2001 (the system-info
 * dictionary arrived) caches its "SupportedCredit" banks and shows them; 2002 (the query failed)
 * tells the user and closes the screen.
 */
public class SupportCardHandler extends Handler {
    private final WeakReference<SuppportCardActivity> activityRef;

    public SupportCardHandler(SuppportCardActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SuppportCardActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 2000:
                SuppportCardActivity.showSupportCards(activity);
                break;
            case 2001:
                activity.cancelProgress();
                String supportedCredit = SystemInfoUtil.getDic("SupportedCredit");
                if (!TextUtils.isEmpty(supportedCredit)) {
                    PayCache.supportedCreditBanks = new ArrayList<>(Arrays.asList(supportedCredit.split("\\|")));
                }
                SuppportCardActivity.showSupportCards(activity);
                break;
            case 2002:
                activity.cancelProgress();
                ToastUtil.show(activity, PayStringIds.hwpay_net_server_unavailable, 0);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
