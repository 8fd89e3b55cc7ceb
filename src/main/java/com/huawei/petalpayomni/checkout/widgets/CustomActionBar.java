package com.huawei.petalpayomni.checkout.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The checkout's title bar: a back button and the page title.
 */
public class CustomActionBar extends LinearLayout {
    /** Told when the back button is pressed. */
    public interface OnBackClickListener {
        void onClick();
    }

    private final ImageView backView;

    private final TextView titleView;

    public CustomActionBar(Context context) {
        this(context, null);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_media_previous);
        addView(backView);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setOnBackClickListener(final OnBackClickListener listener) {
        backView.setOnClickListener(listener == null ? null : view -> listener.onClick());
    }
}
