/*
 * Shows the ride QR code enlarged in a dialog, grows it from a small image by animation, and
 * closes on a tap. The constructor registers the dialog for offline notices and QR code updates,
 * and dismiss removes both registrations. On start, resetWidth picks the target width from the
 * display. showQrCode then decrypts the stored code value, renders it at defaultWidth and scales
 * it up. Later code updates replace the bitmap or close the dialog. initRideQrCode must be called
 * before the dialog starts, because defaultWidth and needHex are read there.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.dialog.BaseBigImageDialog;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.api.TransportationRideCodeManager;
import com.huawei.wallet.transportationridecode.util.RideQrCodeUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * 乘车码界面，点击出小图放大码
 */
public class RideQrCodeImageDialog extends BaseBigImageDialog
    implements ApplyRideQRCodeCallback, View.OnClickListener, RideCodePushOfflineListener {
    private static final String TAG = "RideQrCodeImageDialog";

    /**
     * Length of the scale-up animation in milliseconds.
     */
    private static final int ANIMATION_DURITION = 800;

    private ImageView imgQrCode;

    private Bitmap qrBitmap;

    private RelativeLayout imageBgLayout;

    private AnimatorSet animatorSet;

    /**
     * Target width as a share of display width: 0.75 normally and 0.55 when the screen is
     * expanded.
     */
    private static final float IMAGE_MAXWIDTH_PERSENT = 0.75f;

    private static final float IMAGE_MAXWIDTH_PERSENT_OPEN = 0.55f;

    private int defaultWidth;

    private float maxWidth;

    private boolean needHex;

    /**
     * 是否需要HEX转换 true：需要，false：不需要
     */
    public void initRideQrCode(int defaultWidth, boolean needHex) {
        // Side length in pixels, used both to render the bitmap and as the base of the scale
        // factor; needHex decides whether the decrypted value is parsed as hex bytes before
        // encoding.
        this.defaultWidth = defaultWidth;
        this.needHex = needHex;
    }

    /**
     * 实现对应方法得到编码图片
     */
    @Override
    public void applyRideQRCodeCallback(String erroCode, String token, int count, Bitmap qrBitmap) {
        LogC.info(TAG, "applyRideQRCodeCallback erroCode: " + erroCode);
        this.qrBitmap = qrBitmap;
        // Only a showing dialog on a live activity, with error code "0000" and a bitmap, updates
        // the image; any other result closes the dialog. mContext must be an Activity for this
        // cast.
        if (isShowing() && !((Activity) mContext).isFinishing() && "0000".equals(erroCode) && qrBitmap != null) {
            imgQrCode.setImageBitmap(qrBitmap);
        } else {
            dismiss();
        }
    }

    @Override
    public void destory() {

    }

    public RideQrCodeImageDialog(Context context) {
        super(context);
        init(context);

        animatorSet = new AnimatorSet();

        // Both registrations are undone in dismiss.
        TransportationRideCodeManager.getInstance().registerRideCodeOfflineListener(context, this);
        // 加入监听乘车码状态监听
        TransportationRideCodeManager.getInstance().addAppQRCodeListener(this);
    }

    /**
     * 显示乘车码
     */
    private void showQrCode() {
        // An empty stored value closes the dialog instead of showing an empty image.
        String qrValue = NFCPreferences.getInstance(mContext).getString("ride_qr_value", "");
        if (TextUtils.isEmpty(qrValue)) {
            LogC.info(TAG, "showQrCode no value");
            dismiss();
            return;
        }
        // 从sp中获取到加密数据并解密
        String transportationCode = CommonAegisAESManager.getInstance().decryptAegisPersistentString(qrValue);
        if (needHex) {
            // With needHex the bytes parsed from the hex string are encoded; otherwise the
            // decrypted text itself is encoded.
            byte[] transportationCodeHex = HEXUtils.hexStringToBytes(transportationCode);
            qrBitmap = RideQrCodeUtil
                .createQrCodeFromBytes(transportationCodeHex, defaultWidth, defaultWidth, true);
        } else {
            qrBitmap = QrCodeUtils.createQrCodeBitmap(transportationCode, defaultWidth, defaultWidth, true);
        }
        imgQrCode.setImageBitmap(qrBitmap);
        // A running animation is not restarted. The scale goes from 1 to maxWidth / defaultWidth:
        // on a 1080-pixel display in normal mode maxWidth is 810, so a defaultWidth of 540 gives
        // 1.5.
        if (!animatorSet.isRunning()) {
            ObjectAnimator animatorX = ObjectAnimator
                .ofFloat(imgQrCode, "scaleX", 1f, maxWidth / (float) defaultWidth);
            ObjectAnimator animatorY = ObjectAnimator
                .ofFloat(imgQrCode, "scaleY", 1f, maxWidth / (float) defaultWidth);
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(ANIMATION_DURITION);
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.start();
        }
    }

    @Override
    public void dismiss() {
        // Cancels the animation and removes both listener registrations before the base dismissal.
        refreshSystemUi();
        animatorSet.cancel();
        // 注销监听乘车码状态监听
        TransportationRideCodeManager.getInstance().removeAppQRCodeListener(this);
        TransportationRideCodeManager.getInstance().unregisterRideCodeOfflineListener(mContext, this);
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_qr_code_dialog_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fully transparent window background.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(getView());
        imgQrCode = getView().findViewById(R.id.big_qrcode_image);
        imageBgLayout = getView().findViewById(R.id.qrimage_rootview);
        imageBgLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        resetWidth();
    }

    public void resetWidth() {
        // Recomputed on every start, so a screen that was expanded or folded since the last show
        // gets the matching share.
        int viewWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        if (WalletPhoneStateUtil.isScreenExpanded(mContext, null)) {
            LogC.infoWithFlag(TAG, "resetWidth open", false);
            maxWidth = viewWidth * IMAGE_MAXWIDTH_PERSENT_OPEN;
        } else {
            LogC.infoWithFlag(TAG, "resetWidth normal", false);
            maxWidth = viewWidth * IMAGE_MAXWIDTH_PERSENT;
        }
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imgQrCode.getLayoutParams();
        // The layout keeps the image at defaultWidth; growth comes only from the scale animation.
        imageParams.width = imageParams.height = defaultWidth;
        imgQrCode.setLayoutParams(imageParams);
        showQrCode();
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.qrimage_rootview) {
            // Taps on the backdrop are ignored while the animation runs.
            if (!animatorSet.isRunning()) {
                dismiss();
            }
        }
        // Every click is reported to the analytics instrumentation, whether or not the dialog
        // closed.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void notifyOffline() {
        // An offline notice closes the dialog.
        dismiss();
    }
}
