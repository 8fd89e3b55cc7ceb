/*
 * A reusable menu row that inflates an icon, a name and an optional tips line into this
 * LinearLayout. Every constructor goes through initView. When the view is inflated from XML,
 * initView also applies the icon and name attributes. Afterwards setText and setTipsText change
 * the name and the tips line at runtime.
 */
package com.huawei.wallet.business.huaweicard.function.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;

public class CardDetailInfoFuncItemView extends LinearLayout {
    public ImageView iconView;

    public TextView nameView;

    public TextView tipsView;

    public CardDetailInfoFuncItemView(Context context) {
        super(context);
        initView(null);
    }

    public CardDetailInfoFuncItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(attributeSet);
    }

    public CardDetailInfoFuncItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(attributeSet);
    }

    /**
     * The layout views are looked up before the attributes are read, because the attribute values
     * are written straight into them. An attributeSet of null comes from the code-only constructor
     * and skips all styling. A missing icon attribute yields -1, which keeps the layout's own
     * image. A missing name yields null, which clears the name text. The TypedArray is recycled
     * only after both values have been copied out.
     */
    public final void initView(AttributeSet attributeSet) {
        View.inflate(getContext(), R.layout.recyclerview_item, this);
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.nameView = (TextView) findViewById(R.id.name);
        this.tipsView = (TextView) findViewById(R.id.fun_tips_text);
        if (attributeSet != null) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attributeSet, R.styleable.CardDetailInfoFuncItemView);
            int iconDrawableResId = typedArray
                    .getResourceId(R.styleable.CardDetailInfoFuncItemView_icon, -1);
            String name = typedArray.getString(R.styleable.CardDetailInfoFuncItemView_name);
            typedArray.recycle();
            if (iconDrawableResId != -1) {
                this.iconView.setImageResource(iconDrawableResId);
            }
            this.nameView.setText(name);
        }
    }

    public void setText(String text) {
        this.nameView.setText(text);
    }

    /**
     * Null or empty tips hide the line with GONE, so it takes no space in the row. Any other text
     * makes the line visible again before filling it. The order matters when the same row is
     * reused.
     */
    public void setTipsText(String tips) {
        if (TextUtils.isEmpty(tips)) {
            this.tipsView.setVisibility(View.GONE);
            return;
        }
        this.tipsView.setVisibility(View.VISIBLE);
        this.tipsView.setText(tips);
    }
}
