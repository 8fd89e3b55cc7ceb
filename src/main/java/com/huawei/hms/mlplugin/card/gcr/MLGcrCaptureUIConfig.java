/*
 * Describes the capture screen's appearance and orientation: tip text and its color, the scan-box
 * corner color, two scan-box ratios, the button and torch drawable ids, and the screen
 * orientation. All values are set at construction by the nested Factory, which starts from the
 * plugin's own drawables and built-in defaults. MLGcrCapture exposes the values through its
 * getters, and CaptureActivity reads the orientation in onCreate.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Color;

/** 定制文字识别界面 */
public class MLGcrCaptureUIConfig {
    /** 横屏 */
    public static final int ORIENTATION_LANDSCAPE = 1;

    /** 竖屏 */
    public static final int ORIENTATION_PORTRAIT = 2;

    /** 自动调整屏幕方向 */
    public static final int ORIENTATION_AUTO = 0;

    private int tipTextColor;
    private final int frameColor;
    /**
     * CaptureActivity acts on 1 (landscape) and 2 (portrait); ORIENTATION_AUTO and any other value
     * make it lock landscape.
     */
    private int orientation;
    private String tipText;
    private int backButtonResId;
    private int photoButtonResId;
    private int torchOnResId;
    private int torchOffResId;
    /**
     * Default to 0.8 and 0.63084 from Factory, and reach callers through
     * MLGcrCapture.getScreenRatio and getAspectRatio.
     */
    private final float screenRatio;
    private final float aspectRatio;

    /**
     * Private, so instances come only from Factory.create. The parameter order differs from the
     * field order and puts torchOff before torchOn.
     */
    private MLGcrCaptureUIConfig(String tipText, int backButtonResId, int photoButtonResId,
                               int torchOffResId, int torchOnResId, int tipTextColor,
                               int frameColor, int orientation, float screenRatio, float aspectRatio) {
        this.tipText = tipText;
        this.backButtonResId = backButtonResId;
        this.photoButtonResId = photoButtonResId;
        this.torchOffResId = torchOffResId;
        this.torchOnResId = torchOnResId;
        this.tipTextColor = tipTextColor;
        this.frameColor = frameColor;
        this.orientation = orientation;
        this.screenRatio = screenRatio;
        this.aspectRatio = aspectRatio;
    }

    /** @return 获取启动界面的返回键 */
    public int getBackButtonResId() {
        return backButtonResId;
    }

    /** @return 屏幕的方向为横屏或者竖屏或自适应 */
    public final int getOrientation() {
        return orientation;
    }

    /** @return 启动界面的拍照按钮 */
    public int getPhotoButtonResId() {
        return photoButtonResId;
    }

    /** @return 取景框的长宽比 */
    public float getScanBoxAspectRatio() {
        return aspectRatio;
    }

    /** @return 取景框的四角的颜色 */
    public int getScanBoxCornerColor() {
        return frameColor;
    }

    /** @return 屏幕宽高比例 */
    public float getScanBoxScreenRatio() {
        return screenRatio;
    }

    /** @return 提示文字 */
    public String getTipText() {
        return tipText;
    }

    /** @return 提示文字颜色 */
    public int getTipTextColor() {
        return tipTextColor;
    }

    /** @return 手电筒关闭 */
    public int getTorchOffResId() {
        return torchOffResId;
    }

    /** @return 手电筒打开 */
    public int getTorchOnResId() {
        return torchOnResId;
    }

    /** 创建界面配置 */
    public static class Factory {
        /**
         * Empty by default, so no tip text is shown unless one is set.
         */
        private String tipText = "";
        /**
         * The defaults name the plugin's own drawables; the setters accept any resource id
         * instead.
         */
        private int backButtonResId = R.drawable.mlkit_gcr_back_arrow;
        private int photoButtonResId = R.drawable.mlkit_gcr_photo;
        private int torchOffResId = R.drawable.mlkit_gcr_torch_off;
        private int torchOnResId = R.drawable.mlkit_gcr_torch_on;
        /**
         * AUTO by default, which CaptureActivity treats as landscape.
         */
        private int orientation = MLGcrCaptureUIConfig.ORIENTATION_AUTO;
        private int tipTextColor = Color.BLUE;
        /**
         * The string is ARGB hex: alpha C0 (192 of 255) over white, giving a partly transparent
         * white.
         */
        private int frameColor = Color.parseColor("#C0FFFFFF");
        private float screenRatio = 0.8f;
        private float aspectRatio = 0.63084f;

        /** 根据配置创建 */
        public MLGcrCaptureUIConfig create() {
            // Each call copies the current values, so later setter calls do not change configs
            // already built.
            return new MLGcrCaptureUIConfig(tipText, backButtonResId, photoButtonResId, torchOffResId, torchOnResId,
                    tipTextColor, frameColor, orientation, screenRatio, aspectRatio);
        }

        /** @param backButtonResId 资源id，表示返回键 */
        public Factory setBackButtonResId(int backButtonResId) {
            this.backButtonResId = backButtonResId;
            return this;
        }

        /**
         * 直接设置屏幕的方向为横屏或者竖屏或自适应
         *
         * @param orientation 新屏幕方向
         * @see #ORIENTATION_LANDSCAPE
         * @see #ORIENTATION_PORTRAIT
         * @see #ORIENTATION_AUTO
         */
        public Factory setOrientation(int orientation) {
            // Any int is stored; CaptureActivity handles unmatched values as landscape.
            this.orientation = orientation;
            return this;
        }

        /** @param photoButtonResId 资源id，表示拍照按钮 */
        public Factory setPhotoButtonResId(int photoButtonResId) {
            this.photoButtonResId = photoButtonResId;
            return this;
        }

        /** @param aspectRatio 取景框的长宽比 */
        public Factory setScanBoxAspectRatio(float aspectRatio) {
            // Stored as given with no range check and returned by MLGcrCapture.getAspectRatio.
            this.aspectRatio = aspectRatio;
            return this;
        }

        /** @param frameColor 取景框的四角的颜色 */
        public Factory setScanBoxCornerColor(int frameColor) {
            this.frameColor = frameColor;
            return this;
        }

        /** @param screenRatio 屏幕宽高比例 */
        public Factory setScanBoxScreenRatio(float screenRatio) {
            this.screenRatio = screenRatio;
            return this;
        }

        /** @param tipText 引导文字 */
        public Factory setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        /** @param tipTextColor 引导文字颜色 */
        public Factory setTipTextColor(int tipTextColor) {
            this.tipTextColor = tipTextColor;
            return this;
        }

        /**
         * 定制开启/关闭闪光灯的按钮
         *
         * @param torchOffResId 闪光灯关闭的资源Id
         * @param torchOnResId 闪光灯开起的资源Id
         */
        public Factory setTorchResId(int torchOffResId, int torchOnResId) {
            // Sets both torch states at once, off first, matching the constructor's argument
            // order.
            this.torchOffResId = torchOffResId;
            this.torchOnResId = torchOnResId;
            return this;
        }
    }
}
