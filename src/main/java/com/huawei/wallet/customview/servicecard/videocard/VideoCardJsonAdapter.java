/*
 * Turns service-card JSON objects into VideoItem beans and filters such beans by their recommend
 * flag. convertViewData copies each object's style, card id and pass type, then maps known
 * common-field keys onto VideoItem setters. filterRecommend then keeps only the VideoItem entries
 * whose isRecommend text matches the requested value, such as RECOMMEND_TRUE.
 */
package com.huawei.wallet.customview.servicecard.videocard;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class VideoCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "VideoCardJsonAdapter";

    public static final String RECOMMEND_TRUE = "1";
    public static final String RECOMMEND_FALSE = "0";

    /**
     * Returns a new list that keeps the input order and drops beans that are not VideoItem; a null
     * or empty isRecommend yields an empty list. Example: items flagged "1", "0", "1" filtered
     * with RECOMMEND_TRUE give the first and third.
     */
    public List<BaseServiceCardBean> filterRecommend(List<BaseServiceCardBean> baseBeans, String isRecommend) {
        List<BaseServiceCardBean> disPlayableList = new ArrayList<>();
        if (baseBeans == null) {
            LogC.debugWithFlag(TAG, "getRecommendFromList baseBeans is null", false);
            return disPlayableList;
        }
        for (BaseServiceCardBean bean : baseBeans) {
            if (bean instanceof VideoItem) {
                VideoItem item = (VideoItem) bean;
                if (!TextUtils.isEmpty(isRecommend) && isRecommend.equals(item.getIsRecommend())) {
                    disPlayableList.add(bean);
                }
            }
        }
        return disPlayableList;
    }
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonDataList) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        if (jsonDataList == null) {
            LogC.debugWithFlag(TAG,"jsonDataList is null", false);
            return dataList;
        }
        // Elements of jsonDataList and of its common-field lists are dereferenced without null
        // checks, so they must be non-null.
        for ( ServiceCardJsonObject jsonObject : jsonDataList) {
            VideoItem videoItem = new VideoItem();
            videoItem.setServiceCardStyle(jsonObject.getStyleIdentifier());
            videoItem.setServiceCardId(jsonObject.getServiceCardId());
            videoItem.setPassTypeIdentifier(jsonObject.getPassTypeIdentifier());
            Fields fields = jsonObject.getFields();
            // An object without fields still yields a VideoItem that carries only the card style,
            // id and pass type.
            if (fields != null) {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList == null) {
                    LogC.debugWithFlag(TAG,"commonFieldsList is null", false);
                    // Unlike a missing fields object, a missing common-field list skips this
                    // object entirely, so no VideoItem is added for it.
                    continue;
                }
                for (CommonFields commonFields : commonFieldsList) {
                    // Keys not listed here are ignored, and when a key repeats, the later value
                    // overwrites the earlier one.
                    if ("redirectName[0]".equals(commonFields.getKey())) {
                        videoItem.setmTitleResource(commonFields.getValue());
                    } else if ("redirectName[1]".equals(commonFields.getKey())) {
                        videoItem.setmTextResource(commonFields.getValue());
                    } else if ("redirectUrl[0]".equals(commonFields.getKey())) {
                        videoItem.setJumpToUrl(commonFields.getValue());
                    } else if ("picUrl[0]".equals(commonFields.getKey())) {
                        videoItem.setCoverImg(commonFields.getValue());
                    } else if ("isRecommend".equals(commonFields.getKey())) {
                        videoItem.setIsRecommend(commonFields.getValue());
                    } else if ("type".equals(commonFields.getKey())) {
                        videoItem.setType(commonFields.getValue());
                    } else if ("videoUrl[0]".equals(commonFields.getKey())) {
                        videoItem.setVideoUrl(commonFields.getValue());
                    } else if ("adTag".equals(commonFields.getKey())) {
                        videoItem.setAdTag(commonFields.getValue());
                    }
                }
            }
            dataList.add(videoItem);
        }
        LogC.debugWithFlag(TAG,"dataList.size() is " + dataList.size(), false);
        return dataList;
    }
}
