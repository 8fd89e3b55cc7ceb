/*
 * Draws a vertical index of "#" followed by A to Z and reports which letter the finger is over.
 * onMeasure splits the measured height into equal rows. onDraw paints each letter centred across
 * the width in its row, with the letter at touchIndex in red. onTouchEvent maps the touch y to a
 * row, updates touchIndex, notifies the listener and redraws. setTouchIndex moves the highlight to
 * a given letter without firing the listener.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.util.BaseActionBarUtil;

public class BaseView extends View {
    private String[] words = {"#", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z"};
    private Paint paint = new Paint();
    private int viewWidth;
    private int rowHeight;
    /**
     * Row of the highlighted letter. It starts at 0, the "#" row, and can hold an out-of-range row
     * after a touch, in which case no letter is red.
     */
    private int touchIndex = 0;

    // 回调接口
    private OnWordChangeListener wordChangeListener;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // view的宽度
        viewWidth = getMeasuredWidth();
        // Ten pixels are kept back before dividing among the 27 rows; for example, a height of 550
        // gives (550 - 10) / 27 = 20 pixels per row, with the remainder dropped by integer
        // division.
        rowHeight = (getMeasuredHeight() - 10) / words.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(40);
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(getContext());
        for (int i = 0; i < words.length; i++) {
            if (touchIndex == i) {
                paint.setColor(Color.RED);
            } else {
                if (isDarkTheme) {
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(Color.BLACK);
                }
            }
            Rect rect = new Rect();
            // 指定字符所占用的位置
            paint.getTextBounds(words[i], 0, 1, rect);
            int width = rect.width();
            float wordX = (viewWidth / 2) - (width / 2);
            // The baseline starts half the view width down and steps by rowHeight; with viewWidth
            // 60 and rowHeight 20, letter 2 sits at 30 + 40 = 70.
            float wordY = (float) ((viewWidth / 2) + (i * rowHeight));
            canvas.drawText(words[i], wordX, wordY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / rowHeight);
            if (index != touchIndex) {
                touchIndex = index;
            }
            if (wordChangeListener != null && touchIndex >= 0 && touchIndex <= words.length - 1) {
                wordChangeListener.wordsChange(words[touchIndex]);
            }
            invalidate();
        }
        return true;
    }

    public void setTouchIndex(String oldWord) {
        for (int i = 0; i < words.length; i++) {
            String s = words[i];
            if (s.equalsIgnoreCase(oldWord)) {
                touchIndex = i;
                invalidate();
                break;
            }
        }
    }

    public interface OnWordChangeListener {
        void wordsChange(String words);
    }

    public void setOnWordsChangeListener(OnWordChangeListener onWordsChangeListener) {
        this.wordChangeListener = onWordsChangeListener;
    }
}
