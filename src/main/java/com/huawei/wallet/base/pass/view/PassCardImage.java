/*
 * An ImageView that draws a pass card: on each draw it clips the canvas to a rounded rectangle,
 * draws the image, then overlays the organization name and a card-number line taken from a pass
 * record. The XML constructor leaves passInfo null, so such instances draw no text.
 * setScaleByWidth sizes the height to keep the 984:608 card aspect ratio.
 */
package com.huawei.wallet.base.pass.view;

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
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.customview.util.DensityUtil;

public class PassCardImage extends ImageView {

    public static final float CARD_VIEW_WIDTH = 984.0f;

    public static final float CARD_VIEW_HEIGHT = 608.0f;

    private PassDBInfo passInfo;

    private float cornerSize;

    private Context context;

    public void setCornerSize(float cornerSize) {
        this.cornerSize = cornerSize;
    }

    /**
     * Needs layout params to be set already. Example: value 300 dp at density 2 gives 600 px × 608
     * / 984 ≈ 370.7, truncated to 370.
     */
    public void setScaleByWidth(int value) {
        int height = (int)(getViewHeight(value));
        getLayoutParams().height = height;
    }

    public PassCardImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private float getViewHeight(int value) {
        return DensityUtil.dip2px(getContext(), value)* CARD_VIEW_HEIGHT / CARD_VIEW_WIDTH;
    }

    private void drawOverlay(Canvas canvas) {
        drawCardText(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping comes before super.onDraw, so both the bitmap and the overlay text stay inside
        // the rounded corners.
        clipToRoundRect(canvas, getWidth(), getHeight());
        super.onDraw(canvas);
        drawOverlay(canvas);
    }

    public PassCardImage(Context context, PassDBInfo passInfo) {
        super(context);
        this.context = context;
        this.passInfo = passInfo;
    }


    /**
     * Text size and position scale with the view size using integer division. Example for 984×608:
     * the name is drawn at size 49 with its baseline at (49, 152). The card number is drawn at
     * size 39 with its top at y 212, wrapped to 984 − 98 = 886 px.
     */
    private void drawCardText(Canvas canvas){
        if (passInfo == null) {
            return;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextSize(getWidth() / 20);
        textPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        int x = (getWidth() / 20);
        int y = getHeight() / 4;


        if (!TextUtils.isEmpty(passInfo.getOrganizationName())) {
            textPaint.setColor(getResources().getColor(R.color.emui_white));
            canvas.drawText( "" + passInfo.getOrganizationName(),x,y,textPaint);
        }

        textPaint.setTextSize(getWidth() / 25);
        y = y + getHeight() / 10;

        if (!TextUtils.isEmpty(passInfo.getOrganizationPassId())) {
            textPaint.setColor(getResources().getColor(R.color.emui_white));
            String text = getResources().getString(R.string.walletbase_pass_card_number, passInfo.getOrganizationPassId());
            StaticLayout staticLayout = new StaticLayout(text, textPaint, getWidth() - getWidth() / 10, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            // StaticLayout draws from its own origin, so the canvas is shifted to place the text
            // block's top-left corner at (x, y).
            canvas.translate(x, y);
            staticLayout.draw(canvas);
        }

    }

    public void loadBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    private void clipToRoundRect(Canvas canvas, int w, int h) {
        Path path = new Path();
        // cornerSize is in dp and is converted to pixels for both radii. When setCornerSize has
        // not been called, it is 0 and the corners are square.
        path.addRoundRect(new RectF(0, 0, w, h), DensityUtil.dip2px(context, cornerSize), DensityUtil.dip2px(context, cornerSize), Path.Direction.CW);
        canvas.clipPath(path);
    }

}
