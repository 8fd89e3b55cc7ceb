/*
 * A vertical scroll view for a home page that moves header views as the content scrolls. After the
 * finger lifts, it snaps the header fully open or fully closed, and it can add a spring when the
 * user pulls past the bottom. setScrollViewInfoAndListener must supply the header views from an
 * IWalletTopContentView first; until then, scrollChangeView moves nothing and logs an error. Each
 * scroll change passes through scrollChangeView, which translates the header views, records the
 * old and new positions and starts a polling loop on ScrollHandler. Once polling finds scrolling
 * has stopped and the finger is up, getScrollInfo picks a direction and smoothScrollTo snaps the
 * header.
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
import com.huawei.wallet.customview.widget.ScrollToTopScrollView;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import huawei.android.widget.ScrollCallback;

public class NewWalletHomeNestedScrollView extends ScrollToTopScrollView implements ScrollCallback {
    public static final String TAG = "NewWalletHomeNestedScrollView";

    /**
     * to check if the scroll View is scrolling.
     */
    public static final int SCROLL_CHECK_DELAY = 100; // 100ms

    /**
     * 手指抬起后延时检查自动滚动
     */
    public static final int DELAYED_SCROLLED_CHECK_VAL = 250; // 250ms

    /**
     * 开门卡高度
     */
    public static final int DOOR_HEIGHT = 380;

    /**
     * 中部高度
     */
    public static final int HEIGHT = 323;

    /**
     * Padding高度设置
     */
    public static final int PADDING_HEIGHT_TOP = 102;

    /**
     * Padding高度设置
     */
    public static final int PADDING_HEIGHT_BOTTOM = 50;

    /**
     * 主屏界面ScrollView收缩时的高度
     */
    public static final int DEFAULT_COLLAPSED_HEIGHT = 501;

    /**
     * 是否是手指点击触摸滑动
     */
    public boolean mIsHandTouch;

    /**
     * Handler处理消息
     */
    public static final int MSG_AUTO_SCROLL = 1;

    /**
     * Handler 处理消息
     */
    public static final int SCROLLER_TASK = 2;

    /**
     * 保存自动滚动方向，-1：不自动滚动，1：自动展开，2：自动收起
     */
    public final int[] mScrollDirection = new int[]{-1};

    /**
     * 手指触摸屏幕点的x轴坐标值
     */
    public float mFirstX;

    /**
     * 手指触摸屏幕点的y轴坐标值
     */
    public float mFirstY;

    /**
     * （x轴）增量
     */
    public float mDeltaX;

    /**
     * （y轴）增量
     */
    public float mDeltaY;

    /**
     * last scrolled time
     */
    public long mLastScrolled = -1L;

    /**
     * 动画效果
     */
    public SpringAnimation mSpringAnim;

    /**
     * 中部父容器
     */
    public View mHolderContains;

    /**
     * 主展示模块
     */
    public View mRealContains;

    /**
     * 顶部布局
     */
    public View mRealContainsLayer;

    /**
     * Copied from isTopTitleShown in setScrollViewInfoAndListener. When true, the header layer
     * follows the raw scrollY, clamped at 0. Otherwise it uses the larger of scrollY and the
     * holder's top.
     */
    public boolean isfollow;

    /**
     * 自动滚动控制Handler
     */
    public ScrollHandler mScrollHandler;

    /**
     * 是否应用上下弹簧效果，默认关闭
     */
    public boolean isSpringable = false;

    /**
     * 默认为 false
     * 初次onScrollChanged的时候会对mModifyHeight赋值
     */
    public boolean onCreateFlag = false;

    /**
     * 顶部模块：区域部分(修饰高度)
     */
    public int mModifyHeight = 0;

    /**
     * 顶部模块： 简介部分(简介高度)
     */
    public int mTopIntroduceHeight;

    /**
     * 是否已滚动到底部
     */
    public boolean isAtBottom = false;

    /**
     * 保存一下滚动事件
     */
    public OnScollChangedListener mOnScollChangedListener = null;

    /**
     * Receives every spring translation, and 0 whenever the spring ends or is reset.
     */
    public TranslateYListener mTranslateYListener;

    /**
     * Raw screen Y where an over-pull at the bottom began. 0 means no pull is in progress; it is
     * reset on down, up, cancel and when the pull reverses.
     */
    public float mSpringStartY;

    /**
     * 保存上一次记录的 scrollY
     */
    public int oldScrollY;
    /**
     * Set together with oldScrollY by every scrollChangeView call, including spring frames.
     * getScrollInfo compares the two to learn the direction of the last step.
     */
    public int newScrollY;

    /**
     * Supplies the header views and the modify height, and is told of each scroll so it can adjust
     * its color and size.
     */
    public IWalletTopContentView mTopWalletHomeTitleBar;

    public NewWalletHomeNestedScrollView(Context context) {
        this(context, null);
    }

    public NewWalletHomeNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor reaches init, which must create the handler before the first touch because
     * the touch methods use it without a null check.
     */
    public NewWalletHomeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /******************************************************************自定义监听类******************************************************************/

    /**
     * Interface definition for a callback to be invoked when the scroll
     * view have been scrolled.
     */
    public interface OnScollChangedListener {
        /**
         * Called when the scroll view have been scrolled.
         *
         * @param who    the NewWalletHomeNestedScrollView view whose scroll state is being reported
         * @param x      current horizontal scroll origin
         * @param y      current vertical scroll origin
         * @param oldx   previous horizontal scroll origin
         * @param oldy   previous vertical scroll origin
         */
        void onNestedScrollChanged(NewWalletHomeNestedScrollView who, int x, int y, int oldx, int oldy);
    }

    public interface TranslateYListener {
        void onTranslateChanged(float translateTY);
    }


    /******************************************************************变量赋值******************************************************************/

    private void init(Context context, AttributeSet attrs) {
        LogC.infoWithFlag(TAG, "init", false);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.WalletHomeNestedScrollView);
        // Read from the XML attribute and false when the attribute is absent.
        isSpringable = typedArray.getBoolean(R.styleable.WalletHomeNestedScrollView_isSpringable, false);
        typedArray.recycle();
        // A no-argument Handler is bound to the constructing thread's looper, so all scroll
        // messages run on that thread.
        mScrollHandler = new ScrollHandler();
        // The spring is built only when it is enabled. Both paths that set isSpringable to true
        // build it, so onTouchEvent can use mSpringAnim whenever isSpringable is true.
        if (isSpringable) {
            initSpringAnim();
        }
    }

    private void initSpringAnim() {
        if (mSpringAnim == null) {
            // The spring's final position is translation 0, so starting it pulls the view back to
            // rest. A damping ratio above 1 returns the view without oscillating.
            mSpringAnim = new SpringAnimation(this, DynamicAnimation.TRANSLATION_Y, 0);
            mSpringAnim.getSpring().setStiffness(1000.0F);
            mSpringAnim.getSpring().setDampingRatio(2.0F);
            mSpringAnim.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                @Override
                public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                    if (mTranslateYListener != null) {
                        mTranslateYListener.onTranslateChanged(value);
                    }

                    setTranslationY(value);
                    // Frames reposition the header as if scrollY were shifted by the translation.
                    // For example, scrollY 800 and value -30 give newy 830.
                    scrollChangeView((int) Math.ceil(getScrollY() - value), getScrollY());
                }
            });
            mSpringAnim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    if (mTranslateYListener != null) {
                        mTranslateYListener.onTranslateChanged(0);
                    }
                    // Once the spring ends, the translation is cleared and the header is resynced
                    // with equal old and new positions.
                    setTranslationY(0);
                    scrollChangeView(getScrollY(), getScrollY());
                }
            });
        }
    }

    private boolean judgeChange() {
        // Side effect: overwrites mTopIntroduceHeight with the holder's top. mHolderContains must
        // already be set, or this line throws.
        mTopIntroduceHeight = mHolderContains.getTop();
        LogC.info(TAG, "judgeChange: " + mTopIntroduceHeight);

        String model = PhoneDeviceUtil.getDefaultPhoneModel();
        // Returns true only when the holder's top is below DOOR_HEIGHT (380), mRealContains exists
        // and the device model string contains a fixed prefix.
        if (mTopIntroduceHeight < DOOR_HEIGHT && mRealContains != null && model.contains("ELS-")) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the snap direction from the last scroll step. When old and new positions are equal,
     * or the top height is 0, no direction is chosen.
     */
    private void getScrollInfo() {
        mTopIntroduceHeight = getTopHeight();
        LogC.infoWithFlag(TAG, "getScrollInfo topIntroduceHeight : " + mTopIntroduceHeight, false);
        // Starts at "no snap", so any case not matched below leaves no snap.
        mScrollDirection[0] = -1;

        // 根据停留位置判断头部应该全部收起还是全部展开
        if (oldScrollY > newScrollY && mTopIntroduceHeight != 0) {
            // Threshold is half the top height plus half the modify height, using integer
            // division. With a top of 400 and modify of 100, the threshold is 250 and the full
            // height is 500. A position of 300 snaps closed to 500, 200 snaps open to 0, and 600
            // does nothing.
            if (newScrollY > mTopIntroduceHeight / 2 + mModifyHeight / 2 && newScrollY < mTopIntroduceHeight + mModifyHeight) {
                mScrollDirection[0] = 2;  // 自动收起
            } else if (newScrollY >= 0 && newScrollY <= mTopIntroduceHeight / 2 + mModifyHeight / 2) {
                mScrollDirection[0] = 1;  // 自动展开
            } else {
                mScrollDirection[0] = -1;
            }
        }
        // The same zones apply when the last step increased scrollY, except that the lower half
        // defers to updateScrollState.
        if (oldScrollY < newScrollY && mTopIntroduceHeight != 0) {
            if (newScrollY > mTopIntroduceHeight / 2 + mModifyHeight / 2 && newScrollY < mTopIntroduceHeight + mModifyHeight) {
                mScrollDirection[0] = 2;  // 自动收起
            } else if (newScrollY >= 0 && newScrollY <= mTopIntroduceHeight / 2 + mModifyHeight / 2) {
                // On devices where isOtherPhone is true and the view is at the bottom, this
                // suppresses the open snap; otherwise it chooses to open.
                updateScrollState();
            } else {
                mScrollDirection[0] = -1;
            }
        }
    }

    private int getTopHeight() {
        // When judgeChange holds, this pads mRealContains (top 102, bottom 50), fixes the holder's
        // height at 323 and reports the fixed collapsed height of 501 instead of the holder's top.
        if (judgeChange()) {
            // 利用Padding设置填补开门卡高度
            mRealContains.setPadding(mRealContains.getPaddingLeft(), PADDING_HEIGHT_TOP, mRealContains.getPaddingRight(), PADDING_HEIGHT_BOTTOM);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mHolderContains.getWidth(), HEIGHT); // 中部模块高度设置
            mHolderContains.setLayoutParams(layoutParams);
            return DEFAULT_COLLAPSED_HEIGHT;
        } else {
            return mHolderContains.getTop();
        }
    }

    /******************************************************************Handler******************************************************************/
    public class ScrollHandler extends Handler {
        /**
         * The private constructor means only this view creates the handler.
         */
        private ScrollHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogC.infoWithFlag(TAG, "mIsHandTouch : " + mIsHandTouch, false);
            switch (msg.what) {
                case MSG_AUTO_SCROLL:
                    // mIsHandTouch is cleared after each snap below. This makes later snap
                    // messages, including those set off by the snap's own smoothScrollTo, do
                    // nothing until a new touch.
                    if (!mIsHandTouch) {
                        return;
                    }
                    LogC.infoWithFlag(TAG, "ScrollHandler onScrollChanged AUTO_SCROLL", false);
                    // Both the delayed message from onTouchUp and the one from triggerScrollEnd
                    // can arrive; only the one that finds the finger up and scrolling stopped
                    // acts.
                    if (isUp && scrollEnded) {
                        getScrollInfo(); // 获取滑动信息
                        switch (mScrollDirection[0]) {
                            case 1:
                                LogC.infoWithFlag(TAG, "ScrollHandler onScrollChanged auto expend", false);
                                smoothScrollTo(0, 0);
                                break;
                            case 2:
                                LogC.infoWithFlag(TAG, "ScrollHandler onScrollChanged auto close", false);
                                // Closing scrolls to the top height plus the modify height, the
                                // same upper bound used by getScrollInfo.
                                smoothScrollTo(0, mTopIntroduceHeight + mModifyHeight);
                                break;
                            default:
                                LogC.infoWithFlag(TAG, "ScrollHandler onScrollChanged other", false);
                                break;
                        }
                        mIsHandTouch = false;
                    }
                    break;
                case SCROLLER_TASK:
                    // Polls every 100 ms and declares the end once more than 100 ms have passed
                    // since the last scroll change. With the last change at t=1000, the check at
                    // 1100 reschedules, and the check at 1200 ends the scroll.
                    if (System.currentTimeMillis() - mLastScrolled > SCROLL_CHECK_DELAY) {
                        // Resetting to -1 lets the next scrollChangeView start a fresh polling
                        // loop.
                        mLastScrolled = -1L;
                        triggerScrollEnd();
                    } else {
                        LogC.infoWithFlag(TAG, "scrollerTask", false);
                        mScrollHandler.sendEmptyMessageDelayed(SCROLLER_TASK, SCROLL_CHECK_DELAY);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /******************************************************************基础变量******************************************************************/

    /**
     * 触摸屏幕触摸事件是否抬起
     */
    public boolean isUp;

    /******************************************************************触摸事件重写******************************************************************/

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event marks a hand touch, which arms the next snap.
        mIsHandTouch = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                // Down and move cancel any pending snap, so it never fires while the finger is on
                // the screen.
                mScrollHandler.removeMessages(MSG_AUTO_SCROLL);
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    // A new down also stops polling and marks the scroll as not ended, so a fling
                    // that was interrupted is not taken as finished.
                    mLastScrolled = -1L;
                    mScrollHandler.removeMessages(SCROLLER_TASK);
                    scrollEnded = false;
                }
                isUp = false;
                break;
            default:
                break;
        }
        // Only ACTION_UP schedules the snap check; after ACTION_CANCEL isUp stays false and no
        // snap runs.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            onTouchUp(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 手指松开后延时判断滑动位置
     */
    private void onTouchUp(MotionEvent ev) {
        isUp = true;
        // The check waits 250 ms after lift so a fling has time to start moving the view.
        mScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, DELAYED_SCROLLED_CHECK_VAL);
    }

    /**
     * 触发当滚动停止
     */
    private void triggerScrollEnd() {
        LogC.infoWithFlag(TAG, "onScrollEnd", false);
        // scrollEnded must be set before the message is sent, because the handler requires it
        // together with isUp.
        scrollEnded = true;
        mScrollHandler.sendEmptyMessage(MSG_AUTO_SCROLL);
    }

    /**
     * 横向&垂直联动滑动
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogC.infoWithFlag(TAG, "onInterceptTouchEvent action=" + ev.getAction(), false);
        mIsHandTouch = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * 如果是延时的触点去掉
                 */
                mScrollHandler.removeMessages(MSG_AUTO_SCROLL);
                // The distance accumulators are reset for each gesture.
                mDeltaY = 0.0f;
                mDeltaX = 0.0f;
                mFirstX = ev.getX();
                mFirstY = ev.getY();
                LogC.infoWithFlag(TAG, "onInterceptTouchEvent: ", false);

                break;
            case MotionEvent.ACTION_MOVE:
                // 如果是延时的触点去掉
                mScrollHandler.removeMessages(MSG_AUTO_SCROLL);
                float curX = ev.getX();
                float curY = ev.getY();
                // Absolute step distances are summed, so back-and-forth motion still counts toward
                // each axis.
                mDeltaX += Math.abs(curX - mFirstX);
                mDeltaY += Math.abs(curY - mFirstY);
                mFirstX = curX;
                mFirstY = curY;
                LogC.debugWithFlag(TAG, "xDistance >= yDistance" + (mDeltaX >= mDeltaY / 1.5), false);
                // The gesture passes to children when horizontal distance is at least two thirds
                // of vertical. For example, dx 20 and dy 30 give 30/1.5 = 20, so the gesture is
                // not intercepted.
                if (mDeltaX >= mDeltaY / 1.50) {
                    // 横向滑动为主时不拦截
                    return false;
                }
                break;
            default:
                break;
        }
        // super still sees the down so ScrollView records its start state, but the down itself is
        // never intercepted, so children receive it.
        boolean result = super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 保证Down事件永远不会拦截
            return false;
        }
        return result;
    }


    /******************************************************************弹簧效果触摸事件******************************************************************/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isSpringable) {
                    break;
                }
                // Clears any pull in progress, stops the spring and resyncs the header to the real
                // scroll position.
                mSpringStartY = 0f;
                if (mSpringAnim.isRunning()) {
                    mSpringAnim.cancel();
                }
                setTranslationY(0);
                scrollChangeView(getScrollY(), getScrollY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSpringable) {
                    // 判断是否到底
                    if (getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight()) {
                        if (mSpringStartY == 0) {
                            mSpringStartY = event.getRawY();
                        }

                        // 上拉总偏移量，translationY 为负值
                        if (event.getRawY() - mSpringStartY <= 0) {
                            float translation = (event.getRawY() - mSpringStartY) / 3;
                            setTranslationY(translation);

                            if (mTranslateYListener != null) {
                                mTranslateYListener.onTranslateChanged(translation);
                            }

                            // 由于设置了 transY，所以这里也要同步下 UI
                            scrollChangeView((int) Math.ceil(getScrollY() - translation), getScrollY());
                            // Consuming the move keeps ScrollView from also scrolling during the
                            // pull.
                            return true;
                        } else {    // 移动总距离 > 0
                            // mSpringStartY 清零，弹簧动画cancel，恢复 transY
                            mSpringStartY = 0;

                            // The pull reversed below its start point, so the translation and the
                            // header sync are reset.
                            mSpringAnim.cancel();
                            setTranslationY(0);
                            if (mTranslateYListener != null) {
                                mTranslateYListener.onTranslateChanged(0);
                            }

                            scrollChangeView(getScrollY(), getScrollY());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The spring starts only if the view was actually pulled. Cancel is handled like
                // up.
                if (isSpringable) {
                    LogC.infoWithFlag(TAG, "springAnim onTouchEvent ACTION_UP getTranslationY()=" + getTranslationY(), false);
                    // 到底且上拉过程中放手
                    if (getTranslationY() != 0f) {
                        // 开启弹簧动画
                        mSpringAnim.start();
                    }
                    mSpringStartY = 0;
                }
                break;
            default:
                break;
        }

        // All other events still go to ScrollView's normal scrolling.
        return super.onTouchEvent(event);
    }

    /**
     * 滚动是否已停止
     */
    public boolean scrollEnded;

    /**
     * 滑动方法
     * scrolling to top of scroll view.
     */
    @Override
    public void scrollToTop() {
        // When stopAutoMoveTop is set, the request is ignored; otherwise the view animates to
        // scrollY 0.
        if (stopAutoMoveTop) {
            return;
        }
        smoothScrollTo(0, 0);
    }

    private void updateAtBottom() {
        View child = getChildAt(getChildCount() - 1);
        // Runs only on devices where isOtherPhone is true. Elsewhere isAtBottom keeps its last
        // value, which starts false.
        if (PhoneDeviceUtil.isOtherPhone() && child != null) {
            int childHeight = child.getBottom();
            // Exact equality: the last child's bottom must match the visible bottom edge.
            isAtBottom = childHeight - (getHeight() + getScrollY()) == 0;
        }
    }

    /**
     * 滚动变化时刷新视图并回调监听
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bottom state is updated first so a snap decision made after this change sees it.
        updateAtBottom();
        super.onScrollChanged(l, t, oldl, oldt);
        scrollChangeView(t, oldt);
        if (mOnScollChangedListener != null) {
            mOnScollChangedListener.onNestedScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * 滑动改变
     */
    private void scrollChangeView(int newy, int oldy) {
        LogC.infoWithFlag(TAG, "scrollChangeView newy=" + newy + " oldy=" + oldy, false);
        // The flag is set even when no title bar is attached, so the modify height is read at most
        // once and stays 0 if none was attached yet.
        if (!onCreateFlag) {
            onCreateFlag = true;
            if (mTopWalletHomeTitleBar != null) {
                // 默认修饰高度
                mModifyHeight = mTopWalletHomeTitleBar.getModifyHeight();
            }
        }
        // The positions are stored before the early return so getScrollInfo always sees the latest
        // step.
        newScrollY = newy;
        oldScrollY = oldy;
        // 新旧位置都不大于0时不需要操作
        if (newy <= 0 && oldy <= 0) {
            return;
        }
        if (mHolderContains != null && mRealContains != null && mRealContainsLayer != null) {
            // Only the first change after idle starts polling; later changes just refresh the
            // timestamp the poll compares against.
            if (mLastScrolled == -1L) {
                scrollEnded = false;
                mScrollHandler.sendEmptyMessageDelayed(SCROLLER_TASK, SCROLL_CHECK_DELAY);
            }
            mLastScrolled = System.currentTimeMillis();
            int holderContainsTop = mHolderContains.getTop();

            // With a holder top of 400 and modify of 100, newy 300 is below 500, so the real
            // container stays at 400. newy 600 places it at 600 - 100 = 500, so it trails the
            // scroll.
            int bottomScrollY = Math.max(newy, holderContainsTop);
            if (newy < holderContainsTop + mModifyHeight) {
                mRealContains.setTranslationY(holderContainsTop); // 固定位置显示
            } else {
                if (judgeChange()) {
                    // 开门卡版本额外偏移
                    mRealContains.setTranslationY(bottomScrollY - mModifyHeight + 15);
                } else {
                    mRealContains.setTranslationY(bottomScrollY - mModifyHeight);
                }
            }

            // 顶部布局跟随滚动
            if (isfollow) {
                // Negative scroll positions are clamped so the layer never moves above its origin.
                mRealContainsLayer.setTranslationY(newy > 0 ? newy : 0);
            } else {
                mRealContainsLayer.setTranslationY(bottomScrollY);
            }
            if (mTopWalletHomeTitleBar != null) {
                // The title bar receives the raw scroll position and the holder's top to compute
                // its color and size.
                mTopWalletHomeTitleBar.setColorAndSizeChange(newy, holderContainsTop);
            }
        } else {
            LogC.errorWithFlag(TAG, "onScrollChanged holderContains || realContains || realContainsLayer == null ", false);
        }
    }

    /**
     * 设置触摸弹簧回弹效果
     */
    public void setIsSpringable(boolean isSpringable) {
        this.isSpringable = isSpringable;
        // Turning the spring off keeps the animation object; only the flag stops its use.
        if (isSpringable) {
            initSpringAnim();
        }
    }

    /**
     * 设置滑动监听事件
     */
    public void setOnScollChangedListener(OnScollChangedListener onScollChangedListener) {
        mOnScollChangedListener = onScollChangedListener;
    }

    public void setScrollViewInfoAndListener(IWalletTopContentView topContentView) {
        LogC.infoWithFlag(TAG, "setScrollViewInfoAndListener", false);
        mTopWalletHomeTitleBar = topContentView;
        // All three header views must be non-null for scrollChangeView to move anything.
        mHolderContains = mTopWalletHomeTitleBar.getTopButtonContainsHolder();
        mRealContains = mTopWalletHomeTitleBar.getTopButtonContainsReal();
        mRealContainsLayer = mTopWalletHomeTitleBar.getTopButtonContainsLayer();
        isfollow = mTopWalletHomeTitleBar.isTopTitleShown();
        // The title bar gets this view after the next layout pass. The listener removes itself, so
        // this happens only once per call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogC.infoWithFlag(TAG, "sendScrollViewChange onGlobalLayout", false);
                mTopWalletHomeTitleBar.setScrollView(NewWalletHomeNestedScrollView.this);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    // 这里主要处理主屏共享元素动画
    public void setTranslateYListener(TranslateYListener translateYListener) {
        this.mTranslateYListener = translateYListener;
    }

    /**
     * 移除所有待处理的消息
     */
    public void cancelPendingMessages() {
        if (mScrollHandler != null) {
            // Removes both queued snap checks and polling messages.
            mScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updateScrollState() {
        // At the bottom on devices where isOtherPhone is true, no snap is chosen; in every other
        // case the header expands.
        if (PhoneDeviceUtil.isOtherPhone() && isAtBottom) {
            mScrollDirection[0] = -1;
        } else {
            mScrollDirection[0] = 1;
        }
    }
}
