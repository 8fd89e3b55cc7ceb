/*
 * Builds one SwipeCardBannerBean per service card JSON object, copying its style and id and then
 * mapping each common field's key onto a bean property. Cards with no fields or no common field
 * list are skipped instead of being added half-filled, so the returned list can be shorter than
 * the input. Each key is matched exactly, and the value is stored as given without parsing.
 */
package com.huawei.wallet.customview.servicecard.swipecardbanner;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts service card JSON objects into swipe card banner beans.
 */
public class SwipeCardRecommendServiceCardAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = SwipeCardRecommendServiceCardAdapter.class.getSimpleName();

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardList) {
        // Output keeps input order for the cards that survive the null checks.
        List<BaseServiceCardBean> swipePayCards = new ArrayList<>();
        for (ServiceCardJsonObject serviecCardItem : serviceCardList) {
            final SwipeCardBannerBean recommendBannerBean = new SwipeCardBannerBean();
            // Style and id are set before the null checks, but a skipped card's bean is discarded,
            // so they only reach the output for added cards.
            recommendBannerBean.setServiceCardStyle(serviecCardItem.getStyleIdentifier());
            recommendBannerBean.setServiceCardId(serviecCardItem.getServiceCardId());
            Fields messageFields = serviecCardItem.getFields();
            if (messageFields == null) {
                LogC.warn(TAG, "messageFields is null", false);
                continue;
            }
            List<CommonFields> messageCommonFieldsList = messageFields.getCommonFields();
            if (messageCommonFieldsList == null) {
                LogC.warn(TAG, "messageCommonFieldsList is null", false);
                continue;
            }
            for (CommonFields common : messageCommonFieldsList) {
                String key = common.getKey();
                // Switching on a null key throws NullPointerException, so every common field must
                // carry a key.
                switch (key) {
                    // Several keys feed properties of another name: headTitle sets the card id,
                    // order the action URL, and cardType the image id that picks the default
                    // images.
                    case "headTitle":
                        recommendBannerBean.setCardId(common.getValue());
                        break;
                    case "title1":
                        recommendBannerBean.setTitle(common.getValue());
                        break;
                    case "title2":
                        recommendBannerBean.setContent(common.getValue());
                        break;
                    case "desc":
                        recommendBannerBean.setDesc(common.getValue());
                        break;
                    case "personalize":
                        recommendBannerBean.setClickTag(common.getValue());
                        break;
                    case "order":
                        recommendBannerBean.setActionUrl(common.getValue());
                        break;
                    case "cardType":
                        recommendBannerBean.setImageId(common.getValue());
                        break;
                    case "redirectUrl[1]":
                        recommendBannerBean.setLabel(common.getValue());
                        break;
                    case "isPay":
                        recommendBannerBean.setExtra(common.getValue());
                        break;

                    // A repeated key overwrites the earlier value, so the last occurrence in the
                    // list wins.
                    case "btnText":
                        recommendBannerBean.setButton(common.getValue());
                        break;
                    case "imgUrl":
                        recommendBannerBean.setImageUrl(common.getValue());
                        break;
                    case "videoUrl":
                        recommendBannerBean.setVideoUrl(common.getValue());
                        break;
                    // Unknown keys are logged and ignored instead of failing the whole card.
                    default:
                        LogC.verbose(TAG, "key doesn't match", false);
                        break;
                }
            }
            // A card is added even when none of its keys matched, leaving those properties at the
            // bean's defaults.
            swipePayCards.add(recommendBannerBean);
        }
        return swipePayCards;
    }
}
