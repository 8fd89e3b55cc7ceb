/*
 * A vertical, centred loading panel built from a layout, whose hint text can be replaced through
 * an XML text attribute. Both constructors lead into initView; the code-only constructor passes
 * null, so the layout's own hint text stays.
 */
package com.huawei.wallet.bankcard.privatra.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.bankcard.R;

public class LoadingView extends LinearLayout {
    private TextView hintView;

    public LoadingView(Context context) {
        super(context);
        initView(null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * Inflates into this view first, so the hint TextView exists before findViewById looks for it.
     * Without attributes it stops after the layout setup.
     */
    private void initView(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.loading_view_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        hintView = (TextView) findViewById(com.huawei.base.R.id.hint);
        if (attrs == null) {
            return;
        }
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);
        String text = type.getString(R.styleable.LoadingView_text);
        // Recycled straight after reading the one string. A missing or empty text attribute keeps
        // the layout's default hint.
        type.recycle();
        if (!TextUtils.isEmpty(text)) {
            hintView.setText(text);
        }

    }
}
