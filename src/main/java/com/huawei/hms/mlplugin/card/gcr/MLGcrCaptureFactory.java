package com.huawei.hms.mlplugin.card.gcr;

/** 获取识别实例的工厂 */
public class MLGcrCaptureFactory {
    private MLGcrCaptureFactory() {
        // use getInstance to get instance
    }

    /** 获取实例 */
    public static MLGcrCaptureFactory getInstance() {
        // Each call makes a new factory, but both getGcrCapture methods return the one shared
        // MLGcrCapture.
        return new MLGcrCaptureFactory();
    }

    /**
     * 使用给定的配置获取一个MLGcrCapture实例
     *
     * @param config 配置信息
     * @return 一个MLGcrCapture实例
     */
    public MLGcrCapture getGcrCapture(MLGcrCaptureConfig config) {
        MLGcrCapture instance = MLGcrCapture.getInstance();
        // A null config keeps the one already set on the singleton; a non-null one replaces it for
        // every user.
        if (config != null) {
            instance.setGcrCaptureConfig(config);
        }
        return instance;
    }

    /**
     * 使用给定的配置和UI来获取一个MLGcrCapture实例
     *
     * @param config 配置
     * @param uiConfig UI配置
     * @return 一个MLGcrCapture实例
     */
    public MLGcrCapture getGcrCapture(MLGcrCaptureConfig config, MLGcrCaptureUIConfig uiConfig) {
        MLGcrCapture instance = MLGcrCapture.getInstance();
        if (config != null) {
            instance.setGcrCaptureConfig(config);
        }
        if (uiConfig != null) {
            instance.setGcrCaptureUIConfig(uiConfig);
        }
        return instance;
    }
}
