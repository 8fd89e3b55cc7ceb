/*
 * Looks up a card product's picture URL off the UI thread, then shows it in an ImageView with
 * rounded corners. run() reads the product record for productId from the card and issuer cache,
 * then posts to the UI thread, which loads either the real picture or a default drawable. The
 * default is chosen by whether the device is flagged unsupported. The activity is held only weakly
 * and serves only as the context for the cache lookup, so the task gives up if the activity has
 * been collected.
 */
package com.huawei.wallet.bankcard.signcontract;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

/**
 * Meant to be run once as a WalletRunnable; the ImageView given to the constructor is the one
 * updated.
 */
public class QueryProductPicTask implements WalletRunnable {
    public static final String TAG = "QueryProductPicTask";
    public ImageView imageView;
    /**
     * Weak so that a pending task does not keep a finished activity from being collected.
     */
    public WeakReference<Activity> activityRef;
    public String productId;

    public QueryProductPicTask(String productId, Activity activity, ImageView imageView) {
        this.productId = productId;
        this.activityRef = new WeakReference<>(activity);
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // An empty product ID or a collected activity ends the task with nothing loaded, so the
        // view keeps whatever it already showed.
        if (TextUtils.isEmpty(productId) || activityRef == null || activityRef.get() == null) {
            LogC.error(TAG, "QueryProductPicTask query productId error");
            return;
        }
        // May be null when the cache has no record for this ID; that case falls through to a
        // default picture below.
        CardProductInfoItem cardProductInfo = Router.getCardAndIssuerInfoCache(activityRef.get())
                .getCardProductInfo(productId);
        // Image loading touches the view, so it is posted to the UI thread; cardProductInfo is
        // captured by the anonymous Runnable, as Java allows for an effectively final local.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The corner radius comes from the radius_m dimension. Placeholder, fallback and
                // error all use the bank card default, so a slow, missing or failed load still
                // shows a card image.
                RequestOptions baseRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(
                        BaseCommonContext.getContext().getResources().getDimensionPixelSize(R.dimen.radius_m)));
                RequestOptions cardRequestOptions = baseRequestOptions.placeholder(R.drawable.bank_card_default_pic)
                        .fallback(R.drawable.bank_card_default_pic).error(R.drawable.bank_card_default_pic);
                if (cardProductInfo != null && !TextUtils.isEmpty(cardProductInfo.getPictureUrl())) {
                    WalletImageLoader.loadImage(new WalletImageRequest("QueryProductPicTask_run_NA", BaseCommonContext.getContext(),
                            imageView).setUrl(cardProductInfo.getPictureUrl())
                            .setRequestOptions(cardRequestOptions));
                    LogC.info(TAG, "QueryProductPicTask show real card pic");
                } else {
                    // Without a picture URL, unsupported devices get the bank card default and
                    // others get the non-pay default set just below.
                    boolean deviceUnsupported = CommonUtil.isDeviceUnsupported();
                    if (deviceUnsupported) {
                        LogC.info(TAG, "QueryProductPicTask show default card pic");
                        WalletImageLoader.loadImage(new WalletImageRequest("QueryProductPicTask_run_NA", BaseCommonContext.getContext(),
                                imageView).setUrl("")
                                .setRequestOptions(cardRequestOptions));
                    } else {
                        // Sets the non-pay default drawable on the same options object before the
                        // load.
                        cardRequestOptions.placeholder(R.drawable.ic_non_pay_default_card)
                                .fallback(R.drawable.ic_non_pay_default_card)
                                .error(R.drawable.ic_non_pay_default_card);
                        WalletImageLoader.loadImage(new WalletImageRequest("QueryProductPicTask_run_NA", BaseCommonContext.getContext(),
                                imageView).setUrl("")
                                .setRequestOptions(cardRequestOptions));
                        LogC.info(TAG, "QueryProductPicTask show default card pic");
                    }
                }
            }
        });
    }
}
