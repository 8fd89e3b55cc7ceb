/*
 * Debounces menu item clicks. The inner listener passes a position to the outer menu's listener
 * only if more than one second has passed since the last forwarded click, and it hands every click
 * to analytics.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

public class HomeMenuView {
    private HomeMenuItemClickListener itemClickListener;

    /**
     * Home menu item click event listener.
     */
    public interface HomeMenuItemClickListener {
        /**
         * onMenuItemClick
         *
         * @param position position
         */
        void onMenuItemClick(int position);
    }

    public class QuickClickListener implements AdapterView.OnItemClickListener {
        private long lastClickTime;

        @Override
        @HAInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long time = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click passes. After a forwarded click at
            // 5000 ms, a click at 5800 ms is dropped and one at 6001 ms is forwarded; dropped
            // clicks leave the timer unchanged.
            if (itemClickListener != null && time - lastClickTime > 1000) {
                lastClickTime = time;
                itemClickListener.onMenuItemClick(position);
            }
            ViewClickInstrumentation.clickOnListView(parent, view, position);
        }
    }
}
