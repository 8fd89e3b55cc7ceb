/*
 * Image view that paints a red round badge with a white count near its top-right corner whenever
 * num is positive. setNum stores the count and invalidates, so onDraw repaints with it.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 提示消息
 */
public class NumImageView extends AppCompatImageView {
    public int num = 0;
    public int paddingRight;
    public int paddingTop;
    public float badgeRadius;
    public float badgeTextSize;
    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(num>0) {
            // Radius is a third of the width, e.g. width 90 gives radius 30, text size 35 for one
            // digit and 30 for two.
            badgeRadius = getWidth()/3f;
            badgeTextSize = num < 10 ? badgeRadius + 5 : badgeRadius;
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            //画一个圆
            Paint paint = new Paint();
            paint.setAntiAlias(true);// 设置画笔的锯齿效果
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            // The centre sits one radius plus half the right padding in from the right edge, and
            // one radius plus half the top padding down from the top.
            canvas.drawCircle(getWidth() - badgeRadius - paddingRight / 2f,
                    badgeRadius + paddingTop / 2f, badgeRadius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(badgeTextSize);
            // Counts of 99 or more are all shown as 99.
            String value = "" + (num < 99 ? num : 99);
            // Shifting x by a quarter of the text size for one digit, or half for two, places the
            // digits around the circle's centre.
            if (num < 10) {
                canvas.drawText(value, getWidth() - badgeRadius - badgeTextSize / 4f - paddingRight / 2f,
                        badgeRadius + badgeTextSize / 3f + paddingTop / 2f, paint);
            } else {
                canvas.drawText(value, getWidth() - badgeRadius - badgeTextSize / 2f - paddingRight / 2f,
                        badgeRadius + badgeTextSize / 3f + paddingTop / 2f, paint);
            }
        }
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

}
