/*
 * Scans an identity card with the camera through an OCR manager and returns the recognized fields
 * and compressed images to the JavaScript callback. execute requires isFront, reads optional
 * layout and compression options into fields, and requests the camera permission. Once the
 * permission is granted, the base class calls runAction, which builds and starts the OCR manager
 * with this task as its callback. Each of the three OcrResultCallBack methods releases the manager
 * before replying.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.pay.util.dalravex.OcrManagerFactory;
import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.petalloan.bean.LoansIdentifyInfo;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoansTaskUtils;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.BitMapUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for using OCR in JS Callback
 *
 */
public class LoansIdentifyOCRTask extends LoansBaseTask implements OcrResultCallBack {

    /**
     * Created in runAction and cleared by releaseOcr, so it is non-null only while a scan is
     * running.
     */
    public OcrManagerFactory ocrManager;

    /**
     * Scan height in dp from the request, 0 by default; runAction converts it to pixels.
     */
    public int high = 0;

    /**
     * Passed to dealOrgImgDeflateString; it stays 0 when the request has none.
     */
    public int compressSize = 0;

    public static final String LOG_TAG = "LoansIdentifyOCRTask";

    /**
     * Replaced by the request's ocrType when one is given, and passed to OcrBuilder.
     */
    public String ocrType = "YD";

    public LoansIdentifyOCRTask(PetalLoansJsCallBack petalLoansJsCallBack, Activity activity) {
        super(petalLoansJsCallBack, activity);
    }

    /**
     * Nulling the reference after release2 keeps a second callback from releasing the same manager
     * again.
     */
    private void releaseOcr() {
        if (ocrManager != null) {
            ocrManager.release2();
            ocrManager = null;
        }
    }

    @Override
    public void execute(String responseJson) {
        // isFront must be present and non-empty; runAction reads its value again from params.
        if(!checkParams(responseJson, "isFront")){
            return;
        }
        if(!TextUtils.isEmpty(responseJson)){
            // A parse failure here is only logged: fields already read keep their new values, the
            // rest keep their defaults, and the scan still proceeds.
            try {
                JSONObject jsonObject = new JSONObject(responseJson);
                if(jsonObject.has("high")){
                    high = jsonObject.getInt("high");
                }
                if(jsonObject.has("compressSize")){
                    compressSize = jsonObject.getInt("compressSize");
                }
                if(jsonObject.has("ocrType")){
                    ocrType = jsonObject.getString("ocrType");
                }
            } catch (JSONException e) {
                LogC.errorRaw(LOG_TAG,"JSONException", false);
            }
        }
        // runAction is reached only through the permission result, so a denied camera ends with an
        // ERROR_CODE_CHECK reply and no scan.
        requestPermissions(new String[] {Manifest.permission.CAMERA});
    }

    @Override
    public void runAction() throws JSONException {
        // params holds the request stored by checkParams; if isFront cannot be read as a boolean,
        // getBoolean throws and onPermissionResult turns that into an error reply. high goes
        // through UiUtil.dpToPx before it reaches setScanMode.
        ocrManager = new OcrManagerFactory.OcrBuilder(ocrType).setActivity(activityRef.get()).setFrontSide(params.getBoolean("isFront"))
            .setScanMode(UiUtil.dpToPx(context, high)).setKeys("", EncryptUtil.e(16))
            .setCallback(this).build();
        ocrManager.execute();
    }

    @Override
    public void onOcrRecCanceled() {
        LogC.infoWithFlag(LOG_TAG, "nextStep onOcrRecCanceled: ", false);
        releaseOcr();
        replyError(ERROR_CODE_CHECK, "cancel");
    }

    @Override
    public void onOcrRecFailed(String str) {
        LogC.infoWithFlag(LOG_TAG, "nextStep onOcrRecFailed: msg is " + str, false);
        releaseOcr();
        replyError(ERROR_CODE_PARAMS, str);
    }

    @Override
    public void onOcrRecSuccess(boolean reqFrontCode, String frameNumber, String deFlaterstring,
                                EXIDCardResult exidCardResult) {
        LogC.infoWithFlag(LOG_TAG, "nextStep onOcrRecSuccess: success ", false);
        releaseOcr();
        LoansIdentifyInfo loansIdentifyInfo = new LoansIdentifyInfo();
        loansIdentifyInfo.setFront(reqFrontCode);
        // frameNumber is decoded as Base64 without line wrapping; invalid input raises
        // IllegalArgumentException, caught below, and the reply then goes out without image data.
        if (!TextUtils.isEmpty(frameNumber)) {
            try {
                byte[] frameNum = Base64.decode(frameNumber, Base64.NO_WRAP);
                Bitmap images = BitMapUtils.decodeBytes(frameNum, 0, frameNum.length);
                images = CodeStandardUtil.compressBitmapToTargetSize(images, 640, 50, 50);
                // A null bitmap skips both image fields and the photo info, but
                // dealOrgImgDeflateString still runs with compressSize.
                if(images != null) {
                    String deflaterStr = CodeStandardUtil.deflateToBase64(CodeStandardUtil.compressToJpegUnder100Kb(images));
                    loansIdentifyInfo.setDeFlaterString(deflaterStr);
                    byte[] imageBytes = CodeStandardUtil.bitmapToJpegBytes(images);
                    String imageData = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                    loansIdentifyInfo.setImageData(imageData);
                    LoansTaskUtils.fillPhotoInfo(reqFrontCode, images, "camera");
                }
                loansIdentifyInfo.dealOrgImgDeflateString(exidCardResult, compressSize);
            } catch (IllegalArgumentException e) {
                LogC.errorRaw(LOG_TAG, "nextStep IllegalArgumentException ", false);
            }
        }
        // Card fields are filled only when a result object is present, and the front flag tells
        // the parser which side was scanned.
        if(exidCardResult != null){
            loansIdentifyInfo.parseEXIDCardResult(reqFrontCode, exidCardResult);
        }

        // If serialization fails, the page receives an empty string as a success reply.
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(loansIdentifyInfo);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.errorRaw(LOG_TAG, "beanToJson Exception", false);
        }
        replySuccess(json);
    }

}
