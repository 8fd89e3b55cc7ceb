/*
 * Serves a page's request to take a photo with the camera and return it. doTask checks the
 * parameters and requests the camera permission, plus storage permissions when needed. nextStep
 * prepares an empty output file shared through FileProvider, registers a result listener on the
 * web view activity and starts the capture. The listener loads and compresses the photo, saves a
 * copy under a page-named path inside external storage if asked, and sends the photo back as
 * Base64 JPEG, encrypted when the page supplied an IV.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.listener.TakePhotoListener;
import com.huawei.wallet.nfc.bankcard.pos.ui.activity.MobilePosWebViewActivity;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class JSTakePhotoTask extends JSBaseTask {
    public static final String logTag = "JSTakePhotoTask";

    public JSTakePhotoTask(MobilePosJsCallBack callBack, String eventName, Activity activity) {
        super(callBack, eventName, activity);
    }

    @Override
    public void doTask(String reserved) {
        // isUnion is required, and the task stops here if checkParams rejects the input.
        if (!checkParams(reserved, new String[] {"isUnion"})) {
            return;
        }
        try {
            List<String> permissionsList = new ArrayList<>();
            // With isUnion "1" the page must also give imagePath and imageName for the saved copy,
            // so storage permissions are added.
            if (TextUtils.equals("1", params.getString("isUnion"))) {
                if (!checkParams(reserved, new String[] {"imagePath", "imageName"})) {
                    LogC.error(logTag, "ISUNION paramsCheck false");
                    return;
                }
                permissionsList.addAll(Arrays.asList(WalletPermissionsUtil.getStoragePermissions()));
            } else if (RomVersionUtil.isRomBelowApi21()){
                permissionsList.addAll(Arrays.asList(WalletPermissionsUtil.getStoragePermissions()));
            }
            // The camera permission is requested in every case, after any storage permissions.
            permissionsList.add(Manifest.permission.CAMERA);
            requestPermissions(permissionsList.toArray(new String[0]));
        } catch (JSONException e) {
            LogC.error(logTag, "ISUNION paramsCheck JSONException error");
        }
    }

    @Override
    public void nextStep() throws JSONException {
        try {
            // Returns quietly if the activity is gone; the page is not told.
            if (isActivityGone()) {
                return;
            }
            SafeIntent takeIntent = new SafeIntent(new Intent());
            takeIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            File mediaFile = CodeStandardUtil.createMediaFile(activityRef.get(), false);
            // Parent directories are created and any leftover file is removed so the camera writes
            // a fresh image at this path.
            if (!mediaFile.getParentFile().exists()) {
                LogC.infoWithFlag(logTag, "nextStep mkdirs result is " + mediaFile.getParentFile().mkdirs(), false);
            }
            if (mediaFile.exists()) {
                LogC.infoWithFlag(logTag, "nextStep delete result is " + mediaFile.delete(), false);
            }
            // setFlags replaces all flags with the read grant for the FileProvider URI passed as
            // EXTRA_OUTPUT.
            takeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activityRef.get(), "com.huawei.wallet.fileprovider", mediaFile));
            // The canonical path is handed to the listener, which reads the photo from it after
            // the capture.
            String mediaFilePath = mediaFile.getCanonicalPath();
            // An absent ivParam leaves iv empty, which later means the photo is returned
            // unencrypted.
            String iv = "";
            if (params.has("ivParam")) {
                iv = params.getString("ivParam");
            }
            // The listener is registered only on MobilePosWebViewActivity; other activities still
            // start the camera, but nothing here reports the result.
            if (activityRef.get() instanceof MobilePosWebViewActivity) {
                registerTakePhotoListener(mediaFilePath, iv);
            }
            SafeStartActivityUtil.startActivityForResultPlain(activityRef.get(), takeIntent,
                256);
        } catch (IOException e) {
            // An IOException from creating the file or resolving its path is reported as a
            // parameter error.
            LogC.errorWithFlagRaw(logTag, "createTempFile IOException e ", false);
            callBack.reportError(eventName, "5010002",
                "params error, please check", reserved);
        }
    }

    public final void registerTakePhotoListener(final String filePath, final String iv) {
        ((MobilePosWebViewActivity) activityRef.get())
            .setTakePhotoListener(new TakePhotoListener() {
                @Override
                public void onSuccess() {
                    Bitmap bitmap = CodeStandardUtil.loadBitmapFromPath(filePath);
                    if (null != bitmap) {
                        // The bitmap is compressed before both the optional save and the returned
                        // data, so both carry the compressed image.
                        bitmap = CodeStandardUtil.compressBitmapToTargetSize(bitmap, 640, 50, 500);
                        if (params.has("imagePath")
                            && params.has("imageName")) {
                            try {
                                // imagePath and imageName are joined directly, so imagePath needs
                                // a trailing separator: "/sdcard/pos/" and "a" give
                                // "/sdcard/pos/a.jpg", while "/sdcard/pos" gives
                                // "/sdcard/posa.jpg".
                                File tempFile = new File(params.getString("imagePath")
                                    + params.getString("imageName") + ".jpg");
                                // The page names a folder of its own in shared storage; the photo stays inside shared storage.
                                if (!tempFile.getCanonicalPath().startsWith(
                                    Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator)) {
                                    // Canonical paths resolve ".." segments, so a path is judged
                                    // by where it actually lands, and the appended separator stops
                                    // a sibling folder that only shares the storage root's prefix
                                    // from passing.
                                    LogC.infoWithFlag(logTag, "saveFile path out of storage ", false);
                                    callBack.reportError(eventName, "5010002",
                                        "params error, please check", reserved);
                                    return;
                                }
                                // An existing file of the same name is deleted before saving.
                                if (tempFile.exists()) {
                                    LogC.infoWithFlag(logTag, "saveFile delete result is " + tempFile.delete(), false);
                                }
                                BitMapUtils.saveBitmapToFile(bitmap, tempFile.getCanonicalPath());
                            } catch (JSONException e1) {
                                LogC.infoWithFlag(logTag, "saveFile JSONException ", false);
                                callBack.reportError(eventName, "5010004",
                                    "unknown error", reserved);
                                return;
                            } catch (IOException e2) {
                                LogC.infoWithFlag(logTag, "saveFile IOException ", false);
                                callBack.reportError(eventName, "5010004",
                                    "unknown error", reserved);
                                return;
                            }
                        }
                        // NO_WRAP keeps the Base64 text on a single line for the page.
                        String resultData = Base64.encodeToString(CodeStandardUtil.bitmapToJpegBytes(bitmap),
                            Base64.NO_WRAP);
                        Bundle resultBundle = new Bundle();
                        // With an IV, resultData holds encryptData's output under a key from
                        // CommonAegisAESManager, and aesKey carries that key after encryptKey with
                        // publicKey, so the page receives both.
                        if (!TextUtils.isEmpty(iv)) {
                            String aesKey = CommonAegisAESManager.getInstance().getAesKey();
                            String encryptAesKey = encryptKey(aesKey, publicKey);
                            resultBundle.putString("resultData", encryptData(aesKey, resultData, iv));
                            resultBundle.putString("aesKey", encryptAesKey);
                        } else {
                            resultBundle.putString("resultData", resultData);
                        }
                        callBack.notifySuccess(eventName, resultBundle, reserved);
                    } else {
                        LogC.errorWithFlag(logTag, "bitmap: is null", false);
                        callBack.reportError(eventName, "5010004",
                            "unknown error", reserved);
                    }
                }

                @Override
                public void onFail() {
                    // Any capture outcome the activity reports as failure reaches the page as user
                    // cancel.
                    callBack.reportError(eventName, "5010003",
                        "user cancel", reserved);
                }
            });
    }
}
