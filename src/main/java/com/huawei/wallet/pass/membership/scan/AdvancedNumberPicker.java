/*
 * Provides a vertical wheel picker for an integer range. The centred TextView shows the current
 * value at rest, and while the wheel is active the rows above and below are painted straight onto
 * the canvas. Touch handling feeds scrollBy, either directly during a drag or through
 * flingScroller and then adjustScroller in computeScroll. scrollBy shifts wheelValues one row at a
 * time and commits each step through changeCurrent and setValue, which refill the row values and
 * the SparseArray string cache. The row geometry (itemSpan, initialScrollOffset, divider bounds)
 * only exists after the first onLayout runs computeItemSizes. The tick SoundPool lives between
 * attach and detach.
 */
package com.huawei.wallet.pass.membership.scan;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.NumberPicker.OnScrollListener;
import android.widget.Scroller;
import android.widget.TextView;

import com.huawei.support.widget.hwadvancednumberpicker.Constants;
import com.huawei.support.widget.hwadvancednumberpicker.DisplayModeUtils;
import com.huawei.support.widget.hwadvancednumberpicker.Utils;
import com.huawei.support.widget.hwadvancednumberpicker.Utils18V9;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * A LinearLayout that hosts the inflated input TextView and paints the wheel rows itself;
 * selectorWheelState decides whether scrolling, scroller animation and wheel painting happen at
 * all.
 */
public class AdvancedNumberPicker extends LinearLayout {
    private final static String TAG = "AdvancedNumberPicker";
    /**
     * NORMAL turns scrollBy, computeScroll and wheel painting into no-ops. SMALL paints the wheel
     * clipped by one itemSpan at the top and bottom. LARGE is the interactive state that touches
     * switch to.
     */
    private static final int SELECTOR_WHEEL_STATE_NORMAL = 0;
    private static final int SELECTOR_WHEEL_STATE_SMALL = 1;
    private static final int SELECTOR_WHEEL_STATE_LARGE = 2;
    /**
     * Y of the last ACTION_DOWN; touch slop and the reachedLimit direction checks are measured
     * from here.
     */
    private float lastDownY;
    private boolean isTapGesture;
    /**
     * Last scroller y already applied in computeScroll; 0 means the next frame starts from the
     * scroller's start y.
     */
    private int lastFlingY;
    private int touchSlop;
    /**
     * True when a down in LARGE state found both scrollers already finished, i.e. nothing was
     * moving under the finger.
     */
    private boolean isFlingStopped;
    private int minimumFlingVelocity;
    private int maximumFlingVelocity;
    private boolean touchExplorationEnabled = false;
    /**
     * Y of the previous move event; each move scrolls by the difference from it, not from
     * lastDownY.
     */
    private float lastMotionY;
    private final Scroller flingScroller;
    private final Scroller adjustScroller;
    private VelocityTracker velocityTracker;
    /**
     * While true, onTouchEvent refuses downward drags and turns a downward release into
     * startFling(0).
     */
    private boolean reachedLimit = false;
    /**
     * False dims every painted row to alpha 76 and keeps the view disabled through
     * updateInputText.
     */
    private boolean canScroll = false;
    private boolean hasEndDescription;
    private String endDescription;
    private int currentScrollOffset; // baseline y of the first wheel item
    /**
     * Resting baseline of the top row, so the middle row sits on the input text baseline;
     * Integer.MIN_VALUE until computeItemSizes runs.
     */
    private int initialScrollOffset;
    /**
     * Distance between consecutive row baselines, textSize + itemGap; one scroll step moves the
     * offset by exactly this.
     */
    private int itemSpan;
    private int itemGap;
    private int selectorItemCount;
    private int selectorMiddleIndex;
    /**
     * Values shown in each row from top to bottom; the middle entry is the current value, and
     * out-of-range or -1 entries render as empty strings.
     */
    private int[] wheelValues;
    /**
     * Both offsets are reread from dimensions on every divider draw, so these defaults only matter
     * before the first draw.
     */
    private int selectTopOffset;
    private int selectBottomOffset;
    /**
     * Pixel bounds of the selection band, computed once per layout pass in onLayout and used to
     * place the two dividers.
     */
    private int topBound;
    private int bottomBound;
    private int selectorWheelState;
    private int selectorWidth;
    /**
     * Desired height handed to onMeasure, sized from the row count in refreshSelector.
     */
    private int wheelHeight;
    /**
     * Vertical nudge unit for adjustYCoordinate; every row offset is a multiple of it.
     */
    private int unitSize;
    private final boolean widthUnlimited;
    private boolean wrapSelectorWheel;
    private final Animator alphaAnimator;
    private final AnimatorSet animatorSet;
    private final int minWidth;
    private final int maxHeight;
    private TextView inputText;
    private int textSize;
    private Context context;
    /**
     * When true, refillWheelValues writes -1 into every row, so all rows paint empty.
     */
    private boolean yearIsMax;
    private AdjustScrollerCommand adjustScrollerCommand;
    private boolean scrollEnabled;
    private int scrollState;
    private boolean layoutInitialized;
    private int minValue;
    private int maxValue;
    /**
     * Alpha of the side-row paint as set by slaverTextColor; restored after each side row is drawn
     * with a dimmer alpha.
     */
    private int slaverTextAlpha;
    private int textStep;
    private int masterTitleMinSize;
    private int subtitleMinSize;
    private Paint masterPaint;
    private Paint slaverPaint;
    private float masterSubtitleTextSize;
    private float masterTextSize;
    private int soundId;
    private int dividerHeight;
    /**
     * Gap in pixels between the two selection dividers; also used to centre the band in onLayout.
     */
    private int dividerDistance;
    private int masterTextColor;
    private int slaverTextColor;
    private VibrateUtil vibrateUtil;
    private int solidColor;
    private OnValueChangeListener onValueChangeListener;
    private Drawable selectionDivider;
    /**
     * Labels indexed by value - minValue; when null the number itself is shown.
     */
    private String[] displayedValues;
    /**
     * 9999 acts as a sentinel: setValue stores it unclamped and updateInputText blanks the text
     * and disables the view.
     */
    private int value;
    /**
     * Cache from a row value to its display string; cleared on every refill so label or range
     * changes take effect.
     */
    private SparseArray<String> selectorValues;
    private boolean soundLoaded;
    private SoundPool soundPool;

    public AdvancedNumberPicker(Context context) {
        this(context, null);
    }

    public AdvancedNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwadvancednumberpicker_Style);
    }

    /**
     * The order of the steps matters. initDefaults sets selectorItemCount before wheelValues is
     * sized from it, and the layout is inflated before initViews looks up the input TextView.
     * initPaints needs that TextView's typeface and the colours read from attributes.
     * refreshSelector switches to LARGE, which touches masterPaint, so it has to run after
     * initPaints.
     */
    public AdvancedNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults(context);
        wheelValues = new int[selectorItemCount];
        readStyledAttributes(context, attrs, defStyle);
        initTextMetrics();
        scrollEnabled = true;
        maxHeight = LayoutParams.MATCH_PARENT;
        minWidth = 96;
        selectorWidth = LayoutParams.MATCH_PARENT;
        widthUnlimited = selectorWidth == Integer.MAX_VALUE;
        setWillNotDraw(false);
        // NORMAL is safe here even though the paints do not exist yet, because only the LARGE
        // state touches masterPaint.
        setSelectorWheelState(SELECTOR_WHEEL_STATE_NORMAL);

        Object service = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (service instanceof LayoutInflater) {
            LayoutInflater inflater = (LayoutInflater) service;
            inflater.inflate(R.layout.hwadvancednumberpicker, this, true);
        }

        initViews(context);
        initPaints();

        // ObjectAnimator drives the property named "selectorPaintAlpha" by reflection, from 255
        // down to 60; both animators are cancelled on every touch down.
        alphaAnimator = ObjectAnimator.ofInt(this, "selectorPaintAlpha", 255, 60);
        animatorSet = new AnimatorSet();

        // The third argument enables flywheel, so consecutive flings in the same direction build
        // up speed.
        flingScroller = new Scroller(getContext(), null, true);
        adjustScroller = new Scroller(getContext(), new DecelerateInterpolator(2.5f));
        // Replaces the placeholder 21 set in initDefaults with the real dimension.
        unitSize = (int) this.context.getResources().getDimension(
                R.dimen.hwadvancednumberpicker_adjust_height);
        // Needs wheelValues, the paints and inputText to exist; it computes wheelHeight, enters
        // LARGE and clears layoutInitialized so the first onLayout measures the rows.
        refreshSelector();
        setVerticalFadingEdgeEnabled(true);
        vibrateUtil = new VibrateUtil();
        masterTitleMinSize = (int) getResources().getDimension(
                R.dimen.hwadvancednumberpicker_emui_master_title_1_min);
        subtitleMinSize = (int) getResources().getDimension(
                R.dimen.hwadvancednumberpicker_emui_master_subtitle_min);
        textStep = (int) getResources().getDimension(R.dimen.hwadvancednumberpicker_text_step);
    }

    private void initDefaults(Context context) {
        // These first two values are placeholders; both are overwritten further down in this
        // method from the orientation.
        selectorMiddleIndex = 2;
        initialScrollOffset = Integer.MIN_VALUE;
        selectorItemCount = 0;

        selectTopOffset = 15;
        selectBottomOffset = 11;
        unitSize = 21;

        // Assigns the field from getContext(), so the context parameter is only used for the
        // multi-window check below.
        this.context = getContext();
        selectorValues = new SparseArray<>();
        scrollState = OnScrollListener.SCROLL_STATE_IDLE;
        int curOrientation = this.getResources().getConfiguration().orientation;
        boolean isLandscape = true;
        if (curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        boolean isAppMultiWindow = DisplayModeUtils.isAppInMultiWindow(context);
        // Portrait outside multi-window shows five rows, otherwise three; the middle index is then
        // 5/2 = 2 or 3/2 = 1.
        if (!isLandscape && !isAppMultiWindow) {
            selectorItemCount = 5;
        } else {
            selectorItemCount = 3;
        }
        selectorMiddleIndex = selectorItemCount / 2;
    }

    /**
     * Reads accessibility state and the styled attributes; if a resource lookup throws, the fields
     * not yet assigned keep their previous values and the array is still recycled.
     */
    private void readStyledAttributes(Context context, AttributeSet attrs, int defStyle) {
        Object obj = this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (obj instanceof AccessibilityManager) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) obj;
            touchExplorationEnabled = accessibilityManager.isEnabled()
                    && accessibilityManager.isTouchExplorationEnabled();
        }

        // Default divider height is 2dp minus the select_divider dimension minus one pixel; at
        // density 3 that is 6 px minus that dimension minus 1.
        int defSelectorDividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics())
                - (int) this.context.getResources().getDimension(
                        R.dimen.hwadvancednumberpicker_select_divider) - 1;
        int defDividerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        TypedArray attributesArray =
                context.obtainStyledAttributes(attrs, R.styleable.HwAdvancedNumberPicker, defStyle,
                        0);
        try {
            solidColor =
                    attributesArray
                            .getColor(R.styleable.HwAdvancedNumberPicker_solidColor, Color.TRANSPARENT);

            selectionDivider =
                    attributesArray
                            .getDrawable(R.styleable.HwAdvancedNumberPicker_numberPickerSelectionDivider);

            dividerHeight =
                    attributesArray.getDimensionPixelSize(
                            R.styleable.HwAdvancedNumberPicker_numberPickerSelectionDividerHeight,
                            defSelectorDividerHeight);

            dividerDistance =
                    attributesArray
                            .getDimensionPixelSize(
                                    R.styleable.HwAdvancedNumberPicker_numberPickerSelectionDividerDistance,
                                    defDividerDistance);

            // Colour defaults are ARGB: an opaque colour for the middle row and black at alpha
            // 0xe6 for side rows.
            masterTextColor =
                    attributesArray.getColor(R.styleable.HwAdvancedNumberPicker_masterTextColor,
                            0xff007dff);

            slaverTextColor =
                    attributesArray.getColor(R.styleable.HwAdvancedNumberPicker_slaverTextColor,
                            0xe6000000);
        } catch (Resources.NotFoundException e) {
            LogC.e(TAG, "TypedArray get resource error", false);
        }
        attributesArray.recycle();
    }

    /**
     * Starts from the theme text sizes and shrinks both for large font scales and for the language
     * check, with the reductions stacking.
     */
    private void initTextMetrics() {
        masterSubtitleTextSize =
                getResources().getDimension(R.dimen.hwadvancednumberpicker_emui_master_subtitle);

        masterTextSize =
                getResources().getDimension(R.dimen.hwadvancednumberpicker_emui_master_title_1);

        Configuration configuration = getResources().getConfiguration();
        // The font scale becomes a truncated percentage, and only results exactly equal to 115 or
        // 130 trigger the reductions below.
        int scale = (int) (configuration.fontScale * 100);
        float paddingxs=getResources().getDimension(R.dimen.hwadvancednumberpicker_padding_xs);
        float paddingm=getResources().getDimension(R.dimen.hwadvancednumberpicker_padding_3dp);
        if (115 == scale) {
            masterTextSize = masterTextSize - paddingxs;
            masterSubtitleTextSize = masterSubtitleTextSize - paddingxs;
        }
        if (130 == scale) {
            masterTextSize = masterTextSize - paddingm;
            masterSubtitleTextSize = masterSubtitleTextSize - paddingm;
        }

        // When Utils.isLanguageInMy reports true, both sizes lose paddingm, and in 12-hour format
        // they lose paddingxs on top of that.
        if (Utils.isLanguageInMy(context)) {
            masterTextSize = masterTextSize - paddingm;
            masterSubtitleTextSize = masterSubtitleTextSize - paddingm;
            if (!DateFormat.is24HourFormat(context)) {
                masterTextSize = masterTextSize - paddingxs;
                masterSubtitleTextSize = masterSubtitleTextSize - paddingxs;
            }
        }

    }

    private void initViews(Context context) {
        inputText = (TextView) findViewById(R.id.numberpicker_input);
        touchSlop = ViewConfiguration.getTapTimeout();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Flings are capped at one sixth of the platform maximum velocity, which keeps flings
        // short.
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 6;
        // The input text's pixel size doubles as the row text height in computeItemSizes.
        textSize = (int) inputText.getTextSize();
    }

    public void setYearIsMax(boolean yearIsMax) {
        this.yearIsMax = yearIsMax;
    }

    /**
     * Both paints centre their text horizontally, so drawSelectorWheel can pass the view's
     * midpoint as x.
     */
    private void initPaints() {
        // Set up selector wheel paint.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(inputText.getTypeface());
        paint.setColor(masterTextColor);
        this.masterPaint = paint;

        Paint paintTxt = new Paint();
        paintTxt.setAntiAlias(true);
        paintTxt.setTextAlign(Paint.Align.CENTER);
        paintTxt.setTypeface(inputText.getTypeface());
        paintTxt.setColor(slaverTextColor);
        // Paint.setColor also sets alpha from the colour, so with the default side colour this
        // captures 0xe6 = 230.
        this.slaverTextAlpha = paintTxt.getAlpha();
        this.slaverPaint = paintTxt;
    }

    /**
     * The suffix is appended by formatSelectorValue to numeric row labels that do not already end
     * with it.
     */
    public void addEndDescription(String endStr, boolean hasEnd) {
        this.endDescription = endStr;
        this.hasEndDescription = hasEnd;
    }

    /**
     * The input text is centred on every layout; the selection band is computed only on the first
     * layout after refreshSelector. For example, height 600, dividerDistance 120 and dividerHeight
     * 2 give spaceSize 480, topBound 238 and bottomBound 238 + 2 + 2 + 120 = 362.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int inputTextMT = inputText.getMeasuredWidth();
        int inputMeasuredHeight = inputText.getMeasuredHeight();

        int inputTextMarginLeft = (width - inputTextMT) / 2;
        int inputTextMarginTop = (height - inputMeasuredHeight) / 2;
        inputText.layout(inputTextMarginLeft, inputTextMarginTop, inputTextMarginLeft + inputTextMT,
                inputTextMarginTop + inputMeasuredHeight);

        if (!layoutInitialized) {
            layoutInitialized = true;

            computeItemSizes();
            int control = getHeight();
            int spaceSize = control - dividerDistance;
            topBound = (spaceSize / 2) - dividerHeight;
            bottomBound = topBound + dividerHeight + dividerHeight + dividerDistance;
        }
    }

    /**
     * The children are measured with the wheel's desired height, then the width is raised to at
     * least minWidth; maxHeight is MATCH_PARENT, so the measured height passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(resolveMeasureSpec(widthMeasureSpec, selectorWidth),
                resolveMeasureSpec(heightMeasureSpec, wheelHeight));
        setMeasuredDimension(resolveMeasuredSize(minWidth, getMeasuredWidth(), widthMeasureSpec),
                resolveMeasuredSize(maxHeight, getMeasuredHeight(), heightMeasureSpec));
    }

    /**
     * Grabs the gesture on every down while enabled and scrollable, so the wheel rather than its
     * child handles the stream.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || !scrollEnabled) {
            return false;
        }
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastDownY = event.getY();
                lastMotionY = lastDownY;
                cancelAdjustCommand();
                cancelAnimations();

                // Make sure we support flinging inside scrollable parents.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // In LARGE state a down stops any fling or snap in progress; isFlingStopped
                // records whether they had already finished, which handleTouchMove uses to decide
                // on re-entering touch-scroll.
                if (selectorWheelState == SELECTOR_WHEEL_STATE_LARGE) {
                    masterPaint.setAlpha(255);
                    boolean scrollersFinished = isScrollerFinished();
                    if (!scrollersFinished) {
                        flingScroller.forceFinished(true);
                        adjustScroller.forceFinished(true);
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                    isFlingStopped = scrollersFinished;
                    isTapGesture = true;
                    hideInput();
                    return true;
                }
                // A first down from another state is not treated as a tap, so its release snaps
                // after a delay instead of at once.
                isTapGesture = false;
                setSelectorWheelState(SELECTOR_WHEEL_STATE_LARGE);
                hideInput();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int deltaMoveY = (int) Math.abs(event.getY() - lastDownY);
                // A move beyond touch slop intercepts even when the down was not consumed here,
                // and starts touch scrolling.
                if (deltaMoveY > touchSlop) {
                    isFlingStopped = false;
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                    setSelectorWheelState(SELECTOR_WHEEL_STATE_LARGE);
                    hideInput();
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Besides stopping the animators, this resets the gesture flags to their tap defaults;
     * onInterceptTouchEvent overwrites them right after.
     */
    private void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        isFlingStopped = false;
        isTapGesture = true;
    }

    /**
     * With touch exploration on, hover events are consumed and every non-exit hover announces
     * accessibility focus.
     */
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (!touchExplorationEnabled) {
            return super.onHoverEvent(event);
        }
        if (event.getAction() != MotionEvent.ACTION_HOVER_EXIT) {
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
        return true;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Adds the current text so spoken accessibility events carry the displayed value.
        event.getText().add(inputText.getText());
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * The velocity tracker is obtained lazily and recycled in handleFlingRelease; every handled
     * event except the refused limit cases reports consumption.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float currentMoveY = event.getY();
                // At the limit a downward drag (y larger than at the down) is dropped so the wheel
                // cannot be pulled past it.
                if (reachedLimit) {
                    float dettaMoveY = currentMoveY - lastDownY;
                    if (dettaMoveY > 0) {
                        return false;
                    }
                }
                handleTouchMove(currentMoveY);
                break;
            }
            case MotionEvent.ACTION_UP: {
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is in pixels per second, capped at maximumFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int currentVelocityY = (int) velocityTracker.getYVelocity();
                if (reachedLimit && currentVelocityY > 0) {
                    // A zero velocity takes startFling's else branch, which starts from
                    // Integer.MAX_VALUE with no motion.
                    startFling(0);
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                    return false;
                }
                handleFlingRelease(currentVelocityY);
                break;
            }
        }
        return true;
    }

    /**
     * Re-enters touch-scroll state once the finger passes slop from the down point, then scrolls
     * by the distance since the last move; a finger moving down gives a positive delta, which
     * brings smaller values in from the top.
     */
    private void handleTouchMove(float currentMoveY) {
        if (isFlingStopped || scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            int deltaMoveY = (int) Math.abs(currentMoveY - lastDownY);
            if (deltaMoveY > touchSlop) {
                isFlingStopped = false;
                setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }
        }
        scrollBy(0, (int) (currentMoveY - lastMotionY));
        invalidate();
        lastMotionY = currentMoveY;
    }

    /**
     * A fast release flings. A slow release after a tap snaps at once if nothing is moving, and
     * after a drag it snaps after Constants.SHOW_INPUT_CONTROLS_DELAY_MILLIS.
     */
    private void handleFlingRelease(int velocity) {
        if (Math.abs(velocity) > minimumFlingVelocity) {
            startFling(velocity);
            setScrollState(OnScrollListener.SCROLL_STATE_FLING);
        } else {
            if (isTapGesture) {
                if (isScrollerFinished()) {
                    postAdjustDelayed(0);
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
            } else {
                int adjustY = Constants.SHOW_INPUT_CONTROLS_DELAY_MILLIS;
                postAdjustDelayed(adjustY);
            }
        }
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private boolean isScrollerFinished() {
        return flingScroller.isFinished() && adjustScroller.isFinished();
    }

    /**
     * Runs before interception and touch handling, so a move in LARGE state first cancels a queued
     * snap and lands any fling where it would have ended.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (selectorWheelState == SELECTOR_WHEEL_STATE_LARGE) {
                    cancelAdjustCommand();
                    abortFlingScroll();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                cancelAdjustCommand();
                break;
            default:
                LogC.i(TAG, "dispatchTouchEvent default", false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Enter and DPAD_CENTER drop a pending snap so it cannot fire under a key press.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            cancelAdjustCommand();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
            cancelAdjustCommand();
        }
        return super.dispatchTrackballEvent(event);
    }

    /**
     * The fling scroller has priority; the adjust scroller only runs once the fling is finished.
     * Each frame applies the change in scroller y since lastFlingY, so only deltas reach scrollBy.
     */
    @Override
    public void computeScroll() {
        if (selectorWheelState == SELECTOR_WHEEL_STATE_NORMAL) {
            return;
        }
        Scroller scroller = flingScroller;
        if (scroller.isFinished()) {
            scroller = adjustScroller;
            if (scroller.isFinished()) {
                return;
            }
        }
        scroller.computeScrollOffset();
        int currentScrollerY = scroller.getCurrY();
        // The 0 sentinel, reset by startFling and AdjustScrollerCommand, makes the first frame
        // measure from the scroller's start y; for a negative fling that start is
        // Integer.MAX_VALUE.
        if (lastFlingY == 0) {
            lastFlingY = scroller.getStartY();
        }
        scrollBy(0, currentScrollerY - lastFlingY);
        lastFlingY = currentScrollerY;
        // A finished scroller hands over to onScrollerFinished; otherwise invalidate schedules the
        // next frame and so the next computeScroll.
        if (scroller.isFinished()) {
            onScrollerFinished(scroller);
        } else {
            invalidate();
        }
    }

    /**
     * Overrides View scrolling to move the painted rows instead of the view content; nothing moves
     * in NORMAL state or when scrolling is disabled.
     */
    @Override
    public void scrollBy(int x, int y) {
        if (selectorWheelState == SELECTOR_WHEEL_STATE_NORMAL) {
            return;
        }
        if (!scrollEnabled) {
            return;
        }
        int[] selectorIndices = wheelValues;
        if ((wheelValues == null) || (selectorMiddleIndex < 0)
                || (selectorMiddleIndex >= selectorIndices.length)) {
            return;
        }
        // Without wrapping, pulling down at minValue or up at maxValue snaps the offset back to
        // rest and ignores the motion.
        if (!wrapSelectorWheel && y > 0 && selectorIndices[selectorMiddleIndex] <= minValue) {
            currentScrollOffset = initialScrollOffset;
            return;
        }
        if (!wrapSelectorWheel && y < 0 && selectorIndices[selectorMiddleIndex] >= maxValue) {
            currentScrollOffset = initialScrollOffset;
            return;
        }
        currentScrollOffset += y;
        // The offset moves one itemSpan at a time once it is more than 1.7 gaps from rest. For
        // example, with itemGap 40 and textSize 50 (itemSpan 90), an offset 80 above rest passes
        // 68, drops to 10 below rest, shifts the rows down and commits the new middle value with
        // sound and vibration.
        while (currentScrollOffset - initialScrollOffset > itemGap * 1.7) {
            currentScrollOffset -= itemSpan;
            shiftValuesDown(selectorIndices);
            changeCurrent(selectorIndices[selectorMiddleIndex], true);
            // Reaching a limit mid-loop pins the offset at rest, so the loop ends and no further
            // shift happens.
            if (!wrapSelectorWheel && selectorIndices[selectorMiddleIndex] <= minValue) {
                currentScrollOffset = initialScrollOffset;
            }
        }
        while (currentScrollOffset - initialScrollOffset < -itemGap * 1.7) {
            currentScrollOffset += itemSpan;
            shiftValuesUp(selectorIndices);
            changeCurrent(selectorIndices[selectorMiddleIndex], true);
            if (!wrapSelectorWheel && selectorIndices[selectorMiddleIndex] >= maxValue) {
                currentScrollOffset = initialScrollOffset;
            }
        }
    }

    @Override
    public int getSolidColor() {
        return solidColor;
    }

    public void setOnValueChangedListener(OnValueChangeListener onValueChangedListener) {
        this.onValueChangeListener = onValueChangedListener;
    }

    /**
     * Out-of-range values are clamped, or wrapped to the opposite end when wrapping is on; with
     * min 1 and max 12, 0 becomes 12 under wrap and 1 otherwise. 9999 skips the clamp, turns
     * wrapping off and is stored as the sentinel. An unchanged value returns without any refresh.
     */
    public void setValue(int newValue1) {
        if (value != newValue1) {
            int newValue = newValue1;
            if (newValue < minValue) {
                newValue = wrapSelectorWheel ? maxValue : minValue;
            }

            if (newValue > maxValue) {
                newValue = wrapSelectorWheel ? minValue : maxValue;
            }
            if (newValue1 == 9999) {
                setWrapSelectorWheel(false);
                newValue = 9999;
            }
            value = newValue;
            refillWheelValues();
            updateInputText();
            invalidate();
        }
    }

    /**
     * Does nothing unless widthUnlimited. Otherwise numeric mode multiplies the widest digit by
     * the digit count of maxValue (2024 gives 4, and 0 gives 0), label mode takes the widest
     * label, and the input padding is added with minWidth as a floor.
     */
    private void updateSelectorWidth() {
        if (!widthUnlimited) {
            return;
        }
        int maxTextWidth;
        if (displayedValues == null) {
            float maxDigitWidth = 0;
            final int temp = 9;
            for (int i = 0; i <= temp; i++) {
                float digitWidth = masterPaint.measureText(String.valueOf(i));
                if (digitWidth > maxDigitWidth) {
                    maxDigitWidth = digitWidth;
                }
            }
            int maxValueTemp = maxValue;
            int w = 0;
            while (maxValueTemp > 0) {
                w++;
                maxValueTemp /= 10;
            }
            maxTextWidth = (int) (w * maxDigitWidth);
        } else {
            int maxDisplayedWidth = 0;
            for (String displayedValue : displayedValues) {
                final float displayedWidth = masterPaint.measureText(displayedValue);
                if (displayedWidth > maxDisplayedWidth) {
                    maxDisplayedWidth = (int) displayedWidth;
                }
            }
            maxTextWidth = maxDisplayedWidth;
        }
        int newSelectorWidth =
                maxTextWidth + (inputText.getPaddingLeft() + inputText.getPaddingRight());
        if (selectorWidth != newSelectorWidth) {
            if (newSelectorWidth > minWidth) {
                selectorWidth = newSelectorWidth;
            } else {
                selectorWidth = minWidth;
            }
            invalidate();
        }
    }

    /**
     * Refuses to enable wrapping when the range is smaller than the row count; with 5 rows, min 1
     * and max 4 the span of 3 leaves wrapping as it was. Disabling always succeeds.
     */
    public void setWrapSelectorWheel(boolean isWrap) {
        if (isWrap && (maxValue - minValue) < wheelValues.length) {
            LogC.i(TAG, "setWrapSelectorWheel Range less than selector items count", false);
            return;
        }
        this.wrapSelectorWheel = isWrap;
    }

    public int getValue() {
        return value;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Negative minimums are rejected, and the current value is raised into range before the rows
     * are refilled. Wrapping is enabled only when the span strictly exceeds the row count, so a
     * span equal to it leaves wrapping off.
     */
    public void setMinValue(int minVal) {
        if (minValue != minVal) {
            if (minVal < 0) {
                LogC.e(TAG, "setMinValue minValue must be >= 0", false);
                return;
            }
            minValue = minVal;
            if (minValue > value) {
                value = minValue;
            }

            boolean wrapSelectorWheel = (maxValue - minValue) > wheelValues.length;
            setWrapSelectorWheel(wrapSelectorWheel);

            refillWheelValues();
            updateInputText();
            updateSelectorWidth();
        }
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Mirrors setMinValue: negatives are rejected, the value is lowered into range, and wrapping
     * is re-evaluated before the refill.
     */
    public void setMaxValue(int maxVal) {
        if (maxValue != maxVal) {
            if (maxVal < 0) {
                LogC.e(TAG, "setMaxValue maxValue must be >= 0", false);
                return;
            }
            maxValue = maxVal;
            if (maxValue < value) {
                value = maxValue;
            }

            boolean wrapSelectorWheel = (maxValue - minValue) > wheelValues.length;
            setWrapSelectorWheel(wrapSelectorWheel);

            refillWheelValues();
            updateInputText();
            updateSelectorWidth();
        }
    }

    /**
     * Stores a copy of the labels. updateInputText reads displayedValues[value - minValue] without
     * a bounds check, so the array must cover every value from minValue to maxValue.
     */
    public void setDisplayedValues(String[] displayedValuesText) {
        if (!Arrays.equals(displayedValues, displayedValuesText)) {
            if (displayedValuesText != null) {
                displayedValues = displayedValuesText.clone();
            } else {
                displayedValues = null;
            }
            updateInputText();
            refillWheelValues();
            updateSelectorWidth();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initSoundPool();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Make sure to remove any pending messages that could have been busted
        // with shut - down of the picker.
        cancelAdjustCommand();
        releaseSoundPool();
    }

    /**
     * After the normal draw, the children are drawn again whenever the animator set runs or the
     * wheel is not in LARGE state.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (animatorSet.isRunning() || selectorWheelState != SELECTOR_WHEEL_STATE_LARGE) {
            long downTime = getDrawingTime();
            for (int i = 0, count = getChildCount(); i < count; i++) {
                final View child = getChildAt(i);
                if (child.isShown()) {
                    drawChild(canvas, child, downTime);
                }
            }
        }
    }

    /**
     * In SMALL state the clip is shrunk by one itemSpan at the top and bottom. The side paint's
     * alpha and size are reset on every frame because drawSelectorWheel changes them for each row.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectorWheelState == SELECTOR_WHEEL_STATE_NORMAL) {
            return;
        }
        if (selectorWheelState == SELECTOR_WHEEL_STATE_SMALL) {
            Rect rect = canvas.getClipBounds();
            rect.inset(0, itemSpan);
            canvas.clipRect(rect);
        }
        slaverPaint.setAlpha(slaverTextAlpha);
        slaverPaint.setTextSize(masterSubtitleTextSize);
        int configurationOrientation = getResources().getConfiguration().orientation;
        boolean isAppMultiWindow = DisplayModeUtils.isAppInMultiWindow(context);
        drawSelectorWheel(canvas, configurationOrientation, isAppMultiWindow);
        if (selectionDivider != null) {
            drawSelectionDividers(canvas);
        }
        canvas.restoreToCount(canvas.save());
    }

    /**
     * Rows are painted from currentScrollOffset downward, one itemSpan apart, each nudged by
     * adjustYCoordinate. The middle row uses the medium typeface and the master paint, the
     * outermost rows use alpha 76, and the second rows are dimmed only in landscape; with three
     * rows, indices 0 and 2 are both outermost.
     */
    private void drawSelectorWheel(Canvas canvas, int configurationOrientation,
            boolean isAppMultiWindow) {
        float x = (getRight() - getLeft()) / 2.0f;
        float y = currentScrollOffset;
        final int[] selectorWheelValues = this.wheelValues;
        for (int i = 0; i < selectorWheelValues.length; i++) {
            // Strings come from the cache filled by ensureCachedSelectorValue; a value starting
            // with "0" asks formatSelectorValue to keep two-digit padding.
            final String deleteLeftZeroSelectorValue =
                    selectorValues.get(selectorWheelValues[i]);
            final String innerDeleteLeftZeroSelectorValue =
                    formatSelectorValue(deleteLeftZeroSelectorValue,
                            deleteLeftZeroSelectorValue.startsWith("0"));
            LogC.i(TAG, "drawSelectorWheel,scrollSelectorValue = "
                    + innerDeleteLeftZeroSelectorValue, false);
            if (i == selectorMiddleIndex) {
                Utils.setTypeface(Utils.getMediumTypeface(), masterPaint);
                float adjustedY = adjustYCoordinate(i, y, isAppMultiWindow);
                setWheelPaint(innerDeleteLeftZeroSelectorValue);
                canvas.drawText(innerDeleteLeftZeroSelectorValue, x, adjustedY, masterPaint);
            } else {
                if (i == 0 || i == (selectorWheelValues.length - 1)) {
                    slaverPaint.setAlpha(76);
                } else if (i == 1 || i == (selectorWheelValues.length - 2)) {
                    if (configurationOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        slaverPaint.setAlpha(76);
                    } else {
                        slaverPaint.setAlpha(slaverTextAlpha);
                    }
                } else {
                    LogC.e(TAG, "error index", false);
                }
                // When scrolling is disabled, every side row is dimmed regardless of its position.
                if (!canScroll) {
                    slaverPaint.setAlpha(76);
                }
                float adjustedY = adjustYCoordinate(i, y, isAppMultiWindow);
                int textSize2 =
                        fitTextSize(slaverPaint, innerDeleteLeftZeroSelectorValue,
                                (int) masterSubtitleTextSize, subtitleMinSize, textStep);
                slaverPaint.setTextSize(textSize2);
                canvas.drawText(innerDeleteLeftZeroSelectorValue, x, adjustedY, slaverPaint);
                slaverPaint.setAlpha(slaverTextAlpha);
            }
            y += itemSpan;
        }
    }

    /**
     * Shrinks the middle text until it fits; a disabled wheel paints the middle row in the side
     * colour at alpha 76.
     */
    private void setWheelPaint(String innerDeleteLeftZeroSelectorValue) {
        int textSiteM =
                fitTextSize(masterPaint, innerDeleteLeftZeroSelectorValue, (int) masterTextSize,
                        masterTitleMinSize, textStep);
        masterPaint.setTextSize(textSiteM);
        if (!canScroll) {
            masterPaint.setColor(slaverTextColor);
            masterPaint.setAlpha(76);
        } else {
            masterPaint.setColor(masterTextColor);
        }
    }

    /**
     * Steps down from maxSize until the text fits the padded width or the size is no longer above
     * minSize, so it can land below minSize by less than one step: max 60, min 42 and step 4 can
     * stop at 40. step must be positive, or too-wide text never exits the loop.
     */
    private int fitTextSize(Paint paint, String text, int maxSize, int minSize, int step) {
        int textSize = maxSize;
        paint.setTextSize(textSize);
        int fitWidth = (int) paint.measureText(text);
        int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int step2 = step;
        while (textSize > minSize && fitWidth > realWidth) {
            textSize -= step2;
            paint.setTextSize(textSize);
            fitWidth = (int) paint.measureText(text);
        }
        return textSize;
    }

    /**
     * Numeric strings are re-rendered through Utils.formatNumberWithLocale and get the end
     * description appended. Non-numeric labels keep their text, and the exception is only logged.
     */
    private String formatSelectorValue(String scrollSelectorValue, boolean isAddZero) {
        String mTemp = scrollSelectorValue;
        try {
            int number = Integer.parseInt(mTemp);
            mTemp = Utils.formatNumberWithLocale(number);
            LogC.i(TAG, "formatScrollSelectorValue mTemp = " + mTemp, false);
            if (hasEndDescription && !mTemp.endsWith(endDescription)) {
                mTemp += endDescription;
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "formatScrollSelectorValue number format Exception", false);
        }

        String innerDeleteLeftZeroSelectorValue = mTemp;
        // Padding reparses the already formatted string, so it only applies when that parse
        // succeeds, e.g. 5 becomes "05"; text with a suffix stays as it is.
        if (isAddZero) {
            try {
                int number = Integer.parseInt(mTemp);
                innerDeleteLeftZeroSelectorValue = String.format(Locale.ENGLISH, "%02d", number);
            } catch (NumberFormatException e) {
                LogC.e(TAG, "formatScrollSelectorValue number format Exception", false);
            }
        }
        return innerDeleteLeftZeroSelectorValue;
    }

    /**
     * The top divider simplifies to topBound - 2 * selectBottomOffset, and the bottom divider ends
     * at bottomBound + 3 * selectBottomOffset - selectTopOffset. Both span from x 0 to 50 pixels
     * past getRight().
     */
    private void drawSelectionDividers(Canvas canvas) {
        selectTopOffset =
                (int) context.getResources().getDimension(
                        R.dimen.hwadvancednumberpicker_select_top_offset);
        selectBottomOffset =
                (int) context.getResources().getDimension(
                        R.dimen.hwadvancednumberpicker_select_bottom_offset);
        int divideTop0 =
                topBound - selectTopOffset - selectBottomOffset
                        + (selectTopOffset - selectBottomOffset);
        int divideBottom0 = divideTop0 + dividerHeight;

        selectionDivider.setBounds(0, divideTop0, getRight() + 50, divideBottom0);
        selectionDivider.draw(canvas);

        int divideBottom1 = bottomBound + selectBottomOffset * 2
                - (selectTopOffset - selectBottomOffset);
        int divideTop1 = divideBottom1 - dividerHeight;
        selectionDivider.setBounds(0, divideTop1, getRight() + 50, divideBottom1);
        selectionDivider.draw(canvas);
    }

    /**
     * Returns a per-row baseline tweak in multiples of unitSize. In five-row portrait, index 1
     * moves up 15 units, so with unitSize 3 and y 500 it returns 455. Index 2 is checked before
     * the last-index case, and any unmatched index returns 0, the top of the canvas.
     */
    protected float adjustYCoordinate(int currentMiddeIndex, float y, boolean isAppMultiWindow) {
        boolean isLandscape = true;
        int currentOrientation = this.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        if (!isLandscape && !isAppMultiWindow) {
            if (currentMiddeIndex == 2) {
                return y - unitSize;
            }
            if (currentMiddeIndex == 0) {
                return y - (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? unitSize * 11 : unitSize * 8);
            }
            if (currentMiddeIndex == 1) {
                return y - unitSize * 15;
            }
            if (currentMiddeIndex == 3) {
                return y + unitSize * 12;
            }
            if (currentMiddeIndex == (wheelValues.length - 1)) {
                return y + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? unitSize * 8 : unitSize * 5);
            }
            return 0.0f;
        }
        // Landscape or multi-window uses the three-row offsets: the top row goes up 6 units, the
        // middle up 1 and the bottom down 4.
        if (currentMiddeIndex == 0) {
            return y - unitSize * 6;
        }
        if (currentMiddeIndex == 1) {
            return y - unitSize;
        }
        if (currentMiddeIndex == 2) {
            return y + unitSize * 4;
        }
        return 0.0f;
    }
    
    /**
     * An orientation change rebuilds the rows for the new count.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int configurationOrientation = newConfig.orientation;
        updateSelectorItemCount(configurationOrientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * The reallocated array is refilled by computeItemSizes, and refreshSelector clears
     * layoutInitialized so the requested layout recomputes the selection band.
     */
    public void updateSelectorItemCount(boolean isLandscape) {
        wheelValues = null;
        boolean isAppMultiWindow = DisplayModeUtils.isAppInMultiWindow(context);
        if (!isLandscape && !isAppMultiWindow) {
            selectorItemCount = 5;
        } else {
            selectorItemCount = 3;
        }
        selectorMiddleIndex = selectorItemCount / 2;
        wheelValues = new int[selectorItemCount];
        refreshSelector();
        computeItemSizes();
        requestLayout();
    }

    /**
     * The desired height is one input height per row plus one, e.g. 6 heights for 5 rows; if the
     * dimension is missing, wheelHeight keeps its old value.
     */
    private void refreshSelector() {
        int inputTextHeight;
        try {
            inputTextHeight =
                    (int) getResources().getDimension(R.dimen.hwadvancednumberpicker_input_high);
            wheelHeight = inputTextHeight * (wheelValues.length + 1);
        } catch (Resources.NotFoundException e) {
            LogC.e(TAG, "resources not found", false);
        }
        if (scrollEnabled) {
            // The layout editor preview gets the clipped SMALL state; at runtime the wheel goes
            // LARGE and the input text is hidden so only the painted rows show.
            if (isInEditMode()) {
                setSelectorWheelState(SELECTOR_WHEEL_STATE_SMALL);
            } else {
                setSelectorWheelState(SELECTOR_WHEEL_STATE_LARGE);
                hideInput();
            }
        }
        updateInputText();
        layoutInitialized = false;
    }

    /**
     * MATCH_PARENT passes the parent spec through. AT_MOST caps the desired size, so desired 600
     * against AT_MOST 500 becomes EXACTLY 500, and UNSPECIFIED becomes EXACTLY the desired size.
     */
    private int resolveMeasureSpec(int measureSpec, int desiredSize) {
        int result = desiredSize;
        if (result == LayoutParams.MATCH_PARENT) {
            return measureSpec;
        }
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = measureSpec;
                break;
            case MeasureSpec.AT_MOST:
                result = (specSize < result) ? specSize : result;
                result =
                        MeasureSpec.makeMeasureSpec(result, MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = MeasureSpec.makeMeasureSpec(result, MeasureSpec.EXACTLY);
                break;
            default:
                result = measureSpec;
                break;
        }
        return result;
    }

    /**
     * Unless spc is MATCH_PARENT, the size is at least spc and is then resolved against the spec.
     */
    private int resolveMeasuredSize(int spc, int contentHeight, int heightMeasureSpec) {
        int size = spc;
        int newContentHeight = contentHeight;
        if (size != LayoutParams.MATCH_PARENT) {
            newContentHeight = size > newContentHeight ? size : newContentHeight;
            newContentHeight = resolveSizeAndState(newContentHeight, heightMeasureSpec, 0);
            return newContentHeight;
        }
        return newContentHeight;
    }

    /**
     * Centres a window on the current value, so value 7 with five rows gives 5 to 9, wrapping each
     * entry when enabled. The cache is cleared first so stale labels are dropped before each entry
     * is cached again.
     */
    private void refillWheelValues() {
        selectorValues.clear();
        int currentValue = getValue();
        for (int i = 0; i < wheelValues.length; i++) {
            int selectorIndex = currentValue + (i - selectorMiddleIndex);
            if (wrapSelectorWheel) {
                selectorIndex = wrapSelectorValue(selectorIndex);
            }
            if (yearIsMax) {
                selectorIndex = -1;
            }
            wheelValues[i] = selectorIndex;
            ensureCachedSelectorValue(wheelValues[i]);
        }
    }

    /**
     * Wraps, stores and notifies. setValue may still clamp, so listeners see the stored value
     * rather than the raw argument.
     */
    protected void changeCurrent(int current) {
        if (value == current) {
            return;
        }
        int current2 = current;
        if (wrapSelectorWheel) {
            current2 = wrapSelectorValue(current2);
        }
        int previous = value;
        setValue(current2);
        notifyValueChanged(previous, current2);
    }

    /**
     * scrollBy passes true, so every one-row step during a drag or fling ticks and vibrates.
     */
    protected void changeCurrent(int current, boolean isVibrateUtil) {
        changeCurrent(current);
        if (isVibrateUtil) {
            playTickSound();
            vibrateUtil.vibrator();
        }
    }

    /**
     * abortAnimation jumps the scroller to its final y; applying that remaining distance lands the
     * wheel where the fling would have stopped.
     */
    private void abortFlingScroll() {
        Scroller scroller = flingScroller;
        if (scroller.isFinished()) {
            return;
        }
        int currentScrollerY = scroller.getCurrY();
        scroller.abortAnimation();
        int finalScrollerY = scroller.getCurrY();
        int amountToScroll = finalScrollerY - currentScrollerY;
        scrollBy(0, amountToScroll);
    }

    /**
     * Entering LARGE restores full middle-row alpha. With accessibility on, current speech is
     * interrupted and the scroll hint is sent once through a temporary content description, which
     * is cleared right after.
     */
    private void setSelectorWheelState(int selectorWheelState1) {
        this.selectorWheelState = selectorWheelState1;
        if (selectorWheelState1 == SELECTOR_WHEEL_STATE_LARGE) {
            masterPaint.setAlpha(255);
        }
        Object service = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!(service instanceof AccessibilityManager)) {
            return;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) service;
        boolean shouldSayInputContent =
                scrollEnabled && selectorWheelState1 == SELECTOR_WHEEL_STATE_LARGE
                        && accessibilityManager.isEnabled();

        if (shouldSayInputContent) {
            accessibilityManager.interrupt();
            String contentDescription =
                    context.getString(R.string.hwadvancednumberpicker_increment_scroll_action);
            inputText.setContentDescription(contentDescription);
            inputText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
            inputText.setContentDescription(null);
        }

    }

    /**
     * The row gap is the height left after rows + 0.3 text heights, divided over rows - 1 gaps.
     * For example, height 600, five rows and textSize 60 leave 600 - 318 = 282, so 70.5 per gap,
     * rounded to 71, giving itemSpan 131. On 18:9 screens the truncated value minus a
     * DisplayModeUtils amount is used instead.
     */
    private void computeItemSizes() {
        refillWheelValues();
        int[] selectorItems = this.wheelValues;
        float heightPerItme =
                ((float) (getBottom() - getTop() - (int) ((selectorItems.length + 0.3) * textSize)))
                        / ((selectorItems.length - 1));
        int unifiedLocatorWinHeightSap =
                (int) (heightPerItme - DisplayModeUtils.getResId(context, 10, 2, 5, 10));
        if (!Utils18V9.isScreenEighteenVNine(context)) {
            itemGap = (int) (heightPerItme + 0.5f);
        } else {
            itemGap = unifiedLocatorWinHeightSap;
        }
        itemSpan = textSize + itemGap;
        // Moves the top row up by middle-index spans from the input baseline, so the middle row
        // rests exactly on the input text's baseline.
        initialScrollOffset =
                (inputText.getBaseline() + inputText.getTop()) - (itemSpan * selectorMiddleIndex);
        currentScrollOffset = initialScrollOffset;
        updateInputText();
    }

    /**
     * A finished fling in LARGE state posts an immediate snap and goes idle; a finished snap only
     * refreshes the text.
     */
    private void onScrollerFinished(Scroller scroller) {
        if (scroller == flingScroller) {
            if (selectorWheelState == SELECTOR_WHEEL_STATE_LARGE) {
                postAdjustDelayed(0);
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                updateInputText();
            }
        } else {
            updateInputText();
        }
    }

    /**
     * Only records the state; no scroll listener is notified.
     */
    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
    }

    /**
     * Positive velocity flings upward from 0, and other velocities start at Integer.MAX_VALUE so y
     * can fall without hitting the minimum bound of 0. Resetting lastFlingY makes computeScroll
     * take the start y on the first frame.
     */
    private void startFling(int initialVelocity) {
        lastFlingY = 0;
        if (initialVelocity > 0) {
            flingScroller.fling(0, 0, 0, initialVelocity, 0, 0, 0, Integer.MAX_VALUE);
        } else {
            flingScroller.fling(0, Integer.MAX_VALUE, 0, initialVelocity, 0, 0, 0, Integer.MAX_VALUE);
        }
        invalidate();
    }

    private void hideInput() {
        animatorSet.cancel();
        inputText.setVisibility(View.INVISIBLE);
    }

    /**
     * Values past an end wrap to the other end: with min 1 and max 12, 13 becomes 1 + 1 % 11 - 1 =
     * 1 and 0 becomes 12 - 1 % 11 + 1 = 12. Callers use it only while wrapping is on, which
     * setWrapSelectorWheel allows only when the span is at least the row count, so the divisor is
     * not zero.
     */
    private int wrapSelectorValue(int selectorValue) {
        if (selectorValue > maxValue) {
            selectorValue = (minValue + ((selectorValue - maxValue) % (maxValue - minValue))) - 1;
        } else if (selectorValue < minValue) {
            selectorValue = (maxValue - ((minValue - selectorValue) % (maxValue - minValue))) + 1;
        }
        return selectorValue;
    }

    /**
     * Moves each row up one slot and appends the next value at the bottom: [3,4,5,6,7] becomes
     * [4,5,6,7,8]. With wrapping, a value past max restarts at min; without it, out-of-range
     * values are cached as "".
     */
    private void shiftValuesUp(int[] selectorIndices) {
        for (int i = 0; i < selectorIndices.length - 1; i++) {
            selectorIndices[i] = selectorIndices[i + 1];
        }
        int nextScrollSelectorIndex = selectorIndices[selectorIndices.length - 2] + 1;
        if (wrapSelectorWheel && nextScrollSelectorIndex > maxValue) {
            nextScrollSelectorIndex = minValue;
        }
        selectorIndices[selectorIndices.length - 1] = nextScrollSelectorIndex;
        ensureCachedSelectorValue(nextScrollSelectorIndex);
    }

    /**
     * The mirror of shiftValuesUp: rows move down and the value one below the new second row fills
     * the top, wrapping to max when enabled.
     */
    private void shiftValuesDown(int[] selectorIndices) {
        for (int i = selectorIndices.length - 1; i > 0; i--) {
            selectorIndices[i] = selectorIndices[i - 1];
        }
        int nextScrollSelectorIndex = selectorIndices[1] - 1;
        if (wrapSelectorWheel && nextScrollSelectorIndex < minValue) {
            nextScrollSelectorIndex = maxValue;
        }
        selectorIndices[0] = nextScrollSelectorIndex;
        ensureCachedSelectorValue(nextScrollSelectorIndex);
    }

    /**
     * Caches a display string once per value. Out-of-range values map to "", labels come from
     * displayedValues, and values inside the range with no matching label are cached as null.
     */
    private void ensureCachedSelectorValue(int selectorIndex) {
        SparseArray<String> selectorMapNew = selectorValues;
        String scrollSelectorValue = selectorMapNew.get(selectorIndex);
        if (scrollSelectorValue != null) {
            return;
        }
        int minimum = minValue;
        if (selectorIndex < minimum || selectorIndex > maxValue) {
            scrollSelectorValue = "";
        } else {
            if (displayedValues != null) {
                int displayedIndex = selectorIndex - minimum;
                if (displayedIndex >= 0 && displayedIndex < displayedValues.length) {
                    scrollSelectorValue = displayedValues[displayedIndex];
                }
            } else {
                scrollSelectorValue = valueToString(selectorIndex);
            }
            LogC.e(TAG, "ensureCachedScrollSelectorValue,selectorIndex = " + selectorIndex, false);
        }
        selectorMapNew.put(selectorIndex, scrollSelectorValue);
    }

    /**
     * The enabled state mirrors the flag, and updateInputText keeps the view disabled while
     * canScroll is false.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if (canScroll) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
        updateInputText();
        invalidate();
    }
    
    /**
     * Negative values, including the -1 written when yearIsMax is set, display as empty.
     */
    private String valueToString(int value1) {
        return value1 >= 0 ? String.valueOf(value1) : "";
    }

    /**
     * Sets the text and enabled state in order: the sentinel blanks and disables, the normal paths
     * enable, and canScroll false finally disables. With accessibility on, the text is also folded
     * into a content description.
     */
    private void updateInputText() {
        if (value == 9999) {
            inputText.setText("");
            setEnabled(false);
        } else if (displayedValues == null) {
            inputText.setText(valueToString(value));
            setEnabled(true);
        } else {
            String content = displayedValues[value - minValue];
            inputText.setText(content);
            setEnabled(true);
        }
        if (!canScroll) {
            setEnabled(false);
        }
        Object service = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (!(service instanceof AccessibilityManager)) {
            return;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) service;
        if (scrollEnabled && accessibilityManager.isEnabled()) {
            String contentDescription =
                    context.getString(R.string.hwadvancednumberpicker_increment_scroll_mode,
                            inputText.getText());
            inputText.setContentDescription(contentDescription);
        }
    }

    private void notifyValueChanged(int previous, int current) {
        if (onValueChangeListener != null) {
            // Reports the stored value, which setValue has already clamped or wrapped, as the new
            // value.
            onValueChangeListener.onValueChange(this, previous, value);
        }
    }

    private void cancelAdjustCommand() {
        if (adjustScrollerCommand == null) {
            return;
        }
        removeCallbacks(adjustScrollerCommand);
    }

    /**
     * A single Runnable is reused and any pending run removed first, so at most one snap is queued
     * at a time.
     */
    private void postAdjustDelayed(int delayMillis) {
        if (adjustScrollerCommand == null) {
            adjustScrollerCommand = new AdjustScrollerCommand();
        } else {
            removeCallbacks(adjustScrollerCommand);
        }
        postDelayed(adjustScrollerCommand, delayMillis);
    }

    private void initSoundPool() {
        // Sound is only set up on Lollipop and later; on older versions soundPool stays null and
        // playTickSound only logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION);
            AudioAttributes attributes = attributesBuilder.build();
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            poolBuilder.setAudioAttributes(attributes);
            soundPool = poolBuilder.build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // Status 0 means the sample loaded; only then may ticks play.
                    if (status == 0) {
                        soundLoaded = true;
                    }
                }
            });
            soundId = soundPool.load(getContext(), R.raw.hwadvancednumberpicker, 1);
        }
    }

    /**
     * Clearing the id and the loaded flag makes playTickSound skip until the next attach builds a
     * new pool.
     */
    private void releaseSoundPool() {
        SoundPool pool = soundPool;
        if (pool != null) {
            pool.release();
            soundPool = null;
            soundId = 0;
            soundLoaded = false;
        }
    }

    private void playTickSound() {
        if (soundPool != null && soundId != 0 && soundLoaded) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        } else {
            LogC.e(TAG, "SoundPool is not initialized properly!", false);
        }
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.9f;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0.9f;
    }

    /**
     * onValueChange receives the previous value and the stored new value after each committed step
     * or change.
     */
    public interface OnValueChangeListener {
        void onValueChange(AdvancedNumberPicker picker, int oldVal, int newVal);

        void onAnnounceSelection();
    }

    /**
     * Snaps the wheel to the nearest resting position by animating adjustScroller over 800 ms.
     * With itemSpan 90 and the offset 60 above rest, the distance of -60 exceeds 45, so it becomes
     * +30 and the wheel carries on to the next row.
     */
    class AdjustScrollerCommand implements Runnable {
        public AdjustScrollerCommand() {
        }

        @Override
        public void run() {
            // Resetting lastFlingY makes computeScroll start from the adjust scroller's start y of
            // 0.
            lastFlingY = 0;
            // Already at rest: only the text is refreshed and no animation starts.
            if (initialScrollOffset == currentScrollOffset) {
                updateInputText();
                return;
            }
            int distanceToAdjustment = initialScrollOffset - currentScrollOffset;
            // More than half an item away: snap to the neighbouring item instead.
            if (Math.abs(distanceToAdjustment) > itemSpan / 2) {
                if (distanceToAdjustment > 0) {
                    distanceToAdjustment -= itemSpan;
                } else {
                    distanceToAdjustment += itemSpan;
                }
            }
            adjustScroller.startScroll(0, 0, 0, distanceToAdjustment, 800);
            invalidate();
        }
    }
}
