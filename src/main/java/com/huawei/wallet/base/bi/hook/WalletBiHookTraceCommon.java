/*
 * Static entry points receive widget events (checked, clicked, focus, scroll, text change). Each
 * is forwarded to the matching BusinessBIView callback only when the widget implements that
 * interface; any other view is ignored. @Keep stops code shrinking from removing or renaming these
 * methods.
 */
package com.huawei.wallet.base.bi.hook;

import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Keep;

import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.commonbase.log.LogC;

@Keep
public class WalletBiHookTraceCommon {

    private static final String TAG = "WalletBiHookTrace";

    /**
     * The checked state is passed on as the visibility flag of onVisibleChanged.
     */
    @Keep
    public static void hookTraceChecked(CompoundButton compoundButton, boolean z) {
        if (compoundButton instanceof BusinessBIView) {
            LogC.infoWithFlag(TAG, "the view is bi report widget", false);
            ((BusinessBIView) compoundButton).onVisibleChanged(z);
        }
    }

    @Keep
    public static void hookTraceClicked(View view) {
        if (view instanceof BusinessBIView) {
            ((BusinessBIView) view).onWidgetClicked();
        }
    }

    @Keep
    public static void hookTraceFocusChanged(View view, boolean z) {
        if (view instanceof BusinessBIView) {
            ((BusinessBIView) view).onFocusChanged(z);
        }
    }

    /**
     * The four ints are forwarded unchanged and in the same order.
     */
    @Keep
    public static void hookTraceScrolled(View view, int i, int i2, int i3, int i4) {
        if (view instanceof BusinessBIView) {
            ((BusinessBIView) view).onWidgetScrollChanged(i, i2, i3, i4);
        }
    }

    @Keep
    public static void hookTraceTextChanged(View view, Editable editable) {
        if (view instanceof BusinessBIView) {
            ((BusinessBIView) view).onEditTextChanged(editable);
        }
    }
}
