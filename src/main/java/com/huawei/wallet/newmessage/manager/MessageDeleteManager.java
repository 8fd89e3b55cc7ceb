/*
 * Trims the message-center table when it grows too large or too old, using limits from
 * MessageCenterDicManager. checkAndDelete reads the limits, counts rows, then loads every message
 * newest-first into dataList through queryEarliestDay. The two delete methods read that list, so
 * they rely on queryEarliestDay having run earlier in the same pass. scheduleDelete runs the whole
 * check on a pool thread.
 */
package com.huawei.wallet.newmessage.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.db.NewMessageDBHelper;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.util.TimeUtil;

import java.util.List;

public class MessageDeleteManager {
    public static final int DELETE_BATCH_SIZE = 100;

    public static final String TAG = "MessageDeleteManager";

    public static final int TIME_DELETE_DAYS = 10;

    /**
     * Filled only by queryEarliestDay, ordered by createTime descending, and read by both delete
     * methods.
     */
    public List<NewMessageDataInfo> dataList;

    public final void checkAndDelete(Context context) {
        int maxDay = MessageCenterDicManager.getMaxDay(context);
        int maxValue = MessageCenterDicManager.getMaxValue(context);
        int messageCount = countMessages(context);
        int earliestDays = queryEarliestDay(context);
        // The count rule takes precedence over the age rule. With the default limit of 2000, 2100
        // or more rows trigger deleteOldestBatch, and the age check is skipped for this pass.
        if (messageCount >= maxValue + 100) {
            deleteOldestBatch(context);
            return;
        }
        // With the default of 730 days, an oldest message 740 or more days old triggers
        // deleteExpiredByTime. An empty table reports 0 days, so it does not qualify for any
        // positive MAX_DAY.
        if (earliestDays >= maxDay + 10) {
            deleteExpiredByTime(context);
        } else {
            LogC.debug(TAG, "no need to delete data.");
        }
    }

    public void scheduleDelete(final Context context) {
        if (context == null) {
            return;
        }
        // Returns immediately; the limit reading, counting and deletion all run later on a
        // ThreadPoolManager thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MessageDeleteManager.this.checkAndDelete(context);
            }
        });
    }

    public final void deleteExpiredByTime(Context context) {
        // dataList is ordered by createTime descending, so the last index is the row with the
        // earliest createTime.
        String oldestMsgTime = this.dataList.get(this.dataList.size() - 1).getCreateTime();
        // TimeUtil.calculateDate2 receives the oldest createTime and 10, and rows whose createTime
        // is before the returned time are removed.
        String endTime = TimeUtil.calculateDate2(oldestMsgTime, 10);
        if (TextUtils.isEmpty(oldestMsgTime) || TextUtils.isEmpty(endTime)) {
            LogC.infoWithFlagRaw(TAG, "deleteDataBaseOnTime() : oldestMsgTime or endTime is null" , false);
            return;
        }
        NewMessageDBHelper.getInstance(context).delete("where createTime < ?", new String[]{endTime});
    }

    public final void deleteOldestBatch(Context context) {
        // Index size - 101 in the descending list is the 101st oldest row, and every row older than it
        // is deleted. This needs at least 101 rows in dataList.
        String endTime = this.dataList.get(this.dataList.size() - DELETE_BATCH_SIZE - 1).getCreateTime();
        NewMessageDBHelper.getInstance(context).delete("where createTime < ?", new String[]{endTime});
    }

    public final int queryEarliestDay(Context context) {
        NewMessageManager newManager = new NewMessageManager();
        // Null keys and 0, 0 produce a query with no WHERE and no LIMIT, ordered by createTime
        // descending, so every stored message is loaded.
        this.dataList = newManager.queryNewMessageDataInfos(null, null, 0, 0);
        if (ListUtils.isEmpty(this.dataList)) {
            LogC.infoWithFlagRaw(TAG, "queryMsgEarliesDay() : messageCenterDBInfos is null" , false);
            return 0;
        }
        // The day gap is measured from the last, and therefore oldest, createTime to the current
        // server time, as computed by TimeUtil.getDayGapCount2.
        int differefnceCount = TimeUtil.getDayGapCount2(this.dataList.get(this.dataList.size() - 1).getCreateTime(), TimeUtil.getServerTimeStr(context));
        return differefnceCount;
    }

    public final int countMessages(Context context) {
        // Loads every row just to count them; an empty result counts as 0.
        List<NewMessageCenterDBInfo> data = NewMessageDBHelper.getInstance(context).query(null, null, null);
        if (ListUtils.isEmpty(data)) {
            return 0;
        }
        return data.size();
    }
}
