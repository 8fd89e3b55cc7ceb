/*
 * Builds check messages for the certificate details and for the contact details of the user info
 * given to open a lite card.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserInfo;

public interface IHcLiteAsyncCheckUserInfoSvc {
    CharSequence checkCertInfo(Context context, OpenLiteCardUserInfo userInfo);

    CharSequence checkUserContact(Context context, OpenLiteCardUserInfo userInfo);
}
