/*
 * Moves a wallet home page's top header in step with this scroll view, snaps it fully open or
 * closed after a touch ends and scrolling stops, and can add a spring-back drag when the content
 * is scrolled to its bottom. The header comes from an IWalletTopContentView as holder, real and
 * layer views. Scroll changes, spring updates and bottom drags all feed scrollChangeView, which
 * translates the real and layer views and tells the content view the offset. A ScrollHandler polls
 * while scrolling to detect a stop, then posts an auto-scroll message that snaps only after a
 * touch-up. setScrollViewInfoAndListener must run first, or scrollChangeView logs a warning and
 * moves nothing.
 */
package com.huawei.wallet.customview.mainpageview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.toptitlewidget.IWalletTopContentView;
import com.huawei.wallet.customview.widget.ScrollToTopNestedScrollView;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import huawei.android.widget.ScrollCallback;

public class WalletHomeNestedScrollView extends ScrollToTopNestedScrollView implements ScrollCallback {
    private static final String TAG = "WalletHomeNestedScrollView";

    //用于自动平滑的Handler消息、检测scrollview是否停止
    private static final int MSG_AUTO_SCROLL = 1, SCROLLER_TASK = 2, SCROLL_CHECK_DELAY_MS = 100, TOUCH_UP_DELAY_MS = 250;

    private View holderView;
    private View realView;
    private View layerView;
    /**
     * Extra header height from the content view, read once on the first scrollChangeView; added to
     * the header height for every snap boundary and target.
     */
    private int modifyHeight = 0;

    private SpringAnimation springAnim;
    private float rawStartY;
    /**
     * Raw screen Y where the current bottom drag began; 0 means no drag has started.
     */
    private boolean springable = false;
    private IWalletTopContentView contentView;
    private boolean modifyHeightInit;
    private TranslateYListener translateYListener;

    // 自动滑动功能
    private int oldY;
    /**
     * Last pair passed to scrollChangeView; getScrollInfo compares them to get the scroll
     * direction.
     */
    private int newY;
    private ScrollHandler scrollHandler;
    private boolean touchUp;
    private float lastX;
    private float lastY;
    private float xDistance;
    private float yDistance;
    /**
     * Set by every touch; the auto-scroll message is ignored while it is false, and a snap attempt
     * clears it.
     */
    private boolean isHandTouch;
    private boolean topTitleShown;
    private boolean scrollEnded;
    private int topIntroduceHeight;
    /**
     * -1 means no stop-detection poll is running; otherwise the time of the latest scroll change
     * in milliseconds.
     */
    private long lastScrollTime = -1;

    /**
     * Pixel constants used only when isTopChanged holds; FIXED_TOP_HEIGHT then replaces the
     * holder's measured top as the header height.
     */
    private static final int TOP_CHANGE_THRESHOLD = 380;
    private static final int HOLDER_HEIGHT = 323;
    private static final int HOLDER_PADDING_TOP = 102;
    private static final int HOLDER_PADDING_BOTTOM = 50;
    private static final int FIXED_TOP_HEIGHT = 501;

    // return: -1 do nothing; 1 expend; 2 close;
    private final int[] scrollState = {-1};
    /**
     * Refreshed only when PhoneDeviceUtil.isOtherPhone is true, so it keeps its last value on
     * other devices.
     */
    private boolean atBottom = false;

    public WalletHomeNestedScrollView(Context context) {
        this(context, null);
    }

    public WalletHomeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletHomeNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
    }



    /**
     * Classifies the resting offset against the header midpoint. Example: header 600, modifyHeight
     * 100 gives midpoint 300 + 50 = 350; newY 200 gives 1 (expand to 0), newY 500 gives 2 (close
     * to 700), newY 700 or more gives -1. If oldY equals newY neither branch runs and the state
     * stays -1.
     */
    private void getScrollInfo() {
        // getTopHeight may resize the holder and pad the real view as a side effect.
        topIntroduceHeight = getTopHeight();
        LogC.info(TAG, "getScrollInfo topIntroduceHeight : " + topIntroduceHeight, false);
        scrollState[0] = -1;

        // 向上滑动
        if (oldY > newY) {
            // 如果顶部表头未加载完成/未初始化，则无需处理
            if (topIntroduceHeight != 0) {
                if (newY > (topIntroduceHeight / 2 + modifyHeight / 2) && newY < (topIntroduceHeight + modifyHeight)) {
                    scrollState[0] = 2;
                } else if (newY >= 0 && newY <= (topIntroduceHeight / 2 + modifyHeight / 2)) {
                    scrollState[0] = 1;
                } else {
                    scrollState[0] = -1;
                }
            }
        }
        // 向下滑动
        if (oldY < newY) {
            // 如果顶部表头未加载完成/未初始化，则无需处理
            if (topIntroduceHeight != 0) {
                if (newY > (topIntroduceHeight / 2 + modifyHeight / 2) && newY < (topIntroduceHeight + modifyHeight)) {
                    scrollState[0] = 2;
                } else if (newY >= 0 && newY <= (topIntroduceHeight / 2 + modifyHeight / 2)) {
                    // 部分设备上已滚动到底部时不进行自动展开
                    updateScrollState();
                } else {
                    scrollState[0] = -1;
                }
            }
        }
    }

    /**
     * Returns the holder's top, or FIXED_TOP_HEIGHT after forcing the real view's padding and
     * holder height when isTopChanged holds.
     */
    private int getTopHeight() {
        int topHeight;
        if (isTopChanged()) {
            //找到发生变化的view进行设置
            realView.setPadding(realView.getPaddingLeft(), HOLDER_PADDING_TOP,
                    realView.getPaddingRight(), HOLDER_PADDING_BOTTOM);
            //找到占位view进行设置，确保scrollview缩小到最终高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holderView.getWidth(), HOLDER_HEIGHT);
            holderView.setLayoutParams(layoutParams);
            topHeight = FIXED_TOP_HEIGHT;
        } else {
            topHeight = holderView.getTop();
        }
        return topHeight;
    }

    /**
     * Downward scroll into the expand zone expands, except on devices matching isOtherPhone when
     * the content already sits at its bottom.
     */
    private void updateScrollState() {
        if (PhoneDeviceUtil.isOtherPhone() && atBottom) {
            scrollState[0] = -1;
        } else {
            scrollState[0] = 1;
        }
    }

    /**
     * Translates the header from a scroll offset. Example: holder top 400, modifyHeight 100: newy
     * 300 is below 500, so the real view stays at 400; newy 600 translates it to 600 - 100 = 500,
     * or 515 when isTopChanged holds. The layer follows newy (clamped to 0) when the top title is
     * shown, else max(newy, holder top).
     */
    private void scrollChangeView(int newy, int oldy) {
        LogC.info(TAG, "scrollChangeView newy=" + newy + " oldy=" + oldy, false);
        // The flag is set before the null check, so if contentView is still null on the first call
        // modifyHeight stays 0 from then on.
        if (!modifyHeightInit) {
            modifyHeightInit = true;
            if (contentView != null) {
                modifyHeight = contentView.getModifyHeight();
            }
        }
        this.newY = newy;
        this.oldY = oldy;
        // oldY and newY are stored before this return, so getScrollInfo still sees offsets at or
        // above the top.
        if (newy <= 0 && oldy <= 0) {
            return;
        }
        if (holderView == null || realView == null || layerView == null) {
            LogC.warn(TAG, "onScrollChanged holderContains || realContains || realContainsLayer ==" + " null ", false);
            return;
        }

        // 自动滑动功能
        if (lastScrollTime == -1) {
            scrollEnded = false;
            scrollHandler.sendEmptyMessageDelayed(SCROLLER_TASK, SCROLL_CHECK_DELAY_MS);
        }
        lastScrollTime = System.currentTimeMillis();
        int holderTopMargin = holderView.getTop();
        int realTopMargin = Math.max(newy, holderTopMargin);
        int realTranslate = 0;
        if (newy < (holderTopMargin + modifyHeight)) {
            realTranslate = holderTopMargin;
        } else {
            realTranslate = isTopChanged() ? realTopMargin - modifyHeight + 15 : realTopMargin - modifyHeight;
        }
        realView.setTranslationY(realTranslate);
        int layerTranslationY = 0;
        if (topTitleShown) {
            layerTranslationY = newy > 0 ? newy : 0;
        } else {
            layerTranslationY = realTopMargin;
        }
        layerView.setTranslationY(layerTranslationY);
        //通知上层去做font color和font size的处理
        if (contentView != null) {
            // Receives both the offset and the holder top so the content view can scale font color
            // and size against them.
            contentView.setColorAndSizeChange(newy, holderTopMargin);
        }
    }

    /**
     * Besides reading isSpringable, creates the handler and a spring that pulls translationY back
     * to 0; a damping ratio above 1 returns without bounce.
     */
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        //获取自定属性
        LogC.info(TAG, "init", false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WalletHomeNestedScrollView);
        //是否具有弹簧效果
        springable = typedArray.getBoolean(R.styleable.WalletHomeNestedScrollView_isSpringable, false);
        typedArray.recycle();
        scrollHandler = new ScrollHandler();
        if (springAnim == null) {
            springAnim = new SpringAnimation(this, DynamicAnimation.TRANSLATION_Y, 0);
            springAnim.getSpring().setStiffness(1000);
            springAnim.getSpring().setDampingRatio(2.0f);
            springAnim.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                @Override
                public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                    if (translateYListener != null) {
                        translateYListener.onTranslateY(value);
                    }
                    setTranslationY(value);
                    // Feeds a virtual offset so the header follows the drag; scrollY 800 and value
                    // -30 give newy ceil(830) = 830.
                    scrollChangeView((int) Math.ceil(getScrollY() - value), getScrollY());
                }
            });
            springAnim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    if (translateYListener != null) {
                        translateYListener.onTranslateY(0);
                    }
                    setTranslationY(0);
                    // At rest the virtual offset equals the real one, so the header settles to its
                    // plain scroll position.
                    scrollChangeView(getScrollY(), getScrollY());
                }
            });
        }
    }

    /**
     * Runs before interception and onTouchEvent for every touch. Down and move cancel a pending
     * snap; down also stops stop detection; up schedules a snap check.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        isHandTouch = true;
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            scrollHandler.removeMessages(MSG_AUTO_SCROLL);
            if (action == MotionEvent.ACTION_DOWN) {
                lastScrollTime = -1;
                scrollHandler.removeMessages(SCROLLER_TASK);
                scrollEnded = false;
            }
            touchUp = false;
        }
        if (action == MotionEvent.ACTION_UP) {
            touchUp = true;
            scrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, TOUCH_UP_DELAY_MS);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hands horizontal-leaning gestures to children: accumulated x 30 against y 40 gives 40 / 1.5
     * ≈ 26.7, and 30 ≥ 26.7, so false is returned and the scroll view does not intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogC.info(TAG, "onInterceptTouchEvent action=" + ev.getAction(), false);

        // 记录手指是不是点到滑动区域
        isHandTouch = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollHandler.removeMessages(MSG_AUTO_SCROLL);
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                LogC.info(TAG, "onInterceptTouchEvent: ", false);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollHandler.removeMessages(MSG_AUTO_SCROLL);
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                LogC.debug(TAG, "xDistance >= yDistance" + (xDistance >= yDistance / 1.5), false);
                if (xDistance >= (yDistance / 1.5)) {
                    return false;
                }
                break;
            default:
                break;
        }
        // super still sees ACTION_DOWN so its drag tracking starts, even though DOWN itself never
        // intercepts.
        boolean flag = super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }
        return flag;
    }

    /**
     * atBottom is refreshed before super and scrollChangeView so updateScrollState reads the
     * current position.
     */
    @Override
    public void onScrollChanged(int x, int y, int ox, int oy) {
        // 记录是否已滚动到底部
        updateAtBottom();

        super.onScrollChanged(x, y, ox, oy);

        // 滚动时间监听
        scrollChangeView(y, oy);
    }

    /**
     * With springable set, dragging upward at the bottom lifts the view by a third of the finger
     * travel; up or cancel springs it back, and down cancels a running spring and resets.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (springable) {
                    LogC.info(TAG, "springAnim onTouchEvent ACTION_UP getTranslationY()=" + getTranslationY(), false);
                    if (getTranslationY() != 0) {
                        springAnim.start();
                    }
                    rawStartY = 0;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (springable) {
                    rawStartY = 0;
                    if (springAnim.isRunning()) {
                        springAnim.cancel();
                    }
                    setTranslationY(0);
                    scrollChangeView(getScrollY(), getScrollY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Bottom is reached when scrollY plus the view height covers the first child's
                // measured height.
                if (springable && ((getScrollY() + getHeight()) >= getChildAt(0).getMeasuredHeight())) {
                    if (rawStartY == 0) {
                        rawStartY = ev.getRawY();
                    }
                    // Moving below the start point ends the drag and resets translation; rawStartY
                    // 0 lets the next move start a new one.
                    if (ev.getRawY() - rawStartY > 0) {
                        rawStartY = 0;
                        springAnim.cancel();
                        setTranslationY(0);
                        if (translateYListener != null) {
                            translateYListener.onTranslateY(0);
                        }
                        scrollChangeView(getScrollY(), getScrollY());
                    } else {
                        // Example: start raw Y 1000, now 940 gives translation -20; returning true
                        // keeps super from scrolling during the drag.
                        final float translationY = (ev.getRawY() - rawStartY) / 3;
                        setTranslationY(translationY);
                        if (translateYListener != null) {
                            translateYListener.onTranslateY(translationY);
                        }
                        scrollChangeView((int) Math.ceil(getScrollY() - translationY), getScrollY());
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滚动到顶部
     */
    @Override
    public void scrollToTop() {
        if (stopMoveTop) {
            return;
        }
        smoothScrollTo(0, 0);
    }

    /**
     * 设置scrollview是否具有弹簧效果
     *
     * @param isSpringable
     */
    public void setIsSpringable(boolean isSpringable) {
        springable = isSpringable;
    }

    /**
     * 设置顶部内容视图及其布局
     *
     * @param topButton
     */
    public void setScrollViewInfoAndListener(IWalletTopContentView topButton) {
        // Stores the three header views; a one-shot global layout listener hands this view to the
        // content view after the next layout, then removes itself.
        LogC.info(TAG, "setScrollViewInfoAndListener", false);
        contentView = topButton;
        holderView = topButton.getTopButtonContainsHolder();
        realView = topButton.getTopButtonContainsReal();
        layerView = topButton.getTopButtonContainsLayer();
        topTitleShown = topButton.isTopTitleShown();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogC.info(TAG, "sendScrollViewChange onGlobalLayout", false);
                contentView.setNestedScrollView(WalletHomeNestedScrollView.this);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 设置translateYListener
     *
     * @param translateYListener
     */
    public void setTranslateYListener(TranslateYListener translateYListener) {
        this.translateYListener = translateYListener;
    }

    /**
     * Checks the last child; atBottom is true only when its bottom exactly equals the view height
     * plus scrollY.
     */
    private void updateAtBottom() {
        View view = getChildAt(getChildCount() - 1);
        if (PhoneDeviceUtil.isOtherPhone() && view != null) {
            int diff = view.getBottom() - (getHeight() + getScrollY());
            if (diff == 0) {
                atBottom = true;
            } else {
                atBottom = false;
            }
        }
    }

    // 判断标题高度是否和预定一致
    private boolean isTopChanged() {
        // Also overwrites topIntroduceHeight with the holder's top; true only for model names
        // containing "ELS-" whose header top is under TOP_CHANGE_THRESHOLD.
        boolean isTopChanged = false;
        topIntroduceHeight = holderView.getTop();
        LogC.print(TAG, "judgeChange: " + topIntroduceHeight);
        String phoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
        if (topIntroduceHeight < TOP_CHANGE_THRESHOLD && (realView != null)
                && phoneModel.contains("ELS-")) {
            isTopChanged = true;
        }
        return isTopChanged;
    }

    /**
     * 滚动结束时的说明
     */
    private void onScrollEnd() {
        // Posts the snap check immediately; it still acts only if touchUp is also set.
        LogC.info(TAG, "onScrollEnd", false);
        scrollEnded = true;
        scrollHandler.sendEmptyMessage(MSG_AUTO_SCROLL);
    }

    /**
     * 清除所有滚动中的消息进行处理
     */
    public void removeScrollMessages() {
        // Clears both message kinds, stopping the polling loop and any pending snap.
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Translate Y 状态监听器
     */
    public interface TranslateYListener {
        /**
         * Translate Y
         *
         * @param translateY
         */
        void onTranslateY(float translateY);
    }

    /**
     * Built with no looper argument, so messages run on the looper of the thread that constructs
     * this view. Both messages meet here: whichever of touch-up or scroll end arrives second
     * triggers the snap.
     */
    private class ScrollHandler extends Handler {
        private ScrollHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LogC.info(TAG, "mIsHandTouch : " + isHandTouch, false);
            switch (msg.what) {
                case MSG_AUTO_SCROLL:
                    if (!isHandTouch) {
                        return;
                    }
                    LogC.info(TAG, "ScrollHandler onScrollChanged AUTO_SCROLL", false);
                    // 判断是否符合自动滚动要求
                    if (touchUp && scrollEnded) {
                        getScrollInfo();

                        // 根据滚动方向+滚动值进行自动处理（扩展/收拢）
                        if (scrollState[0] == 1) {
                            LogC.info(TAG, "ScrollHandler onScrollChanged auto expend", false);
                            smoothScrollTo(0, 0);
                        } else if (scrollState[0] == 2) {
                            // 向上滚动
                            LogC.info(TAG, "ScrollHandler onScrollChanged auto close", false);
                            smoothScrollTo(0, topIntroduceHeight + modifyHeight);
                        } else {
                            LogC.info(TAG, "ScrollHandler onScrollChanged other", false);
                        }
                        // Cleared after any snap attempt, so the scroll end produced by
                        // smoothScrollTo itself is ignored until the next touch.
                        isHandTouch = false;
                    }
                    break;
                case SCROLLER_TASK:
                    // 滚动完成后停留时间
                    int disScrollTime = 100;
                    // A scroll at t=0 polled at t=100 is not over 100, so it polls again; at t=200
                    // the scroll counts as ended.
                    if (System.currentTimeMillis() - lastScrollTime > disScrollTime) {
                        lastScrollTime = -1;
                        onScrollEnd();
                    } else {
                        LogC.info(TAG, "scrollerTask", false);
                        scrollHandler.sendEmptyMessageDelayed(SCROLLER_TASK, SCROLL_CHECK_DELAY_MS);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
