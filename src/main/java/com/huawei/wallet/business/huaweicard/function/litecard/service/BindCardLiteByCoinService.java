/*
 * Starts the card-list and add-card flows of the pay-change component for the lite card.
 * launchBindCardAdd and launchCardList each build a BindCardLiteParames with the fixed bank id and
 * their own request code and action, and the list also gets a title from resources. Both then call
 * launchBindCard, which reads the stored account name, re-encrypts it into the bean, and wraps
 * action, bank id, the LITE sign source and the bean as a Bundle in a PayChangeCommonInfo. The
 * flow is started for a result tagged with the bean's request code.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HcBeanUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.request.BindCardLiteParames;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class BindCardLiteByCoinService {
    public static final String TAG = "BindCardLiteByCoinService";

    public static final String ACTION_CARD_LIST = "cardList";

    public static final String ACTION_CARD_ADD = "cardAdd";

    public static final String DEBIT_CARD_TYPE = "DEBIT";

    public static void launchBindCardAdd(Activity activity) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null", false);
            return;
        }
        BindCardLiteParames params = new BindCardLiteParames();
        params.setBankId("CGB");
        params.setRequestCode(1001);
        params.setAction(ACTION_CARD_ADD);
        launchBindCard(activity, params);
    }

    public static void launchCardList(Activity activity) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null", false);
            return;
        }
        BindCardLiteParames params = new BindCardLiteParames();
        params.setBankId("CGB");
        // Only the list flow carries a title; the add flow leaves it unset.
        params.setTitle(activity.getResources().getString(R.string.huaweicard_repay_set_bank));
        params.setRequestCode(1000);
        params.setAction(ACTION_CARD_LIST);
        launchBindCard(activity, params);
    }

    public static void launchBindCard(Activity activity, BindCardLiteParames params) {
        if (activity == null) {
            LogHuaweiCard.error(TAG, "activity is null...", false);
            return;
        }
        if (params == null) {
            LogHuaweiCard.error(TAG, "BoundCardParames is null...", false);
            return;
        }
        // Reads the decrypted account name stored for the LITE slot, defaulting to an empty
        // string, and the next line stores it encrypted again with the Aegis persistent key, so
        // the Bundle never holds the plain name.
        String eidName = HuaweiCardSPUtil.getInstance(activity).getDecryptedStringMultiBank(
                "huawei_card_account_name", "", "LITE");
        params.setEidName(CommonAegisAESManager.getInstance().encryptAegisPersistentString(eidName));
        PayChangeCommonInfo info = new PayChangeCommonInfo();
        info.setAction(params.getAction());
        info.setBankId(params.getBankId());
        // Unlike the address flow, the source is always the LITE sign source here, not a value
        // taken from params.
        info.setSource(CoinConstants.SignSource.LITE.value);
        info.setParams(HcBeanUtil.beanToBundle(params));
        // Started for a result, so the request code from params (1000 for the list, 1001 for
        // adding) comes back with the result to the calling Activity.
        FinancialRouter.getPayChangeManager(activity).startPayChangeForResult(activity, info, params.getRequestCode());
    }
}
