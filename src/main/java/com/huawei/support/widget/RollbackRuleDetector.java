package com.huawei.support.widget;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joins a scrolling view to the system's scroll-back rule: started on a view, fed its touch
 * events, and able to tell the system (by broadcast) that the user used the rule.
 */
public class RollbackRuleDetector {
    private final RollBackScrollListener scrollListener;

    private View view;

    public RollbackRuleDetector(RollBackScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void start(View view) {
        this.view = view;
    }

    public void stop() {
        this.view = null;
    }

    public void onTouchEvent(MotionEvent event) {
        // The rule's gesture is recognised by the system, not by the app: touches need no tracking.
    }

    /** Sends the action as a broadcast from the watched view's app; nothing before start. */
    public void postEvent(String action) {
        if (view != null) {
            view.getContext().sendBroadcast(new Intent(action).setPackage(view.getContext().getPackageName()));
        }
    }

    /**
     * The scrolling view's side of the rule.
     */
    public interface RollBackScrollListener {
    }
}
