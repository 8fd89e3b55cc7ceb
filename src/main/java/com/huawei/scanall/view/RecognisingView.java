/*
 * Animates DOT_COUNT white dots at random positions. Each onDraw draws the visible dots, advances
 * every dot by one step and schedules the next frame 100 ms later, so the loop runs only while
 * animating is true. Each dot grows from minRadius to maxRadius while fading, then hides for a few
 * frames and reappears elsewhere. start and stop toggle the flag and the visibility.
 */
package com.huawei.scanall.view;

import android.animation.IntEvaluator;
import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecognisingView extends View {
    public static final int FRAME_DELAY = 100;

    public static final int INITIAL_SIZE = 8;

    // dots的数量
    public static final int DOT_COUNT = 15;

    public static final int WHITE_COLOR = 0xFFFFFFFF;

    // 画笔
    public Paint paint;

    // 点的最大半径 5dp
    public int maxRadius = dpToPx(getContext(), 3 + 2);

    // 点的最小半径 3dp
    public int minRadius = dpToPx(getContext(), 3);

    // 随机数
    public Random random = new Random();

    /**
     * IntEvaluator maps fraction f to start + f * (end - start), truncated to int.
     */
    public TypeEvaluator<Integer> alphaEvaluator = new IntEvaluator();

    public List<Dot> dots = new ArrayList<Dot>();

    // true表示正在动画，false则不是
    public boolean animating = true;

    // 点的开始和结束的透明度
    public int startAlpha = 255;

    public int endAlpha = 100;

    /**
     * constructs
     */
    public RecognisingView(Context context) {
        super(context);
        initPaint();
    }

    public RecognisingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RecognisingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @SuppressLint("NewApi")
    public RecognisingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    /**
     * x falls in [100, width - 100) and y in [400, height - 400). If the view is too small, the
     * range collapses to 1, so the coordinate is always 100 or 400. On a 1080-pixel-wide view, x
     * ranges from 100 to 979.
     */
    private Point randomPoint() {
        int width = getWidth();
        int height = getHeight();
        int minX = 100;
        int maxX = width - minX * 2;
        if (maxX <= 0) {
            maxX = 1;
        }
        int minY = 400;
        int maxY = height - minY * 2;
        if (maxY <= 0) {
            maxY = 1;
        }
        int pointX = random.nextInt(maxX) + minX;
        int pointY = random.nextInt(maxY) + minY;
        return new Point(pointX, pointY);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(WHITE_COLOR);
    }

    /**
     * Dots are created lazily on the first draw because getWidth() and getHeight() are 0 before
     * layout. They persist across stop and start.
     */
    private void ensureDots() {
        if (dots.size() == 0) {
            for (int k = 0; k < DOT_COUNT; ++k) {
                Point p = randomPoint();
                dots.add(new Dot(p));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Returning without posting another invalidate is what ends the frame loop.
        if (!animating) {
            return;
        }
        // 设置dots
        ensureDots();
        // 画circles
        for (Dot dot : dots) {
            if (!dot.returning) {
                paint.setAlpha(dot.alpha);
                Point dotCenter = dot.center;
                canvas.drawCircle(dotCenter.x, dotCenter.y, dot.radius, paint);
            }
            dot.update();
        }
        // Roughly ten frames per second; posting from onDraw itself keeps the loop going.
        postInvalidateDelayed(100);
    }

    public boolean isAnimating() {
        return animating;
    }

    // 开始动画
    public void start() {
        // animating starts true, so on a fresh view this returns at once, and the loop begins with
        // the first onDraw.
        if (animating) {
            return;
        }
        animating = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    // 停止动画
    public void stop() {
        animating = false;
        setVisibility(GONE);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds the result: at density 3, 3 dp gives 9 and 5 dp gives 15.
        return (int) (dp * scale + 0.5f);
    }

    // Circle将根据初始化的值发生变化
    class Dot {
        public Point center;

        public int radius;

        public int speed;

        public int alpha;

        public int frame = 0;

        public boolean returning = false;

        public boolean flip = false;

        // 重新出现前等待的帧数
        public int holdFrames;

        public Dot(Point point) {
            center = point;
            speed = 1;
            // holdFrames is 6 or 7. radius starts in [minRadius, 2 * minRadius - 1], which can
            // exceed maxRadius (9..17 against 15), in which case the first update hides the dot.
            holdFrames = random.nextInt(2) + 6;
            radius = random.nextInt(minRadius) + minRadius;
        }

        public void update() {
            // 我们正在等待“持续帧数”
            if (returning) {
                // 到达可绘制的帧数
                if (frame == holdFrames) {
                    // A hidden dot is skipped for holdFrames + 1 draws, then respawns at a new
                    // point with minRadius.
                    center = randomPoint();
                    returning = false;
                    frame = 0;
                    radius = minRadius;
                }
                ++frame;
            } else {
                // 在放大
                if (radius + speed >= maxRadius) {
                    // 达到最大半径，隐藏并等待
                    returning = true;
                    frame = 0;
                    radius = maxRadius;
                } else {
                    // 每隔一帧放大
                    if (flip) {
                        radius = radius + speed;
                    }
                    flip = !flip;
                }
                // Fraction 0 (minRadius) gives alpha 255 and fraction 1 gives 100; halfway, 0.5
                // gives 177.
                alpha = alphaEvaluator.evaluate(1f * (radius - minRadius) /
                        (maxRadius - minRadius), startAlpha, endAlpha);
            }
        }
    }
}
