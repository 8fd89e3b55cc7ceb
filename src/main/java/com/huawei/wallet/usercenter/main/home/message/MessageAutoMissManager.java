/*
 * Decides whether stored message-center messages should disappear on their own, by comparing
 * counters kept on each database row with thresholds parsed from the message's content, and by
 * checking an absolute complete date against server time. A click runs off the calling thread:
 * checkMessageAutoDisappear queues updateMessageClickTimes, which loads the row by id, adds one to
 * its click count and saves it, then runs checkMsgAutoDisappear and, on true, reports the message
 * to the server as vanished and refreshes the card. Other methods bump the show count or stamp the
 * first-show time for whole lists of rows. queryVanishMessageData merges three queries and keeps
 * only rows whose display date passes TimeUtil.isBeforeServerTime. Every method shares the held
 * context and message manager.
 */
package com.huawei.wallet.usercenter.main.home.message;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.facard.FaCardRefreshOperator;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.db.NewMessageDBHelper;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.server.NewMessageCenterServer;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataField;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.newmessage.util.TimeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.usercenter.push.function.TimeTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageAutoMissManager {
    public static final String TAG = "MessageAutoMissManager";

    /**
     * Equals 86,400,000, the same factor isAttainCompleteDays multiplies its day threshold by.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public Context context;

    /**
     * Single manager used for every query and database update in this class.
     */
    public NewMessageManager messageManager = new NewMessageManager();

    public MessageAutoMissManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps input order; a row is dropped when its message data cannot be parsed, has no msgInfo,
     * or its display date fails the server-time check. The list itself must not be null.
     */
    public final List<NewMessageCenterDBInfo> filterNeedShowTravel(List<NewMessageCenterDBInfo> list) {
        LogC.info(TAG, "filterNeedShowTravel");
        List<NewMessageCenterDBInfo> result = new ArrayList<>();
        Iterator<NewMessageCenterDBInfo> it = list.iterator();
        while (it.hasNext()) {
            NewMessageCenterDBInfo next = it.next();
            NewMessageDataInfo dataInfo = NewMessageCenterUtil.parseMessageData(next);
            if (dataInfo != null) {
                NewMessageDataField msgInfo = dataInfo.getMsgInfo();
                if (msgInfo != null && TimeUtil.isBeforeServerTime(msgInfo.getDisplayDate())) {
                    result.add(next);
                }
            }
        }
        return result;
    }

    /**
     * Logs both the stored counters of the row and the thresholds from the parsed field, so one
     * event shows why a decision was made; every branch of isDisappearByCompleteConditions calls
     * it.
     */
    public final void reportDisappearResult(boolean isDisappear, NewMessageCenterDBInfo newMessageCenterDBInfo, NewMessageDataField newMessageDataField) {
        ReportUtil.newBuilder("stick_msg_auto_disappear_eventid").setLogDesc("isDisappearResult = " + isDisappear + ", cardStyleId=" + newMessageCenterDBInfo.getCardStyleId() + ", dbCreateTime()=" + newMessageCenterDBInfo.getCreateTime() + ", dbCompleteTimes=" + newMessageCenterDBInfo.getCompleteTimes() + ", dbCompleteDays=" + newMessageCenterDBInfo.getCompleteDays() + ", dbCompleteClickTimes=" + newMessageCenterDBInfo.getCompleteClickTimes() + ", fieldCompleteTimes=" + newMessageDataField.getCompleteTimes() + ", fieldCompleteDays=" + newMessageDataField.getCompleteDays() + ", fieldCompleteClickTimes=" + newMessageDataField.getCompleteClickTimes()).report();
    }

    /**
     * The lambda captures messageId and does the database and network work on a pool thread, so
     * callers return at once.
     */
    public void checkMessageAutoDisappear(Long messageId) {
        ThreadPoolFactory.execute(10010, "MessageAutoMissManager", "checkMessageAutoDisappear", () -> updateMessageClickTimes(messageId));
    }

    /**
     * The server is updated first; the local row and the card are only touched when the server
     * returns code 0, otherwise only the error code is logged. The local update goes through a new
     * object that carries just the id.
     */
    public void markMessageVanished(Context context, long messageId) {
        int returnCode = new NewMessageCenterServer(context).updateNewMessageData(String.valueOf(messageId), "4").getReturnCode();
        if (returnCode == 0) {
            NewMessageCenterDBInfo newMessageCenterDBInfo = new NewMessageCenterDBInfo();
            newMessageCenterDBInfo.setId(messageId);
            LogC.info(TAG, "update server message status success, updata Db is " + this.messageManager.updateMessage(newMessageCenterDBInfo));
            FaCardRefreshOperator.getInstance().refreshCard(context);
            return;
        }
        LogC.info(TAG, "update server message status fail, errorCode = " + returnCode);
    }

    /**
     * Tests show count, then days since first show, then click count, and the first one met wins.
     * A condition takes part only if msgContent mentions its key and its threshold is above zero.
     * Example: completeTimes threshold 3 and stored count 3 gives true on the first test.
     * msgContent and every Integer getter here must be non-null, or unboxing throws.
     */
    public final boolean isDisappearByCompleteConditions(NewMessageCenterDBInfo newMessageCenterDBInfo, NewMessageDataField newMessageDataField) {
        String msgContent = newMessageCenterDBInfo.getMsgContent();
        if (msgContent.contains("completeTimes") && newMessageDataField.getCompleteTimes().intValue() > 0 && newMessageCenterDBInfo.getCompleteTimes().intValue() >= newMessageDataField.getCompleteTimes().intValue()) {
            reportDisappearResult(true, newMessageCenterDBInfo, newMessageDataField);
            LogC.info(TAG, "dbInfo.getCompleteTimes() > field.getCompleteTimes()");
            return true;
        } else if (msgContent.contains("completeDays") && newMessageDataField.getCompleteDays().intValue() > 0 && isAttainCompleteDays(newMessageCenterDBInfo, newMessageDataField)) {
            reportDisappearResult(true, newMessageCenterDBInfo, newMessageDataField);
            LogC.info(TAG, "isAttainCompleteDays is true");
            return true;
        } else if (!msgContent.contains("completeClickTimes") || newMessageDataField.getCompleteClickTimes().intValue() <= 0 || newMessageCenterDBInfo.getCompleteClickTimes().intValue() < newMessageDataField.getCompleteClickTimes().intValue()) {
            reportDisappearResult(false, newMessageCenterDBInfo, newMessageDataField);
            return false;
        } else {
            reportDisappearResult(true, newMessageCenterDBInfo, newMessageDataField);
            LogC.info(TAG, "dbInfo.getCompleteClickTimes() > field.getCompleteClickTimes()");
            return true;
        }
    }

    public List<NewMessageCenterDBInfo> queryVanishMessageData() {
        LogC.info(TAG, "queryVanishMessageData");
        List<NewMessageCenterDBInfo> messageCenterDBInfoList = new ArrayList<>();
        // Same msgStyle and status filters as the last query, but limited to the trendTravel card
        // style.
        List<NewMessageCenterDBInfo> travelList = this.messageManager.queryMessages(new String[]{"msgStyle", "status", "cardStyleId"}, new String[]{String.valueOf(1), String.valueOf(3), "trendTravel"}, 0, 0);
        if (!ListUtils.isEmpty(travelList)) {
            messageCenterDBInfoList.addAll(travelList);
            LogC.info(TAG, "messageCenterDBInfoList travelList.size() : " + travelList.size());
        }
        List<NewMessageCenterDBInfo> strongList = this.messageManager.queryMessages(new String[]{"msgStyle", "status"}, new String[]{String.valueOf(2), String.valueOf(3)}, 0, 0);
        if (!ListUtils.isEmpty(strongList)) {
            messageCenterDBInfoList.addAll(strongList);
            LogC.info(TAG, "messageCenterDBInfoList strongList.size() : " + strongList.size());
        }
        // The operator sits inside the key text, so this pairs with the first query: same msgStyle
        // and status, card style other than trendTravel.
        List<NewMessageCenterDBInfo> dynamicList = this.messageManager.queryMessages(new String[]{"msgStyle", "status", "cardStyleId != "}, new String[]{String.valueOf(1), String.valueOf(3), "trendTravel"}, 0, 0);
        if (!ListUtils.isEmpty(dynamicList)) {
            messageCenterDBInfoList.addAll(dynamicList);
            LogC.info(TAG, "updateVanishMessageData dynamicList.size() : " + dynamicList.size());
        }
        LogC.info(TAG, "updateVanishMessageData size before = " + messageCenterDBInfoList.size());
        // The display-date filter runs once over the merged list, not per query.
        List<NewMessageCenterDBInfo> list = filterNeedShowTravel(messageCenterDBInfoList);
        LogC.info(TAG, "updateVanishMessageData size after = " + list.size());
        return list;
    }

    /**
     * True when any counter condition is met or the absolute complete date has passed; a null row
     * or data without msgInfo gives false.
     */
    public boolean checkMsgAutoDisappear(NewMessageCenterDBInfo newMessageCenterDBInfo) {
        if (newMessageCenterDBInfo == null) {
            LogC.error(TAG, "checkMsgAutoDisappear dbInfo is null");
            return false;
        }
        NewMessageDataInfo dataInfo = NewMessageCenterUtil.parseMessageData(newMessageCenterDBInfo);
        NewMessageDataField msgInfo = dataInfo == null ? null : dataInfo.getMsgInfo();
        if (msgInfo == null) {
            LogC.error(TAG, "checkMsgAutoDisappear msgInfo is null");
            return false;
        } else if (checkSingleMessageDisappear(newMessageCenterDBInfo, msgInfo) || isAttainCompleteDate(msgInfo)) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean checkSingleMessageDisappear(NewMessageCenterDBInfo newMessageCenterDBInfo, NewMessageDataField newMessageDataField) {
        if (isDisappearByCompleteConditions(newMessageCenterDBInfo, newMessageDataField)) {
            return true;
        }
        LogC.debug(TAG, "singleMessageAutoDisappear nothings to do");
        return false;
    }

    public final boolean isAttainCompleteDate(NewMessageDataField newMessageDataField) {
        long currentTime = TimeTool.getServerTime(this.context);
        long completeTime = TimeUtil.parseDateToMillis(newMessageDataField.getCompleteDate());
        // A parsed time of zero or below never counts as reached, so a row without a usable
        // complete date stays.
        if (completeTime > 0 && currentTime >= completeTime) {
            return true;
        }
        return false;
    }

    /**
     * The row's completeDays holds a date string, the first-show time stamped by
     * updateMessageCompleteDays, not a count. Elapsed time must exceed the threshold strictly.
     * Example: threshold 2 gives 172,800,000 ms, so a start at T is reached only once now is past
     * T + 172,800,000. A start that parses to 0 never counts.
     */
    public final boolean isAttainCompleteDays(NewMessageCenterDBInfo newMessageCenterDBInfo, NewMessageDataField newMessageDataField) {
        long currentTime = TimeTool.getServerTime(this.context);
        long startTime = TimeUtil.parseDateToMillis(newMessageCenterDBInfo.getCompleteDays());
        if (startTime == 0) {
            return false;
        }
        // The int is multiplied by a long literal, so the product is computed as long and cannot
        // overflow.
        if (currentTime - startTime > newMessageDataField.getCompleteDays().intValue() * 86400000L) {
            LogC.info(TAG, "isAttainCompleteDays() return true");
            return true;
        }
        LogC.info(TAG, "isAttainCompleteDays() return false");
        return false;
    }

    public final void updateMessageClickTimes(Long messageId) {
        // Only the first row for the id is used; no row means the click is dropped.
        List<NewMessageCenterDBInfo> dataList = NewMessageDBHelper.getInstance(this.context).query("where id = ?", null, new String[]{String.valueOf(messageId)});
        if (ListUtils.isEmpty(dataList)) {
            LogC.info(TAG, "updateMessageClickTimes() dataList is empty");
            return;
        }
        NewMessageCenterDBInfo newMessageCenterDBInfo = dataList.get(0);
        // The click is saved before the check so the new count takes part in the click condition.
        updateMessageCompleteClickTimes(newMessageCenterDBInfo);
        if (checkMsgAutoDisappear(newMessageCenterDBInfo)) {
            markMessageVanished(this.context, newMessageCenterDBInfo.getId());
            // Refreshes the card whether or not the server update succeeded; on success
            // markMessageVanished has already refreshed it once.
            FaCardRefreshOperator.getInstance().refreshCard(this.context);
        }
    }

    public void updateMessageCompleteClickTimes(NewMessageCenterDBInfo newMessageCenterDBInfo) {
        if (newMessageCenterDBInfo == null) {
            LogC.info(TAG, "updateMessageCompleteClickTimes newMessageDataInfo is empty");
            return;
        }
        // Read, add one and write back with no locking, so concurrent clicks on one row may lose a
        // count.
        newMessageCenterDBInfo.setCompleteClickTimes(newMessageCenterDBInfo.getCompleteClickTimes().intValue() + 1);
        this.messageManager.updateMessage(newMessageCenterDBInfo);
    }

    /**
     * Stamps the current server time only on rows whose completeDays is still empty, so the
     * first-show time is kept once set. All rows share one time string, and the whole list is
     * written back even if nothing changed.
     */
    public void updateMessageCompleteDays(List<NewMessageCenterDBInfo> list) {
        if (!ListUtils.isEmpty(list)) {
            String completeDate = TimeUtil.getServerTimeStr(this.context);
            for (NewMessageCenterDBInfo newMessageCenterDBInfo : list) {
                if (TextUtils.isEmpty(newMessageCenterDBInfo.getCompleteDays())) {
                    newMessageCenterDBInfo.setCompleteDays(completeDate);
                }
            }
            this.messageManager.updateMessages(list);
        }
    }

    /**
     * Adds one to the show count of every row and saves the list in one call; an empty or null
     * list is skipped.
     */
    public void updateMessageCompleteTimes(List<NewMessageCenterDBInfo> list) {
        LogC.info(TAG, "updateMessageCompleteTimes");
        if (!ListUtils.isEmpty(list)) {
            Iterator<NewMessageCenterDBInfo> it = list.iterator();
            while (it.hasNext()) {
                NewMessageCenterDBInfo next = it.next();
                next.setCompleteTimes(next.getCompleteTimes().intValue() + 1);
            }
            this.messageManager.updateMessages(list);
        }
    }
}
