/*
 * Redraws a card face with its product logo once the logo can be loaded, then refreshes the card
 * cover. run() holds this object's monitor and checks for the logo again every 5 seconds. Because
 * it uses wait, a notify on this object wakes it sooner. When the logo is found, it recycles the
 * cached face-with-logo bitmap, draws the face again, and refreshes the cover.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;

public class RefreshCardLogoRunnable implements Runnable {
    private static final String TAG = RefreshCardLogoRunnable.class.getSimpleName();
    String cardFaceId;
    int cardType;
    Context context;
    private final int logoType;
    String productId;

    public RefreshCardLogoRunnable(Context context, String productId, int cardType, String cardFaceId, int logoType) {
        this.context = context;
        this.productId = productId;
        this.cardType = cardType;
        this.cardFaceId = cardFaceId;
        this.logoType = logoType;
    }

    public void run() {
        synchronized (this) {
            try {
                // Poll until the product logo is available.
                while (CardPicRescManager.getInstance(this.context).getProductCardLogo(this.productId, this.logoType) == null) {
                    // wait releases this object's monitor while sleeping. The loop has no retry
                    // limit, so it ends only when the logo appears or the thread is interrupted.
                    wait(5000);
                }
                Bitmap oldFaceWithLogo = CardPicRescManager.getInstance(this.context).getCardFaceWithLogo(this.productId, this.cardFaceId);
                // Only a bitmap that exists and is not yet recycled is recycled.
                if (!(oldFaceWithLogo == null || oldFaceWithLogo.isRecycled())) {
                    oldFaceWithLogo.recycle();
                }
                LogC.i(TAG, "RefreshCardLogoRunnable run oldFaceWithLogo recycle");
                TrafficCoverUtils.drawCardLogo(this.context, this.productId, this.cardType, this.cardFaceId, this.logoType);
                TrafficCoverUtils.refreshCardCover(this.context, true);
            } catch (InterruptedException e) {
                // An interrupt ends run without drawing or refreshing anything.
                LogC.i(TAG, "RefreshCardLogoRunnable run InterruptedException");
            }
        }
    }
}
