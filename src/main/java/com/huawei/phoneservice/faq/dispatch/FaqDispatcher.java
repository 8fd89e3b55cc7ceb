package com.huawei.phoneservice.faq.dispatch;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the FAQ page an intent asks for: canHandle says whether this dispatcher takes the intent,
 * dispatch opens the page and returns whether one was started.
 */
public interface FaqDispatcher {
    boolean canHandle(Intent intent);

    boolean dispatch(Activity activity, Intent intent);
}
