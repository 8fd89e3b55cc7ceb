/*
 * Turns service card JSON objects into GiftCardBean view beans, one per input object, in input
 * order. Each bean takes the style, pass type and card id first, then the recognised common
 * fields. Unlike the large-card adapter in this package, it reads text[1] and stores the business
 * type in its own field. A null input list yields an empty list after a warning.
 */
package com.huawei.wallet.pass.giftcard.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class GiftCardJsonAdapter extends ServiceCardJsonBaseAdapter {
  /**
   * Log lines from this adapter appear under this tag value, not the class name, so search the
   * logs by this string.
   */
  public static final String TAG = "FeatureMemberCardJsonAdapter";

  /**
   * convert form serviceCardJsonObjectList to serviceCardViewList.
   *
   * @param serviceCardJsonObjectList
   * @return List
   */
  @Override
  public List<BaseServiceCardBean> convertViewData(
      List<ServiceCardJsonObject> serviceCardJsonObjectList) {
    List<BaseServiceCardBean> serviceCardViewList = new ArrayList<BaseServiceCardBean>();

    // Returning an empty list instead of null lets the caller loop over the result without null
    // checks.
    if (null == serviceCardJsonObjectList) {
      LogC.warn(TAG, "convertViewData jsonDataList == null ", false);
      return serviceCardViewList;
    }

    LogC.debug(TAG, "convertViewData jsonDataList.size : " + serviceCardJsonObjectList.size(), false);

    for (ServiceCardJsonObject jsonBean : serviceCardJsonObjectList) {
      GiftCardBean simpleTitleBean = new GiftCardBean();
      simpleTitleBean.setServiceCardStyle(jsonBean.getStyleIdentifier());
      simpleTitleBean.setPassTypeIdentifier(jsonBean.getPassTypeIdentifier());
      simpleTitleBean.setServiceCardId(jsonBean.getServiceCardId());

      Fields fields = jsonBean.getFields();
      if (fields != null) {
        List<CommonFields> commonFieldsList = fields.getCommonFields();
        // Matching is exact; keys that are not recognised, including projectId, are skipped, and a
        // repeated key overwrites the earlier value.
        for (CommonFields commonFields : commonFieldsList) {
          if ("text[0]".equals(commonFields.getKey())) { // 卡片名称
            simpleTitleBean.setCardTitle(commonFields.getValue());
          } else if ("text[1]".equals(commonFields.getKey())) { // 卡片描述
            // The second text entry goes to subTitle; cardDesc is never filled here.
            simpleTitleBean.setSubTitle(commonFields.getValue());
          } else if ("picUrl[0]".equals(commonFields.getKey())) { // 图片
            simpleTitleBean.setPicUrl(commonFields.getValue());
          } else if ("redirectUrl[0]".equals(commonFields.getKey())) { // 跳转URL
            simpleTitleBean.setRedirectUrl(commonFields.getValue());
          } else if ("redirectName[0]".equals(commonFields.getKey())) { // 跳转名称
            simpleTitleBean.setRedirectName(commonFields.getValue());
          } else if ("cardBusinessType".equals(commonFields.getKey())) { // 什么类型的卡
            simpleTitleBean.setBusinessType(commonFields.getValue());
          }
        }
      }
      serviceCardViewList.add(simpleTitleBean);
    }
    LogC.debug(TAG, "convertViewData dataList.size() is " + serviceCardViewList.size(), false);
    return serviceCardViewList;
  }
}
