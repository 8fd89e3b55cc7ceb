/*
 * Shows linked-app cards in an endlessly looping, auto-scrolling pager with indicator dots.
 * setCards pads the list with a copy of the last card at the front and the first card at the end,
 * builds one dot per real card and starts a 5-second timer through LocalHandler. onPageSelected
 * maps padded positions to dots, and onPageScrollStateChanged jumps silently from a copy to its
 * real page once scrolling settles. Touches pause the timer and restart it when released.
 */
package com.huawei.wallet.customview.servicecard.linkapps;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LinkAppsBanner extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Added before truncating so that dpToPx rounds to the nearest pixel.
     */
    public static final float HALF_RATIO = 0.5f;
    public static final int AUTO_SCROLL_INTERVAL_MS = 5000;

    public static final int MSG_AUTO_SCROLL = 100;
    public static final String TAG = "LinkAppsBanner";
    public LinearLayout indicatorLayout;
    public ViewPager viewPager;

    public Context context;
    /**
     * The last padded index selected; onPageScrollStateChanged reads it once the pager is idle.
     */
    public int currentPosition;
    /**
     * Both dot sizes are in pixels. addIndicatorDots sets them and onPageSelected reuses them, so
     * they stay 0 until dots have been added.
     */
    public int normalDotSize;
    public int focusDotSize;

    /**
     * This padded list is passed by reference to LinkAppsBannerAdapter, so clearing or changing it
     * changes the pager's data directly.
     */
    public List<BaseServiceCardBean> cardList = new ArrayList<BaseServiceCardBean>();
    public LocalHandler handler;

    /**
     * Holds the banner through a WeakReference, so delayed messages waiting in the queue do not
     * keep the view reachable; messages that arrive after it is collected are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<LinkAppsBanner> linkAppsBannerRef;

        public LocalHandler(LinkAppsBanner banner) {
            linkAppsBannerRef = new WeakReference<LinkAppsBanner>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LinkAppsBanner linkAppsBanner = linkAppsBannerRef.get();
            if (linkAppsBanner == null) {
                LogC.errorWithFlagRaw(TAG, "handleMessage linkAppsBanner is null", false);
                return;
            }
            linkAppsBanner.onAutoScroll(msg);
        }
    }

    /**
     * Pending ticks are removed first so only one timer chain runs, even when setCards or a touch
     * queued extra ticks. With [C,A,B,C,A], item 3 advances to 4, and the idle jump then moves it
     * to 1. With one card or none, no next tick is scheduled.
     */
    private void onAutoScroll(Message msg) {
        if (msg.what == MSG_AUTO_SCROLL) {
            handler.removeMessages(MSG_AUTO_SCROLL);
            if (cardList.size() > 1) {
                int currentIndex = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(currentIndex % cardList.size());
                handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_INTERVAL_MS);
            }
        }
    }

    public LinkAppsBanner(Context context) {
        super(context);
        initView(context);
    }

    public LinkAppsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LinkAppsBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.link_apps_card_banner, this, true);
        indicatorLayout = view.findViewById(R.id.card_banner_indicator);
        viewPager = view.findViewById(R.id.card_banner_view_pager);
    }

    /**
     * The first dot starts focused at 6dp. The others are 4dp with an 8dp start gap, and
     * onPageSelected later moves the focus between them.
     */
    public final void addIndicatorDots(int size) {
        for (int loop = 0; loop < size; loop++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (loop == 0) {
                focusDotSize = dpToPx(6f);
                imageView.setBackgroundResource(R.drawable.dots_focuse);
                imageView.setMinimumHeight(focusDotSize);
                imageView.setMinimumWidth(focusDotSize);
            } else {
                normalDotSize = dpToPx(4f);
                imageView.setBackgroundResource(R.drawable.dots_normal);
                imageView.setMinimumHeight(normalDotSize);
                imageView.setMinimumWidth(normalDotSize);
                params.leftMargin = dpToPx(8f);
                params.setMarginStart(params.leftMargin);
            }
            indicatorLayout.addView(imageView, params);
            indicatorLayout.setGravity(Gravity.CENTER);
        }
    }

    /**
     * For example, at density 2.75, 6dp gives 16.5 + 0.5, which truncates to 17 px.
     */
    public int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + HALF_RATIO);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The handler stays null until a list with more than one card arrives, so touches do
        // nothing to the timer before that.
        if (handler != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE: // fall through
                case MotionEvent.ACTION_DOWN:
                    handler.removeMessages(MSG_AUTO_SCROLL);
                    break;
                case MotionEvent.ACTION_CANCEL: // fall through
                case MotionEvent.ACTION_UP:
                    // A release or cancel restarts the 5-second wait, so auto-scroll resumes only
                    // after the user stops touching.
                    handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_INTERVAL_MS);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Old dots and cards are cleared first. An empty or null list only refreshes any existing
     * adapter, because that adapter holds this same cleared list.
     */
    public void setCards(List<BaseServiceCardBean> list) {
        indicatorLayout.removeAllViews();
        cardList.clear();
        if (list == null || list.size() <= 0) {
            if (viewPager.getAdapter() != null) {
                viewPager.getAdapter().notifyDataSetChanged();
            }
            return;
        }
        cardList.addAll(list);
        // For example, [A,B,C] becomes [C,A,B,C,A] with 3 dots. The listener is removed before it
        // is added so repeated calls register it only once.
        if (list.size() > 1) {
            cardList.add(0, list.get(list.size() - 1));
            cardList.add(list.get(0));
            addIndicatorDots(list.size());
            viewPager.removeOnPageChangeListener(this);
            viewPager.addOnPageChangeListener(this);
            if (handler == null) {
                handler = new LocalHandler(this);
            }
            handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_INTERVAL_MS);
        }
        // A new adapter is built on every call. For multiple cards it opens on index 1, the first
        // real card, instead of the leading copy.
        LinkAppsBannerAdapter adapter = new LinkAppsBannerAdapter(context, cardList);
        viewPager.setAdapter(adapter);
        if (list.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
        // do nothing
    }

    /**
     * Copies are mapped to the real cards they duplicate, and the dot index is one less. With
     * [C,A,B,C,A], page 0 becomes 3 and lights dot 2 (C), and page 4 becomes 1 and lights dot 0
     * (A).
     */
    @Override
    public void onPageSelected(int i) {
        currentPosition = i;
        if (cardList.size() > 1) {
            if (i == cardList.size() - 1) {
                i = 1;
            } else if (i == 0) {
                i = cardList.size() - 2;
            }
            int position = i - 1;
            for (int index = 0; index < indicatorLayout.getChildCount(); index++) {
                View childView = indicatorLayout.getChildAt(index);
                if (index == position) {
                    childView.setBackgroundResource(R.drawable.dots_focuse);
                    childView.setMinimumHeight(focusDotSize);
                    childView.setMinimumWidth(focusDotSize);
                } else {
                    childView.setBackgroundResource(R.drawable.dots_normal);
                    childView.setMinimumHeight(normalDotSize);
                    childView.setMinimumWidth(normalDotSize);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // jump from the duplicated edge pages back to the real ones for endless looping
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            // The jump waits for SCROLL_STATE_IDLE and runs without animation, so the swipe onto a
            // copy finishes before the pager moves to the matching real page. With five padded
            // items, 0 goes to 3 and 4 goes to 1.
            if (currentPosition == 0) {
                viewPager.setCurrentItem(cardList.size() - 2, false);
            }
            if (currentPosition == cardList.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }
}
