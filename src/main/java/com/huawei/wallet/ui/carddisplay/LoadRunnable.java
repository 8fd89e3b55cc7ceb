/*
 * Runnable that produces a card background bitmap and posts it to the given handler as a message
 * with what 10 and the bitmap in obj. It decodes the file at cardBackgroundPath unless
 * CheckBitmapCorruptUtil marks that file as corrupt. If there is no decoded bitmap, it falls back
 * to a bundled image chosen by cardType, isVisaCard and CommonUtil.isHuaweiPayPhone(). The result
 * is stored in the shared BitmapLruCacheForLocal under the path.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.CheckBitmapCorruptUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

public class LoadRunnable implements Runnable {
    private static final String TAG = LoadRunnable.class.getSimpleName();
    private String cardBackgroundPath;
    private int cardType;
    private Context context;
    private Handler handler;
    private boolean isVisaCard;

    public LoadRunnable(Context context, Handler mHandler, String cardBackgroundPath, int cardType, boolean isVisaCard) {
        this.cardBackgroundPath = cardBackgroundPath;
        this.cardType = cardType;
        this.context = context;
        this.handler = mHandler;
        this.isVisaCard = isVisaCard;
    }

    public void run() {
        Bitmap bitmap = null;
        if (!CheckBitmapCorruptUtil.isLocalFileCorrupt(this.cardBackgroundPath)) {
            bitmap = BitmapLruCacheForLocal.getInstance().decodeBitmapFromSDCard(this.cardBackgroundPath);
            BitmapLruCacheForLocal.getInstance().addCacheBitmap(bitmap, this.cardBackgroundPath);
            LogC.i(TAG, "LoadRunnable is not corrupt get from sd addCacheBitmap", false);
        }
        // Reached both when the file is flagged corrupt and when decoding returns null.
        if (bitmap == null) {
            LogC.i(TAG, "CardAnimImageView decodeBitmapFromSDCard is null and set default", false);
            // cardType is checked before isVisaCard, so cards of type 2 or 3 get their type image
            // even when isVisaCard is true.
            if (2 == this.cardType) {
                bitmap = BpDecodeUtil.getBitmapFromResource(this.context.getResources(), R.drawable.bus_card_default);
            } else if (3 == this.cardType) {
                bitmap = BpDecodeUtil.getBitmapFromResource(this.context.getResources(), R.drawable.img_eid_swipe);
            } else if (this.isVisaCard) {
                bitmap = BpDecodeUtil.getBitmapFromResource(this.context.getResources(), R.drawable.bank_card_visa_default_pic);
            } else if (!CommonUtil.isHuaweiPayPhone()) {
                bitmap = BpDecodeUtil.getBitmapFromResource(this.context.getResources(), R.drawable.ic_non_pay_default_card);
            } else {
                bitmap = BpDecodeUtil.getBitmapFromResource(this.context.getResources(), R.drawable.bank_card_default_pic);
            }
        }
        // A fallback image is stored under the same path key that a decoded file would use.
        BitmapLruCacheForLocal.getInstance().addCacheBitmap(bitmap, this.cardBackgroundPath);
        // Message.obtain sets the handler as target, so sendToTarget delivers the bitmap on the
        // handler's thread.
        Message msg = Message.obtain(this.handler, 10);
        msg.obj = bitmap;
        msg.sendToTarget();
    }
}
