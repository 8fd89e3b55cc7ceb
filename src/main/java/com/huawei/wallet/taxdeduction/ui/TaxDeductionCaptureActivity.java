/*
 * Runs a camera preview for photographing a tax deduction voucher, then packages the shot into a
 * pass record and opens TaxDeductionNameActivity. Lifecycle and surface callbacks start the camera
 * through the shared CameraUtil singleton once a preview surface exists. The handler then runs a
 * repeating autofocus cycle for as long as state is PREVIEW. Tapping the shutter takes a picture
 * whose callback decodes the bitmap and posts a success or failure code back to the handler. The
 * handler stops the preview and either builds the pass data and moves on, or shows an error toast.
 */
package com.huawei.wallet.taxdeduction.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.electroniccard.util.CameraUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.taxdeduction.contant.TaxDeductionContant;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataField;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataFieldInfo;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;
import com.huawei.wallet.ui.idencard.camera.base.BaseOverlayView;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TaxDeductionCaptureActivity extends CtidBaseActivity implements SurfaceHolder.Callback
{
    /**
     * A Handler built without a looper argument binds to the looper of the thread that constructs
     * the activity. Code 3 asks for focus, 4 is the focus reply, and 1 and 2 are picture success
     * and failure.
     */
    @SuppressLint({"HandlerLeak"})
    private final Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 3:
                    // Focus is requested only while previewing and with no request pending, so a
                    // duplicate 3 from an overlay tap or from the loop is dropped.
                    if (TaxDeductionCaptureActivity.this.state == State.PREVIEW && !TaxDeductionCaptureActivity.this.focusRequested) {
                        TaxDeductionCaptureActivity.this.focusRequested = true;
                        LogC.i("IDCard:TaxDeductionCaptureActivity", "request auto focus", false);
                        // The request is tagged with code 4, which this handler treats as the
                        // focus reply.
                        CameraUtil.get().requestAutoFocus(this, 4);
                        break;
                    }
                    break;
                case 4:
                    // Clearing the flag before onAutoFocusResponse posts 3 again lets the next
                    // round request focus, so focusing repeats until state leaves PREVIEW.
                    TaxDeductionCaptureActivity.this.focusRequested = false;
                    TaxDeductionCaptureActivity.this.onAutoFocusResponse();
                    break;
                case 1:
                    // Leaving PREVIEW ends the focus loop, because case 3 then ignores requests.
                    // Clearing captureReady makes further shutter taps do nothing.
                    TaxDeductionCaptureActivity.this.state = TaxDeductionCaptureActivity.State.SUCCESS;
                    TaxDeductionCaptureActivity.this.captureReady = false;
                    CameraUtil.get().stopPreview();
                    LogC.i("IDCard:TaxDeductionCaptureActivity", "takepicture & save success", false);
                    TaxDeductionCaptureActivity.this.cancelProgress();
                    // The record is filled and stored through TaxDeductionContant before the next
                    // activity starts. The intent carries no extras, so the stored record is the
                    // only data handed over.
                    TaxDeductionCaptureActivity.this.fillPassData();
                    Intent intent = new Intent(TaxDeductionCaptureActivity.this.context, TaxDeductionNameActivity.class);
                    TaxDeductionContant.setCurTaxDeductionPassDataInfo(TaxDeductionCaptureActivity.this.passDataInfo);
                    SafeStartActivityUtil.startActivity(TaxDeductionCaptureActivity.this, intent);
                    // Finishing keeps the capture screen out of the back stack once the next step
                    // has opened.
                    TaxDeductionCaptureActivity.this.finish();
                    break;
                case 2:
                    // The failure path also stops the preview and clears captureReady, so later
                    // taps only show and cancel progress until startCamera runs again after a
                    // resume or a new surface.
                    TaxDeductionCaptureActivity.this.state = TaxDeductionCaptureActivity.State.SUCCESS;
                    TaxDeductionCaptureActivity.this.captureReady = false;
                    CameraUtil.get().stopPreview();
                    LogC.e("IDCard:TaxDeductionCaptureActivity", "takepicture & save faile", false);
                    TaxDeductionCaptureActivity.this.cancelProgress();
                    ToastManager.show(TaxDeductionCaptureActivity.this, R.string.id_electronic_card_camera_save_pic_error, 1);
                    break;
            }

        }

    };

    protected TaxDeductionOverlayView overlayView;

    private SurfaceView previewView;

    /**
     * True between surfaceCreated and surfaceDestroyed; onResumeContinue uses it to choose between
     * starting the camera directly and waiting for the surface callback.
     */
    private boolean surfaceAvailable;

    /**
     * True while a focus request tagged with reply code 4 is outstanding.
     */
    private boolean focusRequested;

    /**
     * Set only at the end of a successful startCamera; cleared on pause and by both capture
     * results.
     */
    private boolean captureReady;

    private State state;

    private Context context;

    private TaxDeductionPassDataInfo passDataInfo;

    /**
     * Written into the pass as the organization pass id; it is 0 when the intent has no "passId"
     * extra.
     */
    private int passId;

    /**
     * The decoded full-size shot; it is read by fillPassData and recycled in onDestroy.
     */
    private Bitmap capturedBitmap;

    private CheckBox lightCheckBox;

    /**
     * Guards onPause and onDestroy so that camera teardown runs once per resumed period.
     */
    private boolean resumed = false;

    /**
     * Static, so it holds no activity reference; it only dismisses the dialog, and the screen
     * stays open after a camera error.
     */
    private static DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.i("IDCard:TaxDeductionCaptureActivity", "camera error", false);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * Same value as the literal 3 used by the handler and by OverlayViewEventListener.
     */
    public static final int AUTO_FOCUS_REQUEST = 3;

    /**
     * Same value as case 4; onPause removes pending messages with this code.
     */
    public static final int CRAME_FOCUS_FOR_RESULT = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.d("IDCard:TaxDeductionCaptureActivity", "onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_deduction_capture);
        showHead(R.string.id_tax_deduction_new_add);
        context = this;
        passDataInfo = new TaxDeductionPassDataInfo();
        SafeIntent intent = new SafeIntent(getIntent());
        passId = intent.getIntExtra("passId", 0);
        LogC.e("IDCard:TaxDeductionCaptureActivity", String.valueOf(passId), false);
        // Initialised here, before any lifecycle or surface callback calls CameraUtil.get().
        CameraUtil.init(getApplication());
        initViews();
        resumed = true;
    }

    private void initViews() {
        captureReady = false;
        RelativeLayout rlOverlayView = (RelativeLayout) findViewById(R.id.rl_overlayview);
        // Integer division happens first: a screen height of 2340 gives 585 * 3 = 1755, and 2339
        // gives 584 * 3 = 1752.
        rlOverlayView.getLayoutParams().height = UiUtil.getScreenHeight(this) / 4 * 3;
        surfaceAvailable = false;
        lightCheckBox = (CheckBox) findViewById(R.id.btn_light);
        boolean isFlashOn = getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        if (!isFlashOn) {
            lightCheckBox.setVisibility(View.GONE);
        }
        // The box is unchecked before the listener is attached, so startup makes no setFlashOn
        // call.
        lightCheckBox.setChecked(false);
        lightCheckBox.setOnCheckedChangeListener(new ButtonLightCheckChangedListener());
        previewView = (SurfaceView) findViewById(R.id.td_preview_view);
        ViewTreeObserver vto = previewView.getViewTreeObserver();
        // A one-shot listener resizes the preview to the same three-quarter height before its
        // first draw.
        vto.addOnPreDrawListener(new SurfaceViewPreDrawListener(previewView, this));
        overlayView = (TaxDeductionOverlayView) findViewById(R.id.overlayview);
        // Auto-focus events from the overlay reach the handler as code 3.
        overlayView.addEventListener(new OverlayViewEventListener(handler));
        ImageView ivTakingPhotoBtn = (ImageView) findViewById(R.id.td_taking_photo_btn);
        ivTakingPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that CtidUtil rejects as too soon after the last one is ignored.
                if (!CtidUtil.whetherResponseClick()) {
                    LogC.i("IDCard:TaxDeductionCaptureActivity", " takephotoBtn : click twice", false);
                    return;
                }
                String add = getString(R.string.eid_add_loading);
                // Progress shows at once. The text is replaced by the taking-picture text when the
                // camera is ready, and the dialog is cancelled when it is not.
                showProgress(add);
                if (captureReady) {
                    try {
                        String addLoading = getString(R.string.id_electronic_card_taking_picture);
                        showProgress(addLoading);
                        // Removing the pending reply leaves focusRequested true, so case 3 makes
                        // no new focus request while the picture is taken.
                        handler.removeMessages(4);
                        // Only the JPEG callback is supplied; the shutter and raw callbacks are
                        // null.
                        CameraUtil.get().getCamera().takePicture(null, null, new PicCallBacKImpl());
                    } catch (RuntimeException cameraFail) {
                        LogC.e("IDCard:TaxDeductionCaptureActivity", "camera fail", false);
                        cancelProgress();
                        ToastManager.show(TaxDeductionCaptureActivity.this, R.string.id_electronic_card_camera_save_pic_error, 1);
                    } catch (Exception cameraFail) {
                        LogC.e("IDCard:TaxDeductionCaptureActivity", "camera fail", false);
                        cancelProgress();
                        ToastManager.show(TaxDeductionCaptureActivity.this, R.string.id_electronic_card_camera_save_pic_error, 1);
                    }
                } else {
                    LogC.i("IDCard:TaxDeductionCaptureActivity", " not prepare to take picture", false);
                    cancelProgress();
                }
            }
        });
    }

    /**
     * Builds the pass record with fixed format, type, style and organization values, plus two
     * common fields, "type" and "picture".
     */
    private void fillPassData() {
        passDataInfo.setFormatVersion("1");
        passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.taxdeduction");
        passDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.taxdeduction");
        passDataInfo.setOrganizationName("国家公办机构");
        passDataInfo.setOrganizationPassId(String.valueOf(passId));
        TaxDeductionPassDataField taxDeductionPassDataField = new TaxDeductionPassDataField();
        List<TaxDeductionPassDataFieldInfo> typeAndPictureList = new ArrayList<>();
        TaxDeductionPassDataFieldInfo typeInfo = new TaxDeductionPassDataFieldInfo();
        typeInfo.setKey("type");
        typeInfo.setValue("个税专项扣除凭证");
        typeAndPictureList.add(typeInfo);
        TaxDeductionPassDataFieldInfo pictureInfo = new TaxDeductionPassDataFieldInfo();
        pictureInfo.setKey("picture");
        // The picture field is always added, but it gets a value only when a bitmap was decoded.
        if (capturedBitmap != null) {
            // The shot is scaled with PictureProcessUtil to a 150 by 220 display size, then
            // rotated 90 degrees before encoding.
            Bitmap bitmapTemp = PictureProcessUtil.compressBitmapToDisplaySize(context,
                    capturedBitmap,
                    150.0,
                    220.0);
            bitmapTemp = PictureProcessUtil.rotateBitmap(90, bitmapTemp);
            String bitmap64 = encodeBitmapToBase64(bitmapTemp);
            pictureInfo.setValue(bitmap64);
        }
        typeAndPictureList.add(pictureInfo);
        taxDeductionPassDataField.setCommonFields(typeAndPictureList);
        passDataInfo.setFields(taxDeductionPassDataField);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100. Base64.DEFAULT wraps the encoded text with
     * line breaks.
     */
    private String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    class PicCallBacKImpl implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            LogC.i("IDCard:TaxDeductionCaptureActivity", "taken picture,start save", false);
            // Null or empty picture data is reported as failure, code 2.
            if (data == null || data.length == 0) {
                LogC.i("IDCard:TaxDeductionCaptureActivity", "take picture data is null", false);
                // A zero-delay post moves the UI work onto the handler's looper instead of doing
                // it in the camera callback.
                handler.sendEmptyMessageDelayed(2, 0);
                return;
            }
            // The bitmap is stored before code 1 is posted, so fillPassData finds it when the
            // handler runs.
            capturedBitmap = UiUtil.encapDecodeByteArray(context, data, 0, data.length);
            handler.sendEmptyMessageDelayed(1, 0);
        }
    }

    /**
     * If resumeCapture fails, only a dialog is shown; state and captureReady are left as they are,
     * so the shutter stays inactive.
     */
    private void startCamera(SurfaceHolder holder) {
        boolean isStart = CameraUtil.get().resumeCapture(holder, this, false);
        if (!isStart) {
            String camraDisable = getString(R.string.wallet_camera_disable_tips);
            showCameraError(camraDisable);
            return;
        }
        // SUCCESS is the state that requestFocusIfPreview needs before it will start focusing.
        state = State.SUCCESS;
        focusRequested = false;
        CameraUtil.get().startPreview();
        requestFocusIfPreview();
        // Capture is enabled only after the preview and the first focus request have started.
        captureReady = true;
    }

    /**
     * Moves SUCCESS to PREVIEW and makes the first focus request with code 3. Calling it in any
     * other state does nothing.
     */
    private void requestFocusIfPreview() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraUtil.get().requestAutoFocus(handler, 3);
        }
    }

    /**
     * Posts code 3 back to the handler, which closes the focus loop begun in case 3.
     */
    private void onAutoFocusResponse() {
        LogC.i("IDCard:TaxDeductionCaptureActivity", "response auto focus message", true);
        Message message = Message.obtain(getHandler(), 3);
        message.sendToTarget();
    }

    /**
     * Sizes the overlay guide frame from the camera resolution and the overlay's current pixel
     * size; it runs on every surfaceChanged.
     */
    protected void invalidateOverlapView() {
        if (overlayView != null) {
            int screenWidth = overlayView.getWidth();
            int screenHeight = overlayView.getHeight();
            int cameraWidth = CameraUtil.get().getCameraConfigManager().getCameraResolution().x;
            int cameraHeight = CameraUtil.get().getCameraConfigManager().getCameraResolution().y;
            overlayView.setGuideFrame(cameraWidth, cameraHeight, screenWidth, screenHeight, 0);
        }
    }

    private void showCameraError(String error) {
        HwDialogInterface camerDialog = WidgetBuilder.createDialog(this);
        camerDialog.setPositiveButton(getString(R.string.wallet_camera_confirm), dismissListener);
        camerDialog.setMessage(error);
        camerDialog.show();
    }

    /**
     * When the surface already exists, as when a pause did not destroy it, the camera starts at
     * once. Otherwise this activity registers for surface callbacks and surfaceCreated starts it.
     */
    protected void onResumeContinue() {
        if (this.previewView != null) {
            SurfaceHolder surfaceHolder = this.previewView.getHolder();
            if (!surfaceAvailable) {
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceHolder.addCallback(this);
            } else {
                startCamera(surfaceHolder);
            }
        }
    }

    /**
     * Sets the preview height to three quarters of the screen height, then removes itself, so it
     * runs for one draw pass only.
     */
    static class SurfaceViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private SurfaceView view;

        private TaxDeductionCaptureActivity activity;

        public SurfaceViewPreDrawListener(SurfaceView view, TaxDeductionCaptureActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        @Override
        public boolean onPreDraw() {
            if (view != null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = UiUtil.getScreenHeight(activity) / 4 * 3;
                view.setLayoutParams(params);
                ViewTreeObserver lastViewTreeObserver = view.getViewTreeObserver();
                lastViewTreeObserver.removeOnPreDrawListener(this);
                // Returning true lets this frame draw; false cancels it.
                return true;
            } else {
                return false;
            }
        }
    }

    static class OverlayViewEventListener implements BaseOverlayView.IEventListener {
        private Handler handler;

        public OverlayViewEventListener(Handler handler) {
            this.handler = handler;
        }

        /**
         * Posts code 3 to the given handler; a null handler makes this a no-op.
         */
        public void onAutoFocus() {
            if (handler != null) {
                Message message = Message.obtain(this.handler, 3);
                message.sendToTarget();
            }
        }
    }

    static class ButtonLightCheckChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turns the flash on or off through CameraUtil to match the check box.
            CameraUtil.get().setFlashOn(isChecked);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        onResumeContinue();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumed) {
            if (lightCheckBox != null) {
                // Unchecking fires the check listener, which turns the flash off if the box was
                // checked.
                lightCheckBox.setChecked(false);
            }
            // Pending focus replies are dropped. Any pending 3 is ignored because state becomes
            // DONE.
            handler.removeMessages(CRAME_FOCUS_FOR_RESULT);
            captureReady = false;
            state = State.DONE;
            CameraUtil.get().stopPreview();
            CameraUtil.get().pauseCapture();
            resumed = false;
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        invalidateOverlapView();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The camera starts only once per surface; surfaceDestroyed resets the flag.
        if (!surfaceAvailable) {
            startCamera(holder);
            surfaceAvailable = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onPause, resumed is false, so endCapture is skipped here.
        if (resumed) {
            resumed = false;
            CameraUtil.get().endCapture();
        }
        if (capturedBitmap != null) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResumeContinue wait for a fresh surfaceCreated.
        surfaceAvailable = false;
        CameraUtil.get().endCapture();
    }

    /**
     * Used by onAutoFocusResponse to post code 3 back into the focus loop.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * States of preview
     * 
     */
    enum State {
        /**
         * press focus
         */
        PREVIEW,

        /**
         * success
         */
        SUCCESS,

        /**
         * done
         */
        DONE
    }
}
