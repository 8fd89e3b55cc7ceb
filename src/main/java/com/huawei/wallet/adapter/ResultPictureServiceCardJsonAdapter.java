/*
 * Converts service-card JSON objects into SwipeCardResultPictureBean view models, keeping one bean
 * per input object in order. Each bean first takes the style, card ID and pass type identifier
 * from its object; convertViewData then walks the common fields and fillPictureBean copies each
 * recognised key through the matching setter. When the fields or the common-field list is missing,
 * the bean is still added with only those identifiers and the gap is logged. Unrecognised keys are
 * silently ignored.
 */
package com.huawei.wallet.adapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.model.SwipeCardResultPictureBean;

import java.util.ArrayList;
import java.util.List;

public class ResultPictureServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    public static final String TAG = "ResultPictureServiceCardJsonAdapter";

    @Override // com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter
    public boolean getIsNeedAutoSetSubRedirectUrl() {
        return false;
    }

    @Override // com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        List<BaseServiceCardBean> dataList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardJsonObject : list) {
            SwipeCardResultPictureBean pictureBean = new SwipeCardResultPictureBean();
            pictureBean.setServiceCardStyle(serviceCardJsonObject.getStyleIdentifier());
            pictureBean.setServiceCardId(serviceCardJsonObject.getServiceCardId());
            // The identifiers are set before the fields are inspected, so even a bean with no
            // fields carries them.
            pictureBean.setPassTypeIdentifier(serviceCardJsonObject.getPassTypeIdentifier());
            Fields fields = serviceCardJsonObject.getFields();
            if (fields == null) {
                LogC.error(TAG, "convertViewData fields is null", false);
            } else {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList == null) {
                    LogC.error(TAG, "convertViewData commonFieldsList is null", false);
                } else {
                    for (CommonFields commonFields : commonFieldsList) {
                        // Fields are applied in list order, one setter call per recognised key.
                        fillPictureBean(pictureBean, commonFields);
                    }
                }
            }
            dataList.add(pictureBean);
        }
        // Logged at debug level once, after every object has been converted.
        LogC.debug(TAG, "dataList.size() is " + dataList.size(), false);
        return dataList;
    }

    public static void fillPictureBean(SwipeCardResultPictureBean pictureBean, CommonFields commonFields) {
        // A String switch throws NullPointerException on a null key; keys must match exactly and
        // case-sensitively, so for example "PicturePad" or "redirectName" without "[0]" reaches
        // default and is dropped without a log line.
        switch (commonFields.getKey()) {
            case "applyTime":
                pictureBean.setApplyTime(commonFields.getValue());
                return;
            case "cardTypeDimension":
                pictureBean.setCardTypeDimension(commonFields.getValue());
                return;
            case "applyStatus":
                pictureBean.setApplyStatus(commonFields.getValue());
                return;
            case "picturePad":
                pictureBean.setPicturePad(commonFields.getValue());
                return;
            case "pictureName":
                pictureBean.setPictureName(commonFields.getValue());
                return;
            case "picturePhone":
                pictureBean.setPicturePhone(commonFields.getValue());
                return;
            case "pictureIdentity":
                pictureBean.setPictureIdentity(commonFields.getValue());
                return;
            case "no":
                pictureBean.setNo(commonFields.getValue());
                return;
            case "homePrimaryService":
                pictureBean.setHomePrimaryService(commonFields.getValue());
                return;
            case "pictureTahiti":
                pictureBean.setPictureTahiti(commonFields.getValue());
                return;
            case "subRedirectUrl":
                pictureBean.setSubRedirectUrl(commonFields.getValue());
                return;
            case "linkName":
                pictureBean.setLinkName(commonFields.getValue());
                return;
            case "redirectName[0]":
                pictureBean.setRedirectName(commonFields.getValue());
                return;
            case "linkPicture":
                pictureBean.setLinkPicture(commonFields.getValue());
                return;
            default:
                return;
        }
    }
}
