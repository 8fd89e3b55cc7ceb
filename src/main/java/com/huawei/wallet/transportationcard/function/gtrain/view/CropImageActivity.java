/*
 * Lets the user crop an image, whose URI comes in the launching intent, to a 3:4 frame and scales
 * the crop to 360 x 480. initView reads the URI and calls loadBitmap, which runs LoadBitmapTask on
 * a pool thread. The task decodes the image in two passes, a bounds pass and then a downsampled
 * pass, and hands the result to a callback. The callback shows the bitmap in the crop view on the
 * UI thread. Complete crops, scales into mCroppedBitmap and finishes with RESULT_OK. Cancel
 * finishes with Android's default canceled result, and restore resets the view's matrix.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.IOUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.ZoomCropImageView;
import com.huawei.wallet.util.BitMapUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class CropImageActivity extends BusBaseActivity implements View.OnClickListener {

    public static final String TAG = "CropImageActivity";

    public static final String IMAGE_URI_KEY = "imageUri";

    public ZoomCropImageView mCropImageView;

    /**
     * Holds the scaled crop after Complete is pressed; onDestroy recycles it and clears the
     * reference.
     */
    public Bitmap mCroppedBitmap;

    /**
     * 裁剪后图片目标宽度
     */
    public static final int TARGET_WIDTH = 360;

    /**
     * 裁剪后图片目标高度，宽高比 3:4
     */
    public static final int TARGET_HEIGHT = 480;

    private void initView() {
        TextView completeBtn = findViewById(R.id.tv_complete);
        TextView cancelBtn = findViewById(R.id.tv_cancel);
        TextView restoreBtn = findViewById(R.id.tv_restore_image);
        mCropImageView = findViewById(R.id.iv_zoom_crop);

        completeBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        restoreBtn.setOnClickListener(this);

        // With no intent or no URI extra, this returns early, so the view gets neither a bitmap
        // nor the padding and aspect ratio set below.
        if (null == getIntent()) {
            LogC.i(TAG, "getIntent is null");
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        Uri imageUri = intent.getParcelableExtra(IMAGE_URI_KEY);
        if (null == imageUri) {
            LogC.i(TAG, "image uri is null");
            return;
        }
        // The decode runs on a pool thread and the bitmap is posted back to the UI thread, so it
        // reaches the view only after initView has returned and the padding and ratio are in
        // place.
        loadBitmap(imageUri);

        mCropImageView.setHorizontalPadding(UiUtil.dpToPx(this, 30.0f));
        // width: height, target ratio = 3 : 4
        mCropImageView.setTargetAspectRatio(3.0f / 4.0f);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complete) {
            // crop and finish
            cropAndFinish();
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_restore_image) {
            mCropImageView.resetImageMatrix();
        } else {
            LogC.i(TAG, "Unknown resource id.");
        }
        // The click is reported to the analytics instrumentation after handling, for every id
        // including unknown ones.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);

        setContentView(R.layout.activity_crop_image);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mCroppedBitmap) {
            mCroppedBitmap.recycle();
            mCroppedBitmap = null;
        }
    }

    /**
     * A null crop ends with RESULT_CANCELED. Otherwise the crop is scaled to 360 x 480, the same
     * 3:4 ratio the view enforces, and the activity finishes with RESULT_OK.
     */
    public final void cropAndFinish() {
        Bitmap croppedBitmap = mCropImageView.getCroppedImage();
        this.mCroppedBitmap = croppedBitmap;

        if (null == croppedBitmap) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        mCroppedBitmap = BitMapUtils.scaleBitmap(mCroppedBitmap, TARGET_WIDTH, TARGET_HEIGHT);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * A null bitmap is dropped, so the view keeps its current state. A decoded bitmap is moved to
     * the UI thread because onResult is called from the pool thread.
     */
    public final void loadBitmap(Uri imageUri) {
        WalletResultCallBack<Bitmap> callBack = new WalletResultCallBack<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                if (null == bitmap) {
                    return;
                }
                runOnUiThread(() -> showBitmap(bitmap));
            }

            public final void showBitmap(Bitmap bitmap) {
                mCropImageView.setBitmapLoaded(true);
                mCropImageView.setImageBitmap(bitmap);
            }
        };
        ThreadPoolFactory.executeByType(
                10010, "CropImageActivity",
                "loadBitmapFromUri", new LoadBitmapTask(this, imageUri, callBack));
    }

    /**
     * Being static, the task holds only the context, URI and callback passed to it and no implicit
     * reference to the activity.
     */
    public static class LoadBitmapTask implements Runnable {
        public final Context context;

        public final Uri uri;

        public final WalletResultCallBack<Bitmap> callback;

        public LoadBitmapTask(Context context, Uri uri, WalletResultCallBack<Bitmap> callback) {
            this.context = context;
            this.uri = uri;
            this.callback = callback;
        }

        /**
         * Returns the screen diagonal in pixels, truncated. For example, a 1080 x 2340 screen
         * gives sqrt(1166400 + 5475600) ≈ 2577.2, returned as 2577.
         */
        public final int getScreenDiagonal() {
            int screenWidth = ScreenUtil.getScreenWidth(this.context);
            int screenHeight = ScreenUtil.getScreenHeight(this.context);
            return (int) Math.sqrt(Math.pow((double) screenWidth, 2.0d) + Math
                    .pow((double) screenHeight, 2.0d));
        }

        /**
         * The first pass decodes bounds only, to learn outWidth and outHeight. The second pass
         * decodes pixels with a sample size computed from those bounds, using the screen diagonal
         * as both required width and height. Each pass opens its own stream because the first one
         * is consumed. A FileNotFoundException from either open propagates to run, and the
         * callback is not called on that path.
         */
        public final void decodeBitmap() throws FileNotFoundException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream boundsStream = null;
            try {
                ContentResolver boundsResolver = this.context.getContentResolver();
                if (null != boundsResolver) {
                    boundsStream = boundsResolver.openInputStream(this.uri);
                }
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                IOUtil.c(boundsStream);
            }
            // This must be cleared before the second pass; otherwise decodeStream would again
            // return only bounds and no bitmap.
            options.inJustDecodeBounds = false;
            int screenDiagonal = getScreenDiagonal();
            options.inSampleSize = BitMapUtils
                    .calculateInSampleSize(options.outWidth, options.outHeight, screenDiagonal,
                            screenDiagonal);
            Bitmap bitmap = null;
            InputStream inputStream = null;
            try {
                ContentResolver resolver = this.context.getContentResolver();
                if (null != resolver) {
                    inputStream = resolver.openInputStream(this.uri);
                }
                if (null != inputStream) {
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    this.callback.onResult(null);
                }
            } catch (OutOfMemoryError e) {
                LogC.e(TAG, "LoadBitmapTask...DecodeStream error");
                options.inSampleSize *= 2;
            } finally {
                IOUtil.c(inputStream);
            }

            this.callback.onResult(bitmap);
        }

        @Override
        public void run() {
            try {
                decodeBitmap();
            } catch (FileNotFoundException e) {
                LogC.e(TAG, "LoadBitmapTask...mistaken image uri");
            }
        }
    }
}
