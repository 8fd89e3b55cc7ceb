/*
 * Draws a highlight band that sweeps horizontally across the leveled part of its bounds, with its
 * timing taken from the wall clock. setBounds derives the full width, the band width, the speed
 * and the gradient shader, and onLevelChange limits how far the band travels. Each draw call
 * advances the band by speed times the elapsed time, wraps it back when it passes the travel
 * width, paints it, and invalidates itself to get the next frame. start2, pause2 and stop2 switch
 * the state. A pause completes only at the next wrap, and it then stops the animation.
 */
package com.huawei.openalliance.ad.ppskit.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;

public class FlickerDrawable extends Drawable {

    // duration of the flicker animation, in milliseconds
    private static final int DURATION_MS = 2000;

    // default highlight color of the flicker gradient
    private static final int HIGHLIGHT_COLOR = 0x66FFFFFF;

    // mask that keeps the RGB part of a color
    private static final int WHITE = 0xFFFFFF;

    // in range [0.0, 1.0], position of the mid point of the flicker gradient
    private static final float MIDDLE_STOP = 0.93f;

    // maximum level of the level-based animation
    private static final int MAX_LEVEL = 10000;

    // width of the gradient(flicker), relative to the drawable width
    private static final float GRADIENT_WIDTH_RATIO = 0.3f;

    private static final int STATE_RUNNING = 0;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_STOPPED = 2;
    private static final String TAG = "HwFlickerDrawable";
    private int color = HIGHLIGHT_COLOR;
    /**
     * Starts true and is set again on every wrap. updateSpeed clears it at the start of the next
     * frame, so a pause can end the animation only on a frame that wrapped.
     */
    private boolean wrapped = true;
    private Paint paint;
    private LinearGradient gradient;
    /**
     * width is the full bound width in pixels. travelWidth is width × level / 10000. flickerWidth
     * is 30% of width. speed is in pixels per millisecond. offset is the band's left edge relative
     * to bounds.left.
     */
    private float width;
    private float travelWidth;
    private float flickerWidth;
    private float speed = 0.0f;
    private float offset;
    private float cornerRadius;
    private long lastFrameTime;
    private boolean paused = false;
    private boolean mirrored;
    private int state;

    public FlickerDrawable() {
        super();
        initPaint();
    }

    public FlickerDrawable(float cornerRadius) {
        super();
        this.cornerRadius = cornerRadius;
        initPaint();
    }

    /**
     * Starts the flicker animation.
     */
    public void start2() {
        if (AdLogger.isDebugEnable()) {
            AdLogger.debug(TAG, "start()");
        }
        // A new instance starts in the stopped state because initPaint sets it, so the first call
        // always passes this check.
        if (state == STATE_RUNNING) {
            return;
        }
        paused = false;
        setLastFrameTime(System.currentTimeMillis());
        invalidateSelf();
        setState(STATE_RUNNING);
    }

    /**
     * Pause the flicker animation.
     */
    public void pause2() {
        if (AdLogger.isDebugEnable()) {
            AdLogger.debug(TAG, "pause()");
        }
        // Pausing only sets a flag. draw stops the animation after the band's current pass wraps.
        if (state == STATE_PAUSED) {
            return;
        }
        paused = true;
        setState(STATE_PAUSED);
    }

    /**
     * Stops the flicker animation.
     */
    public void stop2() {
        if (AdLogger.isDebugEnable()) {
            AdLogger.debug(TAG, "stop()");
        }
        // Resetting the offset makes the next start2 begin with the band just off the left edge.
        resetOffset();
        setState(STATE_STOPPED);
    }

    /**
     * Gives true while paused as well as while running.
     */
    public boolean isRunning() {
        return state != STATE_STOPPED;
    }

    @Override
    public void draw(Canvas canvas) {

        // Returning without calling invalidateSelf ends the frame loop.
        if (isStopped()) {
            paused = false;
            return;
        }

        updateSpeed();

        // Example: width 200 at level 10000 gives travelWidth 200 and flickerWidth 60, so speed is
        // (200 + 60) / 2000 = 0.13 px/ms. A 16 ms frame then moves the band about 2.08 px, and one
        // pass from -60 to 200 takes 2000 ms.
        float frameOffset = speed * getElapsedMillis();
        float flickerOffset = offset + frameOffset;

        // Wrapping takes the offset modulo the integer travel width and then moves the band back
        // one band width. For example, 201.5 % 200 − 60 = −58.5. The modulo is skipped when the
        // travel width truncates to 0, because a float modulo by zero would give NaN.
        if (Float.compare(flickerOffset, travelWidth) > 0) {
            if ((int) travelWidth != 0) {
                flickerOffset = (flickerOffset % ((int) travelWidth)) - flickerWidth;
            }
            wrapped = true;
        }
        offset = flickerOffset;

        Rect bounds = getBounds();
        
        
        // Clipping to the rounded bounds happens only when a positive radius was passed to the
        // constructor.
        if (Float.compare(this.cornerRadius, 0) > 0) {
            RectF rectF = new RectF();
            rectF.set(bounds);
            Path clipPath = new Path();
            clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        if (mirrored) {
            canvas.scale(-1.0f, 1.0f, bounds.width() / 2.0f, bounds.height() / 2.0f);
        }
        canvas.save();
        canvas.translate(flickerOffset, 0);

        float actualGradientWidth;

        // The band is cut off at the end of the travel width. For example, offset 170 with a band
        // of 60 and a travel width of 200 draws a band only 30 wide.
        if (Float.compare(flickerOffset + flickerWidth, travelWidth) > 0) {
            actualGradientWidth = travelWidth - flickerOffset;
        } else {
            actualGradientWidth = flickerWidth;
        }

        // While the offset is negative, the band starts left of the bounds. This clip, in
        // translated coordinates, keeps only the part from bounds.left onward. With offset −20,
        // the band covers bounds.left−20 to bounds.left+40, and only bounds.left to bounds.left+40
        // is painted.
        if (Float.compare(flickerOffset, 0) < 0) {
            canvas.clipRect(bounds.left - flickerOffset, bounds.top,
                    bounds.left - flickerOffset + actualGradientWidth, bounds.bottom);
        }
        canvas.drawRect(bounds.left, bounds.top, bounds.left + actualGradientWidth, bounds.bottom,
                paint);
        canvas.restore();

        // Requests the next frame, which keeps the animation going until it is stopped.
        invalidateSelf();

        // A paused animation stops only on a frame where the band has just wrapped, so the band
        // always finishes its pass before the animation stops.
        if (isPausedAndWrapped()) {
            paused = false;
            stop2();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Only the travel width changes here. draw picks up the new speed through updateSpeed.
     * Returning false means the level change itself requests no redraw.
     */
    @Override
    public boolean onLevelChange(int level) {
        travelWidth = width * level / MAX_LEVEL;
        return false;
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        updateGradientWidth(bounds.left, bounds.right);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateGradientWidth(left, right);
    }

    /**
     * Example: bounds 0 to 300 at level 5000 give width 300, travelWidth 150 and flickerWidth 90,
     * so speed is 240 / 2000 = 0.12 px/ms. The band is then moved back to −90 and the shader is
     * rebuilt for the new band width.
     */
    private void updateGradientWidth(float left, float right) {
        width = right - left;
        travelWidth = width * getLevel() / MAX_LEVEL;
        flickerWidth = width * GRADIENT_WIDTH_RATIO;
        speed = (travelWidth + flickerWidth) / DURATION_MS;
        resetOffset();
        updateShader();
    }

    /**
     * Sets the color of the flicker highlight.
     *
     * @param color The new color of the flicker highlight, {@code HIGHLIGHT_COLOR} by default.
     */
    public void setColor(int color) {
        // The shader is rebuilt only when the color actually changes.
        if (this.color != color) {
            this.color = color;
            updateShader();
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        width = 0f;
        flickerWidth = 0f;
        setState(STATE_STOPPED);
        // The mirror setting is read once at construction and is not read again later.
        mirrored = LayoutUtils.isMirrorNeeded();
    }

    private boolean isStopped() {
        return state == STATE_STOPPED;
    }

    private boolean isPausedAndWrapped() {
        return paused && wrapped;
    }

    /**
     * Speed is recomputed on every frame so that level changes made through onLevelChange take
     * effect on the next frame.
     */
    private void updateSpeed() {
        float travelLength = travelWidth;
        speed = (travelLength + flickerWidth) / DURATION_MS;
        if (wrapped) {
            wrapped = false;
        }
    }

    /**
     * The clock reading is stored before the clamp, so a backward clock jump costs one frame of
     * movement and the next frame measures from the new time.
     */
    private long getElapsedMillis() {
        long currentFrameTime = System.currentTimeMillis();
        long elapsedMs = currentFrameTime - lastFrameTime;
        setLastFrameTime(currentFrameTime);

        if (elapsedMs < 0) {
            // clamp a negative elapsed time to zero
            elapsedMs = 0;
        }
        return elapsedMs;
    }

    /**
     * Masking with 0xFFFFFF drops the alpha, so the gradient fades from a fully transparent copy
     * of the color up to the color at 93% of the band and back to transparent at its end. For
     * example, 0x66FFFFFF gives a base of 0x00FFFFFF. The gradient spans exactly one band width.
     */
    private void updateShader() {
        int gradientBaseColor = WHITE & color;
        int[] colors = new int[]{gradientBaseColor, color, gradientBaseColor};
        float[] step = new float[]{0f, MIDDLE_STOP, 1f};
        gradient = new LinearGradient(0, 0, flickerWidth, 0, colors, step, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    /**
     * A negative offset puts the band just fully left of the visible area.
     */
    private void resetOffset() {
        offset = -flickerWidth;
    }

    private void setState(int state) {
        this.state = state;
    }

    private void setLastFrameTime(long posMs) {
        lastFrameTime = posMs;
    }
}
