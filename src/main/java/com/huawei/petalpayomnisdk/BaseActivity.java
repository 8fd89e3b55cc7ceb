package com.huawei.petalpayomnisdk;

import android.app.Activity;

/**
 * Base of the omni pay SDK's pages.
 */
public class BaseActivity extends Activity {
}
