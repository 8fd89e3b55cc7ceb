// Stand-in for com.alipay.android.app.AbsActivity (the Alipay mobile cashier SDK, a payment app
// that is not rebuilt): the base of the cashier activities.
package com.alipay.android.app;

import android.app.Activity;

public abstract class AbsActivity extends Activity {
}
