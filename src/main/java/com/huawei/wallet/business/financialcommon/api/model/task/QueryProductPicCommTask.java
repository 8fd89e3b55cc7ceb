/*
 * Fills an ImageView with a card product's picture. run looks up the product by productId in the
 * card and issuer cache on the calling thread. It then posts loadCardPic to the UI thread, which
 * chooses a remote URL with a placeholder or a local drawable and loads it through
 * WalletImageLoader with rounded corners. The Activity is held weakly and the ImageView strongly.
 */
package com.huawei.wallet.business.financialcommon.api.model.task;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class QueryProductPicCommTask implements WalletRunnable {
    public static final String LOG_TAG = "QueryProductPicTask";
    /**
     * A weak reference, so a pending task does not keep the Activity alive; run stops if it has
     * been collected.
     */
    public final WeakReference<Activity> activityRef;
    public final ImageView imageView;
    public final String productId;

    public QueryProductPicCommTask(String productId, Activity activity, ImageView imageView) {
        this.productId = productId;
        this.activityRef = new WeakReference<>(activity);
        this.imageView = imageView;
    }

    public void run() {
        // An empty productId or a collected Activity ends the task after logging, and no image is
        // loaded.
        if (TextUtils.isEmpty(this.productId) || this.activityRef.get() == null) {
            LogC.error("QueryProductPicTask", "QueryProductPicCommTask query productId error");
            return;
        }
        // The result may be null, and loadCardPic treats null like a missing URL.
        CardProductInfoItem cardProductInfoItem = Router.getCardAndIssuerInfoCache(this.activityRef.get()).queryCardProductInfo(this.productId);
        // The view is updated only on the UI thread, so all image work is posted there.
        UIUtil.runOnUiThread(() -> loadCardPic(cardProductInfoItem));
    }

    /**
     * Picks the image source. For product "000001_43985_01", default_curve_card is either the
     * whole image (no URL) or the placeholder for the URL. For other products without a URL,
     * CommonUtil.isDeviceUnsupported() chooses bank_card_default_pic when true and
     * ic_non_pay_default_card when false. With a URL, bank_card_default_pic is the placeholder.
     */
    public final void loadCardPic(CardProductInfoItem cardProductInfoItem) {
        int defaultId = ResourceUtil.getDrawableId(BaseCommonContext.getContext(), "bank_card_default_pic");
        WalletImageRequest walletImageRequest = new WalletImageRequest("QueryProductPicCommTask_run_cardStyles", BaseCommonContext.getContext(), this.imageView);
        // The corner radius comes from R.dimen.radius_m and applies in every branch.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(BaseCommonContext.getContext().getResources().getDimensionPixelSize(R.dimen.radius_m)));
        if ("000001_43985_01".equals(this.productId)) {
            int cardPicId = ResourceUtil.getDrawableId(BaseCommonContext.getContext(), "default_curve_card");
            if (cardProductInfoItem == null || TextUtils.isEmpty(cardProductInfoItem.getPictureUrl())) {
                walletImageRequest.setResId(cardPicId);
            } else {
                // The local drawable shows while the remote picture loads.
                requestOptions = requestOptions.placeholder(cardPicId);
                walletImageRequest.setUrl(cardProductInfoItem.getPictureUrl());
            }
            LogC.info("QueryProductPicTask", "QueryProductPicCommTask show curve card pic");
        } else if (cardProductInfoItem == null || TextUtils.isEmpty(cardProductInfoItem.getPictureUrl())) {
            if (CommonUtil.isDeviceUnsupported()) {
                walletImageRequest.setResId(defaultId);
                LogC.info("QueryProductPicTask", "QueryProductPicCommTask show default card pic");
            } else {
                walletImageRequest.setResId(ResourceUtil.getDrawableId(BaseCommonContext.getContext(), "ic_non_pay_default_card"));
                LogC.info("QueryProductPicTask", "QueryProductPicCommTask show default card pic");
            }
        } else {
            requestOptions = requestOptions.placeholder(defaultId);
            walletImageRequest.setUrl(cardProductInfoItem.getPictureUrl());
            LogC.info("QueryProductPicTask", "QueryProductPicCommTask show real card pic");
        }
        // Attached only after the branches, because some of them reassign requestOptions to add a
        // placeholder.
        walletImageRequest.setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(walletImageRequest);
    }
}
