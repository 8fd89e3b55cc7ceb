/*
 * A vertical, centred LinearLayout that inflates loading_view_layout and keeps its message
 * TextView. An optional text attribute from the LoadingView styleable replaces the message when it
 * is non-empty, and setTextHidden switches the message between GONE and VISIBLE.
 */
package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.base.R;

public class LoadingView extends LinearLayout {
    public TextView messageView;

    public LoadingView(Context context) {
        super(context);
        initView(null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public void setTextHidden(boolean isHidden) {
        messageView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflating with this as the root adds the layout's children directly; a null attrs, as from
     * the one-argument constructor, skips reading attributes.
     */
    public final void initView(AttributeSet attrs) {
        inflate(getContext(), R.layout.loading_view_layout, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        messageView = (TextView) findViewById(R.id.progress_bar_content);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
        String text = typedArray.getString(R.styleable.LoadingView_text);
        // The string has already been copied out, so recycling before it is used is fine.
        typedArray.recycle();

        // A missing or empty attribute keeps the text defined in the layout.
        if (!TextUtils.isEmpty(text)) {
            messageView.setText(text);
        }
    }
}
