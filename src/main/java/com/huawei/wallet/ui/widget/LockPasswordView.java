/*
 * Draws a 3x3 grid of dots and turns a finger stroke across them into a comma-separated string of
 * dot indices (0 to 8, row by row) for an OnCompleteListener. onMeasure squares the view and
 * clears layoutPending, so the next onDraw rebuilds the dot positions through initPoints.
 * onTouchEvent then selects dots through findPointAt, getPointState and addPoint, and at finger-up
 * notifyFinish disables touch and hands over the string. Callers reset the grid with clearPassword
 * or flag it with markError; both end in clearSelection and tasks on one shared Timer, so the
 * selection list and the error flag are changed from the timer thread as well as the UI thread. An
 * ExploreByTouchHelper exposes the dots as virtual views, and under touch exploration hover events
 * are fed in as touches.
 */
package com.huawei.wallet.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.publicbusiness.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockPasswordView extends View {
    public static final String LOG_TAG = "LockPasswordView";
    /**
     * Monitor guarding errorIconShowing; being static, it is a single lock shared by every
     * instance.
     */
    public static final byte[] LOCK = new byte[0];
    public static final int DEFAULT_WIDTH_DP = 46;
    public static final int MIN_PASSWORD_LENGTH = 4;

    /**
     * Exposes the nine dots as virtual views with ids 1 to 9, the dot index plus one, because
     * ExploreByTouchHelper reserves Integer.MIN_VALUE as its invalid id; here that id also stands
     * for the whole pattern area.
     */
    public final class LockPasswordByTouchHelper extends ExploreByTouchHelper {
        public static final int FIRST_VIRTUAL_ID = 1;
        /**
         * Reused by every bounds query, so the Rect returned by getBoundsForId is overwritten on
         * the next call.
         */
        public Rect boundsRect = new Rect();

        public LockPasswordByTouchHelper(View host) {
            super(host);
        }

        @Override
        public int getVirtualViewAt(float x, float y) {
            // findPointAt also sets isTracking when a dot is hit, so a hover lookup changes touch
            // state. Example: the centre dot has index 4 and maps to id 5.
            Point point = LockPasswordView.hitTestPoint(LockPasswordView.this, x, y);
            return point == null ? Integer.MIN_VALUE : point.getIndex() + 1;
        }

        @Override
        public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // While no trailing line is drawn, only the area placeholder is reported; the nine
            // dots are listed only while a line follows the finger off the dots.
            if (!LockPasswordView.isDrawingTrailing(LockPasswordView.this)) {
                virtualViewIds.add(Integer.MIN_VALUE);
                return;
            }
            for (int i = 1; i < 10; i++) {
                virtualViewIds.add(Integer.valueOf(i));
            }
        }

        @Override
        public void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
            if (virtualViewId == Integer.MIN_VALUE) {
                // The area placeholder gets empty bounds and carries only the spoken area
                // description.
                this.boundsRect.setEmpty();
                node.setBoundsInParent(this.boundsRect);
                node.setContentDescription(LockPasswordView.this.getResources().getString(R.string.pb_lock_password_access_area));
                return;
            }
            node.setBoundsInParent(getBoundsForId(virtualViewId));
            // Dots carry an empty description; each added dot is spoken instead through
            // announceForAccessibility in addPoint.
            node.setContentDescription("");
        }

        /**
         * Returns a square of side twice dotRadius centred on the dot. Example: id 6 gives index
         * 5, row 1, column 2, the middle-right dot. Ids outside 1 to 9 fail the range check and
         * return boundsRect with whatever it last held.
         */
        public final Rect getBoundsForId(int virtualViewId) {
            int index = virtualViewId - 1;
            Rect bounds = this.boundsRect;
            int row = index / 3;
            int col = index % 3;
            if (row >= 0 && row < 3 && col >= 0 && col < 3) {
                // Relies on initPoints having filled the grid, which happens on the first onDraw.
                Point point = LockPasswordView.getPoints(LockPasswordView.this)[row][col];
                float pointX = point.getX();
                float pointY = point.getY();
                bounds.left = (int) (pointX - LockPasswordView.getDotRadius(LockPasswordView.this));
                bounds.right = (int) (LockPasswordView.getDotRadius(LockPasswordView.this) + pointX);
                bounds.top = (int) (pointY - LockPasswordView.getDotRadius(LockPasswordView.this));
                bounds.bottom = (int) (pointY + LockPasswordView.getDotRadius(LockPasswordView.this));
            }
            return bounds;
        }

        @Override
        public boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // No actions are handled on the dots, so every request reports unhandled.
            return false;
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            super.onPopulateAccessibilityEvent(host, event);
            // Same condition as getVisibleVirtualViews: the area description is attached only
            // while no trailing line is shown.
            if (!LockPasswordView.isDrawingTrailing(LockPasswordView.this)) {
                event.setContentDescription(LockPasswordView.this.getResources().getString(R.string.pb_lock_password_access_area));
            }
        }
    }

    /**
     * Runs on the Timer thread a second after markError. It clears the grid only if the error flag
     * is still set, so a new finger-down, which clears the flag first, keeps its fresh selection.
     */
    class ErrorIconResetTask extends TimerTask {
        ErrorIconResetTask() {
        }

        @Override
        public void run() {
            if (LockPasswordView.this.getIsErrorIconShowing().booleanValue()) {
                LockPasswordView.resetView(LockPasswordView.this);
                // postInvalidate is used because this runs off the UI thread.
                LockPasswordView.this.postInvalidate();
                LockPasswordView.this.setIsErrorIconShowing(Boolean.FALSE);
            }
        }
    }

    /**
     * onStart fires on every finger-down; onComplete gets the result of getPasswordString, which
     * is empty when fewer than four dots were joined.
     */
    public interface OnCompleteListener {
        void onComplete(String str);

        void onStart();
    }

    public Context context;
    /**
     * Dots in the order they were joined, including the in-between dots addPoint inserts; this
     * order defines the password string.
     */
    public List<Point> selectedPoints;
    /**
     * Row-major 3x3 grid; the cells stay null until the first initPoints run, and the draw and hit
     * loops skip null cells.
     */
    public Point[][] points = ((Point[][]) Array.newInstance(Point.class, new int[]{3, 3}));
    public OnCompleteListener listener;
    public boolean touchEnabled;
    public Paint paint;
    public PaintFlagsDrawFilter drawFilter;
    public float viewWidth;
    public float viewHeight;
    public float dotRadius;
    /**
     * Touch radius for hit testing, a third of the dot spacing; the hit test compares against this
     * value, not dotRadius.
     */
    public float hitDistance;
    /**
     * Zero by default, so clearPassword() takes the immediate branch.
     */
    public long defaultDelay;
    /**
     * Angle in degrees of the last segment drawn, applied as a canvas rotation around each dot in
     * drawPoints.
     */
    public float rotation;
    /**
     * Alpha for the connecting lines; starts at 50 and is set to 130 by a delayed clearPassword.
     */
    public int pathAlpha;
    /**
     * Finger position the trailing line runs to, meaningful only while drawTrailingLine is true.
     */
    public float lastX;
    public float lastY;
    /**
     * When true, the path is drawn even if the stored path preference is off, and
     * updateTouchEnabled always re-enables touch.
     */
    public boolean isSetPassword;
    /**
     * True from the moment findPointAt hits a dot until finger-up; moves are ignored until then.
     */
    public boolean isTracking;
    /**
     * Cleared by onMeasure and set by initPoints, so dot positions are rebuilt once per measure
     * pass rather than on every draw.
     */
    public boolean layoutPending;
    /**
     * Lasts a single event: onTouchEvent clears it at the start of each event and sets it only
     * when the finger is off any dot or over an earlier dot.
     */
    public boolean drawTrailingLine;
    public boolean pathEnabled;
    /**
     * Read and written under LOCK, since ErrorIconResetTask reads it on the timer thread.
     */
    public volatile Boolean errorIconShowing;
    /**
     * Pending delayed clear from clearPassword; a new finger-down cancels it so it cannot wipe the
     * new pattern.
     */
    public TimerTask clearTask;
    /**
     * One background thread shared by delayed clears and error resets.
     */
    public Timer timer;
    public LockPasswordByTouchHelper touchHelper;

    public LockPasswordView(Context context) {
        this(context, null);
    }

    public LockPasswordView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public LockPasswordView(Context context, AttributeSet attr, int theme) {
        super(context, attr, theme);
        this.viewWidth = 0.0f;
        this.viewHeight = 0.0f;
        this.points = (Point[][]) Array.newInstance(Point.class, new int[]{3, 3});
        this.dotRadius = 0.0f;
        this.hitDistance = 0.0f;
        this.selectedPoints = new ArrayList<>();
        this.defaultDelay = 0;
        this.pathAlpha = 50;
        this.touchEnabled = true;
        this.isSetPassword = false;
        this.isTracking = false;
        this.layoutPending = false;
        this.drawTrailingLine = false;
        this.pathEnabled = true;
        this.errorIconShowing = Boolean.FALSE;
        this.timer = new Timer();
        this.clearTask = null;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.context = context;
        initPaint();
    }

    public static void resetView(LockPasswordView view) {
        view.clearSelection();
    }

    public static Point hitTestPoint(LockPasswordView view, float x, float y) {
        return view.findPointAt(x, y);
    }

    public static boolean isDrawingTrailing(LockPasswordView view) {
        return view.drawTrailingLine;
    }

    public static Point[][] getPoints(LockPasswordView view) {
        return view.points;
    }

    public static float getDotRadius(LockPasswordView view) {
        return view.dotRadius;
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        boolean handled = super.dispatchHoverEvent(event);
        if (this.touchHelper != null) {
            // Non-short-circuit OR, so the helper always sees the event even when the view already
            // handled it.
            return handled | this.touchHelper.dispatchHoverEvent(event);
        }
        return handled;
    }

    // With touch exploration on, hover events are replayed as touch events.
    @Override
    public boolean onHoverEvent(MotionEvent event) {
        AccessibilityManager manager = (AccessibilityManager) getContext().getSystemService("accessibility");
        if (manager != null && manager.isTouchExplorationEnabled()) {
            // Action codes are MotionEvent constants: hover move 7 becomes move 2, hover enter 9
            // becomes down 0, hover exit 10 becomes up 1.
            int action = event.getAction();
            switch (action) {
                case 7:
                    event.setAction(2);
                    break;
                case 9:
                    event.setAction(0);
                    break;
                case 10:
                    event.setAction(1);
                    break;
            }
            onTouchEvent(event);
            // Restores the original action so super and later handlers see the hover event
            // unchanged.
            event.setAction(action);
        }
        return super.onHoverEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = (float) getMeasuredWidth();
        this.viewHeight = (float) getMeasuredHeight();
        // Shrinks the longer side to the shorter, making the view square, because initPoints
        // positions dots from viewWidth alone. Example: 400x300 is measured as 300x300.
        if (this.viewWidth > this.viewHeight) {
            this.viewWidth = this.viewHeight;
        } else {
            this.viewHeight = this.viewWidth;
        }
        // Forces the next onDraw to recompute dot positions for the new size.
        this.layoutPending = false;
        setMeasuredDimension((int) this.viewWidth, (int) this.viewHeight);
    }

    public final void initPaint() {
        this.paint.setFilterBitmap(true);
        // Adds ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG (1 | 2) to everything drawn on the canvas in
        // onDraw.
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.paint.setColor(this.context.getResources().getColor(com.huawei.base.R.color.attr_text_color_primary, this.context.getTheme()));
        // 1.5dp stroke width for the connecting lines.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
        this.paint.setStrokeWidth(dp);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!this.layoutPending) {
            initPoints();
        }
        canvas.setDrawFilter(this.drawFilter);
        drawPath(canvas);
    }

    public final void initPoints() {
        // The path preference is re-read on each rebuild, so a changed setting shows after the
        // next measure.
        this.pathEnabled = UserCenterPreferences.getInstance(getContext()).getBoolean("getstrue_password_path_enable", true);
        this.dotRadius = (float) getResources().getDimensionPixelSize(R.dimen.gestrue_pass_dot_radius);
        float dist = (float) getResources().getDimensionPixelSize(R.dimen.gestrue_pass_dot_distance);
        // Example: with a spacing of 90px on a 300px-wide view, dot centres fall at 60, 150 and
        // 240 on each axis, and a touch registers within 30px of a centre.
        this.hitDistance = dist / 3.0f;
        this.points[0][0] = new Point((this.viewWidth / 2.0f) - dist, (this.viewWidth / 2.0f) - dist);
        this.points[0][1] = new Point(this.viewWidth / 2.0f, (this.viewWidth / 2.0f) - dist);
        this.points[0][2] = new Point((this.viewWidth / 2.0f) + dist, (this.viewWidth / 2.0f) - dist);
        this.points[1][0] = new Point((this.viewWidth / 2.0f) - dist, this.viewWidth / 2.0f);
        this.points[1][1] = new Point(this.viewWidth / 2.0f, this.viewWidth / 2.0f);
        this.points[1][2] = new Point((this.viewWidth / 2.0f) + dist, this.viewWidth / 2.0f);
        this.points[2][0] = new Point((this.viewWidth / 2.0f) - dist, (this.viewWidth / 2.0f) + dist);
        this.points[2][1] = new Point(this.viewWidth / 2.0f, (this.viewWidth / 2.0f) + dist);
        this.points[2][2] = new Point((this.viewWidth / 2.0f) + dist, (this.viewWidth / 2.0f) + dist);
        // Numbers the dots 0 to 8 row by row; these indices form the password string and, plus
        // one, the accessibility ids.
        int idxCnt = 0;
        for (Point[] pes : this.points) {
            for (Point p : pes) {
                int nextIdx = idxCnt + 1;
                p.setIndex(idxCnt);
                idxCnt = nextIdx;
            }
        }
        this.layoutPending = true;
        // The helper is created once, after the grid is filled, so its lookups never meet null
        // points.
        if (this.touchHelper == null) {
            this.touchHelper = new LockPasswordByTouchHelper(this);
            ViewCompat.setAccessibilityDelegate(this, this.touchHelper);
        }
    }

    public final void drawPath(Canvas canvas) {
        // Lines are skipped when the path preference is off, unless a password is being set; the
        // dots are drawn either way.
        if (this.pathEnabled || this.isSetPassword) {
            int len = this.selectedPoints.size();
            if (len > 0) {
                int col = this.paint.getAlpha();
                // Connecting lines use pathAlpha; the paint's own alpha is put back afterwards so
                // the dots keep their normal opacity.
                this.paint.setAlpha(this.pathAlpha);
                Point oldp = this.selectedPoints.get(0);
                if (this.selectedPoints.size() > 1) {
                    for (int i = 1; i < this.selectedPoints.size(); i++) {
                        Point p = this.selectedPoints.get(i);
                        drawLineBetween(canvas, oldp, p);
                        oldp = p;
                    }
                }
                // Extends the path from the last joined dot to the finger while it is between
                // dots.
                if (this.drawTrailingLine) {
                    drawLineBetween(canvas, oldp, new Point((int) this.lastX, (int) this.lastY));
                }
                this.paint.setAlpha(col);
                this.pathAlpha = this.paint.getAlpha();
            }
        }
        drawPoints(canvas);
        if (this.selectedPoints.size() > 0) {
            int col2 = this.paint.getAlpha();
            this.paint.setAlpha(this.pathAlpha);
            this.paint.setAlpha(col2);
            this.pathAlpha = this.paint.getAlpha();
        }
    }

    public final void drawLineBetween(Canvas canvas, Point oldp, Point p) {
        // Updated even when the line is skipped, so drawPoints rotates the dots by the angle of
        // the last segment.
        this.rotation = calcAngle(oldp, p);
        // Segments starting at a dot marked as error (type 2) are not drawn, leaving only the dots
        // after markError.
        if (oldp.getType() != 2) {
            canvas.drawLine(oldp.getX(), oldp.getY(), p.getX(), p.getY(), this.paint);
        }
    }

    public final void drawPoints(Canvas canvas) {
        for (int i = 0; i < this.points.length; i++) {
            for (int j = 0; j < this.points[i].length; j++) {
                Point p = this.points[i][j];
                if (p != null) {
                    // Each dot is rotated about its own centre and rotated back, so the canvas is
                    // unchanged for the next dot.
                    canvas.rotate(this.rotation, p.getX(), p.getY());
                    if (!(this.pathEnabled || this.isSetPassword)) {
                        canvas.drawCircle(p.getX(), p.getY(), this.dotRadius, this.paint);
                    } else if (p.getType() == 1) {
                        canvas.drawCircle(p.getX(), p.getY(), this.dotRadius, this.paint);
                    } else if (p.getType() == 2) {
                        canvas.drawCircle(p.getX(), p.getY(), this.dotRadius, this.paint);
                    } else {
                        canvas.drawCircle(p.getX(), p.getY(), this.dotRadius, this.paint);
                    }
                    canvas.rotate(-this.rotation, p.getX(), p.getY());
                }
            }
        }
    }

    public final float atan2DegreesF(float opp, float adj) {
        return (float) atan2Degrees((double) opp, (double) adj);
    }

    public static double atan2Degrees(double opp, double adj) {
        return Math.toDegrees(Math.atan2(opp, adj));
    }

    /**
     * Returns the direction from oldp to p in degrees, 0 to 360, with y pointing down, so 90 is
     * straight down the screen. Differences under 1e-7 count as exactly vertical or horizontal,
     * and coincident points give 0. Example: (0,0) to (10,10) gives 45; (10,0) to (0,10) gives 90
     * + 45 = 135.
     */
    public final float calcAngle(Point oldp, Point p) {
        float currentX = oldp.getX();
        float currentY = oldp.getY();
        float x = p.getX();
        float y = p.getY();
        if (((double) Math.abs(x - currentX)) < 1.0E-7d) {
            if (y > currentY) {
                return 90.0f;
            }
            if (y < currentY) {
                return 270.0f;
            }
            return 0.0f;
        } else if (((double) Math.abs(y - currentY)) < 1.0E-7d) {
            if (x > currentX) {
                return 0.0f;
            }
            if (x < currentX) {
                return 180.0f;
            }
            return 0.0f;
        } else if (x > currentX) {
            if (y > currentY) {
                return 0.0f + atan2DegreesF(Math.abs(y - currentY), Math.abs(x - currentX));
            }
            if (y < currentY) {
                return 360.0f - atan2DegreesF(Math.abs(y - currentY), Math.abs(x - currentX));
            }
            return 0.0f;
        } else if (x < currentX) {
            if (y > currentY) {
                return 90.0f + atan2DegreesF(Math.abs(x - currentX), Math.abs(y - currentY));
            }
            if (y < currentY) {
                return 270.0f - atan2DegreesF(Math.abs(x - currentX), Math.abs(y - currentY));
            }
            return 0.0f;
        } else {
            return 0.0f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After notifyFinish has called disableTouch, events are refused until clearSelection or
        // markError turn touch back on through updateTouchEnabled.
        if (this.touchEnabled) {
            this.drawTrailingLine = false;
            boolean isFinish = false;
            float x = event.getX();
            float y = event.getY();
            Point p = null;
            switch (event.getAction()) {
                case 0:
                    // A finger-down cancels any delayed clear and error display and starts a fresh
                    // pattern, so leftover timers cannot wipe it.
                    if (this.clearTask != null) {
                        this.clearTask.cancel();
                        this.clearTask = null;
                        LogC.debugWithFlag(LOG_TAG, "touch cancel()", false);
                    }
                    setIsErrorIconShowing(Boolean.FALSE);
                    clearSelection();
                    // If the finger lands on a dot, findPointAt sets isTracking and that dot
                    // becomes the first one selected below.
                    p = findPointAt(x, y);
                    if (this.listener != null) {
                        this.listener.onStart();
                    }
                    break;
                case 1:
                    // isTracking is cleared right after, so this lookup adds no dot at finger-up;
                    // it only ends the gesture.
                    p = findPointAt(x, y);
                    isFinish = true;
                    this.isTracking = false;
                    break;
                case 2:
                    // Moves before any dot was hit are ignored.
                    if (this.isTracking) {
                        p = findPointAt(x, y);
                        if (p == null) {
                            this.drawTrailingLine = true;
                            this.lastX = x;
                            this.lastY = y;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Adds a dot only while tracking and not at finger-up. Example: a stroke over dots 0,
            // 1, 2 gives state 0 for each on first entry; passing back over 0 afterwards gives
            // state 2, which only draws the trailing line.
            if (!(isFinish || !this.isTracking || p == null)) {
                int state = getPointState(p);
                if (state == 2) {
                    this.drawTrailingLine = true;
                    this.lastX = x;
                    this.lastY = y;
                } else if (state == 0) {
                    p.setType(1);
                    addPoint(p);
                }
            }
            LogC.infoWithFlag(LOG_TAG, "onTouchEvent isFinish " + isFinish, false);
            // Called on every event but acts only when isFinish is true.
            notifyFinish(isFinish);
            postInvalidate();
            return true;
        }
        LogC.infoWithFlag(LOG_TAG, "isTouch is " + this.touchEnabled, false);
        return false;
    }

    /**
     * Returns the first dot within hitDistance of the touch, with the coordinates truncated to
     * whole pixels; a hit also starts tracking as a side effect.
     */
    public final Point findPointAt(float x, float y) {
        LogC.infoWithFlag(LOG_TAG, "check Select Point start.", false);
        for (int i = 0; i < this.points.length; i++) {
            for (int j = 0; j < this.points[i].length; j++) {
                Point p = this.points[i][j];
                if (p != null && isWithinRadius(p.getX(), p.getY(), this.dotRadius, (float) ((int) x), (float) ((int) y))) {
                    this.isTracking = true;
                    LogC.infoWithFlag(LOG_TAG, "check Select Point is right.", false);
                    return p;
                }
            }
        }
        LogC.infoWithFlag(LOG_TAG, "check Select Point is null.", false);
        return null;
    }

    public final boolean isWithinRadius(float x, float y, float radius, float carpalPosX, float carpalPosY) {
        float dx = x - carpalPosX;
        float dy = y - carpalPosY;
        // The radius argument takes no part in the test; the distance is compared with
        // hitDistance.
        return Math.sqrt((double) ((dx * dx) + (dy * dy))) < ((double) this.hitDistance);
    }

    public void clearPassword() {
        clearPassword(this.defaultDelay);
    }

    /**
     * Delays above 1ms show the pattern at alpha 130 and clear it later on the timer thread; a
     * delay of 0 or 1 clears at once.
     */
    public void clearPassword(long delay) {
        LogC.infoWithFlag(LOG_TAG, "clearPassword", false);
        if (delay > 1L) {
            // Replaces any earlier pending clear, so only the latest delay applies.
            if (this.clearTask != null) {
                this.clearTask.cancel();
                LogC.debugWithFlag(LOG_TAG, "clearPassword cancel()", false);
            }
            this.pathAlpha = 130;
            postInvalidate();
            this.clearTask = new TimerTask() {
                @Override
                public void run() {
                    clearSelection();
                    postInvalidate();
                }
            };
            LogC.debugWithFlag(LOG_TAG, "clearPassword schedule(" + delay + ")", false);
            this.timer.schedule(this.clearTask, delay);
        } else {
            clearSelection();
            postInvalidate();
        }
    }

    /**
     * Returns 0 for an unselected dot, 1 for a joined dot that is the last one or any joined dot
     * while at most two are selected, and 2 for an earlier joined dot once more than two are
     * selected. Example: with selection 0,1,2, touching 2 gives 1 and touching 0 gives 2.
     */
    public final int getPointState(Point point) {
        if (!this.selectedPoints.contains(point)) {
            return 0;
        }
        if (this.selectedPoints.size() <= 2 || this.selectedPoints.get(this.selectedPoints.size() - 1).getIndex() == point.getIndex()) {
            return 1;
        }
        return 2;
    }

    /**
     * line5 covers pairs through the centre (opposite corners and opposite edge midpoints), line1
     * to line4 the outer edges. Example: last 0, new 2 inserts points[0][1] first, giving 0,1,2.
     */
    public final void addPoint(Point point) {
        Point npoint = null;
        int len = this.selectedPoints.size();
        if (len > 0) {
            // A point lying between the previous and the new point is selected as well.
            int lastIndex = this.selectedPoints.get(len - 1).getIndex();
            int index = point.getIndex();
            boolean line1 = (index == 0 && lastIndex == 2) || (index == 2 && lastIndex == 0);
            boolean line2 = (index == 0 && lastIndex == 6) || (index == 6 && lastIndex == 0);
            boolean line3 = (index == 2 && lastIndex == 8) || (index == 8 && lastIndex == 2);
            boolean line4 = (index == 6 && lastIndex == 8) || (index == 8 && lastIndex == 6);
            boolean line5 = (index == 8 && lastIndex == 0) || ((index == 0 && lastIndex == 8) || ((index == 2 && lastIndex == 6) || ((index == 6 && lastIndex == 2) || ((index == 1 && lastIndex == 7) || ((index == 7 && lastIndex == 1) || ((index == 3 && lastIndex == 5) || (index == 5 && lastIndex == 3)))))));
            if (line5) {
                npoint = this.points[1][1];
            } else if (line1) {
                npoint = this.points[0][1];
            } else if (line2) {
                npoint = this.points[1][0];
            } else if (line3) {
                npoint = this.points[1][2];
            } else if (line4) {
                npoint = this.points[2][1];
            }
            if (npoint != null) {
                npoint.setType(1);
                this.selectedPoints.add(npoint);
            }
        }
        this.selectedPoints.add(point);
        if (point != null) {
            // Speaks the 1-based number of the dot the stroke reached; an inserted middle dot is
            // added without an announcement.
            announceForAccessibility(getResources().getString(R.string.pb_lock_password_access_added_verbose, Integer.valueOf(point.getIndex() + 1)));
        }
    }

    /**
     * Fewer than four dots yield an empty string. Otherwise each index gets a leading comma and
     * the first comma is removed; example: dots 0, 4, 8, 5 give "0,4,8,5".
     */
    public final String getPasswordString() {
        if (this.selectedPoints.size() < 4) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Point point : this.selectedPoints) {
            sb.append(",");
            sb.append(point.getIndex());
        }
        return sb.deleteCharAt(0).toString();
    }

    public final void notifyFinish(boolean isMotionFinish) {
        if (isMotionFinish) {
            if (this.selectedPoints.size() >= 4) {
                announceForAccessibility(getResources().getString(R.string.pb_lock_password_access_added_finish));
            }
            // Any non-empty stroke, even one too short for a password, locks touch and reports
            // completion; for 1 to 3 dots the listener gets an empty string.
            if (this.selectedPoints.size() > 0 && this.listener != null) {
                disableTouch();
                this.listener.onComplete(getPasswordString());
            }
        }
    }

    public void markErrorNow() {
        markError(this.defaultDelay);
    }

    /**
     * Marks the joined dots as errors so their lines stop being drawn, then clears them after a
     * fixed 1000ms through ErrorIconResetTask.
     */
    public void markError(long delay) {
        LogC.infoWithFlag(LOG_TAG, "markError TOUCH, isSetPassword is " + this.isSetPassword, false);
        for (Point p : this.selectedPoints) {
            p.setType(2);
        }
        setIsErrorIconShowing(Boolean.TRUE);
        this.timer.schedule(new ErrorIconResetTask(), 1000);
        updateTouchEnabled();
    }

    /**
     * Never disables touch; it turns it back on only when a password is being set or the stored
     * wrong count is below five, and otherwise leaves the current state.
     */
    public void updateTouchEnabled() {
        int count = UserCenterPreferences.getInstance(getContext()).getInt("gestrue_wrong_count", 0);
        if (this.isSetPassword || count < 5) {
            LogC.infoWithFlag(LOG_TAG, "NO TOUCH, isSetPassword is " + this.isSetPassword + ",count is " + count, false);
            this.touchEnabled = true;
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void setSetPassword(boolean isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public Boolean getIsErrorIconShowing() {
        Boolean bool;
        synchronized (LOCK) {
            bool = this.errorIconShowing;
        }
        return bool;
    }

    public void setIsErrorIconShowing(Boolean errorIconShowing) {
        synchronized (LOCK) {
            this.errorIconShowing = errorIconShowing;
        }
    }

    public void disableTouch() {
        LogC.infoWithFlag(LOG_TAG, "disableTouch", false);
        this.touchEnabled = false;
    }

    /**
     * Resets each selected dot to the unselected type before emptying the list, because the same
     * Point objects stay in the grid.
     */
    public final void clearSelection() {
        for (Point p : this.selectedPoints) {
            p.setType(0);
        }
        this.selectedPoints.clear();
        updateTouchEnabled();
    }

    // Picks the spacing around the dot grid that fits into the given width.
    public static int computeSpacing(Activity activity, int width) {
        // A null activity yields 0.
        if (activity == null) {
            return 0;
        }
        int defOffset;
        Resources resources = activity.getResources();
        int offset = resources.getDimensionPixelSize(R.dimen.guestruePassword_spacing_LocusPasswordView_min_size);
        int maxOffset = resources.getDimensionPixelSize(R.dimen.guestruePassword_spacing_LocusPasswordView_max_size);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, com.huawei.base.R.drawable.gesture_password_point_black, options);
        // Falls back to 46dp when the bounds decode reports no width.
        if (options.outWidth == 0) {
            defOffset = Util.dpToPx(activity, 46.0f);
        } else {
            defOffset = options.outWidth;
        }
        // Three dot widths, six half-widths across the row.
        float padding = ((float) defOffset) / 2.0f * 6.0f;
        // Keeps the minimum spacing unless the width fits the dots plus the minimum on one side
        // and the maximum on the other. Example with dot width 40 (padding 120), minimum 10 and
        // maximum 30: width 150 returns 10, width 220 returns (220 - 180) / 2 = 20, and width 260
        // returns 30.
        if (!(((float) (offset * 2)) + (padding + ((float) (offset * 2))) > ((float) width))
                && !((padding + ((float) (offset * 2))) + ((float) (maxOffset * 2)) > ((float) width))) {
            if (((float) (maxOffset * 2)) + (padding + ((float) (maxOffset * 2))) > ((float) width)) {
                offset = ((int) (((float) width) - (padding + ((float) (maxOffset * 2))))) / 2;
            } else {
                offset = maxOffset;
            }
        }
        return offset;
    }
}
