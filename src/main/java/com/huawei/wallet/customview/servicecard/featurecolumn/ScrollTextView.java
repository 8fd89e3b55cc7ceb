/*
 * TextSwitcher that cycles through a list of single-line strings and slides each new line up from
 * below. Styled attributes supply the text size, colour and the two durations, and makeView builds
 * the HwTextView children from them. Scrolling is driven by LocalHandler. startAutoScroll or
 * scheduleAutoScroll posts MSG_START_AUTO_SCROLL, the handler calls loopScroll, and loopScroll
 * shows the next string and posts the next message after scrollDuration. The loop keeps itself
 * going until stopAutoScroll removes the pending start message or the list is empty.
 */
package com.huawei.wallet.customview.servicecard.featurecolumn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    public static final int DEFAULT_ANIM_DURATION = 500;

    public static final int DEFAULT_SCROLL_DURATION = 5500;

    public static final int DEFAULT_TEXT_SIZE = 14;

    public static final int MSG_START_AUTO_SCROLL = 1001;

    public static final int MSG_STOP_AUTO_SCROLL = 1002;

    public static final int SCROLL_OFFSET = 150;

    public static final String TAG = "AutoScrollTextView";

    public int animDuration;

    /**
     * Index of the last string shown; loopScroll pre-increments it and takes it modulo the list
     * size, so the starting value of -1 makes the first tick show item 0.
     */
    public int currentIndex = -1;

    public Context mContext;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the view.
     */
    public LocalHandler mHandler = new LocalHandler(this);

    public int scrollDuration;

    public List<String> textList;

    public int textSize;

    public int textColor;

    public ScrollTextView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    /**
     * Defaults are 14 dp, 5500 ms, 500 ms and opaque white. The attributes and mContext must be
     * set before initTextSwitcher, because setFactory calls makeView to build the children, and
     * makeView reads them.
     */
    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.autoScrollText);
        this.textSize = typedArray.getInteger(R.styleable.autoScrollText_scrollTextSize, 14);
        this.scrollDuration = typedArray.getInteger(R.styleable.autoScrollText_scrollDuration, 5500);
        this.animDuration = typedArray.getInteger(R.styleable.autoScrollText_animDuration, 500);
        this.textColor = typedArray.getColor(R.styleable.autoScrollText_scrollTextColor, 0xFFFFFFFF);
        typedArray.recycle();
        initTextSwitcher();
        setupAnimations();
    }

    public static class LocalHandler extends Handler {
        public WeakReference<ScrollTextView> mScrollViewText;

        public LocalHandler(ScrollTextView view) {
            mScrollViewText = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The view may be garbage-collected while messages are queued; the message is then
            // dropped, which also ends the loop.
            if (mScrollViewText.get() == null) {
                LogC.error(ScrollTextView.TAG, "ScrollTextView handleMessage mScrollViewText.get() == null");
                return;
            }
            switch (msg.what) {
                case MSG_START_AUTO_SCROLL:
                    ScrollTextView.triggerLoopScroll(this.mScrollViewText.get());
                    break;
                case MSG_STOP_AUTO_SCROLL:
                    // Stopping only clears start messages that are already pending; a start posted
                    // after this resumes scrolling.
                    removeMessages(MSG_START_AUTO_SCROLL);
                    break;
                default:
                    LogC.infoWithFlag(ScrollTextView.TAG, "handleMessage default", false);
                    break;
            }
        }
    }

    public final void initTextSwitcher() {
        this.textList = new ArrayList<>();
        setFactory(this);
    }

    public final void setupAnimations() {
        TranslateAnimation out;
        // The incoming line starts 150 px below and slides into place while the outgoing line
        // slides 150 px up, both over animDuration with acceleration.
        TranslateAnimation in = new TranslateAnimation(0.0f, 0.0f, 150.0f, 0.0f);
        in.setDuration((long) this.animDuration);
        in.setInterpolator(new AccelerateInterpolator());
        out = new TranslateAnimation(0.0f, 0.0f, 0.0f,-150.0f);
        out.setDuration((long) this.animDuration);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    public boolean hasTextList() {
        return this.textList != null && this.textList.size() > 0;
    }

    /**
     * Posts an immediate tick; if a delayed tick is already queued, loopScroll ignores this one,
     * so repeated calls do not shorten the interval.
     */
    public void startAutoScroll() {
        this.mHandler.sendEmptyMessage(MSG_START_AUTO_SCROLL);
    }

    /**
     * Starts the loop after one full scrollDuration instead of at once.
     */
    public void scheduleAutoScroll() {
        this.mHandler.sendEmptyMessageDelayed(MSG_START_AUTO_SCROLL, (long) this.scrollDuration);
    }

    public void stopAutoScroll() {
        this.mHandler.sendEmptyMessage(MSG_STOP_AUTO_SCROLL);
    }

    /**
     * An empty list posts nothing, which stops the loop. The hasMessages guard keeps at most one
     * pending tick. With 3 strings and currentIndex 2, i becomes 3 and 3 % 3 shows the first
     * string again.
     */
    public final void loopScroll() {
        if (this.textList.size() > 0) {
            LogC.debug(TAG, "toLoopScroll : textList.size() " + this.textList.size() + ", currentId " + this.currentIndex);
            if (this.mHandler != null && !this.mHandler.hasMessages(MSG_START_AUTO_SCROLL)) {
                LogC.debug(TAG, "toLoopScroll : handler doesn't hasMessages FLAG_START_AUTO_SCROLL.");
                int i = this.currentIndex + 1;
                this.currentIndex = i;
                setText(this.textList.get(i % this.textList.size()));
                this.mHandler.sendEmptyMessageDelayed(MSG_START_AUTO_SCROLL, (long) this.scrollDuration);
            }
        }
    }

    @Override
    public View makeView() {
        HwTextView view = new HwTextView(this.mContext);
        view.setGravity(8388627);
        view.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        view.setMaxLines(1);
        view.setTextColor(this.textColor);
        // textSize is applied in dp units.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) this.textSize);
        view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        return view;
    }

    /**
     * Stores the colour for children built later and recolours the existing children in place.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof HwTextView) {
                ((HwTextView) child).setTextColor(color);
            }
        }
    }

    /**
     * Replaces the list and shows the first string with the switch animation; null or empty input
     * is logged and ignored, keeping the old list. currentIndex 0 makes the next tick show the
     * second string.
     */
    public void setTextList(List<String> titles) {
        if (titles == null || titles.size() <= 0) {
            LogC.errorWithFlagRaw(TAG, "titles is null", false);
            return;
        }
        this.textList.clear();
        this.textList.addAll(titles);
        LogC.debug(TAG, "setTextList : textList size " + this.textList.size() + "titles size " + titles.size());
        setText(this.textList.get(0));
        this.currentIndex = 0;
    }

    /**
     * setCurrentText shows the first string without the animation. currentIndex becomes the list
     * size, so for 4 strings the next tick computes 5 % 4 = 1 and shows the second string.
     */
    public void setTextListWithoutAnimation(List<String> titles) {
        if (titles == null || titles.size() <= 0) {
            LogC.errorWithFlagRaw(TAG, "titles is null", false);
            return;
        }
        this.textList.clear();
        this.textList.addAll(titles);
        LogC.debug(TAG, "setTextListWithoutAnimation :textList size " + this.textList.size() + "titles size " + titles.size());
        setCurrentText(this.textList.get(0));
        this.currentIndex = titles.size();
    }

    /**
     * Sets both the View-level minimum and the TextView minimum width on each existing child.
     */
    public void setTextViewMinWidth(int width) {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child instanceof HwTextView) {
                HwTextView view = (HwTextView) child;
                view.setMinimumWidth(width);
                view.setMinWidth(width);
            }
        }
    }

    /**
     * Static entry point that LocalHandler uses to reach loopScroll on the referenced view.
     */
    public static void triggerLoopScroll(ScrollTextView view) {
        view.loopScroll();
    }
}
