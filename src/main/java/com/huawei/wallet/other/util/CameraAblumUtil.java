/*
 * Helpers that let a screen get a photo either from the camera or from a gallery app.
 * showPhotoSelectDialog offers the two sources and passes the user's choice to a
 * PhotoSelectListener. On the camera path, createImageFile makes a private target file,
 * checkCameraPermission reads and requests the camera permission, and startCameraForUri hands the
 * file to a capture app through a content URI. On the gallery path, getGalleryPicPath turns the
 * returned Intent into a file path. Every click handler records the clicked view or dialog with
 * the analytics instrumentation after its own work.
 */
package com.huawei.wallet.other.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility functions regarding Camera, Album.
 */
public class CameraAblumUtil {
    /**
     * Must equal the authority of a FileProvider declared in the app manifest, or
     * FileProvider.getUriForFile in startCameraForUri throws IllegalArgumentException.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.huawei.wallet.fileprovider";

    public static final String MIME_IMAGE_ANY = "image/*";

    public static final String TAG = "OtherEntityUtil";

    /**
     * Photo select listener
     */
    public interface PhotoSelectListener {
        /**
         * Camera selected
         */
        void onCameraSelected();

        /**
         * Album selected
         */
        void onAlbumSelected();
    }

    /**
     * create image file
     *
     * @param activity activity
     * @return File
     */
    public static File createImageFile(Activity activity) {
        // The prefix is "IMG_" followed by a 14-digit local timestamp; Locale.US keeps the digits
        // ASCII whatever the device locale is.
        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        File storageDir = activity.getFilesDir();
        File imageFile = null;
        try {
            // createTempFile inserts a generated number between the prefix and ".jpg", so two
            // calls in the same second still get distinct names; the file sits in the app's
            // private files directory.
            File tempFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            imageFile = tempFile;
        } catch (IOException e) {
            // On failure the method returns null, so callers have to check the result before
            // passing it to startCameraForUri.
            Log.e(TAG, "createImageFile: directory failed");
        }
        return imageFile;
    }


    /**
     * get gallery package name
     *
     * @param context        context
     * @return gallery name
     */
    public static String getGalleryPackageName(Context context) {
        // The first installed package in this order wins, so if both are present the first one
        // checked is returned.
        if (PackageUtil.isPackageInstalled(context, "com.android.gallery3d")) {
            LogC.info(TAG, "gallery3d installed.");
            return "com.android.gallery3d";
        }
        if (PackageUtil.isPackageInstalled(context, "com.huawei.photos")) {
            LogC.info(TAG, "photos installed.");
            return "com.huawei.photos";
        }
        LogC.info(TAG, "getGalleryPackName fail");
        // An empty string, not null, signals that neither gallery package is installed.
        return "";
    }

    /**
     * get choose picture path
     *
     * @param data     activity result data
     * @param activity activity
     * @return choose picture path
     */
    public static String getGalleryPicPath(Intent data, Activity activity) {
        // A missing data Intent or activity yields an empty path rather than an exception.
        if (data == null) {
            LogC.log(TAG, "getGalleryPicPath data is null", false);
            return "";
        }
        if (activity == null) {
            LogC.log(TAG, "getGalleryPicPath activity is null", false);
            return "";
        }
        String filePath = "";
        Uri selectedImage = data.getData();
        // "_data" is the MediaStore column that holds the file system path of the item.
        String[] filePathColumn = {"_data"};
        Cursor cursor = null;
        try {
            // The query runs only when a ContentResolver exists. The assignment inside the
            // condition leaves cursor null when the query returns null, and the path then stays
            // empty.
            if (!(activity.getContentResolver() == null || (cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null)) == null)) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Needs both a first row and the column; a provider without "_data" gives index
                // -1, and the path stays empty.
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    filePath = cursor.getString(columnIndex);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException, such as missing read access to the URI, is only logged, and an
            // empty path is returned after the cursor is closed below.
            LogC.e(TAG, "ContentResolver SecurityException occur.");
        } catch (Throwable th) {
            // Any other throwable closes the cursor here and is rethrown, so the close below runs
            // only on the normal and SecurityException paths.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return filePath;
    }

    /**
     * show photo select dialog
     *
     * @param context           context
     * @param photoSelectListener photo selected listener
     */
    public static void showPhotoSelectDialog(Context context, PhotoSelectListener photoSelectListener) {
        final HwDialogCustom hwDialogCustom = new HwDialogCustom(context);
        View view = View.inflate(context, R.layout.other_license_select_pic_dialog, null);
        View takePhotoButton = view.findViewById(R.id.start_camera);
        View selectPicButton = view.findViewById(R.id.select_pic);
        hwDialogCustom.setCustomContentView(view);
        // Each source button dismisses the dialog first and then notifies the listener, so the
        // camera or gallery opens without the dialog left on screen.
        takePhotoButton.setOnClickListener(v -> isStartCamera(hwDialogCustom, photoSelectListener, v));
        selectPicButton.setOnClickListener(v -> isOpenGallery(hwDialogCustom, photoSelectListener, v));
        ((HwButton) view.findViewById(R.id.cancel_btn)).setOnClickListener(v -> isOpenPicCancel(hwDialogCustom, v));
        hwDialogCustom.show();
    }

    /**
     * Camera button handler: dismiss, call onCameraSelected if a listener was given, then record
     * the click for analytics.
     */
    @HAInstrumented
    public static void isStartCamera(HwDialogCustom hwDialogCustom,
                                      PhotoSelectListener photoSelectListener, View v) {
        hwDialogCustom.dismiss();
        if (photoSelectListener != null) {
            photoSelectListener.onCameraSelected();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Same order as isStartCamera, but the album button triggers onAlbumSelected.
     */
    @HAInstrumented
    public static void isOpenGallery(HwDialogCustom hwDialogCustom,
                                      PhotoSelectListener photoSelectListener, View v) {
        hwDialogCustom.dismiss();
        if (photoSelectListener != null) {
            photoSelectListener.onAlbumSelected();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Cancel only dismisses; no listener is told.
     */
    @HAInstrumented
    public static void isOpenPicCancel(HwDialogCustom hwDialogCustom, View v) {
        hwDialogCustom.dismiss();
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Shared negative-button handler of both dialogs below; which is the clicked button's value,
     * passed through to the analytics call.
     */
    @HAInstrumented
    public static void onConfirmCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * showConfirmDialog
     *
     * @param context  context
     * @param msg      message
     * @param listener onClick listener
     */
    public static void showConfirmDialog(Context context, String msg,
                                         DialogInterface.OnClickListener listener) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setNegativeButton(context.getString(R.string.eid_cancel),
                (dialog1, which) -> onConfirmCancelClick(dialog1, which));
        // The caller's listener is attached only to the positive button.
        dialog.setPositiveButton(context.getString(R.string.id_tax_deduction_rename_sure), listener);
        dialog.setMessage(msg);
        // A tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Asks the user to agree before the photos are uploaded; listener runs on agreement.
     */
    public static void showUploadAgreementDialog(Context context, String msg,
                                                 DialogInterface.OnClickListener listener) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setNegativeButton(context.getString(R.string.eid_cancel),
                (dialog1, which) -> onConfirmCancelClick(dialog1, which));
        // Differs from showConfirmDialog only in the positive button's label.
        dialog.setPositiveButton(context.getString(R.string.eid_agree), listener);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * startCameraForUri.
     *
     * @param activity activity
     * @param file imagefile
     * @return Uri
     */
    public static Uri startCameraForUri(Activity activity, File file) {
        LogC.log(TAG, "startCameraForUri begin", false);
        Uri photoUri = null;
        // A second call within 500 ms under the same TAG key launches nothing and returns null, so
        // a double tap cannot open two camera screens.
        if (!WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The grant flags let the capture app write the photo through the content URI of the
            // private file.
            captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The result arrives in the activity's onActivityResult with request code 188; with
            // EXTRA_OUTPUT set, the photo is written to the file instead of being returned in the
            // Intent.
            SafeStartActivityUtil.startActivityForResultPlain(activity, captureIntent, 188);
        } else {
            LogC.log(TAG, "goToOtherCaptureActivity click twice", false);
        }
        return photoUri;
    }

    /**
     * check camera permission
     *
     * @return camera permission state
     */
    public static boolean checkCameraPermission(Activity activity) {
        // A one-element array lets the permission lambda write the flag, because a captured local
        // variable must be effectively final.
        boolean[] isCameraOK = {false};
        if (BaseLibUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
            isCameraOK[0] = true;
        }
        // The request is issued whether or not the permission is already held; the method returns
        // the flag as it stands when this call returns.
        PermissionsManager.getInstance().requestPermission(permissions -> onCameraPermissionResult(isCameraOK, permissions), activity, Manifest.permission.CAMERA);
        return isCameraOK[0];
    }

    public static void onCameraPermissionResult(boolean[] isCameraOK, int[] permissions) {
        // Counts as granted only when the first result equals 0, the value of
        // PackageManager.PERMISSION_GRANTED; a null or empty array counts as denied. Example: {0}
        // sets true, {-1} sets false.
        if (permissions != null && permissions.length > 0 && permissions[0] == 0) {
            LogC.log(TAG, "verifyCameraPermissions Request permission successfully.", false);
            isCameraOK[0] = true;
        } else {
            LogC.log(TAG, "verifyCameraPermissions Request permission failed.", false);
            isCameraOK[0] = false;
        }
    }
}
