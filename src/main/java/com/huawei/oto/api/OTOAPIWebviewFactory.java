/*
 * Builds an OTOAPIImpl for web pages with a real context and handler. It skips the cache that
 * OTOAPIFactory keeps, so every call returns a new instance. Partner code "1" gets six built-in
 * abilities set directly. Any other non-empty code gets its abilities by reflection through the
 * inherited setAbility.
 */
package com.huawei.oto.api;

import android.content.Context;
import android.os.Handler;

import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.logic.account.OTOAccountImpl;
import com.huawei.oto.logic.life.OTOLifeServiceImpl;
import com.huawei.oto.logic.location.OTOLocationImpl;
import com.huawei.oto.logic.marketing.OTOMarketingImpl;
import com.huawei.oto.logic.pay.OTOPayImpl;
import com.huawei.oto.system.context.OTODeviceImpl;

public final class OTOAPIWebviewFactory extends OTOAPIFactory {
    public static final String HUAWEI_PARTNERCODE = "1";

    public static OTOAPI createAPI(String partnerCode, Context context, Handler handler) {
        OTOAPIImpl api = new OTOAPIImpl();
        // An empty code returns an instance with every slot null, so each call on it only logs.
        if (StringUtils2.isEmpty(partnerCode)) {
            HwLog.warn("HwOTO", "OTOAPIWebviewFactory---The partner code is invaild, return empty instance.", false);
        } else if (HUAWEI_PARTNERCODE.equals(partnerCode)) {
            HwLog.info("HwOTO", "OTOAPIWebviewFactory---huawei partnercode.", false);
            api.setAccountAbility(new OTOAccountImpl(context, handler));
            api.setLifeServiceAbility(new OTOLifeServiceImpl(context, handler));
            api.setPayAbility(new OTOPayImpl(context, handler));
            api.setMarketingAbility(new OTOMarketingImpl(context, handler));
            api.setDeviceAbility(new OTODeviceImpl());
            api.setLocationAbility(new OTOLocationImpl(context, handler));
        } else {
            String serviceAbility = OTOAPIManagerBase.getAPIClassNames(partnerCode);
            HwLog.info("HwOTO", "OTOAPIWebviewFactory---the service ability:" + serviceAbility, false);
            // If no class names are found for the code, the result is also an all-null instance.
            if (StringUtils2.isEmpty(serviceAbility)) {
                HwLog.warn("HwOTO", "OTOAPIWebviewFactory---The partner code don't have ability, return empty instance.",
                        false);
            } else {
                setAbility(api, serviceAbility, context, handler);
            }
        }
        return api;
    }
}
