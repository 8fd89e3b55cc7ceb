/*
 * Two-text row with an optional separator line. It is configured from layout attributes once in
 * init; afterwards only the right-hand text and its accessibility description can be changed.
 */
package com.huawei.wallet.bankcard.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;

public class CardDetailInfoItemView extends LinearLayout {
    private View mSeparateView;
    private TextView mTextViewLeft;
    private TextView mTextViewRight;

    public CardDetailInfoItemView(Context context) {
        super(context);
        init(null);
    }

    public CardDetailInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CardDetailInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.card_detail_info_item_layout, this);
        // Orientation 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        this.mTextViewLeft = (TextView) findViewById(R.id.left_text);
        this.mTextViewRight = (TextView) findViewById(R.id.right_text);
        this.mSeparateView = findViewById(R.id.seprate_line);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CardDetailInfoItemView);
            String text1 = a.getString(R.styleable.CardDetailInfoItemView_left_text);
            String text2 = a.getString(R.styleable.CardDetailInfoItemView_right_text);
            boolean showrightIcon = a.getBoolean(R.styleable.CardDetailInfoItemView_show_right_icon, false);
            // The separator shows unless an attribute turns it off, while the right icon stays off
            // unless an attribute turns it on.
            boolean showSeperateLine = a.getBoolean(R.styleable.CardDetailInfoItemView_show_seperate_line, true);
            a.recycle();
            this.mSeparateView.setVisibility(showSeperateLine ? VISIBLE : GONE);
            this.mTextViewLeft.setText(text1);
            // An empty or missing right text keeps whatever text the layout already set.
            if (!TextUtils.isEmpty(text2)) {
                this.mTextViewRight.setText(text2);
            }
            if (!showrightIcon) {
                // Clearing all four compound drawables removes the right text's icon.
                this.mTextViewRight.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    public void setRightText(String value) {
        this.mTextViewRight.setText(value);
    }

    public void setRightContentDescription(String talkBack) {
        this.mTextViewRight.setContentDescription(talkBack);
    }

    /**
     * Converts the current text to a String, so an empty text gives an empty string.
     */
    public String getRightText() {
        return this.mTextViewRight.getText().toString();
    }
}
