/*
 * Retry handler for the error page. With network, it clears the container, destroys the web view,
 * and rebuilds and reloads it through initView. Without network, it only shows the progress dialog
 * and closes it after 500 ms with message 300.
 */
package ehoo.jfb.jhf.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CFTPayActivity activity;

    RefreshClickListener(CFTPayActivity tenPayActivity) {
        this.activity = tenPayActivity;
    }

    public void onClick(View view) {
        if (this.activity.isNetworkEnable()) {
           
            // Removing all views drops both the old web view and the error view before initView
            // adds a fresh web view.
            this.activity.rLayout.removeAllViews();
            activity.hideErrorPage();
            activity.cleanup();
            this.activity.initView();
            return;
        }
        this.activity.progressDialog.show();
        this.activity.handler.sendEmptyMessageDelayed(300, 500);
    }
}
