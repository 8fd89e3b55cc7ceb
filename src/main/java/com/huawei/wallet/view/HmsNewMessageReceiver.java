/*
 * Tracks new-message counts per type from the message manager and refreshes the main screen when
 * they change. A new count is stored and message 10001 is sent to the main handler. A
 * no-new-messages event deletes the type and sends 10002. Both paths then recheck the red point
 * and log the pending-upgrade flag.
 */
package com.huawei.wallet.view;

import android.util.SparseIntArray;

import com.huawei.oto.logic.message.OTOMessageManager;
import com.huawei.wallet.commonbase.log.LogC;

class HmsNewMessageReceiver implements OTOMessageManager.OTONewMessageCallback {
    public static final String TAG = "HmsNewMessageReceiver";

    public IMainActivity mainActivity;

    /**
     * Types that are absent read as 0, so hasNewMessage is false after onNoNewMessages(1). Only
     * type 1 counts for hasNewMessage and the logs.
     */
    public SparseIntArray newMessageCounts = new SparseIntArray();

    public HmsNewMessageReceiver(IMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onNewMessages(int messageType, int count) {
        LogC.log(TAG, "receiverNewMessage: messageTpye=" + messageType, false);
        // A count of 0 is stored as given and also reads as no new message.
        this.newMessageCounts.put(messageType, count);
        this.mainActivity.getHandler().sendEmptyMessage(10001);
        this.mainActivity.getMainActivityView().checkShowRedPoint(this.mainActivity.getActivity());
        LogC.log(TAG, "receiverNewMessage: hasNewVersionNotViewed=" + this.mainActivity.getVersionUpgradeReceiver().getPendingUpgrade() + " hasNewMessage=" + (this.newMessageCounts.get(1) > 0 ? true : false), false);
    }

    @Override
    public void onNoNewMessages(int messageType) {
        this.newMessageCounts.delete(messageType);
        this.mainActivity.getHandler().sendEmptyMessage(10002);
        this.mainActivity.getMainActivityView().checkShowRedPoint(this.mainActivity.getActivity());
        LogC.log(TAG, "allNewMsgSeen: hasNewVersionNotViewed=" + this.mainActivity.getVersionUpgradeReceiver().getPendingUpgrade() + " hasNewMessage=" + (this.newMessageCounts.get(1) > 0 ? true : false), false);
    }

    public int getNewMessageCount(int messageType) {
        return this.newMessageCounts.get(messageType);
    }

    public boolean hasNewMessage() {
        return this.newMessageCounts.get(1) > 0;
    }
}
