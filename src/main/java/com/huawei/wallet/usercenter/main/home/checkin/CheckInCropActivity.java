/*
 * Lets the user crop an image in a ClipImageView, writes the result as a JPEG to an output path
 * and returns RESULT_OK. Pressing back returns RESULT_CANCELED. Callers build a ClipOptions
 * through prepare(), which validates it and packs it into intent extras; onCreate unpacks them
 * with createFromBundle. Setup starts from a CropInitRunnable posted to the view, and the
 * runnables re-enter through the static run* methods. A file path is decoded directly, while a Uri
 * is first copied to a local file on a pool thread. The preview is downsampled and rotated per
 * EXIF, and loadInputBitmap stores the values clipBitmap later uses to crop at full resolution.
 */
package com.huawei.wallet.usercenter.main.home.checkin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.CropClipReadyRunnable;
import unnamed.CropCopyFailedRunnable;
import unnamed.CropCopyInputRunnable;
import unnamed.CropCopySucceededRunnable;
import unnamed.CropInitRunnable;

public class CheckInCropActivity extends BaseWalletActivity implements View.OnClickListener {
    private static final String TAG = "CheckInCropActivity";

    /**
     * Output width given to the clip view in onCreate when the intent carries no maxWidth, which
     * then reads as 0.
     */
    private static final int MAX_WIDTH_DEFAULT = 1440;
    /**
     * Intent extra keys shared by startForResult and createFromBundle; both sides must use the
     * same key for a value to survive the round trip.
     */
    private static final String ASPECT_X = "aspectX";
    private static final String ASPECT_Y = "aspectY";
    private static final String MAX_WIDTH = "maxWidth";
    private static final String TIP = "tip";
    private static final String INPUT_URI = "inputUri";
    private static final String INPUT_PATH = "inputPath";
    private static final String OUTPUT_PATH = "outputPath";

    /**
     * Starts as the caller's path, or is replaced by the copied file's path when only a Uri was
     * given.
     */
    private String inputPath;

    private Uri inputUri;

    private String outputPath;

    /**
     * 0 means clipBitmap applies no width limit, because it checks maxWidth > 0.
     */
    private int maxWidth;

    private ClipImageView clipImageView;

    private HwProgressDialogInterface progressDialog;

    /**
     * Dimensions of the image as stored in the file, before EXIF rotation; rotateClipRect maps
     * coordinates against them.
     */
    private int imageWidth;

    private int imageHeight;

    /**
     * One of 0, 90, 180 or 270, taken from the EXIF orientation.
     */
    private int rotationDegree;

    /**
     * Power-of-two factor the preview was decoded at; 1, or the initial 0, makes clipBitmap crop
     * the preview itself.
     */
    private int sampleSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_crop);
        clipImageView = findViewById(R.id.clip_image_view);
        ImageView cancel = findViewById(R.id.cancel);
        ImageView clip = findViewById(R.id.clip);
        cancel.setOnClickListener(this);
        clip.setOnClickListener(this);
        // Missing extras give a 1:1 aspect and a maxWidth of 0.
        ClipOptions clipOptions = ClipOptions.createFromBundle(getIntent());
        outputPath = clipOptions.getOutputPath();
        inputPath = clipOptions.getInputPath();
        inputUri = clipOptions.getInputUri();
        maxWidth = clipOptions.getMaxWidth();
        clipImageView.setAspect(clipOptions.getAspectX(), clipOptions.getAspectY());
        clipImageView.setTip(clipOptions.getTip());
        clipImageView.setMaxOutputWidth(maxWidth != 0 ? maxWidth : MAX_WIDTH_DEFAULT);
        initClipView();
        initProgressDialog();
    }

    private void initProgressDialog() {
        // Touches outside the dialog do not dismiss it while a copy or save is running.
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void showProgressDialog(final HwProgressDialogInterface dialog, final String message,
                                    final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        // A null dialog makes both show and dismiss a no-op.
        if (dialog == null) {
            return;
        }
        // A dialog that is already showing keeps its current message and settings.
        if (!dialog.isShowing()) {
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
        }
    }

    private void dismissProgressDialog(final HwProgressDialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initClipView() {
        clipImageView.post(new CropInitRunnable(this));
    }

    private void prepareCropSource() {
        // A non-empty path wins over a Uri when both are set; when neither is set, nothing is
        // loaded.
        if (!TextUtils.isEmpty(inputPath)) {
            loadInputBitmap();
            return;
        }
        if (inputUri != null) {
            prepareInputImage();
        }
    }

    private void prepareInputImage() {
        // Not cancelable and given no cancel listener, so it stays up until the copy code
        // dismisses it.
        showProgressDialog(progressDialog, getString(R.string.hw_check_in_create_cover), false, null);
        ThreadPoolManager.getInstance().execute(
                new CropCopyInputRunnable(this));
    }

    /**
     * Runs on a ThreadPoolManager thread, so results go back to the UI thread through
     * runOnUiThread.
     */
    private void copyInputUriToFile() {
        Uri outPutUri = FileUtil.generateCropInputImageUri(this);
        // Below API 24 (N), the copy goes to the SD location from FileUtil instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            outPutUri = FileUtil.generateCropInputImageUriToSD(this);
        }
        boolean isCopyFileToUri = FileUtil.savePhotoFromUriToUri(this, inputUri, outPutUri, false);
        if (!isCopyFileToUri) {
            dismissProgressDialog(progressDialog);
            runOnUiThread(new CropCopyFailedRunnable(this));
            return;
        }
        dismissProgressDialog(progressDialog);
        // From here the path branch is used, so clipBitmap's region decoder reads the copy rather
        // than the Uri.
        inputPath = outPutUri.getPath();
        // An empty path only logs; no success runnable is posted, and the dialog is already gone.
        if (TextUtils.isEmpty(inputPath)) {
            LogC.i(TAG, "mInput is null", false);
            return;
        }
        runOnUiThread(new CropCopySucceededRunnable(this));
    }

    private void loadInputBitmap() {
        clipImageView.setMaxOutputWidth(maxWidth);
        rotationDegree = readPictureDegree(inputPath);
        // A 90 or 270 degree turn swaps the axes, so the displayed width is the stored height.
        boolean rotate = rotationDegree == 90 || rotationDegree == 270;
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // This first decode reads only the dimensions and allocates no pixels.
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPath, boundsOptions);
        imageWidth = boundsOptions.outWidth;
        imageHeight = boundsOptions.outHeight;
        // Example: a 4000x3000 photo tagged 90 degrees displays 3000 wide, so expectWidth is 3000.
        int expectWidth = rotate ? imageHeight : imageWidth;
        int availableWidth = clipImageView.getClipBorder().width();
        // With a 700 px clip border and expectWidth 3000: 1500 > 700 gives 2, then 750 > 700 gives
        // 4, then 375 stops, so the preview decodes 750 wide.
        sampleSize = calculateSampleSize(expectWidth, availableWidth);
        boundsOptions.inJustDecodeBounds = false;
        boundsOptions.inSampleSize = sampleSize;
        // RGB_565 uses half the memory of ARGB_8888 and has no alpha channel.
        boundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap source = BitmapFactory.decodeFile(inputPath, boundsOptions);
        // A failed decode leaves source null, which is passed on to setImageBitmap unrotated.
        if (rotationDegree != 0 && source != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegree);
            Bitmap rotatedSource = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
            // createBitmap may return the same instance, so the source is recycled only when a new
            // bitmap was made.
            if (rotatedSource != source && !source.isRecycled()) {
                source.recycle();
            }
            source = rotatedSource;
        }
        clipImageView.setImageBitmap(source);
    }

    /**
     * Doubles the factor while half the scaled width is still above destWidth, so for factors
     * above 1 the decoded width stays above destWidth. Example: width 1000 and destWidth 700 give
     * 1, because 500 is not above 700.
     */
    private static int calculateSampleSize(int width, int destWidth) {
        int sampleSize = 1;
        int halfWidth = width / 2;
        while (halfWidth > destWidth) {
            sampleSize *= 2;
            halfWidth = halfWidth / 2;
        }
        return sampleSize;
    }

    /**
     * read exif orientation info of a picture
     *
     * @param path the path of picture
     * @return the degree
     */
    public static int readPictureDegree(String path) {
        // An unreadable file keeps ORIENTATION_NORMAL and so returns 0.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            LogC.e(TAG, "readPicture error", false);
        }
        int angle = 0;
        // Flip and transpose orientations fall to the default and also return 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            default:
                break;

        }
        return angle;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Two separate checks; a view id can match at most one of them.
        if (viewId == R.id.cancel) {
            onBackPressed();
        }
        if (viewId == R.id.clip) {
            clipAndSave();
        }
    }

    private void clipAndSave() {
        LogC.i(TAG, "clipImage", false);
        // A null output path finishes without calling setResult, so the caller sees the default
        // RESULT_CANCELED.
        if (outputPath != null) {
            showProgressDialog(progressDialog, getString(R.string.hw_check_in_create_cover), false, null);
            // Decoding, cropping and writing run off the UI thread, and onPostExecute closes the
            // screen back on it.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(final Void... params) {
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(outputPath);
                        // Any exception here, including a null bitmap, skips setResult, so
                        // RESULT_OK is reported only after the JPEG was written.
                        Bitmap bitmap = clipBitmap();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        // The result data is the launching intent itself; the output is at
                        // outputPath, which the caller supplied.
                        CheckInCropActivity.this.setResult(RESULT_OK, CheckInCropActivity.this.getIntent());
                    } catch (Exception e) {
                        LogC.e(TAG, "clipImage error", false);
                    } finally {
                        CheckInCropActivity.this.closeQuietly(outputStream);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(final Void aVoid) {
                    LogC.i(TAG, "clipImage onPostExecute", false);
                    CheckInCropActivity.this.dismissProgressDialog(progressDialog);
                    // Finishes whether or not the save succeeded, so the caller must rely on the
                    // result code.
                    CheckInCropActivity.this.finish();
                }
            }.execute();
        } else {
            finish();
        }
    }

    private Bitmap clipBitmap() {
        // the preview was not downsampled, so clip it directly
        if (sampleSize <= 1) {
            return clipImageView.clip();
        }
        // map the clip border back to the original image and decode that region
        float[] clipMatrixValues = clipImageView.getClipMatrixValues();
        // Only MSCALE_X is read and used for both axes, so the view matrix is treated as a uniform
        // scale plus translation.
        float scale = clipMatrixValues[Matrix.MSCALE_X];
        float transX = clipMatrixValues[Matrix.MTRANS_X];
        float transY = clipMatrixValues[Matrix.MTRANS_Y];
        Rect borderRect = clipImageView.getClipBorder();
        // Example: border left 120, transX 20, scale 0.5 and sampleSize 4 give (120 - 20) / 0.5 *
        // 4 = 800 full-resolution pixels, still in the rotated frame.
        float left = (borderRect.left - transX) / scale * sampleSize;
        float top = (borderRect.top - transY) / scale * sampleSize;
        float width = borderRect.width() / scale * sampleSize;
        float height = borderRect.height() / scale * sampleSize;
        // The rect so far is in displayed orientation; rotateClipRect converts it to the file's
        // stored orientation for the decoder.
        Rect rect = rotateClipRect(new RectF(left, top, left + width, top + height));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Matrix matrix = new Matrix();
        // The region decodes in stored orientation, so the EXIF rotation is applied after
        // decoding.
        matrix.setRotate(rotationDegree);
        // Example: a 3000 px wide clip with maxWidth 1080 gives inSampleSize 2, so 1500 px decode
        // and postScale 1080 / 1500 = 0.72 brings them to 1080.
        if (maxWidth > 0 && width > maxWidth) {
            options.inSampleSize = calculateSampleSize((int) width, maxWidth);
            float postScale = maxWidth / (width / options.inSampleSize);
            matrix.postScale(postScale, postScale);
        }
        BitmapRegionDecoder decoder = null;
        try {
            // Uses the same path-before-Uri preference as prepareCropSource.
            if (!TextUtils.isEmpty(inputPath)) {
                decoder = BitmapRegionDecoder.newInstance(inputPath, false);
            } else if (inputUri != null) {
                decoder = BitmapRegionDecoder.newInstance(getContentResolver().openInputStream(inputUri), false);
            }
            // With no source to decode, the crop falls back to the preview's own resolution.
            if (decoder == null) {
                return clipImageView.clip();
            }
            Bitmap bitmap = decoder.decodeRegion(rect, options);
            postClipReady();
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        } catch (Exception e) {
            // Any decode failure also falls back to cropping the preview.
            return clipImageView.clip();
        } finally {
            // Runs on every exit, including the early returns, so the decoder is always released.
            if (decoder != null && !decoder.isRecycled()) {
                decoder.recycle();
            }
        }
    }

    /**
     * Maps a rect from displayed coordinates back to stored coordinates by undoing rotationDegree.
     * Example for 90 on a 4000x3000 file: displayed (0, 0, 1000, 500) becomes (0, 2000, 500,
     * 3000).
     */
    private Rect rotateClipRect(RectF rectF) {
        switch (rotationDegree) {
            case 90:
                return new Rect((int) rectF.top, (int) (imageHeight - rectF.right), (int) rectF.bottom, (int) (imageHeight - rectF.left));
            case 180:
                return new Rect((int) (imageWidth - rectF.right), (int) (imageHeight - rectF.bottom), (int) (imageWidth - rectF.left),
                        (int) (imageHeight - rectF.top));
            case 270:
                return new Rect((int) (imageWidth - rectF.bottom), (int) rectF.left, (int) (imageWidth - rectF.top), (int) rectF.right);
            default:
                return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        }
    }

    private void clearPreview() {
        clipImageView.setImageBitmap(null);
    }

    private void postClipReady() {
        clipImageView.post(new CropClipReadyRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // Sets the cancel result before the default back handling finishes the activity.
        setResult(RESULT_CANCELED, getIntent());
        super.onBackPressed();
    }

    /**
     * Entry point for callers: chain the setters, then call startForResult.
     */
    public static ClipOptions prepare() {
        return new ClipOptions();
    }

    // entry points used by the runnables posted from this activity
    public static void runClearPreview(CheckInCropActivity activity) {
        activity.clearPreview();
    }

    public static void runCopyInputUriToFile(CheckInCropActivity activity) {
        activity.copyInputUriToFile();
    }

    public static void runPrepareCropSource(CheckInCropActivity activity) {
        activity.prepareCropSource();
    }

    public static void runLoadInputBitmap(CheckInCropActivity activity) {
        activity.loadInputBitmap();
    }

    /**
     * Carries the options both ways: a builder on the caller side and a reader of intent extras
     * inside the activity.
     */
    public static class ClipOptions {
        private int aspectX;

        private int aspectY;

        private int maxWidth;

        private String tip;

        private String inputPath;

        private Uri inputUri;

        private String outputPath;

        /**
         * Instances come only from prepare() or createFromBundle.
         */
        private ClipOptions() {
        }

        public ClipOptions aspectX(int value) {
            this.aspectX = value;
            return this;
        }

        public ClipOptions aspectY(int value) {
            this.aspectY = value;
            return this;
        }

        public ClipOptions maxWidth(int value) {
            this.maxWidth = value;
            return this;
        }

        public ClipOptions tip(String value) {
            this.tip = value;
            return this;
        }

        public ClipOptions inputPath(String value) {
            this.inputPath = value;
            return this;
        }

        public ClipOptions inputUri(Uri value) {
            this.inputUri = value;
            return this;
        }

        public ClipOptions outputPath(String value) {
            this.outputPath = value;
            return this;
        }

        public int getAspectX() {
            return aspectX;
        }

        public int getAspectY() {
            return aspectY;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public String getTip() {
            return tip;
        }

        public String getInputPath() {
            return inputPath;
        }

        public Uri getInputUri() {
            return inputUri;
        }

        public String getOutputPath() {
            return outputPath;
        }

        public void startForResult(Activity activity, int requestCode) {
            // Throws IllegalArgumentException before any intent is built or started.
            validate();
            Intent intent = new Intent(activity, CheckInCropActivity.class);
            intent.putExtra(ASPECT_X, aspectX);
            intent.putExtra(ASPECT_Y, aspectY);
            intent.putExtra(MAX_WIDTH, maxWidth);
            intent.putExtra(TIP, tip);
            intent.putExtra(INPUT_PATH, inputPath);
            intent.putExtra(INPUT_URI, inputUri);
            intent.putExtra(OUTPUT_PATH, outputPath);
            SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
        }

        private void validate() {
            // Needs either a path or a Uri as input, plus an output path.
            if (TextUtils.isEmpty(inputPath) && inputUri == null) {
                throw new IllegalArgumentException("The input path could not be empty");
            }
            if (TextUtils.isEmpty(outputPath)) {
                throw new IllegalArgumentException("The output path could not be empty");
            }
        }

        /**
         * Defaults are 1:1 aspect, maxWidth 0 and null for missing strings or Uri.
         */
        public static ClipOptions createFromBundle(Intent intent) {
            return new ClipOptions()
                    .aspectX(intent.getIntExtra(ASPECT_X, 1))
                    .aspectY(intent.getIntExtra(ASPECT_Y, 1))
                    .maxWidth(intent.getIntExtra(MAX_WIDTH, 0))
                    .tip(intent.getStringExtra(TIP))
                    .inputUri(intent.getParcelableExtra(INPUT_URI))
                    .inputPath(intent.getStringExtra(INPUT_PATH))
                    .outputPath(intent.getStringExtra(OUTPUT_PATH));
        }
    }

    /**
     * Close failures are logged and swallowed so they cannot mask the save result.
     */
    private void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            LogC.e(TAG, "File close fail", false);
        }
    }
}
