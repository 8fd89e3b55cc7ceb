/*
 * Takes a photo with the system camera for the loan page and turns it into a JSON payload. execute
 * only asks for the camera permission. runAction clears the temp folder, creates the target file,
 * stores its path in the static cameraPhotoPath and starts the capture activity with that file as
 * output. dealCameraImage later reads the same static path, loads and compresses the bitmap, and
 * returns a serialized LoansIdentifyInfo holding base64 JPEG data and a deflated copy. On any
 * failure it returns an empty string.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.TempStorageUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.petalloan.bean.LoansIdentifyInfo;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.File;

/**
 * 拍照任务类
 */
public class CameraImageTask extends LoansBaseTask {
    public static final String TAG = "CameraImageTask";

    public static final String FILE_PREFIX = "file:";
    /**
     * Static so that dealCameraImage, which is static and takes no arguments, can find the file
     * runAction chose; it holds the "file:" prefix until dealCameraImage strips it.
     */
    public static String cameraPhotoPath = "";

    public CameraImageTask(PetalLoansJsCallBack callBack, Activity activity) {
        super(callBack, activity);
    }

    /**
     * 处理相机图片
     *
     * @return 图片base64值
     */
    public static String dealCameraImage() {
        LogC.infoWithFlag(TAG, " dealCameraImage enter ", false);
        if (TextUtils.isEmpty(cameraPhotoPath)) {
            LogC.errorWithFlagRaw(TAG, "cameraPhotoPath is null", false);
            return "";
        }
        // Strips the prefix and writes the result back to the static field, so "file:/x/a.jpg"
        // becomes "/x/a.jpg" and a repeated call reads the plain path.
        if (cameraPhotoPath.startsWith(FILE_PREFIX)) {
            // "file:"有5个字母，截取后面的路径
            cameraPhotoPath = cameraPhotoPath.substring(5);
        }
        Bitmap originalBitmap = CodeStandardUtil.loadBitmapFromPath(cameraPhotoPath);
        if (originalBitmap == null) {
            LogC.errorWithFlagRaw(TAG, "originalBitmap is null", false);
            return "";
        }
        Bitmap compressBitmap = CodeStandardUtil.compressBitmapToTargetSize(originalBitmap,
                640, 50, 50);
        if (compressBitmap == null) {
            LogC.errorWithFlagRaw(TAG, "compressed bitmap is null", false);
            return "";
        }
        LoansIdentifyInfo idCardPhotoInfo = new LoansIdentifyInfo();
        idCardPhotoInfo.setImageData(Base64.encodeToString(
                CodeStandardUtil.bitmapToJpegBytes(compressBitmap), Base64.NO_WRAP));
        // The deflated copy comes from compressToJpegUnder100Kb, not from the same JPEG bytes that
        // were base64-encoded as the image data.
        idCardPhotoInfo.setDeFlaterString(
                CodeStandardUtil.deflateToBase64(CodeStandardUtil.compressToJpegUnder100Kb(compressBitmap)));
        try {
            // Temp files are removed before serializing; any exception here or in Gson yields an
            // empty string instead of the payload.
            TempStorageUtil.deleteTempFilesDirPath(
                    TempStorageUtil.getTempFilesDirPath(BaseCommonContext.getInstance().getContext()));
            return new Gson().toJson(idCardPhotoInfo);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "dealCameraImage Exception", false);
        }
        return "";
    }

    @Override
    public void execute(String jsondata) {
        requestPermissions(new String[]{Manifest.permission.CAMERA});
        LogC.infoWithFlag(TAG, "permissionCheck success", false);
    }


    @Override
    public void runAction() {
        try {
            // Old temp files are deleted before a new capture file is created.
            TempStorageUtil.deleteTempFilesDirPath(TempStorageUtil.getTempFilesDirPath(context));
            File photoFile = CodeStandardUtil.createMediaFile(context, false);
            if (photoFile == null) {
                LogC.errorWithFlagRaw(TAG, "photoFile is null", false);
                replyError(1, "photoFile is null");
                return;
            }
            cameraPhotoPath = FILE_PREFIX + photoFile.getCanonicalPath();
            SafeIntent intent = new SafeIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
            // The output is passed to the camera as a FileProvider content URI for photoFile, not
            // as a raw file path, and the intent carries a read-URI grant flag.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(context, "com.huawei.wallet.fileprovider", photoFile));
            Activity activity = activityRef.get();
            if (activity == null) {
                replyError(1, "activity is null");
                return;
            }
            // The request code identifies this capture when the activity result comes back.
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 4889);
            LogC.infoWithFlag(TAG, "REQUEST_IMAGE_CAPTURE success", false);
        } catch (Exception e) {
            // Any exception, including an IOException from getCanonicalPath, ends the task with
            // error code 1.
            replyError(1, "startTakePicture IOException");
        }
    }
}
