/*
 * Icon-and-label tile inflated from a layout. It can be configured from XML attributes at
 * construction or later through setters.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.financialcommon.R;

public class CardDetailInfoFuncItemView extends LinearLayout {
    public ImageView iconView;
    public TextView nameView;

    public CardDetailInfoFuncItemView(Context context) {
        super(context);
        initView(null);
    }

    public CardDetailInfoFuncItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(attributeSet);
    }

    public CardDetailInfoFuncItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(attributeSet);
    }

    public final void initView(AttributeSet attributeSet) {
        inflate(getContext(), R.layout.finacial_common_card_detail_info_func_item_view, this);
        iconView = (ImageView) findViewById(R.id.icon);
        nameView = (TextView) findViewById(R.id.name);
        if (attributeSet == null) {
            return;
        }
        TypedArray obtainStyledAttributes =
            getContext().obtainStyledAttributes(attributeSet, R.styleable.CardDetailInfoFuncItemView);
        // -1 marks an unset icon, tint or background. Opaque white is also -1 as an ARGB int, so a
        // white tint leaves the icon untinted.
        int resourceId = obtainStyledAttributes.getResourceId(R.styleable.CardDetailInfoFuncItemView_icon, -1);
        String string = obtainStyledAttributes.getString(R.styleable.CardDetailInfoFuncItemView_name);
        int color = obtainStyledAttributes.getColor(R.styleable.CardDetailInfoFuncItemView_icon_tint, -1);
        int dimension = (int) obtainStyledAttributes.getDimension(R.styleable.CardDetailInfoFuncItemView_icon_padding, 0.0f);
        int resourceId2 = obtainStyledAttributes.getResourceId(R.styleable.CardDetailInfoFuncItemView_icon_bg, -1);
        obtainStyledAttributes.recycle();
        // Padding is always applied, so without icon_padding it becomes 0 and overrides any layout
        // padding.
        iconView.setPadding(dimension, dimension, dimension, dimension);
        if (resourceId != -1) {
            iconView.setImageResource(resourceId);
        }
        if (resourceId2 != -1) {
            iconView.setBackgroundResource(resourceId2);
        }
        if (color != -1) {
            // Tints whatever drawable the icon holds after the icon attribute is applied.
            DrawableCompat.setTint(iconView.getDrawable(), color);
        }
        nameView.setText(string);
    }


    public ImageView getIconIv() {
        return iconView;
    }

    public CharSequence getText() {
        return nameView.getText();
    }

    @Deprecated
    public void setIconBg(int i) {
        iconView.setBackgroundResource(i);
    }

    public void setText(String str) {
        nameView.setText(str);
    }

    /**
     * Takes a resource id rather than a Drawable. It styles the icon rather than this view, and
     * also sets 8 dp padding, unlike setIconBg.
     */
    public void setBackground(int resId) {
        int padding = UiUtil.dip2px(getContext(), 8.0f);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setBackgroundResource(resId);
    }
}
