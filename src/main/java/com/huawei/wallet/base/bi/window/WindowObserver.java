package com.huawei.wallet.base.bi.window;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

/**
 * Stands in for the window service's view list: each window view added to it gets its window's
 * callback wrapped by a BusinessBiWindowCallback, so touches reach the BI monitor.
 */
public class WindowObserver extends ArrayList<View> {
    @Override
    public boolean add(View view) {
        wrap(view);
        return super.add(view);
    }

    private static void wrap(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window != null && !(window.getCallback() instanceof BusinessBiWindowCallback)) {
            window.setCallback(new BusinessBiWindowCallback(window));
        }
    }
}
