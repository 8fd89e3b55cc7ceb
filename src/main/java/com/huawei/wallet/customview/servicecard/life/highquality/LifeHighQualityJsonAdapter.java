/*
 * Converts parsed service-card JSON objects into HightQualityBeans, one for each input object, in
 * input order. Each bean takes the card id and pass type from the object. It then takes the
 * redirect name, subtitle, tags and photo URL from matching keys in the object's common fields.
 * Missing fields or field lists are logged and leave those values unset.
 */
package com.huawei.wallet.customview.servicecard.life.highquality;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;

import java.util.ArrayList;
import java.util.List;

public class LifeHighQualityJsonAdapter extends ServiceCardJsonBaseAdapter
{
    public static final String TAG = "LifeHeaderJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> data)
    {
        List<BaseServiceCardBean> viewData = new ArrayList();
        // A null input gives an empty list rather than null.
        if (data == null)
        {
            LogC.error(TAG, "convertViewData param error.", false);
            return viewData;
        }
        for (ServiceCardJsonObject object : data)
        {
            HightQualityBean hightQualityBean = new HightQualityBean();
            hightQualityBean.setServiceCardId(object.getServiceCardId());
            hightQualityBean.setPassTypeIdentifier(object.getPassTypeIdentifier());
            Fields mFields = object.getFields();
            if (mFields != null)
            {
                List<CommonFields> commonFieldsList = mFields.getCommonFields();
                if (commonFieldsList != null)
                {
                    // TextUtils.equals returns false for a null key against a literal, so such a
                    // key matches none of the four branches. Unknown keys are skipped, and a
                    // repeated key keeps its last value.
                    for (CommonFields commonFields : commonFieldsList)
                    {
                        if (TextUtils.equals("redirectName[0]", commonFields.getKey()))
                        {
                            hightQualityBean.setRedirectName(commonFields.getValue());
                        }
                        else if (TextUtils.equals("text2", commonFields.getKey()))
                        {
                            hightQualityBean.setText2(commonFields.getValue());
                        }
                        else if (TextUtils.equals("tags", commonFields.getKey()))
                        {
                            hightQualityBean.setTags(commonFields.getValue());
                        }
                        else if (TextUtils.equals("photofileUrl", commonFields.getKey()))
                        {
                            hightQualityBean.setPhotoUrl(commonFields.getValue());
                        }
                    }
                }
                else
                {
                    LogC.info(TAG, "commonFieldsList is null", false);
                }
            }
            else
            {
                LogC.info(TAG, "fields is null", false);
            }
            // Added even when no fields were read, so there is one bean for each input object.
            viewData.add(hightQualityBean);
        }
        return viewData;
    }
}
