/*
 * Callbacks that the hosting activity forwards to its current screen operator.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel;

import android.content.Intent;
import android.view.KeyEvent;

public interface IEverydayInterface {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onDestroy();
}
