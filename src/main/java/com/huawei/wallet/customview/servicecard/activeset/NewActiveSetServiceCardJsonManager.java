/*
 * Turns server card json objects into NewActiveSetBean instances, one per object and in input
 * order. For each object it copies the style and id, loads the fields, resolves app urls, and only
 * then builds the product image list from the resolved urls. Because of this order, a product
 * entry links to the installed app when one is available.
 */
package com.huawei.wallet.customview.servicecard.activeset;

import android.text.TextUtils;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.productcontent.ProductImageBean;

import java.util.ArrayList;
import java.util.List;

public class NewActiveSetServiceCardJsonManager extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "NewActiveSetServiceCard";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardJsonList) {
        List<BaseServiceCardBean> activeSetBeen = new ArrayList<>();
        // An empty input list gives an empty result list.
        for (ServiceCardJsonObject object : serviceCardJsonList) {
            NewActiveSetBean activeSetBean = new NewActiveSetBean();
            activeSetBean.setServiceCardStyle(object.getStyleIdentifier());
            activeSetBean.setServiceCardId(object.getServiceCardId());
            activeSetBean.loadFields(object);
            activeSetBean.resolveAppUrls();
            List<ProductImageBean> productImages = new ArrayList<>();
            fillProductImages(productImages, activeSetBean);
            activeSetBean.setProductImages(productImages);
            activeSetBeen.add(activeSetBean);
        }
        return activeSetBeen;
    }

    /**
     * Adds up to three entries to the given list in slot order; a slot is taken only when both its
     * image and its url are non-empty. Slot 1 also carries description and subtitle, which slots 2
     * and 3 leave unset, and in every slot the price goes into the label. Example: productImage2
     * set but productUrl2 empty skips slot 2, leaving entries for slots 1 and 3.
     */
    public final void fillProductImages(List<ProductImageBean> productImages, NewActiveSetBean result) {
        ProductImageBean productImage;
        if (!(TextUtils.isEmpty(result.getFieldValue("productImage1")) || TextUtils.isEmpty(result.getFieldValue("productUrl1")))) {
            productImage = new ProductImageBean();
            productImage.setImageUrl(result.getFieldValue("productImage1"));
            productImage.setTitle(result.getFieldValue("productName1"));
            productImage.setDescription(result.getFieldValue("productDeion1"));
            productImage.setSubTitle(result.getFieldValue("productPoints1"));
            productImage.setLabel(result.getFieldValue("productPrice1"));
            productImage.setRedirectUrl(result.getFieldValue("productUrl1"));
            productImages.add(productImage);
        }
        if (!(TextUtils.isEmpty(result.getFieldValue("productImage2")) || TextUtils.isEmpty(result.getFieldValue("productUrl2")))) {
            productImage = new ProductImageBean();
            productImage.setImageUrl(result.getFieldValue("productImage2"));
            productImage.setTitle(result.getFieldValue("productName2"));
            productImage.setLabel(result.getFieldValue("productPrice2"));
            productImage.setRedirectUrl(result.getFieldValue("productUrl2"));
            productImages.add(productImage);
        }
        if (!(TextUtils.isEmpty(result.getFieldValue("productImage3")) || TextUtils.isEmpty(result.getFieldValue("productUrl3")))) {
            productImage = new ProductImageBean();
            productImage.setImageUrl(result.getFieldValue("productImage3"));
            productImage.setTitle(result.getFieldValue("productName3"));
            productImage.setLabel(result.getFieldValue("productPrice3"));
            productImage.setRedirectUrl(result.getFieldValue("productUrl3"));
            productImages.add(productImage);
        }
    }
}
