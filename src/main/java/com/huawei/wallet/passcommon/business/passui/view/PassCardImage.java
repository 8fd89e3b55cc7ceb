/*
 * An ImageView that clips its content to a rounded rectangle and draws a stored pass record's
 * organization name and card number over the image. onDraw clips first, then lets ImageView draw
 * the bitmap, then draws the text, so bitmap and text both stay inside the rounded corners. Text
 * sizes and positions are fractions of the view's current width and height. setScaleByWidth sets
 * the height from a width given in dp, using the fixed card aspect ratio.
 */
package com.huawei.wallet.passcommon.business.passui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.base.R;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

/**
 * img of card
 *
 */
@SuppressLint("AppCompatCustomView")
public class PassCardImage extends ImageView {

    public Context context;

    public static final float CARD_WIDTH = 984f;

    public static final float CARD_HEIGHT = 608f;

    public float cornerSize;

    public PassDBInfo passDBInfo;

    public PassCardImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PassCardImage(Context context, PassDBInfo passDBInfo) {
        super(context);
        this.context = context;
        this.passDBInfo = passDBInfo;
    }

    /**
     * cornerSize is in dp and is converted on every draw; its default of 0 gives square corners.
     * This must run before super.onDraw so the clip also applies to the bitmap.
     */
    public final void clipRoundRect(Canvas canvas, int width, int height) {
        Path path = new Path();
        path.addRoundRect(
            new RectF(0, 0, width, height),
            DensityUtil.dpToPx(context, cornerSize),
            DensityUtil.dpToPx(context, cornerSize),
            Path.Direction.CW
        );
        canvas.clipPath(path);
    }

    /**
     * Example for a 984 by 608 pixel view: the name is drawn at text size 49 from x 49 on baseline
     * y 152. The number is then drawn at size 39, laid out from y 212 and wrapped to a width of
     * 886. The name and the number each draw only when non-empty. The number text is the
     * card-number string resource formatted with the pass id. The canvas translation is left in
     * place after drawing.
     */
    public final void drawOrganizationText(Canvas canvas) {
        if (null == passDBInfo) {
            return;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextSize(getWidth() / 20);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

        int startX = getWidth() / 20;
        int startY = getHeight() / 4;

        if (!TextUtils.isEmpty(passDBInfo.getOrganizationName())) {
            textPaint.setColor(getResources().getColor(R.color.wallet_white));
            canvas.drawText("" + passDBInfo.getOrganizationName(), startX, startY, textPaint);
        }
        textPaint.setTextSize(getWidth() / 25);

        startY = startY + getHeight() / 10;

        if (!TextUtils.isEmpty(passDBInfo.getOrganizationPassId())) {
            textPaint.setColor(getResources().getColor(R.color.wallet_white));
            String drawText = getResources()
                    .getString(R.string.walletbase_pass_card_number, passDBInfo.getOrganizationPassId());
            StaticLayout layout =
                    new StaticLayout(drawText, textPaint, getWidth() - getWidth() / 10, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
                            true);
            canvas.translate(startX, startY);
            layout.draw(canvas);
        }

    }

    public final void drawContent(Canvas canvas) {
        drawOrganizationText(canvas);
    }

    public void showBitmap(Bitmap bitmap){
        setImageBitmap(bitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        clipRoundRect(canvas, getWidth(), getHeight());

        super.onDraw(canvas);

        drawContent(canvas);
    }


    public void setCornerSize(float cornerSize) {
        this.cornerSize = cornerSize;
    }

    /**
     * Example: if 300 dp converts to 900 px, the height becomes (int)(608 * 900 / 984) = 556. Only
     * the height is changed; the converted width serves only for the ratio. Layout params must
     * already be set, because they are read without a check.
     */
    public void setScaleByWidth(int dip) {
        int pxWidth = DensityUtil.dpToPx(getContext(), dip);
        int pxHeight = (int) (CARD_HEIGHT * pxWidth / CARD_WIDTH);
        getLayoutParams().height = pxHeight;
    }
}
