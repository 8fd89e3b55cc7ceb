/*
 * Icon-and-label row whose icon, label and icon tint can be set from layout attributes; the label
 * and the icon background can also be changed later. All attribute reading happens once in init,
 * after the layout is inflated and the child views are found.
 */
package com.huawei.wallet.bankcard.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.bankcard.R;

public class CardDetailInfoFuncItemView extends LinearLayout {
    private ImageView icon;
    private TextView name;

    public CardDetailInfoFuncItemView(Context context) {
        super(context);
        init(null);
    }

    public CardDetailInfoFuncItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CardDetailInfoFuncItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.card_detail_info_func_item_view, this);
        this.icon = (ImageView) findViewById(R.id.icon);
        this.name = (TextView) findViewById(R.id.name);
        // A row built in code without attributes keeps the layout's own icon and label.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CardDetailInfoFuncItemView);
            int resId = a.getResourceId(R.styleable.CardDetailInfoFuncItemView_icon, -1);
            String nameString = a.getString(R.styleable.CardDetailInfoFuncItemView_name);
            int tint = a.getColor(R.styleable.CardDetailInfoFuncItemView_icon_tint, -1);
            // The array is recycled once every value is read, and the steps after it use only the
            // copied locals.
            a.recycle();
            if (resId != -1) {
                this.icon.setImageResource(resId);
            }
            // -1 marks an unset tint, so opaque white, whose ARGB int is also -1, is not applied.
            // The tint goes on whatever drawable the icon holds at this point, which is the
            // layout's own drawable if no icon attribute was given.
            if (tint != -1) {
                Drawable wrappedDrawable = this.icon.getDrawable();
                DrawableCompat.setTint(wrappedDrawable, tint);
            }
            this.name.setText(nameString);
        }
    }

    public void setText(String str) {
        this.name.setText(str);
    }

    /**
     * Overloads View.setBackground with a resource id but acts on the icon only. It puts 8 dp of
     * padding on every side so the background shows around the image.
     */
    public void setBackground(int resId) {
        int padding = UiUtil.dip2px(getContext(), 8.0f);
        this.icon.setPadding(padding, padding, padding, padding);
        this.icon.setBackgroundResource(resId);
    }
}
