/*
 * Mirrors activity lifecycle callbacks as default no-op methods, so an implementer overrides only
 * the callbacks it needs.
 */
package com.huawei.wallet.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityLifecycleCommInterface {
    default void onNewIntent(Intent intent) {}

    default void finish() {}

    /**
     * Takes the same request code, result code and data that an activity result delivers.
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {}

    default void onConfigurationChanged(Configuration newConfig) {}

    default void onCreate(Bundle savedInstanceState) {}

    default void onDestroy() {}

    default void onPause() {}

    default void onRestart() {}

    default void onResume() {}

    default void onSaveInstanceState(Bundle outState) {}

    default void onStart() {}

    default void onStop() {}
}
