/*
 * Behaves as ClearEditTextWithLine, except that every constructor calls init, which switches the
 * parent's clear function off.
 */
package com.huawei.wallet.bankcard.signcontract.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;

/**
 * 关闭清除功能的输入框
 */
public class NoCrossClearEditTextWithLine extends ClearEditTextWithLine {
    public NoCrossClearEditTextWithLine(Context context) {
        super(context);
        init();
    }

    public NoCrossClearEditTextWithLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoCrossClearEditTextWithLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * init is final and calls the parent's setter through super, so no subclass override can
     * change what runs during construction.
     */
    public final void init() {
        super.setClearFunctionEnable(false);
    }
}
