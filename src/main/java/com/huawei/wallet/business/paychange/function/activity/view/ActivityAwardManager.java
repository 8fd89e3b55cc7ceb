/*
 * Counts the user's unclaimed activity awards on a background thread and reports the result to one
 * UI listener as red-dot state plus reminder text. initialize resets the count, reads the reminder
 * preference and starts queryAwards. When the worker finishes, it posts a message to LocalHandler,
 * which calls handleQueryMessage and then notifyResult on the handler's thread. A listener must be
 * set before that message is handled; if neither listener is set, the result is discarded.
 */
package com.huawei.wallet.business.paychange.function.activity.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.protocol.listener.PayChangeRedPackageListener;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.activity.reponse.ActivityAwardQueryResponse;
import com.huawei.wallet.business.paychange.function.activity.request.ActivityAwardQueryRequest;
import com.huawei.wallet.business.paychange.function.activity.service.ActivityServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.lang.ref.WeakReference;

public class ActivityAwardManager {
    public static final String TAG = "ActivityAwardRedDotManager";
    public static final int STATUS_UNCLAIMED = 1;
    public static final int STATUS_CLAIMED = 2;
    public static final int MSG_QUERY_COMPLETE = 1001;
    public ActivityAwardComplete completeListener;
    public boolean showRemind;
    public LocalHandler handler;
    /**
     * Written by the worker thread and read in notifyResult. It stays 0 when the response is null
     * or its list is null or empty.
     */
    public int awardCount;
    public Context context;
    public MutilPayChangeSPUtil spUtil;
    public PayChangeRedPackageListener redPackageListener;

    public ActivityAwardManager(Context context) {
        this.context = context;
        // Handler() binds to the calling thread's Looper. The manager must therefore be
        // constructed on a thread that has one, and notifyResult runs on that thread.
        handler = new LocalHandler(this);
        spUtil = MutilPayChangeSPUtil.getInstance(context);
    }

    public void initialize() {
        awardCount = 0;
        // Defaults to true when the key has never been written. ActivityAwardDialog sets it to
        // false when the user chooses do-not-remind.
        showRemind = spUtil.getBoolean("", "payChange_isShowActivityAwardRemind", true);
        queryAwards();
    }

    /**
     * Example: awardCount 3 gives the plural string for quantity 3 formatted with 3, the claiming
     * label and showDot true. awardCount 0 keeps empty content and the check-now label, with
     * showDot false. When showRemind is false the content is blanked, but the dot still follows
     * the count. completeListener takes precedence, and redPackageListener receives "1" or "0"
     * only when no completeListener is set.
     */
    public void notifyResult() {
        Boolean showDot = true;
        String content = "";
        String info = context.getResources().getString(R.string.paychange_check_rightnow);
        if (awardCount != 0) {
            content = context.getResources().getQuantityString(R.plurals.paychange_activity_award_remind_cash_content_new, awardCount, new Object[]{Integer.valueOf(awardCount)});
            info = context.getResources().getString(R.string.paychange_activity_award_remind_claiming);
        } else {
            showDot = false;
        }
        if (!showRemind) {
            content = "";
        }
        if (completeListener != null) {
            completeListener.onRedDotUpdate(showDot, content, info);
        } else if (redPackageListener != null) {
            redPackageListener.onRedPackageChanged(showDot.booleanValue() ? "1" : "0");
        }
    }

    public void handleQueryMessage(Message msg) {
        LogPayChange.logWarn("ActivityAwardRedDotManager", "handleMessage", false);
        if (msg == null) {
            return;
        }
        if (msg.what == MSG_QUERY_COMPLETE) {
            notifyResult();
        }
    }

    public void queryAwards() {
        ThreadPoolFactory.executeByType(10010, "ActivityAwardRedDotManager", "queryActivityAward", new Runnable() {
            @Override
            public void run() {
                LogPayChange.logWarn("ActivityAwardRedDotManager", "queryActivityAward.", false);
                ActivityAwardQueryRequest request = new ActivityAwardQueryRequest();
                // Status "1" has the same value as STATUS_UNCLAIMED, so only unclaimed awards are
                // counted.
                request.setAwardStatus("1");
                ActivityAwardQueryResponse response = new ActivityServiceImpl(ActivityAwardManager.this.context).queryAward(request);
                if (!(response == null || response.getActivityAwardList() == null || response.getActivityAwardList().isEmpty())) {
                    ActivityAwardManager.this.awardCount = response.getActivityAwardList().size();
                }
                // Posted whether or not awards were found. 1001 equals MSG_QUERY_COMPLETE, so
                // handleQueryMessage routes it to notifyResult.
                ActivityAwardManager.this.handler.sendEmptyMessage(1001);
            }
        });
    }

    public void setCompleteListener(ActivityAwardComplete completeListener) {
        this.completeListener = completeListener;
    }

    public void setRedPackageListener(PayChangeRedPackageListener listener) {
        redPackageListener = listener;
    }

    public interface ActivityAwardComplete {
        void onRedDotUpdate(Boolean showDot, String content, String info);
    }

    /**
     * Holds the manager only through a weak reference so that queued messages do not keep it
     * alive. A message that arrives after the manager has been collected is only logged.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<ActivityAwardManager> managerRef;

        public LocalHandler(ActivityAwardManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityAwardManager manager = managerRef.get();
            if (manager == null) {
                LogPayChange.logWarn(ActivityAwardManager.TAG, "FragmentTableLayout handle  is null", false);
            } else {
                manager.handleQueryMessage(msg);
            }
        }
    }
}
