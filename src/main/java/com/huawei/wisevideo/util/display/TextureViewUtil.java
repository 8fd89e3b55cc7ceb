/*
 * Computes a Matrix that fits video content into a TextureView, cropping the video's black borders
 * and either keeping the aspect ratio or stretching. Callers set video size (optionally a display
 * aspect ratio), border fractions, view size and mode through setters, then call
 * getTransformMatrix. That method validates the inputs with checkInputParameters, builds a clip
 * rect (the view minus scaled borders) and a display rect (letterboxed for KEEP, whole view for
 * FILL), and maps one onto the other. getVideoDisplayArea applies such a matrix to a view rect to
 * get the visible region, and clear restores all defaults.
 */
package com.huawei.wisevideo.util.display;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.wisevideo.util.FloatUtil;
import com.huawei.wisevideo.util.log.Logger;

/**
 * 根据视频宽高、宽高比、黑边以及TextureView宽高，计算TextureView的变换矩阵。
 * <使用规则：必要属性（正值），视频宽：videoWidth、视频高：videoHeight、TextureView宽：textureWidth
 * 、TextureView高：textureHeight，任一不满足时 getTransformMatrix 返回null。
 * <黑边数据>，videoBlackLeft ｜ videoBlackTop ｜ videoBlackRight ｜ videoBlackBottom，
 * 为占视频宽或高的比例，均不能小于0，且同一方向上两侧之和须小于1。
 * <缺省值>："int videoWidth = 0"、"int videoHeight = 0"；"float videoAspectRatio = 0"；
 * "float videoBlackLeft = 0.0"、"float videoBlackTop = 0.0"、"float videoBlackRight= 0.0
 * "、"float videoBlackBottom = 0.0"； "int textureWidth = 0"、"int
 * textureHeight = 0"； "DisplayMode displayMode = KEEP"。
 */
public final class TextureViewUtil {
    private static final String TAG = "TextureViewUtil";

    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Zero means the shape comes from the pixel width and height; a positive value overrides it in
     * getTransformMatrix.
     */
    private float videoAspectRatio = 0;

    /**
     * Each border is a fraction of the video width (left, right) or height (top, bottom), not a
     * pixel count.
     */
    private float videoBlackLeft = 0;
    private float videoBlackTop = 0;
    private float videoBlackRight = 0;
    private float videoBlackBottom = 0;

    private int textureWidth = 0;
    private int textureHeight = 0;

    private DisplayMode displayMode = DisplayMode.KEEP;

    public void setVideoWH(int w, int h) {
        videoWidth = w;
        videoHeight = h;
    }

    public void setVideoWH(int w, int h, float aspectRatio) {
        videoWidth = w;
        videoHeight = h;
        videoAspectRatio = aspectRatio;
    }

    public void setVideoBlackBorder(float left, float top, float right, float bottom) {
        videoBlackLeft = left;
        videoBlackTop = top;
        videoBlackRight = right;
        videoBlackBottom = bottom;
    }

    public void setTextureWH(int w, int h) {
        textureWidth = w;
        textureHeight = h;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
    }

    public void clear() {
        videoWidth = 0;
        videoHeight = 0;
        videoAspectRatio = 0;
        videoBlackLeft = 0;
        videoBlackTop = 0;
        videoBlackRight = 0;
        videoBlackBottom = 0;
        textureWidth = 0;
        textureHeight = 0;
        displayMode = DisplayMode.KEEP;
    }

    public Matrix getTransformMatrix() {
        // 处理待显示内容的黑边属性
        if (!checkInputParameters()) {
            return null;
        }

        // 显示点的转换比率
        float rateW = (float) textureWidth / (float) videoWidth;
        float rateH = (float) textureHeight / (float) videoHeight;
        // 界面黑边值与视频级别黑边值对齐后，再乘以相关的渲染比率，得到TextureView上的裁剪区域
        float clipLeft = videoBlackLeft * videoWidth * rateW;
        float clipTop = videoBlackTop * videoHeight * rateH;
        float clipRight = videoBlackRight * videoWidth * rateW;
        float clipBottom = videoBlackBottom * videoHeight * rateH;
        RectF clipRectF = new RectF(clipLeft, clipTop, textureWidth - clipRight,
                textureHeight - clipBottom);
        Logger.i(TAG, "clip rect, left:" + clipLeft + ", top:" + clipTop + ", right:" + clipRight
                + ", bottom:" + clipBottom);

        // 装配 显示 rect的宽高
        // 无黑边比例
        float noBlackRatio = videoWidth * (1 - videoBlackLeft - videoBlackRight)
                / (videoHeight * (1 - videoBlackTop - videoBlackBottom));
        if (!FloatUtil.isZero(videoAspectRatio)) {
            // Without borders noBlackRatio equals width/height, so this reduces to
            // videoAspectRatio; borders scale it by the ratio of the remaining width and height
            // fractions.
            float videoDisplayRatio = videoAspectRatio * noBlackRatio * ((float) videoHeight / (float) videoWidth);
            Logger.i(TAG, "using aspectRatio, videoDisplayRatio:" + videoDisplayRatio + ", noBlackRatio:" + noBlackRatio);
            noBlackRatio = videoDisplayRatio;
        }

        float textureRatio = (float) textureWidth / (float) textureHeight;
        float displayLeft = 0;
        float displayTop = 0;
        float displayRight = 0;
        float displayBottom = 0;
        if (displayMode == DisplayMode.KEEP) {
            // FloatUtil.isZero stands in for float equality.
            if (FloatUtil.isZero(noBlackRatio - textureRatio)) {
                // 当显示窗口与输入黑边后的视频比例相同时，采用全显策略
                displayRight = textureWidth;
                displayBottom = textureHeight;
            } else if (noBlackRatio < textureRatio) {
                // 当显示窗口比例大于视频比例时，左右两侧留黑边
                displayLeft = (textureRatio - noBlackRatio) * textureHeight / 2;
                displayRight = textureWidth - displayLeft;
                displayBottom = textureHeight;
            } else {
                // 当显示窗口比例小于视频比例时，上下留黑边
                displayTop = (1 / textureRatio - 1 / noBlackRatio) * textureWidth / 2;
                displayRight = textureWidth;
                displayBottom = textureHeight - displayTop;
            }
        } else if (displayMode == DisplayMode.FILL) {
            // 强制铺满显示窗口，宽高比例不一致时画面会被拉伸
            displayRight = textureWidth;
            displayBottom = textureHeight;
        }
        Logger.i(TAG, "final display rect, left:" + displayLeft + ", top:" + displayTop + ", right:" + displayRight
                + ", bottom:" + displayBottom);
        RectF displayRectF = new RectF(displayLeft, displayTop, displayRight, displayBottom);

        // 输出构造
        Matrix mat = new Matrix();
        // FILL scales x and y independently, so the clip rect lands exactly on the display rect
        // and the borders are pushed outside the view.
        mat.setRectToRect(clipRectF, displayRectF, Matrix.ScaleToFit.FILL);
        return mat;
    }

    /**
     * Logs every input, then rejects non-positive sizes, a negative aspect ratio or border, and
     * border pairs summing to 1 or more. An aspect ratio of 0 is accepted. The sum rule keeps the
     * visible width and height, and so the noBlackRatio denominator, above zero.
     */
    private boolean checkInputParameters() {

        Logger.i(TAG,
                "videoWidth:" + videoWidth + ", videoHeight:" + videoHeight + ", videoAspectRatio:" + videoAspectRatio);
        Logger.i(TAG, "textureWidth:" + textureWidth + ", textureHeight:" + textureHeight);
        Logger.i(TAG,
                "vBLeft:" + videoBlackLeft + ", vBTop:" + videoBlackTop + ", vBRight:" + videoBlackRight + ", vBBottom:"
                        + videoBlackBottom);
        Logger.i(TAG, "displayMode:" + displayMode);
        // 输入检查
        if (videoWidth <= 0 || videoHeight <= 0 || videoAspectRatio < 0) {
            Logger.w(TAG, "checkInputParameters video attrs failed, some params is minus");
            return false;
        }

        if (textureWidth <= 0 || textureHeight <= 0) {
            Logger.w(TAG,
                    "checkInputParameters video attrs failed, some params is minus");
            return false;
        }

        if (videoBlackLeft < 0 || videoBlackTop < 0 || videoBlackRight < 0 || videoBlackBottom < 0) {
            Logger.w(TAG, "checkInputParameters video black attrs failed, some params is minus");
            return false;
        }
        if (((videoBlackLeft + videoBlackRight) >= 1) || (videoBlackTop + videoBlackBottom) >= 1) {
            Logger.w(TAG, "checkInputParameters video black attrs failed, the sum exceed 1.0f");
            return false;
        }
        return true;
    }

    /**
     * Both rects start as the view bounds; mapRect moves destRect to the matrix's output and
     * intersect trims it in place to the view. Returns null for null input or when the mapped area
     * lies wholly outside the view.
     */
    public RectF getVideoDisplayArea(Matrix mx, Rect rect) {
        // 将视图区域经矩阵映射后与视图区域求交，得到视频实际显示的区域
        if (mx == null || rect == null) {
            return null;
        }
        RectF viewRect = new RectF();
        RectF destRect = new RectF();
        viewRect.set(rect.left, rect.top, rect.right, rect.bottom);
        destRect.set(rect.left, rect.top, rect.right, rect.bottom);

        mx.mapRect(destRect);
        Logger.d(TAG, "viewRect is:" + rect + ", destRectF is " + destRect);
        if (destRect.intersect(viewRect)) {
            Logger.i(TAG, "intersect success, rect is:" + destRect);
            return destRect;
        }
        Logger.w(TAG, "intersect failed");
        return null;
    }

    public enum DisplayMode {
        KEEP, // 保持宽高比例显示
        /**
         * Stretches the content to the whole view and ignores its aspect ratio.
         */
        FILL;
    }
}
