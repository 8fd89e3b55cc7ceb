/*
 * Runs ML camera and photo ID-card recognition through one process-wide instance that sends each
 * outcome to every registered OcrResultCallBack. Each request first passes through
 * ensureBundleThen, which checks for or installs the DFBusiness bundle and hands the continuation
 * Integer 0 when it is ready; any other value makes the continuation report failure. A camera run
 * sets ocrWorking and recMode, and the router's OCR manager then calls the IDCallBack methods
 * here, which clear the flag and route a success by recMode. setActivity must come before callOcr
 * or recognizePhoto, and the RSA key and IV stored by callOcr are read later, when an encrypted
 * result arrives.
 */
package com.huawei.pay.util.dalravex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.base.bundle.ocr.IDCallBack;
import com.huawei.wallet.base.bundle.ocr.PhotoCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.security.AesCbcHelper;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.RSAUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * OCR协调器实现者类
 */
public class MLKitHelperImp implements IMLKitHelper, IDCallBack {

    public static final String TAG = MLKitHelperImp.class.getSimpleName();

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    public static volatile MLKitHelperImp instance = null;

    public static final String MODE_IDLE = "mode_idle";

    public static final String MODE_ENCRYPT = "mode_encrypt";

    public static final String MODE_UNENCRYPT = "mode_unencrypt";

    public static final int SIDE_FRONT = 1;

    public static final int SIDE_BACK = 2;

    /**
     * Monitor held while getInstance creates the instance.
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * 回调列表锁
     */
    public static final byte[] CALLBACK_LOCK = new byte[0];


    /**
     * OCR识别结果回调接口
     */
    public List<OcrResultCallBack> callbacks = new CopyOnWriteArrayList<>();

    /**
     * 是否识别过程中
     */
    public boolean ocrWorking;

    /**
     * 为true时直接返回Base64编码的图片，不做加密
     */
    public boolean encryptEnabled = false;

    /**
     * 发起识别的Activity
     */
    public WeakReference<Activity> activityRef;

    /**
     * Holds MODE_IDLE, MODE_ENCRYPT or MODE_UNENCRYPT. onRecSuccess delivers a result only in the
     * last two, and setActivity or the end of any run puts it back to MODE_IDLE.
     */
    public String recMode;

    /**
     * RSA公钥参数
     */
    public String rsaPublicKey;

    /**
     * IV for the AES-CBC image encryption; callOcr stores it and handleEncryptedResult reads it.
     */
    public String aesIv;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static MLKitHelperImp getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new MLKitHelperImp();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards the bundle-install result unchanged to the continuation given to ensureBundleThen.
     */
    public static void invokeCallback(CommonCallback callback, Object input) {
        callback.callback(input);
    }

    /**
     * Continuation for recognizePhoto. Only Integer 0 starts photo recognition through the
     * router's OCR manager. Null, another number or any other object makes the PhotoCallBack
     * report failure with the same bitmap, and a null callBack is skipped.
     */
    public static void identifyPhotoIfReady(Bitmap bitmap, PhotoCallBack callBack, boolean isFront, Object cb) {
        if (cb instanceof Integer && ((Integer) cb).intValue() == 0) {
            Router.getOcrManager().identifyIdCardByPhoto(bitmap, callBack, isFront);
        } else {
            if (callBack != null) {
                callBack.onPhotoRecFailed(bitmap);
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100. On IOException it logs and returns an empty
     * array, not null, so the encryption steps still receive a byte array.
     */
    private static byte[] bitmapToBytes(Bitmap bitmap) {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            return outputStream.toByteArray();
        } catch (IOException e) {
            LogC.error(TAG, "bitmap2Bytes IO error!");
            return new byte[0];
        }
    }

    /**
     * Passes the key and IV strings through HexUtil.c to get the byte arrays that
     * AesCbcHelper.encrypt takes, then returns the ciphertext as Base64 without line breaks.
     */
    private static String aesEncrypt(String aesKey, byte[] bitmap, String aesIv) {
        byte[] encryptedAesKey = HexUtil.c(aesKey);

        byte[] encryptedIv = HexUtil.c(aesIv);

        byte[] encryptedBitmap = AesCbcHelper.encrypt(bitmap, encryptedAesKey, encryptedIv);

        return Base64.encodeToString(encryptedBitmap, Base64.NO_WRAP);
    }

    /**
     * Builds a PublicKey from rsaPublicKey and encrypts the UTF-8 bytes of the AES key string
     * using the RSA/ECB/OAEPWithSHA-256AndMGF1Padding transformation. RSAUtil's string result is
     * returned.
     */
    private static String rsaEncrypt(String aesKey, String rsaPublicKey) {
        PublicKey publicKey = RSAUtil.getPublicKey(rsaPublicKey, Base64.NO_WRAP);

        byte[] wrappedAesKey =
                aesKey.getBytes(Charset.forName("UTF-8"));

        String rsaKey = RSAUtil
                .encrypt(wrappedAesKey, publicKey, Base64.NO_WRAP, "RSA/ECB/OAEPWithSHA-256AndMGF1Padding");

        return rsaKey;
    }

    /**
     * 设置使用Activity实例
     *
     * @param activity
     */
    @Override
    public void setActivity(Activity activity) {
        // Besides replacing the activity, this resets ocrWorking and recMode. If it is called
        // while a camera run is in flight, onRecSuccess later finds MODE_IDLE and drops that
        // success.
        this.activityRef = new WeakReference<>(activity);
        this.ocrWorking = false;
        this.recMode = MODE_IDLE;
    }

    /**
     * 启动Ocr相册识别流程
     *
     * @param isFront  是否为正面证件
     * @param bitmap   识别的Bitmap
     * @param callBack 识别的回调接口
     */
    @Override
    public void recognizePhoto(boolean isFront, Bitmap bitmap, PhotoCallBack callBack) {
        // Returns at once; recognition happens in the continuation, after the bundle check or
        // install finishes.
        ensureBundleThen(cb -> identifyPhotoIfReady(bitmap, callBack, isFront, cb));
    }

    /**
     * 启动Ocr识别流程
     *
     * @param isFront   是否是正面
     * @param publicKey RSA公钥
     * @param aesIv     aes初始化向量
     */
    @Override
    public boolean callOcr(final boolean isFront, String publicKey, String aesIv) {
        LogC.errorWithFlag(TAG, "callOcr, isOcrWorking:" + ocrWorking, false);
        // A second call while a camera run is active gets false. A return of true only means the
        // flow was started, not that recognition worked.
        if (ocrWorking) {
            return false;
        }

        // Stored before the bundle check because the encrypted success handler reads them later,
        // once the camera flow calls back.
        this.rsaPublicKey = publicKey;
        this.aesIv = aesIv;

        ensureBundleThen(cb -> startCameraOcr(isFront, cb));
        return true;
    }

    /**
     * setActivity must have been called first, because activityRef is dereferenced directly. If
     * the activity has been collected, the request is logged and the continuation receives null,
     * which it treats as a failure.
     */
    public final void ensureBundleThen(CommonCallback callback) {
        Activity activity = activityRef.get();
        if (activity == null) {
            LogC.errorWithFlag(TAG, "Ocr not yet initialized", false);
            callback.callback(null);
        } else if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            callback.callback(Integer.valueOf(0));
        } else {
            BundleDFManager.getInstance().installBundle(activity, "DFBusiness",
                    df -> invokeCallback(callback, df));
        }
    }

    /**
     * Only Integer 0 from ensureBundleThen starts the camera. This is the only place that sets
     * ocrWorking to true and recMode to MODE_ENCRYPT, so camera results go to
     * handleEncryptedResult.
     */
    public final void startCameraOcr(boolean isFront, Object cb) {
        if (cb instanceof Integer && ((Integer) cb).intValue() == 0) {
            ocrWorking = true;
            recMode = MODE_ENCRYPT;
            Router.getOcrManager().identifyIdCardByCamera(this, activityRef.get(), isFront);
        } else {
            notifyOcrFailed("callOcr checkOcrStatus failed");
        }
    }

    @Override
    public void onCameraDenied() {
        this.ocrWorking = false;
        this.recMode = MODE_IDLE;
        notifyOcrFailed("onCameraDenied!");
    }

    @Override
    public void onRecCanceled(int retryCount) {
        // State is reset before the listeners run; retryCount is not used.
        this.ocrWorking = false;
        this.recMode = MODE_IDLE;

        synchronized (CALLBACK_LOCK) {
            if (!ListUtils.isEmpty(callbacks)) {
                for (OcrResultCallBack callBack : callbacks) {
                    callBack.onOcrRecCanceled();
                }
            }
        }
    }

    @Override
    public void onRecFailed(int retryCount, Bitmap bitmap) {
        // The bitmap and retryCount are not used; listeners receive only a fixed message.
        this.ocrWorking = false;
        this.recMode = MODE_IDLE;
        notifyOcrFailed("rec image failed!");
    }

    @Override
    public void onRecSuccess(int side, EXIDCardResult cardResult) {
        // At most one of the two handlers runs, chosen by recMode. When recMode is MODE_IDLE, for
        // example because setActivity was called during the run, no listener hears of the success.
        this.ocrWorking = false;

        if (TextUtils.equals(MODE_UNENCRYPT, recMode)) {
            handleUnencryptedResult(cardResult);
        }

        if (TextUtils.equals(MODE_ENCRYPT, recMode)) {
            handleEncryptedResult(cardResult);
        }

        // Reset only after dispatch, so the handlers above still see the mode that started the
        // run.
        recMode = MODE_IDLE;
    }

    /**
     * 处理无安全算法的识别成功回调
     *
     * @param cardResult
     */
    private void handleUnencryptedResult(EXIDCardResult cardResult) {
        // Sends empty strings for both payload arguments, plus the card result as it is. Front is
        // true only when side equals SIDE_FRONT, which is 1.
        synchronized (CALLBACK_LOCK) {
            if (!ListUtils.isEmpty(callbacks)) {
                LogC.infoWithFlag(TAG, "ocr rec is front:" + (cardResult.side == SIDE_FRONT), false);

                for (OcrResultCallBack callBack : callbacks) {
                    callBack.onOcrRecSuccess(cardResult.side == SIDE_FRONT, "", "", cardResult);
                }
            }
        }
    }

    /**
     * 处理有安全算法的识别成功回调
     *
     * @param cardResult
     */
    private void handleEncryptedResult(EXIDCardResult cardResult) {
        synchronized (CALLBACK_LOCK) {
            if (callbacks != null) {
                LogC.infoWithFlag(TAG, "ocr rec is front" + (cardResult.side == SIDE_FRONT), false);

                String rsaCipherText = "";
                String aesKey = "";
                byte[] bitmapBytes = bitmapToBytes(cardResult.image);

                // With encryptEnabled true, the listeners get the JPEG bytes as plain Base64 in
                // the second argument and an empty third argument. Otherwise a fresh AES key is
                // generated for this result and wrapped with the stored RSA public key into the
                // third argument. The same key and the stored aesIv then encrypt the image into
                // the second argument.
                if (encryptEnabled) {
                    aesKey = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
                } else {
                    // 获取一个AES秘钥
                    String symmetricKey = CommonAegisAESManager.getInstance().generateAesKey();
                    rsaCipherText = rsaEncrypt(symmetricKey, rsaPublicKey);

                    aesKey = aesEncrypt(symmetricKey, bitmapBytes, aesIv);
                }
                EXIDCardResult result = cardResult;

                // Every listener receives the same strings, so one generated key serves all of
                // them.
                for (OcrResultCallBack callBack : callbacks) {
                    callBack.onOcrRecSuccess(result.side == SIDE_FRONT, aesKey, rsaCipherText, result);
                }
            }
        }
    }

    /**
     * Does nothing when no listener is registered; otherwise each listener gets the message
     * unchanged.
     */
    private void notifyOcrFailed(String errorMsg) {
        synchronized (CALLBACK_LOCK) {
            if (!ListUtils.isEmpty(callbacks)) {
                for (OcrResultCallBack callBack : callbacks) {
                    callBack.onOcrRecFailed(errorMsg);
                }
            }
        }
    }

    /**
     * 添加Ocr回调监听实例
     *
     * @param callBack
     */
    public void addCallBack(OcrResultCallBack callBack) {
        // A listener already in the list is not added again, so repeated executeOcr calls with the
        // same callback leave it registered once.
        if (!callbacks.contains(callBack)) {
            synchronized (CALLBACK_LOCK) {
                callbacks.add(callBack);
            }
        }
    }

    /**
     * Read only when a success arrives in MODE_ENCRYPT; release2 in OcrManagerFactory sets it back
     * to false.
     */
    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }

    /**
     * 释放Ocr回调实例引用
     *
     * @param callBack
     */
    public void removeCallBack(OcrResultCallBack callBack) {
        // Must be paired with addCallBack. Otherwise the shared instance keeps the listener and
        // keeps calling it on later runs.
        synchronized (CALLBACK_LOCK) {
            callbacks.remove(callBack);
        }
    }
}
