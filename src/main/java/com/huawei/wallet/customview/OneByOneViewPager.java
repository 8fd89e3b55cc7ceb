/*
 * A HwViewPager that sizes each page from the column grid, keeps a fixed width-to-height ratio
 * (328:205 by default), fades neighbouring pages by alpha and reports page selections after a
 * short delay. initAttributes reads XML settings and picks the pad, foldable or phone margins,
 * then installs the page transformer and change listener; onConfigurationChanged repeats the
 * device-dependent part. onMeasure derives the width and then the height from these fields, and
 * onSizeChanged rewrites the parent's layout params and forwards the parent's touches. Selections
 * flow from ViewPageSelectListener through the handler to onPageSelectedListener.
 */
package com.huawei.wallet.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

/**
 * ViewPager用于显示元素 宽x高 = 328: 205
 *
 */
public class OneByOneViewPager extends HwViewPager {
    public static final String TAG = "OneByOneViewPager";

    /**
     * Alpha a page reaches at one full page from centre in portrait: 0.62 * position + 1 gives
     * 0.38 at position -1.
     */
    public static final float SMALL_SCALE = 0.38f; // 小屏状态放大系数

    /**
     * With this value the transformer formula gives alpha 1 at every position, so landscape pages
     * never fade.
     */
    public static final float FULL_SCALE = 1.0f;

    public static final int SCREEN_LEFT_MARGIN_DP = 16;

    /**
     * Together with the height default, page height = width * 205 / 328 in onMeasure, e.g. 656px
     * wide gives 410px high.
     */
    public static final int DEFAULT_WIDTH_PERCENT = 328;

    public static final int DEFAULT_HEIGHT_PERCENT = 205;

    public static final int MSG_PAGE_SELECTED = 0;

    /**
     * With this flag onMeasure picks the height by safe side distance, and onSizeChanged takes the
     * RelativeLayout branch.
     */
    public static final int NO_DISTANCE_FLAG = 0;

    /**
     * pad下正常边距
     */
    public static final int LARGE_MARGIN_DP = 12;

    /**
     * 正常边距
     */
    public static final int SMALL_MARGIN_DP = 8;

    /**
     * 顶部滴图边距
     */
    public static final int TOP_MARGIN_DP = 12;

    /**
     * Receives the delayed selection message from ViewPageSelectListener; a missing obj is
     * reported as page 0.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PAGE_SELECTED) {
                int pageNum = 0;
                if (null != msg.obj) {
                    pageNum = (Integer) msg.obj;
                }
                OneByOneViewPager.this.onPageSelectedListener.onPageSelected(pageNum);
                LogC.verbose(TAG, "handler msg pager notify", false);
            }

        }
    };

    public Context context;

    /**
     * Delay before a selection reaches the listener; a newer selection within this window replaces
     * the pending message, so only the last one is reported.
     */
    public int delayMillis = 50;

    /**
     * Added to the grid card width in onMeasure; set by updateExtraWidth and may be negative.
     */
    public int extraWidth = 0;

    /**
     * Chosen by getFitOpenPageMargin and recomputed on every configuration change.
     */
    public int fitOpenPageMargin;

    public int widthPercent;

    public int heightPercent;

    /**
     * When false, dispatchTouchEvent consumes every event without handling it, so the pager cannot
     * be swiped.
     */
    public boolean canScroll = true;

    /**
     * Passed as the smooth-scroll argument on every setCurrentItem(int) call.
     */
    public boolean switchByAnim = true;

    /**
     * Set when the column system reports a twelve-column layout; in getFitOpenPageMargin it takes
     * precedence over isFoldScreen.
     */
    public boolean isPad = false;

    /**
     * Set for an eight-column layout; in onMeasure its width is applied after the pad width, so it
     * wins if both flags are true.
     */
    public boolean isFoldScreen = false;

    public OnPageSelectedListener onPageSelectedListener;

    /**
     * onMeasure adds 16dp below the page for flags 1-3, and onSizeChanged uses the LinearLayout
     * parent setup for flags 1 and 2.
     */
    public int distanceVpToPointFlag; // 调整图片和页码指示器的距离 0为默认间距2dp,1两者之间间距8dp（中间图片，包含滚动）2两者间距8dp

    /**
     * Built with argument 3 and rebuilt on configuration change; updateExtraWidth and onMeasure
     * read it.
     */
    public HwColumnSystem hwColumnSystem;

    /**
     * Creates a view pager.
     *
     * @param context the context
     */
    public OneByOneViewPager(Context context) {
        this(context, null);
    }

    /**
     * Creates a view pager.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public OneByOneViewPager(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initAttributes, which uses it throughout.
        this.context = context;
        initAttributes(attrs);

    }

    /**
     * Precedence: pad grid margin, then foldable grid margin, then 12dp in portrait, else 8dp.
     */
    private int getFitOpenPageMargin() {
        if (isPad) {
            return UiUtil.getGridStartMargin(context);
        }
        if (isFoldScreen) {
            return UiUtil.getSmallGridStartMargin(context);
        }
        if (Configuration.ORIENTATION_PORTRAIT == UiUtil.getScreenStatus(context)) { // 竖屏时，间距调整
            return UiUtil.dpToPx(context, LARGE_MARGIN_DP); // margin_s
        }
        return UiUtil.dpToPx(context, SMALL_MARGIN_DP); // 额外多出8dp
    }

    public final void initAttributes(AttributeSet attrs) {
        // The column flags must be set before getFitOpenPageMargin runs, because it reads them.
        hwColumnSystem = new HwColumnSystem(context, 3);
        isPad = UiUtil.isTwelveColumnLayout(hwColumnSystem);
        isFoldScreen = UiUtil.isEightColumnLayout(hwColumnSystem);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.oneByOneViewPager);
        fitOpenPageMargin = getFitOpenPageMargin();
        widthPercent = typedArray.getInteger(R.styleable.oneByOneViewPager_widthPercent, DEFAULT_WIDTH_PERCENT);
        heightPercent = typedArray.getInteger(R.styleable.oneByOneViewPager_heightPercent, DEFAULT_HEIGHT_PERCENT);
        distanceVpToPointFlag = typedArray.getInteger(R.styleable.oneByOneViewPager_distanceVpToPointFlag,
            NO_DISTANCE_FLAG);
        // content计算时需要增加两侧边距
        int contentMarginScreenLeft = typedArray.getDimensionPixelSize(
            R.styleable.oneByOneViewPager_contentMarginScreenLeftNew, UiUtil.dpToPx(context, SCREEN_LEFT_MARGIN_DP));
        // contentMarginScreenLeft is read before recycling, since the TypedArray cannot be used
        // afterwards.
        typedArray.recycle();

        updateExtraWidth(contentMarginScreenLeft);
        setClipChildren(false);

        // Three pages on each side stay attached, so faded neighbours remain drawn;
        // setClipChildren(false) lets them paint outside this view's bounds.
        setOffscreenPageLimit(3);
        setPageMargin(fitOpenPageMargin);
        setOnPageChangeListener(new ViewPageSelectListener());
        // Runs after the other setup because the transformer captures the current clipToPadding
        // and orientation.
        updatePageTransformer();
    }

    /**
     * A non-positive margin clears extraWidth. Otherwise the column margin (12dp, or
     * hwColumnSystem.t() when positive) is compared with the margin on both sides.
     */
    public final void updateExtraWidth(int margin) {
        if (margin > 0) {
            int columnMargin = UiUtil.dpToPx(context, TOP_MARGIN_DP); //pad盾侧边距均为12dp
            if (hwColumnSystem.t() > 0) {
                columnMargin = hwColumnSystem.t();
            }
            // E.g. a 36px column margin against a 48px content margin gives (36 - 48) * 2 = -24,
            // narrowing the page.
            extraWidth = (columnMargin - margin) * 2;
        } else {
            extraWidth = 0;
        }
    }

    /**
     * Setting the same adapter again rebuilds all pages. The index is restored through the
     * override below, so the return is animated according to switchByAnim.
     */
    public final void refreshAdapter() {
        int currIndex = getCurrentItem();
        setAdapter(getAdapter());
        setCurrentItem(currIndex);
    }

    /**
     * Acts only under a LinearLayout parent: it fills the parent with a -3dp bottom margin and
     * forwards touches on the parent to this pager.
     */
    public final void setupLinearParent() {
        View parent = (View) getParent(); // 包含滚动特殊处理
        if (getParent() instanceof LinearLayout) {
            ((LinearLayout) parent).setClipChildren(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, -UiUtil.dpToPx(context, 3));
            this.setLayoutParams(layoutParams);

            if (parent instanceof LinearLayout) {
                parent.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        LogC.verbose(TAG, "onTouch dispatchTouchEvent", false);
                        return OneByOneViewPager.this.dispatchTouchEvent(event);
                    }
                });
            }
        }
    }

    /**
     * Portrait fades side pages, other orientations keep them opaque; clipToPadding is captured at
     * call time, so setClipToPadding calls this again.
     */
    public final void updatePageTransformer() {
        if (UiUtil.getScreenStatus(context) == Configuration.ORIENTATION_PORTRAIT) { // 竖屏时小卡效果
            setPageTransformer(false, new OneByOnePageTransformer(SMALL_SCALE, getClipToPadding()));
        } else {
            setPageTransformer(false, new OneByOnePageTransformer(FULL_SCALE, getClipToPadding()));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so neither this pager nor its children react.
        if (!canScroll) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean getClipToPadding() {
        return super.getClipToPadding();
    }

    /**
     * onConfigurationChanged （可更新值 更新没有在oncreate中执行的值）
     * @param newConfig the config
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged screen size", false);
        // The window's column layout can change with the configuration, so the grid and device
        // flags are rebuilt before the margin and transformer use them.
        hwColumnSystem = new HwColumnSystem(context, 3);
        isPad = UiUtil.isTwelveColumnLayout(hwColumnSystem);
        isFoldScreen = UiUtil.isEightColumnLayout(hwColumnSystem);
        updatePageTransformer(); // 监听系统字体变大失效
        fitOpenPageMargin = getFitOpenPageMargin();
        setPageMargin(fitOpenPageMargin);
        // Parsed as !clip || (flag 1 && large screen); the 5ms delayed refresh rebuilds the pages
        // after the new margin applies.
        if (!getClipToPadding() || 1 == distanceVpToPointFlag && WalletPhoneStateUtil.isLargeScreenDevice()) {
            // 底部横排时，屏幕旋转解决滑动极小边距问题
            postDelayed(OneByOneViewPager.this::refreshAdapter, 5);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending selection messages, so the listener is not called after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A pointer index error from multi-touch is logged, and false is returned so the gesture
        // is not intercepted.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "IllegalArgumentException: pointerIndex out of range");
        }
        return false;
    }

    /**
     * 使用宽x高，等比动态计算宽高
     * @param widthMeasureSpec  width
     * @param heightMeasureSpec height
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Base card width is four w() plus three s() from the column system.
        int cardWidth = (int) hwColumnSystem.w() * 4 + hwColumnSystem.s() * 3;
        int columns;
        // On a pad, r() is used with 6 columns when z() is 12, otherwise with 4.
        if (UiUtil.isPad(context)) {
            columns = hwColumnSystem.z() == 12 ? 6 : 4;
            cardWidth = (int) hwColumnSystem.r(columns);
        }
        int viewWidth = (cardWidth + extraWidth); // pad换成原实现
        // The pad and foldable widths replace the grid width outright, so extraWidth has no effect
        // there.
        if (isPad) {
            // pad下基础间距12，卡片间距16，卡片淡入淡出间距12
            viewWidth = (UiUtil.getGridColumnGap(context)) * 5 + UiUtil.getPixelsFor16dp(context) * 4;
        }
        if (isFoldScreen) {
            // 卡片色块设局每列宽度*四列+每列间隙8*4+每列间隙4
            viewWidth = (UiUtil.getSmallGridColumnGap(context)) * 4 + UiUtil.getPixelsFor12dp(context) * 3;
        }
        int screenWidth = UiUtil.getScreenWidthByConfig(context, null);
        int dsBtnMarginW = (int) context.getResources().getDimension(R.dimen.margin_l); // 首卡间距
        int firstCardOffset = (int) context.getResources().getDimension(R.dimen.common_margin_8dp);
        // The space left for cards is the screen minus margin_l on both sides minus an 8dp
        // first-card offset.
        screenWidth = screenWidth - dsBtnMarginW * 2 - firstCardOffset; // 首卡在通用卡片基础上偏移8dp
        // Integer division: 1000px of space and 300px pages give 3, so in portrait or on a pad
        // each page becomes 500px.
        if (distanceVpToPointFlag == 1 && screenWidth / viewWidth >= 3) {
            // 双列时一屏能显示3个或以上的卡片
            LogC.debug(TAG, "more item show in screen");
            if (UiUtil.getScreenStatusByConfig2(context, null) == Configuration.ORIENTATION_PORTRAIT
                || UiUtil.isPad(context)) {
                viewWidth = screenWidth / 2;
            }
        }
        LogC.info(TAG, "viewWidth  " + viewWidth + ", extraWidth " + extraWidth, false);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
        // Without clipping, the pager spans the whole screen and the page is centred by padding:
        // 1080px screen and 900px page give 90px on each side.
        if (!getClipToPadding()) {
            // 屏幕宽度为全屏 +边距 +滴图旁边距
            int screenW = ScreenUtil.getScreenWidth(context);
            int cardMargin = (screenW - viewWidth) / 2; // 折叠屏内屏横竖屏显示和大小不一致时，需要强制做+-边距处理，消除影响
            setPadding(cardMargin, 0, cardMargin, 0);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(screenW, MeasureSpec.EXACTLY);
            LogC.info(TAG, "getClipToPadding  false screenWith = " + screenW, false);
        }
        int safeWidth = UiUtil.getSafeSideDistance();
        // Height is viewWidth * heightPercent / widthPercent, with the multiplication first so
        // integer division loses little; flags 1-3 add 16dp.
        if (1 == distanceVpToPointFlag || 2 == distanceVpToPointFlag || 3 == distanceVpToPointFlag) {
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                    viewWidth * heightPercent / widthPercent + UiUtil.dpToPx(context, SCREEN_LEFT_MARGIN_DP),
                    MeasureSpec.EXACTLY));
        } else if (4 == distanceVpToPointFlag || 5 == distanceVpToPointFlag || 6 == distanceVpToPointFlag) {
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(viewWidth * heightPercent / widthPercent, MeasureSpec.EXACTLY)); // 图片下方添加2dp阴影
        } else if (safeWidth > 0) {
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(viewWidth * heightPercent / widthPercent, MeasureSpec.EXACTLY)); // 图片下方添加2dp阴影
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                viewWidth * heightPercent / widthPercent + UiUtil.dpToPx(context, SCREEN_LEFT_MARGIN_DP),
                MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onSizeChanged(
        final int w, final int h, final int oldw,
        final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Flags 1 and 2 use the LinearLayout setup; any other flag under a RelativeLayout is
        // centred with match_parent params and gets a 13dp bottom margin when a safe side distance
        // exists.
        if (1 == distanceVpToPointFlag || 2 == distanceVpToPointFlag) {
            setupLinearParent();
        } else {
            View parent = (View) getParent(); // 包含滚动特殊处理
            if (parent instanceof RelativeLayout) { // weight属性动态调整图片大小 兼容横竖屏屏幕旋转，调整图片和下方小点的位置
                ((RelativeLayout) parent).setClipChildren(false);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (UiUtil.getSafeSideDistance() > 0) {
                    layoutParams.setMargins(0, 0, 0, UiUtil.dpToPx(context, 13));
                }
                this.setLayoutParams(layoutParams);
                if (parent instanceof RelativeLayout) {
                    // Touches on the parent, including those outside the pager's bounds, are
                    // handled by this pager.
                    parent.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            LogC.verbose(TAG, "onTouch dispatchTouchEvent", false);
                            return OneByOneViewPager.this.dispatchTouchEvent(event);
                        }
                    });

                }
            }
        }
    }

    public void setCanScoll(boolean mCanScroll) {
        this.canScroll = mCanScroll;
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        // The transformer holds the old clipToPadding value, so it must be rebuilt.
        updatePageTransformer();
    }

    /**
     * 初始显示第一个，切换返回时，不需要居中处理动画
     * @param item the item
     */
    @Override
    public void setCurrentItem(final int item) {
        // Every single-argument call, including refreshAdapter's, animates according to
        // switchByAnim.
        super.setCurrentItem(item, switchByAnim);
    }

    public void setDistanceVpToPointFlag(int dis) {
        distanceVpToPointFlag = dis;
    }

    public void setExtraWidth(int extra) {
        // The argument is treated as a content margin, not a width; updateExtraWidth derives the
        // real extraWidth from it.
        updateExtraWidth(extra);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public void setSwitchByAnim(boolean switchByAnim) {
        this.switchByAnim = switchByAnim;
    }

    /**
     * No relayout is requested here; the new ratio applies at the next measure pass.
     */
    public void setwidthAndHeightPercent(int widthPercent, int heightPercent) {
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }

    public interface OnPageSelectedListener {
        /**
         * 回调传参传入页码(Callback parameter passing page number)
         * @param pageNum
         */
        void onPageSelected(int pageNum);
    }

    /**
     * adapter选中效果
     */
    public class ViewPageSelectListener implements com.huawei.uikit.hwviewpager.widget.HwViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageSelected(int position) {
            // 除页面刷新外，同步更改隐藏布局的标题
            if (onPageSelectedListener != null) {
                // The previous pending selection is removed first, so a quick run of swipes yields
                // one callback.
                handler.removeMessages(MSG_PAGE_SELECTED);

                Message delayMSG = new Message();
                delayMSG.what = MSG_PAGE_SELECTED;
                // Boxed as an Integer, which handleMessage unboxes.
                delayMSG.obj = position;
                handler.sendMessageDelayed(delayMSG, delayMillis);
            }
        }
    }

    public static class OneByOnePageTransformer
        implements com.huawei.uikit.hwviewpager.widget.HwViewPager.PageTransformer {
        public final boolean clipToPadding;

        public final float scale;

        public OneByOnePageTransformer(float scale, boolean clipToPadding) {
            this.scale = scale; //两侧缩放大小(Zoom size on both sides)
            this.clipToPadding = clipToPadding;
        }

        /**
         * 横竖屏卡片动态效果处理
         * （The card's dynamic effect handling is applied to the horizontal and vertical screens）
         * @param view
         * @param positionParam
         */
        @Override
        public void transformPage(@NonNull View view, float positionParam) {
            // Logs each call with the view id, position and clip flag.
            int pageID = view.getId();
            LogC.info(TAG, "OneByOnePageTransformer|transformPage|pageId: " + pageID + ", position: " + positionParam
                + ", clipToPadding: " + clipToPadding, false);
            float position = positionParam;
            // Without clipping, the centred page sits offset within the full-width padding, so
            // position is shifted by 0.6, or by 1 on a foldable in full display and portrait. The
            // sign flips in RTL.
            if (!clipToPadding) {
                // pad下卡片出现错位，在边距仅有12dp的情况下，做4dp（卡片4dp缩放）*6（卡片8dp间隙/2）偏移
                if (WalletPhoneStateUtil.isFoldableDevice() && UiUtil.isFoldableDisplayModeFull()
                    && UiUtil.getPadOrientation(view.getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                    // 折叠屏竖屏单列显示，需要做强制偏移
                    if (!UiUtil.isRtlLayoutCompat()) {
                        position -= 1F;
                    } else {
                        position += 1F;
                    }
                } else if (!UiUtil.isRtlLayoutCompat()) {
                    position -= 0.6F;
                } else {
                    position += 0.6F;
                }
            }

            // With scale 0.38, position -0.5 gives 0.62 * -0.5 + 1 = 0.69 and position 0.5 gives
            // -0.62 * 0.5 + 1 = 0.69; pages within ±0.2 are forced fully opaque.
            float assist = (position < 0 ? (FULL_SCALE - scale) : (scale - FULL_SCALE)) * position + FULL_SCALE;
            if (position >= -0.2f && position <= 0.2f) {
                assist = FULL_SCALE;
            }
            // The absolute value matters past about 1.61 pages: position 2 gives -0.24, so alpha
            // becomes 0.24.
            ViewCompat.setAlpha(view, Math.abs(assist));
        }
    }

}
