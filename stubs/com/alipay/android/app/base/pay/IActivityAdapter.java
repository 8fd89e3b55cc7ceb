// Stand-in for com.alipay.android.app.base.pay.IActivityAdapter (the Alipay mobile cashier SDK, a
// payment app that is not rebuilt): what a cashier activity hands its lifecycle to.
package com.alipay.android.app.base.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IActivityAdapter {
    void oncreate(Bundle savedInstanceState, Activity activity);

    void onResume();

    void onPause();

    void onRestart();

    void onStop();

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onBackPressed();

    void finish();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
