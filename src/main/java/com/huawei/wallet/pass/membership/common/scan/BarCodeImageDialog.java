/*
 * Shows a bar code as a full-screen dialog that animates from where it sat on the calling screen
 * to a rotated, enlarged position. onStart reads the display height and runs startAnimation. That
 * method renders the bitmap, rounds the target length to whole rows, places the layout at the
 * origin plus the top offset, and plays rotation, vertical move and both scale animators over 500
 * ms. A tap on the root view dismisses the dialog only after the scaleY animator has ended, and
 * the bitmap is recycled when the dialog stops.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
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
import com.huawei.wallet.pass.R;
import com.huawei.wallet.utils.QrCodeUtils;

public class BarCodeImageDialog extends BaseBigImageDialog implements View.OnClickListener {

    private static final String LOG_TAG = "Pass_BarCodeImageDialog";

    private static final float DIALOG_SIZE = 90.0f;

    private static final int IMAGE_BASE_SIZE = 500;

    /**
     * Fraction of the screen height the enlarged code spans before it is rounded to whole rows.
     */
    private static final float SIZE_RATIO = 0.9f;

    /**
     * Row unit the enlarged length is rounded to; a remainder above 67, half a row, rounds up.
     */
    private static final float ROW_HEIGHT = 134.0f;
    private ImageView barCodeImageView;

    /**
     * False until the scaleY animation ends and again while it runs, so taps during the animation
     * are ignored.
     */
    private boolean canDismiss;

    private String codeStr;

    private float imageSize;

    private float originX;

    private float originY;

    private int topOffset;

    private Bitmap barCodeBitmap;

    /**
     * initContent inflates the layout in the constructor, so contentView exists before onCreate
     * sets it as the window content.
     */
    public BarCodeImageDialog(Context context, float x, float y, int topOffset, String orgCode) {
        super(context);
        this.originX = x;
        this.originY = y;
        this.topOffset = topOffset;
        this.codeStr = orgCode;
        initContent(context);
    }
    @Override
    public void recycleBitmap(){
        // Guarded so that a bitmap never created, or a second call after it was recycled, does
        // nothing.
        if (barCodeBitmap != null && !barCodeBitmap.isRecycled()){
            barCodeBitmap.recycle();
            barCodeBitmap = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.membership_barcode_image_layout;
    }

    private Animator.AnimatorListener createAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only scaleY carries this listener; all four animators share the 500 ms duration,
                // so its end marks the end of the whole animation.
                canDismiss = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                canDismiss = false;
            }
        };
    }

    private void startAnimation(View layout, int windowHeight) {
        if (this.context == null) {
            return;
        }
        this.barCodeImageView = layout.findViewById(R.id.big_barcode_image);

        //1.条码显示
        generateBarCode(this.codeStr);

        // 2.动画参数准备
        Resources res = this.context.getResources();
        // Screen height in pixels, from the current configuration's dp height times the display
        // density.
        int currentHeight = (int) (res.getConfiguration().screenHeightDp * res.getDisplayMetrics().density);
        this.imageSize = currentHeight * SIZE_RATIO;
        // Example: 1900 px gives 1710, which truncates to 12 rows with 102 left over; 102 is above
        // 67, so the count rises to 13 and the length becomes 13 × 134 = 1742.
        float rowNum = (int) (this.imageSize / ROW_HEIGHT);
        float row = this.imageSize % ROW_HEIGHT;
        if (row > 67.0f) {
            rowNum += 1.0f;
        }
        this.imageSize = rowNum * ROW_HEIGHT;
        RelativeLayout barCodeLayout = layout.findViewById(R.id.barcode_and_number_layout);
        barCodeLayout.setX(this.originX);
        // The layout starts at the caller's origin, shifted down by the status and action bar
        // offset.
        barCodeLayout.setY(this.originY + this.topOffset);

        float normalWidth = this.context.getResources().getDimension(R.dimen.pay_barcode_width);
        float bigHeight = this.context.getResources().getDimension(R.dimen.pay_barcode_height_big);
        // Looks up the system navigation bar height by its resource name.
        int navigationBarHeight = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        // Target y centres the enlarged height in the window and adds half the navigation bar
        // height. Example: a 2000 window, 200 big height and 100 navigation bar give 50 + 900 =
        // 950.
        float y = navigationBarHeight / 2.0f + (windowHeight - bigHeight) / 2.0f;

        // 3.动画开始
        ObjectAnimator rotate = ObjectAnimator.ofFloat(barCodeLayout, "rotation", new float[]{0.0f, 90.0f}).setDuration(500L);
        rotate.start();
        ObjectAnimator moveY = ObjectAnimator.ofFloat(barCodeLayout, "translationY", new float[]{barCodeLayout.getY(), y}).setDuration(500L);
        moveY.start();
        // scaleX stretches the normal width to the rounded length; after the 90-degree rotation,
        // this width runs vertically on screen.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(barCodeLayout, "scaleX", new float[]{1.0f, this.imageSize / normalWidth}).setDuration(500L);
        scaleX.start();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(barCodeLayout, "scaleY", new float[]{1.0f, bigHeight / this.context.getResources().getDimension(R.dimen.pay_barcode_height)}).setDuration(500L);
        LogC.log(LOG_TAG, "Animator is ready.", false);
        scaleY.addListener(createAnimatorListener());
        scaleY.start();
    }

    private void generateBarCode(String barCodeStr) {
        if (TextUtils.isEmpty(barCodeStr) || this.context == null) {
            LogC.log(LOG_TAG, "codeStr is null", false);
            return;
        }
        if (this.barCodeImageView != null) {
            // The bitmap is drawn at the normal dimensions and is enlarged only by the scale
            // animations on its layout.
            int imageWidth = this.context.getResources().getDimensionPixelSize(R.dimen.pay_barcode_width);
            int imageHeight = this.context.getResources().getDimensionPixelSize(R.dimen.pay_barcode_height);
            this.barCodeBitmap = QrCodeUtils.createQrBitmap(this.codeStr, imageWidth, imageHeight);
            this.barCodeImageView.setImageBitmap(this.barCodeBitmap);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Taps before the animation ends do nothing; a valid tap shows the hint toast and
        // dismisses, which in BarCodeBigImageActivity also finishes the activity.
        if (v.getId() == R.id.barimage_rootview && this.canDismiss) {
            showHintToast();
            dismiss();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background means only the layout is drawn over the fullscreen theme.
        this.window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(this.contentView);
        if (this.contentView.findViewById(R.id.barimage_rootview) instanceof RelativeLayout) {
            this.contentView.findViewById(R.id.barimage_rootview).setOnClickListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The animation starts from each onStart, so it replays whenever the dialog is shown
        // again.
        int windowHeight = this.window.getWindowManager().getDefaultDisplay().getHeight();
        startAnimation(this.contentView, windowHeight);
    }
}
