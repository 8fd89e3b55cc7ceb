/*
 * Stand-in for the customer service SDK's FAQ answer page. Its content comes from the
 * customer service, which is not part of this build: the page closes at once.
 */
package com.huawei.phoneservice.faq.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class FaqQuestionDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** The customer service is not available: no page opens (so no manifest entry is needed). */
    public static void start(Context context, Object... params) {
    }
}
