// Stand-in for com.alipay.android.app.flybird.ui.window.MiniWebActivityAdapter (the Alipay mobile
// cashier SDK, a payment app that is not rebuilt): drives the cashier's web page activity; with no
// cashier here it only closes the activity.
package com.alipay.android.app.flybird.ui.window;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alipay.android.app.base.pay.IActivityAdapter;

public class MiniWebActivityAdapter implements IActivityAdapter {
    private Activity activity;

    @Override
    public void oncreate(Bundle savedInstanceState, Activity activity) {
        this.activity = activity;
        activity.finish();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        activity = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void finish() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
