/*
 * Account-number input field: each constructor caps the text at 25 characters, requests numeric
 * input and attaches an AcctNoTextWatcher alongside the watcher that EditTexts already added.
 * getNormalAcctNo passes the raw text through AccountFormatter.normalize, and validate checks that
 * the field is filled and long enough.
 */
package com.caldenex.shexpress.ui.view.EditTexts;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.caldenex.foundation.android.common.utils.UrlUtils;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.AccountFormatter;

public class AcctNoViews extends EditTexts {
	public AcctNoViews(Context context) {
		super(context);
		isInEditMode();
		setUp();
	}

	public AcctNoViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		isInEditMode();
		setUp();
	}

	public AcctNoViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isInEditMode();
		setUp();
	}

	private void setUp(){
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
		setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		addTextChangedListener(new AcctNoTextWatcher(this));
	}

	/**
	 * 获取规范化的银行卡号
	 * @return 无输入时为空字符串
	 */
	public String getNormalAcctNo() {
		if(getText() == null){
			return "";
		}else{
			// Normalization is left entirely to AccountFormatter; this method adds only the null
			// guard.
			return AccountFormatter.normalize(getText().toString());
		}

	}
	/**
	 * 验证银行卡号
	 * @return 成功:false 失败:true
	 */
	@Override
	public final boolean validate(){
		boolean b = false;
		if(UrlUtils.isEmpty(getText().toString())) {
			b = true;
			showToast(AppContext.getInstance().resources.getString("sh_acct_account_can_not_be_empty"));
		} else if (getText().length() < 5){
			b = true;
			showToast(AppContext.getInstance().resources.getString("sh_acct_account_numbers_incorrect"));
		}
		return b;
	}
}
