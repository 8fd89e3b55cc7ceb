/*
 * An amount input built on EditTexts. It limits typing through AmountInputFilter and watches edits
 * with AmountTextWatcher. validate sets the empty-amount error for empty text or a lone "." and
 * the minimum-amount error for a value under 0.01. The hint colour and a 13sp text size are
 * applied at construction.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.caldenex.foundation.android.common.callback.Callback;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.TextUtil;
import com.caldenex.shexpress.ui.view.EditTexts.EditTexts;

import java.math.BigDecimal;

/**
 * 金额输入框
 */
public class MoneyEditText extends EditTexts {

    double amount;
    /*错误提示 金额不能为空*/
    private  final String emptyError = resources.getString("sh_buyinsuranceactivity_jinebunengweikong");
    /*错误提示 金额低于最小值*/
    private  final String minAmountError = resources.getString("sh_amount_of_not_less_than_one");
    //过滤器
    InputFilter amountFilter;
    //回调
    Callback<String> afterTextChangedCallback;

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        amountFilter = new AmountInputFilter(MoneyEditText.this);
        // setFilters replaces any filters set earlier, such as one created from an XML maxLength
        // attribute, leaving AmountInputFilter as the only filter.
        this.setFilters(new InputFilter[]{amountFilter});
        this.addTextChangedListener(new AmountTextWatcher(MoneyEditText.this));
        this.setFocusable(true);
        if (!isInEditMode()) {
            setHintTextColor(AppContext.getInstance().resHelper.getColor("sh_text_black_hint"));
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
    }

    @Override
    public final boolean validate() {
        boolean validated = true;
        if(TextUtil.isEmpty(getText().toString()) || TextUtil.equals(getText().toString(), ".")) {
            setError(emptyError);
            validated = false;
        } else if(new BigDecimal(getText().toString()).doubleValue() < 0.01) {
            setError(minAmountError);
            validated = false;
        }
        return !validated;
    }

    public double getAmount(){ return this.amount; }

    public void setOnAfterTextChanged(Callback<String> afterTextChanged) {
        this.afterTextChangedCallback = afterTextChanged;
    }

}
