/*
 * Declares bank card lifecycle operations: activation, operation listeners, nullification, opening
 * and installing cards, card info sync and transaction record queries. Every method returns void;
 * results go to the passed callback or listener, and only syncCardInfo and resetCupOperator take
 * none.
 */
package com.huawei.nfc.carrera.logic.api;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardoperate.response.ActiveCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.CUPOperationListener;
import com.huawei.nfc.carrera.logic.model.NullifyCardParam;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCombinateCardResultCallback;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.QueryUnCardTransRecordCallback;

import java.util.Map;

/**
 * Extending WalletProcessTraceBase means implementations must also provide that type's members.
 */
public interface BankCardOperateLogicApi extends WalletProcessTraceBase {
    /**
     * Here cardNumber comes before the callback.
     */
    void activeCard(String bankCardNum, int cardType, String deductionType, String cardNumber, ActiveCardCallback callback);

    /**
     * registerCUPOperationListener and unregisterCUPOperationListener share identical parameters, so calling the wrong one
     * still compiles.
     */
    void registerCUPOperationListener(String deductionTypeStr, String bankCardNum, CUPOperationListener callback);

    void unregisterCUPOperationListener(String deductionTypeStr, String bankCardNum, CUPOperationListener callback);

    /**
     * Here the callback comes before cardNumber, unlike activeCard, where cardNumber precedes
     * it; both are Strings or callbacks, so check argument order.
     */
    void nullifyCard(String bankCardNum, int cardType, String deductionType, NullifyCardResultCallback callback, String cardNumber);

    /**
     * Uses the same result callback type as nullifyCard, but takes its inputs as one
     * NullifyCardParam.
     */
    void nullifyCardWithParam(NullifyCardParam nullifyCardParam, NullifyCardResultCallback callback);

    /**
     * The only nullify call that needs an Activity, and it reports through a separate
     * combined-card callback type.
     */
    void nullifyCombinateCard(Activity activity, NullifyCardParam nullifyCardParam, int cardType, NullifyCombinateCardResultCallback callback);

    void openCard(int cardType, OpenCardInfo openCardInfo, InstallCardResultCallback installCardResultCallback);

    void retryDownloadCard(String appAid, String deductionType, InstallCardResultCallback installCardResultCallback);

    /**
     * The raw Map gives no compile-time check of key names or value types.
     */
    void openCardFromMap(Map params, InstallCardResultCallback installCardResultCallback);

    void openNfc(String bankCardNum, OpenCardInfo openCardInfo, InstallCardResultCallback installCardResultCallback);

    void merchantInstallCard(String token, InstallCardResultCallback installCardResultCallback);

    /**
     * Three String parameters in a row, so a swapped argument still compiles.
     */
    void syncCardInfo(String cardNumber, String token, String encryptedBankName);

    void resetCupOperator();

    /**
     * No cardType or deductionType here; the record query is keyed by serviceType, aid and
     * bankName.
     */
    void queryUnCardTransRecord(String serviceType, String aid, String bankName, QueryUnCardTransRecordCallback callback);


}
