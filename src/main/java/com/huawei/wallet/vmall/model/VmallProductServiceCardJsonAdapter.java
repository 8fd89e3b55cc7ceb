/*
 * Turns a list of service card JSON objects into VmallProductServiceBean objects for display. For
 * each card it copies the style and card id, then walks the common key/value fields and assigns
 * each known key to one bean property. Cards lacking fields or common fields are logged and still
 * added, so the output has one bean per input card in the same order.
 */
package com.huawei.wallet.vmall.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.vmall.bean.ui.VmallProductServiceBean;

import java.util.ArrayList;
import java.util.List;

public class VmallProductServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {

    public static final String TAG = "VmallProductServiceCardJsonAdapter";

    @Override
    public List<BaseServiceCardBean> convertViewData(List<ServiceCardJsonObject> list) {
        // Raw list typed only by the method's return type; every element added is a
        // VmallProductServiceBean.
        ArrayList arrayList = new ArrayList();
        // Each input card yields exactly one bean, so two cards, one with null fields, give two
        // beans, the second holding only style and id.
        for (ServiceCardJsonObject next : list) {
            VmallProductServiceBean vmallProductServiceBean = new VmallProductServiceBean();
            vmallProductServiceBean.setServiceCardStyle(next.getStyleIdentifier());
            vmallProductServiceBean.setServiceCardId(next.getServiceCardId());
            Fields fields = next.getFields();
            if (fields != null) {
                List<CommonFields> commonFields = fields.getCommonFields();
                if (commonFields != null) {
                    // Fields are applied in list order, so a repeated key leaves the last value on
                    // the bean.
                    for (CommonFields next2 : commonFields) {
                        String key = next2.getKey();
                        if ("productName1".equals(key)) {
                            vmallProductServiceBean.setTitle(next2.getValue());
                        } else if ("productName2".equals(key)) {
                            vmallProductServiceBean.setSubTitle(next2.getValue());
                        } else if ("productName3".equals(key)) {
                            vmallProductServiceBean.setTag(next2.getValue());
                        } else if ("productName4".equals(key)) {
                            vmallProductServiceBean.setExtraText(next2.getValue());
                        } else if ("productImage1".equals(key)) {
                            vmallProductServiceBean.setImageUrl(next2.getValue());
                        } else if ("productUrl1".equals(key)) {
                            vmallProductServiceBean.setJumpUrl(next2.getValue());
                        } else if ("bgImageUrl".equals(key)) {
                            vmallProductServiceBean.setBackgroundUrl(next2.getValue());
                        } else {
                            LogC.info(TAG, "do nothing");
                        }
                    }
                } else {
                    // The bean is still added below, with only style and id set.
                    LogC.errorWithFlagRaw(TAG, "commonFieldsList is null", false);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "fields is null", false);
            }
            arrayList.add(vmallProductServiceBean);
        }
        // Logs the output count, which equals the input count.
        LogC.debugWithFlag(TAG, "dataList.size() is " + arrayList.size(), false);
        return arrayList;
    }
}
