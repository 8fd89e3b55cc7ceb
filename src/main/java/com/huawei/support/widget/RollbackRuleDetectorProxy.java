/*
 * Wraps a single RollbackRuleDetector built from the caller's scroll listener, and forwards start,
 * touch events, stop and a fixed used-event to it.
 */
package com.huawei.support.widget;

import android.view.MotionEvent;
import android.view.View;

public class RollbackRuleDetectorProxy {
    /**
     * Assigned only in the constructor; every method checks it for null before forwarding.
     */
    private RollbackRuleDetector ruleDetector;

    public RollbackRuleDetectorProxy(RollbackRuleDetector.RollBackScrollListener scrollListener) {
        ruleDetector = new RollbackRuleDetector(scrollListener);
    }

    public void postScrollUsedEvent() {
        if (ruleDetector != null) {
            // Posts this fixed action string to the detector's postEvent.
            ruleDetector.postEvent("com.huawei.control.intent.action.RollBackUsedEvent");
        }
    }

    public void start(View view) {
        if (ruleDetector != null) {
            ruleDetector.start(view);
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (ruleDetector != null) {
            ruleDetector.onTouchEvent(event);
        }
    }

    public void stop() {
        if (ruleDetector != null) {
            ruleDetector.stop();
        }
    }
}
