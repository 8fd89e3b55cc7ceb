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
 * Extends WalletProcessTraceBase, so implementations must also provide its members.
 */
public interface BankCardOperateLogicApi extends WalletProcessTraceBase {
    void activateCard(String bankCardNum, int cardType, String deductionType, String cardNumber, ActiveCardCallback callback);

    /**
     * cupOperation and cupOperationByPan share identical parameters, so calling the wrong one
     * still compiles.
     */
    void cupOperation(String deductionTypeStr, String bankCardNum, CUPOperationListener callback);

    void cupOperationByPan(String deductionTypeStr, String bankCardNum, CUPOperationListener callback);

    /**
     * Here the callback comes before cardNumber, unlike activateCard, where cardNumber precedes
     * it; both are Strings or callbacks, so check argument order.
     */
    void nullifyCard(String bankCardNum, int cardType, String deductionType, NullifyCardResultCallback callback, String cardNumber);

    void nullifyCardWithParam(NullifyCardParam nullifyCardParam, NullifyCardResultCallback callback);

    void nullifyCombinedCards(Activity activity, NullifyCardParam nullifyCardParam, int cardType, NullifyCombinateCardResultCallback callback);

    void installCardByType(int cardType, OpenCardInfo openCardInfo, InstallCardResultCallback installCardResultCallback);

    void installCardByAid(String appAid, String deductionType, InstallCardResultCallback installCardResultCallback);

    /**
     * Raw Map: keys and value types are not checked by the compiler.
     */
    void installCardByParams(Map params, InstallCardResultCallback installCardResultCallback);

    void installCardWithInfo(String bankCardNum, OpenCardInfo openCardInfo, InstallCardResultCallback installCardResultCallback);

    void installCardByToken(String token, InstallCardResultCallback installCardResultCallback);

    /**
     * Three String parameters in a row; swapped arguments still compile.
     */
    void deleteCardRecord(String cardNumber, String token, String encryptedBankName);

    void clearPendingOperations();

    void queryUnionTransRecord(String serviceType, String aid, String bankName, QueryUnCardTransRecordCallback callback);


}
