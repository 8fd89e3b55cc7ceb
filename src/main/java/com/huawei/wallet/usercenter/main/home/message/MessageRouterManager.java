package com.huawei.wallet.usercenter.main.home.message;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.newmessage.db.NewMessageCenterDBInfo;
import com.huawei.wallet.newmessage.manager.NewMessageManager;
import com.huawei.wallet.route.newmessage.NewMessageManagerApi;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * The new-message API handed out through the router: clears the stored messages (account
 * removal) and opens the message list.
 */
public class MessageRouterManager implements NewMessageManagerApi {
    private static final String TAG = "MessageRouterManager";
    private static final MessageRouterManager INSTANCE = new MessageRouterManager();

    public static MessageRouterManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void clearNewMessages() {
        NewMessageManager manager = new NewMessageManager(BaseCommonContext.getAppContext());
        List<NewMessageCenterDBInfo> all = manager.queryAssignMessageData(null, null, 0, 0);
        if (all != null) {
            for (NewMessageCenterDBInfo info : all) {
                if (info != null && info.getId() != null) {
                    manager.deleteById(new String[] {String.valueOf(info.getId())});
                }
            }
        }
        LogC.info(TAG, "clearNewMessages done");
        manager.notifyMessageChanged();
    }

    @Override
    public void showNewMessages(Activity activity) {
        if (activity == null) {
            LogC.error(TAG, "showNewMessages activity is null", false);
            return;
        }
        Intent intent = new Intent(activity, MessageListActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT, as MessageCenterManager.openMessageList does.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }
}
