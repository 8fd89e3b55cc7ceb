/*
 * Shows an enlarged pay code in a dialog: on start the code container is placed at the position
 * from onPositionReceived, then rotated 90 degrees, moved vertically and scaled up over 500 ms.
 * The code can arrive through onCodeReceived before or after that animation. The animationEnded
 * and codeReceived flags decide whether it is drawn at once or in the animator's end listener, and
 * at which size. A tap closes the dialog only after the animation, and destory recycles the
 * bitmap.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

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
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.dialog.BaseBigImageDialog;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.QrCodeUtils;

public class BarCodeImageDialog extends BaseBigImageDialog implements IRequestPaycodeCallback, View.OnClickListener {
    public static final int TYPE_REFUND = 1;

    public static final int GROUP_SIZE = 4;

    public static final float ROTATION_ANGLE = 90.0F;

    public static final int ANIMATION_DURATION = 500;

    public static final float SCREEN_HEIGHT_RATIO = 0.9F;

    public static final float BARCODE_UNIT_HEIGHT = 134.0F;

    public static final String TAG = "BarCodeImageDialog";

    public int payCodeType;

    public String code;

    /**
     * Set by onPositionReceived and read in animateBarcode; they stay 0 if that call does not come
     * before onStart.
     */
    public float startX;

    public float startY;

    public int topOffset;

    public TextView barcodeNumberText;

    public float bigBarcodeWidth;

    public ImageView barcodeImageView;

    public Bitmap barcodeBitmap;

    public boolean animationEnded;

    /**
     * While true, renderBarcode draws at the enlarged size; the end listener clears it after a
     * deferred render.
     */
    public boolean codeReceived;

    public BarCodeImageDialog(Context context) {
        super(context);
        init(context);
    }

    public BarCodeImageDialog(Context context, int payCodeType) {
        super(context);
        this.payCodeType = payCodeType;
        init(context);
    }

    /**
     * Inserts two spaces after each of the first three groups of four characters.
     */
    private String groupDigits(String barcodeNumber) {
        StringBuilder buffer = new StringBuilder(barcodeNumber);
        for (int i = 1; i < GROUP_SIZE; i++) {
            // Offsets grow with earlier insertions, giving 4, 10 and 16, so "1234567890123456"
            // becomes "1234  5678  9012  3456"; input shorter than 12 characters makes the third
            // insert throw StringIndexOutOfBoundsException.
            buffer.insert(i * GROUP_SIZE + 2 * (i - 1), "  ");
        }
        return buffer.toString();
    }

    @Override
    public void onCodeReceived(String tokenReferenceId, String code) {
        // The token reference id, not the code argument, is stored; renderBarcode builds the image
        // from this field.
        this.code = tokenReferenceId;
        this.codeReceived = true;
        // During the animation nothing is drawn here and the end listener renders instead; either
        // way codeReceived is true, so the enlarged size is used.
        if (this.animationEnded) {
            renderBarcode(tokenReferenceId);
            TalkBackUtils.focusForScreenReader(this.mContext, this.barcodeImageView);
        }
    }

    @Override
    public void onPositionReceived(float startX, float startY, int topOffset, String code) {
        this.startX = startX;
        this.startY = startY;
        this.topOffset = topOffset;
        // If no code has been received yet, animateBarcode draws the code stored here at the small
        // size.
        this.code = code;
    }

    @Override
    public void destory() {
        // Nulling the field after recycling makes a repeated call a no-op.
        if (this.barcodeBitmap != null && !this.barcodeBitmap.isRecycled()) {
            this.barcodeBitmap.recycle();
            this.barcodeBitmap = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bankcard_barcode_image_layout;
    }

    public final String getBarcodeDescription() {
        // Only payCodeType 1 (TYPE_REFUND) gives the refund-code text; any other value, including
        // the default 0, gives the generic barcode name.
        return (this.payCodeType != 1) ? this.mContext
                .getString(R.string.wb_common_accessibility_barcode_name_global) : this.mContext
                .getString(R.string.bankcard_barcode_refund_code);
    }

    public final void animateBarcode(View dialogView, int displayHeight) {
        // Returning here leaves barcodeImageView unset, so later renderBarcode calls also return
        // without drawing.
        if (this.mContext == null) {
            return;
        }
        this.barcodeImageView = (ImageView) dialogView.findViewById(R.id.big_barcode_image);
        this.barcodeImageView.setContentDescription(getBarcodeDescription());
        RelativeLayout barcodeContainer = (RelativeLayout) dialogView.findViewById(R.id.barcode_and_number_layout);
        barcodeContainer.setX(this.startX);
        barcodeContainer.setY(this.startY + this.topOffset);
        Resources res = this.mContext.getResources();
        Configuration configuration = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Screen height in pixels, because after the 90 degree rotation the barcode's width lies
        // along the screen height.
        int widthPx = (int) (configuration.screenHeightDp * metrics.density);
        this.bigBarcodeWidth = widthPx * SCREEN_HEIGHT_RATIO;
        // unitCount is floored, so the width snaps to whole 134 px units and grows by one unit only
        // when the remainder exceeds 67. For example, 2400 px × 0.9 = 2160, the remainder is 16,
        // and the width becomes 2144.
        float unitCount = (float) Math.floor(this.bigBarcodeWidth / BARCODE_UNIT_HEIGHT);
        if (this.bigBarcodeWidth % BARCODE_UNIT_HEIGHT > BARCODE_UNIT_HEIGHT / 2.0F)
            unitCount++;
        this.bigBarcodeWidth = BARCODE_UNIT_HEIGHT * unitCount;
        float initialBarcodeWidth = this.mContext.getResources().getDimension(R.dimen.pay_barcode_width);
        float initialBarcodeHeight = this.mContext.getResources().getDimension(R.dimen.pay_barcode_height_big);
        // Drawn before animating: at the enlarged size if the code already arrived, otherwise at
        // the small size from the code given with the position.
        renderBarcode(this.code);
        TalkBackUtils.focusForScreenReader(this.mContext, this.barcodeImageView);
        // All four animators start together with the same 500 ms duration, so they finish at once.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(barcodeContainer, "rotation", new float[]{0.0F, ROTATION_ANGLE});
        objectAnimator1.setDuration(ANIMATION_DURATION).start();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int barHeight = res.getDimensionPixelSize(resourceId);
        // Target Y is half the navigation bar height plus the offset that centres the big-height
        // barcode; for example a 2000 px display, 200 px height and 100 px bar give 50 + 900 =
        // 950.
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(barcodeContainer, "translationY", new float[]{barcodeContainer
                .getY(), barHeight / 2.0F + (displayHeight - initialBarcodeHeight) / 2.0F});
        objectAnimator4.setDuration(ANIMATION_DURATION).start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(barcodeContainer, "scaleX", new float[]{1.0F, this.bigBarcodeWidth / initialBarcodeWidth});
        objectAnimator2.setDuration(ANIMATION_DURATION).start();
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(barcodeContainer, "scaleY", new float[]{1.0F,
                initialBarcodeHeight / this.mContext.getResources().getDimension(R.dimen.pay_barcode_height)});
        objectAnimator3.setDuration(ANIMATION_DURATION);
        LogC.infoWithFlag("BarCodeImageDialog", "Animator is ready.", false);
        objectAnimator3.start();
        // Only the scale-Y animator has a listener; because all four share the duration, its end
        // marks the end of the whole animation.
        objectAnimator3.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationStart(Animator animation) {
                BarCodeImageDialog.this.animationEnded = false;
            }

            public void onAnimationEnd(Animator animation) {
                BarCodeImageDialog.this.animationEnded = true;
                // codeReceived is cleared only after renderBarcode, because renderBarcode reads it
                // to choose the enlarged size.
                if (BarCodeImageDialog.this.codeReceived) {
                    BarCodeImageDialog.this.renderBarcode(BarCodeImageDialog.this.code);
                    BarCodeImageDialog.this.codeReceived = false;
                }
            }
        });
    }

    public final void renderBarcode(String codeStr) {
        if (TextUtils.isEmpty(codeStr) || this.mContext == null) {
            LogC.infoWithFlag("BarCodeImageDialog", "codeStr is null", false);
            return;
        }
        // The views are set in onCreate and animateBarcode; before both have run there is nothing
        // to draw into.
        if (this.barcodeImageView == null || this.barcodeNumberText == null) {
            return;
        }
        int width;
        int height;
        if (this.codeReceived) {
            width = (int) this.bigBarcodeWidth;
            height = this.mContext.getResources().getDimensionPixelSize(R.dimen.pay_barcode_height_big);
        } else {
            width = this.mContext.getResources().getDimensionPixelSize(R.dimen.pay_barcode_width);
            height = this.mContext.getResources().getDimensionPixelSize(R.dimen.pay_barcode_height);
        }
        // The image comes from the code field, while the number text below comes from codeStr.
        this.barcodeBitmap = QrCodeUtils.createQrBitmap(this.code, width, height);
        this.barcodeImageView.setImageBitmap(this.barcodeBitmap);
        String grouppedBarcodeNumber = groupDigits(codeStr);
        this.barcodeNumberText.setText(grouppedBarcodeNumber);
        // Each double space becomes a group break, so a 16-digit code is spoken as
        // "(1234)(5678)(9012)(3456)".
        String grouppedBarcodeDesc = grouppedBarcodeNumber.replaceAll("  ", ")(");
        this.barcodeNumberText.setContentDescription("(" + grouppedBarcodeDesc + ")");
        this.barcodeImageView.setContentDescription(getBarcodeDescription());
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Taps are ignored until the animation has ended; click instrumentation still runs for
        // every click.
        if (v.getId() == R.id.barimage_rootview &&
                this.animationEnded) {
            refreshSystemUi();
            dismiss();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ColorDrawable(0) gives a fully transparent window background.
        this.window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(getView());
        // Must be set before onStart calls animateBarcode, or renderBarcode returns without
        // drawing.
        this.barcodeNumberText = (TextView) getView().findViewById(R.id.barcode_number);
        ((RelativeLayout) getView().findViewById(R.id.barimage_rootview)).setOnClickListener(this);
    }

    public void onStart() {
        super.onStart();
        int displayHeight = this.window.getWindowManager().getDefaultDisplay().getHeight();
        animateBarcode(getView(), displayHeight);
    }
}
