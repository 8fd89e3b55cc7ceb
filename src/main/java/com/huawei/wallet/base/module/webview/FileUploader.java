/*
 * Bridges a web view's file-input requests to Android pickers and the camera, then returns the
 * chosen URIs to the page's callback. openFileChooser stores a callback and calls chooseFile.
 * chooseFile picks a route from the web view's uploadableFileSource bitmask: a document chooser,
 * an image picker, a two-choice dialog, or a camera or video capture started after a camera
 * permission request. The hosting activity must pass the activity result to handleResult.
 * handleResult reads URIs according to mMode, optionally compresses images using the page URL's
 * compress and size parameters, delivers the URIs, and clears both callbacks. mCameraPhotoPath
 * carries the capture output path from createCaptureIntent to the result parsing.
 */
package com.huawei.wallet.base.module.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class FileUploader {
    /**
     * create for upload file type(mode).
     */
    public static final int SOURCE_FILE = 1;
    /**
     * The sources are distinct bits so they can be OR-ed. chooseFile first compares exact values
     * 1, 8 and 3 (SOURCE_FILE | SOURCE_VIDEO), and only then tests the camera and video bits.
     */
    public static final int SOURCE_VIDEO = 2;
    public static final int SOURCE_CAMERA = 4;
    public static final int SOURCE_GALLERY = 8;
    /**
     * These values serve both as the deMode selection count and, through mMode, as the choice of
     * how handleResult parses the returned intent.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTIPLE = 1;

    /**
     * create for upload file type(mode).
     */
    @IntDef({SOURCE_FILE, SOURCE_VIDEO, SOURCE_CAMERA, SOURCE_GALLERY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MutableFlags {
    }

    private static final String TAG = FileUploader.class.getSimpleName();

    private static final String IMAGE_TYPE = "image";

    /**
     * Filled by the single-URI openFileChooser overload; handleResult only uses it when
     * mMultiCallback is null.
     */
    private ValueCallback<Uri> mSingleCallback;

    private ValueCallback<Uri[]> mMultiCallback;

    private SafeWebView mWebView;

    /**
     * Holds a "file:"-prefixed path. It is set by createCaptureIntent for image capture and by
     * getResultFromFile after resolving a returned content URI; when it is non-empty,
     * getResultFromFile uses it instead of the intent.
     */
    private String mCameraPhotoPath;

    /**
     * MODE_SINGLE routes the next result to getResultFromGallery (picker results) and
     * MODE_MULTIPLE to getResultFromFile (capture results).
     */
    private int mMode;

    public FileUploader(@NonNull SafeWebView safeWebView) {
        mWebView = safeWebView;
    }

    /**
     * get Tag
     *
     * @return tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * On ROMs below API 21 without both storage permissions, this requests them and returns;
     * onPermissionResult calls back in here once they are granted.
     */
    private void chooseFile(String type, int deMode) {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.info(TAG, "chooseFile isLessThanEMUI100");
            if (!BaseLibUtil.isPermissionGranted(mWebView.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !BaseLibUtil.isPermissionGranted(mWebView.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestFilePermission(type, deMode);
                return;
            }
        }
        LogC.infoWithFlag(TAG, "chooseFile mUploadableFileSource " + mWebView.uploadableFileSource + ", acceptType is " + type, false);
        if (mWebView.uploadableFileSource == SOURCE_FILE) {
            mMode = MODE_SINGLE;
            startGalleryChooser(type, deMode);
        } else if (mWebView.uploadableFileSource == SOURCE_GALLERY) {
            mMode = MODE_SINGLE;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (deMode == MODE_MULTIPLE) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            SafeStartActivityUtil.startActivityForResultPlain(mWebView.getActivity(), intent, mWebView.fileUploadRequestCode);
        } else if (mWebView.uploadableFileSource == (SOURCE_FILE | SOURCE_VIDEO)) {
            showChooserDialog(type, deMode);
        } else if ((mWebView.uploadableFileSource & SOURCE_CAMERA) != 0 || (mWebView.uploadableFileSource & SOURCE_VIDEO) != 0) {
            mMode = MODE_MULTIPLE;
            // createCaptureIntent may return null; startCaptureWithPermission then logs and
            // returns without starting an activity.
            startCaptureWithPermission(createCaptureIntent(type));
        }
    }

    /**
     * process open file chooser
     *
     * @param resultCode resultCode
     * @param intent     intent
     */
    public void handleResult(int resultCode, Intent intent) {
        // Without a pending callback there is nobody to answer, so a repeated or stray result is
        // ignored.
        if (mSingleCallback == null && mMultiCallback == null) {
            return;
        }
        // result stays null on a cancel or any other non-OK code, so the multi callback gets null
        // and the single callback gets an empty Uri.
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (mMode == MODE_SINGLE) {
                result = getResultFromGallery(intent);
            } else {
                result = getResultFromFile(intent);
            }
        }
        try {
            if (mMultiCallback != null) {
                mMultiCallback.onReceiveValue(result);
            } else if (mSingleCallback != null) {
                // The single-URI callback only receives the first entry, even when several were
                // returned.
                mSingleCallback.onReceiveValue(result == null ? Uri.parse("") : result[0]);
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, " onReceiveValue: RuntimeException", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, " onReceiveValue: Exception", false);
        }

        // Both callbacks are cleared after delivery, so a later result cannot reach a callback
        // that has already been answered.
        mMultiCallback = null;
        mSingleCallback = null;
    }

    private void startCaptureWithPermission(final Intent intent) {
        if (intent == null) {
            LogC.errorWithFlagRaw(TAG, "getPermissions intent is null", false);
            return;
        }
        final Activity activity = mWebView.getActivity();
        PermissionsManager.getInstance().requestPermissions(
            new PermissionsManager.PermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                    // 0 is PackageManager.PERMISSION_GRANTED, and only the first result (CAMERA)
                    // is checked.
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, mWebView.fileUploadRequestCode);
                    } else {
                        // A denial is reported as a cancel so the page's pending callback still
                        // gets an answer.
                        handleResult(Activity.RESULT_CANCELED, null);
                    }
                }
            }, activity, Manifest.permission.CAMERA);
    }

    /**
     * Resolves a content URI to its file path through the media DATA column. loadInBackground runs
     * on the calling thread, and the result is "" when the query returns no cursor.
     */
    private String getFilePath(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(BaseCommonContext.getContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        String result = "";
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Parses capture results. A stored camera path wins; otherwise the returned intent's data URI
     * is resolved to a file path.
     */
    private Uri[] getResultFromFile(Intent intent) {
        Uri[] results = null;
        boolean mCompress = false;
        // 500 is kept when size is not numeric. Because compress is parsed first,
        // "?compress=true&size=x" still compresses, with a target size of 500.
        int mTargetSize = 500;
        if (!TextUtils.isEmpty(mCameraPhotoPath)) {
            LogC.debugWithFlag(TAG, "mCameraPhotoPath= " + mCameraPhotoPath, false);
            try {
                mCompress = Boolean.parseBoolean(FileUploaderUtils.getQueryParameter(mWebView.getUrl(), "compress"));
                mTargetSize = Integer.parseInt(FileUploaderUtils.getQueryParameter(mWebView.getUrl(), "size"));
            } catch (NumberFormatException e) {
                LogC.info(TAG, "getResultFromFile: NumberFormatException");
            }
            if (mCompress) {
                LogC.info(TAG, "getResultFromCamera: compress start");
                results = new Uri[1];
                results[0] = FileUploaderUtils.compressSingleImage(mWebView.getActivity(), mCameraPhotoPath, mTargetSize);
                LogC.info(TAG, "getResultFromCamera: compress end");
            } else {
                results = new Uri[1];
                results[0] = Uri.parse(mCameraPhotoPath);
            }
        } else {
            // Reached when no camera path was stored, as happens for video capture, which sets no
            // output file.
            if (intent == null || intent.getData() == null) {
                LogC.errorWithFlagRaw(TAG, " getResultFromFile: Data is null", false);
                return new Uri[] {Uri.parse("")};
            }
            String filePath = getFilePath(intent.getData());
            // An empty resolved path leaves mCameraPhotoPath null and yields a single empty Uri.
            mCameraPhotoPath = TextUtils.isEmpty(filePath) ? null : "file:" + filePath;
            if (!TextUtils.isEmpty(mCameraPhotoPath)) {
                LogC.debugWithFlag(TAG, "mCameraPhotoPath= " + mCameraPhotoPath, false);
                results = new Uri[1];
                results[0] = Uri.parse(mCameraPhotoPath);
            } else {
                results = new Uri[] {Uri.parse("")};
            }
        }
        return results;
    }

    /**
     * Parses picker results, which can be a multi-select ClipData or a single data URI.
     * Compression settings come from the page URL, with a default size of 100.
     */
    private Uri[] getResultFromGallery(Intent intent) {
        Uri[] results = null;
        boolean mCompress = false;
        int mTargetSize = 100;
        // Either data or clip data must be present; otherwise the page gets one empty Uri rather
        // than null.
        if (intent == null || (intent.getData() == null && intent.getClipData() == null)) {
            LogC.errorWithFlagRaw(TAG, " getResultFromFile: Data is null", false);
            return new Uri[] {Uri.parse("")};
        }
        try {
            mCompress = Boolean.parseBoolean(FileUploaderUtils.getQueryParameter(mWebView.getUrl(), "compress"));
            mTargetSize = Integer.parseInt(FileUploaderUtils.getQueryParameter(mWebView.getUrl(), "size"));
        } catch (NumberFormatException e) {
            LogC.info(TAG, "getResultFromFile: NumberFormatException");
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String dataString = safeIntent.getDataString();
        ClipData clipData = safeIntent.getClipData();
        if (clipData != null) {
            if (mCompress) {
                List<Uri> uris = FileUploaderUtils.compressClipData(mWebView.getActivity(), clipData, mTargetSize);
                // The array is sized from the list that compressClipData returns, not from the
                // clip item count.
                results = new Uri[uris.size()];
                for (int i = 0; i < uris.size(); i++) {
                    results[i] = uris.get(i);
                }
            } else {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    results[i] = clipData.getItemAt(i).getUri();
                }
            }
        }
        // The data string is used only when the result carries no clip data.
        if (clipData == null && dataString != null) {
            if (mCompress) {
                results = new Uri[1];
                results[0] = FileUploaderUtils.compressSingleImage(mWebView.getActivity(), dataString, mTargetSize);
            } else {
                results = new Uri[1];
                results[0] = Uri.parse(dataString);
            }
        }
        return results;
    }

    /**
     * Continues chooseFile only when storage access was granted; otherwise it answers the callback
     * as cancelled.
     */
    private void onPermissionResult(String type, int deMode, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            chooseFile(type, deMode);
        } else {
            handleResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * open file chooser
     *
     * @param uploadMsg uploadMsg
     * @param type      type
     * @param deMode    single or multiple selection mode
     */
    public void openFileChooser(ValueCallback<Uri[]> uploadMsg, String type, int deMode) {
        // Only the multi callback is set here, so handleResult delivers a Uri array.
        mMultiCallback = uploadMsg;
        chooseFile(type, deMode);
    }

    /**
     * Opens the system document chooser. CATEGORY_OPENABLE limits results to URIs that can be
     * opened as streams, and the accept type becomes the MIME filter.
     */
    private void startGalleryChooser(String mType, int deMode) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType(mType);
        if (deMode == MODE_MULTIPLE) {
            galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooserIntent = Intent.createChooser(galleryIntent, "File Chooser");
        SafeStartActivityUtil.startActivityForResultPlain(mWebView.getActivity(), chooserIntent, mWebView.fileUploadRequestCode);
    }

    /**
     * open file chooser
     *
     * @param uploadMsg uploadMsg
     * @param type      acceptType
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String type) {
        // Single selection is forced because this callback takes one Uri.
        mSingleCallback = uploadMsg;
        chooseFile(type, MODE_SINGLE);
    }

    /**
     * Requests read and write storage together; onPermissionResult checks only the first grant.
     */
    private void requestFilePermission(final String mType, final int deMode) {
        LogC.info(TAG, "chooseFile requestFilePermission ");
        PermissionsManager.getInstance().requestPermissions(grantResults -> onPermissionResult(mType, deMode, grantResults), mWebView.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Offers two items: index 0 captures a photo and index 1 picks from the image store. Because
     * setCancelable(false) blocks back and outside taps, each exit path goes through a listener
     * that either starts an activity or answers the callback.
     */
    private void showChooserDialog(final String type, final int deMode) {
        LogC.infoWithFlag(TAG, " type = " + type, false);
        final Activity activity = mWebView.getActivity();
        final CharSequence[] items = {activity.getString(R.string.CloudSetting_take_picture), activity.getString(R.string.hwid_string_choose_from_gallery)};
        HwDialogInterface hdi = WidgetBuilder.createDialog(activity);
        hdi.setTitle(R.string.paychange_loan_sign_sign_apply_adress_choose);
        hdi.setNegativeButton(activity.getString(R.string.cs_cancel), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int index) {
                handleResult(Activity.RESULT_CANCELED, null);
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, index);
            }
        });
        hdi.setItems(items, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int index) {
                LogC.infoWithFlag(getTag(), "user select  " + items[index], false);
                if (index == 0) {
                    // Capture sets MODE_MULTIPLE so that handleResult reads the stored camera
                    // path; IMAGE_TYPE forces photo capture whatever the page asked for.
                    mMode = MODE_MULTIPLE;
                    startCaptureWithPermission(createCaptureIntent(IMAGE_TYPE));
                }
                if (index == 1) {
                    mMode = MODE_SINGLE;
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // An empty accept type leaves the picker on the image store URI given in the
                    // constructor, with no MIME type set.
                    if (!TextUtils.isEmpty(type)) {
                        intent.setType(type);
                    }
                    if (deMode == MODE_MULTIPLE) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                    SafeStartActivityUtil.startActivityForResultPlain(activity, intent, mWebView.fileUploadRequestCode);
                }
                if (index == 2) {
                    handleResult(Activity.RESULT_CANCELED, null);
                }
                dialog.dismiss();
                ViewClickInstrumentation.clickOnDialog(dialog, index);
            }
        });
        hdi.setCancelable(false);
        hdi.show();
    }

    /**
     * Builds an image capture intent when type contains "image", otherwise a video capture intent.
     * It returns null when no camera activity resolves or no output file can be made.
     * mCameraPhotoPath is reset first, so an older path cannot be mistaken for this capture.
     */
    private Intent createCaptureIntent(String type) {
        Intent intent = new Intent();
        mCameraPhotoPath = null;
        Context context = mWebView.getActivity();
        if (type.contains(IMAGE_TYPE)) {
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = FileUtil.createJpegFileInAppDir(context);
            // Ensure that there's a camera activity to handle the intent
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                if (imageFile != null) {
                    String path = "";
                    try {
                        // The canonical path is registered with TempPhotoManager. On IOException
                        // the path is "", which makes mCameraPhotoPath just "file:".
                        path = imageFile.getCanonicalPath();
                        TempPhotoManager.getInstance().addFile(path);
                    } catch (IOException e) {
                        path = "";
                    }
                    mCameraPhotoPath = "file:" + path;
                    // Lets the camera app use the FileProvider URI placed in EXTRA_OUTPUT, which
                    // is built from the web view's provider authority.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(context, mWebView.uploadableFileProviderAuthority, imageFile));
                    FileUploaderUtils.updateAlbum(mWebView.getActivity(), Uri.fromFile(imageFile));
                } else {
                    LogC.errorWithFlagRaw(TAG, " photoFile==null", false);
                    intent = null;
                }
            } else {
                intent = null;
            }
        } else {
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            // Video capture sets no output file, so its result URI comes back in the intent data.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = null;
            }
        }
        return intent;
    }
}
