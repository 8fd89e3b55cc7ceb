/*
 * Full-screen dialog that shows a QR code bitmap for codeStr and animates the image from its
 * original width toward a target width. onCreate makes the window transparent and finds the image
 * view. onStart calls resetWidth, which derives targetWidth from the display width (55% when the
 * screen is expanded, 75% otherwise), draws the code and scales the image on both axes. A tap on
 * the root view dismisses the dialog only after the Y animation ends, and recycleBitmap frees the
 * bitmap. pendingRefresh requests a redraw at the target size once the animation ends or at the
 * next start.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.QrCodeUtils;

class QrcodeImageDialog extends BaseBigImageDialog implements View.OnClickListener {
    public static final String TAG = "Pass_QrcodeImageDialog";

    public static final int ANIMATION_DURATION = 800;

    public static final float NORMAL_SCALE_RATIO = 0.75f;

    public static final float OPEN_SCALE_RATIO = 0.55f;

    /**
     * Set only by the Y-scale animation listener; until it is true, taps on the root view are
     * ignored.
     */
    public boolean isAnimationEnd;

    public ImageView qrcodeImage;
    /**
     * While set, showQrcode draws at targetWidth instead of originalWidth; the next animation end
     * or onStart redraws and then clears it.
     */
    public boolean pendingRefresh;

    public Bitmap qrcodeBitmap;

    public String codeStr;

    public float targetWidth;
    /**
     * Width the image starts at; both axes scale by targetWidth / originalWidth.
     */
    public int originalWidth;
    public ObjectAnimator scaleAnimator = null;

    public QrcodeImageDialog(Context context, String str, int width) {
        super(context);
        initContent(context);
        this.codeStr = str;
        this.originalWidth = width;
    }

    @Override
    public int getLayoutId() {
        return R.layout.membership_qrcode_image_layout;
    }

    /**
     * Example: display width 1080 on an unexpanded screen gives targetWidth 810; with
     * originalWidth 540, both axes scale from 1.0 to 1.5 over 800 ms. Without a context, nothing
     * is drawn or animated.
     */
    public final void initQrcodeView(ImageView imageView, int width) {
        if (this.context != null) {
            if (WalletPhoneStateUtil.isScreenExpanded(this.context, null)) {
                LogC.log(TAG, "initQrcodeView Open", false);
                this.targetWidth = ((float) width) * OPEN_SCALE_RATIO;
            } else {
                LogC.log(TAG, "initQrcodeView", false);
                this.targetWidth = ((float) width) * NORMAL_SCALE_RATIO;
            }
            showQrcode(this.codeStr);
            this.qrcodeImage.setContentDescription(this.context.getString(R.string.wb_common_accessibility_qrcode_name_global));
            TalkBackUtils.requestAccessibilityFocus(this.context, this.qrcodeImage);
            ObjectAnimator duration = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, this.targetWidth / ((float) this.originalWidth)).setDuration(ANIMATION_DURATION);
            duration.start();
            // Only the Y animator is kept and listened to, so its end alone decides
            // isAnimationEnd.
            this.scaleAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, this.targetWidth / ((float) this.originalWidth)).setDuration(ANIMATION_DURATION);
            this.scaleAnimator.start();
            this.scaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    QrcodeImageDialog.this.isAnimationEnd = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    QrcodeImageDialog.this.isAnimationEnd = true;
                    // The redraw must happen while pendingRefresh is still true, so that
                    // showQrcode uses targetWidth; the flag is cleared afterwards.
                    if (QrcodeImageDialog.this.pendingRefresh) {
                        QrcodeImageDialog.this.showQrcode(QrcodeImageDialog.this.codeStr);
                        QrcodeImageDialog.this.pendingRefresh = false;
                    }
                }
            });
        }
    }

    /**
     * Frees the bitmap only if it is not already recycled, drops the animator reference and clears
     * the decor view's system UI visibility flags.
     */
    @Override
    public void recycleBitmap() {
        LogC.log(TAG, "QrcodeImageDialog is destory", false);
        if (this.qrcodeBitmap != null && !this.qrcodeBitmap.isRecycled()) {
            this.qrcodeBitmap.recycle();
            this.qrcodeBitmap = null;
        }
        this.scaleAnimator = null;
        if (this.window != null) {
            this.window.getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Takes the default display's current width, so the target follows any screen change each time
     * the dialog starts.
     */
    public void resetWidth() {
        LogC.log(TAG, "resetWidth", false);
        initQrcodeView(this.qrcodeImage, this.window.getWindowManager().getDefaultDisplay().getWidth());
    }

    /**
     * Empty text or a missing context leaves the current image. The bitmap is square:
     * originalWidth normally, or targetWidth truncated to int while pendingRefresh is set.
     */
    public final void showQrcode(String str) {
        if (TextUtils.isEmpty(str) || this.context == null) {
            LogC.log(TAG, "codeStr is null", false);
            return;
        }
        if (this.qrcodeImage != null) {
            int size = (int) this.targetWidth;
            if (!this.pendingRefresh) {
                size = this.originalWidth;
            }
            this.qrcodeBitmap = QrCodeUtils.createQrBitmapWithRatio(str, size, size);
            this.qrcodeImage.setImageBitmap(this.qrcodeBitmap);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Taps during the scale animation only reach the analytics report.
        if (view.getId() == R.id.qrimage_rootview && this.isAnimationEnd) {
            showHintToast();
            dismiss();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Color 0 is fully transparent, so only the content layout shows.
        this.window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(getContentView());
        this.qrcodeImage = (ImageView) getContentView().findViewById(R.id.big_qrcode_image);
    }

    @Override
    public void onStart() {
        super.onStart();
        resetWidth();
        ((RelativeLayout) getContentView().findViewById(R.id.qrimage_rootview)).setOnClickListener(this);
        // Same order as the animation listener: draw while the flag is set, then clear it.
        if (this.pendingRefresh) {
            showQrcode(this.codeStr);
            this.pendingRefresh = false;
        }
    }
}
