/*
 * Sits between the message screens and the NewMessageDBHelper table, and keeps a registry that
 * broadcasts change events. Queries go through buildQueryClause, which turns key names and paging
 * into a WHERE/ORDER BY/LIMIT suffix, while the values bind separately to its ? placeholders. Rows
 * come back as NewMessageCenterDBInfo, and queryNewMessageDataInfos converts them to
 * NewMessageDataInfo. queryTopMessages layers three such queries to fill a fixed number of slots.
 * Both callback lists are static, so every instance registers into and notifies the same
 * listeners.
 */
package com.huawei.wallet.newmessage.manager;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.newmessage.callback.IMessageChangeCallback;
import com.huawei.wallet.newmessage.callback.INewMessageChangeCallback;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.db.NewMessageDBHelper;
import com.huawei.wallet.newmessage.db.NewMessageDatabase;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.newmessage.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class NewMessageManager {
    public static final String TAG = "NewMessageManager";

    /**
     * Shared by all instances and allows duplicates; notifyMessageChanged walks it by index on the
     * caller's thread.
     */
    public static List<IMessageChangeCallback> messageChangeCallbacks = new ArrayList<>();

    /**
     * Shared the same way, for the list-receiving callbacks that notifyNewMessageChanged calls.
     */
    public static List<INewMessageChangeCallback> newMessageChangeCallbacks = new ArrayList<>();

    public Context context;

    public NewMessageManager() {
        // Takes the context held by PayCommonContext; NewMessageDatabase.doUpdateDB2 and
        // MessageDeleteManager build managers this way.
        this.context = PayCommonContext.getInstance().getContext();
    }

    public NewMessageManager(Context context2) {
        // Keeps the application context rather than the context passed in.
        this.context = context2.getApplicationContext();
    }

    public void registerMessageChangeCallback(IMessageChangeCallback callback) {
        if (callback == null) {
            LogC.info(TAG, "addMessageChangeRegister messageChangeCallback is null");
        } else {
            // There is no duplicate check, so a callback registered twice fires twice per
            // notification until it is removed twice.
            messageChangeCallbacks.add(callback);
        }
    }

    public void registerNewMessageChangeCallback(INewMessageChangeCallback callback) {
        if (callback == null) {
            LogC.info(TAG, "addNewMessageChangeRegister addNewMessageChangeRegister is null");
        } else {
            newMessageChangeCallbacks.add(callback);
        }
    }

    // Keys that already contain "!=" carry their own operator; all others are compared with "="
    public final String buildQueryClause(String[] argsKeys, int startRow, int rowCount, String orderBy, boolean isAsc) {
        // For example, keys {"msgStyle", "status", "cardStyleId != "}, orderBy "createTime", isAsc
        // false, startRow 0 and rowCount 5 give " WHERE msgStyle =  ?  AND status =  ?  AND
        // cardStyleId !=  ?  order by createTime DESC limit 0, 5". The caller's values then bind
        // to the placeholders in key order.
        StringBuilder whereClause = new StringBuilder(64);
        if (argsKeys != null && argsKeys.length > 0) {
            for (int i = 0; i < argsKeys.length; i++) {
                if (i == 0) {
                    if (argsKeys[0] == null || !argsKeys[0].contains("!=")) {
                        whereClause.append(" WHERE " + argsKeys[0] + " = ");
                        whereClause.append(" ? ");
                    } else {
                        whereClause.append(" WHERE " + argsKeys[0]);
                        whereClause.append(" ? ");
                    }
                } else if (argsKeys[i] == null || !argsKeys[i].contains("!=")) {
                    whereClause.append(" AND " + argsKeys[i] + " = ");
                    whereClause.append(" ? ");
                } else {
                    whereClause.append(" AND " + argsKeys[i]);
                    whereClause.append(" ? ");
                }
            }
        }
        // A null orderBy adds no ORDER BY; otherwise the order is descending unless isAsc is true.
        if (orderBy != null) {
            String sortOrder = " DESC ";
            if (isAsc) {
                sortOrder = " ASC ";
            }
            whereClause.append(" order by ");
            whereClause.append(orderBy);
            whereClause.append(sortOrder);
        }
        // 0, 0 means no LIMIT at all. Any other pair becomes SQLite's "limit offset, count", so
        // startRow is the number of rows skipped.
        if (!(startRow == 0 && rowCount == 0)) {
            whereClause.append("limit ");
            whereClause.append(Integer.toString(startRow));
            whereClause.append(", ");
            whereClause.append(Integer.toString(rowCount));
        }
        return whereClause.toString();
    }

    public boolean deleteById(String[] id) {
        // The id array supplies the value bound to the single ? in the where clause.
        return NewMessageDBHelper.getInstance(this.context).delete(" where id  = ?", id);
    }

    public void refreshDbManager() {
        // Only runs the drop statement on the shared DBManager; unlike
        // NewMessageDatabase.configureDbManager, nothing here creates the table again.
        NewMessageDatabase.getInstance(this.context).getDbManager().deleteTable(NewMessageDBHelper.getDropTableSql());
    }

    public final List<NewMessageDataInfo> filterNeedShowTravel(List<NewMessageDataInfo> dataInfoList) {
        LogC.info(TAG, "filterNeedShowTravel");
        List<NewMessageDataInfo> travelList = new ArrayList<>();
        for (NewMessageDataInfo dataInfo : dataInfoList) {
            // Null entries are skipped. A travel entry stays only when TimeUtil.isNotExpired
            // accepts the departure time read from its content via
            // NewMessageCenterUtil.toMessageBean.
            if (dataInfo != null && TimeUtil.isNotExpired(NewMessageCenterUtil.toMessageBean(dataInfo).getMsgContentBean().getDepartureTime())) {
                travelList.add(dataInfo);
            }
        }
        return travelList;
    }

    public boolean existsMessage(Context context2, String[] argsKeys, String[] argsValues) {
        LogC.info(TAG, "isExist");
        // No ORDER BY or LIMIT is added, and argsValues fill the placeholders in the order of
        // argsKeys.
        return NewMessageDBHelper.getInstance(context2).exists(buildQueryClause(argsKeys, 0, 0, null, false), argsValues);
    }

    public List<NewMessageCenterDBInfo> queryAssignMessageData(String[] args, String[] argValues, int start, int number) {
        LogC.info(TAG, "queryAssignMessageData");
        // Results come newest first by createTime; start and number follow buildQueryClause's
        // paging, so 0, 0 returns every match.
        return NewMessageDBHelper.getInstance(this.context).query(buildQueryClause(args, start, number, "createTime", false), null, argValues);
    }

    public List<NewMessageCenterDBInfo> queryMessages(String[] args, String[] argValues, int start, int number) {
        return queryAssignMessageData(args, argValues, start, number);
    }

    public List<NewMessageDataInfo> queryNewMessageDataInfos(String[] argsKeys, String[] argsValues, int startRow, int rowCount) {
        LogC.info(TAG, "queryNewMessageDBInfo");
        List<NewMessageDataInfo> messageDataInfoList = new ArrayList<>();
        // Runs the same query as queryAssignMessageData and converts each row; an empty result
        // returns an empty list rather than null.
        List<NewMessageCenterDBInfo> messageCenterDBInfoList = NewMessageDBHelper.getInstance(this.context).query(buildQueryClause(argsKeys, startRow, rowCount, "createTime", false), null, argsValues);
        if (ListUtils.isEmpty(messageCenterDBInfoList)) {
            LogC.info(TAG, "messageCenterDBInfoList is empty");
            return messageDataInfoList;
        }
        for (NewMessageCenterDBInfo info : messageCenterDBInfoList) {
            messageDataInfoList.add(NewMessageCenterUtil.dbInfoToMessageDataInfo(info));
        }
        return messageDataInfoList;
    }

    public List<NewMessageDataInfo> queryTopMessages(int maxItemNum) {
        LogC.info(TAG, " queryTopMessageDBInfo   ");
        int leftItemNum = maxItemNum;
        List<NewMessageDataInfo> resultList = new ArrayList<>();
        List<NewMessageDataInfo> reminderDataInfoList = new ArrayList<>();
        List<NewMessageDataInfo> activeDataInfoList = new ArrayList<>();
        // Slots go first to travel cards (msgStyle 2, status "3", cardStyleId "trendTravel"), then
        // to other msgStyle 2 messages, then to msgStyle 1 messages. For example, with maxItemNum
        // 5, the travel query returns 3, and filtering keeps 2, leaving 3 slots. Reminders return
        // 1, leaving 2, and up to 2 active messages fill the rest.
        List<NewMessageDataInfo> travelSortedList = queryNewMessageDataInfos(new String[]{"msgStyle", "status", "cardStyleId"}, new String[]{String.valueOf(2), "3", "trendTravel"}, 0, maxItemNum);
        if (!ListUtils.isEmpty(travelSortedList)) {
            travelSortedList = filterNeedShowTravel(travelSortedList);
            // The remaining count uses the filtered size, so expired travel cards free their slots
            // for the later queries.
            leftItemNum = travelSortedList.size() < maxItemNum ? leftItemNum - travelSortedList.size() : 0;
        }
        if (leftItemNum > 0) {
            // "cardStyleId != " carries its own operator in buildQueryClause, so this matches
            // every cardStyleId except "trendTravel".
            reminderDataInfoList = queryNewMessageDataInfos(new String[]{"msgStyle", "status", "cardStyleId != "}, new String[]{String.valueOf(2), "3", "trendTravel"}, 0, leftItemNum);
        }
        if (!ListUtils.isEmpty(reminderDataInfoList)) {
            if (reminderDataInfoList.size() < leftItemNum) {
                leftItemNum -= reminderDataInfoList.size();
            } else {
                leftItemNum = 0;
            }
        }
        if (leftItemNum > 0) {
            activeDataInfoList = queryNewMessageDataInfos(new String[]{"msgStyle", "status", "cardStyleId != "}, new String[]{String.valueOf(1), "3", "trendTravel"}, 0, leftItemNum);
        }
        // The result runs travel, then reminders, then active messages, whatever the createTime
        // order across the groups.
        if (!ListUtils.isEmpty(travelSortedList)) {
            resultList.addAll(travelSortedList);
        }
        if (!ListUtils.isEmpty(reminderDataInfoList)) {
            resultList.addAll(reminderDataInfoList);
        }
        if (!ListUtils.isEmpty(activeDataInfoList)) {
            resultList.addAll(activeDataInfoList);
        }
        return resultList;
    }

    public void unregisterMessageChangeCallback(IMessageChangeCallback messageChangeCallback) {
        if (messageChangeCallback != null && !messageChangeCallbacks.isEmpty()) {
            // List.remove drops only the first matching entry.
            messageChangeCallbacks.remove(messageChangeCallback);
        }
    }

    public void unregisterNewMessageChangeCallback(INewMessageChangeCallback newMessageChangeCallback) {
        if (newMessageChangeCallback != null && !newMessageChangeCallbacks.isEmpty()) {
            newMessageChangeCallbacks.remove(newMessageChangeCallback);
        }
    }

    public boolean saveNewMessageDbInfo(NewMessageCenterDBInfo newMessageCenterDBInfo) {
        boolean isResult;
        try {
            // Only the cannot-open-database failure becomes false; other exceptions from save
            // reach the caller.
            isResult = NewMessageDBHelper.getInstance(this.context).save(newMessageCenterDBInfo);
        } catch (SQLiteCantOpenDatabaseException e) {
            isResult = false;
            LogC.errorWithFlagRaw(TAG, "saveNewMessageDbInfo SQLiteCantOpenDatabaseException", false);
        }
        LogC.infoWithFlagRaw(TAG, "saveNewMessageDbInfo result ： " + isResult , false);
        return isResult;
    }

    public boolean updateMessageDbInfos(List<NewMessageCenterDBInfo> dbInfoList) {
        return NewMessageDBHelper.getInstance(this.context).updateAll(dbInfoList);
    }

    public void notifyMessageChanged() {
        if (messageChangeCallbacks.isEmpty()) {
            LogC.info(TAG, "updateMessageFromDataChange messageChangeCallbacks is empty");
            return;
        }
        for (int i = 0; i < messageChangeCallbacks.size(); i++) {
            // Listeners are called synchronously, in registration order.
            messageChangeCallbacks.get(i).onMessageChanged();
        }
    }

    public boolean updateMessageDbInfo(NewMessageCenterDBInfo dbInfo) {
        return NewMessageDBHelper.getInstance(this.context).update(dbInfo);
    }

    public void notifyNewMessageChanged(List<NewMessageDataInfo> dataInfoList) {
        if (newMessageChangeCallbacks.isEmpty()) {
            LogC.info(TAG, "updateMessageFromDataChange messageChangeCallbacks is empty");
            return;
        }
        for (int i = 0; i < newMessageChangeCallbacks.size(); i++) {
            // Every listener receives the same list instance.
            newMessageChangeCallbacks.get(i).onNewMessagesChanged(dataInfoList);
        }
    }

    // Other names the message screens use for the members above.
    public void deleteAll() {
        // Drops the table through refreshDbManager.
        refreshDbManager();
    }

    public boolean updateMessage(NewMessageCenterDBInfo dbInfo) {
        return updateMessageDbInfo(dbInfo);
    }

    public boolean updateMessageStatus(NewMessageCenterDBInfo dbInfo) {
        // Same as updateMessage: both pass the given row unchanged to NewMessageDBHelper.update.
        return updateMessageDbInfo(dbInfo);
    }

    public boolean updateMessages(List<NewMessageCenterDBInfo> dbInfoList) {
        return updateMessageDbInfos(dbInfoList);
    }

    public void registerCallback(INewMessageChangeCallback callback) {
        // Adds to the static newMessageChangeCallbacks list, so the callback is reached by
        // notifyNewMessageChanged, not by notifyMessageChanged.
        registerNewMessageChangeCallback(callback);
    }

    public void unregisterCallback(INewMessageChangeCallback callback) {
        unregisterNewMessageChangeCallback(callback);
    }
}
