/*
 * An EditText for purchase amounts. It strips the ￥ sign and thousands commas from its text and
 * reads the rest as yuan in a float or as cents in an int. A blank field counts as 0.
 */
package com.caldenex.shexpress.ui.view;

import android.widget.EditText;

import com.caldenex.foundation.android.common.callback.Callback;
import com.caldenex.shexpress.util.TextUtil;

/**
 * 购买时用的金额输入框
 */
public class AmountEditText extends EditText{
    private Callback<Float>afterTextChangedCallback;

    protected AmountEditText() {
        super(null);
    }

    /**
     * 获取金额的字符串形式,去掉￥符号和逗号
     * @return
     */
    public String getAmountString(){
        String amountString = getText().toString();
        return amountString.replaceAll("[￥,]", "");
    }

    /**
     * 真正的金额大小，将金额转变为分来计算
     * @return
     */
    public int getAmountText(){
        // Rounds to the nearest cent, so float error below half a cent does not change the result.
        // Example: ￥1,234.56 becomes 1234.56, then 123456 cents.
        return Math.round(getDecimalText() * 100);
    }

    /**
     * 金额字符串转为 xx.xx
     * @return
     */
    public float getDecimalText(){
        String amountString = getAmountString();
        // Text that is not a number, such as a lone ".", makes parseFloat throw
        // NumberFormatException.
        return Float.parseFloat(TextUtil.isBlank(amountString) ? "0" : amountString);
    }

    /**
     * 设置文本改变结束后的回调
     * @param afterTextChanged
     */
    public void setOnAfterTextChanged(Callback<Float> afterTextChanged) {
        this.afterTextChangedCallback = afterTextChanged;
    }

}
