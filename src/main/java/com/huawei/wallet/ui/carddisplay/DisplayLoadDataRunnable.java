/*
 * Loads display data into a CardAnimImageView according to the card's group. Group 2 cards get a
 * traffic card picture URL chosen by product id and product type, an in or out status text, and
 * their issuer name as content description. Group 9 cards load with empty URLs and take a ride
 * code title as description, and cards of any other group are left unchanged. Description updates
 * are posted to the UI thread.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.RideCodeUtil;
import com.huawei.wallet.utils.UIThread;

import java.lang.ref.WeakReference;

public class DisplayLoadDataRunnable implements WalletRunnable {
    public static final String TAG = "DisplayLoadDataRunnable";

    /**
     * Held weakly so a pending task does not keep the view alive; run logs and stops once the view
     * is gone.
     */
    public WeakReference<CardAnimImageView> viewRef;

    public UniCardInfo cardInfo;

    public int position;

    public Context context;

    public DisplayLoadDataRunnable(CardAnimImageView view, UniCardInfo card, int position) {
        this.viewRef = new WeakReference<>(view);
        this.cardInfo = card;
        this.position = position;
        this.context = BaseCommonContext.getContext();
    }

    public static void setViewDescription(CardAnimImageView view, String description) {
        view.setContentDescription(description);
    }

    public final void setBankDescription(CardAnimImageView view) {
        view.setContentDescription(
                SwipeUtils.getIssuerName(context, cardInfo.getBankIssuerID()));
    }

    @Override
    public void run() {
        if (this.context == null) {
            LogC.info(TAG, "context empty");
            return;
        }
        if (!((this.viewRef == null) || (this.viewRef.get() == null))) {
            CardAnimImageView view = this.viewRef.get();
            if (this.cardInfo.getCardGroup() == 2) {
                String productID = cardInfo.getBankProductID();
                String productType = TrafficCoverProductsUtils.getProductType(this.context, productID);
                String picUrl = CardPicRescManager.getInstance(this.context).getTrafficCardPicUrl(productID, productType);
                String transInOut =
                        SwipeResultUtil.getInOutStatusText(this.context, cardInfo.getBankIssuerID(), cardInfo.getCardNum());
                view.setCardInfoString(cardInfo.getDescription());
                view.setTransInOutStatus(transInOut);
                // Caching is turned on before the load call, which receives both the newly
                // looked-up URL and the URL already stored on the card info.
                view.setUseCache(true);
                view.loadCardViewDataInThread(picUrl, cardInfo.getPictureUrl(), this.cardInfo, this.position);
                UIThread.runOnUiThread(() -> this.setBankDescription(view));
            } else if (this.cardInfo.getCardGroup() == 9) {
                view.loadCardViewDataInThread("", "", cardInfo, this.position);
                // The title is read before posting, so the UI thread only sets the description.
                String description = RideCodeUtil.getRideCodeTitle(cardInfo.getCardID(), this.context);
                UIThread.runOnUiThread(() -> setViewDescription(view, description));
            }
            return;
        }
        LogC.info(TAG, "CardAnimImageView empty");
    }

}
