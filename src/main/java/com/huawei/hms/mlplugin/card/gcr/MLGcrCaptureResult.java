package com.huawei.hms.mlplugin.card.gcr;

import android.graphics.Bitmap;

import com.huawei.hms.mlplugin.card.gcr.postprocess.PostProcessResult;
import com.huawei.hms.mlsdk.text.MLText;

/** 识别结果的封装 */
public class MLGcrCaptureResult {
    /** 结束识别，退出采集界面 */
    public static final int CAPTURE_STOP = -1;

    /** 继续采集（需要启动新的识别） */
    public static final int CAPTURE_CONTINUE = 0;

    /**
     * 卡片的图片
     */
    public Bitmap cardBitmap;

    /**
     * 识别结果封装
     */
    public MLText text;

    /**
     * 后处理结果封装
     */
    public PostProcessResult postProcessResult;

    /**
     * @param text MLText
     * @param cardBitmap bitmap
     */
    public MLGcrCaptureResult(MLText text, Bitmap cardBitmap) {
        // postProcessResult stays null here; MLGcrCapture fills it when post processing is
        // enabled.
        this.text = text;
        this.cardBitmap = cardBitmap;
    }

    /**
     * @param text MLText
     * @param cardBitmap bitmap
     * @param postProcessResult post result
     */
    public MLGcrCaptureResult(MLText text, Bitmap cardBitmap, PostProcessResult postProcessResult) {
        // A postProcessResult passed here is overwritten if post processing runs on this result.
        this.text = text;
        this.cardBitmap = cardBitmap;
        this.postProcessResult = postProcessResult;
    }
}
