/*
 * Amount input field built on ClearEditTextWithLine. It supplies a "¥" prefix drawable sized from
 * the field's own paint and disables long-press and the text-selection action mode. A text watcher
 * keeps the converted amount within MAX_VALUE, trimming or replacing the text according to a flag
 * set through setDelete.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

public class CashInputEditText extends ClearEditTextWithLine {
    /**
     * Compared with the value returned by cashYuan2FenLong, not with the typed text itself.
     */
    private static final long MAX_VALUE = 1000000000L;
    private CashInputTextWatcher cashInputTextWatcher;
    private float mDefaultIconSize;

    public CashInputEditText(Context context) {
        this(context, null);
    }

    public CashInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon size starts at the text size and is replaced by the left_icon_size attribute
        // when it is set.
        mDefaultIconSize = getPaint().getTextSize();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CashInputEditText);
        mDefaultIconSize = ta.getDimension(R.styleable.CashInputEditText_left_icon_size,
                mDefaultIconSize);
        setLongClickFalse();
        cashInputTextWatcher = new CashInputTextWatcher();
        addTextChangedListener(cashInputTextWatcher);
        ta.recycle();
    }

    private void setLongClickFalse() {
        this.setLongClickable(false);
        // Returning false from onCreateActionMode aborts the selection action mode, so no copy or
        // paste menu appears.
        this.setCustomSelectionActionModeCallback(new CustCallback());
    }

    public void setDelete(boolean isDel) {
        cashInputTextWatcher.setDelete(isDel);
    }

    /**
     * 设置固定文本
     *
     * @return 返回固定文本
     */
    private String setFixedText() {
        return "¥";
    }

    /**
     * 绘制左边前缀指示偏移量
     *
     * @return 返回偏移量
     */
    private int setPrefixOffset() {
        return getResources().getDimensionPixelOffset(R.dimen.margin_s);
    }

    protected int prefixRight;

    @Override
    public Drawable setPrefixDrawable() {
        TextDrawable icon = new TextDrawable(setFixedText());
        // Stores the prefix width, which is the measured symbol width plus the margin_s offset.
        prefixRight = icon.getBounds().right;
        return icon;
    }

    /**
     * TextDrawable
     */
    public class TextDrawable extends Drawable {
        private String mText;

        public TextDrawable(String text) {
            mText = text;
            // Uses the field's own paint, so the symbol width follows the input's font size.
            int width = (int) (getPaint().measureText(mText) + setPrefixOffset());
            int height = (int) (getTextSize());
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            Paint paint = getPaint();
            paint.setColor(getResources().getColor(R.color.emui_color_text_primary));

            // getLineBounds returns the baseline of the first line, so the symbol sits on the same
            // baseline as the typed text.
            int textBottom = getLineBounds(0, null);

            if (UIUtil.isRtl()) {
                // In RTL the margin is placed left of the symbol, facing the text; in LTR the
                // symbol starts at 0 and the margin lies on its right.
                canvas.drawText(mText, setPrefixOffset(), canvas.getClipBounds().top + textBottom,
                        paint);
            } else {
                canvas.drawText(mText, 0, canvas.getClipBounds().top + textBottom, paint);
            }
        }

        /**
         * Alpha and color filters are ignored; the color is fixed in draw.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }
    }


    /**
     * CashInputTextWatcher
     */
    public static class CashInputTextWatcher implements TextWatcher {
        /**
         * 是否是删除操作，默认是true,
         */
        private boolean isDelete = true;

        /**
         * Private constructor: instances come only from the enclosing view.
         */
        private CashInputTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String s = editable.toString();
            long cash = PetalPayMoneyUtil.getInstance().cashYuan2FenLong(s);
            if (isDelete) {
                if (cash >= MAX_VALUE) {
                    // Removing the last character fires this watcher again, so characters keep
                    // being trimmed until the amount is below MAX_VALUE. In this mode an amount
                    // exactly at the limit is also undone.
                    editable.delete(editable.length() - 1, editable.length());
                }
            } else {
                // In this mode the limit itself is allowed, and larger amounts are replaced by the
                // cashFen2Yuan text for the limit.
                if (cash > MAX_VALUE) {
                    editable.clear();
                    editable.append(PetalPayMoneyUtil.getInstance().cashFen2Yuan("1000000000"));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }
    }

    /**
     * CustCallback
     */
    public static class CustCallback implements ActionMode.Callback {

        private CustCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {

        }

    }

}
