/*
 * Shows a one-dimensional bar code full screen. The code is drawn at its normal size, and its
 * layout is then animated from the host's start position: turned a quarter turn, moved to the
 * vertical middle of the display and stretched along the screen height. The constructor stores the
 * inputs and inflates the layout through init, onCreate attaches the layout over a transparent
 * background, and onStart renders the bitmap and starts the animation. A tap on the root view
 * dismisses the dialog only once the animation has ended, and destory recycles the bitmap when the
 * dialog stops.
 */
package com.huawei.wallet.pass.membership.scan;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.utils.QrCodeUtils;

public class BarCodeImageDialog extends BaseBigImageDialog implements View.OnClickListener {
    private static final String TAG = "Pass_BarCodeImageDialog";

    /**
     * False until the scaleY animator ends; onClick ignores taps while it is false.
     */
    private boolean animationFinished;

    private Bitmap codeBitmap;

    private ImageView bigImageView;

    private String codeStr;

    private float dialogWidth;

    private float imageX;

    private float imageY;

    private int topOffset;

    public BarCodeImageDialog(Context context, float imageX, float imageY, int topOffset, String codeStr) {
        super(context);
        this.imageX = imageX;
        this.imageY = imageY;
        this.topOffset = topOffset;
        this.codeStr = codeStr;
        init(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A ColorDrawable of 0 is fully transparent, leaving only the layout's own views visible.
        this.window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(this.mView);
        if (this.mView.findViewById(R.id.barimage_rootview) instanceof RelativeLayout) {
            ((RelativeLayout) this.mView.findViewById(R.id.barimage_rootview)).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.membership_barcode_image_layout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a bitmap recycled by destory on stop is rendered again and the
        // animation replays; the display height is used to centre the turned code.
        showBarCodeWithAnimation(this.mView, this.window.getWindowManager().getDefaultDisplay().getHeight());
    }

    @Override
    public void destory() {
        if (this.codeBitmap != null && !this.codeBitmap.isRecycled()) {
            this.codeBitmap.recycle();
            this.codeBitmap = null;
        }
    }

    private void showBarCodeWithAnimation(View view, int i) {
        if (this.mContext != null) {
            this.bigImageView = (ImageView) view.findViewById(R.id.big_barcode_image);
            renderBarCode(this.codeStr);
            Resources resources = this.mContext.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // The code ends up turned 90 degrees, so its length comes from screen height: 800 dp
            // at density 3 gives 2400 px, and 90 percent of that is 2160.
            this.dialogWidth = ((float) ((int) (configuration.screenHeightDp * displayMetrics.density))) * 0.9f;
            // Adjust the width against multiples of 134 px
            float width = this.dialogWidth;
            float units = (float) Math.floor(width / 134.0f);
            // A remainder above 67, half of 134, rounds up to the next multiple; otherwise it rounds
            // down. 2160 leaves a remainder of 16 and becomes 2144.
            this.dialogWidth = (width % 134.0f > 67.0f ? units + 1.0f : units) * 134.0f;
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.barcode_and_number_layout);
            relativeLayout.setX(this.imageX);
            // topOffset pushes the start Y down by the status bar height plus any action bar
            // height the host measured.
            relativeLayout.setY(this.imageY + ((float) this.topOffset));
            float dimension = this.mContext.getResources().getDimension(R.dimen.pay_barcode_width);
            float dimension2 = this.mContext.getResources().getDimension(R.dimen.pay_barcode_height_big);
            int dimensionPixelSize = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
            ObjectAnimator.ofFloat(relativeLayout, "rotation", new float[]{0.0f, 90.0f}).setDuration(500).start();
            // Ends with the big code height centred in the display, plus half the navigation bar:
            // a 2340 px display, a 400 px big height and a 120 px bar give 60 + 970 = 1030.
            ObjectAnimator.ofFloat(relativeLayout, "translationY", new float[]{relativeLayout.getY(), dimensionPixelSize / 2.0f + (((float) i) - dimension2) / 2.0f}).setDuration(500).start();
            // Grows from the normal barcode width to the rounded dialogWidth; for example, a 536
            // px normal width and a dialogWidth of 2144 give a factor of 4.
            ObjectAnimator.ofFloat(relativeLayout, "scaleX", new float[]{1.0f, this.dialogWidth / dimension}).setDuration(500).start();
            // All four animators run 500 ms and start together, so the listener on this one alone
            // marks the end of the whole transition.
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(relativeLayout, "scaleY", new float[]{1.0f, dimension2 / this.mContext.getResources().getDimension(R.dimen.pay_barcode_height)}).setDuration(500);
            LogC.i(TAG, "Animator is ready.", false);
            scaleY.addListener(createAnimatorListener());
            scaleY.start();
        }
    }

    private Animator.AnimatorListener createAnimatorListener() {
        return new Animator.AnimatorListener() {

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                BarCodeImageDialog.this.animationFinished = false;
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                BarCodeImageDialog.this.animationFinished = true;
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
            }
        };
    }

    private void renderBarCode(String str) {
        if (TextUtils.isEmpty(str) || this.mContext == null) {
            LogC.i(TAG, "codeStr is null", false);
        } else if (this.bigImageView != null) {
            int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.pay_barcode_width);
            int dimensionPixelSize2 = this.mContext.getResources().getDimensionPixelSize(R.dimen.pay_barcode_height);
            // Drawn at the normal barcode size, because the view scaling does the enlarging; an
            // empty code string skips this branch and leaves the image blank while the animation
            // still runs.
            this.codeBitmap = QrCodeUtils.createOneDCode(this.codeStr, dimensionPixelSize, dimensionPixelSize2);
            this.bigImageView.setImageBitmap(this.codeBitmap);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps during the animation fall through because animationFinished is still false.
        if (view.getId() == R.id.barimage_rootview && this.animationFinished) {
            refreshSystemUi();
            dismiss();
        }
    }
}
