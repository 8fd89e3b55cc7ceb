/*
 * Builds a ThirdTicketServiceCardBean from a parsed card by copying its pass type, card id and
 * style, then reading the redirect URL, redirect name and serviceId out of commonFields by key.
 * The bean is kept only when its serviceId field equals the requested one.
 */
package com.huawei.wallet.pass.ticket.model.servicecard.adapter;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.pass.ticket.model.bean.ThirdTicketServiceCardBean;

import java.util.Iterator;

public class ThirdTicketServiceCardJsonAdapter extends ServiceCardJsonBaseAdapter {
    @Override
    BaseServiceCardBean createBean(ServiceCardJsonObject serviceCardObject, String serviceId) {
        Fields fieldsObject = serviceCardObject.getFields();
        if (fieldsObject == null) {
            return null;
        }
        // parseFields sets a list, possibly empty, on every Fields it returns, so this iterator is
        // not taken from null.
        Iterator iterator = fieldsObject.getCommonFields().iterator();
        ThirdTicketServiceCardBean bean = new ThirdTicketServiceCardBean();
        bean.setPassTypeIdentifier(serviceCardObject.getPassTypeIdentifier());
        bean.setServiceCardId(serviceCardObject.getServiceCardId());
        bean.setServiceCardStyle(serviceCardObject.getStyleIdentifier());
        while (iterator.hasNext()) {
            CommonFields commonFields = (CommonFields) iterator.next();
            // Only the exact keys "redirectUrl[0]", "redirectName[0]" and "serviceId" are read;
            // other keys are ignored and a repeated key overwrites the earlier value.
            if ("redirectUrl[0]".equals(commonFields.getKey())) {
                bean.setRedirectUrl(commonFields.getValue());
            } else if ("redirectName[0]".equals(commonFields.getKey())) {
                bean.setRedirectName(commonFields.getValue());
            } else if ("serviceId".equals(commonFields.getKey())) {
                bean.setServiceId(commonFields.getValue());
            }
        }
        // A card with no "serviceId" entry keeps a null id and is rejected; e.g. requesting "s1"
        // against a card whose field is "s2" returns null.
        return serviceId.equals(bean.getServiceId()) ? bean : null;
    }
}
