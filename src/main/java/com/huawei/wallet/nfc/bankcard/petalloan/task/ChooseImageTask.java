/*
 * Lets the loan page pick an ID photo from the gallery, optionally runs OCR on it, and replies
 * with a JSON LoansIdentifyInfo. execute reads options from the JSON and opens the picker, or
 * first requests storage permission and leaves the picking to runAction. The picked image comes
 * back as a ChooseImgPath event on the EventBus subscription made in the constructor. onEvent then
 * either installs the DFBusiness bundle and starts OCR through OcrManagerFactory, with this object
 * as PhotoCallBack, or skips OCR. replySuccess and replyError unregister from the EventBus and
 * clear the callback, so the task answers the page only once.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.util.dalravex.OcrManagerFactory;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.base.bundle.ocr.PhotoCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.petalloan.bean.ChooseImgPath;
import com.huawei.wallet.nfc.bankcard.petalloan.bean.LoansIdentifyInfo;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoansTaskUtils;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片选择与OCR能力
 */
public class ChooseImageTask extends LoansBaseTask implements PhotoCallBack {
    public static final String TAG = "ChooseImageTask";

    /**
     * Options filled from the request in execute; each keeps its default when its key is absent.
     */
    public boolean isFront;
    public int high = 0;
    public int compressSize = 0;
    public String ocrType = "YD";
    public boolean needOcr = true;
    public OcrManagerFactory ocrManager;

    public ChooseImageTask(PetalLoansJsCallBack callBack, Activity activity) {
        super(callBack, activity);
        EventBus.getDefault().register(this);
    }

    private void releaseOcrManager() {
        if (ocrManager != null) {
            ocrManager.release2();
            ocrManager = null;
        }
    }

    @Override
    public void execute(String jsondata) {
        // 解析参数
        if (!checkParams(jsondata, new String[]{"isFront"})) {
            return;
        }
        // Keys are read in order, so a bad value stops parsing at that key. With "high":"x",
        // isFront is already set, but compressSize, ocrType and needOcr keep their defaults.
        if (!TextUtils.isEmpty(jsondata)) {
            try {
                JSONObject json = new JSONObject(jsondata);
                if (json.has("isFront")) {
                    isFront = json.getBoolean("isFront");
                }
                if (json.has("high")) {
                    high = json.getInt("high");
                }
                if (json.has("compressSize")) {
                    compressSize = json.getInt("compressSize");
                }
                if (json.has("ocrType")) {
                    ocrType = json.getString("ocrType");
                }
                if (json.has("needOcr")) {
                    needOcr = json.getBoolean("needOcr");
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "JSONException", false);
            }
        }
        if (!RomVersionUtil.isRomBelowApi21()) {
            pickImage(isFront);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /**
     * 重写错误回调函数
     *
     * @param errCode object
     * @param msg     object
     */
    @Override
    public void replyError(int errCode, String msg) {
        // 错误处理
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Nulling the callback turns later errors or successes from the OCR or event path into
        // no-ops.
        if (this.callback != null) {
            this.callback.onError(this.callEvent, errCode, msg, this.reserved);
            this.callback = null;
        }
    }

    /**
     * 选择图片
     */
    @Override
    public void runAction() throws JSONException {
        pickImage(isFront);
    }

    /**
     * 重写成功回调函数
     *
     * @param res object
     */
    @Override
    public void replySuccess(String res) {
        // 成功处理
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.callback != null) {
            this.callback.onSuccess(this.callEvent, res, this.reserved);
            this.callback = null;
        }
    }

    public final void ensureDfBundle(String errorMsg, CommonCallback callback) {
        // When the bundle is present, the callback runs at once with 0. When the activity is gone,
        // the method returns without calling back or replying.
        if (BundleDFManager.getInstance().isBundleInstalled("DFBusiness")) {
            callback.callback(0);
            return;
        }
        if (activityRef.get() == null) {
            LogC.errorWithFlag(TAG, "Ocr not yet initialized", false);
            return;
        }
        BundleDFManager.getInstance().installBundle(activityRef.get(), "DFBusiness", res -> {
            handleDfResult(callback, errorMsg, res);
            // On failure the page gets error 1 with errorMsg, after handleDfResult has reported
            // the failed install. For example, res 0 runs the callback, while res 2 or a
            // non-Integer res replies with an error.
            if (!(res instanceof Integer && ((Integer) res) == 0)) {
                replyError(1, errorMsg);
            }
        });
    }

    /**
     * Only an Integer 0 counts as success; anything else, including null, is passed to
     * onInstallFailed.
     */
    public static void handleDfResult(CommonCallback callback, String errorMsg, Object res) {
        if (res instanceof Integer && ((Integer) res) == 0) {
            callback.callback(0);
        } else {
            BundleDFManager.getInstance().onInstallFailed(TAG, errorMsg);
        }
    }

    /**
     * 选择图片
     *
     * @param isFrontDirection isFrontDirection
     */
    public void pickImage(boolean isFrontDirection) {
        LogC.debug(TAG, "get uri", false);
        SafeIntent safeIntent = new SafeIntent(new Intent(Intent.ACTION_PICK));
        safeIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The request code differs by side, so the returned result can be told apart as a front or
        // back pick.
        if (isFrontDirection) {
            SafeStartActivityUtil.startActivityForResultPlain(activityRef.get(), safeIntent, 4887);
        } else {
            SafeStartActivityUtil.startActivityForResultPlain(activityRef.get(), safeIntent, 4888);
        }
    }

    /**
     * Runs on an EventBus background thread, so OCR setup and bitmap compression here stay off the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ChooseImgPath imgPath) {
        LogC.infoWithFlag(TAG, " EventBus get imagePath", false);
        if (imgPath == null) {
            return;
        }
        // Code 3 marks a failed pick or a missing bitmap, separate from code 1, which is used for
        // OCR and bundle errors.
        if (imgPath.isNoSuccess()) {
            replyError(3, "ImagePath is error");
            return;
        }
        Bitmap bitmap = imgPath.getBitMap();
        if (bitmap == null) {
            LogC.errorWithFlagRaw(TAG, "EventBus get bitmap null", false);
            replyError(3, "bitmap is null");
            return;
        }
        // Without OCR, the bitmap is wrapped in an otherwise empty EXIDCardResult and sent
        // straight to onPhotoRecSuccess, skipping the bundle install.
        if (needOcr) {
            ensureDfBundle("callOcrInner", r -> runOcrWithBitmap(bitmap, r));
        } else {
            EXIDCardResult exidCardResult = new EXIDCardResult();
            exidCardResult.image = bitmap;
            onPhotoRecSuccess(exidCardResult);
        }
    }

    public final void runOcrWithBitmap(Bitmap bitmap, Object res) {
        startOcr(bitmap);
    }

    public final void startOcr(Bitmap bitmap) {
        // The height option high is converted from dp to pixels before it is passed as the conf
        // id. ocrManager keeps the built instance so that either OCR callback can release it.
        ocrManager = new OcrManagerFactory.PhotoBuilder(ocrType).setBitmap(bitmap)
                .setFrontSide(isFront).setActivity(activityRef.get()).setConfId(UiUtil.dpToPx(context, high))
                .setCallback(this).build();
        ocrManager.execute();
    }


    @Override
    public void onPhotoRecFailed(Bitmap mBitmap) {
        replyError(1, "bitmap not success");
        releaseOcrManager();
    }

    @Override
    public void onPhotoRecSuccess(EXIDCardResult result) {
        String callBackValue;
        // 处理成功回调
        LoansIdentifyInfo idCardPhotoInfo = new LoansIdentifyInfo();
        // With a null result the page still gets a success, carrying a LoansIdentifyInfo with no
        // fields set by this method.
        if (result != null) {
            idCardPhotoInfo.parseEXIDCardResult(isFront, result);
            Bitmap compressBitmap = CodeStandardUtil.compressBitmapToTargetSize(result.image,
                    640, 50, 50);
            idCardPhotoInfo.setImageData(Base64.encodeToString(
                    CodeStandardUtil.bitmapToJpegBytes(compressBitmap), Base64.NO_WRAP));
            idCardPhotoInfo.setDeFlaterString(
                    CodeStandardUtil.deflateToBase64(CodeStandardUtil.compressToJpegUnder100Kb(compressBitmap)));
            idCardPhotoInfo.dealOrgImgDeflateString(result, compressSize);
            // Stores the compressed bitmap with source "album" through LoansTaskUtils;
            // ICertificateTask reads photo info back through LoansTaskUtils.getPhotoInfo for its
            // compare and save actions.
            LoansTaskUtils.fillPhotoInfo(isFront, compressBitmap, "album");
        }
        try {
            callBackValue = new Gson().toJson(idCardPhotoInfo);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            // A serialization failure still ends in replySuccess, with an empty string as the
            // payload.
            callBackValue = "";
            LogC.errorWithFlagRaw(TAG, "beanToJson Exception", false);
        }
        replySuccess(callBackValue);
        // Releasing is a no-op when ocrManager is null, as on the needOcr false path when no OCR
        // ran before.
        releaseOcrManager();
    }
}
