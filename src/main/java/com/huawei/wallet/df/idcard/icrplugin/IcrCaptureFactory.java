package com.huawei.wallet.df.idcard.icrplugin;

/**
 * Hands out the capture, set up with the caller's config.
 */
public class IcrCaptureFactory {
    private static final IcrCaptureFactory INSTANCE = new IcrCaptureFactory();

    public static IcrCaptureFactory getInstance() {
        return INSTANCE;
    }

    public IcrCapture getIcrCapture(IcrCaptureConfig config) {
        IcrCapture capture = IcrCapture.getInstance();
        capture.setIcrCaptureConfig(config);
        return capture;
    }
}
