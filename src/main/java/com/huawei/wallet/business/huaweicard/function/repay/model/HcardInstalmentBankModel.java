/*
 * Sends the instalment bank query through the inherited sendRequest and always returns a response
 * object, never null. One shared instance is reached through getInstance, and the private
 * constructor prevents any other instance.
 */
package com.huawei.wallet.business.huaweicard.function.repay.model;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardInstalmentBankRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardInstalmentBankResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Lint treats this class as usable only on API level 26 and above.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class HcardInstalmentBankModel extends BaseHuaweiCardServiceModel {
    public static final String LOG_TAG = "HcardInstalmentBankModel";

    private HcardInstalmentBankModel() {
    }

    /**
     * Delegates to the nested holder, whose INSTANCE is built when that class is first
     * initialized; JVM class initialization runs once even under concurrent calls.
     */
    public static HcardInstalmentBankModel getInstance() {
        return Singleton.getInstance();
    }

    /**
     * Needs the app-wide Context from BaseCommonContext. With no Context, or when sendRequest
     * returns null, the caller gets an empty HCardInstalmentBankResponse instead of null, so it
     * must inspect the contents to detect failure.
     */
    public HCardInstalmentBankResponse queryInstalmentBank(HCardInstalmentBankRequest request) {
        Context context = BaseCommonContext.getContext();
        if (context == null) {
            LogHuaweiCard.error(LOG_TAG, "context is null", false);
            return new HCardInstalmentBankResponse();
        }
        HCardInstalmentBankResponse response = sendRequest(context, "hcard.bill.instalment.bank", request,
                HCardInstalmentBankResponse.class);
        return response == null ? new HCardInstalmentBankResponse() : response;
    }

    public static class Singleton {
        public static final HcardInstalmentBankModel INSTANCE = new HcardInstalmentBankModel();

        public static HcardInstalmentBankModel getInstance() {
            return INSTANCE;
        }
    }
}
