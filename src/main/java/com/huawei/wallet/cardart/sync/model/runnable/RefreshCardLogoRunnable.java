/*
 * Redraws the logo onto a card face once the card picture is available, then refreshes the card
 * cover. While holding this object's monitor, run waits until CardPicRescManager returns a picture
 * for the product and card type. It then recycles any previous face-with-logo bitmap, configures a
 * bitmap provider chosen by main service, draws the logo and refreshes the cover. The constructor
 * reads productId, faceId and mainService from the extend map, and a missing key leaves its field
 * null.
 */
package com.huawei.wallet.cardart.sync.model.runnable;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.model.draw.BitmapProvider;
import com.huawei.wallet.cardart.sync.model.draw.BitmapProviderFactory;
import com.huawei.wallet.cardart.sync.model.draw.CoverDrawLogoSingleModel;
import com.huawei.wallet.cardart.sync.model.draw.TrafficBitmapProvider;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.HashMap;

public class RefreshCardLogoRunnable implements WalletRunnable {
    public static final String LOG_TAG = RefreshCardLogoRunnable.class.getSimpleName();

    public Context context;

    public String mainService;

    public String productId;

    public int logoType;

    public final int cardType;

    public String cardFaceId;

    /**
     * extendMap must not be null, because it is read with no check.
     */
    public RefreshCardLogoRunnable(Context context, int logoType, int cardType, HashMap<String, String> extendMap) {
        this.context = context;
        this.productId = extendMap.get("productId");
        this.logoType = logoType;
        this.cardFaceId = extendMap.get("faceId");
        this.cardType = cardType;
        this.mainService = extendMap.get("mainService");
    }

    public String getMainService() {
        return this.mainService;
    }

    @Override
    public void run() {
        synchronized (this) {
            try {
                // Poll until the card picture is available.
                while (CardPicRescManager.getInstance(this.context).getCardPic(this.productId, this.cardType) == null) {
                    // wait releases the monitor and returns after 5000 ms or on a notify on this
                    // object, and then the picture is checked again. The loop ends only when a
                    // picture is returned or the thread is interrupted.
                    wait(5000);
                }
                Bitmap oldFaceWithLogo = CardPicRescManager.getInstance(this.context).getFaceWithLogo(this.productId, this.cardFaceId);
                // The old bitmap is freed before the new one is drawn; a null or already recycled
                // bitmap is left alone.
                if (!(oldFaceWithLogo == null || oldFaceWithLogo.isRecycled())) {
                    oldFaceWithLogo.recycle();
                }
                LogC.info(LOG_TAG, "RefreshCardLogoRunnable run oldFaceWithLogo recycle");
                BitmapProvider bitmapProvider = BitmapProviderFactory.createBitmapProvider(this.mainService);
                // Only a TrafficBitmapProvider receives the logo type as picture index, the card
                // type, and the product id as picture name. Other providers are used as created.
                if (bitmapProvider instanceof TrafficBitmapProvider) {
                    ((TrafficBitmapProvider) bitmapProvider).setPicIndex(this.logoType);
                    ((TrafficBitmapProvider) bitmapProvider).setCardType(this.cardType);
                    ((TrafficBitmapProvider) bitmapProvider).setPicName(this.productId);
                }
                CoverDrawLogoSingleModel.getInstance().drawCardLogo(this.context, this.mainService, this.productId, this.cardFaceId, bitmapProvider);
                TrafficCoverUtils.refreshCardCover(this.context, true, this.mainService);
            } catch (InterruptedException e) {
                LogC.info(LOG_TAG, "RefreshCardLogoRunnable run InterruptedException");
            }
        }
    }
}
