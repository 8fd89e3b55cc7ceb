/*
 * Fetches new-message records from the wallet server, stores them in the local message database
 * and drives the notifications that follow. queryAndSaveNewMessages is the entry point: it calls
 * requestNewMessages, then hands the returned beans in turn to reportServerMessages,
 * saveServerMessages and updateOldTrendMessages. It finishes by either showing the lock-screen
 * notification and badge for a push or dismissing that notification otherwise. The update methods
 * send single-message changes back to the server through a second endpoint. Every call reads the
 * Context held in mContext for addresses, device data and database access.
 */
package com.huawei.wallet.newmessage.server;

import android.content.Context;

import com.huawei.location.lite.common.util.GsonUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.customview.messageview.bean.NewMessageServerBean;
import com.huawei.wallet.facard.FaCardRefreshOperator;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.db.NewMessageDBHelper;
import com.huawei.wallet.newmessage.manager.MessageLockScreenNotificationManager;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.newmessage.server.request.QueryNewMessageRequest;
import com.huawei.wallet.newmessage.server.request.UpdateNewMessageRequest;
import com.huawei.wallet.newmessage.server.response.QueryNewMessageResponse;
import com.huawei.wallet.newmessage.server.response.UpdateNewMessageResponse;
import com.huawei.wallet.newmessage.server.task.QueryNewMessageTask;
import com.huawei.wallet.newmessage.server.task.UpdateNewMessageTask;
import com.huawei.wallet.newmessage.util.NewMessageCenterUtil;
import com.huawei.wallet.newmessage.util.TimeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewMessageCenterServer {
    /**
     * Ten days in milliseconds: 10*24*60*60*1000 = 864,000,000, which still fits in int arithmetic
     * before widening to long. Stored messages whose update time is older than this can be moved
     * to status 4 by updateOldTrendMessages.
     */
    public static final long EXPIRE_THRESHOLD_MS = 10 * 24 * 60 * 60 * 1000;
    public static final String QUERY_NEW_MESSAGE_PATH = "api/v1/client/queryNewMessage";
    public static final String TAG = NewMessageCenterServer.class.getSimpleName();
    public static final String UPDATE_NEW_MESSAGE_PATH = "api/v1/client/updateNewMessage";
    /**
     * Used for every address lookup, device query and database helper in this class, so it must be
     * set before any call.
     */
    public Context mContext;

    public NewMessageCenterServer(Context context) {
        this.mContext = context;
    }

    /**
     * Returns only the messages that were newly stored or removed in this round, not the full
     * server list, and an empty list when the request fails or yields nothing. bTime and nType
     * become the boundary time and direction of the query. For a push, an empty first answer
     * triggers exactly one more request before giving up; a non-push call gives up at once.
     */
    public List<NewMessageDataInfo> queryAndSaveNewMessages(long bTime, int nType, boolean isPush) {
        String str = TAG;
        LogC.infoWithFlag(str, "getNewMessageByServerAndSaveDB isPush: " + isPush, false);
        List<NewMessageDataInfo> messageDataInfoList = new ArrayList<>();
        QueryNewMessageResponse messageResponse = requestNewMessages(bTime, nType, isPush);
        // A null response means no body came back; nothing is stored and no notification state
        // changes.
        if (messageResponse == null) {
            LogC.error(str, "newMessageData is null and return");
            return messageDataInfoList;
        }
        List<NewMessageServerBean> messageServerBeanList = messageResponse.getMessageInstanceList();
        if (ListUtils.isEmpty(messageServerBeanList)) {
            if (!isPush) {
                LogC.error(str, "messageServerBeanList is null and isPush is false");
                NewMessageCenterUtil.reportPushEvent("messageServerBeanList is null and isPush is false");
                return messageDataInfoList;
            }
            // Single retry, for push only; a null retry response becomes an empty list so the
            // empty check below covers both cases.
            QueryNewMessageResponse retryResponse = requestNewMessages(bTime, nType, isPush);
            messageServerBeanList = retryResponse == null ? new ArrayList<>() : retryResponse.getMessageInstanceList();
            LogC.info(str, "messageServerBeanList is null and query again for push");
            NewMessageCenterUtil.reportPushEvent("messageServerBeanList is null and query again for push");
            if (ListUtils.isEmpty(messageServerBeanList)) {
                LogC.info(str, "query again for push, but messageServerBeanList is null");
                NewMessageCenterUtil.reportPushEvent("query again for push, but messageServerBeanList is null");
                return messageDataInfoList;
            }
        }
        // Order matters: the report works on copies, saving fills messageDataInfoList in place,
        // and the expiry pass then compares stored rows against this same server list.
        reportServerMessages(messageServerBeanList);
        // The return value is not needed here because saveServerMessages appends to the list
        // passed in.
        saveServerMessages(messageDataInfoList, messageServerBeanList, isPush);
        updateOldTrendMessages(messageServerBeanList);
        LogC.info(str, "messageDataInfoList.size() " + messageDataInfoList.size());
        // A push registers listeners before showing the lock-screen notification, then refreshes
        // the badge; a non-push query dismisses any lock-screen notification raised by a task.
        if (isPush) {
            MessageLockScreenNotificationManager.getInstance().registerSystemListeners();
            MessageLockScreenNotificationManager.getInstance().showLockScreenNotificationFromPush();
            notifyUnreadCount(isPush);
        } else {
            MessageLockScreenNotificationManager.getInstance().dismissLockScreenNotificationFromTask();
        }
        return messageDataInfoList;
    }

    /**
     * Writes each server bean into the database and appends to dataInfoList only beans whose
     * delete or insert succeeded; updates of rows already stored are not appended. A bean whose
     * content is the literal syncStatus only updates an existing row and is never inserted. Status
     * 2 removes the row; status 4 removes and re-inserts it, and it is appended even if the
     * re-insert fails. Example: beans with status 2, an unseen id and a known id yield at most two
     * entries. The same list object is returned.
     */
    public final List<NewMessageDataInfo> saveServerMessages(List<NewMessageDataInfo> dataInfoList, List<NewMessageServerBean> messageServerBeanList, boolean isPush) {
        NewMessageManager dbManager = new NewMessageManager();
        for (NewMessageServerBean bean : messageServerBeanList) {
            NewMessageCenterDBInfo dbInfo = NewMessageCenterUtil.changeServerBeanToMessageCenterDBInfo(this.mContext, bean);
            if ("syncStatus".equals(dbInfo.getMsgContent())) {
                if (NewMessageCenterUtil.containsMessage(this.mContext, dbInfo)) {
                    boolean updateResult = dbManager.updateMessageDbInfo(dbInfo);
                    LogC.info(TAG, "current msg is syncStatus, updateResult=" + updateResult);
                } else {
                    LogC.info(TAG, "current msg is syncStatus, but db not exist this message");
                }
            } else {
                String status = Integer.toString(bean.getStatus().intValue());
                // Status 2 and 4 drop the local copy; status 4 stores it again afterwards
                if ("2".equals(status) || "4".equals(status)) {
                    boolean deleteResult = dbManager.deleteById(new String[]{String.valueOf(bean.getId())});
                    String str = TAG;
                    LogC.infoWithFlag(str, "getNewMessageByServerAndSaveDB2 deleteResult " + deleteResult, false);
                    if (deleteResult) {
                        dataInfoList.add(NewMessageCenterUtil.dbInfoToMessageDataInfo(dbInfo));
                        if ("4".equals(status)) {
                            dbManager.saveNewMessageDbInfo(dbInfo);
                        }
                    }
                } else if (NewMessageCenterUtil.containsMessage(this.mContext, dbInfo)) {
                    dbManager.updateMessageDbInfo(dbInfo);
                } else {
                    boolean result = dbManager.saveNewMessageDbInfo(dbInfo);
                    String str2 = TAG;
                    LogC.infoWithFlag(str2, "result " + result, false);
                    if (result) {
                        dataInfoList.add(NewMessageCenterUtil.dbInfoToMessageDataInfo(dbInfo));
                    }
                }
            }
        }
        // Only push runs tell the manager about the changed entries; the card refresh runs on
        // every call, even when nothing changed.
        if (isPush) {
            dbManager.notifyNewMessageChanged(dataInfoList);
        }
        FaCardRefreshOperator.getInstance().refreshCard(this.mContext);
        return dataInfoList;
    }

    /**
     * Builds a query around bTime in direction nType with page number 100, tagged with the style
     * code, device type and device id, and returns the task's response directly; callers check it
     * for null.
     */
    public QueryNewMessageResponse requestNewMessages(long bTime, int nType, boolean isPush) {
        HttpConnTask<QueryNewMessageResponse, QueryNewMessageRequest> queryNewMessageTask = new QueryNewMessageTask(this.mContext, AddressNameMgr.getInstance().getRestfulAddress(QUERY_NEW_MESSAGE_PATH, "VirtualCard", null, this.mContext), isPush);
        QueryNewMessageRequest queryNewMessageRequest = new QueryNewMessageRequest();
        queryNewMessageRequest.setBoundaryTime(bTime);
        queryNewMessageRequest.setPageNumber(100);
        queryNewMessageRequest.setDirection(nType);
        queryNewMessageRequest.setTerminalParentType(NewMessageCenterUtil.getStyleCode());
        queryNewMessageRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(this.mContext));
        queryNewMessageRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(this.mContext));
        return queryNewMessageTask.processTask(queryNewMessageRequest);
    }

    /**
     * Counts stored rows with status 0 and passes that count to the badge; devices flagged by
     * isOtherPhone are skipped. When the count is zero only a push event is reported and the badge
     * is not touched, so it keeps its previous value.
     */
    public final void notifyUnreadCount(boolean isPush) {
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(TAG, "queryUnreadMsg() : current device is not hw phone");
            return;
        }
        List<NewMessageCenterDBInfo> unreadMsgList = NewMessageDBHelper.getInstance(this.mContext).findAll("where status = ?", null, new String[]{"0"});
        if (!ListUtils.isEmpty(unreadMsgList)) {
            int unReadMsgNum = unreadMsgList.size();
            LogC.info(TAG, "unreadMsgList size = " + unReadMsgNum);
            NewMessageCenterUtil.setBadgeNumber(this.mContext, unReadMsgNum, isPush);
            return;
        }
        LogC.info(TAG, "queryUnreadMsg() unReadMsgNum == 0");
        NewMessageCenterUtil.reportPushEvent("queryUnreadMsg() unReadMsgNum == 0");
    }

    /**
     * Reports the server list as JSON under the report_messageList key. Each bean is cloned and
     * its content, web service URL and parameter are replaced by fixed placeholder text, so those
     * three values stay out of the report. The edits are made on the clones, leaving the originals
     * for saving. Returns the altered copies.
     */
    public final List<NewMessageServerBean> reportServerMessages(List<NewMessageServerBean> originalMessages) {
        LogC.info(TAG, "reportNewMessageServerBeanListToVOC begin");
        List<NewMessageServerBean> fakeMessages = new ArrayList<>();
        for (NewMessageServerBean bean : originalMessages) {
            NewMessageServerBean fakeMessage = bean.clone();
            fakeMessage.setMsgContent("setMsgContent");
            fakeMessage.setWebServiceUrl("setWebServiceUrl");
            fakeMessage.setWebServiceParam("setWebServiceParam");
            fakeMessages.add(fakeMessage);
        }
        Map<String, String> paramMap = new LinkedHashMap<>();
        paramMap.put("messageList", GsonUtil.a().toJson(fakeMessages));
        ReportUtil.newBuilder("report_messageList").setLogDesc(paramMap.toString()).report();
        LogC.info(TAG, "reportNewMessageServerBeanListToVOC end");
        return fakeMessages;
    }

    /**
     * Sends a status change for one message. A readStatus of -1 leaves the read status out of the
     * request, while itemStatus is always sent.
     */
    public UpdateNewMessageResponse updateMessageCategory(String messageId, int readStatus, int itemStatus) {
        String str = TAG;
        LogC.info(str, "updateMsgCategory() msgCategory : " + readStatus + ", categoryStatus = " + itemStatus);
        HttpConnTask<UpdateNewMessageResponse, UpdateNewMessageRequest> updateNewMessageTask = new UpdateNewMessageTask(this.mContext, AddressNameMgr.getInstance().getRestfulAddress(UPDATE_NEW_MESSAGE_PATH, "VirtualCard", null, this.mContext));
        UpdateNewMessageRequest request = new UpdateNewMessageRequest();
        request.setMessageId(messageId);
        if (readStatus != -1) {
            request.setReadStatus(readStatus);
        }
        request.setStatus(itemStatus);
        return updateNewMessageTask.processTask(request);
    }

    /**
     * Delegates unchanged to updateNewMessageData.
     */
    public UpdateNewMessageResponse updateNewMessageData2(String messageId, String type) {
        return updateNewMessageData(messageId, type);
    }

    /**
     * Sends the message id with the given type and returns the task's response directly.
     */
    public UpdateNewMessageResponse updateNewMessageData(String messageId, String type) {
        LogC.info(TAG, "updateNewMessageData() type : " + type);
        HttpConnTask<UpdateNewMessageResponse, UpdateNewMessageRequest> updateNewMessageTask = new UpdateNewMessageTask(this.mContext, AddressNameMgr.getInstance().getRestfulAddress(UPDATE_NEW_MESSAGE_PATH, "VirtualCard", null, this.mContext));
        UpdateNewMessageRequest request = new UpdateNewMessageRequest();
        request.setMessageId(messageId);
        request.setType(type);
        return updateNewMessageTask.processTask(request);
    }

    /**
     * Marks stale stored messages with status 4 when the latest server list no longer contains
     * them; candidates are rows with status 3 and msgStyle 1 or 2. Example: a row updated 11 days
     * ago gives a difference of 950,400,000 ms, above 864,000,000, so if its id is absent from
     * messageServerBeanList it is updated to status 4. A row exactly 10 days old is kept because
     * the test is strictly greater.
     */
    public final void updateOldTrendMessages(List<NewMessageServerBean> messageServerBeanList) {
        String str = TAG;
        LogC.info(str, "updateOldTrendMessageAndOldReminderMessage enter, " + 864000000);
        NewMessageManager dbManager = new NewMessageManager();
        List<NewMessageCenterDBInfo> allTrendListFromDB = dbManager.queryAssignMessageData(new String[]{"msgStyle", "status"}, new String[]{String.valueOf(1), "3"}, 0, 0);
        List<NewMessageCenterDBInfo> strongListFromDB = dbManager.queryAssignMessageData(new String[]{"msgStyle", "status"}, new String[]{String.valueOf(2), "3"}, 0, 0);
        List<NewMessageCenterDBInfo> allTrendListAndStrongList = new ArrayList<>();
        if (!ListUtils.isEmpty(allTrendListFromDB)) {
            allTrendListAndStrongList.addAll(allTrendListFromDB);
        }
        if (!ListUtils.isEmpty(strongListFromDB)) {
            allTrendListAndStrongList.addAll(strongListFromDB);
        }
        // With no candidate rows of either style there is nothing to expire, so the pass ends
        // after a push event.
        if (ListUtils.isEmpty(allTrendListAndStrongList)) {
            LogC.error(str, "updateOldTrendMessageAndOldReminderMessage allTrendListAndStrongList is empty");
            NewMessageCenterUtil.reportPushEvent("updateOldTrendMessageAndOldReminderMessage allTrendListAndStrongList is empty");
            return;
        }
        // Messages older than the threshold that the server no longer returns get status 4
        for (NewMessageCenterDBInfo dbBean : allTrendListAndStrongList) {
            // Server time is fetched again for each row rather than once before the loop.
            long systemCurrentTime = TimeUtil.getServerTime(this.mContext);
            long updateTime = TimeUtil.parseDateToMillis(dbBean.getUpdateTime());
            // A parsed time of zero is skipped, so such rows never expire here.
            if (updateTime == 0) {
                continue;
            }
            long diffTime = systemCurrentTime - updateTime;
            if (diffTime <= EXPIRE_THRESHOLD_MS) {
                continue;
            }
            long newMessageCenterDBInfoId = dbBean.getId();
            boolean isNeedUpdate = true;
            long newMessageServerBeanId = 0;
            // Linear search by id; a match means the server still lists the message and the row
            // stays unchanged.
            Iterator<NewMessageServerBean> it = messageServerBeanList.iterator();
            while (it.hasNext()) {
                NewMessageServerBean srcBean = it.next();
                newMessageServerBeanId = srcBean.getId();
                if (newMessageCenterDBInfoId == newMessageServerBeanId) {
                    isNeedUpdate = false;
                    break;
                }
            }
            if (isNeedUpdate) {
                try {
                    dbBean.setStatus(Integer.parseInt("4"));
                } catch (NumberFormatException e) {
                    LogC.info(TAG, "updateOldTrendMessageAndOldReminderMessage NumberFormatException");
                    continue;
                }
                // The log below carries the last server id examined in the search, not a matched
                // one, since a match skips this block.
                boolean updateResult = dbManager.updateMessageDbInfo(dbBean);
                StringBuilder sb = new StringBuilder();
                sb.append("updateOldTrendMessageAndOldReminderMessage");
                sb.append(" systemCurrentTime: ");
                sb.append(com.huawei.wallet.utils.TimeUtil.formatMillis(systemCurrentTime, "yyyy-MM-dd HH:mm:ss"));
                sb.append(" updateTime: ");
                sb.append(com.huawei.wallet.utils.TimeUtil.formatMillis(updateTime, "yyyy-MM-dd HH:mm:ss"));
                sb.append(" diffTime: ");
                sb.append(diffTime);
                sb.append(" isNeedUpdate: ");
                sb.append(isNeedUpdate);
                sb.append(" updateResult: ");
                sb.append(updateResult);
                sb.append(" newMessageCenterDBInfoId: ");
                sb.append(newMessageCenterDBInfoId);
                sb.append(" newMessageServerBeanId: ");
                sb.append(newMessageServerBeanId);
                String str2 = TAG;
                LogC.info(str2, sb.toString());
                NewMessageCenterUtil.reportPushEvent(sb.toString());
            }
        }
        LogC.info(str, "updateOldTrendMessageAndOldReminderMessage end");
    }
}
