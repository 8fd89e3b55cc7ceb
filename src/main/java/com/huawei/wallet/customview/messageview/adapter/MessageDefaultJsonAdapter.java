/*
 * Converts parsed service-card JSON objects into MessageDefaultServiceBean items for message
 * screens. For each object, the style id and card id are copied first. Then its common key/value
 * fields are matched by key onto the bean's picture, text and link setters. An object with no
 * fields or no common field list is skipped entirely, so the result can be shorter than the input.
 */
package com.huawei.wallet.customview.messageview.adapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.messageview.bean.MessageDefaultServiceBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的服务卡JSON解析类，用于消息相关场景
 */
public class MessageDefaultJsonAdapter extends ServiceCardJsonBaseAdapter {

    public static final String logTag = "MessageDefaultJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> jsonObjects) {
        List<BaseServiceCardBean> messageDataList = new ArrayList<>();
        for (ServiceCardJsonObject jsonObject : jsonObjects) {
            MessageDefaultServiceBean cardBean = new MessageDefaultServiceBean();
            cardBean.setServiceCardStyle(jsonObject.getStyleIdentifier());
            cardBean.setServiceCardId(jsonObject.getServiceCardId());
            Fields messageFields = jsonObject.getFields();
            // These continues drop the bean already created for this object, so it never reaches
            // the result.
            if (messageFields == null) {
                LogC.errorWithFlagRaw(logTag, "messageFields is null", false);
                continue;
            }
            List<CommonFields> messageCommonFieldsList = messageFields.getCommonFields();
            if (messageCommonFieldsList == null) {
                LogC.errorWithFlagRaw(logTag, "messageCommonFieldsList is null", false);
                continue;
            }
            // Setters run in list order, so when a key appears twice the later value wins.
            for (CommonFields mcf : messageCommonFieldsList) {
                switch (mcf.getKey()) {
                    case "picUrl[0]":
                        cardBean.setMessagePicUrl(mcf.getValue());
                        break;
                    case "leftPicUrl[0]":
                        cardBean.setMessageLeftUrl(mcf.getValue());
                        break;
                    case "rightPicUrl[0]":
                        cardBean.setMessageRightUrl(mcf.getValue());
                        break;
                    case "textContent[0]":
                        cardBean.setMessageTextContent(mcf.getValue());
                        break;
                    case "linkContent[0]":
                        cardBean.setMessageLinkContent(mcf.getValue());
                        break;
                    case "linkUrl[0]":
                        // Only one link key is used: linkUrl[0] when isOtherPhone is false,
                        // linkUrl[1] when it is true. For example, if both keys are present and
                        // isOtherPhone is true, the link url is the linkUrl[1] value, whatever
                        // their order in the list.
                        if (!PhoneDeviceUtil.isOtherPhone()) {
                            cardBean.setMessageLinkUrl(mcf.getValue());
                        }
                        break;
                    case "linkUrl[1]":
                        if (PhoneDeviceUtil.isOtherPhone()) {
                            cardBean.setMessageLinkUrl(mcf.getValue());
                        }
                        break;
                    // Keys not listed above are logged and ignored.
                    default:
                        LogC.debugWithFlag(logTag, "key is other", false);
                        break;
                }
            }
            messageDataList.add(cardBean);
        }

        LogC.infoWithFlag(logTag, "messageDataList.size() is " + messageDataList.size(), false);
        return messageDataList;
    }
}
