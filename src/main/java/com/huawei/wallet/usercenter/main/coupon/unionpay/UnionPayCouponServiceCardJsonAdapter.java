/*
 * Converts parsed service-card JSON objects into UnipayServiceCardBean items. For each object it
 * copies the style and id, maps each common field by key onto a bean setter, and then reads the
 * details append field. A missing fields block or field list is logged, and the bean is still
 * added with whatever it has. The result therefore holds one bean per input object, in input
 * order.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.usercenter.main.coupon.model.UnipayServiceCardBean;

import java.util.ArrayList;
import java.util.List;

public class UnionPayCouponServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter
{
    public final static String LOG_TAG = "UnionPayCouponServiceCardJsonAdapter";
    
    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> data)
    {
        UnipayServiceCardBean bean = null;
        List<BaseServiceCardBean> dataList = new ArrayList<BaseServiceCardBean>();
        // data must be non-null; an empty list gives an empty result.
        for (ServiceCardJsonObject obj : data)
        {
            bean = new UnipayServiceCardBean();
            bean.setServiceCardStyle(obj.getStyleIdentifier());
            bean.setServiceCardId(obj.getServiceCardId());
            Fields fields = obj.getFields();
            if (null != fields)
            {
                List<CommonFields> commonFildsList = fields.getCommonFields();
                if (null != commonFildsList)
                {
                    for (CommonFields commonFields : commonFildsList)
                    {
                        parseCommonField(commonFields, bean);
                    }
                }
                else
                {
                    LogC.errorWithFlag(LOG_TAG, "commonFieldsList is null", false);
                }
                parseAppendFields(fields, bean);
            }
            else
            {
                LogC.errorWithFlag(LOG_TAG, "fields is null", false);
            }
            dataList.add(bean);
        }
        LogC.debugWithFlag(LOG_TAG, "dataList.size() is " + dataList.size(), false);
        return dataList;
    }
    
    /**
     * Keys are compared exactly, with no trimming, unlike the append fields. Unknown keys are
     * ignored and a repeated key keeps the later value. For example, key "name" with value "Coupon
     * A" sets the title to "Coupon A".
     */
    public final void parseCommonField(CommonFields commonFields, UnipayServiceCardBean bean)
    {
        if ((null == commonFields) || (bean == null))
        {
            LogC.infoWithFlag(LOG_TAG, "addCommenFiled commonFilds or bean is empty", false);
            return;
        }
        if ("picUrl[0]".equals(commonFields.getKey()))
        {
            bean.setIconUrl(commonFields.getValue());
        }
        else if ("name".equals(commonFields.getKey()))
        {
            bean.setTitle(commonFields.getValue());
        }
        else if ("redirectUrl[0]".equals(commonFields.getKey()))
        {
            bean.setRedirectUrl(commonFields.getValue());
        }
        else if ("redirectName[0]".equals(commonFields.getKey()))
        {
            bean.setRedirectName(commonFields.getValue());
        }
        else if ("subName".equals(commonFields.getKey()))
        {
            bean.setSubName(commonFields.getValue());
        }
        else if ("declaration".equals(commonFields.getKey()))
        {
            bean.setDeclaration(commonFields.getValue());
        }
    }
    
    /**
     * Keys are trimmed before comparing, so " details " matches, but every key must be non-null
     * because trim is called on it. When "details" appears more than once, the last value wins.
     */
    public final void parseAppendFields(Fields fields, UnipayServiceCardBean bean)
    {
        List<CommonFields> commonFieldsList = fields.getAppendFields();
    
        if (commonFieldsList != null)
        {
            String key = null;
            for (CommonFields each : commonFieldsList)
            {
                key = each.getKey().trim();
    
                if ("details".equals(key))
                {
                    bean.setDetails(each.getValue());
                }
    
            }
        }
        else
        {
            LogC.errorWithFlag(LOG_TAG, "appendFields is null", false);
        }
    }
}
