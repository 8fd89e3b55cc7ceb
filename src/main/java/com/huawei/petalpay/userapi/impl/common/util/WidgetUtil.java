/*
 * Shows a TextView with the given text, or hides it with GONE, taking no layout space, when the
 * text is null or empty.
 */
package com.huawei.petalpay.userapi.impl.common.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class WidgetUtil {
    public static void setDisplayText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
