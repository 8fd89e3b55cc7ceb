/*
 * Turns parsed ServiceCard JSON objects into FaCardRechargeInfo beans for
 * FaCardRechargeManager.parseRechargeResponse, one bean per object in input order. Each bean takes
 * its style and id from the object, then setInfoField fills it from the object's common key/value
 * pairs.
 */
package com.huawei.wallet.usercenter.facard.manager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值卡Adapter<br>
 */
public class FaCardRechargeServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter
{
    public static final String TAG = FaCardRechargeServiceCardJsonAdapter.class.getSimpleName();

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> serviceCardBeans)
    {
        List<FaCardRechargeInfo> infoList = new ArrayList<>();
        for (ServiceCardJsonObject serviceCardBean : serviceCardBeans)
        {
            FaCardRechargeInfo balanceInfo = new FaCardRechargeInfo();
            balanceInfo.setServiceCardStyle(serviceCardBean.getStyleIdentifier());
            balanceInfo.setServiceCardId(serviceCardBean.getServiceCardId());
            Fields fields = serviceCardBean.getFields();
            // An object without fields still yields a bean carrying only style and id, so the
            // output has one entry for each input object.
            if (fields == null)
            {
                LogC.errorOrThrowException(TAG, "convertViewData fields is null", false);
                infoList.add(balanceInfo);
                continue;
            }
            List<CommonFields> commonFieldsList = fields.getCommonFields();
            if (commonFieldsList == null)
            {
                LogC.errorOrThrowException(TAG, "convertViewData commonFieldsList is null", false);
            }
            else
            {
                // Pairs are applied in order, so a repeated key keeps its last value, and
                // serviceCardId or serviceCardStyle pairs override the values taken from the
                // object above.
                for (CommonFields commonFields : commonFieldsList)
                {
                    setInfoField(commonFields, balanceInfo);
                }
            }
            infoList.add(balanceInfo);
        }
        // Copied into a new list typed as the base class to match the overridden return type.
        return new ArrayList<BaseServiceCardBean>(infoList);
    }

    /**
     * 根据定义的key，给对应字段设值
     *
     * @param commonFields 字段对象
     * @param info 充值信息
     */
    public final void setInfoField(CommonFields commonFields, FaCardRechargeInfo info)
    {
        // All whitespace is removed from the key before matching, so " main Title " matches
        // "mainTitle". Matching stays case-sensitive, and keys that match no case are logged and
        // ignored.
        String trimKey = commonFields.getKey().replaceAll("\\s", "");
        switch (trimKey)
        {
            case "backgroundUrl":
                info.setBackgroundUrl(commonFields.getValue());
                break;
            case "mainTitle":
                info.setMainTitle(commonFields.getValue());
                break;
            case "subtitle":
                info.setSubtitle(commonFields.getValue());
                break;
            case "serviceCardId":
                info.setServiceCardId(commonFields.getValue());
                break;
            case "redirectUrl":
                info.setRedirectUrl(commonFields.getValue());
                break;
            case "serviceCardStyle":
                info.setServiceCardStyle(commonFields.getValue());
                break;
            default:
                LogC.errorOrThrowException(TAG, "key not match", false);
                break;
        }
    }
}
