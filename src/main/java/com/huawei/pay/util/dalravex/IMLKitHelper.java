package com.huawei.pay.util.dalravex;

import android.app.Activity;
import android.graphics.Bitmap;

import com.huawei.wallet.base.bundle.ocr.PhotoCallBack;

/**
 * MLKit Ocr 协调器接口类
 */
public interface IMLKitHelper {
    /**
     * 设置执行非阻塞子线程Activity
     * @param activity
     */
    void setActivity(Activity activity);

    /**
     * 启动相册Ocr识别流程
     * @param isFront  是否为正面证件
     * @param bitmap   识别的bitmap
     * @param callBack 识别的回调接口
     */
    void recognizePhoto(boolean isFront, Bitmap bitmap, PhotoCallBack callBack);

    /**
     * 启动Ocr识别流程
     * @param isFront 是否是正面
     * @param publicKey RSA公钥
     * @param aesIv aes的IV向量
     */
    boolean callOcr(boolean isFront, String publicKey, String aesIv);
}
