package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.business.huaweicard.R;

/**
 * Paints a fixed prefix before the input. The prefix is not part of getText().
 */
public class SpellNameEditText extends WalletClearEditTextWithLineWithBi {
    public String fixedText;

    public int fixedTextStartX;

    public SpellNameEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(this.fixedText)) {
            getPaint().setColor(getResources().getColor(R.color.emui_color_text_secondary));
            canvas.drawText(this.fixedText, (float) this.fixedTextStartX, (float) getBaseline(), getPaint());
        }
    }

    /**
     * Left padding grows by the prefix width to push input text past it. fixedTextStartX keeps the
     * left padding from before the first call, so later calls replace the prefix width.
     */
    public void setFixedText(String str) {
        if (this.fixedText == null) {
            this.fixedTextStartX = getPaddingLeft();
        }
        this.fixedText = str;
        setPadding((int) getPaint().measureText(this.fixedText) + this.fixedTextStartX, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }
}
