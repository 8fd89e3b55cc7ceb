/*
 * Receives the status-bar click broadcast and, while marked resumed, asks a ScrollToTopListView to
 * scroll back to the top. The owner toggles the resumed flag through setResume.
 */
package com.huawei.petalpay.usercommon.ui.widget.listview.rigisterbroadcast;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.petalpay.usercommon.ui.widget.listview.ScrollToTopListView;

/**
 * 移动端回滚到顶部广播
 *
 */
public class ScrollToTopReceiver extends SafeBroadcastReceiver {
    /**
     * Gate for onReceiveMsg: broadcasts that arrive while this is false are ignored.
     */
    private boolean isResume = false;
    private View view = null;

    /**
     * ScrollToTopReceiver
     *
     * @param view       view
     * @param isResume   isResume
     */
    public ScrollToTopReceiver(View view, boolean isResume) {
        this.view = view;
        this.isResume = isResume;
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        if (!isResume) {
            return;
        }
        if (view == null || intent == null) {
            return;
        }
        if (!RegisterReceiverUtil.BC_ACTION.equals(intent.getAction())) {
            return;
        }
        // Views of any other type are accepted by the constructor but never react to the
        // broadcast.
        if (view instanceof ScrollToTopListView) {
            ((ScrollToTopListView) view).scrollOverDistanceToTopProc();
        }
    }

    /**
     * 状态
     *
     * @param isResume true false
     */
    public void setResume(boolean isResume) {
        this.isResume = isResume;
    }
}
