/*
 * Horizontal compound view that shows one of three things for a timed event: a countdown to its
 * start, a countdown or count-up while it runs, or a finished message, beside an optional reminder
 * button and a prompt text. The public setters cancel any running timer, check the times, and
 * compare server time with start and finish to choose a phase before starting a
 * HourCountDownTimer. Each one-second tick calls updateTimeDisplay, which steps the shared hours,
 * minutes and seconds fields by one second and rewrites the three digit views. When a countdown to
 * start reaches zero with a positive event length, a count-up timer is chained; otherwise the view
 * switches to showFinishView. Construction reads XML attributes first, then builds the child
 * views, then styles and adds them, and the colour setters rerun the same styling.
 */
package com.huawei.wallet.customview.servicecard.activeset;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HourCountDownView extends LinearLayout {
    public static final String TIME_PATTERN = "HH:mm";
    public static final String START_TEXT = "开始";
    public static final String BUYING_TEXT = "抢购中";
    public static final String TAG = "HourCountDownView";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Tick period; decrementTime and incrementTime assume that each tick is exactly one second.
     */
    public static final int INTERVAL_MS = 1000;
    public final Context context;
    public String unitTextColor;
    /**
     * Event length (finish minus start) in milliseconds. A positive value makes
     * isContinueCountDown chain a count-up when a countdown reaches zero; 0 makes the countdown
     * end in the finish view.
     */
    public long upTimeToEnd;
    /**
     * Text size in dip, applied to the digits, units and prompt; 0 keeps the text views' default
     * size.
     */
    public int timeTextSize;
    public String timeTextColor;
    public String timeBgColor;
    public int unitMargin;
    public String hourUnit;
    public String minuteUnit;
    public ReminderButtonView remindBtn;
    public HwTextView secondText;
    public HwTextView minuteText;
    public HwTextView hourText;
    public HourCountDownTimer timer;
    public HwTextView hourUnitText;
    public HwTextView minuteUnitText;
    /**
     * Shared digit state for the displayed time. startCountDown derives it from milliseconds once;
     * after that each tick only steps it by one second, and it is never re-synced with the timer's
     * remaining time.
     */
    public int minutes;
    public int seconds;
    public int hours;

    public Drawable subDrawable;

    /**
     * True when the reminder time lies strictly after the server time; setSaveBtnNormal and
     * setSaveBtnSaved change the button only while it is true.
     */
    public boolean remindVisible;

    public HourCountDownView(Context context) {
        this(context, null);
    }

    public HwTextView promptText;
    public HwTextView[] timeTextViews;
    public HwTextView[] unitTextViews;

    public OnFinishTimeListener onFinishListener;
    public ClickRemindBtnListener clickRemindListener;

    /**
     * Set only by the pre-start branch of setCountDownInfo, and kept so cancelTimer can remove the
     * pending callback.
     */
    private Handler startHandler;
    private Runnable startRunnable;

    public HourCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initAttributes fills the fields that createView's styling reads, and
     * initView must create the child views before createView styles and adds them.
     */
    public HourCountDownView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults are set before initAttributes, which overwrites a unit only when its attribute
        // is present.
        this.hourUnit = ":";
        this.minuteUnit = ":";
        this.context = context;
        initAttributes(attrs);
        initView();
        createView();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds. It
     * returns 0 for a null or empty string and for text that fails to parse, so callers cannot
     * tell a missing value from a bad one.
     */
    public static Long parseTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return 0L;
        }
        Long time = 0L;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {
            time = dateFormat.parse(timeStr).getTime();
        } catch (ParseException e) {
            return time;
        }
        return time;
    }

    /**
     * Renders epoch milliseconds as 24-hour "HH:mm" in the default time zone; for example, 9 h 5
     * min past local midnight gives "09:05".
     */
    public static String formatHourMinute(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_PATTERN);
        return simpleDateFormat.format(new Date(millis));
    }

    /**
     * Counts down to the start, counts down to the finish, or shows the finish view, depending on
     * where serverTime falls. All times are epoch milliseconds, and a zero start or finish hides
     * the whole view.
     */
    public void setTimeInfo(HourCountDownTimeBean countDownTimeBean) {
        // Stops any earlier timer or start callback first, so it cannot keep changing the shared
        // digits after the new phase begins.
        cancelTimer();
        if (countDownTimeBean == null) {
            LogC.error(TAG, "setTimeInfo countDownTimeBean == null & return");
            setVisibility(GONE);
            return;
        }
        long startTime = countDownTimeBean.getStartTime();
        if (startTime == 0) {
            LogC.error(TAG, "setTimeInfo startTime isEmpty & return");
            setVisibility(GONE);
            return;
        }
        long finishTime = countDownTimeBean.getFinishTime();
        if (finishTime == 0) {
            LogC.error(TAG, "setTimeInfo finishTime isEmpty & return");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setTimeViewsVisible(true);
        promptText.setVisibility(GONE);

        // Event length in milliseconds, used only on the pre-start path to run a count-up after
        // the countdown ends.
        upTimeToEnd = finishTime - startTime;
        long remindTime = countDownTimeBean.getRemindTime();
        long serverTime = countDownTimeBean.getServerTime();
        // Example: a remindTime 5,000 ms after serverTime shows the button; an equal value hides
        // it.
        remindVisible = (remindTime - serverTime) > 0;
        remindBtn.setVisibility(remindVisible ? VISIBLE : GONE);
        LogC.info(TAG, "setTimeInfo timeInfo: startTime=" + startTime + ", finishTime=" + finishTime + ", serverTimeStr=" + TimeUtil.formatTimeMillis(serverTime, DATE_TIME_PATTERN) + ", isShowMeView=" + remindVisible);
        // Already finished: the listener is notified here, and showFinishView notifies it once
        // more.
        if (serverTime >= finishTime) {
            if (onFinishListener != null) {
                onFinishListener.onFinish2();
            }
            showFinishView();
            LogC.error(TAG, "setTimeInfo serverTime >= endTime & show finish");
        } else if (serverTime >= startTime) {
            LogC.info(TAG, "setTimeInfo startCountDown countDown [false]");
            // Cleared so that when this countdown to the finish reaches zero, isContinueCountDown
            // returns false and the finish view appears instead of a count-up.
            upTimeToEnd = 0;
            // In countdown mode only the second argument is used. For example, with start 10:00,
            // finish 12:00 and server 11:30, the remaining 1,800,000 ms shows as 00:30:00.
            startCountDown(serverTime - startTime, finishTime - serverTime, true);
        } else {
            LogC.info(TAG, "setTimeInfo startCountDown countDown [true]");
            // Counts down to the start; at zero, the positive upTimeToEnd starts a count-up that
            // runs for the event length.
            startCountDown(0L, startTime - serverTime, true);
        }
    }


    /**
     * Same phase logic, but the times are "yyyy-MM-dd HH:mm:ss" strings read from named fields,
     * and the current time is the bean's update time.
     */
    public void setTimeInfo(NewActiveSetBean activeSetBean) {
        cancelTimer();
        if (activeSetBean == null) {
            LogC.error(TAG, "setTimeInfo activeSetBean == null & return");
            setVisibility(GONE);
            return;
        }
        LogC.info(TAG, "setTimeInfo begin, serviceCardId=" + activeSetBean.getServiceCardId());
        String startTimeStr = activeSetBean.getFieldValue("startTime");
        if (TextUtils.isEmpty(startTimeStr)) {
            LogC.error(TAG, "setTimeInfo startTime isEmpty & return");
            setVisibility(GONE);
            return;
        }
        String finishTimeStr = activeSetBean.getFieldValue("finishTime");
        if (TextUtils.isEmpty(finishTimeStr)) {
            LogC.error(TAG, "setTimeInfo finishTime isEmpty & return");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setTimeViewsVisible(true);
        promptText.setVisibility(GONE);

        // A string that fails to parse becomes 0, so a bad value can make this length negative or
        // far too large.
        upTimeToEnd = parseTime(finishTimeStr) - parseTime(startTimeStr);
        // 设置是否显示提醒按钮
        long remindTime = parseTime(activeSetBean.getFieldValue("remindBtnShowTime"));
        // Used as "now" for every phase decision below, so the result depends on how fresh the
        // bean's update time is.
        long serverTime = activeSetBean.getUpdateTime();
        remindVisible = (remindTime - serverTime) > 0;
        remindBtn.setVisibility(remindVisible ? VISIBLE : GONE);
        LogC.info(TAG, "setTimeInfo timeInfo: startTime=" +
                        startTimeStr + ", finishTime=" + finishTimeStr +
                        ", serverTimeStr=" + TimeUtil.formatTimeMillis(serverTime, DATE_TIME_PATTERN) +
                        ", remindTimeMin=" + activeSetBean.getFieldValue("calRemindTimeMin") +
                        ", remindMeShowTime=" + activeSetBean.getFieldValue("remindBtnShowTime") +
                        ", isShowMeView=" + remindVisible
                );

        // Reparses both strings inside; they were only checked for emptiness, so an unparseable
        // start becomes 0 there.
        startTimingOrShowFinish(startTimeStr, finishTimeStr, serverTime);
    }

    /**
     * Variant without a reminder button. Before the start, it shows "HH:mm" plus a start label
     * instead of digits and waits on a Handler. During the event, it counts down to the finish,
     * with an optional in-progress label when isShowTv is true.
     */
    public void setCountDownInfo(HourCountDownTimeBean countDownTimeBean, boolean isShowTv) {
        cancelTimer();
        if (countDownTimeBean == null) {
            LogC.error(TAG, "setCountDownInfo countDownTimeBean == null & return");
            setVisibility(GONE);
            return;
        }
        long startTime = countDownTimeBean.getStartTime();
        if (startTime == 0) {
            LogC.error(TAG, "setCountDownInfo startTime isEmpty & return");
            setVisibility(GONE);
            return;
        }
        long finishTime = countDownTimeBean.getFinishTime();
        if (finishTime == 0) {
            LogC.error(TAG, "setCountDownInfo finishTime isEmpty & return");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setTimeViewsVisible(true);

        long serverTime = countDownTimeBean.getServerTime();
        // remindVisible is not recomputed here, so the log below and the setSaveBtn methods use
        // whatever value an earlier setTimeInfo left.
        remindBtn.setVisibility(GONE);
        LogC.info(TAG, "setCountDownInfo timeInfo: startTime=" + startTime + ", finishTime=" + finishTime + ", serverTimeStr=" + TimeUtil.formatTimeMillis(serverTime, DATE_TIME_PATTERN) + ", isShowMeView=" + remindVisible);
        if (serverTime >= finishTime) {
            if (onFinishListener != null) {
                onFinishListener.onFinish2();
            }
            showFinishView();
            LogC.error(TAG, "setCountDownInfo serverTime >= endTime & show finish");
        } else if (serverTime >= startTime) {
            LogC.info(TAG, "setCountDownInfo startCountDown countDown [false]");
            upTimeToEnd = 0;
            // isShowTv decides whether the in-progress label appears beside the countdown;
            // otherwise the prompt is hidden.
            if (isShowTv) {
                setTvPromptTextContent(BUYING_TEXT);
            } else {
                promptText.setVisibility(GONE);
            }
            startCountDown(serverTime - startTime, finishTime - serverTime, true);
        } else {
            LogC.info(TAG, "setCountDownInfo need Delayed to do");
            remindBtn.setVisibility(GONE);
            // The digits are hidden and the prompt loses its side margins, so only the start-time
            // label remains.
            setTimeViewsVisible(false);
            resetPromptParams();
            String startTimeText = formatHourMinute(startTime);
            setTvPromptTextContent(startTimeText + START_TEXT);
            // Handler binds to the calling thread's looper, so this must run on a thread that has
            // one. cancelTimer also removes this callback. It only
            // notifies the listener at the start time and leaves the view unchanged.
            startHandler = new Handler();
            startRunnable = new Runnable() {
                @Override
                public void run() {
                    // 倒计时结束后，通知操作
                    if (onFinishListener != null) {
                        onFinishListener.onFinish2();
                    }
                }
            };
            // Delay equals the time left until start; for example, 90,000 ms means the listener
            // fires after 90 s unless cancelTimer runs first.
            startHandler.postDelayed(startRunnable, (startTime - serverTime));
        }
    }

    /**
     * Phase logic for the string-based setTimeInfo. During the event it counts up the elapsed time
     * rather than counting down to the finish.
     */
    public final void startTimingOrShowFinish(String startTimeStr, String finishTimeStr, long serverTime) {
        if (serverTime >= parseTime(finishTimeStr)) {
            if (onFinishListener != null) {
                LogC.info(TAG, "setTimeInfo startTimingOrShowFinish finishTime");
                onFinishListener.onFinish2();
            }
            showFinishView();
            LogC.error(TAG, "setTimeInfo startTimingOrShowFinish serverTime >= endTime & show finish");
        } else if (serverTime >= parseTime(startTimeStr)) {
            LogC.info(TAG, "setTimeInfo startTimingOrShowFinish countDown [false]");
            setTvPromptTextContent(context.getString(R.string.wc_remind_event_panic_buying));
            // Only the digit setup of this call matters: the cancelTimer on the next line stops
            // the timer it starts.
            startCountDown(serverTime - parseTime(startTimeStr), 0,
                    false);
            cancelTimer();
            // Count-up runs only for the time left until finish, starting from the elapsed digits.
            // For example, start 10:00, server 10:15 and finish 11:00 give 00:15:00 rising for 45
            // min, then the finish view.
            startTimer(parseTime(finishTimeStr) - serverTime, false);
        } else {
            LogC.info(TAG, "setTimeInfo startTimingOrShowFinish countDown [true]");
            // Counts down to the start; when it reaches zero, a positive upTimeToEnd chains a
            // count-up from 00:00:00.
            startCountDown(0, parseTime(startTimeStr) - serverTime, true);
        }
    }

    /**
     * Holds a single listener; a later call replaces it and null clears it.
     */
    public void addOnFinishListener(OnFinishTimeListener listener) {
        onFinishListener = listener;
    }

    public void setClickRemindBtnListener(ClickRemindBtnListener listener) {
        clickRemindListener = listener;
    }

    /**
     * Can be called when nothing is running. The field still holds the cancelled timer until
     * startTimer replaces it.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (startHandler != null && startRunnable != null) {
            startHandler.removeCallbacks(startRunnable);
        }
    }

    /**
     * Styles the child views, wires the reminder click, then adds the children. The addView order
     * fixes the left-to-right layout: button, prompt, hours, unit, minutes, unit, seconds.
     */
    public final void createView() {
        LogC.trace(TAG, "createView begin", false);
        applyTimeTextStyle();
        applyUnitTextStyle();
        hourUnitText.setText(hourUnit);
        minuteUnitText.setText(minuteUnit);
        // Forwards the click to the registered listener, if any, then reports it to the analytics
        // click instrumentation.
        remindBtn.setOnClickListener((v) -> {
            LogC.trace(TAG, "createView setOnClickListener mClickRemindBtnListener = null? " + (clickRemindListener == null), false);
            if (clickRemindListener != null) {
                clickRemindListener.onRemindClick();
            }
            ViewClickInstrumentation.clickOnView(v);
        });

        // Runs before addView so the unit views already carry their margin params when they are
        // added.
        applyTimeMargins();
        addView(remindBtn);
        addView(promptText);
        addView(hourText);
        addView(hourUnitText);
        addView(minuteText);
        addView(minuteUnitText);
        addView(secondText);
    }

    /**
     * Left-pads single-digit values; for example, 7 gives "07", while 12 and 100 stay as they are.
     */
    public final String padTwoDigits(int time) {
        return (String.valueOf(time).length() == 1) ?
                ("0" + time) : (String.valueOf(time));
    }

    /**
     * Returns a rounded-shape background tinted with colorStr. If the resource is not a
     * GradientDrawable, it returns a new empty GradientDrawable; an unparseable colour keeps the
     * resource's own colour.
     */
    public final GradientDrawable createTimeBackground(String colorStr) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.count_down_subbg_shape,
                null);
        GradientDrawable shapeDrawable = new GradientDrawable();
        if (drawable instanceof GradientDrawable) {
            // mutate gives this instance its own state, so tinting it does not recolour other
            // users of the same drawable resource.
            shapeDrawable = (GradientDrawable) drawable.mutate();
            try {
                shapeDrawable.setColor(Color.parseColor(colorStr));
            } catch (IllegalArgumentException e) {
                LogC.warn(TAG, "TimeBgColor Unknown color", false);
            }
        }
        return shapeDrawable;
    }

    /**
     * Each field changes only when its attribute is present, so the constructor's defaults and the
     * zero values otherwise remain.
     */
    public final void initAttributes(AttributeSet attrs) {
        LogC.info(TAG, "initAttributes");
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.countdown, 0, 0);
        if (a.hasValue(R.styleable.countdown_time_text_size))
            timeTextSize = a.getInt(R.styleable.countdown_time_text_size, 10);
        if (a.hasValue(R.styleable.countdown_time_text_color))
            timeTextColor = a.getString(R.styleable.countdown_time_text_color);
        if (a.hasValue(R.styleable.countdown_drawable_sub))
            subDrawable = a.getDrawable(R.styleable.countdown_drawable_sub);
        if (a.hasValue(R.styleable.countdown_hour_unit))
            hourUnit = a.getString(R.styleable.countdown_hour_unit);
        if (a.hasValue(R.styleable.countdown_minute_unit))
            minuteUnit = a.getString(R.styleable.countdown_minute_unit);
        if (a.hasValue(R.styleable.countdown_unit_margin))
            unitMargin = a.getDimensionPixelSize(R.styleable.countdown_unit_margin, 0);
        // When no unit colour is given, the units follow the time colour, which may itself be
        // null.
        if (a.hasValue(R.styleable.countdown_unit_text_color)) {
            unitTextColor = a.getString(R.styleable.countdown_unit_text_color);
        } else {
            unitTextColor = timeTextColor;
        }

        // The TypedArray must be recycled after the last read; no attribute can be read after this
        // line.
        a.recycle();
    }

    /**
     * Creates the children without adding them; the arrays group them so the styling loops can
     * treat them alike.
     */
    public final void initView() {
        LogC.info(TAG, "initView");
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        remindBtn = new ReminderButtonView(context);
        promptText = new HwTextView(context);
        promptText.setVisibility(GONE);
        hourText = new HwTextView(context);
        minuteText = new HwTextView(context);
        secondText = new HwTextView(context);
        hourUnitText = new HwTextView(context);
        minuteUnitText = new HwTextView(context);

        timeTextViews = new HwTextView[]{hourText, minuteText, secondText};
        unitTextViews = new HwTextView[]{hourUnitText, minuteUnitText};

        // The view stays hidden until a setter accepts valid times.
        this.setVisibility(GONE);

    }

    /**
     * 判断是否继续计时
     *
     * @return false 停止
     */
    public final boolean isContinueCountDown(long millisUntilFinished, boolean countDown) {
        // True means keep showing digits; false makes updateTimeDisplay show the finish view. Zero
        // only arrives from onFinish, so ticks otherwise just step the digits.
        if (countDown) {
            // 判断是否结束倒计时
            if (millisUntilFinished == 0) {
                // The countdown to start has ended. The reminder button is hidden, the in-progress
                // label is shown, and a count-up for the event length starts from the digits left
                // here.
                if (upTimeToEnd > 0) {
                    remindBtn.setVisibility(GONE);
                    setTvPromptTextContent(context.getString(R.string.wc_remind_event_panic_buying));
                    startTimer(upTimeToEnd, false);
                } else {
                    LogC.info(TAG, "isContinueCountDown [down->finish], upTimeToEnd=" + upTimeToEnd);
                    return false;
                }
            } else {
                decrementTime();
            }
            return true;
        } else {
            // The end of a count-up always finishes, whatever upTimeToEnd holds.
            if (millisUntilFinished == 0) {
                return false;
            } else {
                incrementTime();
                return true;
            }
        }
    }

    /**
     * Subtracts one second with borrowing; for example, 01:00:00 becomes 00:59:59 and 00:01:00
     * becomes 00:00:59.
     */
    public final void decrementTime() {
        if (seconds != 0) {
            seconds--;
        } else if (minutes != 0) {
            seconds = 59;
            minutes--;
        } else if (hours != 0) {
            seconds = 59;
            minutes = 59;
            hours--;
        } else {
            // At 00:00:00 the digits stay unchanged rather than going negative.
            LogC.info(TAG, "isContinueCountDown [down] otherAction");
        }
    }

    /**
     * Adds one second with carrying; for example, 00:59:59 becomes 01:00:00. Hours stop at 24, so
     * once 24:59:59 is reached the display no longer advances.
     */
    public final void incrementTime() {
        if (seconds != 59) {
            seconds++;
        } else if (minutes != 59) {
            minutes++;
            seconds = 0;
        } else if (hours != 24) {
            hours++;
            minutes = 0;
            seconds = 0;
        } else {
            LogC.info(TAG, "isContinueCountDown [up] otherAction");
        }
    }

    /**
     * Entry point for every timer callback: it advances the state, then either redraws all three
     * digits or switches to the finish view.
     */
    public final void updateTimeDisplay(long millisUntilFinished, boolean countDown) {
        if (isContinueCountDown(millisUntilFinished, countDown)) {
            hourText.setText(padTwoDigits(hours));
            minuteText.setText(padTwoDigits(minutes));
            secondText.setText(padTwoDigits(seconds));
        } else {
            showFinishView();
        }
    }

    /**
     * Always makes the prompt visible, even when it was hidden before.
     */
    private void setTvPromptTextContent(String content) {
        promptText.setVisibility(VISIBLE);
        promptText.setText(content);
    }

    /**
     * Styles the three digit views, then the prompt and the reminder button. A timeBgColor
     * background is set after subDrawable, so it replaces it; subDrawable is shared by all three
     * views, while createTimeBackground builds one per view.
     */
    public final void applyTimeTextStyle() {
        int textViews = timeTextViews == null
                ? 0
                : timeTextViews.length;
        for (int i = 0; i < textViews; i++) {
            if (!TextUtils.isEmpty(timeTextColor)) {
                try {
                    timeTextViews[i].setTextColor(Color.parseColor(timeTextColor));
                } catch (IllegalArgumentException e) {
                    LogC.warn(TAG, "timeTextColor Unknown color", false);
                }
            }
            if (timeTextSize != 0) {
                timeTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, timeTextSize);
            }
            if (subDrawable != null) {
                timeTextViews[i].setBackground(subDrawable);
            }
            if (!TextUtils.isEmpty(timeBgColor)) {
                timeTextViews[i].setBackground(createTimeBackground(timeBgColor));
            }
            timeTextViews[i].setGravity(Gravity.CENTER);
            timeTextViews[i].setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }

        // Reapplying these also resets the prompt margins, so a colour setter called after
        // showFinishView restores the 10 dp right margin.
        applyPromptTextStyle();
        applyRemindBtnStyle();
    }

    /**
     * Gives the prompt the digits' colour, size and medium typeface. Its left margin is unitMargin
     * and its right margin is 10 dp.
     */
    public final void applyPromptTextStyle() {
        // promptText
        if (!TextUtils.isEmpty(timeTextColor)) {
            try {
                LogC.debug(TAG, "setTvPromptTextParams setTextColor, value=" + timeTextColor);
                promptText.setTextColor(Color.parseColor(timeTextColor));
            } catch (IllegalArgumentException e) {
                LogC.error(TAG, "setTvPromptTextParams Unknown color, value=" + timeTextColor);
            }
        }
        if (timeTextSize != 0) {
            promptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, timeTextSize);
        }
        promptText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(unitMargin, 0,
                UiUtil.dpToPx(context, 10.0F), 0);
        promptText.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(timeBgColor)) {
            promptText.setBackground(createTimeBackground(timeBgColor));
        }
    }

    public final void applyRemindBtnStyle() {
        remindBtn.setDefaultTvColor(timeTextColor);
        // The margin step runs only when the button already has LinearLayout params, which holds
        // after createView has added it to this layout.
        if (remindBtn.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LayoutParams layoutParams = (LinearLayout.LayoutParams) remindBtn.getLayoutParams();
            layoutParams.setMargins(unitMargin, 0, UiUtil.dpToPx(context, 10.0F), 0);
            remindBtn.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(timeBgColor)) {
            remindBtn.setBackground(createTimeBackground(timeBgColor));
        }
    }

    /**
     * With unitMargin 0, the unit views keep their default params; otherwise each unit gets
     * unitMargin on both sides.
     */
    public final void applyTimeMargins() {
        if (unitMargin == 0) {
            return;
        }
        int textView = unitTextViews == null
                ? 0
                : unitTextViews.length;
        for (int i = 0; i < textView; i++) {
            LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(unitMargin, 0, unitMargin, 0);
            unitTextViews[i].setLayoutParams(layoutParams);
        }
    }

    /**
     * isVisible must not be null, because unboxing it would throw NullPointerException.
     */
    public final void setTimeViewsVisible(Boolean isVisible) {
        if (isVisible) {
            hourText.setVisibility(VISIBLE);
            hourUnitText.setVisibility(VISIBLE);
            minuteText.setVisibility(VISIBLE);
            minuteUnitText.setVisibility(VISIBLE);
            secondText.setVisibility(VISIBLE);
        } else {
            hourText.setVisibility(GONE);
            hourUnitText.setVisibility(GONE);
            minuteText.setVisibility(GONE);
            minuteUnitText.setVisibility(GONE);
            secondText.setVisibility(GONE);
        }
    }

    /**
     * Replaces the prompt's params with zero margins, used when the prompt stands alone without
     * digits.
     */
    public final void resetPromptParams() {

        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        promptText.setLayoutParams(layoutParams);
    }

    /**
     * Final state: every digit view and the reminder button are hidden, and the prompt shows the
     * over text without margins. It is reached from a setter, or from updateTimeDisplay when the
     * timer ends.
     */
    public final void showFinishView() {
        remindBtn.setVisibility(GONE);
        hourText.setVisibility(GONE);
        hourUnitText.setVisibility(GONE);
        minuteText.setVisibility(GONE);
        minuteUnitText.setVisibility(GONE);
        secondText.setVisibility(GONE);
        // This runs even when the caller has already notified the listener.
        if (onFinishListener != null) {
            onFinishListener.onFinish2();
        }
        setTvPromptTextContent(context.getString(R.string.wc_remind_event_over));
        resetPromptParams();
        LogC.info(TAG, "showFinishView isEnd");
        // Also removes a pending start callback, so no later onFinish2 comes from it.
        cancelTimer();
    }

    /**
     * Countdown mode uses countDownInterval both as the timer length and as the initial digits,
     * ignoring the first argument. Count-up mode uses millisUntilFinished for both, with digits
     * starting from that elapsed time.
     */
    public final void startCountDown(long millisUntilFinished, long countDownInterval, boolean countDown) {
        if (countDown) {
            hours = getHours(countDownInterval);
            minutes = getMinutes(countDownInterval);
            seconds = getSeconds(countDownInterval);
            startTimer(countDownInterval, true);
        } else {
            hours = getHours((millisUntilFinished != 0) ? millisUntilFinished : 0);
            minutes = getMinutes((millisUntilFinished != 0) ? millisUntilFinished : 0);
            seconds = getSeconds((millisUntilFinished != 0) ? millisUntilFinished : 0);
            startTimer(millisUntilFinished, false);
        }
    }

    /**
     * Does not cancel a previous timer itself; every caller cancels first or runs from inside the
     * timer that just finished.
     */
    public final void startTimer(long millisUntilFinished, boolean countDown) {
        timer = new HourCountDownTimer(millisUntilFinished, INTERVAL_MS, countDown, this);
        timer.start();
    }

    public void setTimeTextColor(String color) {
        timeTextColor = color;
        // Units take the same colour, overriding any separate unit colour from XML.
        unitTextColor = color;
        applyTimeTextStyle();
        applyUnitTextStyle();
        this.invalidate();
    }

    /**
     * A background colour replaces subDrawable on the digits and is also applied to the prompt and
     * the reminder button.
     */
    public void setTimeBgColor(String color) {
        timeBgColor = color;
        applyTimeTextStyle();
        applyUnitTextStyle();
        this.invalidate();
    }

    /**
     * Units get only colour, size and a regular sans-serif face; unlike the digits, they get no
     * background.
     */
    public final void applyUnitTextStyle() {
        int textView = unitTextViews == null
                ? 0
                : unitTextViews.length;
        for (int i = 0; i < textView; i++) {
            if (!TextUtils.isEmpty(unitTextColor)) {
                try {
                    unitTextViews[i].setTextColor(Color.parseColor(unitTextColor));
                } catch (IllegalArgumentException e) {
                    LogC.warn(TAG, "timeTextColor Unknown color", false);
                }
            }
            if (timeTextSize != 0) {
                unitTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, timeTextSize);
            }
            unitTextViews[i].setGravity(Gravity.CENTER);
            unitTextViews[i].setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    public void setSaveBtnNormal() {
        LogC.info(TAG, "setSaveBtnNormal showMeView=" + remindVisible + ", timeTextColor=" + timeTextColor);
        if (remindVisible) {
            remindBtn.setRemindTextVisible(VISIBLE);
            // Outside dark theme the ring follows the time colour; in dark theme it is always
            // white.
            if (!ThemeUtil.isDarkTheme(context)) {
                remindBtn.setRingImg(R.drawable.ic_public_ring, timeTextColor);
            } else {
                remindBtn.setRingImg(R.drawable.ic_public_ring, "#FFFFFF");
            }
        }
    }

    /**
     * Hides the reminder text and shows the filled ring in the time colour, but only while the
     * button is visible.
     */
    public void setSaveBtnSaved() {
        LogC.info(TAG, "setSaveBtnSaved showMeView=" + remindVisible + ", timeTextColor=" + timeTextColor);
        if (remindVisible) {
            remindBtn.setRemindTextVisible(GONE);
            remindBtn.setRingImg(R.drawable.ic_public_ring_filled, timeTextColor);
        }
    }

    /**
     * Whole hours, not wrapped at 24. For example, 3,725,000 ms gives 1, getMinutes gives 2 and
     * getSeconds gives 5, shown as 01:02:05; 90,000,000 ms gives 25.
     */
    public static int getHours(long millisUntilFinished) {
        return (int) (millisUntilFinished / 1000 / 3600);
    }

    public static int getMinutes(long millisUntilFinished) {
        // Remainder within the hour, divided into whole minutes.
        return (int) ((millisUntilFinished / 1000) % 3600) / 60;
    }

    public static int getSeconds(long millisUntilFinished) {
        return (int) (millisUntilFinished / 1000 % 60);
    }

    public interface OnFinishTimeListener {
        void onFinish2();
    }

    public interface ClickRemindBtnListener {
        void onRemindClick();
    }

    /**
     * Fixed-length CountDownTimer that forwards each tick and the end to the view. countDown
     * selects whether the digits go down or up.
     */
    public static class HourCountDownTimer extends CountDownTimer {
        public final boolean countDown;
        /**
         * Weak, so a running timer does not keep a discarded view alive; once the view is
         * collected, the callbacks only log.
         */
        public final WeakReference<HourCountDownView> wkf;

        public HourCountDownTimer(long millisInFuture, long countDownInterval,
                           boolean countDown, HourCountDownView hourCountDownView) {
            super(millisInFuture, countDownInterval);
            this.countDown = countDown;
            wkf = new WeakReference<>(hourCountDownView);
        }

        @Override
        public void onFinish() {
            HourCountDownView hourCountDownView = wkf.get();
            if (hourCountDownView != null) {
                hourCountDownView.updateTimeDisplay(0L, countDown);
            } else {
                LogC.error(TAG, "HourCountDownTimer onFinish wkf.get() == null");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            HourCountDownView hourCountDownView = wkf.get();
            if (hourCountDownView != null) {
                hourCountDownView.updateTimeDisplay(millisUntilFinished, countDown);
            } else {
                LogC.error(TAG, "HourCountDownTimer onTick wkf.get() == null");
            }
        }
    }
}
