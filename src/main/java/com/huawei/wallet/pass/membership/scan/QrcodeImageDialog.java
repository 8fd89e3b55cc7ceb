/*
 * Shows a QR code full screen by rendering it as a square bitmap of codeSize pixels and animating
 * the image view's scale until it spans three quarters of the display width. onCreate attaches the
 * layout and finds the image view, and onStart calls resetWidth and wires the tap-to-dismiss
 * listener. The host activity calls resetWidth again after a configuration change. A tap dismisses
 * only once the scale animation has ended, and destory frees the bitmap and clears the system UI
 * flags when the dialog stops.
 */
package com.huawei.wallet.pass.membership.scan;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.utils.QrCodeUtils;

class QrcodeImageDialog extends BaseBigImageDialog implements View.OnClickListener {
    private static final String TAG = "Pass_QrcodeImageDialog";

    private boolean animationFinished;

    private Bitmap codeBitmap;

    private String codeStr;

    private ImageView bigImageView;

    private int codeSize;

    private ObjectAnimator scaleAnimator = null;

    private float targetWidth;

    public QrcodeImageDialog(Context context, String codeStr, int codeSize) {
        super(context);
        // Runs before codeStr and codeSize are set; init does not read them.
        init(context);
        this.codeStr = codeStr;
        this.codeSize = codeSize;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(this.mView);
        // Looked up here so that renderQrCode, first reached from onStart, has a view to draw
        // into.
        this.bigImageView = (ImageView) this.mView.findViewById(R.id.big_qrcode_image);
    }

    @Override
    protected void onStart() {
        super.onStart();
        resetWidth();
        if (this.mView.findViewById(R.id.qrimage_rootview) instanceof RelativeLayout) {
            ((RelativeLayout) this.mView.findViewById(R.id.qrimage_rootview)).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.membership_qrcode_image_layout;
    }

    public void resetWidth() {
        LogC.i(TAG, "resetWidth", false);
        startScaleAnimation(this.bigImageView, this.window.getWindowManager().getDefaultDisplay().getWidth());
    }

    private void startScaleAnimation(ImageView imageView, int width) {
        if (this.mContext != null) {
            // A 1080 px wide display gives 810; with a codeSize of 540, both axes then scale from
            // 1 to 1.5, keeping the code square.
            this.targetWidth = ((float) width) * 0.75f;
            // The bitmap is regenerated at codeSize pixels on every call, including after a
            // configuration change; scaling the view, not a larger bitmap, does the enlarging.
            renderQrCode();
            ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1.0f, this.targetWidth / ((float) this.codeSize)}).setDuration(800L).start();
            // Kept in a field so destory can drop it. Only this animator's listener flips
            // animationFinished, which is enough because scaleX runs the same 800 ms.
            this.scaleAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1.0f, this.targetWidth / ((float) this.codeSize)}).setDuration(800L);
            this.scaleAnimator.start();
            this.scaleAnimator.addListener(new Animator.AnimatorListener() {

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animator) {
                    QrcodeImageDialog.this.animationFinished = false;
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animator) {
                    QrcodeImageDialog.this.animationFinished = true;
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animator) {
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    private void renderQrCode() {
        if (TextUtils.isEmpty(this.codeStr) || this.mContext == null) {
            LogC.i(TAG, "barCodeValue is null", false);
        } else if (this.bigImageView != null) {
            this.codeBitmap = QrCodeUtils.createQRCode(this.codeStr, this.codeSize, this.codeSize);
            this.bigImageView.setImageBitmap(this.codeBitmap);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.qrimage_rootview && this.animationFinished) {
            refreshSystemUi();
            dismiss();
        }
    }

    @Override
    public void destory() {
        LogC.i(TAG, "QrcodeImageDialog is destory", false);
        if (this.codeBitmap != null && !this.codeBitmap.isRecycled()) {
            this.codeBitmap.recycle();
            this.codeBitmap = null;
        }
        this.scaleAnimator = null;
        if (this.window != null) {
            // Clears the immersive flags that showDialog set, so the system bars are not left
            // hidden.
            this.window.getDecorView().setSystemUiVisibility(0);
        }
    }
}
