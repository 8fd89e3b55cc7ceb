/*
 * Measures how often and for how long a view is exposed, and reports the totals when the view
 * leaves its window. The constructor starts a 500 ms polling loop on a Handler that holds this
 * listener only weakly. Each tick runs checkExposure, which opens an exposure span when the
 * visible rect starts at the view's top (by default it must also cover the full height). The span
 * closes, adding its duration and a count, when that condition fails or the view is not VISIBLE.
 * Detach handling needs the listener registered for the view's attach-state callbacks.
 */
package com.huawei.wallet.customview.pps;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.wallet.report.WalletHiAnalytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class PPSExposureDotListener implements View.OnAttachStateChangeListener {

    public static final int MSG_CHECK_EXPOSURE = 0;

    public static final int CHECK_INTERVAL_MS = 500;

    /**
     * Totals of closed exposure spans since the last report; both are reset to zero after sending.
     */
    public int exposureCount;

    public long totalExposureTime;

    /**
     * True while a span is open. The span began at exposureStartTime, in milliseconds since the
     * epoch.
     */
    public boolean exposing;

    public long exposureStartTime;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the listener must be
     * created on a thread that has one, such as the main thread.
     */
    public Handler handler = new PPSDotHandler(this);

    public Rect visibleRect = new Rect();

    public View view;

    public HashMap<String, String> params;

    public String eventId;

    /**
     * When false, only the top edge has to be unclipped for the view to count as exposed.
     */
    public boolean requireFullView = true;

    public PPSExposureDotListener(View view, String eventId, HashMap<String, String> params) {
        this.view = view;
        this.eventId = eventId;
        this.params = params;
        // Posts the first check 500 ms after construction. Later checks are reposted by the
        // handler itself.
        handler.removeMessages(MSG_CHECK_EXPOSURE);
        handler.sendEmptyMessageDelayed(MSG_CHECK_EXPOSURE, CHECK_INTERVAL_MS);
    }

    /**
     * setRequireFullView
     *
     * @param requireFullView whether the whole view must be visible to count as exposed
     */
    public void setRequireFullView(boolean requireFullView) {
        this.requireFullView = requireFullView;
    }

    public void checkExposure() {
        if (view == null) {
            return;
        }
        // INVISIBLE or GONE closes an open span. Only the view's own visibility flag is read here.
        if (view.getVisibility() != View.VISIBLE) {
            if (exposing) {
                totalExposureTime += (System.currentTimeMillis() - exposureStartTime);
                exposureCount++;
            }
            exposing = false;
            return;
        }
        // getLocalVisibleRect returns false when no part is on screen and fills visibleRect in the
        // view's own coordinates, so top 0 means the top edge is not clipped.
        boolean inWindow = view.getLocalVisibleRect(visibleRect);
        boolean conditionMet;
        if (requireFullView) {
            //完全可见：可见rect顶部为0，并且底部等于view高度
            conditionMet =
                inWindow && visibleRect.top == 0 && visibleRect.bottom == view.getHeight()
                ;
        } else {
            //可见rect顶部为0
            conditionMet = inWindow && visibleRect.top == 0;
        }

        //满足条件并且不在曝光状态
        if (conditionMet && !exposing) {
            // For example, if the condition is first met at t=1000, still met at 1500 and unmet at
            // 2000, one count and 1000 ms are added. Timing resolution is the 500 ms tick.
            exposureStartTime = System.currentTimeMillis();
        }

        if (conditionMet) {
            exposing = true;
        } else {
            if (exposing) {
                totalExposureTime += (System.currentTimeMillis() - exposureStartTime);
                exposureCount++;
            }
            exposing = false;
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // After this no further checks run, even if the view is attached again. Only the
        // constructor and the handler post checks, and onViewAttachedToWindow is empty.
        handler.removeMessages(MSG_CHECK_EXPOSURE);
        if (exposing) {
            totalExposureTime += (System.currentTimeMillis() - exposureStartTime);
            exposureCount++;
        }
        exposing = false;
        // Nothing is sent when no span was closed, for example when the view was never fully
        // shown.
        if (exposureCount > 0) {
            // Written into the caller's map, so that same map object carries these keys
            // afterwards.
            params.put("exposureNumber", String.valueOf(exposureCount));
            params.put("exposureTime", String.valueOf(totalExposureTime));
            JSONObject object = new JSONObject(params);
            WalletHiAnalytics.reportBaseEventLegacy(0, eventId, object.toString());
            exposureCount = 0;
            totalExposureTime = 0;
        }
    }

    public static class PPSDotHandler extends Handler {

        /**
         * Held weakly so a pending message does not keep the listener and its view alive. Once the
         * listener is collected, the loop stops.
         */
        public WeakReference<PPSExposureDotListener> listenerRef;

        public PPSDotHandler(PPSExposureDotListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (listenerRef == null) {
                removeMessages(MSG_CHECK_EXPOSURE);
                return;
            }
            PPSExposureDotListener listener =
                this.listenerRef.get();
            if (listener == null) {
                removeMessages(MSG_CHECK_EXPOSURE);
                return;
            }
            if (msg.what == MSG_CHECK_EXPOSURE) {
                listener.checkExposure();
                // Reposting after each check keeps a fixed 500 ms loop until removeMessages runs
                // or the listener is collected.
                sendEmptyMessageDelayed(MSG_CHECK_EXPOSURE, CHECK_INTERVAL_MS);
            }
        }
    }

}
