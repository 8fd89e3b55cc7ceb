/*
 * Builds a ThirdTicketServiceCardBean from a parsed card and keeps it only when the card names the
 * requested service. The card's top-level ids and style are copied, then its common fields are
 * scanned by key. redirectUrl[0] and redirectName[0] fill the redirect url and name, and serviceId
 * fills redirectUrl2, which is then compared with the requested id.
 */
package com.huawei.wallet.pass.ticket.common.model.servicecard.adapter;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.pass.ticket.common.model.bean.ThirdTicketServiceCardBean;

import java.util.Iterator;

public class ThirdTicketServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    @Override
    public BaseServiceCardBean buildBean(ServiceCardJsonObject object, String serviceId) {
        Fields fields = object.getFields();
        if (fields == null) {
            return null;
        }
        Iterator<CommonFields> iterator = fields.getCommonFields().iterator();
        ThirdTicketServiceCardBean bean = new ThirdTicketServiceCardBean();
        bean.setPassTypeIdentifier(object.getPassTypeIdentifier());
        bean.setServiceCardId(object.getServiceCardId());
        bean.setServiceCardStyle(object.getStyleIdentifier());
        // A later field with the same key overwrites an earlier one, and keys not listed here are
        // ignored.
        while (iterator.hasNext()) {
            CommonFields commonFields = iterator.next();
            if ("redirectUrl[0]".equals(commonFields.getKey())) {
                bean.setRedirectUrl(commonFields.getValue());
            } else if ("redirectName[0]".equals(commonFields.getKey())) {
                bean.setRedirectName(commonFields.getValue());
            } else if ("serviceId".equals(commonFields.getKey())) {
                bean.setRedirectUrl2(commonFields.getValue());
            }
        }
        // serviceId must be non-null here. A card with no serviceId field leaves redirectUrl2 null
        // and is rejected.
        if (serviceId.equals(bean.getRedirectUrl2())) {
            return bean;
        }
        return null;
    }
}
