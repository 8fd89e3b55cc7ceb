package com.huawei.wallet.usercenter.main.home.message;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.messageview.bean.InductiveAsistantBean;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.customview.messageview.bean.MsgContentBean;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.newmessage.server.NewMessageCenterServer;
import com.huawei.wallet.newmessage.server.bean.NewMessageDataInfo;
import com.huawei.wallet.search.utils.SearchJumpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Message list operations shared by the message list screens. Messages come from the local
 * message table. Status "0" is unread, status "3" is a card message that is shown, and
 * categoryStatus "1" marks a category as read. Every DB and server call runs on the caller's
 * thread, so the screens call these from pool threads.
 */
public class MessageOperaterManager {
    public static final String TAG = "MessageOperaterManager";

    /**
     * One page of the message list holds 10 rows.
     */
    public static final int PAGE_SIZE = 10;

    public final Activity activity;

    public final NewMessageManager newMessageManager;

    public MessageOperaterManager(Activity activity) {
        this.activity = activity;
        this.newMessageManager = new NewMessageManager(activity);
    }

    /**
     * A card body opens the link of its background. A button opens its link or dials its number.
     * isTopMessage only marks the click in the log.
     */
    public void onMessageClick(Object tag, boolean isTopMessage) {
        String linkUrl = "";
        String phone = "";
        MsgContentBean contentBean = null;
        if (tag instanceof MessageBean) {
            contentBean = ((MessageBean) tag).getMsgContentBean();
        } else if (tag instanceof MsgContentBean) {
            contentBean = (MsgContentBean) tag;
        }
        if (tag instanceof MessageCommonInfo) {
            linkUrl = ((MessageCommonInfo) tag).getLinkUrl();
            phone = ((MessageCommonInfo) tag).getPhone();
        } else if (contentBean != null && contentBean.getMsgBackground() != null) {
            linkUrl = contentBean.getMsgBackground().getLinkUrl();
        }
        if (TextUtils.isEmpty(linkUrl) && TextUtils.isEmpty(phone)) {
            LogC.info(TAG, "onMessageClick no link, isTopMessage = " + isTopMessage);
            return;
        }
        new SearchJumpUtils(activity).jumpToLinkOrDial(linkUrl, phone, "");
    }

    public void onItemClick(Object tag, boolean isTopMessage) {
        onMessageClick(tag, isTopMessage);
    }

    public void setProgressBarVisibility(ProgressBar progressBar, int visibility) {
        if (progressBar == null || activity == null) {
            return;
        }
        activity.runOnUiThread(() -> progressBar.setVisibility(visibility));
    }

    /**
     * Removes the local row of the message.
     */
    public boolean deleteMessage(MessageBean messageBean) {
        if (messageBean == null || messageBean.getId() == null) {
            LogC.error(TAG, "deleteMessage messageBean is null", false);
            return false;
        }
        return newMessageManager.deleteById(new String[]{String.valueOf(messageBean.getId())});
    }

    /**
     * The server is told first (type "4"); the local row is marked ignored only on code 0.
     */
    public boolean ignoreCardMessage(MessageBean messageBean) {
        if (messageBean == null || messageBean.getId() == null) {
            LogC.error(TAG, "ignoreCardMessage messageBean is null", false);
            return false;
        }
        int returnCode = new NewMessageCenterServer(activity)
            .updateNewMessageData(String.valueOf(messageBean.getId()), "4").getReturnCode();
        if (returnCode != 0) {
            LogC.error(TAG, "ignoreCardMessage failed returnCode : " + returnCode, false);
            return false;
        }
        NewMessageCenterDBInfo dbInfo = new NewMessageCenterDBInfo();
        dbInfo.setId(messageBean.getId());
        return newMessageManager.updateMessageStatus(dbInfo);
    }

    /**
     * All card messages that are shown (status "3"), newest first.
     */
    public List<NewMessageCenterDBInfo> getDbMessages() {
        List<NewMessageCenterDBInfo> list = newMessageManager.queryMessages(new String[]{"status"},
            new String[]{"3"}, 0, 0);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * One page of PAGE_SIZE rows. Rows deleted on earlier pages shift the start back.
     */
    public List<NewMessageDataInfo> loadMessageListData(String[] keys, String[] values, int pageIndex,
        int deletedCount) {
        int startRow = Math.max(0, pageIndex * PAGE_SIZE - deletedCount);
        List<NewMessageDataInfo> list = newMessageManager.queryNewMessageDataInfos(keys, values, startRow, PAGE_SIZE);
        return list == null ? new ArrayList<>() : list;
    }

    public void sortInductiveAssistantList(List<InductiveAsistantBean> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, Comparator.comparingInt(InductiveAsistantBean::getIndex));
    }

    /**
     * Keeps the categories that hold messages; a category with a message not yet read in it
     * (categoryStatus "0") gets the red dot.
     */
    public ArrayList<InductiveAsistantBean> buildInductiveAssistantList(List<InductiveAsistantBean> beans) {
        ArrayList<InductiveAsistantBean> result = new ArrayList<>();
        if (beans == null) {
            return result;
        }
        for (InductiveAsistantBean bean : beans) {
            String category = String.valueOf(bean.getMsgCategory());
            if (!newMessageManager.existsMessage(activity, new String[]{"msgCategory"}, new String[]{category})) {
                continue;
            }
            bean.setIsShowRedDot(newMessageManager.existsMessage(activity,
                new String[]{"msgCategory", "categoryStatus"}, new String[]{category, "0"}));
            result.add(bean);
        }
        return result;
    }

    /**
     * Every unread message (status "0") becomes read.
     */
    public void clearUnreadState() {
        NewMessageCenterDBInfo dbInfo = new NewMessageCenterDBInfo();
        dbInfo.setStatus(0);
        newMessageManager.updateMessageStatus(dbInfo);
    }

    /**
     * Marks the messages of the category as read (categoryStatus "1").
     */
    public void updateMsgCategoryStatus(InductiveAsistantBean asistantBean) {
        if (asistantBean == null) {
            return;
        }
        NewMessageCenterDBInfo dbInfo = new NewMessageCenterDBInfo();
        dbInfo.setMsgCategory(asistantBean.getMsgCategory());
        newMessageManager.updateMessageStatus(dbInfo);
    }
}
