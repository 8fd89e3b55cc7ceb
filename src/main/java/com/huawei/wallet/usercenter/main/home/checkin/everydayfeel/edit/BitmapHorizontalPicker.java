package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Horizontal picker of pictures: the selected picture sits in the centre slot at full scale, and
 * its neighbours shrink towards the smaller scale the farther they are from the centre.
 */
public class BitmapHorizontalPicker extends HorizontalPickerView<Bitmap> {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final RectF itemRect = new RectF();

    private float minItemScale = 1f;

    private float maxItemScale = 1f;

    public BitmapHorizontalPicker(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public BitmapHorizontalPicker(Context context, AttributeSet attr, int resId) {
        super(context, attr, resId);
    }

    /**
     * Sets the scale of an item one slot or more away from the centre and of the centre item.
     */
    public void setItemScale(float minScale, float maxScale) {
        this.minItemScale = minScale;
        this.maxItemScale = maxScale;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height, one slot is as high as it is wide.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getVisibleItemCount() > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / getVisibleItemCount());
        }
    }

    @Override
    public void drawItem(Canvas canvas, int index, int orbit, float x, float x0) {
        if (mData == null || index < 0 || index >= mData.size()) {
            return;
        }
        Bitmap bitmap = mData.get(index);
        int itemWidth = getItemWidth();
        if (bitmap == null || bitmap.isRecycled() || itemWidth <= 0) {
            return;
        }
        // x0 is the slot's left edge; the distance of its centre from the view's centre, in slots,
        // picks the scale between the centre and the side scale.
        float slotCenterX = x0 + itemWidth / 2f;
        float distance = Math.min(1f, Math.abs(slotCenterX - getWidth() / 2f) / itemWidth);
        float scale = maxItemScale - (maxItemScale - minItemScale) * distance;
        float fit = Math.min((float) itemWidth / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float drawWidth = bitmap.getWidth() * fit * scale;
        float drawHeight = bitmap.getHeight() * fit * scale;
        float top = (getHeight() - drawHeight) / 2f;
        itemRect.set(slotCenterX - drawWidth / 2f, top, slotCenterX + drawWidth / 2f, top + drawHeight);
        canvas.drawBitmap(bitmap, null, itemRect, bitmapPaint);
    }
}
