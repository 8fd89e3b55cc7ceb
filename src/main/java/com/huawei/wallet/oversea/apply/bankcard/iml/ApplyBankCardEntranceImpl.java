/*
 * Exposes the bank-card application features through one shared instance. Each interface method
 * either hands off to the static helpers of ApplyBankCardDataModel, which read the card database
 * and preferences or call the server, or starts a screen. Applying for a card looks up a redirect
 * URL in the stored issuer info and opens it in a web view. Creating, deleting and refreshing
 * status all act on the one card keyed by paywiserCardId. init does nothing, so no call is needed
 * before the other methods.
 */
package com.huawei.wallet.oversea.apply.bankcard.iml;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.wallet.base.bundle.apply.bankcard.ApplyBankCardManagerApi;
import com.huawei.wallet.oversea.apply.bankcard.activity.PaywiserBindCardFailActvity;
import com.huawei.wallet.oversea.apply.bankcard.api.IApplyBankCardEntrance;
import com.huawei.wallet.oversea.apply.bankcard.constant.ApplyBankCardConstant;
import com.huawei.wallet.oversea.apply.bankcard.model.ApplyBankCardDataModel;
import com.huawei.wallet.oversea.apply.bankcard.util.ThirdInvokeActivityJumpUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;

/**
 * The Apply bank card entrance public api.
 */
public class ApplyBankCardEntranceImpl implements IApplyBankCardEntrance {
    /**
     * Created when the class loads, so getInstance returns this same object each time; the class
     * has no fields of its own, so callers share no state through it.
     */
    private static final ApplyBankCardManagerApi INSTANCE = new ApplyBankCardEntranceImpl();

    public static ApplyBankCardManagerApi getInstance() {
        return INSTANCE;
    }

    /**
     * Apply: Paywiser cardType
     *
     * @param activity the Context object ;
     */
    @Override
    public void applyPaywiserCard(Activity activity) {
        HashMap<String, String> extras = new HashMap<>();
        // getRedirectUrl never returns null: with no stored issuer info it still yields the
        // language suffix alone, for example "?lang=en", and the web view then receives that under
        // the "url" key.
        extras.put("url", ApplyBankCardDataModel.getRedirectUrl(ApplyBankCardConstant.applicationCardType, activity));
        ThirdInvokeActivityJumpUtil.goIntoBindCardAwardsWebview(activity, extras);
    }

    /**
     * Create Paywiser virtual card
     *
     * @param activity the Context object ;
     */
    @Override
    public void createPaywiserVatualCard(Activity activity) {
        ApplyBankCardDataModel.addPaywiserCard(activity);
    }

    /**
     * delete db: Paywiser cardType
     *
     * @param context the Context object ;
     * @return string value
     */
    @Override
    public String deletePaywiserDatabase(Context context) {
        // Removal goes by reference id, which addPaywiserCard sets to this same paywiserCardId;
        // failures are only logged inside deletePaywiserCard, and the empty string is returned
        // either way.
        ApplyBankCardDataModel.deletePaywiserCard(context, ApplyBankCardConstant.paywiserCardId);
        return "";
    }

    @Override
    public String getHceTokenId(Context context) {
        return ApplyBankCardDataModel.getHceTokenId(context);
    }

    @Override
    public String getOpenId(Context context) {
        return ApplyBankCardDataModel.getOpenId(context);
    }

    @Override
    public boolean isSupportPaywiser(Context context) {
        return ApplyBankCardDataModel.isSupportPaywiser(context);
    }


    /**
     * Bind card entry on H5 timeout
     *
     * @param context the Context object ;
     */
    @Override
    public void openBindCardFailActivity(Context context) {
        if (context == null) {
            return;
        }
        // A context that is not an Activity can only start an activity with NEW_TASK set, which is
        // why the flag is added below; a null context returns early and nothing is shown.
        Intent intent = new Intent(context, PaywiserBindCardFailActvity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    @Override
    public void qureyPaywiserCardStatus(Context context) {
        ApplyBankCardDataModel.queryPaywiserCardStatus(context);
    }

    @Override
    public void init() {

    }
}
