/*
 * Runs two card operations for the medicare pass off the main thread and reports their outcomes
 * through LiveData. Setting the default card submits setDefaultCard to the shared thread pool, and
 * the card info manager then calls back postSetDefaultResult, which maps the error code to a
 * boolean and posts it. Deleting first lists the medicare passes on the caller's thread. It then
 * either posts -1 at once, or hands the list to a delete runnable on the pool, which posts its
 * integer result through deleteResult.
 */
package com.huawei.wallet.medicarecard.vm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.MedicareCardDeleteRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;

import java.util.List;

public class CardCommonFuncViewModel extends ViewModel {
    public static final String TAG = CardCommonFuncViewModel.class.getSimpleName();
    /**
     * Posted from pool threads via postValue, so observers get values on the main thread; posts
     * that arrive before delivery collapse into the latest one.
     */
    public final MutableLiveData<Boolean> setDefaultResult = new MutableLiveData<>();
    public final MutableLiveData<Integer> deleteResult = new MutableLiveData<>();

    public void setDefaultCardAsync(String cardId) {
        ThreadPoolFactory.executeByType(10010, TAG, "defaultCard", () -> setDefaultCard(cardId));
    }

    public void deleteCards() {
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        List passDataList = iPassManagerImpl.listPassDataByType("hwpass.license.medicare.card");
        if (ListUtils.isEmpty(passDataList)) {
            reportDeleteFailure("getPassData failed.");
            return;
        }

        MedicareCardDeleteRunnable deleteRunnable = new MedicareCardDeleteRunnable(passDataList, deleteResult::postValue);
        ThreadPoolFactory.executeByType(10010, TAG, "deleteCard", deleteRunnable);
    }

    public MutableLiveData<Boolean> getSetDefaultResult() {
        return setDefaultResult;
    }

    public MutableLiveData<Integer> getDeleteResult() {
        return deleteResult;
    }

    public final void setDefaultCard(String cardId) {
        Context context = BaseCommonContext.getContext();
        Router.getCardInfoManager(context).setCardDefault(cardId, true, this::postSetDefaultResult, 2);
    }

    public final void postSetDefaultResult(int errorCode) {
        setDefaultResult.postValue(reportSetDefaultResult(errorCode));
    }

    public final boolean reportSetDefaultResult(int errorCode) {
        // Only error code 0 counts as success; any other code, including negatives, yields false
        // and the failure BI event.
        boolean success = errorCode == 0;
        String message = success ? "set default card success." : "set default card failed.";
        String bi = success ? "set_default_medicare_card_success" : "set_default_medicare_card_fail";
        MedicareCardUtils.reportBiEvent(bi, message);
        MedicareCardUtils.reportMedicareCardEvent("medicare_card_002",
                "medicare_card_002002", String.valueOf(errorCode), message);
        return success;
    }

    public final void reportDeleteFailure(String failureMsg) {
        LogC.error(TAG, "deleteCard prepare failed, reason:" + failureMsg);
        MedicareCardUtils.reportBiEvent("delete_medicare_card_fail", "Delete medicare card fail reason = " + failureMsg);
        MedicareCardUtils.reportMedicareCardEvent("medicare_card_003", "medicare_card_003002",
                "-1", failureMsg);
        // Observers of deleteResult receive -1 for this preparation failure, the same code passed
        // to the event report above.
        deleteResult.postValue(-1);
    }
}
