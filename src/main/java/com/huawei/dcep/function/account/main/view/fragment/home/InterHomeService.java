/*
 * Operations the home screen calls on its service: balance and red packet queries, click routing,
 * event handling and network connection.
 */
package com.huawei.dcep.function.account.main.view.fragment.home;

import android.view.MenuItem;

import com.huawei.dcep.base.util.eventbus.MessageEvent;

public interface InterHomeService {

    void queryAmount();

    void queryRedpacket();

    void refreshAmount();

    void onClick(int id, MenuItem item);

    void onMessageEvent(MessageEvent messageEvent);

    void networkConnected();

}
