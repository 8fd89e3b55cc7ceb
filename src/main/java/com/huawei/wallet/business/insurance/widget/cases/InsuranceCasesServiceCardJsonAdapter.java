/*
 * Turns raw service-card JSON objects into InsuranceCasesServiceCardBean instances for the
 * insurance cases card list. convertViewData makes one bean per input object and copies its style
 * identifier and card id. It then passes each common field to bindField, which matches the field
 * key against the KEY_ constants and sets the matching bean property. Objects with missing fields
 * are logged and still produce a bean, so the output keeps the input's size and order.
 */
package com.huawei.wallet.business.insurance.widget.cases;

import android.text.TextUtils;

import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.cases.entity.InsuranceCasesServiceCardBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class InsuranceCasesServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {

   public static final String TAG = InsuranceCasesServiceCardJsonAdapter.class.getSimpleName();

    // 图片
   public static final String KEY_PIC_URL = "picUrl[0]";

    // 是否跳转第三方，值为 1 时跳转第三方
   public static final String KEY_IS_THIRD_ADDRESS = "isThirdAddress";

    // 跳转地址
   public static final String KEY_REDIRECT_URL = "redirectUrl[1]";

    // 保险商名字
   public static final String KEY_REDIRECT_NAME = "redirectName[0]";

    // 保险案例标签
   public static final String KEY_TAG = "tag";

    // 保险案例名字
   public static final String KEY_MAIN_TITLE = "mainTitle";

    // 保险案例描述
   public static final String KEY_SUB_TITLE = "subTitle";

    // 左侧标签
   public static final String KEY_LEFT_LABEL = "leftLabel";

    // 右侧标签
   public static final String KEY_RIGHT_LABEL = "rightLabel";

    // 保险费用标题
   public static final String KEY_FEE_INFO_TITLE = "feeInfoTitle";

    // 保险费用
   public static final String KEY_FEE_INFO = "feeInfo";

    // 保险金额标题
   public static final String KEY_AMOUNT_TITLE = "amountTitle";

    // 保险金额
   public static final String KEY_AMOUNT = "amount";

   @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> dataList) {
        // A null input gives an empty list, never null, so callers can iterate the result without
        // a check.
        if (dataList == null) {
            return new ArrayList<>();
          }
        List<BaseServiceCardBean> result = new ArrayList<>();

        for (ServiceCardJsonObject threeElementObj : dataList) {
            InsuranceCasesServiceCardBean insuranceCasesServiceCardView = new InsuranceCasesServiceCardBean();
            insuranceCasesServiceCardView.setServiceCardStyle(threeElementObj.getStyleIdentifier());
            insuranceCasesServiceCardView.setServiceCardId(threeElementObj.getServiceCardId());
            Fields fields = threeElementObj.getFields();
            // With no fields, the bean keeps only its style and id. Its texts stay null, and the
            // card view hides the optional ones.
            if (fields == null) {
                LogInsurance.logWarning(TAG, "convertViewData fields is null", false);
              } else {
                List<CommonFields> commonFieldsList = fields.getCommonFields();
                if (commonFieldsList == null) {
                    LogInsurance.logWarning(TAG, "convertViewData commonFieldsList is null", false);
                   } else {
                        for (CommonFields mCommonFields : commonFieldsList) {
                            bindField(mCommonFields, insuranceCasesServiceCardView);
                           }
                       }
                 }
             // Every input object adds exactly one bean, even a malformed one. For example, 3
             // objects where one has null fields give 3 beans.
             result.add(insuranceCasesServiceCardView);
            }
        LogInsurance.logDebug(TAG, "convertViewData dataList.size() is " + result.size(), false);
        return result;
      }

   /**
    * The key must equal a constant exactly, including any bracket suffix: "picUrl[0]" is bound,
    * while "picUrl" or "picUrl[1]" fall to the default and are ignored. If a key repeats, the
    * later value overwrites the earlier one, since each case only calls a setter.
    */
   public final void bindField(CommonFields fields, InsuranceCasesServiceCardBean insuranceCasesServiceCardBean) {
        String key = fields.getKey();
        switch (key) {
            case KEY_MAIN_TITLE:
                insuranceCasesServiceCardBean.setMainTitle(fields.getValue());
                break;
            case KEY_SUB_TITLE:
                insuranceCasesServiceCardBean.setSubTitle(fields.getValue());
                break;
            case KEY_LEFT_LABEL:
                insuranceCasesServiceCardBean.setLeftLabel(fields.getValue());
                break;
            case KEY_RIGHT_LABEL:
                insuranceCasesServiceCardBean.setRightLabel(fields.getValue());
                break;
            case KEY_FEE_INFO_TITLE:
                insuranceCasesServiceCardBean.setFeeInfoTitle(fields.getValue());
                break;
            case KEY_FEE_INFO:
                insuranceCasesServiceCardBean.setFeeInfo(fields.getValue());
                break;
            case KEY_AMOUNT_TITLE:
                insuranceCasesServiceCardBean.setAmountTitle(fields.getValue());
                break;
            case KEY_AMOUNT:
                insuranceCasesServiceCardBean.setAmount(fields.getValue());
                break;
            case KEY_IS_THIRD_ADDRESS:
                // Only the exact string "1" sets the flag. Null, "0" or "true" leave the flag
                // unchanged, and nothing here sets it back to false.
                if (TextUtils.equals(fields.getValue(), "1")) {
                    insuranceCasesServiceCardBean.setJumpToThird(true);
                  }
                break;
            case KEY_TAG:
                insuranceCasesServiceCardBean.setTag(fields.getValue());
                break;
            // The redirect and jump setters are not declared in this package's bean, so they come
            // from BaseServiceCardBean.
            case KEY_REDIRECT_URL:
                insuranceCasesServiceCardBean.setRedirectUrl(fields.getValue());
                break;
            case KEY_REDIRECT_NAME:
                insuranceCasesServiceCardBean.setRedirectName(fields.getValue());
                break;
            case KEY_PIC_URL:
                insuranceCasesServiceCardBean.setPicUrl(fields.getValue());
                break;
            default:
                break;
          }
   }
}
