/*
 * Opens the address-update flow of the shared pay-change component from an Activity.
 * launchAddressUpdate fills a parameter bean with a fixed bank id, request code, action and
 * source, then hands it to launchAddressUpdateWithParams. That method copies action, bank id and
 * source into a PayChangeCommonInfo, packs the whole bean into a Bundle and starts the flow
 * through the manager that FinancialRouter returns for the Activity.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.base.util.HcBeanUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.AddressUpdateLiteParames;

public class AddressUpdateLiteByCoinService {
    public static final String TAG = "AddressModifyLiteByCoinService";

    public static final String ACTION_ADDRESS_UPDATE = "addressUpdate";

    public static void launchAddressUpdate(Activity activity) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null", false);
            return;
        }
        AddressUpdateLiteParames addrParames = new AddressUpdateLiteParames();
        addrParames.setBankId("CGB");
        // Passed on as the request code of startPayChange; it differs from the 1000 and 1001 used
        // by BindCardLiteByCoinService.
        addrParames.setRequestCode(1002);
        addrParames.setAction(ACTION_ADDRESS_UPDATE);
        addrParames.setSource("HuaweiCard");

        launchAddressUpdateWithParams(activity, addrParames);

    }

    public static void launchAddressUpdateWithParams(Activity activity, AddressUpdateLiteParames params) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }
        // Both guards log and return, so nothing is started for a null Activity or bean.
        if (params == null) {
            LogHuaweiCard.error(TAG, "BoundCardParames is null...", false);
            return;
        }
        PayChangeCommonInfo info = new PayChangeCommonInfo();
        info.setAction(params.getAction());
        info.setBankId(params.getBankId());
        info.setSource(params.getSource());
        // Every field of params, not only the three copied above, reaches the flow through this
        // Bundle.
        info.setParams(HcBeanUtil.beanToBundle(params));
        FinancialRouter.getPayChangeManager(activity).startPayChange(activity, info, params.getRequestCode());
    }
}
