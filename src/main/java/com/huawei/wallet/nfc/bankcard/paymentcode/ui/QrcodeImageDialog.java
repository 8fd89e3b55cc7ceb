/*
 * Shows a QR payment code in a dialog and animates it from its base size qrSize to a share of the
 * display width. onStart calls resetWidth, which measures the display and runs initQrcodeView: it
 * picks the target size, draws the code and starts parallel 800 ms scaleX and scaleY animations. A
 * code delivered through onCodeReceived before the animation ends waits in codeStr with
 * hasPendingCode set, and is drawn at the enlarged size when scaleY ends or in onStart. A tap on
 * the root view dismisses the dialog only once the animation has finished, and destory recycles
 * both bitmaps.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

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
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.customview.widget.dialog.BaseBigImageDialog;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.TalkBackUtils;

public class QrcodeImageDialog extends BaseBigImageDialog implements View.OnClickListener, IRequestPaycodeCallback {
    public static final int ANIMATION_DURATION_MS = 800;
    /**
     * Target edge as a share of display width: on a 1080 px wide display 0.75 gives 810 px, and
     * 0.55 with a foldable open gives 594 px.
     */
    public static final float SCALE_DEFAULT = 0.75f;
    public static final float SCALE_OPEN = 0.55f;
    public static final String TAG = "QrcodeImageDialog";
    /**
     * animationFinished and hasPendingCode together decide whether a newly received code is drawn
     * at once or deferred to the end of the animation.
     */
    public boolean animationFinished;
    public String codeStr;
    public boolean hasPendingCode;
    public Bitmap logoBitmap;
    public Bitmap qrBitmap;
    public ImageView qrImageView;
    /**
     * qrSize is the bitmap's base edge in px; scaledSize is the final on-screen edge the animation
     * scales toward.
     */
    public int qrSize;
    public ObjectAnimator scaleAnimator = null;
    public float scaledSize;

    public QrcodeImageDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * orderNo is ignored. hasPendingCode is set before renderQrCode runs so it draws at
     * scaledSize; the flag is cleared only after drawing.
     */
    @Override
    public void onCodeReceived(String codeStr, String orderNo) {
        this.hasPendingCode = true;
        this.codeStr = codeStr;
        if (this.animationFinished) {
            renderQrCode(codeStr);
            this.hasPendingCode = false;
        }
    }

    /**
     * Ignores the position and offset; uses a bundled drawable as the logo and the
     * pay_qrcode_width dimension as the base size.
     */
    @Override
    public void onPositionReceived(float inImageX, float inImageY, int topOffset, String codeStr) {
        setCodeInfo(codeStr, BitMapUtils.decodeResource(this.mContext.getResources(), R.drawable.ic_alipay_shield), this.mContext.getResources().getDimensionPixelOffset(R.dimen.pay_qrcode_width));
    }

    /**
     * Each recycled bitmap is set to null, so a second call skips it; system UI visibility flags
     * are reset to 0.
     */
    @Override
    public void destory() {
        LogC.infoWithFlag(TAG, "QrcodeImageDialog is destory", false);
        if (!(this.qrBitmap == null || this.qrBitmap.isRecycled())) {
            this.qrBitmap.recycle();
            this.qrBitmap = null;
        }
        if (!(this.logoBitmap == null || this.logoBitmap.isRecycled())) {
            this.logoBitmap.recycle();
            this.logoBitmap = null;
        }
        this.scaleAnimator = null;
        if (this.window != null) {
            this.window.getDecorView().setSystemUiVisibility(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bankcard_qrcode_image_layout;
    }

    public void setCodeInfo(String codeStr, Bitmap logoBitmap, int width) {
        this.codeStr = codeStr;
        this.logoBitmap = logoBitmap;
        this.qrSize = width;
    }

    /**
     * Scale factor is scaledSize / qrSize: with qrSize 600 and scaledSize 810 the view grows to
     * 1.35. Only the scaleY animator is kept and carries the listener, so its end alone marks
     * animationFinished; both animators start together with the same duration.
     */
    public final void initQrcodeView(ImageView qrImageView, int screenWidth) {
        if (this.mContext != null) {
            if (WalletPhoneStateUtil.isFoldOpen(this.mContext, null)) {
                LogC.infoWithFlag(TAG, "initQrcodeView Open", false);
                this.scaledSize = ((float) screenWidth) * SCALE_OPEN;
            } else {
                LogC.infoWithFlag(TAG, "initQrcodeView", false);
                this.scaledSize = ((float) screenWidth) * SCALE_DEFAULT;
            }
            renderQrCode(this.codeStr);
            this.qrImageView.setContentDescription(this.mContext.getString(R.string.wb_common_accessibility_qrcode_name_global));
            TalkBackUtils.focusForScreenReader(this.mContext, this.qrImageView);
            ObjectAnimator.ofFloat(qrImageView, "scaleX", new float[]{1.0f, this.scaledSize / ((float) this.qrSize)}).setDuration(800).start();
            this.scaleAnimator = ObjectAnimator.ofFloat(qrImageView, "scaleY", new float[]{1.0f, this.scaledSize / ((float) this.qrSize)}).setDuration(800);
            this.scaleAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                    // Reset on every start, so taps are ignored while a rerun triggered by
                    // resetWidth is in progress.
                    QrcodeImageDialog.this.animationFinished = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    QrcodeImageDialog.this.animationFinished = true;
                    // A code that arrived mid-animation is drawn now at the enlarged size, then
                    // the flag is cleared.
                    if (QrcodeImageDialog.this.hasPendingCode) {
                        QrcodeImageDialog.this.renderQrCode(QrcodeImageDialog.this.codeStr);
                        QrcodeImageDialog.this.hasPendingCode = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
            this.scaleAnimator.start();
        }
    }

    public final void renderQrCode(String codeStr) {
        // With an empty code or no context nothing is drawn and the previous image stays.
        if (TextUtils.isEmpty(codeStr) || this.mContext == null) {
            LogC.infoWithFlag(TAG, "codeStr is null", false);
            return;
        }
        if (this.qrImageView != null) {
            int width;
            // a code that arrived later is drawn directly at the enlarged size
            if (this.hasPendingCode) {
                width = (int) this.scaledSize;
            } else {
                width = this.qrSize;
            }
            this.qrBitmap = QrCodeUtils.createQrCodeBitmap(codeStr, width, width);
            // The logo-stamped result replaces qrBitmap, so the view and destory refer to that
            // bitmap.
            this.qrBitmap = QrCodeUtils.addLogo(this.qrBitmap, this.logoBitmap, 0.0f, false, false);
            this.qrImageView.setImageBitmap(this.qrBitmap);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Dismissal needs the animation to have ended; the click is reported to instrumentation
        // either way.
        if (v.getId() == R.id.qrimage_rootview && this.animationFinished) {
            refreshSystemUi();
            dismiss();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color 0 is fully transparent, so only the layout's own content is visible.
        this.window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(getView());
        // renderQrCode skips drawing while this view is still null, that is, before onCreate.
        this.qrImageView = (ImageView) getView().findViewById(R.id.big_qrcode_image);
    }

    @Override
    public void onStart() {
        super.onStart();
        // resetWidth runs before the pending check, so a code received before the dialog started
        // is drawn here.
        resetWidth();
        ((RelativeLayout) getView().findViewById(R.id.qrimage_rootview)).setOnClickListener(this);
        if (this.hasPendingCode) {
            renderQrCode(this.codeStr);
            this.hasPendingCode = false;
        }
    }

    /**
     * Called from onStart and by the activity on configuration change; it reads the current
     * display width and restarts the scale animation from 1.0.
     */
    public void resetWidth() {
        LogC.infoWithFlag(TAG, "resetWidth", false);
        initQrcodeView(this.qrImageView, this.window.getWindowManager().getDefaultDisplay().getWidth());
    }
}
