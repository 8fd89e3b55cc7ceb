/*
 * A TextWatcher that clears the error on an error-tip layout as soon as the text is about to
 * change, and passes the finished text to an optional callback.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui.component;

import android.text.Editable;
import android.text.TextWatcher;

import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;

import java.util.function.Consumer;

/**
 * 简单的清除错误消息的TextWatcher实现
 */
public class SimpleClearTextWatcher implements TextWatcher {
    public final HwErrorTipTextLayout errorLayout;
    public final Consumer<Editable> callback;

    /**
     * constructor
     *
     * @param errorLayout layout
     */
    public SimpleClearTextWatcher(HwErrorTipTextLayout errorLayout, Consumer<Editable> callback) {
        this.errorLayout = errorLayout;
        this.callback = callback;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // With a null callback, this watcher only clears errors.
        if (callback != null) {
            callback.accept(editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Clearing runs before every edit, so an error set for the old text disappears with the
        // first keystroke; errorLayout must not be null.
        errorLayout.setError("");
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }
}
