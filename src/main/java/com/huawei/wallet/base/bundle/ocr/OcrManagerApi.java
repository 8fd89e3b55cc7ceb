package com.huawei.wallet.base.bundle.ocr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.wallet.base.WalletProcessTraceBase;

/**
 * ocr
 *
 */
public interface OcrManagerApi extends WalletProcessTraceBase {

    /**
     * Boxed Boolean. The dummy returns false.
     */
    Boolean initEngine(Activity context);

    void recPhoto(Bitmap bitmap, PhotoCallBack photoCallBack);

    /**
     * OCR图像识别
     *
     * @param idcardImage 身份证图像识别时传入的图片
     * @param photoCallBack 返回数据
     * @param isFromNfc 是否为nfc
     */
    void identifyIdCardByPhoto(Bitmap idcardImage, PhotoCallBack photoCallBack, boolean isFromNfc);

    /**
     * Results come back only through idCallBack. The dummy calls onCameraDenied.
     */
    void recognizeWithSide(IDCallBack idCallBack, Context context, boolean isFromYunIdentify);

    void identifyIdCardByCamera(IDCallBack idCallBack, Context context, boolean isFromYunIdentify);

    int checkSignature(Context context);

    void defaultConfScanSetting();

    void finishEngine();

    void confIdManager(Activity activity, int what);
}
