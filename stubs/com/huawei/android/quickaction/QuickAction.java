// Stand-in for the system's QuickAction: a launcher shortcut entry (title, icon, target, sender).
package com.huawei.android.quickaction;

import android.content.ComponentName;
import android.content.IntentSender;

public class QuickAction {
    final CharSequence title;
    final ActionIcon icon;
    final ComponentName target;
    final IntentSender sender;

    public QuickAction(CharSequence title, ActionIcon icon, ComponentName target, IntentSender sender) {
        this.title = title;
        this.icon = icon;
        this.target = target;
        this.sender = sender;
    }
}
