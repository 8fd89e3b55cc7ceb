/*
 * Camera screen for photographing a membership card. onCreate initialises CameraManager and the
 * views. The preview starts either from surfaceCreated or, when the surface already exists,
 * straight from onResume, and each start resizes the guide frame. The shutter takes a JPEG; its
 * callback swaps to the retake/next view, pauses the camera, vibrates and saves the image, storing
 * its path. Retake resumes the preview on the same holder, and next opens
 * MembershipCardEditActivity with the saved path. surfaceReady tracks whether the surface exists,
 * and scanning marks an active camera so pauseCamera stops it only once.
 */
package com.huawei.wallet.pass.cardstore.ui.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cardstore.ui.cardstoremainui.MembershipCardEditActivity;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.idencard.camera.base.BaseOverlayView;
import com.huawei.wallet.ui.idencard.camera.base.CameraManager;
import com.huawei.wallet.ui.idencard.camera.base.CardResultInfoManager;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * TakePictureActivity
 */
public class MembershipCardTakePictureActivity extends BaseWalletActivity
    implements View.OnClickListener, SurfaceHolder.Callback, DialogInterface.OnClickListener {

    private static final String TAG = MembershipCardTakePictureActivity.class.getName();

    /**
     * Android vibration pattern in milliseconds: no delay, 70 on, 10 off, 40 on. It is played once
     * because vibrate2 passes repeat index -1.
     */
    private static final long[] vibratePattern = {0, 70, 10, 40};

    private SurfaceView previewView;

    private BaseOverlayView overlayView;

    private ImageView takePicImage;

    private TextView rephotoText;

    private TextView nextText;

    private CheckBox lightCheckBox;

    private RelativeLayout addCardLayout;

    private RelativeLayout overlayLayout;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. setupSurfaceHolder uses it to choose
     * between waiting for the callback and starting the camera at once.
     */
    private boolean surfaceReady;

    /**
     * Guards pauseCamera, which returns early when this is false, so stopPreview and pauseScanning
     * run once per active session.
     */
    private boolean scanning = false;

    /**
     * Filled only after a photo is written successfully; the next button passes whatever value it
     * holds.
     */
    private String passportPicPath = "";

    private View nextStepView;

    private View takePhotoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any CameraManager.get() call made by the surface callbacks and click
        // handlers.
        CameraManager.init(getApplication());
        initCameraView();
        scanning = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the surface is not ready, so the callback is registered. When the
        // surface is still alive after a pause, the camera restarts directly.
        setupSurfaceHolder();
        scanning = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            // Leaving through the home button clears the bitmap held by CardResultInfoManager
            // before finishing, as the back key does.
            exitActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 退出页面时的处理
     */
    private void exitActivity() {
        CardResultInfoManager.getInstance().removeCardBitmap();
        finish();
    }

    /**
     * init common data for camera
     */
    private void initCameraView() {
        showHead(getString(R.string.ps_member_title_add_card));
        // initCameraView also runs on configuration change, and setContentView then creates a new
        // SurfaceView. Resetting the flag makes setupSurfaceHolder register the callback on it
        // again.
        surfaceReady = false;
        initLayoutViews();

        lightCheckBox = (CheckBox) findViewById(R.id.btn_light);
        // Devices without a flash get no flash toggle.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            lightCheckBox.setVisibility(View.GONE);
        }
        lightCheckBox.setChecked(false);
        lightCheckBox.setOnCheckedChangeListener(new ButtonLightCheckChangedListener());
        previewView = (SurfaceView) findViewById(R.id.preview_view);
        // The preview height is set from its measured width on the first pre-draw, once the width
        // is known.
        previewView.getViewTreeObserver().addOnPreDrawListener(new SurfaceViewPreDrawListener(previewView));

        overlayView = (BaseOverlayView) findViewById(R.id.overlayview);
        addCardLayout = (RelativeLayout) findViewById(R.id.rl_addCard);

        // A missing extra reads as 0 and falls back to the brand colour.
        int guideColor = new SafeIntent(getIntent()).getIntExtra("dalravex.bankcard.guideColor", 0);
        if (guideColor != 0) {
            // Forces the alpha byte to fully opaque; for example 0x0000FF00 becomes 0xFF00FF00.
            guideColor = guideColor | (0xFF << 24);
            overlayView.setGuideColor(guideColor);
        } else {
            overlayView.setGuideColor(getResources().getColor(R.color.brandcolor));
        }
        adjustCardPadding();
    }

    private void initLayoutViews() {
        setContentView(R.layout.membership_card_take_pic_activity);
        takePicImage = (ImageView) findViewById(R.id.take_pic_image);
        nextText = (TextView) findViewById(R.id.next_text);
        rephotoText = (TextView) findViewById(R.id.rephoto_text);
        overlayLayout = (RelativeLayout) findViewById(R.id.rl_overlayview);
        takePhotoView = findViewById(R.id.take_photo_view);
        nextStepView = findViewById(R.id.next_step_view);
        takePhotoView.setVisibility(View.VISIBLE);
        nextStepView.setVisibility(View.GONE);

        takePicImage.setOnClickListener(this);
        nextText.setOnClickListener(this);
        overlayLayout.setOnClickListener(this);
        rephotoText.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = overlayLayout.getLayoutParams();

        // 预览区域占屏幕高度的一半
        int height = UiUtil.getScreenHeight(this);
        // The overlay area is half the screen height, for example 1000 px on a 2000 px screen.
        layoutParams.height = height / 2;
    }

    private void adjustCardPadding() {
        if (addCardLayout == null) {
            return;
        }
        // Large and extra-large screen layouts get 16 dp padding on the sides and bottom and 8 dp
        // on top.
        if (isLargeScreen()) {
            addCardLayout.setPadding(
                Util.dip2px(this, 16),
                Util.dip2px(this, 8),
                Util.dip2px(this, 16),
                Util.dip2px(this, 16));
        }
    }

    private void setupSurfaceHolder() {
        if (previewView != null) {
            SurfaceHolder surfaceHolder = previewView.getHolder();
            if (!surfaceReady) {
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            } else {
                startCamera(surfaceHolder);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The preview is stopped and the whole view tree rebuilt, so the camera restarts through a
        // new surface callback.
        CameraManager.get().stopPreview();
        initCameraView();
        setupSurfaceHolder();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanning) {
            scanning = false;
        }
    }

    @Override
    public void onBackPressed() {
        CardResultInfoManager.getInstance().removeCardBitmap();
        super.onBackPressed();
    }

    private boolean isLargeScreen() {
        // Masks the size bits of screenLayout; LARGE and XLARGE pass the comparison.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The only dialog button shown just closes it.
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        int nId = view.getId();
        if (R.id.take_pic_image == nId) {
            takePicture4();
        } else if (R.id.rephoto_text == nId) {
            // Retake reuses the current holder. If the camera cannot resume, a dialog is shown and
            // the next-step view stays visible.
            scanning = true;
            SurfaceHolder surfaceHolder = previewView.getHolder();
            if (!CameraManager.get().resumeScanning(surfaceHolder, MembershipCardTakePictureActivity.this)) {
                showMessageDialog(getString(R.string.wallet_camera_disable_tips));
                return;
            }
            CameraManager.get().startPreview();
            takePhotoView.setVisibility(View.VISIBLE);
            nextStepView.setVisibility(View.GONE);
        } else if (R.id.next_text == nId) {
            Intent intent = new Intent(MembershipCardTakePictureActivity.this, MembershipCardEditActivity.class);
            // Carries the saved JPEG's full file path, not a folder.
            intent.putExtra("passportPicDir", passportPicPath);
            SafeStartActivityUtil.startActivity(MembershipCardTakePictureActivity.this, intent);
            // Finishing keeps this camera screen out of the back stack once editing starts.
            this.finish();
        }
    }

    /**
     * SurfaceView预绘制监听类
     *
     */
    static class SurfaceViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private SurfaceView surfaceView;

        public SurfaceViewPreDrawListener(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public boolean onPreDraw() {
            if (surfaceView != null) {
                ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
                // Gives a 3:4 portrait preview, for example 1080 px wide becomes 1440 px tall. The
                // listener removes itself so this runs only once.
                lp.height = surfaceView.getMeasuredWidth() * 4 / 3;
                surfaceView.setLayoutParams(lp);
                surfaceView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
            return false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Repeated creation calls while already ready are ignored, so the camera is not started
        // twice.
        if (surfaceReady) {
            return;
        }
        surfaceReady = true;
        startCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The guide frame is recomputed whenever the surface size or format changes.
        updateGuideFrame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later setupSurfaceHolder waits for a new surface instead of starting the
        // camera on a destroyed one.
        surfaceReady = false;
    }

    private void startCamera(SurfaceHolder surfaceHolder) {
        // If the camera cannot be resumed, only a dialog is shown and no preview starts.
        if (!CameraManager.get().resumeScanning(surfaceHolder, this)) {
            showMessageDialog(getString(R.string.wallet_camera_disable_tips));
            return;
        }
        CameraManager.get().startPreview();
        updateGuideFrame();
    }


    /**
     * 打开闪光灯改变监听类
     *
     */
    static class ButtonLightCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
        private ButtonLightCheckChangedListener() {}

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Flash follows the checkbox. pauseCamera unchecks it, which fires this listener and
            // turns the flash off.
            CameraManager.get().setFlashOn(isChecked);
        }
    }


    private void pauseCamera() {
        if (!scanning) {
            return;
        }
        if (lightCheckBox != null) {
            lightCheckBox.setChecked(false);
        }
        if (overlayView != null) {
            overlayView.removeEventListener();
        }
        CameraManager.get().stopPreview();
        CameraManager.get().pauseScanning();
        scanning = false;
    }

    private void updateGuideFrame() {
        if (overlayView != null) {
            int width = overlayView.getWidth();
            int height = overlayView.getHeight();
            // The camera resolution and the overlay's own size are both passed so the frame can be
            // mapped between them.
            int previewWidth = CameraManager.get().getCameraConfigManager().getCameraResolution().x;
            int previewHeight = CameraManager.get().getCameraConfigManager().getCameraResolution().y;
            overlayView.setGuideFrame(previewWidth, previewHeight, width, height, 0);
        }
    }

    private void takePicture4() {
        // With no shutter or raw callbacks, only the JPEG callback receives data.
        CameraManager.get().getmCamera().takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The views switch and the camera pauses before the data check. An empty result
                // therefore still shows the next step, with no new path saved.
                takePhotoView.setVisibility(View.GONE);
                nextStepView.setVisibility(View.VISIBLE);
                pauseCamera();
                vibrate2();
                if (data == null || data.length == 0) {
                    LogC.i(TAG, "take picture data is null", false);
                    return;
                }
                saveBitmap(data);
            }
        });
    }


    /**
     * 保存所拍的照片
     *
     * @param data 拍照得到的图片数据
     */
    private void saveBitmap(byte[] data) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // 只解析尺寸，结果保存在opts中
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        // A bounds-only decode gives the pixel count without allocating pixels. The limit is
        // 52,428,800 pixels, so a 4000x3000 photo (12,000,000) passes.
        int size = opts.outHeight * opts.outWidth;
        if (size >= 50 * 1024 * 1024) {
            LogC.e(TAG, "the file is too big", false);
            return;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        // Named by the current time in milliseconds under a passport subfolder.
        String passPortFilepath =
            PassUtil.getPassPicFilesDir(MembershipCardTakePictureActivity.this) +
            "/passport/" + System.currentTimeMillis() + ".jpeg";
        FileOutputStream fOut = null;
        BufferedOutputStream bos = null;
        try {
            // 新建文件
            File passPortFile = new File(passPortFilepath);
            // mkdir creates only the last folder, and a failure is only logged. Opening the stream
            // would then throw, and that is caught below.
            if (!passPortFile.getParentFile().exists()) {
                if (passPortFile.getParentFile().mkdir()) {
                    LogC.i(TAG, "passport mkdir success", false);
                } else {
                    LogC.i(TAG, "passport mkdir fail", false);
                }
            }
            fOut = new FileOutputStream(passPortFile);
            bos = new BufferedOutputStream(fOut);
            // Re-encodes at JPEG quality 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            // The path is recorded only after compress and flush have both completed.
            passportPicPath = passPortFilepath;
        } catch (RuntimeException e) {
            LogC.e(TAG, "savepic RuntimeException", false);
        } catch (Exception e) {
            LogC.e(TAG, "savepic Exception", false);
        } finally {
            // Both streams are closed in finally; a failure closing the file stream is only
            // logged.
            IOUtils.closeQuietly(bos);
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    LogC.e(TAG, "occur IOException", false);
                }
            }
        }
    }


    private void showMessageDialog(String msg) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(R.string.wallet_camera_confirm), this);
        dialog.show();
    }

    private void vibrate2() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Any of the errors caught below is logged and the photo flow goes on without
            // vibration.
            vibrator.vibrate(vibratePattern, -1);
        } catch (IllegalStateException e) {
            LogC.e(TAG, "occur IllegalStateException", false);
        } catch (ClassCastException e) {
            LogC.e(TAG, "occur ClassCastException", false);
        } catch (SecurityException e) {
            LogC.e(TAG, "occur SecurityException", false);
        } catch (NoClassDefFoundError e) {
            LogC.e(TAG, "occur NoClassDefFoundError", false);
        }
    }
}
