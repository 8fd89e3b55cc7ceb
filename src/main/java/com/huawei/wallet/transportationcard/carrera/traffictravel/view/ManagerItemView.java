/*
 * A settings-style row with an optional icon, a title, a divider and a new-message badge, inflated
 * from manager_item_view into this RelativeLayout. initView runs from the constructors and binds
 * the child views and the end margin that the setters rely on. setItem fills the icon and text,
 * and the visibility setters toggle the divider and badge with INVISIBLE, which keeps their space
 * in the layout.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.transportationcard.R;

public class ManagerItemView extends RelativeLayout {
    /**
     * Sentinel iconId for setItem that hides the icon and pulls the title to the start edge.
     */
    public static final int NO_ICON = -1;

    /**
     * The title's end margin, used by setItem when there is no icon; it is read from margin_m in
     * initView.
     */
    public int endMargin;

    public ImageView icon;

    public TextView titleText;

    public View divider;

    public ImageView newMessageBadge;

    public ManagerItemView(Context context) {
        this(context, null);
    }

    public ManagerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.manager_item_view, this);
        setMinimumHeight((int) getResources().getDimension(R.dimen.common_56dp));
        setBackgroundResource(R.drawable.huaweipay_select_item_click);
        int padingend = (int) getResources().getDimension(R.dimen.wallet_dimens_default_end);
        endMargin = (int) getResources().getDimension(R.dimen.margin_m);
        setPadding(padingend, 0, padingend, 0);
        icon = findViewById(R.id.manager_item_icon);
        titleText = findViewById(R.id.manager_item_text);
        divider = findViewById(R.id.divide_line);
        newMessageBadge = findViewById(R.id.manager_item_new_message);
        // Dark theme tints the icon with the primary color at full opacity; otherwise the drawable
        // keeps its own colors and alpha.
        if (ThemeUtil.isDarkTheme(context)) {
            icon.setColorFilter(getResources().getColor(R.color.wallet_color_primary));
            icon.setAlpha(1F);
        }
    }

    public void setDividerVisible(boolean show) {
        divider.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setNewMessageVisible(boolean show) {
        newMessageBadge.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setItem(int iconId, int textId, boolean hasDivider) {
        if (iconId == NO_ICON) {
            icon.setVisibility(GONE);
            if (titleText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                // Left and right margins are set first and start and end after them, so the title
                // keeps the end margin in both LTR and RTL layouts.
                layoutParams.setMargins(0, 0, endMargin, 0);
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(endMargin);
                titleText.setLayoutParams(layoutParams);
            }
        } else {
            // Only sets the image and leaves visibility as it is, so an icon hidden by an earlier
            // NO_ICON call stays GONE.
            icon.setImageResource(iconId);
        }

        titleText.setText(textId);
        divider.setVisibility(hasDivider ? VISIBLE : INVISIBLE);

    }

    public void setClickListener(OnClickListener listener) {
        // A null listener is ignored, which leaves any previously set listener in place.
        if (listener != null) {
            setOnClickListener(listener);
        }
    }
}
