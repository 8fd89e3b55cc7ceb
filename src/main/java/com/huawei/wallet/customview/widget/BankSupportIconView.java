/*
 * A horizontal row that inflates bank_support_icon into itself and shows one payment capability:
 * an icon inside a background, a description and an arrow. setSupport chooses a tick or a close
 * icon and their colors from the supported flag and the theme. setClickView then restyles only
 * unsupported rows as a tappable link, swapping the icon for an arrow on a red background.
 * setSupport resets the arrow to GONE, so setClickView must run after it to keep its look.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.DisplayUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;

public class BankSupportIconView extends LinearLayout {
    public Context context;

    public LinearLayout iconBackground;

    public ImageView supportIcon;

    public TextView descText;

    public boolean supported;

    public View contentView;

    public ImageView arrowIcon;

    public BankSupportIconView(Context context) {
        this(context, null);
    }

    public BankSupportIconView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BankSupportIconView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // Orientation 0 is HORIZONTAL.
        setOrientation(0);
        // initView must come first, because initAttributes writes the supportDesc attribute into
        // descText.
        initView();
        initAttributes(attributeSet, defStyleAttr);
    }

    public boolean isSupport() {
        return this.supported;
    }

    public final void initAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.BankSupportIconView, defStyleAttr, 0);
        try {
            this.descText.setText(obtainStyledAttributes.getString(R.styleable.BankSupportIconView_supportDesc));
        } finally {
            // Recycling in finally releases the TypedArray even if setText throws.
            obtainStyledAttributes.recycle();
        }
    }

    public final void initView() {
        this.contentView = View.inflate(this.context, R.layout.bank_support_icon, this);
        this.iconBackground = (LinearLayout) this.contentView.findViewById(R.id.support_icon_bg);
        this.supportIcon = (ImageView) this.contentView.findViewById(R.id.support_icon_img);
        this.descText = (TextView) this.contentView.findViewById(R.id.support_desc);
        this.arrowIcon = (ImageView) this.contentView.findViewById(R.id.support_icon_arrow);
        updateIconSize();
    }

    public void setSupportDesc(String str) {
        if (this.descText != null) {
            this.descText.setText(str);
        }
    }

    public void setSupport(boolean supported) {
        this.supported = supported;
        // The default background, a visible icon and a hidden arrow are set every time, which
        // undoes any earlier setClickView.
        this.iconBackground.setBackground(this.context.getDrawable(R.drawable.bank_support_icon_bg));
        this.supportIcon.setVisibility(View.VISIBLE);
        this.arrowIcon.setVisibility(View.GONE);
        int color;
        if (supported) {
            this.supportIcon.setImageResource(R.drawable.wallet_common_icon_gray_right);
            // In a dark theme the tick is tinted with the dark variant of the primary text color.
            if (ThemeUtil.isDarkTheme(this.context)) {
                this.supportIcon.setColorFilter(this.context.getColor(R.color.emui_color_text_primary_dark));
            } else {
                this.supportIcon.setColorFilter(this.context.getColor(R.color.emui_color_text_primary));
            }
            color = this.context.getColor(R.color.CS_black_60_percent);
            this.descText.setTextColor(color);
            return;
        }
        // An unsupported row shows a close icon, with the icon and the text in the wallet theme
        // color.
        this.supportIcon.setImageResource(R.drawable.wallet_common_icon_close);
        this.supportIcon.setColorFilter(this.context.getColor(R.color.wallet_theme_color));
        color = this.context.getColor(R.color.wallet_theme_color);
        this.descText.setTextColor(color);
    }

    public void setClickView() {
        // Supported rows keep the look from setSupport.
        if (!this.supported) {
            this.supportIcon.setVisibility(View.GONE);
            this.arrowIcon.setVisibility(View.VISIBLE);
            this.arrowIcon.setColorFilter(this.context.getColor(R.color.wallet_theme_color));
            this.descText.setTextColor(this.context.getColor(R.color.wallet_theme_color));
            this.iconBackground.setBackground(this.context.getDrawable(R.drawable.bank_support_icon_red_bg));
        }
    }

    public void updateIconSize() {
        // Only an enlarged display size shrinks the icons, to 14dp and to a 12x24dp arrow. Otherwise the
        // layout sizes stay.
        if (DisplayUtil.isLargeDisplay(this.context)) {
            ViewGroup.LayoutParams layoutParams = this.supportIcon.getLayoutParams();
            layoutParams.width = UiUtil.dipToPx(this.context, 14.0f);
            layoutParams.height = UiUtil.dipToPx(this.context, 14.0f);
            this.supportIcon.setLayoutParams(layoutParams);
            layoutParams = this.arrowIcon.getLayoutParams();
            layoutParams.width = UiUtil.dipToPx(this.context, 12.0f);
            layoutParams.height = UiUtil.dipToPx(this.context, 24.0f);
            this.arrowIcon.setLayoutParams(layoutParams);
        }
    }
}
