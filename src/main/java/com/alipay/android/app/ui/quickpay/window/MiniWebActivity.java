/*
 * Shows a web page window by creating a RealWebActivityAdapter in onCreate and forwarding stop,
 * back, destroy, finish and key events to it, while resume and pause are reported to
 * UserFeedBackUtil instead.
 */
package com.alipay.android.app.ui.quickpay.window;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.alipay.android.app.AbsActivity;
import com.alipay.android.app.statistic.userfeedback.UserFeedBackUtil;
import com.alipay.android.app.ui.quickpay.window.web.IWebActivityAdapter;
import com.alipay.android.app.ui.quickpay.window.web.RealWebActivityAdapter;

public class MiniWebActivity extends AbsActivity {

    private IWebActivityAdapter mWebActivityAdapter;

    @Override
    public void onCreate(final Bundle bundle) {
        // Must precede super.onCreate, since window features cannot be requested once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        mWebActivityAdapter = new RealWebActivityAdapter();
        mWebActivityAdapter.onCreate(bundle, this);
    }

    @Override
    public void onStop() {

        super.onStop();
        if (mWebActivityAdapter != null) {
            mWebActivityAdapter.onStop();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        UserFeedBackUtil.getInstance().onActivityResume(this);
    }

    @Override
    public void onPause() {

        super.onPause();
        UserFeedBackUtil.getInstance().onActivityPause(this);
    }

    @Override
    public void onBackPressed() {
        // A true result means the adapter handled the back press, so the activity skips the
        // default behaviour.
        if (mWebActivityAdapter != null) {
            if (mWebActivityAdapter.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onDestroy() {

        // Unlike onStop, the adapter is torn down before super.onDestroy runs.
        if (mWebActivityAdapter != null) {
            mWebActivityAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The adapter is told to finish before the activity itself finishes.
        if (mWebActivityAdapter != null) {
            mWebActivityAdapter.onFinish();
        }
        super.finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mWebActivityAdapter != null
                && mWebActivityAdapter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
