/*
 * Sets up the HiAd ad SDK once, using a lazily created singleton whose constructor does the work.
 * init and getInstance both create the instance at most once, through double-checked locking on
 * the volatile field. Setup is skipped when PhoneDeviceUtil.isOtherPhone is true, when
 * AccountComonUtil.isChina is false, or when neither the account agreement nor the local agreement
 * is accepted. The instance is still stored in those cases, so later calls do not run the checks
 * again.
 */
package com.huawei.wallet.usercenter.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.IHiAd;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class AdSdkInitInstance {
    public static final String TAG = "AdSdkInitInstance";
    public static volatile AdSdkInitInstance instance;

    public AdSdkInitInstance(Context context) {
        if (PhoneDeviceUtil.isOtherPhone() || !AccountComonUtil.isChina()) {
            Log.i(TAG, "isThirdPartyPhone or oversea, AdSdkInitInstance return. ");
        } else if (!WalletAgreementUtil.isCurrentAccountAgreementAccepted() && !WalletAgreementUtil.isLocalAgreementAccepted()) {
            Log.i(TAG, "Agreement not Accepted , AdSdkInitInstance return. ");
        } else {
            IHiAd mHiAd = HiAd.getInstance(context);
            mHiAd.initLog(true, 3);
            mHiAd.enableUserInfo(true);
            // GRS is initialized with the app name only when the service country code is exactly
            // "CN"; an empty code skips it.
            String countryCode = QuerySupportCondition.getInstance(context).getServiceCountryCode();
            if (!TextUtils.isEmpty(countryCode) && countryCode.equals("CN")) {
                mHiAd.initGrs(BaseConfigrations.getGrsAppName(), "CN");
            }
        }
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static AdSdkInitInstance getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSdkInitInstance.class) {
                if (instance == null) {
                    instance = new AdSdkInitInstance(context);
                }
            }
        }
        return instance;
    }
}
