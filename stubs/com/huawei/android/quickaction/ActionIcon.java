// Stand-in for the system's quick-action ActionIcon: an icon from the app's drawables.
package com.huawei.android.quickaction;

import android.content.Context;
import android.graphics.drawable.Icon;

public class ActionIcon {
    final Icon icon;

    private ActionIcon(Icon icon) {
        this.icon = icon;
    }

    /** The icon of a drawable resource of the context's package. */
    public static ActionIcon ˋ(Context context, int resId) {
        return new ActionIcon(Icon.createWithResource(context, resId));
    }
}
