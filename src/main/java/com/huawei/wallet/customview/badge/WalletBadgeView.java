package com.huawei.wallet.customview.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * Shows one badge item: a red dot for the red-dot style, otherwise the badge text in the badge's
 * colours. It hides itself while the item's display rules say the badge is not shown.
 */
public class WalletBadgeView extends TextView {
    private static final float DOT_SIZE_DP = 6.0f;

    public WalletBadgeView(Context context) {
        this(context, null);
    }

    public WalletBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
    }

    public void setData(BadgeItem item) {
        if (item == null || !BadgeUtil.needDisplayBadge(item, BadgeUtil.hasBadgeClicked(item), item.isBadgeBusinessSupport())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (BadgeUtil.matchesStyle(item, BadgeUtil.STYLE_RED_DOT)) {
            int size = UiUtil.dpToPx(getContext(), DOT_SIZE_DP);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            setText("");
            setWidth(size);
            setHeight(size);
            setBackground(dot);
        } else {
            setText(item.getText());
            BadgeUtil.applyBadgeColors(this, item);
        }
    }

    /**
     * The width the badge takes for this item: the dot size, or the text width plus padding.
     */
    public int measureWidth(BadgeItem item) {
        if (item == null) {
            return 0;
        }
        if (BadgeUtil.matchesStyle(item, BadgeUtil.STYLE_RED_DOT)) {
            return UiUtil.dpToPx(getContext(), DOT_SIZE_DP);
        }
        String text = item.getText() == null ? "" : item.getText();
        return (int) getPaint().measureText(text) + getPaddingLeft() + getPaddingRight();
    }
}
