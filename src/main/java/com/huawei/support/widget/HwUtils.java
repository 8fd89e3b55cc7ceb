/*
 * Wraps a given context so views built from it use the edit-text widget theme.
 */
package com.huawei.support.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.huawei.support.widget.hwedittext.R;

class HwUtils {
    
    private HwUtils() {
    }
    
    static Context createThemedContext(Context src) {
        return new ContextThemeWrapper(src, R.style.Theme_HwEditText);
    }
    
}
