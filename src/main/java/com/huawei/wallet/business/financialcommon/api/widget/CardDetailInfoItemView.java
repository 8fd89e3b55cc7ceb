/*
 * Builds a two-column detail row with an optional separator below by inflating
 * card_detail_info_item_layout into this vertical LinearLayout. Every constructor funnels into
 * init, which finds the left text, right text and separator views and, when XML attributes are
 * present, applies them once. Afterwards the public setters change the right text, its
 * accessibility description and the separator's visibility through the same view references that
 * init stored.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.financialcommon.R;

public class CardDetailInfoItemView extends LinearLayout {
    public TextView leftText;
    public TextView rightText;
    public View separateLine;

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

    /**
     * Must run before any setter or getter, because it is what assigns leftText, rightText and
     * separateLine. With null attrs, as from the one-argument constructor, the inflated layout
     * keeps its own text, icon and separator state.
     */
    public final void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.card_detail_info_item_layout, this);
        setOrientation(VERTICAL);
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        separateLine = findViewById(R.id.seprate_line);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CardDetailInfoItemView);
            String leftTextStr = typedArray.getString(R.styleable.CardDetailInfoItemView_left_text);
            String rightTextStr = typedArray.getString(R.styleable.CardDetailInfoItemView_right_text);
            boolean isNeedShowRightIcon = typedArray.getBoolean(R.styleable.CardDetailInfoItemView_show_right_icon,
                    false);
            boolean isNeedShowSeparateLine = typedArray.getBoolean(R.styleable.CardDetailInfoItemView_show_seperate_line,
                    true);
            // The array is recycled as soon as the four values are read, so nothing after this
            // line may read from typedArray.
            typedArray.recycle();
            separateLine.setVisibility(isNeedShowSeparateLine ? VISIBLE : GONE);
            leftText.setText(leftTextStr);
            // An empty or missing right_text attribute keeps whatever text the layout already
            // gives rightText instead of blanking it.
            if (!TextUtils.isEmpty(rightTextStr)) {
                rightText.setText(rightTextStr);
            }
            // show_right_icon defaults to false, so unless it is set true every compound drawable
            // on the right text is cleared, not only the end one.
            if (!isNeedShowRightIcon) {
                rightText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Reads the live text of the view, so it reflects setRightText calls as well as the XML value.
     */
    public String getRightText() {
        return rightText.getText().toString();
    }

    public void setRightContentDescription(String description) {
        rightText.setContentDescription(description);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    public void setSeperateLineVisiable(boolean isVisible) {
        separateLine.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
