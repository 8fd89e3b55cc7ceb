/*
 * Shows the current ride QR code enlarged, read from encrypted preferences, and animates it up
 * from a base size to a share of the screen width. It registers with RideCodeManager for refreshed
 * codes and with RideCodeOperateLogic for offline notices. Refresh errors, going offline, a
 * missing stored code or a tap after the animation all close it. initRideQrCode must run before
 * the dialog is shown, because onStart reads defaultWidth and needHex. dismiss cancels the
 * animation and leaves the manager's listener list.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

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

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.dialog.BaseBigImageDialog;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeManager;

public class RideQrCodeImageDialog extends BaseBigImageDialog implements ApplyRideQRCodeCallback, View.OnClickListener, RideCodePushOfflineListener {
    private static final int ANIMATION_DURITION = 800;
    private static final float IMAGE_MAXWIDTH_PERSENT = 0.75f;
    private static final float IMAGE_MAXWIDTH_PERSENT_OPEN = 0.55f;
    private static final String TAG = "RideQrCodeImageDialog";
    private AnimatorSet animatorSet;
    /**
     * The square base size in pixels of the image view and of the generated bitmap; the animation
     * scales up from it.
     */
    private int defaultWidth;
    private RelativeLayout imageBgLayout;
    private ImageView imgQrCode;
    /**
     * The target on-screen size of the QR code, set by resetWidth from the display width.
     */
    private float maxWidth;
    private boolean needHex;
    private Bitmap qrBitmap;
    private RideCodeManager rideCodeManager;
    private RideCodeOperateLogic rideCodeOperate;

    public RideQrCodeImageDialog(Context context) {
        super(context);
        init(context);
        this.rideCodeOperate = RideCodeOperateLogic.getInstance(context);
        this.rideCodeOperate.registerOfflineListener(this);
        this.animatorSet = new AnimatorSet();
        this.rideCodeManager = RideCodeManager.getInstance(context);
        // Registering here means refreshQRCode calls reach this dialog until dismiss removes it.
        this.rideCodeManager.addAppQRCodeListener(this);
    }

    public int getLayoutId() {
        return R.layout.ride_qr_code_dialog_layout;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(getView());
        this.imgQrCode = (ImageView) getView().findViewById(R.id.big_qrcode_image);
        this.imageBgLayout = (RelativeLayout) getView().findViewById(R.id.qrimage_rootview);
        this.imageBgLayout.setOnClickListener(this);
    }

    protected void onStart() {
        super.onStart();
        resetWidth();
    }

    /**
     * Works out maxWidth as 55% of the display width in the open state and 75% otherwise, so a
     * display 1080 px wide gives 594 or 810. It then resets the view to defaultWidth square and
     * draws the code again.
     */
    public void resetWidth() {
        int deviceWidth = this.window.getWindowManager().getDefaultDisplay().getWidth();
        if (WalletPhoneStateUtil.isOpenState(this.mContext, null)) {
            LogC.i(TAG, "resetWidth open", false);
            this.maxWidth = ((float) deviceWidth) * IMAGE_MAXWIDTH_PERSENT_OPEN;
        } else {
            LogC.i(TAG, "resetWidth normal", false);
            this.maxWidth = ((float) deviceWidth) * IMAGE_MAXWIDTH_PERSENT;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.imgQrCode.getLayoutParams();
        params.height = this.defaultWidth;
        params.width = this.defaultWidth;
        this.imgQrCode.setLayoutParams(params);
        showQrCode();
    }

    private void showQrCode() {
        // The stored value is encrypted. An empty value means there is no code to show, so the
        // dialog closes at once.
        String str = NFCPreferences.getInstance(this.mContext).getString("ride_qr_value", "");
        if (TextUtils.isEmpty(str)) {
            LogC.i(TAG, "showQrCode no value");
            dismiss();
            return;
        }
        String str2 = NFCAesManager.getInstance().descryptPersistent(str);
        // With needHex the decrypted text is treated as hex and encoded as raw bytes; otherwise
        // the text itself is encoded.
        if (this.needHex) {
            this.qrBitmap = QrCodeUtils.createQRCode(HEXUtils.hexToBytes(str2), this.defaultWidth, this.defaultWidth, true);
        } else {
            this.qrBitmap = QrCodeUtils.createQRCode(str2, this.defaultWidth, this.defaultWidth, true);
        }
        this.imgQrCode.setImageBitmap(this.qrBitmap);
        // Starts a new scale animation only when none is running, from 1.0 to maxWidth /
        // defaultWidth over 800 ms. With defaultWidth 540 and maxWidth 810 the code ends at 1.5
        // times its base size.
        if (!this.animatorSet.isRunning()) {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(this.imgQrCode, "scaleX", new float[]{1.0f, this.maxWidth / ((float) this.defaultWidth)});
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(this.imgQrCode, "scaleY", new float[]{1.0f, this.maxWidth / ((float) this.defaultWidth)});
            this.animatorSet = new AnimatorSet();
            this.animatorSet.setDuration(800);
            this.animatorSet.playTogether(anim1, anim2);
            this.animatorSet.start();
        }
    }

    public void initRideQrCode(int width, boolean needHex2) {
        this.defaultWidth = width;
        this.needHex = needHex2;
    }

    /**
     * Closes the dialog unless it is showing, its activity is not finishing, errCode is "0000" and
     * a bitmap is present. In that case the new bitmap replaces the image without starting the
     * animation again. mContext is cast to Activity, so the dialog must be built with an activity.
     */
    public void applyRideQRCodeCallback(String errCode, String encryQRCode, int validityInterval, Bitmap qrCode) {
        LogC.i(TAG, "applyRideQRCodeCallback erroCode: " + errCode);
        this.qrBitmap = qrCode;
        if (!isShowing() || ((Activity) this.mContext).isFinishing() || !"0000".equals(errCode) || qrCode == null) {
            dismiss();
        } else {
            this.imgQrCode.setImageBitmap(qrCode);
        }
    }

    public void onClick(View v) {
        // A tap on the background is ignored while the animation runs, so the dialog cannot be
        // closed mid-animation.
        if (v.getId() == R.id.qrimage_rootview && !this.animatorSet.isRunning()) {
            dismiss();
        }
    }

    public void notifyOffline() {
        dismiss();
    }

    public void destory() {
    }

    /**
     * Cancels any animation that is running and unregisters from the manager before the base
     * dismiss, so no later refresh reaches a closed dialog.
     */
    public void dismiss() {
        refreshSystemUi();
        this.animatorSet.cancel();
        this.rideCodeManager.removeAppQRCodeListener(this);
        super.dismiss();
    }
}
