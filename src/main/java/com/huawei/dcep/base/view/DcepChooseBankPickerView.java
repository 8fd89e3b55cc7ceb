/*
 * Draws a vertical list of strings with the selected entry centred in blue and the others stacked
 * above and below in black, lets the user drag it, and reports the entry that settles in the
 * centre. A drag changes the draw offset mMoveLen, and each time the offset passes half a row it
 * rotates mDataList by one item, so the centre index stays fixed while the items move. On release,
 * a Timer task posts to updateHandler every 10 ms; the handler steps the offset back to zero and
 * then calls the listener. Row spacing comes from the measured height, so nothing is drawn before
 * onMeasure has run.
 */
package com.huawei.dcep.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.math.DisplayUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DcepChooseBankPickerView extends View {
    private static final String TAG = "tag-" + DcepChooseBankPickerView.class.getSimpleName();
    private static final int SPEED = 2;
    /**
     * Set in onMeasure to the height divided by 8. It is used only for row spacing (times
     * MARGIN_ALPHA), never as the paint's text size.
     */
    private float mMinTextSize = 40;
    private int mViewHeight;
    private int mViewWidth;
    private Paint mPaint;
    private List<String> mDataList;
    private int mCurrentSelected;
    private float mLastDownY;
    private Timer timer;
    private MyTimerTask mTask;
    private OnSelectListener mSelectListener;
    private static final float MARGIN_ALPHA = 1.9f;
    /**
     * Vertical offset in pixels of every row from its resting position; positive means the list is
     * dragged down.
     */
    private float mMoveLen = 0;
    private boolean isInit = false;

    public DcepChooseBankPickerView(Context context) {
        super(context);
        init();
    }

    public DcepChooseBankPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
        // Reports the current entry at once so a new listener starts with a value; a list with no
        // data reports nothing.
        if (!mDataList.isEmpty()) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    private void performSelect() {
        if (mSelectListener != null) {
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    /**
     * The list is kept by reference and rotated in place by later drags, so the caller's list
     * changes order. Null or empty input leaves the previous data untouched.
     */
    public void setData(List<String> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        mDataList = datas;
        if (datas.size() >= 2) {
            // With two or more items the second one starts in the centre, so one entry shows above
            // it.
            mCurrentSelected = 1;
        } else {
            mCurrentSelected = 0;
        }
        invalidate();
    }

    private void moveHeadToTail() {
        String head = mDataList.get(0);
        mDataList.remove(0);
        mDataList.add(head);
    }

    private void moveTailToHead() {
        String tail = mDataList.get(mDataList.size() - 1);
        mDataList.remove(mDataList.size() - 1);
        mDataList.add(0, tail);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        BigDecimal bigDecimal1 = new BigDecimal(mViewHeight);
        BigDecimal bigDecimal2 = new BigDecimal(8);
        // Example: a 400 px tall view gives 400 / 8 = 50.00, so rows sit 1.9 * 50 = 95 px apart.
        mMinTextSize = bigDecimal1.divide(bigDecimal2, 2, BigDecimal.ROUND_HALF_UP).floatValue();
        isInit = true;
        invalidate();
    }

    private void init() {
        timer = new Timer();
        mDataList = new ArrayList<>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DisplayUtil.sp2px(getContext(), 18.0f));
        mPaint.setFakeBoldText(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer is null only after a detach; a new one is made and doUp resumes settling any
        // leftover offset.
        if (timer == null) {
            timer = new Timer();
            doUp();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending task and the Timer thread so no more messages are posted to a view
        // that is gone.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInit && !mDataList.isEmpty()) {
            drawData(canvas);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void drawData(Canvas canvas) {
        mPaint.setColor(getResources().getColor(R.color.dcep_blue));
        double viewMidWidth = mViewWidth / 2.0;
        double viewMidHeight = mViewHeight / 2.0 + mMoveLen;
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        // Subtracting half of (bottom + top) from the centre line puts the glyphs' vertical middle
        // on it, not their baseline.
        canvas.drawText(mDataList.get(mCurrentSelected), (float) viewMidWidth,
                (float) (viewMidHeight - fontMetricsInt.bottom / 2.0 - fontMetricsInt.top / 2.0),
                mPaint);
        int index = 1;
        // Draws every earlier entry above the centre and every later one below; off-screen rows
        // are drawn and clipped.
        while ((mCurrentSelected - index) >= 0) {
            drawOtherText(canvas, index, -1);
            index++;
        }
        index = 1;
        while ((mCurrentSelected + index) < mDataList.size()) {
            drawOtherText(canvas, index, 1);
            index++;
        }
    }

    private void drawOtherText(Canvas canvas, int index, int type) {
        LogC.d(TAG, index + "---" + mDataList.get(index));
        mPaint.setColor(getResources().getColor(R.color.black));
        // Since type is ±1, the y below works out to height/2 + type * spacing * index + mMoveLen,
        // so every row moves by the same offset. Example: height 400, index 1, type -1, no drag
        // gives 200 - 95 = 105.
        float d = mMinTextSize * MARGIN_ALPHA * index + type * mMoveLen;
        float viewMidWidth = mViewHeight / 2.0f + type * d;
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        float i = (float) (viewMidWidth - fontMetricsInt.bottom / 2.0 - fontMetricsInt.top / 2.0);
        // The second row on each side gets its baseline scaled by a fixed factor rather than the
        // plain spacing.
        if (type == 1 && index == 2) {
            i = (float) (viewMidWidth - fontMetricsInt.bottom / 2.0 - fontMetricsInt.top / 2.0) * 0.95f;
        }
        if (type == -1 && index == 2) {
            i = (float) (viewMidWidth - fontMetricsInt.bottom / 2.0 - fontMetricsInt.top / 2.0) * 1.6f;
        }
        canvas.drawText(mDataList.get(mCurrentSelected + type * index), mViewWidth / 2.0f, i, mPaint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                doDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(event);
                break;
            case MotionEvent.ACTION_UP:
                doUp();
                break;
            default:
                break;
        }
        // Consumes every event so that this view keeps getting the MOVE and UP events that follow
        // DOWN.
        return true;
    }

    private void doDown(MotionEvent event) {
        // A new touch stops any settle animation that is running, leaving the offset where it is.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mLastDownY = event.getY();
    }

    private void doMove(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return;
        }
        mMoveLen += (event.getY() - mLastDownY);
        // Crossing half a row shifts the data by one item and takes a full row off the offset, so
        // the text looks continuous. Example with 95 px rows: an offset of 50 is over 47.5, the
        // last item moves to the front, and the offset becomes 50 - 95 = -45.
        if (mMoveLen > MARGIN_ALPHA * mMinTextSize / 2) {
            moveTailToHead();
            mMoveLen = mMoveLen - MARGIN_ALPHA * mMinTextSize;
        } else if (mMoveLen < -MARGIN_ALPHA * mMinTextSize / 2) {
            moveHeadToTail();
            mMoveLen = mMoveLen + MARGIN_ALPHA * mMinTextSize;
        }
        mLastDownY = event.getY();
        invalidate();
    }

    private void doUp() {
        // An offset of almost zero needs no animation, and no select event is sent for it.
        if (Math.abs(mMoveLen) < 0.0001) {
            mMoveLen = 0;
            return;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mTask = new MyTimerTask(updateHandler);
        // Starts at once and repeats every 10 ms until the handler cancels the task.
        timer.schedule(mTask, 0, 10);
    }

    // Moves the offset back towards zero step by step, then reports the selection
    @SuppressLint("HandlerLeak")
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Moves SPEED px per tick toward zero. Example: -45 becomes -1 after 22 ticks, and the
            // next tick snaps it to 0 and reports the selection.
            if (Math.abs(mMoveLen) < SPEED) {
                mMoveLen = 0;
                // The null check means a selection is reported once per settle, even if more ticks
                // are already queued.
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                    performSelect();
                }
            } else {
                mMoveLen -= mMoveLen / Math.abs(mMoveLen) * SPEED;
            }
            invalidate();
        }
    };

    public interface OnSelectListener {
        void onSelect(String text);
    }

    static class MyTimerTask extends TimerTask {
        Handler handler;

        MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread and only posts a message, so the offset changes and
            // invalidate happen on the handler's looper thread.
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
