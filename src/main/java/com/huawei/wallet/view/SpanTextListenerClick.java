/*
 * Turns span text clicks into doClick calls for subclasses, dropping any click that isDoubleClick
 * reports as a double click.
 */
package com.huawei.wallet.view;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.util.SpanUtil;

@KeepNotProguard
public abstract class SpanTextListenerClick extends DoubleClickCheck implements SpanUtil.TextClickListener {
    private static final String TAG = "SpanTextListenerClick";

    public abstract void doClick(String str);

    /**
     * Final, so subclasses cannot bypass the double-click filter. parseReport runs before doClick
     * and gets doClick's name and String parameter type.
     */
    @Override
    public final void onClick(String str) {
        if (isDoubleClick()) {
            LogC.infoWithFlag(TAG, "double click", false);
        } else {
            parseReport("doClick", String.class);
            doClick(str);
        }
    }
}
