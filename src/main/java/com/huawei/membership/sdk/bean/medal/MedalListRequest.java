package com.huawei.membership.sdk.bean.medal;

import com.huawei.membership.business.medal.contracts.request.MedalListParam;
import com.huawei.membership.sdk.contracts.DeviceInfo;

/**
 * The medalList body sent by the membership SDK: the common user, country, language, package and
 * device facts plus the medal query fields.
 */
public class MedalListRequest extends MedalListParam {
    public MedalListRequest(String uid, String homeCountry, String lang, String pkgName, DeviceInfo deviceInfo) {
        setUID(uid);
        setHomeCountry(homeCountry);
        setLang(lang);
        setPkgName(pkgName);
        setDeviceInfo(deviceInfo);
    }
}
