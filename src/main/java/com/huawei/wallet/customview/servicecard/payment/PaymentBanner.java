/*
 * Shows payment cards as an auto-advancing, looping carousel with a row of indicator dots.
 * initBanner pads the card list with a copy of the last card at the front and a copy of the first
 * at the back. It hands that list to a PaymentBannerAdapter and opens on index 1. A delayed
 * handler message moves one page every 5000 ms, and touches pause and resume it. When scrolling
 * settles on a padded copy, the view jumps without animation to the matching real card, so the
 * loop looks endless.
 */
package com.huawei.wallet.customview.servicecard.payment;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaymentBanner extends LinearLayout implements ViewPager.OnPageChangeListener {
    public static final String TAG = "PaymentBanner";

    /**
     * Message code for the auto-advance timer, used for sending, removing and matching in
     * handleBannerMessage.
     */
    private static final int MESSAGE_BANNER_DELAY = 100;

    /**
     * Wait in milliseconds before each auto-advance, and after a touch is released.
     */
    private static final long MESSAGE_BANNER_DELAY_TIME = 5000L;

    private ViewPager viewPager;

    private LinearLayout indicatorLayout;

    private Context context;

    /**
     * Last selected page, checked when scrolling goes idle to see whether it landed on a padded
     * copy.
     */
    private int currentPosition;

    private int dotFocusSize;

    private int dotNormalSize;

    /**
     * Padded list backing the adapter; for data [A, B, C] it holds [C, A, B, C, A].
     */
    private List<BaseServiceCardBean> cardList = new ArrayList<>();

    private MyHandler handler = new MyHandler(this);

    public PaymentBanner(Context context) {
        this(context, null);
    }

    public PaymentBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initBanner(List<BaseServiceCardBean> dataList) {
        indicatorLayout.removeAllViews();
        cardList.clear();
        // A null or empty list leaves the banner with no adapter set and no dots.
        if (dataList != null && dataList.size() > 0) {
            cardList.addAll(dataList);
            // A single card gets no padding, dots, page listener or timer, so it stays still.
            if (dataList.size() > 1) {
                cardList.add(0, dataList.get(dataList.size() - 1));
                cardList.add(dataList.get(0));
                addIndicatorDots(dataList.size());
                viewPager.addOnPageChangeListener(this);
                // send message
                if (handler == null) {
                    handler = new MyHandler(this);
                }
                // Starts the first auto-advance 5000 ms after setup.
                handler.sendEmptyMessageDelayed(MESSAGE_BANNER_DELAY, MESSAGE_BANNER_DELAY_TIME);
            }
            // set ViewPager adapter
            PaymentBannerAdapter adapter = new PaymentBannerAdapter(context, cardList);
            viewPager.setAdapter(adapter);

            if (dataList.size() > 1) {
                // Index 1 is the first real card, just after the leading copy of the last card.
                viewPager.setCurrentItem(1);
            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        // load xml layout
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_payment_banner, this, true);
        indicatorLayout = rootView.findViewById(R.id.payment_banner_indicator);
        viewPager = rootView.findViewById(R.id.payment_banner_view_pager);
    }

    private void addIndicatorDots(int dotCount) {
        for (int i = 0; i < dotCount; i++) {
            ImageView indicatorDot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                // The first dot starts focused at 6 dp; the others are 4 dp with an 8 dp gap
                // before them.
                dotFocusSize = dp2px(6.0f);
                indicatorDot.setBackgroundResource(R.drawable.dots_focuse);
                indicatorDot.setMinimumHeight(dotFocusSize);
                indicatorDot.setMinimumWidth(dotFocusSize);
            } else {
                dotNormalSize = dp2px(4.0f);
                indicatorDot.setBackgroundResource(R.drawable.dots_normal);
                indicatorDot.setMinimumHeight(dotNormalSize);
                indicatorDot.setMinimumWidth(dotNormalSize);
                params.leftMargin = dp2px(8);
                // setMarginStart exists only from API 17, so older devices rely on leftMargin
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(dp2px(8));
                }
            }
            indicatorLayout.addView(indicatorDot, params);
            indicatorLayout.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onPageSelected(int i) {
        currentPosition = i;
        if (cardList.size() > 1) {
            // Copies map back to real pages: with [C, A, B, C, A], index 4 maps to 1 and focuses
            // dot 0, index 0 maps to 3 and focuses dot 2, and index 2 focuses dot 1.
            if (i == cardList.size() - 1) {
                i = 1;
            }
            if (i == 0) {
                i = cardList.size() - 2;
            }
            int solidDot = i - 1;
            for (int index = 0; index < indicatorLayout.getChildCount(); index++) {
                View view = indicatorLayout.getChildAt(index);
                if (index == solidDot) {
                    view.setBackgroundResource(R.drawable.dots_focuse);
                    view.setMinimumHeight(dotFocusSize);
                    view.setMinimumWidth(dotFocusSize);
                } else {
                    view.setBackgroundResource(R.drawable.dots_normal);
                    view.setMinimumHeight(dotNormalSize);
                    view.setMinimumWidth(dotNormalSize);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Waiting for idle lets the slide onto a copy finish before the unanimated jump (false)
        // swaps in the real page at the same content.
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPosition == 0) {
                viewPager.setCurrentItem(cardList.size() - 2, false);
            }
            if (currentPosition == cardList.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    public int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 6 dp at density 2.75 gives
        // 16.5 + 0.5 = 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Holds the banner only through a WeakReference, so a queued message keeps no strong reference
     * to the view.
     */
    static class MyHandler extends Handler {
        private WeakReference<PaymentBanner> bannerRef;

        public MyHandler(PaymentBanner paymentBanner) {
            bannerRef = new WeakReference<>(paymentBanner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaymentBanner ref = bannerRef.get();
            // If the banner has been collected, the message is dropped and no new one is queued,
            // which ends the loop.
            if (ref == null) {
                LogC.e(TAG, "handleMessage paymentBanner is null", false);
                return;
            }
            ref.handleBannerMessage(msg);
        }
    }

    private void handleBannerMessage(Message msg) {
        if (msg.what == MESSAGE_BANNER_DELAY) {
            // Clears any other pending timer message, so only one advance stays queued.
            handler.removeMessages(MESSAGE_BANNER_DELAY);
            if (cardList.size() > 1) {
                int currentItem = viewPager.getCurrentItem();
                currentItem++;
                // From index 3 in [C, A, B, C, A] this moves to 4, the copy of A, and the idle
                // jump then lands on index 1.
                viewPager.setCurrentItem(currentItem % cardList.size());
                handler.sendEmptyMessageDelayed(MESSAGE_BANNER_DELAY, MESSAGE_BANNER_DELAY_TIME);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The timer pauses while a finger is down or moving and restarts on release or cancel;
        // with one card, handleBannerMessage ignores the restarted message.
        if (handler != null) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                handler.removeMessages(MESSAGE_BANNER_DELAY);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.sendEmptyMessageDelayed(MESSAGE_BANNER_DELAY, MESSAGE_BANNER_DELAY_TIME);
            }
        }
        // The event is still dispatched normally, so the ViewPager can handle the swipe.
        return super.dispatchTouchEvent(ev);
    }
}
