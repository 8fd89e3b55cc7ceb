/*
 * Loads pass card images into views through a lazily created singleton whose route API comes from
 * the application context, and every public load method returns early when that API is missing.
 * Images whose name starts with "1_" are resolved from a local bitmap cache, then from the route
 * API, then from the default resource, and the bitmap goes out as a Handler message with what
 * MSG_WHAT and arg1 MSG_ARG1. For CardImage targets, other paths go to a URL or local image
 * loader. The encrypted-image loaders do the lookup on a pooled worker through LoadRunnable, while
 * loadSwipeAndDefaultPassImage does it on the calling thread.
 */
package com.huawei.wallet.base.whitecard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.CardImageRereshHandler;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passcommon.PassCommonRouteApi;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PassPictureManager {
    public static final String TAG = "PassPictureManager";

    public static final int MSG_WHAT = 10;
    public static final int MSG_ARG1 = 11;
    public static final int MSG_ARG2 = 12;

    /**
     * Read through getDefaultImageRes in LoadRunnable and directly in
     * loadSwipeAndDefaultPassImage, so both fallbacks use whatever value it holds at load time.
     */
    public static int defaultImageRes = R.drawable.accesss_edit_select_big1;

    public PassCommonRouteApi routeApi;

    private PassPictureManager() {
        // Runs once, on the first getInstance call, because the holder class is initialized only
        // then; a null route API here makes every load method return early until the field is set.
        Context applicationContext = PayCommonContext.getInstance().getContext();
        routeApi = WalletRouter.getPassCommonRouteApi(applicationContext);
    }

    public static class Singletone {
        public static final PassPictureManager INSTANCE = new PassPictureManager();
    }

    public static PassPictureManager getInstance() {
        return Singletone.INSTANCE;
    }

    public static int getDefaultImageRes() {
        return defaultImageRes;
    }

    /**
     * 往CardImage中加载pass的详情确认框图片
     *
     * @param context   上下文
     * @param cardImage UI对象
     * @param path      pass对应的imagePath
     */
    public void loadEncryptPassImage(final Context context, CardImage cardImage, final String path) {
        loadEncryptPassImageWithState(context, cardImage, path, false);
    }

    /**
     * 往CardImage中加载pass的详情确认框图片
     *
     * @param context   上下文
     * @param cardImage UI对象
     * @param path      pass对应的imagePath
     */
    public void loadEncryptPassImageWithState(final Context context, CardImage cardImage, final String path, boolean state) {
        LogC.infoWithFlag(TAG, "loadEncryptPassImage: ", false);
        if (routeApi == null) {
            LogC.infoWithFlag(TAG, "[loadPassImage] PassManager had not init", false);
            return;
        }

        if (StringUtil.isEmpty(path, true)) {
            LogC.infoWithFlag(TAG, "[loadPassImage] path is null", false);
            return;
        }

        if (cardImage != null) {
            int index = path.lastIndexOf("/");
            LogC.infoWithFlag(TAG, "loadEncryptPassImage: " + index, false);
            // Applies the state to the card image before either branch starts loading.
            cardImage.setCardStateBitmap(context, state);
            // The "1_" test is on the name after the last slash and needs that slash past the
            // first character: "/pics/1_a.png" goes to the background load, while "1_a.png" (index
            // -1) and "/1_a.png" (index 0) go to the URL loader.
            if (index > 0 && path.substring(index + 1).startsWith("1_")) {
                LogC.infoWithFlag(TAG, "loadEncryptPassImage: ", false);
                CardImageRereshHandler cardImageRereshHandler = new CardImageRereshHandler(cardImage, MSG_WHAT);
                // The runnable gets the application context, so the pooled task keeps no reference
                // to the caller's context; the handler built around cardImage receives the bitmap
                // message.
                ThreadPoolFactory.executeByType(10010, TAG,
                        "loadEncryptPassImage", new LoadRunnable(context.getApplicationContext(),
                                routeApi, cardImageRereshHandler, path));
            } else {
                int cardStandbyImageIdTemp = R.drawable.access_home_img;

                // Rounds the corners by 12 dp and shows access_home_img when the path is null or
                // the load fails.
                RoundedCorners roundedCorners = new RoundedCorners(UiUtil.dpToPx(context, 12.0F));
                RequestOptions myOptions1 = new RequestOptions()
                        .placeholder(cardStandbyImageIdTemp)
                        ;
                RequestOptions myOptions = RequestOptions.bitmapTransform(roundedCorners)
                        .fallback(cardStandbyImageIdTemp)
                        .error(cardStandbyImageIdTemp);
                WalletImageLoader.loadImage(new WalletImageRequest("PassPictureManager_loadEncryptPassImage_cardImage", context, cardImage)
                        .setUrl(path)
                        .setRequestOptions(myOptions));
            }
        }
    }

    /**
     * 往CardImage中加载pass Image
     *
     * @param context   上下文
     * @param cardImage UI对象
     * @param passId    passId
     * @param subId     subId
     * @param type      pass图片类型
     */
    public void loadPassImage(final Context context, CardImage cardImage, String passId, String subId, String type) {
        if (routeApi == null) {
            LogC.infoWithFlag(TAG, "[loadPassImage] PassManager had not init", false);
            return;
        }

        List<String> paraName = new ArrayList<>();
        paraName.add(type);
        Map<?, ?> paramMap = routeApi.queryPassMap(passId, subId, paraName);
        // The returned map is keyed by the requested type, so the single name added above is also
        // the lookup key.
        String path = (String) paramMap.get(type);

        if (StringUtil.isEmpty(path, true)) {
            LogC.infoWithFlag(TAG, "[loadPassImage] param error", false);
            return;
        }

        if (cardImage != null) {
            // Unlike the encrypted loader, this tests the whole path for the "1_" prefix, not the
            // name after the last slash; other paths load as local card images.
            if (path.startsWith("1_")) {
                CardImageRereshHandler cardImageRereshHandler = new CardImageRereshHandler(cardImage, MSG_WHAT);
                ThreadPoolFactory.executeByType(10010, TAG,
                        "loadPassImage", new LoadRunnable(context.getApplicationContext(), routeApi, cardImageRereshHandler, path));
            } else {
                cardImage.loadLocalCardImage(context, path, true);
            }
        }
    }

    public static class LoadRunnable implements WalletRunnable {
        public String path;
        public Context context;
        public Handler handler;
        public PassCommonRouteApi routeApi;

        public LoadRunnable(Context context, PassCommonRouteApi routeApi, Handler handler, String path) {
            this.path = path;
            this.context = context;
            this.handler = handler;
            this.routeApi = routeApi;
        }

        @Override
        public void run() {
            // Tries the local cache first, then the route API, then decodes the default resource;
            // each step runs only when the one before gave null.
            Bitmap bitmap = BitmapLruCacheForLocal.getInstance().getBitmapFromCache(path);
            if (bitmap == null) {
                bitmap = routeApi.getCardBitmap(path);
                if (bitmap == null) {
                    bitmap = com.huawei.pay.ui.util.UiUtil.decodeResourceBitmap(context, context.getResources(), getDefaultImageRes());
                }
            }
            // Message.obtain binds the message to handler and sendToTarget queues it there, so the
            // receiving code runs on the handler's thread, not on this worker.
            Message msg = Message.obtain(handler, MSG_WHAT);
            msg.arg1 = MSG_ARG1;
            msg.obj = bitmap;
            msg.sendToTarget();
        }
    }

    /**
     * 加载图片
     * 增加一个SwipeAuto界面的默认图片
     *
     * @param context  上下文
     * @param handler  回调消息体
     * @param imageUrl UI对象
     * @param path     pass对应的imagePath
     * @param state    bgLock状态
     */
    public void loadSwipeAndDefaultPassImage(final Context context, final Handler handler,
                                             final ImageView imageUrl, final String path, boolean state) {
        LogC.infoWithFlag(TAG, "loadSwipeAndDeafultEncryptPassImage: ", false);
        if (routeApi == null) {
            LogC.infoWithFlag(TAG, "[loadPassImage] PassManager had not init", false);
            return;
        }

        if (StringUtil.isEmpty(path, true)) {
            LogC.infoWithFlag(TAG, "[loadPassImage] path is null", false);
            if (imageUrl != null) {
                // An empty path still shows the default image, decoded synchronously straight into
                // the view, and no message is sent.
                Drawable db = new BitmapDrawable((BpDecodeUtil.decodeResource(context.getResources(), defaultImageRes)));
                imageUrl.setImageDrawable(db);
            }
            return;
        }

        if (imageUrl != null) {
            int index = path.lastIndexOf("/");
            LogC.infoWithFlag(TAG, "loadSwipeAndDeafultEncryptPassImage: " + index, false);
            // Computed before the index check; with no slash, index -1 makes substring(index + 1)
            // the whole path, and the index > 0 test below still rejects it.
            boolean isStartWith1 = path.substring(index + 1).startsWith("1_");
            if (index > 0 && isStartWith1) {
                LogC.infoWithFlag(TAG, "loadSwipeAndDeafultEncryptPassImage: ", false);
                // Same lookup order as LoadRunnable, but here it runs on the calling thread, and
                // the result reaches the caller's handler, not imageUrl.
                Bitmap drawable = BitmapLruCacheForLocal.getInstance().getBitmapFromCache(path);
                if (drawable == null) {
                    drawable = routeApi.getCardBitmap(path);
                    if (drawable == null) {
                        drawable = com.huawei.pay.ui.util.UiUtil.decodeResourceBitmap(context, context.getResources(), defaultImageRes);
                    }
                }
                Message msg = Message.obtain(handler, MSG_WHAT);
                msg.arg1 = MSG_ARG1;
                msg.obj = drawable;
                msg.sendToTarget();

            } else {
                // For other names nothing is sent to the handler and imageUrl is left untouched.
                LogC.infoWithFlag(TAG,
                        "loadSwipeAndDeafultEncryptPassImage: index = " + index + ",isStartWith1 =" + isStartWith1,
                        false);
            }
        }
    }

    // Other names under which callers load the same images.
    public static PassPictureManager b() {
        return getInstance();
    }

    public void c(Context context, CardImage cardImage, String path) {
        loadEncryptPassImage(context, cardImage, path);
    }

    /**
     * Like c, both loadPicture and setPicture without a state pass false through
     * loadEncryptPassImage, while the four-argument overload forwards its own state.
     */
    public void loadPicture(Context context, CardImage cardImage, String path) {
        loadEncryptPassImage(context, cardImage, path);
    }

    public void setPicture(Context context, CardImage cardImage, String path) {
        loadEncryptPassImage(context, cardImage, path);
    }

    public void loadEncryptPassImage(Context context, CardImage cardImage, String path, boolean state) {
        loadEncryptPassImageWithState(context, cardImage, path, state);
    }

    public void loadPicture(Context context, Handler handler, ImageView imageView, String path, boolean state) {
        loadSwipeAndDefaultPassImage(context, handler, imageView, path, state);
    }

    public void loadPassPicture(Context context, Handler handler, ImageView imageView, String path, boolean state) {
        loadSwipeAndDefaultPassImage(context, handler, imageView, path, state);
    }
}
