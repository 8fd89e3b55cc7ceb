/*
 * Shows one picture bean as a single image whose source URL depends on the device form, and sizes
 * that image to the screen width minus side insets. createView inflates the item layout and keeps
 * its image view. setValueToView later casts the bean, uses bindPicture to choose the pad,
 * screen-status or phone URL, and then resets the width in updateImageWidth. Each loader sends a
 * WalletImageRequest that uses a grey shape as placeholder, Glide fallback and error image. When
 * the bean has no URL, the loader shows that same shape directly.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.SwipeCardResultPictureBean;
import com.huawei.wallet.swipecard.R;

public class SwipeCardResultPictureItem extends AbstractServiceCardView
{

    public static final String TAG = "SwipeCardResultPictureItem";
    
    /**
     * Set in createView and used by the loaders and updateImageWidth, so createView must run
     * before setValueToView.
     */
    public HwImageView imageView;
    
    public SwipeCardResultPictureItem(Context context)
    {
        super(context);
    }
    
    @Override
    public View createView(BaseServiceCardBean itemBean) {
        // Inflated with no parent, so the view is returned unattached for the caller to place.
        View view = LayoutInflater.from(this.context).inflate(R.layout.swipe_result_business_item, null);
        imageView = view.findViewById(R.id.swipe_result_business_item_img);
        return view;
    }
    
    @Override
    public void initAttributes(AttributeSet attrs, int defStyle) {
    
    }
    
    /**
     * An empty or null pad URL skips the request and shows the grey shape at once. A non-empty URL
     * goes to WalletImageLoader with the same shape for loading, a null model and errors, so the
     * slot is not left blank.
     */
    public final void loadPadImage(SwipeCardResultPictureBean bean) {
        if (!TextUtils.isEmpty(bean.getPicturePad())) {
            RequestOptions options = new RequestOptions()
                .placeholder(com.huawei.wallet.customview.R.drawable.shape_gray_life)
                .fallback(com.huawei.wallet.customview.R.drawable.shape_gray_life)
                .error(com.huawei.wallet.customview.R.drawable.shape_gray_life);
            // The first argument joins the method name and the view name into one tag string for
            // this request.
            WalletImageRequest request = new WalletImageRequest(
                "SwipeCardResultPictureItem_loadPadImage_" + "swipe_result_business_item_img", this.context, imageView)
                .setUrl(bean.getPicturePad()).setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        } else if (imageView != null) {
            imageView.setImageDrawable(context.getResources().getDrawable(com.huawei.wallet.customview.R.drawable.shape_gray_life));
        }
    }
    
    /**
     * Same flow as loadPadImage, but it reads the phone picture URL and tags the request with this
     * method's name.
     */
    public final void loadPhoneImage(SwipeCardResultPictureBean bean) {
        if (!TextUtils.isEmpty(bean.getPicturePhone())) {
            RequestOptions options = new RequestOptions()
                .placeholder(com.huawei.wallet.customview.R.drawable.shape_gray_life)
                .fallback(com.huawei.wallet.customview.R.drawable.shape_gray_life)
                .error(com.huawei.wallet.customview.R.drawable.shape_gray_life);
            WalletImageRequest request = new WalletImageRequest(
                "SwipeCardResultPictureItem_loadPhoneImage_" + "swipe_result_business_item_img", this.context, imageView)
                .setUrl(bean.getPicturePhone()).setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        } else if (imageView != null) {
            imageView.setImageDrawable(context.getResources().getDrawable(com.huawei.wallet.customview.R.drawable.shape_gray_life));
        }
    }
    
    /**
     * Same flow again, reading the Tahiti picture URL. bindPicture picks this loader when the
     * screen status is 1 on a non-pad device.
     */
    public final void loadTahitiImage(SwipeCardResultPictureBean bean) {
        if (!TextUtils.isEmpty(bean.getPictureTahiti())) {
            RequestOptions options = new RequestOptions()
                .placeholder(com.huawei.wallet.customview.R.drawable.shape_gray_life)
                .fallback(com.huawei.wallet.customview.R.drawable.shape_gray_life)
                .error(com.huawei.wallet.customview.R.drawable.shape_gray_life);
            WalletImageRequest request = new WalletImageRequest(
                "SwipeCardResultPictureItem_loadTahitiImage_" + "swipe_result_business_item_img", this.context, imageView)
                .setUrl(bean.getPictureTahiti()).setRequestOptions(options);
            WalletImageLoader.loadImage(request);
        } else if (imageView != null) {
            imageView.setImageDrawable(context.getResources().getDrawable(com.huawei.wallet.customview.R.drawable.shape_gray_life));
        }
    }
    
    /**
     * Width is the screen width minus twice the safe side distance minus twice the device margin.
     * For example, a 1080 px screen with a 24 px safe distance and a 16 px margin gives 1080 - 48
     * - 32 = 1000 px. Only the width changes; the height keeps whatever the layout gave it.
     */
    public void updateImageWidth() {
        int currentWidth = UiUtil.getScreenWidthByConfig(context, null);
        int safeSideDis = UiUtil.getSafeSideDistance();
        View view = this.imageView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int newWidth = currentWidth - safeSideDis * 2 - SwipeResultUtil.getMarginForDevice() * 2;
            layoutParams.width = newWidth;
            LogC.info(TAG, "the width is " + layoutParams.width + ", the height is " + layoutParams.height);
            imageView.setLayoutParams(layoutParams);
        }
    }
    
    public void bindPicture(SwipeCardResultPictureBean bean) {
        // The checks run in order, so a pad always takes the pad image even if its screen status
        // is 1. Only non-pads with status 1 get the Tahiti image, and every other case falls
        // through to the phone image.
        if (UiUtil.isPad(context)) {
            loadPadImage(bean);
            LogC.info(TAG, "device is 0");
        } else if (UiUtil.getScreenStatus(context) == 1) {
            loadTahitiImage(bean);
            LogC.info(TAG, "device is 1");
        } else {
            loadPhoneImage(bean);
            LogC.info(TAG, "device is 2");
        }
    }
    
    @Override
    public void setValueToView(BaseServiceCardBean dataBean) {
        // A null bean or a bean of any other type is only logged, which leaves the previous image
        // and width in place.
        if (dataBean != null && dataBean instanceof SwipeCardResultPictureBean) {
            SwipeCardResultPictureBean pictureBean = (SwipeCardResultPictureBean) dataBean;
            bindPicture(pictureBean);
            // The width is set after the image load has been started; both act on the same
            // imageView.
            updateImageWidth();
        } else {
            LogC.errorWithFlagRaw(TAG, "setValueToView no instanceof DiscountGoodsServiceCardBean", false);
        }
    }
}
