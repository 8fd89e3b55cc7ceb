/*
 * Turns a list of service card JSON objects into view beans for the large card style, one
 * MainSubTitleBean per input object, in input order. Each bean first takes the style, pass type
 * and card id from its JSON object, then walks the common fields and copies the values whose keys
 * it recognises into bean properties. A null input list gives an empty list after a warning.
 */
package com.huawei.wallet.pass.giftcard.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;

import java.util.ArrayList;
import java.util.List;

public class GiftCardBigJsonAdapter extends ServiceCardJsonBaseAdapter {
  public static final String TAG = "GiftCardBigJsonAdapter";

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
    // A null input returns the empty, mutable list rather than null, so callers can loop over the
    // result without a check.
    if (null == serviceCardJsonObjectList) {
      LogC.warn(TAG, "convertBigBrandViewData jsonDataList == null ", false);
      return serviceCardViewList;
    }

    LogC.debug(TAG, "convertBigBrandViewData jsonDataList.size : " + serviceCardJsonObjectList.size(),
        false);

    for (ServiceCardJsonObject jsonBean : serviceCardJsonObjectList) {
      MainSubTitleBean bigBrandHeaderBean = new MainSubTitleBean();
      bigBrandHeaderBean.setServiceCardStyle(jsonBean.getStyleIdentifier());
      bigBrandHeaderBean.setPassTypeIdentifier(jsonBean.getPassTypeIdentifier());
      bigBrandHeaderBean.setServiceCardId(jsonBean.getServiceCardId());

      Fields fields = jsonBean.getFields();
      if (fields != null) {
        List<CommonFields> commonFieldsList = fields.getCommonFields();
        // Keys are compared exactly, so a key with another index or casing, such as text[1], is
        // ignored; if a key repeats, the last value wins.
        for (CommonFields commonFields : commonFieldsList) {
          if ("text[0]".equals(commonFields.getKey())) { //卡片名称
            bigBrandHeaderBean.setCardTitle(commonFields.getValue());
          } else if ("picUrl[0]".equals(commonFields.getKey())) { //图片
            bigBrandHeaderBean.setImageUrl(commonFields.getValue());
          } else if ("redirectUrl[0]".equals(commonFields.getKey())) { //跳转URL
            bigBrandHeaderBean.setRedirectUrl(commonFields.getValue());
          } else if ("redirectName[0]".equals(commonFields.getKey())) { //跳转名称
            bigBrandHeaderBean.setRedirectName(commonFields.getValue());
          } else if ("cardBusinessType".equals(commonFields.getKey())) { //什么类型的卡
            // The card business type value lands in the action URL slot and projectId in the badge
            // text, so views that read this bean must look there.
            bigBrandHeaderBean.setActionUrl(commonFields.getValue());
          } else if ("projectId".equals(commonFields.getKey())) {
            bigBrandHeaderBean.setBadgeText(commonFields.getValue());
          }
        }
      }
      // Added even when fields is null, in which case only the three header values are set.
      serviceCardViewList.add(bigBrandHeaderBean);
    }

    LogC.debug(TAG, "convertViewData dataList.size() is " + serviceCardViewList.size(), false);
    return serviceCardViewList;
  }
}
