/*
 * Draws a vertical alphabet index strip and turns touches on it into entry selections. Before
 * every draw, refreshLetters picks one of three index arrays by orientation and by whether the
 * entries fit the view height, and in doing so sets itemHeight and textOffset. dispatchTouchEvent
 * then uses those same values to map a touch position to an entry, reports it to the listener and
 * shows it in an optional dialog TextView. setCurrentLetter lets the host highlight an entry from
 * outside.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.inner;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.petalpay.userapp.R;

import java.util.Locale;

public class PetalSearchBar extends View {
    /**
     * Full index of 27 single-character entries, used in portrait or with orientation support on,
     * as long as the spacing fits.
     */
    private static final String[] FULL_INDEX = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Sixteen entries. Multi-letter entries cover several letters, are drawn as a bullet, and
     * highlight when any of their letters is current.
     */
    private static final String[] GROUPED_INDEX =
        {"#", "A", "BCD", "E", "FGH", "I", "JK", "L", "MN", "O", "PQ", "R", "STU", "V", "WXY", "Z"};

    /**
     * Last fallback with six entries, used when neither of the other arrays fits the view height.
     */
    private static final String[] COARSE_INDEX = {"#", "A", "BCDEFGHIJKLM", "N", "OPQRSTUVWXY", "Z"};
    private String[] letters;
    private Paint paint;
    private TextView dialogView;
    private OnTouchLetterChangeListener listener;
    /**
     * Index under the finger, or -1 when no gesture is active; comparing it with the new index
     * makes the listener fire only when the entry changes.
     */
    private int selectedIndex = -1;
    /**
     * Distance between entry baselines, recomputed by fitsItemSpacing; touch mapping divides by
     * it.
     */
    private int itemHeight;
    /**
     * Half the text height from the font metrics, used as the first baseline offset and as touch
     * tolerance.
     */
    private int textOffset = 20;
    /**
     * Entry to highlight; after a touch on the grouped index it can hold a whole group such as
     * BCD.
     */
    private String currentLetter = "#";
    /**
     * Top and bottom padding in pixels that fitsItemSpacing subtracts from the view height.
     */
    private int topOffset = 36;
    private int bottomOffset = 36;

    public PetalSearchBar(Context context) {
        super(context);
        letters = FULL_INDEX;
        initView();
    }

    /**
     * Without orientation support, landscape starts from the grouped array and portrait from the
     * full one, while other orientation values keep the previous array. It then steps down from
     * full to grouped to coarse until fitsItemSpacing passes; a coarse start that does not fit is
     * kept.
     */
    private void refreshLetters() {
        Configuration configuration = getResources().getConfiguration();
        if(!getContext().getResources().getBoolean(R.bool.IsSupportOrientation)){
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                letters = GROUPED_INDEX;
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                letters = FULL_INDEX;
            }
        } else {
            letters = FULL_INDEX;
        }

        if (!fitsItemSpacing()) {
            if (letters == FULL_INDEX) {
                letters = GROUPED_INDEX;
                if (fitsItemSpacing()) {
                    return;
                }
            } else if (letters != GROUPED_INDEX) {
                return;
            }
            // The coarse array is used even if it still does not fit; this call only refreshes
            // itemHeight and textOffset for it.
            letters = COARSE_INDEX;
            fitsItemSpacing();
        }
    }

    private String toUpperLetter(String letter) {
        // Locale.ROOT keeps the case mapping independent of the device language.
        return letter.toUpperCase(Locale.ROOT);
    }

    public PetalSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        letters = FULL_INDEX;
        initView();
    }

    private void initView() {
        paint = new Paint();
        resetPaint();
    }

    /**
     * Draw index
     *
     * @param canvas
     */
    public void drawIndex(Canvas canvas) {
        // 每次绘制前判断是否需要改变 letters
        refreshLetters();
        // The horizontal center, because resetPaint sets centered text alignment.
        float width = getWidth() / 2f;
        // The first baseline sits textOffset below the top padding, and each entry then moves down
        // by itemHeight.
        float y = topOffset + textOffset;

        for (int i = 0; i < letters.length; i++) {
            Resources resources = getResources();
            // contains lets a group such as BCD highlight when the current letter is C.
            if (letters[i].contains(currentLetter)) {
                paint.setColor(getContext().getResources().getColor(R.color.wallet_revision_theme_color));
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
                paint.setColor(resources.getColor(R.color.emui_color_text_secondary));
            }
            if (letters[i].length() == 1) {
                canvas.drawText(letters[i], width, y, paint);
            } else {
                // grouped entries are drawn as a bullet
                canvas.drawText("•", width, y, paint);
            }
            y = y + itemHeight;
        }
    }

    public PetalSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        letters = FULL_INDEX;
        initView();
    }

    /**
     * Set the current letter
     *
     * @param letter
     */
    public void setCurrentLetter(String letter) {
        // Uppercasing accepts lowercase initials; the early return skips a redraw when nothing
        // changed.
        letter = toUpperLetter(letter);
        if (currentLetter == null || currentLetter.equals(letter)) {
            return;
        }
        currentLetter = letter;
        invalidate();
    }

    /**
     * Reset Paint property
     */
    private void resetPaint() {
        // The text size set here determines the font metrics that fitsItemSpacing reads.
        paint.reset();
        paint.setColor(getResources().getColor(R.color.emui_color_text_secondary ));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setTextSize(getResources().getDimension(R.dimen.dp_12));
    }

    private boolean fitsItemSpacing() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Integer halving; for example, a text height of 30 gives 15.
        textOffset = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) / 2;
        int num = letters.length;
        // Example with textOffset 15 and height 600: the full array gives (600-72-7)/26 = 20,
        // below the required 15+9 = 24. The grouped array gives 521/15 = 34, above 15+4 = 19, so
        // it is chosen.
        itemHeight = (getHeight() - (topOffset + bottomOffset) - (textOffset / 2)) / (num - 1);
        // The grouped array accepts a tighter gap (30 percent extra) than the full and coarse
        // arrays (60 percent).
        double ratio = (letters == GROUPED_INDEX) ? 0.3 : 0.6;
        return itemHeight >= (textOffset + (int) (textOffset * ratio));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        int newSelectedIndex;

        // itemHeight can be zero; nothing to select then
        if (itemHeight == 0) {
            // The event is still consumed, since every path here returns true.
            return true;
        }

        // Maps y to an entry with half the leftover gap as tolerance. With topOffset 36,
        // itemHeight 34 and textOffset 15, y 70 gives (34+9.5)/34 = 1.28, which is index 1. The
        // int cast truncates toward zero, so results just below zero also give index 0.
        newSelectedIndex = (int) ((y - topOffset + ((itemHeight - textOffset) / 2f)) / itemHeight);

        // Lifting the finger or a cancelled gesture clears the selection and hides the dialog
        // without notifying the listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Resetting to -1 makes the next touch on the same entry report it again.
            selectedIndex = -1;
            if (dialogView != null) {
                dialogView.setVisibility(View.INVISIBLE);
            }
        } else if (oldSelectedIndex != newSelectedIndex) {
            // Indices past either end leave the selection and current letter unchanged.
            if (newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
                currentLetter = letters[newSelectedIndex];
                if (listener != null) {
                    listener.onLetterChanged(currentLetter);
                }
                if (dialogView != null) {
                    // The dialog shows the raw entry, so groups appear as their letters rather
                    // than as the bullet.
                    dialogView.setText(letters[newSelectedIndex]);
                    dialogView.setVisibility(View.VISIBLE);
                }
                selectedIndex = newSelectedIndex;
            }
        }

        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndex(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Configuration configuration = getResources().getConfiguration();

        // Applies the same orientation rule as refreshLetters, which recomputes the array at the
        // next draw anyway.
        if(!getContext().getResources().getBoolean(R.bool.IsSupportOrientation)){
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                letters = GROUPED_INDEX;
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                letters = FULL_INDEX;
            }
        }
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    public void setTvDialog(TextView dialog) {
        dialogView = dialog;
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChanged(String letter);
    }

}
