/*
 * Service contract for clearing new messages and showing them in an activity.
 */
package com.huawei.wallet.route.newmessage;

import android.app.Activity;

public interface NewMessageManagerApi {
    void clearNewMessages();

    void showNewMessages(Activity activity);
}
