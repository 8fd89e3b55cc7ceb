/*
 * Shows a paging banner of image cards with dot indicators and optional timed auto-advance.
 * setData cancels any pending advance, pads the list for looping, rebuilds the dots and installs a
 * new adapter. It then jumps to the first real page and starts the timer. Handler message 0 moves
 * the pager forward one page and re-posts itself. The page listener moves the focused dot and,
 * once scrolling stops, jumps silently from a padding copy to the real page it mirrors.
 */
package com.huawei.wallet.customview.servicecard.qrcodebanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class QrCodeBanner extends LinearLayout {
    public static final float DEFAULT_ASPECT = 0.5f;
    public static final int INITIAL_INDEX = 0;
    /**
     * Count of real cards, excluding the two padding copies in cardList; the dot math depends on
     * it.
     */
    public int cardTotalNum;
    public List<BaseServiceCardBean> cardList;
    public ArrayList<ImageView> dotViews;
    public boolean autoPlay;
    public RelativeLayout bindCardLayout;
    public int dotHorizontalMargin;
    public LinearLayout dotsLayout;
    public Context context;
    public int focusDotSize;
    public Handler handler;
    public int intervalMillis;
    public int normalDotSize;
    public View rootView;
    public ViewPager viewPager;

    public interface ClickCallBack {
        void onItemClick(String pUrl, String pName);
    }

    public QrCodeBanner(Context pContext) {
        super(pContext);
        this.intervalMillis = 2000;
        this.cardTotalNum = 0;
        // The dot sizes and margin set here are replaced by dp-to-pixel values in init, which runs
        // last.
        this.dotHorizontalMargin = 4;
        this.focusDotSize = 6;
        this.normalDotSize = 4;
        this.autoPlay = true;
        this.dotViews = new ArrayList<>();
        this.cardList = new ArrayList();
        // Uses the constructing thread's looper, since no Looper is passed. Removing queued 0
        // messages before advancing keeps at most one advance pending.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message pMessage) {
                if (pMessage.what == 0) {
                    QrCodeBanner.this.handler.removeMessages(0);
                    QrCodeBanner.this.viewPager.setCurrentItem(QrCodeBanner.this.viewPager.getCurrentItem() + 1);
                    QrCodeBanner.this.scheduleAutoScroll();
                }
                return false;
            }
        });
        init(pContext);
    }

    /**
     * Same defaults, handler and init as the one-argument constructor.
     */
    public QrCodeBanner(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        this.intervalMillis = 2000;
        this.cardTotalNum = 0;
        this.dotHorizontalMargin = 4;
        this.focusDotSize = 6;
        this.normalDotSize = 4;
        this.autoPlay = true;
        this.dotViews = new ArrayList<>();
        this.cardList = new ArrayList();
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message pMessage) {
                if (pMessage.what == 0) {
                    QrCodeBanner.this.handler.removeMessages(0);
                    QrCodeBanner.this.viewPager.setCurrentItem(QrCodeBanner.this.viewPager.getCurrentItem() + 1);
                    QrCodeBanner.this.scheduleAutoScroll();
                }
                return false;
            }
        });
        init(pContext);
    }

    public QrCodeBanner(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
        this.intervalMillis = 2000;
        this.cardTotalNum = 0;
        this.dotHorizontalMargin = 4;
        this.focusDotSize = 6;
        this.normalDotSize = 4;
        this.autoPlay = true;
        this.dotViews = new ArrayList<>();
        this.cardList = new ArrayList();
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message pMessage) {
                if (pMessage.what == 0) {
                    QrCodeBanner.this.handler.removeMessages(0);
                    QrCodeBanner.this.viewPager.setCurrentItem(QrCodeBanner.this.viewPager.getCurrentItem() + 1);
                    QrCodeBanner.this.scheduleAutoScroll();
                }
                return false;
            }
        });
        init(pContext);
    }

    public int getCardTotalNum() {
        return this.cardTotalNum;
    }

    // Wraps the list with its last and first item so the pager can loop
    public final void setCardList(List<BaseServiceCardBean> cardsJson) {
        // Example: [A, B, C] becomes [C, A, B, C, A] with cardTotalNum 3. Page 1 is A, and pages 0
        // and 4 are copies. A single card is not padded, and an empty list leaves the count at 0.
        this.cardList.clear();
        if (cardsJson.size() == 0) {
            this.cardTotalNum = 0;
            return;
        }
        if (cardsJson.size() > 1) {
            this.cardList.add(cardsJson.get(cardsJson.size() - 1));
            this.cardList.addAll(cardsJson);
            this.cardList.add(cardsJson.get(0));
        } else {
            this.cardList.addAll(cardsJson);
        }
        this.cardTotalNum = cardsJson.size();
    }

    public final void initDots() {
        // Clearing first stops repeated setData calls from stacking dots. One card hides the row;
        // zero cards leave it visible but empty.
        this.dotViews.clear();
        this.dotsLayout.removeAllViews();
        if (this.cardTotalNum == 1) {
            this.dotsLayout.setVisibility(View.GONE);
            return;
        }
        this.dotsLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < this.cardTotalNum; i++) {
            ImageView dotView = new ImageView(this.context);
            if (i == 0) {
                dotView.setImageDrawable(getResources().getDrawable(R.drawable.qrcode_dots_focuse));
            } else {
                dotView.setImageDrawable(getResources().getDrawable(R.drawable.qrcode_dots_normal));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.normalDotSize, this.normalDotSize);
            lp.setMargins(this.dotHorizontalMargin, 0, this.dotHorizontalMargin, 0);
            this.dotsLayout.addView(dotView, lp);
            this.dotViews.add(dotView);
        }
        // Every dot is added at normal size, then dot 0 is enlarged to match its focused drawable,
        // because setData opens on the first real card.
        if (this.dotViews.size() > 0) {
            LinearLayout.LayoutParams firstLp = new LinearLayout.LayoutParams(this.focusDotSize, this.focusDotSize);
            firstLp.setMargins(this.dotHorizontalMargin, 0, this.dotHorizontalMargin, 0);
            this.dotViews.get(0).setLayoutParams(firstLp);
        }
    }

    /**
     * Always returns true. Auto-play is off when interval is under 100 ms or there is at most one
     * banner; for example, three banners with interval 50 never advance.
     */
    public boolean setData(List<BaseServiceCardBean> bannerList, int interval, ClickCallBack callBack) {
        // Cancels an advance queued by an earlier call, so two timers never run together.
        this.handler.removeMessages(0);
        this.autoPlay = true;
        this.intervalMillis = interval;
        if (interval < 100 || bannerList.size() <= 1) {
            this.autoPlay = false;
        }
        setCardList(bannerList);
        initDots();
        // Each call builds a new adapter, so every page view is inflated again and every image
        // reloaded.
        this.viewPager.setAdapter(new QrCodeBannerAdapter(this.context, this.cardList, callBack));
        if (this.cardTotalNum != 0) {
            this.viewPager.setCurrentItem(1);
            this.bindCardLayout.setVisibility(View.VISIBLE);
        } else {
            this.bindCardLayout.setVisibility(View.GONE);
        }
        initPageListener();
        if (this.autoPlay) {
            scheduleAutoScroll();
        }
        return true;
    }

    public final void initPageListener() {
        this.viewPager.clearOnPageChangeListeners();
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The page to snap to when scrolling goes idle. It starts at the current page, so an
            // idle event before any selection leaves the pager where it is.
            public int targetPage = QrCodeBanner.this.viewPager.getCurrentItem();

            @Override
            public void onPageScrolled(int i, float percent, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < QrCodeBanner.this.cardTotalNum; i++) {
                    ImageView tmpImageView = QrCodeBanner.this.dotViews.get(i);
                    // With 3 cards, (position - 1 + 3) % 3 maps position 0 (copy of C) to dot 2
                    // and positions 1 to 3 to dots 0 to 2. Position 4 (copy of A) maps to dot 0.
                    // Adding cardTotalNum keeps the value non-negative.
                    if (i == ((position - 1) + QrCodeBanner.this.cardTotalNum) % QrCodeBanner.this.cardTotalNum) {
                        tmpImageView.setImageDrawable(QrCodeBanner.this.getResources().getDrawable(R.drawable.qrcode_dots_focuse));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(QrCodeBanner.this.focusDotSize, QrCodeBanner.this.focusDotSize);
                        lp.setMargins(QrCodeBanner.this.dotHorizontalMargin, 0, QrCodeBanner.this.dotHorizontalMargin, 0);
                        tmpImageView.setLayoutParams(lp);
                    } else {
                        tmpImageView.setImageDrawable(QrCodeBanner.this.getResources().getDrawable(R.drawable.qrcode_dots_normal));
                        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(QrCodeBanner.this.normalDotSize, QrCodeBanner.this.normalDotSize);
                        lp2.setMargins(QrCodeBanner.this.dotHorizontalMargin, 0, QrCodeBanner.this.dotHorizontalMargin, 0);
                        tmpImageView.setLayoutParams(lp2);
                    }
                }
                // Jump from the wrapping copies back to the real first and last pages
                if (position == 0) {
                    // With 3 cards, landing on 0 targets page 3 and landing on 4 targets page 1.
                    this.targetPage = QrCodeBanner.this.cardTotalNum;
                } else if (QrCodeBanner.this.cardTotalNum + 1 == position) {
                    this.targetPage = 1;
                } else {
                    this.targetPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is SCROLL_STATE_IDLE. The pager jumps without animation only after the
                // scroll settles, and since the copy and the real page show the same card, the
                // jump is not visible.
                if (state == 0) {
                    QrCodeBanner.this.viewPager.setCurrentItem(this.targetPage, false);
                }
            }
        });
    }

    public final void init(Context pContext) {
        this.context = pContext;
        // attachToRoot is true, so the banner layout becomes this view's child; the container
        // stays hidden until setData finds cards.
        this.rootView = LayoutInflater.from(pContext).inflate(R.layout.qrcode_banner, (ViewGroup) this, true);
        this.bindCardLayout = (RelativeLayout) findViewById(R.id.bind_card_layout);
        this.dotsLayout = (LinearLayout) this.rootView.findViewById(R.id.story_card_banner_img_dots);
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.story_card_banner_view_pager);
        this.bindCardLayout.setVisibility(View.GONE);
        this.dotHorizontalMargin = UiUtil.dpToPx(this.context, 4.0f);
        this.focusDotSize = UiUtil.dpToPx(this.context, 6.0f);
        this.normalDotSize = UiUtil.dpToPx(this.context, 4.0f);
    }

    public final void scheduleAutoScroll() {
        // Does not cancel earlier posts itself; each caller removes pending 0 messages first.
        this.handler.sendEmptyMessageDelayed(0, (long) this.intervalMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle on reattach, after dropping any queued advance.
        if (this.autoPlay && this.cardTotalNum > 1) {
            this.handler.removeMessages(0);
            scheduleAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No advance fires while the view is detached.
        this.handler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
