/*
 * Row view for a question list: findViews resolves the question label by resource name after
 * inflation, and getQuesView exposes it, returning null before findViews has run.
 */
package com.caldenex.shexpress.ui.view.listitems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.foundation.android.ui.view.ListItemView;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ResourceHelper;

public class FAQListItem extends LinearLayout implements ListItemView {

	private TextView quesView;
	private ResourceHelper res = AppContext.getInstance().res;
	public FAQListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public View getView() {
		return this;
	}

	@Override
	public final void findViews() {
		// The id is resolved by name through ResourceHelper rather than from a compiled R
		// constant.
		quesView = (TextView) findViewById(res.getResId("id", "tv_question"));
	}

	public TextView getQuesView() {
		return quesView;
	}

}
