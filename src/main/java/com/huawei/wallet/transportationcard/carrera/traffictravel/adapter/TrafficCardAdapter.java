/*
 * Base adapter for transport card lists that resolves and shows each card's face image.
 * setCardImage takes a display name and product id from the list item, falling back to the issuer
 * record. It asks CardPicRescManager for a local picture path, records the path in pathSet and the
 * item, then loads a local file, a GIF through a worker thread, a remote product picture or a
 * cached default bitmap. A missing image sets needRefresh so refreshData rebinds the whole list
 * once. Subclasses supply view holders and binding.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.FileUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifIconTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class TrafficCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "TrafficCardAdapter";

    public Context context;

    /**
     * Shared placeholder, error and fallback options for static card images; the GIF path builds
     * its own copy instead.
     */
    public RequestOptions requestOptions;

    /**
     * Set when a card falls back to the default bitmap because neither a local file nor a product
     * picture URL exists; refreshData clears it.
     */
    public boolean needRefresh = false;

    /**
     * The decoded default card bitmap, held weakly so it can be shared between rows and still be
     * collected; it is decoded again after collection.
     */
    public WeakReference<Bitmap> cachedBitmap;

    /**
     * Every card picture path that setCardImage has seen; duplicates collapse because it is a set.
     */
    public HashSet<String> pathSet = new HashSet<>();

    public TrafficCardAdapter(Context mcontext) {
        this.context = mcontext;
        requestOptions = new RequestOptions();
        requestOptions = requestOptions.placeholder(R.drawable.bus_card_default);
        requestOptions = requestOptions.error(R.drawable.bus_card_default);
        requestOptions = requestOptions.fallback(R.drawable.bus_card_default);
    }

    public String buildCardKey(String walletIccID, String cardKeyId) {
        return CardManagerUtils.getBalanceText(true, walletIccID, cardKeyId);
    }

    /**
     * Returns the live set, not a copy, so callers see later additions and can change it.
     */
    public HashSet getPathSet() {
        return pathSet;
    }

    public void refreshData() {
        // needRefresh is cleared before notifyDataSetChanged, so a rebind that still lacks an
        // image sets it again for the next call.
        if (needRefresh) {
            LogC.info(TAG, "refreshData");
            needRefresh = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Picks the card's picture in this order: an empty path gives the default drawable; an
     * existing file gives a GIF or static load, skipped when the view already shows that path; a
     * missing file gives the product's picture URL, else the shared default bitmap. The view's tag
     * holds the local path in progress or shown and is cleared on the other paths.
     */
    public void setCardImage(final RoundCornersImageView cardLogoIv, final TrafficCardListItem listItem) {
        String cardCLName = listItem.getStatusText();
        // The status text names the card picture, and the sub-description is used only when the
        // status text is empty.
        if (TextUtils.isEmpty(cardCLName)) {
            cardCLName = listItem.getSubDesc();
        }
        String cplc = listItem.getProductId();
        // Without a product id on the item, the issuer record supplies one. If that record is
        // missing, the empty value is still passed to the picture lookup.
        if (TextUtils.isEmpty(cplc)) {
            WalletCardInfoDBManager walletCardInfoDBManager =
                    WalletCardInfoDBManager.getInstance(context);
            IssuerInfoItem issuerInfoItem = walletCardInfoDBManager.getIssuerInfo(listItem.getIssueId());
            if (issuerInfoItem != null) {
                cplc = issuerInfoItem.getProductId();
            }
        }
        final String finalCplc = cplc;
        final String finalCardCLName = cardCLName;
        String cardpicPath = CardPicRescManager.getInstance(context).getCardPicPath(finalCplc, finalCardCLName);
        if (TextUtils.isEmpty(cardpicPath)) {
            cardLogoIv.setTag(null);
            cardLogoIv.setRoundImageResource(R.drawable.bus_card_default);
        } else {
            pathSet.add(cardpicPath);
            // The resolved path is stored on the list item through setCardSerial.
            listItem.setCardSerial(cardpicPath);
            boolean hasFile = FileUtil.isFileExist(cardpicPath);
            if (hasFile) {
                // The view's tag holds the last local path loaded, so rebinding the same path
                // skips the reload. The other branches clear it.
                if (TextUtils.equals(cardpicPath, (String) cardLogoIv.getTag())) {
                    LogC.info(TAG, "setImgData cardpicpath is same");
                    return;
                }
                // Any path containing ".gif" takes the GIF branch, not only paths ending with it.
                if (cardpicPath.contains(".gif")) {
                    final String path = cardpicPath;
                    // The tag is set before the background work, so the UI-thread steps can tell
                    // whether the view has since been rebound to another card.
                    cardLogoIv.setTag(path);
                    // Getting the GIF logo provider runs on a pool thread, and both image loads
                    // are posted back to the UI thread.
                    ThreadPoolFactory.executeByType(10010, TAG, "setImgData", new Runnable() {
                        @Override
                        public void run() {
                            TrafficGifLogoProvider gifLogoProvider;
                            gifLogoProvider = Router.getBusCardCoverServer(context)
                                    .getTrafficGifLogoProvider(context, finalCplc);
                            // Fresh options keep the GIF disk-cache strategy and transformation
                            // off the shared requestOptions used for static images.
                            RequestOptions tempRequestOptions = new RequestOptions();
                            tempRequestOptions = tempRequestOptions.placeholder(R.drawable.bus_card_default);
                            tempRequestOptions = tempRequestOptions.fallback(R.drawable.bus_card_default);
                            tempRequestOptions = tempRequestOptions.error(R.drawable.bus_card_default);

                            final RequestOptions finalRequestOptions = tempRequestOptions;
                            final TrafficGifLogoProvider finalGifLogoProvider = gifLogoProvider;
                            if (finalGifLogoProvider != null) {
                                UIUtil.runOnUiThread(() -> setGifCardImage(cardLogoIv, path,
                                        finalRequestOptions, finalGifLogoProvider));
                            } else {
                                UIUtil.runOnUiThread(() -> setStaticCardImage(cardLogoIv, path));
                            }
                        }

                        public final void setGifCardImage(final RoundCornersImageView cardLogoIv,
                                                     String path, RequestOptions finalRequestOptions,
                                                     TrafficGifLogoProvider finalGifLogoProvider) {
                            // If the recycled view now shows another path, the load is dropped so
                            // it cannot overwrite the newer card.
                            if (!TextUtils.equals(path, (String) cardLogoIv.getTag())) {
                                return;
                            }
                            WalletImageRequest request = new WalletImageRequest(
                                    false, "TrafficCardAdapter_setImgData_imgView",
                                    context, cardLogoIv).setUrl(path);
                            // DiskCacheStrategy.RESOURCE caches the transformed result, which here
                            // has the TrafficGifIconTransformation built from the card's logo
                            // provider applied.
                            finalRequestOptions = finalRequestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            finalRequestOptions = finalRequestOptions.transform(
                                    new TrafficGifIconTransformation(context, finalGifLogoProvider));
                            request.setRequestOptions(finalRequestOptions);
                            WalletImageLoader.loadImage(request);
                            cardLogoIv.setTag(path);
                        }

                        public final void setStaticCardImage(final RoundCornersImageView cardLogoIv,
                                                        String path) {
                            // The same stale-view check as the GIF case; with no provider the GIF
                            // file is loaded as a plain image with the shared options.
                            if (!TextUtils.equals(path, (String) cardLogoIv.getTag())) {
                                return;
                            }
                            WalletImageRequest request = new WalletImageRequest(
                                    false, "TrafficCardAdapter_setImgData_imgView",
                                    context, cardLogoIv).setUrl(path);
                            request.setRequestOptions(requestOptions);
                            WalletImageLoader.loadImage(request);
                            cardLogoIv.setTag(path);
                        }
                    });
                } else {
                    WalletImageRequest request = new WalletImageRequest(
                            false, "TrafficCardAdapter_setImgData_cardLogoIv",
                            context, cardLogoIv).setUrl(cardpicPath);
                    request.setRequestOptions(requestOptions);
                    WalletImageLoader.loadImage(request);
                    cardLogoIv.setTag(cardpicPath);
                }
            } else {
                // The tag is cleared because nothing local is shown, so a later bind with a
                // restored file is not skipped as "same".
                cardLogoIv.setTag(null);
                WalletCardInfoDBManager db = WalletCardInfoDBManager.getInstance(context);
                CardProductInfoItem cardProductInfoItem = db.getCardProductInfo(cplc);
                if (cardProductInfoItem != null) {
                    // A product record with a picture URL is loaded remotely and ends here,
                    // without asking for a list refresh.
                    if (cardProductInfoItem.getPictureUrl() != null) {
                        WalletImageRequest request = new WalletImageRequest(
                                false, "TrafficCardAdapter_setImgData_cardLogoIv",
                                context, cardLogoIv).setUrl(cardProductInfoItem.getPictureUrl());
                        request.setRequestOptions(requestOptions);
                        WalletImageLoader.loadImage(request);
                        return;
                    }
                }
                needRefresh = true;
                // The default image is decoded once and reused until the weak reference is
                // cleared.
                if (cachedBitmap == null || cachedBitmap.get() == null) {
                    LogC.info(TAG, "load default icon");
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bus_card_default);
                    } catch (OutOfMemoryError oom) {
                        LogC.info(TAG, "setBitMap RuntimeException");
                        cardLogoIv.setRoundImageResource(R.drawable.bus_card_default);
                        return;
                    }
                    cachedBitmap = new WeakReference<>(bitmap);
                }
                cardLogoIv.setImageBitmap(cachedBitmap.get());
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; only its OK button, handled by
     * PositiveButtonOnClickListener, closes it.
     */
    public void showMessageDialog(String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new PositiveButtonOnClickListener());
        dialog.show();
    }

    public static class PositiveButtonOnClickListener implements DialogInterface.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int arg1) {
            // The dialog is dismissed first, then the click is reported to the HiAnalytics click
            // instrumentation.
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, arg1);
        }
    }
}
