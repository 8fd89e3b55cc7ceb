/*
 * Compound row that inflates an icon and a label into this LinearLayout and, when built from XML,
 * fills them from the optional icon and name attributes. Every constructor ends in initView, so
 * both child views exist before setText is called; the code-only constructor passes null and
 * leaves the children as the layout defines them.
 */
package com.huawei.wallet.business.bankcardeuob.account.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.bankcardeuob.R;

public class CardDetailInfoFuncItemView extends LinearLayout {
    public ImageView iconView;

    public TextView nameView;

    public CardDetailInfoFuncItemView(Context context) {
        super(context);
        initView(null);
    }

    public CardDetailInfoFuncItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CardDetailInfoFuncItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * Inflating with this view as root attaches the children here, which is why findViewById finds
     * them straight after.
     */
    public final void initView(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.card_detail_info_func_item_view, this);

        iconView = (ImageView) this.findViewById(R.id.icon);
        nameView = (TextView) this.findViewById(R.id.name);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CardDetailInfoFuncItemView);

            // -1 is the fallback when the icon attribute is absent; only a real resource id gets
            // the padding, background and image below.
            int icon = ta.getResourceId(R.styleable.CardDetailInfoFuncItemView_icon, -1);
            String name = ta.getString(R.styleable.CardDetailInfoFuncItemView_name);
            // Both values are copied out before recycle, because the TypedArray must not be read
            // once it is returned.
            ta.recycle();

            // 设置图标
            if (icon != -1) {
                int padding = Util.dpToPx(getContext(), 8f);
                iconView.setPadding(padding, padding, padding, padding);
                iconView.setBackgroundResource(R.drawable.ic_photo_detail_foreground_108);
                iconView.setImageResource(icon);
            }

            // 设置标签
            nameView.setText(name);
        }
    }

    public void setText(String name) {
        nameView.setText(name);
    }
}
