/*
 * A custom View that draws a thermometer showing average mood. Every pass first paints a
 * background tube with a round top, a bulb and two tick marks. On top of that goes a gradient
 * column whose height follows the last value passed to setmAvgMood. All sizes are converted from
 * dp once at construction. In right-to-left locales the horizontal layout is mirrored.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.R;
import com.huawei.wallet.util.RtlUtil;

public class CalendarThermometer extends View {
    /**
     * An average below this is low mood; an average of this value or above is high mood.
     */
    public static final float MOOD_THRESHOLD = 5.0F;
    public static final int MOOD_LOW = 1;
    public static final int MOOD_HIGH = 2;
    public static final int MOOD_NORMAL = 0;
    private static final float TUBE_RADIUS_DP = 7.0F;
    private static final float BULB_RADIUS_DP = 16.5F;
    private static final float TUBE_OFFSET_DP = 47.5F;
    private static final float TUBE_TOP_DP = 57.75F;
    private static final float TUBE_BOTTOM_DP = 162.25F;
    private static final float LEVEL_RADIUS_DP = 3.0F;
    private static final float LEVEL_BULB_RADIUS_DP = 11.25F;
    private static final float LEVEL_MIN_DP = 15.0F;
    private static final float LEVEL_TICK_LENGTH_DP = 5.25F;
    private static final float LEVEL_TICK_WIDTH_DP = 2.0F;
    private static final float LEVEL_TICK_OFFSET_DP = 13.0F;
    private static final float LEVEL_TICK_VERTICAL_OFFSET_DP = 18.0F;

    private int moodLevel = MOOD_NORMAL;
    private Paint paint;
    private Path drawPath;
    private LinearGradient gradient;

    private int backgroundColor;
    /**
     * Indexed by moodLevel, each pair holds the top and bottom gradient colors; the normal pair
     * repeats one color, so its column is flat.
     */
    private int[][] moodColors;
    private float tubeRadius;
    private float bulbRadius;
    private float centerX;
    private float topY;
    private float bottomY;
    private float markerRadius;
    private float fillRadius;
    private float levelY;
    private int tickLength;
    private int strokeWidth;
    private int tickOffset;

    public CalendarThermometer(Context context, @Nullable AttributeSet at) {
        super(context, at);
        tubeRadius = (float) (dip2px(TUBE_RADIUS_DP));
        bulbRadius = (float) (dip2px(BULB_RADIUS_DP));
        centerX = (float) (dip2px(TUBE_OFFSET_DP));
        topY = (float) (dip2px(TUBE_TOP_DP));
        bottomY = (float) (dip2px(TUBE_BOTTOM_DP));
        markerRadius = (float) (dip2px(LEVEL_RADIUS_DP));
        fillRadius = (float) (dip2px(LEVEL_BULB_RADIUS_DP));
        // The default level sits LEVEL_MIN_DP above the bulb centre, which draws the lowest
        // column.
        levelY = bottomY - (float) (dip2px(LEVEL_MIN_DP));
        tickLength = dip2px(LEVEL_TICK_LENGTH_DP);
        strokeWidth = dip2px(LEVEL_TICK_WIDTH_DP);
        tickOffset = dip2px(LEVEL_TICK_OFFSET_DP);
        backgroundColor = getResources().getColor(R.color.calendar_thermometer_bg);
        moodColors = new int[][]{
                {getResources().getColor(R.color.calendar_thermometer_normal_mood),
                        getResources().getColor(R.color.calendar_thermometer_normal_mood)},
                {getResources().getColor(R.color.calendar_thermometer_low_mood_top),
                        getResources().getColor(R.color.calendar_thermometer_low_mood_bottom)},
                {getResources().getColor(R.color.calendar_thermometer_high_mood_top),
                        getResources().getColor(R.color.calendar_thermometer_high_mood_bottom)},
        };
        initDrawing();
    }

    private void initDrawing() {
        paint = new Paint();
        drawPath = new Path();
        // The gradient runs vertically, so mirroring centerX afterwards does not change its
        // colors.
        gradient = new LinearGradient(centerX, topY, centerX, bottomY, moodColors[moodLevel][0], moodColors[moodLevel][1], Shader.TileMode.CLAMP);

        if (RtlUtil.isRtlLanguage()) {
            // Mirrors across the view's dimension width, and negating the offset and length makes
            // the ticks extend to the other side.
            centerX = getResources().getDimensionPixelSize(R.dimen.calendar_thermometer_width) - centerX;
            tickOffset = -tickOffset;
            tickLength = -tickLength;
        }
    }

    public int dip2px(float dpValue) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 16.5 dp at density 3
        // gives 49.5 + 0.5 = 50 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setmAvgMood(float avgMood) {
        // Maps avgMood from 0 to 10 linearly from the base level to topY; e.g. 5 lands halfway.
        // The value is not clamped, so above 10 the level rises above topY.
        levelY = bottomY - (float) (dip2px(LEVEL_MIN_DP)) - (bottomY - (float) (dip2px(LEVEL_MIN_DP)) - topY) * avgMood / 10f;
        // A negative average means normal mood: the level returns to the base and the flat normal
        // color is used.
        if (avgMood < 0) {
            moodLevel = MOOD_NORMAL;
            levelY = bottomY - (float) (dip2px(LEVEL_MIN_DP));
        } else if (avgMood < MOOD_THRESHOLD) {
            moodLevel = MOOD_LOW;
        } else {
            moodLevel = MOOD_HIGH;
        }
        // The gradient is rebuilt for the new mood colors, and invalidate schedules a redraw with
        // the new level.
        gradient = new LinearGradient(centerX, topY, centerX, bottomY, moodColors[moodLevel][0], moodColors[moodLevel][1], Shader.TileMode.CLAMP);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // reset clears the shader left by the previous pass, so the background is drawn in its
        // plain color.
        paint.reset();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Background pass: a tick at the tube top, a tick near the bulb, then the tube cap, shaft
        // and bulb, all in one path.
        drawPath.rewind();
        drawPath.moveTo(centerX - tickOffset, topY - markerRadius);
        drawPath.lineTo(centerX - (tickOffset + tickLength), topY - markerRadius);
        drawPath.moveTo(centerX - tickOffset, bottomY - (float) (dip2px(LEVEL_TICK_VERTICAL_OFFSET_DP)));
        drawPath.lineTo(centerX - (tickOffset + tickLength), bottomY - (float) (dip2px(LEVEL_TICK_VERTICAL_OFFSET_DP)));
        drawPath.addCircle(centerX, topY, tubeRadius, Path.Direction.CW);
        drawPath.addRect(centerX - tubeRadius, topY, centerX + tubeRadius, bottomY, Path.Direction.CW);
        drawPath.addCircle(centerX, bottomY, bulbRadius, Path.Direction.CW);
        canvas.drawPath(drawPath, paint);

        paint.setShader(gradient);
        drawPath.rewind();
        // The level tick is drawn only for low or high mood; in normal mood only the column and
        // bulb are filled.
        if (MOOD_NORMAL != moodLevel) {
            drawPath.moveTo(centerX - tickOffset, levelY - markerRadius);
            drawPath.lineTo(centerX - (tickOffset + tickLength), levelY - markerRadius);
        }
        // The small circle rounds the column top, and the rectangle fills from the level down to
        // the bulb centre.
        drawPath.addCircle(centerX, levelY, markerRadius, Path.Direction.CW);
        drawPath.addRect(centerX - markerRadius, levelY, centerX + markerRadius, bottomY, Path.Direction.CW);
        drawPath.addCircle(centerX, bottomY, fillRadius, Path.Direction.CW);
        canvas.drawPath(drawPath, paint);
    }
}
