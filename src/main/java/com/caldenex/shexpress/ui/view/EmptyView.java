/*
 * Placeholder shown when a product list has no data: an image and a text, filled in by
 * setEmptyImage and setText. Every constructor calls initViews, which inflates
 * sh_empty_view_layout directly into this view and looks up the two children.
 */
package com.caldenex.shexpress.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ResourceHelper;

/**
 * 数据为空时产品显示的 view
 */
public class EmptyView extends LinearLayout{

    private ImageView imageView;
    private TextView textView;
    private ResourceHelper resHelper;

    public EmptyView(Context context) {
        super(context);
        initViews(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // In the layout editor nothing is inflated, and imageView, textView and resHelper stay
        // null.
        if (!this.isInEditMode()) {
            resHelper = AppContext.getInstance().resHelper;
            // Passing this as the root attaches the inflated views to this view, so the
            // findViewById calls below can reach them.
            LayoutInflater.from(context).inflate(resHelper.getResId("layout","sh_empty_view_layout"), this);

            imageView = (ImageView) findViewById(resHelper.getResId("id","sh_empty_view_image_view"));
            textView = (TextView) findViewById(resHelper.getResId("id","sh_empty_view_text_view"));
        }
    }

    public void setEmptyImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(String str) {
        textView.setText(str);
    }

}
