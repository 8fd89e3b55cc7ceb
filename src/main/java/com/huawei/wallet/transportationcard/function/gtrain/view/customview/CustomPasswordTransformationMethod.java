/*
 * Masks text in a view by showing every character as a bullet while keeping the source's length,
 * with one shared instance created on first call to getInstance.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;

public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {
    public static final char BULLET = '\u2022';

    public static volatile CustomPasswordTransformationMethod instance;

    /**
     * 获取实例
     *
     * @return CustomPasswordTransformationMethod
     */
    public static CustomPasswordTransformationMethod getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new CustomPasswordTransformationMethod();
        return instance;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // The source is wrapped, not copied, so the masked length follows later edits to it.
        return new CustomPasswordTransformationMethod.PasswordCharSequence(source);
    }

    public static class PasswordCharSequence implements CharSequence {
        public final CharSequence source;

        public PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return BULLET;
        }

        @Override
        public int length() {
            return source.length();
        }

        @NonNull
        @Override
        public CharSequence subSequence(int start, int end) {
            // Each sub-range is wrapped again, so any slice taken from the masked text is masked
            // too.
            return new PasswordCharSequence(source.subSequence(start, end));
        }
    }
}
