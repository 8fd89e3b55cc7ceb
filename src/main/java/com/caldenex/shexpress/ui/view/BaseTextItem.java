/*
 * A LinearLayout row built in code with a left text, a right text and a line image, inflated from
 * sh_base_text_item. The constructor builds the row through setupViews and then sets both texts.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ResourceHelper;

/**
 * 基类LinearLayout 去构建一个带直线的文本窗口
 */
public class BaseTextItem extends LinearLayout {

    private ResourceHelper resHelper;
    TextView leftView;
    TextView rightView;
    ImageView lineView;

    public BaseTextItem(Context context,String left,String right) {
        super(context);
        resHelper = AppContext.getInstance().resHelper;
        // setupViews must run before the setText calls because it assigns leftView and rightView.
        // Calling it again would add a second row to this layout.
        setupViews(context);
        leftView.setText(left);
        rightView.setText(right);
    }

    /**
     * 加载相关View
     * @param context 上下文
     */
    public void setupViews(Context context) {
        // Inflated with a null parent, which drops the layout root's own size parameters, so
        // addView supplies match-parent width and wrap-content height explicitly.
        View baseTextView = LayoutInflater.from(context).inflate(resHelper.getResId("layout","sh_base_text_item"),null);
        leftView = (TextView) baseTextView.findViewById(resHelper.getResId("id","tv_left"));
        rightView = (TextView) baseTextView.findViewById(resHelper.getResId("id", "tv_right"));
        lineView = (ImageView) baseTextView.findViewById(resHelper.getResId("id", "iv_line"));
        addView(baseTextView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
