/*
 * Draws a square 3×3 grid of dots and records a gesture traced across them, reporting it as a
 * comma-separated string of dot indices. Measuring forces the view square, onDraw lays out the
 * nine Point objects on the first draw after each measure, and onTouchEvent turns DOWN, MOVE and
 * UP events into entries in selectedPoints. drawPath renders those entries as connected segments,
 * plus a trailing line to the finger. On UP, if dots were selected and a listener is set, touch is
 * disabled and the listener gets the pattern. markError or clearPassword then resets the grid,
 * possibly after a delay on a shared Timer thread, and re-enables touch subject to a stored
 * wrong-attempt count.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockPasswordView extends View {

    /**
     * With fewer selected points than this, getPassword returns an empty string, but onComplete is
     * still called.
     */
    public static final int MIN_LENGTH = 4;

    private float width = 0;

    private float height = 0;

    /**
     * Row-major grid filled by initPoints; a dot's index is row * 3 + column, so the top row is
     * 0–2 and the bottom row is 6–8.
     */
    private Point[][] points = new Point[3][3];

    /**
     * Cleared by notifyComplete when a gesture ends; enableTouch may leave it false once the
     * stored wrong count reaches 5.
     */
    private boolean touchEnabled = true;

    /**
     * When true, the path is drawn even if the stored path-visibility preference is off, and
     * enableTouch ignores the wrong count.
     */
    private boolean setPassword;

    /**
     * Set inside findPointAt once a gesture touches a dot and cleared on UP; MOVE events are
     * ignored while it is false.
     */
    private boolean touchActive;

    /**
     * Reset after each measure so that the next onDraw recomputes dot positions from the new
     * width.
     */
    private boolean layoutDone;

    /**
     * When set, drawPath adds a segment from the last selected dot to (pendingX, pendingY); every
     * touch event clears it first.
     */
    private boolean drawPendingLine;

    private float pendingX;

    private float pendingY;

    private OnCompleteListener listener;

    private float dotRadius = 0;

    /**
     * Touch hit distance, one third of the dot spacing; isWithinRadius compares against this
     * value.
     */
    private float hitRadius = 0;
    
    private PaintFlagsDrawFilter drawFilter;

    private List<Point> selectedPoints = new ArrayList<Point>();

    /**
     * Zero, so clearPassword() takes the immediate branch because 0 is not greater than 1.
     */
    private long defaultDelay = 0L;

    /**
     * Loaded from preferences in initPoints; when false and setPassword is false, no segments are
     * drawn.
     */
    private boolean pathEnabled = true;


    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Alpha for path segments on the next draw only, since drawPath then overwrites it with the
     * paint's own alpha; clearPassword sets it to 130 before a delayed clear.
     */
    private int lineAlpha = 50;

    /**
     * Angle of the most recently drawn segment, in degrees clockwise from the positive x axis in
     * screen coordinates; drawDots rotates the canvas by it around each dot.
     */
    private float lineAngle;

    /**
     * Monitor for errorIconShowing, which the UI thread writes and the timer thread reads.
     */
    private final byte[] lock = new byte[0];

    private volatile Boolean errorIconShowing = false;

    private Context context = null;

    public LockPasswordView(Context context) {
        this(context, null);
    }

    /**
     * 初始化VIEW
     * 
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */

    public LockPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    public LockPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 计算出左右边距
     *
     * @param activity activity
     */
    public static int countMarginSize(Activity activity, int screenWidth) {
        // Without an activity no margin can be computed, so 0 is returned.
        if (activity == null) {
            return 0;
        }
        Resources res = activity.getResources();
        int marginSize = res.getDimensionPixelSize(R.dimen.guestruePassword_spacing_LocusPasswordView_min_size);
        int margin = res.getDimensionPixelSize(R.dimen.guestruePassword_spacing_LocusPasswordView_max_size);

        Bitmap bitmap = BitmapFactory.decodeResource(res, com.huawei.base.R.drawable.gesture_password_point_black);
        float dotAllWidth;
        // Falls back to 46 dp when the dot image cannot be decoded.
        int temp = bitmap == null ? Util.dip2px(activity, 46.0F) : bitmap.getWidth();
        
        // Half the image width times six, which is the width of three dots; for example, a 60 px
        // image gives 180.
        dotAllWidth = temp / 2f * 6;
        
        // keep the minimum margin if even that does not fit, otherwise grow towards the maximum margin
        if (!(marginSize * 2 + (dotAllWidth + marginSize * 2) > screenWidth)
                && !(dotAllWidth + marginSize * 2 + margin * 2 > screenWidth)) {
            // Example with a minimum of 20, a maximum of 40 and dots 180 wide: a 400 px screen
            // fits 340, so the margin is 40; a 320 px screen does not, so the margin is (320 −
            // 260) / 2 = 30, cast to int before halving.
            if (margin * 2 + (dotAllWidth + margin * 2) > screenWidth) {
                marginSize = (int) (screenWidth - (dotAllWidth + margin * 2)) / 2;
            } else {
                marginSize = margin;
            }
        }
        return marginSize;
    }

    /**
     * 笛卡尔坐点oY以右为正角度顺时针做圆周运动， 一个角度（正值）对应到点。
     * 
     * @param detaY double 笛卡尔坐点Y值
     * @param detaX double 笛卡尔坐点X值
     * @return double 点角度
     */
    public static double pointTotoDegrees(double detaY, double detaX) {
        // atan2 yields −180 to 180 degrees; getAngle passes only non-negative arguments, so it
        // gets 0 to 90.
        return Math.toDegrees(Math.atan2(detaY, detaX)); 
    }

    private void initPaint() {
        paint.setFilterBitmap(true);
        // The filter is installed on the canvas in onDraw so that circles and lines are drawn with
        // anti-aliasing and bitmap filtering.
        drawFilter =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); 
        // On API 23 and later the colour is resolved against the current theme; older versions use
        // a fixed gray.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            paint.setColor(context.getResources().
                    getColor(com.huawei.base.R.color.attr_text_color_primary, context.getTheme()));
        } else {
            paint.setColor(context.getResources().getColor(R.color.emui_color_gray_10));
        }
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F,
                getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidth); // 画线宽度
        paint.setAntiAlias(true);
        paint.setDither(true); // 使用抖动效果
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Dot positions depend on the measured width, so they are computed lazily on the first
        // draw after each measure.
        if (!layoutDone) {
            initPoints();
        }

        canvas.setDrawFilter(drawFilter);
        drawPath(canvas);
    }

    private void drawPath(Canvas canvas) {
        // Segments are drawn only if path display is on or a password is being set; the dots are
        // drawn in every case.
        if ((pathEnabled || setPassword) && (selectedPoints.size() > 0)) {
            int alpha = paint.getAlpha();
            paint.setAlpha(lineAlpha);
            Point tp = selectedPoints.get(0); // 起点
            if (selectedPoints.size() > 1) {
                for (int i = 1; i < selectedPoints.size(); i++) {
                    Point p = selectedPoints.get(i); // 后续点
                    drawSegment(canvas, tp, p);
                    tp = p;
                }
            }
            // Trailing line from the last selected dot to the finger, set only while the finger is
            // between dots or over a rejected dot.
            if (drawPendingLine) {
                Point p = new Point((int) pendingX, (int) pendingY);
                drawSegment(canvas, tp, p);
            }
            // Restores the paint's alpha so the dots are not drawn with the segment alpha.
            paint.setAlpha(alpha);
            lineAlpha = paint.getAlpha();
        }
        drawDots(canvas);
        if (selectedPoints.size() > 0) {
            int alpha = paint.getAlpha();
            paint.setAlpha(lineAlpha);
            paint.setAlpha(alpha);
            lineAlpha = paint.getAlpha();
        }
    }

    private void drawDots(Canvas canvas) {
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point p = points[i][j];
                if (p != null) {
                    // Each dot is drawn on a canvas rotated by lineAngle about its centre and
                    // rotated back afterwards, so the rotations do not accumulate across dots.
                    canvas.rotate(lineAngle, p.getX(), p.getY());
                    if (!pathEnabled && !setPassword) {
                        canvas.drawCircle(p.getX(), p.getY(), dotRadius, paint);
                    } else {
                        int state = p.getState();
                        if (state == Point.STATE_CHECK) {
                            canvas.drawCircle(p.getX(), p.getY(), dotRadius, paint);
                        } else if (state == Point.STATE_CHECK_ERROR) {
                            canvas.drawCircle(p.getX(), p.getY(), dotRadius, paint);
                        } else {
                            canvas.drawCircle(p.getX(), p.getY(), dotRadius, paint);
                        }
                    }

                    canvas.rotate(-lineAngle, p.getX(), p.getY());
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Both sides take the smaller measured size; for example, 1080 × 1500 becomes 1080 × 1080.
        if (width > height) {
            width = height;
        } else {
            height = width;
        }
        layoutDone = false;
        setMeasuredDimension((int) width, (int) height);
    }

    private void initPoints() {
        // Read on every layout, so a changed preference takes effect after the next measure.
        pathEnabled = UserCenterPreferences.getInstance(getContext()).getValue(
                "getstrue_password_path_enable", true);
        
        dotRadius = getResources().getDimensionPixelSize(R.dimen.gestrue_pass_dot_radius);
        float dotDistance = getResources().getDimensionPixelSize(R.dimen.gestrue_pass_dot_distance);
        hitRadius = dotDistance / 3;

        // The grid is centred at width / 2 on both axes, which works because onMeasure made the
        // view square.
        points[0][0] = new Point(width / 2 - dotDistance,
                width / 2 - dotDistance);
        points[0][1] = new Point(width / 2,
                width / 2 - dotDistance);
        points[0][2] = new Point(width / 2 + dotDistance,
                width / 2 - dotDistance);
        points[1][0] = new Point(width / 2 - dotDistance, width / 2);
        points[1][1] = new Point(width / 2, width / 2);
        points[1][2] = new Point(width / 2 + dotDistance, width / 2);
        points[2][0] = new Point(width / 2 - dotDistance,
                width / 2 + dotDistance);
        points[2][1] = new Point(width / 2,
                width / 2 + dotDistance);
        points[2][2] = new Point(width / 2 + dotDistance,
                width / 2 + dotDistance);

        // Indices are assigned row by row; getPassword reports them and addPoint relies on them to
        // find skipped middle dots.
        int index = 0;
        for (Point[] pointCol : points) {
            for (Point point : pointCol) {
                point.setIndex(index);
                index++;
            }
        }
        layoutDone = true;
    }

    /**
     * 画线
     * 
     * @param canvas 画布
     * @param a 其实结束点a
     * @param b 其实结束点b
     */
    private void drawSegment(Canvas canvas, Point a, Point b) {
        // Side effect: the last segment drawn sets the rotation that drawDots applies to every
        // dot.
        lineAngle = getAngle(a, b);
        int state = a.getState();
        // Segments starting at a dot in the error state are skipped, so after markError the lines
        // vanish while the dots stay.
        if (state != Point.STATE_CHECK_ERROR) {
            canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
        }
    }

    private float getAngle(Point a, Point b) {
        float ax = a.getX();
        float ay = a.getY();

        float bx = b.getX();
        float by = b.getY();

        float fb = 270f;
        float fc = 90f;
        float hundred = 180f;
        float angle = 0f;
        float threeHundred = 360f;

        // A vertical segment gives 90 when pointing down the screen and 270 when pointing up; a
        // zero-length segment stays at 0.
        if (Math.abs(bx - ax) < 0.0000001) {
            if (by > ay) {
                angle = fc; // 90
            } else if (by < ay) {
                angle = fb; // 270
            }
        } else if (Math.abs(by - ay) < 0.0000001) {
            if (bx > ax) {
                angle = 0f;
            } else if (bx < ax) {
                angle = hundred;
            }
        } else if (bx > ax) {
            // Diagonals from a = (0, 0): b = (10, 10) gives 45, (10, −10) gives 360 − 45 = 315,
            // (−10, 10) gives 45 + 90 = 135, and (−10, −10) gives 270 − 45 = 225.
            if (by > ay) {
                angle = calculateDegrees(Math.abs(by - ay), Math.abs(bx - ax));
            } else if (by < ay) {
                angle = threeHundred - calculateDegrees(Math.abs(by - ay), Math.abs(bx - ax)); 
            }
        } else if (bx < ax) {
            if (by > ay) {
                angle = calculateDegrees(Math.abs(bx - ax), Math.abs(by - ay)) + fc;
            } else if (by < ay) {
                angle = fb - calculateDegrees(Math.abs(bx - ax), Math.abs(by - ay)); 
            }
        }
        return angle;
    }

    private float calculateDegrees(float detaY, float detaX) {
        return (float) pointTotoDegrees(detaY, detaX);
    }

    private Point findPointAt(float x, float y) {
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point p = points[i][j];
                if (p != null) {
                    // Returns the first dot whose centre lies within hitRadius of the touch and
                    // marks the gesture active as a side effect.
                    if (isWithinRadius(p.getX(), p.getY(), dotRadius, (int) x, (int) y)) // 判断触摸点位置
                    {
                        touchActive = true;
                        return p;
                    }
                }
            }
        }
        return null;
    }

    private boolean isWithinRadius(float v1, float v2, float radius, float v3,
            float v4) {
        float d1 = v1 - v3;
        float d2 = v2 - v4;
        // Straight-line distance from the dot centre to the touch, tested against the field
        // hitRadius.
        double d3 = Math.sqrt(d1 * d1 + d2 * d2); // 计算长度
        return d3 < hitRadius;
    }

    private void resetPoints() {
        // States are reset before clearing because these are the same Point objects held in
        // points.
        for (Point p : selectedPoints) {
            p.setState(Point.STATE_NORMAL);
        }
        selectedPoints.clear();
        // Re-enables touch through enableTouch, which still applies the wrong-count rule.
        enableTouch();
    }

    private int checkPointState(Point p) {
        // contains relies on Point.equals, which compares index and coordinates.
        if (selectedPoints.contains(p)) {
            // A revisited dot that is not the latest one, once more than two dots are selected, is
            // reported as an error; onTouchEvent then only draws the trailing line. Any other
            // already-selected dot gives STATE_CHECK and is ignored.
            if ((selectedPoints.size() > 2)
                    && (selectedPoints.get(selectedPoints.size() - 1).getIndex() != p.getIndex())) {
                return Point.STATE_CHECK_ERROR;
            }
            return Point.STATE_CHECK;
        }
        return Point.STATE_NORMAL;
    }

    private void addPoint(Point p) {
        int size = selectedPoints.size();
        if (size > 0) {
            // When the new dot and the previous one are at opposite ends of a row, column or
            // diagonal, the middle dot is added first; for example, going from 0 to 2 adds 1,
            // giving 0,1,2.
            int index = selectedPoints.get(size - 1).getIndex();
            int pIndex = p.getIndex();
            int type1 = 0;
            int type2 = 0;
            int type3 = 0;
            int type4 = 0;
            int type5 = 0;

            if (pIndex == 0 && index == 2 || pIndex == 2 && index == 0) {
                type1 = 1;
            }
            if (pIndex == 0 && index == 6 || pIndex == 6 && index == 0) {
                type2 = 1;
            }
            if (pIndex == 2 && index == 8 || pIndex == 8 && index == 2) {
                type3 = 1;
            }
            if (pIndex == 6 && index == 8 || pIndex == 8 && index == 6) {
                type4 = 1;
            }
            // Every pair whose middle is the centre dot (index 4): both diagonals, the middle
            // column and the middle row.
            if (pIndex == 8 && index == 0 || pIndex == 0 && index == 8
                    || pIndex == 2 && index == 6 || pIndex == 6 && index == 2
                    || pIndex == 1 && index == 7 || pIndex == 7 && index == 1
                    || pIndex == 3 && index == 5 || pIndex == 5 && index == 3) {
                type5 = 1;
            }
            Point q = null;
            if (type5 != 0) {
                q = points[1][1];
            } else if (type1 != 0) {
                q = points[0][1];
            } else if (type2 != 0) {
                q = points[1][0];
            } else if (type3 != 0) {
                q = points[1][2];
            } else if (type4 != 0) {
                q = points[2][1];
            }
            if (q != null) {
                q.setState(Point.STATE_CHECK);
                selectedPoints.add(q);
            }
        }
        selectedPoints.add(p);
    }

    private String getPassword() {

        if ((selectedPoints.size() >= MIN_LENGTH)) {
            // For example, dots 0, 1, 2, 5 give "0,1,2,5".
            StringBuffer sb = new StringBuffer();
            for (Point p : selectedPoints) {
                sb.append(",");
                sb.append(p.getIndex());
            }
            // Each index is preceded by a comma, so the leading one is removed here.
            return sb.deleteCharAt(0).toString();
        } else {
            return "";
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While touch is disabled, no event is consumed.
        if (!touchEnabled) {
            LogC.i("LockPasswordView", "isTouch is " + touchEnabled, false);
            return false;
        }
        drawPendingLine = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        Point p = null;
        boolean isFinishAction = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending delayed clear so it cannot wipe the new gesture.
                if (clearTask != null) {
                    clearTask.cancel();
                    clearTask = null;
                    LogC.d("LockPasswordView", "touch cancel()", false); 
                }
                // Clearing the flag also makes a pending markError task skip its reset.
                setIsErrorIconShowing(false);
                resetPoints();
                // touchActive becomes true only if the DOWN lands on a dot.
                p = findPointAt(x, y);
                if (listener != null) {
                    listener.onStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchActive) {
                    p = findPointAt(x, y);
                    if (p == null) {
                        drawPendingLine = true;
                        pendingX = x;
                        pendingY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On UP the dot under the finger is not added, because the selection block below
                // requires isFinishAction to be false.
                p = findPointAt(x, y);
                isFinishAction = true;
                touchActive = false;
                break;
            default:
                break;
        }
        // Unselected dots are marked checked and appended; rejected revisits only move the
        // trailing line.
        if (!isFinishAction && (touchActive) && (p != null)) {
            int state = checkPointState(p);
            if (state == Point.STATE_CHECK_ERROR) {
                drawPendingLine = true;
                pendingX = x;
                pendingY = y;
            } else if (state == Point.STATE_NORMAL) {
                p.setState(Point.STATE_CHECK);
                addPoint(p);
            }
        }
        LogC.i("LockPasswordView", "onTouchEvent isFinish " + isFinishAction, false); 
        notifyComplete(isFinishAction);
        // postInvalidate schedules a redraw for every handled event, including UP.
        postInvalidate();
        return true;
    }

    private void notifyComplete(boolean isFinish) {
        // Touch stays disabled until markError or clearPassword re-enables it.
        if (isFinish && (selectedPoints.size() > 0) && (listener != null)) {
            disableTouch();
            listener.onComplete(getPassword());
        }
    }

    public void markError() {
        markError(defaultDelay);
    }

    public void markError(long delay) {
        LogC.i("LockPasswordView", "markError TOUCH, isSetPassword is "
                + setPassword, false);
        // Every selected dot turns to the error state, which stops drawSegment from drawing the
        // lines.
        for (Point p : selectedPoints) {
            p.setState(Point.STATE_CHECK_ERROR);
        }
        setIsErrorIconShowing(true);
        // The reset runs only if no new touch has cleared the flag in the meantime, so it cannot
        // erase a gesture started after the error.
        TimerTask errorTask = new TimerTask() {
            @Override
            public void run() {
                if (getIsErrorIconShowing()) {
                    resetPoints();
                    postInvalidate();
                    setIsErrorIconShowing(false);
                }
            }
        };
        // The error display always lasts 1000 ms before the reset.
        timer.schedule(errorTask, 1000);

        // Touch is re-enabled at once, subject to the wrong count, so a new DOWN can dismiss the
        // error before the timer fires.
        enableTouch();
    }

    /**
     * One Timer thread runs both error and clear tasks; they run off the UI thread, so they redraw
     * through postInvalidate.
     */
    private Timer timer = new Timer();

    public Boolean getIsErrorIconShowing() {
        synchronized (lock) {
            return errorIconShowing;
        }
    }

    public void setIsErrorIconShowing(Boolean errorMode) {
        synchronized (lock) {
            errorIconShowing = errorMode;
        }
    }

    public void enableTouch() {
        int count = UserCenterPreferences.getInstance(getContext())
                .getValue("gestrue_wrong_count", 0);
        
        // This is the only place touchEnabled becomes true; once the stored count reaches 5 and no
        // password is being set, touch stays as it was.
        if (setPassword || count < 5) {
            LogC.i("LockPasswordView", "NO TOUCH, isSetPassword is " + setPassword
                    + ",count is " + count, false); 
            touchEnabled = true;
        }
    }

    public void setSetPassword(boolean isSetPassword) {
        setPassword = isSetPassword;
    }

    public void disableTouch() {
        LogC.i("LockPasswordView", "disableTouch", false); 
        touchEnabled = false;
    }

    public void clearPassword() {
        clearPassword(defaultDelay);
    }

    private TimerTask clearTask = null;

    public void clearPassword(long delay) {
        LogC.i("LockPasswordView", "clearPassword", false);
        // A delay above 1 ms keeps the path drawn at alpha 130 and clears it later on the timer
        // thread.
        if (delay > 1) {
            // Only the latest scheduled clear survives.
            if (clearTask != null) {
                clearTask.cancel();
                LogC.d("LockPasswordView", "clearPassword cancel()", false); 
            }
            lineAlpha = 130;
            postInvalidate();
            clearTask = new TimerTask() {
                @Override
                public void run() {
                    resetPoints();
                    postInvalidate();
                }
            };
            LogC.d("LockPasswordView", "clearPassword schedule("
                    + delay + ")", false); 
            timer.schedule(clearTask, delay);
        } else {
            // Otherwise the grid is reset and touch re-enabled at once on the calling thread.
            resetPoints();
            postInvalidate();
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * onStart fires on each DOWN that passes the touch check; onComplete receives the pattern
     * string, empty if fewer than MIN_LENGTH dots were selected.
     */
    public interface OnCompleteListener {
        /**
         * 监听手势开始
         */
        void onStart();

        void onComplete(String password); 
    }
}
