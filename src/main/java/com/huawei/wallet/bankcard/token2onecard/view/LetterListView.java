/*
 * Draws a vertical index strip of the LETTERS labels in equal rows and turns touches into a
 * selected label. onMeasure must have run first, since touch lookup divides by itemHeight and
 * drawing multiplies by it. A move or release maps its y position to a row, stores it in
 * selectedIndex, redraws, and passes the label to the listener when the row is in range. onDraw
 * then gives that row a rounded background and red text.
 */
package com.huawei.wallet.bankcard.token2onecard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

public class LetterListView extends View {
    public static final String TAG;

    /**
     * Row order for both drawing and touch lookup: row 0 is "#", and rows 1 to 26 are A to Z.
     */
    public static String[] LETTERS;

    static {
        TAG = "LetterListView";
        LETTERS = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I"
                , "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    }

    public OnIndexChangeListener indexChangeListener;

    public Context context;

    public Paint paint;

    public int viewWidth;

    public int itemHeight;

    /**
     * -1 means no row is selected. An out-of-range row stored after a touch outside the strip
     * highlights nothing.
     */
    public int selectedIndex = -1;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public void setOnIndexChangeListener(OnIndexChangeListener indexChangeListener) {
        this.indexChangeListener = indexChangeListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Integer division leaves any remainder unused: a 550 px height gives 20 px rows, with 10
        // px spare at the bottom.
        itemHeight = getMeasuredHeight() / LETTERS.length;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogC.j(TAG, "onTouchEvent event.getAction() " + event.getAction(), false);
        int action = event.getAction();
        // ACTION_DOWN selects nothing, but returning true for it still makes later moves and the
        // release reach this view.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            handleTouch(event);
        }
        return true;
    }

    public final void handleTouch(MotionEvent event) {
        // The y value is truncated before dividing. With 20 px rows, y = 65 gives row 3, "C", and
        // y = -25 gives -1, which is logged instead of reported.
        int index = (int) event.getY() / itemHeight;
        if (index != selectedIndex) {
            selectedIndex = index;
            invalidate();
            if (indexChangeListener != null && index < LETTERS.length && index >= 0) {
                indexChangeListener.onIndexChanged(LETTERS[index]);
            } else {
                LogC.j(TAG, "onTouchEvent onIndexChangeListener is error , index:" + index, false);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            Rect bounds = new Rect();
            paint.getTextBounds(letter, 0, 1, bounds);
            int w = bounds.width();
            int h = bounds.height();
            int x = viewWidth / 2 - w / 2 - bounds.left;
            // Baseline of row i: with 20 px rows and a 10 px glyph height, row 2 draws at 10 + 10
            // + 40 = 60.
            int y = itemHeight / 2 + h + itemHeight * i;
            if (selectedIndex == i) {
                paint.setColor(getResources().getColor(R.color.banckcard_marketing_msg_bg_color));
                // The highlight runs from half a row above the baseline to the bottom of row i,
                // with 16 px corner radii.
                canvas.drawRoundRect(0, y - itemHeight / (float) 2, viewWidth, (i + 1) * itemHeight, 16, 16, paint);
                paint.setColor(Color.RED);
            } else {
                if (BaseActionBarUtil.isDarkTheme(context)) {
                    paint.setColor(context.getResources().getColor(R.color.wallet_color_gray_5));
                } else {
                    paint.setColor(context.getResources().getColor(R.color.bankcard_common_desc_gray));
                }
            }

            if (ElderModeUtil.isElderModeActive()) {
                paint.setTextSize(ScreenUtils.spToPx(context, 16.0F));
            }

            canvas.drawText(letter, x, y, paint);
        }
    }

    public final void initPaint() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        // Called from the constructor after context is set, since the sp to pixel conversion needs
        // it.
        paint.setTextSize(ScreenUtils.spToPx(context, 12.0F));
        paint.setAlpha(100);
    }

    public interface OnIndexChangeListener {
        /**
         * 回调后的索引
         *
         * @param letter 选中的字母
         */
        void onIndexChanged(String letter);
    }
}
