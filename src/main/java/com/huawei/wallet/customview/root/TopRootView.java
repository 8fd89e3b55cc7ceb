/*
 * Custom FrameLayout root view: every constructor chains to the three-argument one, which stores
 * the context and adds the inflated top_root_view layout as a child.
 */
package com.huawei.wallet.customview.root;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.customview.R;

/*
 * Description:   自定义的顶层根布局控件，编写整体结构
 */
public class TopRootView extends FrameLayout{

	public Context context;

	public TopRootView(Context context) {
		this(context,null);
	}

	public TopRootView(Context context,@Nullable AttributeSet attrs) {
		this(context,attrs,0);
	}

	public TopRootView(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		this.context = context;
		// Inflating with no parent drops the XML root's layout params, so addView gives it
		// FrameLayout's default params instead.
		View view = View.inflate(context,R.layout.top_root_view,null);
		addView(view);
	}
}
