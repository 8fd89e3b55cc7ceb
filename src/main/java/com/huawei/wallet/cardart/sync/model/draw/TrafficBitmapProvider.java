/*
 * Builds transport-card corner icons from picName, picIndex and cardType, which must be set
 * through the constructor or setters before the getters run. The top-left icon comes from
 * CardPicRescManager by picName and picIndex. A bottom-right logo is added only when cardType is
 * 2, and the other two corners return null.
 */
package com.huawei.wallet.cardart.sync.model.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.cardart.sync.R;
import com.huawei.wallet.commonbase.log.LogC;

public class TrafficBitmapProvider implements BitmapProvider {
    public static final int ICON_HEIGHT = 182;
    public static final int LEFT_ICON_INSET = 64;
    public static final int LEFT_ICON_MARGIN = 24;
    public static final int RIGHT_ICON_INSET = 48;
    public static final String logTag = "TrafficBitmapProvider";
    public int cardType;
    public int picIndex;
    public String picName;

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    public TrafficBitmapProvider() {
    }

    public TrafficBitmapProvider(String picName, int cardType, int picIndex) {
        this.picName = picName;
        this.cardType = cardType;
        this.picIndex = picIndex;
    }

    @Override
    public DrawIconBean getLeftTopIcon(Context context) {
        // The bean is returned even when this lookup yields null; drawLeftTopIcon then skips the
        // corner.
        Bitmap bitmap = CardPicRescManager.getInstance(context).getIconBitmap(this.picName, this.picIndex);
        Rect rect = new Rect();
        // These offsets are on the 1248×780 reference card. On a 624×390 background the icon lands
        // at (32, 32) and is scaled by 0.5 on each axis.
        rect.left = 64;
        rect.top = 64;
        DrawIconBean iconBean = new DrawIconBean();
        iconBean.setBitmap(bitmap);
        iconBean.setRect(rect);
        return iconBean;
    }

    @Override
    public DrawIconBean getRightBottomIcon(Context context) {
        Bitmap bitmap = null;
        // Any other cardType gives no bottom-right icon.
        if (this.cardType != 2) {
            return null;
        }
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.trans_union_logo);
        } catch (OutOfMemoryError e) {
            LogC.error(logTag, "getRightBottomBitmap OutOfMemoryError", false);
        } catch (Exception e2) {
            LogC.error(logTag, "getRightBottomBitmap exception", false);
        }
        // drawRightBottomIcon reads left as the unscaled gap from the right edge in pixels, and
        // doubles top to get the gap from the bottom.
        Rect rect = new Rect();
        rect.left = RIGHT_ICON_INSET;
        rect.top = 24;
        DrawIconBean iconBean = new DrawIconBean();
        iconBean.setBitmap(bitmap);
        iconBean.setRect(rect);
        // The logo is drawn 182×backgroundHeight/780 pixels tall. For example, it is 91 pixels on
        // a 390-pixel-high background.
        iconBean.setHeight(ICON_HEIGHT);
        return iconBean;
    }

    @Override
    public DrawIconBean getLeftBottomIcon(Context context) {
        return null;
    }

    @Override
    public DrawIconBean getRightTopIcon(Context context) {
        return null;
    }
}
